/*
 * Album list page of the storage picture picker. It stays registered on the Otto bus from onCreate
 * to onDestroy, so album events are received even while no view exists. Each event replaces the
 * folder list and the cloud flag and builds a fresh adapter. Tapping an album sends its name, the
 * cloud flag and the change-mode flag to the parent pager adapter, which passes the selection on
 * to the activity.
 */
package com.fenrorex.dicabook.image_storage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.event_bus.BusProvider;
import com.fenrorex.dicabook.fragment.holder.PictureAlbumHolder;
import com.fenrorex.dicabook.fragment.picture_select.adapter.FolderDto;
import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureSelectAlbumAdapter;
import com.fenrorex.dicabook.fragment.picture_select.event.Event_AlbumReflash;

import java.util.ArrayList;

/**
 * Album list tab. The list is filled only from an Event_AlbumReflash on the bus; one that arrives
 * before the view is created is shown once it is.
 */
public class PictureSelectAlbumForStorageFragment extends PictureSelectForStorageFragmentBase {

    private View view;
    private RecyclerView recycler_view;
    private PictureSelectAlbumAdapter albumAdapter;
    private boolean isCloud = false;
    private boolean isPicChange = false;
    protected int currentPosition;

    private ArrayList<FolderDto> mFolderArray = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView keeps events coming while the view is
        // rebuilt. The unregister in onDestroy must stay paired with this call.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_picture_select_album, container, false);
        // Arguments must have been set, or getArguments returns null and this line throws.
        currentPosition = getArguments().getInt("current_position");
        String type = getArguments().getString("type");
        // Only a type equal to "change", ignoring case, turns change mode on. Any other value
        // leaves the flag as it was, which is false from its initializer.
        if (TextUtils.isEmpty(type)) isPicChange = false;
        else {
            if (type.equalsIgnoreCase("change")) {
                isPicChange = true;
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recycler_view = view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // An album list that arrived before the view existed is shown now.
        recycler_view.setAdapter(albumAdapter);
    }

    /**
     * The adapter gets the list as it is now, but binding reads the mFolderArray field. So a new
     * list must come with a new adapter, as ReflashAlbumList does.
     */
    private PictureSelectAlbumAdapter setAdapter() {
        return new PictureSelectAlbumAdapter(mFolderArray, new PictureSelectAlbumAdapter.CustomAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Context context = parent.getContext();
                View view = LayoutInflater.from(context).inflate(R.layout.item_picture_select_album, null);
                PictureAlbumHolder item = new PictureAlbumHolder(view);
                return item;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                PictureAlbumHolder albumHolder = (PictureAlbumHolder) holder;
                FolderDto item = mFolderArray.get(position);
                albumHolder.text_desc.setText(getFolderName(item).toString());
                // Glide needs a context, which is null once the fragment is detached, so the
                // thumbnail is skipped then.
                if (getContext() != null) {
                    Glide.with(getContext()).load(item.path)
                            .placeholder(R.drawable.icon_album_load_image)
                            .error(R.drawable.icon_album_no_image)
                            .into(albumHolder.img_thumbnail);
                }
                albumHolder.layout_root_item.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                        // mAdapter is set only when the pager adapter created this page through
                        // getItem. isCloud and isPicChange are read when the album is tapped, not
                        // when the row is bound.
                        if (mAdapter != null)
                            mAdapter.setAlbumSelect(item.name, isCloud, isPicChange);
                    }
                });
            }

        });

    }

    private String getFolderName(FolderDto folder) {
        // For example, a folder named Trip with count 12 shows as "Trip (12)".
        return folder.name + " (" + folder.count + ")";
    }

    @Subscribe
    public void ReflashAlbumList(Event_AlbumReflash count) {
        isCloud = count.getIsCloud();
        mFolderArray = count.getFolderArray();

        albumAdapter = setAdapter();
        // recycler_view is set in onActivityCreated; an event that arrives before then is shown
        // from there.
        if (recycler_view != null)
            recycler_view.setAdapter(albumAdapter);
    }



}
