/*
 * Maps a book size code string ("0" to "11") to print dimensions, an orientation letter, display
 * names, default left and right page rectangles, and slash sizes in pixels. Each lookup is an
 * if-chain or switch on the same codes, so adding a size means editing every method. getBitmapSize
 * takes its sizes from the fixed table, but for classic photobook covers it takes the first two
 * values from AppDB. getSlashSizePx turns millimetres into pixels through SizeUtil, and
 * getSlashSizeScale multiplies that result by a cover scale. A null size or type throws
 * NullPointerException, because each method calls equalsIgnoreCase on it or switches on it.
 */
package com.fenrorex.dicabook.utils;

import android.graphics.RectF;
import android.text.TextUtils;

import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.utils.size.SizeUtil;

public class BookTypeSizeUtil {
    public BookTypeSizeUtil() {}

    // returns {x, y, 810, x_w, y_w, y_h, 500, x_h}; all sizes are 0 for an unknown size code
    public float[] getBitmapSize(String size, String type, boolean isClassicCover)
    {
        float x=0f, y=0f;
        float x_w=0f, x_h=0f;
        float y_w=0f, y_h=0f;
        // Classic handling needs both conditions: type must be "photobook" (any letter case) and
        // the flag must be set. For any other type, isClassicCover has no effect.
        boolean isClassic = type.equalsIgnoreCase("photobook") && isClassicCover;

        if(size.equalsIgnoreCase("0")) // M46 가로
        {
            x = 3600; y = 1200;
            // Math.round of a float gives an int, which is stored back as a float, so every
            // derived size is a whole number. For example, 333.33334f becomes 333.0.
            x_w = Math.round(270.0f);  x_h = Math.round(333.33334f);

            // y_w is 160 for landscape and square codes and 100 for portrait codes. y_h is rounded
            // like the x sizes, so 53.333332f becomes 53.
            y_w = 160;  y_h = Math.round(53.333332f);
        }

        else if(size.equalsIgnoreCase("2")) // L57 가로
        {
            x = 4500; y = 1500;
            x_w = Math.round(270.0f);  x_h = Math.round(333.33334f);

            y_w = 160;  y_h = Math.round(53.333332f);
        }

        else if(size.equalsIgnoreCase("6")) // A4 가로
        {
            x = 7204; y = 2480;
            x_w = Math.round(278.8451f);  x_h = Math.round(344.2532f);

            y_w = 160;  y_h = Math.round(55.08051f);
        }

        else if(size.equalsIgnoreCase("9")) // B5 가로
        {
            x = 6072; y = 2268;
            x_w = Math.round(302.5494f);  x_h = Math.round(373.5178f);

            y_w = 160;  y_h = Math.round(59.762844f);
        }

        else if(size.equalsIgnoreCase("1")) // M46 세로
        {
            x = 2400; y = 1800;
            x_w = Math.round(607.5f);  x_h = Math.round(750.0f);

            y_w = 100;  y_h = Math.round(75.0f);
        }
        else if(size.equalsIgnoreCase("3")) // L57 세로
        {
            x = 3000; y = 2250;
            x_w = Math.round(607.5f);  x_h = Math.round(750.0f);

            y_w = 100;  y_h = Math.round(75.0f);
        }
        else if(size.equalsIgnoreCase("11")) // 6X8 세로
        {
            x = 3600; y = 2480;
            x_w = Math.round(558.0f);  x_h = Math.round(688.8889f);

            y_w = 100;  y_h = Math.round(68.888885f);
        }
        else if(size.equalsIgnoreCase("7")) // A4 세로
        {
            x = 4960; y = 3602;
            x_w = Math.round(588.22986f);  x_h = Math.round(726.20966f);

            y_w = 100;  y_h = Math.round(72.620964f);
        }
        else if(size.equalsIgnoreCase("10")) // B5 세로
        {
            x = 4536; y = 3036;
            x_w = Math.round(542.1429f);  x_h = Math.round(669.3122f);

            y_w = 100;  y_h = Math.round(66.93121f);
        }
        else if(size.equalsIgnoreCase("4")) // Q66 정사각형
        {
            x = 3600; y = 1800;
            x_w = Math.round(405.0f);  x_h = Math.round(500.0f);

            y_w = 160;  y_h = Math.round(80.0f);
        }
        else if(size.equalsIgnoreCase("5")) // Q88 정사각형
        {
            x = 4800; y = 2400;
            x_w = Math.round(405.0f);  x_h = Math.round(500.0f);

            y_w = 160;  y_h = Math.round(80.0f);
        }
        else if(size.equalsIgnoreCase("8")) // Q1010 정사각형
        {
            x = 6000; y = 3000;
            x_w = Math.round(405.0f);  x_h = Math.round(500.0f);

            y_w = 160;  y_h = Math.round(80.0f);
        }

        // This override runs after the table, so for a classic cover x and y come from AppDB even
        // when the size code is unknown. x_w, x_h, y_w and y_h still come from the table, or stay
        // 0 for an unknown code.
        if(isClassic) {
            float[] arr = AppDB.getInstance().getClassicCoverSize(size);
            x = arr[0];
            y = arr[1];
        }

        // Entries 2 and 6 are the same for every size code; only the other six depend on size and
        // cover type.
        return new float[]{x, y, 810.0f, x_w, y_w, y_h, 500.0f, x_h};
    }


    /**
     * Groups the codes by orientation: "H" for landscape, "V" for portrait and "R" for square.
     * "11" is portrait only. Unlike the two name methods below, an unknown code returns null
     * rather than an empty string.
     */
    public static String getBookType(String size)
    {
        if(size.equalsIgnoreCase("0") // M46 가로
                || size.equalsIgnoreCase("2") // L57 가로
                || size.equalsIgnoreCase("6") // A4 가로
                || size.equalsIgnoreCase("9") // B5 가로
                )
            return "H";
        else if(size.equalsIgnoreCase("1") // M46 세로
                || size.equalsIgnoreCase("3") // L57 세로
                || size.equalsIgnoreCase("7") // A4 세로
                || size.equalsIgnoreCase("10") // B5 세로
                || size.equalsIgnoreCase("11") // 6x8 세로
                )
            return "V";
        else if(size.equalsIgnoreCase("4") // Q66 정사각형
                || size.equalsIgnoreCase("5") // Q88 정사각형
                || size.equalsIgnoreCase("8") // Q1010 정사각형
                )
            return "R";

        else
            return null;
    }

    /**
     * A landscape code and its portrait code give the same name: "0" and "1" both return "M46",
     * and "9" and "10" both return "B5". An unknown code returns an empty string.
     */
    public static String getBookTypeName(String size)
    {
        String ret = "";
        if(size.equalsIgnoreCase("0")) // M46 가로
            ret = "M46";
        else if(size.equalsIgnoreCase("2")) // L57 가로
            ret = "L57";
        else if(size.equalsIgnoreCase("6")) // A4 가로
            ret = "A4";
        else if(size.equalsIgnoreCase("9")) // B5 가로
            ret = "B5";
        else if(size.equalsIgnoreCase("1")) // M46 세로
            ret = "M46";
        else if(size.equalsIgnoreCase("3")) // L57 세로
            ret = "L57";
        else if(size.equalsIgnoreCase("7")) // A4 세로
            ret = "A4";
        else if(size.equalsIgnoreCase("10")) // B5 세로
            ret = "B5";
        else if(size.equalsIgnoreCase("11")) // 6x8 세로
            ret = "6X8";
        else if(size.equalsIgnoreCase("4")) // Q66 정사각형
            ret = "Q66";
        else if(size.equalsIgnoreCase("5")) // Q88 정사각형
            ret = "Q88";
        else if(size.equalsIgnoreCase("8")) // Q1010 정사각형
            ret = "Q1010";

        return ret;
    }

    /**
     * Adds the orientation word to the name, so "0" gives "M46 가로형" and "1" gives "M46 세로형". An
     * unknown code returns an empty string.
     */
    public static String getBookSizeOrientationStr(String size)
    {
        String ret = "";

        if(size.equalsIgnoreCase("0")) // M46 가로
            ret = "M46 가로형";
        else if(size.equalsIgnoreCase("1")) // M46 세로
            ret = "M46 세로형";
        else if(size.equalsIgnoreCase("2")) // L57 가로
            ret = "L57 가로형";
        else if(size.equalsIgnoreCase("3")) // L57 세로
            ret = "L57 세로형";
        else if(size.equalsIgnoreCase("4")) // Q66 정사각형
            ret = "Q66 정사각형";
        else if(size.equalsIgnoreCase("5")) // Q88 정사각형
            ret = "Q88 정사각형";
        else if(size.equalsIgnoreCase("6")) // A4 가로
            ret = "A4 가로형";
        else if(size.equalsIgnoreCase("7")) // A4 세로
            ret = "A4 세로형";
        else if(size.equalsIgnoreCase("8")) // Q1010 정사각형
            ret = "Q1010 정사각형";
        else if(size.equalsIgnoreCase("9")) // B5 가로
            ret = "B5 가로형";
        else if(size.equalsIgnoreCase("10")) // B5 세로
            ret = "B5 세로형";
        else if(size.equalsIgnoreCase("11")) // 6x8 세로
            ret = "6X8 세로형";

        return ret;
    }

    /**
     * Returns a new Rect2 on every call. Within each code the left and right rectangles have the
     * same size. For "0" each is 1440 by 960 (1631 - 191 by 1080 - 120), and the right one starts
     * at x = 1968.
     */
    public Rect2 getDefault_LayoutRect(String ratio) {
        Rect2 rect2 = new Rect2();
        switch (ratio) {
            // default falls through to the "0" rects, so an unknown code gets the M46 landscape
            // layout instead of null. A null ratio throws in the switch.
            default:
            case "0"://M46 가로
                rect2.layRect_L = new RectF(191, 120, 1631, 1080);
                rect2.layRect_R = new RectF(1968, 120, 3408, 1080);
                break;
            case "9"://B5 가로
                rect2.layRect_L = new RectF(323, 227, 2752, 2041);
                rect2.layRect_R = new RectF(3320, 227, 5749, 2041);
                break;
            case "2"://L57 가로
                rect2.layRect_L = new RectF(239, 150, 2039, 1350);
                rect2.layRect_R = new RectF(2460, 150, 4260, 1350);
                break;
            case "6"://A4 가로
                rect2.layRect_L = new RectF(383, 248, 3265, 2232);
                rect2.layRect_R = new RectF(3961, 248, 6843, 2232);
                break;

            case "1"://M46 세로
                rect2.layRect_L = new RectF(138, 180, 1098, 1620);
                rect2.layRect_R = new RectF(1302, 180, 2262, 1620);
                break;
            case "3"://L57 세로
                rect2.layRect_L = new RectF(160, 225, 1360, 2025);
                rect2.layRect_R = new RectF(1640, 225, 2840, 2025);
                break;
            case "7"://A4 세로
                rect2.layRect_L = new RectF(264, 360, 2248, 3242);
                rect2.layRect_R = new RectF(2712, 360, 4696, 3242);
                break;
            case "10"://B5 세로
                rect2.layRect_L = new RectF(241, 303, 2055, 2732);
                rect2.layRect_R = new RectF(2480, 303, 4294, 2732);
                break;
            case "11"://6X8 세로
                rect2.layRect_L = new RectF(191, 240, 1631, 2240);
                rect2.layRect_R = new RectF(1969, 240, 3409, 2240);
                break;

            case "4"://Q66 정사각형
                rect2.layRect_L = new RectF(191, 180, 1631, 1620);
                rect2.layRect_R = new RectF(1969, 180, 3409, 1620);
                break;
            case "5"://Q88 정사각형
                rect2.layRect_L = new RectF(255, 240, 2175, 2160);
                rect2.layRect_R = new RectF(2625, 240, 4545, 2160);
                break;
            case "8"://Q1010 정사각형
                rect2.layRect_L = new RectF(319, 300, 2719, 2700);
                rect2.layRect_R = new RectF(3281, 300, 5681, 2700);
                break;
        }

        return rect2;
    }

    /**
     * Rect2 is a non-static inner class, so it can only be created through a BookTypeSizeUtil
     * instance, as getDefault_LayoutRect does.
     */
    public class Rect2 {
        public RectF layRect_L, layRect_R;
    }

    /**
     * Each pixel size is multiplied by coverScale and then truncated toward zero by the int cast.
     * For example, 47.2 scaled by 0.5 gives 23.6, which becomes 23.
     */
    public static int[] getSlashSizeScale(String ratio, boolean isClassic, float coverScale)
    {
        float[] pxWH = getSlashSizePx(ratio, isClassic);

        return new int[]{(int) (pxWH[0] * coverScale), (int) (pxWH[1] * coverScale)};
    }

    public static float[] getSlashSizePx(String ratio, boolean isClassic) {
        // A null or empty ratio returns {0, 0} at once, so no parsing or lookup is attempted.
        if (TextUtils.isEmpty(ratio))
            return new float[]{0, 0};

        float[] ret = new float[2];
        try {
            // A numeric ratio is passed to PhotoBookUtils.getCoverAppData to get the cover type
            // name. A failure there also lands in the catch block below, not just a failed parse.
            String appData = PhotoBookUtils.getCoverAppData(Integer.parseInt(ratio));
            if ("photobook".equalsIgnoreCase(appData))
            {
                // Only a classic photobook cover gets the 6.6 by 5.6 mm size, truncated to whole
                // pixels. Every other case uses 4 by 4 mm.
                if (isClassic) {
                    ret[0] = (int) SizeUtil.convertMMToPixel(6.6f);
                    ret[1] = (int) SizeUtil.convertMMToPixel(5.6f);
                } else {
                    ret[0] = SizeUtil.convertMMToPixel(4f);
                    ret[1] = SizeUtil.convertMMToPixel(4f);
                }
            }
            else {
                ret[0] = SizeUtil.convertMMToPixel(4f);
                ret[1] = SizeUtil.convertMMToPixel(4f);
            }
        } catch (Exception e) {
            // ratio is not a number: treat it as the cover type name itself
            if (ratio.equalsIgnoreCase("photobook")) {
                if (isClassic) {
                    ret[0] = (int) SizeUtil.convertMMToPixel(6.6f);
                    ret[1] = (int) SizeUtil.convertMMToPixel(5.6f);
                } else {
                    ret[0] = SizeUtil.convertMMToPixel(4f);
                    ret[1] = SizeUtil.convertMMToPixel(4f);
                }
            }
            else {
                ret[0] = (int) SizeUtil.convertMMToPixel(4f);
                ret[1] = (int) SizeUtil.convertMMToPixel(4f);
            }
        }
        return ret;
    }
}
