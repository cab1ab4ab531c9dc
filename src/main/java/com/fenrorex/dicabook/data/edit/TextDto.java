/*
 * Holds one text box on a photobook page, with content, font, color, style, alignment, angle, draw
 * order and a "left,top,right,bottom" layout string that Gson writes under the keys fixed by
 * @SerializedName. Font size is kept in Android units and converted to and from window units by a
 * fixed 0.22 ratio. newTextDto and copy_web create instances, toJson_undoRedo snapshots one as
 * JSON, and a transient BookTextView link ties the data to its on-screen view without being
 * serialized.
 */
package com.fenrorex.dicabook.data.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.fenrorex.dicabook.utils.ImageUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.view.BookTextView;

import java.io.Serializable;

public class TextDto implements Serializable {

    /**
     * Bounds for sizes in window units, the scale returned by getWindowFontSize; this class does
     * not clamp values to them.
     */
    public static final int MAX_WINDOW_FONT_SIZE = 200;
    public static final int MIN_WINDOW_FONT_SIZE = 8;
    /**
     * Window size equals Android size times this ratio: the default 181.81818 times 0.22 is about
     * 40 in window units.
     */
    public static final float FONT_SIZE_ANDROID_RATIO_WINDOW_RATIO = 0.22f;
    public static final float DEFAULT_ANDROID_FONT_SIZE = 181.81818f;

    public static final String STYLE_NORMAL = "normal";
    public static final String STYLE_BOLD = "bold";
    public static final String STYLE_ITALIC = "italic";
    public static final String STYLE_BOLD_ITALIC = "bold,italic";
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_CENTER = "center";
    public static final String ALIGN_RIGHT = "right";

    @SerializedName("textId")
    private String textId;
    @SerializedName("sessionId")
    private String sessionId;
    @SerializedName("pageId")
    private String pageId;
    @SerializedName("textStr")
    private String textStr = "";
    @SerializedName("textFont")
    private String textFont = "";
    @SerializedName("androidFontSize")
    private float androidFontSize = DEFAULT_ANDROID_FONT_SIZE;
    @SerializedName("textColor")
    private int textColor = Color.BLACK;
    @SerializedName("layoutRect")
    public String layoutRect = "0,0,0,0";
    @SerializedName("angle")
    public String angle = "0.0";
    @SerializedName("align")
    private String align = ALIGN_CENTER;
    @SerializedName("textStyle")
    private String textStyle = STYLE_NORMAL;
    @SerializedName("drawNo")
    private int drawNo;
    @SerializedName("savedPageSize")
    @Deprecated
    private int savedPageSize = 0;
    public String getTextFont() {
        return textFont;
    }
    public void setTextFont(String textFont) {
        this.textFont = textFont;
    }

    public TextDto() {

    }
    /**
     * The id appends the page id to the current time plus the number of texts already on the page,
     * the sum being taken as a number before concatenation, so page "P3" with 2 texts at time 1000
     * gives "P31002". The int sessionId and pageId fill only the layout string, as left and right
     * equal to sessionId and top and bottom equal to pageId, so the box starts with zero width and
     * height; the text's own ids come from pageDto.
     */
    public static TextDto newTextDto(PageDto pageDto, int sessionId, int pageId) {
        int textNo = pageDto.getmTextArray().size();
        String textId = pageDto.getPageId()+(System.currentTimeMillis()+textNo);
        String layoutRect = sessionId + "," + pageId + "," + sessionId + "," + pageId;
        TextDto textDto = new TextDto();
        textDto.setSessionId(pageDto.getSessionId());
        textDto.setPageId(pageDto.getPageId());
        textDto.setTextId(textId);
        textDto.setLayoutRectF(layoutRect);
        textDto.setAndroidFontSize(DEFAULT_ANDROID_FONT_SIZE);
        return textDto;
    }
    /**
     * Takes the smaller of half the first value and the second value from getBookWH(true), divided
     * by 30; values 600 and 400 give min(300, 400) / 30 = 10.
     */
    public static float getCaptionTextSize(EditItem editItem) {
        float[] stickerAreaWH = editItem.getBookWH(true);
        return Math.min(stickerAreaWH[0]/2f, stickerAreaWH[1])/30f;
    }

    /**
     * Copies all data fields, but not the view link, into a new instance under the given ids; the
     * angle passes through setAngle and is normalized again, and the deprecated savedPageSize is
     * carried over too.
     */
    public TextDto copy_web(String sessionId, String pageId, String photoId) {
        TextDto textDto = new TextDto();
        textDto.sessionId = sessionId;
        textDto.pageId = pageId;
        textDto.textId = photoId;
        textDto.textFont = this.textFont;
        textDto.androidFontSize = this.androidFontSize;
        textDto.textColor = this.textColor;
        textDto.textStr = this.textStr;
        textDto.layoutRect = this.layoutRect;
        textDto.setAngle(this.angle);
        textDto.align = this.align;
        textDto.textStyle = this.textStyle;
        textDto.savedPageSize = this.savedPageSize;
        textDto.setnDrawNo(this.drawNo);
        return textDto;
    }
    /**
     * Transient, so neither Gson nor Java serialization writes the view; after deserialization it
     * is null until setTextView is called again.
     */
    private transient BookTextView bookTextView;
    public void setTextView(BookTextView bookTextView) {
        this.bookTextView = bookTextView;
    }
    public BookTextView getTextView() {
        return this.bookTextView;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTextStr() {
        // Null and empty both read as "", so callers never get null here.
        if (TextUtils.isEmpty(this.textStr))
            return "";
        else
            return this.textStr;
    }

    public void setTextStr(String textStr) {
        this.textStr = textStr;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getWindowFontSize() {
        return this.androidFontSize*FONT_SIZE_ANDROID_RATIO_WINDOW_RATIO;
    }
    /**
     * Inverse of getWindowFontSize and independent of this object's state: a window size of 8 maps
     * to about 36.36 and 200 to about 909.09.
     */
    public float getAndroidFontSize(float windowFontSize) {
        return windowFontSize/FONT_SIZE_ANDROID_RATIO_WINDOW_RATIO;
    }
    public float getAndroidFontSize() {
        return androidFontSize;
    }

    public void setAndroidFontSize(float androidFontSize) {
        this.androidFontSize = androidFontSize;
    }

    /**
     * Stores the string as given, without checking that it has four numeric parts; getLayoutRectF
     * falls back to a zero rect when it does not.
     */
    public void setLayoutRectF(String layoutRect) {
        this.layoutRect = layoutRect;
    }
    public void setLayoutRectF(RectF layoutRectF) {
        this.layoutRect = String.valueOf(layoutRectF.left) +
                "," + layoutRectF.top +
                "," + layoutRectF.right +
                "," + layoutRectF.bottom;
    }

    public float getAngle() {
        if (!TextUtils.isEmpty(this.angle)) return PhotoBookUtils.adjustAngle(Float.parseFloat(this.angle));
        else return 0;
    }
    public void setAngle(String angle) {
        if (!TextUtils.isEmpty(angle)) this.angle = String.valueOf(PhotoBookUtils.adjustAngle(Float.parseFloat(angle)));
        else this.angle = "0.0";
    }

    public int getSavedPageSize() {
        return savedPageSize;
    }

    public void setSavedPageSize(int savedPageSize) {
        this.savedPageSize = savedPageSize;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(String textStyle) {
        this.textStyle = textStyle;
    }

    public String getLayoutRect() {
        return layoutRect;
    }

    /**
     * Exactly four numeric parts are required; fewer, more or a non-number gives (0,0,0,0).
     */
    public RectF getLayoutRectF() {
        String[] rectTmp = this.layoutRect.split(",");
        RectF rectF = null;
        if (rectTmp.length == 4) {
            try {
                float left = Float.parseFloat(rectTmp[0]);
                float top = Float.parseFloat(rectTmp[1]);
                float right = Float.parseFloat(rectTmp[2]);
                float bottom = Float.parseFloat(rectTmp[3]);
                rectF = new RectF(left, top, right, bottom);
            } catch (Exception e) {
                rectF = new RectF(0, 0, 0, 0);
            }
        } else {
            rectF = new RectF(0, 0, 0, 0);
        }
        return rectF;
    }
    public RectF getLayoutViewRectF(float dp_ratio) {
        RectF bookRectF = this.getLayoutRectF();
        RectF rectViewRectF = null;
        if (bookRectF != null) {
            rectViewRectF = new RectF(bookRectF.left*dp_ratio, bookRectF.top*dp_ratio, bookRectF.right*dp_ratio, bookRectF.bottom*dp_ratio);
        }
        return rectViewRectF;
    }
    /**
     * Writes the four coordinates in left, top, right, bottom order; (10, 20, 110, 220) is stored
     * as "10.0,20.0,110.0,220.0".
     */
    public void setLayoutRectF(float ltX, float ltY, float rbX, float rbY) {
        this.layoutRect = String.valueOf(ltX) +
                "," + ltY +
                "," + rbX +
                "," + rbY;
    }

    @Override
    public String toString() {
        return "TextDto{" +
                "sPageId='" + pageId + '\'' +
                ", sTextId='" + textId + '\'' +
                ", sText='" + textStr + '\'' +
                ", sTextFont='" + textFont + '\'' +
                ", nTextColor=" + textColor +
                ", fFontSize=" + androidFontSize +
                ", LayoutRect='" + layoutRect + '\'' +
                ", sAngle='" +  angle+ '\'' +
                ", align='" + align + '\'' +
                ", textStyle='" + textStyle + '\'' +
                ", nSavedPageSize=" + savedPageSize +
                '}';
    }

    public int getDrawNo() {
        return this.drawNo;
    }
    public void setDrawNo(String drawNoStr) {
        // Empty or null selects 55001, above the sticker default of 30001; non-integer text makes
        // parseInt throw.
        if (!TextUtils.isEmpty(drawNoStr)) this.drawNo = Integer.parseInt(drawNoStr);
        else this.drawNo = 55001; // 텍스트 기본 z-order
    }
    public void setnDrawNo(int drawNo) {
        this.drawNo = drawNo;
    }

    /**
     * For an opaque color the offset from BLACK is its RGB part, so 0xFF336699 passes 0x336699 to
     * convertColorReverse; values below BLACK are returned unchanged, unlike the title version,
     * which turns them into BLACK.
     */
    public int getnTextColorWeb() {
        int colorTmp = getTextColor();
        if(colorTmp >= Color.BLACK)
            colorTmp = ImageUtil.convertColorReverse(colorTmp- Color.BLACK);
        return colorTmp;
    }

    /**
     * Sets drawNo to 0 and rounds the layout coordinates only for the Gson call, then restores
     * both, so the JSON differs from the live object while the object itself is left as it was;
     * "10.4,20.6,110.5,220.0" is written as "10.0,21.0,111.0,220.0".
     */
    public String toJson_undoRedo() {
        int backupDrawNo = this.getDrawNo();
        this.setnDrawNo(0);
        String backupRect = this.layoutRect;
        RectF layoutRectF = this.getLayoutRectF();
        this.setLayoutRectF(new RectF(Math.round(layoutRectF.left), Math.round(layoutRectF.top), Math.round(layoutRectF.right), Math.round(layoutRectF.bottom)));
        Gson gson = new Gson();
        String ret = gson.toJson(this);
        this.setnDrawNo(backupDrawNo); // 새로 생긴 객채가 아니라, 그대로 사용하는 객체기 때문에, 다시 처리해주는 것
        this.layoutRect = backupRect;
        return ret;
    }

    /**
     * Loads the font from app files/찍스디카북/font/. Returns null when no font is set or the file
     * cannot be loaded, unlike TitleDto, which falls back to the default.
     */
    public Typeface getTypeFace(Context context) {
        try {
            return (!TextUtils.isEmpty(this.getTextFont()))
                    ? Typeface.createFromFile(context.getFilesDir().getAbsolutePath() + "/찍스디카북/font/" + this.getTextFont())
                    : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
