/*
 * Fills a RecyclerView list of saved photo-book items, backed by the activity's basketItems list,
 * in two modes. Basket mode shows check boxes, count and leather-colour spinners and prices, while
 * keep mode only shows each item and opens it for editing. A full bind runs a fixed chain of
 * payload methods, each reading the item at the holder's current adapter position, while
 * PAYLOAD_CHECK or PAYLOAD_SHAKE rebinds rerun only the check or shake step. Check, count and
 * colour changes go to the EditItem, with count and colour also written to AppDB, and reach the
 * screen through setItemState, which also calls the activity's setCheckAll and setCheckCount.
 * Whether an item can be checked comes from PopupLeatherRenewal callbacks and the
 * ResponseUpdateCheck sale-end tests, and deletion runs as an AsyncTask that removes the row from
 * AppDB before removing it from the list.
 */
package com.fenrorex.dicabook.a7_basket.adapter;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a7_basket.Price_Ori_DIS;
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.a7_basket.StorageBasketViewHolder;
import com.fenrorex.dicabook.a7_basket.spinner.BasketCntStringSpinnerAdapter;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.manager.PopupLeatherRenewal;
import com.fenrorex.dicabook.network.response.ResponseProductLeather;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.FormatterUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.ResourceUtil;
import com.fenrorex.dicabook.utils.anim.ZXAnimationUtils;
import com.fenrorex.dicabook.utils.bitmap.preview.LayoutPreviewBitmapUtil;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;
import java.util.List;

public class StorageBasketAdapter extends RecyclerView.Adapter<StorageBasketViewHolder> {
    /**
     * Log tag used by the spinner selection handlers below.
     */
    public static final String TAG = StorageBasketAdapter.class.getSimpleName();

    /** 보관함 - 장바구니 - 보관함 Adapter 기본  */
    private final StorageBasketActivity mActivity;
    /**
     * The only view type; getItemViewType returns it for every position, so onCreateViewHolder
     * never needs its type argument.
     */
    public final int VIEW_ITEM = 1;
    /**
     * Adapter position that should shake once when next bound, or -1 for none; set through
     * setDoShakePosition and reset to -1 by payloadShake after the animation starts.
     */
    private int doShakePosition;

    /**
     * setColorEnable puts this drawable over the check box as its foreground to grey it out, and
     * removes it again by setting a null foreground.
     */
    private final ColorDrawable unAbleColorDrawable; // checkBox에 Enable false일때 회색 배경넣는 용도
    private final int unAbleTextColor; // 회색 글씨

    /**
     * spinner용 수량 리스트
     */
    private final ArrayList<String> arrayCntList = new ArrayList<>();

    /**
     * Target preview edge in pixels, read once from the dimension resource; the preview bitmap
     * request in payload__ and the view sizing in setLayoutParams both scale against it.
     */
    private final float basket_img_size_width_img;

    public StorageBasketAdapter(StorageBasketActivity mActivity) {
        this.mActivity = mActivity;
        this.doShakePosition = -1;
        this.unAbleColorDrawable = new ColorDrawable(mActivity.getResources().getColor(R.color.transparent_white_percent_70));
        this.unAbleTextColor = mActivity.getResources().getColor(R.color.text_unable);

        // Builds the 100 count labels for the quantity spinner: index i holds i + 1 followed by
        // the R.string.gun suffix, so index 0 is count 1 and index 99 is count 100. setSpinnerCnt
        // and the count listener both rely on this index equals count minus one mapping.
        for (int i = 0; i < 100; i++) {
            arrayCntList.add((i + 1) + mActivity.getResources().getString(R.string.gun));
        }

        this.basket_img_size_width_img = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.basket_img_size_width_img);
    }

    /**
     * Each row inflates the same layout without attaching it to the parent, as RecyclerView
     * requires; the holder also receives the activity.
     */
    @NonNull
    @Override
    public StorageBasketViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.storage_basket_adapter, viewGroup, false);
        return new StorageBasketViewHolder(mActivity, view);
    }

    /**
     * Partial bind: scans payloads in order, handles only the first one equal to PAYLOAD_CHECK or
     * PAYLOAD_SHAKE, then returns. An empty payload list, or one holding only other values such as
     * the empty string, falls through to the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull StorageBasketViewHolder holder, int i, @NonNull List payloads) {
        for (int j = 0; j < payloads.size(); j++) {
            if (payloads.get(j).equals(PAYLOAD_CHECK)) {
                payloadCheck(holder);
                return;
            } else if (payloads.get(j).equals(PAYLOAD_SHAKE)) {
                payloadShake(holder);
                return;
            }
        }

        onBindViewHolder(holder, i);
    }

    /**
     * Shakes the missing-photo area only when this holder sits at the stored shake position, then
     * clears the position so the same row does not shake again on later binds. Reached both from a
     * PAYLOAD_SHAKE rebind and from the end of payload__.
     */
    private void payloadShake(StorageBasketViewHolder holder) {
        if(holder.getAdapterPosition() == this.doShakePosition) {
            ZXAnimationUtils.setShakeAnimation(holder.ll_exist_empty_picture);
            this.doShakePosition = -1;
        }
    }

    /**
     * Full bind. Every payload step below reads the item through the holder's adapter position, so
     * the guards here make sure that position is valid and inside basketItems before any step
     * runs.
     */
    @Override
    public void onBindViewHolder(@NonNull StorageBasketViewHolder holder, int i) {
        // Binding stops while the activity is finishing, so no views or preview tasks are set up
        // for a closing screen.
        if (mActivity.isFinishing())
            return;

        final int position = holder.getBindingAdapterPosition();
        // getBindingAdapterPosition returns NO_POSITION when the holder's position cannot be
        // resolved; nothing is bound then.
        if (position == RecyclerView.NO_POSITION) {
            return;
        } else {
            // Rejects positions outside the current basketItems size so the list reads in the
            // payload steps stay in range.
            if (!(position >= 0 && position < mActivity.basketItems.size()))
                return;
        }

        // layout size
        holder.payloadSize(mActivity);

        // The steps run in a fixed chain: payload__ rebuilds texts, preview and click handlers,
        // and payloadCheck runs last to settle the check box and the layout_parent click listener
        // from the item's current state.
        payloadSimpleSoldOut(holder);

        payload__(holder);

        payloadCoverColor(holder);

        payloadCountPrice(holder);

        payloadCountPriceHolder(holder);

        payloadCheck(holder);
    }

    /***
     * 디카북 판매 중지 문구
     */
    private void payloadSimpleSoldOut(StorageBasketViewHolder holder) {
        // 장바구니일때만 사용
        if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_KEEP) {
            holder.tv_sold_out.setVisibility(View.GONE);
            return;
        }

        // Basket mode only: shows a stored sale-end message for the discontinued cover types. For
        // each type the message is shown only when its preference flag is the exact string "0"; an
        // empty flag or any other value hides the label.
        final EditItem dto = mActivity.basketItems.get(holder.getAdapterPosition());
        // Matches the cover name exactly, while the isSimple helper below ignores case.
        if (dto.getBookCover().equals("dicabook")) {
            final String data_discontinuance_msg_use = ZXPreferences.getInstance().getPrefData(AppData.data_discontinuance_msg_use, "");
            if (!TextUtils.isEmpty(data_discontinuance_msg_use) && data_discontinuance_msg_use.equals("0")) {
                // 삭제 여부 체크
                final String data_discontinuance_msg = ZXPreferences.getInstance().getPrefData(AppData.data_discontinuance_msg, "");
                holder.tv_sold_out.setText(data_discontinuance_msg);
                holder.tv_sold_out.setVisibility(View.VISIBLE);
            } else {
                holder.tv_sold_out.setVisibility(View.GONE);
            }
        } else if (PhotoBookUtils.isDeleteStanding46(dto.getBookCover(), dto.getBookSize())) {
            // Same pattern for the standing product matched by isDeleteStanding46, with its own
            // flag and message keys.
            final String data_standing_end_use_m46_ori = ZXPreferences.getInstance().getPrefData(AppData.data_standing_end_use_m46, "");
            if (!TextUtils.isEmpty(data_standing_end_use_m46_ori) && data_standing_end_use_m46_ori.equals("0")) {
                // 삭제 여부 체크
                final String data_standing_end_msg_m46 = ZXPreferences.getInstance().getPrefData(AppData.data_standing_end_msg_m46, "");
                holder.tv_sold_out.setText(data_standing_end_msg_m46);
                holder.tv_sold_out.setVisibility(View.VISIBLE);
            } else {
                holder.tv_sold_out.setVisibility(View.GONE);
            }
        } else if (PhotoBookUtils.isDeleteStanding57(dto.getBookCover(), dto.getBookSize())) {
            // Same pattern again for the standing product matched by isDeleteStanding57.
            final String data_standing_end_use_l57_ori = ZXPreferences.getInstance().getPrefData(AppData.data_standing_end_use_l57, "");
            if (!TextUtils.isEmpty(data_standing_end_use_l57_ori) && data_standing_end_use_l57_ori.equals("0")) {
                // 삭제 여부 체크
                final String data_standing_end_msg_l57 = ZXPreferences.getInstance().getPrefData(AppData.data_standing_end_msg_l57, "");
                holder.tv_sold_out.setText(data_standing_end_msg_l57);
                holder.tv_sold_out.setVisibility(View.VISIBLE);
            } else {
                holder.tv_sold_out.setVisibility(View.GONE);
            }
        } else {
            // Any other cover has no sale-end text, and hiding the label here also clears one left
            // over from a recycled holder.
            holder.tv_sold_out.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the main row content: title, size and cover text, keep-mode status label, page count,
     * dates, delete button, preview image and the card click. Position and dto are captured at
     * bind time, and the preview callback compares against that position to drop results for a
     * holder that has since been reused.
     */
    private void payload__(StorageBasketViewHolder holder) {
        final int position = holder.getAdapterPosition();
        final EditItem dto = mActivity.basketItems.get(holder.getAdapterPosition());

        final String cover = getCoverTemp(dto.getBookCover());
        final String product = getProductStr(dto.getBookCover());
        // The three flags come from case-insensitive cover name matches against "photobook",
        // "dicabook" and "photobookleather".
        final boolean isClassic = isClassic(dto.getBookCover());
        final boolean isSimple = isSimple(dto.getBookCover());
        final boolean isLeather = isLeather(dto.getBookCover());

        final String title = PhotoBookUtils.getTitlePreview(dto, mActivity.basket_mode);
        holder.text_title.setText(title);
        // The title size is set in dp on every bind rather than taken from the layout.
        SizeUtilsNew.setTextSizeDp(mActivity, holder.text_title, 15f);

        String text_size_cover;
        // In basket mode the cover name is appended for all three cover types; for example, a
        // "photobook" item with size name S yields "S / " plus the classic design string. Keep
        // mode leaves the leather cover out here because payloadCoverColor writes it, with its
        // colour, into ll_cover_keep.
        if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_BASKET)
            text_size_cover = "" + dto.getmSizeName() +
                    ((isClassic || isSimple || isLeather) ?
                            " / " +
                                    cover
                    : "");
        else
            text_size_cover = "" + dto.getmSizeName() +
                    ((isClassic || isSimple) ?
                            " / " +
                                    cover
                    : "");

        holder.text_size_cover1.setText(text_size_cover);

        // Both cover rows start hidden; payloadCoverColor, which runs after this step, shows the
        // one that applies.
        holder.ll_cover_basket.setVisibility(View.GONE);
        holder.ll_cover_keep.setVisibility(View.GONE);

        // 보관함일때만 노출
        if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_KEEP) {
            // Keep mode only: the renewal label starts hidden and is shown only when the colour
            // lookup calls back with a sold-out or renewal item. Sold-out wins because it is
            // tested first, and the fail and notLeather callbacks leave the label hidden.
            holder.view_layout_renewal.setVisibility(View.GONE);

            // The lookup uses the activity's cached leather list and the item's colour id;
            // popupLeatherRenewal then reports through the callbacks whether the cover is treated
            // as leather.
            final ResponseProductLeather.ProductResponseData productResponseData = PopupLeatherRenewal.getColorData(mActivity.getProductLeatherDataLists_cache(), dto.getColorId());
            PopupLeatherRenewal.popupLeatherRenewal(mActivity, dto.getBookCover(), productResponseData, 0, new PopupLeatherRenewal.PopupLeatherRenewalCallback() {
                @Override
                public void isLeather(ResponseProductLeather.ProductResponseData item) {
                    if (item.isSoldOut()) {
                        holder.view_layout_renewal.setVisibility(View.VISIBLE);
                        // 품절 표시
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        // The builder is empty here, so the span runs from 0 to the appended
                        // text's length and colours the whole label.
                        int start = ssb.length();
                        ssb.append(mActivity.getResources().getString(R.string.cover_sold_out));
                        int end = ssb.length();
                        ssb.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(mActivity.getResources(), R.color.red, null)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_keep_page_renewal.setText(ssb);
                    } else if (item.isRenewal()) {
                        holder.view_layout_renewal.setVisibility(View.VISIBLE);
                        // 리뉴얼 아이콘
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        int start = ssb.length();
                        ssb.append(mActivity.getResources().getString(R.string.cover_renewal));
                        int end = ssb.length();
                        ssb.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(mActivity.getResources(), R.color.bassket_adapter_renewal_blue, null)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_keep_page_renewal.setText(ssb);
                    }
                }

                @Override
                public void fail(String message) {

                }

                @Override
                public void notLeather() {

                }
            });
        }

        holder.text_product.setText(product);

        // 보관함일때만 노출
        if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_KEEP) {
            // The page count comes from getInnerPageCnt_pow2 and is formatted into
            // R.string.tv_page_cnt; basket mode hides this row.
            holder.tv_keep_page_cnt.setText(mActivity.getResources().getString(R.string.tv_page_cnt, "" + dto.getInnerPageCnt_pow2()));
            holder.view_layout_cnt.setVisibility(View.VISIBLE);
        } else {
            holder.view_layout_cnt.setVisibility(View.GONE);
        }

        // 보관함일때 check 안보임 : 장바구니일때는 setItemState 함수로 결정하기 때문에 여기서 넣지 않는다.
        if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_KEEP) {
            holder.checkbox_item.setVisibility(View.GONE);
        }

        final String date_saveTime = PhotoBookUtils.basketTimeFormat(dto.getSaveTime());
        String date_orderTime = PhotoBookUtils.basketTimeFormat(dto.getOrderTime());
        // An empty formatted order time is replaced by the save time before the keep-mode label
        // uses it.
        if (TextUtils.isEmpty(date_orderTime))
            date_orderTime = date_saveTime;

        // Basket mode shows the last save date and keep mode the order date; any other mode value
        // leaves the label unchanged.
        if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_BASKET)
            holder.tv_last_save.setText(mActivity.getString(R.string.text_last_save, date_saveTime));
        else if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_KEEP) {
            holder.tv_last_save.setText(mActivity.getString(R.string.text_last_order, date_orderTime));
        }

        // 삭제 버튼
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupUtil.showBasicPopup(mActivity, mActivity.getString(R.string.text_basket_keep_delete_msg), mActivity.getString(R.string.basket_delete_ok),
                        mActivity.getString(R.string.basket_delete_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 삭제 처리, 삭제할 아이템을 찾아서 리스트에서 지운다
                                final int tmpPosition = holder.getAdapterPosition();
                                // The position is read when the user confirms, not at bind time,
                                // so rows shifted by earlier deletions still map to the right
                                // item. DeleteOrderItem deletes from AppDB first and removes from
                                // basketItems only on success.
                                new DeleteOrderItem(tmpPosition).execute();
                            }
                        }, null, PopupBase.UI_MODE_CANCEL_DELETE
                );
            }
        });

        // 미리보기 이미지 세팅
        holder.img_preview.setImageDrawable(ResourceUtil.setDrawable(mActivity, R.drawable.icon_album_load));

        // The preview is built from the first page, so an item whose page list is empty would make
        // get(0) throw.
        final PageDto pageDto = dto.getPageDtoLists().get(0);

        float[] wh_page = pageDto.getBookWHDistance_Title(dto);
        float width = wh_page[0];
        float height = wh_page[1];

        final float preViewMaxSize = this.basket_img_size_width_img;

        // Scales the page so its shorter side matches preViewMaxSize, because taking the larger of
        // the two ratios covers the square. Example: with a max size of 300, a 600 by 400 page
        // gives ratios 0.5 and 0.75, so the bitmap is requested at 450 by 300; setLayoutParams
        // later fits it back inside 300 by 300 for display.
        float moduleRatioW = preViewMaxSize / width;
        float moduleRatioH = preViewMaxSize / height;
        float moduleRatio = Math.max(moduleRatioW, moduleRatioH);

        float previewWidth = moduleRatio * width;
        float previewHeight = moduleRatio * height;

        // A recycled holder may still have a preview task running for its previous item;
        // cancelling it before replacing the util keeps that older result from landing on this
        // row.
        if (holder.previewUtil != null) {
            holder.previewUtil.imageTaskCancel();
        }

        holder.previewUtil = new LayoutPreviewBitmapUtil();

        // The util is always created and its listener registered, but the task is started below
        // only when the page has no cached bitmap.
        holder.previewUtil.setLayoutPreviewBitmap(mActivity, dto, position, pageDto, previewWidth, previewHeight, true,
                pageDto.isCover(), false, true, true, true, false, new LayoutPreviewBitmapUtil.OnPreviewLayoutCreateListener() {
                    @Override
                    public void onLayoutCreateListener(Bitmap bitmap) {
                        // 다른 아이템으로 재사용된 holder면 무시
                        if (holder.getAdapterPosition() != position)
                            return;

                        if (!mActivity.isFinishing()) {
                            if (bitmap != null) {
                                setLayoutParams(holder, bitmap);
                                // Caches the rendered bitmap on the page, so later binds of this
                                // item load it directly instead of starting another render.
                                pageDto.images = bitmap;
                                Glide.with(mActivity)
                                        .load(bitmap)
                                        .placeholder(R.drawable.icon_album_load)
                                        .error(R.drawable.icon_album_no_image)
                                        .thumbnail(0.1f)
                                        .fitCenter()
                                        .into(holder.img_preview);
                            } else {
                                // A null bitmap from the renderer shows the no-image drawable
                                // instead of leaving the loading icon in place.
                                Glide.with(mActivity)
                                        .load(R.drawable.icon_album_no_image)
                                        .thumbnail(0.1f)
                                        .fitCenter()
                                        .into(holder.img_preview);
                            }
                        }
                    }
                }
        );

        // 미리보기 이미지 세팅
        if (pageDto.images != null) {
            // Cached bitmap path: sizes the views and loads the stored bitmap without starting the
            // render task.
            if (!mActivity.isFinishing()) {
                setLayoutParams(holder, pageDto.images);
                Glide.with(mActivity)
                        .load(pageDto.images)
                        .error(R.drawable.icon_album_no_image)
                        .thumbnail(0.1f)
                        .fitCenter()
                        .into(holder.img_preview);
            }
        } else {
            // No cached bitmap yet: starts the render, whose listener above sizes the views and
            // stores the bitmap.
            holder.previewUtil.imageTaskStart();
        }

        // item 클릭
        holder.cv_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the tap when processBtnLock_(300L) returns true, the same guard the other
                // click handlers here use. The dto passed on is the one captured at bind time, not
                // re-read by position.
                if (AndroidUtils.processBtnLock_(300L)) return;

                // 보관함 - 장바구니 : item 클릭시
                // 보관함 - 보관함   : item 클릭시
                mActivity.actEdit(dto);
            }
        });

        // Runs any pending shake as part of the full bind, so a target row that gets fully rebound
        // animates without needing a separate PAYLOAD_SHAKE rebind.
        payloadShake(holder); // 설정중이던 아이템이 그려졌으면 화면 흔들어주기
    }

    // 일러스트 디자인
    private boolean isSimple(String bookCover) {
        return bookCover.equalsIgnoreCase("dicabook");
    }

    // 클래식 디자인
    private boolean isClassic(String bookCover) {
        return bookCover.equalsIgnoreCase("photobook");
    }

    // 레더 디자인
    private boolean isLeather(String bookCover) {
        return bookCover.equalsIgnoreCase("photobookleather");
    }

    // 상품명
    private String getProductStr(String bookCover) {
        // Every cover except "standingphoto", compared ignoring case, is labelled as the photobook
        // product.
        String product = mActivity.getString(R.string.text_true_photobook);
        if (bookCover.equalsIgnoreCase("standingphoto")) {
            product = mActivity.getString(R.string.text_standing_photo);
        }
        return product;
    }

    /**
     * Maps the four known cover names, ignoring case, to their display strings; any other name
     * yields an empty string.
     */
    public String getCoverTemp(String bookCover) {
        String cover = "";
        if (bookCover.equalsIgnoreCase("dicabook")) {
            cover = mActivity.getString(R.string.text_dicabook);
        } else if (bookCover.equalsIgnoreCase("photobook")) {
            cover = PhotoBookUtils.getClassicDesign(mActivity);
        } else if (bookCover.equalsIgnoreCase("photobookleather")) {
            cover = mActivity.getString(R.string.text_photobook_leather);
        } else if (bookCover.equalsIgnoreCase("standingphoto")) {
            cover = mActivity.getString(R.string.text_standing_photo);
        }
        return cover;
    }

    /**
     * 미리보기 이미지의 layout params 셋팅
     * basket_img_size_width_img 값을 기준으로 이미지 비율에 따라 크기를 설정 한다.
     * @param holder
     * @param bitmap
     */
    private void setLayoutParams(StorageBasketViewHolder holder, Bitmap bitmap) {
        // Fits the bitmap's aspect ratio into a square of basket_img_size_width_img, with the
        // longer side taking the full size. Example: with a size of 300, a 400 by 600 bitmap has a
        // ratio of about 0.667, so the height becomes 300 and the width 200. A square bitmap,
        // ratio exactly 1, takes the else branch and fills 300 by 300.
        float maxSizeW = basket_img_size_width_img;

        float preWidth = maxSizeW;

        int imageSizeW = bitmap.getWidth();
        int imageSizeH = bitmap.getHeight();

        float afterWidth, afterHeight;

        float imageRatio = (float) imageSizeW / (float) imageSizeH;
        if (imageRatio > 1) {
            afterWidth = maxSizeW;
            afterHeight = preWidth / imageRatio;
        } else {
            afterHeight = maxSizeW;
            afterWidth = preWidth * imageRatio;
        }

        // layout 설정으로 크기 변환
        SizeUtilsNew.setSizeWH_OfDimen(mActivity, holder.cv_parent,
                R.dimen.basket_img_size_width,
                R.dimen.basket_img_size_width); // 그림자 사이즈 맞추기 위해서 CardView의 size는 고정 사이즈로 설정

        // 배경 이미지 사이즈 설정
        ViewGroup.LayoutParams lp = holder.cv.getLayoutParams();
        // The inner card and the image view get the same fitted size, while cv_parent keeps the
        // fixed dimension set just above.
        lp.width = (int) afterWidth;
        lp.height = (int) afterHeight;
        holder.cv.setLayoutParams(lp);

        // 미리보기 이미지 사이즈 설정
        ViewGroup.LayoutParams llp = holder.img_preview.getLayoutParams();
        llp.width = (int) afterWidth;
        llp.height = (int) afterHeight;
        holder.img_preview.setLayoutParams(llp);
    }

    /**
     * check 표시
     * 보관함 - 장바구니 : 사진이 누락된 아이템은 주문할 수 없으므로 화면에 있는 alert를 표출
     * 보관함 - 보관함   : item 클릭시 만들어져있는 canvas로 이동
     * @param itemHolder
     */
    private void payloadCheck(StorageBasketViewHolder itemHolder) {
        // Settles the check box, its enabled state, the row click listener and the missing-photo
        // notice. It is both the last step of a full bind and the whole work of a PAYLOAD_CHECK
        // rebind, so it sets every listener it needs itself instead of relying on earlier steps.
        final int position = itemHolder.getAdapterPosition();
        final EditItem editItem = mActivity.basketItems.get(position);

        // Starts from enabled, so a recycled holder does not keep a disabled state from its
        // previous item; the branches below disable it again when needed.
        itemHolder.checkbox_item.setEnabled(true);
        itemHolder.layout_parent.setEnabled(true);

        if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_BASKET) {
            // 보관함 - 장바구니 mode

            if (editItem.errorPageData != null) {
                // 페이지에서 사진 누락
                setColorEnable(itemHolder,false); // check false이고, 보이지 않게 세팅한다.
                itemHolder.checkbox_item.setChecked(false);

                // 장바구니 : 누락 아이템 클릭시 흔들기와 안내 토스트
                itemHolder.layout_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mActivity.isFinishing())
                            return;

                        // Ignores taps once the holder has moved to another position since this
                        // bind; the toast takes the page text from the item currently at that
                        // position.
                        final int tmpPosition = itemHolder.getAdapterPosition();
                        if (position != tmpPosition)
                            return;

                        final EditItem editItem = mActivity.basketItems.get(tmpPosition);
                        ZXAnimationUtils.setShakeAnimation(itemHolder.ll_exist_empty_picture);
                        // '%s'페이지의 사진이 누락 되었습니다.
                        InAppToast.showCenter(mActivity, mActivity.getResources().getString(R.string.toast_empty, editItem.errorPageData.errorPageStr));
                    }
                });
            } else {
                // Items without missing photos toggle their check on tap through
                // actOnClickCheck_NormalItem, which repeats the sale checks before changing
                // anything.
                itemHolder.layout_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mActivity.isFinishing()) return;
                        if (AndroidUtils.processBtnLock_(300L)) return;

                        // 체크 표시를 넣지 않는 조건에 걸리는 item의 경우는 clickListener를 두어 분기한다.
                        actOnClickCheck_NormalItem(itemHolder);
                    }
                });

                // The check state is applied only in the callback. A sold-out leather colour greys
                // the row without changing the box, a usable colour restores the stored
                // isBasketCheck value, and a lookup failure disables and unchecks the row.
                ResponseProductLeather.ProductResponseData productResponseData = PopupLeatherRenewal.getColorData(mActivity.getProductLeatherDataLists_cache(), editItem.getColorId());
                PopupLeatherRenewal.popupLeatherRenewal(mActivity, editItem.getBookCover(), productResponseData, 0, new PopupLeatherRenewal.PopupLeatherRenewalCallback() {
                    @Override
                    public void isLeather(ResponseProductLeather.ProductResponseData item) {
                        if (item.isSoldOut()) {
                            setColorEnable(itemHolder, false); // checkBox에 Enable false일때 회색 배경넣는 용도
                        } else {
                            setColorEnable(itemHolder, true); // checkBox에 Enable false일때 회색 배경넣는 용도
                            // isBasketCheck 값으로 check 설정
                            final EditItem tmpEditItem = mActivity.basketItems.get(itemHolder.getAdapterPosition());
                            // Re-reads the item by the holder's position when the callback arrives
                            // instead of using the editItem captured at bind time.
                            itemHolder.checkbox_item.setChecked(tmpEditItem.isBasketCheck());
                        }
                    }

                    @Override
                    public void fail(String message) {
                        // Disables both the box and the row, and a disabled view does not fire its
                        // click listener, so taps do nothing until a later payloadCheck enables
                        // them again.
                        itemHolder.checkbox_item.setEnabled(false);
                        itemHolder.layout_parent.setEnabled(false);
                        itemHolder.checkbox_item.setChecked(false);
                        setColorEnable(itemHolder, false);
                    }

                    @Override
                    public void notLeather() {
                        // For non-leather results each sale-end test can only turn check off, so
                        // the item is blocked if any one of the three applies; only an item that
                        // passes gets its stored isBasketCheck value back.
                        boolean check = true;

                        if (PhotoBookUtils.isSimpleCoverDelete(editItem.getBookCover())) {
                            // 디카북 판매 끝날 때
                            if (!ResponseUpdateCheck.isCanOrderSimpleDate())
                                check = false;
                        }

                        if (PhotoBookUtils.isDeleteStanding46(editItem.getBookCover(), editItem.getBookSize())) {
                            // 모던 스탠딩(스카이 블루) 판매 종료하는 경우
                            if (!ResponseUpdateCheck.isCanOrderStandingM46_V())
                                check = false;
                        }

                        if (PhotoBookUtils.isDeleteStanding57(editItem.getBookCover(), editItem.getBookSize())) {
                            // 모던 스탠딩(라이트 브라운) 판매 종료하는 경우
                            if (!ResponseUpdateCheck.isCanOrderStandingL57_V())
                                check = false;
                        }

                        setColorEnable(itemHolder, check); // checkBox에 Enable false일때 회색 배경넣는 용도
                        if (check) {
                            itemHolder.checkbox_item.setChecked(editItem.isBasketCheck());
                        } else {
                            itemHolder.checkbox_item.setChecked(false);
                        }
                    }
                });
            }
        } else if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_KEEP) {
            // 보관함 - 보관함   mode : item 클릭시 만들어진 canvas로 이동
            itemHolder.layout_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keep mode: after the same processBtnLock_ guard, opens the item at the
                    // holder's current position for editing, and does nothing when the holder has
                    // no position.
                    if (AndroidUtils.processBtnLock_(300L)) return;

                    if (itemHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    final EditItem editItem = mActivity.basketItems.get(itemHolder.getAdapterPosition());
                    mActivity.actEdit(editItem);
                }
            });
        }

        // Runs after the mode branches and overrides them for items with missing photos: the box
        // is disabled and unchecked, and the item's check flag is cleared through
        // setIsBasketCheck(false, false). The notice row itself is shown only in basket mode.
        if (editItem.errorPageData != null) {
            itemHolder.tv_alert.setText(R.string.text_exist_empty_picture);
            itemHolder.checkbox_item.setEnabled(false);
            itemHolder.checkbox_item.setChecked(false);
            editItem.setIsBasketCheck(false, false); // errorPageData가 있으면 무조건 체크 false 처리
            if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_BASKET) {
                itemHolder.ll_exist_empty_picture.setVisibility(View.VISIBLE);
            }
        } else {
            // The no-error branch clears the alert text, hides the notice and resets the row
            // background to white, undoing state from a recycled holder.
            itemHolder.tv_alert.setText("");
            itemHolder.ll_exist_empty_picture.setVisibility(View.GONE);
            itemHolder.layout_parent.setBackgroundColor(ResourceUtil.setColorId(mActivity, R.color.white));
        }
    }

    /**
     * 장바구니 아이템 클릭시
     * 판매 종료 상품이 아니면 체크 상태를 반전한다.
     */
    private void actOnClickCheck_NormalItem(StorageBasketViewHolder itemHolder) {
        // Handles a basket tap on an item without missing photos. It returns with no change when
        // the holder has no position or a sale-end test fails, then asks PopupLeatherRenewal about
        // the colour and flips isBasketCheck only for a non-sold-out leather result or a
        // non-leather result.
        if (itemHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        final EditItem editItem = mActivity.basketItems.get(itemHolder.getAdapterPosition());

        if (editItem.getBookCover().equals("dicabook")) {
            // 디카북이 판매 끝날때
            if (!ResponseUpdateCheck.isCanOrderSimpleDate())
                return;
        }

        if (PhotoBookUtils.isDeleteStanding46(editItem.getBookCover(), editItem.getBookSize())) {
            // 모던 스탠딩(스카이 블루) 판매 종료하는 경우
            if (!ResponseUpdateCheck.isCanOrderStandingM46_V())
                return;
        }

        if (PhotoBookUtils.isDeleteStanding57(editItem.getBookCover(), editItem.getBookSize())) {
            // 모던 스탠딩(라이트 브라운) 판매 종료하는 경우
            if (!ResponseUpdateCheck.isCanOrderStandingL57_V())
                return;
        }

        ResponseProductLeather.ProductResponseData productResponseData = PopupLeatherRenewal.getColorData(mActivity.getProductLeatherDataLists_cache(), editItem.getColorId());
        // The fourth argument is 3 here, while the bind-time calls pass 0.
        PopupLeatherRenewal.popupLeatherRenewal(mActivity, editItem.getBookCover(), productResponseData, 3, new PopupLeatherRenewal.PopupLeatherRenewalCallback() {
            @Override
            public void isLeather(ResponseProductLeather.ProductResponseData item) {
                if (item.isSoldOut()) {
                    // 판매중지 상품은 체크하지 않는다.
                } else {
                    // Position and item are re-read when the callback arrives; setItemState with
                    // PAYLOAD_CHECK rebinds only this row's check state before the activity's
                    // counts are refreshed.
                    int pos = itemHolder.getAdapterPosition();
                    final EditItem editItem_ = mActivity.basketItems.get(pos);
                    editItem_.setIsBasketCheck(!editItem_.isBasketCheck, true);
                    setItemState(pos, PAYLOAD_CHECK); // 해당 아이템만 변경

                    mActivity.setCheckCount();
                }
            }

            // A failed lookup leaves the check state unchanged and only shows the weak-network
            // toast.
            @Override
            public void fail(String message) {
                // 네트워크 에러 메시지
                InAppToast.showCenter(mActivity, R.string.zx_weak_network);
            }

            @Override
            public void notLeather() {
                int pos = itemHolder.getAdapterPosition();
                final EditItem editItem_ = mActivity.basketItems.get(pos);
                editItem_.setIsBasketCheck(!editItem_.isBasketCheck, true);
                setItemState(pos, PAYLOAD_CHECK); // 해당 아이템만 변경

                mActivity.setCheckCount();
            }
        });
    }

    // checkBox에 Enable false일때 회색 배경넣기
    private void setColorEnable(StorageBasketViewHolder holder, boolean isEnable) {
        // Enabled removes the grey overlay and restores the base title colour; disabled puts the
        // shared translucent drawable over the box and greys the title. The box's enabled flag is
        // not touched here.
        if (isEnable) {
            holder.checkbox_item.setForeground(null);
            holder.text_title.setTextColor(mActivity.getResources().getColor(R.color.text_base));
        } else {
            holder.checkbox_item.setForeground(unAbleColorDrawable);
            holder.text_title.setTextColor(unAbleTextColor);
        }
    }

    /**
     * cover 색상 및 표지 선택
     * 장바구니 : 레더 표지의 색상 spinner 설정
     * 보관함   : 레더 표지의 색상 표시
     * @param itemHolder
     */
    private void payloadCoverColor(StorageBasketViewHolder itemHolder) {
        // Shows the leather colour for leather covers only: a selectable colour spinner in basket
        // mode and a read-only coloured label in keep mode. Other covers hide the matching row.
        final EditItem editItem = mActivity.basketItems.get(itemHolder.getAdapterPosition());
        final boolean isLeather = isLeather(editItem.getBookCover());

        if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_BASKET) {
            // 장바구니
            if (isLeather) {
                itemHolder.ll_cover_basket.setVisibility(View.VISIBLE);

                // Colour spinner listener. Picking the current colour does nothing; another colour
                // is first checked through PopupLeatherRenewal, and only a non-sold-out result is
                // saved to the item and AppDB, after which the spinner is rebuilt with that colour
                // at index 0.
                AdapterView.OnItemSelectedListener onItemSelectedListener_color = new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int spinnerPos, long id) {
                        int pos = itemHolder.getAdapterPosition();
                        final EditItem editItem = mActivity.basketItems.get(pos);

                        Log.d(TAG, AndroidUtils.TEST_LOG + "color onItemSelected: spinnerPos: " + spinnerPos);
                        // ================== color spinner 선택 ==================
                        SpinnerCoverColorAdapter spinnerCoverColorAdapter = (SpinnerCoverColorAdapter) (itemHolder.spinner_color_cover.getAdapter());

                        // The choice is read from the adapter's own list, so spinnerPos indexes
                        // the list built by makeColorSpinnerLists, not the activity's full colour
                        // cache.
                        final ArrayList<ResponseProductLeather.ProductResponseData> list = spinnerCoverColorAdapter.getSpinnerColorModelLists();
                        final ResponseProductLeather.ProductResponseData choiceItem = list.get(spinnerPos);

                        final String COLOR_ID = choiceItem.COLOR_ID;
                        if (COLOR_ID.equals(editItem.getColorId())) {
                            // spinner 다시 선택하는 것과 같은 색상일때
                            return;
                        }

                        // Keeps a reference to this listener so setSpinnerColor can detach and
                        // reattach it around the programmatic reselect.
                        final AdapterView.OnItemSelectedListener onItemSelectedListener = this;
                        PopupLeatherRenewal.popupLeatherRenewal(mActivity, editItem.getBookCover(), choiceItem, 0, new PopupLeatherRenewal.PopupLeatherRenewalCallback() {
                            @Override
                            public void isLeather(ResponseProductLeather.ProductResponseData item) {
                                // The callback may arrive after the activity has started
                                // finishing; nothing is changed then.
                                if (mActivity.isFinishing())
                                    return;

                                if (item.isSoldOut()) {
                                    // 판매중지 색상은 반영하지 않는다.
                                } else {
                                    int tmpPosition = itemHolder.getAdapterPosition();
                                    // 위에 이미 같은것과 뽑았을 경우, 이곳까지 들어오지 않음
                                    final String coverColor = COLOR_ID;
                                    final EditItem editItem_result = mActivity.basketItems.get(tmpPosition);

                                    // This call passes isSoldOut=false, which removes sold-out
                                    // colours and moves the chosen colour to the front, so
                                    // setSpinnerColor selects it at index 0.
                                    ArrayList<ResponseProductLeather.ProductResponseData> list_result = makeColorSpinnerLists(coverColor, false);
                                    ((SpinnerCoverColorAdapter) (itemHolder.spinner_color_cover.getAdapter())).clear(); // 기존 맵핑이 남아있을까봐 방어차원에서 clean
                                    // A new adapter is built from the updated list and item
                                    // instead of refilling the old one.
                                    SpinnerCoverColorAdapter adapter_coverColor = new SpinnerCoverColorAdapter(mActivity, R.layout.spinner_cover_color, editItem_result, list_result);
                                    itemHolder.spinner_color_cover.setAdapter(adapter_coverColor);
                                    // 변경해준 색상값으로 EditItem editItem 수정
                                    editItem_result.setColorId(coverColor);
                                    // The colour is set on the item before the DB call, so
                                    // updateBasketCoverColor receives the new value.
                                    AppDB.getInstance().updateBasketCoverColor(editItem_result);

                                    // 색상 선택 한 이후로 첫번째 위치로 이동 - 색상만 변경한 경우는 check 유지
                                    setSpinnerColor(itemHolder, onItemSelectedListener);
                                    // Rebinding with PAYLOAD_CHECK reruns payloadCheck, which
                                    // reapplies the colour's sold-out state and the stored check
                                    // to the box.
                                    setItemState(itemHolder.getAdapterPosition(), PAYLOAD_CHECK);
                                }
                            }

                            @Override
                            public void fail(String message) {
                                // 네트워크 에러 메시지
                                InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                            }

                            @Override
                            public void notLeather() {

                            }
                        });
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                };

                // Bind-time setup: the item's current colour is placed first, so selecting index 0
                // in setSpinnerColor shows it without firing the listener.
                final ArrayList<ResponseProductLeather.ProductResponseData> list = makeColorSpinnerLists(editItem.getColorId(), false);
                SpinnerCoverColorAdapter adapter_coverColor = new SpinnerCoverColorAdapter(mActivity, R.layout.spinner_cover_color, editItem, list);
                itemHolder.spinner_color_cover.setAdapter(adapter_coverColor);

                // 선언 후 setSelection
                setSpinnerColor(itemHolder, onItemSelectedListener_color);

            } else {
                // 그 외의 커버 템플릿 표시 않함
                itemHolder.ll_cover_basket.setVisibility(View.GONE);
            }
        } else {
            // 보관함  : 표시만 한다.
            if (isLeather) {
                String cover = getCoverTemp(editItem.getBookCover());
                itemHolder.ll_cover_keep.setVisibility(View.VISIBLE);

                final String colorId = editItem.getColorId();
                // Looks up the item's colour in the cached leather list, ignoring case, and uses
                // only the first match; Color.parseColor turns its hex code into the swatch and
                // text colour.
                for (ResponseProductLeather.ProductResponseData item : mActivity.getProductLeatherDataLists_cache()) {
                    if (item.COLOR_ID.equalsIgnoreCase(colorId)) {
                        int mColor = Color.parseColor(item.COLOR_16_CODE);

                        String text_size_cover = "" + cover + "( " + item.getCoverTitleTrim();
                        SpannableStringBuilder ssb = new SpannableStringBuilder(text_size_cover);
                        // Colours the text from the space after the opening bracket to the end.
                        // Example: a 7-character cover string gives "XXXXXXX( Title", where index
                        // 7 is "(" and the span starts at 7 + 2 - 1 = 8, so the bracket keeps the
                        // default colour and " Title" is coloured.
                        ssb.setSpan(new ForegroundColorSpan(mColor), cover.length() + 2 - 1, text_size_cover.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.text_size_cover2, 14f);

                        itemHolder.iv_text_cover.setBackgroundColor(mColor);
                        // The swatch is sized to 11 and its left margin set to 2 through
                        // SizeUtilsNew.getW_Size, with the existing layout params changed in
                        // place.
                        itemHolder.iv_text_cover.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 11);
                        itemHolder.iv_text_cover.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 11);

                        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemHolder.iv_text_cover.getLayoutParams();
                        params.leftMargin = SizeUtilsNew.getW_Size(mActivity, 2);

                        itemHolder.text_size_cover2.setText(ssb); // cover color text 설정

                        //-----------------------
                        SpannableStringBuilder ssbLast = new SpannableStringBuilder(" )");
                        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.text_size_cover3, 14f);
                        // The closing bracket sits in a separate view after the swatch and keeps
                        // the default colour.
                        itemHolder.text_size_cover3.setText(ssbLast); // cover color text 설정

                        return;
                    }
                }
            } else {
                itemHolder.ll_cover_keep.setVisibility(View.GONE);
            }
        }
    }

    // spinner용 색상 리스트 : 판매중지 색상은 제외하고, isSoldOut이 false면 선택된 색상을 맨 앞에 둔다.
    public ArrayList<ResponseProductLeather.ProductResponseData> makeColorSpinnerLists(String color_id, boolean isSoldOut) {
        // Returns null when the activity is finishing; otherwise works on a new list copied from
        // the cached colours, so removals here leave the activity's cache untouched.
        if (mActivity.isFinishing())
            return null;

        ArrayList<ResponseProductLeather.ProductResponseData> list = new ArrayList<>(mActivity.getProductLeatherDataLists_cache());

        // With isSoldOut true, only sold-out entries are dropped and the order is kept; both calls
        // in this adapter pass false. With false, the chosen colour is kept even if sold out.
        // Moving it to the front needs no index change: for [A, B, C] with B chosen at i = 1,
        // removing and reinserting gives [B, A, C]. A was already checked at i = 0, and i = 2 goes
        // on to C.
        for (int i = 0; i < list.size(); i++) {
            ResponseProductLeather.ProductResponseData item = list.get(i);
            if (isSoldOut) {
                if(item.isSoldOut()) { // sold out 된거만 제거
                    // Each removal steps i back so the element that shifts into slot i is not
                    // skipped.
                    list.remove(i);
                    i--;
                }
            } else {
                if (item.COLOR_ID.equals(color_id)) {
                    list.remove(i);
                    list.add(0, item);
                } else {
                    if(item.isSoldOut()) { // sold out 된거만 제거
                        list.remove(i);
                        i--;
                    }
                }
            }
        }

        return list;
    }

    /**
     * 수량 및 가격 설정
     * @param itemHolder
     */
    private void payloadCountPrice(StorageBasketViewHolder itemHolder) {
        // Basket mode only. The listener turns a spinner index back into a count by cutting the
        // R.string.gun suffix from its label, so index 4 gives "5". A count equal to the stored
        // string returns early; otherwise it is saved on the item and in AppDB, the spinner is
        // rebuilt, the price line redrawn and the activity's counts refreshed.
        if (mActivity.basket_mode != StorageBasketActivity.BASKET_MODE_BASKET) {
            // 보관함 가격과 매수를 처리 하지 않는다.
            return;
        }

        AdapterView.OnItemSelectedListener onItemSelectedListener_cnt = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int spinnerPos, long id) {
                int pos = itemHolder.getAdapterPosition();
                final EditItem editItem = mActivity.basketItems.get(pos);

                Log.d(TAG, AndroidUtils.TEST_LOG + "onItemSelected count cntPosition: " + spinnerPos);
                if (mActivity.isFinishing())
                    return;

                // ================== 수량 spinner 선택 ==================
                String arrayCntList_str = arrayCntList.get(spinnerPos).split(mActivity.getResources().getString(R.string.gun))[0];
                String orderCnt_ori = editItem.getOrderCnt();
                if (arrayCntList_str.equals(orderCnt_ori))
                    return;

                // 수량 변경 했을때 변경하고 저장
                editItem.setOrderCnt(arrayCntList_str);
                AppDB.getInstance().updateBasketOrderCnt(editItem);

                // Rebuilding the spinner with this same listener keeps it attached after the new
                // adapter is set.
                setSpinnerCnt(itemHolder, this);

                payloadCountPriceHolder(itemHolder); // order_cnt와 price를 setting
                mActivity.setCheckCount();
                Log.d(TAG, AndroidUtils.TEST_LOG + "onItemSelected count cntPosition: " + spinnerPos + " before Cnt:" + orderCnt_ori +" afterCnt: " + editItem.getOrderCnt());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        setSpinnerCnt(itemHolder, onItemSelectedListener_cnt);
    }

    private void setSpinnerCnt(StorageBasketViewHolder itemHolder, AdapterView.OnItemSelectedListener onItemSelectedListener_cnt) {
        // 선언 후 setSelection
        final EditItem editItem = mActivity.basketItems.get(itemHolder.getAdapterPosition());

        BasketCntStringSpinnerAdapter adapter_cnt = new BasketCntStringSpinnerAdapter(mActivity, R.layout.spinner_item_basket, arrayCntList);
        adapter_cnt.setDropDownViewResource(R.layout.spinner_item_basket);

        // The spinner index is count minus one, so an order count of "3" selects index 2; the
        // stored count must parse as an integer, and only counts 1 to 100 have labels.
        int cntPosition = Integer.parseInt(editItem.getOrderCnt()) - 1;

        itemHolder.spinner_cnt.setAdapter(adapter_cnt);
        // The listener is detached while the selection is set without animation, so a bind never
        // counts as a user change; it is reattached right after.
        itemHolder.spinner_cnt.setOnItemSelectedListener(null);
        itemHolder.spinner_cnt.setSelection(cntPosition, false);
        itemHolder.spinner_cnt.setOnItemSelectedListener(onItemSelectedListener_cnt);
    }

    private void setSpinnerColor(StorageBasketViewHolder itemHolder, AdapterView.OnItemSelectedListener onItemSelectedListener_color) {
        // Always selects index 0, which makeColorSpinnerLists fills with the item's current
        // colour; the listener is detached around the call for the same reason as in
        // setSpinnerCnt.
        itemHolder.spinner_color_cover.setOnItemSelectedListener(null);
        itemHolder.spinner_color_cover.setSelection(0, false);
        itemHolder.spinner_color_cover.setOnItemSelectedListener(onItemSelectedListener_color);
    }

    /***
     * 장바구니 매수, 가격 setting
     * @param itemHolder
     */
    private void payloadCountPriceHolder(StorageBasketViewHolder itemHolder) {
        // Shows one price line: the discounted total in red with the sale suffix when
        // Price_Ori_DIS reports a sale, otherwise the original total in black. text_price stays
        // hidden, and text_price_discount is made visible only in basket mode, though its text is
        // set in both modes.
        final EditItem editItem = mActivity.basketItems.get(itemHolder.getAdapterPosition());

        itemHolder.text_price.setVisibility(View.GONE);
        itemHolder.text_price_discount.setVisibility(View.GONE);

        Price_Ori_DIS PriceOriDis = new Price_Ori_DIS(editItem);
        final String text = mActivity.getString(R.string.text_won_basket);
        final String sale = mActivity.getString(R.string.text_sale_basket);

        if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_BASKET) {
            // -----------  할인율 적용 가격 -----------
            itemHolder.text_price_discount.setVisibility(View.VISIBLE);
        }
        
        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.text_price_discount, 14f);
        
        if (PriceOriDis.isSale) {
            itemHolder.text_price_discount.setTextColor(mActivity.getResources().getColor(R.color.red_b));
            // The price is turned into a string and passed through FormatterUtil.CommaSettingFloat
            // before the won and sale suffixes are appended.
            String CommaSettingFloat = FormatterUtil.CommaSettingFloat(String.valueOf(PriceOriDis.salePrice_cnt));
            String priceText = CommaSettingFloat + text + sale;
            itemHolder.text_price_discount.setText(priceText);
        } else {
            itemHolder.text_price_discount.setTextColor(mActivity.getResources().getColor(R.color.black));
            String CommaSettingFloat = FormatterUtil.CommaSettingFloat(String.valueOf(PriceOriDis.oriPrice_cnt));
            String priceText = CommaSettingFloat + text;
            itemHolder.text_price_discount.setText(priceText);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty basketItems list gives zero rows.
        if (mActivity.basketItems != null && mActivity.basketItems.size() > 0)
            return mActivity.basketItems.size();
        else return 0;
    }

    /** 전체 선택
     * 전체 선택 체크 상태에 따라 전체를 선택하거나 전체를 해제 한다
     * -> 판매 종료 상품과 사진 누락 상품은 선택하지 않는다.
     */
    public void actionSelectAll() {
        if (mActivity.isFinishing()) return;
        if (mActivity.basketItems == null) return;

        // Reads the select-all box: when it is checked every item is unchecked; otherwise each
        // item is checked unless its leather colour is sold out, a sale-end test fails or it has
        // missing photos. A null colour lookup counts as not sold out.
        boolean isSelectAll = mActivity.ca_select_all.isChecked();
        for (int i = 0; i < mActivity.basketItems.size(); i++) {
            final EditItem editItem = mActivity.basketItems.get(i);

            if (isSelectAll) {
                // 전체선택 해제일때
                editItem.setIsBasketCheck(false, true);
            } else {
                ResponseProductLeather.ProductResponseData productResponseData = PopupLeatherRenewal.getColorData(mActivity.getProductLeatherDataLists_cache(), editItem.getColorId());
                boolean stateCheck = true;
                // 판매종료 아니면 stateCheck = true
                if (productResponseData != null && productResponseData.isSoldOut()) {
                    stateCheck = false;
                }

                if (PhotoBookUtils.isSimpleCoverDelete(editItem.getBookCover())) {
                    // 디카북 판매 끝날때
                    if (!ResponseUpdateCheck.isCanOrderSimpleDate())
                        stateCheck = false;
                }

                if (PhotoBookUtils.isDeleteStanding46(editItem.getBookCover(), editItem.getBookSize())) {
                    // 모던 스탠딩(스카이 블루) 판매 종료하는 경우
                    if (!ResponseUpdateCheck.isCanOrderStandingM46_V())
                        stateCheck = false;
                }

                if (PhotoBookUtils.isDeleteStanding57(editItem.getBookCover(), editItem.getBookSize())) {
                    // 모던 스탠딩(라이트 브라운) 판매 종료하는 경우
                    if (!ResponseUpdateCheck.isCanOrderStandingL57_V())
                        stateCheck = false;
                }

                /** 판매종료 상품일때 */
                if (stateCheck == false) {
                    // 판매종료 상품
                    editItem.setIsBasketCheck(false, true);
                    // A blocked item is unchecked and skips the missing-photo test below.
                    continue;
                }

                /** 누락 상품일때 */
                // errorPageData가 존재할때는 선택되지 않게 한다.
                if (editItem.errorPageData != null) {
                    editItem.setIsBasketCheck(false, true);
                } else {
                    editItem.setIsBasketCheck(true, true);
                }
            }
        }

        // Rebinds only the check part of every row; setItemState also refreshes the activity's
        // select-all box and counts.
        setItemState(-1, PAYLOAD_CHECK);
    }

    /**
     * 아이템 상태 변경을 화면에 반영
     * @param position -1일때 : 모든 item을 갱신한다.
     * @param state payload 값 / 비어 있으면 notifyDataSetChanged로 전체를 다시 그린다
     */
    public void setItemState(int position, String state) {
        // With no list it returns before touching the activity, so neither setCheckAll nor
        // setCheckCount runs.
        if (mActivity.basketItems == null) {
            return;
        }
        mActivity.setCheckAll();

        // -1 means every row: an empty or null state triggers a full notifyDataSetChanged, while a
        // payload is sent row by row so each row takes the partial-bind path. Any other position
        // gets notifyItemChanged with the state, which still becomes a full bind if the payload
        // matches neither constant.
        if (position == -1) {
            if(TextUtils.isEmpty(state)) {
                notifyDataSetChanged();
            }else {
                for (int i = 0; i < mActivity.basketItems.size(); i++) {
                    notifyItemChanged(i, state);
                }
            }
        } else {
            notifyItemChanged(position, state);
        }

        mActivity.setCheckCount();
    }

    public ArrayList<EditItem> getSelectedItem() {
        // Collects checked items in list order into a new list and leaves the basket list itself
        // unchanged.
        ArrayList<EditItem> selectArray = new ArrayList<>();
        for(EditItem item : mActivity.basketItems) {
            if(item.isBasketCheck()) {
                selectArray.add(item);
            }
        }
        return selectArray;
    }

    // 캔버스에서 수정하고 돌아왔을때 빈상태 아이템들 있을경우 흔들어주기 위함
    public void setDoShakePosition(int doShakePosition) {
        // Stores the row to shake; the shake happens on that row's next full bind or PAYLOAD_SHAKE
        // rebind.
        this.doShakePosition = doShakePosition;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single view type, so any holder can be reused for any position.
        return VIEW_ITEM;
    }

    /**
     * 삭제 처리, AsyncTask로 DB에서 삭제 후 리스트에서 지우고 다시 그린다.
     */
    public class DeleteOrderItem extends AsyncTask<Integer, Void, Void> {

        /**
         * Position captured when the user confirmed the deletion; execute is called without
         * arguments, and the varargs are never read.
         */
        int removePosition;
        /**
         * Stays false unless the DB delete reports success; an exception in the background step
         * also leaves it false.
         */
        boolean isResult = false;

        public DeleteOrderItem(int removePosition) {
            this.removePosition = removePosition;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress is shown on the UI thread before the background delete starts, and
            // onPostExecute dismisses it whether or not the delete succeeded.
            AndroidUtils.showProgress(mActivity);
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            try {
                // Runs off the UI thread: reads the item at the stored position and deletes it
                // from AppDB by its session id.
                final EditItem editItem = mActivity.basketItems.get(removePosition);
                isResult = AppDB.getInstance().deleteEditItem(editItem.getSessionId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            AndroidUtils.dismissProgress();
            // Only a successful DB delete removes the item from basketItems; otherwise the list
            // and the screen stay as they were.
            if (isResult) {
                mActivity.basketItems.remove(removePosition);
                // position 이후에 관한 재정렬(onBindViewHolder bind..) 계산을 위함.
                StorageBasketAdapter.this.setItemState(-1, "");
            }
        }
    }

    /** 아이템 체크 상태 업데이트 */
    public static final String PAYLOAD_CHECK = "PAYLOAD_CHECK";
    /** 아이템 흔들기 애니메이션 */
    public static final String PAYLOAD_SHAKE = "PAYLOAD_SHAKE";
}
