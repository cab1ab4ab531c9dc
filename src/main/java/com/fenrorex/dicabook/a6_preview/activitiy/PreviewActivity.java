/*
 * Shows an edit item's pages in landscape, in a ViewPager, with a horizontal thumbnail strip on a
 * panel that slides up and down. onCreate reads the caller tag and start page, sizes the views,
 * and waits for the pager's first pre-draw to measure the strip, park the panel closed and start
 * SelectEditItem. initPreview and initThumbView attach adapters once mEditItem is set, and
 * sCurrentPosition keeps pager and strip in step. Leaving is two-step: back requests portrait, and
 * the portrait configuration change returns the current page as the result.
 */
package com.fenrorex.dicabook.a6_preview.activitiy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.total_view.TotalViewFragment;
import com.fenrorex.dicabook._0_navi.PreviewNavi;
import com.fenrorex.dicabook.a6_preview.activitiy.adapter.PreviewPagerAdapter;
import com.fenrorex.dicabook.a6_preview.activitiy.adapter.PreviewThumbAdapter;
import com.fenrorex.dicabook.a6_preview.utils.SelectEditItem;
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.manager.CenterLayoutManager;
import com.fenrorex.dicabook.utils.ResourceUtil;
import com.fenrorex.dicabook.utils.anim.ZXAnimationUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class PreviewActivity extends PreviewNavi implements View.OnClickListener {

    public int totalCnt;
    public EditItem mEditItem;
    /**
     * Page shown in the pager: it starts from the "currentPosition" extra, is updated on every
     * page selection and is returned as "start_position".
     */
    public int sCurrentPosition = 0;
    private ViewGroup layout_thumb, view_slide;
    public ViewGroup btn_left, btn_right;
    private ImageView btn_openThumb;
    private RecyclerView thumb_recycler;
    public ViewPager viewpager_preview;
    private PreviewActivity mActivity;
    private PreviewPagerAdapter previewAdapter;
    private PreviewThumbAdapter thumbAdapter;

    /**
     * Divisor for the strip width, so six and a half thumbnails fit across; a 1300 px strip gives
     * 200 px items.
     */
    private final float THUMB_CNT = 6.5f;
    public int thumbItemWidth;
    public int thumbItemHeight;
    public boolean isOpened = false;
    public String sCode;

    /**
     * Vertical offset of the closed panel: item height minus the 20-unit slide width, so only that
     * slice stays visible. An item height of 150 with slideW 40 gives 110.
     */
    private int downLength;
    private CenterLayoutManager centerLayoutManager;
    private String caller;
    public static String TAG = "PreviewActivity";
    /**
     * Separates the portrait switch made by onBackPressed from other configuration changes, which
     * must not finish the activity.
     */
    private boolean isCalledOnBackPressed = false;
    /**
     * True until the strip is first closed through act_upDownThumb, which then enables the open
     * button and aligns the strip once.
     */
    private boolean isFirstOpen;
    int thumbWidth;
    int thumbArrowHeight;
    public int fBookViewWidth, fBookViewHeight;

    /**
     * Callers must put a "caller" string extra, because onCreate calls equals on it without a null
     * check.
     */
    public static Intent getIntent(Activity context) {
        return new Intent(context, PreviewActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Landscape is requested before super.onCreate so the layout is built for that
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        isFirstOpen = true;
        setContentView(R.layout.activity_preview);
        mActivity = this;

        Bundle extra = getIntent().getExtras();
        if (extra != null){
            caller = extra.getString("caller");
            sCurrentPosition = extra.getInt("currentPosition", 0);
        }


        previewNaviInit(mActivity);

        layout_thumb = findViewById(R.id.layout_thumb);
        viewpager_preview = findViewById(R.id.viewpager_preview);
        btn_openThumb = findViewById(R.id.btn_openThumb);
        // The button stays unclickable until act_upDownThumb first closes the strip.
        btn_openThumb.setClickable(false);
        thumb_recycler = findViewById(R.id.thumb_recycler);
        view_slide = findViewById(R.id.view_slide);


        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);

        // The thumbnail panel is hidden unless the caller is the basket or one of the two view
        // fragments.
        view_slide.setVisibility(View.GONE);

        btn_openThumb.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        SizeUtilsNew.setSizeH_ofDimen(mActivity, layout_thumb, R.dimen.preview_thumb_item_height);
        SizeUtilsNew.setPadding(mActivity, layout_thumb, 0f, 0f, 0f, 5f);

        int margin_bottom = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.preview_view_pager_margin_bottom);
        int margin_top = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.preview_view_pager_margin_top);
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams)viewpager_preview.getLayoutParams());
        layoutParams.setMargins(0, margin_top, 0, margin_bottom);

        // For the two fragment callers, the close button goes through onBackPressed, so it follows
        // the same portrait-then-finish path.
        if(caller.equals(IndividualViewFragment.TAG) || caller.equals(TotalViewFragment.TAG)){
            setBtn_close(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        if(caller.equals(StorageBasketActivity.TAG) || caller.equals(IndividualViewFragment.TAG) || caller.equals(TotalViewFragment.TAG)){
            view_slide.setVisibility(View.VISIBLE);
        }

        // Once the pager is laid out, measure the thumbnail strip and load the edit item
        viewpager_preview.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {

                        thumbWidth = layout_thumb.getWidth();
                        thumbItemWidth = Math.round(thumbWidth / THUMB_CNT);
                        thumbItemHeight = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.preview_thumb_item_height);
                        thumbArrowHeight = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.preview_thumb_btn_height);


                        isOpened = false;
                        int slideW = SizeUtilsNew.getW_Size(mActivity, 20f);
                        downLength = thumbItemHeight - slideW;

                        // Places the panel at the closed offset, matching isOpened = false. It
                        // uses 0 rather than the 300 used when toggling.
                        ZXAnimationUtils.animY(view_slide, downLength, 0);    //thumb open, close 버튼, thumb slide

                        // Runs on the thread-pool executor instead of AsyncTask's default serial
                        // one, so it is not queued behind other tasks.
                        new SelectEditItem(mActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        viewpager_preview.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }

                });


    }

    @Override
    public void onBackPressed() {
        isCalledOnBackPressed = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Finishes only for a portrait change that back started, so other rotations keep the
        // preview open.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && isCalledOnBackPressed){
            showEditActivity();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locks landscape again whenever the activity returns to the foreground.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Returns the current page under "start_position" with RESULT_OK and closes.
     */
    private void showEditActivity(){
        Bundle bundle1 = new Bundle();
        bundle1.putInt("start_position", sCurrentPosition);
        Intent intent = new Intent();
        intent.putExtras(bundle1);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v){

        if(v == btn_openThumb){

            act_upDownThumb();

        }else if(v == btn_left){

            int pos = viewpager_preview.getCurrentItem();
            // Stops at the first page.
            if (pos != 0){
                moveSmoothPosition(pos - 1, true);
            }

        }else if(v == btn_right){

            // Stops at the last page. It does nothing until mEditItem and its pages are loaded.
            if (mEditItem != null && mEditItem.getPageArray() != null) {
                int pos = viewpager_preview.getCurrentItem();
                if (pos != mEditItem.getPageArray().size() - 1) {
                    moveSmoothPosition(pos + 1, true);
                }
            }
        }
    }

    /**
     * Always scrolls the strip. Passing set = false, as the page listener does, avoids setting the
     * pager to the page it has just selected.
     */
    public void moveSmoothPosition(int position, boolean set){
        thumb_recycler.smoothScrollToPosition(position);
        if(set) viewpager_preview.setCurrentItem(position);
        Log.d(TAG, "position:"+position);
    }

    /**
     * Needs mEditItem set and the pager laid out. A 1200 px pager with a 60 px side margin gives a
     * book view width of 1200 − 120 = 1080.
     */
    public void initPreview(){

        float marginSize = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.preview_btn_right_left);
        fBookViewWidth = (int)(mActivity.viewpager_preview.getWidth() - 2*marginSize);
        fBookViewHeight = mActivity.viewpager_preview.getHeight();
        previewAdapter = new PreviewPagerAdapter(mActivity, getSupportFragmentManager(), mEditItem);
        viewpager_preview.setAdapter(previewAdapter);
        viewpager_preview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Both the new and old thumbnails are notified with a payload, so the adapter can
                // rebind just those two items. The old position is saved first because
                // sCurrentPosition is overwritten.
                int oldPosition = sCurrentPosition;
                sCurrentPosition = position;
                if (thumbAdapter != null) {
                    thumbAdapter.notifyItemChanged(sCurrentPosition, "PAYLOAD_CHECK");
                    thumbAdapter.notifyItemChanged(oldPosition, "PAYLOAD_CHECK");
                    thumb_recycler.smoothScrollToPosition(sCurrentPosition);
                }

                moveSmoothPosition(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // A start position of -1 skips the initial jump.
        if(sCurrentPosition != -1)
            moveSmoothPosition(sCurrentPosition, true);
    }

    /**
     * mEditItem and its page array must be non-null before this runs.
     */
    public void initThumbView(){
        thumbAdapter = new PreviewThumbAdapter(mActivity, mEditItem.getPageArray());
        centerLayoutManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false);
        thumb_recycler.setLayoutManager(centerLayoutManager);
        thumb_recycler.setAdapter(thumbAdapter);
        thumb_recycler.smoothScrollToPosition(sCurrentPosition);
    }

    public void act_upDownThumb() {
        if (isOpened) {
            isOpened = false;
            ZXAnimationUtils.animY(view_slide, downLength, 300);
            btn_openThumb.setImageDrawable(ResourceUtil.setDrawable(getApplicationContext(),R.drawable.btn_thumb_open));

            // Only on the first close: centres the current thumbnail. A 1300 px strip with 200 px
            // items gives an offset of (1300 − 200) / 2 = 550. The offset is clamped to 0 when
            // items are wider than the strip.
            if (isFirstOpen){
                btn_openThumb.setClickable(true);
                isFirstOpen = false;
                int margin = (thumbWidth - thumbItemWidth) / 2;
                if (margin < 0) margin = 0;
                centerLayoutManager.scrollToPositionWithOffset(sCurrentPosition,margin);
            }

        } else {
            isOpened = true;
            ZXAnimationUtils.animY(view_slide, 0, 300);
            btn_openThumb.setImageDrawable(ResourceUtil.setDrawable(getApplicationContext(),R.drawable.btn_thumb_close));
            // Opening brings both the strip and the pager to sCurrentPosition, so they show the
            // same page.
            thumb_recycler.smoothScrollToPosition(sCurrentPosition);
            viewpager_preview.setCurrentItem(sCurrentPosition);
        }
    }
}
