/*
 * Lists background design images from the activity's arrayBackgroundDesign and marks the one that
 * the current page uses. Each row loads its thumbnail with Glide and falls back to the full image.
 * A row is checked when its file_name matches the page background's left or right name. Tapping a
 * row hands that design to the individual-view fragment, but only while the network is connected.
 * After a background change, the owner calls notifyItemChanged_ with PAY_LOAD_CHECK, so rows
 * refresh only their check box and do not reload the image.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.EditBackgroundFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.holder.BGOneImageListHolder;
import com.fenrorex.dicabook._0_fragment.individual_view.dto.BackGroundListDto;
import com.fenrorex.dicabook._0_root.ZXNetworkManagingApplication;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.toast.InAppToast;

import java.util.List;

public class BGBackgroundListAdapter extends RecyclerView.Adapter<BGOneImageListHolder> {
    private String TAG = BGBackgroundListAdapter.class.getSimpleName();
    private final EditActivity1 mActivity;
    private final EditBackgroundFragment editBackgroundFragment;
    /**
     * Payload that makes a bind refresh only the check box, skipping the Glide load.
     */
    public static final String PAY_LOAD_CHECK = "check";

    public BGBackgroundListAdapter(EditActivity1 activity, EditBackgroundFragment _editBackgroundFragment) {
        this.mActivity = activity;
        this.editBackgroundFragment = _editBackgroundFragment;
    }

    /**
     * Sole view type; getItemViewType returns it for every position.
     */
    public final int VIEW_ITEM = 1;

    @Override
    public BGOneImageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the item gets its layout params, but it is not attached, because
        // RecyclerView attaches it itself.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_image_border, parent, false);
        return new BGOneImageListHolder(mActivity, item);
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

    @Override
    public void onBindViewHolder(BGOneImageListHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind. A list containing PAY_LOAD_CHECK refreshes
        // just the check mark. If no payload matches, the holder is left untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (int i = 0; i < payloads.size(); i++) {
                Object payload = payloads.get(i);
                if (payload.equals(PAY_LOAD_CHECK)) {
                    payloadCheck(holder);
                    return;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final BGOneImageListHolder itemHolder, int position) {
        // While the activity is finishing, binding is skipped, and with it any new Glide request.
        if (mActivity.isFinishing()) return;

        // Holders are recycled, so the previous row's image is cleared first; otherwise it would
        // show until the new load finishes.
        itemHolder.iv_no_img.setVisibility(View.GONE);
        itemHolder.setResize(editBackgroundFragment);
        itemHolder.img_item.setImageDrawable(null);
        // The position is captured at bind time so the Glide callbacks below can tell whether the
        // holder has since moved to another row.
        final int itemPosition = itemHolder.getAdapterPosition();
        final BackGroundListDto item = mActivity.arrayBackgroundDesign.get(itemPosition);
        // Load the thumbnail first; fall back to the full image if it fails.
        Glide.with(mActivity)
                .load(item.file_thumb)
                .placeholder(R.drawable.icon_album_load)
                .override(editBackgroundFragment.mItemWidth)
                .centerCrop()
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The drawable arrives later. If the holder now shows another row, the
                        // result belongs to the old row and is dropped.
                        if (itemHolder.getAdapterPosition() != itemPosition) return;
                        itemHolder.img_item.setImageDrawable(resource);
                    }

                    // Left empty, so a cleared request does not reset the image view.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Log.d(TAG, "item" + item.file_thumb);
                        // The fallback runs only if the holder still shows the same row; otherwise
                        // the full image would land in another row.
                        if (itemHolder.getAdapterPosition() != itemPosition) return;

                        // This request loads straight into the image view, so the no-image
                        // drawable appears if the full image fails too.
                        Glide
                                .with(mActivity)
                                .load(item.file_url)
                                .placeholder(R.drawable.icon_album_load)
                                .error(R.drawable.icon_album_no_image)
                                .override(editBackgroundFragment.mItemWidth)
                                .centerCrop()
                                .into(itemHolder.img_item);
                    }
                });

        // Full binds set the check state as well, since recycled holders carry the old row's
        // check.
        payloadCheck(itemHolder);
        itemHolder.img_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IndividualViewFragment fragment = mActivity.getIndividualViewFragment();
                // Clicks are ignored until the fragment and the design list exist.
                if (fragment == null || mActivity.arrayBackgroundDesign == null) return;
                if (!ZXNetworkManagingApplication.isConnected()) {
                    InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                    return;
                }
                //클릭된 미리보기를 체크한다.

                final int adapterPosition = itemHolder.getAdapterPosition();
                if (itemHolder.getAdapterPosition() != adapterPosition) return;
                // getAdapterPosition returns -1 (NO_POSITION) while the holder is being removed,
                // and the list may have shrunk, so the index is bounds-checked before use.
                if (adapterPosition < 0 || adapterPosition >= mActivity.arrayBackgroundDesign.size()) return;
                final BackGroundListDto item = mActivity.arrayBackgroundDesign.get(adapterPosition);
                // Sends the tapped design together with the activity's current static color mode.
                fragment.checkBackGroundDesign(item, EditActivity1.sColorMode);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound before the list is set.
        if (mActivity.arrayBackgroundDesign == null) {
            return 0;
        }
        return mActivity.arrayBackgroundDesign.size() == 0 ? 0 : mActivity.arrayBackgroundDesign.size();
    }

    /**
     * Read fresh on every call: returns null when there is no individual-view fragment or no
     * current page.
     */
    private BackgroundDto getBackgroundDto() {
        if (mActivity.getIndividualViewFragment() == null) return null;
        PageDto pageDto = mActivity.getIndividualViewFragment().getCurrentPageDto();
        if (pageDto == null) return null;
        return pageDto.getmBackground();
    }

    /**
     * Matches by file name. For example, a row with file_name "a.jpg" is checked when the left or
     * right name is "a.jpg". With no background DTO, the box keeps its previous state.
     */
    private void payloadCheck(BGOneImageListHolder holder) {
        BackgroundDto backgroundDto = getBackgroundDto();
        if (backgroundDto == null) return;
        int position = holder.getAdapterPosition();
        String backgroundUrl = mActivity.arrayBackgroundDesign.get(position).file_name;
        String leftUrl = backgroundDto.getLeftName();
        String rightUrl = backgroundDto.getRightName();

        holder.ca_check.setChecked(backgroundUrl.equals(leftUrl) || backgroundUrl.equals(rightUrl));
    }

    /**
     * Background가 바뀌어서 이미지가 보여야할 부분이 갱신되어야 한다.
     */
    public void notifyItemChanged_(Object object) {
        // Each position is notified with the payload. RecyclerView passes the payload to the
        // three-argument bind, so PAY_LOAD_CHECK refreshes only the check marks.
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            notifyItemChanged(i, object);
        }
    }
}
