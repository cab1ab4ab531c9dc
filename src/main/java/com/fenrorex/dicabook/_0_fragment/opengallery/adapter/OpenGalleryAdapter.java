/*
 * Drives a paged RecyclerView whose rows come from the fragment's galleryList: a null entry shows
 * as a loading row, and every other entry is created and bound by the supplied CustomAdapter. A
 * scroll listener added in the constructor calls OnLoadMoreListener near the end of the list while
 * checkMore is true. With a WrapGridLayoutManager, binding also installs a span lookup that
 * stretches the loading row across two columns and shows or hides a progress indicator. addItem
 * and removeItem edit that shared list and send the matching notice.
 */
package com.fenrorex.dicabook._0_fragment.opengallery.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.opengallery.OpenGalleryFragment;
import com.fenrorex.dicabook._0_fragment.opengallery.retrofit.ResponseOpenGallery;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenGalleryAdapter extends RecyclerView.Adapter {

    /**
     * Codes from getItemViewType; VIEW_PROG marks a null slot or a position past the list end.
     */
    public final int VIEW_PROG = 0;
    public final int VIEW_ITEM = 1;

    protected final CustomAdapter customAdapter; // 커스텀 어댑터
    protected OnLoadMoreListener onLoadMoreListener; // 데이터 추가 리스너
    private final OpenGalleryFragment openGalleryFragment;

    public static final String PAYLOAD_RECOM_STATE = "PAYLOAD_RECOM_STATE";

    protected int firstVisibleItem, visibleItemCount, totalItemCount;
    protected int VISIBLE_THRESHOLD = 5; // 스크롤 끝 값 판단 threshold
    protected boolean checkMore = false; // 스크롤 뷰가 마지막에 도달하였을 때 데이터가 더 있는지 판단
    /**
     * Set only when the layout manager is a WrapGridLayoutManager; while null, onBindViewHolder
     * installs no span lookup.
     */
    private WrapGridLayoutManager manager;
    private final Activity mActivity;

    /**
     * The scroll listener is added only for a LinearLayoutManager or a subclass such as a grid
     * manager; with any other manager onLoadMore is never called from here.
     */
    public OpenGalleryAdapter(Activity activity, OpenGalleryFragment openGalleryFragment, RecyclerView view, ArrayList<ResponseOpenGallery.ResponseOpenGalleryResult> galleryList, OnLoadMoreListener onLoadMoreListener, CustomAdapter customAdapter) {
        this.mActivity = activity;
        this.openGalleryFragment = openGalleryFragment;
        this.customAdapter = customAdapter;
        this.onLoadMoreListener = onLoadMoreListener;

        // 스크롤 이벤트 리스너 등록, 끝인지 아닌지
        if (view.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) view.getLayoutManager();
            if (view.getLayoutManager() instanceof WrapGridLayoutManager) {
                manager = (WrapGridLayoutManager) linearLayoutManager;
            }
            view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    totalItemCount = linearLayoutManager.getItemCount(); // 화면에 보이지 않는 item 포함한 리스트 전체 갯수
                    visibleItemCount = linearLayoutManager.getChildCount(); // 현재 화면에 보이는 item 갯수
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition(); // 현재 화면에 보이는 item 중 제일 윗부분 item 위치 (현재 보이는 리스트 최대값 중 최소값)

                    // Example: 40 rows, 6 visible, first visible at 30 gives 34 <= 35 and loads;
                    // first at 28 gives 34 <= 33 and does not. The check runs on every scroll
                    // callback, so onLoadMore repeats while it holds until checkMore is set false.
                    if (checkMore && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }
    }

    // recyclerview 뷰 생성
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only VIEW_PROG gets the progress layout; every other type goes to CustomAdapter.
        if (viewType == VIEW_PROG) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_more_progress, null);
            return new ProgressViewHolder(view);
        } else {
            return customAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {

        // A PAYLOAD_RECOM_STATE entry anywhere routes to CustomAdapter's partial bind with the
        // whole payload list; an empty list, or one without it, falls back to a full bind.
        for (int i=0; i<payloads.size(); i++) {
            if (PAYLOAD_RECOM_STATE.equals((String) payloads.get(i))) {
                customAdapter.onBindViewHolder(holder, position, payloads);
                return;
            }
        }

        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The lookup is replaced on every bind. With one column every row takes one span; with
        // two, items take one and the loading row takes both, filling the width. Other span counts
        // return -1. Each span query for an item dismisses the AndroidUtils progress and each one
        // for the loading row shows it.
        if (manager != null) {
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int current_spn_position) {
                    if (manager.getSpanCount() == 1) {
                        switch (getItemViewType(current_spn_position)) {
                            case VIEW_ITEM: {
                                AndroidUtils.dismissProgress();
                                return 1;
                            }
                            case VIEW_PROG: {
                                AndroidUtils.showProgress(mActivity);
                                return 1;
                            }

                            default: {
                                return -1;
                            }
                        }
                    }
                    else if (manager.getSpanCount() == 2) {
                        switch (getItemViewType(current_spn_position)) {
                            case VIEW_ITEM: {
                                AndroidUtils.dismissProgress();
                                return 1;
                            }
                            case VIEW_PROG: {
                                AndroidUtils.showProgress(mActivity);
                                return 2;
                            }

                            default: {
                                return -1;
                            }
                        }
                    }
                    else {
                        return -1;
                    }
                }
            });
        }

        // Loading rows have nothing to bind.
        if (!(holder instanceof ProgressViewHolder)) {
            customAdapter.onBindViewHolder(holder, position);
        }

    }

    @Override
    public int getItemCount() {
        // Null loading entries count as rows too.
        if (openGalleryFragment.galleryList != null) {
            return openGalleryFragment.galleryList.size();
        }
        else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<ResponseOpenGallery.ResponseOpenGalleryResult> galleryList = openGalleryFragment.galleryList;
        return galleryList.size() > position && galleryList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setCheckMoreFlag(boolean flag) {
        this.checkMore = flag;
    }

    /**
     * The list grows at once, but the insert notice is posted to the main looper and takes its
     * index from the size when it runs: adding to 3 entries gives size 4 and notifies position 3.
     * A null list skips both steps.
     */
    public void addItem(ResponseOpenGallery.ResponseOpenGalleryResult data) {
        final ArrayList<ResponseOpenGallery.ResponseOpenGalleryResult> galleryLists = openGalleryFragment.galleryList;
        if (galleryLists != null) {
            galleryLists.add(data);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The insert is notified for every index, index 0 included, that is also when
                    // the list held nothing before.
                    if (galleryLists.size()-1 >= 0) {
                        notifyItemInserted(galleryLists.size() - 1);
                    }
                }
            });

        }
    }

    /**
     * Removes the first entry that equals data; passing null removes the first null, the loading
     * row. With no match nothing changes. Unlike addItem, the notice is sent at once on the
     * calling thread.
     */
    public void removeItem(ResponseOpenGallery.ResponseOpenGalleryResult data) {
        ArrayList<ResponseOpenGallery.ResponseOpenGalleryResult> galleryLists = openGalleryFragment.galleryList;
        int pos = galleryLists.indexOf(data);
        if (pos != -1) {
            galleryLists.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds and binds the non-loading rows; the three-argument bind gets only partial updates
     * carrying PAYLOAD_RECOM_STATE.
     */
    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
