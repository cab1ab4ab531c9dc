/*
 * Shows the basket items the user selected in a dimmed, nearly full-screen dialog, with a
 * scrolling list, a total price and an order button. The constructor keeps the activity, the item
 * list and the caller's order listener, and builds the row adapter from the same list. onCreate
 * then sets the window dim and size from the display, scales the views through SizeUtilsNew, and
 * sums the total once. Finally it attaches the adapter and wires the two buttons. Clicking order
 * is handed entirely to the caller; only the close button dismisses the dialog from here.
 */
package com.fenrorex.dicabook.a7_basket.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a7_basket.Price_Ori_DIS;
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.manager.WrapLinearLayoutManager;
import com.fenrorex.dicabook.network.response.ResponseProductLeather;
import com.fenrorex.dicabook.utils.FormatterUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.Objects;

import java.util.ArrayList;

public class BasketConfirmDialog extends Dialog {

    /**
     * Used for resources, the app font and every SizeUtilsNew scaling call in onCreate.
     */
    private final StorageBasketActivity mActivity;
    /**
     * The same list reference is handed to the adapter, so the rows and the total both come from
     * it. The total is computed only once, in onCreate.
     */
    private final ArrayList<EditItem> selectedItems;
    private final BasketConfirmDialogAdapter adapter;
    private String TAG = "BasketConfirmDialog";
    /**
     * Filled by getSize in onCreate with the display size in pixels; it is the base for the dialog
     * width and height.
     */
    private final Point size = new Point();
    /**
     * Attached as-is to the order button; the dialog adds no behavior of its own to that click.
     */
    private final View.OnClickListener orderListener;

    public BasketConfirmDialog(StorageBasketActivity activity, ArrayList<EditItem> selectedItems, ArrayList<ResponseProductLeather.ProductResponseData> LeatherList, View.OnClickListener orderListener) {
        super(activity);

        this.mActivity = activity;
        this.selectedItems = selectedItems;
        this.orderListener = orderListener;

        // Built in the constructor so it already exists when onCreate attaches it to the
        // RecyclerView.
        adapter = new BasketConfirmDialogAdapter(activity, selectedItems, LeatherList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window attributes. FLAG_DIM_BEHIND with dimAmount 0.8
        // darkens whatever is behind the dialog to 80%.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        Objects.requireNonNull(getWindow()).setAttributes(lpWindow);

        setContentView(R.layout.storage_basket_dialog);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // A transparent window background lets the layout's own backgrounds and shapes show at the
        // dialog edges.
        getWindow().setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_transparent));
        wm.getDefaultDisplay().getSize(size);
        Log.d(TAG, "display.x" + size.x + "display.y" + size.y);
        // Width is the display width minus 40 pixels and height is 80% of the display height, so a
        // 1080x1920 screen gives a 1040x1536 dialog.
        int dialogWidth = size.x - 40;
        int dialogHeight = (int)(size.y * 0.8);
        getWindow().setLayout(dialogWidth, dialogHeight);

        ViewGroup rl_center = findViewById(R.id.rl_center);
        ViewGroup rl_bottom = findViewById(R.id.rl_bottom);
        ViewGroup btnClose = findViewById(R.id.btnClose);
        ImageView btnClose_iv = findViewById(R.id.ivClose);
        ViewGroup rl_top = findViewById(R.id.rl_top);
        ViewGroup view_content = findViewById(R.id.view_content);
        ViewGroup view_price = findViewById(R.id.view_price);
        TextView tvConfirmOrder = findViewById(R.id.tvConfirmOrder);
        TextView tvConfirmTitle = findViewById(R.id.tvConfirmTitle);
        RelativeLayout btn_order = findViewById(R.id.btn_order);
        RecyclerView recycler_view = findViewById(R.id.recycler_view);
        RecyclerFastScroller fastScroller = findViewById(R.id.rv_fast_scroller);
        fastScroller.attachRecyclerView(recycler_view);
        TextView text_price = findViewById(R.id.text_price);
        TextView tvTotal = findViewById(R.id.tvTotal);

        SizeUtilsNew.setPadding(mActivity, view_content, 0,0,0,15);
        SizeUtilsNew.setMarginLinearLayout(mActivity, view_price,3,0,3,10);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, recycler_view, 10,0,10,0);
        SizeUtilsNew.setSizeH(mActivity, rl_top,50);
        SizeUtilsNew.setSizeH(mActivity, btn_order,50);
        SizeUtilsNew.setTextSizeDp(mActivity, tvTotal,15);
        SizeUtilsNew.setTextSizeDp(mActivity, tvConfirmTitle,15);
        SizeUtilsNew.setTextSizeDp(mActivity, tvConfirmOrder,15);
        SizeUtilsNew.setSizeWH(mActivity, btnClose_iv,18,18);
        SizeUtilsNew.setPadding(mActivity, btnClose,10,10,10,10);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, btnClose,0,0,5,0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, rl_bottom,15,15,15,0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, rl_center,0,15,0,0);

        // For each item, adds the sale price when isSale is set and the original price otherwise.
        // For example, a 12000 item and a sale item at 9000 sum to 21000. An empty list leaves 0.
        float total_price = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            EditItem item = selectedItems.get(i);
            Price_Ori_DIS price_ori_dis = new Price_Ori_DIS(item);
            total_price += (price_ori_dis.isSale ? price_ori_dis.salePrice_cnt : price_ori_dis.oriPrice_cnt);
        }


        Typeface typeFace = PhotoBookUtils.getFontTypeFace(mActivity);
        // The float is turned into a string by concatenation, so 21000 arrives at
        // CommaSettingFloat as "21000.0" before the currency text is appended.
        text_price.setText(FormatterUtil.CommaSettingFloat("" + total_price) + getContext().getString(R.string.text_won));
        SizeUtilsNew.setTextSizeDp(mActivity, text_price, 15);

        // Typeface.create with a numeric weight exists only from API 28. Weight 700 is bold; older
        // devices keep the view's existing typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            text_price.setTypeface(Typeface.create(typeFace, 700, false));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            text_price.setTypeface(Typeface.create(typeFace, 700, false));
        }
        text_price.setTextColor(mActivity.getResources().getColor(R.color.red_b));

        WrapLinearLayoutManager LayoutManager = new WrapLinearLayoutManager(FacebookSdk.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        LayoutManager.isScrollHori(false); // 가로 스크롤 비활성화
        recycler_view.setLayoutManager(LayoutManager);
        recycler_view.setAdapter(adapter);

        // The order button gets the caller's listener directly; dismissing or placing the order is
        // up to that listener.
        btn_order.setOnClickListener(orderListener);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog; the selected list is left unchanged.
                BasketConfirmDialog.this.dismiss();
            }
        });

    }
}
