/*
 * Configures Glide for the whole app through the annotated module. It sets a 300 MB disk cache
 * named "cache" that prefers external storage, an in-memory cache sized from the heap limit, and
 * ARGB_8888 as the default decode format.
 */
package com.fenrorex.dicabook.utils.cache;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class FenrorexGlideModule extends AppGlideModule {
	/**
	 * The heap limit divided by 1024, so a 256 MB limit gives 262144; cacheSize is one eighth of
	 * that, 32768.
	 */
	private final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
	private final int cacheSize = maxMemory / 8;

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		// 300*1024*1024 is 314572800, which still fits in an int.
		builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, "cache", 300*1024*1024))
				.setMemoryCache(new LruResourceCache(cacheSize))
				.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }

	/**
	 * Registers nothing, so Glide keeps its default loaders and decoders.
	 */
	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {

	}

}
