/*
 * Fills one confirmation row per selected EditItem. Glide loads the first page's image as the
 * preview, and the price block repeats the dialog's base/sale formula for that single item. The
 * title, the product/size/cover line, the page count and the copy count follow. For leather books,
 * the page count is prefixed with the color name tinted in its hex color. priceMap and
 * productResponseData are lookup tables shared with the dialog, and selectedItems decides the row
 * count and order.
 */
package com.fenrorex.dicabook.a7_basket;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a7_basket.response.ResponsePrice;
import com.fenrorex.dicabook.a7_basket.response.ResponseProductLeather;
import com.fenrorex.dicabook.a7_basket.response.ResponseProductLeather.ProductResponseData;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.utils.FormatterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

class BasketConfirmDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final ArrayList<EditItem> selectedItems;
    private final HashMap<String,ResponsePrice.PriceResult> priceMap;
    private final ArrayList<ResponseProductLeather.ProductResponseData> productResponseData;
    public BasketConfirmDialogAdapter(Context context, ArrayList<EditItem> selectedItems,
                                      HashMap<String, ResponsePrice.PriceResult> priceMap,
                                      ArrayList<ResponseProductLeather.ProductResponseData> productResponseData){
        this.productResponseData = productResponseData;
        this.mContext = context;
        this.selectedItems = selectedItems;
        this.priceMap = priceMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
            // Inflating with a null parent ignores the root's layout_ attributes in the XML, and
            // RecyclerView supplies default layout params.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_basket_dialog, null);

        return new BasketConfirmDialogHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BasketConfirmDialogHolder viewHolder = (BasketConfirmDialogHolder) holder;
            EditItem item = selectedItems.get(position);
            // The item must have at least one page, or get(0) throws.
            String preViewImage = item.getPageArray().get(0).images;
        Glide.with((Context) viewHolder.img_preview.getContext())
                .load(preViewImage)
                .into(viewHolder.img_preview);


            // Book kinds other than the two checked below keep the true-photobook label. Only
            // "photobookleather" turns on the leather color display.
            String typeName = mContext.getString(R.string.text_true_photobook);
            boolean isLeather = false;
            // 세부사양
            String KEY = item.getsBookKind();
            if (KEY.equalsIgnoreCase("photobookleather")){
                typeName = mContext.getString(R.string.text_true_photobook);
                isLeather = true;
            }
            else if (KEY.equalsIgnoreCase("standingphoto")){
                typeName = mContext.getString(R.string.text_standing_photo);
            }
            int ORDER_COUNT = Integer.parseInt(item.getsOrderCnt());

        {
            // 가격 정보 세팅.
            if (priceMap.containsKey(KEY)) {
                String BookType = item.BookType;
                List<ResponsePrice.PriceItem> price_item = priceMap.get(KEY).ITEM;
                for (int j = 0; j < price_item.size(); j++) {
                    ResponsePrice.PriceItem pp = price_item.get(j);
                    if (pp.GOODS_CODE.equalsIgnoreCase(BookType.trim())) {
                        int PAGE_CNT =  Integer.parseInt(item.getsPageSize());
                        int BASEPRICE =  Integer.parseInt(pp.BASEPRICE);
                        int B_Unit =  Integer.parseInt(pp.B_UNIT);
                        int SALEPRICE =  Integer.parseInt(pp.SALEPRICE);
                        int S_Unit =  Integer.parseInt(pp.S_UNIT);
                        // Same formula as the dialog total. For example, base 20000, unit 500, 24
                        // pages and 1 copy give 32000.
                        int total_ori_p = (BASEPRICE + (B_Unit * PAGE_CNT))*ORDER_COUNT;
                        int total_sale_p = (SALEPRICE + (S_Unit * PAGE_CNT))*ORDER_COUNT;

                        // On sale, the original price is struck through and the sale price follows
                        // it after a leading space.
                        if (pp.SALE.equalsIgnoreCase("Y")) {
                            viewHolder.text_price.setPaintFlags(viewHolder.text_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            viewHolder.text_price.setText(FormatterUtil.CommaSetting(String.valueOf(total_ori_p)) + mContext.getString(R.string.text_won));
                            viewHolder.text_price_discount.setText(" " + FormatterUtil.CommaSetting(String.valueOf(total_sale_p)) + mContext.getString(R.string.text_won));

                        } else {
                            // Recycled rows are reset here, so no strike-through or discount
                            // text from an earlier sale row remains.
                            viewHolder.text_price.setPaintFlags(viewHolder.text_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            viewHolder.text_price_discount.setText("");
                            viewHolder.text_price.setText(FormatterUtil.CommaSetting(String.valueOf(total_ori_p)) + mContext.getString(R.string.text_won));
                        }
                        break;
                    }
                }
            }

        }
            {
                String BT_title = item.getsTitle();
                // A null or empty title shows the untitled string instead.
                if (!TextUtils.isEmpty(BT_title)) {
                    viewHolder.text_title.setText(BT_title);
                } else {
                    viewHolder.text_title.setText(mContext.getString(R.string.untitled));
                }
            }

        String coverType = AppData.getCoverStr(mContext,item.getsBookKind());
        // The cover label is blanked when it equals the standing-photo text, so a standing-photo
        // row does not show that text twice after typeName.
        if (coverType.equals(mContext.getString(R.string.text_standing_photo))){
            coverType = "";
        }
            // Only the first space-separated token of the size name is shown.
            viewHolder.text_product_size_cover.setText(typeName + " " + item.getsSizeName().split(" ")[0] + " " + coverType);


            String pageCnt = "";
            // Both branches build the same text: the AppData page count followed by "page".
            if (item.getsBookKind().equalsIgnoreCase("photobookleather")){
                pageCnt = AppData.getPageCnt_forCheckMinMax(item,KEY) + "page";
            }
            else{
                pageCnt = AppData.getPageCnt_forCheckMinMax(item,KEY) + "page";
            }

            if (isLeather){
                String result = item.getsColorId();
                int COLOR;
                String NAME="-1";
                Predicate<ProductResponseData> filter = x -> x.COLOR_ID.equalsIgnoreCase(result);
                // Takes the first product whose COLOR_ID matches the item's color ID, ignoring
                // case, or null if none matches.
                ProductResponseData bean = productResponseData.stream().filter(filter).findFirst().orElse(null);
                // Without a matching color the page count text is left untouched
                if (bean!=null){
                    // Color.parseColor throws IllegalArgumentException if COLOR_16_CODE is not a
                    // valid color string.
                    COLOR = Color.parseColor(bean.COLOR_16_CODE);
                    // TITLE must contain a "/". The trimmed text after the first one becomes the
                    // color name, so "A / B" gives "B".
                    NAME = bean.TITLE.split("/")[1].trim();
                    int len = NAME.length();

                    String str = NAME+" / "+pageCnt;

                    Spannable span = new SpannableStringBuilder(str);
                    // The color spans only the name's characters, from 0 to len, and leaves the "
                    // / " and page count uncolored.
                    span.setSpan(new ForegroundColorSpan(COLOR), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.text_page_cnt.setText(span);
                }
            }
            else{
                viewHolder.text_page_cnt.setText(pageCnt);
            }
            // Shows the order count followed by a fixed unit suffix.
            viewHolder.tv_cnt.setText(ORDER_COUNT + "권 ");

    }

    @Override
    public int getItemCount() {
        return selectedItems.size();
    }

    /**
     * Looks up each row view once, so binds reuse the references.
     */
    class BasketConfirmDialogHolder extends RecyclerView.ViewHolder {

        private TextView text_product_size_cover, text_title, tv_cnt, text_price,text_price_discount, text_page_cnt;
        private ImageView img_preview;

        public BasketConfirmDialogHolder(@NonNull View itemView) {
            super(itemView);
            text_product_size_cover = itemView.findViewById(R.id.text_product_size_cover);
            text_title = itemView.findViewById(R.id.text_title);
            tv_cnt = itemView.findViewById(R.id.tv_cnt);
            text_price = itemView.findViewById(R.id.text_price);
            text_price_discount = itemView.findViewById(R.id.text_price_discount);

            text_page_cnt = itemView.findViewById(R.id.text_page_cnt);
            img_preview = itemView.findViewById(R.id.img_preview);
        }
    }
}
