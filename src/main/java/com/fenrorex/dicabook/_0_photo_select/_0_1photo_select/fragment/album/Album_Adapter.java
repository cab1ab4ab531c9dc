/*
 * Feeds a RecyclerView list of albums to pick photos from, in one of two modes. The mode is chosen
 * on every call by AndroidUtils.isModeDeviceOrCloud from the activity's view model: device or
 * cloud folders come from the activity's folderLists, and clustered albums come from the view
 * model's clustering response. getItemCount, getItemViewType and onBindViewHolder each repeat that
 * test against the same shared activity state, so they only agree while that state is unchanged.
 * Each mode's list ends with one extra row of the empty type. A tap on a real row passes its
 * folder or album to the fragment.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.fragment.album;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.holder.PictureAlbumHolder;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook.data.FolderDto;
import com.fenrorex.dicabook.databinding.ItemEmptyBinding;
import com.fenrorex.dicabook.databinding.ItemPictureSelectAlbumBinding;
import com.fenrorex.dicabook.databinding.ItemPictureSelectClusterAlbumBinding;
import com.fenrorex.dicabook.network.response.ResponseClusteringAlbum;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.util.ArrayList;

public class Album_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = Album_Adapter.class.getSimpleName();

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder. Any value other than the
     * first two falls into the empty layout.
     */
    public static int VIEW_TYPE_ITEM_DEVICE_CLOUD = 0;
    public static int VIEW_TYPE_ITEM_CLUSTER = 1;
    public static int TYPE_EMPTY = 2;

    private final PictureSelectActivity mActivity;
    private final PictureSelectAlbumFragment mFragment;
    /**
     * Used as both width and height when loading every thumbnail.
     */
    private final int itemSize;

    public Album_Adapter(PictureSelectActivity activity, PictureSelectAlbumFragment fragment, int itemSize) {
        this.mActivity = activity;
        this.mFragment = fragment;
        this.itemSize = itemSize;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View v;
        ItemPictureSelectAlbumBinding itemPictureSelectAlbumBinding = null;
        ItemPictureSelectClusterAlbumBinding itemPictureSelectClusterAlbumBinding = null;
        ItemEmptyBinding itemEmptyBinding = null;
        if(i == VIEW_TYPE_ITEM_DEVICE_CLOUD) {
            itemPictureSelectAlbumBinding = ItemPictureSelectAlbumBinding.inflate(
                    mActivity.getLayoutInflater());
            v = itemPictureSelectAlbumBinding.getRoot();
        } else if(i == VIEW_TYPE_ITEM_CLUSTER) {
            itemPictureSelectClusterAlbumBinding = ItemPictureSelectClusterAlbumBinding.inflate(
                    mActivity.getLayoutInflater());
            v = itemPictureSelectClusterAlbumBinding.getRoot();
        } else {
            itemEmptyBinding = ItemEmptyBinding.inflate(mActivity.getLayoutInflater());
            v = itemEmptyBinding.getRoot();
        }

        return new PictureAlbumHolder(mActivity, this, v, itemPictureSelectAlbumBinding, itemPictureSelectClusterAlbumBinding, itemEmptyBinding, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The null test runs first, so isFinishing is never called on a null activity.
        if(mActivity == null || mActivity.isFinishing() || mFragment.isDetached()) return;

        PictureAlbumHolder pictureAlbumHolder = (PictureAlbumHolder) holder;

        // The holder's current adapter position is used rather than the i argument.
        int position = pictureAlbumHolder.getAdapterPosition();

        //기기 / 클라우드 앨범
        if(AndroidUtils.isModeDeviceOrCloud(mActivity.viewModel.getOrderKind(), mActivity.viewModel.isCluster())) {

            ItemPictureSelectAlbumBinding itemPictureSelectAlbumBinding = pictureAlbumHolder.itemPictureSelectAlbumBinding;
            // Empty-type holders have no album binding, so the trailing extra row returns here and
            // stays blank.
            if(itemPictureSelectAlbumBinding == null) return;

            // With 3 folders, positions 0 to 2 are real rows and position 3 is the extra row. A
            // device holder reaching a position at or past the size is hidden instead of read,
            // which avoids an out-of-range get.
            if (position >= mActivity.folderLists.size()) {
                itemPictureSelectAlbumBinding.viewParent.setVisibility(View.GONE);
            } else {
                itemPictureSelectAlbumBinding.viewParent.setVisibility(View.VISIBLE);

                // Only the last real row drops its divider and takes bottomHeightPx as its bottom
                // margin. Other rows reset the margin to 0 because holders are recycled, and a
                // holder that was once last would otherwise keep the larger margin in the middle
                // of the list.
                if (position == mActivity.folderLists.size() - 1) {
                    itemPictureSelectAlbumBinding.ivLine.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) itemPictureSelectAlbumBinding.viewParent.getLayoutParams();
                    lp.bottomMargin = mActivity.bottomHeightPx;
                } else {
                    itemPictureSelectAlbumBinding.ivLine.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) itemPictureSelectAlbumBinding.viewParent.getLayoutParams();
                    lp.bottomMargin = 0;
                }

                FolderDto folderDto = mActivity.folderLists.get(position);
                itemPictureSelectAlbumBinding.textDesc.setText(getFolderName(folderDto));

                // The folder's image_url is passed as both sources, with square itemSize bounds.
                // The first flag is true only when the order kind is 3.
                AndroidUtils.setImage_LocalPath_Accurate_ImagePaperFull(mActivity,
                        folderDto.image_url, folderDto.image_url,
                        mActivity.viewModel.getOrderKind() == 3, true, itemPictureSelectAlbumBinding.imgThumbnail, itemSize, itemSize, false);

                itemPictureSelectAlbumBinding.layoutRootItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A true result from processBtnLock_ drops the click. The lifecycle check
                        // is repeated because the click can arrive long after binding.
                        if (AndroidUtils.processBtnLock_()) return;
                        if(mActivity.isFinishing() || mFragment.isDetached()) return;

                        // The position is read from the holder at click time, not captured at bind
                        // time, so the click follows the row after inserts or removals. A holder
                        // with no adapter position is ignored.
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) return;
                        FolderDto folderDto = mActivity.folderLists.get(adapterPosition);
                        mFragment.setFolderDeviceCloudSelect(folderDto);
                    }
                });
            }

        }
        //클러스터링
        else {
            // A null clustering response leaves the row unbound, matching getItemCount, which
            // reports no rows in that case.
            ResponseClusteringAlbum responseClusteringAlbum = mActivity.viewModel.getResponseClusteringAlbum();
            if (responseClusteringAlbum == null) return;

            ArrayList<ResponseClusteringAlbum.Album> list = responseClusteringAlbum.albumList;

            ItemPictureSelectClusterAlbumBinding itemPictureSelectClusterAlbumBinding = pictureAlbumHolder.itemPictureSelectClusterAlbumBinding;
            if(itemPictureSelectClusterAlbumBinding == null) return;

            // Same hiding rule as the device branch, measured against the album list size.
            if (position >= list.size()) {
                itemPictureSelectClusterAlbumBinding.viewParent.setVisibility(View.GONE);
            } else {
                itemPictureSelectClusterAlbumBinding.viewParent.setVisibility(View.VISIBLE);

                if (position == list.size() - 1) {
                    itemPictureSelectClusterAlbumBinding.ivLine.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) itemPictureSelectClusterAlbumBinding.viewParent.getLayoutParams();
                    lp.bottomMargin = mActivity.bottomHeightPx;
                } else {
                    itemPictureSelectClusterAlbumBinding.ivLine.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) itemPictureSelectClusterAlbumBinding.viewParent.getLayoutParams();
                    lp.bottomMargin = 0;
                }

                // album.imageLists.size() feeds the clusterCount string resource as its format
                // argument.
                ResponseClusteringAlbum.Album album = getAlbum(responseClusteringAlbum.albumList, position);
                itemPictureSelectClusterAlbumBinding.tvPlace.setText(album.Place);
                itemPictureSelectClusterAlbumBinding.tvPeriod.setText(album.Period);
                itemPictureSelectClusterAlbumBinding.tvCount.setText(mActivity.getResources().getString(R.string.clusterCount, album.imageLists.size()));

                // The recommendation label and the place text are shown or hidden together, so a
                // non-recommended album shows no place.
                if(album.isRecommend()) {
                    itemPictureSelectClusterAlbumBinding.tvRecommend.setVisibility(View.VISIBLE);
                    itemPictureSelectClusterAlbumBinding.tvPlace.setVisibility(View.VISIBLE);
                }else {
                    itemPictureSelectClusterAlbumBinding.tvRecommend.setVisibility(View.GONE);
                    itemPictureSelectClusterAlbumBinding.tvPlace.setVisibility(View.GONE);
                }

                itemPictureSelectClusterAlbumBinding.cvThumbnail.setVisibility(View.VISIBLE);
                // The thumbnail is the last image of the album, so imageLists must hold at least
                // one entry. Its photoId must parse as a long, because it becomes the id appended
                // to the external MediaStore images URI.
                ResponseClusteringAlbum.Album.Image image = album.imageLists.get(album.imageLists.size()-1);
                Uri uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(image.photoId));

                AndroidUtils.setImage_LocalPath_Accurate_ImagePaperFull(mActivity,
                        uri, uri,
                        false, true, itemPictureSelectClusterAlbumBinding.imgThumbnail, itemSize, itemSize, false);

                itemPictureSelectClusterAlbumBinding.layoutRootItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AndroidUtils.processBtnLock_()) return;
                        if(mActivity.isFinishing() || mFragment.isDetached()) return;

                        // The response is fetched again at click time rather than taken from the
                        // bind, so a response cleared since binding ends the click here.
                        ResponseClusteringAlbum responseClusteringAlbum = mActivity.viewModel.getResponseClusteringAlbum();
                        if (responseClusteringAlbum == null) return;

                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) return;
                        ResponseClusteringAlbum.Album album = getAlbum(responseClusteringAlbum.albumList, adapterPosition);
                        mFragment.setFolderClusterSelect(album);
                    }
                });

            }

        }
    }

    /**
     * A plain indexed read that throws for a position outside the list. Both the bind and the
     * click use it with positions that are checked beforehand.
     */
    public ResponseClusteringAlbum.Album getAlbum(ArrayList<ResponseClusteringAlbum.Album> list, int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        // Counts the rows of the current mode and adds one trailing row. For example, 5 folders
        // give 6 rows, the last of empty type.
        int count;
        if(AndroidUtils.isModeDeviceOrCloud(mActivity.viewModel.getOrderKind(), mActivity.viewModel.isCluster())) {
            count = mActivity.folderLists.size();

        } else {
            ResponseClusteringAlbum responseClusteringAlbum = mActivity.viewModel.getResponseClusteringAlbum();
            // A missing clustering response gives 0 rows, with no trailing row.
            if(responseClusteringAlbum == null) return 0;

            count = responseClusteringAlbum.albumList.size();
        }

        return count+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the current list size get the mode's item type, and every position at or
        // past it gets TYPE_EMPTY. A missing clustering response makes every position empty.
        if(AndroidUtils.isModeDeviceOrCloud(mActivity.viewModel.getOrderKind(), mActivity.viewModel.isCluster())) {
            if(position < mActivity.folderLists.size()) {
                return VIEW_TYPE_ITEM_DEVICE_CLOUD;

            } else {
                return TYPE_EMPTY;
            }
        } else {
            ResponseClusteringAlbum responseClusteringAlbum = mActivity.viewModel.getResponseClusteringAlbum();
            if(responseClusteringAlbum == null) return TYPE_EMPTY;

            if(position < responseClusteringAlbum.albumList.size()) {
                return VIEW_TYPE_ITEM_CLUSTER;
            } else {
                return TYPE_EMPTY;
            }
        }
    }

    /**
     * Joins the name and the image count. For example, folder_name "Camera" with image_count 12
     * gives "Camera (12)".
     */
    private String getFolderName(FolderDto item) {
        return item.folder_name + " (" + item.image_count + ")";
    }

}
