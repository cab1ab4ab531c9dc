/*
 * Builds, for each cover the edited book may switch to, the list of size codes it can take,
 * wrapped as ChangeSizeData. getCoverSizeLists picks the candidate cover codes from the item's
 * current cover. It asks getEnableSize for the codes allowed for each cover and orientation
 * string, and has getCoverSizeDataLists wrap every code. Nothing is shared between calls: each
 * call builds new lists and a new map.
 */
package com.fenrorex.dicabook.a5_edit.utils.cover_changer.utils;

import com.fenrorex.dicabook.a5_edit.utils.cover_changer.data.ChangeSizeData;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class CoverSizeListsManager {
    /**
     * These are the values mbookVHR is compared against; in each book branch of getEnableSize, any
     * value other than COVER_VHR_H or COVER_VHR_V (COVER_VHR_R included) gets the last list.
     */
    public static final String COVER_VHR_H = "h";
    public static final String COVER_VHR_V = "v";
    public static final String COVER_VHR_R = "r";

    /*
    커버 코드별로 변경 가능한 사이즈 목록을 만듦
     */
    public static HashMap<String, ArrayList<ChangeSizeData>> getCoverSizeLists(String mbookVHR, EditItem mEditItem) {
        HashMap<String, ArrayList<ChangeSizeData>> coverSizeDataListsMap = new HashMap<>();
        ArrayList<String> coverCodeStrLists;
        String bookCover = mEditItem.getBookCover();
        // A standing photo may only switch among standing photo sizes, while every other cover
        // gets all three book covers as candidates; getBookCover must not return null here, since
        // equals is called on its result.
        if (bookCover.equals("standingphoto")) {
            coverCodeStrLists = new ArrayList<>(Arrays.asList(
                    "standingphoto"
            ));
        } else {
            coverCodeStrLists = new ArrayList<>(Arrays.asList(
                    "dicabook", "photobook", "photobookleather"
            ));
        }
        // One map entry per candidate cover, keyed by its code; for example cover "photobook" with
        // mbookVHR "h" gives dicabook -> [0, 2, 6], photobook -> [6] and photobookleather -> [6].
        for (int i = 0; i < coverCodeStrLists.size(); i++) {
            String coverCode = coverCodeStrLists.get(i);
            ArrayList<String> enableSize = getEnableSize(coverCode, mbookVHR);
            ArrayList<ChangeSizeData> coverSizeDataLists = getCoverSizeDataLists(enableSize);
            coverSizeDataListsMap.put(coverCode, coverSizeDataLists);
        }
        return coverSizeDataListsMap;
    }

    /**
     * Keeps the order of the input codes, one ChangeSizeData per code, so an empty input gives an
     * empty list.
     */
    private static ArrayList<ChangeSizeData> getCoverSizeDataLists(ArrayList<String> sizeBookCodeLists) {
        ArrayList<ChangeSizeData> coverSizeDataList = new ArrayList<>();
        for (int i = 0; i < sizeBookCodeLists.size(); i++) {
            String sizeBookCode = sizeBookCodeLists.get(i);
            ChangeSizeData changeSizeData = new ChangeSizeData(sizeBookCode);
            coverSizeDataList.add(changeSizeData);
        }
        return coverSizeDataList;
    }

    /**
     * Returns a new list on each call; the orientation only matters for the two book branches.
     */
    private static ArrayList<String> getEnableSize(String bookCover, String mbookVHR) {
        switch (bookCover) {
            case "standingphoto":
                // The standing photo list ignores mbookVHR and depends only on this flag: when the
                // flag is false the list starts with "11", when it is true it starts with "3".
                if (!ResponseUpdateCheck.isCanOrderStandingL57_V()) {
                    return new ArrayList<>(Arrays.asList(
                            "11",
                            "10",
                            "7"
                    ));
                }
                return new ArrayList<>(Arrays.asList(
                        "3",
                        "10",
                        "7"
                ));
            case "dicabook":
                if (mbookVHR.equals(COVER_VHR_H)) {
                    return new ArrayList<>(Arrays.asList(
                            "0",
                            "2",
                            "6"
                    ));
                } else if (mbookVHR.equals(COVER_VHR_V)) {
                    return new ArrayList<>(Arrays.asList(
                            "1",
                            "3",
                            "10",
                            "7"
                    ));
                }
                return new ArrayList<>(Arrays.asList(
                        "4",
                        "5",
                        "8"
                ));
            // Both photobook covers fall through to the same lists.
            case "photobook":
            case "photobookleather":
                if (mbookVHR.equals(COVER_VHR_H)) {
                    return new ArrayList<>(
                            Arrays.asList("6"));
                } else if (mbookVHR.equals(COVER_VHR_V)) {
                    return new ArrayList<>(Arrays.asList(
                            "11",
                            "10",
                            "7"
                    ));
                }
                return new ArrayList<>(Arrays.asList(
                        "4",
                        "5",
                        "8"
                ));
        }
        // Only reached for a cover code outside the cases above, which getCoverSizeLists never
        // passes; such a code would map to an empty list rather than be left out.
        return new ArrayList<>();
    }
}
