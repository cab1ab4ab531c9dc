/*
 * Shows the pictures chosen for the current editing session in a seven-column grid, followed by
 * action cells that open the picture picker or auto-place the pictures. GetSelectedPicture reads
 * the list from AppDB on a background thread through selectPicList. A runnable posted to the
 * RecyclerView then swaps that list into mNowSelectedImages and pads it with blank cells until the
 * visible rows are full. onPostExecute installs a fresh adapter over that shared list. Otto bus
 * events from the editor insert, remove, count and scroll pictures, and each insert or removal is
 * written to AppDB before the shared list is changed. The list is kept in the order pictures,
 * button cells, blanks, and addTempIconNum records how many button cells follow the pictures.
 */
package com.fenrorex.dicabook.fragment.individual_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.signature.ObjectKey;
import com.squareup.otto.Subscribe;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.event_bus.BusProvider;
import com.fenrorex.dicabook.event_bus.event.Event_ActivityResult;
import com.fenrorex.dicabook.fragment.individual_view.adapter.EditPictureListAdapter;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_ClickPic;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_ClickPic_Auto;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_FinishProgress;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_GetInputStatusPictureCnt;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_InsertPic;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_PicCntCheck;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_RefreshEditSelectGridView;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_RefreshPicture;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_RemovePic;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_StartProgress;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_removePicDto;
import com.fenrorex.dicabook.fragment.individual_view.holder.EditPictureListHolder;
import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureDto;
import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureDto.BTN_TYPE;
import com.fenrorex.dicabook.picture_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook.retrofit.OpenCloudPresent;
import com.fenrorex.dicabook.retrofit.ResponseOpenCloud;
import com.fenrorex.dicabook.utils.ContentResolverUtil;
import com.fenrorex.dicabook.utils.DateUtil;
import com.fenrorex.dicabook.utils.ExifUtil;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popup.ToastUtil;

import java.util.ArrayList;
import java.util.Date;

public class EditSelectPictureFragment extends Fragment {
  public static String TAG = EditSelectPictureFragment.class.getSimpleName();

  private Context mContext;
  private Activity mActivity;
  private View view;
  private RecyclerView recyclerview_picture;
  private GridLayoutManager gridLayoutManager;

  private EditPictureListAdapter pictureAdapter;
  /**
   * Fixed column count, also used as the divisor for itemWidth and the multiplier for
   * MAX_CNT_IN_LAYOUT.
   */
  private final int MAX_COLUMN_CNT = 7;
  /**
   * Number of whole rows that fit in the RecyclerView's current height, set by setEmptyPicture.
   */
  private int hCnt;
  private int MAX_CNT_IN_LAYOUT;
  /**
   * Side length in pixels given to each cell through setResize.
   */
  private int itemWidth;
  /**
   * This list is shared with the adapter, so it must only be changed on the UI thread, followed by
   * a notify call.
   */
  private ArrayList<PictureDto> mNowSelectedImages = new ArrayList<>(); //현재 선택이 되어 있는 사진리스트

  /**
   * addTempIconNum is 1 when only the gallery button follows the pictures and 2 when the
   * auto-place button follows it too. EMPTY_PICTURE_CNT holds the number of blanks added by the
   * last setEmptyPicture.
   */
  private int nPictureStateType, addTempIconNum=2, EMPTY_PICTURE_CNT = 2;
  private String sPictureStateFolderName;
  /**
   * isRefresh asks the next settingRecycler to rebuild the fragment's view. isLockButton blocks
   * further cell clicks for 500 ms after one is handled.
   */
  private boolean isRefresh = false, isLockButton = false;

  /**
   * Pixel size of the btn_add_item drawable, used to derive the thumbnail width of every
   * non-picture cell.
   */
  private float imageWidth, imageHeight;




/*=======================
******** Init
========================*/
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments() is used without a null check, so the fragment must be created with an
    // arguments bundle. The state type and folder name are passed on to PictureSelectActivity.
    nPictureStateType = getArguments().getInt("nPictureStateType", 0);
    sPictureStateFolderName = getArguments().getString("sPictureStateFolderName");
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.mContext = context;
    // mActivity stays null for a non-Activity context, and binding then returns early without
    // drawing the cell.
    if (context instanceof Activity) {
      this.mActivity = (Activity) context;
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Registering here and unregistering in onDestroyView pairs up for each view creation,
    // including the rebuild done by setPageReFresh.
    BusProvider.getInstance().register(this);
    view = inflater.inflate(R.layout.fragment_edit_select_picture, container, false);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    BusProvider.getInstance().unregister(this);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Log.d(TAG, "onActivityCreated");
    // Skips setup when the fragment is no longer attached, because init needs the activity and its
    // resources.
    if(!isAdded()){
      return;
    }

    init();
  }

  private void init(){
    recyclerview_picture = view.findViewById(R.id.recyclerview_picture);
    gridLayoutManager = new GridLayoutManager(mContext, MAX_COLUMN_CNT);
    recyclerview_picture.setLayoutManager(gridLayoutManager);
    int[] screenSize = SizeUtil.getScreenSize(mActivity);
    // The smaller of the two screen dimensions is split into seven columns. For example, 1080 and
    // 1920 give round(1080 / 7.0) = 154 px per cell.
    itemWidth = Math.round(Math.min(screenSize[0], screenSize[1])/((float) MAX_COLUMN_CNT));

    BitmapFactory.Options options = new BitmapFactory.Options();
    // Only the drawable's bounds are decoded, so outWidth and outHeight are filled without
    // allocating a bitmap.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(EditActivity1.sActivity.getResources(), R.drawable.btn_add_item, options);

    imageHeight = options.outHeight;
    imageWidth = options.outWidth;

    // First load of the session's pictures. Its onPostExecute builds the adapter.
    new GetSelectedPicture().execute();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 9001 is the request code used when the gallery cell launches PictureSelectActivity.
    if (requestCode == 9001) {
      if (resultCode == Activity.RESULT_OK) {
        isRefresh = true;
        // The picker returns its current state, which is stored so that the next gallery launch
        // resumes from it.
        nPictureStateType = data.getIntExtra("nPictureStateType", 0);
        sPictureStateFolderName = data.getStringExtra("sPictureStateFolderName");
        new GetSelectedPicture().execute();
      }
    }
  }

  private void settingRecycler() {
    // A new adapter is built on every load, and each one reads the same mNowSelectedImages list.
    pictureAdapter = setPictureAdapter();
    recyclerview_picture.setAdapter(pictureAdapter);

    // The scroll target is the list size minus the button cells.
    BusProvider.getInstance().post(new Event_RefreshEditSelectGridView(mNowSelectedImages.size() - addTempIconNum));
    setPageReFresh();

    // This fragment also subscribes to Event_PicCntCheck, so this post recomputes its own counters
    // through checkPicCount.
    BusProvider.getInstance().post(new Event_PicCntCheck(EditActivity1.sEditItem));
  }


  public void setPageReFresh() {
    if (isRefresh) {
      if (getFragmentManager() != null) {
        // Detaching and attaching destroys and recreates the fragment's view, which runs
        // onCreateView and onActivityCreated again and reloads the grid.
        getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
      }
      // Clearing the flag keeps the settingRecycler call that follows the rebuild from detaching a
      // second time.
      isRefresh = false;
    }
  }



  private void selectPicList() {
    AppDB appDB = AppDB.getInstance(mContext);
    // Without a session id, picList keeps whatever it held before, which is an empty list on the
    // first load.
    if (!TextUtils.isEmpty(EditActivity1.sessionId)) {
      picList = appDB.selectSelectedPicture(EditActivity1.sessionId);
    }
    for (PictureDto picturePath : picList) {
      picturePath.btn_type = PictureDto.BTN_TYPE.BTNTYPE_PICTURE;
    }
    // Built as a separate list so that mNowSelectedImages is only replaced later on the UI thread.
    final ArrayList<PictureDto> selectedImages = new ArrayList<>(picList);
    PictureDto image = new PictureDto();
    image.height = String.valueOf(imageHeight);
    image.width = String.valueOf(imageWidth);
    int thum_height = (int) mContext.getResources().getDimension(R.dimen.layout_edit_picture_height);
    int thum_width;
    float m;
    // Keeps the drawable's aspect ratio. For example, a 200×100 drawable with an 80 px cell height
    // gives m = 0.8 and thum_width = 160.
    m = thum_height / imageHeight;
    thum_width = (int) (imageWidth * m);
    image.thum_height = String.valueOf(thum_height);
    image.thum_width = String.valueOf(thum_width);
    image.btn_type = PictureDto.BTN_TYPE.BTNTYPE_OPEN_GALL;
    // Index picList.size() is the end of the list, so the gallery button sits directly after the
    // last picture.
    selectedImages.add(picList.size(), image);
    final int tempIconNum;
    // The auto-place button is offered only when at least one picture exists, and tempIconNum
    // records which case was built.
    if (picList.size() != 0) {
      image = new PictureDto();
      image.height = String.valueOf(imageHeight);
      image.width = String.valueOf(imageWidth);
      image.thum_height = String.valueOf(thum_height);
      image.thum_width = String.valueOf(thum_width);
      image.btn_type = PictureDto.BTN_TYPE.BTNTYPE_AUTO_PUT;
      selectedImages.add(selectedImages.size(), image);
      tempIconNum = 2;
    } else {
      tempIconNum = 1;
    }


    // recyclerview_picture 의 높이 값을 구하기 위해서는 뷰가 생성된 이후 호출해야함.
    recyclerview_picture.post(new Runnable() {
      @Override
      public void run() {
        // Runs on the UI thread, which is the only place the shared list is replaced and then
        // padded with blanks.
        mNowSelectedImages.clear();
        mNowSelectedImages.addAll(selectedImages);
        addTempIconNum = tempIconNum;
        setEmptyPicture();
        if (pictureAdapter != null) {
          pictureAdapter.notifyDataSetChanged();
        }
      }
    });
  }

  private void setEmptyPicture() {
    // Integer division drops partial rows. For example, a height of 616 px and an itemWidth of 154
    // give 4 rows and 28 cells.
    hCnt = recyclerview_picture.getHeight() / itemWidth;
    MAX_CNT_IN_LAYOUT = MAX_COLUMN_CNT * hCnt;

    // Only adds blanks. When the list already fills or overflows the visible cells, nothing is
    // added.
    if (mNowSelectedImages.size() < MAX_CNT_IN_LAYOUT) {
      EMPTY_PICTURE_CNT = MAX_CNT_IN_LAYOUT - mNowSelectedImages.size();
      for (int i = 0; i < EMPTY_PICTURE_CNT; i++){
        // Blank cells get the same thum_width and thum_height as the buttons, and binding parses
        // both with Integer.parseInt.
        PictureDto image = new PictureDto();
        image.btn_type = PictureDto.BTN_TYPE.BTNTYPE_NONE;
        setThumbSize(image);
        image.height = String.valueOf(imageHeight);
        image.width = String.valueOf(imageWidth);
        mNowSelectedImages.add(image);
      }
    }
  }

  private void setThumbSize(PictureDto image) {
    // Same aspect-preserving formula as selectPicList, so every non-picture cell gets identical
    // thumbnail dimensions.
    int thum_height = (int) mContext.getResources().getDimension(R.dimen.layout_edit_picture_height);
    image.thum_height = String.valueOf(thum_height);
    image.thum_width = String.valueOf((int) (imageWidth * (thum_height / imageHeight)));
  }


/*=============================================
************************* 사 진  리 스 트 ****
==============================================*/

  private EditPictureListAdapter setPictureAdapter(){
    // The anonymous callback reads cells from mNowSelectedImages by position rather than from the
    // adapter.
    return new EditPictureListAdapter(mNowSelectedImages, new EditPictureListAdapter.CustomAdapter(){
      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_edit_picture_list, viewGroup, false);
        return new EditPictureListHolder(mActivity, view);
      }

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int gridview_position) {
        // Without an activity, Glide and the click intents cannot run, so the cell is left
        // unbound.
        if(mActivity == null){
          return;
        }
        final PictureDto item = mNowSelectedImages.get(gridview_position);
        // Stores the bound position on the item itself, and Event_ClickPic carries that item to
        // subscribers.
        mNowSelectedImages.get(gridview_position).gridview_position = gridview_position;
        final EditPictureListHolder viewHolder = (EditPictureListHolder) holder;
        // Views are recycled, so any Glide request still pending for this cell is cancelled before
        // a new image is loaded.
        Glide.with((Activity) mActivity).clear(viewHolder.itemView);

        viewHolder.setResize(itemWidth);
        if (item.btn_type == BTN_TYPE.BTNTYPE_PICTURE) {
          String img_thumb_path = null;
          // Cloud pictures are drawn from their thumbnail URL, and local pictures are drawn from
          // the full file path.
          if(item.isCloud){
            img_thumb_path = item.img_thumb_path;
          }else{
            img_thumb_path = item.img_path;
          }

          RequestBuilder<Bitmap> loadPath;

          if(item.isCloud){
            // The thumbnail path is used as the cache key, so each cloud picture is cached once
            // per URL.
            loadPath = Glide.with((Activity) mActivity).asBitmap().signature(new ObjectKey(img_thumb_path)).load(item.img_thumb_path);
          }else{
            // For local files, the MediaStore date_modified value is appended to the cache key, so
            // a file changed on disk misses the old cache entry.
            Cursor cur = ContentResolverUtil.getImageCursor(mActivity, item.img_path);
            String sTotalFileName = null;
            if ((cur != null) && (cur.moveToNext())) {
              sTotalFileName = cur.getString(cur.getColumnIndex("date_modified"));
              loadPath = Glide.with((Activity) mActivity).asBitmap().signature(new ObjectKey(img_thumb_path + sTotalFileName)).load(item.img_path);
              cur.close();
            }else{
              // Without a MediaStore row, the current time becomes the key, so this image is never
              // served from Glide's cache on a later bind.
              loadPath = Glide.with((Activity) mActivity).asBitmap().signature(new ObjectKey(System.currentTimeMillis())).load(item.img_path);
            }
          }

          // A 10% thumbnail is shown first, and the full load is resized to thum_width ×
          // thum_height. Both strings must parse as integers.
          loadPath.centerCrop()
              .thumbnail(0.1f)
              .placeholder(R.drawable.icon_album_load_image)
              .error(R.drawable.icon_album_no_image)
              .override(Integer.parseInt(item.thum_width), Integer.parseInt(item.thum_height))
              .into(viewHolder.img_item);
        } else if (item.btn_type == BTN_TYPE.BTNTYPE_OPEN_GALL) {
          viewHolder.layout_parent.setBackground(null);
          Glide.with((Activity) mActivity)
              .load(R.drawable.btn_add_item)
              .placeholder(R.drawable.icon_album_load_image)
              .error(R.drawable.icon_album_no_image)
              .format(DecodeFormat.PREFER_ARGB_8888)
              .override(Integer.parseInt(item.thum_width), Integer.parseInt(item.thum_height))
              .fitCenter()
              .into(viewHolder.img_item);
          viewHolder.ll_text_item.setVisibility(View.GONE);
          viewHolder.layout_parent.setBackground(null);
        } else if (item.btn_type == BTN_TYPE.BTNTYPE_AUTO_PUT) {
          Glide.with((Activity) mActivity)
              .load(R.drawable.auto_seleted)
              .placeholder(R.drawable.icon_album_load_image)
              .error(R.drawable.icon_album_no_image)
              .format(DecodeFormat.PREFER_ARGB_8888)
              .override(Integer.parseInt(item.thum_width), Integer.parseInt(item.thum_height))
              .fitCenter()
              .into(viewHolder.img_item);
          viewHolder.ll_text_item.setVisibility(View.GONE);
          viewHolder.layout_parent.setBackground(null);
        } else if (item.btn_type == BTN_TYPE.BTNTYPE_NONE) {
          Glide.with((Activity) mActivity)
              .load(R.drawable.btn_empty_picture)
              .placeholder(R.drawable.icon_album_load_image)
              .error(R.drawable.icon_album_no_image)
              .format(DecodeFormat.PREFER_ARGB_8888)
              .override(Integer.parseInt(item.thum_width), Integer.parseInt(item.thum_height))
              .fitCenter()
              .into(viewHolder.img_item);
          viewHolder.ll_text_item.setVisibility(View.GONE);
          viewHolder.layout_parent.setBackground(null);
        }

        // The listener captures this bind's item, so rebinding the cell replaces it with the
        // current one.
        viewHolder.btn_item.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Taps are ignored until the 500 ms unlock below runs.
            if (isLockButton) {
              return;
            }
            isLockButton = true;

            if (item.btn_type == BTN_TYPE.BTNTYPE_PICTURE) {
              BusProvider.getInstance().post(new Event_ClickPic(item, viewHolder.btn_item));
            } else if (item.btn_type == BTN_TYPE.BTNTYPE_OPEN_GALL) {
              // Launched from the activity, so the result reaches the activity first and comes
              // back here through Event_ActivityResult.
              Intent intent = new Intent(mActivity, PictureSelectActivity.class);
              intent.putExtra("sessionId", EditActivity1.sessionId);
              intent.putExtra("nPictureStateType", nPictureStateType);
              intent.putExtra("sPictureStateFolderName", sPictureStateFolderName);
              mActivity.startActivityForResult(intent, 9001);
            } else if (item.btn_type == BTN_TYPE.BTNTYPE_AUTO_PUT) {
              // Only entries with img_path set are collected. The button and blank cells built in
              // this class never assign it.
              ArrayList<PictureDto> clickingList = new ArrayList<>();
              for (PictureDto dto : mNowSelectedImages) {
                if (dto.img_path != null) {
                  clickingList.add(dto);
                }
              }

              getOpenCloudList(clickingList);

            }

            // The Handler is created on the UI thread during the click, so the unlock runs there
            // 500 ms later.
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                isLockButton = false;
              }
            }, 500);
          }
        });
      }
    });
  }

  private void getOpenCloudList(ArrayList<PictureDto> pictureLists){
    // Builds a comma-separated list of photo codes. For example, codes A, B and C become "A,B,C".
    StringBuffer cloudCodes = new StringBuffer();
    final ArrayList<PictureDto> cloudLists = new ArrayList<>();

    for(int i = 0 ; i < pictureLists.size() ; i++){
      // Only pictures with a photo_code are sent to the server, and the order of cloudLists is
      // what matches the reply.
      if(!TextUtils.isEmpty(pictureLists.get(i).photo_code)){
        cloudLists.add(pictureLists.get(i));
      }
    }

    for(int i = 0 ; i < cloudLists.size() ; i++){
      if(i == cloudLists.size() - 1){
        cloudCodes.append(cloudLists.get(i).photo_code);
      }else{
        cloudCodes.append(cloudLists.get(i).photo_code + ",");
      }
    }

    // With no cloud pictures, no request is made and the auto-place event is posted at once.
    if(cloudLists.size() != 0){
      OpenCloudPresent.getOpenCloudList(cloudCodes.toString(), new OpenCloudPresent.GetOpenCloudListListener() {
        @Override
        public void onStart() {

        }
        @Override
        public void onSuccess(ResponseOpenCloud responseOpenCloud) {
          // The auto-place event is posted only for rtncode "200". Other codes end without
          // posting.
          if(responseOpenCloud.rtncode.equals("200")){
            // The reply is matched by position: the i-th comma-separated date belongs to the i-th
            // entry of cloudLists.
            String[] dateParams = responseOpenCloud.data.split(",");
            for(int i = 0 ; i < dateParams.length ; i++){
              String date = dateParams[i];
              Date myDate = DateUtil.parseDate(date, "yyyy-MM-dd HH:mm:ss");
              if(cloudLists.get(i) != null && myDate != null){

                // Both taken_date and date store the parsed time as epoch milliseconds in text
                // form.
                cloudLists.get(i).isTaken = true;
                cloudLists.get(i).taken_date = myDate.getTime() + "";
                cloudLists.get(i).date = myDate.getTime() + "";

              }else{
                // A date that does not parse clears the entry's taken state.
                cloudLists.get(i).isTaken = false;
                cloudLists.get(i).taken_date = "";
                cloudLists.get(i).date = "";

              }

            }
            // cloudLists holds the same objects as pictureLists, so the posted list already
            // carries the updated dates.
            BusProvider.getInstance().post(new Event_ClickPic_Auto(pictureLists));
          }
        }

        @Override
        public void onFailure(int statusCode) {
          // Shows the HTTP status code when the server answers with an error.
          ToastUtil.showToastCenter(mActivity, statusCode);
        }

        @Override
        public void onFailure() {
          // This overload reports a lost connection with a popup that is shown for 1.5 seconds.
          PopupUtil.showBasicPopup(mActivity, getString(R.string.zx_send_network_disconnect), 1500L);
        }


        @Override
        public void onFinish() {

        }
      });
    }else{
      BusProvider.getInstance().post(new Event_ClickPic_Auto(pictureLists));
    }

  }



/*=======================================
**************** EVENT BUS
=======================================*/
  @Subscribe
  public void onActivityResult(Event_ActivityResult event_activityResult) {
    // Feeds a forwarded result into the framework callback above, so both routes share one code
    // path.
    onActivityResult(event_activityResult.getRequestCode(), event_activityResult.getResultCode(), event_activityResult.getData());
  }

  @Subscribe
  public void eventRefreshPicture(Event_RefreshPicture event_refreshPicture) {
    // Uses the thread pool executor so this reload does not wait behind other AsyncTasks on the
    // default serial executor.
    new GetSelectedPicture().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Subscribe
  public void getPictureInputStatusCnt(Event_GetInputStatusPictureCnt event) {
    // Counters are recomputed before the callback reads them, so the callback always gets values
    // for the passed edit item.
    checkPicCount(new Event_PicCntCheck(event.mEditItem));
    event.inputStatusCntCallback.getInputStatusCnt(totalInputPictureCnt, totalNotInputPictureCnt);
  }

  @Subscribe
  public void event_RefreshEditSelectGridView(Event_RefreshEditSelectGridView event) {
    // Otto delivers this fragment's own event from settingRecycler here as well.
    recyclerview_picture.scrollToPosition(event.gridMoveIndex);
  }

  @Subscribe
  public void removePicDto(Event_removePicDto event) {
    PictureDto item = event.getItem();
    // Pictures occupy the front of the list, and the first entry whose path matches ignoring case
    // is removed.
    for (int i = 0; i < mNowSelectedImages.size() - addTempIconNum; i++) {
      PictureDto picDto = mNowSelectedImages.get(i);
      if (picDto.img_path.equalsIgnoreCase(item.img_path)) {
        PictureDto delete_item = mNowSelectedImages.get(i);
        // The database delete runs in the background, and the list is only changed after it
        // succeeds.
        new RemovePicItem().execute(delete_item);
        break;
      }
    }
  }

  /**
   * Deletes one picture from AppDB off the UI thread and then removes it from the grid.
   */
  public class RemovePicItem extends AsyncTask<PictureDto, Void, Void>{
    PictureDto picItem;
    /**
     * Stays false when the delete throws, so onPostExecute leaves the grid unchanged.
     */
    boolean isResult = false;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      BusProvider.getInstance().post(new Event_StartProgress(TAG + "RemovePicItem"));
    }

    @Override
    protected Void doInBackground(PictureDto... pictureDtos) {
      try{
        picItem = pictureDtos[0];
        ArrayList<String> delete_item = new ArrayList<>();
        delete_item.add(picItem.img_path);
        isResult = AppDB.getInstance(mActivity).deleteSelectedPicture(EditActivity1.sessionId, delete_item);
      }catch(Exception e){
        // Exceptions are only printed, and the progress indicator is still closed in
        // onPostExecute.
        e.printStackTrace();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      BusProvider.getInstance().post(new Event_FinishProgress());
      if(isResult){
        // The position is searched again on the UI thread because the list may have changed while
        // the delete ran.
        int pictureposition = -1;
        // pic 제거
        for (int i = 0; i < mNowSelectedImages.size() - addTempIconNum; i++) {
          PictureDto picDto = mNowSelectedImages.get(i);
          if (picDto.img_path.equalsIgnoreCase(picItem.img_path)) {
            pictureposition = i;
            break;
          }
        }
        if (pictureposition != -1) {
          if(pictureAdapter != null){
            mNowSelectedImages.remove(pictureposition);
            pictureAdapter.notifyItemRemoved(pictureposition);
            // Rebinding every remaining cell refreshes the gridview_position stored in each item
            // after the shift.
            pictureAdapter.notifyItemRangeChanged(0, mNowSelectedImages.size());
          }
        }
      }
    }
  }

  @Subscribe
  public void removePic(Event_RemovePic event_removePic) {
    LayoutDto layoutDto = event_removePic.layoutDto;
    // An event without a layout is ignored.
    if (layoutDto == null) {
      return;
    }

    AppDB appDB = AppDB.getInstance(mContext);
    if (!TextUtils.isEmpty(EditActivity1.sessionId)) {
      ArrayList<String> delete_item = new ArrayList<>();
      delete_item.add(layoutDto.FilePath);
      // This delete runs on the thread that posted the event. The list is touched only if the
      // database reports success.
      boolean isResult = appDB.deleteSelectedPicture(EditActivity1.sessionId, delete_item);
      if (isResult) {
        for (int i = 0; i < mNowSelectedImages.size(); i++) {
          // Uses an exact path match, unlike the case-insensitive match in removePicDto.
          if (mNowSelectedImages.get(i).img_path.equals(layoutDto.FilePath)) {
            mNowSelectedImages.remove(i);
            break;
          }
        }
        // 자동선택 버튼 삭제.
        if (mNowSelectedImages.size() > 1 && mNowSelectedImages.get(0).btn_type != BTN_TYPE.BTNTYPE_PICTURE) {
          if (mNowSelectedImages.get(1).btn_type == BTN_TYPE.BTNTYPE_AUTO_PUT) {
            mNowSelectedImages.remove(1);
            addTempIconNum = 1;
          }
        }
        // Adds blanks for the freed cells before the whole grid is redrawn.
        setEmptyPicture();
        pictureAdapter.notifyDataSetChanged();
      }
    }
  }

  @Subscribe
  public void insertPic(Event_InsertPic event_insertPic) {
    LayoutDto layoutDto = event_insertPic.layoutDto;

    // getContext() is null once the fragment is detached, and it is needed to read a local file.
    if (layoutDto == null || getContext() == null) {
      return;
    }

    PictureDto picturePath = new PictureDto();
    if(event_insertPic.layoutDto.isCloud){
      picturePath.img_path = layoutDto.FilePath;
      picturePath.img_thumb_path = layoutDto.FileThumb;
      // ImageRect is comma-separated, and fields 2 and 3 are used as width and height. For
      // example, "0,0,800,600" gives 800 × 600.
      String[] rect = layoutDto.ImageRect.split(",");
      picturePath.width = rect[2];
      picturePath.height = rect[3];
      picturePath.isCloud = true;
      picturePath.photo_code = layoutDto.photo_code;
    }
    else{
      // A local picture is rebuilt from its file path, then its EXIF data is read into the DTO.
      picturePath = PictureDto.getPictureDtoFromPath(getContext(), layoutDto.FilePath);
      ExifUtil.setExifInfo(picturePath);
    }


    picturePath.btn_type = PictureDto.BTN_TYPE.BTNTYPE_PICTURE;
    AppDB appDB = AppDB.getInstance(mContext);
    if (!TextUtils.isEmpty(EditActivity1.sessionId)) {
      // The database insert comes first. On failure the grid is left untouched.
      boolean isSuccess = appDB.insertSelectedPicture(EditActivity1.sessionId, picturePath);
      if (isSuccess) {
        boolean isDuplication = false;
        // Skips adding a path that is already shown, although the database insert above has
        // already run.
        for (int i = 0; i < mNowSelectedImages.size(); i++) {
          if (mNowSelectedImages.get(i).btn_type == BTN_TYPE.BTNTYPE_PICTURE
              && mNowSelectedImages.get(i).img_path.equals(picturePath.img_path)) {
            isDuplication = true;
            break;
          }
        }
        if (!isDuplication) {
          int index = 0;
          // Inserts right after the last picture, or at index 0 when there is none, which keeps
          // pictures ahead of the buttons.
          for (int i = mNowSelectedImages.size() - 1; i >= 0; i--) {
            if (mNowSelectedImages.get(i).btn_type == BTN_TYPE.BTNTYPE_PICTURE) {
              index = i + 1;
              break;
            }
          }

          mNowSelectedImages.add(index, picturePath);
          // 빈 사진 제거
          if (mNowSelectedImages.get(mNowSelectedImages.size()-1).btn_type == BTN_TYPE.BTNTYPE_NONE) {
            // Dropping one trailing blank keeps the total cell count unchanged after the insert.
            mNowSelectedImages.remove(mNowSelectedImages.size()-1);
          }
          // 자동선택 버튼 추가.
          if (mNowSelectedImages.get(1).btn_type == BTN_TYPE.BTNTYPE_OPEN_GALL) {
            // This button gets the same thum_width and thum_height as the gallery button, and
            // binding parses both.
            PictureDto aout_picturePath = new PictureDto();
            setThumbSize(aout_picturePath);
            aout_picturePath.height = String.valueOf(imageHeight);
            aout_picturePath.width = String.valueOf(imageWidth);
            aout_picturePath.btn_type = BTN_TYPE.BTNTYPE_AUTO_PUT;
            // For a first picture, [gallery, 27 blanks] becomes [picture, gallery, auto-place, 25
            // blanks], so the size stays 28.
            mNowSelectedImages.add(2, aout_picturePath);
            addTempIconNum = 2;
            if (mNowSelectedImages.get(mNowSelectedImages.size()-1).btn_type == BTN_TYPE.BTNTYPE_NONE) {
              mNowSelectedImages.remove(mNowSelectedImages.size()-1);
            }
          }


        }

        // Runs even when the path was a duplicate and the list did not change.
        pictureAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Filled by checkPicCount and read by the Event_GetInputStatusPictureCnt callback.
   */
  private int totalNotInputPictureCnt=0, totalInputPictureCnt=0;
  @Subscribe
  public void checkPicCount(Event_PicCntCheck event_picCntCheck) {
    EditItem editItem = event_picCntCheck.getEditItem();
    if (editItem == null) {
      return;
    }

    // Reset on each call, so the totals reflect only the current edit item and grid.
    totalInputPictureCnt = 0;
    totalNotInputPictureCnt = 0;

    if (editItem.getPageArray() != null && editItem.getPageArray().size() > 0) {
      ArrayList<PageDto> pageArray = editItem.getPageArray();
      for (int i = 0; i < pageArray.size(); i++) {
        PageDto pageItem = pageArray.get(i);
        // A front/back cover on the final page is left out of the count.
        if (pageItem.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue()) && i == pageArray.size() - 1) {
          // 맨 마지막 페이지의 겉표지일 경우
        } else {
          if (pageItem.getmLayoutArray() != null && pageItem.getmLayoutArray().size() > 0) {
            for (LayoutDto layoutItem : pageItem.getmLayoutArray()) {
              // Counts each layout slot that has a file path, across all other pages.
              if (!TextUtils.isEmpty(layoutItem.FilePath)) {
                totalInputPictureCnt++;
              }
            }
          }
        }
      }
    }

    // Counts only picture cells, so the buttons and blanks are not included.
    for (PictureDto pictureDto : mNowSelectedImages) {
      if (pictureDto.btn_type == PictureDto.BTN_TYPE.BTNTYPE_PICTURE) {
        totalNotInputPictureCnt++;
      }
    }
  }

  /**
   * Shows the progress indicator, loads pictures in the background, then rebuilds the adapter on
   * the UI thread.
   */
  public class GetSelectedPicture extends AsyncTask<Void, Void, Void> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      BusProvider.getInstance().post(new Event_StartProgress(TAG + " GetSelectedPicture"));
    }

    @Override
    protected Void doInBackground(Void... voids) {
      // Runs off the UI thread, and its list swap is deferred to the RecyclerView's message queue.
      selectPicList();
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      BusProvider.getInstance().post(new Event_FinishProgress(TAG + " GetSelectedPicture"));
      if (mNowSelectedImages != null) {
        // The adapter is installed here, while the list itself is filled by the runnable posted in
        // selectPicList.
        settingRecycler(); // reciclerView 셋팅
      }
    }
  }

  /**
   * Holds the pictures last read from AppDB. It is reassigned only when a session id exists.
   */
  ArrayList<PictureDto> picList = new ArrayList<>();
}
