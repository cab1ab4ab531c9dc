/*
 * Shows the fragment's category products as grid cards. Each card is sized from the screen width
 * and the book orientation, and two Glide loads put a shadowed thumbnail on it. Cover-type, badge
 * and pro icons are added, and the title is narrowed so the page/cut text fits beside it. The
 * fragment owns categoryProductListItems and cover, and the adapter reads both by adapter position
 * when it binds, handles a click or opens the preview. The constructor takes over the
 * RecyclerView's existing grid manager and adds a scroll listener. That listener asks the owner
 * for more items near the end, but only after a network check, while isLoadFlag is false and when
 * scrolling down.
 */
package com.fenrorex.dicabook.a2_design_select;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXNetworkManagingApplication;
import com.fenrorex.dicabook.a2_design_select.response.ResponseCategoryProductList.CategoryProductListResult;
import com.fenrorex.dicabook.a3_template_preview.TemplatePreviewActivity;
import com.fenrorex.dicabook.databinding.ItemDesignSelectCategoryItemBinding;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class DesignSelectCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = DesignSelectCategoryListAdapter.class.getSimpleName();
    private DesignSelectActivity mActivity;
    private final DesignSelectCategoryListFragment fragment;
    private String book_type, sLeatherColor;
    private final Point screenSize;
    private WrapGridLayoutManager gridLayoutManager;
    /**
     * Scratch values that are refreshed on every onScrolled call from the layout manager.
     */
    private int totalItemCount, visibleItemCount, firstVisibleItem;
    /**
     * How many items past the first visible one may remain before the next page is requested.
     */
    private final int VISIBLE_THRESHOLD = 5;
    /**
     * Starts true, so scrolling never calls onLoadMore until the owner calls setIsLoadFlag(false).
     */
    private boolean isLoadFlag = true;
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The RecyclerView must already hold a WrapGridLayoutManager. Any other manager fails the cast
     * with ClassCastException, and a null manager fails at setSpanSizeLookup.
     */
    public DesignSelectCategoryListAdapter(DesignSelectActivity activity, DesignSelectCategoryListFragment fragment,
                                           RecyclerView originRecyclerView, String book_type, String cover, String sLeatherColor,
                                           String sLeatherCoverPrice, final OnLoadMoreListener onLoadMoreListener) {
        this.mActivity = activity;
        this.fragment = fragment;
        this.book_type = book_type;
        this.sLeatherColor = sLeatherColor;

        gridLayoutManager = (WrapGridLayoutManager) originRecyclerView.getLayoutManager();
        // Every position takes exactly one span, so each card fills a single column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        originRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalItemCount = gridLayoutManager.getItemCount();
                visibleItemCount = gridLayoutManager.getChildCount();
                firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

                // Example: with 40 items, 8 attached children and first visible 28, 40-8=32 <= 33
                // and loading is considered. With first visible 20, 32 <= 25 is false and nothing
                // happens.
                if (totalItemCount - visibleItemCount <= (firstVisibleItem + VISIBLE_THRESHOLD)) {

                    // When offline, the first check shows the disconnect dialog and stops here.
                    // Later offline calls return false because the popup flag is set, so the code
                    // falls through to the load flag check.
                    if (networkProcess()) return;

                    if (!isLoadFlag) {
                        if (onLoadMoreListener != null) {
                            // Only a downward scroll (dy > 0) triggers loading, so layout passes
                            // and upward scrolls near the end do not request another page.
                            if (dy > 0) {
                                onLoadMoreListener.onLoadMore();
                            }
                        }
                    }
                }
            }
        });

        // The screen size is read once here, and each bind derives its half width from its x
        // value.
        screenSize = SizeUtilsNew.getScreenSize(mActivity);
    }

    @NonNull
    @Override
    public DesignSelectCategoryListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ItemDesignSelectCategoryItemBinding 에서 에러가 날 시에는 viewBinding 을 active 해주어야한다.
        ItemDesignSelectCategoryItemBinding binding = ItemDesignSelectCategoryItemBinding.inflate(mActivity.getLayoutInflater());
        // The binding is inflated without a parent view, and the holder wraps it.
        return new DesignSelectCategoryListHolder(binding);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        // Keeps this holder out of the recycled pool. The async callbacks below still compare
        // positions before touching the views.
        viewHolder.setIsRecyclable(false);
        // The adapter position is captured here and used instead of i. The Glide and post
        // callbacks compare against it to drop results that arrive after the holder was rebound.
        final int position = viewHolder.getAdapterPosition();

        final int w = screenSize.x;
        // Half the screen width. It is the width override for the first thumbnail load and the
        // base for imageWidth.
        final int w2 = w / 2;
        final DesignSelectCategoryListHolder holder = (DesignSelectCategoryListHolder) viewHolder;
        final ItemDesignSelectCategoryItemBinding binding = holder.binding;
        final CategoryProductListResult item = fragment.categoryProductListItems.get(position);

        binding.viewItem.setVisibility(View.VISIBLE);
        int itemHeight;
        String book_size = BookTypeSizeUtil.getBookType(book_type);
        // Only the "V" book size gets the taller height dimension. Any other value, including
        // null, uses the default height.
        if(book_size != null  && book_size.equals("V")) {
            itemHeight = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.category_product_list_item_height_h);
        } else {
            itemHeight = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.category_product_list_item_height);
        }

        float xxx = 10;
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.viewItem, xxx, 8, xxx, 8);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.viewBottom, 3, 7, 3, 0);
        SizeUtilsNew.setSizeH(mActivity, binding.viewBottom, 20);
        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.ivAIComplete, 2, 0, 0, 0);

        binding.viewItem.getLayoutParams().height = itemHeight;
        // The top area is the item height less 27 scaled units, and the image is 26 units shorter
        // again. Example: with an itemHeight of 500 and unscaled units, the top is 473 and the
        // image is 447. With a 1080 screen, the image width is 540-30=510.
        binding.viewTop.getLayoutParams().height = itemHeight - SizeUtilsNew.getW_Size(mActivity, 27);
        int imageHeight = binding.viewTop.getLayoutParams().height - SizeUtilsNew.getW_Size(mActivity, 26);
        int imageWidth = w2 - SizeUtilsNew.getW_Size(mActivity, 30);

        binding.ivItem.getLayoutParams().width = imageWidth;
        binding.ivItem.getLayoutParams().height = imageHeight;

        // cover

        final String coverStr = PhotoBookUtils.getCoverStr(mActivity, item.getCoverAppData());

        // 토탈 비주얼
        holder.binding.ivItem.setImageBitmap(null);
        // The loading icon replaces any earlier image while the thumbnail is fetched.
        holder.binding.ivItem.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_album_load));
        // The first load of thumimg, limited to the half width. Leather covers get a 0.1 second
        // shadow factor and other covers get 0.05. The later load writes to the same ivItem, so
        // whichever finishes last is shown.
        Glide.with(mActivity).asBitmap().load(item.thumimg).override(w2).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap2, @Nullable Transition<? super Bitmap> transition) {
                // Ignores the bitmap if the holder now shows another position.
                if(holder.getAdapterPosition() != position) return;

                Bitmap bitmap = null;
                if (coverStr.equals(mActivity.getString(R.string.text_photobook_leather))) {
                    bitmap = BitmapUtils.addShadow(mActivity, bitmap2, 0.05f, 0.1f);
                } else {
                    bitmap = BitmapUtils.addShadow(mActivity, bitmap2, 0.05f, 0.05f);
                }

                holder.binding.ivItem.setImageBitmap(bitmap);
            }
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });

        // 커버 이미지
        if (item.kind_id != 0) {
            // The cover icon is picked by matching the cover's display name. A standing photo
            // hides the icon, and a name that matches no branch leaves ivCover unchanged.
            if (coverStr.equals(mActivity.getString(R.string.text_dicabook))) {
                Drawable drawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.product_simple, null);
                holder.binding.ivCover.setImageDrawable(drawable);

            } else if (coverStr.equals(PhotoBookUtils.getClassicDesign(mActivity))) {
                Drawable drawable = PhotoBookUtils.getClassicDesign_Drawable(mActivity);
                holder.binding.ivCover.setImageDrawable(drawable);

            } else if (coverStr.equals(mActivity.getString(R.string.text_photobook_leather))) {
                Drawable drawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.product_leather, null);
                holder.binding.ivCover.setImageDrawable(drawable);

            } else if (coverStr.equals(mActivity.getString(R.string.text_standing_photo))) {
                holder.binding.ivCover.setVisibility(View.GONE);
            }
        }

        // 표지에 넣어질 이미지
        Glide.with(mActivity)
                .asBitmap()
                .load(item.thumimg)
                .placeholder(R.drawable.icon_album_load)
                .error(R.drawable.icon_album_no_image)
                .override(imageWidth, imageHeight).into(new CustomTarget<Bitmap>() {
            // The second load is sized to imageWidth by imageHeight, with placeholder and error
            // drawables.
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // If the shadow step throws, the plain bitmap is shown instead. A null result from
                // addShadow leaves the current image in place.
                try {
                    if (position != holder.getAdapterPosition()) return;

                    String cover = PhotoBookUtils.getCoverStr(mActivity, item.getCoverAppData());
                    Bitmap palBitmap;
                    if (cover.equals(mActivity.getString(R.string.text_photobook_leather))) {
                        palBitmap = BitmapUtils.addShadow(mActivity, bitmap, 0.05f, 0.1f);
                    } else {
                        palBitmap = BitmapUtils.addShadow(mActivity, bitmap, 0.05f, 0.05f);
                    }
                    if (palBitmap != null) {
                        holder.binding.ivItem.setImageBitmap(palBitmap);
                    }
                } catch (Exception e) {
                    holder.binding.ivItem.setImageBitmap(bitmap);
                }
            }
            @Override
            public void onLoadCleared(Drawable placeholder) {}
        });


        float xx = 5;
        // The negative top margin pulls this view up into the area above it.
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.viewSimplePro, xx, -11, 0, 0);
        SizeUtilsNew.setSizeH(mActivity, binding.ivCover, 18);
        // The standing-photo check is repeated so ivCover's visibility is set explicitly in both
        // cases.
        if (item.kind_id != 0 && coverStr.equals(mActivity.getString(R.string.text_standing_photo))) {
            holder.binding.ivCover.setVisibility(View.GONE);
        } else {
            holder.binding.ivCover.setVisibility(View.VISIBLE);
        }

        final String titleStr = item.getTitle();
        // Example: an image_count of 30 gives "30" followed by the text_cut suffix. page is built
        // the same way with its own suffix.
        String countStr = item.image_count + mActivity.getResources().getString(R.string.text_cut);
        String pageStr = item.page + mActivity.getResources().getString(R.string.design_select_direct_ai_adapter);

        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.binding.tvItemTitle.getLayoutParams();
        // Drops the centering rule so the title no longer sits centered in its parent.
        titleParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        holder.binding.tvItemTitle.setText(titleStr);
        holder.binding.tvItemPageCut.setVisibility(View.VISIBLE);
        // The result looks like " | 20<page suffix> | 30<cut suffix>".
        holder.binding.tvItemPageCut.setText(" | " + pageStr + " | " + countStr);

        SizeUtilsNew.setTextSizeDp(mActivity, holder.binding.tvItemTitle, 12);
        SizeUtilsNew.setTextSizeDp(mActivity, holder.binding.tvItemPageCut, 12);

        final int pos = viewHolder.getAdapterPosition();
        // Posting waits until the view is laid out so getWidth returns a measured width. The pos
        // check skips the work if the holder was rebound first.
        holder.binding.viewBottom.post(new Runnable() {
            @Override
            public void run() {
                if(pos != viewHolder.getAdapterPosition()) return;

                Paint pt = holder.binding.tvItemTitle.getPaint();
                float width = pt.measureText(titleStr);

                int viewWidth = holder.binding.viewBottom.getWidth();
                holder.binding.viewText.getLayoutParams().width = viewWidth;
                String textStr = holder.binding.tvItemPageCut.getText().toString();
                pt = holder.binding.tvItemPageCut.getPaint();
                float dateWidth = pt.measureText(textStr);

                // Example: a 300px title, 150px page/cut text and a 400px bottom view give 450 >
                // 400, so the title width is set to 400-150=250.
                if ((width + dateWidth) > viewWidth) {
                    // append text size
                    float w_10 = SizeUtilsNew.getW_Size(mActivity, 0f);
                    viewWidth = (int) (viewWidth - (dateWidth + w_10));
                    ViewGroup.LayoutParams layoutParams = holder.binding.tvItemTitle.getLayoutParams();
                    layoutParams.width = viewWidth;
                    holder.binding.tvItemTitle.setLayoutParams(layoutParams);
                }
            }
        });

        // The badge is shown only for a non-empty URL, and otherwise it is hidden.
        if (!TextUtils.isEmpty(item.badgeimg)) {
            Glide.with(mActivity).load(item.badgeimg).fitCenter().into(holder.binding.imgBadgeImg);
            holder.binding.imgBadgeImg.setVisibility(View.VISIBLE);
            SizeUtilsNew.setSizeH(mActivity, holder.binding.imgBadgeImg, 23);
        } else {
            holder.binding.imgBadgeImg.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.proimg)) {
            Glide.with(mActivity).load(item.proimg).fitCenter().into(holder.binding.imgPro);
            holder.binding.imgPro.setVisibility(View.VISIBLE);
            SizeUtilsNew.setSizeH(mActivity, binding.imgPro, 18.5f);
        } else {
            holder.binding.imgPro.setVisibility(View.GONE);
        }

        // 이벤트 주기
        holder.binding.viewItem.setOnClickListener(new OnHolderClickListener(holder));
    }

    class OnHolderClickListener implements View.OnClickListener {
        private final DesignSelectCategoryListHolder holder;

        public OnHolderClickListener(DesignSelectCategoryListHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Returns early while processBtnLock_ reports the 300 ms lock, so quick repeat taps
            // are ignored.
            if (AndroidUtils.processBtnLock_(300L)) return;

            final int position = holder.getAdapterPosition();
            // NO_POSITION means the holder is no longer bound to an item, so the click is ignored.
            if (position == RecyclerView.NO_POSITION) return;
            final CategoryProductListResult item = fragment.categoryProductListItems.get(position);

            final String coverStr = PhotoBookUtils.getCoverStr(mActivity, item.getCoverAppData());
            final String cover2 = item.getCoverAppData();

            // Compares the fragment's raw cover key with the item's raw key. A match opens the
            // preview with no prompt.
            if (fragment.cover.equals(cover2)) {
                startTempPreviewActivity(position);

            } else {
                String messageStr;
                // The raw "dicabook" key gets the simple-cover message. The two standing checks
                // also depend on book_type, and every other cover gets the generic message with
                // the display name.
                if (cover2.equals("dicabook")) {
                    messageStr = mActivity.getResources().getString(R.string.different_cover_check_please_simple, coverStr);

                } else if (PhotoBookUtils.isDeleteStanding46(cover2, book_type)) {
                    String standingStr = mActivity.getResources().getString(R.string.standing46v);
                    messageStr = mActivity.getResources().getString(R.string.different_cover_check_please_standing, standingStr);

                } else if (PhotoBookUtils.isDeleteStanding57(cover2, book_type)) {
                    String standingStr = mActivity.getResources().getString(R.string.standing57v);
                    messageStr = mActivity.getResources().getString(R.string.different_cover_check_please_standing, standingStr);

                } else {
                    messageStr = mActivity.getResources().getString(R.string.different_cover_check_please, coverStr);
                }

                // The confirm handler reads the position again, because the list may change while
                // the dialog is open. Cancel has no listener and just closes the dialog.
                PopupUtil.showBasicPopup(mActivity, messageStr,
                        mActivity.getResources().getString(R.string.zx_ok), mActivity.getResources().getString(R.string.zx_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int currentPosition = holder.getAdapterPosition();
                                if (currentPosition == RecyclerView.NO_POSITION) return;
                                startTempPreviewActivity(currentPosition);
                            }
                        }, null, PopupBase.UI_MODE_CANCEL_OPTION);
            }
        }
    }

    /**
     * Looks the item up by position again and passes fragment.cover, the current selection, rather
     * than the item's own cover.
     */
    private void startTempPreviewActivity(int position) {
        CategoryProductListResult item = fragment.categoryProductListItems.get(position);

        Intent intent = TemplatePreviewActivity.getIntent(mActivity, item, sLeatherColor, fragment.cover, book_type);
        mActivity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (fragment.categoryProductListItems == null) return 0;
        else return fragment.categoryProductListItems.size();
    }

    /**
     * Makes sure the disconnect dialog is shown only once for each offline stretch. The flag is
     * cleared once a check finds the network connected.
     */
    private boolean isNetworkPopup = false;
    /**
     * Returns true only on the call that shows the dialog. Later offline calls and all online
     * calls return false.
     */
    public boolean networkProcess() {
        if (!ZXNetworkManagingApplication.isConnected() && !isNetworkPopup) {
            isNetworkPopup = true;
            mActivity.showNetworkDisconnectDialog(mActivity.getResources().getString(R.string.desigin_select_cate_adapter_disconnected));
            return true;
        }

        if (ZXNetworkManagingApplication.isConnected()) {
            isNetworkPopup = false;
        }
        return false;
    }

    /**
     * The scroll listener calls onLoadMore only while this flag is false.
     */
    public void setIsLoadFlag(boolean isLoadFlag) {
        this.isLoadFlag = isLoadFlag;
    }
}
