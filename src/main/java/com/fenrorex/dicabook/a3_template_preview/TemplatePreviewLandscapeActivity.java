/*
 * Full-screen preview of a template's slide images in a swipeable pager, with a current-page
 * label, a total-page count and left and right buttons. onCreate reads the intent extras. It then
 * waits for rl_content to be laid out, so the pager adapter can be built with the measured size.
 * Leaving takes two steps: onBackPressed only asks for portrait orientation. When
 * onConfigurationChanged then sees portrait, it returns the current position to the caller and
 * finishes.
 */
package com.fenrorex.dicabook.a3_template_preview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.PreviewNavi;
import com.fenrorex.dicabook.a3_template_preview.top_paper.PagerFragmentPagerAdapter;
import com.fenrorex.dicabook.databinding.ActivityTemplatePreviewLandscapeBinding;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.ViewPagerWrapContent;

import java.util.ArrayList;

public class TemplatePreviewLandscapeActivity extends PreviewNavi {

    public static final String MODE = "mode";
    public static final int MODE_OPEN = 0;
    public static final int MODE_KAKAO_SHARE = 1;
    /**
     * Static, so it is shared by every instance. getBundle sets it and falls back to
     * MODE_KAKAO_SHARE when the extra is missing.
     */
    public static int mode;

    private TemplatePreviewLandscapeActivity mActivity;

    private String cover;
    private String bookVersion;
    private String sTitle;
    private int sKindId = 0;
    private ViewPagerWrapContent pager;
    private TextView tv_current_page, tv_max_page;

    private int sCurrentPosition;
    private ArrayList<String> sSlideImg;

    private PagerFragmentPagerAdapter mPagerAdapter;

    ViewGroup btn_left, btn_right;
    ViewGroup rl_content;

    /**
     * Set only by onBackPressed; onConfigurationChanged finishes only when it is true, so a
     * rotation to portrait on its own does not close the screen.
     */
    private boolean isCalledOnBackPressed;

    /**
     * Returns an intent with no extras; callers must add them, because without extras getBundle
     * finishes the activity.
     */
    public static Intent getIntent(Activity activity) {
        return new Intent(activity, TemplatePreviewLandscapeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        isCalledOnBackPressed = false;

        super.onCreate(savedInstanceState);

        ActivityTemplatePreviewLandscapeBinding binding = ActivityTemplatePreviewLandscapeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // EdgeToEdge
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Inset 적용
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            // The top padding stays 0 so content runs under the status bar, while the sides and
            // bottom clear cutouts and the navigation bar.
            v.setPadding(insets.left, 0, insets.right, insets.bottom /* = 네비게이션 바 높이 */);
            InsetManager.removeInset(v);
            return windowInsets;
        });

        // Runs before setTitle so that sTitle is filled in; in share mode sTitle stays null.
        getBundle();
        previewNaviInit(mActivity);
        setTitle(sTitle);
        setBtn_close(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        init();

        // Posted so it runs after layout, when rl_content has a real width and height to hand to
        // the pager adapter.
        rl_content.post(new Runnable() {
            @Override
            public void run() {
                int sWidth = rl_content.getWidth();
                int sHeight = rl_content.getHeight();

                Point sDp = new Point(sWidth, sHeight);
                mPagerAdapter = new PagerFragmentPagerAdapter(sDp, getSupportFragmentManager(), sSlideImg, sWidth, sHeight);
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // position -> 0 부터 시작
                        sCurrentPosition = position;

                        tv_current_page.setText(PhotoBookUtils.getFrontBackText_SelectProductStr(position, cover, bookVersion, sSlideImg));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                pager.setAdapter(mPagerAdapter);
                // Opens on the position passed in the extras; in share mode this is 0.
                pager.setCurrentItem(sCurrentPosition);

                // An empty or missing slide list closes the screen before any labels or buttons
                // are set up.
                if (sSlideImg == null || sSlideImg.isEmpty()) {
                    finish();
                    return;
                }


                tv_current_page.setText(PhotoBookUtils.getFrontBackText_SelectProductStr(sCurrentPosition, cover, bookVersion, sSlideImg));

                // E.g. a "dicabook" cover with 11 slides shows (11 - 1) * 2 = 20 pages.
                String strPage = getResources().getString(R.string.text_total) + " " + getPageCnt_removeOther(sSlideImg.size(), cover, bookVersion) + getResources().getString(R.string.design_select_page);
                tv_max_page.setText(strPage);

                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops at the last index, so the right button does nothing on the final
                        // slide.
                        if (sCurrentPosition + 1 < sSlideImg.size())
                            pager.setCurrentItem(sCurrentPosition + 1);
                    }
                });

                btn_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Holds only for positions 1 and above (position 0 gives -1), so the left
                        // button does nothing on the first slide.
                        if (sCurrentPosition * 2 - 1 > 0)
                            pager.setCurrentItem(sCurrentPosition - 1);
                    }
                });
            }
        });
    }


    private void init() {
        pager = findViewById(R.id.pager);
        tv_current_page = findViewById(R.id.tv_current_page);
        tv_max_page = findViewById(R.id.tv_max_page);
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);
        rl_content = findViewById(R.id.rl_content);

        SizeUtilsNew.setTextSizeDp(mActivity, tv_current_page, 15);
        SizeUtilsNew.setTextSizeDp(mActivity, tv_max_page, 15);
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            mode = bundle.getInt(MODE, MODE_KAKAO_SHARE);

            // Share mode reads no title, kind_id or start position, so sCurrentPosition stays 0.
            if (mode == MODE_KAKAO_SHARE) {
                sSlideImg = (ArrayList<String>) bundle.getSerializable("slide_img");
                cover = bundle.getString("cover");
                bookVersion = bundle.getString("bookVersion");

            } else {
                sTitle = bundle.getString("title");
                cover = bundle.getString("cover");
                bookVersion = bundle.getString("bookVersion");

                sKindId = bundle.getInt("kind_id");
                // A non-zero kind_id overrides the cover string with the name mapped from it.
                if (sKindId != 0)
                    cover = PhotoBookUtils.getCoverAppData(sKindId);

                sCurrentPosition = bundle.getInt("sCurrentPosition", 0);
                sSlideImg = (ArrayList<String>) bundle.getSerializable("slide_img");
            }

        } else
            finish();
    }

    @Override
    public void onBackPressed() {
        // Does not call super. The screen closes only once the switch to portrait reaches
        // onConfigurationChanged.
        isCalledOnBackPressed = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 세로모드이고, 뒤로가기 로직이 호출된 적이 있을 때
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && isCalledOnBackPressed) {
            Intent intent = new Intent();
            // Lets the caller resume at the slide the user was viewing when leaving.
            intent.putExtra("start_position", sCurrentPosition);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Takes off the slides that aren't content pages for each cover type, then doubles the rest.
     * E.g. "photobook" with 13 slides gives 20. "photobookleather" with 13 slides gives 20 for
     * version "2" and 24 otherwise. "standingphoto" always gives 2, and any other cover gives 0.
     * The cover is compared case-insensitively.
     */
    public static int getPageCnt_removeOther(int count, String cover, String bookVersion) {
        int result = 0;

        if(cover.equalsIgnoreCase("dicabook")) {
            result = count - 1;
        } else if(cover.equalsIgnoreCase("photobook")) {
            result = count - 3;
        } else if(cover.equalsIgnoreCase("photobookleather")) {
            if("2".equals(bookVersion)) {
                result = count - 3;
            } else {
                result = count - 1;
            }
        } else if(cover.equalsIgnoreCase("standingphoto")) {
            result = 1;
        }

        return (result) * 2;
    }
}
