/*
 * A GlideUrl that fetches from the given URL but caches under a caller-supplied key, because Glide
 * looks entries up by getCacheKey and two different URLs with the same key share one entry.
 */
package com.fenrorex.dicabook.utils.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.Preconditions;

public class GlideUrlWithCacheKey extends GlideUrl {
    private String url;
    private String cacheKey;

    public GlideUrlWithCacheKey(String url, String cacheKey){
        super(url);
        // Checks run after super(url); a null or empty url or cacheKey throws here.
        Preconditions.checkNotNull(url);
        Preconditions.checkNotEmpty(url);
        Preconditions.checkNotNull(cacheKey);
        Preconditions.checkNotEmpty(cacheKey);

        this.url = url;
        this.cacheKey = cacheKey;
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public String toString() {
        // Returns the URL, not the cache key.
        return url;
    }
}
