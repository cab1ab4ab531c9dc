/*
 * Draws a picture-select grid whose rows are read live from the activity's bottomPassingLists on
 * every call, so the list must not change without the adapter being notified. getItemViewType
 * picks a date-title or photo holder from each row's isTitle flag. A photo tap flips that row
 * through the activity and then refreshes the fragment, while a title's check runs toggleDay over
 * the photo rows up to the next title. Bulk changes are sent with the "check" payload so the
 * payload bind only redraws check marks. mImgSize stays 0 until setLayoutParams is called.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.fragment.PictureSelectImagesFragment;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder.DateViewHolder;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder.PhotoViewHolder;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.view.AnimatingRecyclerFileListView;

import java.util.List;

/**
 * Picture-select grid: date title rows (with a select-the-whole-day check) between photo rows;
 * rows come straight from the activity's bottomPassingLists, where isTitle marks a title.
 */
public class PSI_Adapter extends AnimatingRecyclerFileListView.GridViewAnimatedAdapter<RecyclerView.ViewHolder> {

    private String TAG = "PSI_Adapter";
    private final PictureSelectActivity mActivity;
    private final PictureSelectImagesFragment mFragment;

    public static final int VIEW_TYPE_DATE_TITLE = 0;
    public static final int VIEW_TYPE_PHOTO = 1;

    /**
     * Sent by toggleDay and toggleAll; the payload bind below looks for exactly this string, and
     * any other payload falls through to a full bind.
     */
    private static final String PAYLOAD_CHECK = "check";

    private int mImgSize;

    public PSI_Adapter(PictureSelectActivity activity, PictureSelectImagesFragment fragment) {
        this.mActivity = activity;
        this.mFragment = fragment;
    }

    /**
     * Cell size used by photo holders on later binds.
     */
    public void setLayoutParams(int imgSize) {
        mImgSize = imgSize;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_DATE_TITLE) {
            return new DateViewHolder(DateViewHolder.getView(mActivity));
        } else {
            return new PhotoViewHolder(PhotoViewHolder.getView(mActivity));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A "check" payload only redraws the check mark, so the image is not loaded again.
        if (payloads.contains(PAYLOAD_CHECK)) {
            // The holder's current position is read instead of the position argument; it is -1
            // while the row has no position, and the bounds check drops rows past the current list
            // end.
            int pos = holder.getAdapterPosition();
            if (pos < 0 || pos >= getItemCount()) return;
            PictureDto dto = getDto(pos);
            if (holder instanceof PhotoViewHolder) {
                ((PhotoViewHolder) holder).setCheck(mActivity, dto);
            } else if (holder instanceof DateViewHolder) {
                ((DateViewHolder) holder).ca_top_select_all.setChecked(dto.isChecked);
            }
            return;
        }
        // An empty payload list, or one without "check", leads to the full bind.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int itemPosition) {
        // The itemPosition argument is ignored; a holder with no adapter position (-1) is left as
        // it is.
        final int position = holder.getAdapterPosition();
        if (position < 0) return;
        PictureDto dto = getDto(position);

        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            photoViewHolder.iv_image.getRootView().setId(position);

            // The last row index is passed along with the cell size on each full bind.
            photoViewHolder.setSize(mActivity, mImgSize, photoViewHolder, getItemCount() - 1);
            photoViewHolder.setImage(mActivity, dto);
            photoViewHolder.setCheck(mActivity, dto);

            photoViewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the position at tap time, because rows can move after
                    // this bind; each tap sets the opposite of the row's current isChecked.
                    int pos = holder.getAdapterPosition();
                    if (pos < 0 || pos >= getItemCount()) return;
                    PictureDto item = getDto(pos);
                    mActivity.setImageCheck(item, !item.isChecked);
                    mFragment.refreshPic(item);
                    mFragment.updateTvAllSelectButton();
                }
            });
        } else if (holder instanceof DateViewHolder) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            dateViewHolder.rl_date_root.getRootView().setId(position);

            dateViewHolder.setSize(mActivity, position);
            dateViewHolder.tv_top_date.setText(dto.takenDateTimeConv);
            dateViewHolder.ca_top_select_all.setChecked(dto.isChecked);

            dateViewHolder.ca_top_select_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true result from processBtnLock_(300) drops the tap with no change.
                    if (AndroidUtils.processBtnLock_(300)) return;
                    int pos = holder.getAdapterPosition();
                    if (pos < 0 || pos >= getItemCount()) return;
                    // The day takes the opposite of the title's own flag, not a value worked out
                    // from its photos.
                    toggleDay(pos, !getDto(pos).isChecked);
                }
            });
        }
    }

    /**
     * Checks or unchecks every photo under the title at titleIndex (one day).
     */
    private void toggleDay(int titleIndex, boolean isChecked) {
        PictureDto title = getDto(titleIndex);
        title.setChecked(isChecked);
        int i = titleIndex + 1;
        // Walks from the row after the title until the next title or the list end. With a title at
        // 4, photos at 5 to 7 and the next title at 8, rows 5, 6 and 7 are set and i ends at 8.
        for (; i < getItemCount() && !getDto(i).isTitle; i++) {
            mActivity.setImageCheck(getDto(i), isChecked);
        }
        // With that example, the range is (4, 4), which covers the title and its three photos.
        notifyItemRangeChanged(titleIndex, i - titleIndex, PAYLOAD_CHECK);
        mActivity.setEnableBottomBtn();
        mFragment.updateTvAllSelectButton();
    }

    /**
     * Checks or unchecks every photo of the grid, titles included.
     */
    public void toggleAll(boolean isChecked) {
        // Titles get their flag set directly, while photos go through the activity's
        // setImageCheck.
        for (int i = 0; i < getItemCount(); i++) {
            PictureDto dto = getDto(i);
            if (dto.isTitle) {
                dto.setChecked(isChecked);
            } else {
                mActivity.setImageCheck(dto, isChecked);
            }
        }
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_CHECK);
        mActivity.setEnableBottomBtn();
    }

    /**
     * Index of the title row above the given row; 0 when no title comes before it.
     */
    public int getTitleIndex(int index) {
        // The scan includes index itself, so a title row returns its own index. The 0 fallback is
        // the same value as for a title at row 0.
        for (int i = index; i >= 0; i--) {
            if (getDto(i).isTitle) return i;
        }
        return 0;
    }

    /**
     * True when every photo under the title at titleIndex is checked.
     */
    public boolean isTitleItemAllChecked(int titleIndex) {
        // Stops at the next title. A title with no photos after it, or one in the last row, gives
        // true.
        for (int i = titleIndex + 1; i < getItemCount(); i++) {
            PictureDto dto = getDto(i);
            if (dto.isTitle) break;
            if (!dto.isChecked) return false;
        }
        return true;
    }

    /**
     * Refreshes only the one row, with the given payload; positions outside the list are ignored.
     */
    public void notifyDataSetChanged(int position, String payload) {
        if (position < 0 || position >= getItemCount()) return;
        notifyItemChanged(position, payload);
    }

    @Override
    public int getItemViewType(int position) {
        // With no list there are no rows (getItemCount gives 0), so this value is not used for any
        // row.
        if (mActivity.bottomPassingLists == null)
            return VIEW_TYPE_PHOTO;
        return mActivity.bottomPassingLists.get(position).isTitle ? VIEW_TYPE_DATE_TITLE : VIEW_TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        if (mActivity.bottomPassingLists == null)
            return 0;
        return mActivity.bottomPassingLists.size();
    }

    /**
     * No null check; callers rely on getItemCount being 0 when the list is null.
     */
    public PictureDto getDto(int position) {
        return mActivity.bottomPassingLists.get(position);
    }
}
