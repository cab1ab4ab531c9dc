/*
 * Drives the gallery RecyclerView from the fragment's galleryList, which it reads on every call
 * and changes through addItem and removeItem. A null entry in that list is a placeholder drawn as
 * a progress row; the CustomAdapter passed in creates and binds the other entries. A scroll
 * listener calls OnLoadMoreListener once setCheckMoreFlag(true) has been set and the end of the
 * list is within VISIBLE_THRESHOLD of the visible rows. A span lookup installed on each bind sizes
 * rows for one- or two-column grids.
 */
package com.fenrorex.dicabook.a8_opengallery.fragment.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a8_opengallery.fragment.OpenGalleryFragment;
import com.fenrorex.dicabook.a8_opengallery.fragment.retrofit.ResponseOpenGallery;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenGalleryAdapter extends RecyclerView.Adapter{
    public static final String PAYLOAD_RECOM_STATE = "PAYLOAD_RECOM_STATE";

    private final Activity mActivity;
    private final OpenGalleryFragment openGalleryFragment;

    // 데이터 관리 커스터마이징 클래스
    protected final CustomAdapter customAdapter;

    /**
     * Example: with 40 items, 10 visible and the first visible at 26, 40 - 10 = 30 <= 26 + 5 = 31,
     * so more is loaded; with the first at 24, 30 <= 29 fails.
     */
    protected int VISIBLE_THRESHOLD = 5; // The minimum amount of items to have below your current scroll position before loading more.
    protected int firstVisibleItem, visibleItemCount, totalItemCount;

    /**
     * False until setCheckMoreFlag(true); while true, every scroll event that meets the threshold
     * calls onLoadMore again.
     */
    protected boolean checkMore = false;

    /**
     * Values returned by getItemViewType; VIEW_ITEM is also what CustomAdapter.onCreateViewHolder
     * receives.
     */
    public final int VIEW_PROG = 0;
    public final int VIEW_ITEM = 1;

    protected OnLoadMoreListener onLoadMoreListener;


    public interface CustomAdapter {
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

        void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads);

        RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);


    }//CustomAdapter


    public interface OnLoadMoreListener {
        void onLoadMore();
    }//OnLoadMoreListener

    // 생성자
    public OpenGalleryAdapter(Activity activity, OpenGalleryFragment openGalleryFragment, RecyclerView recyclerView, WrapGridLayoutManager gridLayoutManager, ArrayList<ResponseOpenGallery.ResponseOpenGalleryResult> galleryLists, OnLoadMoreListener onLoadMoreListener, CustomAdapter customAdapter) {
        mActivity = activity;
        this.openGalleryFragment = openGalleryFragment;

        this.customAdapter = customAdapter;

        this.onLoadMoreListener = onLoadMoreListener;

        // Counts come from the fragment's mGridManager, not from the manager passed in, so that
        // field must be set before scrolling starts.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                totalItemCount = openGalleryFragment.mGridManager.getItemCount();
                visibleItemCount = openGalleryFragment.mGridManager.getChildCount();
                firstVisibleItem = openGalleryFragment.mGridManager.findFirstVisibleItemPosition();

                if (checkMore && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
                    if (OpenGalleryAdapter.this.onLoadMoreListener != null) {
                        OpenGalleryAdapter.this.onLoadMoreListener.onLoadMore();
                    }//if
                }//if
            }//onScrolled
        });

    }//OpenGalleryAdapter

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_PROG) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_more_progress, null);
            return new ProgressViewHolder(view);

        }//if

        return customAdapter.onCreateViewHolder(parent, viewType);
    }//onCreateViewHolder

    /**
     * If any payload equals PAYLOAD_RECOM_STATE, the CustomAdapter gets a partial bind with the
     * whole payload list; an empty list or other payloads fall through to a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        for (int i = 0; i < payloads.size(); i++) {
            if (PAYLOAD_RECOM_STATE.equals((String) payloads.get(i))) {
                customAdapter.onBindViewHolder(holder, position, payloads);
                return;
            }
        }//for

        onBindViewHolder(holder, position);
    }//onBindViewHolder

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Without the fragment's grid manager nothing is bound, neither span lookup nor content.
        if (openGalleryFragment.mGridManager == null) return;

        // A new lookup replaces the previous one on each bind. Example with span count 2 and list
        // [a, b, null]: positions 0 and 1 take one column each and the placeholder at 2 takes
        // both, so the progress row spans the full width. In two-column mode the lookup also shows
        // the app progress indicator for a placeholder and dismisses it for an item.
        openGalleryFragment.mGridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (openGalleryFragment.mGridManager.getSpanCount() == 1) {
                    // Big thumbnail
                    int viewType = getItemViewType(position);
                    switch (viewType) {
                        case (VIEW_PROG):
                        case (VIEW_ITEM):
                            return 1;
                    }
                    return -1;
                } else if (openGalleryFragment.mGridManager.getSpanCount() == 2) {
                    // Small thumbnail
                    int viewType = getItemViewType(position);
                    switch (viewType) {
                        case (VIEW_PROG):
                            AndroidUtils.showProgress(mActivity);
                            return 2;
                        case (VIEW_ITEM):
                            AndroidUtils.dismissProgress();
                            return 1;
                    }
                    return -1;
                }
                return -1;
            }//getSpanSize
        });


        if(holder instanceof ProgressViewHolder){
            ((ProgressViewHolder) holder).pg.setIndeterminate(true);
        }else{
            customAdapter.onBindViewHolder(holder, position);
        }//if


    }//onBindViewHolder

    @Override
    public int getItemCount() {

        int cnt;
        // Counts placeholders too, and is 0 while the fragment's list is null.
        if(openGalleryFragment.galleryList != null){
            cnt = openGalleryFragment.galleryList.size();
        }else{
            cnt = 0;
        }//if

        return cnt;
    }//getItemCount

    @Override
    public int getItemViewType(int position) {
        ArrayList<ResponseOpenGallery.ResponseOpenGalleryResult> galleryLists = openGalleryFragment.galleryList;
        // Positions at or past the list end, or holding null, are progress rows.
        return galleryLists.size() > position && galleryLists.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }//getItemViewType


    public void setCheckMoreFlag(boolean checkMore){
        this.checkMore = checkMore;
    }//setCheckMoreFlag


    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar pg;

        public ProgressViewHolder(View v) {
            super(v);
            pg = v.findViewById(R.id.pg);
        }
    }//ProgressViewHolder


    /**
     * Does nothing while the list is null; passing null appends a placeholder row.
     */
    public void addItem(ResponseOpenGallery.ResponseOpenGalleryResult item) {
        ArrayList<ResponseOpenGallery.ResponseOpenGalleryResult> galleryLists = openGalleryFragment.galleryList;
        if(galleryLists == null) return;

        galleryLists.add(item);
        final int position = galleryLists.size() - 1;
        // The notifyItemInserted call is posted to the main looper, so it runs later as a separate
        // message, not inside this call. The check compares by identity, so for a null placeholder
        // any null at that index matches.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                // The insert is notified at the position where the item was added, if it is still there.
                if (position < galleryLists.size() && galleryLists.get(position) == item) {
                    notifyItemInserted(position);
                }
            }
        });
    }//addItem

    /**
     * indexOf matches by equals and takes the first hit, so removeItem(null) removes the first
     * placeholder; unlike addItem, the removal is notified at once. Example: [a, b, null] loses
     * index 2 and notifyItemRemoved(2) follows.
     */
    public void removeItem(ResponseOpenGallery.ResponseOpenGalleryResult item) {
        ArrayList<ResponseOpenGallery.ResponseOpenGalleryResult> galleryLists = openGalleryFragment.galleryList;
        int index = galleryLists.indexOf(item);

        if (index != -1) {
            galleryLists.remove(index);
            notifyItemRemoved(index);
        }
    }//removeItem

}
