/*
 * Fills a vertical LinearLayout with the product detail rows shown under a template preview, doing
 * all its work in the constructor. The constructor adds the three info groups from the product
 * detail response, separated by gray divider lines. addList renders each entry as a title on the
 * left and its content texts on the right. When the chosen product has more pages than the default
 * count, the third group's rows gain an extra-page note and a centered footnote follows. The
 * container must already carry RelativeLayout.LayoutParams, because its width and bottom margin
 * are set through them.
 */
package com.fenrorex.dicabook.a3_template_preview.bottom_info_content;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a2_design_select.response.ResponseCategoryProductList;
import com.fenrorex.dicabook.a3_template_preview.TemplatePreviewActivity;
import com.fenrorex.dicabook.a3_template_preview.productdetail_response.ProductDetailDataInfo;
import com.fenrorex.dicabook.a3_template_preview.productdetail_response.ProductDetailDataInfoContent;
import com.fenrorex.dicabook.a3_template_preview.productdetail_response.ResponseProductDetail;

import java.util.ArrayList;

public class InfoContent {
    private TemplatePreviewActivity mActivity;
    private Point displaySize;
    private int page;

    /**
     * Raw pixel value passed straight to setMargins, not scaled for screen density.
     */
    final private int MARGIN_SIDE = 30;
    /**
     * Pages beyond DEFAULT_PAGE_CNT; zero or negative means no extra-page notes.
     */
    private final int addPage;
    private int DEFAULT_PAGE_CNT = 16;

    public InfoContent(TemplatePreviewActivity activity, ResponseProductDetail data, ResponseCategoryProductList.CategoryProductListResult selectedData
            , LinearLayout containerLayout, int marginBottom) {
        mActivity = activity;
        displaySize = mActivity.getDisplaySize();
        // Sets the container's existing layout params to the full display width in pixels.
        containerLayout.getLayoutParams().width = displaySize.x;

        page = Integer.parseInt(selectedData.page);
        // Example: page "20" gives addPage 20 - 16 = 4; page "16" gives 0 and no exceed notes.
        addPage = page - DEFAULT_PAGE_CNT;

        boolean isExceedInfo = false;
        if (addPage > 0) {
            isExceedInfo = true;
        }

        // 데이터 세팅
        addList(data.data.info1, containerLayout, false);
        // Thin 2 px divider inset by MARGIN_SIDE on both sides between groups 1 and 2.
        addLine(containerLayout, 2, MARGIN_SIDE, 0, MARGIN_SIDE, 0);
        addList(data.data.info2, containerLayout, false);
        // Thicker 4 px divider spanning the full width between groups 2 and 3.
        addLine(containerLayout, 4, 0, 0, 0, 0);
        // Only the third group's rows receive the extra-page note.
        addList(data.data.info3, containerLayout, isExceedInfo);

        if (isExceedInfo) {// 각주
            // Footnote block shown only when pages exceed the default, preceded by its own inset
            // divider.
            addLine(containerLayout, 2, MARGIN_SIDE, 0, MARGIN_SIDE, 0);

            LinearLayout llContainer = new LinearLayout(mActivity);
            LinearLayout.LayoutParams llPamas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            llPamas.gravity = Gravity.CENTER;
            llPamas.setMargins(0, 20, 0, 20);

            TextView textView = new TextView(mActivity);
            textView.setText(mActivity.getResources().getString(R.string.template_preview_text_exceed_alert));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            textView.setLayoutParams(llPamas);
            textView.setGravity(Gravity.CENTER);
            llContainer.addView(textView);
            containerLayout.addView(llContainer);
        }

        ((RelativeLayout.LayoutParams) containerLayout.getLayoutParams()).setMargins(0, 0, 0, marginBottom);
    }

    /**
     * The same LayoutParams object, with its height and margins, is set on both the outer
     * container and the inner ImageView. Both are painted item_base_gray, so the divider reads as
     * one gray bar of the given height.
     */
    private void addLine(LinearLayout containerLayout, int height, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        LinearLayout container = new LinearLayout(mActivity);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        containerParams.height = height;
        containerParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        container.setLayoutParams(containerParams);

        ImageView imageView = new ImageView(mActivity);
        imageView.setBackgroundColor(mActivity.getResources().getColor(R.color.item_base_gray));
        imageView.setLayoutParams(containerParams);
        container.setBackgroundColor(mActivity.getResources().getColor(R.color.item_base_gray));
        container.addView(imageView);
        containerLayout.addView(container);
    }

    private void addList(ArrayList<ProductDetailDataInfo> data, LinearLayout containerLayout, boolean isExceedInfo) {
        // One horizontal row per info entry; an empty list adds nothing.
        for (int i = 0; i < data.size(); i++) {
            LinearLayout item = new LinearLayout(mActivity);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            itemParams.setMargins(MARGIN_SIDE, 20, MARGIN_SIDE, 20);
            item.setLayoutParams(itemParams);
            item.setOrientation(LinearLayout.HORIZONTAL);


            ProductDetailDataInfo productDetailDataInfo = data.get(i);

            LinearLayout leftContainer = new LinearLayout(mActivity);
            TextView left = new TextView(mActivity);
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
            // Title column sized to one third of the display width, with the content column taking
            // the other two thirds.
            leftParams.width = (int) (displaySize.x * 0.33333334f);
            leftParams.gravity = Gravity.CENTER_VERTICAL;
            leftParams.weight = 1.0f;
            left.setLayoutParams(leftParams);
            left.setText(productDetailDataInfo.title);
            leftContainer.addView(left);

            item.addView(leftContainer);

            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            containerParams.width = (int) (displaySize.x * 0.6666667f);
            containerParams.weight = 1.0f;
            containerParams.gravity = Gravity.CENTER_VERTICAL;

            // The row whose title is exactly "가격" has its content column aligned to the end edge.
            if (productDetailDataInfo.title.equals("가격")) {
                containerParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            }


            LinearLayout right = new LinearLayout(mActivity);
            right.setLayoutParams(containerParams);

            // 초과인쇄
            if (isExceedInfo) {
                LinearLayout llContainer = new LinearLayout(mActivity);
                TextView maxCount = new TextView(mActivity);
                // The format string takes DEFAULT_PAGE_CNT and addPage, so for 20 pages the
                // arguments are 16 and 4.
                StringBuilder initialString = new StringBuilder(mActivity.getResources().getString(R.string.template_preview_text_exceed_16, DEFAULT_PAGE_CNT, addPage));
                maxCount.setText(initialString);
                maxCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                llContainer.addView(maxCount);


                LinearLayout.LayoutParams pamas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
                LinearLayout.LayoutParams pamas1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // In the "가격" row the note wraps its height and sits end-aligned, so it lines up
                // with the price texts.
                if (productDetailDataInfo.title.equals("가격")) {
                    pamas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                    pamas.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    pamas1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                }
                // 20 px right margin separates the note from the content texts added after it.
                pamas1.setMargins(0, 0, 20, 0);
                pamas1.gravity = Gravity.CENTER_VERTICAL;

                llContainer.setLayoutParams(pamas);
                maxCount.setLayoutParams(pamas1);
                maxCount.setGravity(Gravity.CENTER_VERTICAL);
                // The note is added before the content loop, so it appears first in the right
                // column.
                right.addView(llContainer);
            }

            // 일반텍스트 리스트
            for (int j = 0; j < productDetailDataInfo.content.size(); j++) {
                // Each content entry becomes its own TextView in the right column, in list order.
                ProductDetailDataInfoContent productDetailDataInfoContent = productDetailDataInfo.content.get(j);

                TextView contentText = new TextView(mActivity);
                contentText.setText(productDetailDataInfoContent.text);
                // color must be a format Color.parseColor accepts, such as "#RRGGBB"; otherwise it
                // throws IllegalArgumentException.
                contentText.setTextColor(Color.parseColor(productDetailDataInfoContent.color));

                if (productDetailDataInfo.title.equals("가격")) {
                    contentText.setGravity(Gravity.CENTER_VERTICAL);
                }

                // cancle "1" draws the text struck through, for example to show a crossed-out
                // value.
                if (productDetailDataInfoContent.cancle.equals("1")) {
                    contentText.setPaintFlags(contentText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                right.addView(contentText);

                Rect bounds = new Rect();
                Paint textPaint = contentText.getPaint();
                textPaint.getTextBounds(productDetailDataInfoContent.text, 0, contentText.length(), bounds);

                // A non-null color_code adds a 50 x 50 px swatch of that color right after the
                // text, with a 10 px left margin.
                if (productDetailDataInfoContent.color_code != null) {
                    LinearLayout llContainer = new LinearLayout(mActivity);
                    ImageView imageView1 = new ImageView(mActivity);
                    imageView1.setBackgroundColor(Color.parseColor(productDetailDataInfoContent.color_code));
                    llContainer.addView(imageView1);

                    imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams colorPamas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    int px = 50;
                    colorPamas.width = px;
                    colorPamas.height = px;
                    colorPamas.setMargins(10, 0, 0, 0);

                    imageView1.setLayoutParams(colorPamas);

                    right.addView(llContainer);
                }
            }

            item.addView(right);
            containerLayout.addView(item);
        }
    }
}
