/*
 * Holds cover and spine guide data parsed by Gson and turns it into layout numbers. A cover entry
 * is found by matching its size string, its BackboneID then selects a spine entry, and hardcover
 * blocks add page-count tiers. The getters split comma-separated strings into floats, convert Top
 * and Bottom from millimetres to pixels through SizeUtil, and compute spine widths with one
 * formula per book type. Every getter dereferences GuideData.Cover.Info without checks, so
 * GuideData must be populated before any call. Tier lookups sort the page list in place.
 */
package com.fenrorex.dicabook.network.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenrorex.dicabook.utils.size.SizeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ResponseBookTitleInfo {
    public static class CoverData {
        @SerializedName("Info")
        public CoverInfoData[] Info;
    }
    public static class CoverInfoData {
        /**
         * The JSON key BookType fills bookSize, and every lookup below compares it with the
         * caller's size string, so it must be non-null.
         */
        @SerializedName("BookType")
        public String bookSize;
        @SerializedName("text")
        public String text;
        @SerializedName("page_max")
        public String page_max;
        @SerializedName("BackboneID")
        public String BackboneID;
        @SerializedName("Dimension")
        public String Dimension;
        @SerializedName("AdjustMin")
        public String AdjustMin;
        @SerializedName("AdjustMax")
        public String AdjustMax;
        @SerializedName("Top")
        public String Top;
        @SerializedName("Bottom")
        public String Bottom;

        /**
         * Stays null when the entry has no hardcover block; the classic-photo and photobook paths
         * skip such entries or return zero.
         */
        @SerializedName("hardcover")
        public HardCoverData hardCoverData = null;
    }
    public static class HardCoverData {
        @SerializedName("Dimension")
        public String Dimension;
        @SerializedName("Top")
        public String Top;
        @SerializedName("Bottom")
        public String Bottom;
        @SerializedName("PrintSize")
        public String PrintSize;
        @SerializedName("GuideLine")
        public String GuideLine;

        @SerializedName("Size")
        public String Size;
        /**
         * Page-count tiers for this hard cover. Selection picks the first tier whose cnt reaches
         * the page count, so cnt acts as each tier's upper bound.
         */
        @SerializedName("page")
        public ArrayList<HardCoverDataPage> pageLists;

        /**
         * Sorts pageLists in place by ascending numeric cnt and returns that same list, so the
         * field stays reordered afterwards. A null list is returned as null. Tiers whose cnt is
         * empty or not numeric count as 0 and sort first.
         */
        public ArrayList<HardCoverDataPage> getPage_sortedCnt() {
            if (pageLists != null) {
                Collections.sort(pageLists, new Comparator<HardCoverDataPage>() {
                    @Override
                    public int compare(HardCoverDataPage o1, HardCoverDataPage o2) {
                        return o1.getCnt() - o2.getCnt();
                    }
                });
            }
            return pageLists;
        }

        public static class HardCoverDataPage implements Comparable<HardCoverDataPage> {
            @SerializedName("size")
            public String size;
            @SerializedName("cnt")
            public String cnt;
            @SerializedName("seneka")
            public String seneka;
            @SerializedName("color")
            public String color;

            /**
             * Reads cnt as an int and returns 0 for null, empty or unparseable text, so a bad tier
             * never throws here. For example, "40" gives 40 and "4O" gives 0.
             */
            public int getCnt() {
                if (TextUtils.isEmpty(cnt)) {
                    return 0;
                }
                int cnt_int = 0;
                try {
                    cnt_int = Integer.parseInt(cnt);
                } catch (Exception e) { }
                return cnt_int;
            }

            /**
             * Orders tiers by the same numeric cnt as the comparator in getPage_sortedCnt.
             */
            @Override
            public int compareTo(HardCoverDataPage o) {
                int this_page = getCnt();
                int anotherpage = o.getCnt();
                return this_page - anotherpage;
            }
        }
    }

    public static class BackboneData {
        @SerializedName("Info")
        public BackboneInfo[] Info;
    }
    public static class BackboneInfo {
        @SerializedName("id")
        public String id;
        @SerializedName("Space")
        public String Space;
        @SerializedName("color")
        public String color;
        @SerializedName("Avr")
        public String Avr;
        @SerializedName("Adjust")
        public String Adjust;
    }

    /**
     * Root of the guide payload: spine entries sit under Backbone and size entries under Cover,
     * linked through CoverInfoData.BackboneID.
     */
    public static class GuideDataClass {
        @SerializedName("Backbone")
        public BackboneData Backbone;
        @SerializedName("Cover")
        public CoverData Cover;

    }
    @SerializedName("GuideData")
    public GuideDataClass GuideData;

    /**
     * Returns the hardcover Size of the first entry whose size matches, as {width, height} parsed
     * from a "w,h" string. Returns {0,0} when no entry matches, when the match has no hardcover
     * block, or when its Size is null. Later entries of the same size are never consulted.
     */
    public float[] getClassicCoverSize(String sizeString) {
        float[] floatReturn = {0,0};
        CoverData covers = GuideData.Cover;
        HardCoverData hardCoverData = null;
        for (int i = 0; i < covers.Info.length; i++) {
            CoverInfoData infoData = covers.Info[i];
            if (infoData.bookSize.equals(sizeString)) {
                hardCoverData = infoData.hardCoverData;
                break;
            }
        }
        if (hardCoverData == null) return floatReturn;

        String dimension = hardCoverData.Size;
        if (dimension == null) return floatReturn;
        String[] xy = dimension.split(",");
        floatReturn[0] = Float.parseFloat(xy[0]);
        floatReturn[1] = Float.parseFloat(xy[1]);

        return floatReturn;
    }

    /**
     * Builds a 13-slot array for a hardcover classic photo book. Slots 0-3 hold front x, front y,
     * back x and back y from Dimension; 4-5 top and bottom in pixels; 6-8 the tier colour as RGB;
     * 9 page_max; 10-11 Size width and height; 12 the tier's seneka value. An early return leaves
     * every slot not yet filled at 0.
     */
    public float[] getGuideLine_ClassicPhoto(String sizeString, int pageCount) {
        BackboneData backboneData = GuideData.Backbone;
        CoverData covers = GuideData.Cover;

        // 인자 : size, page
        CoverInfoData correctCoverInfo = null;
        BackboneInfo correctBackboneInfo = null;
        // Takes the first entry of the requested size that has a hardcover block; same-size
        // entries without one are passed over.
        for (int i = 0; i < covers.Info.length; i++) {
            CoverInfoData infoData = covers.Info[i];
            if (infoData.bookSize.equals(sizeString)) {
                String backboneId = infoData.BackboneID;
                for (int j = 0; j < backboneData.Info.length; j++) {
                    correctBackboneInfo = backboneData.Info[j];
                    if (correctBackboneInfo.id.equals(backboneId)) {
                        break;
                    }
                }
                // 하드커버 정보가 없으면 다음 항목을 찾는다
                if (infoData.hardCoverData != null) {
                    correctCoverInfo = infoData;
                    break;
                }
            }
        }

        float[] returnFloat = new float[13];
        if (correctCoverInfo == null) return returnFloat;
        HardCoverData hardCoverData = correctCoverInfo.hardCoverData;
        if (hardCoverData == null) return returnFloat;

        // Top and Bottom are millimetres converted to pixels. Dimension must hold at least four
        // comma-separated numbers, or the indexing below throws.
        float top = SizeUtil.convertMMToPixel(Float.parseFloat(hardCoverData.Top));
        float bot = SizeUtil.convertMMToPixel(Float.parseFloat(hardCoverData.Bottom));
        String dimension = hardCoverData.Dimension; // Front:x,y/Back:x,y
        String[] frontbackXYs = dimension.split(",");
        float frontx = Float.parseFloat(frontbackXYs[0]);
        float fronty = Float.parseFloat(frontbackXYs[1]);
        float backx = Float.parseFloat(frontbackXYs[2]);
        float backy = Float.parseFloat(frontbackXYs[3]);

        returnFloat[0] = frontx;
        returnFloat[1] = fronty;
        returnFloat[2] = backx;
        returnFloat[3] = backy;
        returnFloat[4] = top;
        returnFloat[5] = bot;
        returnFloat[9] = Float.parseFloat(correctCoverInfo.page_max);

        // Tiers come back sorted ascending by cnt, and the selection loop relies on that order.
        // With no tiers the method returns after slot 9 is set, leaving colour, Size and seneka at
        // 0.
        ArrayList<HardCoverData.HardCoverDataPage> datasList = hardCoverData.getPage_sortedCnt();
        if (datasList == null || datasList.isEmpty()) return returnFloat;

        HardCoverData.HardCoverDataPage hardCoverDataPage = null;
        // Picks the first tier whose cnt is at least pageCount; if none qualifies, the loop ends
        // on the last and largest tier. For example, with tiers 20, 40 and 60, a pageCount of 30
        // selects the 40 tier and a pageCount of 70 selects the 60 tier. A non-numeric cnt throws
        // here, because Integer.parseInt is called directly rather than through getCnt.
        for (int i = 0; i < datasList.size(); i++) {
            hardCoverDataPage = datasList.get(i);
            if (!TextUtils.isEmpty(hardCoverDataPage.cnt)) {
                if (Integer.parseInt(hardCoverDataPage.cnt) >= pageCount) {
                    break;
                }
            }
        }
        if (hardCoverDataPage == null) {
            hardCoverDataPage = datasList.get(datasList.size()-1);
        }
        float zus = Float.parseFloat(hardCoverDataPage.seneka);
        String pagecolor = hardCoverDataPage.color; // R, G, B
        // color is an "R,G,B" string, and each part goes into slots 6-8 as a float.
        String[] rgb = pagecolor.split(",");
        float r = Float.parseFloat(rgb[0]);
        float g = Float.parseFloat(rgb[1]);
        float b = Float.parseFloat(rgb[2]);

        returnFloat[6] = r;
        returnFloat[7] = g;
        returnFloat[8] = b;

        String size = hardCoverData.Size;
        String[] sizex = size.split(",");
        float sizexx = Float.parseFloat(sizex[0]);
        float sizexy = Float.parseFloat(sizex[1]);
        returnFloat[10] = sizexx;
        returnFloat[11] = sizexy;
        returnFloat[12] = zus;
        return returnFloat;
    }

    /**
     * Returns nine floats for a soft cover. Slots 0-3 hold front and back x,y from Dimension, 4-5
     * top and bottom converted to pixels, and 6-8 the spine colour from the linked backbone. The
     * outer loop does not stop at a match, so the last entry of that size supplies the cover
     * values. Slots stay 0 when no cover or backbone is found.
     */
    public float[] getGuideLine(String sizeString) {
        BackboneData backboneData = GuideData.Backbone;
        CoverData covers = GuideData.Cover;

        // 인자 : size
        CoverInfoData correctCoverInfo = null;
        BackboneInfo correctBackboneInfo = null;
        for (int i = 0; i < covers.Info.length; i++) {
            CoverInfoData infoData = covers.Info[i];
            if (infoData.bookSize.equals(sizeString)) {
                correctCoverInfo = infoData;
                String backboneId = correctCoverInfo.BackboneID;
                for (int j = 0; j < backboneData.Info.length; j++) {
                    BackboneInfo backboneInfo = backboneData.Info[j];
                    if (backboneInfo.id.equals(backboneId)) {
                        correctBackboneInfo = backboneInfo;
                        break;
                    }
                }
            }
        }

        float[] returnFloat = new float[9];
        if (correctBackboneInfo != null) {
            String color = correctBackboneInfo.color;
            String[] rgb = color.split(",");
            float r = Float.parseFloat(rgb[0]);
            float g = Float.parseFloat(rgb[1]);
            float b = Float.parseFloat(rgb[2]);
            returnFloat[6] = r;
            returnFloat[7] = g;
            returnFloat[8] = b;
        }
        if (correctCoverInfo != null) {
            String dimension = correctCoverInfo.Dimension; // Front:x,y/Back:x,y
            String[] frontbackXYs = dimension.split(",");
            float top = SizeUtil.convertMMToPixel(Float.parseFloat(correctCoverInfo.Top));
            float bot = SizeUtil.convertMMToPixel(Float.parseFloat(correctCoverInfo.Bottom));
            float frontx = Float.parseFloat(frontbackXYs[0]);
            float fronty = Float.parseFloat(frontbackXYs[1]);
            float backx = Float.parseFloat(frontbackXYs[2]);
            float backy = Float.parseFloat(frontbackXYs[3]);

            returnFloat[0] = frontx;
            returnFloat[1] = fronty;
            returnFloat[2] = backx;
            returnFloat[3] = backy;
            returnFloat[4] = top;
            returnFloat[5] = bot;
        }
        return returnFloat;
    }

    /**
     * Returns page_max of the last entry with the given size, or 60 when no entry matches or
     * page_max is empty. A non-numeric page_max throws NumberFormatException.
     */
    public int getMaxPageCnt_pow2(String sizeString) {
        CoverData covers = GuideData.Cover;
        // 인자 : size

        CoverInfoData correctCoverInfo = null;
        for (int i = 0; i < covers.Info.length; i++) {
            CoverInfoData infoData = covers.Info[i];
            if (infoData.bookSize.equals(sizeString)) {
                correctCoverInfo = infoData;
            }
        }

        if (correctCoverInfo == null) return 60;
        if (TextUtils.isEmpty(correctCoverInfo.page_max)) return 60;
        return Integer.parseInt(correctCoverInfo.page_max);
    }

    /**
     * Computes the spine width for a book type, matched case-insensitively against dicabook,
     * photobook and standingphoto; any other type returns 0. Each formula scales its result by
     * 1200/102 and rounds.
     */
    public int getBookTitleSize(String bookType, String sizeString, int pageCount) {
        long round = 0;
        CoverData covers = GuideData.Cover;
        BackboneData backboneData = GuideData.Backbone;
        if (bookType.equalsIgnoreCase("dicabook")) {
            //'디카북' 계산식
            CoverInfoData correctCoverInfo = null;
            BackboneInfo correctbackboneInfo = null;
            // Finds the first cover of this size and its backbone. When no size matches, the
            // backbone stays null, and the checks below return 0.
            for (int i = 0; i < covers.Info.length; i++) {
                CoverInfoData infoData = covers.Info[i];
                correctCoverInfo = infoData;
                if (infoData.bookSize.equals(sizeString)) {
                    String backboneId = correctCoverInfo.BackboneID;
                    for (int j = 0; j < backboneData.Info.length; j++) {
                        BackboneInfo backboneInfo = backboneData.Info[j];
                        if (backboneInfo.id.equals(backboneId)) {
                            correctbackboneInfo = backboneInfo;
                            break;
                        }
                    }
                    break;
                }
            }
            if (correctCoverInfo == null) return 0; //계산 못함
            // page_max defaults to 60 when it is absent.
            double temp_page_max = 60;
            if (correctCoverInfo.page_max != null) {
                temp_page_max = Double.parseDouble(correctCoverInfo.page_max);
            }
            if (correctCoverInfo.AdjustMax == null) return 0;       //계산 못함
            if (correctCoverInfo.AdjustMin == null) return 0;       //계산 못함
            if (correctbackboneInfo == null) return 0;       //계산 못함
            if (correctbackboneInfo.Avr == null) return 0;       //계산 못함
            if (correctbackboneInfo.Space == null) return 0;       //계산 못함
            double DecoBook_Adjustmax = Double.parseDouble(correctCoverInfo.AdjustMax);
            double DecoBook_Adjustmin = Double.parseDouble(correctCoverInfo.AdjustMin);
            double DecoBook_AvrWeight = Double.parseDouble(correctbackboneInfo.Avr);
            double DecoBook_Space = Double.parseDouble(correctbackboneInfo.Space);
            // Interpolates the adjustment linearly, from AdjustMin at 16 pages to AdjustMax at
            // page_max, then adds Avr per page and Space. Example: min 1, max 3, page_max 60 and
            // 38 pages give 1 + 2/44*22 = 2. Avr 0.1 adds 3.8 and Space 0.2 brings the total to
            // 6.0. Then 6.0*1200/102 = 70.59, which rounds to 71.
            double backboneRate = DecoBook_Adjustmin + (backboneRate = (DecoBook_Adjustmax - DecoBook_Adjustmin)/(temp_page_max - 16)*(pageCount - 16));
            backboneRate += (DecoBook_AvrWeight * pageCount);
            backboneRate += DecoBook_Space;
            backboneRate = backboneRate * 1200.0 / 102.0;
            round = Math.round(backboneRate);
        } else if (bookType.equalsIgnoreCase("photobook")) {
            // '포토북' 계산식
            CoverInfoData correctCoverInfo = null;
            for (int i = 0; i < covers.Info.length; i++) {
                CoverInfoData infoData = covers.Info[i];
                if (infoData.bookSize.equals(sizeString)) {
                    correctCoverInfo = infoData;
                    break;
                }
            }
            if (correctCoverInfo == null) return 0;
            HardCoverData hardCoverData = correctCoverInfo.hardCoverData;
            if (hardCoverData == null) return 0;
            ArrayList<HardCoverData.HardCoverDataPage> datasList = hardCoverData.getPage_sortedCnt();
            if (datasList == null || datasList.isEmpty()) return 0;
            // The photobook width comes from the tier size alone: the first tier in ascending cnt
            // with cnt at least pageCount, or the last tier if none qualifies. Example: tiers 20,
            // 40 and 60 with 30 pages pick the 40 tier, and a size of 5.1 gives 5.1*1200/102 = 60.
            // A non-numeric cnt reads as 0 through getCnt.
            HardCoverData.HardCoverDataPage hardCoverDataPage = null;
            for (int i = 0; i < datasList.size(); i++) {
                hardCoverDataPage = datasList.get(i);
                if (pageCount <= hardCoverDataPage.getCnt()) {
                    break;
                }
            }
            if (hardCoverDataPage == null) {
                hardCoverDataPage = datasList.get(datasList.size()-1);
            }
            return (int) Math.round(Double.parseDouble(hardCoverDataPage.size) * 1200 / 102);
        } else if (bookType.equalsIgnoreCase("standingphoto")) {
            // '입체사진' 계산식
            CoverInfoData correctCoverInfo = null;
            BackboneInfo correctbackboneInfo = null;
            for (int i = 0; i < covers.Info.length; i++) {
                CoverInfoData infoData = covers.Info[i];
                correctCoverInfo = infoData;
                if (infoData.bookSize.equals(sizeString)) {
                    for (int j = 0; j < backboneData.Info.length; j++) {
                        BackboneInfo backboneInfo = backboneData.Info[j];
                        if (backboneInfo.id.equals(correctCoverInfo.BackboneID)) {
                            correctbackboneInfo = backboneInfo;
                            break;
                        }
                    }
                    break;
                }
            }
            // The standing-photo width is pageCount*Avr + Space, then scaled. Example: Avr 0.1,
            // Space 0.2 and 30 pages give 3.2*1200/102 = 37.6, which rounds to 38. A missing size
            // match or an empty Avr or Space gives 0.
            if (correctbackboneInfo == null) return 0;
            if (TextUtils.isEmpty(correctbackboneInfo.Avr)) return 0;
            if (TextUtils.isEmpty(correctbackboneInfo.Space)) return 0;

            double median = pageCount*Double.parseDouble(correctbackboneInfo.Avr);
            median += Double.parseDouble(correctbackboneInfo.Space);
            median = median * 1200.0 / 102.0;
            round = Math.round(median);
        }
        return (int) round;
    }

    /**
     * Standing-photo width used during upload. The page-sum string serves both as the cover size
     * key and, parsed as an int, to choose a fixed page count: 60 for sums 5 to 10 and 80
     * otherwise. A non-integer string throws NumberFormatException.
     */
    public int getBookTitleSize_OnlyStandingPhoto_inUploading(String pageSumString) {
        int pageSum = Integer.parseInt(pageSumString);
        if (pageSum >= 5 && pageSum <= 10) {
            pageSum = 60;
        } else {
            pageSum = 80;
        }
        CoverData covers = GuideData.Cover;
        CoverInfoData correctCoverInfo = null;
        BackboneInfo correctbackboneInfo = null;
        for (int i = 0; i < covers.Info.length; i++) {
            CoverInfoData infoData = covers.Info[i];
            correctCoverInfo = infoData;
            if (infoData.bookSize.equals(pageSumString)) {
                BackboneData backboneData = GuideData.Backbone;
                for (int j = 0; j < backboneData.Info.length; j++) {
                    BackboneInfo backboneInfo = backboneData.Info[j];
                    if (correctCoverInfo.BackboneID.equals(backboneInfo.id)) {
                        correctbackboneInfo = backboneInfo;
                        break;
                    }
                }
                break;
            }
        }
        // '입체사진' 계산식
        if (correctbackboneInfo == null) {
            return 0;
        }
        if (TextUtils.isEmpty(correctbackboneInfo.Avr)) {
            return 0;
        }
        if (TextUtils.isEmpty(correctbackboneInfo.Space)) return 0;

        // Uses the same scaled formula as the standingphoto branch, plus 0.14 before scaling.
        // Example: sum "8" becomes 60 pages, and Avr 0.1 with Space 0.2 gives (6 + 0.2 +
        // 0.14)*1200/102 = 74.59, which rounds to 75.
        double median = (pageSum * Double.parseDouble(correctbackboneInfo.Avr) + Double.parseDouble(correctbackboneInfo.Space) + 0.14) * 1200.0 / 102.0;
        return (int) Math.round(median);
    }

}
