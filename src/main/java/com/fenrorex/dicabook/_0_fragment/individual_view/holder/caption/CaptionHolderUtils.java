/*
 * Styles one caption row for both caption holders. setSize applies fixed dimensions through
 * SizeUtilsNew, while setRefresh and setTextUI switch the row between a refresh-action look and a
 * plain caption look.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.holder.caption;

import android.app.Activity;
import android.view.View;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.databinding.ItemCaptionListBinding;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class CaptionHolderUtils {
    static void setSize(Activity activity, ItemCaptionListBinding binding) {
        SizeUtilsNew.setSizeH(activity,binding.viewParent,60);
        SizeUtilsNew.setSizeH(activity,binding.viewLine, 1);

        SizeUtilsNew.setSizeWH(activity,binding.ivCaptionRefresh,20,20);
        SizeUtilsNew.setMarginRelativeLayout(activity,binding.ivCaptionRefresh,0,0,4,0);
    }

    /**
     * Each of the two state methods sets the text, the text color, the icon visibility and the
     * divider visibility, so a recycled row that switches state keeps nothing from its previous
     * binding.
     */
    public static void setRefresh(Activity activity, ItemCaptionListBinding binding) {
        binding.tvText.setText(R.string.caption_refresh);
        binding.tvText.setTextColor(activity.getResources().getColor(R.color.app_main_color));
        binding.ivCaptionRefresh.setVisibility(View.VISIBLE);
        binding.viewLine.setVisibility(View.GONE);
    }

    public static void setTextUI(Activity activity, ItemCaptionListBinding binding, String text) {
        binding.tvText.setTextColor(activity.getResources().getColor(R.color.black));
        binding.tvText.setText(text);
        binding.ivCaptionRefresh.setVisibility(View.GONE);
        binding.viewLine.setVisibility(View.VISIBLE);
    }
}
