/*
 * Records where the user was while browsing folders and files: order kind, clustering flag, album,
 * folder, cloud host, scroll position, step, selected type info and UI mode. The state is saved as
 * JSON through Gson using the @SerializedName keys and read back with fromJson, and copy()
 * produces an independent duplicate with its own typeInfo.
 */
package com.fenrorex.dicabook.data;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.network.response.ResponseGetApiType;

import java.io.Serializable;

public class LastPositionInfo implements Serializable {

    private static String TAG = "LastPositionInfo";

    /**
     * The three step values are 1 to 3; the constructor sets moveStep to 0, which matches none of
     * them.
     */
    public static final int MOVE_STEP_TYPE = 1;
    public static final int MOVE_STEP_FOLDER = 2;
    public static final int MOVE_STEP_FILE = 3;

    /**
     * Gson reads and writes these annotation names rather than the field names, so changing an
     * annotation value stops previously saved JSON from filling that field.
     */
    @SerializedName("orderKind")
    public int mOrderKind;

    @SerializedName("isCluster")
    public boolean isCluster;//클러스터링 여부
    @SerializedName("albumId")
    public String mAlbumId;// 현재로컬드라이브 커런트 폴더명 or 클라우드 동기화 리스트 앨범값(비어이씀)

    @SerializedName("folderName")
    public String folderName;

    @SerializedName("folderAddHost")
    public String folderAddHost;// 클라우드 폴더접근 호스트

    @SerializedName("scrollPosition")
    public int scrollPosition;

    @SerializedName("moveStep")
    public int moveStep;

    @SerializedName("typeInfo")
    public ResponseGetApiType.TypeInfo typeInfo;

    @SerializedName("ui_mode")
    public int ui_mode;

    /**
     * Gson uses this no-argument constructor when parsing, so any key missing from the JSON keeps
     * the default set here. typeInfo stays null and ui_mode stays 0.
     */
    public LastPositionInfo() {
        setMoveStep(0);

        mOrderKind = 1;
        isCluster = false;
        mAlbumId = "";
        setFolderName("");

        folderAddHost = "";
        setScrollPosition(0);
    }

    public void setTypeInfo(ResponseGetApiType responseGetApiType) {
        // The loop does not stop at the first match, so the last entry whose bookType equals the
        // edit item's bookSize wins, and if nothing matches the previous typeInfo is kept. A null
        // list, null static edit item or null bookSize throws here.
        for (ResponseGetApiType.TypeInfo item : responseGetApiType.typeInfoLists) {
            // 선택 앨범사이즈와 일치할때만 저장
            if (EditActivity1.sEditItem.bookSize.equals(item.bookType)) {
                this.typeInfo = item;
            }
        }
    }

    // Returns a copy of this object
    public LastPositionInfo copy() {
        LastPositionInfo copiedProduct = new LastPositionInfo();
        copiedProduct.setMoveStep(getMoveStep());

        copiedProduct.mOrderKind = mOrderKind;
        copiedProduct.isCluster = isCluster;//클러스터링 여부
        // This is a direct assignment, so a null album id is copied as null.
        copiedProduct.mAlbumId = mAlbumId;// 현재로컬드라이브 커런트 폴더명 or 클라우드 동기화 리스트 앨범값(비어이씀)
        // This goes through the setter, which ignores null, so a source with a null folderName
        // leaves the copy with the constructor's "".
        copiedProduct.setFolderName(folderName);

        copiedProduct.scrollPosition = scrollPosition;
        copiedProduct.folderAddHost = folderAddHost;// 클라우드 폴더접근 호스트

        if (typeInfo != null) {
            // typeInfo is duplicated through its own copy() rather than shared; when it is null,
            // the copy's typeInfo stays null.
            copiedProduct.typeInfo = typeInfo.copy();
        }
        copiedProduct.ui_mode = ui_mode;

        return copiedProduct;
    }

    public String toJson() {
        String json = "";
        try {
            // If serialization throws, the method returns "" instead of propagating the exception.
            json = new Gson().toJson(this, LastPositionInfo.class);
        } catch (Exception e) {
            // serialization failed, fall back to an empty string
            json = "";
        }
        return json;
    }

    public static LastPositionInfo fromJson(String json) {
        LastPositionInfo lastPositionInfo;
        try {
            // A parse exception yields a default instance. Gson returns null without throwing for
            // null or empty input, so callers can still receive null.
            lastPositionInfo = new Gson().fromJson(json, LastPositionInfo.class);
        } catch (Exception e) {
            lastPositionInfo = new LastPositionInfo();
        }
        return lastPositionInfo;
    }

    public int getmOrderKind() {
        return mOrderKind;
    }

    public void setmOrderKind(int mOrderKind) {
        this.mOrderKind = mOrderKind;
    }

    public String getmAlbumId() {
        return mAlbumId;
    }

    public void setmAlbumId(String albumId) {
        // Null is ignored, so the previous value stays in place.
        if (albumId == null) return;
        this.mAlbumId = albumId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        if (folderName == null) return;
        this.folderName = folderName;
    }


    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public void setMoveStep(int moveStep) {
        this.moveStep = moveStep;
    }

    public int getMoveStep() {
        return moveStep;
    }
}
