/*
 * Concrete binding for R.layout.activity_wish. It maps the layout's id-bearing views into numbered
 * slots, passes them up to ActivityWishBinding, and tracks rebind state in mDirtyFlags under the
 * instance lock. The constructor ends with invalidateAll, which schedules a pass. executeBindings
 * only clears the flags, so views are not updated from mWish here. setWish stores the value
 * without changing the flags.
 */
package com.fenrorex.dicabook.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrorex.dicabook.R;

public class ActivityWishBindingImpl extends ActivityWishBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so
        // slots 1 to 7 hold the named views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_navi, 1);
        sViewsWithIds.put(R.id.rl_top, 2);
        sViewsWithIds.put(R.id.tv_wish_cnt, 3);
        sViewsWithIds.put(R.id.rv_wish, 4);
        sViewsWithIds.put(R.id.rv_fast_scroller, 5);
        sViewsWithIds.put(R.id.view_bottom_alert, 6);
        sViewsWithIds.put(R.id.tv_bottom_alert, 7);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityWishBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count: the root plus the seven ids above. mapBindings fills the array by
        // walking the view tree under root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityWishBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields, matching onFieldChange never tracking any. If slot 1 is
        // empty, layoutNavi receives null rather than a nested binding.
        super(bindingComponent, root, 0
            , (bindings[1] != null) ? com.fenrorex.dicabook.databinding.ViewActionbarTitleBinding.bind((View) bindings[1]) : null
            , (android.widget.RelativeLayout) bindings[2]
            , (com.pluscubed.recyclerfastscroll.RecyclerFastScroller) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag on the root view once it has been mapped into slot 0.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // Must come last, after every field is assigned, because it requests a rebind that may
        // read them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with a single bit, so the state is still
                // non-zero and counts as pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings use when writing the
            // flags, so the value read is not half-updated.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one accepted. Any other id returns false. A value of the wrong
        // class throws ClassCastException at the cast.
        if (1 == variableId) {
            setWish((com.fenrorex.dicabook.a10wish.WishActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWish(@Nullable com.fenrorex.dicabook.a10wish.WishActivity Wish) {
        // Only assigns the field; no dirty bit is set and no rebind is requested.
        this.mWish = Wish;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no observable fields are registered (the local field count is 0), so no
        // change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass, after which hasPendingBindings reports
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
