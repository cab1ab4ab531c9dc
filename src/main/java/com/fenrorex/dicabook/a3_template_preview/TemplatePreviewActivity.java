/*
 * Shows a product template preview with a slide pager, a slide strip, product info and price rows,
 * and a bottom bar with wish and make buttons. onCreate takes the mode and product fields from the
 * intent's nested bundle, then calls getProductDetail. That method posts cover_id and the two
 * color ids, builds the pager, recycler, info and price rows from the response, and reveals the
 * bottom bar. The product fields must be filled before that call, because the request and the
 * later wish and edit calls read them. The pager and the slide adapter are kept on the same
 * position through onPageSelected, onActivityResult and setPosition.
 */
package com.fenrorex.dicabook.a3_template_preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook.a10wish.WishActivity;
import com.fenrorex.dicabook.a2_design_select.response.ResponseCategoryProductList;
import com.fenrorex.dicabook.a3_template_preview.middle_slidepreview.SlidePreviewRecyclerAdapter;
import com.fenrorex.dicabook.a3_template_preview.productdetail_response.ProductDetailDataInfo;
import com.fenrorex.dicabook.a3_template_preview.productdetail_response.ProductDetailDataInfoContent;
import com.fenrorex.dicabook.a3_template_preview.productdetail_response.ResponseProductDetail;
import com.fenrorex.dicabook.a3_template_preview.top_paper.PagerFragmentPagerAdapter;
import com.fenrorex.dicabook.manager.CenterLayoutManager;
import com.fenrorex.dicabook.manager.wish.WishManager;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ResponseWishList;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.ViewPagerWrapContent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Acts as its own click listener, routing the back button, the wish toggle and the make button
 * through onClick.
 */
public class TemplatePreviewActivity extends Navi implements View.OnClickListener {
    /**
     * Passed to naviInit as this screen's identifier.
     */
    public static String TAG = TemplatePreviewActivity.class.getSimpleName();

    /**
     * Records which getIntent overload built the bundle, and so which fields onCreate reads. A
     * bundle without "mode" reads as 0, which matches neither branch and leaves the product fields
     * null.
     */
    public static final int MODE_ITEM = 1;
    public static final int MODE_WISH = 2;
    private int mode;

    /**
     * Request codes that onActivityResult uses to tell the landscape preview result apart from a
     * return from the wish list.
     */
    private final int REQ_PREVIEW = 101;
    private final int REQ_WISH = 102;
    /**
     * Page count included in the base product; only pages above it count as extra. For example, a
     * 24-page product gives addPage = 24 - 16 = 8.
     */
    private int DEFAULT_PAGE_CNT = 16;

    private LinearLayout ll_preview_content, ll_preview_content3;
    private ViewGroup btn_wish; // 위시
    private Button btn_make; // 편집화면
    private ImageView img_wish, iv_pro;
    private ViewGroup view_bottom, view_preview;
    /**
     * Created only in onSuccess, so it is null until the detail response arrives.
     */
    public CenterLayoutManager centerLayoutManager;

    public RelativeLayout parent;
    public RecyclerView slide_recycler_view;
    public ViewGroup rl_preview;
    private SlidePreviewRecyclerAdapter mSlidePreviewRecyclerAdapter;

    public ViewPagerWrapContent pager;
    public TemplateScrollView sv;

    private PagerAdapter mPagerAdapter;

    private TextView btnPreview;

    /**
     * Self reference used in anonymous callbacks that need an Activity or Context.
     */
    private TemplatePreviewActivity mActivity;
    private ResponseProductDetail mResponseProductDetail;
    private ResponseCategoryProductList.CategoryProductListResult mCategoryProductResult;
    private ResponseWishList.WishItem item;
    /**
     * Filled in onCreate per mode and read by the detail request, the wish toggle, isWishHave and
     * the edit launch. cover can later be replaced by the kind_id mapping.
     */
    private String colorIdSelect, leatherColor, cover, book_type, sTitle, cover_id;
    /**
     * Last page selected in the pager; passed to the landscape preview and reapplied when the
     * pager adapter is set.
     */
    private int sCurrentPosition = 0;
    /**
     * Extra page count, set in onSuccess before addPrice reads it for the extra-page label.
     */
    private int addPage;

    /**
     * Item-mode intent. All extras sit in a nested Bundle under "bundle", which onCreate reads
     * with getBundleExtra. If book_type is empty, onCreate ignores the other extras and uses a
     * built-in sample product.
     */
    public static Intent getIntent(Activity activity, ResponseCategoryProductList.CategoryProductListResult pojo, String leatherColor, String cover, String book_type) {
        Intent intent = new Intent(activity, TemplatePreviewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("mode", MODE_ITEM);
        bundle.putSerializable("CategoryProductResult", pojo);
        bundle.putString("leather_color", leatherColor);
        bundle.putString("cover", cover);
        bundle.putString("book_type", book_type);

        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Wish-mode intent. Only the serialized wish item is passed, and onCreate derives every
     * product field from it.
     */
    public static Intent getIntent(Activity activity, ResponseWishList.WishItem pojo) {
        Intent intent = new Intent(activity, TemplatePreviewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("mode", MODE_WISH);
        bundle.putSerializable("item", pojo);

        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_template_preview);
        InsetManager.fitInset(getWindow(), findViewById(android.R.id.content));

        final Intent intent = getIntent();
        final Bundle bundle = intent.getBundleExtra("bundle");

        // Missing "mode" defaults to 0, so neither branch runs.
        mode = bundle.getInt("mode", 0);
        if (mode == MODE_ITEM) {
            if (!TextUtils.isEmpty(bundle.getString("book_type"))) {
                mCategoryProductResult = (ResponseCategoryProductList.CategoryProductListResult) bundle.getSerializable("CategoryProductResult");
                leatherColor = bundle.getString("leather_color");

                colorIdSelect = mCategoryProductResult.color_id;
                cover = bundle.getString("cover");
                int kind_id = mCategoryProductResult.kind_id;
                // A nonzero kind_id replaces cover with the value PhotoBookUtils maps from it. The
                // same remapping is repeated before the landscape preview and the edit launch.
                if (mCategoryProductResult.kind_id != 0)
                    cover = PhotoBookUtils.getCoverAppData(kind_id); // 커버꾸미기

                book_type = bundle.getString("book_type");
                sTitle = mCategoryProductResult.title;
                cover_id = mCategoryProductResult.cover_id;

            } else {
                // book_type 이 없으면 기본 샘플 상품 값 사용
                leatherColor = "0";
                colorIdSelect = "0";
                cover = "dicabook";
                book_type = "5";
                sTitle = "어바웃 타임";
                cover_id = "7958389";

                // Builds a complete sample product so later code finds every field it reads. For
                // example, page "24" parses to 24 in onSuccess and gives 8 extra pages.
                mCategoryProductResult = new ResponseCategoryProductList().new CategoryProductListResult();
                mCategoryProductResult.badgeimg = "";
                mCategoryProductResult.color_id = "0";
                mCategoryProductResult.cover_id = "7958389";
                mCategoryProductResult.event_button = getResources().getString(R.string.btn_follow_pro);
                mCategoryProductResult.image_count = "53";
                mCategoryProductResult.kind_id = 22;
                mCategoryProductResult.page = "24";
                mCategoryProductResult.price = "23300";
                mCategoryProductResult.price_view = "";
                mCategoryProductResult.price_view_sale = "";
                mCategoryProductResult.proimg = "http://api.photobook.example/static/img/_event_obj/20210608/pro_badge.png?v=1";
                mCategoryProductResult.session_id = "eexA002AHL3C6cDb";
                mCategoryProductResult.std = "8x8";
                mCategoryProductResult.thumimg = "http://md.photobook.example/true_coverimage/front_eexA002AHL3C6cDb.png";
                mCategoryProductResult.title = "어바웃 타임";
            }
        } else if (mode == MODE_WISH) {
            // Wish items have no listing result, so one is assembled from the item. kind_id is
            // forced to 0, so cover stays item.kind and is never remapped in this mode.
            mCategoryProductResult = new ResponseCategoryProductList().new CategoryProductListResult();

            item = (ResponseWishList.WishItem) bundle.getSerializable("item");
            mCategoryProductResult.cover_id = item.cover_id;
            mCategoryProductResult.thumimg = item.thumimg;
            mCategoryProductResult.title = item.title;
            mCategoryProductResult.kind_id = 0;
            mCategoryProductResult.image_count = item.image_count;
            mCategoryProductResult.page = item.page;
            mCategoryProductResult.badgeimg = item.badgeimg;
            mCategoryProductResult.proimg = item.proimg;
            mCategoryProductResult.event_button = item.event_button;

            // colorIdSelect takes the item's leatherColor and leatherColor takes its
            // colorid_select. The _mode getters below prefer the two fields in opposite order in
            // wish mode.
            colorIdSelect = item.leatherColor;
            book_type = item.booktype;
            cover_id = item.cover_id;

            leatherColor = item.colorid_select;
            sTitle = item.title;
            cover = item.kind;
        }

        naviInit(this, findViewById(R.id.layout_navi), TAG);
        showNaviTitle(sTitle);
        showNaviPrev(this, getString(R.string.navi_back));
        // Only item mode shows the text-only next action that opens the wish list. A result with
        // REQ_WISH makes onActivityResult re-check the heart state.
        if (mode == MODE_ITEM) {
            showNaviNext(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WishActivity.getIntent(TemplatePreviewActivity.this, REQ_WISH);
                }
            }, getResources().getString(R.string.wish_title));
            naviIvNext.setVisibility(View.GONE);
            naviTvNext.setTextColor(getResources().getColor(R.color.app_main_color));
        }

        rl_preview = findViewById(R.id.rl_preview);
        parent = findViewById(R.id.parent);
        iv_pro = findViewById(R.id.iv_pro);
        pager = findViewById(R.id.pager);
        slide_recycler_view = findViewById(R.id.slide_recycler_view);
        ll_preview_content = findViewById(R.id.ll_preview_content);
        ll_preview_content3 = findViewById(R.id.ll_preview_content3);
        view_bottom = findViewById(R.id.view_bottom);
        btn_make = findViewById(R.id.btn_make);
        img_wish = findViewById(R.id.img_wish);
        btn_wish = findViewById(R.id.btn_wish);
        view_preview = findViewById(R.id.view_preview);
        btnPreview = findViewById(R.id.btnPreview);
        sv = findViewById(R.id.sv);

        naviBtnPrev.setVisibility(View.VISIBLE);

        // Bottom bar hidden and wish toggle disabled until the detail response arrives; onSuccess
        // reveals the bar and enables the toggle.
        view_bottom.setVisibility(View.INVISIBLE);
        btn_make.setOnClickListener(this);
        btn_wish.setOnClickListener(this);
        btn_wish.setClickable(false);
        img_wish.setSelected(false);

        // Heights, margins, padding and text sizes are applied in dp through SizeUtilsNew so the
        // layout scales with the screen.
        SizeUtilsNew.setSizeH_ofDimen(mActivity, slide_recycler_view, R.dimen.template_slide_height_);
        SizeUtilsNew.setSizeH(mActivity, pager, 300); // dp
        PhotoBookUtils.setBtnPrevSize(mActivity, btnPreview);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, view_preview, 00, 00, 10, 00);
        SizeUtilsNew.setSizeH(mActivity, view_bottom, 70); // dp
        SizeUtilsNew.setMarginRelativeLayout(mActivity, view_bottom, 10, 00, 10, 00);
        SizeUtilsNew.setPadding(mActivity, view_bottom, 0, 10, 0, 10); // dp
        SizeUtilsNew.setTextSizeDp(mActivity, btn_make, 15);
        SizeUtilsNew.setSizeH(mActivity, iv_pro, 25); // dp

        // Hidden here and shown in onSuccess once slide images exist.
        btnPreview.setVisibility(View.GONE); // 스토리 노출

        // 상세정보 가져오기
        getProductDetail();

        // Opens the landscape preview only once slide images are loaded. It passes the current
        // position so that screen starts on the same slide. A RESULT_OK reply carries
        // start_position back to onActivityResult.
        btnPreview.setOnClickListener(v -> {
            if (mResponseProductDetail != null &&
                    mResponseProductDetail.productDetailData != null &&
                    mResponseProductDetail.productDetailData.slideimg != null) {
                Intent intent1 = TemplatePreviewLandscapeActivity.getIntent(TemplatePreviewActivity.this);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("mode", 0);
                bundle1.putString("title", sTitle);
                bundle1.putString("cover", cover);
                int kind_id = mCategoryProductResult.kind_id;
                if (kind_id != 0) cover = PhotoBookUtils.getCoverAppData(kind_id); // 커버꾸미기
                bundle1.putInt("kind_id", kind_id);
                bundle1.putInt("sCurrentPosition", sCurrentPosition);
                bundle1.putSerializable("slide_img", mResponseProductDetail.productDetailData.slideimg);
                bundle1.putString("bookVersion", mResponseProductDetail.productDetailData.getBookVersion());
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, REQ_PREVIEW);
            }
        });
    }

    /**
     * Back closes the screen, the wish button toggles the heart through the server, and make opens
     * the editor.
     */
    @Override
    public void onClick(View v) {
        if (v == naviBtnPrev) {
            finish();
        } else if (v == btn_wish) {
            // Disabled during the request so repeated taps cannot send overlapping requests. The
            // action is chosen from the current heart: selected means delete, unselected means
            // insert.
            btn_wish.setClickable(false);
            final String type = img_wish.isSelected() ? WishManager.WISH_DELETE : WishManager.WISH_INSERT;
            AndroidUtils.showProgress(mActivity);
            WishManager.insert_delete_WishList(mActivity, cover, cover_id, type, leatherColor, new WishManager.InsertDelete() {
                @Override
                public void result(String msg, String code) {
                    AndroidUtils.dismissProgress();
                    // A null code leaves the heart unchanged. "200" shows WishManager's notice in
                    // parent and sets the heart to match the action. Any other code shows the
                    // server message. In every case the callback re-enables the button.
                    if (code != null) {
                        if (code.equals("200")) {
                            WishManager.insertWish(mActivity, parent, type);
                            if (type.equals(WishManager.WISH_DELETE)) {
                                img_wish.setSelected(false);
                            } else if (type.equals(WishManager.WISH_INSERT)) {
                                img_wish.setSelected(true);
                            }
                        } else {
                            InAppToast.showCenter(mActivity, msg);
                        }
                    }
                    btn_wish.setClickable(true);
                }
            });
        } else if (v == btn_make) {
            actBtnMake(leatherColor);
        }
    }

    /**
     * Remaps cover from kind_id, then starts the editor with the product fields and the theme from
     * the detail response, so mResponseProductDetail must already be set by onSuccess.
     */
    private void actBtnMake(String leather) {
        int kind_id = mCategoryProductResult.kind_id;
        if (kind_id != 0) cover = PhotoBookUtils.getCoverAppData(kind_id); // 커버꾸미기

        PhotoBookUtils.startEditActivity(mActivity, cover_id, mCategoryProductResult.kind_id, book_type, colorIdSelect, cover, leather, mResponseProductDetail.productDetailData.theme, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs whatever the result code is. It re-queries the wish list and selects the heart if
        // any item matches this product, stopping at the first match.
        if (requestCode == REQ_WISH) {
            AndroidUtils.showProgress(mActivity);
            WishManager.selectWishList(mActivity, new WishManager.GetWishList() {
                @Override
                public void getItems(ResponseWishList res, ArrayList<ResponseWishList.WishItem> wishItems) {
                    if (wishItems != null) {
                        boolean isLikeProduct = false;
                        for (ResponseWishList.WishItem pojo : wishItems) {
                            isLikeProduct = isWishHave(pojo);
                            if (isLikeProduct) {
                                break;
                            }
                        }

                        if (isLikeProduct) {
                            img_wish.setSelected(true);
                        } else {
                            img_wish.setSelected(false);
                        }
                    }
                    AndroidUtils.dismissProgress();
                }
            });
        } else if (requestCode == REQ_PREVIEW) {
            // The position is applied in a Runnable posted to the main looper, so it runs after
            // this result dispatch returns. Both the pager and the slide adapter move to the
            // returned start_position, which defaults to 0.
            if (resultCode == RESULT_OK) {
                final int start_position = data.getIntExtra("start_position", 0);
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        pager.setCurrentItem(start_position);
                        mSlidePreviewRecyclerAdapter.setPosition(start_position);
                    }
                });
            }
        }
    }

    // 상세정보 가져오기
    private void getProductDetail() {
        // The endpoint comes from preferences and is empty if it was never stored.
        String previewUrl = ZXPreferences.getPrefData(this, "data_product_kind_view", "");
        String member_id = ZXPreferences.getInstance().getMemberId();
        String device_keychain = getDeviceId_();

        RequestParams params = new RequestParams();
        params.put("cover_id", cover_id);
        params.put("colorid_select", colorIdSelect);
        // An empty leatherColor is overwritten with colorIdSelect. The field keeps that value for
        // later wish calls and for isWishHave.
        if (TextUtils.isEmpty(leatherColor))
            leatherColor = colorIdSelect;
        params.put("leatherColor", leatherColor);
        params.put("member_id", member_id);
        params.put("device_keychain", TextUtils.isEmpty(device_keychain) ? "" : device_keychain);
        params.put("appkind", "2");

        // 통신 시작 시 버튼 클릭 불가
        btn_wish.setClickable(false);

        AndroidUtils.showProgress(mActivity);
        ZXRestService.post(previewUrl, params, new ZXTextHttpResponseHandler(mActivity, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // Drops the response if the screen is already closing, so no views are touched
                // after finish.
                if (mActivity.isFinishing()) return;

                ResponseProductDetail res = new ResponseProductDetail(responseString);
                mResponseProductDetail = res;

                // The wish toggle is enabled only when the response carries isHeart; "Y" selects
                // the heart and any other value clears it.
                if (!TextUtils.isEmpty(mResponseProductDetail.productDetailData.isHeart)) {
                    String isHeart = mResponseProductDetail.productDetailData.isHeart;
                    btn_wish.setClickable(true);
                    img_wish.setSelected(isHeart.equals("Y"));
                }

                if (!TextUtils.isEmpty(mResponseProductDetail.productDetailData.proimg) && null != iv_pro) {
                    Glide.with(mActivity).load(mResponseProductDetail.productDetailData.proimg).into(iv_pro);
                }

                if (!TextUtils.isEmpty(mResponseProductDetail.productDetailData.event_button) && null != btn_make) {
                    btn_make.setText(mResponseProductDetail.productDetailData.event_button);
                }

                // pager fragment adapter 세팅
                rl_preview.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = pager.getWidth();
                        int height = pager.getHeight();

                        Point size = new Point(width, height);
                        mPagerAdapter = new PagerFragmentPagerAdapter(size, getSupportFragmentManager(),
                                res.productDetailData.slideimg, width, height);
                        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Guard for page events before the slide adapter exists. Otherwise
                                // the selected page is stored and mirrored into the slide strip.
                                if (null == mSlidePreviewRecyclerAdapter) return;
                                sCurrentPosition = position;
                                mSlidePreviewRecyclerAdapter.setPosition(position);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        pager.setAdapter(mPagerAdapter);
                        // Reapplies the stored position, which is 0 on the first load.
                        pager.setCurrentItem(sCurrentPosition);
                    }
                });

                // 아래 큰 배경 RecyclerView - slide preview
                mSlidePreviewRecyclerAdapter = new SlidePreviewRecyclerAdapter(TemplatePreviewActivity.this, cover, res.productDetailData);
                slide_recycler_view.setAdapter(mSlidePreviewRecyclerAdapter);

                // Horizontal CenterLayoutManager for the slide strip.
                centerLayoutManager = new CenterLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
                slide_recycler_view.setLayoutManager(centerLayoutManager); // 레이아웃 매니저만 포커스되는 것을 적용하면 됨.

                // In item mode the page field is a plain number. In wish mode the text before
                // "pages" is parsed, so "24pages" gives 24. Anything that is not digits makes
                // parseInt throw NumberFormatException.
                int pages = 0;
                if (mode == MODE_ITEM) {
                    pages = Integer.parseInt(mCategoryProductResult.page);
                } else if (mode == MODE_WISH) {
                    pages = Integer.parseInt(mCategoryProductResult.page.split("pages")[0]);
                }
                // Extra pages exist only when the count exceeds DEFAULT_PAGE_CNT. For example, 16
                // pages gives 0 and no label, while 20 gives 4.
                addPage = pages - DEFAULT_PAGE_CNT;
                boolean isPreviewContentAddPage_ = false;
                if (addPage > 0) { // 0보다 크면 추가제작 노출
                    isPreviewContentAddPage_ = true;
                }

                // Top container gets info1, a divider and info2. Bottom container gets the info3
                // price rows, a divider and, when pages exceed the base, the extra-page notice.
                addContent(res.productDetailData.info1, ll_preview_content);
                addLine(ll_preview_content, true);
                addContent(res.productDetailData.info2, ll_preview_content);
                addPrice(res.productDetailData.info3, ll_preview_content3, isPreviewContentAddPage_);
                addLine(ll_preview_content3, false);
                if (isPreviewContentAddPage_) { // 추가 제작 안내 멘트
                    ProductDetailDataInfoContent content = new ProductDetailDataInfoContent();
                    content.text = getResources().getString(R.string.template_preview_text_exceed_alert);
                    addPageInfo(content, ll_preview_content3);
                }

                // Reveals the bottom bar and the preview button only after every section is built,
                // and switches make to its enabled button style.
                view_bottom.setVisibility(View.VISIBLE);
                btnPreview.setVisibility(View.VISIBLE); // 스토리 노출
                btn_make.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_btn_round_rect_blue_enable, null));

                AndroidUtils.dismissProgress();

                view_bottom.setAlpha(0.9F);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                InAppToast.showCenter(mActivity, getResources().getString(R.string.zx_weak_network));

                AndroidUtils.dismissProgress();
                TemplatePreviewActivity.this.finish();
            }
        });
    }

    /**
     * A wish item matches only if its kind equals cover and its cover_id equals cover_id. For
     * leather books the colors must also match: the item's colorid_select is compared with
     * getLeatherColor_mode and its leatherColor with getColorIdSelect_mode. For example, two
     * leather items with the same cover_id but different colors do not match.
     */
    private boolean isWishHave(final ResponseWishList.WishItem pojo) {
        boolean isSame = false;
        if (pojo.kind.equals(cover)) {
            if (pojo.kind.equals("photobookleather")) {
                // 가죽북일때 colorid_select 비교
                String colorIdSelect_ = getColorIdSelect_mode();
                String leatherColor_ = getLeatherColor_mode();

                if (pojo.cover_id.equals(cover_id)) {
                    if (pojo.colorid_select.equals(leatherColor_) && pojo.leatherColor.equals(colorIdSelect_)) {
                        isSame = true;
                    }
                }
            } else {
                if (pojo.cover_id.equals(cover_id)) {
                    isSame = true;
                }
            }
        }
        return isSame;
    }

    /**
     * Item mode prefers leatherColor, then colorIdSelect, then "0". Wish mode tries the two fields
     * in reverse order with the same "0" fallback. Any other mode returns "".
     */
    public String getLeatherColor_mode() {
        if (mode == MODE_ITEM) {
            return !TextUtils.isEmpty(leatherColor) ? leatherColor : TextUtils.isEmpty(colorIdSelect) ? "0" : colorIdSelect;
        } else if (mode == MODE_WISH) {
            return !TextUtils.isEmpty(colorIdSelect) ? colorIdSelect : TextUtils.isEmpty(leatherColor) ? "0" : leatherColor;
        }
        return "";
    }

    /**
     * Item mode prefers colorIdSelect, falling back to leatherColor. Wish mode prefers
     * leatherColor, falling back to colorIdSelect. Unlike the getter above there is no "0"
     * fallback, so an empty value can be returned.
     */
    public String getColorIdSelect_mode() {
        if (mode == MODE_ITEM) {
            return TextUtils.isEmpty(colorIdSelect) ? leatherColor : colorIdSelect;
        } else if (mode == MODE_WISH) {
            return TextUtils.isEmpty(leatherColor) ? colorIdSelect : leatherColor;
        }
        return "";
    }

    /**
     * Adds a thin grey divider. The view is added before its params are read, because addView
     * supplies default LinearLayout params and getLayoutParams would otherwise return null.
     * Dividers in the info section get 13 above and below, and those in the price section get 15.
     */
    private void addLine(LinearLayout ll_preview_content, boolean isContent) {
        LinearLayout llLine = new LinearLayout(getApplicationContext());
        llLine.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey_f3));
        ll_preview_content.addView(llLine);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llLine.getLayoutParams();
        layoutParams.height = SizeUtilsNew.getW_Size(mActivity, 2);

        int margin;
        if (isContent) {
            margin = SizeUtilsNew.getW_Size(mActivity, 13);
        } else {
            margin = SizeUtilsNew.getW_Size(mActivity, 15);
        }

        layoutParams.setMargins(00, margin, 00, margin);
        llLine.setLayoutParams(layoutParams);
    }

    /**
     * Each info entry becomes an inflated row with a title and a single TextView. All content
     * pieces are concatenated into one SpannableStringBuilder.
     */
    private void addContent(ArrayList<ProductDetailDataInfo> list, LinearLayout ll_preview_content) {
        for (int i = 0; i < list.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.item_template_preview_info, null);
            TextView text_title = view.findViewById(R.id.text_title);
            LinearLayout ll_content = view.findViewById(R.id.ll_content);
            TextView text_content = view.findViewById(R.id.text_content);

            text_title.setText(list.get(i).title);
            text_title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
            SizeUtilsNew.setTextSizeDp(mActivity, text_title, 13);

            text_content.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
            text_content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            SizeUtilsNew.setTextSizeDp(mActivity, text_content, 13);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

            // start marks where the current piece begins, so each color or strike span covers only
            // that piece. For example, pieces "AB" then "C" give the second piece the span 2 to 3.
            int start = 0;
            for (int j = 0; j < list.get(i).content.size(); j++) {
                ProductDetailDataInfoContent productDetailDataInfoContent = list.get(i).content.get(j);
                String text_content_data = productDetailDataInfoContent.text;
                String cancle = productDetailDataInfoContent.cancle;
                String color = productDetailDataInfoContent.color;
                stringBuilder.append(text_content_data);
                if (!TextUtils.isEmpty(color)) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so each color value must be a color string it accepts.
                    stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(productDetailDataInfoContent.color)), start, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(cancle)) {
                    if (cancle.equals("1")) {
                        stringBuilder.setSpan(new StrikethroughSpan(), start, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Set on every pass, so after the loop the view holds the whole builder with all
                // spans.
                text_content.setText(stringBuilder);
                start = stringBuilder.length();
                // A non-empty color_code adds a 50 by 50 pixel swatch of that color after the text
                // for each such piece.
                if (!TextUtils.isEmpty(productDetailDataInfoContent.color_code)) {
                    LinearLayout llColor = new LinearLayout(mActivity);
                    ImageView iv_color = new ImageView(mActivity);
                    iv_color.setBackgroundColor(Color.parseColor(productDetailDataInfoContent.color_code));
                    llColor.addView(iv_color);
                    iv_color.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams imageViewParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageViewParams2.width = 50;
                    imageViewParams2.height = 50;
                    imageViewParams2.setMargins(10, 0, 0, 0);
                    imageViewParams2.gravity = Gravity.CENTER;
                    iv_color.setLayoutParams(imageViewParams2);
                    ll_content.addView(llColor);
                }
            }
            ll_preview_content.addView(view);
        }
    }

    /**
     * Adds one centered line of small text, colored by the content's color when present. Its width
     * is the container's width at call time.
     */
    private void addPageInfo(ProductDetailDataInfoContent produectContent, LinearLayout ll_preview_content) {
        TextView tvPageInfo = new TextView(getApplicationContext());
        String desc_ = produectContent.text;
        String desc_color = produectContent.color;

        tvPageInfo.setText(desc_);
        tvPageInfo.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
        SizeUtilsNew.setTextSizeDp(mActivity, tvPageInfo, 11);
        if (!TextUtils.isEmpty(desc_color)) {
            tvPageInfo.setTextColor(Color.parseColor(produectContent.color));
        }
        tvPageInfo.setWidth(ll_preview_content.getWidth());
        tvPageInfo.setGravity(Gravity.CENTER);
        ll_preview_content.addView(tvPageInfo);
    }

    /**
     * Each price entry becomes an inflated row with a bold title and right-aligned content. Every
     * content piece gets its own TextView rather than spans.
     */
    private void addPrice(ArrayList<ProductDetailDataInfo> list, LinearLayout ll_preview_content, boolean isAddPage) {
        for (int i = 0; i < list.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.item_template_preview_price, null);
            TextView tv_plus_page = view.findViewById(R.id.tv_plus_page);
            TextView text_title = view.findViewById(R.id.text_title);
            LinearLayout ll_content = view.findViewById(R.id.ll_content);

            final String text_title_data = list.get(i).title;
            text_title.setTypeface(null, Typeface.BOLD);
            ll_content.setGravity(Gravity.END);
            SizeUtilsNew.setMarginRelativeLayout(mActivity, text_title, 00, 00, 10, 00);
            text_title.setText(text_title_data);
            text_title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
            SizeUtilsNew.setTextSizeDp(mActivity, text_title, 14);

            // With extra pages, the label is formatted from DEFAULT_PAGE_CNT and addPage, for
            // example 16 and 8 for a 24-page book.
            if (isAddPage) {
                tv_plus_page.setText(getResources().getString(R.string.template_preview_text_exceed_16, DEFAULT_PAGE_CNT, addPage));
                tv_plus_page.setVisibility(View.VISIBLE);
                SizeUtilsNew.setTextSizeDp(mActivity, tv_plus_page, 11);
                ((RelativeLayout.LayoutParams) tv_plus_page.getLayoutParams()).rightMargin = SizeUtilsNew.getW_Size(mActivity, 8);
            }

            for (int j = 0; j < list.get(i).content.size(); j++) {
                TextView text_content = new TextView(getApplicationContext());
                text_content.setTypeface(null, Typeface.BOLD);
                text_content.setGravity(Gravity.CENTER_VERTICAL);
                ProductDetailDataInfoContent productDetailDataInfoContent = list.get(i).content.get(j);
                final String text_content_data = productDetailDataInfoContent.text;
                final String cancle = productDetailDataInfoContent.cancle;
                final String color = productDetailDataInfoContent.color;
                text_content.setText(text_content_data);
                text_content.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                SizeUtilsNew.setTextSizeDp(mActivity, text_content, 13);
                if (!TextUtils.isEmpty(color)) {
                    text_content.setTextColor(Color.parseColor(productDetailDataInfoContent.color));
                }
                // A piece with cancle "1" is drawn struck through and loses its bold typeface.
                if (!TextUtils.isEmpty(cancle)) {
                    if (cancle.equals("1")) {
                        SizeUtilsNew.setTextSizeDp(mActivity, text_content, 13);
                        text_content.setPaintFlags(text_content.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        text_content.setTypeface(null);
                    }
                }
                // Added before its params are cast to LinearLayout.LayoutParams, since addView is
                // what supplies those params.
                ll_content.addView(text_content);
                ((LinearLayout.LayoutParams) text_content.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

                // When the extra-page label is shown, the first piece gets a wider right margin (5
                // instead of 0).
                if (isAddPage && j == 0) {
                    SizeUtilsNew.setMarginLinearLayout(mActivity, text_content, 00, 00, 05, 01); // 기본가격 마진을 더
                } else {
                    SizeUtilsNew.setMarginLinearLayout(mActivity, text_content, 00, 00, 00, 01);
                }
            }
            ll_preview_content.addView(view);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Public entry that moves the pager. onPageSelected then updates sCurrentPosition and the
     * slide strip.
     */
    public void setPosition(int position) {
        pager.setCurrentItem(position);
    }
}
