/*
 * Pages through one fragment per entry of the EditItem's page array, building each fragment
 * through the CustomItem callback. Instantiated fragments are tracked weakly by position in holder
 * and dropped again in destroyItem. Because getItemPosition reports every page as gone, each
 * notifyDataSetChanged tears down and rebuilds all pages.
 */
package com.fenrorex.dicabook.fragment.individual_view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenrorex.dicabook.data.edit.EditItem;

import java.lang.ref.WeakReference;

public class BookFragmentPagerAdapter extends FragmentStatePagerAdapter {
    protected CustomItem customItem;
    /**
     * Weak references let destroyed fragments be collected even if an entry lingers; keys are page
     * positions.
     */
    protected SparseArrayCompat<WeakReference<Fragment>> holder;

    public interface CustomItem {
        Fragment onGetItem(int position, EditItem dto);
    }

    EditItem itemDTO;

    public BookFragmentPagerAdapter(@NonNull FragmentManager fm, EditItem itemDTO, String cartUid, CustomItem customItem) {
        // With this behavior only the visible page's fragment is moved to RESUMED, and its
        // neighbours stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.itemDTO = itemDTO;
        this.customItem = customItem;
        this.holder = new SparseArrayCompat<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null item or a null page array yields zero pages rather than an exception.
        if(itemDTO != null) {
            if (itemDTO.getPageArray() != null) {
                return itemDTO.getPageArray().size();
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return customItem.onGetItem(position, itemDTO);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state without calling getItem,
        // so recording here covers both new and restored pages.
        Object object= super.instantiateItem(container, position);
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            holder.put(position, new WeakReference<>(fragment));
        }
        return object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        holder.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every page stale, so after notifyDataSetChanged the pager destroys
        // each fragment and asks getItem for it again.
        return POSITION_NONE;
    }
}
