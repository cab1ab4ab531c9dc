/*
 * Edits the size, rotation and frame aspect ratio of the LayoutView on the book editor's current
 * page. setData binds the fragment to that view and its LayoutDto, then fills a size spinner
 * (17..100) and a rotation spinner (0..360) that mirror two seek bars, while a two-row grid of
 * ratio choices calls resizeLayout. Spinner picks, bar moves and ratio picks all end in the size
 * bar listener or the rotate bar listener. Size changes go to AsyncTaskChangeSize on the thread
 * pool, which rewrites the LayoutDto box in the background and then places the view on the UI
 * thread. init needs the views found in onCreateView, and setData needs init to have built the
 * ratio adapter.
 */
package com.fenrorex.dicabook.fragment.individual_view;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.event_bus.BusProvider;
import com.fenrorex.dicabook.fragment.individual_view.adapter.LayoutSizeRatioListAdapter;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.view.LayoutView;
import com.fenrorex.dicabook.view.SwipeViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class EditLayoutSizeFragment extends Fragment {

    public static final String TAG = EditLayoutSizeFragment.class.getSimpleName();
    /**
     * Model of the bound layout; its LayoutRect string holds left,top,right,bottom in page units,
     * and both resizeLayout and the size task parse and rewrite it.
     */
    public LayoutDto mLayoutDto;
    /**
     * Passed to BookTypeSizeUtil.getSlashSizePx; the returned per-side margins are taken off both
     * sides of the book's original size.
     */
    private String sCode;
    /**
     * Pixel height of the view pager, its page indicator and a 10dp gap; onCreate takes it off the
     * screen height and onCreateView gives it to the edit area.
     */
    private float layoutHeight;
    /**
     * Screen width, and screen height less layoutHeight; only its x is read, to size the ratio
     * cells.
     */
    private Point fragmentSize = new Point();
    private View view;
    private SeekBar sbar_size_ratio; // 사이즈 변경 시크바
    private SeekBar sbar_rotate; //  회전 시크바
    private RecyclerView rv_frame_ratio; // 프레임 가로세로비율 리사이클러뷰

    private RelativeLayout layout_edit_area;

    private LayoutSizeRatioListAdapter layoutSizeRatioListAdapter;



    public Spinner sp_size; // 사이즈 변경
    private ArrayAdapter<Integer> sizeAdapter;
    private ArrayList<Integer> sizeLists;

    private Spinner sp_rotate; // 회전 변경
    private ArrayAdapter<Integer> rotateAdapter;
    /**
     * Holds 0..360, so each angle's index equals the angle itself.
     */
    private ArrayList<Integer> rotateLists;

    /**
     * View on the current page, set by setData; resizeLayout and the size listener use it as
     * bound, so setData must have found a LayoutView before they run.
     */
    private LayoutView mLayoutView;

    private String book_type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unregistered in onDestroy, so the bus registration lasts exactly as long as the
        // fragment.
        BusProvider.getInstance().register(this);

        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        layoutHeight = getResources().getDimension(R.dimen.layout_edit_viewpager_edit_height) //viewpage
                + getResources().getDimension(R.dimen.layout_edit_layout_add_page_height) // viewpage indecator
                + getResources().getDimension(R.dimen.dp10);


        // The cast truncates; on a 1080x1920 screen with layoutHeight 900 this gives 1080x1020.
        fragmentSize.set(size.x, (int) ((float) size.y - layoutHeight));

    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_edit_layout_size, container, false);


        sp_size = (Spinner) view.findViewById(R.id.sp_size);
        sbar_size_ratio = (SeekBar) view.findViewById(R.id.sb_size_ratio);
        sbar_rotate = (SeekBar) view.findViewById(R.id.sb_rotate);
        sp_rotate = (Spinner) view.findViewById(R.id.sp_rotate);
        rv_frame_ratio = (RecyclerView) view.findViewById(R.id.rv_frame_ratio);

        layout_edit_area = (RelativeLayout) view.findViewById(R.id.layout_edit_area);
        RelativeLayout.LayoutParams layout_edit_area_param = (RelativeLayout.LayoutParams) layout_edit_area.getLayoutParams();

        // The edit area gets the same height that onCreate took off the screen height.
        layout_edit_area_param.height = (int) layoutHeight;

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    private void init() {

        // Attached here so the bars work before setData; setData removes them while it fills the
        // spinners and attaches fresh ones afterwards.
        sbar_size_ratio.setOnSeekBarChangeListener(new SizeSeekBarChangeListener(true));

        sbar_rotate.setOnSeekBarChangeListener(new RotateSeekBarChangeListener());

        ArrayList<SizeRatioListData> sizeRatioLists = new ArrayList<>();

        sizeRatioLists.add(new SizeRatioListData(ResourcesCompat.getDrawable(getResources(), R.drawable.edit_11, null), 1, 1)); // 1 : 1
        // The free choice has no image and -1 for both parts; given -1,-1, resizeLayout sees ratio
        // 1 and product 1, and its Math.abs keeps the new size positive.
        sizeRatioLists.add(new SizeRatioListData(new BitmapDrawable(null, (Bitmap) null), -1, -1)); // free
        sizeRatioLists.add(new SizeRatioListData(ResourcesCompat.getDrawable(getResources(), R.drawable.edit_32, null), 3, 2)); // 3 to 2
        sizeRatioLists.add(new SizeRatioListData(ResourcesCompat.getDrawable(getResources(), R.drawable.edit_23, null), 2, 3)); // 2 to 3
        sizeRatioLists.add(new SizeRatioListData(ResourcesCompat.getDrawable(getResources(), R.drawable.edit_43, null), 4, 3)); // 4 to 3
        sizeRatioLists.add(new SizeRatioListData(ResourcesCompat.getDrawable(getResources(), R.drawable.edit_34, null), 3, 4)); // 3 to 4
        sizeRatioLists.add(new SizeRatioListData(ResourcesCompat.getDrawable(getResources(), R.drawable.edit_53, null), 5, 3)); // 5 to 3
        sizeRatioLists.add(new SizeRatioListData(ResourcesCompat.getDrawable(getResources(), R.drawable.edit_35, null), 3, 5)); // 3 to 5
        sizeRatioLists.add(new SizeRatioListData(ResourcesCompat.getDrawable(getResources(), R.drawable.edit_75, null), 7, 5)); // 7 to 5
        sizeRatioLists.add(new SizeRatioListData(ResourcesCompat.getDrawable(getResources(), R.drawable.edit_57, null), 5, 7)); // 5 to 7
        sizeRatioLists.add(new SizeRatioListData(ResourcesCompat.getDrawable(getResources(), R.drawable.edit_169, null), 16, 9)); // 16 to 9
        sizeRatioLists.add(new SizeRatioListData(ResourcesCompat.getDrawable(getResources(), R.drawable.edit_916, null), 9, 16)); // 9 to 16

        // Twelve entries in two rows make six columns; (12 + 2) / 2 = 7, so each cell is one
        // seventh of the width, e.g. 1080 / 7 ≈ 154.3 px.
        int visibleCount = (sizeRatioLists.size() + 2) / 2 ; // 이미지길이 나누기 두줄
        float width = (float) fragmentSize.x / (float)visibleCount; // 전체 화면 / 보여질 칸수

        // A pick in the grid hands its width and height parts to resizeLayout.
        layoutSizeRatioListAdapter = new LayoutSizeRatioListAdapter(getActivity(), width, sizeRatioLists, (w, h) -> resizeLayout(w, h));

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.HORIZONTAL, false);

        rv_frame_ratio.setLayoutManager(layoutManager);
        rv_frame_ratio.setAdapter(layoutSizeRatioListAdapter);
    }

    /**
     * One ratio choice: an icon plus width and height parts, with -1 for both marking the free
     * choice.
     */
    public class SizeRatioListData {
        public Drawable drawable = null;
        public float w = -1;
        public float h = -1;

        public SizeRatioListData(Drawable drawable, float w, float h) {
            this.drawable = drawable;
            this.w = w;
            this.h = h;
        }
    }

    /**
     * Binds to the view at the pager's current position, looked up in mapFragment by that
     * position. It returns early when there is no activity, no entry for the position, or the
     * current view isn't a LayoutView; book_type and sCode are stored before that last check, so
     * they change even then. Listeners are off while the bars and spinners are filled, so this
     * setup starts no resize or rotation.
     */
    public void setData(SwipeViewPager viewPager, HashMap<Integer, BookFragment.SetItemListener> mapFragment, String BookType, String SCode) {
        int position = viewPager.getCurrentItem();

        if(getActivity() == null) {
            return;
        }

        BookFragment.SetItemListener editBookView = mapFragment.get(position);

        if(editBookView == null) {
            return;
        }

        book_type = BookType;
        // sCode 좌우 여백
        sCode = SCode;

        if(!(editBookView.getCurrentView() instanceof LayoutView)) {
            return;
        }

        mLayoutView = (LayoutView) editBookView.getCurrentView();
        mLayoutDto = mLayoutView.getItem();


        sbar_rotate.setOnSeekBarChangeListener(null);

        // Negative angles move into 0..360, e.g. -30 becomes 330; the int cast then drops the
        // fraction, so 329.5 becomes 329.
        float f_sb_rotate = mLayoutView.fAngle;
        if(f_sb_rotate < 0) {
            f_sb_rotate = mLayoutView.fAngle + 360;
        }
        int sb_rotate = (int)f_sb_rotate;

        rotateLists = new ArrayList<>();
        for(int i = 0; i <= 360; i++) {
            rotateLists.add(i);
        }


        // An angle outside 0..360 falls back to the last item, 360.
        int newRotatePosition =  getRotatePosition(sb_rotate);

        rotateAdapter = new ArrayAdapter<Integer>(getActivity(), R.layout.spinner_item_center, rotateLists);
        rotateAdapter.setDropDownViewResource(R.layout.dropdown_item_center);
        sp_rotate.setAdapter(rotateAdapter);
        sp_rotate.setOnItemSelectedListener(spOnItemSelectListener);
        sp_rotate.setSelection(newRotatePosition);

        sbar_size_ratio.setOnSeekBarChangeListener(null);

        // Truncates, e.g. a ratio of 0.456 gives 45; the bar's listener is off here, so setting it
        // starts no task.
        int progress =  (int) (mLayoutDto.fSizeRatioOfPage * 100);
        sbar_size_ratio.setProgress(progress);

        sizeLists = new ArrayList<>();
        // The size list runs 17..100, so position = value − 17. Values below it fall back to the
        // first item, 17, and values above it to the last item, 100.
        for(int i = 17; i <= 100; i++) {
            sizeLists.add(i);
        }


        int newSizePosition = getSizePosition(progress);

        sizeAdapter = new ArrayAdapter<Integer>(getActivity(), R.layout.spinner_item_center, sizeLists); //시크바progress는1부터 시작(0x)-> 17부터
        sizeAdapter.setDropDownViewResource(R.layout.dropdown_item_center);
        sp_size.setAdapter(sizeAdapter);
        sp_size.setOnItemSelectedListener(spOnItemSelectListener);

        // spinner는 position 위치 값 인데요, 각 포지션의 key 값을 먼저 뺀후에 같은 경우 selection 갔도록 코드 수정
        sp_size.setSelection(newSizePosition, false);

        // Reattached only after both spinners are set; the size listener runs in calculating mode.
        sbar_size_ratio.setOnSeekBarChangeListener(new SizeSeekBarChangeListener(true));
        sbar_rotate.setOnSeekBarChangeListener(new RotateSeekBarChangeListener());



        // -1 leaves no ratio choice marked for the newly bound view.
        layoutSizeRatioListAdapter.setSelectedPosition(-1);
        layoutSizeRatioListAdapter.notifyDataSetChanged();
    }


    /**
     * Shared by both spinners; the source spinner decides which list and bar are used. An equal
     * value returns at once, which ends the loop of a bar resetting its spinner and the spinner
     * setting the bar again. The listener is off while the bar is set because setProgress calls
     * the bar's listener at once, which for the size bar starts a task and for the rotate bar
     * rotates the view.
     */
    private Spinner.OnItemSelectedListener spOnItemSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            if(adapterView.equals(sp_size)) {
                Integer newSize = sizeLists.get(i);
                int salSize = sbar_size_ratio.getProgress();

                if(newSize == salSize)
                    return;

                sp_size.setOnItemSelectedListener(null);
                sbar_size_ratio.setProgress(newSize);
                sp_size.setOnItemSelectedListener(this);

            } else if (adapterView.equals(sp_rotate)) {
                Integer newSize = rotateLists.get(i);
                int salSize = sbar_rotate.getProgress();

                if(newSize == salSize)
                    return;

                sp_rotate.setOnItemSelectedListener(null);
                sbar_rotate.setProgress(newSize);
                sp_rotate.setOnItemSelectedListener(this);

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };



    /**
     * doCalculate picks the task's mode: true rebuilds the box from the bar's progress at the
     * view's aspect ratio, false keeps the current box and works out the progress from it.
     * isResizing is true only between touch start and stop and is handed to setLayoutImage.
     */
    private class SizeSeekBarChangeListener implements  SeekBar.OnSeekBarChangeListener{

        boolean doCalculate = false;
        boolean isResizing = false;

        SizeSeekBarChangeListener(boolean doCalculate) {
            this.doCalculate = doCalculate;
        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            Log.d(TAG, "test onProgressChanged:");
            // 리사이즈 (콘텐츠 크기조절)
            if(progress <= 17) {
                progress = 17;
            }

            // Each change starts its own task with the flags as they are at that moment; tasks run
            // in parallel on the pool and all rewrite the same LayoutDto.
            AsyncTaskChangeSize asyncTaskChangeSize = new AsyncTaskChangeSize(
                    EditLayoutSizeFragment.this,
                    mLayoutView,
                    progress,
                    book_type,
                    sCode,
                    doCalculate,
                    isResizing
            );

            asyncTaskChangeSize.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Writes back the clamped value: a value below 17 moves the bar to 17, which calls
            // this method once more with 17; setting an unchanged value doesn't call it again.
            sbar_size_ratio.setProgress(progress);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isResizing = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isResizing = false;
        }
    }

    /**
     * Applies the bar's angle to the view and keeps the rotate spinner in step; it does nothing
     * until setData has bound a view with an operation listener.
     */
    private class RotateSeekBarChangeListener implements  SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            if(mLayoutView == null || mLayoutView.operationListener == null) {
                return;
            }


            int rotation = progress;

            // After the adapter is set again, the new selection reaches the spinner listener,
            // which finds the bar already at that value and returns.
            sp_rotate.setAdapter(rotateAdapter);
            sp_rotate.setSelection(getRotatePosition(rotation));

            mLayoutView.fAngle = rotation;
            mLayoutView.setRotation(mLayoutView.fAngle);
            // After rotating, the original rect is reset and the bound LayoutDto is handed to the
            // operation listener's onCheckOutTransparent.
            mLayoutView.setOriginalRect();

            mLayoutView.operationListener.onCheckOutTransparent(mLayoutDto);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
    /**
     * Reshapes the bound layout to setW:setH while keeping its area and centre, returning at once
     * if the stored ratio already equals setW / setH exactly. Example: rect 0,0,200,200 (area
     * 40000) with 16:9 gives initSize = sqrt(40000 / 144) ≈ 16.67, so a 266.67 x 150 box at
     * -33.33,25.
     */
    private void resizeLayout(float setW, float setH) {
        float fFrameWHRatio = mLayoutDto.WH_RATIO;

        if (fFrameWHRatio == (setW / setH)) // 같으면 변경없다 리턴
            return;

        float fFaceW;
        // Parsed as left,top,right,bottom.
        String[] fCenter = mLayoutDto.LayoutRect.split(",");
        float resultX = Float.parseFloat(fCenter[0]);
        float resultY = Float.parseFloat(fCenter[1]);
        float w = Float.parseFloat(fCenter[2]) - Float.parseFloat(fCenter[0]);
        float h = Float.parseFloat(fCenter[3]) - Float.parseFloat(fCenter[1]);
        float area =  w * h;
        double initSize = Math.sqrt((double) area / (setW * setH));

        fFaceW = (float) (Math.abs(setW) * initSize);
        float fFaceH = (float) (initSize * Math.abs(setH));
        float layoutX = resultX + (w - fFaceW) / 2.0f;
        float layoutY = resultY + (h - fFaceH) / 2.0f;

        mLayoutView.setmItemInitRatio(fFaceW, fFaceH);

        mLayoutDto.WH_RATIO = setW / setH;

        mLayoutDto.setfLayoutWidth(fFaceW);
        mLayoutDto.setfLayoutHeight(fFaceH);

        mLayoutDto.setfLayoutX(layoutX);
        mLayoutDto.setfLayoutY(layoutY);


        mLayoutDto.LayoutRect = layoutX + "," + layoutY + "," + (layoutX + fFaceW) + "," + (layoutY + fFaceH);

        // The crop is zeroed for the new frame shape.
        mLayoutDto.CropRect = "0,0,0,0";

        boolean isDoCalculateProgress = false;

        // A page ratio above 1 is clamped to 1 and the box rebuilt at full size with the new
        // aspect; otherwise the task keeps the reshaped box and derives the progress from it.
        if (mLayoutDto.fSizeRatioOfPage > 1.f) {
            mLayoutDto.fSizeRatioOfPage = 1.0f;
            sbar_size_ratio.setOnSeekBarChangeListener(new SizeSeekBarChangeListener(true));
            isDoCalculateProgress = true;
        } else {
            sbar_size_ratio.setOnSeekBarChangeListener(new SizeSeekBarChangeListener(false));
            isDoCalculateProgress = false;
        }

        int fSizeRatioProgress=  (int) (mLayoutDto.fSizeRatioOfPage * 100);


        int progress = sbar_size_ratio.getProgress();

        // Setting the value the bar already shows would not call its listener, so the task is
        // started directly; otherwise setProgress starts it through the listener with the flag
        // chosen above.
        if(progress == fSizeRatioProgress) {
            AsyncTaskChangeSize asyncTaskChangeSize = new AsyncTaskChangeSize(
                    EditLayoutSizeFragment.this,
                    mLayoutView,
                    fSizeRatioProgress,
                    book_type,
                    sCode,
                    isDoCalculateProgress,
                    false
            );

            asyncTaskChangeSize.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            sbar_size_ratio.setProgress(fSizeRatioProgress);
        }


        // The calculating listener is restored for later user moves.
        sbar_size_ratio.setOnSeekBarChangeListener(new SizeSeekBarChangeListener(true));
    }

    /**
     * Returns the index of the last matching angle, or the last index, which holds 360, when
     * nothing matches.
     */
    private int getRotatePosition(Integer rotationData) {
        int position = -1;
        for(int i = 0; i < rotateLists.size(); i++) {
            Integer itemSize = rotateLists.get(i);

            if(itemSize.equals(rotationData)) {
                position = i;
            }
        }


        if(position == -1) {
            position = rotateLists.size() - 1;
        }


        return position;
    }


    /**
     * Same scan as getRotatePosition, but an unmatched value maps to the first or last index
     * depending on which side of the list it lies.
     */
    private int getSizePosition(Integer progress) {

        int position = -1;
        for(int i = 0; i < sizeLists.size(); i++) {
            Integer itemSize = sizeLists.get(i);

            if(itemSize.equals(progress)) {
                position = i;
            }
        }

        if(position == -1) {
            position = progress < sizeLists.get(0) ? 0 : sizeLists.size() - 1;
        }


        return position;
    }


    /**
     * Recomputes the bound LayoutDto box off the UI thread, then places the view and syncs the
     * size spinner on the UI thread. Weak references let it stop quietly when the fragment or view
     * is gone.
     */
    private class AsyncTaskChangeSize extends AsyncTask<Void, Void, Integer> {
        private final boolean doCalculateSlashSize;
        private int progress;
        private final boolean isResizing;
        private final WeakReference<LayoutView> mWeakLayoutView;
        private final WeakReference<EditLayoutSizeFragment> mWeakFragment;
        private String sCode;

        AsyncTaskChangeSize(
                EditLayoutSizeFragment fragment,
                LayoutView layoutView,
                int progress,
                String BookType,
                String SCode,
                boolean doCalculateProgress,
                boolean isResizing) {
            mWeakFragment = new WeakReference<>(fragment);
            mWeakLayoutView = new WeakReference<>(layoutView);
            this.progress = progress;
           this.sCode =  SCode;
            this.doCalculateSlashSize = doCalculateProgress;
            this.isResizing = isResizing;
        }

        @Override
        protected Integer doInBackground(Void... params) {

            LayoutView layoutView = mWeakLayoutView.get();


            if(layoutView == null) {
                return progress;
            }

            LayoutDto layoutDto = layoutView.getmItem();

            if(layoutView.getmItem() == null) {
                return progress;
            }

            layoutDto.fSizeRatioOfPage =   progress / 100f;

            String[] center = layoutDto.LayoutRect.split(",");

            float resultX = Float.parseFloat(center[0]);
            float resultY = Float.parseFloat(center[1]);
            float w = Float.parseFloat(center[2]) - Float.parseFloat(center[0]);
            float h = Float.parseFloat(center[3]) - Float.parseFloat(center[1]);

            float aspectRatio = layoutDto.WH_RATIO;
            float[] getSlashSize = BookTypeSizeUtil.getSlashSizePx(sCode);

            float initWidth = (layoutView.fBookOriWidth - (getSlashSize[0] * 2));
            float initHeight = (layoutView.fBookOriHeight - (getSlashSize[1] * 2));
            float scaleWidth =  layoutDto.fSizeRatioOfPage * initWidth; // 가로 x 시크바 비율
            float scaleHeight = layoutDto.fSizeRatioOfPage * initHeight; //세로 y 시크바 비율

            // Example: usable 1000x800, aspect 1, progress 50 give 500x400; since 1.25 > 1 height
            // limits, and the width becomes 400 for a 400x400 box.
            if(doCalculateSlashSize) {
                // sb 비율 더 큰값
                if (initWidth / initHeight > aspectRatio) {
                    scaleWidth = scaleHeight * aspectRatio;
                } else {
                    scaleHeight = scaleWidth / aspectRatio;
                }

            } else {
                // 가로비율이 크면 기본길이
                if(initWidth / initHeight > aspectRatio) {
                    // Example: h 300 on a usable height of 800 gives 37.5, cast to 37;
                    // fSizeRatioOfPage still holds the value passed in.
                    float heightScaled = h / initHeight * 100f;
                    progress = (int) heightScaled;
                } else {
                    float widthScaled = w / initWidth * 100f;
                    progress = (int) widthScaled;
                }

                scaleWidth = w ;
                scaleHeight = h;
            }


            // Example: a 200x200 box at 100,100 scaled to 400x400 moves to 0,0.
            resultX = resultX + (w - scaleWidth) / 2.0f;
            resultY = resultY + (h - scaleHeight) / 2.0f;

            layoutDto.setfLayoutX(resultX);
            layoutDto.setfLayoutY(resultY);

            layoutDto.setfLayoutWidth(scaleWidth);
            layoutDto.setfLayoutHeight(scaleHeight);


            layoutDto.LayoutRect = resultX + "," + resultY + "," + (resultX + scaleWidth) + "," + (resultY + scaleHeight);

            return  progress;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            final  EditLayoutSizeFragment fragment = mWeakFragment.get();
            final LayoutView layoutView = mWeakLayoutView.get();
            if (fragment == null) {
                return;
            }

            if(layoutView != null) {

                LayoutDto layoutDto = layoutView.getmItem();

                if(layoutDto == null) {
                    return;
                }
                
                if (EditActivity1.sActivity != null) {
                    int layoutIconSize = Math.round(EditActivity1.sActivity.getResources().getDimension(R.dimen.item_edit_icon_size) / 2.0f);

                    int layoutMinusX = Math.round(layoutDto.getfLayoutX() * layoutView.fFitScale) + layoutView.viewPagerMarginX - layoutIconSize;
                    int layoutMainusY = Math.round(layoutDto.getfLayoutY() * layoutView.fFitScale) + layoutView.viewPagerMarginY - layoutIconSize;

                    layoutView.setX(layoutMinusX);
                    layoutView.setY(layoutMainusY);
                    layoutView.setLayoutImage(Math.round(layoutDto.getfLayoutWidth() * layoutView.fFitScale), Math.round(layoutDto.getfLayoutHeight() * layoutView.fFitScale), isResizing);

                    // The spinner shows the progress worked out in the background, and
                    // values below 17 show as 17 and values above 100 show as 100.
                    int position = getSizePosition(result);

                    // The adapter is set again before the selection, as in the rotate listener.
                    sp_size.setAdapter(sizeAdapter);
                    sp_size.setSelection(position);
                    Log.d(TAG, "position");
                }
            }
        }
    }


}
