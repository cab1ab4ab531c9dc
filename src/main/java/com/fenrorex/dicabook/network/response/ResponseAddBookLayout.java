/*
 * Gson model for an add-layout reply: a return code, a message and one page result. Each element
 * keeps its attributes under the "@attributes" key. The result carries the page type, an array of
 * background images and an array of placed images, and each image may hold a face-detection block.
 * Every value, including rects, angles and colours, arrives as a string, so callers parse numbers
 * themselves.
 */
package com.fenrorex.dicabook.network.response;

import com.google.gson.annotations.SerializedName;

public class ResponseAddBookLayout {
    public class Result {
        public class Attributes {
            public String PageType;
        }

        public class Image {
            public class FaceDetect {
                public class Attributes {
                    public String Error;
                    public String nAlarm;
                    public String nTotal;
                    public String ShowAlarm;
                }
                @SerializedName("@attributes")
                public Attributes attributes;
            }
            /**
             * Placement, crop, mask, frame line and colour-adjustment values for one image, all
             * kept as raw strings that callers must parse.
             */
            public class Attributes {
                public String FilePath;
                public String FileName;
                public String ImageRect;
                public String CropRect;
                public String ImageType;
                public String MaskIndex;
                public String MaskType;
                public String MaskRect;
                public String ImageRotateType;
                public String MaskRotateType;
                public String ClipType;
                public String Angle;
                public String Effect;
                public String lineStyle;
                public String linePadding;
                public String lineColor;
                public String lineDepth;
                public String linePos;
                public String Transparancy;
                public String LayoutRect;
                public String Brightness;
                public String ColorTemp;
                public String Saturation;
                public String Contrast;
                public String Straight;
            }
            @SerializedName("@attributes")
            public Attributes attributes;
            @SerializedName( "FaceDetect")
            public FaceDetect faceDetect;
        }
        public class BgImage {
            public class Attributes {
                public String Color;
                public String LeftImage;
                public String WrapMode;
            }
            @SerializedName("@attributes")
            public Attributes attributes;
        }
        @SerializedName("@attributes")
        public Attributes attributes;
        /**
         * Background images and placed images are arrays, so one Result covers every element on
         * the page; a missing key leaves its array null.
         */
        @SerializedName( "BgImage")
        public BgImage[] BgImage;
        @SerializedName( "Image")
        public Image[] image;
    }
    /**
     * rtncode and msg have no SerializedName, so Gson matches them by their own field names.
     */
    public String rtncode;
    public String msg;
    public Result result;
}
