/*
 * Holds the background of a two-sided page: a color, an image path and a wrap mode for each of the
 * left and right halves, serialized under the shown JSON keys. copyWebBook fills both sides from
 * web book image entries and builds image paths under the app files directory. copy clones all six
 * side values under a new book and page id. The path and file-name getters rework the stored name
 * into an s_-prefixed form, and the ColorWeb getters pass opaque colors through
 * ImageUtil.convertColorReverse.
 */
package com.fenrorex.dicabook.data.edit;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.SerializedName;
import com.fenrorex.dicabook.integrate.ModelWebBookData;
import com.fenrorex.dicabook.utils.ImageUtil;

import java.io.Serializable;

public class BackgroundDto implements Serializable {
    @SerializedName("sessionId")
    private String sessionId; //책id
    @SerializedName("pageId")
    private String pageId;

    @SerializedName("leftColor")
    private int leftColor = Color.WHITE;
    @SerializedName("leftInnerFilePath")
    private String leftInnerFilePath = null;

    @SerializedName("leftWrapMode")
    private int leftWrapMode = 0;


    @SerializedName("rightColor")
    private int rightColor = Color.WHITE;
    @SerializedName("rightInnerFilePath")
    private String rightInnerFilePath = null;

    @SerializedName("rightWrapMode")
    private int rightWrapMode = 0;

    public BackgroundDto() {

    }

    /**
     * Returns the text after the last slash. split drops trailing empty strings, so "a/b/" gives
     * "b"; "/" alone splits to an empty array and yields null; a path without a slash is returned
     * whole.
     */
    public String getRightName() {
        if (rightInnerFilePath != null) {
            String[] array = rightInnerFilePath.split("/");
            if (array.length > 0) return array[array.length - 1];
        }
        return null;
    }

    public String getLeftName() {
        if (leftInnerFilePath != null) {
            String[] array = leftInnerFilePath.split("/");
            if (array.length > 0) return array[array.length - 1];
        }
        return null;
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

    public int getLeftColor() {
        return leftColor;
    }

    public void setLeftColor(int leftColor) {
        this.leftColor = leftColor;
    }

    public int getLeftWrapMode() {
        return leftWrapMode;
    }

    public void setLeftWrapMode(int leftWrapMode) {
        this.leftWrapMode = leftWrapMode;
    }

    public int getRightColor() {
        return rightColor;
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
    }

    public int getRightWrapMode() {
        return rightWrapMode;
    }

    public void setRightWrapMode(int rightWrapMode) {
        this.rightWrapMode = rightWrapMode;
    }

    /**
     * Each entry whose LeftImage is "1" goes to the left side and any other value to the right, so
     * a later entry for the same side overwrites an earlier one. Color must be a decimal integer
     * string, or parseInt throws out of this method. An empty WrapMode keeps the side's current
     * mode.
     */
    public void copyWebBook(Activity activity, String bookId, String pageId, ModelWebBookData.Page.BgImage[] bgImagesArray) {

        this.sessionId = bookId;
        setPageId(pageId);

        for (int i = 0; i < bgImagesArray.length; i++) {
            ModelWebBookData.Page.BgImage mLeftDataField = bgImagesArray[i];
            ModelWebBookData.Page.BgImage.Attributes mLeftDataFieldAttr = mLeftDataField.attributes;

            if (mLeftDataFieldAttr.LeftImage.equals("1")) {
                setLeftColor(Integer.parseInt(mLeftDataFieldAttr.Color));
                setsLeftFilePathWeb(activity, mLeftDataFieldAttr.FileName);
                if (!TextUtils.isEmpty(mLeftDataFieldAttr.WrapMode)) {
                    setLeftWrapMode(Integer.parseInt(mLeftDataFieldAttr.WrapMode));
                }
            } else {
                setRightColor(Integer.parseInt(mLeftDataFieldAttr.Color));
                setsRightInnerFilePath(activity, mLeftDataFieldAttr.FileName);
                if (!TextUtils.isEmpty(mLeftDataFieldAttr.WrapMode)) {
                    setRightWrapMode(Integer.parseInt(mLeftDataFieldAttr.WrapMode));
                }
            }
        }
    }

    /**
     * The result carries the given ids with this instance's colors, paths and wrap modes.
     */
    public BackgroundDto copy(String saveBookId, String pageId) {
        BackgroundDto newBg = new BackgroundDto();
        newBg.sessionId = saveBookId;
        newBg.pageId = pageId;
        newBg.leftColor = (leftColor);
        newBg.leftInnerFilePath = (leftInnerFilePath);
        newBg.leftWrapMode = (leftWrapMode);
        newBg.rightColor = (rightColor);
        newBg.rightInnerFilePath = (rightInnerFilePath);
        newBg.rightWrapMode = (rightWrapMode);

        return newBg;
    }

    public String getLeftInnerFilePath() {
        return leftInnerFilePath;
    }

    /**
     * The path is the files directory, a fixed folder, /background/ and str. An empty or null str
     * leaves the previous left path untouched, unlike setsRightInnerFilePath.
     */
    public void setsLeftFilePathWeb(Activity activity, String str) {
        if (!TextUtils.isEmpty(str)) {
            String innerPath = activity.getFilesDir().getAbsolutePath();
            this.leftInnerFilePath = innerPath + "/샘플포토북" + "/background/" + str;
        }
    }

    public void setLeftInnerFilePath(String leftInnerFilePath) {
        this.leftInnerFilePath = leftInnerFilePath;
    }

    /**
     * The stored name is placed under filesPath/bgimage/, with s_ added unless it already starts
     * with it: .../background/bg1.png with filesPath /f gives /f/bgimage/s_bg1.png. A name shorter
     * than two characters makes substring throw; the exception is recorded and "" returned.
     */
    public String getLeftFilePath(String filesPath) {
        if (!TextUtils.isEmpty(leftInnerFilePath)) {
            try {
                int index = leftInnerFilePath.lastIndexOf("/"); // /로 끝나면 에러 나네!
                String localFileName = leftInnerFilePath.substring(index + 1);
                if (!leftInnerFilePath.substring(index + 1, index + 3).contains("s_")) {
                    localFileName = "s_" + localFileName;
                }
                return filesPath + "/bgimage/" + localFileName;
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return "";
            }
        }
        return "";
    }

    /**
     * An empty or null str sets the right path to "", which getRightFilePath then maps to "".
     */
    public void setsRightInnerFilePath(Activity activity, String str) {
        if (!TextUtils.isEmpty(str)) {
            String innerPath = activity.getFilesDir().getAbsolutePath();
            this.rightInnerFilePath = innerPath + "/샘플포토북" + "/background/" + str;
        } else {
            this.rightInnerFilePath = "";
        }
    }

    public String getRightInnerFilePath() {
        return rightInnerFilePath;
    }

    public void setRightInnerFilePath(String rightInnerFilePath) {
        this.rightInnerFilePath = rightInnerFilePath;
    }

    /**
     * Same mapping as getLeftFilePath on the right path; a thrown exception falls through to the
     * final return of "".
     */
    public String getRightFilePath(String filesPath) {
        String rightInnerFilePath = this.rightInnerFilePath;
        if (!TextUtils.isEmpty(rightInnerFilePath)) {
            try {

                int index = rightInnerFilePath.lastIndexOf("/"); // /로 끝나면 에러 나네!
                String localFileName = rightInnerFilePath.substring(index + 1);
                if (!rightInnerFilePath.substring(index + 1, index + 3).contains("s_")) {
                    localFileName = "s_" + localFileName;
                }
                return filesPath + "/bgimage/" + localFileName;

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return "";
    }

    /**
     * Strips slashes and backslashes from the last segment, adds s_ unless present and prefixes a
     * backslash: .../bg1.png gives \s_bg1.png, and no name gives "". Returns the same as
     * getRightFileNameWeb.
     */
    public String getRightFileName() {
        String fileName = getRightName();
        String path = "";
        if (!TextUtils.isEmpty(fileName)) {
            fileName = fileName.replace("/", "");
            fileName = fileName.replace("\\", "");
            if (!fileName.startsWith("s_")) fileName = "s_".concat(fileName);
            path = "\\".concat(fileName);
        }
        return path;
    }

    /**
     * Color.BLACK is 0xFF000000, so subtracting it strips the alpha byte of an opaque color:
     * white, -1, becomes 0xFFFFFF before conversion. Colors with alpha 0x80 to 0xFE compare below
     * Color.BLACK and are returned as stored.
     */
    public int getRightColorWeb() {
        int color = getRightColor();
        if (color >= Color.BLACK) {
            return ImageUtil.convertColorReverse(color - Color.BLACK);
        } else {
            return color;
        }
    }

    public int getLeftColorWeb() {
        int color = getLeftColor();
        if (color >= Color.BLACK) {
            return ImageUtil.convertColorReverse(color - Color.BLACK);
        } else {
            return color;
        }
    }

    /**
     * Left-side form of getRightFileName: bg1.png becomes \s_bg1.png.
     */
    public String getLeftFileNameWeb() {
        String fileName = getLeftName();
        String path = "";
        if (!TextUtils.isEmpty(fileName)) {
            fileName = fileName.replace("/", "");
            fileName = fileName.replace("\\", "");
            if (!fileName.startsWith("s_")) fileName = "s_".concat(fileName);
            path = "\\".concat(fileName);
        }
        return path;
    }

    public String getRightFileNameWeb() {
        String fileName = getRightName();
        String path = "";
        if (!TextUtils.isEmpty(fileName)) {
            fileName = fileName.replace("/", "");
            fileName = fileName.replace("\\", "");
            if (!fileName.startsWith("s_")) fileName = "s_".concat(fileName);
            path = "\\".concat(fileName);
        }
        return path;
    }
}
