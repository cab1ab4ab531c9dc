/*
 * Adapter over the activity's flat allStickersArray. Header entries become full-width title rows,
 * and all other entries become square thumbnail cells. It also serves the sticky-header decoration
 * through StickyHeaderInterface and the fragment's spinner lookups. For an uncached sticker,
 * binding first loads file_thumb; if that fails, CheckExistsUrlAsync looks for a replacement
 * thumbnail or original URL, and the URL that works is written back into the DTO with isCached
 * set, so later binds skip the check. Every async callback compares the holder's current adapter
 * position with the one captured at bind time, so a result that arrives after the view has been
 * recycled for another row leaves that view alone.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_sticker.adapter;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.holder.OneImageListHolder;
import com.fenrorex.dicabook._0_fragment.holder.StickerTitleHolder;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_sticker.EditStickerFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.dto.StickerListDto;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.decoration.StickerHeaderItemDecoration;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.utils.url.CheckExistsUrlAsync;

public class StickerListAdapter extends RecyclerView.Adapter implements StickerHeaderItemDecoration.StickyHeaderInterface{
    private String TAG = "StickerListAdapter";

    /**
     * These view types also drive the span lookup in setItemState: VIEW_ITEM takes one span and
     * VIEW_TITLE takes the whole row.
     */
    public static final int VIEW_ITEM = 1;
    public static final int VIEW_TITLE = 2;

    private final EditActivity1 mActivity;

    private final EditStickerFragment editStickerFragment;

    public StickerListAdapter(EditActivity1 activity, EditStickerFragment editStickerFragment) {
        mActivity = activity;
        this.editStickerFragment = editStickerFragment;
    }

    @Override
    public int getItemViewType(int position) {
        boolean isItem = !mActivity.allStickersArray.get(position).isHeader;

        if (isItem) return VIEW_ITEM;
        else return VIEW_TITLE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            // Inflated with a null parent, so the root layout params from the XML are dropped; the
            // cell's size is set in onBindViewHolder through setResize instead.
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_image__, null);
            return new OneImageListHolder(mActivity, itemLayoutView);

        } else {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_title, null);
            return new StickerTitleHolder(itemLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The holder's adapter position is used instead of i and kept as position. Each callback
        // compares it with the current position to detect recycling, and a negative value (no
        // position) skips the bind.
        final int position = holder.getAdapterPosition();
        if(position < 0) return;

        if(mActivity==null || mActivity.isFinishing()) {
            return;
        }

        StickerListDto item = mActivity.allStickersArray.get(position);

        if (holder instanceof OneImageListHolder) {
            final OneImageListHolder itemHolder = (OneImageListHolder) holder;

            // Each cell is sized to the fragment's computed column width, for example 180 px on a
            // 1080 px screen.
            itemHolder.setResize(editStickerFragment.mItemWidth);

            if(itemHolder.iv_progress!=null) {
                Glide.with(mActivity).load(R.drawable.progress_padding).into(itemHolder.iv_progress);
            }

            // Clearing cancels any request still pending on this ImageView from the row it showed
            // before, so a late result cannot land in this cell.
            Glide.with(mActivity).clear(itemHolder.img_item);

            if(itemHolder.iv_progress!=null)
                itemHolder.iv_progress.setVisibility(View.VISIBLE);
            itemHolder.img_item.setImageDrawable(null);

            if(!item.isCached) {
                itemHolder.img_item.setImageResource(R.drawable.icon_album_load);
                RequestListener<Drawable> first_request = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(final GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // thumbnail failed: look up alternative URLs and retry
                        int new_position = holder.getAdapterPosition();
                        if(!mActivity.isFinishing() && new_position == position) {
                            // Runs on the thread-pool executor so that several failing cells can
                            // be checked in parallel, instead of queuing on AsyncTask's serial
                            // default executor.
                            new CheckExistsUrlAsync(item.file_url, item.file_thumb, true, new CheckExistsUrlAsync.CheckExistsUrlCallback() {
                                @Override
                                public void end(CheckExistsUrlAsync.ResultData rd) {
                                    int new_position = holder.getAdapterPosition();
                                    if (!mActivity.isFinishing() && new_position == position) {

                                        RequestListener<Drawable> request_listener = new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                int new_position = holder.getAdapterPosition();
                                                if(!mActivity.isFinishing() && new_position == position) {
                                                    if(itemHolder.iv_progress!=null)
                                                        itemHolder.iv_progress.setVisibility(View.GONE);
                                                }
                                                // Returning false lets Glide carry on with its
                                                // normal failure handling, including the error
                                                // drawable.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                int new_position = holder.getAdapterPosition();
                                                if (!mActivity.isFinishing() && new_position == position) {
                                                    if (itemHolder.iv_progress != null)
                                                        itemHolder.iv_progress.setVisibility(View.GONE);
                                                }

                                                return false;
                                            }
                                        };

                                        // Tries the replacement thumbnail first, then the
                                        // replacement original, then a no-image icon.
                                        if (!TextUtils.isEmpty(rd.thumbChangeUrl)) {
                                            Glide.with(mActivity)
                                                    .load(rd.thumbChangeUrl)
                                                    .addListener(request_listener)
                                                    .override(editStickerFragment.mItemWidth)
                                                    .error(R.drawable.icon_album_no_image)
                                                    .into(itemHolder.img_item)
                                            ;

                                            // The change is written into the shared DTO from the
                                            // activity's list, so it persists across rebinds and
                                            // fragment recreation. Later binds take the cached
                                            // branch and load cachedThumbUrl directly.
                                            item.file_thumb = rd.thumbChangeUrl;
                                            item.cachedThumbUrl = rd.thumbChangeUrl;
                                            item.isCached = true;

                                        } else if(!TextUtils.isEmpty(rd.oriChangeUrl)) {
                                            Glide.with(mActivity)
                                                    .load(rd.oriChangeUrl)
                                                    .addListener(request_listener)
                                                    .override(editStickerFragment.mItemWidth)
                                                    .error(R.drawable.icon_album_no_image)
                                                    .into(itemHolder.img_item)
                                            ;

                                            // With no working thumbnail, the original image is
                                            // used both as the sticker URL and as the cell's
                                            // cached thumbnail.
                                            item.file_url = rd.oriChangeUrl;
                                            item.cachedThumbUrl = rd.oriChangeUrl;
                                            item.isCached = true;
                                        } else {
                                            Glide.with(mActivity)
                                                    .load(R.drawable.icon_album_no_image)
                                                    .addListener(request_listener)
                                                    .into(itemHolder.img_item)
                                            ;
                                            // isCached stays false, so the next bind of this row
                                            // runs the whole thumbnail-then-check sequence again.
                                            item.isCached = false;
                                        }
                                    }
                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        // The first request has no error drawable, so the cell keeps showing its
                        // cleared state while the background check runs.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        int new_position = holder.getAdapterPosition();
                        if(!mActivity.isFinishing() && new_position == position) {
                            // If the thumbnail loads on the first try, it is recorded as the
                            // cached thumbnail, so later binds skip the check.
                            item.isCached = true;
                            item.cachedThumbUrl = item.file_thumb;
                            Log.d(TAG, "");
                            if(itemHolder.iv_progress!=null)
                                itemHolder.iv_progress.setVisibility(View.GONE);
                        }
                        return false;
                    }
                };
                // override with a single value decodes the image as a square of the cell width,
                // instead of at its full size.
                Glide.with(mActivity)
                        .load(item.file_thumb)
                        .addListener(first_request)
                        .override(editStickerFragment.mItemWidth)
                        .into(itemHolder.img_item);
            } else {
                // For cached items there is no retry chain, so placeholder and error drawables are
                // set directly on the request.
                final RequestListener<Drawable> request_listener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        int new_position = holder.getAdapterPosition();
                        if(!mActivity.isFinishing() && new_position == position) {
                            if(itemHolder.iv_progress!=null)
                                itemHolder.iv_progress.setVisibility(View.GONE);
                        }
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        int new_position = holder.getAdapterPosition();
                        if(!mActivity.isFinishing() && new_position == position) {
                            if(itemHolder.iv_progress!=null)
                                itemHolder.iv_progress.setVisibility(View.GONE);
                        }
                        return false;
                    }
                };

                // Uses the cached thumbnail when one is recorded, and otherwise falls back to the
                // full image at file_url.
                if(!TextUtils.isEmpty(item.cachedThumbUrl)) {
                    Glide.with(mActivity)
                            .load(item.cachedThumbUrl)
                            .placeholder(R.drawable.icon_album_load)
                            .error(R.drawable.icon_album_no_image)
                            .addListener(request_listener)
                            .into(itemHolder.img_item);
                } else {
                    Glide.with(mActivity)
                            .load(item.file_url)
                            .placeholder(R.drawable.icon_album_load)
                            .error(R.drawable.icon_album_no_image)
                            .addListener(request_listener)
                            .into(itemHolder.img_item);
                }
            }

            // The listener is replaced on every bind, so a recycled cell always adds the sticker
            // it currently shows.
            itemHolder.img_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionAddSticker(item);
                }
            });

        } else {
            StickerTitleHolder titleHolder = (StickerTitleHolder) holder;
            // Header rows get a fixed height from a dimen and a 14 dp title, which the spanCount
            // span size stretches across the full row.
            SizeUtilsNew.setSizeH_ofDimen(mActivity, titleHolder.layout_parent, R.dimen.edit_fragment_sticker_theme_height);
            titleHolder.text_title.setText(item.category);
            SizeUtilsNew.setTextSizeDp(mActivity, titleHolder.text_title, 14f);
        }
    }

    private void actionAddSticker(final StickerListDto dto) {
        final IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if( individualViewFragment != null )
            individualViewFragment.addStickerView(dto);
    }

    @Override
    public int getItemCount() {
        return mActivity.allStickersArray.size();
    }

    /**
     * A linear scan that returns the first header whose category equals categoryName, or -1 if
     * there is none. For [header A, a1, header B], "B" gives 2 and an unknown name gives -1.
     */
    public int getHeaderPositionForSpinner(String categoryName) {
        for(StickerListDto dto: mActivity.allStickersArray) {
            if(dto.isHeader && dto.category.equals(categoryName)) {
                return mActivity.allStickersArray.indexOf(dto);
            }
        }
        return -1;
    }

    /**
     * Returns the category of any row, header or item, or null when position is past the end of
     * the list.
     */
    public String getCategoryNameForSpinner(int position) {
        if(position < getItemCount()) return mActivity.allStickersArray.get(position).category;
        else return null;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        int headerPosition = 0;
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);
        return headerPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.item_sticker_title_spinner;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        TextView text = header.findViewById(R.id.text_title);
        // Sticky-header text is read from the same list entry as the inline title row at
        // headerPosition.
        text.setText(mActivity.allStickersArray.get(headerPosition).category);
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return mActivity.allStickersArray.get(itemPosition).isHeader;
    }

    /**
     * Installs a span lookup only when the RecyclerView uses a GridLayoutManager. getItemViewType
     * returns only the two types, so items take 1 span and titles take all spans; with 6 spans,
     * that is six thumbnails per row and a full-width title.
     */
    public void setItemState(RecyclerView categoryRecyclerView) {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) categoryRecyclerView.getLayoutManager();
        if (categoryRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
            final int spanCount = gridLayoutManager.getSpanCount();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case VIEW_ITEM:
                            return 1;
                        case VIEW_TITLE:
                            return spanCount;
                        default:
                            return -1;
                    }
                }
            });
        }
    }


}
