/*
 * Binds the edit screen's picture grid from the fragment's mNowSelectedImages list, where each
 * PictureDto's btn_type picks the cell: a photo, a load-more or delete button, an auto-put button,
 * or an empty box. Taps are routed to the activity's IndividualViewFragment (putPic, putPicAuto,
 * putPicAiAuto) or start a MoreLoadPicture task. The fragment owns the list, and
 * RefreshSelectPictureAsync replaces it. Taps are ignored while the activity's
 * refreshSelectPictureAsync task has not finished. getViewHolder scrolls to a photo by its
 * original path and reports that photo's holder after a short delay.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.adapter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.manager.MoreLoadPicture;
import com.fenrorex.dicabook._0_fragment.individual_view.holder.EditPictureListHolder;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class EditPictureListAdapter extends RecyclerView.Adapter<EditPictureListHolder> {
    private final String TAG = "EditPictureListAdapter";

    /**
     * Used for Glide, resources and the finishing check; binding does nothing when it is null.
     */
    private final EditActivity1 mActivity;
    private final EditSelectPictureFragment fragment;

    // Data Type
    public final int VIEW_ITEM = 1;

    public EditPictureListAdapter(EditActivity1 activity,EditSelectPictureFragment fragment) {
        this.mActivity = activity;
        this.fragment=fragment;
    }

    @Override
    public EditPictureListHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_picture_list, parent, false);
        return new EditPictureListHolder(view);
    }

    @Override
    public void onBindViewHolder(final EditPictureListHolder holder, final int position) {

        if (mActivity == null) {
            return;
        }

        // The position is read from the holder and used both to fetch the item and to record
        // gridview_position on it, so each PictureDto carries its current cell index.
        int adapterPosition = holder.getAdapterPosition();

        PictureDto pictureDto = fragment.mNowSelectedImages.get(adapterPosition);

        fragment.mNowSelectedImages.get(adapterPosition).gridview_position=adapterPosition;

        // Recycled holders keep state from their previous item, so this cancels any Glide request
        // on the item view and resets the size, label and image background before the
        // type-specific branch runs.
        Glide.with(mActivity).clear(holder.itemView);
        holder.setResize(fragment.imgViewW);
        holder.text_item.setVisibility(View.INVISIBLE);
        holder.img_item.setBackground(null);

        if (pictureDto.btn_type == PictureDto.BTN_TYPE.BTN_TYPE_PICTURE) {
            // Taken photos keep the label hidden; others show it at 11dp text with 5px top and
            // bottom padding.
            if (pictureDto.isTaken) {
                holder.text_item.setVisibility(View.INVISIBLE);
            } else {
                SizeUtilsNew.setTextSizeDp(mActivity, holder.text_item, 11);
                holder.text_item.setVisibility(View.VISIBLE);
                holder.text_item.setPadding(0, 5, 0, 5);
            }
            holder.btn_item.setBackgroundColor(mActivity.getResources().getColor(R.color.edit_box_exists));
            // Loads the photo from its original or thumbnail path, sized imgViewW by imgViewW.
            AndroidUtils.setImage_LocalPath_Accurate_ImagePaperFull(mActivity, pictureDto.original_path, pictureDto.thumb_path, pictureDto.isCloud, true, holder.img_item, fragment.imgViewW, fragment.imgViewW, true);

        } else {
            if (pictureDto.btn_type == PictureDto.BTN_TYPE.BTN_TYPE_LOAD_MORE) {
                int resId = R.drawable.edit_add;
                // When the activity-wide pictureDtoLists has any picture, this cell shows the
                // delete-style icon instead of the add icon.
                if (EditActivity1.pictureDtoLists != null && !EditActivity1.pictureDtoLists.isEmpty()) {
                    resId = R.drawable.edit_add_delete;				// 더보기 > 삭제버튼으로 변경
                }
                Glide.with(mActivity).load(resId).placeholder(R.drawable.icon_album_load).error(R.drawable.icon_album_no_image)
                        .override(fragment.imgViewW)
                        .fitCenter().into(holder.img_item);
                holder.layout_parent.setBackground(null);
            } else if (pictureDto.btn_type == PictureDto.BTN_TYPE.BTN_TYPE_AUTO_PUT) {
                int resId = R.drawable.auto_seleted;
                // In AI mode the icon is ai_cancel while AI is proceeding and ai_select_a_
                // otherwise; outside AI mode it is auto_seleted.
                if (EditActivity1.sEditItem.isAIMode()) {
                    resId = EditActivity1.sEditItem.isAIProceeding ? R.drawable.ai_cancel : R.drawable.ai_select_a_;
                }
                Glide.with(mActivity).load(resId)
                        .placeholder(R.drawable.icon_album_load).error(R.drawable.icon_album_no_image)
                        .override(fragment.imgViewW)
                        .fitCenter().into(holder.img_item);
                holder.layout_parent.setBackground(null);
            } else if (pictureDto.btn_type == PictureDto.BTN_TYPE.BTN_TYPE_NONE) {
                // Padding cells have no image and use the empty-box colour.
                holder.img_item.setImageDrawable(null);
                holder.btn_item.setBackgroundColor(mActivity.getResources().getColor(R.color.edit_box_empty));
            }
        }


        // The listener is rebuilt on each bind, and the position is read again at tap time because
        // the list may have been replaced since binding.
        holder.btn_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( mActivity.isFinishing() ){ return; }
                // A true result from processBtnLock_(300) drops the tap, which stops rapid
                // repeats.
                if ( AndroidUtils.processBtnLock_(300) ) {
                    return;
                }

                // A refresh task that is pending or running is still rebuilding
                // mNowSelectedImages, so taps are dropped until it reaches FINISHED.
                if(mActivity.refreshSelectPictureAsync != null && mActivity.refreshSelectPictureAsync.getStatus() != AsyncTask.Status.FINISHED ) {
                    return;
                }

                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an item, for example during a
                // pending layout.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                final PictureDto pictureDto = fragment.mNowSelectedImages.get(adapterPosition);

                if ( pictureDto.btn_type == PictureDto.BTN_TYPE.BTN_TYPE_PICTURE ) {
                    IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
                    if( individualViewFragment == null ){ return; }
                    individualViewFragment.putPic(pictureDto);
                } else if ( pictureDto.btn_type == PictureDto.BTN_TYPE.BTN_TYPE_LOAD_MORE){
	                // While the load-image button is showing, the tap is forwarded to it instead
	                // of opening the picture picker.
	                if( EditActivity1.sEditItem.getIsShowLoadImgBtn()) { // 기존 로드이미지 보이고 있으면
		                Log.e(TAG,"sEditItem.isShowLoadImgBtn");
		                fragment.btn_load_img.performClick();
		                return;
	                }

	                // 사진 더보기 눌렀을때.
	                loadMorePicture();

                } else if(pictureDto.btn_type == PictureDto.BTN_TYPE.BTN_TYPE_AUTO_PUT){
                    IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
                    if( individualViewFragment == null ){ return; }

                    // In AI mode, a tap while AI is proceeding shows aiAutoProcessAlert; otherwise
                    // it starts the AI put unless aIPutPicManager is already set. Outside AI mode,
                    // a non-null autoPutProgressManager drops the tap; otherwise putPicAuto gets
                    // the whole picture list.
                    if( EditActivity1.sEditItem.isAIMode()){
                        if(EditActivity1.sEditItem.isAIProceeding) {
                            individualViewFragment.aiAutoProcessAlert();
                        }else {
                            if(individualViewFragment.aIPutPicManager != null){
                                return;
                            }
                            individualViewFragment.putPicAiAuto();
                        }
                    } else {
                        if(mActivity.autoPutProgressManager != null){
                            return;
                        }
                        // 일반 자동
                        individualViewFragment.putPicAuto(EditActivity1.pictureDtoLists);
                    }
                }

            }
        });
    }


    /**
     * Each call creates a new task because an AsyncTask instance can execute only once.
     */
    public void loadMorePicture() {
        MoreLoadPicture moreLoadPicture = new MoreLoadPicture(mActivity);
        moreLoadPicture.execute();
    }

    @Override
    public int getItemCount() {
        // Reports 0 when the fragment or its list is null, so the grid shows nothing before the
        // first refresh.
        if (fragment != null && fragment.mNowSelectedImages != null) {
            return fragment.mNowSelectedImages.size();
        }
        return 0;
    }

    /**
     * Scrolls to the first item whose original_path equals path. Then, 50 ms later on the main
     * thread, it searches again and calls gvh exactly once: with the holder, or with null when the
     * path is absent or its cell is not laid out.
     */
    public void getViewHolder(String path, GetViewHolder gvh) {
        for (int i = 0; i < fragment.mNowSelectedImages.size(); i++) {
            if (fragment.mNowSelectedImages.get(i).original_path.equals(path)) {
                fragment.recyclerview_picture.scrollToPosition(i);

                break;
            }
        }

        final String img_path = path;

        // Look the holder up after the scroll has had time to lay out
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                EditPictureListHolder holder = null;
                for (int i = 0; i < fragment.mNowSelectedImages.size(); i++) {
                    if (fragment.mNowSelectedImages.get(i).original_path.equals(img_path)) {
                        // Returns null when that position has no laid-out view yet, for example if
                        // the scroll has not completed.
                        RecyclerView.ViewHolder viewholder = fragment.recyclerview_picture.findViewHolderForAdapterPosition(i);
                        if (viewholder != null) {
                            holder = (EditPictureListHolder) viewholder;
                            gvh.getVieHolder(holder);
                        } else {
                            gvh.getVieHolder(null);
                        }

                        return;
                    }
                }

                gvh.getVieHolder(null);

            }
        }, 50);
    }

    /**
     * All cells share one layout, so every position reports VIEW_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

    /**
     * Receives the result of getViewHolder; the holder may be null.
     */
    public interface GetViewHolder {
        void getVieHolder(EditPictureListHolder holder);
    }
}
