/*
 * Keeps the photo-selection screen's state in LiveData and runs the cluster-album request on
 * worker threads. requestClusteringAlbum registers itself with the RequestClusterManager
 * singleton. It then either waits on a request already running, or builds a photo_id map, compares
 * GPS data, and reuses the DB-stored cluster response or asks the manager for a new one. Each
 * background path ends by posting the response (or null) and a SUCCESS or FAIL mode. The sort,
 * position and folder accessors all read the LastPositionInfo stored by setLastPositionInfo, so it
 * must be set before any of them is called.
 */
package com.fenrorex.dicabook._0_photo_select.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.LoadDevicePhoto;
import com.fenrorex.dicabook.data.LastPositionInfo;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.manager.cluster.GpsDataSameCheck;
import com.fenrorex.dicabook.manager.cluster.RequestClusterManager;
import com.fenrorex.dicabook.network.response.ResponseClusteringAlbum;
import com.fenrorex.dicabook.network.response.ResponseGetApiType;

import java.util.LinkedHashMap;
import java.util.Map;

/*ViewModel 영역*/
public class PictureActivityViewModel extends ViewModel {
	private final String TAG = PictureActivityViewModel.class.getSimpleName();

	public PictureActivityViewModel() {
		// Seeded with the manager's current progress rather than left empty, so the null check in
		// setClusterLoadingProgress has a value to compare against.
		clusterLoadingProgress = new MutableLiveData<>(RequestClusterManager.getInstance().curProgress);
	}

	private final MutableLiveData<IsRequestMode> isClusterRequestMode_ = new MutableLiveData<>();
	public MutableLiveData<IsRequestMode> getIsClusterRequestMode() {
		return isClusterRequestMode_;
	}
	/**
	 * isPost must be true from worker threads, since LiveData's setValue only works on the main
	 * thread; postValue hands the value over to the main thread later.
	 */
	public void setIsClusterRequestMode_(IsRequestMode isClusterRequestMode, boolean isPost) {
		if (isPost) isClusterRequestMode_.postValue(isClusterRequestMode);
		else isClusterRequestMode_.setValue(isClusterRequestMode);
	}

	private final MutableLiveData<Integer> clusterLoadingProgress;
	public void setClusterLoadingProgress(Integer progress) {
		if (clusterLoadingProgress == null) {
			Log.d(TAG, "setClusterLoadingProgress null");
			return;
		}
		Integer current = clusterLoadingProgress.getValue();
		// Posts only on a real change, and never while the current value is null; e.g. current 40
		// and progress 40 posts nothing, while 40 then 55 posts 55. Because postValue applies
		// later, getValue may still show the old number right after this call.
		if (current != null && !current.equals(progress) ) {
			clusterLoadingProgress.postValue(progress);
		}
	}
	public MutableLiveData<Integer> getClusterLoadingProgress() {
		return clusterLoadingProgress;
	}

	private final MutableLiveData<ResponseClusteringAlbum.Album> selectClusterAlbum_ = new MutableLiveData<>();
	public ResponseClusteringAlbum.Album getSelectClusterAlbum() {
		return selectClusterAlbum_.getValue();
	}
	public void setSelectClusterAlbum(ResponseClusteringAlbum.Album selectClusterAlbum, boolean isPost) {
		if (isPost) selectClusterAlbum_.postValue(selectClusterAlbum);
		else selectClusterAlbum_.setValue(selectClusterAlbum);
	}

	/**
	 * Holds the whole cluster response; null is posted here when a request fails.
	 */
	private final MutableLiveData<ResponseClusteringAlbum> gpsDataSameCheck_ = new MutableLiveData<>();
	public ResponseClusteringAlbum getResponseClusteringAlbum() {
		return gpsDataSameCheck_.getValue();
	}
	public void setGpsDataSameCheck_post(ResponseClusteringAlbum gpsDataSameCheck) {
		gpsDataSameCheck_.postValue(gpsDataSameCheck);
	}
	// 이미 요청이 진행중이면 그 결과를 기다리고, 아니면 GPS 비교 후 필요할 때 서버에 클러스터링을 요청함.
	public void requestClusteringAlbum(LoadDevicePhoto.DeviceResultData devicePhotoDataList, AutoMoveCallback autoMoveCallback) {
		RequestClusterManager.getInstance().setViewModel(this);
		// Uses setValue, so this method must be called on the main thread.
		clusterLoadingProgress.setValue(RequestClusterManager.getInstance().curProgress);

		final RequestClusterManager requestClusterManager_ = RequestClusterManager.getInstance();
		Log.d(TAG, "requestClusteringAlbum: requestClusterManager.isRunning: " + requestClusterManager_.isRunning_API);
		// While a request is already running, no new one starts and auto-move is refused at once
		// on the calling thread; the worker thread only mirrors the running request's outcome.
		if (requestClusterManager_.getIsRunning()) {
			if (autoMoveCallback != null) autoMoveCallback.notAutoMove();

			setIsClusterRequestMode_(IsRequestMode.IS_REQUEST_MODE_ING_COMP_GPS, false);
			//진행중인 요청의 결과를 기다렸다가 ViewModel 값을 갱신해준다.
			new Thread(new Runnable() { public void run() {
				if (requestClusterManager_.getFutureIsSuccess()) {
					ResponseClusteringAlbum data = AppDB.getInstance().selectClusterResponseData();
					setGpsDataSameCheck_post(data);
					setIsClusterRequestMode_(IsRequestMode.IS_REQUEST_MODE_SUCCESS, true);
				} else {
					setGpsDataSameCheck_post(null);
					setIsClusterRequestMode_(IsRequestMode.IS_REQUEST_MODE_FAIL, true);
				}
			}}).start();

		} else if (!requestClusterManager_.getIsRunning()) {
			setIsClusterRequestMode_(IsRequestMode.IS_REQUEST_MODE_WAIT, false);
			PictureActivityViewModel pictureActivityViewModel = this;
			new Thread(new Runnable() {
				public void run() {
					Log.d(TAG, "");
					// Marks the map-building and GPS-comparison phase; both branches below clear
					// it again.
					RequestClusterManager.getInstance().isRunning_COMP = true;
					// Rebuilt from scratch on every call. Entries whose photo_id is null or blank
					// are skipped, so three entries with one photo_id of "  " give a map of two. A
					// repeated photo_id keeps its first position but takes the later value.
					devicePhotoDataList.photoIdMap = new LinkedHashMap<>();
					for (Map.Entry<String, PictureDto> entry : devicePhotoDataList.photoIdOrPathKey_DataMap.entrySet()) {
						PictureDto pictureDto = entry.getValue();
						if (pictureDto != null && pictureDto.photo_id != null && !pictureDto.photo_id.trim().isEmpty()) {
							devicePhotoDataList.photoIdMap.put(pictureDto.photo_id, pictureDto);
						}
					}
					boolean result_gps = GpsDataSameCheck.setGpsData_sameCheck(devicePhotoDataList.photoIdMap); // GPS 좌표 비교
					ResponseClusteringAlbum data = AppDB.getInstance().selectClusterResponseData();
					// The stored response is reused only when the GPS check returns true and the
					// DB holds a response; if either fails, a new server request is made.
					if (result_gps && data != null) {
						// GPS 비교 결과가 같고 DB 에 저장된 결과가 있으면 그대로 사용
						RequestClusterManager.getInstance().isRunning_COMP = false;
						setGpsDataSameCheck_post(data);
						setIsClusterRequestMode_(IsRequestMode.IS_REQUEST_MODE_SUCCESS, true);
						// Callbacks are posted to the main looper because this code runs on a
						// worker thread.
						new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
							if (autoMoveCallback != null) autoMoveCallback.doAutoMove();
						}});
					} else {
						setIsClusterRequestMode_(IsRequestMode.IS_REQUEST_MODE_ING_COMP_GPS, true);

						new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
							if (autoMoveCallback != null) autoMoveCallback.notAutoMove();
						}});
						//API 요청
						requestClusterManager_.isRunning_API = true;
						RequestClusterManager.getInstance().isRunning_COMP = false;

						// The outcome is read from getFutureIsSuccess, and on success the data is
						// loaded again from the DB rather than taken from this call.
						requestClusterManager_.requestCluster(devicePhotoDataList, pictureActivityViewModel);
						if (requestClusterManager_.getFutureIsSuccess()) {
							data = AppDB.getInstance().selectClusterResponseData();
							setGpsDataSameCheck_post(data);
							setIsClusterRequestMode_(IsRequestMode.IS_REQUEST_MODE_SUCCESS, true);
						} else {
							setGpsDataSameCheck_post(null);
							setIsClusterRequestMode_(IsRequestMode.IS_REQUEST_MODE_FAIL, true);
						}
					}
				}
			}).start();
		}

	}

	public interface AutoMoveCallback {
		void doAutoMove();
		void notAutoMove();
	}



	private final MutableLiveData<LastPositionInfo> lastPositionInfoMutableLiveData_ = new MutableLiveData<>();
	private final MutableLiveData<Integer> orderKind_ = new MutableLiveData<>();//LiveData 형태로 반환해주면서 외부에서 수정못하도록 따로 둠.
	public void setLastPositionInfo(LastPositionInfo lastPositionInfo) {
		// Both values use setValue, so this must run on the main thread; orderKind_ takes its
		// first value from here.
		orderKind_.setValue(lastPositionInfo.mOrderKind);
		lastPositionInfoMutableLiveData_.setValue(lastPositionInfo);
	}

	public LastPositionInfo getLastPositionInfo() {
		return lastPositionInfoMutableLiveData_.getValue();
	}
	public ResponseGetApiType.TypeInfo getTypeInfo() {
		return getLastPositionInfo().typeInfo;
	}
	public int getUiMode() {
		return getLastPositionInfo().ui_mode;
	}
	public LiveData<Integer> getOrderKindLiveData() {
		return orderKind_;
	}
	public Integer getOrderKind() {
		return orderKind_.getValue();
	}
	/**
	 * Keeps orderKind_ and the stored LastPositionInfo's order kind in step.
	 */
	public void setOrderKind_setValue(int orderKind) {
		//일단 setValue로 고정(꼭꼭)
		orderKind_.setValue(orderKind);
		getLastPositionInfo().setmOrderKind(orderKind);
	}
	public boolean isCluster() {
		return getLastPositionInfo().isCluster;
	}
	/**
	 * This and the other setters below change the LastPositionInfo object in place without setting
	 * it again, so observers of lastPositionInfoMutableLiveData_ are not notified.
	 */
	public void setIsCluster(boolean isCluster) {
		getLastPositionInfo().isCluster = isCluster;
	}
	public boolean isActiveCluster() { // 정렬 종류가 클러스터(1)이고 클러스터 모드일 때만 true
		// getOrderKind returns an Integer that is unboxed for the comparison, so an order kind
		// must already have been set through setLastPositionInfo or setOrderKind_setValue.
		return getOrderKind() == 1 && isCluster();
	}
	public int getMoveStep() {
		return getLastPositionInfo().getMoveStep();
	}
	public void setMoveStep(int moveStep) {
		getLastPositionInfo().moveStep = moveStep;
	}
	public String getFolderName() {
		return getLastPositionInfo().folderName;
	}
	public void setFolderName(String folderName) {
		getLastPositionInfo().setFolderName(folderName);
	}
	public String getAlbumId() {
		return getLastPositionInfo().mAlbumId;
	}
	public String getFolderAddHost() {
		return getLastPositionInfo().folderAddHost;
	}
	public void setScrollPosition(int scrollPosition) {
		getLastPositionInfo().scrollPosition = scrollPosition;
	}
}
