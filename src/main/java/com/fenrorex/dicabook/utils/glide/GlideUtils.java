/*
 * Lazily builds one cross-fade transition option set on first request and hands that same instance
 * to every later caller.
 */
package com.fenrorex.dicabook.utils.glide;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class GlideUtils {
    private static DrawableTransitionOptions options;
    public static DrawableTransitionOptions getTransitionOptions() {
        if (options == null) {
            // With cross-fade enabled, the previous drawable fades out as the new one fades in.
            options = DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
        }
        return options;
    }
}
