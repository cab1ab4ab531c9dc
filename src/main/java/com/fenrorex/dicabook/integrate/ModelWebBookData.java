/*
 * Gson model of a web book: top-level book fields, two canvas sizes and an array of pages. Each
 * page holds background, image, clip art, text and title entries. Every leaf value is a String, so
 * numbers and flags must be parsed by the caller. Keys named by @SerializedName override field
 * names, and the rest match the exact, case-sensitive field name. A key missing from the JSON
 * leaves its field null, whole arrays included.
 */
package com.fenrorex.dicabook.integrate;

import com.google.gson.annotations.SerializedName;

public class ModelWebBookData {

    /**
     * These have no annotation, so the JSON keys must be exactly BookType, CoverID and KindID.
     */
    public String BookType;
    public String CoverID;
    public String KindID;

    /**
     * Read from the singular key "Page"; this is null, not empty, when the key is absent.
     */
    @SerializedName("Page")
    public Page[] pages;

    /**
     * The two canvas sizes have the same shape and are read from "CanvasRes2" and "CanvasRes".
     */
    @SerializedName("CanvasRes2")
    public CanvasRes2 canvasRes2;

    @SerializedName("CanvasRes")
    public CanvasRes canvasRes;

    /**
     * Must be a JSON string value; Gson does not turn a nested object into a String field.
     */
    public String WebUserInfo;

    public class CanvasRes {
        public String w;
        public String h;
    }

    public class CanvasRes2 {
        public String w;
        public String h;
    }
    public class Page {
        @SerializedName("@attributes")
        public Attributes attributes;
        
        @SerializedName("BgImage")
        public BgImage[] bgImages;
        
        @SerializedName("Image")
        public Image[] images;
        
        @SerializedName("ClipArt")
        public ClipArt[] clipArts;
        
        @SerializedName("Text")
        public Text[] texts;
        
        @SerializedName("Title")
        public Title[] titles;

        public class Attributes {
            public String PageType;
        }

        public class BgImage {
            @SerializedName("@attributes")
            public Attributes attributes;
            public class Attributes {
                public String WrapMode;
                public String Color;
                public String FileName;
                public String LeftImage;
            }
        }

        public class Image {
            @SerializedName("@attributes")
            public Attributes attributes;
            @SerializedName("faceDetect")
            public FaceDetect_ faceDetect;

            /**
             * Holds the image's source (file name, path, URL, ResW and ResH) and its edit state
             * (crop, mask, colour adjustments, line settings, zIndex) as one flat set of strings.
             */
            public class Attributes {
                public String Effect;
                public String MaskIndex;
                public String Contrast;
                public String Straight;
                public String ColorTemp;
                public String Saturation;
                public String Brightness;
                public String mask_img_flip_vert;
                public String mask_img_flip_horz;
                public String MaskRect;
                public String MaskRotateType;
                public String FileName;
                public String ImageRotateType;
                public String FilePath;

                public String ResW;
                public String ResH;
                public String FileURL;
                public String ImageRect;
                public String Angle;
                public String CropRect;
                public String LayoutRect;
                public String ImageType;
                public String lineStyle;
                public String zIndex;
                public String ClipType;
                public String lineDepth;
                public String WbiId;
                public String lineColor;
                public String linePadding;
                public String linePos;
                public String Transparancy;
            }
            public class FaceDetect_ {
                @SerializedName("FaceDetect")
                public FaceDetect faceDetect;
                public class FaceDetect {
                    @SerializedName("@attributes")
                    public Attributes attributes;
                    public class Attributes {
                        public String nAlarm;
                        public String Error;
                        public String nTotal;
                        public String ShowAlarm;
                    }
                }
            }
        }

        /**
         * Clip art carries only placement fields and a file name, with no colour or effect
         * settings.
         */
        public class ClipArt {
            @SerializedName("@attributes")
            public Attributes attributes;
            public class Attributes {
                public String ImageType;
                public String FileName;
                public String zIndex;
                public String CropRect;
                public String ImageRect;
                public String Angle;
                public String LayoutRect;
                public String ImageRotateType;
                public String ClipType;
            }
        }

        public class Title {
            @SerializedName("@attributes")
            public Text.Attributes attributes;
            public class Attributes {
                public String Italic;
                public String Alignment;
                public String LayoutRect;
                public String Bold;
                public String iOS_Text;
                public String Text;
                public String FontSize;
                public String Color;
                public String originText;
            }
        }

        /**
         * Text attributes carry the text both as Text and as iOS_Text, plus LayoutRect and the
         * dataX, dataY, dataW and dataH values.
         */
        public class Text {
            @SerializedName("@attributes")
            public Attributes attributes;
            public class Attributes {
                public String dataY;
                public String Bold;
                public String Italic;
                public String Alignment;
                public String dataH;
                public String LayoutRect;
                public String FontName;
                public String iOS_Text;
                public String Text;
                public String FontSize;
                public String Color;
                public String dataW;
                public String zIndex;
                public String WebScale;
                public String dataX;
                public String originText;
                public String Angle;
            }
        }
    }
}
