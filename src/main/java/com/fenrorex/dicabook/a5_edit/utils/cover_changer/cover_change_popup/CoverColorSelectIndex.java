/*
 * Holds the cover-change choices: the selected cover type, a remembered size index for each of
 * four cover types, and the chosen leather colour index. The constructor seeds them from an
 * EditItem: the selected cover starts as the item's cover, or "photobook" when isSimpleCoverDelete
 * holds and isCanOrderSimpleDate is false. The size list for the item's cover is then searched for
 * its bookSize, and for leather the static colour cache is searched for its colour id.
 * getSizeIndex and setIndex dispatch on selectCover, so switching covers restores each type's own
 * size; CoverColorAdapter writes leatherColorIndex directly.
 */
package com.fenrorex.dicabook.a5_edit.utils.cover_changer.cover_change_popup;

import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.data.ChangeSizeData;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.network.response.ResponseProductLeather.ProductResponseData;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.utils.PhotoBookUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CoverColorSelectIndex {

    /**
     * Expected to be one of "dicabook", "photobook", "photobookleather" or "standingphoto"; any
     * other value makes getSizeIndex return 0 and setIndex do nothing.
     */
    public String selectCover;
    public int simpleSizeIndex=0;
    public int classicSizeIndex=0;
    public int leatherSizeIndex=0;
    public int standingSizeIndex=0;
    public int leatherColorIndex=0;

    public CoverColorSelectIndex(EditItem item, HashMap<String, ArrayList<ChangeSizeData>> stringArrayListHashMap) {

        simpleSizeIndex=0;
        classicSizeIndex=0;
        leatherSizeIndex=0;
        standingSizeIndex=0;
        leatherColorIndex=0;

        String curBookCover = item.getBookCover();

        // When the item's cover can no longer be ordered, the popup opens on "photobook" instead
        // of the item's own cover.
        if(PhotoBookUtils.isSimpleCoverDelete(curBookCover) && !ResponseUpdateCheck.isCanOrderSimpleDate()){
            selectCover = "photobook";
        }else{
            //기본값은 현재 커버
            selectCover = curBookCover;
        }

        simpleSizeIndex = 0;
        classicSizeIndex = 0;
        leatherSizeIndex = 0;
        standingSizeIndex = 0;
        leatherColorIndex = 0;


        switch (item.getBookCover()){
            // A "dicabook" item is matched against the "photobook" size list; on a match
            // selectCover becomes "photobook" and classicSizeIndex takes that position (a bookSize
            // found at index 2 gives classicSizeIndex 2), otherwise every index stays 0.
            case "dicabook":
                //원래 없어졌던 - 다시 새로 써야하는 경우 커버 버튼을 바꿔야 한다
                ArrayList<ChangeSizeData> classicArr = stringArrayListHashMap.get("photobook");
                // The map must contain a list under each cover key this switch reads; a missing
                // key makes get return null and the size() call throws NullPointerException.
                for (int i=0;i<classicArr.size();i++){
                    if(classicArr.get(i).bookSize.equals(item.getBookSize())){
                        //그 사이즈 인덱스를 바꾼다
                        selectCover = "photobook";
                        classicSizeIndex = i;
                        break;
                    }
                    //만약 list_size에서 이 size가 없으면 사이즈도 0 번 인덱스로 맞춰주겠다
                }
                break;

            case "photobook":
                ArrayList<ChangeSizeData> classicArr2 = stringArrayListHashMap.get("photobook");
                for (int i=0;i<classicArr2.size();i++){
                    if(classicArr2.get(i).bookSize.equals(item.getBookSize())){
                        //그 사이즈 인덱스를 바꾼다
                        classicSizeIndex = i;
                        break;
                    }
                    //만약 list_size에서 이 size가 없으면 사이즈도 0 번 인덱스로 맞춰주겠다
                }
                break;

            case "photobookleather":
                ArrayList<ChangeSizeData> leatherArr = stringArrayListHashMap.get("photobookleather");
                for (int i=0;i<leatherArr.size();i++){
                    if(leatherArr.get(i).bookSize.equals(item.getBookSize())){
                        //그 사이즈 인덱스를 바꾼다
                        leatherSizeIndex = i;
                        break;
                    }
                    //만약 list_size에서 이 size가 없으면 사이즈도 0 번 인덱스로 맞춰주겠다
                }

                // The item's colour id must be non-null for equals; when no cached colour matches,
                // leatherColorIndex stays 0 and the first colour is shown as chosen.
                ArrayList<ProductResponseData> colorArr = EditActivity1.getProductLeatherDataLists_cache();
                for (int i=0;i<colorArr.size();i++){
                    if(item.getColorId().equals(colorArr.get(i).COLOR_ID)){
                        //그 색상 인덱스를 바꾼다
                        leatherColorIndex = i;
                        break;
                    }
                }

                break;
            case "standingphoto":

                ArrayList<ChangeSizeData> standingArr = stringArrayListHashMap.get("standingphoto");
                for (int i=0;i<standingArr.size();i++){

                    // These checks run on the first pass, so a retired standing size that can no
                    // longer be ordered breaks out at once with index 0 instead of matching its
                    // old position.
                    if(PhotoBookUtils.isDeleteStanding46(item.getBookCover(), item.getBookSize())&&
                            !ResponseUpdateCheck.isCanOrderStandingM46_V()){
                        //standing4:6 구 버전
                        standingSizeIndex = 0;
                        break;
                    }else if(PhotoBookUtils.isDeleteStanding57(item.getBookCover(), item.getBookSize())&&
                            !ResponseUpdateCheck.isCanOrderStandingL57_V()){
                        //standing5:7 구 버전
                        standingSizeIndex = 0;
                        break;
                    }else if(standingArr.get(i).bookSize.equals(item.getBookSize())){
                        //그 사이즈 인덱스를 바꾼다
                        standingSizeIndex = i;
                        break;
                    }
                    //만약 list_size에서 이 size가 없으면 사이즈도 0 번 인덱스로 맞춰주겠다
                }
                break;
        }
    }

    /**
     * Returns -1 when the item's colour is not in the cache, unlike the constructor, which falls
     * back to 0.
     */
    public int getCurColorIndex(EditItem item) {
        ArrayList<ProductResponseData> colorArr = EditActivity1.getProductLeatherDataLists_cache();
        for (int i=0;i<colorArr.size();i++){
            if(item.getColorId().equals(colorArr.get(i).COLOR_ID)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Same size lookup as the constructor but without the retired-size checks or cover
     * substitution; returns 0 when nothing matches or the cover is unknown.
     */
    public int getCurSizeIndex(EditItem item, HashMap<String, ArrayList<ChangeSizeData>> stringArrayListHashMap) {
        switch (item.getBookCover()){
            case "dicabook":
                ArrayList<ChangeSizeData> classicArr = stringArrayListHashMap.get("photobook");
                for (int i=0;i<classicArr.size();i++){
                    if(classicArr.get(i).bookSize.equals(item.getBookSize())){
                        return i;
                    }
                }
                break;
            case "photobook":
                ArrayList<ChangeSizeData> classicArr2 = stringArrayListHashMap.get("photobook");
                for (int i=0;i<classicArr2.size();i++){
                    if(classicArr2.get(i).bookSize.equals(item.getBookSize())){
                        return i;
                    }
                }
                break;
            case "photobookleather":
                ArrayList<ChangeSizeData> leatherArr = stringArrayListHashMap.get("photobookleather");
                for (int i=0;i<leatherArr.size();i++){
                    if(leatherArr.get(i).bookSize.equals(item.getBookSize())){
                        return i;
                    }
                }
                break;
            case "standingphoto":
                ArrayList<ChangeSizeData> standingArr = stringArrayListHashMap.get("standingphoto");
                for (int i=0;i<standingArr.size();i++){
                    if(standingArr.get(i).bookSize.equals(item.getBookSize())){
                        return i;
                    }
                }
                break;
        }
        return 0;
    }


    public int getColorIndex() {
        // -1 marks that no colour applies to non-leather covers;
        // CoverColorAdapter.getSelectedColorData turns it into null.
        if(!selectCover.equals("photobookleather"))return -1;
        return leatherColorIndex;
    }

    public int getSizeIndex() {
        int sizeIndex = 0;
        switch (selectCover){
            case "dicabook":
                // The constructor never sets simpleSizeIndex, so for "dicabook" this stays 0 until
                // setIndex writes it.
                sizeIndex = simpleSizeIndex;
                break;
            case "photobook":
                sizeIndex = classicSizeIndex;
                break;
            case "photobookleather":
                sizeIndex = leatherSizeIndex;
                break;
            case "standingphoto":
                sizeIndex = standingSizeIndex;
                break;
        }
        return sizeIndex;
    }

    /**
     * p is stored without range checks; CoverSizeAdapter passes the tapped adapter position.
     */
    public void setIndex(int p) {
        switch (selectCover){
            case "dicabook":
                this.simpleSizeIndex =p;
                break;
            case "photobook":
                this.classicSizeIndex=p;
                break;
            case "photobookleather":
                this.leatherSizeIndex=p;
                break;
            case "standingphoto":
                this.standingSizeIndex=p;
                break;
        }
    }
}
