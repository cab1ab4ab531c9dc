/*
 * Serves as a ViewPager adapter whose pages are fragments built by a caller-supplied CustomItem,
 * one per list entry. It also keeps a weak reference to each live page by position, so callers can
 * reach a page through getFragment without keeping it alive.
 */
package com.fenrorex.dicabook.a9_opengallery_info;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class OpenGalleryPreviewAdapter extends FragmentStatePagerAdapter {

    protected final CustomItem customItem;
    public interface CustomItem {
        Fragment onGetItem(int position);
    }
    protected ArrayList<String> array;
    protected final SparseArrayCompat<WeakReference<Fragment>> holder;
    public OpenGalleryPreviewAdapter(FragmentManager fm, ArrayList<String> array, CustomItem customItem) {
        // With this behavior only the current page is resumed; the other pages are held at the
        // started state.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.array = array;
        this.customItem = customItem;
        // The list must be non-null here because its size sets the initial capacity, although
        // getCount tolerates null.
        holder = new SparseArrayCompat<>(array.size());
    }

    /**
     * POSITION_NONE makes every notifyDataSetChanged destroy all pages and rebuild them through
     * getItem.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return array != null ? array.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return customItem.onGetItem(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj != null && obj instanceof Fragment) holder.put(position, new WeakReference<>((Fragment) obj));
        return obj;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The entry is dropped before the page goes away, so getFragment returns null for that
        // position.
        holder.remove(position);
        super.destroyItem(container, position, object);
    }

    @Nullable
    public Fragment getFragment(int position) {
        // Null when no page is live at this position or its fragment has already been garbage
        // collected.
        WeakReference<Fragment> wr = holder.get(position);
        return wr != null ? wr.get() : null;
    }
}
