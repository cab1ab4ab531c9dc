/*
 * Holds one thumbnail row's binding and fills its two labels from the row's current adapter
 * position.
 */
package com.fenrorex.dicabook.a9_opengallery_info;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.databinding.FragmentOpengalleryPreviewerThumbnailBinding;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;

public class OpenGalleryInfoPreviewThumbViewHolder extends RecyclerView.ViewHolder {
    public final FragmentOpengalleryPreviewerThumbnailBinding thumbNailBinding;

    public OpenGalleryInfoPreviewThumbViewHolder(Activity activity, FragmentOpengalleryPreviewerThumbnailBinding thumbNailBinding) {
        super(thumbNailBinding.getRoot());
        this.thumbNailBinding = thumbNailBinding;

        // Both labels are sized to 10 once per holder, so rebinding never resets it.
        SizeUtilsNew.setTextSizeDp(activity, thumbNailBinding.textPre, 10F);
        SizeUtilsNew.setTextSizeDp(activity, thumbNailBinding.textNext, 10F);
    }

    public void payloadText(String pageString, String coverString, ArrayList<String> imagePathList) {
        FragmentOpengalleryPreviewerThumbnailBinding thumbNailBinding = this.thumbNailBinding;
        // getAdapterPosition returns -1 while the adapter has pending changes, and that value is
        // passed on as is; index 0 of the result goes to textPre and index 1 to textNext.
        String[] frontBackTexts = PhotoBookUtils.getFrontBackText_SelectProduct(this.getAdapterPosition(), pageString, coverString, imagePathList);
        thumbNailBinding.textPre.setText(frontBackTexts[0]);
        thumbNailBinding.textNext.setText(frontBackTexts[1]);
    }
}
