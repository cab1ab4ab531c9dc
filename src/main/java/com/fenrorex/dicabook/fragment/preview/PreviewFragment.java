/*
 * Shows one spread of a book as a page inside a parent ViewPager: a rendered page bitmap centred
 * on a background frame, with page labels below. The owner must call setInitData, and
 * setTotalBookSize for covers, before the activity-created callback. init then binds views, wires
 * gestures and, when a page is set, sizes the layout and asks LayoutPreviewBitmapUtil to render
 * the page. The render callback loads the bitmap into a BackgroundView with Glide, resizes the
 * background frame and writes the page labels. Touches on the page go to a GestureDetector given
 * the parent layout and the two navigation buttons.
 */
package com.fenrorex.dicabook.fragment.preview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a6_preview.GestureDetectorListener;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.ImageUtil;
import com.fenrorex.dicabook.utils.bitmap.LayoutPreviewBitmapUtil;
import com.fenrorex.dicabook.view.BackgroundView;
import com.fenrorex.dicabook.view.LockLinearLayout;

public class PreviewFragment extends Fragment implements View.OnTouchListener {
    /**
     * Fitted on-screen page size, computed from the available area by calculateLayoutSize.
     */
    protected float fBookViewWidth;
    protected float fBookViewHeight;
    /**
     * Available area passed in by setInitData; calculateLayoutSize fits the page inside it.
     */
    protected float fBookViewWidth_p;
    protected float fBookViewHeight_p;
    protected EditItem mEditItem;
    private View view;
    private RelativeLayout layout_parent;
    private RelativeLayout layout_bg;
    private LinearLayout ll_bottom;
    private TextView text_item_first;
    private TextView text_item_sec;
    private ProgressBar progressbar;
    protected int mPosition;
    private String sBookType;
    protected PageDto mPageItem;

    protected boolean isCover = false;
    private BackgroundView mBgView;
    /**
     * Extra width added to a cover spread, in book units; stays 0 for inner pages.
     */
    protected int mTitleSize;

    private String TAG = PreviewFragment.class.getSimpleName();

    private LockLinearLayout btn_left;
    private LockLinearLayout btn_right;
    protected String sCode;
    private int nPageSize;

    GestureDetector mGestureDetector;
    GestureDetectorListener mGestureDetectorListener;
    private int totalBookSize;

    /**
     * Scale from book units to screen pixels found in calculateLayoutSize, reused to scale the
     * title width for rendering.
     */
    protected float fInitScale = 0f;
    private ViewPager parentViewpager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_preview, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Relies on onCreateView having set view and on setInitData having supplied btn_left and
     * btn_right, because the gesture listener takes them here.
     */
    private void init() {
        layout_parent = (RelativeLayout) view.findViewById(R.id.layout_parent);
        layout_bg = (RelativeLayout) view.findViewById(R.id.layout_bg);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        text_item_first = (TextView) view.findViewById(R.id.text_item_first);
        text_item_sec = (TextView) view.findViewById(R.id.text_item_sec);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        // The spinner stays up until initItemBackground runs, which only happens once a non-null
        // bitmap arrives.
        progressbar.setVisibility(View.VISIBLE);
        mGestureDetectorListener = new GestureDetectorListener(layout_parent, btn_left, btn_right);
        mGestureDetector = new GestureDetector(getActivity(), mGestureDetectorListener);
        layout_parent.setOnTouchListener(this);
        initBg();
    }

    /**
     * Returns quietly if views are not bound or no page was given. calculateLayoutSize must run
     * first because setBackgroundBitmap uses the cover flag, fitted size and scale it stores.
     */
    protected void initBg() {
        if (layout_parent == null) return;
        if (mPageItem == null) return;
        calculateLayoutSize();
        setBackgroundBitmap();
    }

    protected void calculateLayoutSize() {
        // Only a FRONT_BACK page counts as a cover, and only a cover gets the extra title width
        // looked up from AppDB.
        isCover = mPageItem.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue());
        mTitleSize = 0;
        float[] bitmapSize = BookTypeSizeUtil.getBitmapSize(getActivity(), sBookType, sCode, isCover);
        float width;
        if (isCover) {
            mTitleSize = AppDB.getInstance(getActivity()).getGuideTitleSize(sCode, sBookType, totalBookSize);
            width = bitmapSize[0] + (float) mTitleSize;
        } else {
            width = bitmapSize[0];
        }
        float height = bitmapSize[1];

        // Fits the page inside the available area while keeping its proportions. For example, an
        // 800x400 book in a 1000x600 area gives min(1.25, 1.5) = 1.25, or 1000x500.
        float fScale = Math.min(fBookViewWidth_p / width, fBookViewHeight_p / height);
        fInitScale = fScale;
        float finalWidth = width * fScale;
        float finalHeight = height * fScale;
        int viewPagerWidth = (int) (finalWidth);
        int viewpagerHeight = (int) (finalHeight);

        // The fitted size is truncated to whole pixels before being stored.
        fBookViewWidth = viewPagerWidth;
        fBookViewHeight = viewpagerHeight;

        ViewGroup.LayoutParams viewPagerParams = parentViewpager.getLayoutParams();
        // The pager is widened by four margin widths and heightened by four margin heights. With a
        // margin of 10 and a fitted width of 1000, the pager becomes 1040 wide.
        viewPagerParams.width = (int) (getResources().getDimension(R.dimen.bookview_background_margin_width) * 4) + viewPagerWidth;
        viewPagerParams.height = (int) (getResources().getDimension(R.dimen.bookview_background_margin_height) * 4) + viewpagerHeight;
        parentViewpager.setLayoutParams(viewPagerParams);

        // The label row is given the same width as the pager so the labels line up under the page.
        ViewGroup.LayoutParams llText = ll_bottom.getLayoutParams();
        llText.width = (int) (getResources().getDimension(R.dimen.bookview_background_margin_width) * 4) + viewPagerWidth;

        Log.d(TAG, "viewPagerWidth :"+viewPagerParams.width+"\t" +
                " viewpagerHeight :" +viewPagerParams.height);
    }

    /**
     * Does nothing once the activity is gone or finishing, since rendering needs it as a Context.
     */
    private void setBackgroundBitmap() {
        if (getActivity() == null || getActivity().isFinishing()) {
            Log.e(TAG, "activity is Finishing");
            return;
        }
        float[] bitmapSize = BookTypeSizeUtil.getBitmapSize(getActivity(), sBookType, sCode, isCover);
        LayoutPreviewBitmapUtil mLayoutBitmapUtil = new LayoutPreviewBitmapUtil();
        // The title width is scaled to screen pixels here; for example, 40 book units at scale
        // 1.25 gives 50. The result arrives asynchronously in the listener.
        mLayoutBitmapUtil.getCoverBitmap(
                getActivity(),
                mEditItem,
                mPosition,
                mPageItem,
                bitmapSize,
                fBookViewWidth,
                fBookViewHeight,
                true,
                isCover,
                Math.round(mTitleSize * fInitScale),
                fInitScale,
                sCode,
                true,
                false,
                false,
                true,
                new LayoutPreviewBitmapUtil.OnLayoutCreateListener() {
                    @Override
                    public void onLayoutCreateListener(Bitmap bitmap) {
                        // A null bitmap skips initItemBackground, so the spinner stays visible and
                        // no labels are written.
                        if (bitmap != null) {
                            initItemBackground(bitmap);
                        }
                    }
                }
        );
    }

    /**
     * Hides the spinner before the guards, so it disappears even when the fragment is no longer
     * attached.
     */
    protected void initItemBackground(final Bitmap bitmap) {
        progressbar.setVisibility(View.GONE);
        if (layout_parent == null) return;
        if (getActivity() == null) return;

        if (getActivity().isFinishing()) return;
        // The page view is sized to the fitted page and centred in layout_parent.
        mBgView = new BackgroundView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) fBookViewWidth, (int) fBookViewHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mBgView.setLayoutParams(params);
        layout_parent.addView(mBgView);
        if (getActivity() != null) {
            // Glide loads the bitmap's bytes and overrides the target to the fitted size, showing
            // the no-image icon if loading fails.
            Glide.with(getActivity())
                    .load(ImageUtil.bitmapToByteArray(bitmap))
                    .dontAnimate()
                    .error(R.drawable.icon_album_no_image)
                    .thumbnail(0.1f)
                    .override((int) fBookViewWidth, (int) fBookViewHeight)
                    .into(mBgView);
        } else {
            Log.d(TAG, "activity null");
        }

        // The background frame is the page plus two margins per axis. For example, 1000 + 2 × 10 =
        // 1020, which keeps it inside the pager's four-margin width.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_bg.getLayoutParams();
        layoutParams.width = (int) fBookViewWidth + (int) (getResources().getDimension(R.dimen.bookview_background_margin_width) * 2);
        layoutParams.height = (int) fBookViewHeight + (int) (getResources().getDimension(R.dimen.bookview_background_margin_height) * 2);
        layout_bg.setLayoutParams(layoutParams);
        setPageText();
    }


    /**
     * Chooses labels by sCode, ignoring case, and leaves them unchanged for any other code. For
     * dicabook and standingphoto, position 0 is the cover and position p shows 2p-1 and 2p, so
     * position 3 shows 5 and 6.
     */
    protected void setPageText() {
        if (sCode.equalsIgnoreCase("dicabook")) {
            if (mPosition == 0) {
                text_item_first.setText(getString(R.string.text_cover_back));
                text_item_sec.setText(getString(R.string.text_cover_front));
            } else {
                text_item_first.setText("" + (mPosition * 2 - 1));
                text_item_sec.setText("" + (mPosition * 2));
            }
        } else if (sCode.equalsIgnoreCase("photobook")) {
            int nMedium = nPageSize / 2;
            if (mPosition == 0) {
                text_item_first.setText(getString(R.string.text_cover_back));
                text_item_sec.setText(getString(R.string.text_cover_front));
            }else if(mPageItem.mPageType.equals(PageDto.PageType.PROLOGUE.getValue())){
                //인트로
                text_item_first.setText("");
                text_item_sec.setText(getString(R.string.text_cover_prolog));
            }else if(mPageItem.mPageType.equals(PageDto.PageType.EPILOGUE.getValue())){
                //에필로그
                text_item_first.setText(getString(R.string.text_cover_epilogue));
                text_item_sec.setText("");
            } else {
                text_item_first.setText("" + ((mPosition - 1) * 2 - 1));
                text_item_sec.setText("" + ((mPosition - 1) * 2));
            }
        } else if (sCode.equalsIgnoreCase("photobookleather")) {
            text_item_first.setText("" + ((mPosition + 1) * 2 - 1));
            text_item_sec.setText("" + ((mPosition + 1) * 2));
        } else if (sCode.equalsIgnoreCase("standingphoto")) {
            if (mPosition == 0) {
                text_item_first.setText(getString(R.string.text_cover_back));
                text_item_sec.setText(getString(R.string.text_cover_front));
            } else {
                text_item_first.setText("" + (mPosition * 2 - 1));
                text_item_sec.setText("" + (mPosition * 2));
            }
        }


    }


    /**
     * Only read for cover spreads, where it selects the title size from AppDB.
     */
    public void setTotalBookSize(int bookSize) {
        totalBookSize = bookSize;
    }

    /**
     * Must be called before the fragment's view is set up, because init and initBg read these
     * fields.
     */
    public void setInitData(LockLinearLayout btn_left, LockLinearLayout btn_right, ViewPager parentViewPager, int mPosition, String sBookType, float fBookViewWidth_p, float fBookViewHeight_p, EditItem mEditItem, PageDto mPageItem, String sCode, int nPageSize) {
        this.mPosition = mPosition;
        this.sBookType = sBookType;
        this.fBookViewWidth_p = fBookViewWidth_p;
        this.fBookViewHeight_p = fBookViewHeight_p;
        this.mEditItem = mEditItem;
        this.mPageItem = mPageItem;
        this.sCode = sCode;
        this.nPageSize = nPageSize;

        this.btn_left = btn_left;
        this.btn_right = btn_right;

        this.parentViewpager = parentViewPager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return true;
    }

}
