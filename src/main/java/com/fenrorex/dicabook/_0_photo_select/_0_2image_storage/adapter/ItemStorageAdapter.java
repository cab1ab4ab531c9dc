/*
 * Shows the activity's passingDataList as a grid that mixes date title rows and photo cells,
 * chosen per entry by its isTitle flag. The activity owns the list, and a null list means zero
 * items. setLayoutParams supplies the cell size used when photo cells are bound. Tapping a photo
 * looks up the entry at the holder's current position and asks the activity to open the enlarged
 * viewer for it.
 */
package com.fenrorex.dicabook._0_photo_select._0_2image_storage.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder.DateTextViewHolder;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder.PhotoViewHolder;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity.ImageStorageImageListActivity;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.view.AnimatingRecyclerFileListView;

import java.util.ArrayList;

public class ItemStorageAdapter extends AnimatingRecyclerFileListView.GridViewAnimatedAdapter<RecyclerView.ViewHolder> {

    private String TAG = "ItemStorageAdapter";
    private final ImageStorageImageListActivity mActivity;

    public static final int VIEW_TYPE_DATE_TITLE = 0;
    public static final int VIEW_TYPE_PHOTO = 1;

    private int mImgSize;

    public ItemStorageAdapter(ImageStorageImageListActivity activity) {
        this.mActivity = activity;
    }

    /**
     * mImgSize stays 0 until this is called. Its value is passed to every photo cell's setSize on
     * bind.
     */
    public void setLayoutParams(int imgSize) {
        mImgSize = imgSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Any viewType other than VIEW_TYPE_DATE_TITLE builds a photo cell.
        if(viewType == VIEW_TYPE_DATE_TITLE) {
            View view = DateTextViewHolder.getView(mActivity);
            return new DateTextViewHolder(view);
        } else {
            View view = PhotoViewHolder.getView(mActivity);
            return new PhotoViewHolder(view);
        }

    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int itemPosition) {
        // The adapter position is read here for binding; the click handler below reads the live
        // position again when clicked.
        final int position = holder.getAdapterPosition();

        if(getItemViewType(position) == VIEW_TYPE_PHOTO) {

            PictureDto dto = getDto(position);

            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            // The cell's root view id is set to its position, and it is overwritten on each
            // rebind.
            photoViewHolder.iv_image.getRootView().setId(position);

            // Along with the cell size, setSize receives the last item index, getItemCount() - 1.
            photoViewHolder.setSize(mActivity, mImgSize, photoViewHolder, getItemCount() - 1);
            photoViewHolder.setImage(mActivity, dto);
            photoViewHolder.ca_iv.setVisibility(View.GONE);

            photoViewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When AndroidUtils.processBtnLock_(300) returns true, the click ends without
                    // opening the viewer.
                    if (AndroidUtils.processBtnLock_(300))
                        return;

                    // Clicks are ignored until the activity's originDataLists has been set.
                    if (mActivity.originDataLists == null)
                        return;

                    int clickPosition = photoViewHolder.getAdapterPosition();
                    if (clickPosition == RecyclerView.NO_POSITION)
                        return;

                    // The entry is read at the click-time position, so the viewer opens the photo
                    // the cell shows now.
                    PictureDto dto = getDto(clickPosition);
                    mActivity.startActivityEnlargeImageViewer(dto);
                }
            });
        } else if(getItemViewType(position) == VIEW_TYPE_DATE_TITLE) {

            PictureDto dto = getDto(position);

            DateTextViewHolder dateTextViewHolder = (DateTextViewHolder) holder;
            dateTextViewHolder.rl_date_root.getRootView().setId(position);

            dateTextViewHolder.setSize(mActivity, position);
            // A title row shows the takenDateTimeConv text of its own entry.
            dateTextViewHolder.tv_top_date.setText(dto.takenDateTimeConv);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With a null list this reports a photo type, although getItemCount returns 0 in that
        // case.
        if (mActivity.passingDataList == null)
            return VIEW_TYPE_PHOTO;

        else if (mActivity.passingDataList.get(position).isTitle)
            return VIEW_TYPE_DATE_TITLE;
        else
            return VIEW_TYPE_PHOTO;

    }


    @Override
    public int getItemCount() {
        if(null == mActivity.passingDataList)
            return 0;

        return  mActivity.passingDataList.size();
    }

    /**
     * Unchecked index: an out-of-range position throws from the list's get.
     */
    public PictureDto getDto(int position) {
        return mActivity.passingDataList.get(position);
    }

    /**
     * Returns the activity's own list object, so changes to it affect what the adapter shows.
     */
    public ArrayList<PictureDto> getmImageList() {
        return mActivity.passingDataList;
    }

}
