/*
 * Stores an EditItem and a list of PictureDto as JSON strings, so the pair travels as one
 * Serializable object; each getter builds fresh objects from those strings on every call.
 */
package com.fenrorex.dicabook.data;

import android.text.TextUtils;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.fenrorex.dicabook.data.edit.EditItem;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class TempDataDto implements Serializable {

    private final String editItemStr;
    private final String pictureDtoListsJson;

    /**
     * Any exception from getJsonStr propagates; a null or empty list is stored as "" and read back
     * as an empty list.
     */
    public TempDataDto(EditItem editItem, ArrayList<PictureDto> pictureDtoList) throws Exception {
        this.editItemStr = editItem.getJsonStr();

        Gson gson = new Gson();
        if (pictureDtoList == null || pictureDtoList.isEmpty()) {
            pictureDtoListsJson = "";
        } else {
            pictureDtoListsJson = gson.toJson(pictureDtoList);
        }
    }

    public EditItem getEditItem() {
        return EditItem.getEditItem_JsonStr(editItemStr);
    }

    public ArrayList<PictureDto> getPictureDtos() {
        ArrayList<PictureDto> list;
        if (!TextUtils.isEmpty(pictureDtoListsJson)) {
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds PictureDto objects
            // rather than plain maps.
            Type type = new TypeToken<ArrayList<PictureDto>>(){}.getType();
            list = gson.fromJson(pictureDtoListsJson, type);
        } else {
            list = new ArrayList<>();
        }
        return list;
    }




}
