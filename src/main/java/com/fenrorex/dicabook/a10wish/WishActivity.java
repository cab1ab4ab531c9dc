/*
 * Shows the user's wish list as a two-column grid of product cards. Both static getIntent methods
 * fetch the list through WishManager first, and open this screen only when that fetch returns
 * items; otherwise they show an empty-list toast. The screen and its WishAdapter both read the
 * static WishManager.wishLists rather than a private copy, and the adapter also removes entries
 * from it. When a preview launched from a card returns with REQ_WISH, onActivityResult fetches the
 * list again and then either refreshes the grid and count or closes the screen if nothing is left.
 */
package com.fenrorex.dicabook.a10wish;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.a10wish.adaper.WishAdapter;
import com.fenrorex.dicabook.manager.wish.WishManager;
import com.fenrorex.dicabook.network.response.ResponseWishList;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.inset.InsetManager;

import java.util.ArrayList;

public class WishActivity extends Navi {
    public static String TAG = "WishActivity";


    private WishActivity mActivity;

    public ViewGroup parent;
    private RecyclerView rv_wish;
    private TextView tv_wish_cnt;

    private GridLayoutManager mGridManager;

    private WishAdapter wishAdapter;

    public int REQ_WISH = 100;

    /**
     * Opens the screen expecting a result under req. The progress dialog shown here is dismissed
     * inside the callback whatever the outcome.
     */
    public static void getIntent(RootActivity activity, int req) {
        AndroidUtils.showProgress(activity);
        WishManager.selectWishList(activity, new WishManager.GetWishList() {
            @Override
            public void getItems(ResponseWishList responseWishList, ArrayList<ResponseWishList.WishItem> items) {
                //위시리스트 아이템 목록 조회 결과
                AndroidUtils.dismissProgress();
                // A null response opens nothing and shows no toast; only the progress dialog is
                // dismissed.
                if (responseWishList!=null){
                    if (items!=null && !items.isEmpty()){

                        Intent intent = new Intent(activity, WishActivity.class);
                        activity.startActivityForResult(intent, req);
                    }else{
                        InAppToast.showCenter(activity, R.string.wish_empty);
                    }
                }

            }
        });
    }

    /**
     * Same flow as the overload above, but the screen is started without asking for a result.
     */
    public static void getIntent(RootActivity activity) {
        AndroidUtils.showProgress(activity);
        WishManager.selectWishList(activity, new WishManager.GetWishList() {
            @Override
            public void getItems(ResponseWishList responseWishList, ArrayList<ResponseWishList.WishItem> items) {
                //위시리스트 아이템 목록 조회 결과
                AndroidUtils.dismissProgress();
                if (responseWishList!=null){
                    if (items!=null && !items.isEmpty()){

                        Intent intent = new Intent(activity, WishActivity.class);
                        activity.startActivity(intent);
                    }else{
                        InAppToast.showCenter(activity, R.string.wish_empty);
                    }
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that anonymous callbacks and the adapter can reach this instance.
        mActivity = this;
        setContentView(R.layout.activity_wish);
        InsetManager.fitInset(getWindow(), findViewById(android.R.id.content));

        parent = findViewById(R.id.parent);
        rv_wish = findViewById(R.id.rv_wish);
        RecyclerFastScroller rv_fast_scroller = findViewById(R.id.rv_fast_scroller);
        rv_fast_scroller.attachRecyclerView(rv_wish);
        tv_wish_cnt = findViewById(R.id.tv_wish_cnt);

        naviInit(this, findViewById(R.id.layout_navi), TAG);
        setNavi();

        // Closes at once if the shared list is missing or empty. finish() does not return from
        // onCreate, so the rest of setup still runs, and the adapter's getItemCount reports 0
        // while the activity is finishing.
        if (WishManager.wishLists==null || WishManager.wishLists.size()<=0){
            finish();
        }

        setTvWishCnt();


        // The adapter reads WishManager.wishLists directly, so later changes to that list only
        // need a notify call.
        wishAdapter = new WishAdapter(mActivity);
        rv_wish.setAdapter(wishAdapter);

        mGridManager = new GridLayoutManager(mActivity, WishAdapter.SPAN_CNT);
        rv_wish.setLayoutManager(mGridManager);

    }

    /**
     * Formats the count into the top_wish_product string and colours the digits red. For example,
     * with 3 items the span covers the single character "3" at the first place it appears in the
     * formatted text.
     */
    public void setTvWishCnt() {
        if (WishManager.wishLists==null) return;

        int total = WishManager.wishLists.size();
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        String totalStr = getResources().getString(R.string.top_wish_product,total+"");
        spannable.append(totalStr);
        // indexOf finds the first occurrence of the number's digits in the whole formatted string,
        // and the span runs for the length of those digits.
        int wishTextStartSearch = totalStr.indexOf(total+"");
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_color)), wishTextStartSearch, wishTextStartSearch + (total + "").length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_wish_cnt.setText(spannable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQ_WISH is the request code that the adapter uses when it opens a preview from a card.
        if (requestCode==REQ_WISH){
            WishManager.selectWishList(mActivity, new WishManager.GetWishList() {
                @Override
                public void getItems(ResponseWishList responseWishList, ArrayList<ResponseWishList.WishItem> items) {
                    // The adapter is told to re-read WishManager.wishLists. An empty result closes
                    // the screen, and a null response leaves it unchanged.
                    if (responseWishList!=null){
                        if (items!=null && !items.isEmpty()){
                            wishAdapter.notifyDataSetChanged();
                            setTvWishCnt();
                        }else {
                            finish();
                        }
                    }

                }
            });
        }
    }

    /**
     * The back arrow simply calls onBackPressed.
     */
    private void setNavi() {
        showNaviPrev(view -> onBackPressed());
        String title = getResources().getString(R.string.wish_title);
        showNaviTitle(title);
    }
}
