/*
 * Computes an item's list and sale prices per book and for the whole order from the cached price
 * map, keyed by book cover. The entry whose GOODS_CODE matches the trimmed bookSize, ignoring
 * case, supplies the base and per-page prices. When there is no map, no entry or no match, every
 * price field keeps its default of 0 and isSale stays false.
 */
package com.fenrorex.dicabook.a7_basket;

import com.fenrorex.dicabook.a7_basket.presenter.RequestPriceMap;
import com.fenrorex.dicabook.a7_basket.response.ResponsePrice;
import com.fenrorex.dicabook.data.edit.EditItem;

import java.util.HashMap;

public class Price_Ori_DIS {
    private final String TAG = "Price_Ori_DIS";

    public int orderBookCnt;
    public float oriPrice;
    public float salePrice;
    public float oriPrice_cnt;
    public float salePrice_cnt;
    public boolean isSale;
    public float resultPrice_cnt;

    public Price_Ori_DIS(EditItem editItem) {
        String bookCover = editItem.getBookCover(); // standingphoto, poketphoto, ...

        // Parsed before the price lookup, so a non-numeric order count throws
        // NumberFormatException from the constructor.
        this.orderBookCnt = Integer.parseInt(editItem.getOrderCnt());
        HashMap<String, ResponsePrice.PriceResult> kindPriceMap = RequestPriceMap.getKindPriceMap();
        if (kindPriceMap == null) {
            return;
        }
        if (kindPriceMap.containsKey(bookCover)) {
            String bookSize = editItem.bookSize; //goodscode

            // 가격정보 불러올 수 없는 경우 방지
            ResponsePrice.PriceResult priceResult = kindPriceMap.get(bookCover);
            if (priceResult == null) {
                return;
            }

            for (ResponsePrice.PriceItem priceItem : priceResult.priceItemLists) {
                if (priceItem.getGOODS_CODE().equalsIgnoreCase(bookSize.trim())) {
                    {
                        int allPageCount = editItem.getInnerPageCnt_pow2();
                        float bookPrice = priceItem.getBASEPRICE();
                        float onePageParam = priceItem.getB_UNIT();
                        float salePromotionValue = priceItem.getSALEPRICE();
                        float pagePlusPriceValue = priceItem.getS_UNIT();

                        // Base price plus per-page price times inner pages. For example base
                        // 10000, B_UNIT 500 and 20 pages give 20000, and sale 8000 with S_UNIT 400
                        // gives 16000; with 2 copies the totals are 40000 and 32000.
                        oriPrice = bookPrice + onePageParam * allPageCount;
                        salePrice = salePromotionValue + pagePlusPriceValue * allPageCount;

                        oriPrice_cnt = oriPrice * orderBookCnt;
                        salePrice_cnt = salePrice * orderBookCnt;

                        // promotion 가격 적용
                        isSale = priceItem.getSALE().equalsIgnoreCase("Y");
                        // SALE "Y", ignoring case, makes the sale total the result; any other
                        // value uses the list total.
                        if (isSale) {
                            resultPrice_cnt = salePrice_cnt;
                        } else {
                            resultPrice_cnt = oriPrice_cnt;
                        }
                        // Only the first matching goods code is used.
                        return;
                    }
                }
            }
        }
    }
}
