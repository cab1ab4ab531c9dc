/*
 * Shows a filterable, paged list of shared gallery entries, unless the arguments name one cover
 * and kind; in that case it opens that entry's detail screen and finishes the host activity.
 * Startup fetches category and sort options from a URL stored in preferences and fills the
 * category, kind, size and sort spinners. It then requests page 1 of the list from a second stored
 * URL. Spinner positions map to server ids through position-keyed maps, and each fresh query
 * clears the list and resets the page index. Spinner listeners are attached only after a page
 * loads. A pinch gesture or the list button switches the grid between one and two columns.
 */
package com.fenrorex.dicabook.fragment.opengallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a8_opengallery.Event_AddComment;
import com.fenrorex.dicabook.a9_opengallery_info.OpenGalleryInfoActivity;
import com.fenrorex.dicabook.event_bus.BusProvider;
import com.fenrorex.dicabook.fragment.opengallery.adapter.OpenGalleryAdapter;
import com.fenrorex.dicabook.fragment.opengallery.holder.OpenGalleryOneItemHolder;
import com.fenrorex.dicabook.fragment.opengallery.retrofit.ResponseOpenCategory;
import com.fenrorex.dicabook.fragment.opengallery.retrofit.ResponseOpenGallery;
import com.fenrorex.dicabook.fragment.opengallery.util.recycler.GridSpacingItemDecoration;
import com.fenrorex.dicabook.image_storage.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.rest.ZXRestService;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.utils.ZXPreferences;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;
import com.fenrorex.dicabook.view.AnimatingRecyclerFileListView;
import com.fenrorex.dicabook.view.LockImageButton;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class OpenGalleryFragment extends Fragment implements View.OnClickListener{
    /**
     * Log tag for the parse errors and request traces written below.
     */
    private String TAG = OpenGalleryFragment.class.getSimpleName();

    /**
     * Root of the inflated layout; init() looks up every child view through it, so it must be set
     * by onCreateView before onActivityCreated runs.
     */
    protected View view;
    private ArrayAdapter<String> sortAdapter;
    private ArrayAdapter<String> sizeAdapter;
    private ArrayAdapter<String> categoryAdapter;
    private ArrayAdapter<String> kindAdapter;
    private AppCompatSpinner spinner_sort;
    private AppCompatSpinner spinner_size;
    private AppCompatSpinner spinner_category;
    private AppCompatSpinner spinner_kind;
    private LockImageButton btn_search;
    private LockImageButton btn_change_list;
    private LockImageButton btn_delete;
    private AnimatingRecyclerFileListView rv_animation;
    private RelativeLayout layout_progress;
    private EditText et_search;

    private OpenGalleryAdapter galleryAdapter;

    /**
     * Kind identifiers. setSize_SpinnerAdapter compares the kind key against these to pick which
     * size list resource to show.
     */
    public final String CATEGORY_ALL = "ALL";
    public final String CATEGORY_DICABOOK = "dicabook";
    public final String CATEGORY_PHOTOBOOK = "photobook";
    public final String CATEGORY_PHOTOBOOK_LEATHER = "photobookleather";
    public final String CATEGORY_STANDINGPHOTO = "standingphoto";

    /**
     * Size identifiers sent as the "size" request parameter; getSizeParam maps each spinner label
     * to one of these.
     */
    public final String SIZE_ALL = "ALL";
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
     * Sort ids assigned in the instance initializer below; isSortProBest uses them to drop these
     * two sort options when the kind is standing photo.
     */
    public final String SORT_BEST_ID;
    public final String SORT_PROFESSIONAL_ID;

    {
        SORT_BEST_ID = "best";
        SORT_PROFESSIONAL_ID = "professional";
    }

    /**
     * Display labels backing the category, kind and size spinners; the same index in the matching
     * key map holds the server id for that label.
     */
    private String[] categoryValArr;
    private String[] kindValArr;
    private String[] sizeValArr;

    /**
     * Maps each sort display name to its sort id in server order. Its iteration order is what
     * turns a spinner position into a sort id in setSortingData and back in
     * setSort_SpinnerAdapter.
     */
    private LinkedHashMap<String, String> sortNameIdMap;
    private ArrayList<String> sortValList;

    /**
     * One-based page number sent as "pageindex"; getSortingData resets it to 1 and each successful
     * page response advances it by one.
     */
    private int nowIndex = 1;
    /**
     * Grid column count, only ever 1 or 2 through setScaleUp and setScaleDown; mItemWidth is
     * recomputed from it in orientationBasedUI.
     */
    private int mColumns = 1;
    private int mItemWidth = 0;
    /**
     * True while the grid has one column; holders use it to choose their layout width and
     * like-status image, and the list button uses it to choose its icon.
     */
    private boolean isOneItem = true;
    /**
     * Raw sort options from the category response; setSortSpinnerData filters them per kind, so it
     * must be filled before that method runs.
     */
    private ResponseOpenCategory.Sort[] sortOriginArr;
    private GridLayoutManager mGridManager;

    /**
     * Backing list shared with galleryAdapter; pages are appended to it and a fresh query clears
     * it in place so the adapter keeps the same reference.
     */
    private ArrayList<ResponseOpenGallery.ResponseOpenGalleryResult> galleryList;
    private int padding;
    private GridSpacingItemDecoration itemDecoration;

    /**
     * Set while a text search is pending so getSortingData turns the adapter's load-more flag off
     * until the first page of results arrives, which clears it again.
     */
    private boolean isPreventDoublePg = false;

    /**
     * Position-keyed maps from spinner index to server id, rebuilt whenever their spinner's labels
     * are rebuilt.
     */
    private HashMap<Integer, String> categoryKeyMap = new HashMap<>();
    private HashMap<Integer, String> kindKeyMap = new HashMap<>();
    private HashMap<Integer, String> sizeKeyMap = new HashMap<>();

    /**
     * Current filter keys. setSortingData refreshes these from the spinners, and they seed the
     * initial spinner positions when the lists are first built.
     */
    public String categoryKey = "";
    public String kindKey = "ALL";
    public String coverId;
    public String kind;
    public String sortKey = "";
    public String sizeKey = SIZE_ALL;

    private String searchStr = "";
    private String member_id = "";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView so addComment receives events only
        // while the view exists.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_opengallery_list, container, false); // layout 설정
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be read first because the deep-link check below depends on coverId and
        // kind.
        getBundle();

        // A concrete cover id plus a kind opens the detail screen straight away and finishes the
        // host, so none of the list setup runs. If that throws, the error is recorded and the
        // normal list setup continues.
        if (!TextUtils.isEmpty(coverId) && !coverId.equals("all") && !TextUtils.isEmpty(kind)) {
            try{
                actionMoveOpenGalleryInfo(coverId, kind, "", "");

                if(getActivity() != null){
                    getActivity().finish();
                }
                return;
            }catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Order matters: initDataValues creates the list and decoration that init() hands to the
        // RecyclerView, and getOpenCategoryList needs the spinners that init() looks up.
        initDataValues();
        calculateItemsSize();
        init();
        getOpenCategoryList();
    }

    private void getBundle(){
        // Each of the three keys is read once into its field and once into a local; the local only
        // overwrites the field when it is non-empty.
        Bundle bundle = getArguments();

        if(bundle == null) return;

        categoryKey = bundle.getString("category_id");
        coverId = bundle.getString("cover_id");
        kind = bundle.getString("kind");
        String category = bundle.getString("category_id");

        if (!TextUtils.isEmpty(category)) categoryKey = category;

        String cover = bundle.getString("cover_id");

        if (!TextUtils.isEmpty(cover)) coverId = cover;

        String kindStr = bundle.getString("kind");

        if (!TextUtils.isEmpty(kindStr)) kind = kindStr;
    }

    //데이터 초기화
    private void initDataValues(){
        if(getActivity() == null) return;

        // The gallery list must exist before setGalleryAdapter passes it to the adapter, and the
        // decoration is built for the starting column count.
        galleryList = new ArrayList<>();
        padding = (int)getActivity().getResources().getDimension(R.dimen.opengallery_list_margin);
        itemDecoration = new GridSpacingItemDecoration(mColumns, padding, false);
    }

    //아이템들 사이즈 계산
    private void calculateItemsSize(){
        if(getActivity() == null) return;

        // Available width is the screen width minus two line_base widths and two list margins.
        // Example: 1080px screen, line_base 2px, margin 16px gives 1080 - 4 - 32 = 1044px per
        // single-column item.
        float itemsContainerWidth = SizeUtil.getScreenSize(getActivity())[0] -
                getActivity().getResources().getDimension(R.dimen.line_base) * 2;
        itemsContainerWidth -= getActivity().getResources().getDimension(R.dimen.opengallery_list_margin) * 2;

        mItemWidth = (int)itemsContainerWidth;
    }

    /**
     * Binds views and wires up clicks, the pinch-to-resize gesture, search-field handling and the
     * grid adapter. It must run after initDataValues, and before any request callback that touches
     * the spinners.
     */
    private void init(){
        //View
        btn_change_list = view.findViewById(R.id.btn_change_list);
        spinner_sort = view.findViewById(R.id.spinner_sort);
        spinner_size = view.findViewById(R.id.spinner_size);
        spinner_category = view.findViewById(R.id.spinner_category);
        spinner_kind = view.findViewById(R.id.spinner_kind);
        btn_search = view.findViewById(R.id.btn_search);
        btn_change_list = view.findViewById(R.id.btn_change_list);
        layout_progress = view.findViewById(R.id.layout_progress);
        et_search = view.findViewById(R.id.et_search);
        btn_delete = view.findViewById(R.id.btn_delete);
        view_empty_image = view.findViewById(R.id.view_no_files);
        rv_animation = view.findViewById(R.id.rv_animation);

        // Only the search and list-layout buttons go through this fragment's onClick; the delete
        // button gets its own listener below.
        btn_search.setOnClickListener(this);
        btn_change_list.setOnClickListener(this);

        setImageButtonStatus();

        //RecyclerView
        mGridManager = new GridLayoutManager(getActivity(), mColumns);
        rv_animation.setLayoutManager(mGridManager);
        rv_animation.setItemAnimator(new DefaultItemAnimator());
        rv_animation.addItemDecoration(itemDecoration);

        // Pinch detector whose end-of-gesture factor decides whether the grid grows or shrinks by
        // one column.
        final ScaleGestureDetector detector = new ScaleGestureDetector(getActivity(), new ScaleGestureDetector.OnScaleGestureListener() {
            float beginFactor = 1;
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // The thresholds give a small dead zone so a near-still pinch changes nothing:
                // above 1.015 means fingers spread (go to one column), below 0.985 means fingers
                // pinched (go to two columns).
                if(beginFactor > 1.015f){
                    setScaleUp();
                }else if(beginFactor < 0.985f){
                    setScaleDown();
                }
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                beginFactor = 1;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step averages the running value with this step's factor, weighting recent
                // steps most. Example: start 1, step factor 1.04 gives (1 + 1.04) / 2 = 1.02,
                // which ends above 1.015 and triggers setScaleUp.
                beginFactor += detector.getScaleFactor();
                beginFactor = beginFactor / 2;

                return true;
            }
        });

        rv_animation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only multi-finger touches outside a running animation reach the detector;
                // returning false otherwise leaves single-finger scrolling to the RecyclerView.
                if(event.getPointerCount() > 1 && !rv_animation.getAnimating()){
                    return detector.onTouchEvent(event);
                }else{
                    return false;
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only editor action id 3 starts a search; any other action returns false so the
                // default handling applies.
                if(actionId == 3){
                    actionSearchText();
                    return true;
                }

                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field has text.
                if(s.toString().length() == 0){
                    btn_delete.setVisibility(View.GONE);
                }else{
                    btn_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });

        setGalleryAdapter();
    }

    private void actionSearchText(){
        // Flag must be set before getSortingData so load-more stays off while the first page of
        // search results is loading.
        isPreventDoublePg = true;
        showOpenGalleryProgress();
        getSortingData();
        // Assumes the fragment is attached; getActivity() is not checked here before the keyboard
        // is hidden.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    public void showOpenGalleryProgress(){
        // Disables the filters and the list button along with showing the overlay, so no new query
        // can start while one is pending.
        setEnableButton(false);
        if(layout_progress != null) layout_progress.setVisibility(View.VISIBLE);
    }

    public void dismissOpenGalleryProgress(){
        setEnableButton(true);
        if(layout_progress != null) layout_progress.setVisibility(View.GONE);
    }

    /**
     * Starts a fresh query: rereads the member id, goes back to page 1, empties the shared list
     * and reads the search text. Callers must refresh the key fields first (setSortingData) since
     * getOpenGalleryList reads sortKey and kindKey directly.
     */
    private void getSortingData() {
        member_id = ZXPreferences.getPrefData(getActivity(), "DATA_CHECK_MEMBER_ID", "");
        nowIndex = 1;

        // The list is cleared in place and the adapter notified right away so stale rows vanish
        // before the request returns.
        if(galleryList.size() != 0) galleryList.clear();
        if (galleryAdapter != null) galleryAdapter.notifyDataSetChanged();

        searchStr = et_search.getText().toString();

        if(isPreventDoublePg) {
            galleryAdapter.setCheckMoreFlag(false);
        }else {
            galleryAdapter.setCheckMoreFlag(true);
        }

        getOpenGalleryList();
    }
    
    //갤러리 어댑터 셋팅
    private void setGalleryAdapter(){
        showOpenGalleryProgress();
        calculateItemsSize();
        galleryAdapter = new OpenGalleryAdapter(rv_animation, galleryList, new OpenGalleryAdapter.OnLoadMoreListener(){
            @Override
            public void onLoadMore() {
                // Turns load-more off until the page arrives and appends a null entry;
                // getOpenGalleryList removes that null entry when the response or failure comes
                // back.
                galleryAdapter.setCheckMoreFlag(false);
                galleryAdapter.addItem(null);
                getOpenGalleryList();
            }
        }, new OpenGalleryAdapter.CustomAdapter(){
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_opengallery_one, null);
                // Holders are created with the current width and column mode; onBindViewHolder
                // applies them again because both can change after creation.
                return new OpenGalleryOneItemHolder(getActivity(), view, mItemWidth, isOneItem);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (getActivity() == null) return;

                // The item is read from the shared list by position, so the list and the adapter's
                // count must stay in step.
                final ResponseOpenGallery.ResponseOpenGalleryResult item = galleryList.get(position);
                final OpenGalleryOneItemHolder galleryHolder = (OpenGalleryOneItemHolder)holder;
                galleryHolder.setLayoutWidth(mItemWidth, isOneItem);
                // Thumbnail requests are resized to this dimension in pixels.
                int i = (int)getActivity().getResources().getDimension(R.dimen.opengallery_list_item_image_height);

                if(getActivity() != null){
                    Glide.with(getActivity()).load(item.thumimg).override(i).error(R.drawable.icon_album_no_image).into(new CustomViewTarget<ImageView, Drawable>(galleryHolder.img_product){
                        @Override
                        protected void onResourceCleared(@Nullable Drawable placeholder) {
                            getView().setImageDrawable(placeholder);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            getView().setImageDrawable(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // A BitmapDrawable thumbnail is drawn with a shadow. Other drawables
                            // are shown as they are.
                            if(!(resource instanceof BitmapDrawable)){
                                getView().setImageDrawable(resource);
                                return;
                            }
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            Bitmap shadowBitmap = BitmapUtils.addShadow(getContext(), bitmap, 30);

                            getView().setImageBitmap(shadowBitmap);
                        }
                    });
                }

                // The badge is shown only when the item has a badge URL; otherwise it is hidden so
                // a recycled holder does not keep an old badge.
                if(!TextUtils.isEmpty(item.badgeimg)){
                    Glide.with(getActivity()).load(item.badgeimg).fitCenter().into(galleryHolder.img_badgeimg);
                    galleryHolder.img_badgeimg.setVisibility(View.VISIBLE);
                }else{
                    galleryHolder.img_badgeimg.setVisibility(View.GONE);
                }
                galleryHolder.text_product_date.setText(item.open_date);
                galleryHolder.text_product_title.setText(item.title);
                galleryHolder.text_product_category.setText(getString(R.string.text_hash_tag) + item.category_name);
                galleryHolder.text_product_size.setText(getString(R.string.text_hash_tag) + item.size_name);
                galleryHolder.text_product_pages.setText(getString(R.string.text_hash_tag) + item.page);
                galleryHolder.text_product_view_count.setText(item.read_count);
                galleryHolder.text_product_like_count.setText(item.recommend_count);
                galleryHolder.text_product_replay_count.setText(item.comment_count);

                // Case-insensitive "Y" marks an item the member has already liked; the holder
                // picks its like image from this and the column mode.
                if(item.recommend_status.equalsIgnoreCase("Y")){
                    galleryHolder.setImageStatus(isOneItem, true);
                }else{
                    galleryHolder.setImageStatus(isOneItem, false);
                }

                galleryHolder.layout_parent.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        actionMoveOpenGalleryInfo(item.cover_id, item.kind, item.proimg, item.event_button);
                        // The view count is bumped locally without a refetch; read_count must be a
                        // decimal integer string, or parseInt throws NumberFormatException here.
                        int i = Integer.parseInt(item.read_count) + 1;
                        item.read_count = "" + i;
                        galleryHolder.text_product_view_count.setText(item.read_count);
                    }
                });
            }
        });

        rv_animation.setAdapter(galleryAdapter);
    }

    /**
     * First request at startup. Its success fills every spinner and then starts the first page
     * load; a failure only hides the progress overlay.
     */
    private void getOpenCategoryList(){
        if(getActivity() == null) return;

        String url = ZXPreferences.getPrefData(getActivity(), "data_open_category_list", "");
        RequestParams params = new RequestParams();

        ZXRestService.post(url, params, new ZXTextHttpResponseHandler(getActivity(), false){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if(getActivity() == null) return;

                    Gson gson = new Gson();
                    ResponseOpenCategory res = gson.fromJson(response, ResponseOpenCategory.class);
                    // Sized to the category count so setDataSettingCategory can write each name
                    // into its slot.
                    categoryValArr = new String[res.result.category.length];

                    sortOriginArr = res.result.sort;
                    // Kind labels and keys come from two parallel resource arrays. The values
                    // array must be at least as long as the keys array, or the loop below throws
                    // and the catch block finishes the activity.
                    kindValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_kind_value);
                    String[] kindKeys = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_kind_key);
                    int kindLength = kindKeys.length;
                    OpenGalleryFragment.Data[] kinds = new OpenGalleryFragment.Data[kindLength];

                    for (int i = 0; i < kindLength; ++i) {
                        kinds[i] = new OpenGalleryFragment.Data(kindKeys[i], kindValArr[i]);
                    }

                    // The maps and label arrays must be ready before settingAdapter builds the
                    // spinners. setSortSpinnerData runs here, and settingAdapter runs it again
                    // through setSort_SpinnerAdapter.
                    setDataSettingData(kindKeyMap, kindValArr, kinds);
                    setDataSettingCategory(categoryKeyMap, categoryValArr, res.result.category);
                    setSortSpinnerData(kindKey);
                    settingAdapter();
                    setSize_SpinnerAdapter(kindKey);
                    // Copies the settled spinner selections into the key fields before the first
                    // page request reads them.
                    setSortingData();
                    getOpenGalleryList();
                }catch (Exception e){
                    Log.e(TAG, e.toString());
                    // Any parse or setup failure here ends the host activity, and the request
                    // parameters and the exception are sent to Crashlytics.
                    getActivity().finish();
                    FirebaseCrashlytics.getInstance().log(params.toString());
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if(getActivity() == null) return;
                dismissOpenGalleryProgress();
            }
        });
    }

    /**
     * Rebuilds the size spinner for a kind, and keeps the current sizeKey selected when the new
     * list contains it. The listener is detached first so setting the adapter and selection does
     * not trigger a query.
     */
    private void setSize_SpinnerAdapter(@NonNull String kind){
        if(getActivity() == null) return;

        spinner_size.setOnItemSelectedListener(null);

        String kindText = sizeKey;

        // Each known kind selects its own size label resource. With any other kind, sizeValArr
        // keeps the list from the previous call.
        if(kind.equals("ALL")) {
            sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size);
        }else if(kind.equals(CATEGORY_DICABOOK)) {
            sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_simple);
        }else if(kind.equals(CATEGORY_PHOTOBOOK)){
            sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_classic);
        }else if(kind.equals(CATEGORY_PHOTOBOOK_LEATHER)){
            sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_leather);
        }else if(kind.equals(CATEGORY_STANDINGPHOTO)) {
            sizeValArr = getActivity().getResources().getStringArray(R.array.spinner_open_gallery_size_standing);
        }

        int sizeLength = sizeValArr.length;
        String[] sizeKeys = new String[sizeLength];

        for(int i = 0; i < sizeLength; ++i) {
            // Keys are derived from the labels, so a label missing from getSizeParam maps to an
            // empty key.
            sizeKeys[i] = getSizeParam(sizeValArr[i]);
        }
        
        Data[] sizes = new Data[sizeLength];

        for (int i = 0; i < sizeLength; ++i) {
            sizes[i] = new Data(sizeKeys[i], sizeValArr[i]);
        }
        
        setDataSettingData(sizeKeyMap, sizeValArr, sizes);
        sizeAdapter = new ArrayAdapter<>(getActivity(), R.layout.open_gallery_spinner_item, sizeValArr);
        sizeAdapter.setDropDownViewResource(R.layout.open_gallery_dropdown_item);
        spinner_size.setAdapter(sizeAdapter);
        Integer position = 0;

        // Example: sizeKey "A4_H" with a size list that has no A4 landscape entry finds no match,
        // so position stays 0. setSortingData later copies the key at position 0 back into
        // sizeKey.
        if (!TextUtils.isEmpty(kindText)) {
            for (int i = 0; i < sizeLength; ++i) {
                if(sizeKeys[i].equals(sizeKey)){
                    position = i;
                    break;
                }
            }
        }else if(!TextUtils.isEmpty(sizeKey) && sizeKeyMap.containsKey(sizeKey)) {
            position = getKeyByValue(sizeKeyMap, sizeKey);
        }else {
            sizeKey = sizeKeyMap.get(position);
        }
        
        spinner_size.setSelection(position, false);
    }

    /**
     * Opens the detail screen for one cover. proimg and event_button go through as given; the
     * deep-link path passes empty strings for both.
     */
    private void actionMoveOpenGalleryInfo(String coverId, String kind, String proimg, String event_btn){
        if(getActivity() == null) return;

        Intent intent = new Intent(getActivity(), OpenGalleryInfoActivity.class);
        intent.putExtra("proimg", proimg);
        intent.putExtra("event_button", event_btn);
        intent.putExtra("cover_id", coverId);
        intent.putExtra("kind", kind);
        getActivity().startActivity(intent);
    }

    /**
     * Builds the category and kind spinners and selects the entries matching categoryKey and
     * kindKey. When a key is empty, position 0 is selected and its id is written back into the
     * key.
     */
    private void settingAdapter(){
        if(getActivity() == null) return;

        categoryAdapter = new ArrayAdapter<>(getActivity(), R.layout.open_gallery_spinner_item, categoryValArr);
        categoryAdapter.setDropDownViewResource(R.layout.open_gallery_dropdown_item);
        spinner_category.setAdapter(categoryAdapter);

        Integer categoryPosition = 0;

        if (!TextUtils.isEmpty(categoryKey)) {
            // Reverse lookup from server id to spinner position; the id must be present in the
            // map, since a null result cannot be unboxed into the position.
            categoryPosition = getKeyByValue(categoryKeyMap, categoryKey);
        }else {
            categoryKey = categoryKeyMap.get(categoryPosition);
        }
        spinner_category.setSelection(categoryPosition, false);

        kindAdapter = new ArrayAdapter<>(getActivity(), R.layout.open_gallery_spinner_item, kindValArr);
        kindAdapter.setDropDownViewResource(R.layout.open_gallery_dropdown_item);
        spinner_kind.setAdapter(kindAdapter);

        Integer kindPosition = 0;

        if (!TextUtils.isEmpty(kindKey)) {
            kindPosition = getKeyByValue(kindKeyMap, kindKey);
        }else {
            kindKey = kindKeyMap.get(kindPosition);
        }

        spinner_kind.setSelection(kindPosition, false);
        // The sort list depends on the kind, so it is rebuilt after the kind selection is settled.
        setSort_SpinnerAdapter(kindKey);
    }
    
    /**
     * Rebuilds the sort spinner for a kind and reselects the entry whose id equals sortKey. When
     * sortKey is empty or not found, position 0 is selected.
     */
    private void setSort_SpinnerAdapter(@NonNull String kind){
        if(getActivity() == null) return;

        setSortSpinnerData(kind);
        sortAdapter = new ArrayAdapter<>(getActivity(), R.layout.open_gallery_spinner_item, sortValList);
        sortAdapter.setDropDownViewResource(R.layout.open_gallery_dropdown_item);
        spinner_sort.setAdapter(sortAdapter);
        int pos = 0;

        if (!TextUtils.isEmpty(sortKey)){
            // Position is counted in the map's insertion order, which matches the order the names
            // were added to sortValList.
            for(String sort_id : sortNameIdMap.keySet()){
                String sort_key = sortNameIdMap.get(sort_id);

                if(sort_key != null && sort_key.equals(sortKey)) {
                    spinner_sort.setSelection(pos, false);
                    return;
                }

                ++pos;
            }
        }

        spinner_sort.setSelection(0, false);
    }
    
    /**
     * Refills the sort names and name-to-id map in place, keeping server order. For standing
     * photo, the best and professional options are left out, so their positions shift.
     */
    private void setSortSpinnerData(@NonNull String kind){
        if (sortNameIdMap != null) {
            sortNameIdMap.clear();
        }else {
            sortNameIdMap = new LinkedHashMap<>();
        }

        if (sortValList != null){
            sortValList.clear();
        }else {
            sortValList = new ArrayList<>();
        }

        for(int i = 0; i < sortOriginArr.length; ++i) {
            ResponseOpenCategory.Sort sort = sortOriginArr[i];

            if(kind.equals(CATEGORY_STANDINGPHOTO)){
                if(!isSortProBest(sort.sort_id)){
                    sortNameIdMap.put(sort.sort_name, sort.sort_id);
                    sortValList.add(sort.sort_name);
                }
            }else{
                sortValList.add(sort.sort_name);
                sortNameIdMap.put(sort.sort_name, sort.sort_id);
            }
        }
    }
    
    /**
     * Unlike setEnable, this also toggles the list-layout button; both leave the search button
     * untouched.
     */
    public void setEnableButton(boolean enabled) {
        spinner_kind.setEnabled(enabled);
        spinner_size.setEnabled(enabled);
        spinner_category.setEnabled(enabled);
        spinner_sort.setEnabled(enabled);
        et_search.setEnabled(enabled);
        btn_change_list.setEnabled(enabled);
    }

    /**
     * Linear scan for the first entry whose value equals the given one, with null-aware
     * comparison. It returns null when there is no match, and with duplicate values the winner
     * depends on HashMap iteration order.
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
     * Fills map with index to category id and overwrites datas with the names. datas must be at
     * least as long as the category array.
     */
    private void setDataSettingCategory(HashMap<Integer, String> map, String[] datas, ResponseOpenCategory.OpenCategory[] category){
        if(map != null) map.clear();

        for(int i = 0; i < category.length; ++i) {
            ResponseOpenCategory.OpenCategory s = category[i];
            map.put(i, s.category_id);
            datas[i] = s.category_name;
        }
    }

    /**
     * Throws NullPointerException if a sort option has a null sort_id.
     */
    private boolean isSortProBest(String params){
        return (params.equals(SORT_PROFESSIONAL_ID) || params.equals(SORT_BEST_ID));
    }

    /**
     * Pairs a server id with its display name so setDataSettingData can fill a key map and a label
     * array in one pass.
     */
    class Data {
        String DataId;
        String DataName;

        public Data(String id, String name) {
            DataId = id;
            DataName = name;
        }
    }

    /**
     * Same fill as setDataSettingCategory, for locally built pairs: index to id in the map, and
     * the name into datas at the same index.
     */
    private void setDataSettingData(HashMap<Integer, String> map, String[] datas, Data[] imgs){
        if(map != null) map.clear();

        for(int i = 0; i < imgs.length; ++i) {
            Data s = imgs[i];
            map.put(i, s.DataId);
            datas[i] = s.DataName;
        }
    }

    /**
     * Requests one page for the current filters and appends it to galleryList. Category and size
     * come from the spinners' current positions through the key maps, while sort and kind come
     * from the key fields.
     */
    private void getOpenGalleryList(){
        if(getActivity() == null) return;

        String url = ZXPreferences.getPrefData(getActivity(), "data_open_product_list", "");
        RequestParams params = new RequestParams();

        params.put("member_id", member_id);
        params.put("category", categoryKeyMap.get(spinner_category.getSelectedItemPosition()));
        params.put("size", sizeKeyMap.get(spinner_size.getSelectedItemPosition()));
        params.put("sort", sortKey);
        params.put("pageindex", nowIndex);
        params.put("kind", kindKey);
        params.put("search_str", searchStr);
        params.put("appversion", "" + AndroidUtils.getVersionCode(getActivity()));

        Log.d(TAG, "test parmas: " + params.toString());

        ZXRestService.post(url, params, new ZXTextHttpResponseHandler(getActivity(), false){
            @Override
            public void onStart() {
                super.onStart();
                // Filters are locked for the whole request so a selection cannot change the
                // parameters of a query in flight.
                setEnable(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Removes the load-more null entry, if one was added, so the list shows only real
                // items after a failed page.
                galleryAdapter.removeItem(null);
                galleryAdapter.notifyDataSetChanged();
                dismissOpenGalleryProgress();
                setEnable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                super.onSuccess(statusCode, headers, response);
                if(getActivity() == null) return;

                try{
                    Gson gson = new Gson();
                    ResponseOpenGallery res = gson.fromJson(response, ResponseOpenGallery.class);
                    Log.d(TAG, "onSuccess");
                    // Spinner listeners are attached only after a page arrives, so the
                    // programmatic selections made during setup never trigger queries.
                    setOnItemSelectedListener();
                    isPreventDoublePg = false;
                    galleryAdapter.removeItem(null);

                    {
                        // An empty page leaves the size unchanged and turns load-more off for
                        // good, until the next fresh query. Example: 20 items before, 0 added, so
                        // the flag ends false.
                        int beforeSize = galleryList.size();
                        galleryList.addAll(Arrays.asList(res.result));
                        ++nowIndex;
                        galleryAdapter.setCheckMoreFlag(true);

                        if(beforeSize == galleryList.size()) {
                            galleryAdapter.setCheckMoreFlag(false);
                        }else {
                            if (galleryAdapter != null) galleryAdapter.notifyDataSetChanged();
                        }
                    }

                    // The empty view is set after the items are added.
                    if(rv_animation != null) rv_animation.setEmptyView(view_empty_image);
                    dismissOpenGalleryProgress();
                    setEnable(true);
                }catch (Exception e){
                    Log.e(TAG, e.toString());
                    FirebaseCrashlytics.getInstance().recordException(e);
                    setEnable(true);
                }
            }
        });
    }

    /**
     * Detaches every filter listener so the selection changes and spinner rebuilds done while
     * handling one selection do not fire nested queries.
     */
    private void removeOnItemSelectedListener() {
        spinner_sort.setOnItemSelectedListener(null);
        spinner_size.setOnItemSelectedListener(null);
        spinner_category.setOnItemSelectedListener(null);
        spinner_kind.setOnItemSelectedListener(null);
    }

    /**
     * Reattaches the shared listener only where it is missing, so repeated page loads do not keep
     * resetting it.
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

        if (spinner_kind.getOnItemSelectedListener() == null || !spinner_kind.getOnItemSelectedListener().equals(spinnerSelectedItemListener)) {
            spinner_kind.setOnItemSelectedListener(spinnerSelectedItemListener);
        }
    }

    /**
     * Locks the filters during a page request but leaves the list-layout button usable.
     */
    private void setEnable(boolean enabled) {
        spinner_category.setEnabled(enabled);
        spinner_kind.setEnabled(enabled);
        spinner_size.setEnabled(enabled);
        spinner_category.setEnabled(enabled);
        spinner_sort.setEnabled(enabled);
        et_search.setEnabled(enabled);
    }

    private void setImageButtonStatus() {
        // The icon shows the layout the button switches to, not the current one.
        if(isOneItem) {
            btn_change_list.setImageResource(R.drawable.btn_list02);
        }else {
            btn_change_list.setImageResource(R.drawable.btn_list01);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == btn_change_list){
            if(isOneItem){
                setScaleDown();
            }else{
                setScaleUp();
            }
        }else if(v == btn_search){
            actionSearchText();
        }
    }

    /**
     * Only acts from two columns, going to one; from one column it does nothing.
     */
    private void setScaleUp(){
        if(rv_animation == null) return;
        if(mColumns != 2) return;

        changeGridViewColumns(mColumns - 1);
        isOneItem = true;
        setImageButtonStatus();
    }

    /**
     * Only acts from one column, going to two; from two columns it does nothing.
     */
    private void setScaleDown(){
        if(rv_animation == null) return;
        if(mColumns != 1) return;

        changeGridViewColumns(mColumns + 1);
        isOneItem = false;
        setImageButtonStatus();
    }

    private void changeGridViewColumns(int i){
        orientationBasedUI(i);
    }

    /**
     * Stores the new column count, recomputes the item width, updates the span count and swaps the
     * spacing decoration, then redraws with an animation.
     */
    private void orientationBasedUI(int mColumns) {
        if(getActivity() == null) return;

        this.mColumns = mColumns;
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        if(galleryAdapter != null){
            // The one-column width here subtracts only the two margins, not line_base. Two columns
            // also remove one gutter margin before splitting: 1080px screen and 16px margin give
            // 1048px, then (1048 - 16) / 2 = 516px.
            float itemsContainerWidth = SizeUtil.getScreenSize(getActivity())[0] -
                    getActivity().getResources().getDimension(R.dimen.opengallery_list_margin) * 2;
            mItemWidth = (int)itemsContainerWidth;

            if(mColumns != 1){
                float width = mItemWidth - getActivity().getResources().getDimension(R.dimen.opengallery_list_margin);
                mItemWidth = (int)width / mColumns;
            }
        }

        if(mGridManager == null){
            mGridManager = new GridLayoutManager(getActivity(), mColumns);
            rv_animation.setLayoutManager(mGridManager);
        }else{
            mGridManager.setSpanCount(mColumns);
        }

        // The old decoration is removed before adding the new one; adding alone would stack a
        // second spacing decoration on the list.
        rv_animation.removeItemDecoration(itemDecoration);
        itemDecoration = new GridSpacingItemDecoration(this.mColumns, padding, false);
        rv_animation.addItemDecoration(itemDecoration);
        galleryAdapter.notifyDataSetChanged();
        rv_animation.animateAll();
    }

    /**
     * One listener shared by all four spinners. It locks the UI, detaches itself, applies the
     * change, refreshes the key fields and starts a fresh query; listeners return after the next
     * page loads.
     */
    private AdapterView.OnItemSelectedListener spinnerSelectedItemListener = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            showOpenGalleryProgress();
            removeOnItemSelectedListener();

            if (parent.equals(spinner_category)) {
                spinner_category.setSelection(position, false);
            }else if (parent.equals(spinner_sort)) {
                spinner_sort.setSelection(position, false);
            }else if (parent.equals(spinner_kind)) {
                spinner_kind.setSelection(position, false);
                // A kind change picks a new kind key and rebuilds the size and sort lists for it,
                // which may move those spinners back to position 0.
                OpenGalleryFragment.this.kindKey = kindKeyMap.get(position);

                setSize_SpinnerAdapter(OpenGalleryFragment.this.kindKey);
                setSort_SpinnerAdapter(OpenGalleryFragment.this.kindKey);
            }else if(parent.equals(spinner_size)) {
                spinner_size.setSelection(position, false);
            }

            // Keys must be refreshed from the spinners before getSortingData starts the request.
            setSortingData();
            getSortingData();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Copies every spinner's current selection into the key fields. The sort id is found by
     * walking the name-to-id map to the selected position.
     */
    private void setSortingData() {
        categoryKey = categoryKeyMap.get(spinner_category.getSelectedItemPosition());
        kindKey = kindKeyMap.get(spinner_kind.getSelectedItemPosition());
        int pos = spinner_sort.getSelectedItemPosition();
        int index = 0;

        for(String name : sortNameIdMap.keySet()) {
            if(index == pos) {
                sortKey = sortNameIdMap.get(name);
                break;
            }

            ++index;
        }

        sizeKey = sizeKeyMap.get(spinner_size.getSelectedItemPosition());
    }

    /**
     * Maps a size label from the resource arrays to its request value, and returns an empty string
     * for any label not listed.
     */
    @NonNull
    public String getSizeParam(String name) {
        String sizeParam;

        switch(name) {
            case "규격/사이즈":
                sizeParam = SIZE_ALL;
                break;
            case "M46가로형":
                sizeParam = SIZE_M46_H;
                break;
            case "M46세로형":
                sizeParam = SIZE_M46_V;
                break;
            case "L57가로형":
                sizeParam = SIZE_L57_H;
                break;
            case "L57세로형":
                sizeParam = SIZE_L57_V;
                break;
            case "Q66정사각형":
                sizeParam = SIZE_Q66_R;
                break;
            case "Q88정사각형":
                sizeParam = SIZE_Q88_R;
                break;
            case "B5세로형":
                sizeParam = SIZE_B5_V;
                break;
            case "Q1010정사각형":
                sizeParam = SIZE_Q1010_R;
                break;
            case "A4가로형":
                sizeParam = SIZE_A4_H;
                break;
            case "A4세로형":
                sizeParam = SIZE_A4_V;
                break;
            case "B5가로형":
                sizeParam = SIZE_B5_H;
                break;
            default:
                sizeParam = "";
        }

        return sizeParam;
    }

    /**
     * View shown by the list while it has no items; it is set after each successful page load.
     */
    private ImageView view_empty_image;


    /**
     * Bus event raised when a comment is added elsewhere. Every list entry with the event's cover
     * id gets its comment count raised by one, and comment_count must parse as an integer.
     */
    @Subscribe
    public void addComment(Event_AddComment event_addComment) {
        for (int i = 0; i < galleryList.size(); ++i) {
            if (galleryList.get(i).cover_id.equals(event_addComment.sCoverId)) {
                int count = Integer.parseInt(galleryList.get(i).comment_count) + 1;
                galleryList.get(i).comment_count = "" + count;
                galleryAdapter.notifyDataSetChanged();
            }
        }
    }
}
