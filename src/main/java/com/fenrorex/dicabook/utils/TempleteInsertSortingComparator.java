/*
 * Orders template image slots by their layout rectangles for text insertion. Every slot whose
 * center lies in the left half of the page comes before every slot in the right half. Within a
 * half, slots run top to bottom and then left to right, with the rectangle's top and left edges as
 * final tie-breakers. Each comparison parses both LayoutRect strings afresh.
 */
package com.fenrorex.dicabook.utils;

import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseTemplateData;

import java.util.Comparator;

public class TempleteInsertSortingComparator implements Comparator<ResponseTemplateData.TemplateImage> {

    // 템플릿 text 삽입시  상에서 하, 좌에서 우로 정렬
    public TempleteInsertSortingComparator(float[] parse) {
        bitmapInfo = parse;
    }
    /**
     * Only element 0 is read, as the page width whose rounded half splits the left page from the
     * right.
     */
    private final float[] bitmapInfo;

    @Override
    public int compare(ResponseTemplateData.TemplateImage text, ResponseTemplateData.TemplateImage text1) {

        int result = -1;
        // LayoutRect: "0,0,0,0" 값으로 페이지 좌/우, 상에서 하, 좌에서 우 순으로 정렬
        float pageCenterX = Math.round(bitmapInfo[0] / 2f); // 페이지 센터

        float text0CenterX = 0.f, text0CenterY = 0.f, text1CenterX = 0.f, text1CenterY = 0.f;
        float text0Top = 0.f, text1Top = 0.f, text0Left = 0.f, text1Left = 0.f;
        // LayoutRect must hold at least four comma-separated numbers, read as left, top, right,
        // bottom; otherwise parsing or indexing throws and the sort aborts.
        String[] rectArr0 = text.LayoutRect.split(",");
        text0Left = Float.parseFloat(rectArr0[0]);
        text0Top = Float.parseFloat(rectArr0[1]);
        float text0Right = Float.parseFloat(rectArr0[2]);
        float text0Bottom = Float.parseFloat(rectArr0[3]);

        // Centers are rounded to whole units, so close centers can tie and fall through to top and
        // left. Example: vertical spans 100..300 and 100..300.8 give centers 200 and 200.4, both
        // rounded to 200.
        text0CenterX = Math.round((text0Right + text0Left) / 2f);
        text0CenterY = Math.round((text0Bottom + text0Top) / 2f);

        String[] rectArr = text1.LayoutRect.split(",");
        text1Left = Float.parseFloat(rectArr[0]);
        text1Top = Float.parseFloat(rectArr[1]);
        float layout1_right = Float.parseFloat(rectArr[2]);
        float layout1_bottom = Float.parseFloat(rectArr[3]);

        text1CenterX = Math.round((layout1_right + text1Left) / 2f);
        text1CenterY = Math.round((layout1_bottom + text1Top) / 2f);


        // Example with page width 1000, split at 500: a slot spanning x 100..300 has center 200
        // and sorts before one spanning 600..800 with center 700, whatever their vertical
        // positions. A center exactly at the split counts as the right page.
        if (text0CenterX < pageCenterX) {

            if (text1CenterX < pageCenterX) {
                if (text0CenterY < text1CenterY) {
                    result = -1;
                } else if (text0CenterY == text1CenterY) {
                    if (text0CenterX < text1CenterX) {
                        result = -1;
                    } else if (text0CenterX == text1CenterX) {
                        if (text0Top < text1Top) {
                            result = -1;
                        } else if (text0Top == text1Top) {
                            if (text0Left < text1Left) {
                                result = -1;
                            } else if (text0Left == text1Left) {
                                result = 0;
                            } else
                                result = 1;
                        } else
                            result = 1;
                    } else
                        result = 1;
                } else
                    result = 1;

            } else {    // 왼쪽 페이지가 오른쪽 페이지보다 앞
                result = -1;
            }
        } else {
            if (text1CenterX < pageCenterX) {
                result = 1;
            } else {
                if (text0CenterY < text1CenterY) {
                    result = -1;
                } else if (text0CenterY == text1CenterY) {
                    if (text0CenterX < text1CenterX) {
                        result = -1;
                    } else if (text0CenterX == text1CenterX) {
                        if (text0Top < text1Top) {
                            result = -1;
                        } else if (text0Top == text1Top) {
                            if (text0Left < text1Left) {
                                result = -1;
                            } else if (text0Left == text1Left) {
                                result = 0;
                            } else
                                result = 1;
                        } else
                            result = 1;
                    } else
                        result = 1;
                } else
                    result = 1;
            }
        }

        return result;
    }
}
