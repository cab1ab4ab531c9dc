/*
 * Binds one square photo cell in the selection grid. The adapter inflates the cell with getView,
 * then calls setSize with the cell edge in pixels, setCheck to show the selection mark, and
 * setImage to load the picture. setImage loads from a cloud path, from a MediaStore image id, or
 * from a local original path, and displays it at the small-thumbnail size.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder;

import android.app.Activity;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_photo_select.enum_.PhotoShowType;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.CheckableImageView;

public class PhotoViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup view_parent;
    public ImageView iv_image;
    public CheckableImageView ca_iv;

    public PhotoViewHolder(View itemView) {
        super(itemView);

        view_parent = itemView.findViewById(R.id.view_parent);
        iv_image = itemView.findViewById(R.id.iv_image);
        ca_iv = itemView.findViewById(R.id.ca_iv);
    }

    public static View getView(Activity activity) {
        return activity.getLayoutInflater().inflate(R.layout.view_act_image_file_list_item_trans, null, false);
    }

    /**
     * The holder argument is read only for its adapter position. The cell whose position equals
     * selectPosition gets a bottom margin of 70 scaled units; all other cells get 0, so a recycled
     * view loses any margin it had before.
     */
    public void setSize(Activity activity, int _value, PhotoViewHolder holder, int selectPosition) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_parent.getLayoutParams();
        if (holder.getAdapterPosition() == selectPosition) {
            params.bottomMargin = SizeUtilsNew.getW_Size(activity, 70);
        } else {
            params.bottomMargin = 0;
        }

        view_parent.getLayoutParams().width = _value;
        view_parent.getLayoutParams().height = _value;
        // The gap is the cell edge divided by 70 and truncated, and the image fills the edge minus
        // the gap. For example, a value of 350 gives a gap of 5, an image of 345×345, a checkbox
        // of 69×69 and margins of 17; any value below 70 gives a gap of 0.
        int iv_gap = (int) ((float) _value / 70f);
        SizeUtilsNew.setPaddingPixel(view_parent, iv_gap);

        iv_image.getLayoutParams().width = _value - iv_gap;
        iv_image.getLayoutParams().height = _value - iv_gap;
        ca_iv.getLayoutParams().width = (int) ((float) (_value - iv_gap) * 0.2f);
        ca_iv.getLayoutParams().height = (int) ((float) (_value - iv_gap) * 0.2f);
        ((RelativeLayout.LayoutParams) ca_iv.getLayoutParams()).rightMargin = (int) ((float) _value * 0.05f);
        ((RelativeLayout.LayoutParams) ca_iv.getLayoutParams()).bottomMargin = (int) ((float) _value * 0.05f);
    }

    /**
     * The checkbox is made visible on every call and shows the dto's isChecked value.
     */
    public void setCheck(Activity activity, PictureDto _dto) {
        ca_iv.setChecked(_dto.isChecked);
        ca_iv.setVisibility(View.VISIBLE);
    }

    public void setImage(Activity activity, PictureDto _dto) {
        // The same small-thumbnail size is used as both the target width and the target height.
        int width_small = AndroidUtils.getSmallThumbSize(activity);
        Object obPictureUri, ob_InputStream_;
        // For cloud items, the original path is the picture source and the thumb path is the
        // stream source.
        if (_dto.isCloud) {
            obPictureUri = _dto.getOriginal_path();
            ob_InputStream_ = _dto.thumb_path;
        } else {
            // A local item with a photo id uses one content URI, built from the external images
            // collection, as both sources. Long.parseLong throws NumberFormatException if the id
            // is not numeric.
            if (!TextUtils.isEmpty(_dto.photo_id)) {
                Uri photo_uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(_dto.photo_id));
                obPictureUri = photo_uri;
                ob_InputStream_ = photo_uri;
            } else {
                obPictureUri = _dto.original_path;
                ob_InputStream_ = _dto.original_path;
            }
        }
        // The final flag is true only when the saved PhotoShowType is IMAGE_FULL.
        AndroidUtils.setImage_LocalPath_Accurate_ImagePaperFull(activity, obPictureUri, ob_InputStream_, _dto.isCloud, true, iv_image, width_small, width_small, ZXPreferences.getInstance().getPhotoShowType() == PhotoShowType.IMAGE_FULL);
    }
}
