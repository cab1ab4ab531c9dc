/*
 * Shows the design-selection screen for one cover and book size, with one tab per category, each
 * holding a list fragment. onCreate reads cover, size and colour from the "url" extra, sizes the
 * direct-order card and the tab bar, and builds the navigation bar. It then starts a chain of
 * calls, each step started from the previous step's success callback: api type, then guide title,
 * then the category list, then pager setup. A progress indicator stays up for the whole chain. Any
 * failure along the way shows a weak-network toast, dismisses the progress indicator and finishes
 * the activity. setDirectItem fills the direct-order card from one product and makes it open the
 * editor when tapped.
 */
package com.fenrorex.dicabook.a2_design_select;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook.a2_design_select.response.ResponseCategoryList;
import com.fenrorex.dicabook.a2_design_select.response.ResponseCategoryProductList;
import com.fenrorex.dicabook.databinding.ActivityDesignSelectBinding;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.dialog.StopOrderDialog;
import com.fenrorex.dicabook.manager.ai.RequestGetApiType;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.request.RequestGuideTitleData;
import com.fenrorex.dicabook.network.response.ResponseBookTitleInfo;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.anim.FloatyOverlay;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import cz.msebera.android.httpclient.Header;

public class DesignSelectActivity extends Navi implements View.OnClickListener {

	private final String TAG = "DesignSelectActivity";
	/**
	 * Filled only by setData: book_type from the "size" query parameter, coverStr from "cover",
	 * sLeatherColor from "color".
	 */
	private String book_type;
	private String coverStr;
	private String sLeatherColor;

	private ActivityDesignSelectBinding binding;

	/**
	 * Refers to this activity so anonymous callbacks and runnables can use it as a Context. It is
	 * assigned before super.onCreate.
	 */
	private DesignSelectActivity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		this.binding = ActivityDesignSelectBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		InsetManager.fitInset(getWindow(), binding.getRoot());
		// The AI badge starts hidden; setDirectItem shows it only for AI-capable book types.
		binding.includeDirect.ivAIComplete.setVisibility(View.GONE);

		SizeUtilsNew.setTextSizeDp(mActivity, binding.tvDirect, 16.0F);
		SizeUtilsNew.setTextSizeDp(mActivity, binding.tvFollowTitle, 16.0F);

		// setData must run before init and setNavi, because both read book_type.
		setData();
		init();
		naviInit(this, findViewById(R.id.layout_navi), TAG);
		setNavi();

		// Runs last, after the views are sized, because its callbacks end up populating the pager
		// and tabs.
		checkSoldOut();
	}

    /**
     * 품절 처리
     *
     */
    private void checkSoldOut() {
        // The dialog instance is not kept.
        new StopOrderDialog(mActivity, 1, null);

        getApiType();
    }

	/**
	 * Shows the progress indicator that getCategoryListAPI_init later dismisses on success; each
	 * failure path dismisses it instead. On success it moves to the guide-title request.
	 */
	public void getApiType(){
		AndroidUtils.showProgress(mActivity);
		RequestGetApiType.requestApiType(mActivity, new RequestGetApiType.RequestGetApiTypeCallback() {
			@Override
			public void success() {
				getCategoryList_init();
			}

			@Override
			public void fail() {
				InAppToast.showCenter(mActivity, getResources().getString(R.string.zx_weak_network));
				AndroidUtils.dismissProgress();
				finish();
			}
		});

	}

	private void init() {
		SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.tab, 0, 1, 0, 0);

		float direct_root_h;
		// A "V" book type uses the taller item-height dimension. The thumbnail is then a square at
		// 75% of that height, e.g. a height of 200 px gives a 150×150 thumbnail.
		String bookType = BookTypeSizeUtil.getBookType(book_type);
		if(bookType != null && bookType.equals("V")){
			direct_root_h = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.category_product_list_item_height_h);
		}
		else{
			direct_root_h = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.category_product_list_item_height);
		}

		ViewGroup.LayoutParams thumb_param = binding.includeDirect.ivItem.getLayoutParams();
		thumb_param.width = thumb_param.height = (int) (direct_root_h * 0.75);
		binding.includeDirect.ivItem.setLayoutParams(thumb_param);

		// The root's params are changed in place rather than passed back through setLayoutParams.
		binding.includeDirect.getRoot().getLayoutParams().height = (int) direct_root_h;

		binding.includeDirect.viewBottom.setVisibility(View.GONE);

		SizeUtilsNew.setMarginLinearLayout(mActivity, binding.includeDirect.ivAIComplete, 7, 0, 0, 0);
		SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.includeDirect.viewItem, 10, 0, 10, 0);
		SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.includeDirect.viewBottom, 3, 7, 3, 0);
		SizeUtilsNew.setSizeH(mActivity, binding.includeDirect.viewBottom, 20);
		SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.tvDirect, 19, 10, 8, 10);
		SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.tvFollowTitle, 19, 20, 8, 0);
		// The direct label and follow title stay hidden until setDirectItem fills the card.
		binding.tvDirect.setVisibility(View.GONE);
		binding.tvFollowTitle.setVisibility(View.GONE);

		ViewGroup.LayoutParams params_tab = binding.tab.getLayoutParams();
		params_tab.height = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.size_list_tab_height);
	}

    /**
     * Builds the card title from item.page. For "standingphoto" the format gets the page and 10.
     * For other covers it gets the page, maxPageCnt and 10. If item.page is empty, the title is
     * not set or shown.
     */
    public void setDirectItem(final ResponseCategoryProductList.CategoryProductListResult item) {
		// Looked up by cover and book type from the local database. It is only used in the
		// non-standing-photo title.
		int maxPageCnt = AppDB.getInstance().getMaxPageCnt_pow2(coverStr, book_type);
		((RelativeLayout.LayoutParams) binding.includeDirect.tvItemTitle.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

		// Decides whether the AI badge is shown and animated.
		boolean isAI = RequestGetApiType.getResponseGetApiType().isAI(book_type, coverStr);
		if (!TextUtils.isEmpty(item.page)) {
			if(coverStr.equals("standingphoto")){
				String title = mActivity.getResources().getString(R.string.design_select_direct_standing, String.valueOf(item.page), String.valueOf(10));
				binding.includeDirect.tvItemTitle.setText(title);
			}
			else {
				String title = mActivity.getResources().getString(R.string.design_select_direct, String.valueOf(item.page), String.valueOf(maxPageCnt), String.valueOf(10));
				if (isAI) {
					binding.includeDirect.tvItemTitle.setText(title);
					binding.includeDirect.ivAIComplete.setVisibility(View.VISIBLE);

					// After 300 ms, floats the badge with width-scaled offsets of −4 and 1 over
					// 800 ms.
					binding.includeDirect.ivAIComplete.postDelayed(new Runnable() {
						@Override
						public void run() {
							FloatyOverlay.start(mActivity, binding.includeDirect.viewParent, binding.includeDirect.ivAIComplete, SizeUtilsNew.getW_Size(mActivity, -4), SizeUtilsNew.getW_Size(mActivity, 1), 800);
						}
					}, 300);
				} else {
					binding.includeDirect.tvItemTitle.setText(String.valueOf(title));
					binding.includeDirect.ivAIComplete.setVisibility(View.GONE);
				}
			}
			binding.includeDirect.tvItemTitle.setVisibility(View.VISIBLE);
		}

		binding.includeDirect.viewBottom.setGravity(Gravity.CENTER);

		binding.tvDirect.setText(item.getTitle());
		// thumimg
		Glide.with(mActivity).load(item.thumimg)
				.error(R.drawable.icon_album_no_image)
				.into(binding.includeDirect.ivItem);

		binding.includeDirect.viewBottom.setVisibility(View.VISIBLE);
		binding.tvDirect.setVisibility(View.VISIBLE);
		binding.tvFollowTitle.setVisibility(View.VISIBLE);

		binding.includeDirect.getRoot().setVisibility(View.VISIBLE);
		binding.includeDirect.getRoot().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing unless PhotoBookUtils.isDirectItem accepts the product's
				// cover_id.
				if(PhotoBookUtils.isDirectItem(item.cover_id)) {
					// 리더 커버면 progress 를 띄운다
					if(PhotoBookUtils.isLeaderCover(coverStr)){
						AndroidUtils.showProgress(mActivity);
					}
					PhotoBookUtils.startEditActivity(mActivity, item.cover_id, item.kind_id, book_type, item.color_id, coverStr, sLeatherColor, null, false);
				}
			}
		});
	}

    /**
     * Title is the size/orientation text for book_type, a space, then the "select design" string.
     */
    private void setNavi() {
		String navi_title;

		String bookSizeO = BookTypeSizeUtil.getBookSizeOrientationStr(book_type);
		navi_title = bookSizeO + " " + getString(R.string.text_select_design);

		// title
		showNaviTitle(navi_title);

		// prev
		showNaviPrev(this, getString(R.string.navi_back));

		// next
		PhotoBookUtils.showWishNext(mActivity);
		// The next slot set up by showWishNext keeps only its text, recoloured to the main app
		// colour, with its icon hidden.
		naviIvNext.setVisibility(View.GONE);
		naviTvNext.setTextColor(getResources().getColor(R.color.app_main_color));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Takes cover, size and colour from the query of the "url" extra. A parameter missing from the
	 * query leaves its field null. With no url at all, the defaults are cover "photobook", size
	 * "5" and an empty colour.
	 */
	private void setData() {
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			Uri mUri = Uri.parse(url);
			coverStr = mUri.getQueryParameter("cover");
			book_type = mUri.getQueryParameter("size");
			sLeatherColor = mUri.getQueryParameter("color");
		}
		else{
			coverStr = "photobook";
			book_type = "5";
			sLeatherColor = "";
		}
		BookTypeSizeUtil.getBookType(book_type);

		Log.d(TAG, "cover: " + coverStr + " size: " + book_type);
	}

	@Override
	public void onClick(View v) {
		// Only the navigation back button is handled; other clicks are ignored.
		if (v == naviBtnPrev) {
			onBackPressed();
		}
	}

	/**
	 * Converts coverStr to the numeric kind code for the guide-title request. Only a non-null
	 * response continues to the category list; a null response goes through the same onFailure
	 * path.
	 */
	private void getCategoryList_init() {

		final int kind = RequestGuideTitleData.getCoverCode(coverStr);
		RequestGuideTitleData.requestGuideTitle(kind, new RequestGuideTitleData.GetGuideTitleDataListener() {
			@Override
			public void onSuccess(ResponseBookTitleInfo res) {
				if (res != null){
					getCategoryListAPI_init();
				}
				else
				{
					onFailure();
				}
			}

			@Override
			public void onFailure() {
				// The progress indicator is dismissed now and again 100 ms later on the main
				// looper, just before the activity finishes.
				InAppToast.showCenter(mActivity, R.string.zx_weak_network);
				AndroidUtils.dismissProgress();
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						AndroidUtils.dismissProgress();
						mActivity.finish();
					}
				}, 100);
			}
		});
	}

	/**
	 * The endpoint URL comes from the "data_category_list" preference, defaulting to empty. The
	 * "kind" parameter sent is the cover string itself, not the numeric code used for the guide
	 * title.
	 */
	public void getCategoryListAPI_init() {
		String url = ZXPreferences.getPrefData(this, "data_category_list", "");
		RequestParams params = new RequestParams();
		params.put("kind", coverStr);
		ZXRestService.post(url, params, new ZXTextHttpResponseHandler(this, false, true) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);

				// setCategoryList_init runs inside this try. Any exception while parsing,
				// including a null result array, or while building the pager is logged, sent to
				// Crashlytics and closes the screen.
				try {
					ResponseCategoryList response = new Gson().fromJson(responseString, ResponseCategoryList.class);
					AndroidUtils.dismissProgress();

					setCategoryList_init(response.result);
				}catch (Exception e){
					Log.e(TAG, e.toString());
					FirebaseCrashlytics.getInstance().recordException(e);
					InAppToast.showCenter(mActivity, getResources().getString(R.string.zx_weak_network));
					AndroidUtils.dismissProgress();
					finish();
				}
			}

			@Override
			public void onFailure(int error, Header[] headers, String res, Throwable e) {
				super.onFailure(error, headers, res, e);

				InAppToast.showCenter(mActivity, getResources().getString(R.string.zx_weak_network));
				AndroidUtils.dismissProgress();
				finish();
			}
		});
	}

	/**
	 * Shows msg with an OK label and an empty second label; the OK listener's body is empty.
	 */
	public void showNetworkDisconnectDialog(String msg) {
		PopupUtil.showBasicPopup(this
				, msg
				, getResources().getString(R.string.zx_ok), ""
				, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}, null
				, PopupBase.UI_MODE_OPTION);
	}


	/**
	 * Set only in setCategoryList_init; selectCategoryPageItem reads it, so no page may be
	 * selected before the pager is built.
	 */
	private FragmentStatePagerItemAdapter adapter;

	/**
	 * Creates one tab and fragment per category in server order. Each fragment gets the cover, its
	 * category id and name, the book type, leather colour, device id, and page index 1.
	 */
	private void setCategoryList_init(ResponseCategoryList.ResultData[] result) {
		FragmentPagerItems pages = new FragmentPagerItems(this);
		for (ResponseCategoryList.ResultData resultData : result) {
			Bundle bundle = new Bundle();
			bundle.putString("cover", coverStr);
			bundle.putString("category_id", resultData.category_id);
			bundle.putString("category_name", resultData.category_name);
			bundle.putString("book_type", book_type);
			bundle.putString("leather_color", sLeatherColor);
			bundle.putString("device_keychain", getDeviceId_());
			bundle.putInt("pageindex", 1);

			pages.add(FragmentPagerItem.of(resultData.category_name, DesignSelectCategoryListFragment.class, (bundle)));
		}
		adapter = new FragmentStatePagerItemAdapter(getSupportFragmentManager(), pages);
		binding.viewPager.setAdapter(adapter);
		// Setting the offscreen limit to the page count keeps every created fragment alive, so
		// adapter.getPage can keep returning it later.
		binding.viewPager.setOffscreenPageLimit(pages.size());

		// Returning true consumes every touch, so users cannot swipe between pages; pages change
		// only through setCurrentItem.
		binding.viewPager.setOnTouchListener(new View.OnTouchListener() {    // 스와이프 막기
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				selectCategoryPageItem(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The first page is selected explicitly so it also gets the fragment activation done in
		// selectCategoryPageItem.
		selectCategoryPageItem(0);

		binding.tab.setViewPager(binding.viewPager);
		for (int i = 0, size = pages.size(); i < size; i++) {
			View item = binding.tab.getTabAt(i);
			TextView textName = item.findViewById(R.id.tv_tab_name);
			SizeUtilsNew.setTextSizeDp(mActivity, textName, 13.0F);
			// The 38 padding is raw pixels, unlike the text size, which is scaled by SizeUtilsNew.
			textName.setPadding(38, 0, 38, 0);
		}
	}

	/**
	 * Moves the pager to position, then marks that page's fragment active and visible. If the
	 * adapter has not created that fragment yet, getPage returns null and the activation is
	 * skipped.
	 */
	private void selectCategoryPageItem(int position) {
		binding.viewPager.setCurrentItem(position);
		DesignSelectCategoryListFragment fragment = (DesignSelectCategoryListFragment) adapter.getPage(position);
		if (fragment == null) return;
		fragment.isActive = true;
		fragment.setUserVisibleHint(true);
	}
}
