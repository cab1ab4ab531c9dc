package com.fenrorex.dicabook.picture_select.activity;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a0_navi.Navi;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.event_bus.BusProvider;
import com.fenrorex.dicabook.fragment.picture_select.PictureSelectAlbumFragment;
import com.fenrorex.dicabook.fragment.picture_select.PictureSelectImagesFragment;
import com.fenrorex.dicabook.fragment.picture_select.PictureSelectMenuFragment;
import com.fenrorex.dicabook.fragment.picture_select.adapter.FolderDto;
import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureDto;
import com.fenrorex.dicabook.fragment.picture_select.event.Event_AlbumReflash;
import com.fenrorex.dicabook.fragment.picture_select.event.Event_ImageReflashItem;
import com.fenrorex.dicabook.fragment.picture_select.event.Event_ImageRefresh_;
import com.fenrorex.dicabook.picture_select.adapter.PictureSelectPicAdapter;
import com.fenrorex.dicabook.picture_select.adapter.PictureSelectViewpagerAdapter;
import com.fenrorex.dicabook.picture_select.holder.PictureImageSelectedItemHolder;
import com.fenrorex.dicabook.picture_select.presenter.ImageStoragePresenter;
import com.fenrorex.dicabook.picture_select.response.ResponseImageStorageAlbumList;
import com.fenrorex.dicabook.picture_select.response.ResponseImageStorageImageList;
import com.fenrorex.dicabook.pinch_zoom.activity.PinchZoomPreview;
import com.fenrorex.dicabook.push.event_noti.EventPushUtil;
import com.fenrorex.dicabook.utils.ContentResolverUtil;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.utils.SpacesItemDecorationWidthCountPictureSelect;
import com.fenrorex.dicabook.utils.ZXPreferences;
import com.fenrorex.dicabook.utils.member.LoginUtils;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.view.LockRelativeLayout;
import com.fenrorex.dicabook.view.SwipeViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * 사진선택
 *
 */

public class PictureSelectActivity  extends Navi {
	private String TAG = PictureSelectActivity.class.getSimpleName();

	protected final int REQUEST_LOGIN = 6331;

	private final int REQUEST_PERMISSION_READ_EXTERNAL = 5000;

    protected final int TYPE_NONE = 0;
    protected final int TYPE_DEVICE = 1;
    protected final int TYPE_CLOUD = 2;

	private SwipeViewPager view_pager;
	private RelativeLayout layout_selected_items;
	private TextView text_selected_count;
	private RecyclerView recycler_view;
	private LinearLayout layout_message_box;
	private LockRelativeLayout layout_open_items;
	private ImageView img_arrow;

	private int itemPicWidth;

	private String cover_id;
	private String title;
	private String color_id;
	private String sCode;
	private String book_type;
	
	public ArrayList<PictureDto> mAllImageArray = new ArrayList<PictureDto>();
	public ArrayList<FolderDto> mFolderArray = new ArrayList<FolderDto>();
	private ArrayList<PictureDto> mAlbumImageArray = new ArrayList<PictureDto>();
	private HashMap<String, ArrayList<PictureDto>> mPictureMap = new HashMap<String, ArrayList<PictureDto>>();

	public ArrayList<FolderDto> mCloudAlbumList = new ArrayList<FolderDto>();
	private ArrayList<PictureDto> mCloudImageIst = new ArrayList<PictureDto>();

    private String mMemberId;

	private boolean isOpenedItem = false;

    private RelativeLayout.LayoutParams oriParam = null;
    private RelativeLayout.LayoutParams afterParam = null;

	//선택한 사진리스트 담고 있는 리스트
	private ArrayList<PictureDto> finalSelectedImages;

	private SpacesItemDecorationWidthCountPictureSelect itemDecorationLinear;
	private SpacesItemDecorationWidthCountPictureSelect itemDecorationGrid;
    private GridLayoutManager gManager;
    private LinearLayoutManager linManager;

	private PictureSelectPicAdapter selectedAdapter;
	private PictureSelectViewpagerAdapter mAdapter;

	private int scrollPositionHorizon;

	public ImageMode imgMode = ImageMode.NONE;


	// paramter
	private String sessionId;

	// 상태 그대로 유지
    private int nPictureStateType = 0;
    private String sPictureStateFolderName;


    public static String sPictureStatePictureName;


    // ------------------------------------------------------------------------
    // Activity 생성
    // ------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_select);
		naviInit(this);
		setNavi();

		// -----------------------------------------------------------
		// intent로 선택한 데이터 받기
		// -----------------------------------------------------------
		Intent intent = getIntent();
        cover_id = intent.getStringExtra("cover_id");
        title = intent.getStringExtra("title");
        sCode = intent.getStringExtra("sCode");
        book_type = intent.getStringExtra("book_type");
		if (!TextUtils.isEmpty(sCode) && sCode.equalsIgnoreCase("photobookleather")) {
			color_id = intent.getStringExtra("color_id");
		}


		// -----------------------------------------------------------
		// parametter 받기
		// -----------------------------------------------------------
		sessionId = intent.getStringExtra("sessionId");


		// -----------------------------------------------------------
		// 상태값을 받는다. 꺼지기 전에
		// -----------------------------------------------------------
        nPictureStateType = intent.getIntExtra("nPictureStateType", 0);
        sPictureStateFolderName = intent.getStringExtra("sPictureStateFolderName");

		init();

		// 스크린
		sendAnalytics("사진선택");
	}


	/**
	 * 네비게이션 세팅
	 */
	@SuppressWarnings("deprecation")
	private void setNavi() {
		showNaviTitle(getString(R.string.text_navi_title_picture_select));
		showNaviPrev(v -> onBackPressed(), getString(R.string.navi_back));

		showNaviNext(v -> {
			// 사진선택완료
			actionSave();
		}, getResources().getString(R.string.picture_select_complete));
		iv_next.setVisibility(View.GONE);
	}



	/**
	 * init
	 */
	private void init() {
		view_pager = (SwipeViewPager) findViewById(R.id.view_pager);
		layout_selected_items = (RelativeLayout) findViewById(R.id.layout_selected_items);
		
		text_selected_count = (TextView) findViewById(R.id.text_selected_count);
		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		
		layout_message_box = (LinearLayout) findViewById(R.id.layout_message_box);
		
		img_arrow = (ImageView) findViewById(R.id.img_arrow);
		layout_open_items = (LockRelativeLayout) findViewById(R.id.layout_open_items);		
		
		mAdapter = setViewpagerAdapter();
    	view_pager.setAdapter(mAdapter);

		view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Page 2 is the picture grid. Each time it is shown, the pinch-zoom hint opens
				// while the preference allows it.
				if(position == 2){
					checkPinchZoom();
				}
			}
		});
		
		// 화면 너비에서 여백(6개)을 빼고 5칸으로 나눈 선택 사진 크기
		int[] arr = SizeUtil.getScreenSize(this);				
		float totalItemPicWidth = getResources().getDimension(R.dimen.picture_select_selected_item_margin);
		// Five selected thumbnails across the screen share six margin gaps. For example, a 1080px
		// width with 12px margins gives (1080 - 72) / 5 = 201px each.
		itemPicWidth = (int) ((arr[0] - (totalItemPicWidth * 6)) / 5);
		
		// The original strip layout params are kept so openItemClick can switch between the
		// collapsed strip and full-screen MATCH_PARENT.
		oriParam = (RelativeLayout.LayoutParams) layout_selected_items.getLayoutParams();
        afterParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        finalSelectedImages = new ArrayList<PictureDto>();
        
        // finalSelectedImages must be created before this adapter, because the adapter holds that
        // exact list instance.
        selectedAdapter = setSelectedPicAdapter();
    
        // Horizon Scroll
        linManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view.setLayoutManager(linManager);
        
        // grid Scroll
        gManager = new GridLayoutManager(getApplicationContext(), 5);
        
        itemDecorationLinear = new SpacesItemDecorationWidthCountPictureSelect((int) totalItemPicWidth, 5, true);
        itemDecorationGrid = new SpacesItemDecorationWidthCountPictureSelect((int) totalItemPicWidth, 5, false);
        recycler_view.addItemDecoration(itemDecorationLinear);
        recycler_view.setAdapter(selectedAdapter);
        
        showRecyclerView(false);
        
        // 애니메이션
        layout_selected_items.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // 선택된 사진 위아래 영역
        layout_open_items.setOnClickListener(v -> openItemClick());

        // bottom item status default
        imgMode = ImageMode.NONE;

        // With no sessionId, the screen starts with an empty selection and no DB load.
        if (!TextUtils.isEmpty(sessionId)) {
			// 사진리스트 세팅
			new GetPicList().execute();
		}

        // 상태값이 있다면 (눌렀었다면) 자동으로 상태값 변경
        if (nPictureStateType != 0) {
            moveAutoPosition();
        }
	}


    // --------------------------------------------------------------------------------------------------
    // pinchZoom
    // --------------------------------------------------------------------------------------------------
	/**
	 * 핀치줌 알려주기
	 */
	private void checkPinchZoom() {

		if (ZXPreferences.getPrefData(this, AppData.DATA_PINCHZOOM_ALLOW, true)) {
			Intent intent = new Intent(this, PinchZoomPreview.class);
			startActivity(intent);
		}
	}
	
	
    // --------------------------------------------------------------------------------------------------
    // path
    // --------------------------------------------------------------------------------------------------
	/**
	 * 이동가능한 곳으로 자동으로 이동
	 */
	private void moveAutoPosition() {

	    if (nPictureStateType == 1) {
	        // device
	        setListMode(ImageMode.DEVICE);
        } else if (nPictureStateType == 2) {
	        // cloud
            setListMode(ImageMode.FENROREX_CLOUD);
        }
    }


    // --------------------------------------------------------------------------------------------------
    // 사진리스트 DataBase 에 저장 및 호출
    // --------------------------------------------------------------------------------------------------
	/**
	 * DataBase로 부터 데이터를 세팅
	 */
	private void setPicListFromDB() {
		finalSelectedImages = AppDB.getInstance(this).selectSelectedPicture(sessionId);
	}


	/**
	 * 저장한 리스트(finalSelectedImages)에서 DataBase에 추가
	 */
	private void insertPicListFromDB() {

		AppDB.getInstance(this).deleteSelectedPicture(sessionId);
		AppDB.getInstance(this).insertSelectedPicture(sessionId, finalSelectedImages);
	}
	
	
	/**
	 * recyclerView 또는 빈 메세지 나타냄
	 * @param bool
	 */
	private void showRecyclerView(boolean bool) {
		if (bool) {
			recycler_view.setVisibility(View.VISIBLE);
			layout_message_box.setVisibility(View.GONE);
		} else {
			recycler_view.setVisibility(View.GONE);
			layout_message_box.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 화살표 버튼 누를시
	 */
	private void openItemClick() {
		isOpenedItem = !isOpenedItem;

		if (isOpenedItem) {
			// Expanding remembers the first visible item of the horizontal strip so collapsing can
			// scroll back to it. The decoration is swapped so only one spacing rule is active.
			LinearLayoutManager manager = (LinearLayoutManager) recycler_view.getLayoutManager();
			scrollPositionHorizon = manager.findFirstVisibleItemPosition();
			
			recycler_view.removeItemDecoration(itemDecorationLinear);			
			recycler_view.addItemDecoration(itemDecorationGrid);
			layout_selected_items.setLayoutParams(afterParam);
			recycler_view.setLayoutManager(gManager);
		} else {
			recycler_view.removeItemDecoration(itemDecorationGrid);
			recycler_view.addItemDecoration(itemDecorationLinear);
			layout_selected_items.setLayoutParams(oriParam);
			recycler_view.setLayoutManager(linManager);
			recycler_view.scrollToPosition(scrollPositionHorizon);
		}
		// Setting the adapter again forces the rows to rebind under the new layout manager and
		// decoration.
		recycler_view.setAdapter(selectedAdapter);
	}

	

    // --------------------------------------------------------------------------------------------------
    // adapter
    // --------------------------------------------------------------------------------------------------	
	/**
	 * Selected Recycler
	 * @return
	 */
	@SuppressLint("InflateParams")
	private PictureSelectPicAdapter setSelectedPicAdapter() {
		
		PictureSelectPicAdapter myAdapter = 

			new PictureSelectPicAdapter(finalSelectedImages, new PictureSelectPicAdapter.CustomAdapter() {
				@Override
				public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
					View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_picture_select_selected_image, null);
					return new PictureImageSelectedItemHolder(item, itemPicWidth);
				}

				@Override
				public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
					PictureImageSelectedItemHolder item = (PictureImageSelectedItemHolder) holder;
					item.initLayout(itemPicWidth);					
					final PictureDto pDto = finalSelectedImages.get(position);
					
					RequestBuilder<Bitmap> requestBuilder;
					
					if (!pDto.isCloud) {

						// The local cache key combines path and DATE_MODIFIED, so an edited file
						// reloads. If no cursor row is found, the current time is used and the
						// image is never cached across binds.
						Cursor c = ContentResolverUtil.getImageCursor(PictureSelectActivity.this, pDto.img_path);
						
						if (c != null && c.moveToNext()) {
							String uri = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));
							requestBuilder = Glide.with(PictureSelectActivity.this).asBitmap().signature(new ObjectKey(pDto.img_path + uri));
							// The cursor is closed only on the success branch. When moveToNext is
							// false, a non-null cursor stays open.
							c.close();
						} else {
							requestBuilder = Glide.with(PictureSelectActivity.this).asBitmap().signature(new ObjectKey(System.currentTimeMillis()));
						}
					} else {
						// cloud
						requestBuilder = Glide.with(PictureSelectActivity.this).asBitmap().signature(new ObjectKey(pDto.img_path));
					}
					
		    		if (pDto.isCloud) {

						RequestBuilder<Bitmap> requestBuilder1 = requestBuilder.load(pDto.img_thumb_path);

			    		requestBuilder1
				    		.placeholder(R.drawable.icon_album_load_image)
				    		.error(R.drawable.icon_album_no_image)
				    		.override(500)				    			
				    		.thumbnail(0.1f)
				    		.into(item.img_item);
						
					} else {

                        RequestBuilder<Bitmap> requestBuilder1 = requestBuilder.load(pDto.img_path);

			    		requestBuilder1
				    		.placeholder(R.drawable.icon_album_load_image)
				    		.error(R.drawable.icon_album_no_image)
				    		.override(500)				    			
				    		.thumbnail(0.1f)
				    		.into(item.img_item);
					}					

					item.layout_parent.setOnClickListener(new View.OnClickListener() {			
						@Override
						public void onClick(View v) {
							
							// position is captured when the row is bound. Because every change
							// calls notifyDataSetChanged, rows are rebound and the captured value
							// stays current.
							deleteImageFromMain(pDto, position);
						}
					});
				}
			});
		return myAdapter;
	}
	
	
	/**
	 * ViewPager
	 * @return
	 */
	private PictureSelectViewpagerAdapter setViewpagerAdapter() {
		
		PictureSelectViewpagerAdapter myAdapter = 
				
			new PictureSelectViewpagerAdapter(getSupportFragmentManager(), new PictureSelectViewpagerAdapter.CustomItem() {
				
				@Override
				public Fragment onGetItem(int position) {
					Fragment fragment = null;
							
					if (position == 0) {
						
						ClassLoader classLoader = PictureSelectMenuFragment.class.getClassLoader();
						 
						if (classLoader != null) {
							 fragment = (PictureSelectMenuFragment) getSupportFragmentManager().getFragmentFactory().instantiate(classLoader, PictureSelectMenuFragment.class.getName());
							 
							 Bundle bundle = new Bundle();
							 bundle.putInt("current_position", position); //현재의 프레그먼트를 알고싶을때 사용 변수이름 current_position로 정수 보냄
							 fragment.setArguments(bundle);
						}
					} else if (position == 1) {
						
						ClassLoader classLoader = PictureSelectAlbumFragment.class.getClassLoader();
						 
						 if (classLoader != null) {
							 fragment = (PictureSelectAlbumFragment) getSupportFragmentManager().getFragmentFactory().instantiate(classLoader, PictureSelectAlbumFragment.class.getName());
							 
							 Bundle bundle = new Bundle();
							 bundle.putInt("current_position", position); //현재의 프레그먼트를 알고싶을때 사용 변수이름 current_position로 정수 보냄
							 fragment.setArguments(bundle);
						}
						
					} else if (position == 2) {
																		
						 ClassLoader classLoader = PictureSelectImagesFragment.class.getClassLoader();
						 
						 if (classLoader != null) {
							 fragment = (PictureSelectImagesFragment) getSupportFragmentManager().getFragmentFactory().instantiate(classLoader, PictureSelectImagesFragment.class.getName());
							 
							 Bundle bundle = new Bundle();
							 bundle.putInt("current_position", position); //현재의 프레그먼트를 알고싶을때 사용 변수이름 current_position로 정수 보냄
							 fragment.setArguments(bundle);
						}
					}
										
					return fragment;
				}
			}, this);		
		
		return myAdapter;
	}

    // --------------------------------------------------------------------------------------------------
    // 아이템 클릭시 이미지 추가 & 삭제
    // --------------------------------------------------------------------------------------------------
	/**
	 * 리스트 타입을 지정
	 * @param mode
	 */
	public void setListMode(ImageMode mode) {
		imgMode = mode;
		
		if (imgMode == ImageMode.DEVICE) {
            new ImageTask().execute();
            // Only the device path records its state here. Cloud records state 2 after albums load
            // successfully.
            nPictureStateType = 1;
		} else if (imgMode == ImageMode.FENROREX_CLOUD) {

            getAlbumList();
		}
	}

	

	/**
	 * 다른 Fragment에서 폴더의 이름을 가져와 해당 폴더를 선택
	 * @param folderName
	 * @param isCloud
	 */
	public void setAlbumSelect(String folderName, boolean isCloud) {

		if (isCloud) {
			
			for (FolderDto fDto : mCloudAlbumList) {
				if (fDto.name.equalsIgnoreCase(folderName)) {
					getImageList(fDto.album_id);

					// 상태값 저장
					sPictureStateFolderName = fDto.name;
					break;
				}

			}
			
		} else {
			
			if (mPictureMap.containsKey(folderName)) {

				// The folder's own list is used, not a copy, and the checked flags set below stay
				// on those shared DTOs.
				mAlbumImageArray = mPictureMap.get(folderName);

				// 상태값 저장
				sPictureStateFolderName = folderName;
				
				// 이동
				view_pager.setCurrentItem(2);
				// 이미 선택된 사진은 체크 상태로 표시
				 for (PictureDto newDto : mAlbumImageArray) {					 
					 for (PictureDto pDto : finalSelectedImages) {							
						 if (pDto.img_path.equalsIgnoreCase(newDto.img_path)) {
							 newDto.isChecked = true;
							 break;
						 }
					 }
				 }				 
				 BusProvider.getInstance().post(new Event_ImageRefresh_(mAlbumImageArray, new Event_ImageRefresh_.EndSetList() {						
						@Override
						public void end() {
						}
					}));
			}
		}
	}
	
	
	/**
	 * 상단에 선택한 사진의 갯수를 세팅해준다
	 */
	private void setSelectImageCount() {
		int count = finalSelectedImages.size();
		text_selected_count.setText(count + "");
	}	
	
	
	
	
	
    // --------------------------------------------------------------------------------------------------
    // interface
    // --------------------------------------------------------------------------------------------------
	public boolean setImageAdd(PictureDto pDto) {

		// 최대 800장
		if (finalSelectedImages.size() >= 800) {
			// The 800 cap ends a bulk add part-way. The list overload stops at the first refusal,
			// and pictures already added stay selected.
			return false;
		}
		
		// 이미 담겨있는지 Check
		boolean isContains = false;

		// Paths are matched case-insensitively, and only one entry per path is ever kept. An
		// already selected path still returns true.
		for (PictureDto dto : finalSelectedImages) {
			if (dto.img_path.equalsIgnoreCase(pDto.img_path)) {
				isContains = true;
				break;
			}
		}

		// 없을때만
		if (!isContains) {
			// 추가
			if (finalSelectedImages.size() == 0) {
				showRecyclerView(true);
			}			

			// The selection stores a copy. Later isChecked changes on the browsing DTO do not
			// touch the stored entry, and the reverse holds too.
			PictureDto copyDto = pDto.copy();			
			finalSelectedImages.add(finalSelectedImages.size(), copyDto);
			
            selectedAdapter.notifyDataSetChanged();
			
			recycler_view.scrollToPosition(finalSelectedImages.size() - 1);

			// Marks the browsing DTO that was passed in, not the copy, so the grid cell shows as
			// checked through Event_ImageReflashItem.
			pDto.isChecked = true;
			BusProvider.getInstance().post(new Event_ImageReflashItem(pDto));
			setSelectImageCount();
		}

		return true;
	}
	
	
	public boolean setImageAdd(ArrayList<PictureDto> list) {
		for (PictureDto pDto : list) {
			if (!setImageAdd(pDto)) {
				return false;
			}
		}
		
		return true;
	}
	
	
	public boolean setImageDelete(PictureDto pDto) {
		// An empty selection returns false, and the list overload then stops at the first item. A
		// path that is not found still returns true.
		if (finalSelectedImages.size() <= 0) return false;

		int deleteIndex = -1;
		
		for (PictureDto dto : finalSelectedImages) {
			if (dto.img_path.equalsIgnoreCase(pDto.img_path)) {
				// indexOf uses PictureDto.equals. The matched dto is the list element itself, so
				// this finds its position as long as equals is reflexive.
				deleteIndex = finalSelectedImages.indexOf(dto);
				break;
			}
		}
		
		if (deleteIndex != -1) {
			finalSelectedImages.remove(deleteIndex);
			
			if (finalSelectedImages.size() == 0) {
				showRecyclerView(false);
			}
			
			int moveIndex = -1;
			int finalCount = finalSelectedImages.size();
			
			if (finalCount == 0) {
				moveIndex = -1;
			} else if (deleteIndex > finalCount - 1) {				
				moveIndex = finalCount - 1;
			} else {
				moveIndex = deleteIndex;
			}
			
			if (moveIndex != -1) {
	            // notifyDataSetChanged only runs when items remain. Emptying the list just hides
	            // the strip and leaves the adapter stale until its next bind.
	            selectedAdapter.notifyDataSetChanged();
				
				recycler_view.scrollToPosition(moveIndex);
			}

			pDto.isChecked = false;
			BusProvider.getInstance().post(new Event_ImageReflashItem(pDto));
			setSelectImageCount();
		}

		return true;
	}
	
	
	public boolean setImageDelete(ArrayList<PictureDto> list) {
		for (PictureDto pDto : list) {
			if (!setImageDelete(pDto)) {
				return false;
			}
		}

		return true;
	}
	
	
	/**
	 * 메인으로 선택해온 화면(selected)에서 삭제시
	 */
	public boolean deleteImageFromMain(PictureDto pDto, int index) {
		PictureDto positionDto = null;
		
		if (pDto.isCloud) {
			for (PictureDto dto : mCloudImageIst) {
				if (dto.img_path.equalsIgnoreCase(pDto.img_path)) {
					positionDto = dto;
					break;
				}
			}
			
		} else {

			for (PictureDto dto : mAllImageArray) {
				if (dto.img_path.equalsIgnoreCase(pDto.img_path)) {
					positionDto = dto;
					break;
				}
			}
		}
		
		// contains and remove use PictureDto.equals on the copy held in the list. The index is the
		// adapter position captured at bind time, and it is used only to choose where to scroll.
		if (finalSelectedImages.contains(pDto)) {
			
			finalSelectedImages.remove(pDto);
			
			if (finalSelectedImages.size() == 0) {
				showRecyclerView(false);
			}
            selectedAdapter.notifyDataSetChanged();
			
			
			int moveIndex = -1;
			int finalCount = finalSelectedImages.size();
			
			if (finalCount == 0) {
				moveIndex = -1;
			} else if (index > finalCount - 1) {
				moveIndex = finalCount - 1;
			} else {
				moveIndex = index;
			}
			
			if (moveIndex != -1) {
                selectedAdapter.notifyDataSetChanged();
				
				recycler_view.scrollToPosition(moveIndex);
			}
			
			setSelectImageCount();
		}
		
		if (positionDto != null) {
			positionDto.isChecked = false;
			BusProvider.getInstance().post(new Event_ImageReflashItem(positionDto));
		}

		return true;
	}

	
	/**
	 * 기기내의 모든 이미지들의 경로
	 */
	private boolean getPathOfAllImages() {
		
		if (mAllImageArray.size() != 0) {
			mAllImageArray.clear();
		}
		
		if (mFolderArray.size() != 0) {
			mFolderArray.clear();
		}
		
		if (mPictureMap.size() != 0) {
			mPictureMap.clear();
		}
		

		Cursor c = ContentResolverUtil.getImageCursor_bucket(this);

		if (c != null) {

			try {
				while (c.moveToNext()) {
	
					// Real Data
					PictureDto pDto = PictureDto.getPictureDto(this, c);
					
					String bucketName = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
					
					if (TextUtils.isEmpty(bucketName)) {
						String parent = new File(pDto.img_path).getParent();
						// When MediaStore gives no bucket name, the last path segment of the
						// parent folder is used. For "/a/b/Camera/x.jpg" that gives "Camera". A
						// path with no parent would make parent null here, and the exception lands
						// in the catch below.
						bucketName = parent.split("/")[parent.split("/").length - 1];
					}
					
					if (mPictureMap.containsKey(bucketName)) {
						
						ArrayList<PictureDto> list = mPictureMap.get(bucketName);
						list.add(pDto);
						
						mPictureMap.put(bucketName, list);
						
					} else {

						ArrayList<PictureDto> list = new ArrayList<PictureDto>();
						list.add(pDto);
						
						mPictureMap.put(bucketName, list);
					}
					
					mAllImageArray.add(pDto);
				}
				
				// Sort Date
				Collections.sort(mAllImageArray);
				
				// Copies the map into a TreeMap only to list folders in key order. mPictureMap
				// itself stays unordered.
				TreeMap<String, ArrayList<PictureDto>> tMap = new TreeMap<String, ArrayList<PictureDto>>(mPictureMap);
				Set<String> sSet = tMap.keySet();
				
				for (String key : sSet) {

					ArrayList<PictureDto> list = tMap.get(key);
					// Sorts each folder list in place, so the lists in mPictureMap are sorted too.
					// fDto.path is the first item after sorting by PictureDto's own ordering.
					Collections.sort(list);
					
					FolderDto fDto = new FolderDto();
					fDto.name = key;
					fDto.count = list.size();
					fDto.path = list.get(0).img_path;

					mFolderArray.add(fDto);
				}
				
				//---------------------------------------
				//전체 사진 추가
				//---------------------------------------
				if (mAllImageArray != null && mAllImageArray.size() > 0) {
					String key = getString(R.string.all_picture_folder_name);
					// The "all pictures" entry reuses the same mAllImageArray instance, not a
					// copy. It goes in after the TreeMap snapshot, so it appears only once, at
					// index 0 of mFolderArray.
					mPictureMap.put(key, mAllImageArray);
					FolderDto fDto = new FolderDto();
					fDto.name = key;
					fDto.count = mAllImageArray.size();
					fDto.path = mAllImageArray.get(0).img_path;
					mFolderArray.add(0, fDto);
				}
				//---------------------------------------
				
				return true;
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure after the clears leaves the maps partly filled. Callers ignore the
				// return value except ImageTask.
				return false;

			}
		} else {
			return false;
		}
	}


	/**
	 * 사진선택 완료시 저장
	 */
	private void actionSave() {

		// A non-empty sessionId means editing an existing session. Saving writes to the DB and
		// returns RESULT_OK, instead of opening the editor.
		if (!TextUtils.isEmpty(sessionId)) {
			// DB에 데이터를 삽입하여 수정이 끝났음을 저장
			new InsertPicList().execute();
		} else {
			// DataBase에 데이터가 없을시 편집 화면으로 이동

            Bundle bundle = new Bundle();
            // With no sessionId, the selection is handed straight to EditActivity1 as a
            // Serializable instead of being written to the DB. This screen then closes.
            bundle.putSerializable("selected_image_list", finalSelectedImages);

            bundle.putString("cover_id", cover_id);
            bundle.putString("title", title);
            bundle.putString("sCode", sCode);
            bundle.putString("book_type", book_type);

            // 상태값
            bundle.putInt("nPictureStateType", nPictureStateType);
            bundle.putString("sPictureStateFolderName", sPictureStateFolderName);


            bundle.putString("book_type", book_type);
            if (!TextUtils.isEmpty(sCode) && sCode.equalsIgnoreCase("photobookleather")) {
                bundle.putString("color_id", color_id);
            }

            Intent intent = new Intent(this, EditActivity1.class);
            intent.putExtras(bundle);

            startActivity(intent);
            finish();
		}
	}
	
	
	// --------------------------------------------------------------------------------------------------
	// lifecycle
	// --------------------------------------------------------------------------------------------------

	@Override
	public void onBackPressed() {
		// Back first collapses the expanded selection. Then it steps pages 2, 1, 0 and clears the
		// saved folder or mode on the way, and on page 0 it closes the screen.
		if (isOpenedItem) {
			openItemClick();
		} else {
			if (view_pager != null && mAdapter != null) {
				int currentPage = view_pager.getCurrentItem();
				
				if (currentPage == 0) {
					finish();
				} else if (currentPage == 1) {
					// main
					view_pager.setCurrentItem(currentPage - 1);
                    imgMode = ImageMode.NONE;
                    
                    // 상태값 저장
					nPictureStateType = 0;	// 초기값
				} else {
                    // 메인 이전 페이지
					view_pager.setCurrentItem(currentPage - 1);

					// 상태값 저장
                    sPictureStateFolderName = "";   // 초기값
				}
			} else {
				super.onBackPressed();
			}
		}
	}


    // --------------------------------------------------------------------------------------------------
    // 파일 탐색기
    // --------------------------------------------------------------------------------------------------
	/**
	 * 파일 탐색기로 세팅
	 */
	private void setViewPage() {
		// 파일 탐색기 이동
		view_pager.setCurrentItem(1);

		BusProvider.getInstance().post(new Event_AlbumReflash(false, mFolderArray));

		if (!TextUtils.isEmpty(sPictureStateFolderName)) {
			// 특정 폴더로 자동으로 이동
			for (FolderDto fDto : mFolderArray) {
				if (fDto.name.equalsIgnoreCase(sPictureStateFolderName)) {
					setAlbumSelect(sPictureStateFolderName, false);
					break;
				}
			}
		}
	}


    // --------------------------------------------------------------------------------------------------
    // onActivityResult
    // --------------------------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_LOGIN:
                if (resultCode == RESULT_OK) {
                    // 푸시 저장
                    EventPushUtil.startEventPush(this, null);

                    getAlbumList();
                }
                break;

            default:
                break;
        }
    }

    // --------------------------------------------------------------------------------------------------
    // 권한
    // --------------------------------------------------------------------------------------------------
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == REQUEST_PERMISSION_READ_EXTERNAL) {
			if (grantResults.length > 0) {
				boolean flag = true;

				for (int grant : grantResults) {
					if (grant != PackageManager.PERMISSION_GRANTED) {
						flag = false;
						break;
					}
				}

				if (!flag) {
                    PopupUtil.showBasicPopup(this, "permission fail", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 종료
                            finish();
                        }
                    });

					return;
				}

				// 권한
				getPathOfAllImages();

				// 파일 탐색기 세팅
				setViewPage();
			}
		}
	}


    // --------------------------------------------------------------------------------------------------
    // cloud 연동하기
    // --------------------------------------------------------------------------------------------------
	/**
	 * 클라우드 - 앨범정보 가져오기
	 */
	public void getAlbumList() {

		try {
			// Login is required when no member id is stored. After RESULT_OK, onActivityResult
			// calls this method again.
			if (!ZXPreferences.containData(this, "DATA_CHECK_MEMBER_ID")
					|| ZXPreferences.getPrefData(this, "DATA_CHECK_MEMBER_ID", null) == null) {
				// 로그인
				LoginUtils.actionLogin(this, REQUEST_LOGIN);
				return;

			} else {
				mMemberId = ZXPreferences.getPrefData(this, "DATA_CHECK_MEMBER_ID", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		if (mCloudAlbumList != null) {
			mCloudAlbumList.clear();
		}

		if (!TextUtils.isEmpty(mMemberId)) {
			ImageStoragePresenter.getAlbums(mMemberId, new ImageStoragePresenter.GetAlbumsListener() {

				@Override
				public void onStart() {
					showProgress(PictureSelectActivity.this);
				}

				@Override
				public void onFinish() {
		            dismissProgress();
				}

				@Override
				public void onSuccess(ResponseImageStorageAlbumList response) {
					// Cloud albums are appended to the list cleared before the request. Two
					// overlapping requests could list albums twice.
					for (int i = 0; i < response.data.length; i++) {
						FolderDto holder = new FolderDto();
						holder.name = response.data[i].album_name;
						// A null count becomes 0. A non-numeric count throws out of this success
						// callback.
						holder.count = (response.data[i].img_cnt == null ? 0 : Integer.parseInt(response.data[i].img_cnt));
						holder.album_id = response.data[i].album_id;
						holder.path = response.data[i].img_url;
						holder.rotate = response.data[i].rotate;
						mCloudAlbumList.add(holder);
					}

					view_pager.setCurrentItem(1);
					BusProvider.getInstance().post(new Event_AlbumReflash(true, mCloudAlbumList));

					// 상태값 저장
                    nPictureStateType = 2;

                    if (!TextUtils.isEmpty(sPictureStateFolderName)) {
                        // 특정 폴더로 자동으로 이동
                        for (FolderDto fDto : mCloudAlbumList) {
                            if (fDto.name.equalsIgnoreCase(sPictureStateFolderName)) {
                                setAlbumSelect(sPictureStateFolderName, true);
                                break;
                            }
                        }
                    }
				}

				@Override
				public void onFailure(int statusCode, String message) {

					PopupUtil.showBasicPopup(PictureSelectActivity.this, message, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mAdapter != null && view_pager != null) {
								view_pager.setCurrentItem(0);
							}
						}
					});
				}

				@Override
				public void onFailure() {

					PopupUtil.showBasicPopup(PictureSelectActivity.this, getString(R.string.popup_httpconnect_error), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mAdapter != null && view_pager != null) {
								view_pager.setCurrentItem(0);
							}
						}
					});
				}
			});
		}
	}
	
	
	/**
	 * 클라우드 - 해당 앨범의 이미지 정보 가져오기
	 * @param albumId
	 */
	private void getImageList(String albumId) {
		
		if (mCloudImageIst != null) {
			mCloudImageIst.clear();
		}
		
		// The previous image list is cleared even when no album id is given, so the grid data
		// becomes empty without a refresh event.
		if (TextUtils.isEmpty(albumId)) return;
		
		ImageStoragePresenter.getImages(mMemberId, albumId, new ImageStoragePresenter.GetImagesListener() {

			@Override
			public void onStart() {
				showProgress(PictureSelectActivity.this);
            }

			@Override
			public void onFinish() {
	            dismissProgress();
            }
			
			@Override
			public void onSuccess(ResponseImageStorageImageList response) {
				
				for (int i = 0; i < response.data.length; i++) {
					PictureDto pDto = new PictureDto();
					pDto.date = response.data[i].date;
					pDto.img_path = response.data[i].original_path;
					pDto.img_thumb_path = response.data[i].slide_path;
					pDto.width = String.valueOf(response.data[i].wpixel);
					pDto.height = String.valueOf(response.data[i].hpixel);
					pDto.isCloud = true;
					pDto.photo_code = response.data[i].photo_code;
					
					int cImgHeight = (int) getResources().getDimension(R.dimen.layout_edit_picture_height);
					// Thumbnails are scaled to the fixed edit height while keeping the aspect
					// ratio. For example, 4000x3000 with a 300px height gives a 400x300 thumbnail.
					// A height of "0" gives an infinite ratio.
					float ratio = ((float) cImgHeight / Float.parseFloat(pDto.height));
					pDto.thum_width = String.valueOf((int) (Float.parseFloat(pDto.width) * ratio));
					pDto.thum_height = String.valueOf((int) cImgHeight);

					mCloudImageIst.add(pDto);
				}
				
				// 이미 선택된 사진은 체크 상태로 표시
				 for (PictureDto newDto : mCloudImageIst) {					 
					 for (PictureDto pDto : finalSelectedImages) {							
						 if (pDto.img_path.equalsIgnoreCase(newDto.img_path)) {
							 newDto.isChecked = true;
							 break;
						 }
					 }
				 }
				
				BusProvider.getInstance().post(new Event_ImageRefresh_(mCloudImageIst, new Event_ImageRefresh_.EndSetList() {
					
					@Override
					public void end() {
						// The view moves to the picture page only after the fragment has applied
						// the new list.
						if (view_pager != null) view_pager.setCurrentItem(2);
					}
				}));				
			}
			
			@Override
			public void onFailure(int statusCode, String message) {
				
				PopupUtil.showBasicPopup(PictureSelectActivity.this, message, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mAdapter != null && view_pager != null) {
							view_pager.setCurrentItem(1);
						}
					}
				});
			}
			
			@Override
			public void onFailure() {
				
				PopupUtil.showBasicPopup(PictureSelectActivity.this, getString(R.string.popup_httpconnect_error), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mAdapter != null && view_pager != null) {
							view_pager.setCurrentItem(1);
						}
					}
				});
			}
		});
	}
	

	
	
    // --------------------------------------------------------------------------------------------------
    // AsyncTask
    // --------------------------------------------------------------------------------------------------
	/**
	 * 저장한 리스트를 불러옴
	 */
	private class GetPicList extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Replaces finalSelectedImages with a new list from the DB. selectedAdapter still
			// holds the old list until onPostExecute builds a new adapter, so the selection strip
			// must not be bound in between.
			setPicListFromDB();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			//예외처리
			if (finalSelectedImages == null) {
				finalSelectedImages = new ArrayList<PictureDto>();

			} else {

				if (finalSelectedImages.size() == 0) {
					showRecyclerView(false);
				} else {
					showRecyclerView(true);
				}
			}

			if (recycler_view != null) {
				// The adapter is built around the list it is given. After finalSelectedImages was
				// swapped for the DB list, the old adapter would keep showing the empty list made
				// in init.
				selectedAdapter = setSelectedPicAdapter();
				recycler_view.setAdapter(selectedAdapter);
			}

			setSelectImageCount();
		}
	}
	
	
	/**
	 * 변경된 값을 DB에 저장한다
	 */
	private class InsertPicList extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(PictureSelectActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Deletes all rows for this session and then inserts the current selection. An empty
			// selection therefore leaves the session with no stored pictures.
			insertPicListFromDB();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			dismissProgress();

			// 상태값을 전달해야 한다
			Intent intent = new Intent();
			// Returns the last device/cloud mode and folder so the caller can reopen this screen
			// in the same place through the nPictureStateType and sPictureStateFolderName extras.
			intent.putExtra("nPictureStateType", nPictureStateType);
			intent.putExtra("sPictureStateFolderName", sPictureStateFolderName);
			setResult(RESULT_OK, intent);

			// 그리고 종료
			finish();
		}
	}
	
	
	/**
	 * 파일을 읽어온다
	 */
	protected class ImageTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(PictureSelectActivity.this);
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// Only WRITE_EXTERNAL_STORAGE is asked for, and any denial comes back through
			// onRequestPermissionsResult with REQUEST_PERMISSION_READ_EXTERNAL. That callback then
			// does the scan and page move itself, so this task returns false and does nothing
			// more.
			String[] permission = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
			boolean flag = checkSelfPermission(PictureSelectActivity.this, REQUEST_PERMISSION_READ_EXTERNAL, permission);

			if (!flag) {
				return false;
			}
			
			// Runs on the background thread and rebuilds mAllImageArray, mFolderArray and
			// mPictureMap in place, while fragments may hold those same lists. Calling it twice at
			// once would interleave the clears and adds.
			getPathOfAllImages();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {

				// 파일 탐색기 세팅
				setViewPage();
			}
            dismissProgress();
		}
	}




    // --------------------------------------------------------------------------------------------------
    // innerClass
    // --------------------------------------------------------------------------------------------------
	public enum ImageMode { NONE, DEVICE, FENROREX_CLOUD }
}
