/*
 * Binds a RecyclerView of cloud folders for the share sheet, with a fixed "new folder" tile at
 * position 0 and the activity's folders after it. Rows read `mFolderList` and `mAlbums` straight
 * from the owning activity, so the activity must fill those before `notifyDataSetChanged`, or the
 * list shows nothing. Tapping the first tile checks for updates, creates a folder and then has the
 * activity reload its list. Tapping any other row records the folder on the activity and, after
 * the network popup, starts the image upload screen.
 */
package com.fenrorex.dicabook._0_share_sheet.cloud.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.response.ZXResponseImageStorageAlbumList;
import com.fenrorex.dicabook._0_share_sheet.cloud.ShareSheetMenuCloudActivity;
import com.fenrorex.dicabook._0_upload.ActUploadImage;
import com.fenrorex.dicabook.data.FolderDto;
import com.fenrorex.dicabook.databinding.ShareSheetCloudFolderItemBinding;
import com.fenrorex.dicabook.network.request.RequestMakeCloudFolder;
import com.fenrorex.dicabook.network.request.RequestUpdateChecker;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareSheetFolderAdapter extends RecyclerView.Adapter<ShareSheetFolderAdapter.FolderAdapterViewHolder> {
	private String TAG = ShareSheetFolderAdapter.class.getSimpleName();

	/**
	 * Owning activity; it holds every piece of state the adapter reads and receives the upload
	 * result.
	 */
	private final ShareSheetMenuCloudActivity mActivity;

	public ShareSheetFolderAdapter(ShareSheetMenuCloudActivity m) {
		mActivity = m;
	}

	@NonNull
	@Override
	public FolderAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		ShareSheetCloudFolderItemBinding b = ShareSheetCloudFolderItemBinding.inflate(mActivity.getLayoutInflater());
		return new FolderAdapterViewHolder(b);
	}

	@Override
	public void onBindViewHolder(@NonNull FolderAdapterViewHolder holder, int position) {
		// The same guards appear in `getItemCount` and `getItem`, so a finishing activity or a
		// null list yields zero rows rather than a crash.
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		if (mActivity.mFolderList == null) {
			return;
		}

		int holderPosition = holder.getAdapterPosition();
		// The divider shows on every row except the last; with two folders the count is 3 and only
		// position 2 hides it.
		if (holderPosition != getItemCount() - 1) {
			holder.binding.ivLine.setVisibility(View.VISIBLE);
		} else {
			holder.binding.ivLine.setVisibility(View.GONE);
		}

		// Position 0 never maps to a folder; it is always the create-folder tile.
		if (holderPosition == 0) {
			holder.binding.cvThumb.setVisibility(View.GONE);
			holder.binding.ivAddFolder.setVisibility(View.VISIBLE);
			Glide.with(mActivity).load(R.drawable.add_icon).into(holder.binding.ivAddFolder);
			holder.binding.ivAddFolder.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_round_rect_bordered_gray));
			holder.binding.tv.setText(mActivity.getResources().getString(R.string.share_sheet_menu_cloud_new_folder));
		} else {
			FolderDto fData = getItem(holderPosition);
			if (fData == null) {
				return;
			}
			holder.binding.cvThumb.setVisibility(View.VISIBLE);
			holder.binding.ivAddFolder.setVisibility(View.GONE);
			holder.binding.tv.setText(fData.folder_name);

			// Clearing the recycled view first stops a reused holder from briefly showing the
			// previous folder's thumbnail.
			holder.binding.iv.setBackground(null);
			Glide.with(mActivity).clear(holder.binding.iv);

			if (!TextUtils.isEmpty(fData.image_url)) {
				Glide.with(mActivity).load(fData.image_url).into(holder.binding.iv);
			} else {
				Glide.with(mActivity).load(R.drawable.icon_album_no_image).into(holder.binding.iv);
			}
		}

		// The position is read again at click time, because the position seen during binding may
		// be stale after the list changes.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActivity == null || mActivity.isFinishing()) return;
				if (mActivity.mFolderList == null) return;

				if (holder.getAdapterPosition() == 0) {
					makeNewFolderAndUpload(mActivity);
				} else {
					FolderDto fData = getItem(holder.getAdapterPosition());
					if (fData == null) return;
					doUpload(fData);
				}
			}
		});
	}

	/**
	 * Stores the chosen folder on the activity, then waits for the network popup; only `ok` starts
	 * the upload, passing the popup's Wi-Fi flag along with the folder's `album_id` and `myhost`.
	 * `cancel` does nothing, so `selectFolderItem` stays set.
	 */
	public void doUpload(FolderDto f) {
		mActivity.selectFolderItem = f;
		mActivity.showNetworkPopup(mActivity, new Navi.NetworkPopup() {
			@Override
			public void ok(boolean is_wifi) {
				Intent intent = ActUploadImage.getIntent(mActivity, 8,
						mActivity.getItemLists(), f.album_id, f.myhost, is_wifi);
				mActivity.startActivityForResult(intent, ShareSheetMenuCloudActivity.REQ_CLOUD_UPLOAD);
			}

			@Override
			public void cancel() {

			}
		});
	}

	/**
	 * Runs an update check first and requests the folder only after it succeeds. Each of the four
	 * callback paths dismisses the progress shown here.
	 */
	private void makeNewFolderAndUpload(ShareSheetMenuCloudActivity mActivity) {
		AndroidUtils.showProgress(mActivity);
		RequestUpdateChecker.getUpdateCheck(mActivity, true, new RequestUpdateChecker.UpdateCheckInterface() {
			@Override
			public void updateCheck(ResponseUpdateCheck res) {
				// A null response or missing album data is reported as a weak network, because
				// `folder_add_host` comes from `mAlbums`.
				if (mActivity == null || mActivity.isFinishing() || res == null || mActivity.mAlbums == null) {
					AndroidUtils.dismissProgress();
					InAppToast.showCenter(mActivity, R.string.zx_weak_network);
					return;
				}

				RequestMakeCloudFolder.requestMakeCloudFolder(mActivity, getMakeAlbumName(), mActivity.mAlbums.folder_add_host, new RequestMakeCloudFolder.requestMakeCloudFolder() {
					@Override
					public void success() {
						Log.d(TAG, "");
						// Success only reloads the folder list; the user then taps the new folder
						// to upload.
						mActivity.loadCloudFolder(true);
						AndroidUtils.dismissProgress();
					}

					@Override
					public void fail(String message) {
						Log.d(TAG, "");
						InAppToast.showCenter(mActivity, R.string.zx_weak_network);
						AndroidUtils.dismissProgress();
					}
				});
			}

			@Override
			public void onFail(String header, String body) {
				InAppToast.showCenter(mActivity, R.string.zx_weak_network);
				AndroidUtils.dismissProgress();
			}
		});
	}

	/**
	 * Builds a ten-digit month-day-hour-minute-second stamp as the name. If an existing album has
	 * exactly that name, "(1)" is appended, so stamp T becomes T(1).
	 */
	private String getMakeAlbumName() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", AndroidUtils.getLocale());
		String padding_text = format.format(new Date(System.currentTimeMillis()));

		ZXResponseImageStorageAlbumList albums = mActivity.mAlbums;
		if (albums == null) {
			return padding_text;
		}
		if (albums.data == null || albums.data.length == 0) {
			return padding_text;
		}
		// Each later album is compared against the name as already changed by an earlier match.
		for (int i = 0; i < albums.data.length; i++) {
			ZXResponseImageStorageAlbumList.ZXResponseImageStorageAlbumListData aData = albums.data[i];
			if (aData.album_name.equals(padding_text)) {
				String origin_name = aData.album_name;
				int duplicate_cnt = 0;
				do {
					duplicate_cnt++;
					padding_text = origin_name + "(" + duplicate_cnt + ")";
				} while (aData.album_name.equals(padding_text));
			}
		}

		return padding_text;
	}

	@Override
	public int getItemCount() {
		if (mActivity == null || mActivity.isFinishing()) return 0;
		if (mActivity.mFolderList == null) return 0;

		// One more than the folder count, for the leading create-folder tile.
		return mActivity.mFolderList.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	public FolderDto getItem(int position) {
		if (mActivity == null || mActivity.isFinishing()) return null;
		if (mActivity.mFolderList == null) return null;

		// Moves the adapter position back one slot past the tile, so with 3 folders position 2
		// becomes index 1. Position 0 or any position past the end returns null.
		position--;
		if (position < 0 || position >= mActivity.mFolderList.size()) return null;
		return mActivity.mFolderList.get(position);
	}

	public class FolderAdapterViewHolder extends RecyclerView.ViewHolder {
		private final ShareSheetCloudFolderItemBinding binding;

		public FolderAdapterViewHolder(ShareSheetCloudFolderItemBinding b) {
			super(b.getRoot());
			binding = b;
		}
	}
}
