/*
 * Builds, for one cover orientation code, a map from each book type to the size choices it offers.
 * getCoverSizeLists picks the book types from the edit item's cover: only "standingphoto" for a
 * standing-photo cover, otherwise "dicabook", "photobook" and "photobookleather". For each type it
 * asks getEnableSize for that type's size codes, and getCoverSizeDataLists wraps each code in a
 * ChangeSizeData, keeping the order. Nothing is cached, so every call builds fresh lists.
 */
package com.fenrorex.dicabook.a5_edit.cover_changer.utils;

import com.fenrorex.dicabook.a5_edit.cover_changer.data.ChangeSizeData;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CoverSizeListsManager {

    /**
     * Orientation codes compared against the vhr argument; any value other than COVER_VHR_H or
     * COVER_VHR_V gets the same sizes as COVER_VHR_R.
     */
    public static final String COVER_VHR_H = "h";
    public static final String COVER_VHR_V = "v";
    public static final String COVER_VHR_R = "r";

    /**
     * The map's keys are exactly the chosen book types. For a "dicabook" cover with vhr "v",
     * "dicabook" maps to codes "1","3","10","7" and both photobook types map to "11","10","7". The
     * edit item's cover must be non-null, and vhr must be non-null unless the cover is
     * "standingphoto", because equals is called on both.
     */
    public static HashMap<String, ArrayList<ChangeSizeData>> getCoverSizeLists(String vhr, EditItem editItem){
        HashMap<String, ArrayList<ChangeSizeData>> list = new HashMap<>();
        //dicabook, photobook, photobookleather, standingphoto
        ArrayList<String> bookTypes;
        // Every cover other than "standingphoto" gets all three book types, including covers that
        // match none of them.
        if(editItem.getmBookCover().equals("standingphoto")){
            bookTypes = new ArrayList<>(List.of(
                    "standingphoto"
            ));
        }else{
            bookTypes = new ArrayList<>(List.of(
                    "dicabook",
                    "photobook",
                    "photobookleather"
            ));
        }
        for(int i = 0 ; i < bookTypes.size() ; i++){
            String bookType = bookTypes.get(i);
            ArrayList<ChangeSizeData> dataLists = getCoverSizeDataLists(getEnableSize(bookType, vhr));
            list.put(bookType, dataLists);
        }

        return list;
    }

    /**
     * Keeps the input order, so the codes below appear in the order they are listed; an empty
     * input gives an empty list.
     */
    private static ArrayList<ChangeSizeData> getCoverSizeDataLists(ArrayList<String> sizeLists){
        ArrayList<ChangeSizeData> list = new ArrayList<>();
        for(int i = 0 ; i < sizeLists.size() ; i++){
            String size = sizeLists.get(i);
            list.add(new ChangeSizeData(size));
        }
        return list;
    }

    /**
     * The "standingphoto" case ignores vhr and depends only on the server-side flag. Unknown book
     * types get an empty list rather than null.
     */
    private static ArrayList<String> getEnableSize(String bookType, String vhr){
        ArrayList<String> sizeLists;
        switch (bookType){
            case "dicabook" : {
                if(vhr.equals(COVER_VHR_H)){
                    sizeLists = new ArrayList<>(Arrays.asList(
                            "0","2","6"));
                }else if(vhr.equals(COVER_VHR_V)){
                    sizeLists = new ArrayList<>(Arrays.asList(
                            "1","3","10", "7"));
                }else{
                    sizeLists = new ArrayList<>(Arrays.asList(
                            "4", "5", "8"));
                }
                break;
            }case "photobook": {
                if(vhr.equals(COVER_VHR_H)){
                    sizeLists = new ArrayList<>(List.of(
                            "6"));
                }else if(vhr.equals(COVER_VHR_V)){
                    sizeLists = new ArrayList<>(List.of(
                            "11", "10", "7"));
                }else{
                    sizeLists = new ArrayList<>(List.of(
                            "4", "5", "8"));
                }

                break;
            }case "photobookleather": {
                if(vhr.equals(COVER_VHR_H)){
                    sizeLists = new ArrayList<>(List.of(
                            "6"));
                }else if(vhr.equals(COVER_VHR_V)){
                    sizeLists = new ArrayList<>(List.of(
                            "11", "10", "7"));
                }else{
                    sizeLists = new ArrayList<>(List.of(
                            "4", "5", "8"));
                }

                break;
            }case "standingphoto": {
                // When the flag is true, "1" is added in front of the same three codes, giving
                // four entries instead of three.
                if(ResponseUpdateCheck.isCanOrderStandingM46_V() ){
                    sizeLists = new ArrayList<>(List.of(
                            "1","3", "10", "7"));
                }else{
                    sizeLists = new ArrayList<>(List.of(
                            "3", "10", "7"));
                }

                break;
            }
            default: {
                sizeLists = new ArrayList<>();
                break;
            }
        }
        return sizeLists;
    }

}
