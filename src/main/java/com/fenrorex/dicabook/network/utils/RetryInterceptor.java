/*
 * Re-runs a request up to three times when proceeding throws an IOException, pausing 3 s after
 * each failure. When LTE blocking is on, it checks ZXApplication.isOnLyLte() before each attempt
 * and after each failure, and fails at once with an IOException instead of retrying.
 */
package com.fenrorex.dicabook.network.utils;

import com.fenrorex.dicabook._0_root.ZXApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    private static final int MAX_RETRY_COUNT = 3; // 최대 재시도 횟수
    private static final long RETRY_DELAY_MS = 3000; // 재시도 간의 지연 시간 (밀리초)
    private String TAG = RetryInterceptor.class.getSimpleName();

    public boolean blockLTE = false;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IOException exception = null;

        // 최대 재시도 횟수만큼 반복
        for (int i = 0; i < MAX_RETRY_COUNT; i++) {
            try {
                // 재시도 시에도 네트워크를 체크한다
                if (blockLTE && ZXApplication.isOnLyLte()) {
                    throw new IOException("is only lte");
                }
                // Any response, even an HTTP error status, is returned as is; only IOExceptions
                // lead to a retry.
                Response response = chain.proceed(request);
                return response; // 성공 시 즉시 반환
            } catch (IOException e) {
                if (blockLTE && ZXApplication.isOnLyLte()) {
                    throw new IOException("is only lte");
                }
                exception = e;
                try {
                    // The pause also follows the third failure, so a request that always fails
                    // holds the calling thread about 9 s beyond its attempt times.
                    Thread.sleep(RETRY_DELAY_MS); // 재시도 간 지연
                } catch (Exception interruptedException) {
                    Thread.currentThread().interrupt(); // 현재 스레드를 인터럽트
                    throw new IOException("Retry interrupted", interruptedException);
                }
            }
        }
        // 최대 재시도 후 예외 던지기
        throw exception;
    }

    public void setBlockLte(boolean blockLTE){
        this.blockLTE = blockLTE;
    }

}
