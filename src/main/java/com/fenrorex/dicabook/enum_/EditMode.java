/*
 * Two edit modes that Gson writes under names identical to their constants.
 */
package com.fenrorex.dicabook.enum_;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum EditMode implements Serializable {
    @SerializedName("EDIT_PICTURE") EDIT_PICTURE,
    @SerializedName("EDIT_BEAUTY") EDIT_BEAUTY;
}
