package com.fenrorex.dicabook.fragment.total_view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a0_navi.Navi;
import com.fenrorex.dicabook.a3_template_preview.middle_slidepreview.SlidePreviewCenterLayoutManager;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.event_bus.BusProvider;
import com.fenrorex.dicabook.event_bus.event.Event_StartPreview;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_AutoSaveForMove;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_EditItemSave;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_FinishProgress;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_MoveProductViewpager;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_ReadyPreview;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_SaveAndMoveFragmentView;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_StartProgress;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_UpdateBookTitle;
import com.fenrorex.dicabook.fragment.total_view.holder.TotalViewHolder;
import com.fenrorex.dicabook.main.activity.MainActivity;
import com.fenrorex.dicabook.network.presenter.AddBookLayoutPresenter;
import com.fenrorex.dicabook.network.response.ResponseAddBookLayout;
import com.fenrorex.dicabook.root.RootActivity;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.ResourceUtil;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.utils.bitmap.LayoutPreviewBitmapUtil;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popup.ToastUtil;
import com.fenrorex.dicabook.utils.popuprenew.PopupDialog;
import com.fenrorex.dicabook.utils.popupwindow.PopupWindowAdapter;
import com.fenrorex.dicabook.utils.popupwindow.PopupWindowUtil;
import com.fenrorex.dicabook.view.TransparentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TotalViewFragment extends Fragment {
	public static String TAG = TotalViewFragment.class.getSimpleName();

	private View mView;

	private Activity mActivity;

	int totalCnt;
	float fBookViewHeight_p;
	float fBookViewWidth_p;
	int nMaxPage;

	private String sCode;
	private String sTitle;

	private String book_type;

	private RecyclerView recycler_product;
	private TotalViewAdapter viewAdapter;
	private SlidePreviewCenterLayoutManager mLinearLayoutManager;
	private int popupDtoPosition = -1;

	private PageDto copyPage;

	private float mTitleSize;

	private PopupDialog mPopupDialog;
	private int mThreadCnt;

	public static Fragment newInstance() {
		Fragment fragment = new TotalViewFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public TotalViewFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		if(context instanceof Activity)
			mActivity = (Activity) context;
	}

	@Override
	public void onDestroy() {
		recycler_product.setAdapter(null);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		BusProvider.getInstance().register(this);
		mView = inflater.inflate(R.layout.fragment_total_view, container, false);
		return mView;
	}

	@Override
	public void onDestroyView()
	{
		BusProvider.getInstance().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		book_type = bundle.getString("book_type");
		sCode = bundle.getString("sCode");
		sTitle = getArguments().getString("title");

		// The layout request is started before init so the response has the most time to arrive
		// before the first add; nothing waits for it.
		setAddBookType();

		init();
	}

	private void init() {
		recycler_product = (RecyclerView) mView.findViewById(R.id.recycler_product);
		calculateItemSize();

		new GetEditItemTask().execute();
	}

	// 아이템 사이즈 세팅
	private void calculateItemSize() {
		if(getActivity() == null
				|| !isAdded())
		{
			return;
		}
		int[] screenSizes = SizeUtil.getScreenSize(getActivity());

		fBookViewWidth_p = Math.min(screenSizes[0], screenSizes[1]) - getResources().getDimension(R.dimen.bookview_margin) * 2 - getResources().getDimension(R.dimen.bookview_background_margin_width_total) * 2;
		fBookViewHeight_p = getResources().getDimension(R.dimen.totalview_item_height);

		nMaxPage = AppDB.getInstance(getContext()).getMaxSize(sCode, book_type);
	}

	private void initListItems() {
		int cnt = EditActivity1.sEditItem.getPageArray().size() - 1;
		if(cnt < 0)
			return;

		PageDto itemLast = EditActivity1.sEditItem.getPageArray().get(EditActivity1.sEditItem.getPageArray().size() - 1);
		// For book codes where hasBackFrontItemAddBack holds, the list gets a copy of the cover
		// page (index 0) appended at the end unless the last page is already a FRONT_BACK page.
		// The last position is then the back cover, and many index checks below rely on this extra
		// trailing entry.
		if(EditActivity1.hasBackFrontItemAddBack(sCode)
				&& !itemLast.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue()))
		{
			PageDto itemLastBack = EditActivity1.sEditItem.getPageArray().get(0);
			// The copy keeps the session id and page id of the original cover, so both list
			// entries share one page id.
			PageDto cover_back = itemLastBack.copy(itemLastBack.getsSessionId(), itemLastBack.getsPageId());
			EditActivity1.sEditItem.getPageArray().add(cover_back);
		}

		viewAdapter = new TotalViewAdapter();
		// The popup opens on the page the editor was showing; movePosition then scrolls to it.
		popupDtoPosition = EditActivity1.sStartPosition;

		mLinearLayoutManager = new SlidePreviewCenterLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recycler_product.setLayoutManager(mLinearLayoutManager);
		recycler_product.setAdapter(viewAdapter);

		movePosition(EditActivity1.sStartPosition);
	}

	class TotalViewAdapter extends RecyclerView.Adapter<TotalViewHolder> {
		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
			super.onAttachedToRecyclerView(recyclerView);
		}

		@Override
		public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
			super.onDetachedFromRecyclerView(recyclerView);
		}

		@Override
		public TotalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_totalview, null);
			TotalViewHolder itemHolder = new TotalViewHolder(v);
			return itemHolder;
		}

		@Override
		public void onBindViewHolder(TotalViewHolder itemHolder, int position, List<Object> payloads) {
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
						PageDto page = EditActivity1.sEditItem.getPageArray().get(position);

						boolean isFrontBackPage = page.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue());
						float[] bitmapSize = BookTypeSizeUtil.getBitmapSize(getActivity()
								, book_type
								, sCode
								, isFrontBackPage);	// width, height

						float realWidth = isFrontBackPage ? (bitmapSize[0] + mTitleSize) : bitmapSize[0];
						float realHeight = bitmapSize[1];
						// The scale fits the page into the item box, limited by whichever side is
						// tighter. For example, a 2000x1000 bitmap in a 1000x400 box gives
						// min(0.5, 0.4) = 0.4, so the drawn size is 800x400.
						float fInitScale = Math.min(fBookViewWidth_p / realWidth, fBookViewHeight_p / realHeight);

						if(position == popupDtoPosition) {
							showPopup(itemHolder, page, position, realWidth * fInitScale);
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
			final PageDto page = EditActivity1.sEditItem.getPageArray().get(position);

			// Page labels depend on the book code. Both covers show back/front labels. For
			// "dicabook", position p shows pages 2p-1 and 2p, so p=1 shows 1 and 2. For
			// "photobook", positions 1 and size-2 are the prolog and epilogue, and p shows
			// 2(p-1)-1 and 2(p-1), so p=2 shows 1 and 2. An unknown code leaves the labels unset.
			if (sCode.equalsIgnoreCase("dicabook")) {
				if (position == 0) {
					itemHolder.text_page_left.setText(getString(R.string.text_cover_back));
					itemHolder.text_page_right.setText(getString(R.string.text_cover_front));
				} else if (position == (EditActivity1.sEditItem.getPageArray().size() - 1)){
					itemHolder.text_page_left.setText(getString(R.string.text_cover_back));
					itemHolder.text_page_right.setText(getString(R.string.text_cover_front));
				}
				else
				{
					itemHolder.text_page_left.setText((position*2-1) + "");
					itemHolder.text_page_right.setText(position*2 + "");
				}
			}
			else if(sCode.equalsIgnoreCase("photobook"))
			{
				if (position == 0) {
					itemHolder.text_page_left.setText(getString(R.string.text_cover_back));
					itemHolder.text_page_right.setText(getString(R.string.text_cover_front));
				} else if(position == 1) {
					itemHolder.text_page_left.setText("");
					itemHolder.text_page_right.setText(getString(R.string.text_cover_prolog));
				} else if(position == (EditActivity1.sEditItem.getPageArray().size() - 2)) {
					itemHolder.text_page_left.setText(getString(R.string.text_cover_epilogue));
					itemHolder.text_page_right.setText("");
				} else if(position == (EditActivity1.sEditItem.getPageArray().size() - 1)) {
					itemHolder.text_page_left.setText(getString(R.string.text_cover_back));
					itemHolder.text_page_right.setText(getString(R.string.text_cover_front));
				}
				else
				{
					itemHolder.text_page_left.setText(((position-1)*2-1) + "");
					itemHolder.text_page_right.setText(((position-1)*2) + "");
				}
			}
			else if (sCode.equalsIgnoreCase("photobookleather")) {
				// This code has no cover labels: position 0 shows pages 1 and 2.
				itemHolder.text_page_left.setText((position*2+1) + "");
				itemHolder.text_page_right.setText((position*2+2) + "");
			}
			else if (sCode.equalsIgnoreCase("standingphoto")) {
				if (position == 0) {
					itemHolder.text_page_left.setText(getString(R.string.text_cover_back));
					itemHolder.text_page_right.setText(getString(R.string.text_cover_front));
				} else if (position == (EditActivity1.sEditItem.getPageArray().size() - 1)){
					itemHolder.text_page_left.setText(getString(R.string.text_cover_back));
					itemHolder.text_page_right.setText(getString(R.string.text_cover_front));
				} else {
					itemHolder.text_page_left.setText((position*2-1) + "");
					itemHolder.text_page_right.setText(position*2 + "");
				}
			}

			boolean isFrontBackPage = page.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue());
			float[] bitmapSize = BookTypeSizeUtil.getBitmapSize(getActivity()
																, book_type
																, sCode
																, isFrontBackPage);	// width, height

			// A FRONT_BACK spread is widened by mTitleSize, the title strip between the two
			// covers, so the scale and the overlay include it.
			float realWidth = isFrontBackPage ? (bitmapSize[0] + mTitleSize) : bitmapSize[0];
			float realHeight = bitmapSize[1];
			float fInitScale = Math.min(fBookViewWidth_p / realWidth, fBookViewHeight_p / realHeight);
			final int nWidth = (int)(realWidth * fInitScale);
			final int nHeight = (int)(realHeight * fInitScale);

			// Holders are recycled, so the previous bitmap is cleared and a loading icon shown
			// before the asynchronous render finishes.
			itemHolder.img_item.setImageBitmap(null);
			itemHolder.img_item.setImageDrawable(ResourceUtil.setDrawable(getContext(), R.drawable.icon_album_load_image));

			new LayoutPreviewBitmapUtil().getCoverBitmap(getActivity(),
					EditActivity1.sEditItem,
					position,
					page,
					bitmapSize,
					nWidth,
					nHeight,
					true,
					isFrontBackPage,
					mTitleSize * fInitScale,
					fInitScale,
					sCode,
					true,
					false,
					true,
					true,
					new LayoutPreviewBitmapUtil.OnLayoutCreateListener() {
						@Override
						public void onLayoutCreateListener(Bitmap resultBitmap) {
							if(resultBitmap != null)
							{
								if(getContext() !=  null)
									Glide.with(getContext())
											.load(resultBitmap)
											.placeholder(R.drawable.icon_album_load_image)
											.dontAnimate()
											.thumbnail(0.1f)
											.override(nWidth, nHeight)
											.into(itemHolder.img_item);

								if(isFrontBackPage) {
									// post() defers the work until after layout, so getWidth and
									// getHeight return the laid-out size of the image rather than
									// 0.
									itemHolder.img_item.post(new Runnable() {
										@Override
										public void run() {
											int width = itemHolder.img_item.getWidth();
											int height = itemHolder.img_item.getHeight();
											int resultWidth = resultBitmap.getWidth();
											int resultHeight = resultBitmap.getHeight();

											// Only the first and last positions get an overlay.
											// The front is marked left and the trailing copy is
											// marked right.
											if (position == 0) {
												TransparentView transparentView = new TransparentView(
														mActivity
														, null
														, page
														, width
														, height
														, fInitScale
														, nWidth
														, nHeight
														, mTitleSize
														, TransparentView.PAGE_LR.left
												);
												itemHolder.fl_transparent_view.addView(transparentView);
											} else if (position == (EditActivity1.sEditItem.getPageArray().size() - 1)) {
												TransparentView transparentView = new TransparentView(
														mActivity
														, null
														, page
														, width
														, height
														, fInitScale
														, nWidth
														, nHeight
														, mTitleSize
														, TransparentView.PAGE_LR.right
												);
												itemHolder.fl_transparent_view.addView(transparentView);
											}
										}
									});
									itemHolder.fl_transparent_view.setVisibility(View.VISIBLE);
								}
								else
								{
									itemHolder.fl_transparent_view.setVisibility(View.GONE);
								}
							}
						}
					});

			itemHolder.layout_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both the old and the new popup rows are refreshed with the POPUP_ payload,
					// so only the menu moves and the bitmaps are not reloaded.
					int prevPopup = popupDtoPosition;
					popupDtoPosition = position;
					notifyItemChanged(prevPopup, POPUP_);
					notifyItemChanged(popupDtoPosition, POPUP_);

					movePosition(position);
				}
			});

			if(position == popupDtoPosition) {
				showPopup(itemHolder, page, position, nWidth);
			}
			else
			{
				itemHolder.layout_popup.setVisibility(View.GONE);
			}
		}

		private void showPopup(final TotalViewHolder itemHolder, PageDto page, int position, float nWidth)
		{
			final boolean[] isActive = checkActiveMenu(position);
			final PopupWindowAdapter sender = new PopupWindowAdapter(getContext(), null, PopupWindowUtil.ListType.Total, isActive);
			itemHolder.layout_popup.setVisibility(View.VISIBLE);
			itemHolder.listView.setAdapter(sender);
			itemHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// This position is the tapped menu row, 0 to 5, and it shadows the page
					// position. The page position used by actions is popupDtoPosition.
					boolean active = isActive[position];

					if (getView() == null) {
						PopupWindowUtil.popupWindowDismiss();
					} else {
						if(active)
							actionPopupFunction(position);
					}
				}
			});

			sender.getTotalHeightOfListView(itemHolder.listView);

			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)itemHolder.layout_popup.getLayoutParams();
			int useH = (int) getResources().getDimension(R.dimen.totalview_item_height);
			int actualH = itemHolder.listView.getLayoutParams().height;

			// This centres the menu vertically in the item height and starts it halfway across the
			// drawn page width.
			param.topMargin = useH / 2 - actualH / 2;
			param.leftMargin = (int)(nWidth / 2);
		}

		@Override
		public int getItemCount() {
			return EditActivity1.sEditItem.getPageArray().size();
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

	private static final String POPUP_ = "POPUP_";

	/**
	 * The result is indexed by menu row: 0 add, 1 delete, 2 up, 3 down, 4 copy, 5 paste. The array
	 * has 7 entries and only the first 6 are set. Covers and fixed pages disable move and delete.
	 * Unknown codes and "standingphoto" get every row disabled.
	 */
	private boolean[] checkActiveMenu(int position) {
		boolean[] isActive = new boolean[7];

		if (sCode.equalsIgnoreCase("dicabook"))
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
				isActive[1] = true;
				isActive[2] = false;
				isActive[3] = true;
				isActive[4] = true;
				isActive[5] = true;
			}
			else if(position == EditActivity1.sEditItem.getPageArray().size() - 2)
			{
				isActive[0] = true;
				isActive[1] = true;
				isActive[2] = true;
				isActive[3] = false;
				isActive[4] = true;
				isActive[5] = true;
			}
			else if(position == EditActivity1.sEditItem.getPageArray().size() - 1)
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
			else if(position == EditActivity1.sEditItem.getPageArray().size() - 3)
			{
				isActive[0] = true;
				isActive[1] = true;
				isActive[2] = true;
				isActive[3] = false;
				isActive[4] = true;
				isActive[5] = true;
			}
			else if(position == EditActivity1.sEditItem.getPageArray().size() - 2)
			{
				isActive[0] = true;
				isActive[1] = false;
				isActive[2] = false;
				isActive[3] = false;
				isActive[4] = false;
				isActive[5] = true;
			}
			else if(position == EditActivity1.sEditItem.getPageArray().size() - 1)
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
			else if(position == EditActivity1.sEditItem.getPageArray().size() - 1)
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

		// Paste is only offered after something has been copied.
		if(isActive[5]	// 붙여넣기
			&& copyPage == null)
		{
			isActive[5] = false;
		}

		return isActive;
	}

	private boolean checkMinPage()
	{
		int nPage = AppData.getPageCnt_forCheckMinMax(EditActivity1.sEditItem, sCode);

		// Deleting is refused at 16 pages or fewer, as counted by AppData. This is the same 16
		// shown in the message in deletePage.
		if(nPage <= 16) {
			return true;
		}
		return false;
	}
	private boolean checkMaxPage()
	{
		int nPage = AppData.getPageCnt_forCheckMinMax(EditActivity1.sEditItem, sCode);

		if(nPage >= nMaxPage)
			return true;
		else
			return false;
	}

	// 가격 갱신 요청
	private void updatePrice()
	{
		int nPage = AppData.getPageCnt_forCheckMinMax(EditActivity1.sEditItem, sCode);
		BusProvider.getInstance().post(new Event_UpdateBookTitle(nPage));
	}

	private void actionPopupFunction(int i)
	{
		PopupWindowUtil.popupWindowDismiss();

		// 1 : 추가, 2 : 삭제, 3 : 위로, 4 : 아래로, 5 : 복사, 6 : 붙여넣기
		if(i == 0)
		{
			addPage(new Event_AddPage(popupDtoPosition, sCode, book_type));
		}
		else if(i == 1)	// 삭제
		{
			deletePage();
		}
		else if(i == 3)	// 아래로
		{
			// The swap is bounded only by checkActiveMenu disabling down on the last movable page.
			// Running this from the final index would throw.
			Collections.swap(EditActivity1.sEditItem.getPageArray(), popupDtoPosition, popupDtoPosition + 1);
			viewAdapter.notifyItemMoved(popupDtoPosition, popupDtoPosition + 1);
			int oldPos = popupDtoPosition;
			int nextPos = popupDtoPosition + 1;
			popupDtoPosition = nextPos;
			viewAdapter.notifyItemChanged(oldPos);
			viewAdapter.notifyItemChanged(nextPos);
			movePosition(nextPos);
			setSortIndex();
		}
		else if(i == 2)	// 위로
		{
			Collections.swap(EditActivity1.sEditItem.getPageArray(), popupDtoPosition, popupDtoPosition - 1);
			viewAdapter.notifyItemMoved(popupDtoPosition, popupDtoPosition - 1);
			int oldPos = popupDtoPosition;
			int nextPos = popupDtoPosition - 1;
			popupDtoPosition = nextPos;
			viewAdapter.notifyItemChanged(oldPos);
			viewAdapter.notifyItemChanged(nextPos);
			movePosition(nextPos);
			setSortIndex();
		}
		else if(i == 4)	// 복사
		{
			// This stores a reference, not a copy; later edits to that page show up in the paste.
			// The copy is made at paste time.
			copyPage = EditActivity1.sEditItem.getPageArray().get(popupDtoPosition);
			String copy_page = getContext().getString(R.string.totalview_copy_page);
			ToastUtil.showToastCenter(mActivity, copy_page);

			viewAdapter.notifyItemChanged(popupDtoPosition, POPUP_);
		}
		else if(i == 5)	// 붙여넣기
		{
			if(copyPage == null)
				return;

			boolean isOver = checkMaxPage();

			if(!isOver) {
				// The id is the session id plus the current time plus the position, added as
				// numbers before string concatenation. Two inserts in the same millisecond at the
				// same position would produce the same id.
				String pageId = EditActivity1.sEditItem.getsSessionId() + (System.currentTimeMillis() + popupDtoPosition);
				PageDto page = copyPage.copy(copyPage.getsSessionId(), pageId);

				int to = popupDtoPosition;
				ArrayList<PageDto> list  = EditActivity1.sEditItem.getPageArray();

				if (sCode.equalsIgnoreCase("photobook")) {
					// 프로로그 복사앞면지, 에필로그 복사뒷면지는 불가능
					if (popupDtoPosition == 0) {
						to = 1;
					} else if (to >= EditActivity1.sEditItem.getPageArray().size() - 2) {
						to = EditActivity1.sEditItem.getPageArray().size() - 3;
					}
				}
				to += 1;
				list.add(to, page);

				popupDtoPosition = to;
				viewAdapter.notifyItemInserted(to);
				// The rebind starts two rows above the insertion point, because the page-number
				// labels of neighbouring rows change too.
				int nStartDirtyIdx = Math.max(to - 2, 0);
				viewAdapter.notifyItemRangeChanged(nStartDirtyIdx, list.size());

				movePosition(to);
				updatePrice();
				setSortIndex();
			}
			else
			{
				String overMaxPage = String.format(getString(R.string.text_over_max_page), nMaxPage);
				ToastUtil.toastS(mActivity, overMaxPage);
			}
		}
	}

	@Subscribe
	public void addPage(Event_AddPage viewPrice) {
		int targetPoisiton = viewPrice.targetPoisiton;
		String book_type = viewPrice.book_type;
		// isAddDeleteProcessing is cleared on both branches below. An exception in between would
		// leave it set.
		EditActivity1.isAddDeleteProcessing = true;
		int oldPos = popupDtoPosition;
		int curPos = targetPoisiton;
		boolean isOver = checkMaxPage();

		if (!isOver) {
			if(EditActivity1.hasBackFrontItemAddBack(sCode))
			{
				if (sCode.equalsIgnoreCase("photobook")) {

					// 프로로그 복사앞면지, 에필로그 복사뒷면지는 불가능
					if (popupDtoPosition == 0) {
						curPos = 1;
					} else if (curPos >= EditActivity1.sEditItem.getPageArray().size() - 2) {
						curPos = EditActivity1.sEditItem.getPageArray().size() - 3;
					}
				} else {
					// 뒷표지 복사 불가
					curPos = curPos >= EditActivity1.sEditItem.getPageArray().size() - 1 ? EditActivity1.sEditItem.getPageArray().size() - 2 : curPos;
				}
			}

			String pageId = EditActivity1.sEditItem.getsSessionId() + (System.currentTimeMillis() + curPos);
			ArrayList<PageDto> list  = EditActivity1.sEditItem.getPageArray();

			PageDto pageDto = new PageDto();
			pageDto.setsSessionId(EditActivity1.sEditItem.getsSessionId());
			pageDto.setsPageId(pageId);
			if(addBookResult != null)
				pageDto.mPageType = addBookResult.attributes.PageType;
			else
				pageDto.mPageType = PageDto.PageType.NORMAL.getValue();

			if(addBookResult != null) {
				BackgroundDto backgroundDto = new BackgroundDto();
				backgroundDto.setsSessionId(EditActivity1.sEditItem.getsSessionId());
				backgroundDto.setsPageId(pageId);

				for (int j = 0; j < addBookResult.BgImage.length; j++) {
					// "1" marks the left half of the spread; every other value writes the right
					// half. Color and WrapMode must be integer strings, or parseInt throws.
					if (addBookResult.BgImage[j].attributes.LeftImage.equals("1")) {
						backgroundDto.setnLeftColor(Integer.parseInt(addBookResult.BgImage[j].attributes.Color));
						backgroundDto.setnLeftWrapMode(Integer.parseInt(addBookResult.BgImage[j].attributes.WrapMode));
					} else {
						backgroundDto.setnRightColor(Integer.parseInt(addBookResult.BgImage[j].attributes.Color));
						backgroundDto.setnRightWrapMode(Integer.parseInt(addBookResult.BgImage[j].attributes.WrapMode));
					}
				}

				pageDto.setmBackground(backgroundDto);

				for (int i = 0; i < addBookResult.image.length; i++) {
					LayoutDto layout = new LayoutDto(addBookResult.image[i].attributes.ClipType
							, addBookResult.image[i].attributes.ImageType
							, addBookResult.image[i].attributes.LayoutRect
							, addBookResult.image[i].attributes.ImageRect
							, addBookResult.image[i].attributes.CropRect
							, addBookResult.image[i].attributes.FilePath
							, addBookResult.image[i].attributes.FileName
							, addBookResult.image[i].attributes.Angle
							, addBookResult.image[i].attributes.ImageRotateType

							, addBookResult.image[i].attributes.Effect
							, addBookResult.image[i].attributes.Contrast
							, addBookResult.image[i].attributes.Transparancy
							, addBookResult.image[i].attributes.Brightness
							, addBookResult.image[i].attributes.Saturation
							, addBookResult.image[i].attributes.ColorTemp
							, addBookResult.image[i].attributes.Straight // 기울기

							, addBookResult.image[i].attributes.MaskRotateType
							, addBookResult.image[i].attributes.MaskIndex
							, addBookResult.image[i].attributes.MaskType
							, addBookResult.image[i].attributes.MaskRect
							, addBookResult.image[i].attributes.lineStyle
							, addBookResult.image[i].attributes.linePos
							, addBookResult.image[i].attributes.lineColor
							, addBookResult.image[i].attributes.lineDepth
							, addBookResult.image[i].attributes.linePadding

							, addBookResult.image[i].faceDetect.attributes.ShowAlarm
							, addBookResult.image[i].faceDetect.attributes.Error
							, addBookResult.image[i].faceDetect.attributes.nAlarm
							, addBookResult.image[i].faceDetect.attributes.nTotal
					);

					layout.setsLayoutID(pageId + (System.currentTimeMillis() + i));
					layout.setsPageId(pageId);
					layout.setsSessionId(EditActivity1.sEditItem.getsSessionId());
					layout.setnDrawNo(i);
					layout.setnSavedPageSize(AppData.getPageCnt_forCheckMinMax(EditActivity1.sEditItem, sCode));
					pageDto.getmLayoutArray().add(layout);
				}
			}
			else {
				BackgroundDto backgroundDto = new BackgroundDto();
				backgroundDto.setsSessionId(EditActivity1.sEditItem.getsSessionId());
				backgroundDto.setsPageId(pageId);

				pageDto.setmBackground(backgroundDto);
				float[] bitmapSize = BookTypeSizeUtil.getBitmapSize(getActivity(), book_type, sCode, false);    // width, height

				// Without a server layout, two image slots are made, one per half of the spread.
				// Each is inset by 10% of its half-width and of the height. For example, with a
				// 2000x1000 bitmap, the left slot is 50,50,950,950 and the right slot is
				// 1050,50,1950,950.
				for(int i = 0; i < 2; ++i)
				{
					int nScaledX, nScaledY, nScaledZ, nScaledW2;
					if(i == 0)
					{
						nScaledX = ((int)(bitmapSize[0] / 2.0f * 0.2))/2;
						nScaledY = ((int)(bitmapSize[1] * 0.2))/2;
						nScaledZ = (int)(bitmapSize[0] / 2.0f - bitmapSize[0] / 2.0f * 0.2 / 2.0);
						nScaledW2 = (int)(bitmapSize[1] - bitmapSize[1] * 0.2 / 2.0);
					}
					else
					{
						nScaledX = ((int)(bitmapSize[0] / 2.0f * 0.2))/2 + (int)(bitmapSize[0] / 2.0f);
						nScaledY = ((int)(bitmapSize[1] * 0.2))/2;
						nScaledZ = (int)bitmapSize[0] - (int)(bitmapSize[0] / 2.0f * 0.2)/2;
						nScaledW2 = (int)bitmapSize[1] - (int)(bitmapSize[1] * 0.2)/2;
					}

					String layoutRect = nScaledX + "," +
										nScaledY + "," +
										nScaledZ + "," +
										nScaledW2;

					LayoutDto layoutDto = new LayoutDto();
					layoutDto.setsLayoutID(pageId + (System.currentTimeMillis() + i));
					layoutDto.setsPageId(pageId);
					layoutDto.setsSessionId(EditActivity1.sEditItem.getsSessionId());
					layoutDto.setnDrawNo(i);
					layoutDto.LayoutRect = layoutRect;
					layoutDto.setnSavedPageSize(AppData.getPageCnt_forCheckMinMax(EditActivity1.sEditItem, sCode));
					pageDto.getmLayoutArray().add(layoutDto);
				}
			}

			int to = curPos + 1;
			list.add(to, pageDto);
			EditActivity1.sStartPosition = to;

			// The page is written to the database right away, unlike moves and pastes, which are
			// only held in memory until saved.
			AppDB.getInstance(getContext()).insertEditPage(pageDto, false);

			popupDtoPosition = to;
			viewAdapter.notifyItemInserted(to);
			viewAdapter.notifyItemRangeChanged(oldPos, list.size());
			updatePrice();

			setSortIndex();

			movePosition(to);

			EditActivity1.isAddDeleteProcessing = false;
		} else {
			String overMaxPage = getString(R.string.text_over_max_page, nMaxPage);
			ToastUtil.showToastCenter(mActivity, overMaxPage);
			EditActivity1.isAddDeleteProcessing = false;
		}
	}

	public void deletePage()
	{
		if(getActivity() == null
				|| !isAdded())
			return;

		EditActivity1.isAddDeleteProcessing = true;

		boolean isOver = checkMinPage();

		if (!isOver) {
			String strte = getContext().getString(R.string.totalview_remove_page_msg);
			PopupUtil.showBasicPopup(getActivity(), strte, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ArrayList<PageDto> list = EditActivity1.sEditItem.getPageArray();

					PageDto page = list.get(popupDtoPosition);
					AppDB.getInstance(getContext()).deleteEditPage(page, false);
					list.remove(popupDtoPosition);

					// If the last item was removed, the selection moves back one so it stays in
					// range.
					if (list.size() == popupDtoPosition) {
						popupDtoPosition = popupDtoPosition - 1;
					}

					viewAdapter.notifyItemRemoved(popupDtoPosition);
					viewAdapter.notifyItemRangeChanged(popupDtoPosition, list.size());

					recycler_product.scrollToPosition(popupDtoPosition);
					EditActivity1.sStartPosition = popupDtoPosition;

					updatePrice();
					setSortIndex();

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
			);
		} else {
			String overMinPage = String.format(getString(R.string.text_over_min_page), 16);
			ToastUtil.toastS(mActivity, overMinPage);
			EditActivity1.isAddDeleteProcessing = false;
		}
	}

	private void movePosition(int targetPoisiton)
	{
		// The jump comes first so the smooth scroll only covers a short distance, even from far
		// away.
		recycler_product.scrollToPosition(targetPoisiton);
		recycler_product.smoothScrollToPosition(targetPoisiton);
	}


	/**
	 * The page index always follows list order, so it is rewritten after every insert, delete or
	 * swap. The stored page size uses the AppData count, not the list size.
	 */
	private void setSortIndex()
	{
		int cnt = AppData.getPageCnt_forCheckMinMax(EditActivity1.sEditItem, sCode);
		EditActivity1.sEditItem.setsPageSize(String.valueOf(cnt));

		for(int i=0; i<EditActivity1.sEditItem.getPageArray().size(); i++)
		{
			EditActivity1.sEditItem.getPageArray().get(i).setnPageIndex(i);
		}
	}

	private void getEditItem()
	{
		if(mActivity == null)
		{
			return;
		}

		AppDB db = AppDB.getInstance(mActivity);
		EditActivity1.sEditItem = db.selectEditItem(EditActivity1.sessionId, false);

		db.dbClose();
	}

	public ResponseAddBookLayout.Result addBookResult = null;

	/**
	 * The layout fetch is asynchronous; until onSuccess stores a result with return code "200",
	 * addBookResult stays null and addPage falls back to a blank page with two generated layout
	 * slots. A failed request leaves it null for the life of the fragment.
	 */
	private void setAddBookType()
	{
		AddBookLayoutPresenter.getAddBookLayout(book_type, new AddBookLayoutPresenter.AddBookLayoutListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseAddBookLayout response) {
				if(response.rtncode.equals("200"))
				{
					addBookResult = response.result;
				}
			}

			@Override
			public void onFailure() {
			}

			@Override
			public void onFailure(String Code, String Message) {
			}

			@Override
			public void onFinish() {
			}
		});
	}

	@Subscribe
	public void actionMoveProductViewPager(Event_MoveProductViewpager event)
	{
		if(viewAdapter == null)
			return;

		int oldPos = popupDtoPosition;
		int nextPos = event.sCurrentPosition;

		popupDtoPosition = nextPos;
		EditActivity1.sStartPosition = nextPos;
		viewAdapter.notifyItemChanged(oldPos, POPUP_);
		viewAdapter.notifyItemChanged(nextPos, POPUP_);

		movePosition(event.sCurrentPosition);
	}

	@Subscribe
	public void actionAutoSaveForMove(Event_AutoSaveForMove event) {
		if (EditActivity1.sEditItem == null) {
			return;
		}

		if (EditActivity1.sEditItem.getPageArray() == null) {
			return;
		}

		if(recycler_product == null
				|| recycler_product.getLayoutManager() == null)
			return;

		// Cached images are dropped from every page before the background save, so they are not
		// written and not kept in memory.
		for (int idxList = 0; idxList < EditActivity1.sEditItem.getPageArray().size(); idxList++) {
			EditActivity1.sEditItem.getPageArray().get(idxList).images = null;
		}

		int savePosition = ((LinearLayoutManager) recycler_product.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
		new UpdateEditItemForMove().execute(savePosition);
	}

	@Subscribe
	public void showThreadProgress(Event_StartProgress event) {
		Log.d(TAG, "show threadLogName: " + event.threadLogName);
		mThreadCnt++;
		stateThreadProgress();
	}

	public void stateThreadProgress() {
		if (getActivity() == null) {
			return;
		}
		Log.d(TAG, "threadLogName mThreadCnt: " + mThreadCnt);
		// A count below zero, from unmatched finish events, is reset to 0 so a later start shows
		// the progress again.
		if (mThreadCnt <= 0) {
			((RootActivity) getActivity()).dismissProgress();
			mThreadCnt = 0;
		} else {
			((RootActivity) getActivity()).showProgress(getActivity());
		}
	}

	@Subscribe
	public void dismissThreadProgress(Event_FinishProgress event) {
		Log.d(TAG, "dismiss threadLogName: " + event.threadLogName);
		mThreadCnt--;
		stateThreadProgress();
	}

	public class UpdateEditItemForMove extends AsyncTask<Integer, Void, Void> {
		boolean isResult = false;
		int movePosition = -1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			BusProvider.getInstance().post(new Event_StartProgress(TotalViewFragment.TAG+"UpdateEditItemForMove"));
		}

		@Override
		protected Void doInBackground(Integer... data) {
			try {
				movePosition = data[0];
				AppDB db = AppDB.getInstance(getActivity());
				setSortIndex();
				isResult = db.updateEditItem(EditActivity1.sEditItem.getsSessionId(), EditActivity1.sEditItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			BusProvider.getInstance().post(new Event_FinishProgress(TotalViewFragment.TAG+"UpdateEditItemForMove"));
			if (isResult) {
				BusProvider.getInstance().post(new Event_SaveAndMoveFragmentView(Event_SaveAndMoveFragmentView.Flag.Total));
			} else {
				Log.d("test", "디비 저장 실패");
			}
		}
	}

	@Subscribe
	public void actionSave(Event_EditItemSave saveAndExit) {
		new SaveEditItem(saveAndExit.save_mode).execute();
	}

	@Subscribe
	public void readyForPreview(Event_ReadyPreview event) {
		new UpdateEditItem().execute();
	}

	public class UpdateEditItem extends AsyncTask<Void, Void, Void> {
		boolean isResult = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// These are direct calls, not bus posts, so the counter changes only in this fragment.
			showThreadProgress(new Event_StartProgress(TAG + " UpdateEditItem"));
		}

		@Override
		protected Void doInBackground(Void... data) {
			try {
				isResult = AppDB.getInstance(mActivity).updateEditItem(EditActivity1.sEditItem.getsSessionId(), EditActivity1.sEditItem);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A finish is counted twice here against one start, which drives the counter negative.
			// stateThreadProgress clamps it back to 0.
			dismissThreadProgress(new Event_FinishProgress());
			if (isResult) {
				if (viewAdapter != null) {
					viewAdapter.notifyDataSetChanged();
				}
				Bundle bundle = new Bundle();
				bundle.putString("session_id", EditActivity1.sEditItem.getsSessionId());
				bundle.putString("title", sTitle);
				bundle.putString("caller", TAG);
				// The trailing back-cover copy maps to position 0 in the preview, because both
				// entries show the same cover.
				if (EditActivity1.hasBackFrontItemAddBack(sCode)
						&& EditActivity1.sStartPosition == EditActivity1.sEditItem.getPageArray().size() - 1) {
					EditActivity1.sStartPosition = 0;
				}
				bundle.putInt("currentPosition", EditActivity1.sStartPosition);
				BusProvider.getInstance().post(new Event_StartPreview(bundle, 9005));
			} else if (viewAdapter != null) {
				viewAdapter.notifyDataSetChanged();
			}

			dismissThreadProgress(new Event_FinishProgress(TAG + " UpdateEditItem"));
		}
	}

	public class SaveEditItem extends AsyncTask<Object, Void, EditItem> {
		private final Event_EditItemSave.SAVE_MODE mode;
		public SaveEditItem(Event_EditItemSave.SAVE_MODE mode) {
			this.mode = mode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showThreadProgress(new Event_StartProgress(TAG + " SaveEditItem"));
		}

		@Override
		protected EditItem doInBackground(Object... data) {
			try {
				if (mActivity == null) {
					return null;
				}

				AppDB appDB = AppDB.getInstance(mActivity);
				return appDB.processInsertBasket(EditActivity1.sEditItem);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(EditItem item) {
			super.onPostExecute(item);

			// The finish call runs before the null check, so the progress is released whether the
			// save succeeded or failed.
			dismissThreadProgress(new Event_FinishProgress());

			if (item != null) {
				// On success, the static edit item and session id are replaced with what the
				// database returned.
				EditActivity1.sEditItem = item;
				EditActivity1.sessionId = item.getsSessionId();

				if(mode == Event_EditItemSave.SAVE_MODE.SAVE) {
					String message = getString(R.string.text_move_basket);

					String strOk = getResources().getString(R.string.continue_input_picture);

					if(EditActivity1.sEditMode.equals(EditActivity1.EditMode.EDIT_BEAUTY)) {
						strOk = getResources().getString(R.string.continue_input_beauty);
					}

					mPopupDialog = new PopupDialog(mActivity);
					mPopupDialog.setImage(1).setContent(message).setOnOkListener_(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPopupDialog.dismiss();
							Intent i = new Intent(mActivity, MainActivity.class);
							// These flags clear the whole task and start MainActivity fresh; the
							// start_activity extra tells it to open the basket.
							i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							i.putExtra("start_activity", StorageBasketActivity.TAG);
							mActivity.startActivity(i);
							mActivity.finish();
						}
					}, getString(R.string.popup_ok)).setOnCancelListener_(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPopupDialog.dismiss();
						}
					}, strOk).show();
				}
				else if(mode == Event_EditItemSave.SAVE_MODE.SAVE_AND_EXIT) {
					((Navi)mActivity).goHome();
				}
			} else {
				String message = getString(R.string.fail_save_basket);
				mPopupDialog = new PopupDialog(mActivity);
				mPopupDialog.setImage(1).setContent(message).setOnOkListener_(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupDialog.dismiss();
					}
				}, getString(R.string.popup_ok)).show();
			}
		}
	}

	public class GetEditItemTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			BusProvider.getInstance().post(new Event_StartProgress(TAG+"GetEditItemTask"));
		}

		@Override
		protected Void doInBackground(Void... voids) {
			getEditItem();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			BusProvider.getInstance().post(new Event_FinishProgress(TAG+"GetEditItemTask"));

			if(EditActivity1.sEditItem != null) {
				AppDB db = AppDB.getInstance(getActivity());
				totalCnt = 0;
				if(sCode.equalsIgnoreCase("dicabook")
						|| sCode.equalsIgnoreCase("photobook"))
				{
					// totalCnt is the number of printed sides: spreads (excluding the trailing
					// cover copy for the first two codes) times 2. "standingphoto" always counts
					// as 1 spread, which gives 2. This count selects the guide title size.
					totalCnt = EditActivity1.sEditItem.getPageArray().size() - 1;
				}
				else if(sCode.equalsIgnoreCase("photobookleather"))
				{
					totalCnt = EditActivity1.sEditItem.getPageArray().size() ;
				}
				else if(sCode.equalsIgnoreCase("standingphoto"))
				{
					totalCnt = 1;
				}

				// 앞/뒷면
				totalCnt *= 2;

				mTitleSize = db.getGuideTitleSize(sCode, book_type, totalCnt);

				initListItems();

			}
			else
			{
				ToastUtil.showToastCenter(mActivity, "not found item");
			}
		}
	}
}
