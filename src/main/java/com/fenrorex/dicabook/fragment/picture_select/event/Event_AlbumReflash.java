/*
 * Carries a folder list and a cloud flag together; both are set once in the constructor and read
 * through getters, and the list is held by reference.
 */
package com.fenrorex.dicabook.fragment.picture_select.event;

import com.fenrorex.dicabook.data.FolderDto;

import java.util.ArrayList;

public class Event_AlbumReflash {
    private ArrayList<FolderDto> mArray;
    private boolean mIsCloud = false;

    public Event_AlbumReflash(boolean isCloud, ArrayList<FolderDto> array) {
        mIsCloud = isCloud;
        mArray = array;
    }

    public boolean getIsCloud() {
        return mIsCloud;
    }

    public ArrayList<FolderDto> getFolderArray() {
        return mArray;
    }
}
