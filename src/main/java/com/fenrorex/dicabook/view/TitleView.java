/*
 * Builds the editable title strip of a book page. It inflates a layout holding two text views: one
 * shows the title text, and the other shows a prompt when the title is empty. It then picks a
 * font, fits and scales the text size, rotates both views and centers them in a strip sized from
 * the page. The constructor only stores its inputs and calls init, which ends by calling
 * setLayoutParamsWH. Several steps read the static EditActivity1.sEditItem, so it must be set
 * before a view is built. init writes the fitted font size back into the TitleDto, and also an
 * emptied font name when the font file cannot be used.
 */
package com.fenrorex.dicabook.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.enum_.EditMode;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;

import java.io.File;

public class TitleView extends FrameLayout {

    public ViewGroup layout_parent;

    private final Activity mActivity;
    private EditActivity1 mEditActivity;
    private PageDto mPageDto;
    public TextView text_item;

    /**
     * Scaled title height in pixels; setLayoutParamsWH uses it as the height of both text views
     * and to center them vertically.
     */
    public float mTitleSize_scaled;
    private String TAG = "TitleView";
    /**
     * Width limit for both fitting loops: a text or prompt at least this wide makes them stop.
     */
    public float oriBookWidth_withTitle;
    public float oriBookHeight;
    /**
     * Line-height limit for the title fitting loop; when it is 0 the whole prompt sizing block is
     * skipped.
     */
    public float mTitleSize;
    private final TitleDto mItem;
    /**
     * Multiplier from stored sizes to on-screen pixels, applied to the fitted font size, the
     * prompt size and the strip dimensions.
     */
    private final float fFitScale;
    private TextView tv_input_title;

    public TitleView(Activity mActivity, PageDto pageDto, TitleDto item,
                     float oriBookWidth_withTitle, float oriBookHeight, float mTitleSize, float mTitleSize_scaled, float fFitScale) {
        super(mActivity);

        this.mActivity = mActivity;
        // Only an EditActivity1 host can handle prompt taps; for other hosts mEditActivity stays
        // null and actEditTitle returns early.
        if (mActivity instanceof EditActivity1) {
            this.mEditActivity = (EditActivity1) mActivity;
        }
        mPageDto = pageDto;

        this.oriBookWidth_withTitle = oriBookWidth_withTitle;
        this.oriBookHeight = oriBookHeight;
        this.mTitleSize = mTitleSize;
        this.mTitleSize_scaled = mTitleSize_scaled;
        mItem = item;
        this.fFitScale = fFitScale;

        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_editable_title, this, true);
        setTag("title");

        text_item = findViewById(R.id.text_item);
        layout_parent = findViewById(R.id.layout_parent);
        tv_input_title = findViewById(R.id.tv_input_title);

        // With a title, the prompt is blanked. Without one, picture mode blanks both views while
        // beauty mode shows the input prompt resource; other modes leave both views as inflated.
        if (!TextUtils.isEmpty(mItem.getTextStr())) {
            text_item.setText(mItem.getTextStr());

            String maxStrLine = "";
            String[] textStrSplits = mItem.getTextStr().split("\n");
            for (String s : textStrSplits) {
                if (maxStrLine.length() < s.length()) {
                    maxStrLine = s;
                }
            }

            tv_input_title.setText("");

        } else {
            if (EditActivity1.sEditItem._sEditMode == EditMode.EDIT_PICTURE) {
                tv_input_title.setText("");
                text_item.setText("");

            } else if (EditActivity1.sEditItem._sEditMode == EditMode.EDIT_BEAUTY) {
                tv_input_title.setText(getResources().getString(R.string.input_title__));
                text_item.setText("");
            }
        }

        //set font
        Typeface typeface = null;
        if (!TextUtils.isEmpty(mItem.getTextFont())) {
            // The font name is resolved as a file in a fixed folder under the app's files
            // directory; a missing, unreadable or unparsable file leaves typeface null.
            File fontFile = new File(mActivity.getFilesDir().getAbsolutePath() + "/\ucc0d\uc2a4\ub514\uce74\ubd81/font/" + mItem.getTextFont());
            if (fontFile.isFile() && fontFile.canRead()) {
                try {
                    typeface = Typeface.createFromFile(fontFile); // font 적용
                } catch (RuntimeException e) {
                    typeface = null;
                }
            }
        }
        // Falling back to the default typeface also clears the stored font name, so the DTO no
        // longer names a font that could not be loaded.
        if (typeface == null || typeface == Typeface.DEFAULT) {
            typeface = Typeface.DEFAULT;
            mItem.setTextFont("");
        }

        //set style
        String style = mItem.getTextStyle();
        if (style.equalsIgnoreCase("normal")) {              //보통
            text_item.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        } else if (style.equalsIgnoreCase("bold")) {         //진하게
            text_item.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        } else if (style.equalsIgnoreCase("bold,italic")) {         //진하게 + 기울임
            text_item.setTypeface(Typeface.create(typeface, Typeface.BOLD_ITALIC));
        } else if(style.equals("italic")) {
            text_item.setTypeface(Typeface.create(typeface, Typeface.ITALIC));
        }

        //안드로이드에서 폰트 사이즈 가져오기
        float androidFontSize = mItem.getAndroidFontSize();
        text_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, androidFontSize);

        text_item.setTextColor(mItem.getTextColor());

        //-----------------------1.text size가 제목크기보다 큰 경우 간주해서 폰트사이즈까지 작게 조절하기
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setTypeface(text_item.getTypeface());
        textPaint.setTextSize(androidFontSize);
        float fontSpacing = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;     //for line height only text

        Log.d(TAG, "");

        Rect bounds = new Rect();
        String text = text_item.getText().toString();
        text_item.getPaint().getTextBounds(text, 0, text.length(), bounds);
        // When the text is too tall or too wide, the loop tries pixel sizes 40 to 199 and keeps
        // the last size that passed both limits. Example: with mTitleSize 60, if sizes 40 to 51
        // fit and 52 reaches a line height of 60, the result is 51. If 40 already fails, the
        // stored size is kept; if no size fails, the result is 199, which may be larger than the
        // starting size.
        if (fontSpacing >= mTitleSize || bounds.width() >= oriBookWidth_withTitle) {
            //lineHeight가 mTitleSize 이상이거나 문자열 너비가 책 너비 이상
            //최소값
            int mSize = 40;
            int mMax = 200;
            int i = 0;
            for (i = mSize; i < mMax; i++) {
                text_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
                float spacing = text_item.getPaint().getFontMetrics().bottom - text_item.getPaint().getFontMetrics().top;     //for line height only text
                text_item.getPaint().getTextBounds(text, 0, text.length(), bounds);
                if (spacing >= mTitleSize) {
                    break;
                }
                if (bounds.width() >= oriBookWidth_withTitle) {
                    break;
                }
                androidFontSize = i;
            }
            text_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, androidFontSize);
        }

        //------------------------새로운 폰트사이즈 저장, androidFontSize에는 새로조절된 폰트 사이즈가 저장되어있음
        mItem.setAndroidFontSize(androidFontSize);

        androidFontSize = androidFontSize * fFitScale;
        text_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, androidFontSize);

        //InputTitle size 구하기
        if (mTitleSize != 0) {
            // The prompt size is 70% of the book's title size for this cover and book size, scaled
            // and truncated to int; a title size of 50 at scale 1 gives 35 px. If the prompt is at
            // least as wide as the limit, the same 40 to 199 loop keeps the largest size that
            // stays narrower. An empty prompt measures zero width and is left alone.
            int titleSize = (int) (AppDB.getInstance().getBookTitleSize(EditActivity1.sEditItem.getBookCover(), EditActivity1.sEditItem.bookSize, 16) * fFitScale);
            float textSize = titleSize * 0.7f;
            bounds = new Rect();
            tv_input_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            String title = tv_input_title.getText().toString();
            tv_input_title.getPaint().getTextBounds(title, 0, title.length(), bounds);

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            textPaint.setTextSize(textSize);
            textPaint.setTypeface(tv_input_title.getTypeface());
            if (bounds.width() >= oriBookWidth_withTitle) { //책 길이보다 자간이 더 클 경우
                //최소값
                int mSize = 40;
                int mMax = 200;
                int i = 0;
                for (i = mSize; i < mMax; i++) {
                    tv_input_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
                    tv_input_title.getPaint().getTextBounds(title, 0, title.length(), bounds);
                    if (bounds.width() >= oriBookWidth_withTitle) {
                        break;
                    }
                    textSize = i;
                }
                tv_input_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

        tv_input_title.setGravity(Gravity.CENTER_VERTICAL);
        // The angle string must parse as a float, otherwise NumberFormatException ends init; both
        // views get the same rotation.
        tv_input_title.setRotation(Float.parseFloat(mItem.getAngle()));
        text_item.setRotation(Float.parseFloat(mItem.getAngle()));
        //set arrangement
        String align = mItem.getAlign();
        AndroidUtils.setTextAlign(text_item, align);

        // Tap handling on the prompt is wired only in beauty mode.
        if (EditActivity1.sEditItem._sEditMode == EditMode.EDIT_BEAUTY) {
            setInputTitleListener();
        }

        setLayoutParamsWH();
    }

    /**
     * Makes the prompt clickable only while the title is empty and removes any earlier listener
     * otherwise; calling it again after the title changes brings the prompt in line with the new
     * text.
     */
    public void setInputTitleListener() {
        if (mItem == null || tv_input_title == null) {return;}
        if (!TextUtils.isEmpty(mItem.getTextStr())) {
            tv_input_title.setOnClickListener(null);
            tv_input_title.setClickable(false);
        } else {
            tv_input_title.setClickable(true);
            tv_input_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    actEditTitle();
                }
            });
        }
    }

    /**
     * Forwards a prompt tap to the individual view fragment's write button. This happens only when
     * the host is an EditActivity1 that is not finishing, the fragment, its button and its pager
     * exist, and the pager shows its first page; otherwise the tap does nothing.
     */
    private void actEditTitle() {
        if (mEditActivity == null || mEditActivity.isFinishing()) return;
        IndividualViewFragment viewFragment = mEditActivity.getIndividualViewFragment();
        if (viewFragment == null) return;

        if (viewFragment.getBtnWrite() == null || viewFragment.viewpager_product == null) {
            return;
        }

        //첫 번째 페이지에서만 동작
        int posHorizontal = viewFragment.viewpager_product.getViewPager().getCurrentItem();
        if (posHorizontal != 0) return;

        viewFragment.getBtnWrite().performClick();
    }

    //set LayoutParams = 대지 사이즈 지정
    public void setLayoutParamsWH() {
        float[] scaledSlashSize = BookTypeSizeUtil.getSlashSizePx(EditActivity1.sEditItem.getBookCover(), mPageDto.isCover());
        float[] dpBookTitle = mPageDto.getBookWH_Title(EditActivity1.sEditItem);

        float slashWidth = scaledSlashSize[1];       //사선 길이
        float bookWidth = dpBookTitle[0] * fFitScale;
        float bookHeight = dpBookTitle[1] * fFitScale;

        //최종
        FrameLayout.LayoutParams parentParam = (FrameLayout.LayoutParams) layout_parent.getLayoutParams();
        parentParam.width = (int) bookWidth;
        parentParam.height = (int) bookHeight;
        layout_parent.setLayoutParams(parentParam);


        //--------------------------------------------------------------------------------------------------------------------------------------------
        float mTxtBoxWidth = bookHeight - (slashWidth * 2 * fFitScale);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv_input_title.getLayoutParams();
        int width = Math.round(mTxtBoxWidth);
        int top = Math.round(bookHeight / 2.0f - (mTitleSize_scaled / 2.0f));

        param.width = width;
        param.height = Math.round(mTitleSize_scaled);
        tv_input_title.setLayoutParams(param);
        tv_input_title.setX((int) (bookWidth / 2.0f - (float) width / 2.0f));
        tv_input_title.setY(top);

        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) text_item.getLayoutParams();
        param2.width = width;
        param2.height = Math.round(mTitleSize_scaled);
        text_item.setX((int) (bookWidth / 2.0f - (float) width / 2.0f));
        text_item.setY(top);

        // Raised above the prompt so the title text stays on top where the two overlap.
        text_item.bringToFront();
    }

    public TitleDto getmItem() {
        return mItem;
    }
}
