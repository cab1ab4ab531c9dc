/*
 * Acts as a RecyclerView adapter that handles only the item count and a single view type, handing
 * view creation and binding to a caller-supplied CustomAdapter. The count is read from the shared
 * list on every call, so list changes show up once the adapter is notified.
 */
package com.fenrorex.dicabook.a9_opengallery_info;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OpenGalleryInfoThumbnailAdapter extends RecyclerView.Adapter {
    /**
     * Payload keys a CustomAdapter can look for in the payloads list to do a partial rebind.
     */
    public static final String PAYLOAD_TEXT = "payload_text";
    public static final String PAYLOAD_CHECK = "payload_check";


    public final int VIEW_ITEM = 1;

    private ArrayList<String> array;

    protected final CustomAdapter customAdapter;

    public OpenGalleryInfoThumbnailAdapter(ArrayList<String> array, CustomAdapter customAdapter) {
        this.array = array;
        this.customAdapter = customAdapter;
    }

    /**
     * Sends the payload to every current position, so each bound row goes through the payloads
     * overload of onBindViewHolder; with an empty list nothing is sent.
     */
    public void notifyItemChanged_(String payload) {
        for (int i = 0 ; i < getItemCount() ; i++) {
            notifyItemChanged(i, payload);
        }
    }

    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);
        void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads);
        void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return customAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        customAdapter.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        customAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses VIEW_ITEM, so any holder can be reused for any position.
        return VIEW_ITEM;
    }
}
