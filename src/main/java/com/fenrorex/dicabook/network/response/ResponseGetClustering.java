/*
 * Models a clustering reply as nested Gson-mapped classes. It holds a list of pages, each with
 * background images, images with their attribute maps and face-detection results, plus a cover id,
 * theme URLs, a default font, a book type and alert messages. Keys come from the @SerializedName
 * values, and where a class also has a JSONObject constructor it reads the same keys by hand. In
 * DefaultFont the constructor pulls the "@attributes" child object first and passes it to
 * Attributes, so the font data sits one level below the object handed in.
 */
package com.fenrorex.dicabook.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetClustering {
    /**
     * Filled from the JSON array under "Page"; each element maps to one Page.
     */
    @SerializedName("Page")
    public ArrayList<Page> pageArrayList;
    public static class Page {
        @SerializedName("@attributes")
        public Attributes attributes;
        public class Attributes {
            public String PageType;
        }

        @SerializedName("BgImage")
        public ArrayList<BgImage> bgImageLists;
        public class BgImage {
            @SerializedName("@attributes")
            public ResponseAddBookLayout.Result.BgImage.Attributes attributes;

            public BgImage(JSONObject object) throws JSONException {

            }
        }

        @SerializedName("Image")
        public ArrayList<Image> imageAPILists;
        public class Image {
            @SerializedName("@attributes")
            public Attributes attributes;

            public class Attributes {
                @SerializedName("page")
                public final String page;
                @SerializedName("ImageType")
                public final String ImageType;
                @SerializedName("ClipType")
                public final String clipType;
                /**
                 * filePath, fileName and ImageRect are not final, so they can be reassigned after
                 * construction; the other attributes stay fixed once the constructor has run.
                 */
                @SerializedName("FilePath")
                public String filePath;
                @SerializedName("FileName")
                public String fileName;
                @SerializedName("Angle")
                public final String Angle;
                @SerializedName("ImageRect")
                public String ImageRect;
                @SerializedName("CropRect")
                public final String CropRect;
                @SerializedName("ImageRotateType")
                public final String ImageRotateType;
                @SerializedName("Effect")
                public final String Effect;
                /**
                 * Under Gson's default naming, the unannotated fields from here to MaskRotateType,
                 * and LayoutRect, map to keys equal to their field names, which are also the keys
                 * the JSONObject constructor reads.
                 */
                public final String Contrast;
                public final String Transparancy;
                public final String Brightness;
                public final String Saturation;
                public final String ColorTemp;
                public final String Straight;
                public final String MaskIndex;
                public final String MaskType;
                public final String MaskRect;
                public final String MaskRotateType;
                /**
                 * The line keys are lowercase in the JSON, and the constructor reads them in the
                 * same lowercase form.
                 */
                @SerializedName("lineStyle")
                public final String LineStyle;
                @SerializedName("linePos")
                public final String LinePos;
                @SerializedName("lineColor")
                public final String LineColor;
                @SerializedName("lineDepth")
                public final String LineDepth;
                @SerializedName("linePadding")
                public final String LinePadding;
                public final String LayoutRect;

                /**
                 * Every one of the 26 keys is read with getString, which throws JSONException when
                 * a key is absent, so one missing attribute aborts the whole object rather than
                 * leaving that field null.
                 */
                public Attributes(JSONObject object) throws JSONException {
                    page = object.getString("page");
                    ImageType = object.getString("ImageType");
                    clipType = object.getString("ClipType");
                    filePath = object.getString("FilePath");
                    fileName = object.getString("FileName");
                    Angle = object.getString("Angle");
                    ImageRect = object.getString("ImageRect");
                    CropRect = object.getString("CropRect");
                    ImageRotateType = object.getString("ImageRotateType");
                    Effect = object.getString("Effect");
                    Contrast = object.getString("Contrast");
                    Transparancy = object.getString("Transparancy");
                    Brightness = object.getString("Brightness");
                    Saturation = object.getString("Saturation");
                    ColorTemp = object.getString("ColorTemp");
                    Straight = object.getString("Straight");
                    MaskIndex = object.getString("MaskIndex");
                    MaskType = object.getString("MaskType");
                    MaskRect = object.getString("MaskRect");
                    MaskRotateType = object.getString("MaskRotateType");
                    LineStyle = object.getString("lineStyle");
                    LinePos = object.getString("linePos");
                    LineColor = object.getString("lineColor");
                    LineDepth = object.getString("lineDepth");
                    LinePadding = object.getString("linePadding");
                    LayoutRect = object.getString("LayoutRect");
                }
            }

            @SerializedName("FaceDetect")
            public FaceDetect FaceDetect;
            public class FaceDetect {
                @SerializedName("@attributes")
                public Attributes attributes;

                public class Attributes {
                    /**
                     * Counts and flags arrive as strings; callers must parse them themselves.
                     */
                    @SerializedName("nAlarm")
                    public String nAlarm;
                    @SerializedName("nTotal")
                    public String nTotal;
                    @SerializedName("Error")
                    public String Error;
                    @SerializedName("ShowAlarm")
                    public String ShowAlarm;
                }
                public FaceDetect(JSONObject object) {
                }

            }
        }

        public String leftCaption;
        public String rightCaption;
    }

    @SerializedName("CoverId")
    public CoverId coverIdArr;
    class CoverId {

    }

    /**
     * Unlike CoverId, ThemeURL is mapped as an array, so the JSON value must be a list.
     */
    @SerializedName("ThemeURL")
    public ThemeURL[] ThemeURL;
    class ThemeURL {

    }

    @SerializedName("DefaultFont")
    public DefaultFont defaultFont;
    public class DefaultFont {
        @SerializedName("@attributes")
        public Attributes attributes;

        public DefaultFont(JSONObject object) throws JSONException {
            JSONObject jsonObject = object.getJSONObject("@attributes");
            attributes = new Attributes(jsonObject);
        }

        public class Attributes {
            @SerializedName("FaceName")
            public String faceName;
            @SerializedName("FontSize")
            public String fontSize;
            @SerializedName("FontColor")
            public String fontColor;
            /**
             * FaceName, FontSize and FontColor are all required; size and colour stay strings
             * exactly as sent.
             */
            public Attributes(JSONObject object) throws JSONException {

                faceName = object.getString("FaceName");
                fontSize = object.getString("FontSize");
                fontColor = object.getString("FontColor");
            }
        }
    }

    @SerializedName("BookType")
    public String bookType;
    /**
     * Each alert carries its own page marker, start message, toast text and a list of buttons
     * identified only by name.
     */
    @SerializedName("AlertMsg")
    public ArrayList<AlertMsg> alertMsgList;
    public class AlertMsg {
        @SerializedName("StdPage")
        public String stdPage;
        @SerializedName("StartMsg")
        public String startMsg;
        @SerializedName("Button")
        public ArrayList<Button> btnLists;
        public class Button {
            @SerializedName("Name")
            public String name;
        }

        @SerializedName("ToastMsg")
        public String toastMsg;

    }
}
