/*
 * Configures the app's Glide module so URL images load through an OkHttp client that carries
 * RetryInterceptor; applyOptions is empty, so every other Glide option keeps its default.
 */
package com.fenrorex.dicabook.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.fenrorex.dicabook.network.utils.RetryInterceptor;

import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
	}

	@Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
		OkHttpClient client = new OkHttpClient.Builder()
				.addInterceptor(new RetryInterceptor())
				.build();
		// replace, unlike append, drops the default GlideUrl loaders, so every URL load goes
		// through this client.
		registry.replace(
				GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));

	}
}
