/*
 * RecyclerView adapter that takes its item count from an EditItem list but hands the creation and
 * binding of every row to a supplied CustomAdapter. It reports the same view type, VIEW_ITEM, for
 * every position.
 */
package com.fenrorex.dicabook.fragment.outbox.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.data.edit.EditItem;

import java.util.ArrayList;

public class OutBoxAdapter extends RecyclerView.Adapter
{
    /**
     * Supplied by the owner to build and fill rows; binding receives only a position, so the
     * implementation must look up the item in the same list itself.
     */
    public interface CustomAdapter
    {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    public final int VIEW_ITEM = 1;
    /**
     * Only its size is read here; the list is held by reference, not copied, so changes made
     * elsewhere show up in getItemCount.
     */
    private ArrayList<EditItem> array;
    protected final CustomAdapter customAdapter;

    /**
     * 생성자.
     */
    public OutBoxAdapter(Context context, ArrayList<EditItem> array, CustomAdapter _customAdapter)
    {
        this.customAdapter = _customAdapter;
        this.array = array;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return customAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        customAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return VIEW_ITEM;
    }
}
