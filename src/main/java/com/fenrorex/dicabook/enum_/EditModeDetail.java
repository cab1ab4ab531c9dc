/*
 * Six detail modes from None to Text, which Gson writes under names matching each constant, so the
 * JSON text equals the Java name.
 */
package com.fenrorex.dicabook.enum_;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum EditModeDetail implements Serializable {
    @SerializedName("None")None,
    @SerializedName("Picture") Picture,
    @SerializedName("Layout") Layout,
    @SerializedName("Sticker") Sticker,
    @SerializedName("Background") Background,
    @SerializedName("Text") Text;
}
