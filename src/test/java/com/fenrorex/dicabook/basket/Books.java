/*
 * Test helper that builds a basket book from the server's cover layout and stores it through the
 * same insert the editor uses. clear() wipes the book tables between tests. save() posts kind and
 * cover id, converts the reply into an EditItem, optionally puts one generated JPEG into every
 * layout frame, then inserts. The item and picture list reach ProcessBasketManager through
 * EditActivity1's static fields, which each save overwrites, so saves must run one at a time.
 */
package com.fenrorex.dicabook.basket;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.ProcessBasket;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.manager.ProcessBasketManager;
import com.fenrorex.dicabook.utils.ConverterUseCoverIdToEditData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a book into the basket as the editor does: the cover layout the server sends for a new book
 * (xml2json_v2, read by ConverterUseCoverIdToEditData as EditActivity1 reads it), a photo in every
 * frame if asked, then ProcessBasketManager on EditActivity1's item.
 */
final class Books {
    private Books() {
    }

    /** Empties the book tables: AppDB is a singleton and keeps the previous test's database open. */
    static void clear() {
        // A null where clause deletes every row of each listed table.
        for (String table : new String[]{"EDIT_BACKGROUND", "EDIT_TITLE", "EDIT_TEXT", "EDIT_LAYOUT", "EDIT_STICKER", "EDIT_PAGE", "EDIT_ITEM"}) {
            AppDB.getInstance().getDb().delete(table, null, null);
        }
    }

    /** Saves one book and returns its session id. */
    static String save(Activity act, String kind, String size, String coverId, boolean photos) throws Exception {
        String json;
        FormBody body = new FormBody.Builder().add("kind", kind).add("cover_id", coverId).build();
        // The response closes when the block ends. The status code is not checked, so any body
        // reaches convert, and a null item reports that body.
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("https://www.photobook.example/s_book4/xml2json_v2.php").post(body).build()).execute()) {
            json = r.body().string();
        }
        // A short pause puts this save on a later millisecond than the previous one, so the
        // session ids below differ.
        Thread.sleep(5);
        // The millisecond count followed by "sidcreate", cut to 16 characters. A 13-digit count
        // such as 1234567890123 gives "1234567890123sid".
        String sid = (System.currentTimeMillis() + "sidcreate").substring(0, 16);
        EditItem item = ConverterUseCoverIdToEditData.convert(json, act, sid, kind, size, coverId);
        if (item == null) throw new IllegalStateException("no book from " + json);
        // These calls prepare the converted item before insert, and coverId is set again on it.
        item.setStartTime();
        item.coverId = coverId;
        item.setLayoutDistanceStr();

        ArrayList<PictureDto> pictures = new ArrayList<>();
        if (photos) {
            File photo = photo(act);
            for (PageDto page : item.getPageDtoLists()) {
                for (LayoutDto layout : page.getLayoutDtoLists()) {
                    // Every frame gets the same file as both original and thumbnail, at 400×300,
                    // the size photo() draws.
                    PictureDto p = new PictureDto();
                    p.original_path = photo.getPath();
                    p.thumb_path = photo.getPath();
                    p.width = 400;
                    p.height = 300;
                    // photo_id is the picture's index in the list: "0" for the first frame, "1"
                    // for the next, and so on.
                    p.photo_id = "" + pictures.size();
                    layout.setPicDtoInfo(p);
                    pictures.add(p);
                }
            }
        }
        EditActivity1.sEditItem = item;
        EditActivity1.pictureDtoLists = pictures;
        // processInsertBasket takes no arguments, so the two static fields must be set before it
        // runs.
        ProcessBasket saved = new ProcessBasketManager().processInsertBasket();
        if (!saved.isSuccess) throw new IllegalStateException("not saved");
        // A second pause keeps the next save's timestamp apart.
        Thread.sleep(5);
        // The id comes from the saved result item, not from the local sid.
        return saved.resultEditItem.getSessionId();
    }

    private static File photo(Activity act) throws Exception {
        File f = new File(act.getFilesDir(), "photo.jpg");
        // The JPEG is written only once per files directory. Later saves reuse it.
        if (!f.exists()) {
            Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(40, 120, 200));
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return f;
    }
}
