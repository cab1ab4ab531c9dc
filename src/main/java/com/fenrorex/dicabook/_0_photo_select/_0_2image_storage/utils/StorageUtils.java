/*
 * Loads an album's cloud images into ImageStorageImageListActivity and prepares the list its grid
 * shows, sharing all state through the activity's fields. loadCloudAlbums sets the current album's
 * image count and size, then forwards the result. loadCloudImages fetches the pictures and takes
 * either the empty or the filled path. The filled path copies the pictures, restores earlier
 * selections, updates the count, adds or removes date titles by the saved sort order, and
 * recomputes title check states before refreshing the grid.
 */
package com.fenrorex.dicabook._0_photo_select._0_2image_storage.utils;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.presenter.ZXImageStoragePresenter;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.response.ResponseImageStorageImageList;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.response.ZXResponseImageStorageAlbumList;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity.ImageStorageImageListActivity;
import com.fenrorex.dicabook._0_photo_select.comparator.DescSort_StorageRecentAddSort;
import com.fenrorex.dicabook._0_photo_select.comparator.DescSort_TakenDateTime;
import com.fenrorex.dicabook._0_photo_select.enum_.PhotoSort;
import com.fenrorex.dicabook.data.FolderDto;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.network.request.GetCloudImages;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.passing.Passing;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

public class StorageUtils {

    public interface LoadCloudAlbumsCallback {
		void end(ZXResponseImageStorageAlbumList response, ArrayList<FolderDto> albumLists);
		void noMember();
	}
    public static void loadCloudAlbums(final ImageStorageImageListActivity mActivity, final LoadCloudAlbumsCallback loadCloudAlbumsCallback) {
        ZXImageStoragePresenter.getAlbums(mActivity, new ZXImageStoragePresenter.GetAlbumsListener() {
            @Override
            public void end(ZXResponseImageStorageAlbumList response, ArrayList<FolderDto> folderDtos) {
				if(response != null) {
					// Finds the folder whose album_id matches the open album, then reads
					// response.data at the same index i, so both lists must be in the same order;
					// album_id is compared again on that entry before it is used.
					for (int i = 0; i < folderDtos.size(); i++) {
						if (folderDtos.get(i).album_id.equals(mActivity.mAlbumId)) {
							ZXResponseImageStorageAlbumList.ZXResponseImageStorageAlbumListData data = response.data[i];
							if (mActivity.mAlbumId.equalsIgnoreCase(data.album_id)) {
								mActivity.mImageMaxCnt = data.img_cnt; // 앨범 최대 이미지 갯수 셋팅
								mActivity.updateTvCountSize(data.getCnt(), data.getGumanRedableBytesSize());
								break;
							}
						}
					}
				}

				// 리스너 여기서 콜백 해줌
				if (loadCloudAlbumsCallback != null) {
					// Reached whether or not response was null, after any count update above.
					loadCloudAlbumsCallback.end(response, folderDtos);
				}
            }

            @Override
            public void noMember() {
				loadCloudAlbumsCallback.noMember();
            }
        });
    }

	public interface LoadCloudImagesCallback {
    	void end();
	}

    public static void loadCloudImages(final ImageStorageImageListActivity mActivity, final LoadCloudImagesCallback loadCloudImagesCallback) {
		GetCloudImages.getCloudImages(mActivity, mActivity.mAlbumId, new GetCloudImages.GetImagesListener() {
			@Override
			public void end(ResponseImageStorageImageList response, ArrayList<PictureDto> pictureDtos) {
				// The progress dialog is dismissed before any branching, so it closes on success,
				// on an empty album and on failure alike.
				AndroidUtils.dismissProgress();
				if (response != null) {
					// rtncode "100": 이미지 없음
					if(response.rtncode != null && response.rtncode.equals("100")) {
						StorageUtils.afterLoadCloudImages_Empty(mActivity);
					} else {
						StorageUtils.afterLoadCloudImages_Exists(mActivity, pictureDtos);
					}
				} else {
					// With no response, lists and counts stay unchanged and only a toast is shown.
					InAppToast.showCenter(mActivity, R.string.zx_weak_network);
				}

				// 리스너 여기서 콜백 해줌
				if(loadCloudImagesCallback!=null){
					// The callback runs in all three cases.
					loadCloudImagesCallback.end();
				}
			}
		});
    }


	/* 클라우드 이미지 로딩 후 리사이클러뷰 완성하기 */
	private static void afterLoadCloudImages_Empty(ImageStorageImageListActivity mActivity) {
		// Both lists are replaced with new empty ones, and the count shows 0 with a size formatted
		// from 0 bytes.
		mActivity.passingDataList = new ArrayList<>();
		mActivity.originDataLists = new ArrayList<>();

		mActivity.setNavi(); // 탑 네비게이션 셋팅
		mActivity.updateTvCountSize(String.valueOf(0), Passing.humanReadableByteCountBin(0));
		mActivity.gridAnimUtils.orientationBasedUI(ZXPreferences.getInstance().getPhotoColumn());
	}

	/* 클라우드 이미지 로딩 후 리사이클러뷰 완성하기 */
	public static void afterLoadCloudImages_Exists(ImageStorageImageListActivity mActivity, ArrayList<PictureDto> serverDataLists) {
		// originDataLists keeps the server list itself, while passingDataList is a new list
		// holding the same PictureDto objects, so the check changes below show through both lists.
		mActivity.originDataLists = serverDataLists;
		mActivity.passingDataList = new ArrayList<>();

		long allMergedImgTotalSize = 0;
		PictureDto picture;
		for (int i = 0; i < serverDataLists.size(); i++) {
			picture = serverDataLists.get(i);
			// Adds up getFileSize for every picture; for example, 1000 and 2500 give 3500 bytes
			// for the size label.
			allMergedImgTotalSize += picture.getFileSize();
			mActivity.passingDataList.add(picture);
		}

		// 선택 해놓았던 이미지 체크하기 - 이미지 데이터는 이미 위에서 로드완료함
		if (mActivity.mBackCheckLists != null) {
			PictureDto dateGroupItem = null;
			for (int i = 0; i < mActivity.passingDataList.size(); i++) {
				picture = mActivity.passingDataList.get(i);
				if (picture.isTitle) {
					picture.setChecked(true);
					dateGroupItem = picture;
				}
				for (int j = 0; j < mActivity.mBackCheckLists.size(); j++) {
					if (mActivity.mBackCheckLists.get(j).equals(picture.getOriginal_path())) {
						picture.setChecked(true);
					} else {
						if(dateGroupItem!=null){
							dateGroupItem.setChecked(false);
						}
					}
				}
			}
			// Cleared so the saved selection is applied only once.
			mActivity.mBackCheckLists = null;
		}


		// 사진 최대 갯수 변수에 할당
		mActivity.mImageMaxCnt = String.valueOf(serverDataLists.size());
		// The count is the number of server pictures, taken before any date titles are inserted,
		// so titles are not counted.
		mActivity.updateTvCountSize(String.valueOf(serverDataLists.size()), Passing.humanReadableByteCountBin(allMergedImgTotalSize));


		// setAddDateItem must run before setCheckDateItem, because title check states depend on
		// the titles already being in place.
		setAddDateItem(mActivity); // 날짜 타이틀 추가하기 (정렬 순서 체크해서)
		setCheckDateItem(mActivity); // 그룹 타이틀 클릭 시 해당 날짜 관련 이미지도 모두 선택 처리되도록 하기 - 이미지 데이터는 이미 위에서 로드완료함


		// 마지막 처리부
		mActivity.gridAnimUtils.orientationBasedUI(ZXPreferences.getInstance().getPhotoColumn());
	}

    /**
     * 그룹 타이틀을 누르면 그 아래 이미지들 모두 선택되게 하기. convert string 날짜 이용
     */
    public static void setCheckDateItem(ImageStorageImageListActivity mActivity) {
        // Walks the list in order: each title starts checked and is unchecked once an unchecked
        // picture with the same takenDateTimeConv follows it. For example, [T1, A checked, B
        // unchecked] leaves T1 unchecked, while with both pictures checked T1 stays checked.
        PictureDto item;
        PictureDto dateGroupItem = null;
        for (int i = 0; i < mActivity.passingDataList.size(); i++) {
            item = mActivity.passingDataList.get(i);
            if(item.isTitle) {
                dateGroupItem = mActivity.passingDataList.get(i);
                dateGroupItem.setChecked(true);
                continue;
            }

            if(dateGroupItem!=null && !mActivity.passingDataList.get(i).isChecked && mActivity.passingDataList.get(i).takenDateTimeConv.equals(dateGroupItem.takenDateTimeConv)) {
                dateGroupItem.setChecked(false);
            }
        }
    }


	/**
	 * 정렬 순서 체크해서 날짜 표시 추가하기
	 */
	public static void setAddDateItem(ImageStorageImageListActivity mActivity) {
		// A null or empty list gets no titles.
		if (mActivity.passingDataList == null || mActivity.passingDataList.isEmpty()) {
			return;
		}

		ZXPreferences mPref = ZXPreferences.getInstance();
		// The sort order comes from preferences; any order other than TAKEN_DATE or RECENT_ADD
		// leaves the list unchanged.
		PhotoSort sortType = mPref.getPhotoSort(1, false);

		if (sortType == PhotoSort.TAKEN_DATE) {
			Collections.sort(mActivity.passingDataList, new DescSort_TakenDateTime());

			HashSet<String> madeAlreadyDate = new HashSet<String>(); // 배열 리스트에 날짜가 지금까지 몇가지 나왔는지 확인하기
			for (int i = 0; i < mActivity.passingDataList.size(); i++) {
				PictureDto item = mActivity.passingDataList.get(i);
				if (!madeAlreadyDate.contains(item.takenDateTimeConv)) {
					madeAlreadyDate.add(item.takenDateTimeConv);
					PictureDto item2 = new PictureDto(mActivity, item.takenDateTime);
					item2.isTitle = true;
					// Inserting at i shifts the current picture to i+1, where the next pass finds
					// its date already in the set. For example, [A d1, B d1, C d2] becomes [T d1,
					// A, B, T d2, C].
					mActivity.passingDataList.add(i, item2);
				}
			}
		} else if(sortType == PhotoSort.RECENT_ADD) {
			// In recent-added order, any title items are removed after sorting.
			Collections.sort(mActivity.passingDataList, new DescSort_StorageRecentAddSort());

			for (Iterator<PictureDto> it = mActivity.passingDataList.iterator(); it.hasNext(); ) {
				PictureDto pictureDto = it.next();
				if (pictureDto.isTitle) {
					// Removing through the iterator avoids ConcurrentModificationException during
					// the loop.
					it.remove();
				}
			}
		}
	}
}
