/*
 * Basket order-confirmation dialog. It lists the selected books through BasketConfirmDialogAdapter
 * and shows a total built with the same price rule the adapter applies to each row. The
 * constructor creates the adapter, and onCreate dims the background and sizes the window relative
 * to the display. onCreate then sums the base and sale totals over all items. If any matched price
 * is on sale, it shows a struck-through original and a bold sale total; otherwise it shows only
 * the bold original total. The order button runs the caller's listener, and the close button
 * dismisses the dialog.
 */
package com.fenrorex.dicabook.a7_basket;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a7_basket.response.ResponsePrice;
import com.fenrorex.dicabook.a7_basket.response.ResponseProductLeather;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.utils.FormatterUtil;
import com.fenrorex.dicabook.view.LockRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class BasketConfirmDialog extends Dialog {
    private String TAG = BasketConfirmDialog.class.getSimpleName();
    /**
     * Filled with the display size in pixels during onCreate.
     */
    private Point size = new Point();
    private final ArrayList<EditItem> selectedItems;
    private final HashMap<String,ResponsePrice.PriceResult> priceMap;
    private final View.OnClickListener orderListener;

    private LockRelativeLayout btn_close, btn_order;
    private RecyclerView recycler_view;
    private TextView text_price,text_price_discount;
    private BasketConfirmDialogAdapter adpater;
    private GridLayoutManager mGridManager;

    public BasketConfirmDialog(StorageBasketActivity context, ArrayList<EditItem> selectedItems,
                               HashMap<String,ResponsePrice.PriceResult> priceMap,
                               ArrayList<ResponseProductLeather.ProductResponseData> productResponseDataArrayList, View.OnClickListener orderListener) {
        super(context);
        this.selectedItems = selectedItems;
        this.orderListener = orderListener;
        this.priceMap = priceMap;

        // getContext() is usable here because super(context) has already run.
        adpater = new BasketConfirmDialogAdapter(getContext(),selectedItems,priceMap,productResponseDataArrayList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces all window attributes. FLAG_DIM_BEHIND with dimAmount 0.8
        // darkens the screen behind the dialog.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        Objects.requireNonNull(getWindow()).setAttributes(lpWindow);
        setContentView(R.layout.storage_basket_dialog);


        {
            WindowManager manager = ((WindowManager) getContext().getSystemService(Activity.WINDOW_SERVICE));
            manager.getDefaultDisplay().getSize(size);
            Log.d(TAG, "display.x" + size.x + "display.y" + size.y);
            // For example, a 1080×1920 display gives a 1040×1344 dialog: 40 pixels narrower than
            // the screen and 70% of its height.
            int width = size.x - 40;
            int height = (int) (size.y * 0.7);
            getWindow().setLayout(width, height);
        }

        btn_close = findViewById(R.id.btn_close);
        btn_order = findViewById(R.id.btn_order);
        recycler_view = findViewById(R.id.recycler_view);
        text_price = findViewById(R.id.text_price);
        text_price_discount = findViewById(R.id.text_price_discount);


        // ori_p sums base-price totals and dis_p sums sale-price totals. hasSale becomes true once
        // any matched price entry has SALE "Y".
        int ori_p = 0, dis_p = 0;
        boolean hasSale = false;
        for (int i = 0; i < selectedItems.size(); i++) {
            EditItem item = selectedItems.get(i);
            // Integer.parseInt throws NumberFormatException if the order count is not a plain
            // integer.
            int ORDER_COUNT = Integer.parseInt(item.getsOrderCnt()); // 주문 권수
            String KEY = item.getsBookKind();
            // An item whose book kind has no price entry adds nothing to either total.
            if (priceMap.containsKey(KEY)) {
                String BookType = item.BookType;
                List<ResponsePrice.PriceItem> price_item = priceMap.get(KEY).ITEM;
                for (int j = 0; j < price_item.size(); j++) {
                    ResponsePrice.PriceItem pp = price_item.get(j);
                    // Only the first price entry whose GOODS_CODE matches the trimmed BookType,
                    // ignoring case, is used, because of the break below.
                    if (pp.GOODS_CODE.equalsIgnoreCase(BookType.trim())) {
                        int PAGE_CNT = Integer.parseInt(item.getsPageSize());
                        int BASEPRICE = Integer.parseInt(pp.BASEPRICE);
                        int B_Unit = Integer.parseInt(pp.B_UNIT);
                        int SALEPRICE = Integer.parseInt(pp.SALEPRICE);
                        int S_Unit = Integer.parseInt(pp.S_UNIT);
                        // For example, BASEPRICE 20000, B_UNIT 500, 24 pages and 2 copies give
                        // (20000 + 500×24) × 2 = 64000. SALEPRICE 15000 and S_UNIT 400 give (15000
                        // + 400×24) × 2 = 49200.
                        int total_ori_p = (BASEPRICE + (B_Unit * PAGE_CNT)) * ORDER_COUNT;
                        int total_sale_p = (SALEPRICE + (S_Unit * PAGE_CNT)) * ORDER_COUNT;

                        // Both branches add the same amounts. The SALE flag decides only whether
                        // the sale display is used below.
                        if (pp.SALE.equalsIgnoreCase("Y")) {
                            ori_p += total_ori_p;
                            dis_p += total_sale_p;
                            hasSale = true;
                        } else {
                            ori_p += total_ori_p;
                            dis_p += total_sale_p;
                        }
                        break;
                    }
                }
            }
        }

        // With a sale, the original sum is struck through and the sale sum is shown in bold.
        // Without one, the original view is hidden and ori_p appears in the bold discount view.
        if (hasSale) {
            text_price.setPaintFlags(text_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            text_price.setText(FormatterUtil.CommaSetting(ori_p) + getContext().getString(R.string.text_won) + " ");

            text_price_discount.setText(FormatterUtil.CommaSetting(dis_p) + getContext().getString(R.string.text_won));
            text_price_discount.setTypeface(null, Typeface.BOLD);
        }
            else{
            text_price.setVisibility(View.GONE);

            text_price_discount.setText(FormatterUtil.CommaSetting(ori_p) + getContext().getString(R.string.text_won));
            text_price_discount.setTypeface(null, Typeface.BOLD);

        }

        // A one-column grid lays the rows out as a vertical list.
        mGridManager = new GridLayoutManager(getContext(), 1);
        recycler_view.setLayoutManager(mGridManager);
        recycler_view.setAdapter(adpater);
        btn_order.setOnClickListener(orderListener);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
