/*
 * Holds one wish-list entry (leather colour, cover, book type and the chosen product) and turns it
 * into a Gson JSON string and back. The id is serialized along with the other fields, but on
 * reading it is always replaced by the id passed in.
 */
package com.fenrorex.dicabook.a10wish.model;

import com.google.gson.Gson;
import com.fenrorex.dicabook.a2_design_select.response.ResponseCategoryProductList;

public class WishModel {
    public int id;

    public String leather_color;
    public String cover;
    public String bookType;
    public ResponseCategoryProductList.CategoryProductListResult mCategoryProductResult;

    public WishModel(String leather_color, String cover, String bookType, ResponseCategoryProductList.CategoryProductListResult mCategoryProductResult) {
        this.mCategoryProductResult = mCategoryProductResult;
        this.leather_color = leather_color;
        this.cover = cover;
        this.bookType = bookType;
    }

    public String getJsonStr(){
        return new Gson().toJson(this);
    }

    /**
     * Parses jsonStr with Gson and then sets id from the argument. Any id stored in the JSON is
     * ignored, so the caller's key is what counts.
     */
    public static WishModel getModelWish(int id, String jsonStr){
        WishModel mdel = new Gson().fromJson(jsonStr, WishModel.class);
        mdel.id = id;
        return mdel;
    }

    /**
     * Reads cover_id from the stored product, so mCategoryProductResult must be non-null.
     */
    public String getCoverId(){
        return mCategoryProductResult.cover_id;
    }
}
