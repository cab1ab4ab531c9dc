/*
 * Plays a timed intro sequence and then closes the activity. onCreate lets the window lay out past
 * the screen bounds, sets up the ad tracker, passes the launch intent through onNewIntent, looks
 * up the views and starts the sequence. The sequence is a chain of nested callbacks on the main
 * looper: after one second the text gives way to a book that slides in and plays its frames once.
 * The book then runs an exit animation, two path views start 50 ms apart and the logo slides in,
 * and one second after the logo settles, finish() is called.
 */
package com.fenrorex.dicabook.intro.activity;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.utils.AnimationDrawableWithCallback;
import com.fenrorex.dicabook.utils.KakaoAdUtil;
import com.fenrorex.dicabook.view.PathView;

public class IntroActivity extends RootActivity {

	private String TAG = IntroActivity.class.getSimpleName();
	private IntroActivity mActivity;

//--------------------------------------- 화면 ------------------------------------------

	private ImageView img_book;
	private ImageView img_intro_text;
	private ImageView img_last_logo;

	private AnimationDrawableWithCallback frameAni;
	private PathView path_view_1;
	private PathView path_view_2;
//--------------------------------------- 라이프사이클 ------------------------------------------
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mActivity = this;
		// FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen bounds, so the intro can
		// draw under the system bars.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		setContentView(R.layout.activity_intro);

		KakaoAdUtil.kakaoAdTrackerInit(getApplicationContext());

		// Sends the launching intent through onNewIntent, the same path that later intents take.
		onNewIntent(getIntent());
		// init must run before animView, because every posted callback uses the view fields that
		// init assigns, and a null field there would throw on the main thread.
		init();
		animView();
		sendAnalytics("인트로");
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	//--------------------------------------- 라이프사이클 끝 ------------------------------------------


	//------------------------------ onCreate -> 뷰 만들기 ------------------------------

	protected void init(){
		// Start state: the book and the logo are hidden and only the intro text shows; the
		// sequence swaps these in turn.
		img_book = findViewById(R.id.img_book);
		img_book.setVisibility(View.GONE);

		img_last_logo = findViewById(R.id.img_last_logo);
		img_last_logo.setVisibility(View.GONE);

		img_intro_text = findViewById(R.id.img_intro_text);
		img_intro_text.setVisibility(View.VISIBLE);

		// These views are only looked up here; their init(color, 400) calls later in the sequence
		// start them.
		path_view_1 = findViewById(R.id.path_1);
		path_view_2 = findViewById(R.id.path_2);
	}


	private void animView(){
		// The 1000 ms delay keeps the intro text on screen for one second before the book replaces
		// it.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				img_intro_text.setVisibility(View.GONE);
				img_book.setVisibility(View.VISIBLE);

				// The cast requires anim_intro_book to be an animation-list drawable. It is
				// wrapped so that a finish listener can be attached.
				AnimationDrawable animDrawable = ((AnimationDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.anim_intro_book, null));
				frameAni = new AnimationDrawableWithCallback(animDrawable);
				img_book.setImageDrawable(frameAni);

				// One-shot, so the frames play once and the finish listener gets an end to report
				// instead of looping.
				frameAni.setOneShot(true);
				frameAni.setAnimationFinishListener(new AnimationDrawableWithCallback.IAnimationFinishListener() {
					@Override
					public void onAnimationFinished() {
						Animation animation = AnimationUtils.loadAnimation(IntroActivity.this, R.anim.end_out);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								img_book.setVisibility(View.GONE);
								// The white path starts at once and the green one 50 ms later;
								// both pass 400 as the second argument.
								path_view_1.init(Color.WHITE, 400);
								new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
									@Override
									public void run() {
										int color = Color.parseColor("#ff01aa68");
										path_view_2.init(color, 400);
									}
								}, 50);

								// Started in the same callback as the paths, so the logo slides in
								// while they run.
								Animation logoAnimation = AnimationUtils.loadAnimation(IntroActivity.this, R.anim.slide_in_bottom_width_alpha);
								logoAnimation.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {
										// The logo is made visible only when its slide-in begins,
										// so it is never seen at its final position first.
										img_last_logo.setVisibility(View.VISIBLE);
									}

									@Override
									public void onAnimationEnd(Animation animation) {
										// Holds the finished logo for one second before finish()
										// closes the activity.
										new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
											@Override
											public void run() {
												finish();
											}
										}, 1000);
									}

									@Override
									public void onAnimationRepeat(Animation animation) {

									}
								});
								img_last_logo.startAnimation(logoAnimation);

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
						img_book.startAnimation(animation);
					}
				});

				// The listener below is set before the slide starts, so frameAni.start() runs only
				// after the book has reached its place.
				Animation animation = AnimationUtils.loadAnimation(IntroActivity.this, R.anim.slide_in_bottom_from_p);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						frameAni.start();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				// Starting this slide-in sets off the rest of the chain.
				img_book.startAnimation(animation);
			}
		}, 1000);

	}

}
