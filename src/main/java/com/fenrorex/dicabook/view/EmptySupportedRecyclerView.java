package com.fenrorex.dicabook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that shows a separate empty view while its adapter has no items, and hides it once
 * items arrive; the empty view is watched through the adapter's change notifications.
 */
public class EmptySupportedRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Item changes and moves leave the count alone, so they are not watched.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptySupportedRecyclerView(@NonNull Context context) {
        super(context);
    }

    public EmptySupportedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptySupportedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // The old adapter is detached first, so it stops driving the empty view once it is
            // replaced.
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // Checked right away, since setting an adapter sends no change notification.
        checkIfEmpty();
    }

    /**
     * The view shown while the adapter is empty; null turns the empty state off.
     */
    public void setEmptyView(@Nullable View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    @Nullable
    public View getEmptyView() {
        return emptyView;
    }

    private void checkIfEmpty() {
        // With no adapter, the empty view keeps whatever visibility it already had.
        if (emptyView == null || getAdapter() == null) return;
        emptyView.setVisibility(getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
