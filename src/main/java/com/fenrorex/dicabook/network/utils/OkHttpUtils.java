/*
 * Builds OkHttp clients that use one timeout, in seconds, for connect, read and write. The
 * variants differ only in their interceptor chains: retry plus logging, logging alone, or a retry
 * chain that includes a RetryInterceptor set to block requests when only LTE is available. Each
 * call returns a newly built client.
 */
package com.fenrorex.dicabook.network.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpUtils {

    /**
     * Base builder for getOnLyWifiOkHttpClient, which already carries a RetryInterceptor with LTE
     * blocking left off.
     */
    private static OkHttpClient.Builder getOkHttpBuilder(int timeoutSecond){
        return new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor())
                .writeTimeout(timeoutSecond, TimeUnit.SECONDS)
                .readTimeout(timeoutSecond, TimeUnit.SECONDS)
                .connectTimeout(timeoutSecond, TimeUnit.SECONDS);
    }

    /**
     * Interceptors run in the order added, so the retry interceptor wraps the logging one and each
     * retry attempt passes through logging again.
     */
    public static OkHttpClient getRetryOkHttpClient(int timeoutSecond) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        return new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor())
                .writeTimeout(timeoutSecond, TimeUnit.SECONDS)
                .readTimeout(timeoutSecond, TimeUnit.SECONDS)
                .connectTimeout(timeoutSecond, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    public static OkHttpClient getOkHttpClient(int timeoutSecond){
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        return new OkHttpClient.Builder()
                .writeTimeout(timeoutSecond, TimeUnit.SECONDS)
                .readTimeout(timeoutSecond, TimeUnit.SECONDS)
                .connectTimeout(timeoutSecond, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    /**
     * The LTE-blocking interceptor is added after the one from getOkHttpBuilder, so it runs inside
     * each attempt of that outer interceptor.
     */
    public static OkHttpClient getOnLyWifiOkHttpClient(int timeoutSecond){
        OkHttpClient.Builder builder = getOkHttpBuilder(timeoutSecond);
        RetryInterceptor interceptor = new RetryInterceptor();
        interceptor.setBlockLte(true);
        builder.addInterceptor(interceptor);
        return builder.build();
    }
}
