/*
 * Application entry point that initializes third-party SDKs once per process, after the parent
 * class has started network tracking. onCreate sets the static context first, then starts Firebase
 * before Crashlytics, then OpenCV, Kakao and its ad tracker, the push keys, Naver and Airbridge,
 * and finally the foreground/background detector.
 */
package com.fenrorex.dicabook._0_root;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.belnovex.android.BelnoVexManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kakao.sdk.common.KakaoSdk;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.log.airbridge.AirBridgeUtils;
import com.fenrorex.dicabook.manager.DetectForegroundBackgroundManager;
import com.fenrorex.dicabook.utils.KakaoAdUtil;
import com.fenrorex.dicabook.webview.sns.SnsNaver;

import org.opencv.android.OpenCVLoader;

public class ZXApplication extends ZXNetworkManagingApplication {

	public final static String TAG = ZXApplication.class.getSimpleName();

	public static boolean isBackground;
	private static Application mAppContext;


	public static Context getAppContext() {
		// 애플리케이션 컨텍스트를 반환
		return mAppContext;
	}

	public static final String ACTION_LOGOUT = "com.fenrorex.action.logout";
	public static final String ACTION_LOGIN = "com.fenrorex.action.login";

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any initializer runs so getAppContext already returns a value while they set
		// up.
		mAppContext = this;

		// ToDo 반드시 Firebase 초기화 되어 있어야 함
		FirebaseApp.initializeApp(this);

		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
		// Initialize OpenCV
		if (!OpenCVLoader.initLocal()) {
			FirebaseCrashlytics.getInstance().recordException(new Exception("openCV init Error"));
			Log.e(TAG, "OpenCV 초기화 실패!");
		} else {
			Log.d(TAG, "OpenCV 초기화 성공!!!!!");
		}

		// Kakao Sdk 초기화
		KakaoSdk.init(this, getResources().getString(R.string.kakao_native_app_key));

		KakaoAdUtil.kakaoAdTrackerInit(this);

		// 핑거푸시 관련
		BelnoVexManager.setAppKey((getResources().getString(R.string.belnovex_release_app_key)));
		BelnoVexManager.setAppSecret((getResources().getString(R.string.belnovex_release_app_secret_key)));
		SnsNaver.initialize(mAppContext);

		AirBridgeUtils.init(this);

		// The instance is not stored; its constructor only receives the application.
		new DetectForegroundBackgroundManager(this);
	}


}
