/*
 * Builds gallery info rows and a centered date label at runtime inside layouts the caller passes
 * in. addProductDetailInfo first sizes the vote bar, wish icon and share and wish texts. It then
 * inflates one item view per Info entry, appends it to the detail layout, and fills its content
 * text by joining the entry's content parts into one spannable string.
 * addProductDetailInfoOfKakaoShare adds a single TextView to a RelativeLayout and centers it. No
 * state is kept between calls, so calling either method again appends its views a second time.
 */
package com.fenrorex.dicabook.a9_opengallery_info

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenrorex.dicabook._0_root.RootActivity
import com.fenrorex.dicabook.a8_opengallery.fragment.ResponseOpenGalleryInfo
import com.fenrorex.dicabook.databinding.ItemOpengalleryInfoBinding
import com.fenrorex.dicabook.utils.size.SizeUtilsNew

class OpenGalleryInfoUtils {

    companion object{
        @JvmStatic
        fun addProductDetailInfo(mActivity: RootActivity, info: Array<ResponseOpenGalleryInfo.Info>,
                                 layoutProductDetail: LinearLayout, layoutVote: LinearLayout,
                                 imgWish: ImageView, tvShare: TextView, tvWish: TextView
        ) {
            layoutVote.layoutParams.height = SizeUtilsNew.getW_Size(mActivity, 50f)
            imgWish.layoutParams.height = SizeUtilsNew.getW_Size(mActivity, 20f)
            SizeUtilsNew.setTextSizeDp(mActivity, tvShare, 13f)
            SizeUtilsNew.setTextSizeDp(mActivity, tvWish, 13f)
            // The sizing above runs even when info is empty; only row building is skipped.
            if (info.isEmpty()) return
            for (response in info) {
                val itemBinding = ItemOpengalleryInfoBinding.inflate(mActivity.layoutInflater)
                val layoutItem = itemBinding.layoutItem
                // The cast expects layoutItem to sit in a RelativeLayout; any other params type
                // throws ClassCastException.
                var lp : RelativeLayout.LayoutParams = layoutItem.layoutParams as RelativeLayout.LayoutParams
                lp.topMargin = SizeUtilsNew.getW_Size(mActivity, 3f)
                lp.leftMargin = SizeUtilsNew.getW_Size(mActivity, 3f)
                itemBinding.textTitle.layoutParams.width = SizeUtilsNew.getW_Size(mActivity, 80f)
                itemBinding.textTitle.layoutParams.height = SizeUtilsNew.getW_Size(mActivity, 30f)
                itemBinding.textTitle.text = response.title
                SizeUtilsNew.setTextSizeDp(mActivity, itemBinding.textContent, 13.5f)
                SizeUtilsNew.setTextSizeDp(mActivity, itemBinding.textTitle, 13.5f)
                // The row is added before the content check, so an entry with empty content still
                // shows its title next to an empty content text.
                layoutProductDetail.addView(itemBinding.root)
                if (response.content.isEmpty()) {
                    continue
                }
                // Each content part keeps its own color; cancelled parts are struck through
                val builderContent = SpannableStringBuilder()
                for (m in response.content.indices) {
                    val content = response.content[m]
                    val cancel = content.cancel
                    val subBuilder = SpannableStringBuilder(content.text)
                    // Only the exact string "1" marks a part as cancelled; any other value leaves
                    // it unstruck.
                    if (!TextUtils.isEmpty(cancel) && cancel == "1") {
                        subBuilder.setSpan(
                            StrikethroughSpan(), 0,content.text.length, Spanned
                                .SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    // Color.parseColor throws IllegalArgumentException on an unparseable color,
                    // which stops the loop and leaves the remaining rows unbuilt.
                    subBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor(content.color)), 0,
                        content.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Parts are joined with no separator, so "A" then "B" shows as "AB", and each
                    // part keeps its own spans.
                    builderContent.append(subBuilder)
                }
                itemBinding.textContent.text = builderContent
            }
        }

        @JvmStatic
        fun addProductDetailInfoOfKakaoShare(mActivity: RootActivity, parentView: RelativeLayout, limit_date: String) {
            val textView = TextView(mActivity)
            // The view is added first so that addView gives it RelativeLayout.LayoutParams; before
            // that its layoutParams is null and the cast below would fail.
            parentView.addView(textView)
            textView.text = limit_date
            var lp = textView.layoutParams as RelativeLayout.LayoutParams
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            SizeUtilsNew.setTextSizeDp(mActivity, textView, 15f)
        }


    }



}
