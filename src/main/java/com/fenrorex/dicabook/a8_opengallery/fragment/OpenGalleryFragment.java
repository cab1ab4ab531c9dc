/*
 * Shows a paged, filterable grid of shared gallery items fetched from the server, with four
 * spinners (category, cover kind, size, sort), a search field, a one/two-column toggle and a wish
 * button on each item. When the arguments name a specific cover and kind, it opens that item's
 * info screen and finishes the host activity. Otherwise it builds the views, loads the category
 * and sort lists, fills the spinners and then requests page 1. A spinner choice or a search resets
 * paging and clears galleryList before requesting again, while the adapter's load-more callback
 * requests the next page with the same filters. The position-to-key maps and the fields
 * categoryKey, coverKey, sizeKey and sortKey are the state shared between the spinner code and the
 * request builder, and the wish list from WishManager sets each item's recommend state.
 */
package com.fenrorex.dicabook.a8_opengallery.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.a8_opengallery.OpenGalleryActivity2;
import com.fenrorex.dicabook.a8_opengallery.fragment.adapter.OpenGalleryAdapter;
import com.fenrorex.dicabook.a8_opengallery.fragment.holder.OpenGalleryOneItemHolder;
import com.fenrorex.dicabook.a8_opengallery.fragment.retrofit.ResponseOpenCategory;
import com.fenrorex.dicabook.a8_opengallery.fragment.retrofit.ResponseOpenGallery;
import com.fenrorex.dicabook.a8_opengallery.fragment.spinner.SpinnerAdapter;
import com.fenrorex.dicabook.a9_opengallery_info.OpenGalleryInfoActivity;
import com.fenrorex.dicabook.databinding.FragmentOpengalleryListBinding;
import com.fenrorex.dicabook.databinding.ItemOpengalleryOneBinding;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.manager.wish.WishManager;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.network.response.ResponseWishList;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.AnimatingRecyclerFileListView_OpenGallery;
import com.fenrorex.dicabook.view.LockImageButton;

import cz.msebera.android.httpclient.Header;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OpenGalleryFragment extends Fragment implements View.OnClickListener {

	private String TAG = "OpenGalleryFragment";

	public final String CATEGORY_ALL = "ALL";

	/**
	 * Server values for the size parameter; getSizeParam maps each displayed size name to one of
	 * these.
	 */
	public final String SIZE_ALL = "ALL";
	public final String SIZE_68_V = "6X8_V";
	public final String SIZE_M46_H = "M46_H";
	public final String SIZE_M46_V = "M46_V";
	public final String SIZE_L57_H = "L57_H";
	public final String SIZE_L57_V = "L57_V";
	public final String SIZE_Q66_R = "Q66_R";
	public final String SIZE_Q88_R = "Q88_R";
	public final String SIZE_B5_V = "B5_V";
	public final String SIZE_Q1010_R = "Q1010_R";
	public final String SIZE_A4_H = "A4_H";
	public final String SIZE_A4_V = "A4_V";
	public final String SIZE_B5_H = "B5_H";

	/**
	 * Sort ids that setSortSpinnerData leaves out of the sort spinner when the cover key is
	 * standingphoto.
	 */
	public final String SORT_BEST_ID = "best";
	public final String SORT_PROFESSIONAL_ID = "professional";

	private FragmentOpengalleryListBinding binding;
	public OpenGalleryAdapter galleryAdapter;

	public ArrayList<ResponseOpenGallery.ResponseOpenGalleryResult> galleryList;

	/**
	 * Set by getSortingData when the list is reset; the next successful page clears it and scrolls
	 * the grid back to the top.
	 */
	private boolean doScrollZero = false;
	/**
	 * Page number sent as pageindex. getSortingData resets it to 1 for a new query, and each
	 * successful response adds 1, so load-more asks for the following page.
	 */
	private int nowIndex = 1;
	/**
	 * Grid width in pixels, measured after layout. Item cells use all of it in one column or half
	 * of it in two, so rvW 1000 gives 500-pixel cells.
	 */
	private int rvW = 0;

	protected View view;
	private TextView tv_open_gallery_title;
	private ImageView btn_change_list;
	private AppCompatSpinner spinner_sort;
	private AppCompatSpinner spinner_cover;

	private AnimatingRecyclerFileListView_OpenGallery grid_view;

	private AppCompatSpinner spinner_size;
	private AppCompatSpinner spinner_category;
	private ViewGroup layout_header;
	private LockImageButton btn_search;
	private LockImageButton btn_delete;
	private ImageView view_no_files;

	public WrapGridLayoutManager mGridManager;

	/**
	 * Set when a search starts and cleared when a list response parses successfully.
	 */
	private boolean isPreventDoublePg = false;

	/**
	 * Spinner position mapped to the server category id; categoryValArr holds the display name for
	 * the same position.
	 */
	private HashMap<Integer, String> categoryKeyMap = new HashMap<Integer, String>();
	private String[] categoryValArr;
	/**
	 * Spinner position mapped to the cover kind key, paired by index with the display names in
	 * coverValArr.
	 */
	private HashMap<Integer, String> coverKeyMap = new HashMap<Integer, String>();
	private String[] coverValArr;
	/**
	 * Spinner position mapped to a size parameter from getSizeParam, paired by index with
	 * sizeValArr.
	 */
	private HashMap<Integer, String> sizeKeyMap = new HashMap<Integer, String>();
	private String[] sizeValArr;
	/**
	 * Sort display names in spinner order, plus a name-to-id map whose insertion order matches
	 * them. Positions line up only while sort names are distinct.
	 */
	private ArrayList<String> sortValList;
	private LinkedHashMap<String, String> sortNameIdMap;

	private SpinnerAdapter categoryAdapter;
	private SpinnerAdapter coverAdapter;
	private SpinnerAdapter sizeAdapter;
	private SpinnerAdapter sortAdapter;

	/**
	 * Unfiltered sort list from the category response; the sort spinner data is rebuilt from it
	 * each time the cover kind changes.
	 */
	private ResponseOpenCategory.Sort sortOriginArr[];

	RootActivity mActivity;

	/**
	 * Current filter values sent with list requests. coverKey and sizeKey start as ALL,
	 * categoryKey may come from the arguments, and sortKey is set from the spinner by
	 * setSortingData.
	 */
	public String categoryKey = "";
	public String coverKey = "ALL";
	public String sortKey = "";
	public String sizeKey = "ALL";
	public String coverId;
	public String kind;
	private String searchStr = "";
	private String member_id = "";

	/**
	 * Latest wish items from WishManager, matched against loaded items by kind and cover id in
	 * refreshWish.
	 */
	private ArrayList<ResponseWishList.WishItem> wishLists;

	@Override
	public void onDestroyView() {
		// Clearing binding makes setEnableButton, setEnable and getSortingData skip their work
		// once the view is gone.
		binding = null;
		super.onDestroyView();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = FragmentOpengalleryListBinding.inflate(getLayoutInflater());
		view = binding.getRoot();
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every later network and wish call uses this cast activity, so the host must be a
		// RootActivity.
		mActivity = (RootActivity) getActivity();
		if(mActivity != null && mActivity.isFinishing()) {
			return;
		}

		getBundle();

		// Direct-open path. When the arguments carry a cover id other than all together with a
		// kind, the info screen is opened and the host activity is finished without building the
		// list.
		if(!TextUtils.isEmpty(coverId) && !coverId.equals("all") && !TextUtils.isEmpty(kind)) {
			try {
				actionMoveOpenGalleryInfo(coverId, kind, "", "", null);
				if (getActivity() != null) {
					getActivity().finish();
				}
				return;
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}

		// galleryList must exist before init() posts setGalleryAdapter, which hands this same list
		// instance to the adapter.
		initDataValues();
		calculateItemsSize();
		init();
		// The category response fills the spinners and then requests the first page.
		getOpenCategoryList();

		// Initial wish fetch. refreshWish(false) only flips recommend states and leaves the counts
		// as the server sent them.
		selectWish(new SelectWish() {
			@Override
			public void selectWish() {
				refreshWish(false);
			}
		});
	}

	/**
	 * For each loaded item, searches wishLists for a match. A matched item with status N becomes
	 * Y, and an unmatched item with status Y becomes N. Items with an empty status are left alone.
	 * Each change notifies only that row with the PAYLOAD_RECOM_STATE payload. When addCount is
	 * true the like count also moves by one, so "12" becomes "13" when a wish is newly found. When
	 * wishLists is null, every Y item becomes N.
	 */
	public void refreshWish(boolean addCount) {
		if(galleryAdapter != null) {
			if(galleryList != null && galleryList.size() > 0) {
				ResponseOpenGallery.ResponseOpenGalleryResult tempResult;
				for(int i = 0; i < galleryList.size(); i++) {
					tempResult = galleryList.get(i);

					if(tempResult != null) {
						ResponseWishList.WishItem wish = null;
						boolean isHave = false;
						if(wishLists != null) {
							for (ResponseWishList.WishItem wish2 : wishLists) {
								if(isWishHave(wish2, tempResult)) {
									wish = wish2;
									isHave = true;
									break;
								}
							}
						}

						// recommend_count is parsed with Integer.parseInt, so a non-numeric count
						// throws NumberFormatException here.
						if(isHave) {
							if(!TextUtils.isEmpty(tempResult.recommend_status) && tempResult.recommend_status.equals("N")) {
								tempResult.recommend_status = "Y";
								if(addCount)
									tempResult.recommend_count = (Integer.parseInt(tempResult.recommend_count )+ 1) + "";
								Log.d(TAG, "item:" + wish);
								galleryAdapter.notifyItemChanged(i, "PAYLOAD_RECOM_STATE");
							}
						}
						else {
							if(!TextUtils.isEmpty(tempResult.recommend_status) && tempResult.recommend_status.equals("Y")) {
								tempResult.recommend_status = "N";
								if(addCount)
									tempResult.recommend_count = (Integer.parseInt(tempResult.recommend_count) - 1) + "";
								galleryAdapter.notifyItemChanged(i, "PAYLOAD_RECOM_STATE");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * True only when both objects are present, their kinds are equal and their cover ids are
	 * equal. Null arguments or differing kinds give false.
	 */
	private boolean isWishHave(ResponseWishList.WishItem wish, ResponseOpenGallery.ResponseOpenGalleryResult tempResult) {
		if(wish == null || tempResult == null || !wish.kind.equals(tempResult.kind)) {
			return false;
		}

		String tempCoverId = tempResult.cover_id;
		if(wish.kind.equals("photobookleather")) {
			return wish.cover_id.equals(tempCoverId);
		} else {
			return wish.cover_id.equals(tempCoverId);
		}
	}

	/**
	 * Stores the items WishManager hands back in wishLists before running the callback, so code in
	 * the callback reads the fresh list.
	 */
	public void selectWish(@Nullable SelectWish selectWish) {
		WishManager.selectWishList(mActivity, new WishManager.GetWishList() {
			@Override
			public void getItems(ResponseWishList list, ArrayList<ResponseWishList.WishItem> items) {
				wishLists = items;
				if(selectWish != null)
					selectWish.selectWish();
			}
		});
	}

	private void getBundle() {
		Bundle bundle = getArguments();
		if(bundle == null) {
			return;
		}

		// Bundle.getString returns null for a missing key, so categoryKey can become null.
		// settingAdapter treats that like empty through TextUtils.isEmpty.
		categoryKey = bundle.getString("category_id");
		coverId = bundle.getString("cover_id");
		kind = bundle.getString("kind");

		String arg1 = bundle.getString("category_id");
		if(!TextUtils.isEmpty(arg1)) {
			categoryKey = arg1;
		}
		String arg2 = bundle.getString("cover_id");
		if(!TextUtils.isEmpty(arg2)) {
			coverId = arg2;
		}
		String arg3 = bundle.getString("kind");
		if(!TextUtils.isEmpty(arg3)) {
			kind = arg3;
		}
	}

	/**
	 * Column count comes from the stored layout preference: 1 for the single-item layout,
	 * otherwise 2.
	 */
	private int getmColumn() {
		if(ZXPreferences.getInstance().isOneItemOpenGallery())
			return 1;
		else
			return 2;
	}

	private void initDataValues() {
		if(getActivity() == null) {
			return;
		}

		galleryList = new ArrayList<ResponseOpenGallery.ResponseOpenGalleryResult>();
	}

	private void calculateItemsSize() {
		Context context = getActivity();
		if(context == null) {
			return;
		}
	}

	/**
	 * Looks up and sizes the header, the spinners and the buttons. The grid setup waits in post so
	 * that it can read the grid's laid-out width.
	 */
	private void init() {
		SizeUtilsNew.setTextSizeDp(mActivity, binding.etSearch, 13);

		tv_open_gallery_title = view.findViewById(R.id.tv_open_gallery_title);
		btn_change_list = view.findViewById(R.id.btn_change_list);
		spinner_sort = view.findViewById(R.id.spinner_sort);
		spinner_size = view.findViewById(R.id.spinner_size);
		spinner_category = view.findViewById(R.id.spinner_category);
		spinner_cover = view.findViewById(R.id.spinner_cover);
		btn_search = view.findViewById(R.id.btn_search);
		layout_header = view.findViewById(R.id.layout_header);
		btn_delete = view.findViewById(R.id.btn_delete);

		view_no_files = view.findViewById(R.id.view_no_files);
		grid_view = view.findViewById(R.id.rv_animation);

		ViewGroup layout_options = view.findViewById(R.id.layout_options);
		ViewGroup layout_options2 = view.findViewById(R.id.layout_options2);

		SizeUtilsNew.setSizeH_ofDimen(mActivity, layout_options, R.dimen.opengallery_options_height);
		SizeUtilsNew.setSizeH_ofDimen(mActivity, layout_options2, R.dimen.opengallery_options_height);

		SizeUtilsNew.setMarginRelativeLayout(mActivity, grid_view, 10, 0, 10, 10);

		btn_search.setOnClickListener(this);
		btn_change_list.setOnClickListener(this);

		SizeUtilsNew.setTextSizeDp(mActivity, tv_open_gallery_title, 15);
		SizeUtilsNew.setSizeH(mActivity, layout_header, 70);
		SizeUtilsNew.setSizeWH(mActivity, btn_change_list, 35, 35);
		SizeUtilsNew.setMarginRelativeLayout(mActivity, btn_change_list, 0, 0, 18, 0);

		// Makes the toggle icon match the stored column preference.
		setImageButtonStatus();
		// The layout manager is created once and kept, and its span count starts from the stored
		// column count.
		if(mGridManager == null)
			mGridManager = new WrapGridLayoutManager(getActivity(), getmColumn());
		grid_view.post(new Runnable() {
			@Override
			public void run() {

				Point size = SizeUtilsNew.getScreenSize(getActivity());
				float sumLeft = getActivity().getResources().getDimension(R.dimen.opengallery_list_margin);
				float sumRight = getActivity().getResources().getDimension(R.dimen.opengallery_list_margin);
				rvW = (int) (size.x - (sumLeft + sumRight));
				// The measured grid width is what item holders use for their widths.
				rvW = grid_view.getWidth();
				// Creating the adapter also shows the progress dialog, which the list response
				// dismisses.
				setGalleryAdapter();
				mGridManager.setScrollHori(false);

				grid_view.setLayoutManager(mGridManager);
				// Pinch gestures on the grid call the same setScaleUp and setScaleDown paths as
				// the toggle button.
				grid_view.setScaleCallback(mGridManager, 2, new AnimatingRecyclerFileListView_OpenGallery.ScaleCallback() {
					@Override
					public void onSetScaleUp() {
						setScaleUp();
					}

					@Override
					public void onSetScaleDown() {
						setScaleDown();
					}
				});
				grid_view.setItemAnimator(new DefaultItemAnimator());

				// The keyboard's search action runs the same reset-and-request path as the search
				// button.
				binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							actionSearchText();
							return true;
						}
						return false;
					}
				});

				// The clear button is visible only while the field holds text.
				binding.etSearch.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if(s.toString().isEmpty()) {
							btn_delete.setVisibility(View.GONE);
						}
						else {
							btn_delete.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});

				btn_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clears the field only. The list is not reloaded until the next search.
						binding.etSearch.setText("");
					}
				});
			}
		});
	}

	/**
	 * Disables the controls, shows progress, resets paging with the current text, then hides the
	 * soft keyboard.
	 */
	private void actionSearchText() {
		isPreventDoublePg = true;
		showOpenGalleryProgress();
		getSortingData();
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);
	}

	public void showOpenGalleryProgress() {
		setEnableButton(false);
		AndroidUtils.showProgress(mActivity);
	}

	public void dismissOpenGalleryProgress() {
		setEnableButton(true);
		AndroidUtils.dismissProgress();
	}

	/**
	 * Starts a fresh query. It resets the page to 1, marks a scroll to top, empties the list and
	 * redraws it empty. It then captures the search text and requests page 1. Later load-more
	 * pages reuse this captured searchStr even if the field is edited afterwards. Nothing is
	 * requested when the view is already destroyed.
	 */
	private void getSortingData() {
		if(binding == null || binding.etSearch.getText() == null) {
			return;
		}
		// The member id is read from preferences again on each reset, so it follows login changes
		// between queries.
		member_id = ZXPreferences.getInstance().getMemberId();
		nowIndex = 1;
		doScrollZero = true;
		if (!galleryList.isEmpty()) {
			galleryList.clear();
		}
		if(galleryAdapter!=null){
			galleryAdapter.notifyDataSetChanged();
		}
		searchStr = binding.etSearch.getText().toString();
		// Load-more stays off until the first page's response turns it on.
		galleryAdapter.setCheckMoreFlag(false);
		getOpenGalleryList();
	}

	/**
	 * The adapter wraps galleryList itself, so the list changes made here and in the response
	 * handler are what it displays.
	 */
	private void setGalleryAdapter() {
		showOpenGalleryProgress();
		if(mGridManager== null)
			mGridManager = new WrapGridLayoutManager(getActivity(), getmColumn());
		galleryAdapter = new OpenGalleryAdapter(mActivity, OpenGalleryFragment.this, grid_view, mGridManager, galleryList, new OpenGalleryAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load-more is switched off while a page is pending. A null entry is appended,
				// which each response handler removes with removeItem(null).
				galleryAdapter.setCheckMoreFlag(false);
				galleryAdapter.addItem(null);
				getOpenGalleryList();
			}
		}, new OpenGalleryAdapter.CustomAdapter() {

			@NonNull
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				ItemOpengalleryOneBinding hb = ItemOpengalleryOneBinding.inflate(getLayoutInflater());
				return new OpenGalleryOneItemHolder(getActivity(), hb);
			}

			// Partial bind for payload updates such as the one sent by refreshWish: it refreshes
			// only the wish icon and the like count.
			@Override
			public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
				ResponseOpenGallery.ResponseOpenGalleryResult item = galleryList.get(position);
				OpenGalleryOneItemHolder myHolder = (OpenGalleryOneItemHolder) holder;
				
				boolean hasWish = item.recommend_status.equalsIgnoreCase("Y");
				myHolder.setImageStatus(ZXPreferences.getInstance().isOneItemOpenGallery(), hasWish);
				myHolder.hb.textProductLikeCount.setText(item.recommend_count);
			}

			@Override
			public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int bindPosition) {
				RootActivity activity = (RootActivity) getActivity();
				if(activity == null || activity.isFinishing()) {
					return;
				}

				// The adapter position is captured so the async image callback and the click
				// handler can detect that this holder was rebound to another item.
				final int position = holder.getAdapterPosition();
				ResponseOpenGallery.ResponseOpenGalleryResult item = galleryList.get(position);
				OpenGalleryOneItemHolder myHolder = (OpenGalleryOneItemHolder) holder;

				int column = getmColumn();
				// The root view id is set to the item's position.
				myHolder.hb.viewImgProduct.getRootView().setId(position);

				// Cell width follows the column count. With rvW 1000, two columns give 500 and one
				// column gives 1000.
				myHolder.setLayoutWidth(column != 1 ? (int) (rvW / 2f) : rvW, getmColumn());

				// Clears the recycled holder's old image and hides the card behind a progress
				// spinner until the new thumbnail arrives.
				myHolder.hb.imgProduct.setImageDrawable(null);

				myHolder.hb.cardView.setVisibility(View.GONE);
				myHolder.hb.ivPb.setVisibility(View.VISIBLE);
				Glide.with(ZXApplication.getAppContext()).load(R.drawable.progress).into(myHolder.hb.ivPb);

				// The target box is the image area minus a scaled margin. A 500x600 area with a
				// 40-pixel margin gives 460x560, so targetRatio is about 0.821.
				float imgMargin = 40;
				int w_imgMargin = SizeUtilsNew.getW_Size(mActivity, imgMargin);

				float targetW = myHolder.hb.viewImgProduct.getLayoutParams().width - w_imgMargin;
				float targetH = myHolder.hb.viewImgProduct.getLayoutParams().height - w_imgMargin;

				float targetRatio = targetW / targetH;

				// Glide decodes the thumbnail within a square of half the screen width, for
				// example 540x540 on a 1080-pixel screen.
				int reqSize = SizeUtilsNew.getScreenSize(mActivity).x/2;
				if(getActivity() != null) {
					Glide.with(getActivity()).asBitmap().load(item.thumimg).override(reqSize, reqSize).error(R.drawable.icon_album_no_image).into(new CustomTarget<Bitmap>() {
						@Override
						public void onLoadCleared(@Nullable Drawable placeholder) {

						}

						@Override
						public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
							myHolder.hb.ivPb.setVisibility(View.GONE);

							if(mActivity.isFinishing()) return;
							// If the holder now shows a different position, the bitmap belongs to
							// an old item and is dropped.
							int viewAdapterPosition = myHolder.getAdapterPosition();
							if (position != viewAdapterPosition) {
								return;
							}

							myHolder.hb.cardView.setVisibility(View.VISIBLE);

							int dw = resource.getWidth();
							int dh = resource.getHeight();
							Log.d(TAG, "dw: " + dw + "\t dh: " + dh);
							if(dw > 0 && dh > 0) {
								// fit the image inside the target area keeping its aspect ratio
								float ratio = dw / (float) dh;
								float cw = targetW;
								float ch = targetH;
								if(ratio > targetRatio) {
									cw = targetW;
									ch = cw / ratio;
								}
								else {
									ch = targetH;
									cw = ch * ratio;
								}
								ViewGroup.LayoutParams cardlp = myHolder.hb.cardView.getLayoutParams();
								cardlp.width = Math.round(cw);
								cardlp.height = Math.round(ch);
								myHolder.hb.cardView.setLayoutParams(cardlp);

								ViewGroup.LayoutParams lp = myHolder.hb.imgProduct.getLayoutParams();
								lp.width = cardlp.width;
								lp.height = cardlp.height;
								myHolder.hb.imgProduct.setLayoutParams(lp);

								myHolder.hb.imgProduct.setImageBitmap(resource);
							}
						}
					});
				}

				// The badge is hidden when there is no URL, so a recycled holder does not keep the
				// previous item's badge.
				if (!TextUtils.isEmpty(item.badgeimg)) {
					Glide.with(getActivity()).load(item.badgeimg)
							.fitCenter().into(myHolder.hb.imgBadgeimg);
					myHolder.hb.imgBadgeimg.setVisibility(View.VISIBLE);
				} else {
					myHolder.hb.imgBadgeimg.setVisibility(View.GONE);
				}

				myHolder.hb.btnWish.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A Y status makes the tap a delete, and anything else makes it an insert.
						// The button stays unclickable until the result comes back.
						String finalType = item.recommend_status.equalsIgnoreCase("Y") ? WishManager.WISH_DELETE : WishManager.WISH_INSERT;

						myHolder.hb.btnWish.setClickable(false);
						AndroidUtils.showProgress(activity);
						WishManager.insert_delete_WishList(activity, item.kind, item.cover_id, finalType, "", new WishManager.InsertDelete() {
							@Override
							public void result(final String msg, final String resultCode) {
								// Status and count change only on result code 200. For any other
								// result, the views are redrawn from the unchanged item.
								if(resultCode != null && resultCode.equals("200")) {
									// The parent container is passed only when the host is
									// OpenGalleryActivity2, and null otherwise.
									ViewGroup parentContainer = activity instanceof OpenGalleryActivity2 ? ((OpenGalleryActivity2) activity).parent : null;
									WishManager.insertWish(activity, parentContainer, finalType);

									if(finalType.equals(WishManager.WISH_DELETE)) {
										item.recommend_status = "N";
										int count = Integer.parseInt(item.recommend_count) - 1;
										item.recommend_count = count + "";
									}
									if(finalType.equals(WishManager.WISH_INSERT)) {
										item.recommend_status = "Y";
										int count = Integer.parseInt(item.recommend_count) + 1;
										item.recommend_count = count + "";
									}
								}

								AndroidUtils.dismissProgress();
								myHolder.hb.btnWish.setClickable(true);
								boolean isHave = item.recommend_status.equalsIgnoreCase("Y");
								myHolder.setImageStatus(ZXPreferences.getInstance().isOneItemOpenGallery(), isHave);
								myHolder.hb.textProductLikeCount.setText(item.recommend_count);
							}
						});
					}
				});


				// Full bind of the wish icon and the text fields. The category, size and page text
				// get a hash-tag prefix from resources.
				boolean hasWish = item.recommend_status.equalsIgnoreCase("Y");
				myHolder.setImageStatus(ZXPreferences.getInstance().isOneItemOpenGallery(), hasWish);
				myHolder.hb.textProductDate.setText(item.open_date);
				myHolder.hb.textProductTitle.setText(item.title);
				myHolder.hb.textProductCategory.setText(getString(R.string.text_hash_tag) + item.category_name);
				myHolder.hb.textProductSize.setText(getString(R.string.text_hash_tag) + item.size_name);
				myHolder.hb.textProductPages.setText(getString(R.string.text_hash_tag) + item.page);
				myHolder.hb.textProductViewCount.setText(item.read_count);
				myHolder.hb.textProductLikeCount.setText(item.recommend_count);

				myHolder.hb.layoutParent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tap is ignored while the activity is finishing or after the holder
						// was rebound to another position.
						if (mActivity.isFinishing()) {
							return;
						}
						int viewAdapterPosition = myHolder.getAdapterPosition();
						if (position != viewAdapterPosition) {
							return;
						}
						actionMoveOpenGalleryInfo(item.cover_id, item.kind, item.proimg, item.event_button, item);
						// The view count is raised only locally on the item and its text.
						// read_count must parse as an integer.
						int tempCount = Integer.parseInt(item.read_count);
						item.read_count = (tempCount + 1) + "";
						myHolder.hb.textProductViewCount.setText(item.read_count);
					}
				});
			}
		});

		grid_view.setAdapter(galleryAdapter);
	}

	/**
	 * Fetches the category and sort lists from a URL kept in preferences. It builds the spinner
	 * data, restores the saved selections and then requests the first page.
	 */
	private void getOpenCategoryList() {
		if (getActivity() == null) {
			return;
		}

		String baseUrl = ZXPreferences.getPrefData(getActivity(), "data_open_category_list", "");
		final RequestParams params = new RequestParams();
		ZXRestService.post(baseUrl, params, new ZXTextHttpResponseHandler(getActivity(), false, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {
					if (getActivity() == null) {
						return;
					}
					ResponseOpenCategory gr = new Gson().fromJson(responseString, ResponseOpenCategory.class);
					// Category names are written into this array by setDataSettingCategory, so it
					// is sized to the server's category count.
					categoryValArr = new String[gr.result.category.length];

					sortOriginArr = gr.result.sort;

					coverValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_kind_value_remove_simple);
					final String[] coverKeyArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_kind_key_remove_simple);

					// The cover key and value resource arrays are paired by index, so they must be
					// the same length.
					Data dataCover[] = new Data[coverKeyArr.length];
					for (int i = 0; i < coverKeyArr.length; i++) {
						dataCover[i] = new Data(coverKeyArr[i], coverValArr[i]);
					}
					// The maps must be filled before settingAdapter and setSize_SpinnerAdapter
					// pick selections from them. setSortingData then reads the chosen positions
					// back into the keys used by the first request.
					setDataSetting(coverKeyMap, coverValArr, dataCover);
					setDataSettingCategory(categoryKeyMap, categoryValArr, gr.result.category);
					setSortSpinnerData(coverKey);

					settingAdapter();

					setSize_SpinnerAdapter(coverKey);

					setSortingData();

					getOpenGalleryList();
				} catch (Exception e) {
					// Any parse or setup failure finishes the activity and records the error.
					Log.e(TAG, e.toString());
					getActivity().finish();
					FirebaseCrashlytics.getInstance().log(params.toString());
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseud, Throwable error) {
				super.onFailure(statusCode, headers, responseud, error);
				if (getActivity() == null) return;
				// On failure the progress is dismissed and no list request follows.
				dismissOpenGalleryProgress();
			}
		});
	}

	/**
	 * Picks the size list for the cover kind, partly gated by server feature checks, and rebuilds
	 * the size spinner. It keeps the previous size when the new list still offers it.
	 */
	private void setSize_SpinnerAdapter(String key) {
		if (getActivity() == null) {
			return;
		}
		// The listener is detached so that setAdapter and setSelection below do not start a
		// reload.
		spinner_size.setOnItemSelectedListener(null);

		String tempKey = sizeKey;

		// A key matching no case keeps the sizeValArr from the previous call.
		switch (key) {
			case "standingphoto":
				if(ResponseUpdateCheck.isCanOrderStandingL57_V())
					sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_standing);
				else
					sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_standing_delete57);
				break;
			case "dicabook":
				if(ResponseUpdateCheck.isCanOrderSimpleDate())
					sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_simple);
				else
					sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_simple_remove_46);
				break;
			case "photobook":
				sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_classic);
				break;
			case "photobookleather":
				sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_leather);
				break;
			case "ALL":
				if(ResponseUpdateCheck.isCanOrderStandingL57_V())
					sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_all);
				else
					sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_all_remove_57);
				break;
		}

		String sizeKeyArr[] = new String[sizeValArr.length];

		// map the displayed size names to the size parameters sent to the server
		for(int i = 0; i < sizeKeyArr.length; i++) {
			// getSizeParam returns an empty string for a name it does not list.
			sizeKeyArr[i] = getSizeParam(sizeValArr[i]);
		}

		Data dataSize[] = new Data[sizeKeyArr.length];
		for (int i = 0; i < sizeKeyArr.length; i++) {
			dataSize[i] = new Data(sizeKeyArr[i], sizeValArr[i]);
		}

		setDataSetting(sizeKeyMap, sizeValArr, dataSize);

		(sizeAdapter = new SpinnerAdapter(getActivity(), R.layout.open_gallery_spinner_item, sizeValArr) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				TextView tv = v.findViewById(R.id.text);
				SizeUtilsNew.setTextSizeDp(mActivity, tv, 13);
				return v;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				TextView tv = v.findViewById(R.id.text);
				SizeUtilsNew.setTextSizeDp(mActivity, tv, 15);
				return v;
			}
		}).setDropDownViewResource(R.layout.open_gallery_dropdown_item);
		spinner_size.setAdapter(sizeAdapter);

		// With a previous key, the same parameter is searched in the new list, and position 0 is
		// used if it is absent. With no previous key, sizeKey takes the first entry's parameter.
		Integer selected = 0;
		if (!TextUtils.isEmpty(tempKey)) {
			for (int i = 0; i < sizeKeyArr.length; i++) {
				if (sizeKeyArr[i].equals(tempKey)) {
					selected = i;
					break;
				}
			}
		} else {
			if (!TextUtils.isEmpty(sizeKey) && sizeKeyMap.containsKey(sizeKey)) {
				selected = getKeyByValue(sizeKeyMap, sizeKey);
			} else {
				sizeKey = sizeKeyMap.get(selected);
			}
		}

		spinner_size.setSelection(selected, false);
	}

	/**
	 * Opens the info screen only when the host is OpenGalleryActivity2. It starts through the
	 * activity with REQ_INFO so that the activity receives the result.
	 */
	private void actionMoveOpenGalleryInfo(String coverId, String kindFlag, String proimg, String event_button, ResponseOpenGallery.ResponseOpenGalleryResult item) {
		if(getActivity() == null) {
			return;
		}
		if(getActivity() instanceof OpenGalleryActivity2) {
			Intent intent = OpenGalleryInfoActivity.getIntent(mActivity);
			intent.putExtra("proimg", proimg);
			intent.putExtra("event_button", event_button);
			intent.putExtra("cover_id", coverId);
			intent.putExtra("kind", kindFlag);
			intent.putExtra("mode", OpenGalleryInfoActivity.MODE_OPEN);
			getActivity().startActivityForResult(intent, OpenGalleryActivity2.REQ_INFO);
		}
	}

	/**
	 * Builds the category spinner and restores categoryKey, or takes the first category when the
	 * key is empty. It then builds the cover and sort spinners.
	 */
	private void settingAdapter() {
		if (getActivity() == null) {
			return;
		}


		(categoryAdapter = new SpinnerAdapter(getActivity(), R.layout.open_gallery_spinner_item, categoryValArr) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				TextView tv = v.findViewById(R.id.text);
				SizeUtilsNew.setTextSizeDp(mActivity, tv, 13);
				return v;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				TextView tv = v.findViewById(R.id.text);
				SizeUtilsNew.setTextSizeDp(mActivity, tv, 15);
				return v;
			}
		}).setDropDownViewResource(R.layout.open_gallery_dropdown_item);
		spinner_category.setAdapter(categoryAdapter);

		Integer selected = 0;
		if (!TextUtils.isEmpty(categoryKey)) {
			// If categoryKey is not among the server categories, getKeyByValue returns null and
			// the first position is selected instead.
			selected = getKeyByValue(categoryKeyMap, categoryKey);
			if (selected == null) {
				selected = 0;
			}
		} else {
			// With no key given, categoryKey becomes the first category's id.
			categoryKey = categoryKeyMap.get(selected);
		}
		spinner_category.setSelection(selected, false);

		setCover_SpinnerAdapter();
		setSort_SpinnerAdapter(coverKey);
	}

	/**
	 * Builds the cover spinner. coverKey starts as ALL, so the position whose key is ALL is
	 * selected. An empty coverKey takes the first entry instead.
	 */
	private void setCover_SpinnerAdapter() {
		(coverAdapter = new SpinnerAdapter(getActivity(), R.layout.open_gallery_spinner_item, coverValArr) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				TextView tv = v.findViewById(R.id.text);
				SizeUtilsNew.setTextSizeDp(mActivity, tv, 13);
				return v;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				TextView tv = v.findViewById(R.id.text);
				SizeUtilsNew.setTextSizeDp(mActivity, tv, 15);
				return v;
			}
		}).setDropDownViewResource(R.layout.open_gallery_dropdown_item);
		spinner_cover.setAdapter(coverAdapter);

		Integer selected = 0;
		if (!TextUtils.isEmpty(coverKey)) {
			selected = getKeyByValue(coverKeyMap, coverKey);
		} else {
			coverKey = coverKeyMap.get(selected);
		}
		spinner_cover.setSelection(selected, false);
	}


	/**
	 * Rebuilds the sort entries for the cover kind. It selects the entry whose id equals sortKey
	 * by walking the map in insertion order, which matches spinner order. It falls back to
	 * position 0 when sortKey is empty or absent.
	 */
	private void setSort_SpinnerAdapter(String key) {
		if (getActivity() == null) {
			return;
		}
		setSortSpinnerData(key);

		(sortAdapter = new SpinnerAdapter(getActivity(), R.layout.open_gallery_spinner_item, sortValList) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				TextView tv = v.findViewById(R.id.text);
				SizeUtilsNew.setTextSizeDp(mActivity, tv, 13);
				return v;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				TextView tv = v.findViewById(R.id.text);
				SizeUtilsNew.setTextSizeDp(mActivity, tv, 15);
				return v;
			}
		}).setDropDownViewResource(R.layout.open_gallery_dropdown_item);
		spinner_sort.setAdapter(sortAdapter);

		int selected = 0;
		Set<String> list = sortNameIdMap.keySet();
		Iterator<String> it = list.iterator();

		if (!TextUtils.isEmpty(sortKey)) {
			for (int i = 0; it.hasNext(); i++) {
				String name = it.next();

				String temp = sortNameIdMap.get(name);
				if (temp != null && temp.equals(sortKey)) {
					selected = i;
					break;
				}
			}
		}
		spinner_sort.setSelection(selected, false);
	}

	/**
	 * Reuses the list and map and clears them first, so repeated calls do not append duplicates.
	 * sortOriginArr must already be set by the category response.
	 */
	private void setSortSpinnerData(String key) {
		if (sortNameIdMap != null) {
			sortNameIdMap.clear();
		} else {
			sortNameIdMap = new LinkedHashMap<String, String>();
		}

		if (sortValList != null) {
			sortValList.clear();
		} else {
			sortValList = new ArrayList<String>();
		}

		// 커버가 standingphoto일 경우에는 인기/베스트 제거
		for (ResponseOpenCategory.Sort sort : sortOriginArr) {
			if (key.equals("standingphoto")) {
				if(!isSortProBest(sort.sort_id)) {
					sortNameIdMap.put(sort.sort_name, sort.sort_id);
					sortValList.add(sort.sort_name);
				}
			}
			else {
				sortValList.add(sort.sort_name);
				sortNameIdMap.put(sort.sort_name, sort.sort_id);
			}
		}

	}

	/**
	 * Enables or disables every filter control together with the column toggle; does nothing once
	 * the view is destroyed.
	 */
	public void setEnableButton(boolean flag) {
		if(binding == null)
			return;

		spinner_cover.setEnabled(flag);
		spinner_size.setEnabled(flag);
		spinner_category.setEnabled(flag);
		spinner_sort.setEnabled(flag);
		binding.etSearch.setEnabled(flag);
		btn_change_list.setEnabled(flag);
	}


	//use: key = getKeyByValue(map, objectInMap);
	public static <T, E> T getKeyByValue(HashMap<T, E> map, E value) {
		for (Map.Entry<T, E> entry : map.entrySet()) {
			if (Objects.equals(value, entry.getValue())) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Clears the map and writes index-to-id pairs, with names at the same indexes in strArr.
	 * strArr needs at least as many slots as there are categories.
	 */
	private void setDataSettingCategory(HashMap<Integer, String> map, String[] strArr, ResponseOpenCategory.OpenCategory[] sortArr) {
		if (map != null) {
			map.clear();
		}

		for (int i = 0; i < sortArr.length; i++) {
			ResponseOpenCategory.OpenCategory category = sortArr[i];
			map.put(i, category.category_id);
			strArr[i] = category.category_name;
		}
	}

	private boolean isSortProBest(String key) {
		return key.equals(SORT_PROFESSIONAL_ID) || key.equals(SORT_BEST_ID);
	}

	/**
	 * Same index pairing as setDataSettingCategory, using prepared Data pairs.
	 */
	private void setDataSetting(HashMap<Integer, String> map, String[] strArr, Data[] dataArr) {
		if (map != null) {
			map.clear();
		}

		for (int i = 0; i < dataArr.length; i++) {
			Data data = dataArr[i];
			map.put(i, data.DataId);
			strArr[i] = data.DataName;
		}
	}

	/**
	 * Pairs a server id with its display name when the spinner maps are built.
	 */
	class Data {
		String DataId;
		String DataName;

		public Data(String DataId, String DataName) {
			this.DataId = DataId;
			this.DataName = DataName;
		}

	}

	/**
	 * Builds the list request from the current spinner positions for category and size, and from
	 * the key fields for sort and kind, plus nowIndex and searchStr. A position with no map entry
	 * sends a null value.
	 */
	private void getOpenGalleryList() {
		if (getActivity() == null) {
			return;
		}


		String url = categoryKeyMap.get(spinner_category.getSelectedItemPosition());
		String size = sizeKeyMap.get(spinner_size.getSelectedItemPosition());

		String baseUrl = ZXPreferences.getPrefData(getActivity(), "data_open_product_list", "");
		final RequestParams params = new RequestParams();
		params.put("device_keychain", mActivity.getDeviceId_());
		params.put("member_id", member_id);
		params.put("category", url);
		params.put("size", size);
		params.put("sort", sortKey);
		params.put("pageindex", nowIndex);
		params.put("kind", coverKey);
		params.put("search_str", searchStr);
		params.put("appversion", AndroidUtils.getVersionCode(mActivity));

		Log.d(TAG, "test params: " + params);

		ZXRestService.post(baseUrl, params, new ZXTextHttpResponseHandler(getActivity(), false, true) {

			@Override
			public void onStart() {
				super.onStart();
				// Controls stay disabled while the request runs.
				setEnable(false);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				if (getActivity() == null) {
					return;
				}
				try {
					final ResponseOpenGallery openGallery = new Gson().fromJson(responseString, ResponseOpenGallery.class);
					Log.d(TAG, "onSuccess");

					// Spinner listeners are reattached as soon as a response parses, so user
					// choices reload again.
					setOnItemSelectedListener();
					isPreventDoublePg = false;

					// Results are applied only after the wish list is refreshed. refreshWish runs
					// on the items already loaded, and new items keep the status the server sent.
					selectWish(new SelectWish() {
						@Override
						public void selectWish() {
							refreshWish(false);

							galleryAdapter.removeItem(null);


							// An unchanged size means an empty page, which leaves load-more off
							// and ends paging. For example, 20 results on page 1 grow the list
							// from 0 to 20 and set nowIndex to 2.
							int pre = galleryList.size();
							galleryList.addAll(Arrays.asList(openGallery.result));

							nowIndex++;
							galleryAdapter.setCheckMoreFlag(true);

							if(pre == galleryList.size()) {
								galleryAdapter.setCheckMoreFlag(false);
							}
							else {
								if (galleryAdapter != null) {
									galleryAdapter.notifyDataSetChanged();
								}
							}

							if (grid_view != null)
								grid_view.setEmptyView(view_no_files);
							// The empty view is shown when a query returns nothing at all.
							if(galleryList.isEmpty()) {
								grid_view.getEmptyView().setVisibility(View.VISIBLE);
							}
							dismissOpenGalleryProgress();
							setEnable(true);

							if (doScrollZero) {
								doScrollZero = false;
								grid_view.scrollToPosition(0);
							}
						}
					});


				} catch (Exception e) {
					// On a parse error the controls and listeners are restored and the pending
					// null entry is removed.
					Log.e(TAG, e.toString());
					FirebaseCrashlytics.getInstance().recordException(e);
					setOnItemSelectedListener();
					dismissOpenGalleryProgress();
					setEnable(true);
					galleryAdapter.removeItem(null);
					galleryAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseud, Throwable error) {
				super.onFailure(statusCode, headers, responseud, error);
				// On failure the pending null entry is removed and the controls are restored, but
				// nowIndex is unchanged.
				galleryAdapter.removeItem(null);
				galleryAdapter.notifyDataSetChanged();
				setOnItemSelectedListener();
				dismissOpenGalleryProgress();
				setEnable(true);
			}
		});
	}

	private void removeOnItemSelectedListener() {
		spinner_sort.setOnItemSelectedListener(null);
		spinner_size.setOnItemSelectedListener(null);
		spinner_category.setOnItemSelectedListener(null);
		spinner_cover.setOnItemSelectedListener(null);
	}

	/**
	 * The shared listener is attached only where it is not already set.
	 */
	private void setOnItemSelectedListener() {
		if (spinner_sort.getOnItemSelectedListener() == null || !spinner_sort.getOnItemSelectedListener().equals(spinnerSelectedItemListener)) {
			spinner_sort.setOnItemSelectedListener(spinnerSelectedItemListener);
		}
		if (spinner_size.getOnItemSelectedListener() == null || !spinner_size.getOnItemSelectedListener().equals(spinnerSelectedItemListener)) {
			spinner_size.setOnItemSelectedListener(spinnerSelectedItemListener);
		}
		if (spinner_category.getOnItemSelectedListener() == null || !spinner_category.getOnItemSelectedListener().equals(spinnerSelectedItemListener)) {
			spinner_category.setOnItemSelectedListener(spinnerSelectedItemListener);
		}
		if (spinner_cover.getOnItemSelectedListener() == null || !spinner_cover.getOnItemSelectedListener().equals(spinnerSelectedItemListener)) {
			spinner_cover.setOnItemSelectedListener(spinnerSelectedItemListener);
		}
	}

	private void setEnable(boolean flag) {
		spinner_category.setEnabled(flag);
		spinner_cover.setEnabled(flag);
		spinner_size.setEnabled(flag);
		spinner_category.setEnabled(flag);
		spinner_sort.setEnabled(flag);

		if(binding != null)
			binding.etSearch.setEnabled(flag);
	}

	/**
	 * Shared by all four spinners. onItemSelected first detaches it from every spinner, so that
	 * rebuilding adapters and calling setSelection do not fire nested reloads. It is attached
	 * again once a list request has ended.
	 */
	private AdapterView.OnItemSelectedListener spinnerSelectedItemListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The cover kind decides the size and sort lists, so a cover change rebuilds both
			// spinners before the keys are read.
			showOpenGalleryProgress();
			removeOnItemSelectedListener();
			if (parent.equals(spinner_cover)) {
				spinner_cover.setSelection(position, false);
				coverKey = coverKeyMap.get(position);
				setSize_SpinnerAdapter(coverKey);
				setSort_SpinnerAdapter(coverKey);
			}else if(parent.equals(spinner_size)){
				spinner_size.setSelection(position, false);
			}else if(parent.equals(spinner_category)){
				spinner_category.setSelection(position, false);
			}else if(parent.equals(spinner_sort)){
				spinner_sort.setSelection(position, false);
			}
			// Copies every spinner position into the key fields, then resets paging and requests
			// page 1.
			setSortingData();
			getSortingData();

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};


	/**
	 * The icon follows the stored column preference.
	 */
	private void setImageButtonStatus() {
		if(ZXPreferences.getInstance().isOneItemOpenGallery()) {

			btn_change_list.setImageResource(R.drawable.btn_list02);
		}
		else {
			btn_change_list.setImageResource(R.drawable.btn_list01);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == btn_change_list) {
			// Column changes are ignored while the grid is being dragged.
			if(this.mGridManager.isDragging){return;}

			if(ZXPreferences.getInstance().isOneItemOpenGallery()) {
				setScaleDown();
			} else {
				setScaleUp();
			}
		}
		else if(v == btn_search) {
			actionSearchText();
		}
	}


	/**
	 * Moves from two columns to one. The preference is saved before the rebind because
	 * onBindViewHolder reads the column count from it to size each cell.
	 */
	private void setScaleUp() {
		if(this.grid_view == null) {
			return;
		}
		int nowColumns = getmColumn();
		if(nowColumns == 2) {
			ZXPreferences.getInstance().isOneItemOpenGallery(true);
			changeGridViewColumns(nowColumns - 1);
			setImageButtonStatus();
		}
	}

	/**
	 * Moves from one column to two, saving the preference before the rebind for the same reason.
	 */
	private void setScaleDown() {
		if(this.grid_view == null) {
			return;
		}
		int nowColumns = getmColumn();
		if(nowColumns == 1) {
			ZXPreferences.getInstance().isOneItemOpenGallery(false);
			changeGridViewColumns(nowColumns + 1);
			setImageButtonStatus();
		}
	}

	/**
	 * Changes the span count and rebinds every item so each cell recomputes its width, then runs
	 * the grid's animation.
	 */
	private void changeGridViewColumns(int columns) {
		if(this.galleryAdapter!=null&&getActivity() != null) {

			WindowManager w = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE));

			DisplayMetrics metrics = new DisplayMetrics();
			w.getDefaultDisplay().getMetrics(metrics);

			this.mGridManager.setSpanCount(columns);
			galleryAdapter.notifyDataSetChanged();
			grid_view.animateAll();
		}
	}

	/**
	 * Reads the selected positions back into the key fields. sortKey is the id of the map key at
	 * the sort offset, so offset 2 gives the third key's id. When nothing is selected the offset
	 * is -1 and sortKey stays unchanged.
	 */
	private void setSortingData() {
		categoryKey = categoryKeyMap.get(spinner_category.getSelectedItemPosition());

		coverKey = coverKeyMap.get(spinner_cover.getSelectedItemPosition());

		int offset = spinner_sort.getSelectedItemPosition();
		Set<String> set = sortNameIdMap.keySet();
		Iterator<String> it = set.iterator();
		for (int i = 0; i <= offset; i++) {
			String str = it.next();

			if (i == offset) {
				sortKey = sortNameIdMap.get(str);
				break;
			}
		}

		sizeKey = sizeKeyMap.get(spinner_size.getSelectedItemPosition());
	}

	/**
	 * Maps a displayed size name to its server parameter. Names that are not listed give an empty
	 * string.
	 */
	public String getSizeParam(String sizeName) {
		String param = "";
		switch (sizeName) {
			case "규격/사이즈":
				param = SIZE_ALL;
				break;
			case "M46세로형":
				param = SIZE_M46_V;
				break;
			case "L57세로형":
				param = SIZE_L57_V;
				break;
			case "M46가로형":
				param = SIZE_M46_H;
				break;
			case "L57가로형":
				param = SIZE_L57_H;
				break;
			case "Q66정사각형":
				param = SIZE_Q66_R;
				break;
			case "Q88정사각형":
				param = SIZE_Q88_R;
				break;
			case "6X8세로형":
				param = SIZE_68_V;
				break;
			case "Q1010정사각형":
				param = SIZE_Q1010_R;
				break;
			case "A4가로형":
				param = SIZE_A4_H;
				break;
			case "A4세로형":
				param = SIZE_A4_V;
				break;
			case "B5가로형":
				param = SIZE_B5_H;
				break;
			case "B5세로형":
				param = SIZE_B5_V;
				break;
		}

		return param;
	}

	/**
	 * Callback that runs after selectWish has stored the latest wish list.
	 */
	public static interface SelectWish {
		void selectWish();
	}

}
