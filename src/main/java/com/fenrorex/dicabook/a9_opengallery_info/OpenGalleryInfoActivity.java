/*
 * Shows the details of one gallery book, picked by a cover id, with a swipeable page preview above
 * a horizontal thumbnail strip that stays in step with it. In open mode it posts to an endpoint
 * URL read from preferences, parses the JSON with Gson, and fills the title, date, product info,
 * wish state and make button. In share mode it fetches share data and sets the screen up to send
 * that book onward. Both paths end in addPreviewPager, which refills the imgUrls list that the
 * pager fragments and the thumbnail binder read by position. nCurrentPosition links page
 * selection, thumbnail taps and the highlight on the selected thumbnail.
 */
package com.fenrorex.dicabook.a9_opengallery_info;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.a10wish.WishActivity;
import com.fenrorex.dicabook.a3_template_preview.TemplatePreviewLandscapeActivity;
import com.fenrorex.dicabook.a8_opengallery.fragment.ResponseOpenGalleryInfo;
import com.fenrorex.dicabook.databinding.ActivityOpengalleryInfoBinding;
import com.fenrorex.dicabook.databinding.FragmentOpengalleryPreviewerThumbnailBinding;
import com.fenrorex.dicabook.log.airbridge.event._0_productlist_viewed.Air_ProductListsViewed;
import com.fenrorex.dicabook.manager.CenterLayoutManager;
import com.fenrorex.dicabook.manager.wish.WishManager;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.request.GetShareProduct;
import com.fenrorex.dicabook.network.response.ResponseShareProduct;
import com.fenrorex.dicabook.network.response.ResponseWishList;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.MemorySize;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtilsKt;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.utils.webview.WebUtils;
import com.fenrorex.dicabook.view.TouchViewPager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick handles the share, wish, preview and make buttons by comparing the clicked view with
 * each binding field in turn.
 */
public class OpenGalleryInfoActivity extends Navi implements View.OnClickListener {

    /**
     * Used as the log tag and passed to naviInit as this screen's name.
     */
    private String TAG = "OpenGalleryInfoActivity";
    public ViewGroup parent;
    private String theme;
    private OpenGalleryPreviewAdapter viewpagerAdapter;
    /**
     * Request code for the landscape preview; the result carries the page to return to.
     */
    private final int REQ_PREVIEW = 101;
    /**
     * Passed to WishActivity.getIntent; when the wish screen returns, the wish state is fetched
     * again, whatever the result code.
     */
    private final int REQ_WISH = 102;
    /**
     * Argument values for getOpenGalleryInfo: LOAD fills every view, while REFRESH updates only
     * the wish state, buttons and fields and leaves the title, info and pages alone.
     */
    final int MODE_GET_INFO_LOAD = 0;
    final int MODE_GET_INFO_REFRESH = 1;
    /**
     * Static, so every instance shares it. getIntentData overwrites it on each onCreate, and
     * onResume restores it from the resumed instance's intent.
     */
    public static int mode;
    /**
     * Intent extra key for the mode; when it is absent both readers fall back to MODE_OPEN.
     */
    public static final String MODE_INTENT = "mode";
    public static int MODE_OPEN = 0;
    public static int MODE_SHARE_KAKAO = 1;
    /**
     * Used as the pager's offscreen page limit, so up to four pages on each side of the current
     * page stay alive.
     */
    protected final int PAGE_MAX_SIZE = 4;
    private TouchViewPager viewPager;
    private final int DIALOGTYPE_SHARE = 1;
    private final int DIALOGTYPE_MAKE = 4;
    /**
     * SNS type codes passed to sendLinkFormType; each one selects which package-name filter builds
     * the share targets.
     */
    private final int SHARETYPE_FB = 0;
    private final int SHARETYPE_TW = 1;
    private final int SHARETYPE_KK = 2;
    /**
     * Request code handled in onActivityResult: a successful result reloads the info in REFRESH
     * mode with the new member id.
     */
    private static final int REQUEST_LOGIN_VOTE = 2;
    private String title ="";
    /**
     * Key for every request and wish call. It comes from the "cover_id" intent extra in both
     * modes.
     */
    private String sCoverId = "";
    private String member_id = "";
    /**
     * Filled from sns_link in open mode and used as the text for email and SNS shares; it stays
     * empty in share mode.
     */
    private String shareLink = "";
    /**
     * Passed to both adapters when they are built. addPreviewPager clears and refills it in place
     * and the field is never reassigned, so the fragment factory and the thumbnail binder read the
     * current contents by position.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();
    /**
     * Index of the page the pager shows. The thumbnail binder compares each position with it to
     * decide which thumbnail gets the select overlay.
     */
    private int nCurrentPosition = 0;
    /**
     * Set from booktype only in LOAD mode and passed to the editor by actionMake.
     */
    private String book_type = "";
    /**
     * The "kind" extra: sent as the kind request param, compared with wish item kinds, and passed
     * to the preview, the thumbnails and the editor.
     */
    private String cover = "";
    /**
     * Taken from the info response; used for wish insert and delete, matched against wish items,
     * and passed to the editor.
     */
    private String leatherColor = "";
    /**
     * Page image list from the open-mode response, handed to the landscape preview.
     */
    private ArrayList<String> slideImg;
    /**
     * Wish flag from the server; "Y" means the book is already wished.
     */
    private String isHeart;
    /**
     * Passed to each pager fragment and thumbnail. After it changes, a payload_text rebind pushes
     * the new value to thumbnails that are already bound.
     */
    private String bookVersion;
    private RootActivity mActivity;
    private ActivityOpengalleryInfoBinding binding;
    private OpenGalleryInfoThumbnailAdapter recyclerViewAdapter;
    /**
     * Kept from the share-mode load; actionPreview returns early while it is still null.
     */
    private ResponseShareProduct responseShareProduct;

    /**
     * Static overload that takes an Activity, so the no-argument getIntent() calls inside this
     * class still return the activity's own launch intent. It adds no extras; callers supply mode,
     * cover_id and kind.
     */
    public static Intent getIntent(Activity activity) {
        return new Intent(activity, OpenGalleryInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: the binding must exist before any view work, getIntentData sets
        // mode before setNavi and the mode branch read it, and init creates both adapters before a
        // network response can notify them.
        super.onCreate(savedInstanceState);
        mActivity = this;
        binding = ActivityOpengalleryInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        InsetManager.fitInset(getWindow(), binding.getRoot());

        getIntentData();

        naviInit(this, findViewById(R.id.layout_navi), TAG);
        setNavi();
        init();
        setEventListener();

        // The wish toggle stays disabled until the open-mode success handler knows isHeart, so a
        // tap cannot send an insert or delete based on a default state.
        binding.btnWish.setClickable(false);

        if(mode == MODE_SHARE_KAKAO) {
            binding.viewOpenGalleryKakaoLayout.setVisibility(View.VISIBLE);
            binding.viewOpenGalleryContent.setVisibility(View.GONE);

            AndroidUtils.showProgress(mActivity);
            // Share mode loads its content from the share product request instead of the info
            // endpoint.
            GetShareProduct.getShareProduct(mActivity, sCoverId, new GetShareProduct.GetShareProductCallback() {
                @Override
                public void callback(ResponseShareProduct res, String error) {
                    // A null response means the load failed; the screen shows a network toast and
                    // closes, since it has nothing to display.
                    if(res == null) {
                        InAppToast.showCenter(mActivity, mActivity.getResources().getString(R.string.zx_weak_network));
                        finish();
                        AndroidUtils.dismissProgress();
                        return;
                    }

                    responseShareProduct = res;

                    ResponseShareProduct.Data data = res.data;
                    addTitleAndDate(data.open_name, data.write_name);
                    bookVersion = data.getBookVersion();
                    // Thumbnails that are already bound are told to refresh their text with the
                    // newly received bookVersion.
                    if(recyclerViewAdapter != null) {
                        recyclerViewAdapter.notifyItemChanged_("payload_text");
                    }
                    addPreviewPager(data.slideimg);
                    // In share mode the make button becomes a share button; onClick routes it to
                    // actionShareKaKao.
                    binding.btnMake.setText(mActivity.getResources().getString(R.string.text_btn_opengallery_share));
                    binding.btnMake.setVisibility(View.VISIBLE);

                    OpenGalleryInfoUtils.addProductDetailInfoOfKakaoShare(mActivity, binding.viewOpenGalleryKakao, data.limit_date);
                    // The bottom margin equals the bottom button height, scaled through
                    // SizeUtilsNew, which reserves that much space below the share info view.
                    int btn_dimen = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.opengallery_bottom_btn_height);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.viewOpenGalleryKakao.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, btn_dimen);
                    // The vote bar holding wish and share is hidden in share mode.
                    binding.layoutVote.setVisibility(View.GONE);

                    AndroidUtils.dismissProgress();
                }
            });
        } else {
            binding.viewOpenGalleryContent.setVisibility(View.VISIBLE);
            binding.viewOpenGalleryKakaoLayout.setVisibility(View.GONE);

            setGuideDataAPI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mode = getIntent().getIntExtra(MODE_INTENT, MODE_OPEN);
    }

    private void setNavi() {
        // In share mode back only finishes, with no result extras; in open mode it goes through
        // onBackPressed, which returns the wish state.
        if(mode == MODE_SHARE_KAKAO) {
            showNaviTitle(getResources().getString(R.string.title_open_gallery_share));
            showNaviPrev(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, getString(R.string.navi_back));
        } else {
            showNaviPrev(v -> onBackPressed(), getString(R.string.navi_back));

            showNaviNext(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the wish list with REQ_WISH, so its return triggers a fresh wish-state
                    // check in onActivityResult.
                    WishActivity.getIntent(OpenGalleryInfoActivity.this, REQ_WISH);
                }
            }, getResources().getString(R.string.wish_title));
            // Hides the next icon and shows text only, tinted with the app's main color.
            naviIvNext.setVisibility(View.GONE);
            naviTvNext.setTextColor(getResources().getColor(R.color.app_main_color));
            showNaviTitle(getResources().getString(R.string.title_open_gallery));
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the current wish selection as insert_delete, together with the cover id, so the
        // calling screen can update that book's entry.
        Intent intent = new Intent();
        intent.putExtra("insert_delete", binding.imgWish.isSelected());
        intent.putExtra("cover_id", sCoverId);
        setResult(Activity.RESULT_OK, intent);

        super.onBackPressed();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Share mode needs only the cover id. In share mode, cover and member_id keep their empty
        // defaults.
        mode = intent.getIntExtra(MODE_INTENT, MODE_OPEN);
        if(mode == MODE_SHARE_KAKAO) {
            sCoverId = intent.getStringExtra("cover_id");
        } else {
            sCoverId = intent.getStringExtra("cover_id");
            cover = intent.getStringExtra("kind");
            // Member id comes from stored preferences; an empty value is still sent as the
            // member_id param.
            member_id = ZXPreferences.getInstance().getMemberId();
        }
    }

    private void setGuideDataAPI() {
        // Vote bar and preview button stay hidden until the success handler makes them visible.
        binding.layoutVote.setVisibility(View.INVISIBLE);
        binding.btnPreview.setVisibility(View.INVISIBLE);

        showProgress(OpenGalleryInfoActivity.this);
        getOpenGalleryInfo(MODE_GET_INFO_LOAD);
    }

    private void init() {
        parent = findViewById(R.id.parent);
        viewPager = findViewById(R.id.viewPager);

        // Horizontal layout manager for the thumbnail strip; onPageSelected scrolls it with
        // smoothScrollToPosition.
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(centerLayoutManager);

        // The fixed numbers here are design units that SizeUtilsNew scales for the screen, as
        // sizes, text sizes in dp, margins or padding.
        SizeUtilsNew.setSizeH(mActivity, binding.textDate, 40);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.textDate, 9);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.textDate, 0, 0, 26, 0);

        SizeUtilsNew.setSizeH(mActivity, binding.textTitle, 40);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.textTitle, 20, 0, 0, 0);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.textTitle, 12);
        SizeUtilsNew.setSizeH(mActivity, binding.layoutPreview, 300);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.layoutPreview, 10, 0, 10, 0);

        PhotoBookUtils.setBtnPrevSize(mActivity, binding.btnPreview);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.btnPreview, 0, 0, 10, 0);

        SizeUtilsNew.setSizeH(mActivity, binding.ivPro, 25);

        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.recyclerView, 10, 10, 10, 5);
        SizeUtilsNew.setPadding(mActivity, binding.recyclerView, 0, 0, 0, 5);

        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.layoutProductDetail, 20, 15, 20, 15);

        SizeUtilsNew.setSizeH(mActivity, binding.viewLinePreview, 5);

        SizeUtilsNew.setSizeH(mActivity, binding.layoutVote, 50);
        SizeUtilsNew.setSizeH(mActivity, binding.imgWish, 20);
        SizeUtilsNew.setSizeH(mActivity, binding.imgShare, 20);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvWish, 15);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvShare, 15);

        SizeUtilsNew.setSizeW(mActivity, binding.viewLineWidth, 1);
        SizeUtilsNew.setSizeH(mActivity, binding.viewLineDetail, 1);
        SizeUtilsNew.setSizeH(mActivity, binding.viewLineVote, 1);

        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.btnTemp1, R.dimen.opengallery_bottom_btn_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.btnTemp2, R.dimen.opengallery_bottom_btn_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.btnMake, R.dimen.opengallery_bottom_btn_height);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.btnMake, 14);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.btnTemp1, 0, 0, 0, 14);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.btnTemp2, 0, 0, 0, 14);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.btnMake, 10, 0, 10, 10);

        // The pager adapter is created and attached before the page listener, so it exists when
        // the first page is selected.
        viewpagerAdapter = setAdapter();
        viewPager.setAdapter(viewpagerAdapter);
        viewPager.setOffscreenPageLimit(PAGE_MAX_SIZE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the old index before overwriting it so that both thumbnails are rebound
                // with payload_check. For example, moving from page 0 to page 2 rebinds only items
                // 0 and 2: item 0 loses its select overlay and item 2 gains it.
                int selected = nCurrentPosition;
                nCurrentPosition = position;
                // The thumbnail adapter is created after this listener is added, so the listener
                // checks it for null.
                if(recyclerViewAdapter != null) {
                    recyclerViewAdapter.notifyItemChanged(selected, "payload_check");
                    recyclerViewAdapter.notifyItemChanged(nCurrentPosition, "payload_check");
                    binding.recyclerView.smoothScrollToPosition(nCurrentPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);

        // The thumbnail strip shares imgUrls and nCurrentPosition with the pager.
        recyclerViewAdapter = setThumbnailAdapter();
        binding.recyclerView.setAdapter(recyclerViewAdapter);
        // Adds the left gap in front of every thumbnail; the width comes from a dimen resource
        // scaled by SizeUtilsNew.
        binding.recyclerView.addItemDecoration(new ThumbNailDecoration(SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.opengallery_info_preview_thumb_decoration)));
    }

    private void setEventListener() {
        binding.btnShare.setOnClickListener(this);
        binding.btnWish.setOnClickListener(this);
        binding.btnPreview.setOnClickListener(this);
        binding.btnMake.setOnClickListener(this);
    }

    /**
     * The parameter named mode shadows the static mode field, so the LOAD check in the callback
     * uses this argument, not the activity's open or share mode.
     */
    private void getOpenGalleryInfo(int mode) {
        RequestParams params = new RequestParams();
        params.put("cover_id", sCoverId);                   // cover_id
        params.put("member_id", member_id);
        params.put("kind", cover);
        // Also sends a fixed appkind of "2" and the device id from getDeviceId_.
        params.put("appkind","2");
        params.put("device_keychain",getDeviceId_());

        // The endpoint URL is read from preferences under a fixed key, with an empty default.
        String url = ZXPreferences.getPrefData(OpenGalleryInfoActivity.this, "data_open_product_detail", "");

        showProgress(OpenGalleryInfoActivity.this);
        ZXRestService.post(url, params, new ZXTextHttpResponseHandler(OpenGalleryInfoActivity.this, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

                // These become visible before parsing, so they appear even if parsing throws
                // below.
                binding.layoutVote.setVisibility(View.VISIBLE);
                binding.btnPreview.setVisibility(View.VISIBLE);

                try {
                    Gson gson = new Gson();
                    ResponseOpenGalleryInfo openGalleryInfo = gson.fromJson(responseString, ResponseOpenGalleryInfo.class);

                    // Logs a product-list-viewed analytics event with the cover kind and book
                    // type.
                    Air_ProductListsViewed.productListsViewed(mActivity, cover, openGalleryInfo.data.booktype);

                    slideImg = openGalleryInfo.data.slideimg;
                    isHeart = openGalleryInfo.data.isHeart;
                    theme = openGalleryInfo.data.theme;

                    bookVersion = openGalleryInfo.data.getBookVersion();
                    if(recyclerViewAdapter != null) {
                        recyclerViewAdapter.notifyItemChanged_("payload_text");
                    }

                    // Throws if isHeart is null; the catch below would then skip the rest of the
                    // parsing. A value of "Y" selects the wish image, and only after that is the
                    // toggle enabled.
                    binding.imgWish.setSelected(isHeart.equals("Y"));
                    binding.btnWish.setClickable(true);
                    leatherColor = openGalleryInfo.data.getLeather_color_id();

                    shareLink = openGalleryInfo.data.sns_link;

                    // The profile image is loaded with Glide only when the response has a
                    // non-empty proimg URL.
                    if(!TextUtils.isEmpty(openGalleryInfo.data.proimg)) {
                        ImageView ivPro = findViewById(R.id.iv_pro);
                        Glide.with(OpenGalleryInfoActivity.this)
                                .load(openGalleryInfo.data.proimg)
                                .into(ivPro);
                    }

                    // A server-sent event label replaces the default follow text on the make
                    // button.
                    if(!TextUtils.isEmpty(openGalleryInfo.data.event_button)) {
                        binding.btnMake.setText(openGalleryInfo.data.event_button);
                    } else {
                        binding.btnMake.setText(R.string.btn_follow);
                    }

                    if(mode == MODE_GET_INFO_LOAD) {
                        // The date is the first ten characters of open_date; a shorter string
                        // throws and lands in the catch below.
                        addTitleAndDate(openGalleryInfo.data.title, openGalleryInfo.data.open_date.substring(0,10));
                        addGalleryData(openGalleryInfo);
                        OpenGalleryInfoUtils.addProductDetailInfo(mActivity, openGalleryInfo.data.info, binding.layoutProductDetail, binding.layoutVote, binding.imgWish, binding.tvShare, binding.tvWish);
                        addPreviewPager(openGalleryInfo.data.slideimg);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(params.toString());
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                afterColor();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);

                // On failure only the toast and progress dismissal run, so the make button stays
                // hidden and the wish toggle stays disabled.
                InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                OpenGalleryInfoActivity.this.dismissProgress();
            }
        });
    }

    /**
     * Shows the make button with the blue selector background and closes the progress started by
     * the caller.
     */
    private void afterColor() {
        binding.btnMake.setVisibility(View.VISIBLE);
        binding.btnMake.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_btn_round_rect_blue_enable, null));

        dismissProgress();
    }

    /**
     * The title field is stored even when it is empty, but each view is only updated when its
     * value is non-empty, so otherwise the view keeps its earlier text.
     */
    private void addTitleAndDate(String title, String date) {
        this.title = title;
        if(!TextUtils.isEmpty(title)) {
            binding.textTitle.setText(title);
        }

        if(!TextUtils.isEmpty(date)) {
            binding.textDate.setText(date);
        }
    }

    private void addGalleryData(ResponseOpenGalleryInfo openGalleryInfo) {
        book_type = openGalleryInfo.data.booktype;
    }

    /**
     * Replaces the list contents in place, then notifies both adapters so the pager rebuilds its
     * pages and the strip rebinds every thumbnail. A null list throws in addAll.
     */
    private void addPreviewPager(ArrayList<String> img_urls) {
        if(!imgUrls.isEmpty()) {
            imgUrls.clear();
        }
        imgUrls.addAll(img_urls);
        if(viewpagerAdapter != null) {
            viewpagerAdapter.notifyDataSetChanged();
        }
        if(recyclerViewAdapter != null) {
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == binding.btnShare) {
            actionShare();
        } else if(v == binding.btnWish) {
            // Disabled while the request runs to block repeated taps; the callback enables it
            // again for every outcome, including a null code.
            binding.btnWish.setClickable(false);
            // A selected image means the book is already wished, so a tap deletes it; otherwise it
            // inserts.
            String wishType = binding.imgWish.isSelected() ? WishManager.WISH_DELETE : WishManager.WISH_INSERT;
            WishManager.insert_delete_WishList(mActivity, cover, sCoverId, wishType, leatherColor, new WishManager.InsertDelete() {
                @Override
                public void result(String msg, String code) {
                    if(code != null) {
                        // Only code "200" flips the selection and calls insertWish with the root
                        // view and the type. Any other code shows the server message, and a null
                        // code changes nothing.
                        if(code.equals("200")) {
                            WishManager.insertWish(mActivity, parent, wishType);
                            if(wishType.equals(WishManager.WISH_DELETE)) {
                                binding.imgWish.setSelected(false);
                            } else if(wishType.equals(WishManager.WISH_INSERT)) {
                                binding.imgWish.setSelected(true);
                            }
                        } else {
                            InAppToast.showCenter(mActivity, msg);
                        }
                    }
                    binding.btnWish.setClickable(true);
                }
            });
        } else if(v == binding.btnPreview) {
            actionPreview();
        } else if(v == binding.btnMake) {
            // The same button sends the share in share mode and opens the editor in open mode.
            if(mode == MODE_SHARE_KAKAO) {
                actionShareKaKao();
            } else {
                actionMake(leatherColor);
            }
        }
    }

    /**
     * Fetches the share data again on every call and copies its fields into a map.
     * WebUtils.parseUrl then builds a URL from a fixed share base string, and that URL goes to the
     * shareKakao helper. On a null response it only shows a toast and, unlike onCreate, keeps the
     * screen open.
     */
    private void actionShareKaKao() {
        AndroidUtils.showProgress(mActivity);
        GetShareProduct.getShareProduct(mActivity, sCoverId, new GetShareProduct.GetShareProductCallback() {
            @Override
            public void callback(ResponseShareProduct res, String error) {
                if(res == null) {
                    InAppToast.showCenter(mActivity, mActivity.getResources().getString(R.string.zx_weak_network));
                    AndroidUtils.dismissProgress();
                    return;
                }

                ResponseShareProduct.Data data = res.data;

                String kakao_url = data.kakao_url;
                String open_url = data.open_url;
                String btn = data.btn;

                HashMap<String, String> map = new HashMap<>();
                map.put("open_url", open_url);
                map.put("btn", btn);
                map.put("url", kakao_url);
                map.put("msg", data.msg);
                map.put("desc", data.desc);
                String resultUrl = WebUtils.parseUrl("digitalphotozzixx;://?mode=share", map);

                PhotoBookUtilsKt.shareKakao(mActivity, resultUrl);
                AndroidUtils.dismissProgress();
            }
        });
    }

    private void actionShare() {
        showDialogMsg();
    }

    /**
     * The bundle depends on the mode: share mode passes the share data's images, category kind and
     * version with mode 1. Open mode also passes the title and the current page as
     * sCurrentPosition, with mode 0, so the preview opens on the page being shown. The preview
     * returns start_position under REQ_PREVIEW.
     */
    private void actionPreview() {
        Log.d(TAG, "item.cover_id : "+sCoverId);
        Intent intent = TemplatePreviewLandscapeActivity.getIntent(mActivity);
        Bundle bundle= new Bundle();
        if(mode == MODE_SHARE_KAKAO) {
            if(responseShareProduct == null) return;
            bundle.putSerializable("slide_img", responseShareProduct.data.slideimg);
            bundle.putSerializable("cover", responseShareProduct.data.category_kind);
            bundle.putString("bookVersion", responseShareProduct.data.getBookVersion());
            bundle.putInt("mode", 1);
        } else {
            bundle.putString("title", title);
            bundle.putString("cover", cover);
            bundle.putInt("sCurrentPosition", nCurrentPosition);
            bundle.putSerializable("slide_img", slideImg);
            bundle.putString("bookVersion", bookVersion);
            bundle.putInt("mode", 0);
        }

        intent.putExtras(bundle);
        startActivityForResult(intent, REQ_PREVIEW);
    }

    /**
     * Checks the internal storage size with MemorySize. If there is enough, it opens the editor
     * with the cover id, book type, kind, leather color and theme; otherwise it shows a
     * not-enough-storage popup.
     */
    private void actionMake(String leatherColor) {
        if(MemorySize.isCheckMemory(MemorySize.getInternalMemorySize())) {
            PhotoBookUtils.startEditActivity(mActivity, sCoverId, 0, book_type, "", cover, leatherColor, theme, true);
        } else {
            PopupUtil.showBasicPopup(OpenGalleryInfoActivity.this, getString(R.string.popup_not_enough_storage));
            AndroidUtils.dismissProgress();
        }
    }

    private void actionShareFb(){
        sendLinkFormType(SHARETYPE_FB);
    }

    private void actionShareTw(){
        sendLinkFormType(SHARETYPE_TW);
    }

    /**
     * Sends the title as subject and shareLink as body with an empty recipient array, and starts
     * the send intent directly, without a chooser.
     */
    private void actionShareEm(){

        String subject = !TextUtils.isEmpty(title) ? title : "";
        String bodyText = shareLink;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("plain/text");
        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ });
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        shareIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
        startActivity(shareIntent);
    }

    private void actionShareKk(){
        sendLinkFormType(SHARETYPE_KK);
    }

    // Opens a chooser limited to the share targets of the given SNS type
    private void sendLinkFormType(int type) {

        // Finds every activity that accepts a text/plain send. For the requested type, it keeps
        // only those whose package name contains that type's package string and builds an explicit
        // intent for each one.
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);

        // If no activity accepts the send at all, the method returns without showing anything.
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                String packageName = info.activityInfo.packageName;
                switch (type){
                    case SHARETYPE_FB:
                        if (packageName.contains("com.facebook.katana")) {
                            Intent targetedShare = new Intent();
                            targetedShare.setComponent(new ComponentName(packageName, info.activityInfo.name));
                            targetedShare.setAction(Intent.ACTION_SEND);
                            targetedShare.setType("text/plain"); // put here your mime type

                            // This type shares the link alone; the other two types send the title,
                            // a space and the link.
                            targetedShare.putExtra(Intent.EXTRA_TEXT, shareLink);
                            targetedShare.setPackage(packageName);
                            targetedShareIntents.add(targetedShare);
                        }
                        break;
                    case SHARETYPE_TW:
                        if (packageName.contains("com.twitter.android")) {
                            Intent targetedShare = new Intent();
                            targetedShare.setComponent(new ComponentName(packageName, info.activityInfo.name));
                            targetedShare.setAction(Intent.ACTION_SEND);
                            targetedShare.setType("text/plain"); // put here your mime type

                            targetedShare.putExtra(Intent.EXTRA_TEXT, title +" "+ shareLink);
                            targetedShare.setPackage(packageName);
                            targetedShareIntents.add(targetedShare);
                        }
                        break;
                    case SHARETYPE_KK:
                        if (packageName.contains("com.kakao.talk")) {
                            Intent targetedShare = new Intent();
                            targetedShare.setComponent(new ComponentName(packageName, info.activityInfo.name));
                            targetedShare.setAction(Intent.ACTION_SEND);
                            targetedShare.setType("text/plain"); // put here your mime type

                            targetedShare.putExtra(Intent.EXTRA_TEXT, title +" "+ shareLink);
                            targetedShare.setPackage(packageName);
                            targetedShareIntents.add(targetedShare);
                        }
                        break;
                }
            }

            if (!targetedShareIntents.isEmpty()) {
                // The first matching intent becomes the chooser's base, and the rest are added as
                // EXTRA_INITIAL_INTENTS, so each matching activity is offered once.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }else {
                // Shows a fixed in-app message when nothing matched the chosen type.
                InAppToast.showCenter(this,"\uacf5\uc720\ud560 app\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
            }
        }
    }
    /**
     * Shows the share dialog with shareLink. Its fourth callback calls actionShareKaKao, which
     * builds the share from a fresh server request, not actionShareKk.
     */
    private void showDialogMsg() {

        final DialogOpenGalleryShare dlg = new DialogOpenGalleryShare(this, shareLink, new DialogOpenGalleryShare.ShareListenerCallback() {

            @Override
            public void clickLinkFb() {
                actionShareFb();
            }

            @Override
            public void clickLinkEm() {
                actionShareEm();
            }

            @Override
            public void clickLinkTw() {
                actionShareTw();
            }

            @Override
            public void clickLinkKk() {
                actionShareKaKao();
            }

        });
        dlg.show();
    }

    /**
     * Each page fragment is created through the fragment manager's FragmentFactory with img_url
     * and bookVersion arguments. If the class loader is null, the callback returns null.
     */
    private OpenGalleryPreviewAdapter setAdapter() {
        return new OpenGalleryPreviewAdapter(getSupportFragmentManager(), imgUrls, new OpenGalleryPreviewAdapter.CustomItem() {
            @Override
            public Fragment onGetItem(int position) {
                OpenGalleryPreviewerFragment fragment = null;
                ClassLoader classLoader = OpenGalleryPreviewerFragment.class.getClassLoader();
                if (classLoader != null) {
                    fragment = (OpenGalleryPreviewerFragment) getSupportFragmentManager().getFragmentFactory().instantiate(classLoader, OpenGalleryPreviewerFragment.class.getName());
                    Bundle args = new Bundle();
                    // Reads imgUrls at creation time. bookVersion is copied into the arguments, so
                    // a fragment keeps whatever version was set when it was created.
                    args.putString("img_url", imgUrls.get(position));
                    args.putString("bookVersion", bookVersion);
                    fragment.setArguments(args);
                }
                return fragment;
            }
        });
    }

    private OpenGalleryInfoThumbnailAdapter setThumbnailAdapter() {
        return new OpenGalleryInfoThumbnailAdapter(imgUrls, new OpenGalleryInfoThumbnailAdapter.CustomAdapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflated without a parent, so the holder's root gets default layout params until
                // it is attached.
                FragmentOpengalleryPreviewerThumbnailBinding thumbnailBinding = FragmentOpengalleryPreviewerThumbnailBinding.inflate(getLayoutInflater());
                return new OpenGalleryInfoPreviewThumbViewHolder(mActivity, thumbnailBinding);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
                for(int i = 0; i < payloads.size(); i++) {
                    String payload = (String) payloads.get(i);
                    if(payload.equals("payload_text")) {
                        OpenGalleryInfoPreviewThumbViewHolder holder_ = (OpenGalleryInfoPreviewThumbViewHolder) holder;
                        holder_.payloadText(cover, bookVersion, imgUrls);
                        return;
                    } else if(payload.equals("payload_check")) {
                        OpenGalleryInfoPreviewThumbViewHolder holder_ = (OpenGalleryInfoPreviewThumbViewHolder) holder;
                        FragmentOpengalleryPreviewerThumbnailBinding thumbBinding = holder_.thumbNailBinding;
                        if(nCurrentPosition == position) {
                            thumbBinding.viewSelect.setVisibility(View.VISIBLE);
                        } else {
                            thumbBinding.viewSelect.setVisibility(View.GONE);
                        }
                        return;
                    }
                }

                onBindViewHolder(holder, position);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                OpenGalleryInfoPreviewThumbViewHolder holder_ = (OpenGalleryInfoPreviewThumbViewHolder) holder;
                // A full bind refreshes the text, clears any image left from a recycled row, and
                // then loads the thumbnail.
                holder_.payloadText(cover, bookVersion, imgUrls);
                FragmentOpengalleryPreviewerThumbnailBinding thumbBinding = holder_.thumbNailBinding;

                thumbBinding.imgDetail.setImageDrawable(null);

                // The image load is skipped if the holder's adapter position differs from the
                // position being bound.
                if(holder.getAdapterPosition() == position) {
                    // Width is set first, in SizeUtilsNew units, so the posted runnable can read a
                    // laid-out width.
                    SizeUtilsNew.setSizeW(mActivity, thumbBinding.viewParent, 102);

                    // Posting defers the load until after layout, so getWidth returns the measured
                    // width and not zero.
                    thumbBinding.imgDetail.post(new Runnable() {
                        @Override
                        public void run() {
                            int viewW = thumbBinding.imgDetail.getWidth();
                            Glide.with(OpenGalleryInfoActivity.this)
                                    .asBitmap()
                                    .load(imgUrls.get(position))
                                    .override(viewW)
                                    .error(R.drawable.icon_album_no_image)
                                    .placeholder(R.drawable.icon_album_load)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            thumbBinding.imgDetail.setImageBitmap(resource);

                                            // The height keeps the bitmap's aspect ratio at the
                                            // measured width. For a 400x300 bitmap the ratio is
                                            // about 1.333; with viewW 200 the height is 150, and
                                            // the select overlay and parent get the same height.
                                            float widthRatio = (float) resource.getWidth() / resource.getHeight();

                                            int height = (int) ((float)viewW / widthRatio);
                                            thumbBinding.imgDetail.getLayoutParams().width = viewW;
                                            thumbBinding.imgDetail.getLayoutParams().height = height;

                                            thumbBinding.viewSelect.getLayoutParams().width = viewW;
                                            thumbBinding.viewSelect.getLayoutParams().height = height;

                                            thumbBinding.viewText.getLayoutParams().width = viewW;

                                            Log.d(TAG, "");

                                            // The two labels split the width; with viewW 200 each
                                            // one is 100.
                                            thumbBinding.textPre.getLayoutParams().width = (int) ((float) viewW / 2);
                                            thumbBinding.textNext.getLayoutParams().width = (int) ((float) viewW / 2);

                                            SizeUtilsNew.setTextSizeDp(mActivity, thumbBinding.textPre, 10);
                                            SizeUtilsNew.setTextSizeDp(mActivity, thumbBinding.textNext, 10);

                                            thumbBinding.viewParent.getLayoutParams().height = height;
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }
                                    });
                        }
                    });
                }

                // Shows the select overlay only on the thumbnail for the page the pager is
                // showing.
                if(nCurrentPosition == position) {
                    thumbBinding.viewSelect.setVisibility(View.VISIBLE);
                } else {
                    thumbBinding.viewSelect.setVisibility(View.GONE);
                }

                // A tap moves the pager to this page; onPageSelected then moves the highlight and
                // scrolls the strip.
                thumbBinding.imgDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(viewPager != null && viewpagerAdapter != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQ_WISH) {
            // Reloads the wish list and selects the image if any item matches this book. A null
            // response leaves the state as it was, while a null item list deselects it.
            WishManager.selectWishList(mActivity, new WishManager.GetWishList() {
                @Override
                public void getItems(ResponseWishList res, ArrayList<ResponseWishList.WishItem> items) {
                    boolean isHave = false;
                    if(res != null) {
                        if(items != null) {
                            for(ResponseWishList.WishItem item : items) {
                                isHave = isWishHave(item);
                                if(isHave) break;
                            }
                        }

                        binding.imgWish.setSelected(isHave);
                    }
                }
            });
        } else if(requestCode == REQUEST_LOGIN_VOTE) {
            if (resultCode == Activity.RESULT_OK) {
                // After a successful login, the new member id is used to refresh the wish and
                // button state, and a preference flag is set for other screens to read.
                member_id = ZXPreferences.getInstance().getMemberId();
                if (!TextUtils.isEmpty(member_id)) {
                    getOpenGalleryInfo(MODE_GET_INFO_REFRESH);
                    ZXPreferences.setPrefData(OpenGalleryInfoActivity.this, "DATA_CHECK_OPENGALLERY_REFRESH", true);
                }
            }
        } else if(requestCode == REQ_PREVIEW) {
            if (resultCode == Activity.RESULT_OK) {
                // Moves both the pager and the strip to the page that was shown last in the
                // preview, or page 0 when none is given.
                int select = data.getIntExtra("start_position", 0);
                viewPager.setCurrentItem(select);
                binding.recyclerView.smoothScrollToPosition(select);
            }
        }
    }

    /**
     * An item matches when its kind equals the cover kind and its cover id equals sCoverId. For
     * leather books its color must also match, through either the selected color id or the leather
     * color field.
     */
    private boolean isWishHave(ResponseWishList.WishItem item) {
        boolean isHave = false;
        if(item.kind.equals(cover)) {
            if(item.kind.equals("photobookleather")) {
                String leatherColor = this.leatherColor;
                isHave = item.cover_id.equals(sCoverId) && (item.colorid_select.equals(leatherColor) || item.leatherColor.equals(leatherColor));
            } else {
                isHave = item.cover_id.equals(sCoverId);
            }
        }

        return isHave;
    }

    /**
     * Puts a gap of divWidth pixels to the left of every thumbnail, including the first; the other
     * sides keep whatever the superclass sets.
     */
    public class ThumbNailDecoration extends RecyclerView.ItemDecoration {
        private final int divWidth;
        public ThumbNailDecoration(int divWidth) {
            this.divWidth = divWidth;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.left = divWidth;
        }
    }
}
