package com.fenrorex.dicabook.a0_navi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.main.activity.MainActivity;
import com.fenrorex.dicabook.root.RootActivity;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.autosize.AutoSizeUtil;
import com.fenrorex.dicabook.view.LockLinearLayout;
import com.fenrorex.dicabook.view.LockRelativeLayout;

public class Navi extends RootActivity {

    //content - 상단 좌우 버튼
    public LockLinearLayout btn_prev, btn_next, btn_home, top_prev_home;
    public ImageView iv_next;
    public TextView top_title, tv_cart_count, tv_next, tv_prev;
    public LockRelativeLayout top_basket_right;
    protected boolean isWeb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isWeb)
            setCartCount(AppDB.getInstance(Navi.this).getBasketItemCount());
    }
    protected void setCartCount(int count) {
        if(tv_cart_count != null) {
            tv_cart_count.setText(String.valueOf(count));

            if(count == 0)  tv_cart_count.setVisibility(View.GONE);
            else            tv_cart_count.setVisibility(View.VISIBLE);
        }
    }

    //content - 상단 좌우 버튼
    public void naviInit(Activity activity) {
        View v = this.findViewById(R.id.layout_navi).findViewById(R.id.rl_navi);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.height = AndroidUtils.dpToPx(activity, (int) AutoSizeUtil.getStandardSizeH(activity, 50));
        v.setLayoutParams(params);

        iv_next = (ImageView) findViewById(R.id.iv_next);
        btn_next = findViewById(R.id.btn_next);
        btn_prev = findViewById(R.id.btn_prev);
        top_title = findViewById(R.id.top_title);
        top_prev_home = findViewById(R.id.top_prev_home);
        btn_home = findViewById(R.id.btn_home);
        top_basket_right = findViewById(R.id.top_basket_right);

        btn_next.setVisibility(View.GONE);
        btn_prev.setVisibility(View.GONE);
        top_title.setVisibility(View.GONE);
        top_prev_home.setVisibility(View.GONE);
        btn_home.setVisibility(View.GONE);
        top_basket_right.setVisibility(View.GONE);

        tv_next = (TextView)findViewById(R.id.tv_next);
        tv_prev = (TextView)findViewById(R.id.tv_prev);
        tv_cart_count = (TextView)findViewById(R.id.tv_cart_count);

        if(top_prev_home != null) {
            top_prev_home.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v){
                    goHome();
                }
            });
        }

        if(btn_home != null) {
            btn_home.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v){
                    goHome();
                }
            });
        }

        if(top_basket_right != null) {
            top_basket_right.setOnClickListener(view -> goStorageBasket());
        }

        if(btn_prev != null) {
            btn_prev.setOnClickListener(view -> onBackPressed());
        }

        //btn_next, btn_prev는 각 액티비티마다 다르게 지정
    }
    //content - 상단 좌우 버튼
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    //content - 상단 좌우 버튼
    public void showNaviTitle(String title){
        if(top_title == null) return;
        top_title.setVisibility(View.VISIBLE);
        top_title.setText(title);
    }
    public void showNaviHome(){
        if(top_prev_home == null) return;
        top_prev_home.setVisibility(View.VISIBLE);
        top_prev_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                goHome();
            }
        });
    }
    public void showNaviHome(View.OnClickListener listener){
        if(top_prev_home == null) return;
        top_prev_home.setVisibility(View.VISIBLE);
        top_prev_home.setOnClickListener(listener);
    }
    public void showNaviHomeRight(View.OnClickListener listener){
        if(btn_home == null) return;
        btn_home.setVisibility(View.VISIBLE);
        btn_home.setOnClickListener(listener);
    }
    public void showNaviHomeRight(){
        if(btn_home == null) return;
        btn_home.setVisibility(View.VISIBLE);
        btn_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                goHome();
            }
        });
    }
    public void showNaviPrev(){
        if(btn_prev == null) return;
        btn_prev.setVisibility(View.VISIBLE);
    }
    public void showNaviPrev(View.OnClickListener listener){
        if(btn_prev == null) return;
        btn_prev.setVisibility(View.VISIBLE);
        btn_prev.setOnClickListener(listener);
    }
    public void showNaviPrev(View.OnClickListener listener, String title){
        if(btn_prev == null) return;
        btn_prev.setVisibility(View.VISIBLE);
        btn_prev.setOnClickListener(listener);
        this.tv_prev.setText(title);
    }
    public void showNaviNext(View.OnClickListener listener){
        if(btn_next == null) return;
        btn_next.setVisibility(View.VISIBLE);
        btn_next.setOnClickListener(listener);

    }
    public void showNaviNext(View.OnClickListener listener, String title){
        if(btn_next == null) return;
        btn_next.setVisibility(View.VISIBLE);
        btn_next.setOnClickListener(listener);
        this.tv_next.setText(title);
    }
    public void showNaviRightBasket(String basketCount){
        if(top_basket_right == null) return;
        top_basket_right.setVisibility(View.VISIBLE);
        tv_cart_count.setText(basketCount);
    }
    public void showNaviRightBasket(View.OnClickListener listener, String basketCount){
        if(top_basket_right == null) return;
        top_basket_right.setVisibility(View.VISIBLE);
        top_basket_right.setOnClickListener(listener);
        tv_cart_count.setText(basketCount);
    }
    public  void goHome(){
        dismissProgress();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    private void goStorageBasket() {
        dismissProgress();
        Intent intent = new Intent(this, StorageBasketActivity.class);
        startActivity(intent);
        finish();
    }
}
