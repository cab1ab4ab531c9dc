/*
 * Backs the saved-basket list screen, where each row shows one EditItem's product label, cover
 * text, size, order count, price, last save time and a rendered preview of its first page. A full
 * bind fills the whole row, while partial binds with PAYLOAD_CHECK or PAYLOAD_COUNT redraw only
 * the selection state or the count and price. Selection lives on the EditItem objects themselves.
 * setItemState recounts it, updates the host activity's select-all controls, basket count text and
 * launcher badge, then asks RecyclerView to rebind. Deletions and order-count changes are written
 * to AppDB in AsyncTasks whose completion updates the list and triggers those rebinds.
 */
package com.fenrorex.dicabook.a7_basket;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a7_basket.response.ResponsePrice;
import com.fenrorex.dicabook.a7_basket.response.ResponseProductLeather;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.DateUtil;
import com.fenrorex.dicabook.utils.FormatterUtil;
import com.fenrorex.dicabook.utils.ImageUtil;
import com.fenrorex.dicabook.utils.ResourceUtil;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.utils.anim.AnimationUtils;
import com.fenrorex.dicabook.utils.autosize.AutoSizeUtil;
import com.fenrorex.dicabook.utils.bitmap.LayoutPreviewBitmapUtil;
import com.fenrorex.dicabook.utils.popup.ToastUtil;
import com.fenrorex.dicabook.utils.popuprenew.PopupDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Raw RecyclerView.Adapter, so every bind casts the holder to StorageBasketViewHolder.
 */
public class StorageBasketAdapter extends RecyclerView.Adapter {

	public static final String TAG = StorageBasketAdapter.class.getSimpleName();
	public static final String PAYLOAD_CHECK = "PAYLOAD_CHECK";
	public static final String PAYLOAD_COUNT= "PAYLOAD_COUNT";

	/**
	 * Price table handed in by the caller, read per item through Price_Ori_Dis to get the original
	 * and sale price.
	 */
	private final HashMap<String, ResponsePrice.PriceResult> priceMap;
	/**
	 * Most recent delete confirmation dialog, kept in a field so its OK and cancel listeners can
	 * dismiss it.
	 */
	private PopupDialog mPopupDialog;

	private final StorageBasketActivity mActivity;

	/**
	 * List shared with the caller; rows mutate selection flags and order counts on its items, and
	 * DeleteOrderItem removes entries from it.
	 */
	private ArrayList<EditItem> mEditItems;
	/**
	 * Pixel size of the preview box; each page preview is scaled to fit inside it.
	 */
	private final float fBookViewWidth_p, fBookViewHeight_p;


	/**
	 * Leather color catalog, searched by COLOR_ID to color the cover label of leather books.
	 */
	private final ArrayList<ResponseProductLeather.ProductResponseData> productResponseData;

	/**
	 * One spinner adapter is shared by every row's count spinner, so all spinners offer the same
	 * 100 labels.
	 */
	private ArrayAdapter<String> spinnerAdapter;
	private ArrayList<String> arrayCntList = new ArrayList<>();
	private final AppDB appDB;


	public StorageBasketAdapter(StorageBasketActivity mActivity, ArrayList<EditItem> mEditItems, HashMap<String, ResponsePrice.PriceResult> priceMap, ArrayList<ResponseProductLeather.ProductResponseData> productResponseData) {
		this.mEditItems = mEditItems;
		this.mActivity = mActivity;

		// Builds labels for counts 1 to 100 with the unit string appended, so index i means count
		// i+1; payloadCountPrice relies on this mapping in both directions.
		for (int i = 0; i < 100; i++) {
			arrayCntList.add((i + 1) + mActivity.getResources().getString(R.string.gun));
		}

		this.priceMap = priceMap;
		this.productResponseData = productResponseData;

		spinnerAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item_basket, arrayCntList);
		spinnerAdapter.setDropDownViewResource(R.layout.dropdown_item_basket);

		appDB = AppDB.getInstance(mActivity);

		fBookViewWidth_p = mActivity.getResources().getDimension(R.dimen.basket_img_size_width);

		fBookViewHeight_p = mActivity.getResources().getDimension(R.dimen.basket_img_size_height);

	}

	/**
	 * Only one row layout exists, so every position reports this type.
	 */
	public final int VIEW_ITEM = 1;

	@Override
	public int getItemViewType(int position) {
		return VIEW_ITEM;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.storage_basket_adapter, null);
		return new StorageBasketViewHolder(mActivity, v, spinnerAdapter);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position, List payloads) {
		StorageBasketViewHolder holder = (StorageBasketViewHolder) rawHolder;
		EditItem item = mEditItems.get(position);

		for (int i = 0; i < payloads.size(); ++i) {
			if (payloads.get(i).equals(PAYLOAD_CHECK)) {
				payloadCheck(holder, item, position);
				return;
			} else if (payloads.get(i).equals(PAYLOAD_COUNT)) {
				payloadCountPrice(holder, item, position);
				return;
			}
		}
		onBindViewHolder(rawHolder, position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {

		if (mActivity == null) {
			return;
		}
		StorageBasketViewHolder holder = (StorageBasketViewHolder) rawHolder;
		EditItem item = mEditItems.get(position);

		final String bookKind = item.getsBookKind();

		String bookType = "";
		String product = mActivity.getString(R.string.text_true_photobook);
		boolean isLeather = false;
		boolean isStandingPhoto = false;

		// Book kind is matched case-insensitively; an unknown kind leaves bookType empty and keeps
		// the default product label. Standing photos use their type as the product label and hide
		// the cover row.
		if (bookKind.equalsIgnoreCase("dicabook")) {
			bookType = mActivity.getString(R.string.text_dicabook);
		} else if (bookKind.equalsIgnoreCase("photobook")) {
			bookType = mActivity.getString(R.string.text_photobook);
		} else if (bookKind.equalsIgnoreCase("photobookleather")) {
			bookType = mActivity.getString(R.string.text_photobook_leather);
			isLeather = true;
		} else if (bookKind.equalsIgnoreCase("standingphoto")) {
			bookType = mActivity.getString(R.string.text_standing_photo);
			product = bookType;
			isStandingPhoto = true;
		}

		final String name = item.getsTitle();

		if (!TextUtils.isEmpty(name)) {
			holder.text_name.setText(name);
		} else {
			holder.text_name.setText(mActivity.getString(R.string.untitled));
		}


		if (isStandingPhoto) {
			holder.ll_cover.setVisibility(View.GONE);
		} else {
			holder.ll_cover.setVisibility(View.VISIBLE);
		}


		holder.text_product.setText(product);

		// Keeps the part of the type label before the first occurrence of a fixed marker; if the
		// marker is absent the whole label is kept.
		String coverName = bookType.split("커버")[0];

		// For leather, the first catalog entry with a matching color id is used, and the text
		// after the first "/" in its TITLE becomes the color name. The span starts two characters
		// past coverName, just after the slash. For example, with coverName "Book" (4 chars), str
		// is "Book / Red" and the span covers indexes 6 to 10, coloring " Red".
		if (isLeather) {
			String colorId = item.getsColorId();
			for (ResponseProductLeather.ProductResponseData data : productResponseData) {
				if (data.COLOR_ID.equalsIgnoreCase(colorId)) {
					int color = Color.parseColor(data.COLOR_16_CODE);

					String title = data.TITLE.split("/")[1];

					int startIndex = coverName.length() + 2;
					String str = coverName + " / " + title;
					int endIndex = str.length();
					SpannableStringBuilder leatherColor = new SpannableStringBuilder(str);
					leatherColor.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.text_cover.setText(leatherColor);
					break;
				}
			}
		} else {
			holder.text_cover.setText(coverName);
		}

		String bookSizeTitle = item.getsSizeName();
		holder.text_size.setText(bookSizeTitle);

		// Count spinner and price are drawn by the same code the PAYLOAD_COUNT path uses.
		payloadCountPrice(holder, item, position);

		String saveTime = "";
		// Only the first 13 characters of the save time are parsed as a long for DateUtil; shorter
		// values leave the label empty.
		if (item.getSaveTime().length() >= 13) {
			String saveTimeStr = item.getSaveTime().substring(0, 13);
			saveTime = DateUtil.timeToString(Long.parseLong(saveTimeStr), "yyyy-MM-dd HH:mm:ss");
		}
		holder.tv_last_save_time.setText(saveTime);

		// Delete asks for confirmation first; OK starts DeleteOrderItem with this row's bound
		// position and closes the dialog.
		final String content = String.format(mActivity.getString(R.string.text_basket_delete_msg), bookType);
		holder.btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				mPopupDialog = new PopupDialog(mActivity);
				mPopupDialog.setCancelable(true);
				mPopupDialog.setCanceledOnTouchOutside(true);
				mPopupDialog.setContent(content)
						.setImage(1)
						.setOnOkListener_(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								new DeleteOrderItem().execute(position);
								mPopupDialog.dismiss();
							}
						}, mActivity.getString(R.string.popup_ok))
						.setOnCancelListener_(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mPopupDialog.dismiss();
							}
						})
						.show();
			}
		});


		// Preview sizing: a cover page (FRONT_BACK) gets the guide title width added to its width.
		// The smaller of the two ratios makes the whole page fit the box. For example, a 300x200
		// box and a 1200x600 page give ratio_w 0.25 and ratio_h 0.333, so zoom 0.25 yields a
		// 300x150 preview.
		int pageSize = Integer.parseInt(item.getsPageSize());

		String dicabookType = item.getsBookKind();
		final PageDto page = item.getPageArray().get(0);

		final boolean isCover = page.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue());
		float[] bookTypePixels = BookTypeSizeUtil.getBitmapSize(mActivity, item.BookType, dicabookType, isCover);

		int title_size = appDB.getGuideTitleSize(dicabookType, item.BookType, pageSize);

		float totalWidth_p = 0f;
		if (isCover) {
			totalWidth_p = (float) (bookTypePixels[0] + title_size);
		} else {
			totalWidth_p = (float) (bookTypePixels[0]);
		}

		float totalHeight_p = bookTypePixels[1];

		float ratio_w = (float) fBookViewWidth_p / (float) totalWidth_p;
        float ratio_h = (float) fBookViewHeight_p / (float) totalHeight_p;
        float zoomRatio = Math.min(ratio_w, ratio_h);

		final float zoomW = totalWidth_p * zoomRatio;
		final float zoomH = totalHeight_p * zoomRatio;
		int tmpSpace = Math.round(title_size * zoomRatio);

		// The placeholder is set first because a recycled holder may still show another item's
		// preview.
		holder.img_preview.setImageDrawable(ResourceUtil.setDrawable(mActivity, R.drawable.icon_album_load_image));

		// Any render task still running for this holder's previous item is cancelled, so its
		// bitmap cannot land in the reused view.
		if (holder.previewUtil != null) {
			holder.previewUtil.imageTaskCancel();
		}

		holder.previewUtil = new LayoutPreviewBitmapUtil();
		final LayoutPreviewBitmapUtil previewUtil = holder.previewUtil;
		LayoutPreviewBitmapUtil.OnLayoutCreateListener listener = new LayoutPreviewBitmapUtil.OnLayoutCreateListener() {
			@Override
			public void onLayoutCreateListener(Bitmap bitmap) {

				// The rendered bitmap is stored as bytes on the page, so later binds load it
				// straight from page.images without rendering again.
				if (null != bitmap && !mActivity.isFinishing()) {
					page.images = ImageUtil.bitmapToByteArray(bitmap);
					Glide.with(mActivity)
							.load(bitmap)
							.placeholder(R.drawable.icon_album_load_image)
							.error(R.drawable.icon_album_no_image)
							.thumbnail(0.1f)
							.fitCenter()
							.into(holder.img_preview);
				}
			}
		};
		previewUtil.setCoverBitmap(mActivity, item, position, page, bookTypePixels, zoomW, zoomH, true, isCover, tmpSpace, zoomRatio, dicabookType, true, true, true, true, listener);

		// Cached bytes are shown directly; only when no cache exists is the render task started,
		// and its listener then fills the view.
		if (page.images != null) {
			if (!mActivity.isFinishing()) {
				Glide.with(mActivity)
						.load(page.images)
						.error(R.drawable.icon_album_no_image)
						.thumbnail(0.1f)
						.fitCenter()
						.into(holder.img_preview);
			}
		} else {
			previewUtil.imageTaskStart();
		}


		holder.img_preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mActivity.actionEdit(item);
			}
		});

		// Shake request is one-shot: setShakePosition arms it and the first full bind of that row
		// consumes it by resetting it to -1.
		if (position == doShakePosition) {
			AnimationUtils.setShakeAnimation(holder.ll_exist_empty_picture);
			doShakePosition = -1;
		}

		// Selection and alert state are drawn last, after the item's content.
		payloadCheck(holder, item, position);
	}

	/**
	 * Rows fall into three states: unfinished edit, over the page limit, or orderable. The first
	 * two show an alert, disable the checkbox and force the item unselected, so they can never be
	 * part of an order.
	 */
	private void payloadCheck(StorageBasketViewHolder holder, final EditItem item, final int position) {

		if (!item.isEditFinish()) {
			String name = mActivity.getString(R.string.text_exist_empty_picture);
			holder.tv_alert.setText(name);
			holder.checkbox_item.setEnabled(false);
			holder.checkbox_item.setChecked(false);
			item.setSelected(false);
			holder.ll_exist_empty_picture.setVisibility(View.VISIBLE);

			// Tapping an unfinished row shakes the alert and toasts the page side labels of the
			// first page that still has an empty layout.
			holder.layout_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AnimationUtils.setShakeAnimation(holder.ll_exist_empty_picture);
					int emptyLayoutPosition = getEmptyLayoutPosition(item);

					if (emptyLayoutPosition != -1) {
						BookTypeSizeUtil.BookIndexText strPageSide = BookTypeSizeUtil.getPagePoint(mActivity, item, item.getsBookKind(), emptyLayoutPosition);

						if (TextUtils.isEmpty(strPageSide.pre)) {
							ToastUtil.toastS(mActivity, mActivity.getResources().getString(R.string.toast_empty, strPageSide.next));
						} else if (TextUtils.isEmpty(strPageSide.next)) {
							ToastUtil.toastS(mActivity, mActivity.getResources().getString(R.string.toast_empty, strPageSide.pre));
						} else {

							// For kinds where hasBackFrontItemAddBack holds, the last page reports
							// only its pre side and the first page only its next side; every other
							// case names both sides.
							if (item.getPageArray().size() - 1 == emptyLayoutPosition) {
								if(EditActivity1.hasBackFrontItemAddBack(item.getsBookKind())){
									ToastUtil.toastS(mActivity, mActivity.getResources().getString(R.string.toast_empty, strPageSide.pre));

								} else {
									ToastUtil.toastS(mActivity, mActivity.getResources().getString(R.string.toast_empty, strPageSide.pre + ", " + strPageSide.next));
								}

							} else {
								if (emptyLayoutPosition == 0) {
									if(EditActivity1.hasBackFrontItemAddBack(item.getsBookKind())){
										ToastUtil.toastS(mActivity, mActivity.getResources().getString(R.string.toast_empty, strPageSide.next));

									} else {
										ToastUtil.toastS(mActivity, mActivity.getResources().getString(R.string.toast_empty, strPageSide.pre + ", " + strPageSide.next));
									}

								} else {
									ToastUtil.toastS(mActivity, mActivity.getResources().getString(R.string.toast_empty, strPageSide.pre + ", " + strPageSide.next));
								}
							}
						}
					}
				}
			});

		} else if (checkMaxPageOver(item)) {

			final int maxPage = appDB.getMaxSize(item.getsBookKind(), item.BookType);
			final String name = mActivity.getString(R.string.text_over_max_page, maxPage);
			holder.ll_exist_empty_picture.setVisibility(View.VISIBLE);
			holder.tv_alert.setText(name);
			holder.checkbox_item.setEnabled(false);
			holder.checkbox_item.setChecked(false);
			item.setSelected(false);

			holder.layout_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AnimationUtils.setShakeAnimation(holder.ll_exist_empty_picture);
				}
			});

		} else {
			holder.ll_exist_empty_picture.setVisibility(View.GONE);
			holder.checkbox_item.setChecked(item.isSelected());
			holder.layout_parent.setBackgroundColor(ResourceUtil.setColorId(mActivity, R.color.white));

			// Tapping an orderable row toggles its selection; the PAYLOAD_CHECK rebind from
			// setItemState then sets the checkbox from item.isSelected().
			holder.layout_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (item.isSelected()) {
						item.setSelected(false);

					} else {
						item.setSelected(true);
						holder.checkbox_item.setChecked(true);
					}

					setItemState(position, PAYLOAD_CHECK);
				}
			});
		}
	}

	/**
	 * Restores the count spinner from the stored order count and draws either a sale or a regular
	 * price.
	 */
	private void payloadCountPrice(StorageBasketViewHolder holder, final EditItem item, final int position) {

		String bookKind = item.getsBookKind();

		// The stored count maps to its spinner index, for example "3" gives index 2.
		int selection = Integer.parseInt(item.getsOrderCnt()) - 1;

		// The listener is detached while the stored selection is applied, so restoring it is not
		// handled as a user change.
		holder.spinner_cnt.setOnItemSelectedListener(null);
		holder.spinner_cnt.setSelection(selection, false);
		holder.spinner_cnt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
				// The count is recovered by cutting the unit off the label, so "5" plus unit
				// yields "5". The item is fetched again by the bound position before it is saved
				// through UpdateOrderCnt.
				String title = arrayCntList.get(position1);
				String cnt = title.split(mActivity.getResources().getString(R.string.gun))[0];
				EditItem item = mEditItems.get(position);
				item.setsOrderCnt(cnt);
				new UpdateOrderCnt().execute(item, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


		Price_Ori_Dis price_ori_dis = new Price_Ori_Dis(item, priceMap);
		// On sale, the original price is struck through beside the discounted price; otherwise
		// only one price is shown, in black, in the discount view.
		if (price_ori_dis.isSale) {
			holder.text_price.setVisibility(View.VISIBLE);
			holder.text_price_discount.setVisibility(View.VISIBLE);

			holder.text_price.setPaintFlags(holder.text_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			String ori_price = FormatterUtil.CommaSetting(String.valueOf(price_ori_dis.oriPrice)) + mActivity.getString(R.string.text_won);
			String dis_price = FormatterUtil.CommaSetting(String.valueOf(price_ori_dis.salePrice)) + mActivity.getString(R.string.text_won);

			holder.text_price.setText(ori_price);
			holder.text_price_discount.setText(dis_price);

			// Discount labels longer than 7 characters are sized through AutoSizeUtil with fixed
			// reference widths; shorter ones use fixed 12 and 13 dip sizes.
			if (dis_price.length() > 7) {
				AutoSizeUtil.getStandardSizeW(mActivity, holder.text_price, 41.1f);
				AutoSizeUtil.getStandardSizeW(mActivity, holder.text_price_discount, 40f);
			} else {
				holder.text_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
				holder.text_price_discount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
			}

		} else {
			holder.text_price.setVisibility(View.GONE);
			holder.text_price_discount.setVisibility(View.VISIBLE);

			String ori_price = FormatterUtil.CommaSetting(String.valueOf(price_ori_dis.oriPrice)) + mActivity.getString(R.string.text_won);
			holder.text_price_discount.setText(ori_price);
			holder.text_price_discount.setTextColor(Color.BLACK);
		}
	}


	@Override
	public int getItemCount() {
		return mEditItems.size();
	}

	/**
	 * Acts on the current select-all button state: if it is selected, every item is cleared;
	 * otherwise only finished items within the page limit are selected. All rows are then redrawn
	 * with PAYLOAD_CHECK.
	 */
	public void actionSelectAll() {
		if (mEditItems == null) {
			return;
		}

		boolean isSelected = mActivity.btn_select_all.isSelected();

		for (int x = 0; x < mEditItems.size(); x++) {
			EditItem item = mEditItems.get(x);
			if (isSelected) {
				item.setSelected(false);

			} else {

				if (item.isEditFinish() && !checkMaxPageOver(item)) {
					item.setSelected(true);
				} else {
					item.setSelected(false);
				}
			}
		}
		setItemState(-1, PAYLOAD_CHECK);
	}

	/**
	 * Recounts selection, refreshes the activity's header controls and badge, then rebinds one row
	 * or all of them.
	 */
	public void setItemState(int position, String payload) {

		if (mEditItems == null) {
			return;
		}

		int cntSelected = 0;
		int size_exist_empty_picture = 0;
		for (EditItem item : mEditItems) {
			if (item.isSelected()) {
				cntSelected++;
			}

			// Items that are unfinished or over the page limit cannot be selected, so they are
			// left out of the all-selected comparison.
			if(!item.isEditFinish() || checkMaxPageOver(item)) {
				size_exist_empty_picture++;
			}
		}

		mActivity.setBtnOrderEnable();

		// For example, with 5 items of which 1 is blocked, select-all shows checked only when
		// exactly 4 are selected.
		if(mEditItems.size() - size_exist_empty_picture == cntSelected && cntSelected > 0) { // 에러없는 아이템들이 셀렉트된경우 == 셀렉트된 상태
			mActivity.btn_select_all.setSelected(true);
			mActivity.cb_select_all.setChecked(true);
		} else { // 그 외에는 미셀렉트된 상태
			mActivity.btn_select_all.setSelected(false);
			mActivity.cb_select_all.setChecked(false);
		}

		AppDB appDB = AppDB.getInstance(mActivity);
		int cntBasket = appDB.getBasketItemCount();

		// The header reads label, space, count, unit, and the span colors the space and count red.
		// For example, with a label of length L and a count of 12, indexes L to L+3 cover " 12".
		String msg = mActivity.getString(R.string.top_basket_product) + " " + cntBasket + mActivity.getResources().getString(R.string.gun);

		int define = mActivity.getString(R.string.top_basket_product).length();
		int define2 = msg.split(mActivity.getResources().getString(R.string.gun))[0].length();

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), define, define2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mActivity.tv_basket_cnt.setText(spannableStringBuilder);

		ShortcutBadger.applyCount(mActivity, cntBasket);


		// Position -1 means every row: an empty payload forces a full data refresh, which deletion
		// needs because positions shift; otherwise each row gets a partial rebind with the
		// payload.
		if (position == -1) {

			if (TextUtils.isEmpty(payload)) {
				notifyDataSetChanged();
			} else {
				for (int x = 0; x < mEditItems.size(); x++) {
					notifyItemChanged(x, payload);
				}
			}
		} else {
			notifyItemChanged(position, payload);
		}
	}

	public ArrayList<EditItem> getSelectedItem() {

		ArrayList<EditItem> selectedItem = new ArrayList<>();
		for (EditItem item : mEditItems) {
			if (item.isSelected()) {
				selectedItem.add(item);
			}
		}

		return selectedItem;
	}

	/**
	 * Row position to shake on its next full bind; -1 means none.
	 */
	int doShakePosition = -1;

	public void setShakePosition(int position) {
		doShakePosition = position;
	}

	/**
	 * Deletes one basket item by session id off the main thread while a progress dialog shows.
	 * Only on success is it removed from the list, followed by a full refresh; an exception leaves
	 * isResult false and the list unchanged.
	 */
	public class DeleteOrderItem extends AsyncTask<Integer, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mActivity.showProgress(mActivity);
		}

		int position;
		boolean isResult = false;

		@Override
		protected Void doInBackground(Integer... params) {
			try {
				position = params[0];
				EditItem item = mEditItems.get(position);
				AppDB appDB = AppDB.getInstance(mActivity);
				isResult = appDB.deleteEditItem(item.getsSessionId());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			mActivity.dismissProgress();

			if (isResult) {
				mEditItems.remove(position);
				setItemState(-1, "");
			}
		}
	}




	/**
	 * Saves an item's order count. params are the EditItem and its Integer position, and on
	 * success only that row is redrawn with PAYLOAD_COUNT.
	 */
	public class UpdateOrderCnt extends AsyncTask<Object, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mActivity.showProgress(mActivity);

		}

		private boolean isResult = false;
		private EditItem editItem;
		private int position;

		@Override
		protected Void doInBackground(Object... params) {

			try {
				editItem = (EditItem) params[0];
				position = (int) params[1];

				AppDB appDB = AppDB.getInstance(mActivity);
				isResult = appDB.updateBasketOrderCnt(editItem);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aBoolean) {
			super.onPostExecute(aBoolean);
			mActivity.dismissProgress();

			if (isResult) {
				notifyItemChanged(position, StorageBasketAdapter.PAYLOAD_COUNT);
			}
		}
	}


	/**
	 * Returns the index of the first page that still has an empty photo layout, or -1 if there is
	 * none. Page geometry is measured against the editing area: the screen's shorter side minus
	 * both margins on each side, by a fixed height.
	 */
	public int getEmptyLayoutPosition(EditItem item) {

		int[] screen = SizeUtil.getScreenSize(mActivity);
		float totalWidth = Math.min(screen[0], screen[1]) - mActivity.getResources().getDimension(R.dimen.bookview_margin) * 2 - mActivity.getResources().getDimension(R.dimen.bookview_background_margin_width) * 2;
		float totalHeight = mActivity.getResources().getDimension(R.dimen.layout_edit_viewpager_edit_height);
		String bookKind = item.getsBookKind();


		final PageDto lastPageDto = item.getPageArray().get(item.getPageArray().size() - 1);
		final boolean isLastCover = lastPageDto.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue());
		// For kinds where hasBackFrontItemAddBack holds, when the last page is not a cover, a copy
		// of the front cover is appended to the item's own page array, but only if that cover has
		// a background. This makes its back half get checked as the last page.
		if(EditActivity1.hasBackFrontItemAddBack(item.getsBookKind())) {
			if (!isLastCover) {
				// DB에 십자(+)백 포함되어 있지 않은 상태
				PageDto frontPageDto = item.getPageArray().get(0);
				if (frontPageDto.getmBackground() != null) {
					PageDto copyPage = frontPageDto.copy(frontPageDto.getsSessionId(), frontPageDto.getsPageId());
					item.getPageArray().add(copyPage);
				}
			}
		}

		for (int x = 0; x < item.getPageArray().size(); x++) {
			PageDto pageDto = item.getPageArray().get(x);
			boolean isCover = pageDto.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue());
			float[] bookTypePixels = BookTypeSizeUtil.getBitmapSize(mActivity, item.BookType, item.getsBookKind(), isCover);
			int pageCnt = AppData.getPageCnt_forCheckMinMax(item, bookKind);
			float title_size = AppDB.getInstance(mActivity).getGuideTitleSize(bookKind, item.BookType, pageCnt);
			// The zoom fits each page plus title into the editing area. For example, a 1000x800
			// area with a 1980x600 page and title 20 gives min(0.5, 1.33), which is 0.5.
			float zoomrate = Math.min((float) totalWidth / (float) (bookTypePixels[0] + title_size), (float) totalHeight / (float) bookTypePixels[1]);

			if (getEmptyLayout(item, pageDto.getmLayoutArray(), x, title_size, zoomrate, bookKind, totalWidth, totalHeight)) {
				return x;
			}
		}

		return -1;
	}


	/**
	 * A layout counts as filled when it is local with an existing file, or cloud with a non-empty
	 * path. Any other layout makes the page count as empty, except on the first and the appended
	 * last cover page of hasBackFrontItemAddBack kinds, where only one half of the spread is
	 * considered.
	 */
	private boolean getEmptyLayout(EditItem editItem, ArrayList<LayoutDto> arrayLayout, int pagePosition, float title_size, float zoomrate, String bookKind, float totalWidth, float totalHeight) {

		for (int x = 0; x < arrayLayout.size(); x++) {
			LayoutDto layoutDto = arrayLayout.get(x);
			if (!layoutDto.isCloud) {
				File file = new File(layoutDto.FilePath);
				if (TextUtils.isEmpty(layoutDto.FilePath) || !file.exists()) {
				} else {
					continue;
				}
			} else if (!layoutDto.FilePath.equals("")) {
				continue;
			}

			// 값을 얻어온다
			String sRect = layoutDto.LayoutRect;
			// LayoutRect is a comma-separated left, top, right, bottom; only left and right affect
			// the result.
			String[] sRectDto = sRect.split(",");

			float l = Float.parseFloat(sRectDto[0]);
			float t = Float.parseFloat(sRectDto[1]);
			float r = Float.parseFloat(sRectDto[2]);
			float b = Float.parseFloat(sRectDto[3]);

			if(EditActivity1.hasBackFrontItemAddBack(bookKind) && pagePosition == editItem.getPageArray().size()-1) {
				// On the appended last page, only layouts whose scaled left edge lies at or before
				// half the width minus the scaled title count. For example, with width 1000, title
				// 20 and zoom 0.5, checkWidth is 490, so l=900 (scaled 450) counts as empty.
				float checkWidth = (float) (totalWidth / 2f) - (float) (title_size * zoomrate);
				if(!(l * zoomrate > checkWidth)) {
					return true;
				}

			} else {

				if(EditActivity1.hasBackFrontItemAddBack(bookKind) && pagePosition == 0) {
					// On the first page, only layouts whose scaled right edge reaches half the
					// width plus the scaled title count.
					float checkWidth = (float) (totalWidth / 2f) + (float) (title_size * zoomrate);

					if(!(r * zoomrate < checkWidth)) {
						return true;
					}

				} else {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * True only when the page count exceeds the kind's maximum from AppDB; a count equal to the
	 * maximum is allowed.
	 */
	private boolean checkMaxPageOver(EditItem editItem) {
		final String bookKind = editItem.getsBookKind();
		final int maxPage = appDB.getMaxSize(bookKind, editItem.BookType);
		int nowPage = AppData.getPageCnt_forCheckMinMax(editItem, bookKind);
		return  nowPage > maxPage;
	}
}
