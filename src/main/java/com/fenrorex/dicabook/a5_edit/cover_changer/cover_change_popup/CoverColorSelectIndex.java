/*
 * Works out which cover type, size position and leather-color position a cover-change popup starts
 * on for an edit item. It keeps one size position per cover type, so switching covers does not
 * lose each cover's choice. The constructor looks up the item's cover, size and color id in the
 * per-cover ChangeSizeData lists and the cached leather color list, then fills the public fields.
 * Afterwards, selectCover decides which stored position getSizeIndex reads and setIndex writes, so
 * callers set selectCover before calling either. The getCur methods recompute positions directly
 * from an item without touching the fields.
 */
package com.fenrorex.dicabook.a5_edit.cover_changer.cover_change_popup;

import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.cover_changer.data.ChangeSizeData;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.network.response.ResponseProductLeather;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.utils.PhotoBookUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CoverColorSelectIndex {
    public String selectCover;
    public int simpleSizeIndex = 0;
    public int classicSizeIndex = 0;
    public int leatherSizeIndex = 0;
    public int standingSizeIndex = 0;
    public int leatherColorIndex = 0;


    public CoverColorSelectIndex(EditActivity1 activity, EditItem mItem, HashMap<String, ArrayList<ChangeSizeData>> sizeDataLists){

        // When the item's simple cover is flagged as deleted and can no longer be ordered, the
        // popup opens on "photobook"; otherwise it opens on the item's own cover.
        if(PhotoBookUtils.isSimpleCoverDelete(mItem.getmBookCover()) && !ResponseUpdateCheck.isCanOrderSimpleDate()) {
            this.selectCover = "photobook";
        }else{
            this.selectCover = mItem.getmBookCover();
        }

        simpleSizeIndex = 0;
        classicSizeIndex = 0;
        leatherSizeIndex = 0;
        standingSizeIndex = 0;
        leatherColorIndex = 0;
        // The switch reads the item's cover, not selectCover, so a cover remapped above still gets
        // its size looked up; an unmatched size or an unknown cover leaves every index at 0.
        switch (mItem.getmBookCover()) {
            case "dicabook": {
                // The map must hold a list under each key looked up here, because a missing key
                // yields null and the loop throws. Example: "photobook" sizes ["2","4","6"] and
                // item size "4" give selectCover "photobook" and classicSizeIndex 1.
                ArrayList<ChangeSizeData> sizeDataLists_dica = sizeDataLists.get("photobook");//클래식만 판매
                for (int i = 0; i < sizeDataLists_dica.size(); i++) {
                    if (sizeDataLists_dica.get(i).bookSize.equals(mItem.getmBookSize())) {
                        // A matching "dicabook" item is moved onto "photobook"; without a match,
                        // selectCover keeps its earlier value and simpleSizeIndex stays 0.
                        this.selectCover = "photobook";
                        classicSizeIndex = i;
                        break;
                    }
                }
                break;
            }

            case "photobook": {
                ArrayList<ChangeSizeData> sizeDataLists_classic = sizeDataLists.get("photobook");
                for (int i = 0; i < sizeDataLists_classic.size(); i++) {
                    if (sizeDataLists_classic.get(i).bookSize.equals(mItem.getmBookSize())) {
                        classicSizeIndex = i;
                        break;
                    }
                }
                break;
            }
            case "photobookleather": {
                ArrayList<ChangeSizeData> sizeDataLists_leather = sizeDataLists.get("photobookleather");
                for (int i = 0; i < sizeDataLists_leather.size(); i++) {
                    if (sizeDataLists_leather.get(i).bookSize.equals(mItem.getmBookSize())) {
                        leatherSizeIndex = i;
                        break;
                    }
                }
                // The item's color id must be non-null, since equals is called on it; with no
                // match in the cached list, leatherColorIndex stays 0.
                ArrayList<ResponseProductLeather.ProductResponseData> mOptionColorList = EditActivity1.getProductLeatherDataLists_cache();
                for (int i = 0; i < mOptionColorList.size(); i++) {
                    if (mItem.getmColorId().equals(mOptionColorList.get(i).COLOR_ID)) {
                        leatherColorIndex = i;
                        break;
                    }
                }
                break;
            }
            case "standingphoto": {

                ArrayList<ChangeSizeData> sizeDataLists_standing = sizeDataLists.get("standingphoto");

                for (int i = 0; i < sizeDataLists_standing.size(); i++) {

                    // a discontinued standing size falls back to the first entry
                    if(PhotoBookUtils.isDeleteStanding46(mItem.getmBookCover(), mItem.getmBookSize()) && !ResponseUpdateCheck.isCanOrderStandingM46_V()){

                        // When the condition holds, the first pass breaks with index 0 whatever
                        // the size; with an empty standing list, the loop never runs and the index
                        // is also 0.
                        standingSizeIndex = 0;
                        break;

                    }else if (sizeDataLists_standing.get(i).bookSize.equals(mItem.getmBookSize())) {
                        standingSizeIndex = i;
                        break;
                    }
                }
                break;
            }


        }
    }



    /**
     * Scans the cached leather color list for the item's color id and returns its position, or -1
     * when it is absent, whereas the constructor falls back to 0.
     */
    public int getCurColorIndex(EditItem mItem){
        ArrayList<ResponseProductLeather.ProductResponseData> mOptionColorList = EditActivity1.getProductLeatherDataLists_cache();

        for(int i=0; i<mOptionColorList.size(); i++){
            if(mItem.getmColorId().equals(mOptionColorList.get(i).COLOR_ID)){
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the position of the item's size in the list for its cover, searching the "photobook"
     * list for "dicabook" as the constructor does. No match and unknown covers both give 0, so a 0
     * result cannot tell a first-entry hit from a miss. Unlike the constructor, it applies no
     * discontinued-standing check.
     */
    public int getCurSizeIndex(EditItem mCurItem, HashMap<String, ArrayList<ChangeSizeData>> sizeDataLists){

        switch (mCurItem.getmBookCover()){
            case "photobook": {
                ArrayList<ChangeSizeData> sizeDataLists_classic = sizeDataLists.get("photobook");
                for (int i = 0; i < sizeDataLists_classic.size(); i++) {
                    if (sizeDataLists_classic.get(i).bookSize.equals(mCurItem.getmBookSize())) {
                        return i;
                    }
                }
                break;
            }
            case "dicabook": {
                ArrayList<ChangeSizeData> sizeDataLists_classic = sizeDataLists.get("photobook");
                for (int i = 0; i < sizeDataLists_classic.size(); i++) {
                    if (sizeDataLists_classic.get(i).bookSize.equals(mCurItem.getmBookSize())) {
                        return i;
                    }
                }
                break;
            }
            case "standingphoto": {
                ArrayList<ChangeSizeData> sizeDataLists_standing = sizeDataLists.get("standingphoto");
                for (int i = 0; i < sizeDataLists_standing.size(); i++) {
                    if (sizeDataLists_standing.get(i).bookSize.equals(mCurItem.getmBookSize())) {
                        return i;
                    }
                }
                break;
            }
            case "photobookleather": {
                ArrayList<ChangeSizeData> sizeDataLists_leather = sizeDataLists.get("photobookleather");
                for (int i = 0; i < sizeDataLists_leather.size(); i++) {
                    if (sizeDataLists_leather.get(i).bookSize.equals(mCurItem.getmBookSize())) {
                        return i;
                    }
                }
                break;
            }
        }

        return 0;
    }

    /**
     * Gives the leather color position only while the leather cover is selected, and -1 for every
     * other cover.
     */
    public int getColorIndex() {
        if(selectCover.equals("photobookleather")) {
            return leatherColorIndex;
        }
        return -1;
    }
    /**
     * Reads the stored position of the selected cover; a cover outside these four yields 0.
     * "dicabook" maps to simpleSizeIndex, which the constructor leaves at 0, so only setIndex
     * changes it.
     */
    public int getSizeIndex(){

        int index = 0;

        switch (selectCover){
            case "dicabook":{
                index = simpleSizeIndex;
                break;
            }
            case "photobook":{
                index = classicSizeIndex;
                break;
            }
            case "photobookleather":{
                index = leatherSizeIndex;
                break;
            }
            case "standingphoto":{
                index = standingSizeIndex;
                break;
            }
        }
        return index;
    }

    /**
     * Stores the index in the slot of the selected cover only, leaving the other covers' positions
     * untouched so that switching back restores them; with any other selectCover the value is
     * dropped.
     */
    public void setIndex(int index){

        switch (selectCover){
            case "dicabook":{
                simpleSizeIndex = index;
                break;
            }
            case "photobook":{
                classicSizeIndex = index;
                break;
            }
            case "photobookleather":{
                leatherSizeIndex = index;
                break;
            }
            case "standingphoto":{
                standingSizeIndex = index;
                break;
            }
        }

    }

    
}
