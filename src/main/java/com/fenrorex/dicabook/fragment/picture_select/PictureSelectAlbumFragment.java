/*
 * Fragment that lists photo albums as rows, each with a thumbnail and a "name (count)" label. The
 * list arrives through an Otto bus event, which replaces the folder array and builds a new adapter
 * each time. The fragment stays registered from onCreate to onDestroy, so an event can arrive
 * before the view exists; the adapter it leaves behind is attached in onActivityCreated. Tapping a
 * row passes the album name and the cloud and change flags to the parent ViewPager adapter
 * inherited from PictureSelectFragmentBase.
 */
package com.fenrorex.dicabook.fragment.picture_select;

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

public class PictureSelectAlbumFragment extends PictureSelectFragmentBase {
    private View view;
    private RecyclerView recycler_view;

    /**
     * Set from the "current_position" argument in onCreateView.
     */
    protected int currentPosition;

    private PictureSelectAlbumAdapter albumAdapter;
    /**
     * Taken from the latest Event_AlbumReflash and passed on with each album selection.
     */
    private boolean isCloud = false;
    /**
     * True only when the "type" argument equals "change", ignoring case; any other value leaves it
     * false.
     */
    private boolean isPicChange = false;

    /**
     * Replaced, not appended to, by each bus event; the row binder reads this field at bind time,
     * and it stays in step with the adapter because each event also builds a new adapter over it.
     */
    private ArrayList<FolderDto> mFolderArray = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView means an album list posted before the view
        // is built is still received and kept.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a fragment being torn
        // down; each register call must have a matching unregister.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_picture_select_album, container, false);
        // getArguments() must be non-null here or this line throws; a missing key gives 0.
        currentPosition = getArguments().getInt("current_position");

        String type = this.getArguments().getString("type");
        // An empty or missing type keeps isPicChange false, and equalsIgnoreCase is reached only
        // for a non-empty string, so a null type is never dereferenced.
        if ( TextUtils.isEmpty(type)){
            isPicChange = false;
        }else if ( type.equalsIgnoreCase("change")){
            isPicChange = true;
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // RecyclerView
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        // recycler_view only exists from this point on, so an album list that arrived before it
        // is shown here.
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // albumAdapter is still null if no event has come yet; the list then stays empty until
        // ReflashAlbumList attaches one.
        recycler_view.setAdapter(albumAdapter);
    }

    /**
     * Builds a new adapter over the current mFolderArray; its binder reads the fragment's field,
     * not a reference held by the adapter.
     */
    private PictureSelectAlbumAdapter setAdapter(){
        return new PictureSelectAlbumAdapter(mFolderArray, new PictureSelectAlbumAdapter.CustomAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_select_album, null);
                return new PictureAlbumHolder(v);
            }

            private String getFolderName( final FolderDto dto ){
                // For example, a folder named Camera with count 42 shows as "Camera (42)".
                return dto.name + " (" + dto.count + ")";
            }
            @Override
            @SuppressWarnings("ConstantConditions")
            public void onBindViewHolder(RecyclerView.ViewHolder _holder, final int position) {
                PictureAlbumHolder holder = (PictureAlbumHolder) _holder;
                // position comes from the RecyclerView and stays below the list size the adapter
                // reports.
                final FolderDto item = mFolderArray.get(position);
                // 앨범명 + (사진수) 포멧
                String text = getFolderName(item);
                holder.text_desc.setText(text.toString());

                // Glide를 이용해 이미지를 등록한다
                // 로딩 중 이미지와 error 이미지를 설정한다
                Glide.with(getContext()).load(item.path).placeholder(R.drawable.icon_album_load_image).error(R.drawable.icon_album_no_image).into(holder.img_thumbnail);

                // A new click listener is set on every bind and captures this row's folder, so a
                // recycled holder never keeps an earlier row's album; taps do nothing while
                // mAdapter is still null.
                holder.layout_root_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 앨범을 선택했음을 adapter로 알린다 ( PictureSelectViewpagerAdapter )
                        if ( mAdapter != null ){
                            mAdapter.setAlbumSelect(item.name, isCloud, isPicChange);
                        }
                    }
                });
            }
        });
    }

    /**
     * Each event replaces isCloud and the folder list and builds a new adapter. If the view is not
     * built yet, recycler_view is null and the adapter waits in albumAdapter.
     */
    @Subscribe
    public void ReflashAlbumList(Event_AlbumReflash event){
        isCloud = event.getIsCloud();
        mFolderArray = event.getFolderArray();
        albumAdapter = setAdapter();
        if (recycler_view != null)
            recycler_view.setAdapter(albumAdapter);
    }

}
