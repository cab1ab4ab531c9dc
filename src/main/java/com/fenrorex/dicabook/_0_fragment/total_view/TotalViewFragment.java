/*
 * Lists every page of the book being edited, which is the static EditActivity1.sEditItem shared
 * with the host, as rows in a vertical RecyclerView, and draws each row's preview bitmap
 * asynchronously. The selected row, popupDtoPosition, shows a menu whose actions change the shared
 * page list directly. After each change the code notifies the adapter, renumbers the pages with
 * setSortIndex, refreshes the price and records an undo step. Setup runs onAttach, then
 * onViewCreated, init, calculateItemSize and initListItems; changeMode(6) runs init again. The
 * selection is mirrored into sEditItem.editPagePosition so the other edit views start from the
 * same page.
 */
package com.fenrorex.dicabook._0_fragment.total_view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.total_view.holder.TotalViewHolder;
import com.fenrorex.dicabook.a3_template_preview.middle_slidepreview.SlidePreviewCenterLayoutManager;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.EditUtils;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.databinding.FragmentTotalViewBinding;
import com.fenrorex.dicabook.databinding.ItemTotalViewBinding;
import com.fenrorex.dicabook.manager.ai.AddPageManager;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.bitmap.preview.LayoutPreviewBitmapUtil;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popupwindow.PopupWindowAdapter;
import com.fenrorex.dicabook.utils.popupwindow.PopupWindowUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The whole-book view of the editor: one row per spread, with a menu on the selected row to add,
 * delete, move, copy and paste pages. Books with a front/back cover show the cover again as a last
 * row (view position getPageDtoLists().size(), mapped to page 0), as the individual view does.
 */
public class TotalViewFragment extends Fragment {
	/**
	 * Sent as the "caller" value in the preview bundle built by readyForPreview.
	 */
	public static String TAG = "TotalViewFragment";

	private EditActivity1 mActivity;
	private FragmentTotalViewBinding binding;

	/**
	 * Pixel size of the box each preview must fit in; set by calculateItemSize before any row is
	 * bound.
	 */
	float fBookViewHeight_p;
	float fBookViewWidth_p;

	/**
	 * Book cover code read in init; it chooses the menu rules in checkActiveMenu and the paste
	 * clamp for "photobook".
	 */
	private String sCode;

	private RecyclerView recycler_product;
	private TotalViewAdapter viewAdapter;
	private SlidePreviewCenterLayoutManager mLinearLayoutManager;
	/**
	 * Selected row as a view position, not a list index; -1 until initListItems runs.
	 */
	private int popupDtoPosition = -1;

	/**
	 * Holds the page object itself; the duplicate is made only at paste time by copyPage.copy.
	 * changeMode(6) clears it, which disables paste again.
	 */
	private PageDto copyPage;

	public static Fragment newInstance() {
		Fragment fragment = new TotalViewFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public TotalViewFragment() {
	}

	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		// The host must be EditActivity1, as for the individual view.
		mActivity = (EditActivity1) context;
	}

	@Override
	public void onDestroy() {
		// Detaching the adapter lets the RecyclerView release its bound holders before the
		// fragment goes away.
		if (recycler_product != null) recycler_product.setAdapter(null);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		binding = FragmentTotalViewBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// When this returns early, recycler_product and viewAdapter stay null;
		// actionMoveProductViewPager checks viewAdapter for that case.
		if (mActivity.isFinishing() || EditActivity1.sEditItem == null) return;

		init();
	}

	private void init() {
		recycler_product = binding.recyclerProduct;
		sCode = EditActivity1.sEditItem.getBookCover();
		// Must come before initListItems, because binding rows divides by these sizes.
		calculateItemSize();

		initListItems();
	}

	/**
	 * Mode 6 comes after a cover change or a re-initialisation: the item, its size and its page
	 * list may all be new, so the list is built again.
	 */
	public void changeMode(int mode) {
		if (mode == 6) {
			if (binding == null || EditActivity1.sEditItem == null) return;
			copyPage = null;
			init();
		}
	}

	// 아이템 사이즈 세팅
	private void calculateItemSize() {
		if(getActivity() == null
				|| !isAdded())
		{
			return;
		}
		Point screenSize = SizeUtilsNew.getScreenSize(mActivity);

		// Using the shorter screen side keeps the width the same in both orientations. Example:
		// 1080x2340 screen, margin 20, background margin 10 gives 1080 - 40 - 20 = 1020 px.
		fBookViewWidth_p = Math.min(screenSize.x, screenSize.y) - getResources().getDimension(R.dimen.bookview_margin) * 2 - getResources().getDimension(R.dimen.bookview_background_margin_width_total) * 2;
		fBookViewHeight_p = getResources().getDimension(R.dimen.totalview_item_height_200);
	}

	/** Row count: the pages, plus the closing cover row for books with a front/back cover. */
	private int getItemCountAll() {
		int size = EditActivity1.sEditItem.getPageDtoLists().size();
		// Example: 10 pages with a front/back cover give 11 rows, and row 10 shows page 0 again.
		return EditActivity1.sEditItem.hasFrontBack() ? size + 1 : size;
	}

	/** The page behind a row; the closing cover row shows page 0. */
	private int getDBPos(int position) {
		if (EditActivity1.sEditItem.hasFrontBack() && position == EditActivity1.sEditItem.getPageDtoLists().size()) {
			return 0;
		}
		return position;
	}

	private void initListItems() {
		// An empty page list returns before the adapter exists, so viewAdapter stays null and no
		// rows are shown.
		if(EditActivity1.sEditItem.getPageDtoLists().size() - 1 < 0)
			return;

		viewAdapter = new TotalViewAdapter();
		// Clamps a page position from another view to the last row. Example: editPagePosition 12
		// with 11 rows selects row 10.
		popupDtoPosition = Math.min(EditActivity1.sEditItem.editPagePosition, getItemCountAll() - 1);

		mLinearLayoutManager = new SlidePreviewCenterLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
		recycler_product.setLayoutManager(mLinearLayoutManager);
		recycler_product.setAdapter(viewAdapter);

		movePosition(popupDtoPosition);
	}

	/**
	 * Works in view positions, and getDBPos maps each one to a list index. getItemViewType returns
	 * the position, so every row has its own view type and a holder is reused only for that type.
	 */
	class TotalViewAdapter extends RecyclerView.Adapter<TotalViewHolder> {

		@Override
		public TotalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			ItemTotalViewBinding itemBinding = ItemTotalViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
			return new TotalViewHolder(itemBinding.getRoot());
		}

		@Override
		public void onBindViewHolder(TotalViewHolder itemHolder, int position, List<Object> payloads) {
			// A POPUP_ payload only shows or hides the menu, without rendering the bitmap again; a
			// bind with no payload rebinds the whole row.
			if(payloads.isEmpty())
			{
				super.onBindViewHolder(itemHolder, position, payloads);
			}
			else
			{
				for(Object obj : payloads)
				{
					if(obj instanceof String
							&& TextUtils.equals((String)obj, POPUP_))
					{
						PageDto page = EditActivity1.sEditItem.getPageDtoLists().get(getDBPos(position));

						float[] bookWH = page.getBookWH_Title(EditActivity1.sEditItem);	// width, height
						// The payload path has no nWidth from a full bind, so it computes the same
						// scale again to place the menu.
						float fInitScale = Math.min(fBookViewWidth_p / bookWH[0], fBookViewHeight_p / bookWH[1]);

						if(position == popupDtoPosition) {
							showPopup(itemHolder, position, bookWH[0] * fInitScale);
						}
						else
						{
							itemHolder.layout_popup.setVisibility(View.GONE);
						}
					}
				}
			}
		}

		@Override
		public void onBindViewHolder(final TotalViewHolder itemHolder, final int position) {
			final PageDto page = EditActivity1.sEditItem.getPageDtoLists().get(getDBPos(position));

			// Page labels depend on the book code (see EditUtils.getFrontBackText).
			String[] texts = EditUtils.getFrontBackText(EditActivity1.sEditItem, position);
			itemHolder.text_item_first.setText(texts[0]);
			itemHolder.text_item_sec.setText(texts[1]);

			// A FRONT_BACK spread is widened by the title strip between the two covers.
			float[] bookWH = page.getBookWH_Title(EditActivity1.sEditItem);	// width, height
			// The scale fits the page into the item box, limited by whichever side is tighter.
			float fInitScale = Math.min(fBookViewWidth_p / bookWH[0], fBookViewHeight_p / bookWH[1]);
			// Example: a 600x300 page in a 1020x400 box gives scale min(1.7, 1.333) = 1.333, so
			// the preview is 800x400.
			final int nWidth = (int)(bookWH[0] * fInitScale);
			final int nHeight = (int)(bookWH[1] * fInitScale);
			final boolean isCover = page.pageType == PageDto.FRONT_BACK;

			// Cancels any pending Glide load on this holder and shows the placeholder until the
			// new render arrives.
			Glide.with(mActivity).clear(itemHolder.img_item);
			itemHolder.img_item.setImageResource(R.drawable.icon_album_load);
			itemHolder.transparent_view.setVisibility(View.GONE);

			new LayoutPreviewBitmapUtil().getLayoutPreviewBitmap(mActivity,
					EditActivity1.sEditItem,
					position,
					page,
					nWidth,
					nHeight,
					true,
					isCover,
					true,
					false,
					true,
					true,
					false,
					new LayoutPreviewBitmapUtil.OnPreviewLayoutCreateListener() {
						@Override
						public void onLayoutCreateListener(Bitmap resultBitmap) {
							if(resultBitmap == null) return;
							if(getContext() == null || mActivity.isFinishing()) return;
							// The render is asynchronous; a recycled holder now showing another
							// row must not receive this bitmap.
							if(itemHolder.getAdapterPosition() != position) return;

							Glide.with(mActivity)
									.load(resultBitmap)
									.placeholder(R.drawable.icon_album_load)
									.dontAnimate()
									.override(nWidth, nHeight)
									.into(itemHolder.img_item);
						}
					});

			// The position is captured at bind time. Notifying the old and new rows with POPUP_
			// moves the menu without redrawing either preview.
			itemHolder.layout_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int prevPopup = popupDtoPosition;
					popupDtoPosition = position;
					EditActivity1.sEditItem.editPagePosition = position;
					notifyItemChanged(prevPopup, POPUP_);
					notifyItemChanged(popupDtoPosition, POPUP_);

					movePosition(position);
				}
			});

			if(position == popupDtoPosition) {
				showPopup(itemHolder, position, nWidth);
			}
			else
			{
				itemHolder.layout_popup.setVisibility(View.GONE);
			}
		}

		private void showPopup(final TotalViewHolder itemHolder, int position, float nWidth)
		{
			// isActive is indexed by menu row, and inactive entries ignore clicks.
			final boolean[] isActive = checkActiveMenu(position);
			final PopupWindowAdapter sender = new PopupWindowAdapter(mActivity, null, PopupWindowUtil.ListType.Total, isActive);
			itemHolder.layout_popup.setVisibility(View.VISIBLE);
			itemHolder.listView.setAdapter(sender);
			itemHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// This position is the menu entry index; it hides the row position of the
					// enclosing method.
					boolean active = isActive[position];

					if (getView() == null) {
						PopupWindowUtil.popupWindowDismiss();
					} else {
						if(active)
							actionPopupFunction(position);
					}
				}
			});

			// The list shows every row: its height is the row count times the row height.
			int actualH = sender.getCount() * SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.popupwindow_text_height);
			itemHolder.listView.getLayoutParams().height = actualH;

			View popupWindow = itemHolder.itemView.findViewById(R.id.layout_popup_window);
			ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) popupWindow.getLayoutParams();
			int useH = (int) fBookViewHeight_p;

			// Centres the menu vertically in the item box and starts it at the middle of the
			// preview. Example: a 400 px box, a 240 px list and an 800 px preview give a top
			// margin of 80 and a left margin of 400.
			param.topMargin = useH / 2 - actualH / 2;
			param.leftMargin = (int)(nWidth / 2);
			popupWindow.setLayoutParams(param);
		}

		@Override
		public int getItemCount() {
			return getItemCountAll();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}
	}

	/**
	 * Payload marker that limits a rebind to the menu.
	 */
	private static final String POPUP_ = "POPUP_";

	private boolean[] checkActiveMenu(int position) {
		// The array has seven slots, but only indexes 0 to 5 are ever set, so slot 6 stays false.
		// A code not matched below leaves every entry false.
		boolean[] isActive = new boolean[7];

		if (sCode.equalsIgnoreCase("dicabook"))
		{
			// Branches are tested in order, so in a short book the first matching row wins.
			// Example: with 3 rows, row 1 takes the position == 1 branch, not the
			// getItemCountAll() - 2 one.
			if(position == 0)
			{
				isActive[0] = true;
				isActive[1] = false;
				isActive[2] = false;
				isActive[3] = false;
				isActive[4] = false;
				isActive[5] = true;
			}
			else if(position == 1)
			{
				isActive[0] = true;
				isActive[1] = true;
				isActive[2] = false;
				isActive[3] = true;
				isActive[4] = true;
				isActive[5] = true;
			}
			else if(position == getItemCountAll() - 2)
			{
				isActive[0] = true;
				isActive[1] = true;
				isActive[2] = true;
				isActive[3] = false;
				isActive[4] = true;
				isActive[5] = true;
			}
			else if(position == getItemCountAll() - 1)
			{
				isActive[0] = true;
				isActive[1] = false;
				isActive[2] = false;
				isActive[3] = false;
				isActive[4] = false;
				isActive[5] = false;
			}
			else
			{
				isActive[0] = true;
				isActive[1] = true;
				isActive[2] = true;
				isActive[3] = true;
				isActive[4] = true;
				isActive[5] = true;
			}
		}
		else if(sCode.equalsIgnoreCase("photobook"))
		{
			if(position == 0)
			{
				isActive[0] = true;
				isActive[1] = false;
				isActive[2] = false;
				isActive[3] = false;
				isActive[4] = false;
				isActive[5] = true;
			}
			else if(position == 1)
			{
				isActive[0] = true;
				isActive[1] = false;
				isActive[2] = false;
				isActive[3] = false;
				isActive[4] = false;
				isActive[5] = true;
			}
			else if(position == 2)
			{
				isActive[0] = true;
				isActive[1] = true;
				isActive[2] = false;
				isActive[3] = true;
				isActive[4] = true;
				isActive[5] = true;
			}
			else if(position == getItemCountAll() - 3)
			{
				isActive[0] = true;
				isActive[1] = true;
				isActive[2] = true;
				isActive[3] = false;
				isActive[4] = true;
				isActive[5] = true;
			}
			else if(position == getItemCountAll() - 2)
			{
				isActive[0] = true;
				isActive[1] = false;
				isActive[2] = false;
				isActive[3] = false;
				isActive[4] = false;
				isActive[5] = true;
			}
			else if(position == getItemCountAll() - 1)
			{
				isActive[0] = true;
				isActive[1] = false;
				isActive[2] = false;
				isActive[3] = false;
				isActive[4] = false;
				isActive[5] = true;
			}
			else
			{
				isActive[0] = true;
				isActive[1] = true;
				isActive[2] = true;
				isActive[3] = true;
				isActive[4] = true;
				isActive[5] = true;
			}
		}
		else if(sCode.equalsIgnoreCase("photobookleather"))
		{
			if(position == 0)
			{
				isActive[0] = true;
				isActive[2] = false;
				isActive[3] = true;
				isActive[1] = true;
				isActive[4] = true;
				isActive[5] = true;
			}
			else if(position == getItemCountAll() - 1)
			{
				isActive[0] = true;
				isActive[2] = true;
				isActive[3] = false;
				isActive[1] = true;
				isActive[4] = true;
				isActive[5] = true;
			}
			else
			{
				isActive[0] = true;
				isActive[1] = true;
				isActive[2] = true;
				isActive[3] = true;
				isActive[4] = true;
				isActive[5] = true;
			}
		}
		else if(sCode.equalsIgnoreCase("standingphoto"))
		{
			// Both branches disable every entry for this code, whatever the row.
			if(position == 0)
			{
				isActive[0] = false;
				isActive[1] = false;
				isActive[2] = false;
				isActive[3] = false;
				isActive[4] = false;
				isActive[5] = false;
			}
			else
			{
				isActive[0] = false;
				isActive[1] = false;
				isActive[2] = false;
				isActive[3] = false;
				isActive[4] = false;
				isActive[5] = false;
			}
		}

		// Paste stays off until something has been copied, whatever the row rules allow.
		if(isActive[5]	// 붙여넣기
			&& copyPage == null)
		{
			isActive[5] = false;
		}

		return isActive;
	}

	private boolean checkMinPage()
	{
		// Deleting is refused at 16 pages or fewer. This is the same 16 shown in the message in
		// deletePage.
		return EditActivity1.sEditItem.checkMinPage();
	}

	private boolean checkMaxPage()
	{
		return EditActivity1.sEditItem.isMaxPage();
	}

	// 가격 갱신 요청
	private void updatePrice()
	{
		mActivity.updateCoverPrice();
	}

	/** Every change made here is one undo step, which also keeps the draft in prefs. */
	private void saveItem()
	{
		// With no undo manager the change is kept in memory only.
		if (mActivity.undoRedoManager != null) mActivity.undoRedoManager.saveItem();
	}

	private void actionPopupFunction(int i)
	{
		// The menu is closed before any action runs, including a paste that returns early.
		PopupWindowUtil.popupWindowDismiss();

		// 1 : 추가, 2 : 삭제, 3 : 위로, 4 : 아래로, 5 : 복사, 6 : 붙여넣기
		if(i == PopupWindowUtil.POPUP_ADD_PAGE)
		{
			// Adds after the selected row; addPage finds the new row itself, because
			// AddPageManager may move the target.
			addPage(popupDtoPosition);
		}
		else if(i == PopupWindowUtil.POPUP_DELETE_PAGE)	// 삭제
		{
			deletePage();
		}
		else if(i == PopupWindowUtil.POPUP_MOVE_DOWN_PAGE)	// 아래로
		{
			// Uses popupDtoPosition as a list index directly. The list swap and notifyItemMoved
			// keep the data and the rows in step, and checkActiveMenu turns the entry off where
			// the next index would leave the list.
			Collections.swap(EditActivity1.sEditItem.getPageDtoLists(), popupDtoPosition, popupDtoPosition + 1);
			viewAdapter.notifyItemMoved(popupDtoPosition, popupDtoPosition + 1);
			int oldPos = popupDtoPosition;
			int nextPos = popupDtoPosition + 1;
			popupDtoPosition = nextPos;
			// Full rebinds without a payload, so both rows get new labels and previews for their
			// new positions.
			viewAdapter.notifyItemChanged(oldPos);
			viewAdapter.notifyItemChanged(nextPos);
			movePosition(nextPos);
			setSortIndex();
			saveItem();
		}
		else if(i == PopupWindowUtil.POPUP_MOVE_UP_PAGE)	// 위로
		{
			Collections.swap(EditActivity1.sEditItem.getPageDtoLists(), popupDtoPosition, popupDtoPosition - 1);
			viewAdapter.notifyItemMoved(popupDtoPosition, popupDtoPosition - 1);
			int oldPos = popupDtoPosition;
			int nextPos = popupDtoPosition - 1;
			popupDtoPosition = nextPos;
			viewAdapter.notifyItemChanged(oldPos);
			viewAdapter.notifyItemChanged(nextPos);
			movePosition(nextPos);
			setSortIndex();
			saveItem();
		}
		else if(i == PopupWindowUtil.POPUP_COPY_PAGE)	// 복사
		{
			// getDBPos makes a copy on the closing cover row take page 0.
			copyPage = EditActivity1.sEditItem.getPageDtoLists().get(getDBPos(popupDtoPosition));
			InAppToast.showCenter(mActivity, R.string.totalview_copy_page);

			// Rebinds the menu so the paste entry becomes active.
			viewAdapter.notifyItemChanged(popupDtoPosition, POPUP_);
		}
		else if(i == PopupWindowUtil.POPUP_PASTE_PAGE)	// 붙여넣기
		{
			if(copyPage == null)
				return;

			boolean isOver = checkMaxPage();

			if(!isOver) {
				// The id is the session id plus the current time plus the position, added as
				// numbers before string concatenation.
				String pageId = EditActivity1.sEditItem.getSessionId() + (System.currentTimeMillis() + popupDtoPosition);
				PageDto page = copyPage.copy(copyPage.getSessionId(), pageId);

				int to = popupDtoPosition;
				ArrayList<PageDto> list  = EditActivity1.sEditItem.getPageDtoLists();

				// Example with 20 rows: from row 0, to becomes 1, then 2 after the +1; from row 18
				// or 19, to becomes 17, then 18.
				if (sCode.equalsIgnoreCase("photobook")) {
					// 프로로그 복사앞면지, 에필로그 복사뒷면지는 불가능
					if (popupDtoPosition == 0) {
						to = 1;
					} else if (to >= getItemCountAll() - 2) {
						to = getItemCountAll() - 3;
					}
				}
				to += 1;
				list.add(to, page);

				popupDtoPosition = to;
				EditActivity1.sEditItem.editPagePosition = to;
				viewAdapter.notifyItemInserted(to);
				// Starts two rows early because labels depend on position; the rows from there on
				// are redrawn.
				int nStartDirtyIdx = Math.max(to - 2, 0);
				viewAdapter.notifyItemRangeChanged(nStartDirtyIdx, getItemCountAll());

				movePosition(to);
				updatePrice();
				setSortIndex();
				saveItem();
			}
			else
			{
				String overMaxPage = getString(R.string.text_over_max_page, EditActivity1.sEditItem.getMaxInnerPageCnt_pow2());
				InAppToast.showCenter(mActivity, overMaxPage);
			}
		}
	}

	/**
	 * Adds a page after targetPosition through AddPageManager, which clamps the position around the
	 * fixed pages and builds the page from the add-layout template.
	 */
	public void addPage(int targetPosition) {
		// Taken before the asynchronous add so the callback can find the new row and choose where
		// redrawing starts.
		final int oldPos = popupDtoPosition;
		// The ids are wrapped in "|" so that an id such as 12 does not match inside 112.
		StringBuilder ids = new StringBuilder("|");
		for (PageDto page : EditActivity1.sEditItem.getPageDtoLists()) ids.append(page.getPageId()).append('|');
		lastPageIds = ids.toString();
		new AddPageManager().addPageCallback(mActivity, EditActivity1.sEditItem, targetPosition, new AddPageManager.AddPageInterface_() {
			@Override
			public void end(boolean isSuccess, boolean canEdit) {
				if (isSuccess && viewAdapter != null) {
					// AddPageManager inserts after its clamped target; the new page is the one
					// whose index moved past the old selection's page.
					int to = findInsertedPosition(oldPos);
					popupDtoPosition = to;
					EditActivity1.sEditItem.editPagePosition = to;
					viewAdapter.notifyItemInserted(to);
					viewAdapter.notifyItemRangeChanged(Math.max(Math.min(oldPos, to) - 1, 0), getItemCountAll());
					updatePrice();

					setSortIndex();
					saveItem();

					movePosition(to);
				}
				// Cleared on both success and failure, so a new add or delete can start
				// afterwards.
				EditActivity1.isAddDeleteProcessing = false;
			}
		});
	}

	/**
	 * Snapshot of the page ids that addPage takes before calling AddPageManager.
	 */
	private String lastPageIds = "";

	/** The position of the page that is not in the id list taken before the add. */
	private int findInsertedPosition(int fallback) {
		ArrayList<PageDto> list = EditActivity1.sEditItem.getPageDtoLists();
		for (int i = 0; i < list.size(); i++) {
			if (!lastPageIds.contains("|" + list.get(i).getPageId() + "|")) return i;
		}
		// If every id was already present, the row after the old selection is used. Example:
		// oldPos 4 with 10 pages gives 5.
		return Math.min(fallback + 1, list.size() - 1);
	}

	public void deletePage()
	{
		if(getActivity() == null
				|| !isAdded())
			return;

		// Stays true while the dialog is open; confirm, cancel and the minimum-page toast each
		// clear it.
		EditActivity1.isAddDeleteProcessing = true;

		boolean isOver = checkMinPage();

		if (!isOver) {
			String strte = getString(R.string.totalview_remove_page_msg);
			PopupUtil.showBasicPopup(mActivity, strte, getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ArrayList<PageDto> list = EditActivity1.sEditItem.getPageDtoLists();

					// getDBPos makes deleting the closing cover row remove page 0.
					list.remove(getDBPos(popupDtoPosition));

					// When the last row was deleted, the selection moves back one. Example: row 9
					// of 10 deleted leaves 9 rows, so the selection becomes row 8.
					if (getItemCountAll() == popupDtoPosition) {
						popupDtoPosition = popupDtoPosition - 1;
					}

					viewAdapter.notifyItemRemoved(popupDtoPosition);
					// Rows from the deleted position on are rebound, because their labels and
					// positions shifted.
					viewAdapter.notifyItemRangeChanged(popupDtoPosition, getItemCountAll());

					recycler_product.scrollToPosition(popupDtoPosition);
					EditActivity1.sEditItem.editPagePosition = popupDtoPosition;

					updatePrice();
					setSortIndex();
					saveItem();

					dialog.dismiss();
					EditActivity1.isAddDeleteProcessing = false;
				}
			}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							EditActivity1.isAddDeleteProcessing = false;
						}
					}
			, PopupBase.UI_MODE_CANCEL_OPTION);
		} else {
			String overMinPage = String.format(getString(R.string.text_over_min_page), 16);
			InAppToast.showCenter(mActivity, overMinPage);
			EditActivity1.isAddDeleteProcessing = false;
		}
	}

	private void movePosition(int targetPoisiton)
	{
		// Skips the unset selection of -1.
		if (targetPoisiton < 0) return;
		// The instant jump avoids a long animated scroll across many rows, and the smooth scroll
		// then settles on the target.
		recycler_product.scrollToPosition(targetPoisiton);
		recycler_product.smoothScrollToPosition(targetPoisiton);
	}

	/**
	 * The page index always follows list order, so it is rewritten after every insert, delete or
	 * swap.
	 */
	private void setSortIndex()
	{
		EditActivity1.sEditItem.setSortIndex();
	}

	/** Moves the selection to a row, e.g. the page the preview was showing when it closed. */
	public void actionMoveProductViewPager(int nextPos)
	{
		if(viewAdapter == null)
			return;
		// Any position outside the rows, such as one from a preview of a book that has since
		// changed, falls back to the first row.
		if (nextPos < 0 || nextPos >= getItemCountAll()) nextPos = 0;

		int oldPos = popupDtoPosition;

		popupDtoPosition = nextPos;
		EditActivity1.sEditItem.editPagePosition = nextPos;
		// Only the menus change, so the previews are not rendered again.
		viewAdapter.notifyItemChanged(oldPos, POPUP_);
		viewAdapter.notifyItemChanged(nextPos, POPUP_);

		movePosition(nextPos);
	}

	/**
	 * Opens the preview on the selected row. The closing cover row maps to position 0 in the
	 * preview, because both rows show the same cover.
	 */
	public void readyForPreview() {
		if (EditActivity1.sEditItem == null) return;
		Bundle bundle = new Bundle();
		bundle.putString("caller", TAG);
		// An unset selection opens the preview at page 0.
		int position = popupDtoPosition < 0 ? 0 : getDBPos(popupDtoPosition);
		bundle.putInt("currentPosition", position);
		mActivity.startPreview(bundle);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9005: the preview returns the position it showed last.
		if (requestCode == EditActivity1.REQ_PREVIEW) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				// A missing extra moves the selection to row 0.
				int position = data.getIntExtra("start_position", 0);
				actionMoveProductViewPager(position);
			}
		}
	}
}
