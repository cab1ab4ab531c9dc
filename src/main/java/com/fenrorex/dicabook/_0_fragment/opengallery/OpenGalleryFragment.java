/*
 * Shows a paged, filterable grid of open-gallery items and lets the user mark items as wishes or
 * open an item's detail screen. When its arguments name a specific cover and kind, it opens that
 * item's detail screen right away and closes the host instead of building the list. Otherwise,
 * setup builds the views and adapter, then fetches categories and sort options to fill four
 * spinners (category, cover kind, sort, size) and requests page 1. Each page request sends the
 * current filter keys plus `nowIndex`. Each response re-fetches the wish list, syncs recommend
 * flags on the loaded items, then appends the new page. Spinner listeners are attached only after
 * a page response and removed on each selection, so that rebuilding spinner adapters or setting
 * their positions in code never starts an extra request.
 */
package com.fenrorex.dicabook._0_fragment.opengallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.fenrorex.dicabook._0_fragment.opengallery.adapter.OpenGalleryAdapter;
import com.fenrorex.dicabook._0_fragment.opengallery.holder.OpenGalleryOneItemHolder;
import com.fenrorex.dicabook._0_fragment.opengallery.retrofit.ResponseOpenCategory;
import com.fenrorex.dicabook._0_fragment.opengallery.retrofit.ResponseOpenGallery;
import com.fenrorex.dicabook._0_fragment.opengallery.spinner.SpinnerAdapter;
import com.fenrorex.dicabook._0_fragment.opengallery.util.recycler.GridSpacingItemDecoration;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.a8_opengallery.OpenGalleryActivity2;
import com.fenrorex.dicabook.a9_opengallery_info.OpenGalleryInfoActivity;
import com.fenrorex.dicabook.databinding.FragmentOpengalleryListBinding;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.manager.wish.WishManager;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.network.response.ResponseWishList;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.AnimatingRecyclerFileListView_OpenGallery;
import com.fenrorex.dicabook.view.LockImageButton;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OpenGalleryFragment extends Fragment implements View.OnClickListener {
    /**
     * View binding for the layout; it is nulled in onDestroyView, and several methods check
     * `binding == null` to do nothing after the view is gone.
     */
    private FragmentOpengalleryListBinding binding;
    protected View view;
    private String TAG = "OpenGalleryFragment";

    private AppCompatSpinner spinner_cover;
    private AppCompatSpinner spinner_category;
    private AppCompatSpinner spinner_sort;
    private AppCompatSpinner spinner_size;

    private ImageView btn_change_list;

    private SpinnerAdapter sortAdapter;
    private SpinnerAdapter sizeAdapter;
    private SpinnerAdapter coverAdapter;
    private SpinnerAdapter categoryAdapter;

    /**
     * Label arrays shown in the spinners; index i of each lines up with key i of the matching
     * position-to-id map below.
     */
    private String[] coverValArr;
    private String[] categoryValArr;
    private String[] sizeValArr;
    private ResponseOpenCategory.Sort[] sortOriginArr;
    /**
     * Sort labels in display order; `sortNameIdMap` keeps the same order because it is a
     * LinkedHashMap, and position lookups in setSortingData and setSort_SpinnerAdapter walk its
     * keys in step with this list.
     */
    private ArrayList<String> sortValList;
    private LinkedHashMap<String, String> sortNameIdMap;

    private TextView tv_open_gallery_title;

    private AnimatingRecyclerFileListView_OpenGallery grid_view;
    private WrapGridLayoutManager mGridManager;
    public OpenGalleryAdapter galleryAdapter;
    public ArrayList<ResponseOpenGallery.ResponseOpenGalleryResult> galleryList;

    /**
     * Set when a fresh query starts; the next successful page consumes it and scrolls the grid
     * back to the top.
     */
    private boolean doScrollZero = false;
    /**
     * 1-based page number sent as `pageindex`; getSortingData resets it to 1 and each successful
     * response increments it.
     */
    private int nowIndex = 1;
    /**
     * Grid span count; setScaleUp and setScaleDown only ever move it between 1 and 2.
     */
    private int mColumns = 1;
    private int mItemWidth = 0;
    private int padding;
    /**
     * True in single-column mode; kept in step with `mColumns` by setScaleUp/setScaleDown and
     * passed to holders for layout and icon state.
     */
    private boolean isOneItem = true;
    /**
     * Set by a text search so getSortingData turns load-more off until the first page of the new
     * search arrives; each response clears it.
     */
    private boolean isPreventDoublePg = false;
    private ViewGroup layout_header;
    private LockImageButton btn_search;
    private ArrayList<ResponseWishList.WishItem> wishLists;

    /**
     * Server-side codes: size codes are produced by getSizeParam from spinner labels, and the two
     * sort ids are filtered out for one kind in setSortSpinnerData.
     */
    public final String CATEGORY_ALL = "ALL";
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
    public final String SORT_BEST_ID = "best";
    public final String SORT_PROFESSIONAL_ID = "professional";

    /**
     * Spinner position to server id; getOpenGalleryList and setSortingData turn the selected
     * position into the id sent as a request parameter.
     */
    private HashMap<Integer, String> categoryKeyMap = new HashMap<>();
    private HashMap<Integer, String> coverKeyMap = new HashMap<>();
    private HashMap<Integer, String> sizeKeyMap = new HashMap<>();

    /**
     * Current filter values sent with each page request; `coverKey` starts as "ALL", which also
     * picks the "ALL" size array in setSize_SpinnerAdapter.
     */
    public String categoryKey = "";
    public String coverKey = "ALL";
    public String sortKey = "";
    public String sizeKey = "ALL";
    private String searchStr = "";
    private String member_id = "";
    /**
     * Read from the arguments; when both this and `kind` are set (and this is not "all"),
     * onViewCreated goes straight to the detail screen.
     */
    public String coverId;
    public String kind;
    private GridSpacingItemDecoration itemDecoration;
    private LockImageButton btn_delete;
    private ImageView view_no_files;

    @Override
    public void onDestroyView() {
        // Clearing the binding here is what later async callbacks rely on to tell the view has
        // been destroyed.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOpengalleryListBinding.inflate(getLayoutInflater());
        // The root is kept in `view` so init() can look up the views that the binding does not
        // expose.
        view = binding.getRoot();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the host is a RootActivity; any other host throws ClassCastException here.
        mActivity = ((RootActivity) getActivity());
        // Stops setup for a host that is already closing.
        if (mActivity != null && mActivity.isFinishing()) return;

        getBundle();

        // Direct-open case: the detail screen is started (only if the host is
        // OpenGalleryActivity2), then the host is finished either way. If an exception is thrown,
        // it is recorded and setup falls through to the normal list.
        if (!TextUtils.isEmpty(coverId) && !coverId.equals("all") && !TextUtils.isEmpty(kind)) {
            try {
                actionMoveOpenGalleryInfo(coverId, kind, "", "", null);
                if (getActivity() != null)
                    getActivity().finish();
                return;
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Order matters: initDataValues creates `galleryList` and `itemDecoration`, which init()
        // and setGalleryAdapter use. getOpenCategoryList comes last because its response fills
        // spinners that init() has looked up.
        initDataValues();
        calculateItemsSize();
        init();
        getOpenCategoryList();

        // First wish-list fetch; if no page has loaded yet, refreshWish returns without changes,
        // and each page response fetches the list again.
        selectWish(new SelectWish() {
            @Override
            public void selectWish() {
                refreshWish(false);
            }
        });
    }

    /**
     * Callback run after `wishLists` has been replaced by a fresh result.
     */
    public interface SelectWish {
        void selectWish();
    }

    /**
     * For each loaded item, it looks for a wish with the same kind and cover id and sets
     * `recommend_status` to match. Only items whose flag flips get a "PAYLOAD_RECOM_STATE" change
     * notice, so only their wish icon and count are redrawn. A null `wishLists` counts as no
     * wishes, so every "Y" item becomes "N". Example with doPlus: item "N", count "5", matching
     * wish found → "Y", "6".
     */
    public void refreshWish(boolean doPlus) {
        if (galleryAdapter == null || galleryList == null || galleryList.size() <= 0) return;
        for (int i = 0; i < galleryList.size(); i++) {
            ResponseOpenGallery.ResponseOpenGalleryResult item = galleryList.get(i);
            if (item == null) continue;
            ResponseWishList.WishItem changeItem = null;
            boolean isChange = false;
            if (wishLists != null) {
                for (ResponseWishList.WishItem wishItem : wishLists) {
                    if (isWishHave(wishItem, item)) {
                        changeItem = wishItem;
                        isChange = true;
                        break;
                    }
                }
            }

            if (isChange) {
                if (!TextUtils.isEmpty(item.recommend_status) && item.recommend_status.equals("N")) {
                    item.recommend_status = "Y";
                    if (doPlus) {
                        // Count is kept as a string; parseInt throws NumberFormatException if it
                        // is not numeric.
                        item.recommend_count = "" + (Integer.parseInt(item.recommend_count) + 1);
                    }
                    Log.d(TAG, "item:" + changeItem);
                    galleryAdapter.notifyItemChanged(i, "PAYLOAD_RECOM_STATE");
                }
            } else {
                if (!TextUtils.isEmpty(item.recommend_status) && item.recommend_status.equals("Y")) {
                    item.recommend_status = "N";
                    if (doPlus) {
                        item.recommend_count = "" + (Integer.parseInt(item.recommend_count) - 1);
                    }
                    galleryAdapter.notifyItemChanged(i, "PAYLOAD_RECOM_STATE");
                }
            }
        }
    }

    /**
     * An item matches when both kind and cover_id are equal; a null wish or item never matches.
     */
    private boolean isWishHave(ResponseWishList.WishItem wishItem, ResponseOpenGallery.ResponseOpenGalleryResult galleryItem) {
        if (wishItem == null || galleryItem == null || !wishItem.kind.equals(galleryItem.kind))
            return false;
        String coverId = galleryItem.cover_id;
        if (wishItem.kind.equals("photobookleather")) {
            return wishItem.cover_id.equals(coverId);
        } else {
            return wishItem.cover_id.equals(coverId);
        }
    }

    /**
     * Replaces `wishLists` with the manager's result, then runs the callback; the callback is
     * optional.
     */
    public void selectWish(SelectWish selectWish) {
        WishManager.selectWishList(mActivity, new WishManager.GetWishList() {
            @Override
            public void getItems(ResponseWishList wishes, ArrayList<ResponseWishList.WishItem> list) {
                wishLists = list;
                if (selectWish != null)
                    selectWish.selectWish();
            }
        });
    }

    /**
     * With no arguments, the defaults stay. With arguments, each key takes the bundle value, which
     * is null when the key is missing. The later non-empty checks only ever reassign the same
     * value. A null or empty `categoryKey` later falls back to spinner position 0 in
     * settingAdapter.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        categoryKey = bundle.getString("category_id");
        coverId = bundle.getString("cover_id");
        kind = bundle.getString("kind");

        String category = bundle.getString("category_id");
        if (!TextUtils.isEmpty(category)) {
            categoryKey = category;
        }

        String cover = bundle.getString("cover_id");
        if (!TextUtils.isEmpty(cover)) {
            coverId = cover;
        }

        String bundleKind = bundle.getString("kind");
        if (!TextUtils.isEmpty(bundleKind)) {
            kind = bundleKind;
        }
    }

    private void initDataValues() {
        if (getActivity() == null) return;
        galleryList = new ArrayList<>();
        // Spacing from the list-margin dimension; the same value is reused when the decoration is
        // rebuilt in orientationBasedUI.
        padding = (int) getActivity().getResources().getDimension(R.dimen.opengallery_list_margin);
        itemDecoration = new GridSpacingItemDecoration(mColumns, padding, false);
    }

    /**
     * Single-column item width: screen width minus twice `line_base` and twice the list margin.
     * Example: width 1080, line_base 10, margin 20 gives 1080 − 20 − 40 = 1020. orientationBasedUI
     * later recomputes the width without `line_base`.
     */
    private void calculateItemsSize() {
        if (getActivity() == null) return;
        int screenWidth = (int) SizeUtil.getScreenSize(getActivity()).x;
        float lineBase = getActivity().getResources().getDimension(R.dimen.line_base);
        float margin = getActivity().getResources().getDimension(R.dimen.opengallery_list_margin);
        int remain = (int) (screenWidth - lineBase * 2 - margin * 2);
        mItemWidth = remain;
    }

    /**
     * Host activity set in onViewCreated; used for sizing, progress dialogs, wish requests and the
     * device id.
     */
    RootActivity mActivity;

    private void init() {
        SizeUtilsNew.setTextSizeDp(mActivity, binding.etSearch, 13f);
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
        SizeUtilsNew.setMarginRelativeLayout(mActivity, grid_view, 10f, 0f, 10f, 10f);

        btn_search.setOnClickListener(this);
        btn_change_list.setOnClickListener(this);

        SizeUtilsNew.setTextSizeDp(mActivity, tv_open_gallery_title, 15f);
        SizeUtilsNew.setSizeH(mActivity, layout_header, 70f);
        SizeUtilsNew.setSizeWH(mActivity, btn_change_list, 35, 35);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, btn_change_list, 0f, 0f, 18f, 0f);

        // Both calls need the views found above. setGalleryAdapter shows the progress dialog and
        // disables the inputs, which stay that way until a page response arrives.
        setImageButtonStatus();
        setGalleryAdapter();

        // Span count starts at `mColumns` (1); scrolling is vertical.
        mGridManager = new WrapGridLayoutManager(getActivity(), mColumns);
        mGridManager.setScrollHori(false);
        grid_view.setLayoutManager(mGridManager);
        // Pinch callbacks reuse the same 1-to-2 column toggling as the list button.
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
        // The decoration is kept in a field so orientationBasedUI can remove it and add a new one
        // for a new span count.
        grid_view.addItemDecoration(itemDecoration);

        // The keyboard search action runs the same search as the search button; returning true
        // consumes only that action.
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    actionSearchText();
                    return true;
                }
                return false;
            }
        });

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button is shown only while the field has text.
                if (charSequence.toString().length() == 0)
                    btn_delete.setVisibility(View.GONE);
                else
                    btn_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only empties the field; the list is not reloaded until the next search.
                binding.etSearch.setText("");
            }
        });
    }

    private void actionSearchText() {
        // Set before getSortingData so load-more stays off for the new query until its first page
        // returns.
        isPreventDoublePg = true;
        showOpenGalleryProgress();
        getSortingData();
        // Assumes the fragment is still attached; getActivity() is dereferenced without a check.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);
    }

    /**
     * Progress and input locking go together; dismissOpenGalleryProgress undoes both.
     */
    public void showOpenGalleryProgress() {
        setEnableButton(false);
        AndroidUtils.showProgress(mActivity);
    }

    public void dismissOpenGalleryProgress() {
        setEnableButton(true);
        AndroidUtils.dismissProgress();
    }

    /**
     * Starts a new query from page 1: clears the shared list, refreshes the member id from
     * preferences, flags a scroll to top and takes the current search text. Filter keys must
     * already be set (setSortingData) before this runs.
     */
    private void getSortingData() {
        if (binding == null || binding.etSearch.getText() == null) return;
        member_id = ZXPreferences.getInstance().getMemberId();
        nowIndex = 1;
        doScrollZero = true;
        if (galleryList.size() != 0) {
            galleryList.clear();
        }
        if (galleryAdapter != null)
            galleryAdapter.notifyDataSetChanged();
        searchStr = binding.etSearch.getText().toString();
        // After a spinner change, load-more is allowed at once; after a text search, it stays off
        // until the response.
        galleryAdapter.setCheckMoreFlag(!isPreventDoublePg);
        getOpenGalleryList();
    }


    /**
     * The adapter shares `galleryList` itself, so any change to the list must be followed by a
     * notify call. Load-more turns itself off, appends a null entry that the next response removes
     * with removeItem(null), and fetches page `nowIndex`.
     */
    private void setGalleryAdapter() {
        showOpenGalleryProgress();
        calculateItemsSize();

        galleryAdapter = new OpenGalleryAdapter(mActivity,
                this,
                grid_view,
                galleryList,
                new OpenGalleryAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        galleryAdapter.setCheckMoreFlag(false);
                        galleryAdapter.addItem(null);
                        getOpenGalleryList();
                    }
                },
                new OpenGalleryAdapter.CustomAdapter() {

                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        LayoutInflater vi = LayoutInflater.from(parent.getContext());
                        // Inflated without a parent; the holder's width comes from `mItemWidth`
                        // and setLayoutWidth instead.
                        View v = vi.inflate(R.layout.item_opengallery_one, null);
                        return new OpenGalleryOneItemHolder(getActivity(), v, mItemWidth, isOneItem);
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
                        final ResponseOpenGallery.ResponseOpenGalleryResult item = galleryList.get(position);
                        final OpenGalleryOneItemHolder galleryHolder = (OpenGalleryOneItemHolder) holder;
                        boolean isWished = item.recommend_status.equalsIgnoreCase("Y");
                        galleryHolder.setImageStatus(isOneItem, isWished);
                        galleryHolder.text_product_like_count.setText(item.recommend_count);
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
                        final RootActivity activity = ((RootActivity) getActivity());
                        if (activity == null || activity.isFinishing()) return;

                        // The adapter position is captured so async callbacks below can tell
                        // whether the holder was recycled.
                        final int position = holder.getAdapterPosition();
                        final ResponseOpenGallery.ResponseOpenGalleryResult item = galleryList.get(position);
                        final OpenGalleryOneItemHolder galleryHolder = (OpenGalleryOneItemHolder) holder;

                        galleryHolder.view_img_product.getRootView().setId(position);
                        galleryHolder.setLayoutWidth(mItemWidth, isOneItem);
                        // The image view's current height is used as the target size for the
                        // thumbnail.
                        int height = galleryHolder.view_img_product.getHeight();

                        if (getActivity() != null) {
                            Glide.with(getActivity())
                                    .asBitmap()
                                    .load(item.thumimg)
                                    .override(height)
                                    .error(R.drawable.icon_album_no_image)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull final Bitmap _bmpThumbnail, @Nullable Transition<? super Bitmap> transition) {

                                            if (mActivity.isFinishing()) return;

                                            // skip if the holder was recycled for another position
                                            final int check_position = galleryHolder.getAdapterPosition();
                                            if (position != check_position) return;

                                            // The thumbnail gets a shadow, then is shifted 15 px
                                            // to the right.
                                            Bitmap bmpThumbnail = BitmapUtils.addShadow(activity, _bmpThumbnail, 30);

                                            galleryHolder.img_product.setImageBitmap(bmpThumbnail);
                                            float _transX = 15f;
                                            galleryHolder.img_product.setTranslationX(_transX);
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                        }
                                    });
                        }

                        // The badge is hidden when there is no badge URL, so a recycled holder
                        // does not keep an earlier item's badge.
                        if (!TextUtils.isEmpty(item.badgeimg)) {
                            Glide.with(getActivity()).load(item.badgeimg)
                                    .fitCenter()
                                    .into(galleryHolder.img_badgeimg);
                            galleryHolder.img_badgeimg.setVisibility(View.VISIBLE);
                        } else {
                            galleryHolder.img_badgeimg.setVisibility(View.GONE);
                        }

                        // Chooses delete or insert from the item's current flag. The button stays
                        // unclickable until the result arrives. Only result code "200" flips the
                        // flag and adjusts the count; any other code redraws the old state.
                        // Example: "Y" with count "12" sends delete, and on "200" it becomes "N"
                        // and "11".
                        galleryHolder.btn_wish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String type = item.recommend_status.equalsIgnoreCase("Y") ? WishManager.WISH_DELETE : WishManager.WISH_INSERT;
                                galleryHolder.btn_wish.setClickable(false);
                                AndroidUtils.showProgress(activity);
                                WishManager.insert_delete_WishList(activity, item.kind, item.cover_id, type, "", new WishManager.InsertDelete() {
                                    @Override
                                    public void result(String msg, String resultCode) {
                                        if (resultCode != null && resultCode.equals("200")) {
                                            // Only an OpenGalleryActivity2 host supplies a
                                            // container for insertWish; other hosts pass null.
                                            ViewGroup parent = activity instanceof OpenGalleryActivity2 ? ((OpenGalleryActivity2) activity).parent : null;
                                            WishManager.insertWish(activity, parent, type);
                                            if (type.equals(WishManager.WISH_DELETE)) {
                                                item.recommend_status = "N";
                                                int count = Integer.parseInt(item.recommend_count);
                                                item.recommend_count = "" + (count - 1);
                                            }
                                            if (type.equals(WishManager.WISH_INSERT)) {
                                                item.recommend_status = "Y";
                                                int count = Integer.parseInt(item.recommend_count);
                                                item.recommend_count = "" + (count + 1);
                                            }
                                        }
                                        AndroidUtils.dismissProgress();
                                        galleryHolder.btn_wish.setClickable(true);

                                        boolean isWished = item.recommend_status.equalsIgnoreCase("Y");
                                        galleryHolder.setImageStatus(isOneItem, isWished);
                                        galleryHolder.text_product_like_count.setText(item.recommend_count);
                                    }
                                });
                            }
                        });

                        // Initial wish icon for this bind; the click result above redraws it
                        // later.
                        boolean isWished = item.recommend_status.equalsIgnoreCase("Y");
                        galleryHolder.setImageStatus(isOneItem, isWished);

                        galleryHolder.text_product_date.setText(item.open_date);
                        galleryHolder.text_product_title.setText(item.title);
                        // Each tag line is the hash-tag string followed by the value.
                        galleryHolder.text_product_category.setText(getString(R.string.text_hash_tag) + item.category_name);
                        galleryHolder.text_product_size.setText(getString(R.string.text_hash_tag) + item.size_name);
                        galleryHolder.text_product_pages.setText(getString(R.string.text_hash_tag) + item.page);
                        galleryHolder.text_product_view_count.setText(item.read_count);
                        galleryHolder.text_product_like_count.setText(item.recommend_count);


                        // Ignored if the holder now shows another position. Otherwise it opens the
                        // detail screen and raises the local read count by one, so the list shows
                        // the view without a reload (for example "41" becomes "42").
                        galleryHolder.layout_parent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mActivity.isFinishing()) return;

                                int check_position = galleryHolder.getAdapterPosition();
                                if (position != check_position) return;

                                actionMoveOpenGalleryInfo(item.cover_id, item.kind, item.proimg, item.event_button, item);

                                int i = Integer.parseInt(item.read_count);
                                i++;
                                item.read_count = i + "";
                                galleryHolder.text_product_view_count.setText(item.read_count);
                            }
                        });
                    }
                });

        grid_view.setAdapter(galleryAdapter);
    }

    /**
     * Fetches categories and sort options from the URL stored under "data_open_category_list",
     * with no parameters. On success it builds the cover, category, sort and size spinners, reads
     * their positions into the filter keys, and requests page 1. Any exception while doing so
     * finishes the host activity.
     */
    private void getOpenCategoryList() {
        if (getActivity() == null) return;
        String url = ZXPreferences.getPrefData(getActivity(), "data_open_category_list", "");
        RequestParams params = new RequestParams();
        ZXRestService.post(url, params, new ZXTextHttpResponseHandler(getActivity(), false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    if (getActivity() == null) return;

                    ResponseOpenCategory responseOpenCategory = new Gson().fromJson(responseString, ResponseOpenCategory.class);
                    // Sized to the category count; setDataSettingCategory fills it.
                    categoryValArr = new String[responseOpenCategory.result.category.length];
                    sortOriginArr = responseOpenCategory.result.sort;

                    // Cover labels and keys come from two string arrays; the loop runs over the
                    // key array's length, so the label array must be at least that long.
                    coverValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_kind_value_remove_simple);
                    String[] coverKeyArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_kind_key_remove_simple);
                    int coverLen = coverKeyArr.length;
                    Data[] coverDataArr = new Data[coverLen];
                    for (int i = 0; i < coverLen; i++) {
                        String key = coverKeyArr[i];
                        String val = coverValArr[i];
                        coverDataArr[i] = new Data(key, val);
                    }
                    // setDataSetting writes the same labels back into `coverValArr` and maps each
                    // position to its cover key.
                    setDataSetting(coverKeyMap, coverValArr, coverDataArr);


                    setDataSettingCategory(categoryKeyMap, categoryValArr, responseOpenCategory.result.category);
                    // setSortSpinnerData is run again inside settingAdapter; it clears before
                    // refilling, so repeat calls do not add duplicates.
                    setSortSpinnerData(coverKey);
                    settingAdapter();

                    setSize_SpinnerAdapter(coverKey);

                    // Must run after all spinners have their adapters and positions, because it
                    // reads the keys from the selected positions.
                    setSortingData();

                    getOpenGalleryList();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    getActivity().finish();
                    FirebaseCrashlytics.getInstance().log(params.toString());
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
            }
        });
    }

    /**
     * Chooses the size labels for a cover kind, with some arrays depending on ResponseUpdateCheck
     * flags. It then maps positions to size codes and rebuilds the size spinner. Any other kind
     * keeps the previous `sizeValArr`.
     */
    private void setSize_SpinnerAdapter(String kind) {
        if (getActivity() == null) return;
        // The listener is removed so the setAdapter and setSelection calls below do not start a
        // request; it is attached again after the next page response.
        spinner_size.setOnItemSelectedListener(null);

        switch (kind) {

            case "dicabook":
                if (ResponseUpdateCheck.isCanOrderSimpleDate())
                    sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_simple);
                else
                    sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_simple_remove_46);

                break;
            case "photobook":
                sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_classic);
                break;
            case "standingphoto":
                if (ResponseUpdateCheck.isCanOrderStandingM46_V())
                    sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_standing);
                else
                    sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_standing_delete46);
                break;
            case "photobookleather":
                sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_leather);
                break;
            case "ALL":
                if (ResponseUpdateCheck.isCanOrderStandingM46_V())
                    sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_all);
                else
                    sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_all_remove_46);
                break;
        }

        // Each label becomes a size code through getSizeParam; an unrecognized label maps to "".
        int len = sizeValArr.length;
        String[] sizeIdArr = new String[len];
        for (int i = 0; i < len; i++) {
            sizeIdArr[i] = getSizeParam(sizeValArr[i]);
        }
        Data[] coverDataArr = new Data[len];
        for (int i = 0; i < len; i++) {
            coverDataArr[i] = new Data(sizeIdArr[i], sizeValArr[i]);
        }
        setDataSetting(sizeKeyMap, sizeValArr, coverDataArr);

        sizeAdapter = new SpinnerAdapter(getActivity(), R.layout.open_gallery_spinner_item, sizeValArr) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView tv = (TextView) view.findViewById(R.id.text);
                SizeUtilsNew.setTextSizeDp(mActivity, tv, 13f);
                return view;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view.findViewById(R.id.text);
                SizeUtilsNew.setTextSizeDp(mActivity, tv, 15f);

                return view;
            }

        };
        sizeAdapter.setDropDownViewResource(R.layout.open_gallery_dropdown_item);
        spinner_size.setAdapter(sizeAdapter);

        // If `sizeKey` is set, it selects the first position with that code, or position 0 when
        // the new kind lacks it; the key itself is updated later by setSortingData. If `sizeKey`
        // is empty, it becomes the code at position 0.
        Integer _position = 0;

        if (!TextUtils.isEmpty(sizeKey)) {
            for (int i = 0; i < len; i++) {
                String id = sizeIdArr[i];
                if (id.equals(sizeKey)) {
                    _position = i;
                    break;
                }
            }
        } else if (!TextUtils.isEmpty(sizeKey) && sizeKeyMap.containsKey(sizeKey)) {
            _position = getKeyByValue(sizeKeyMap, sizeKey);
        } else {
            sizeKey = sizeKeyMap.get(_position);

        }
        spinner_size.setSelection(_position, false);

    }

    /**
     * Acts only when the host is OpenGalleryActivity2. The request is started from the activity
     * with code 100, so the result goes to the activity's onActivityResult.
     */
    private void actionMoveOpenGalleryInfo(String coverId, String kind, String proimg, String event_button, ResponseOpenGallery.ResponseOpenGalleryResult item) {
        if (getActivity() == null) return;

        if (getActivity() instanceof OpenGalleryActivity2) {

            Intent intent = OpenGalleryInfoActivity.getIntent(mActivity);
            intent.putExtra("proimg", proimg);
            intent.putExtra("event_button", event_button);
            intent.putExtra("cover_id", coverId);
            intent.putExtra("kind", kind);
            intent.putExtra("mode", OpenGalleryInfoActivity.MODE_OPEN);

            getActivity().startActivityForResult(intent, 100);

        }
    }

    /**
     * Builds the category spinner and keeps `categoryKey` if it is a known id. Otherwise it
     * selects position 0 and sets the key to that id. It then rebuilds the cover and sort
     * spinners.
     */
    private void settingAdapter() {
        if (getActivity() == null) return;
        categoryAdapter = new SpinnerAdapter(getActivity(), R.layout.open_gallery_spinner_item, categoryValArr) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView tv = (TextView) view.findViewById(R.id.text);
                SizeUtilsNew.setTextSizeDp(mActivity, tv, 13f);
                return view;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view.findViewById(R.id.text);
                SizeUtilsNew.setTextSizeDp(mActivity, tv, 15f);

                return view;
            }

        };
        categoryAdapter.setDropDownViewResource(R.layout.open_gallery_dropdown_item);
        spinner_category.setAdapter(categoryAdapter);

        Integer _position = 0;
        if (!TextUtils.isEmpty(categoryKey) && categoryKeyMap.containsValue(categoryKey)) {
            _position = getKeyByValue(categoryKeyMap, categoryKey);
        } else {
            categoryKey = categoryKeyMap.get(_position);
        }
        spinner_category.setSelection(_position, false);

        setCover_SpinnerAdapter();

        setSort_SpinnerAdapter(coverKey);
    }

    /**
     * Builds the cover spinner and selects the position whose key equals `coverKey` (initially
     * "ALL"), found by reverse lookup in `coverKeyMap`.
     */
    private void setCover_SpinnerAdapter() {
        coverAdapter = new SpinnerAdapter(getActivity(), R.layout.open_gallery_spinner_item, coverValArr) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView tv = (TextView) view.findViewById(R.id.text);
                SizeUtilsNew.setTextSizeDp(mActivity, tv, 13f);
                return view;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view.findViewById(R.id.text);
                SizeUtilsNew.setTextSizeDp(mActivity, tv, 15f);

                return view;
            }

        };
        coverAdapter.setDropDownViewResource(R.layout.open_gallery_dropdown_item);
        spinner_cover.setAdapter(coverAdapter);

        Integer _position = 0;
        if (!TextUtils.isEmpty(coverKey)) {
            _position = getKeyByValue(coverKeyMap, coverKey);
        } else {
            coverKey = coverKeyMap.get(_position);
        }
        spinner_cover.setSelection(_position, false);
    }

    /**
     * Rebuilds sort labels for the kind, then selects the position whose id equals `sortKey`. It
     * walks the map keys in insertion order, which matches the adapter's list order, and falls
     * back to position 0.
     */
    private void setSort_SpinnerAdapter(String kind) {
        if (getActivity() == null) return;
        setSortSpinnerData(kind);
        sortAdapter = new SpinnerAdapter(getActivity(), R.layout.open_gallery_spinner_item, sortValList) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView tv = (TextView) view.findViewById(R.id.text);
                SizeUtilsNew.setTextSizeDp(mActivity, tv, 13f);
                return view;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view.findViewById(R.id.text);
                SizeUtilsNew.setTextSizeDp(mActivity, tv, 15f);

                return view;
            }

        };
        sortAdapter.setDropDownViewResource(R.layout.open_gallery_dropdown_item);
        spinner_sort.setAdapter(sortAdapter);

        Iterator<String> names = sortNameIdMap.keySet().iterator();

        int position = 0;
        if (!TextUtils.isEmpty(sortKey)) {
            while (names.hasNext()) {
                String name = names.next();
                String sort_id = sortNameIdMap.get(name);
                if (sort_id != null && sort_id.equals(sortKey)) {
                    spinner_sort.setSelection(position, false);
                    return;
                }
                position++;
            }
        }
        spinner_sort.setSelection(0, false);
    }

    /**
     * Refills the sort name-to-id map and the label list from the server sorts, and needs
     * `sortOriginArr` to be set. For "standingphoto" the "best" and "professional" ids are left
     * out: four sorts that include both give two entries. Every other kind gets all of them.
     */
    private void setSortSpinnerData(String kind) {
        if (sortNameIdMap != null) {
            sortNameIdMap.clear();
        } else {
            sortNameIdMap = new LinkedHashMap<>();
        }
        if (sortValList != null) {
            sortValList.clear();
        } else {
            sortValList = new ArrayList<>();
        }

        for (ResponseOpenCategory.Sort sort : sortOriginArr) {
            if (kind.equals("standingphoto")) {
                if (!isSortProBest(sort.sort_id)) {
                    sortNameIdMap.put(sort.sort_name, sort.sort_id);
                    sortValList.add(sort.sort_name);
                }
            } else {
                sortValList.add(sort.sort_name);
                sortNameIdMap.put(sort.sort_name, sort.sort_id);
            }
        }
    }

    /**
     * Pairs a server id with its display label for setDataSetting.
     */
    class Data {
        String DataId, DataName;

        public Data(String id, String name) {
            this.DataId = id;
            this.DataName = name;
        }
    }

    /**
     * Locks or unlocks the four spinners, the search field and the list-toggle button; does
     * nothing once the binding is gone.
     */
    public void setEnableButton(boolean enable) {
        if (binding == null) return;
        spinner_cover.setEnabled(enable);
        spinner_size.setEnabled(enable);
        spinner_category.setEnabled(enable);
        spinner_sort.setEnabled(enable);

        binding.etSearch.setEnabled(enable);

        btn_change_list.setEnabled(enable);
    }

    /**
     * Linear reverse lookup; returns the first key in the map's iteration order whose value equals
     * `value` (null-safe), or null if none does.
     */
    public static <T, E> T getKeyByValue(HashMap<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Maps position i to the category id and writes the category name into the label array at i;
     * the label array must hold at least as many entries as there are categories.
     */
    private void setDataSettingCategory(HashMap<Integer, String> categoryKeyMap, String[] categoryValArr, ResponseOpenCategory.OpenCategory[] categories) {
        if (categoryKeyMap != null) {
            categoryKeyMap.clear();
        }
        for (int i = 0; i < categories.length; i++) {
            ResponseOpenCategory.OpenCategory category = categories[i];
            categoryKeyMap.put(i, category.category_id);
            categoryValArr[i] = category.category_name;
        }
    }

    /**
     * True for the two sort ids that standing photos do not offer; a null id throws.
     */
    private boolean isSortProBest(String sort_id) {
        return sort_id.equals(SORT_PROFESSIONAL_ID) || sort_id.equals(SORT_BEST_ID);
    }

    /**
     * Clears the map, then stores position to id and writes each label into `dataNames`;
     * `dataNames` must be at least as long as `list`.
     */
    private void setDataSetting(HashMap<Integer, String> map, String[] dataNames, Data[] list) {
        if (map != null) {
            map.clear();
        }
        for (int i = 0; i < list.length; i++) {
            Data data = list[i];
            map.put(i, data.DataId);
            dataNames[i] = data.DataName;
        }
    }


    /**
     * Posts one page request. Category and size ids come straight from the spinners' current
     * positions (the locals shadow the fields), while sort and kind come from the fields.
     */
    private void getOpenGalleryList() {
        if (getActivity() == null) return;

        String categoryKey = categoryKeyMap.get(spinner_category.getSelectedItemPosition());
        String sizeKey = sizeKeyMap.get(spinner_size.getSelectedItemPosition());

        String url = ZXPreferences.getPrefData(getActivity(), "data_open_product_list", "");
        RequestParams params = new RequestParams();
        params.put("device_keychain", mActivity.getDeviceId_());

        params.put("member_id", member_id);
        params.put("category", categoryKey);
        params.put("size", sizeKey);
        params.put("sort", sortKey);
        // Sends the page number only; the page size is not sent.
        params.put("pageindex", nowIndex);
        params.put("kind", coverKey);
        params.put("search_str", searchStr);
        params.put("appversion", AndroidUtils.getVersionCode(mActivity));

        Log.d(TAG, "test params: " + params.toString());

        ZXRestService.post(url, params, new ZXTextHttpResponseHandler(getActivity(), false, true) {
            @Override
            public void onStart() {
                super.onStart();
                // Inputs stay disabled for the whole request.
                setEnable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                if (getActivity() == null) return;
                try {
                    ResponseOpenGallery openGallery = new Gson().fromJson(responseString, ResponseOpenGallery.class);
                    Log.d(TAG, "onSuccess");

                    // Listeners are attached only now, so the initial selections made in code
                    // never trigger a request; the equals checks skip spinners that already have
                    // this listener.
                    setOnItemSelectedListener();

                    isPreventDoublePg = false;

                    // Removes the null entry that load-more appended.
                    galleryAdapter.removeItem(null);

                    // The wish list is fetched again first. refreshWish runs on the items already
                    // loaded, before this page is appended, so new items keep the server's
                    // recommend status.
                    selectWish(new SelectWish() {
                        @Override
                        public void selectWish() {
                            refreshWish(false);

                            // An empty page leaves the size unchanged, which turns load-more off
                            // and marks the end of the list. Example: 20 items plus 20 new gives
                            // 40, the page number goes to 3 and load-more stays on. A page that
                            // adds 0 turns it off.
                            int _count = galleryList.size();

                            galleryList.addAll(Arrays.asList(openGallery.result));
                            nowIndex++;
                            int count = galleryList.size();

                            galleryAdapter.setCheckMoreFlag(true);
                            if (_count == count) {
                                galleryAdapter.setCheckMoreFlag(false);
                            } else {
                                if (galleryAdapter != null) {
                                    galleryAdapter.notifyDataSetChanged();
                                }
                            }
                            if (grid_view != null) {
                                // The no-files view is shown when the list is still empty after
                                // this page.
                                grid_view.setEmptyView(view_no_files);
                            }
                            if (galleryList.size() == 0) {
                                grid_view.getEmptyView().setVisibility(View.VISIBLE);
                            }

                            dismissOpenGalleryProgress();
                            setEnable(true);
                            // Only the first page of a fresh query scrolls back to the top.
                            if (doScrollZero) {
                                doScrollZero = false;
                                grid_view.scrollToPosition(0);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    FirebaseCrashlytics.getInstance().recordException(e);
                    // A parse failure re-enables the inputs but does not append anything or move
                    // the page number.
                    setEnable(true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // Removes the load-more entry, re-attaches listeners and unlocks the UI.
                // `nowIndex` is not advanced, so the next load-more asks for the same page again.
                super.onFailure(statusCode, headers, responseString, error);
                galleryAdapter.removeItem(null);
                galleryAdapter.notifyDataSetChanged();
                setOnItemSelectedListener();
                isPreventDoublePg = false;
                dismissOpenGalleryProgress();
                setEnable(true);
            }


        });
    }

    private void changeGridViewColumns(int columns) {
        orientationBasedUI(columns);
    }

    /**
     * Detached during a selection so that rebuilding adapters and calling setSelection in code do
     * not fire again.
     */
    private void removeOnItemSelectedListener() {
        spinner_sort.setOnItemSelectedListener(null);
        spinner_size.setOnItemSelectedListener(null);
        spinner_category.setOnItemSelectedListener(null);
        spinner_cover.setOnItemSelectedListener(null);
    }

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

    /**
     * On any selection: shows progress and detaches all listeners. A cover change rebuilds the
     * size and sort spinners for the new kind. All positions are then read into keys and the list
     * restarts at page 1. The listeners come back with the page response.
     */
    private AdapterView.OnItemSelectedListener spinnerSelectedItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            showOpenGalleryProgress();
            removeOnItemSelectedListener();
            if (adapterView.equals(spinner_cover)) {
                spinner_cover.setSelection(i, false);
                coverKey = coverKeyMap.get(i);

                setSize_SpinnerAdapter(coverKey);
                setSort_SpinnerAdapter(coverKey);
            } else if (adapterView.equals(spinner_size)) {
                spinner_size.setSelection(i, false);
            } else if (adapterView.equals(spinner_category)) {
                spinner_category.setSelection(i, false);
            } else if (adapterView.equals(spinner_sort)) {
                spinner_sort.setSelection(i, false);
            }
            setSortingData();
            getSortingData();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Like setEnableButton, but does not touch the list-toggle button, and only the search field
     * depends on the binding.
     */
    private void setEnable(boolean enable) {
        spinner_category.setEnabled(enable);
        spinner_cover.setEnabled(enable);
        spinner_size.setEnabled(enable);
        spinner_category.setEnabled(enable);
        spinner_sort.setEnabled(enable);
        if (binding != null) {
            binding.etSearch.setEnabled(enable);
        }
    }

    /**
     * Takes a column count. Width is the screen minus two margins, and for two columns one more
     * margin is removed before halving. Example: screen 1080, margin 20 gives 1040 for one column,
     * or (1040 − 20) / 2 = 510 for two. The decoration is replaced because it holds the span
     * count, and all items are re-bound with the new width.
     */
    private void orientationBasedUI(int orientation) {
        if (getActivity() == null) return;
        mColumns = orientation;

        final WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (galleryAdapter != null) {
            mItemWidth = (int) (SizeUtil.getScreenSize(mActivity).x - getActivity().getResources().getDimension(R.dimen.opengallery_list_margin) * 2);
            if (mColumns != 1) {
                mItemWidth = (int) (mItemWidth - getActivity().getResources().getDimension(R.dimen.opengallery_list_margin));
                mItemWidth = mItemWidth / mColumns;
            }
        }

        mGridManager.setSpanCount(mColumns);

        grid_view.removeItemDecoration(itemDecoration);
        itemDecoration = new GridSpacingItemDecoration(mColumns, padding, false);
        grid_view.addItemDecoration(itemDecoration);

        galleryAdapter.notifyDataSetChanged();

        grid_view.animateAll();
    }

    @Override
    public void onClick(View v) {
        // Toggling is ignored while the grid manager reports a drag in progress.
        if (v == btn_change_list) {
            if (mGridManager.isDragging) return;
            if (isOneItem) {
                setScaleDown();
            } else {
                setScaleUp();
            }
        } else if (v == btn_search) {
            actionSearchText();
        }
    }

    private void setImageButtonStatus() {
        // The button icon is chosen by the current single-column state.
        if (isOneItem) {
            btn_change_list.setImageResource(R.drawable.btn_list02);
        } else {
            btn_change_list.setImageResource(R.drawable.btn_list01);
        }
    }

    /**
     * Moves from two columns to one; it does nothing at one column.
     */
    private void setScaleUp() {
        if (grid_view != null) {
            if (mColumns == 2) {
                changeGridViewColumns(mColumns - 1);
                isOneItem = true;
                setImageButtonStatus();
            }
        }
    }

    /**
     * Moves from one column to two; it does nothing at two columns.
     */
    private void setScaleDown() {
        if (grid_view != null) {
            if (mColumns == 1) {
                changeGridViewColumns(mColumns + 1);
                isOneItem = false;
                setImageButtonStatus();
            }
        }
    }


    /**
     * Reads the selected spinner positions into the filter keys. The sort id is found by walking
     * `sortNameIdMap` to the selected position: position 2 gives the id of the third name. With no
     * sort selection (-1), `sortKey` is left as it was.
     */
    private void setSortingData() {
        categoryKey = categoryKeyMap.get(spinner_category.getSelectedItemPosition());
        coverKey = coverKeyMap.get(spinner_cover.getSelectedItemPosition());
        int sortPosition = spinner_sort.getSelectedItemPosition();
        Iterator<String> names = sortNameIdMap.keySet().iterator();
        for (int i = 0; i <= sortPosition; i++) {
            String next = names.next();
            if (i == sortPosition) {
                sortKey = sortNameIdMap.get(next);
                break;
            }
        }
        sizeKey = sizeKeyMap.get(spinner_size.getSelectedItemPosition());
    }

    /**
     * Turns a size label from the size string arrays into the server size code; any unmatched
     * label gives "".
     */
    public String getSizeParam(String size) {
        String param = "";
        switch (size) {
            case "규격/사이즈":
                param = SIZE_ALL;
                break;
            case "6X8세로형":
                param = SIZE_68_V;
                break;
            case "M46가로형":
                param = SIZE_M46_H;
                break;
            case "M46세로형":
                param = SIZE_M46_V;
                break;
            case "L57세로형":
                param = SIZE_L57_V;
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
            case "B5세로형":
                param = SIZE_B5_V;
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
        }
        return param;
    }
}
