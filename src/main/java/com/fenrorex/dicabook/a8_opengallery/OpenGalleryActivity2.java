/*
 * Shows the open gallery screen by hosting an OpenGalleryFragment in fl_content. onCreate reads
 * cover_id, category_id and kind from the query of the "url" extra. Where the url lacks cover_id
 * or kind, it takes them from the extras of the same name. It passes all three to the fragment as
 * arguments. With neither a url nor a cover_id extra, it only shows a popup whose button finishes
 * the activity. The navi's next button opens the wish screen with REQ_WISH, and results for
 * REQ_WISH or REQ_INFO make the fragment reselect and refresh its wishes.
 */
package com.fenrorex.dicabook.a8_opengallery;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook.a10wish.WishActivity;
import com.fenrorex.dicabook.a8_opengallery.fragment.OpenGalleryFragment;
import com.fenrorex.dicabook.databinding.ActivityOpenGallery2Binding;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.view.EditTextDisPatchKeyEvent;

 // 오픈갤러리
public class OpenGalleryActivity2 extends Navi{
    final String TAG = "OpenGalleryActivity2";

    private ActivityOpenGallery2Binding binding;
    private OpenGalleryFragment mOpenGalleryFragment;

    private String cover_id, category_id, kind;


    public ViewGroup parent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOpenGallery2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        InsetManager.fitInset(getWindow(),binding.getRoot());

        // Set on every creation and before the url check, so the flag is already true even when
        // the screen closes through the popup below.
        ZXPreferences.getInstance().isOneItemOpenGallery(true);


        init();

        String url = getIntent().getStringExtra("url");
        // Null or empty url ends the screen through the popup; neither the navi nor the fragment
        // is set up on this path.
        // opengalleryview links (webview/) put cover_id and kind as extras instead of a url.
        if(TextUtils.isEmpty(url) && !getIntent().hasExtra("cover_id")){
            PopupUtil.showBasicPopup(this, getString(R.string.zx_weak_network), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }//onClick
            });
            AndroidUtils.dismissProgress();
            return;
        }//if

        // An empty url is parsed as "", which yields null for every query parameter, so the extras
        // below supply cover_id and kind and category_id stays null. Example: url "?cover_id=7"
        // gives cover_id "7", category_id null and kind from the extra.
        Uri uri = Uri.parse(TextUtils.isEmpty(url) ? "" : url);
        cover_id = uri.getQueryParameter("cover_id");
        category_id = uri.getQueryParameter("category_id");
        kind = uri.getQueryParameter("kind");
        // Extras only fill values the url did not provide; a query value, even an empty one such
        // as "cover_id=", wins over the extra.
        if (cover_id == null) cover_id = getIntent().getStringExtra("cover_id");
        if (kind == null) kind = getIntent().getStringExtra("kind");

        // 네비 초기화
        naviInit(this, findViewById(R.id.layout_navi), TAG);


        setNavi();
        setOpenGalleryFragment();

    }//onCreate

    /**
     * Only ACTION_DOWN is checked, and only when the focused view is an EditTextDisPatchKeyEvent;
     * the touch point is compared with that view's global visible rectangle.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View view = getCurrentFocus();
            if(view instanceof EditTextDisPatchKeyEvent){
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                int x = (int)ev.getX(), y = (int)ev.getY();
                // 포커스를 가지고 있는 edit text의 영역밖을 touch한 경우
                if(!rect.contains(x, y)) {
                    view.clearFocus();  // edittext 포커스 제거

                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so a tap outside the field still reaches the view under
        // it after the keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each call creates a new fragment and adds it to fl_content; the arguments may hold null
     * values, for example category_id when the screen was opened with extras only.
     */
    private void setOpenGalleryFragment() {
        mOpenGalleryFragment = new OpenGalleryFragment();
        Bundle args = new Bundle();
        args.putString("cover_id", cover_id);
        args.putString("category_id", category_id);
        args.putString("kind", kind);
        mOpenGalleryFragment.setArguments(args);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fl_content, mOpenGalleryFragment);
        // Unlike commit(), this does not throw if the activity state was already saved, but the
        // transaction can then be lost.
        transaction.commitAllowingStateLoss();
    }//setOpenGalleryFragment

    /**
     * Back finishes the activity; the right-hand button shows only the wish title text in the app
     * main color, with its icon hidden, and passes REQ_WISH, the code onActivityResult handles, to
     * WishActivity.getIntent.
     */
    private void setNavi(){
        showNaviTitle(getResources().getString(R.string.title_open_gallery));

        showNaviPrev(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                finish();
            }
        }, getString(R.string.navi_back));

        showNaviNext(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                WishActivity.getIntent(OpenGalleryActivity2.this, REQ_WISH);
            }//onClick
        },getResources().getString(R.string.wish_title));

        naviIvNext.setVisibility(View.GONE);
        naviTvNext.setTextColor(getResources().getColor(R.color.app_main_color));

    }//setNavi

    private void init(){
        // Must run after setContentView, since findViewById searches the inflated content.
        parent = findViewById(R.id.parnet);

    }//init

    //희망 추가 후 새로고침
    public static final int REQ_INFO = 100;
    public final int REQ_WISH = 101;
    /**
     * REQ_WISH refreshes whatever the resultCode, while REQ_INFO refreshes only on RESULT_OK; in
     * both cases selectWish gets a callback that then calls refreshWish(true).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode){
            case REQ_INFO :
                if(resultCode == RESULT_OK) {
                    mOpenGalleryFragment.selectWish(new OpenGalleryFragment.SelectWish() {

                        @Override
                        public void selectWish() {
                            mOpenGalleryFragment.refreshWish(true);
                        }//selectWish

                    });
                }
                break;

            case REQ_WISH:
                mOpenGalleryFragment.selectWish(new OpenGalleryFragment.SelectWish() {

                    @Override
                    public void selectWish() {
                        mOpenGalleryFragment.refreshWish(true);
                    }//selectWish

                });
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getBundle(){
    }//getBundle

    /**
     * The intent carries no extras, so a caller must add a "url" or "cover_id" extra, or onCreate
     * shows the weak-network popup and finishes.
     */
    public static Intent getIntent(Activity activity) {
        return new Intent(activity, OpenGalleryActivity2.class);
    }//getIntent

}
