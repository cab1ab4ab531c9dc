/*
 * Resolves colour and drawable resources for a given context. Both helpers are protected instance
 * methods, reached from subclasses or the same package.
 */
package com.fenrorex.dicabook.utils.resources;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

//리소스 관련 유틸
public class ResourceUtil {
    protected int setColorId(Context context, int id) {
        int color = ContextCompat.getColor(context, id);

        return color;
    }

    protected Drawable setDrawable(Context context, int id) {
        // From API 21 the context's theme is passed so theme attributes inside the drawable
        // resolve; older versions load it without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return ResourcesCompat.getDrawable(context.getResources(), id, context.getTheme());
        else
            return ResourcesCompat.getDrawable(context.getResources(), id, null);
    }
}
