/*
 * Holds the title settings of a page, with text, font, size, color, layout string, angle,
 * alignment and style under fixed Gson keys. Getters for text and font turn null into "", and the
 * font setter stores "" for empty input, so equals_Data and getTypeFace work on non-null strings.
 * copy duplicates the settings under new ids, equals_Data reports whether the content differs, and
 * getnColorWeb and getTypeFace turn the stored values into a color value and a Typeface.
 */
package com.fenrorex.dicabook.data.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenrorex.dicabook.utils.ImageUtil;

import java.util.Objects;

import java.io.Serializable;

public class TitleDto implements Serializable {

    /**
     * Size bounds for titles in the same units as androidFontSize; setAndroidFontSize stores
     * values without clamping to them.
     */
    public static final float MIN_SIZE = 40;
    public static final float MAX_SIZE = 200;
    public final static float DEFAULT_TITLE_FONT_SIZE = 50;
    @SerializedName("textStr")
    private String textStr;
    @SerializedName("sessionId")
    private String sessionId;
    @SerializedName("pageId")
    private String pageId;
    @SerializedName("font")
    private String textFont = "";
    @SerializedName("androidFontSize")
    private float androidFontSize = DEFAULT_TITLE_FONT_SIZE;
    @SerializedName("textColor")
    private int textColor = Color.BLACK;
    @SerializedName("layoutRect")
    private String layoutRect = "0,0,0,0";
    /**
     * Unlike the text and sticker classes, the angle is kept as raw text with no normalization on
     * set or get, and defaults to "90".
     */
    @SerializedName("angle")
    private String angle = "90";
    @SerializedName("align")
    private String align = "left";
    @SerializedName("textStyle")
    private String textStyle = "normal";
    @SerializedName("savedPageSize")
    @Deprecated
    private int savedPageSize = 0;
    public TitleDto() {
    }

    public float getAndroidFontSize() {
        return androidFontSize;
    }

    public void setAndroidFontSize(float androidFontSize) {
        this.androidFontSize = androidFontSize;
    }

    /**
     * Copies every setting into a new title under the given ids, including the deprecated
     * savedPageSize.
     */
    public TitleDto copy(String sessionId, String pageId) {
        TitleDto newOne = new TitleDto();
        newOne.sessionId = sessionId;
        newOne.pageId = pageId;
        newOne.textFont = this.textFont;
        newOne.setAndroidFontSize(this.androidFontSize);
        newOne.textColor = this.textColor;
        newOne.textStr = this.textStr;
        newOne.layoutRect = this.layoutRect;
        newOne.angle = this.angle;
        newOne.align = this.align;
        newOne.textStyle = this.textStyle;
        newOne.savedPageSize = this.savedPageSize;
        return newOne;
    }
    /**
     * Session id, page id and savedPageSize are not compared. Text is checked trimmed first and
     * then raw, so texts that differ only by surrounding spaces still count as different; the font
     * size is compared with exact float equality.
     */
    public boolean equals_Data(TitleDto newTitleDto) {
        if (!this.getTextStr().trim().equals(newTitleDto.getTextStr().trim()))
            return false;
        if (!Objects.equals(this.getTextFont(), newTitleDto.getTextFont())) {
            return false;
        }
        if (this.androidFontSize != newTitleDto.androidFontSize) {
            return false;
        }
        if (this.textColor != newTitleDto.textColor) {
            return false;
        }
        if (!Objects.equals(this.textStr, newTitleDto.textStr)) {
            return false;
        }
        if (!Objects.equals(this.layoutRect, newTitleDto.layoutRect)) {
            return false;
        }
        if (!Objects.equals(this.angle, newTitleDto.angle)) {
            return false;
        }
        if (!Objects.equals(this.align, newTitleDto.align)) {
            return false;
        }
        if (!Objects.equals(this.textStyle, newTitleDto.textStyle)) {
            return false;
        }
        return true;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTextFont() {
        if (TextUtils.isEmpty(this.textFont))
            return "";
        else
            return this.textFont;
    }

    public void setTextFont(String textFont) {
        if (TextUtils.isEmpty(textFont))
            this.textFont = "";
        else
            this.textFont = textFont;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Null and empty read as "", which keeps the trim calls in equals_Data from failing on a
     * missing text.
     */
    public String getTextStr() {
        if (TextUtils.isEmpty(this.textStr))
            return "";
        else
            return this.textStr;
    }

    public void setTextStr(String textStr) {
        this.textStr = textStr;
    }

    public String getLayoutRect() {
        return layoutRect;
    }

    public void setLayoutRect(String layoutRect) {
        this.layoutRect = layoutRect;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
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

    public int getSavedPageSize() {
        return savedPageSize;
    }

    public void setSavedPageSize(int savedPageSize) {
        this.savedPageSize = savedPageSize;
    }

    /**
     * Opaque colors are converted by their offset from BLACK. Only colors at or above BLACK are converted.
     * Everything else becomes BLACK.
     */
    public int getnColorWeb() {
        int colorTmp = getTextColor();
        // Color.BLACK is 0xFF000000, a negative int, so an opaque color such as 0xFF336699 passes
        // 0x336699 to convertColorReverse.
        if(Color.BLACK <= colorTmp)
            colorTmp = ImageUtil.convertColorReverse((int)(colorTmp - Color.BLACK));
        else
            colorTmp = Color.BLACK;
        return colorTmp;
    }
    /**
     * An empty font name gives Typeface.DEFAULT; otherwise the named file in the font folder under
     * the app's files directory is loaded, and nothing here catches an error raised while loading.
     */
    public Typeface getTypeFace(Context context) {
        return (!TextUtils.isEmpty(this.getTextFont())) ?
                Typeface.createFromFile(context.getFilesDir().getAbsolutePath() + "/찍스디카북/font/" + this.getTextFont())
                : Typeface.DEFAULT;
    }
}
