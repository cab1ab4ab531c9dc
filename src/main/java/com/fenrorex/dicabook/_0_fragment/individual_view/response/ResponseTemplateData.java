/*
 * Holds template info entries per book type, each with pages of image slots whose layout rectangle
 * arrives as text and becomes a RectF on request.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.response;

import android.graphics.RectF;

import com.fenrorex.dicabook.utils.AndroidUtils;

import java.util.ArrayList;

public class ResponseTemplateData {
    public Template TemplateData;

    public static class Template {
        public TemplateInfo[] info;

        private TemplateInfo[] single_info;
        public TemplateInfo[] getSingle_info() {
            return single_info;
        }
    }

    public static class TemplateInfo {
        public String booktype;
        public ArrayList<TemplatePage> Page;
    }

    public static class TemplatePage {
        public TemplateImage[] Image;
    }

    public static class TemplateImage {
        public String LayoutRect;
        public String Angle;

        public RectF getLayoutRectF() {
            // Expects at least four comma-separated parts read as left, top, right and bottom, so
            // 10,20,110,220 gives RectF(10, 20, 110, 220). Fewer parts throw
            // ArrayIndexOutOfBoundsException, and 0 is passed to strToFloat as the fallback.
            String[] rect = this.LayoutRect.split(",");
            float x1 = AndroidUtils.strToFloat(rect[0], 0);
            float y1 = AndroidUtils.strToFloat(rect[1], 0);
            float x2 = AndroidUtils.strToFloat(rect[2], 0);
            float y2 = AndroidUtils.strToFloat(rect[3], 0);
            return new RectF(x1, y1, x2, y2);
        }
    }
}
