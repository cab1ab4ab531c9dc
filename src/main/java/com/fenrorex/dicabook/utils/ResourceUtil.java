/*
 * Thin wrappers that look up a color int and a Drawable by resource id, with the drawable resolved
 * against the given context's theme; despite the names, neither sets anything.
 */
package com.fenrorex.dicabook.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public class ResourceUtil {

    public static int setColorId(Context context, int colorId) {

        return ContextCompat.getColor(context, colorId);
    }

    public static Drawable setDrawable(Context context, int drawableId) {
        return ResourcesCompat.getDrawable(context.getResources(), drawableId, context.getTheme());
    }
}
