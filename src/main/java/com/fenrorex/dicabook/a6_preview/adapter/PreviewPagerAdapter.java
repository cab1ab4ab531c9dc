/*
 * Drives a ViewPager of preview fragments for one EditItem. The page count comes from the item's
 * page array, and creating each fragment is left to the caller's CustomItem callback. Each
 * fragment the pager instantiates is recorded by position in a weak-reference holder and removed
 * when the pager destroys that position. Every item reports POSITION_NONE, so notifyDataSetChanged
 * makes the pager rebuild all pages.
 */
package com.fenrorex.dicabook.a6_preview.adapter;

import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.fragment.preview.PreviewFragment;

import java.lang.ref.WeakReference;

public class PreviewPagerAdapter extends FragmentPagerAdapter {

    protected final CustomItem customItem;
    /**
     * Weak references let the position-to-fragment map exist without keeping destroyed fragments
     * alive.
     */
    protected SparseArrayCompat<WeakReference<Fragment>> holder;
    EditItem itemDTO;

    public PreviewPagerAdapter(FragmentManager fm, EditItem itemDTO, CustomItem customItem) {
        // Behavior 1 is FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // visible page is resumed.
        super(fm, 1);
        this.itemDTO = itemDTO;
        this.customItem = customItem;
        holder = new SparseArrayCompat<>();
    }

    @Override
    public int getCount() {
        // A null item or a null page array gives an empty pager.
        if (itemDTO != null && itemDTO.getPageArray() != null)
            return itemDTO.getPageArray().size();
        else
            return 0;
    }

    @Override
    public PreviewFragment getItem(int position) {
        // The callback must return a PreviewFragment, or this cast throws ClassCastException.
        return (PreviewFragment) customItem.onGetItem(position);
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may reuse a fragment already held by the FragmentManager, so the holder
        // records whatever is returned.
        Object ret = super.instantiateItem(container, position);
        if (ret instanceof Fragment) {
            holder.put(position, new WeakReference<>((Fragment) ret));
        }
        return ret;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        holder.remove(position);
        super.destroyItem(container, position, object);
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed on each notifyDataSetChanged.
        return POSITION_NONE;
    }

    public interface CustomItem {
        Fragment onGetItem(int position);
    }
}
