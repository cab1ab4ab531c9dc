/*
 * Runs a three-page picture picker: a source menu, an album list and a photo grid, with a strip of
 * the current selection above them. The pager never swipes, so pages change only through
 * setCurrentPage, driven by moveFolder, the album loaders and the back key. Device albums load
 * after the read permission is granted, and cloud albums load after a login when needed; both fill
 * folderLists and folderPictureMap, which the album and grid fragments read from this activity.
 * Checking and unchecking grid pictures keeps topSelectedItemLists and the checked flags of the
 * folder maps and the grid list in step. On save, the selection is handed to the upload screen in
 * upload mode, or otherwise returned as JSON.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrorex.dicabook.manager.GetPhotoBookPictureDtoListManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.fragment.PictureSelectImagesFragment;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.fragment.PictureSelectTypeListFragment;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.fragment.album.PictureSelectAlbumFragment;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.LoadDevicePhoto;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.model.ZXOrderItem;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.presenter.ZXImageStoragePresenter;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.response.ZXResponseImageStorageAlbumList;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder.TopAdapterViewHolder;
import com.fenrorex.dicabook._0_photo_select.viewmodel.PictureActivityViewModel;
import com.fenrorex.dicabook._0_upload.ActUploadImage;
import com.fenrorex.dicabook.data.FolderDto;
import com.fenrorex.dicabook.data.LastPositionInfo;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.databinding.ActivityPictureSelectBinding;
import com.fenrorex.dicabook.manager.permission.PermissionManager;
import com.fenrorex.dicabook.pinch_zoom.PinchZoomPreviewActivity;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.SpacesItemDecorationWidthCountPictureSelect;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.member.LoginUtils;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 사진선택
 * Pages: 0 source (device / cloud), 1 albums, 2 photo grid. The selection (topSelectedItemLists)
 * comes in and goes back as "intentPictureDtoListsJson"; in ui_mode 1 it is uploaded instead.
 */
public class PictureSelectActivity extends Navi {
	/**
	 * Used as the tag passed to naviInit; it is not final, so it could be reassigned.
	 */
	private String TAG = PictureSelectActivity.class.getSimpleName();

	/**
	 * Request codes only match each result to its request in onActivityResult and
	 * onRequestPermissionsResult; they must differ from one another.
	 */
	protected final int REQUEST_LOGIN = 6331;
	private final int REQUEST_PERMISSION_READ_EXTERNAL = 5000;
	private final int REQUEST_UPLOAD = 8052;

	public static final int VIEW_PAGER_TYPE = 0;
	public static final int VIEW_PAGER_ALBUM = 1;
	public static final int VIEW_PAGER_IMAGE = 2;

	/**
	 * View binding created in onCreate; every view access goes through it, so nothing here may run
	 * before setContentView.
	 */
	public ActivityPictureSelectBinding binding;
	public PictureActivityViewModel viewModel;
	public ViewPagerAdapter viewPagerAdapter;

	public View view_bottom;
	public int bottomHeightPx;

	/**
	 * Albums of the last load, device or cloud; replaced whole by each load instead of merged.
	 */
	public ArrayList<FolderDto> folderLists = new ArrayList<>();
	/**
	 * Folder name to its pictures in load order. A cloud load replaces it with an empty map, so
	 * unchecking then only touches the grid list.
	 */
	public HashMap<String, LinkedHashMap<String, PictureDto>> folderPictureMap = new HashMap<>();
	public LinkedHashMap<String, PictureDto> pictureLists_ofFolder = new LinkedHashMap<>();
	/**
	 * Result of the last device load; requestCluster and getDeviceDto read it and do nothing with
	 * it while it is null.
	 */
	public LoadDevicePhoto.DeviceResultData deviceResultData;

	//선택한 사진리스트 담고 있는 리스트
	public ArrayList<PictureDto> topSelectedItemLists = new ArrayList<>();
	// grid 에 넣을 데이터 / [날짜, 이미지 ...]
	public ArrayList<PictureDto> bottomPassingLists = new ArrayList<>();

	private PermissionManager permissionManager;
	/**
	 * Keeps the isInitLoad flag across the permission round trip, so a load started from a grant
	 * still knows whether to reopen the saved folder.
	 */
	private boolean pendingInitLoad;

	/**
	 * True while the selection strip is expanded to a full grid; openItemClick toggles it and
	 * onBackPressed checks it first.
	 */
	private boolean isOpenedItem = false;
	/**
	 * The strip's layout params from the layout file, restored when collapsing; afterParam makes
	 * it fill its parent when expanded.
	 */
	private RelativeLayout.LayoutParams oriParam = null;
	private RelativeLayout.LayoutParams afterParam = null;
	/**
	 * Two spacing decorations for the same margin and five columns; the boolean picks the
	 * horizontal or the grid variant, and only one is attached at a time.
	 */
	private SpacesItemDecorationWidthCountPictureSelect itemDecorationLinear;
	private SpacesItemDecorationWidthCountPictureSelect itemDecorationGrid;
	private GridLayoutManager gManager;
	private LinearLayoutManager linManager;
	private SelectedPicAdapter selectedAdapter;
	/**
	 * Side length in pixels of each selected thumbnail, computed once in init.
	 */
	private int itemPicWidth;
	/**
	 * First visible strip position saved on expand, so collapsing scrolls back to it.
	 */
	private int scrollPositionHorizon;

	/**
	 * Builds the launch intent; onCreate reads the same "lastPositionInfo" key and falls back to a
	 * new LastPositionInfo when it is absent.
	 */
	public static Intent getIntent(Activity activity, LastPositionInfo lastPositionInfo) {
		Intent intent = new Intent(activity, PictureSelectActivity.class);
		intent.putExtra("lastPositionInfo", lastPositionInfo);
		return intent;
	}

    // ------------------------------------------------------------------------
    // Activity 생성
    // ------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the binding must exist before naviInit, and the JSON selection must be
		// parsed before init, because init calls setEnableBottomBtn, which shows the count and
		// enables the buttons from topSelectedItemLists.
		super.onCreate(savedInstanceState);
		binding = ActivityPictureSelectBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		InsetManager.fitInset(getWindow(), binding.getRoot());
		naviInit(this, (ViewGroup) binding.layoutNavi.getRoot(), TAG);

		// The view model holds the last position (step, order kind, folder) that init uses to
		// restore the screen.
		viewModel = new ViewModelProvider(this).get(PictureActivityViewModel.class);
		LastPositionInfo lastPositionInfo = (LastPositionInfo) getIntent().getSerializableExtra("lastPositionInfo");
		if (lastPositionInfo == null) {
			lastPositionInfo = new LastPositionInfo();
		}
		viewModel.setLastPositionInfo(lastPositionInfo);

		// 편집화면에서 넘어온 사진 (이미 선택된 사진)
		String json = getIntent().getStringExtra("intentPictureDtoListsJson");
		if (!TextUtils.isEmpty(json)) {
			// Gson yields null for a JSON "null" literal, hence the check before addAll.
			ArrayList<PictureDto> list = new Gson().fromJson(json, new TypeToken<ArrayList<PictureDto>>() {}.getType());
			if (list != null) {
				topSelectedItemLists.addAll(list);
			}
		}

		setNavi();
		init();

		// 스크린
		sendAnalytics("사진선택");
	}

	/**
	 * 네비게이션 세팅
	 */
	private void setNavi() {
		showNaviTitle(getString(R.string.text_navi_title_picture_select));
		showNaviPrev(v -> onBackPressed());
	}

	/**
	 * init
	 */
	private void init() {
		view_bottom = binding.viewBottom;
		// The height is only known after layout, so it is read in a posted runnable;
		// bottomHeightPx stays 0 until then.
		view_bottom.post(() -> bottomHeightPx = view_bottom.getHeight());

		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		ViewPager pager = binding.viewPager.getViewPager();
		// Swiping is off, so only code decides the page, and each load path can keep the view
		// model's step in step with it.
		binding.viewPager.setPagingEnabled(false);
		// A limit of 2 keeps all three pages alive, so the fragment references held by the adapter
		// stay usable from any page.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(viewPagerAdapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				binding.viewPager.pageChangeCallback(position);
				// Page 2 is the picture grid. Each time it is shown, the pinch-zoom hint opens
				// while the preference allows it.
				if (position == VIEW_PAGER_IMAGE) {
					checkPinchZoom();
				}
			}
		});

		// 화면 너비에서 여백(6개)을 빼고 5칸으로 나눈 선택 사진 크기
		int screenW = SizeUtilsNew.getScreenSize(this).x;
		int itemMargin = SizeUtilsNew.getW_Size(this, 4);
		// Six gaps for five columns: one before each item and one after the last. For example,
		// with a 1080 px screen and a 12 px margin, (1080 - 72) / 5 = 201 px; the integer division
		// drops the 0.6.
		itemPicWidth = (screenW - (itemMargin * 6)) / 5;

		// Must be captured before any expand, since openItemClick swaps in afterParam and later
		// needs these originals back.
		oriParam = (RelativeLayout.LayoutParams) binding.layoutSelectedItems.getLayoutParams();
		afterParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		selectedAdapter = new SelectedPicAdapter();
		linManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
		gManager = new GridLayoutManager(getApplicationContext(), 5);
		itemDecorationLinear = new SpacesItemDecorationWidthCountPictureSelect(itemMargin, 5, true);
		itemDecorationGrid = new SpacesItemDecorationWidthCountPictureSelect(itemMargin, 5, false);
		binding.rvSelectedImage.setLayoutManager(linManager);
		binding.rvSelectedImage.addItemDecoration(itemDecorationLinear);
		binding.rvSelectedImage.setAdapter(selectedAdapter);

		// 선택된 사진 위아래 영역
		binding.btnUp.setOnClickListener(v -> openItemClick());
		binding.tvShowAll.setOnClickListener(v -> openItemClick());
		binding.blockTouchView.setOnClickListener(v -> openItemClick());
		binding.btnRemoveAll.setOnClickListener(v -> actionRemoveAll());
		binding.tvSelectPic.setOnClickListener(v -> {
			// The shared button lock stops a double tap from starting actionSave twice.
			if (AndroidUtils.processBtnLock_()) return;
			actionSave();
		});
		// In upload mode the save button uploads, so its label changes.
		if (viewModel.getUiMode() == ZXOrderItem.UI_MODE_IMAGE_STORAGE) {
			binding.tvSelectPic.setText(R.string.zx_upload_storage);
		}
		updateOpenItemUi();
		setEnableBottomBtn();

		// 상태값이 있다면 (눌렀었다면) 자동으로 상태값 변경
		if (viewModel.getMoveStep() >= LastPositionInfo.MOVE_STEP_FOLDER) {
			// Posted so the pager is attached and its adapter set before moveFolder switches
			// pages.
			binding.viewPager.post(() -> moveFolder(viewModel.getOrderKind(), true));
		}
	}


    // --------------------------------------------------------------------------------------------------
    // pinchZoom
    // --------------------------------------------------------------------------------------------------
	/**
	 * 핀치줌 알려주기
	 */
	private void checkPinchZoom() {
		// The preference is read on each call, so the hint stops opening as soon as that
		// preference is turned off.
		if (ZXPreferences.getInstance().getAllowPinchToZoomPopup()) {
			startActivity(new Intent(this, PinchZoomPreviewActivity.class));
		}
	}

	/**
	 * Both getters can return null, before init builds the adapter or before the pager has
	 * instantiated that page; callers must check.
	 */
	public PictureSelectImagesFragment getImageFragment() {
		return viewPagerAdapter == null ? null : viewPagerAdapter.getFragment_ImageLists();
	}

	public PictureSelectAlbumFragment getAlbumFragment() {
		return viewPagerAdapter == null ? null : viewPagerAdapter.getFragment_Album();
	}

	public void setCurrentPage(int page) {
		binding.viewPager.setCurrentItem(page);
	}


    // --------------------------------------------------------------------------------------------------
    // 폴더 (기기 / 클라우드)
    // --------------------------------------------------------------------------------------------------
	/**
	 * orderKind 1: device albums (permission first), 3: cloud albums (login first). isInitLoad is
	 * true when the screen restores the last position, so the saved folder is opened again.
	 */
	public void moveFolder(Integer orderKind, boolean isInitLoad) {
		// A null kind or a finishing activity makes this a no-op. Any kind other than 3 takes the
		// device path.
		if (orderKind == null || isFinishing()) return;

		if (orderKind == 3) {
			loadCloudAlbums(isInitLoad);
		} else {
			pendingInitLoad = isInitLoad;
			// A new manager is made on each call, and the permission result handlers use this
			// latest one.
			permissionManager = new PermissionManager(this, AndroidUtils.getCheckPermissionListsOfLoadImage(), REQUEST_PERMISSION_READ_EXTERNAL);
			// False means the permissions are already granted, so albums load at once; otherwise
			// the load waits for onRequestPermissionsResult or onActivityResult.
			if (!permissionManager.isNeedPermission_AndRequest(this)) {
				loadDeviceAlbums(isInitLoad);
			}
		}
	}

	private void loadDeviceAlbums(boolean isInitLoad) {
		// The progress dialog closes in the callback before the isFinishing check, so a screen
		// closed during the load leaves no dialog open.
		AndroidUtils.showProgress(this);
		new LoadDevicePhoto(new LoadDevicePhoto.CallbackLoadDevicePhoto() {
			@Override
			public void end(LoadDevicePhoto.DeviceResultData data) {
				AndroidUtils.dismissProgress();
				if (isFinishing()) return;
				deviceResultData = data;
				folderLists = data.mFolderArray_;
				folderPictureMap = data.folderNamePictureListMap;
				// Clustering is requested only when the view model enables it, and only after
				// deviceResultData is set, because requestCluster returns early while it is null.
				if (viewModel.isCluster()) {
					requestCluster();
				}
				showAlbumPage(isInitLoad);
			}
		}).execute();
	}

	private void loadCloudAlbums(boolean isInitLoad) {
		AndroidUtils.showProgress(this);
		ZXImageStoragePresenter.getAlbums(this, new ZXImageStoragePresenter.GetAlbumsListener() {
			@Override
			public void noMember() {
				AndroidUtils.dismissProgress();
				// 로그인
				LoginUtils.actionLogin(PictureSelectActivity.this, REQUEST_LOGIN);
			}

			@Override
			public void end(ZXResponseImageStorageAlbumList res, ArrayList<FolderDto> list) {
				AndroidUtils.dismissProgress();
				if (isFinishing()) return;
				// On a failed request the page stays where it is and the old album lists are kept.
				if (res == null || list == null) {
					InAppToast.showCenter(PictureSelectActivity.this, R.string.zx_weak_network);
					return;
				}
				folderLists = list;
				// Cloud folders come with no picture map here, so the map is emptied to drop the
				// pictures of an earlier device load.
				folderPictureMap = new HashMap<>();
				showAlbumPage(isInitLoad);
			}
		});
	}

	private void showAlbumPage(boolean isInitLoad) {
		PictureSelectAlbumFragment albumFragment = getAlbumFragment();
		if (albumFragment != null) {
			// The album list is refreshed before the page switch, so the page shows the new
			// folders when it appears.
			albumFragment.refreshAlbumLists();
		}
		setCurrentPage(VIEW_PAGER_ALBUM);

		// 특정 폴더로 자동으로 이동
		if (isInitLoad && albumFragment != null) {
			// Only a restore reopens the saved folder; a normal pick leaves the user on the album
			// list.
			albumFragment.autoAlbumClick();
		}
	}

	/**
	 * Asks the view model for the clustering albums of the loaded device photos; the album page
	 * follows the request state through the view model.
	 */
	public void requestCluster() {
		if (deviceResultData == null) return;
		viewModel.requestClusteringAlbum(deviceResultData, new PictureActivityViewModel.AutoMoveCallback() {
			@Override
			public void doAutoMove() {
				// Either outcome leaves the page unchanged; an auto move only refreshes the album
				// list so the clustering albums appear.
				PictureSelectAlbumFragment albumFragment = getAlbumFragment();
				if (albumFragment != null) albumFragment.refreshAlbumLists();
			}

			@Override
			public void notAutoMove() {
			}
		});
	}


    // --------------------------------------------------------------------------------------------------
    // 아이템 클릭시 이미지 추가 & 삭제
    // --------------------------------------------------------------------------------------------------
	/**
	 * Same picture: equal photo_id for device photos, or equal path (cloud photos match by path).
	 */
	public static boolean isSamePicture(PictureDto a, PictureDto b) {
		// Both pictures must be non-null. The id rule applies only when neither is a cloud photo,
		// so a device id never matches a cloud one; failing that, a non-empty path of a that
		// equals b's path ignoring case counts as the same picture.
		if (!a.isCloud && !b.isCloud && !TextUtils.isEmpty(a.photo_id) && a.photo_id.equals(b.photo_id)) {
			return true;
		}
		return !TextUtils.isEmpty(a.original_path) && a.original_path.equalsIgnoreCase(b.original_path);
	}

	/**
	 * Linear scan returning the first match, or -1 when absent; the cost grows with the selection
	 * size.
	 */
	public int indexOfSelected(PictureDto dto) {
		for (int i = 0; i < topSelectedItemLists.size(); i++) {
			if (isSamePicture(topSelectedItemLists.get(i), dto)) return i;
		}
		return -1;
	}

	/**
	 * Checks or unchecks one grid picture and adds it to or removes it from the selection.
	 */
	public void setImageCheck(PictureDto dto, boolean isChecked) {
		// Title rows (date headers in the grid list) are never selectable.
		if (dto == null || dto.isTitle) return;
		// The flag is set before the search because the search compares ids and paths only, not
		// this flag.
		dto.setChecked(isChecked);
		int index = indexOfSelected(dto);
		if (isChecked) {
			// Adding only when no same picture is found keeps each picture in the selection at
			// most once, even when it is reached from different folders.
			if (index == -1) {
				topSelectedItemLists.add(getDeviceDto(dto));
				// Scrolls the strip to the new last item so the addition is visible.
				binding.rvSelectedImage.scrollToPosition(topSelectedItemLists.size() - 1);
			}
		} else if (index != -1) {
			PictureDto removed = topSelectedItemLists.remove(index);
			// The selection may hold another object for the same picture (e.g. the device record
			// of a cluster photo); its check is cleared wherever the folders hold it.
			if (removed != dto) uncheckInLists(removed);
		}
	}

	/**
	 * A cluster photo carries only its MediaStore id; the full device record is handed on when
	 * the loaded device data holds it.
	 */
	private PictureDto getDeviceDto(PictureDto dto) {
		// Applies only to a device picture with an id but no path. Its id is looked up in the
		// device map, the record found is marked checked and given the face count, and that
		// record, not the grid object, goes into the selection.
		if (!dto.isCloud && TextUtils.isEmpty(dto.original_path) && deviceResultData != null
				&& !TextUtils.isEmpty(dto.photo_id)) {
			PictureDto device = deviceResultData.photoIdOrPathKey_DataMap.get(dto.photo_id);
			if (device != null) {
				device.setChecked(true);
				device.faceCnt = dto.faceCnt;
				return device;
			}
		}
		return dto;
	}

	/**
	 * 메인으로 선택해온 화면(selected)에서 삭제시
	 */
	public void deleteImageFromMain(int index) {
		// The range check also covers -1, the value getAdapterPosition returns for a holder no
		// longer bound.
		if (index < 0 || index >= topSelectedItemLists.size()) return;
		PictureDto pDto = topSelectedItemLists.remove(index);
		uncheckInLists(pDto);

		// Only the first matching grid row is refreshed, since the same picture appears once in
		// the grid list.
		PictureSelectImagesFragment fragment = getImageFragment();
		if (fragment != null && fragment.mGridAdapter != null) {
			for (PictureDto dto : bottomPassingLists) {
				if (!dto.isTitle && isSamePicture(dto, pDto)) {
					fragment.refreshPic(dto);
					fragment.updateTvAllSelectButton();
					break;
				}
			}
		}
		// Updates the count, the enabled buttons and the strip, which also redraws after the
		// removal.
		setEnableBottomBtn();
	}

	/**
	 * Clears the check of the picture wherever the loaded folders and the grid hold it.
	 */
	private void uncheckInLists(PictureDto pDto) {
		// Only checked entries are compared, skipping the id and path tests for the rest.
		for (LinkedHashMap<String, PictureDto> map : folderPictureMap.values()) {
			for (PictureDto dto : map.values()) {
				if (dto.isChecked && isSamePicture(dto, pDto)) dto.setChecked(false);
			}
		}
		for (PictureDto dto : bottomPassingLists) {
			if (!dto.isTitle && isSamePicture(dto, pDto)) dto.setChecked(false);
		}
	}

	private void actionRemoveAll() {
		if (topSelectedItemLists.isEmpty()) return;
		// Nothing is cleared until the user confirms in the popup; cancel does nothing.
		PopupUtil.showBasicPopup(this, getString(R.string.zx_remove),
				getString(R.string.zx_selected_remove_ok), getString(R.string.zx_selected_remove_cancel),
				(dialog, which) -> {
					// Each selected picture is unchecked in every list before the selection is
					// cleared, since the loop needs the selection.
					for (PictureDto dto : topSelectedItemLists) {
						uncheckInLists(dto);
					}
					topSelectedItemLists.clear();
					// Title rows also carry a checked flag, which is cleared as well so no header
					// stays marked.
					for (PictureDto dto : bottomPassingLists) {
						if (dto.isTitle) dto.setChecked(false);
					}
					PictureSelectImagesFragment fragment = getImageFragment();
					if (fragment != null && fragment.mGridAdapter != null) {
						fragment.mGridAdapter.notifyDataSetChanged();
						fragment.updateTvAllSelectButton();
					}
					// An expanded strip is collapsed, since the selection is now empty.
					if (isOpenedItem) openItemClick();
					setEnableBottomBtn();
				}, null, PopupBase.UI_MODE_CANCEL_DELETE);
	}

	/**
	 * 상단에 선택한 사진의 갯수를 세팅해주고, 완료 버튼을 활성화
	 */
	public void setEnableBottomBtn() {
		int count = topSelectedItemLists.size();
		binding.textSelectedCount.setText(String.valueOf(count));
		showRecyclerView(count > 0);
		binding.btnRemoveAll.setEnabled(count > 0);
		// In upload mode saving needs at least one picture. In other modes it stays enabled even
		// at zero, so an empty selection can be returned.
		binding.tvSelectPic.setEnabled(count > 0 || viewModel.getUiMode() != ZXOrderItem.UI_MODE_IMAGE_STORAGE);
		binding.tvSelectPic.setAlpha(binding.tvSelectPic.isEnabled() ? 1f : 0.4f);
		if (selectedAdapter != null) selectedAdapter.notifyDataSetChanged();
	}

	/**
	 * recyclerView 또는 빈 메세지 나타냄
	 */
	private void showRecyclerView(boolean bool) {
		binding.rvSelectedImage.setVisibility(bool ? View.VISIBLE : View.GONE);
		binding.layoutMessageBox.setVisibility(bool ? View.GONE : View.VISIBLE);
	}

	/**
	 * 화살표 버튼 누를시
	 */
	private void openItemClick() {
		isOpenedItem = !isOpenedItem;
		RecyclerView rv = binding.rvSelectedImage;
		if (isOpenedItem) {
			// Expanding remembers the first visible item of the horizontal strip so collapsing can
			// scroll back to it. The decoration is swapped so only one spacing rule is active.
			scrollPositionHorizon = linManager.findFirstVisibleItemPosition();
			rv.removeItemDecoration(itemDecorationLinear);
			rv.addItemDecoration(itemDecorationGrid);
			binding.layoutSelectedItems.setLayoutParams(afterParam);
			rv.setLayoutManager(gManager);
		} else {
			rv.removeItemDecoration(itemDecorationGrid);
			rv.addItemDecoration(itemDecorationLinear);
			binding.layoutSelectedItems.setLayoutParams(oriParam);
			rv.setLayoutManager(linManager);
			rv.scrollToPosition(Math.max(scrollPositionHorizon, 0));
		}
		// Setting the adapter again makes the list bind its items again under the new layout
		// manager.
		rv.setAdapter(selectedAdapter);
		updateOpenItemUi();
	}

	/**
	 * The touch-blocking view covers the screen behind the expanded strip, and a tap on it
	 * collapses the strip.
	 */
	private void updateOpenItemUi() {
		binding.blockTouchView.setVisibility(isOpenedItem ? View.VISIBLE : View.GONE);
		binding.ivArrow.setRotation(isOpenedItem ? 180f : 0f);
		binding.tvShowAll.setText(isOpenedItem ? R.string.text_show_all_selected_pictures_2 : R.string.text_show_all_selected_pictures_1);
	}


	/**
	 * 사진선택 완료시 : 편집화면으로 결과 전달, 업로드 모드(ui_mode 1)는 업로드 화면으로
	 */
	private void actionSave() {
		if (viewModel.getUiMode() == ZXOrderItem.UI_MODE_IMAGE_STORAGE) {
			// A second guard beside the disabled button, with a toast telling the user to pick
			// pictures.
			if (topSelectedItemLists.isEmpty()) {
				InAppToast.showCenter(this, R.string.text_image_select_upload_picture);
				return;
			}
			showNetworkPopup(this, new NetworkPopup() {
				@Override
				public void ok(boolean is_wifi) {
					// The selection, the target album and host from the view model, and the Wi-Fi
					// choice from the popup all go to the upload screen; its result comes back
					// under REQUEST_UPLOAD.
					Intent intent = ActUploadImage.getIntent(PictureSelectActivity.this, ZXOrderItem.ORDER_KIND_IMAGE_STORAGE_UPLOAD,
							topSelectedItemLists, viewModel.getAlbumId(), viewModel.getFolderAddHost(), is_wifi);
					startActivityForResult(intent, REQUEST_UPLOAD);
				}

				@Override
				public void cancel() {
				}
			});
			return;
		}

		// The result is sent and the screen closed only inside the manager's callback; the JSON
		// uses the same key onCreate reads, so the caller can pass it back in later.
		new GetPhotoBookPictureDtoListManager(this, topSelectedItemLists, () -> {
			Intent intent = new Intent();
			intent.putExtra("intentPictureDtoListsJson", new Gson().toJson(topSelectedItemLists));
			setResult(RESULT_OK, intent);
			finish();
		});
	}


	// --------------------------------------------------------------------------------------------------
	// lifecycle
	// --------------------------------------------------------------------------------------------------
	@Override
	public void onBackPressed() {
		// Back first collapses the expanded selection. Then it steps pages 2, 1, 0, and on page 0
		// (or on the album page of the upload mode, which starts there) it closes the screen.
		if (isOpenedItem) {
			openItemClick();
			return;
		}
		int currentPage = binding.viewPager.getViewPager().getCurrentItem();
		if (currentPage == VIEW_PAGER_IMAGE) {
			// The step is saved in the view model too, so the position passed on later matches the
			// page shown.
			viewModel.setMoveStep(LastPositionInfo.MOVE_STEP_FOLDER);
			setCurrentPage(VIEW_PAGER_ALBUM);
		} else if (currentPage == VIEW_PAGER_ALBUM && viewModel.getUiMode() != ZXOrderItem.UI_MODE_IMAGE_STORAGE) {
			viewModel.setMoveStep(LastPositionInfo.MOVE_STEP_TYPE);
			// Leaving the album page clears the folder name, so no stale folder is reopened.
			viewModel.setFolderName("");
			setCurrentPage(VIEW_PAGER_TYPE);
		} else {
			super.onBackPressed();
		}
	}


    // --------------------------------------------------------------------------------------------------
    // onActivityResult
    // --------------------------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                // After a successful login the cloud albums load again without reopening a saved
                // folder; a cancelled login leaves the page as it was.
                moveFolder(3, false);
            }
        } else if (requestCode == REQUEST_UPLOAD) {
            if (resultCode == RESULT_OK) {
                // A finished upload is passed on as RESULT_OK and this screen closes as well.
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_PERMISSION_READ_EXTERNAL && permissionManager != null) {
            // Reached when the user returns from the permission popup opened with this request
            // code. The permissions are checked again; in upload mode a refusal closes the screen.
            if (permissionManager.isAllAgreePermission_().isAllowGranted) {
                loadDeviceAlbums(pendingInitLoad);
            } else if (viewModel.getUiMode() == ZXOrderItem.UI_MODE_IMAGE_STORAGE) {
                finish();
            }
        }
    }

    // --------------------------------------------------------------------------------------------------
    // 권한
    // --------------------------------------------------------------------------------------------------
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION_READ_EXTERNAL && permissionManager != null) {
			PermissionManager.AgreePermission agreePermission = permissionManager.isAllAgreePermission_();
			if (agreePermission.isAllowGranted) {
				loadDeviceAlbums(pendingInitLoad);
			} else {
				// A refusal opens the permission popup with the same request code, so the user's
				// return is handled in onActivityResult.
				agreePermission.showPermissionPopup(this, REQUEST_PERMISSION_READ_EXTERNAL);
			}
		}
	}


    // --------------------------------------------------------------------------------------------------
    // adapter
    // --------------------------------------------------------------------------------------------------
	/**
	 * Selected strip: one thumbnail per selected picture; a tap removes it.
	 */
	private class SelectedPicAdapter extends RecyclerView.Adapter<TopAdapterViewHolder> {
		@NonNull
		@Override
		public TopAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View item = getLayoutInflater().inflate(R.layout.item_picture_select_selected_image, parent, false);
			return new TopAdapterViewHolder(item);
		}

		@Override
		public void onBindViewHolder(@NonNull TopAdapterViewHolder holder, int position) {
			// Every item is sized to itemPicWidth, in both the strip and the expanded grid.
			holder.initLayout(itemPicWidth);
			PictureDto pDto = topSelectedItemLists.get(position);
			// Cloud pictures use the getter for the full image and their own thumbnail path;
			// device pictures use the original path for both.
			Object path = pDto.isCloud ? pDto.getOriginal_path() : pDto.original_path;
			Object thumb = pDto.isCloud ? pDto.thumb_path : pDto.original_path;
			AndroidUtils.setImage_LocalPath_Accurate_ImagePaperFull(PictureSelectActivity.this, path, thumb,
					pDto.isCloud, true, holder.img_item, itemPicWidth, itemPicWidth, false);
			// The position is read at tap time, not bind time, so earlier removals that shift the
			// items do not delete the wrong picture.
			holder.layout_parent.setOnClickListener(v -> deleteImageFromMain(holder.getAdapterPosition()));
		}

		@Override
		public int getItemCount() {
			return topSelectedItemLists.size();
		}
	}

	/**
	 * ViewPager: 0 source menu, 1 albums, 2 photo grid. The fragments the pager holds are kept so
	 * the activity can reach them.
	 */
	public static class ViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Filled in instantiateItem, which also runs when the fragment manager hands back an
		 * existing fragment and getItem is skipped, so this array is how the activity reaches the
		 * live fragments.
		 */
		private final Fragment[] fragments = new Fragment[3];

		public ViewPagerAdapter(FragmentManager fm) {
			// Only the page in view is resumed; the other pages stay created but paused.
			super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		}

		@NonNull
		@Override
		public Fragment getItem(int position) {
			if (position == VIEW_PAGER_TYPE) return new PictureSelectTypeListFragment();
			if (position == VIEW_PAGER_ALBUM) return new PictureSelectAlbumFragment();
			// Every position other than 0 and 1 gets the grid; getCount keeps positions to 0
			// through 2.
			return new PictureSelectImagesFragment();
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Recorded on every call, so the array always points to the instance the pager shows.
			fragments[position] = fragment;
			return fragment;
		}

		@Override
		public int getCount() {
			// Three pages, fixed by the array size.
			return fragments.length;
		}

		public PictureSelectTypeListFragment getFragment_Type() {
			return (PictureSelectTypeListFragment) fragments[VIEW_PAGER_TYPE];
		}

		public PictureSelectAlbumFragment getFragment_Album() {
			return (PictureSelectAlbumFragment) fragments[VIEW_PAGER_ALBUM];
		}

		public PictureSelectImagesFragment getFragment_ImageLists() {
			return (PictureSelectImagesFragment) fragments[VIEW_PAGER_IMAGE];
		}
	}
}
