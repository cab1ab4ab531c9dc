/*
 * Builds the guide overlay for the back and title area of a book page, sized from the values the
 * caller passes in. The constructor stores those values and then inflates the layout and sizes its
 * guide views once, so later changes to the fields do not re-lay out anything. When the title size
 * is zero, only a thin center line spanning the full height is shown. Otherwise a center border is
 * shown, and the cover type decides whether a spine border or an offset spine center line also
 * appears. The isAbove flag picks between two color resources and decides whether a shadow bitmap
 * is drawn into the border.
 */
package com.fenrorex.dicabook.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;
import com.fenrorex.dicabook.utils.size.SizeUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

/**
 * 뒷면과 타이틀의 중심 가이드 레이어 및 여백 영역
 */
public class BackAndTitleGuideView extends RelativeLayout {
    private RelativeLayout layout_title_guide; // 타이틀 최상단 부모 영역
    private ImageView guide_center_border; // 센터
    private RelativeLayout guide_center_line;
    private RelativeLayout guide_seneka_left, guide_seneka_right; // 세네카 영역
    private RelativeLayout seneka_guide_border, seneka_center_line; // 세네카 중심 가이드

    private Activity mActivity;
    private EditItem mEditItem;
    private String TAG = "BackAndTitleGuideView";
    /**
     * These sizes are only read by initTitleGuide, so they must be set before init runs; a title
     * size of zero selects the plain center line.
     */
    private float mFitScale, mBookViewWidth_title, mBookViewHeight, mTitleViewSize;
    private final int mPagePosition;
    private final PageDto mPageDto;
    private final boolean mIsAbove;

    public BackAndTitleGuideView(Activity activity, EditItem editItem,
                                 PageDto pageDto, int pagePosition, float fitScale,
                                 float bookViewWidth_title, float bookViewHeight_title, float titleViewSize_new, boolean isAbove) {
        super(activity);
        this.mActivity = activity;
        this.mEditItem = editItem;
        this.mPageDto = pageDto;
        this.mPagePosition = pagePosition;
        this.mFitScale = fitScale;
        this.mBookViewWidth_title = bookViewWidth_title;
        this.mBookViewHeight = bookViewHeight_title;
        this.mTitleViewSize = titleViewSize_new;
        this.mIsAbove = isAbove;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot as true adds the inflated children to this view, which is what lets
        // the findViewById calls below find them.
        inflater.inflate(R.layout.layout_backandtitleguide, this, true);

        layout_title_guide = findViewById(R.id.layout_title_guide);
        // 센터
        guide_center_border = findViewById(R.id.guide_center_border);
        guide_center_line = findViewById(R.id.guide_center_line);
        // 세네카
        seneka_center_line = findViewById(R.id.seneka_center_line);
        seneka_guide_border = findViewById(R.id.seneka_guide_border);
        guide_seneka_left = findViewById(R.id.guide_seneka_left);
        guide_seneka_right = findViewById(R.id.guide_seneka_right);

        initTitleGuide();
    }


    private void initTitleGuide() {
        // This cast requires the inflated layout_title_guide to sit inside a RelativeLayout; it
        // takes the full width and height of the title book view.
        RelativeLayout.LayoutParams layoutTitleGuide = (RelativeLayout.LayoutParams) layout_title_guide.getLayoutParams(); // 최대영역
        layoutTitleGuide.width = (int) mBookViewWidth_title;
        layoutTitleGuide.height = (int) mBookViewHeight;
        layout_title_guide.setLayoutParams(layoutTitleGuide);
        // 타이틀 한쪽 여백 폭
        float duplication = (mBookViewWidth_title - mTitleViewSize) / 2;

        // Both spine guides start hidden, and only the matching cover branch below shows one
        // again, so other covers and a zero title size show neither.
        seneka_guide_border.setVisibility(View.GONE);
        seneka_center_line.setVisibility(View.GONE);
        int leftRightColor;
        if (mIsAbove)
            leftRightColor = mActivity.getResources().getColor(R.color.background_title_line_10_above);
        else
            leftRightColor = mActivity.getResources().getColor(R.color.background_title_line_40_below);
        guide_seneka_left.setBackgroundColor(leftRightColor);
        guide_seneka_right.setBackgroundColor(leftRightColor);
        guide_center_line.setBackgroundColor(leftRightColor);
        // The spine center line is colored even while hidden, so it already has the right color if
        // the standingphoto branch makes it visible.
        seneka_center_line.setBackgroundColor(leftRightColor);
        // This is an exact float comparison, so only a title size of exactly 0 takes the thin-line
        // path.
        if (mTitleViewSize == 0) {
            guide_center_border.setVisibility(View.GONE);
            guide_center_line.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutBorder = (RelativeLayout.LayoutParams) guide_center_line.getLayoutParams();
            layoutBorder.width = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.default_guide_width);
            layoutBorder.height = (int) mBookViewHeight;
            guide_center_line.setLayoutParams(layoutBorder);
        } else {
            // For example, a title size of 200 gives sideWidth 40 and spaceWidth 80, so the border
            // is 280 wide.
            float sideWidth = mTitleViewSize * 0.20f; // 좌우 20% 영역
            float spaceWidth = sideWidth * 2; // 좌우 여백 합
            guide_center_line.setVisibility(View.GONE);
            guide_center_border.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutBorder = (RelativeLayout.LayoutParams) guide_center_border.getLayoutParams();
            layoutBorder.width = Math.round(mTitleViewSize + spaceWidth);
            layoutBorder.height = (int) mBookViewHeight;
            guide_center_border.setLayoutParams(layoutBorder);
            //여기서 세로만 테두리 붙여버리기
            if (mIsAbove) {
                // The shadow bitmap is made to the border's own size, with sideWidth passed in; a
                // null result leaves the image unset.
                Bitmap bitmap1 = BitmapUtils.addShadowLeftRightOfTitle(mActivity,
                    Math.round(mTitleViewSize + spaceWidth), (int) mBookViewHeight, sideWidth);
                if (bitmap1 != null) guide_center_border.setImageBitmap(bitmap1);
            }

            // 타이틀 중심선
            String bookCover = mEditItem.getBookCover();
            // The match ignores case, and any other cover value leaves both spine guides hidden.
            if (bookCover.equalsIgnoreCase("photobook")) {
                seneka_guide_border.setVisibility(View.VISIBLE);
                // 포토북 세네카 폭
                ViewGroup.LayoutParams layoutParams = seneka_guide_border.getLayoutParams();
                // This equals the spine width plus two fold lines, each scaled by fitScale; spine
                // 10, fold 1 and fitScale 2 give (5 + 1 + 1 + ... ) or, traced exactly, (10/2·2 +
                // 1·2)·2 = 24.
                layoutParams.width = (int) ((AppDB.getInstance().getSenekaSize(mEditItem.bookSize, mEditItem.getInnerPageCnt_pow2())[0] / 2f * mFitScale + PhotoBookUtils.getClassicFoldLineSize() * mFitScale) * 2f);
                seneka_guide_border.setLayoutParams(layoutParams);
            } else if (bookCover.equalsIgnoreCase("standingphoto")) { // 중심선 left 위치를 여백만큼 조절
                seneka_center_line.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = seneka_center_line.getLayoutParams();
                // With a 400 margin on one side, 12 mm converting to 45 px and fitScale 2, start_x
                // is 400 − 90 = 310.
                float start_x = duplication - SizeUtil.convertMMToPixel(12f) * mFitScale;
                seneka_center_line.setX( start_x); // 여백 양쪽 인식
                // The params are unchanged here, but setting them again requests a new layout
                // pass.
                seneka_center_line.setLayoutParams(layoutParams);
            }
        }

    }
}
