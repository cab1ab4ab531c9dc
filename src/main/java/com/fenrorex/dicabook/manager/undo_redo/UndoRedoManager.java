/*
 * Keeps a linear undo/redo history of the editor's state for the book edit screen, holding each
 * state as a JSON snapshot of EditActivity1.sEditItem with pos marking the current snapshot.
 * saveItem appends a snapshot after each edit and drops any redo branch, and the picture methods
 * attach add or remove records to the newest index so the shared picture list can be restored as
 * well. A split touch listener runs actUndo or actRedo, which swap sEditItem for the chosen
 * snapshot and then refresh prices, page views, the layout count and the button icon. The history,
 * pos and the picture map must stay in step, because picture records are looked up by snapshot
 * index.
 */
package com.fenrorex.dicabook.manager.undo_redo;

import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.EditLayoutCountFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.manager.RefreshSelectPictureAsync;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class UndoRedoManager {
    private EditActivity1 mActivity;
    private final String TAG = "UndoRedoManager";
    /**
     * Set when taking a snapshot throws; from then on actUndo and actRedo return at once, while
     * saveItem keeps trying.
     */
    private boolean isError;

    //undoRedo FUNC Mods
    static final int WAIT_NONE = 0;
    static final int WAIT_UNDO = 1;
    static final int WAIT_REDO = 2;
    private boolean undoEnable;
    private boolean redoEnable;
    /**
     * Side chosen on ACTION_DOWN and acted on at ACTION_UP; with the initial WAIT_NONE,
     * actUndoRedo does nothing.
     */
    int wait_undo_redo = WAIT_NONE;
    /**
     * Serialized editor snapshots in edit order; index 0 is the state when tracking began or was
     * last reset.
     */
    ArrayList<String> undoRedoHistoryItems_EditItem;
    /**
     * Index of the snapshot matching the current sEditItem; undo is possible when it is above 0
     * and redo when it is below the last index.
     */
    int pos;
    /**
     * The key is the history index of the snapshot created by the picture change, so undo leaving
     * that index and redo entering it both find the record.
     */
    private HashMap<Integer, String> undoRedoPicMap; //position, jsonStr(사진 추가나 삭제시 이 변수에 추가됨.

    /**
     * Seeds the history with the current editor state at index 0; if serialization fails, isError
     * is set and the map is left unset.
     */
    public UndoRedoManager(EditActivity1 activity) {
        mActivity = activity;

        undoRedoHistoryItems_EditItem = new ArrayList<>();
        try {
            String s = EditActivity1.sEditItem.getJsonStr();
            undoRedoHistoryItems_EditItem.add(s);
            undoRedoPicMap = new HashMap<>();
            pos = 0;

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            isError = true;
        }
    }

    /**
     * Starts a fresh history from the current state, drops all picture records, refreshes the
     * button and stores the state and picture list through ZXPreferences.
     */
    public void resetUndoRedo(){
        undoRedoHistoryItems_EditItem = new ArrayList<>();
        try {
            String s = EditActivity1.sEditItem.getJsonStr();
            undoRedoHistoryItems_EditItem.add(s);
            undoRedoPicMap = new HashMap<>();
            pos = 0;
            setUndoRedoEnable();
            ZXPreferences.getInstance().setTempDataDto(EditActivity1.sEditItem, EditActivity1.pictureDtoLists);

        }catch (Exception e){
            isError = true;
        }
    }

    /**
     * Installs a single touch listener on the combined undo/redo image, which has no separate
     * buttons; the left half of the image is undo and the right half is redo.
     */
    public void setBtnUndoRedo(){
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if( individualViewFragment == null || individualViewFragment.binding == null ) return;

        individualViewFragment.binding.ivUndoRedo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // The event is consumed even while an editing mode blocks undo/redo, so a touch in
                // those modes does nothing.
                if( isForceUnable() ) return true;

                final int width = v.getWidth();
                float x = ev.getX();
                int action = ev.getAction();
                if( action == MotionEvent.ACTION_DOWN ){
                    // Example: with width 100, a press at x 60 sets redo and a press at x 50 sets
                    // undo, because integer half-width is 50 and only x above it counts.
                    if( x > width / 2 ){
                        wait_undo_redo = WAIT_REDO;
                    } else{
                        wait_undo_redo = WAIT_UNDO;
                    }
                }
                // The action runs only on release, using the side picked at press time, so a
                // finger that slides across still acts on the first side.
                if( action == MotionEvent.ACTION_UP ){
                    actUndoRedo(wait_undo_redo);

                    // A null back-cover flag means there is no current page state, so the
                    // layout-count refresh is skipped.
                    Boolean curBackCover = individualViewFragment.isCurBackCover();
                    if( curBackCover == null )return true;

                    EditLayoutCountFragment layoutCountFragment = individualViewFragment.getLayoutCountFragment();
                    PageDto curPageDto = individualViewFragment.getCurrentPageDto();
                    if(layoutCountFragment != null && curPageDto != null )layoutCountFragment.refreshLayoutCnt(curPageDto, true, curBackCover);
                }
                return true;
            }
        });
        setUndoRedoEnable();
    }

    private void actUndoRedo(int wait) {
        if( wait == WAIT_UNDO ){
            actUndo();

        } else if( wait == WAIT_REDO ){
            actRedo();
        }
    }

    /**
     * 사용자 에디팅 작업을 하나씩 취소해돌 수 잇음.
     */
    private void actUndo(){
        if(isError)return;
        if( !undoEnable ) return;
        // Same bound that undoEnable enforces, checked again against pos directly.
        if( (pos - 1) < 0 ) return;

        // Called with the index being left, because a picture record belongs to the snapshot that
        // the change produced.
        boolean isPicLayoutChang = picUndo(pos);
        pos--;
        // A new EditItem is parsed from the stored JSON, so the snapshot string in the history is
        // never changed by later edits.
        EditActivity1.sEditItem = EditItem.getEditItem_JsonStr(undoRedoHistoryItems_EditItem.get(pos));
        if( isPicLayoutChang){
            //사진처리할 경우 API 사진불러오기 처리를 하지 않도록 한다.
            EditActivity1.sEditItem.setIsShowLoadImgBtn(false);
        }

        mActivity.updateCoverPrice();
        setUndoRedo();
        setUndoRedoEnable();
        afterUnDoReDo();
    }
    /**
     * Re-fits zoom on the current page and passes the restored item and current page to the
     * layout-count fragment.
     */
    private void afterUnDoReDo(){

        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if(individualViewFragment != null) {
            BookFragment.SetItemListener currentListener = individualViewFragment.getCurrentListener();
            if (currentListener != null) currentListener.zoomAdjust();

            EditLayoutCountFragment layoutCountFragment = individualViewFragment.getLayoutCountFragment();
            if(layoutCountFragment != null) layoutCountFragment.setDisRoundPageDto(EditActivity1.sEditItem, individualViewFragment.getCurrentPageDto());
        }
    }
    /**
     * Reverses the picture-list effect recorded at the given index: a MODE_PUT_PIC record puts its
     * pictures into the shared list and a MODE_DELETE_PIC record takes them out. Returns true only
     * when a record was applied.
     */
    private boolean picUndo( int pos ) {
        if (undoRedoPicMap.containsKey(pos)) {
            String jsonStr = undoRedoPicMap.get(pos);
            UndoRedo_PIC_Mode item = new Gson().fromJson(jsonStr, UndoRedo_PIC_Mode.class);
            if (item.mode == UndoRedo_PIC_Mode.MODE_PUT_PIC) {
                ArrayList<PictureDto> picLists = item.picLists;
                // Pictures are matched by original_path, and one is added only when no entry with
                // that path is present, so repeating the step adds no duplicates.
                for (int i = 0; i < picLists.size(); i++) {
                    PictureDto pictureDto = picLists.get(i);
                    String original_path = pictureDto.original_path;
                    boolean alreadyHas = false;
                    for (int j = 0; j < EditActivity1.pictureDtoLists.size(); j++) {
                        if (EditActivity1.pictureDtoLists.get(j).original_path.equals(original_path)) {
                            alreadyHas = true;
                        }
                    }
                    if( alreadyHas == false) EditActivity1.pictureDtoLists.add(pictureDto);
                }
                Log.d(TAG, "picUndo MODE_PUT_PIC");
                //API 사진불러오기 버튼을 사라진상태로 업데이트 되었어야하지만,
                //여기서 EditItem 을 swap 해버려서 적용안됨. 그래서 여기서 직접 처리
                EditActivity1.sEditItem.setIsShowLoadImgBtn(false);
                return true;
            }
            else if (item.mode == UndoRedo_PIC_Mode.MODE_DELETE_PIC) {
                // Every list entry whose original_path matches a recorded picture is removed.
                ArrayList<PictureDto> picLists = item.picLists;
                for (int i = 0; i < picLists.size(); i++) {
                    PictureDto pictureDto = picLists.get(i);
                    String original_path = pictureDto.original_path;

                    for (int j = 0; j < EditActivity1.pictureDtoLists.size(); j++) {
                        for (Iterator<PictureDto> it=EditActivity1.pictureDtoLists.iterator(); it.hasNext();) {
                            PictureDto pictureDto2 = it.next();
                            if( pictureDto2.original_path.equals(original_path)){
                                it.remove();
                            }
                        }
                    }
                }
                Log.d(TAG, "picUndo MODE_DELETE_PIC");
                return true;
            }
        }
        return false;
    }
    /**
     * Mirror of picUndo for the index being entered: MODE_PUT_PIC removes matching pictures by
     * original_path, and MODE_DELETE_PIC adds them back when absent.
     */
    private void picRedo(int pos){
        if (undoRedoPicMap.containsKey(pos)) {
            String jsonStr = undoRedoPicMap.get(pos);
            UndoRedo_PIC_Mode item = new Gson().fromJson(jsonStr, UndoRedo_PIC_Mode.class);
            if (item.mode == UndoRedo_PIC_Mode.MODE_PUT_PIC) {
                ArrayList<PictureDto> picLists = item.picLists;
                for (int i = 0; i < picLists.size(); i++) {
                    PictureDto pictureDto = picLists.get(i);
                    String original_path = pictureDto.original_path;

                    for (Iterator<PictureDto> it=EditActivity1.pictureDtoLists.iterator(); it.hasNext();) {
                        PictureDto pictureDto2 = it.next();
                        if( pictureDto2.original_path.equals(original_path)){
                            it.remove();
                        }
                    }
                }
            }
            // The two mode checks cannot both match because mode holds a single value.
            if (item.mode == UndoRedo_PIC_Mode.MODE_DELETE_PIC) {
                ArrayList<PictureDto> picLists = item.picLists;
                for (int i = 0; i < picLists.size(); i++) {
                    PictureDto pictureDto = picLists.get(i);
                    String original_path = pictureDto.original_path;
                    boolean alreadyHas = false;
                    for (int j = 0; j < EditActivity1.pictureDtoLists.size(); j++) {
                        if (EditActivity1.pictureDtoLists.get(j).original_path.equals(original_path)) {
                            alreadyHas = true;
                        }
                    }
                    if( alreadyHas == false) EditActivity1.pictureDtoLists.add(pictureDto);
                }
            }
        }

    }
    private void actRedo(){
        if(isError)return;
        if( !redoEnable ) return;
        // pos is advanced before picRedo so the record keyed on the snapshot being entered is
        // applied.
        pos = pos + 1;

        picRedo(pos);
        // A stop for an index past the end of the history; redoEnable normally keeps pos below the
        // size here.
        if( pos >= undoRedoHistoryItems_EditItem.size() ) return;
        EditActivity1.sEditItem = EditItem.getEditItem_JsonStr(undoRedoHistoryItems_EditItem.get(pos));

        mActivity.updateCoverPrice();
        setUndoRedo();
        setUndoRedoEnable();
        afterUnDoReDo();
    }

    /**
     * 아래의 두함수는 사진 삽입과 삭제할때 관련. 이것을 undo_redo에 기입하면 재사용 가능.
     * 삽입과 삭제함수는 saveItem 후 실행되어야한다.
     * pos가 추가됐으므로
     */
    public void putPic_afterSaveItem(PictureDto pictureDto){
        // Must be called after saveItem, so that pos already points at the snapshot that includes
        // the new picture.
        ArrayList<PictureDto> picLists = new ArrayList<>();
        picLists.add(pictureDto);
        Log.d(TAG, "putPic_afterSaveItem" + picLists.size());

        UndoRedo_PIC_Mode item = new UndoRedo_PIC_Mode(picLists, UndoRedo_PIC_Mode.MODE_PUT_PIC);
        String jsonStr = new Gson().toJson(item);
        // Only one record is kept per index; a later put or delete call at the same pos replaces
        // the earlier one.
        undoRedoPicMap.put(pos, jsonStr);

    }
    /**
     * Records removed pictures against the current pos; like the put variant, it belongs after
     * saveItem.
     */
    public void deletePic_afterSaveItem(ArrayList<PictureDto> delPictureDto){
        UndoRedo_PIC_Mode item = new UndoRedo_PIC_Mode(delPictureDto, UndoRedo_PIC_Mode.MODE_DELETE_PIC);
        String jsonStr = new Gson().toJson(item);
        undoRedoPicMap.put(pos, jsonStr);
    }
    /**
     * Wraps a single picture in a list and defers to the list form.
     */
    public void deletePic_afterSaveItem( PictureDto pictureDto ){
        ArrayList<PictureDto> pictureDtos = new ArrayList<>();
        pictureDtos.add(pictureDto);
        deletePic_afterSaveItem(pictureDtos);
    }
    /**
     * Records the current editor state as the newest snapshot, discarding any redo entries beyond
     * pos.
     */
    public void saveItem() {
        Log.d(TAG, "saveItem sEditItem.isShowLoadImgBtn: " + EditActivity1.sEditItem.getIsShowLoadImgBtn());
        if( undoRedoHistoryItems_EditItem == null ) undoRedoHistoryItems_EditItem =  new ArrayList<>();
        // Example: with four snapshots and pos 1, size is 3 so entries 2 and 3 are cleared along
        // with map keys 2 and 3; the new snapshot lands at index 2 and pos becomes 2.
        int size = undoRedoHistoryItems_EditItem.size() - 1;
        int posp = pos + 1;
        // Picture records stored at cleared positions are removed from undoRedoPicMap as well.
        if( size > pos) {
            undoRedoHistoryItems_EditItem.subList(posp, undoRedoHistoryItems_EditItem.size()).clear();
            for (Iterator<Integer> it = undoRedoPicMap.keySet().iterator(); it.hasNext();) {
                if (it.next() > pos) it.remove();
            }
        }

        try {
            String s = EditActivity1.sEditItem.getJsonStr();
            undoRedoHistoryItems_EditItem.add(s);
            // pos is only advanced after the add succeeds, so a failed serialization leaves pos on
            // the last stored snapshot.
            pos++;
            setUndoRedoEnable();
            // The same state is also stored through ZXPreferences with the picture list after
            // every save.
            ZXPreferences.getInstance().setTempDataDto(EditActivity1.sEditItem, EditActivity1.pictureDtoLists);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            isError = true;
        }
    }
    /**
     * Recomputes both enable flags from pos and the history size, then picks one of four icons;
     * the button is hidden with the disabled icon while an editing mode is active.
     */
    public void setUndoRedoEnable() {
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if( individualViewFragment == null || individualViewFragment.binding == null ) return;

        if( isForceUnable() ){
            individualViewFragment.binding.ivUndoRedo.setVisibility(View.INVISIBLE);
            individualViewFragment.binding.ivUndoRedo.setImageResource(R.drawable.edit_disable);
            return;
        }  else individualViewFragment.binding.ivUndoRedo.setVisibility(View.VISIBLE);


        // Example: three snapshots and pos 1 give undo and redo, which shows edit_enable; pos 2
        // gives undo only and pos 0 gives redo only.
        undoEnable = pos > 0;
        redoEnable = false;
        final int size = undoRedoHistoryItems_EditItem.size() - 1;
        if( pos < size ) redoEnable = true;

        if( undoEnable && redoEnable){
            individualViewFragment.binding.ivUndoRedo.setImageResource(R.drawable.edit_enable);
        } else if( undoEnable ){
            individualViewFragment.binding.ivUndoRedo.setImageResource(R.drawable.edit_undo_enable);
        } else if( redoEnable ){
            individualViewFragment.binding.ivUndoRedo.setImageResource(R.drawable.edit_redo_enable);
        } else{
            individualViewFragment.binding.ivUndoRedo.setImageResource(R.drawable.edit_disable);
        }
    }
    /**
     * Any of the layout-edit, sticker, text or layout-change modes blocks undo and redo.
     */
    private boolean isForceUnable() {
        return mActivity.isLayoutEditMode || mActivity.isEditStickerMode || mActivity.isEditTextMode || mActivity.isLayoutChangeMode;
    }
    /**
     * Redraws the pages after a snapshot swap; when a RefreshSelectPictureAsync is still pending
     * or running, it does nothing else.
     */
    private void setUndoRedo() {
        Log.d(TAG, "setUndoRedo");

        if( mActivity.isFinishing() ) return;
        //setUndoRedo는 사용자 조작정보를 되돌릴때 사용한다. 여기서 화면에 대한 모든 화면 refresh가 들어가야함. uiThread만 고려하면됨.
        if( mActivity.isFinishing() == false && mActivity.refreshSelectPictureAsync != null && mActivity.refreshSelectPictureAsync.getStatus() != AsyncTask.Status.FINISHED){
            //정상적인 비동기 수행.
        } else{
            //asyncTask도 준비되어야하지만, mActivity가 finish도 안되야한다.

            IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
            if( individualViewFragment == null ) return;

            if( individualViewFragment.getPicListsFragment() != null ){
                // The picture selection is reloaded only when its list fragment exists; the task
                // handle is kept so the next call can see that it has not finished.
                mActivity.refreshSelectPictureAsync = new RefreshSelectPictureAsync(mActivity, true, null).execute();
            }
            //변경된 사진 위치 적용. 썸네일 지우고 다시받고 업데이트...
            final HashMap<Integer, BookFragment.SetItemListener> mSetItemListenerMap = individualViewFragment.mSetItemListenerMap;
            // Every page listener is reinitialized because the swapped-in item can change any
            // page.
            for( Integer key : mSetItemListenerMap.keySet() ){
                BookFragment.SetItemListener listener = mSetItemListenerMap.get(key);
                if( listener != null ) listener.init_();
            }
            int editViewPagePosition = individualViewFragment.getEditViewPagePosition();
            int dbCurrentPos = individualViewFragment.getDBCurrentPos();
            BookFragment.SetItemListener listener = mSetItemListenerMap.get(editViewPagePosition);
            BookFragment.SetItemListener dbPos_listener = mSetItemListenerMap.get(dbCurrentPos);
            if( listener != null ) listener.setNextLayoutInsertMode();
            // The edit-view page and the stored current page both get the insert-mode reset, but
            // only once when they are the same page.
            if( editViewPagePosition != dbCurrentPos && dbPos_listener != null ) dbPos_listener.setNextLayoutInsertMode();
        }
    }

    /**
     * Picture change record stored in undoRedoPicMap as Gson JSON and parsed back when undo or
     * redo reaches its index.
     */
    public static class UndoRedo_PIC_Mode {
        private final ArrayList<PictureDto> picLists;
        int mode;
        /**
         * MODE_PUT_PIC is 1 and MODE_DELETE_PIC is 2; picUndo and picRedo ignore any other value.
         */
        public static final int MODE_PUT_PIC = 1;
        public static final int MODE_DELETE_PIC = 2;

        public UndoRedo_PIC_Mode(ArrayList<PictureDto> pictureDto, int mode) {
            this.mode = mode;
            this.picLists = pictureDto;
        }
    }

}
