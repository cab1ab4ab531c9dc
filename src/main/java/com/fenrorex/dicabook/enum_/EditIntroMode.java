/*
 * Four modes that Gson reads and writes as the lowercase strings basket, keep, new and continue.
 */
package com.fenrorex.dicabook.enum_;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum EditIntroMode implements Serializable {
    @SerializedName("basket") MODE_BASKET,
    @SerializedName("keep") MODE_KEEP,
    @SerializedName("new") MODE_NEW,
    @SerializedName("continue") MODE_CONTINUE;
}
