/*
 * A two-page ViewPager adapter for the storage picture picker. Its pages come from a CustomItem
 * callback, and each page gets a back-reference to this adapter. Album and image selection calls
 * from the pages are passed on to the hosting PictureSelectForStorageActivity, so the context
 * given here must be that activity, since each forwarding method casts to it. Instantiated pages
 * are also tracked by position in weak references, added when a page is created and dropped when
 * it is destroyed.
 */
package com.fenrorex.dicabook.image_storage.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureDto;
import com.fenrorex.dicabook.image_storage.activity.PictureSelectForStorageActivity;
import com.fenrorex.dicabook.image_storage.fragment.PictureSelectForStorageFragmentBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PictureSelectViewpagerAdapterForStorage extends FragmentStatePagerAdapter {

    public interface CustomItem {
        Fragment onGetItem(int position);
    }

    private final CustomItem mCustomItem;
    private final SparseArrayCompat<WeakReference<PictureSelectForStorageFragmentBase>> holder;

    private Context mCtx;

    public PictureSelectViewpagerAdapterForStorage(FragmentManager fm, CustomItem item, Context ctx) {
        // Only the visible page's fragment is moved to the resumed state; the other page stays
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.mCustomItem = item;
        holder = new SparseArrayCompat<>(2);
        mCtx = ctx;
    }

    @Override
    public Fragment getItem(int position) {
        // The callback must return a PictureSelectForStorageFragmentBase, or this cast throws.
        // Setting the parent lets the page call the forwarding methods below.
        PictureSelectForStorageFragmentBase fragment = (PictureSelectForStorageFragmentBase) mCustomItem.onGetItem(position);
        fragment.setParentAdapter(this);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2; //탭 2개
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
        // keeping the existing fragments.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            Fragment f = (Fragment) obj;
            PictureSelectForStorageFragmentBase wf = (PictureSelectForStorageFragmentBase) f;
            // Weak references let the page fragments be garbage-collected even though this map
            // still lists them.
            holder.put(position, new WeakReference<>(wf));
        }
        return obj;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The entry is removed before the super call, so the map drops the page as it is torn
        // down.
        holder.remove(position);
        super.destroyItem(container, position, object);
    }

    public void setAlbumSelect(String folder_name, boolean select_album, boolean album_change) {
        ((PictureSelectForStorageActivity)mCtx).setAlbumSelect(folder_name, select_album);
    }

    public boolean setImageAdd(PictureDto mItem, boolean is_camera) {
        // The result is whatever the activity returns for the add.
        boolean result = ((PictureSelectForStorageActivity)mCtx).setImageAdd(mItem);
        return result;
    }

    public boolean setImageAdd(ArrayList<PictureDto> mItems) {
        boolean result = ((PictureSelectForStorageActivity)mCtx).setImageAdd(mItems);
        return result;
    }

    public boolean setImageDelete(PictureDto mItem, boolean is_camera) {
        boolean result = ((PictureSelectForStorageActivity)mCtx).setImageDelete(mItem);
        return result;
    }

    public boolean setImageDelete(ArrayList<PictureDto> mItems) {
        boolean result = ((PictureSelectForStorageActivity)mCtx).setImageDelete(mItems);
        return result;
    }
}
