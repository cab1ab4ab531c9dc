/*
 * Shows one design category's products as a two-column grid and loads them from the server one
 * page at a time. Arguments passed at creation set the category, cover, book type, leather colour
 * and starting page. onViewCreated builds the grid and an adapter whose load-more callback asks
 * for the next page. setUserVisibleHint asks for the current page when the fragment becomes
 * visible and isActive is set. Each response is appended to categoryProductListItems, and the
 * adapter is told which range was inserted. pageindex and currentPageIndex together decide whether
 * a request is a first load or a load-more, and how to roll back when it fails.
 */
package com.fenrorex.dicabook.a2_design_select;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.a2_design_select.response.ResponseCategoryProductList;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DesignSelectCategoryListFragment extends Fragment {
    private final String TAG = "DesignSelectCategoryListFragment";

    private DesignSelectActivity mActivity;

    private WrapGridLayoutManager gridLayoutManager;

    private View categoryListView;
    private RecyclerView category_recycler_view;

    /**
     * Set from outside the fragment; while it is false, becoming visible loads nothing.
     */
    public boolean isActive = false;
    /**
     * Number of requests in flight. The progress dialog is dismissed and the adapter's load flag
     * cleared only when this drops back to zero, so overlapping requests don't hide progress
     * early.
     */
    int activityProgressCnt = 0;
    private int SPAN_COLUMNS = 2;

    public DesignSelectCategoryListAdapter categoryListAdapter;

    public String category_name;
    private String category, book_type;
    private String device_keychain;
    public String cover = "";
    private String sLeatherColor = "";

    /**
     * The page to send with the next request.
     */
    private int pageindex = 1;
    /**
     * The last page a request was started for, or -1 when none has started yet or the first load
     * failed.
     */
    private int currentPageIndex = -1;

    /**
     * Grows by one page of results per successful response; the ranges passed to
     * notifyItemRangeInserted are positions in this list.
     */
    public ArrayList<ResponseCategoryProductList.CategoryProductListResult> categoryProductListItems = new ArrayList<>();

    public DesignSelectCategoryListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = (DesignSelectActivity) getActivity();
        categoryListView = inflater.inflate(R.layout.design_select_categorylist_fragment, container, false);
        category_recycler_view = categoryListView.findViewById(R.id.category_recycler_view);
        
        // Read here, before onViewCreated builds the adapter from these values; a missing
        // pageindex argument reads as 0.
        cover = getArguments().getString("cover");
        category = getArguments().getString("category_id");
        book_type = getArguments().getString("book_type");
        pageindex = getArguments().getInt("pageindex");
        sLeatherColor = getArguments().getString("leather_color", "");
        device_keychain = getArguments().getString("device_keychain");
        category_name = getArguments().getString("category_name");

        return categoryListView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridLayoutManager = new WrapGridLayoutManager(mActivity, SPAN_COLUMNS);
        gridLayoutManager.setScrollHori(false);

        category_recycler_view.setLayoutManager(gridLayoutManager);

        // 어댑터설정
        categoryListAdapter = new DesignSelectCategoryListAdapter(mActivity, this, category_recycler_view, book_type, cover, sLeatherColor, category, new DesignSelectCategoryListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!ZXApplication.isConnected())
                    return;

                // The flag is set before the request and cleared in onFinish once no request
                // remains.
                categoryListAdapter.setIsLoadFlag(true);

                mActivity.showProgress(mActivity);
                // The page is advanced first, so getCategoryProductList sees currentPageIndex
                // differ from pageindex and treats the call as a load-more. E.g. after page 1,
                // pageindex becomes 2 while currentPageIndex is still 1; the last line then
                // records 2.
                pageindex++;
                getCategoryProductList();
                currentPageIndex = pageindex;
            }
        });
        category_recycler_view.setAdapter(categoryListAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility can be reported before the view exists; nothing loads then.
        if (getView() == null)
            return;

        if (!isVisibleToUser)
            return;

        if (!isActive)
            return;

        Log.d(TAG, category_name + " : 보임");

        // currentPageIndex remembers the last page requested, so showing the
        // fragment again does not add the same page a second time.
        if (currentPageIndex == pageindex)
            return;
        Log.d(TAG, " :페이지가 다름 " + currentPageIndex + " " + pageindex + " -> 카테고리 읽어오기 실행");

        // Set before the call so the request counts as a first load, not a load-more; a failure
        // resets it to -1 so the next time the fragment becomes visible it retries.
        currentPageIndex = pageindex;

        getCategoryProductList();
    }

    /** 디자인 선택 - 하위카테고리 상품 리스트 요청 (첫번째 상품은 다이렉트 상품) */
    private void getCategoryProductList() {
        // 액티비티가 살아있지 않다면 종료
        if (getActivity() == null)
            return;

        // Only load-more advances pageindex before calling here; the visible load does not.
        final boolean isLoadMore = currentPageIndex != pageindex;

        String productUrl = PhotoBookUtils.getDesignSelectListUrl(mActivity);
        RequestParams params = new RequestParams();
        params.put("kind", cover);
        params.put("category", category);
        params.put("booktype", book_type);
        params.put("pageindex", String.valueOf(pageindex));
        params.put("color_id", sLeatherColor);
        params.put("device_keychain", device_keychain);
        params.put("member_id", ZXPreferences.getInstance().getMemberId());
        params.put("appkind", "2");
        params.put("appversion", AndroidUtils.getVersionCode(mActivity));

        ZXRestService.post(productUrl, params, new ZXTextHttpResponseHandler(getActivity(), false, true) {

            @Override
            public void onStart() {
                super.onStart();

                // Counted per request, so each onStart is matched by the decrement in onFinish.
                activityProgressCnt++;
                mActivity.showProgress(mActivity);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                activityProgressCnt--;
                if (activityProgressCnt == 0) {
                    mActivity.dismissProgress();
                    categoryListAdapter.setIsLoadFlag(false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

                try {
                    // The old size is where the new items start. E.g. 10 items held and 8 new ones
                    // gives notifyItemRangeInserted(10, 8).
                    int itemline = categoryProductListItems.size();

                    ResponseCategoryProductList responseCategoryProductList = (new Gson()).fromJson(responseString, ResponseCategoryProductList.class);

                    List<ResponseCategoryProductList.CategoryProductListResult> arrayItem = new ArrayList<>(Arrays.asList(responseCategoryProductList.result));

                    // 첫번째 페이지일 경우, 첫번째 타입을 다이렉트에 연결
                    if (pageindex == 1) {
                        // An empty result makes get(0) throw; the catch below then rolls the
                        // paging state back as it would for a failure.
                        ResponseCategoryProductList.CategoryProductListResult directItem = arrayItem.get(0);
                        mActivity.setDirectItem(directItem);
                        // The direct item is not shown in the grid. E.g. 9 results on page 1 hand
                        // one to the activity and insert 8 at position 0.
                        arrayItem.remove(0);
                    }

                    categoryProductListItems.addAll(arrayItem);

                    int updateCnt = categoryProductListItems.size() - itemline;
                    if (updateCnt > 0)
                        categoryListAdapter.notifyItemRangeInserted(itemline, updateCnt);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    FirebaseCrashlytics.getInstance().recordException(e);
                    // isLoadMore was captured when the request started. A failed load-more steps
                    // pageindex back so the same page is asked for again, while a failed first
                    // load sets -1 so the next visibility retries.
                    if (isLoadMore) {
                        pageindex--;
                        currentPageIndex = pageindex;
                    } else {
                        currentPageIndex = -1;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (isLoadMore) {
                    pageindex--;
                    currentPageIndex = pageindex;
                } else {
                    currentPageIndex = -1;
                }
                // A non-empty error body is shown with its status code; an empty one is handed to
                // the adapter's networkProcess.
                if (!TextUtils.isEmpty(responseString)) {
                    InAppToast.showCenter(mActivity, "errorCode:" + statusCode + " " + responseString);
                } else {
                    categoryListAdapter.networkProcess();
                }
            }
        });
    }
}
