/*
 * Runs the photobook editor screen. onCreate checks the cover kind, cover id and book size passed
 * in the intent, then requests the extra book layouts. After that request succeeds, makeEditItem_
 * builds the static sEditItem from one of four sources: the saved cache after the system recreates
 * the activity, a stored item looked up by session id, a server conversion for a new book, or a
 * continued draft kept in preferences. initLayout, or the background task for stored items, then
 * adds prologue and epilogue pages, creates the undo manager and shows the individual-view
 * fragment. afterInitLayout then runs the stop-order, page-limit and cover-change checks in that
 * order. The static sEditItem and pictureDtoLists are shared with the fragments and helpers.
 * Picture mode and beauty mode are switched through the navi buttons, which swap the stored
 * EditModeDetail values and call the fragment mode-change methods.
 */
package com.fenrorex.dicabook.a5_edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.common.reflect.TypeToken;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.EditLayoutCountFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.dto.BackGroundListDto;
import com.fenrorex.dicabook._0_fragment.individual_view.dto.StickerListDto;
import com.fenrorex.dicabook._0_fragment.individual_view.event.EditItemSave;
import com.fenrorex.dicabook._0_fragment.individual_view.event.EditLayoutMode;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseStickerList;
import com.fenrorex.dicabook._0_fragment.total_view.TotalViewFragment;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook.a5_edit.utils.EditUtils;
import com.fenrorex.dicabook.a5_edit.utils.SaveEditItemManager;
import com.fenrorex.dicabook.a5_edit.utils.SlashWarningManager;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.CCPopupManager;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.cover_change_popup.CoverColorSelectIndex;
import com.fenrorex.dicabook.a5_edit.utils.start_manager.StartManager;
import com.fenrorex.dicabook.a5_edit.viewmodel.EditViewModel;
import com.fenrorex.dicabook.a6_preview.activity.PreviewActivity;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.TempDataDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.databinding.ActivityEdit1Binding;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.dialog.StopOrderDialog;
import com.fenrorex.dicabook.enum_.ColorMode;
import com.fenrorex.dicabook.enum_.EditIntroMode;
import com.fenrorex.dicabook.enum_.EditMode;
import com.fenrorex.dicabook.enum_.EditModeDetail;
import com.fenrorex.dicabook.enum_.NAVI_EDIT_TITLE;
import com.fenrorex.dicabook.log.airbridge.event._1_product_viewed.Air_ProductViewed;
import com.fenrorex.dicabook.manager.ai.AIAlertAnimManager;
import com.fenrorex.dicabook.manager.ai.AutoPut_ProgressManager;
import com.fenrorex.dicabook.manager.ai.RequestGetApiType;
import com.fenrorex.dicabook.manager.undo_redo.BeautyEditUndoRedoManager;
import com.fenrorex.dicabook.manager.undo_redo.UndoRedoManager;
import com.fenrorex.dicabook.network.http.HttpCallback;
import com.fenrorex.dicabook.network.http.HttpConnect;
import com.fenrorex.dicabook.network.request.RequestAddBookLayout;
import com.fenrorex.dicabook.network.request.RequestStickerLists;
import com.fenrorex.dicabook.network.response.ResponseAddBookLayout;
import com.fenrorex.dicabook.network.response.ResponseProductLeather;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.ConverterUseCoverIdToEditData;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.anim.ShowHideAnim;
import com.fenrorex.dicabook.utils.fixEditItem.FixEditItem;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own top buttons as the View.OnClickListener. The Navi base class supplies the
 * navigation bar views that the mode switches show and hide, such as naviBtnPrev, naviIvNext and
 * naviTvNext.
 */
public class EditActivity1 extends Navi implements View.OnClickListener {

    /**
     * Set from the boolean MODE_WEB extra in onCreate, and false when the extra is absent.
     */
    public boolean isModeWebIntegration = false;
    /**
     * A custom result code, different from RESULT_OK and RESULT_CANCELED. onActivityResult
     * forwards a REQ_TITLE result carrying this code to the individual fragment.
     */
    public static final int RESULT_COVER_CHANGE = 1000;
    /**
     * Request codes matched in onActivityResult. REQ_PICTURE replaces pictureDtoLists from a JSON
     * extra, REQ_PREVIEW is the code startPreview uses, and REQ_SAVE results are ignored. Codes
     * with no branch of their own, REQ_CROP among them, fall to the default branch, which forwards
     * them to the individual fragment.
     */
    public static final int REQ_PICTURE = 9001;
    public static final int REQ_CROP = 9003;
    public static final int REQ_TITLE = 9004;
    public static final int REQ_PREVIEW = 9005;
    public static final int REQ_SAVE = 9006;

    public ArrayList<BackGroundListDto> arrayBackgroundDesign;
    public ArrayList<StickerListDto> allStickersArray;
    public ArrayList<String> stickerCateSpinnerArray;
    public int stickerRecyclerViewPosition;

    /**
     * These static fields hold editor state that lives as long as the process, not the activity.
     * onCreate therefore resets pictureDtoLists, isAddDeleteProcessing and the colour mode before
     * any loading starts.
     */
    public static TitleDto tempTitleDto;
    public static int beforeEditIndex_ofText = -1;
    public static int currentEditPosition = 0;
    public static LayoutDto tempPopupLayoutDto;
    public static PageDto tempPopupPageDto;
    /**
     * The pictures chosen for the book. It is replaced from database rows for a stored item, from
     * a preferences cache, or from the picture picker result. addPictureData keeps its entries
     * unique by original_path.
     */
    public static ArrayList<PictureDto> pictureDtoLists = new ArrayList<>();
    /**
     * Reset to ColorMode.ALL on every onCreate, and sColorModeValue is set from its getValue() at
     * the same moment.
     */
    public static ColorMode sColorMode;
    public static String sColorModeValue;
    /**
     * While this is true, the orientation toggle in onClick returns before switching views.
     */
    public static boolean isAddDeleteProcessing = false;

    /**
     * The book currently being edited. Every loading path assigns it, and most methods and button
     * handlers return early while it is null.
     */
    public static EditItem sEditItem;
    /**
     * The extra key for the EditIntroMode. It is used when launching this activity through the
     * static getIntent and again when launching the preview.
     */
    public static final String INTENT_STR_EDIT_INTNRO_MODE = "intent_EditIntroMode";
    public EditIntroMode intent_EditIntroMode;
    /**
     * Read from the isFirstOpenMoveEmptyPosition extra in onCreate, and false when the extra is
     * missing.
     */
    public static boolean isFirstOpenMoveEmptyPosition = false;
    /**
     * Flags that block the picture and beauty layout-info popups. Both onCreate and
     * afterInitLayout clear them through the setters below.
     */
    public boolean isBlockPopup_Pic_layout_info = false;
    public boolean isBlockPopup_Beauty_layout_info = false;
    public void setBlockPopup_Pic_layout_info(boolean isBlockPopup_Pic_layout_info) {
        this.isBlockPopup_Pic_layout_info = isBlockPopup_Pic_layout_info;
    }
    public void setBlockPopup_Beauty_layout_info(boolean isBlockPopup_Beauty_layout_info) {
        this.isBlockPopup_Beauty_layout_info = isBlockPopup_Beauty_layout_info;
    }

    /**
     * Filled lazily by getStickerApiLists on the first call that returns a value.
     */
    ResponseStickerList responseStickerList;
    private EditActivity1 mActivity;
    public EditViewModel viewModel;
    public ActivityEdit1Binding binding;
    /**
     * Non-null only between showProgress_AutoPut and dismissProgress_AutoPut or cancel_AutoPutAI.
     * onBackPressed cancels automatic picture placement through it while it is set.
     */
    public OnCancelAutoPutPictureListener onAutoPutPictureListener;
    /**
     * Set to true when leaving beauty mode for picture mode on an item that already has beauty
     * content. It is cleared on every onCreate and at the start of each beauty-mode back press.
     */
    public static boolean isBlockAiMode = false;

    public boolean isLayoutChangeMode;
    public CCPopupManager mCCPopupManager;
    public LayoutDto tempCropLayout;
    public ArrayList<LayoutDto> tempLayoutLists;
    public boolean isLayoutEditMode;
    /**
     * actionOut refuses to save while this task exists and has not reached FINISHED, unless the
     * activity is finishing.
     */
    public android.os.AsyncTask<Void, Void, Void> refreshSelectPictureAsync;
    /**
     * True from showProgress_AutoPutAI until dismiss_Progress_AutoPutAI clears it.
     */
    public boolean isPuttingAIMode;
    public AutoPut_ProgressManager autoPutProgressManager;
    public AIAlertAnimManager aiAlertAnimManager;
    /**
     * Both flags are written only through isEditStickerMode and isEditTextMode. Those methods
     * leave the flag unchanged when no individual fragment or current listener exists.
     */
    public boolean isEditStickerMode;
    public boolean isEditTextMode;
    public CoverColorSelectIndex coverColorSelectIndex;
    public SlashWarningManager slashWarning;
    public BeautyEditUndoRedoManager mBeautyEditUndoRedoManager;
    public UndoRedoManager undoRedoManager;
    public int beforeBottomHeight;
    private String intent_bookCover; //책표지종류
    private String intent_bookCoverId;
    private String intent_bookSize; //사이즈
    public static String TAG = "EditActivity1";
    /**
     * True while the page-by-page view is in use and false while the total view is in use. The
     * beauty-mode back button reads it to decide which view to restore.
     */
    private boolean isEditModeIndividual = true;
    /**
     * Mode codes for fragmentModeChange_IndividualView. Code 0 forces a new fragment. Codes 1 and
     * 3 leave an existing fragment untouched. Codes 2, 4, 5 and 6 are passed to changeMode on an
     * existing fragment.
     */
    public final int individual_mode_0 = 0; //초기화용
    public final int individual_mode_1 = 1; //일반모드
    public final int individual_mode_2 = 2;
    public final int individual_mode_3 = 3;
    public final int individual_mode_4 = 4;
    public final int individual_mode_5 = 5;
    public final int individual_mode_6 = 6;

    /**
     * Mode codes for fragmentModeChange_TotalView. Only code 6 calls changeMode on the fragment;
     * any other code hides the slash warning instead.
     */
    public final int total_mode_1 = 1; //일반모드
    public final int total_mode_3 = 3;
    public final int total_mode_6 = 6;
    /**
     * The leather products from preferences that are not sold out.
     * setProductLeatherDataLists_cache rebuilds it on each onCreate.
     */
    private static ArrayList<ResponseProductLeather.ProductResponseData> ableCacheProductLists;
    /**
     * Assigned in init, so blockTouch must not run before init has run.
     */
    private View blockTouchView;

    /**
     * Reads the web-integration extras into locals. Of these values, only isModeWebIntegration is
     * stored on the activity.
     */
    void testGetIntent() {
        isModeWebIntegration = getIntent().getBooleanExtra("MODE_WEB", false);

        String web_airLogTheme = getIntent().getStringExtra("airLog_theme");

        String web_sessionId = getIntent().getStringExtra("sessionId");

        String web_cover = getIntent().getExtras().getString("cover", "");

        String web_color_id = getIntent().getStringExtra("color_id");

        String web_bookCoverId = getIntent().getStringExtra("sessionId");

        String web_lblTitle = getIntent().getExtras().getString("title", "");

        String web_newColorId_because_sold_out_color = getIntent().getStringExtra("newColorId_because_sold_out_color");
    }

    /**
     * Builds the launch intent using the same keys onCreate reads: the intro mode, cover, cover_id
     * and book_type. It then passes the intent and the callback to StartManager rather than
     * starting the activity itself. This static overload has a different parameter list from
     * Activity.getIntent(), so instance calls to getIntent() still return the launching intent.
     */
    public static void getIntent(Activity activity, String intent_bookCover, String intent_bookCoverId, String intent_bookSize, EditIntroMode editIntroMode, StartManager.StartEditActivityCallback callback) {
        Intent intent = new Intent(activity, EditActivity1.class);
        intent.putExtra(INTENT_STR_EDIT_INTNRO_MODE, editIntroMode);
        intent.putExtra("cover", intent_bookCover);
        intent.putExtra("cover_id", intent_bookCoverId);
        intent.putExtra("book_type", intent_bookSize);

        new StartManager(activity, intent_bookCover, intent, callback);
    }

    /**
     * Loads a stored item by session id on a background thread and moves it to a new session id.
     * It sets edit modes for either the keep case or the basket case, and then in onPostExecute
     * repeats the UI setup that initLayout does on its success path. It holds a strong reference
     * to the activity for its whole run.
     */
    public static class SetEditItemFromOutBox extends android.os.AsyncTask<Void, Void, Boolean> {
        private final EditActivity1 mActivity;
        public SetEditItemFromOutBox(EditActivity1 mActivity) {
            this.mActivity = mActivity;
        }
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // makeEditItem_ starts this task only when this extra is non-empty.
                String sessionId = mActivity.getIntent().getStringExtra("sessionId");
                String lblTitle = mActivity.getIntent().getExtras().getString("title", "");

                AppDB appDB = AppDB.getInstance();
                // A missing row is raised as an exception. The catch below turns it into a false
                // result, and onPostExecute then shows the network popup and finishes the
                // activity.
                EditItem editItem = appDB.selectEditItem( sessionId);
                if (editItem == null) {
                    throw new Exception("not exists basketItem");
                }

                // 색상 변경에 대한 데이터 세팅
                String newColorId = mActivity.getIntent().getStringExtra("newColorId_because_sold_out_color");

                // The new id is the current millisecond count written as a decimal string,
                // followed by "sidcreate" and cut to 16 characters. With a 13-digit count the
                // result is those 13 digits followed by "sid".
                String bookCoverId = (System.currentTimeMillis() + "sidcreate").substring(0,16);
                // The new id is passed to copy, and the pictures below are tagged with the same id
                // so that the item and its pictures share one session id.
                sEditItem = editItem.copy(bookCoverId);
                sEditItem.setIsBasketCheck(false, false);
                if(!TextUtils.isEmpty(newColorId)) {
                    sEditItem.setColorId(newColorId);
                }

                sEditItem.setOrderTime("");

                // pictureDtoLists is pointed at this same list, so the loop below rewrites the
                // sessionId of the objects the static field now holds.
                final ArrayList<PictureDto> pictureDtoLists_basket = appDB.selectPicture(sessionId);
                pictureDtoLists = pictureDtoLists_basket;

                for (int i = 0; i < pictureDtoLists_basket.size(); i++) {
                    PictureDto pictureDto = pictureDtoLists_basket.get(i);
                    pictureDto.sessionId = bookCoverId;
                }

                // In the keep case the item reopens in picture mode with the basket session
                // cleared, a fresh start time and the reorder flag set. In every other case it
                // reopens in beauty mode, remembers the basket session id it came from and is
                // marked as a basket item.
                if( mActivity.intent_EditIntroMode == EditIntroMode.MODE_KEEP ){
                    sEditItem.setEditIntroMode(EditIntroMode.MODE_KEEP);
                    EditActivity1.sEditItem._sEditMode = EditMode.EDIT_PICTURE;
                    sEditItem.setBasketSessionId("");
                    sEditItem.setStartTime();
                    sEditItem.setReOrder(true);
                }else{
                    sEditItem.editIntroMode = EditIntroMode.MODE_BASKET;
                    EditActivity1.sEditItem._sEditMode = EditMode.EDIT_BEAUTY;
                    sEditItem.setBasketSessionId(sessionId);
                    sEditItem.setBasket(true);
                }

                // Clears any AI-progress state stored with the loaded item before the editor
                // opens.
                sEditItem.setIsAIProceeding(false); //중요

                // 제목 데이터
                sEditItem.setsTitle_TitleIndex(lblTitle);
                // The title extra, which is empty when absent, is applied both to the title index
                // and to the TitleDto text when a TitleDto exists.
                TitleDto titleDto = sEditItem.getTitleDto();
                if (titleDto != null) {
                    titleDto.setTextStr(lblTitle);
                }

                // These two steps run on the background thread. They depend on
                // viewModel.addBookLayout, which onCreate filled before this task was started. An
                // exception from either step also ends in a false result.
                mActivity.viewModel.setInitTemplate(sEditItem.getBookSize());
                EditUtils.addPrologueEpilogueLeaderCover(sEditItem, mActivity.viewModel.addBookLayout);


                return true;
            }catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if(!aBoolean){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        AndroidUtils.dismissProgress();
                        PopupUtil.showBasicPopup(mActivity, mActivity.getResources().getString(R.string.zx_weak_network), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirm, the cover id is logged, or an empty string when
                                // sEditItem is still null, and then the activity finishes.
                                FirebaseCrashlytics.getInstance().recordException(new Exception("coverId:" + (sEditItem != null ? sEditItem.coverId : "")));
                                mActivity.finish();
                            }
                        });

                    }
                });
                return;
            }

            // The AI flag is recomputed from the API type response for this size and cover, but
            // only for direct-and-basket items.
            if (sEditItem.isDirectAndBasket()) {
                boolean isAI = RequestGetApiType.getResponseGetApiType().isAI(sEditItem.getBookSize(), sEditItem.getBookCover());
                sEditItem.setAIMode(isAI);
            }

            // Standing-photo books have no vertical/horizontal toggle, matching the same check in
            // init and initLayout.
            if (sEditItem.getBookCover().equalsIgnoreCase("standingphoto")){         //스탠딩북
                mActivity.binding.btnVerticalHorizon.setVisibility(View.GONE);
            }

            // Follows the order of initLayout's success path: price, undo manager, the individual
            // fragment in mode 1, then the navi. afterInitLayout comes last, and it closes the
            // progress indicator.
            mActivity.updateCoverPrice();
            mActivity.undoRedoManager = new UndoRedoManager(mActivity);
            mActivity.fragmentModeChange_IndividualView(mActivity.individual_mode_1);
            mActivity.setDefaultNaviInit_();
            // Saves the item and pictures as a TempDataDto in preferences. makeEditItem_ reads a
            // TempDataDto back from preferences when the activity is recreated.
            ZXPreferences.getInstance().setTempDataDto(sEditItem, pictureDtoLists);
            mActivity.afterInitLayout(); //프로그래스닫기 및 팝업까지 모두 이 부분안에 있습니다.
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setBlockPopup_Pic_layout_info(false);
        this.setBlockPopup_Beauty_layout_info(false);
        isBlockAiMode = false;
        AndroidUtils.dismissProgress();// 디폴트 프로그래스 모두 닫기


        addLists(this);
        mActivity = this;
        // Rebuilds the filtered leather-product cache from preferences each time the editor opens.
        setProductLeatherDataLists_cache();
        isAddDeleteProcessing = false;

        // The colour filter starts at ALL on each entry.
        sColorMode = ColorMode.ALL;
        sColorModeValue = sColorMode.getValue();

        pictureDtoLists = new ArrayList<>();

        super.onCreate(savedInstanceState);
        binding = ActivityEdit1Binding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        InsetManager.fitInset(getWindow(), binding.getRoot());



        // The view model's addBookLayout is filled by the request further down.
        // EditUtils.addPrologueEpilogueLeaderCover later consumes it in both initLayout and
        // SetEditItemFromOutBox.
        viewModel = new ViewModelProvider(this).get(EditViewModel.class);
        slashWarning = new SlashWarningManager(mActivity, binding.includeSlashWarning);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Read before the extras check, so it is set even on the error path.
        isModeWebIntegration = intent.getBooleanExtra("MODE_WEB", false);
        // Missing extras, or an empty cover, book_type or cover_id, show a popup that finishes the
        // activity on confirm. init, naviInit and the layout request are then never run.
        if (extras == null) {
            initErrorPopup();
            return;
        }

        intent_bookCover = extras.getString("cover","");
        intent_bookSize = extras.getString("book_type","");
        intent_bookCoverId = extras.getString("cover_id", "");
        if ( TextUtils.isEmpty(intent_bookSize) || TextUtils.isEmpty(intent_bookCover) || TextUtils.isEmpty(intent_bookCoverId)) {
            initErrorPopup();
            return;
        }

        isFirstOpenMoveEmptyPosition = extras.getBoolean("isFirstOpenMoveEmptyPosition", false);
        // May be null when the launching intent carried no intro mode. makeEditItem_ then matches
        // neither the MODE_NEW branch nor the MODE_CONTINUE branch.
        intent_EditIntroMode = (EditIntroMode) intent.getSerializableExtra(INTENT_STR_EDIT_INTNRO_MODE);
        init();
        naviInit(this, findViewById(R.id.layout_navi), TAG);

        sendAnalytics("레이아웃 편집");

        // This progress indicator stays up until afterInitLayout's dialog callbacks or one of the
        // error paths dismiss it.
        AndroidUtils.showProgress(this);

        // A view model kept across a configuration change may still hold an older layout list, so
        // it is cleared until the request answers.
        mActivity.viewModel.addBookLayout = null;

        // The layouts are requested by book size. Success stores the result and continues loading
        // with the savedInstanceState captured from onCreate. Failure shows a popup that finishes
        // the activity on confirm.
        new RequestAddBookLayout().requestAddBookLayout(intent_bookSize,
                new RequestAddBookLayout.AddBookLayoutListener() {
                    @Override
                    public void onSuccess(ResponseAddBookLayout responseAddBookLayout) {
                        mActivity.viewModel.addBookLayout = responseAddBookLayout.result;
                        onCreateInit(savedInstanceState);
                    }

                    @Override
                    public void onFailure() {
                        PopupUtil.showBasicPopup(mActivity,
                                R.string.zx_weak_network,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });

                        AndroidUtils.dismissProgress();
                    }
                });

    }

    /**
     * Both branches pass savedInstanceState straight through: null for a fresh start, or the
     * bundle after recreation.
     */
    private void onCreateInit(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The activity was recreated, and savedInstanceState contains the saved data.
            makeEditItem(savedInstanceState);
        } else {
            // The activity was created from scratch.
            makeEditItem(null);
        }
    }

    /**
     * Used when the required extras are missing. It closes any progress indicator and finishes the
     * activity once the popup is confirmed.
     */
    private void initErrorPopup() {
        PopupUtil.showBasicPopup(mActivity,
                R.string.zx_weak_network,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        AndroidUtils.dismissProgress();
    }

    /**
     * The raw screen coordinates of the latest touch, recorded in dispatchTouchEvent. showWindow
     * uses them to place the layout popup.
     */
    float x;
    float y;
    /**
     * Shows the layout popup only in EDIT_PICTURE mode, only for a non-null layout and only when
     * the individual fragment is present.
     */
    public void showWindow(LayoutDto layoutDto) {
        IndividualViewFragment individualViewFragment = getIndividualViewFragment();
        if (individualViewFragment == null) return;
        if (layoutDto != null && sEditItem._sEditMode == EditMode.EDIT_PICTURE) {
            individualViewFragment.showPopWin(layoutDto, x, y);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IndividualViewFragment individualViewFragment = getIndividualViewFragment();
        if (individualViewFragment == null) {
            return super.dispatchTouchEvent(ev);
        }

        int action = ev.getAction();

        EditLayoutCountFragment fragment = individualViewFragment.getLayoutCountFragment();
        // Applies only while the apply-layout-all popup is showing and the touch falls outside
        // that popup's view.
        if (fragment != null &&
                fragment.isShow_ApplyLayoutAll &&
                !fragment.getViewApplyLayoutAll_InTouch(ev)) {

            // applyLayoutAll 팝업을 먼저 닫는 것을 우선시
            if(action == MotionEvent.ACTION_DOWN) {
                // Only ACTION_DOWN is consumed here; a move or up event outside the popup
                // continues to normal dispatch.
                fragment.setShow_ApplyLayoutAll(false);
                return true;
            }
        }

        // Recorded on every action, so showWindow uses the most recent position, which may come
        // from a move or up event.
        x = ev.getRawX();
        y = ev.getRawY();
        // isLayoutChangeMode is read as a field here, but it is not assigned anywhere in this
        // class.
        if (!isLayoutChangeMode) {
            // 레이아웃 이동 모드가 아닐 때 선택된 뷰 해제
            if(action == MotionEvent.ACTION_DOWN)
                allUnSelectView(ev, false);

        } else {
            /*
             * 레이아웃 모드일때 레이아웃 밖을 터치시 모드 종료하기
             * */
            if(action == MotionEvent.ACTION_UP) {
                // A touch-up that lands on a layout does nothing extra and falls through to normal
                // dispatch.
                LayoutDto layoutDto = individualViewFragment.getLayoutDto_InTouch(ev);
                if (layoutDto != null) {

                } else {
                    IndividualViewFragment individualViewFragment_1 = mActivity.getIndividualViewFragment();
                    if (individualViewFragment_1 != null) {
                        individualViewFragment_1.actionLayoutChangeMode(false);
                    }
                    // Returns without calling super, so child views never receive this ACTION_UP.
                    return false;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns null when viewContent holds a different fragment or none. This getter and the
     * individual one check the same container, so at most one of them returns non-null.
     */
    public TotalViewFragment getTotalViewFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.viewContent);
        TotalViewFragment totalViewFragment = null;
        if (fragment instanceof TotalViewFragment)
            totalViewFragment = (TotalViewFragment) fragment;
        return totalViewFragment;
    }


    /**
     * Returns null while the total view occupies viewContent, which is why callers across the
     * class null-check the result.
     */
    public IndividualViewFragment getIndividualViewFragment() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.viewContent);
        IndividualViewFragment individualViewFragment = null;
        if (f instanceof IndividualViewFragment)
            individualViewFragment = (IndividualViewFragment) f;
        return individualViewFragment;
    }


    /**
     * 개별 편집 화면에서 선택됐던 편집용 View 들을 해제합니다.
     * popupClose 가 true 이면 이벤트 없이 모두 해제합니다.
     */
    public void allUnSelectView(MotionEvent ev, boolean popupClose) {
        // Does nothing unless the individual fragment is the one shown. When popupClose is false,
        // null events and actions other than ACTION_DOWN are ignored, so only the start of a
        // gesture clears the selection.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.viewContent);
        IndividualViewFragment individualViewFragment = null;
        if (f instanceof IndividualViewFragment)
            individualViewFragment = (IndividualViewFragment) f;
        else
            return;

        if (popupClose) {
            individualViewFragment.allUnSelectView(null, true);
            return;
        }

        if(ev == null) return;
        if(ev.getAction() != MotionEvent.ACTION_DOWN) return;

        individualViewFragment.allUnSelectView(ev, false);
    }


    /**
     * Rebuilds the navi and top buttons from the current _sEditMode. It is called again after
     * every mode change. It dereferences sEditItem directly, so the item must already exist. Modes
     * other than picture and beauty get only the shared steps at the top.
     */
    public void setDefaultNaviInit_() {
        naviBtnPrev.setVisibility(View.GONE);

        binding.rlTopIcon.setVisibility(View.VISIBLE);
        binding.btnPreview.setVisibility(View.VISIBLE);

        if( sEditItem._sEditMode == EditMode.EDIT_PICTURE) {
            binding.btnVerticalHorizon.setVisibility(View.VISIBLE);

            showNaviEditTitle(NAVI_EDIT_TITLE.EDIT_MODE_NAVI_PIC);
            showNaviHome(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            showNaviNext(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The click may arrive after the item has been cleared; a null item ignores
                    // it.
                    if (sEditItem == null) return;

                    // The short button lock drops repeated taps that arrive before the mode switch
                    // completes.
                    if (AndroidUtils.processBtnLock_()) return;

                    // Each mode keeps the detail it was last showing. Going forward stores the
                    // current picture detail and restores the saved beauty detail. Example: with
                    // current detail A and saved beauty detail B, the result is current B and
                    // sBeforeEditModePicture A. The beauty back button performs the mirror swap.
                    final EditModeDetail tempEditModeDetail = sEditItem.sEditModeDetail;
                    sEditItem.sEditModeDetail = sEditItem.sBeforeEditModeBeauty;
                    sEditItem.sBeforeEditModePicture = tempEditModeDetail;

                    // The mode is set before the fragment change and the navi rebuild, because
                    // both read _sEditMode.
                    EditActivity1.sEditItem._sEditMode = EditMode.EDIT_BEAUTY;


                    // From the total view the individual fragment is null, so mode 2 makes
                    // fragmentModeChange_IndividualView create and commit a new fragment without
                    // calling changeMode. From the page view the apply-layout-all popup is hidden
                    // and changeMode receives 4.
                    IndividualViewFragment individualViewFragment = getIndividualViewFragment();
                    if(getTotalViewFragment() != null){
                        // 전체모드에서 온 경우
                        fragmentModeChange_IndividualView(individual_mode_2);
                    }else if( individualViewFragment != null){
                        // 일반모드에서 온 경우
                        final EditLayoutCountFragment layoutCountFragment = individualViewFragment.getLayoutCountFragment();
                        if(layoutCountFragment != null) layoutCountFragment.setGONE_ApplyLayoutAll();
                        fragmentModeChange_IndividualView(individual_mode_4);
                    }

                    // Calling itself again now takes the EDIT_BEAUTY branch and replaces the
                    // picture-mode buttons.
                    setDefaultNaviInit_();
                    showLayoutInfo();

                    // Undo history is cleared on every mode switch, so undo steps never cross
                    // between picture and beauty modes.
                    undoRedoManager.resetUndoRedo();

                }
            }, "");
        }else if( sEditItem._sEditMode == EditMode.EDIT_BEAUTY) {

            // INVISIBLE rather than GONE keeps the toggle's space in the layout while beauty mode
            // is active.
            binding.btnVerticalHorizon.setVisibility(View.INVISIBLE);

            naviPrevHome.setVisibility(View.INVISIBLE);
            naviIvNext.setVisibility(View.VISIBLE);

            showNaviEditTitle(NAVI_EDIT_TITLE.EDIT_MODE_NAVI_BEAUTY);

            showNaviPrev(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (sEditItem == null) return;
                    if (undoRedoManager == null) return;

                    if (AndroidUtils.processBtnLock_()) return;

                    // The flag is recomputed on each press: it is true only when the item already
                    // has beauty content.
                    isBlockAiMode = false;
                    if (sEditItem.isHaveBeauty()) {
                        // 뒤로가기로 자동배치 막음
                        isBlockAiMode = true;
                    }

                    // The mirror of the forward swap: the current beauty detail is saved and the
                    // stored picture detail is restored.
                    final EditModeDetail tempEditModeDetail = sEditItem.sEditModeDetail;
                    sEditItem.sEditModeDetail = sEditItem.sBeforeEditModePicture;
                    sEditItem.sBeforeEditModeBeauty = tempEditModeDetail;
                    EditActivity1.sEditItem._sEditMode = EditMode.EDIT_PICTURE;

                    // Returns to the view used before beauty mode. The page view gets
                    // changeMode(5). The total view case replaces the individual fragment with a
                    // total fragment in mode 1, which also hides the slash warning.
                    if (isEditModeIndividual) {
                        fragmentModeChange_IndividualView(individual_mode_5);
                        showLayoutInfo();
                    } else {
                        fragmentModeChange_TotalView(mActivity.total_mode_1);
                    }

                    setDefaultNaviInit_();
                    undoRedoManager.resetUndoRedo();
                }
            }, "");

            // In beauty mode the next button saves to the basket after the title check.
            showNaviNext(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkTitleForBasket();
                }
            }, "");
        }
    }

    /**
     * Saves the item and moves it to the basket. For simple-classic covers with an empty or
     * missing title, a popup first offers either to save anyway or to open the title editor. The
     * 300 ms lock drops double taps.
     */
    public void checkTitleForBasket() {

        if (sEditItem == null) return;

        //중복버튼 클릭 방지
        if (AndroidUtils.processBtnLock_(300)) return;

        TitleDto tempTitleDto = sEditItem.getTitleDto();
        final String titleStr = tempTitleDto != null ? tempTitleDto.getTextStr() : "";

        // A missing TitleDto counts as an empty title, so it also triggers the popup.
        if (PhotoBookUtils.isSimpleClassic(sEditItem.getBookCover()) && TextUtils.isEmpty(titleStr)) {

            PopupUtil.showBasicPopup(mActivity,
                    getResources().getString(R.string.save_basket_ignore_title),
                    getResources().getString(R.string.save_basket_ignore_title_yes),
                    getResources().getString(R.string.save_basket_ignore_title_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            actionOut(EditItemSave.SAVE_MODE.SAVE_MOVE_BASKET);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IndividualViewFragment individualViewFragment = getIndividualViewFragment();
                            if (individualViewFragment == null) return;

                            // Opens the title editor by clicking the fragment's write button.
                            // Nothing happens when the fragment or the button is absent.
                            View btnEdit = individualViewFragment.getBtnWrite();

                            if (btnEdit == null) return;
                            btnEdit.performClick();

                        }
                    }, PopupBase.UI_MODE_OPTION1_OPTION2);

        } else {
            actionOut(EditItemSave.SAVE_MODE.SAVE_MOVE_BASKET);
        }
    }

    /**
     * The shared path for the save button, the basket flow and save-and-exit. It refuses to
     * proceed when the fragment is not editable, when there is no item, when the picture refresh
     * is still running, or when the book has more pages than allowed. Otherwise it passes the save
     * mode to SaveEditItemManager.
     */
    private void actionOut(EditItemSave.SAVE_MODE saveMode) {
        IndividualViewFragment individualViewFragment = getIndividualViewFragment();
        if (individualViewFragment != null && !individualViewFragment.isEditable) return;
        if (sEditItem == null) return;

        // The running-refresh check applies only while the activity is not finishing.
        if (!mActivity.isFinishing()) {
            // 사진 목록 갱신 작업이 끝나지 않았으면 저장하지 않음
            AsyncTask<Void, Void, Void> refreshSelectPictureAsync = mActivity.refreshSelectPictureAsync;
            if (refreshSelectPictureAsync != null && refreshSelectPictureAsync.getStatus() != AsyncTask.Status.FINISHED) return;
        }

        // Over the page limit, only an alert with the allowed and current counts appears. Its OK
        // button has no listener, so nothing is saved.
        if (PhotoBookUtils.isOutPage(sEditItem)) {

            AppDB appDB = AppDB.getInstance();
            // Both counts come from methods suffixed _pow2 and are shown in the alert exactly as
            // returned.
            final int limitPageCount = appDB.getMaxPageCnt_pow2(sEditItem.getBookCover(), sEditItem.getBookSize());
            final int currentPageSize = sEditItem.getInnerPageCnt_pow2();

            PopupUtil.showBasicPopup(mActivity,
                    mActivity.getResources().getString(R.string.max_page_over_edit_alert, String.valueOf(limitPageCount), String.valueOf(currentPageSize)),
                    mActivity.getResources().getString(R.string.zx_ok),
                    "",
                    null, null, PopupBase.UI_MODE_OPTION);

        } else {
            // The save mode tells SaveEditItemManager whether to only save, move to the basket, or
            // save and exit.
            SaveEditItemManager.saveEditItem(mActivity, saveMode);
        }
    }


    /**
     * Delegates to the slash warning manager. It quietly does nothing while the total view is
     * shown, because the individual fragment is then null.
     */
    public void showLayoutInfo() {
        IndividualViewFragment individualViewFragment = getIndividualViewFragment();
        if (slashWarning == null || sEditItem == null || individualViewFragment == null) return;

        slashWarning.showLayoutInfo(mActivity, individualViewFragment, sEditItem);

    }

    /**
     * Sizes and hides the top views through SizeUtilsNew, which takes the given numbers in its own
     * size units. It starts the progress animation and wires the click listeners. onCreate runs it
     * only after the extras have been validated.
     */
    protected void init() {
        binding.includeEditTopInfo.tvBookTypeTitle.setVisibility(View.INVISIBLE);
        binding.includeEditTopInfo.tvCover.setVisibility(View.INVISIBLE);

        binding.tvPuttingPicCnt.setVisibility(View.INVISIBLE);
        PhotoBookUtils.setBtnPrevSize(mActivity, binding.btnPreview);

        // The toggle gets a width of 121 and a height of 26 in SizeUtilsNew units. The tvSave and
        // btnSave sizes below follow the same scheme.
        SizeUtilsNew.setSizeWH(mActivity, binding.btnVerticalHorizon, 121, 26);

        SizeUtilsNew.setSizeW(mActivity, binding.viewEditPageAll, 30);
        SizeUtilsNew.setSizeW(mActivity, binding.viewEditPagePic, 121);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvEditPagePic, 12);
        SizeUtilsNew.setSizeWH(mActivity, binding.ivEditPageAll, 14, 14);
        binding.viewEditPageAll.setVisibility(View.GONE);

        // Looked up here rather than through the binding; blockTouch depends on this assignment.
        blockTouchView = findViewById(R.id.blockTouchView);

        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvAiAlert1, 15);
        binding.viewAiAlert.setVisibility(View.GONE);


        binding.rlContentTop.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 40);

        SizeUtilsNew.setSizeWH(mActivity, binding.tvSave, 43, 26);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvSave, 13);
        SizeUtilsNew.setPadding(mActivity, binding.tvSave, 8, 0, 8, 0);
        SizeUtilsNew.setSizeW(mActivity, binding.btnSave, 43);

        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.btnSave, 15, 0, 0, 0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.rlTopIcon, 15, 10, 15, 0);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.rlTopIcon, R.dimen.layout_edit_layout_add_page_height);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvPuttingPicCnt, 14);
        binding.rlPb.setVisibility(View.GONE);

        final ImageView ivProgress = findViewById(R.id.iv_progress);
        // Uses the application context, so this Glide load is tied to the application's lifecycle
        // rather than this activity's.
        Glide.with(getApplicationContext())
                .load(R.drawable.progress)
                .into(ivProgress);

        setOnClickListener(this);

        // The standing-photo check repeats in initLayout and in the stored-item task, so the
        // toggle stays hidden on every loading path.
        if (intent_bookCover.equalsIgnoreCase("standingphoto")){ // 스탠딩은 세로가로 버튼 없음.
            binding.btnVerticalHorizon.setVisibility(View.GONE);
        }
    }

    /**
     * All five buttons share one listener, and onClick tells them apart by comparing view
     * identity.
     */
    private void setOnClickListener(View.OnClickListener onClickListener) {

        //clicks
        binding.btnVerticalHorizon.setOnClickListener(onClickListener);
        binding.includeSlashWarning.btnTodayNotShow.setOnClickListener(onClickListener);
        binding.includeSlashWarning.btnClose.setOnClickListener(onClickListener);
        binding.btnPreview.setOnClickListener(onClickListener);
        binding.btnSave.setOnClickListener(onClickListener);
    }

    @Override
    public void onBackPressed() {
        if (sEditItem == null) return;

        // While the cover-change popup is showing, back cancels it unless the current cover or
        // size can no longer be ordered. In that case back is ignored, so the user must pick
        // another cover.
        if (mCCPopupManager != null && mCCPopupManager.isShowing()) {

            // 심플 커버 단품기간 확인
            if (PhotoBookUtils.isSimpleCoverDelete(sEditItem.getBookCover()) &&
                    !ResponseUpdateCheck.isCanOrderSimpleDate()){
                // 하드웨어 뒤로가기 무시
            }else
            if (PhotoBookUtils.isDeleteStanding46(sEditItem.getBookCover(), sEditItem.getBookSize()) &&
                    !ResponseUpdateCheck.isCanOrderStandingM46_V()){
                // 하드웨어 뒤로가기 무시
            }else
            if (PhotoBookUtils.isDeleteStanding57(sEditItem.getBookCover(), sEditItem.getBookSize()) &&
                    !ResponseUpdateCheck.isCanOrderStandingL57_V()){
                // 하드웨어 뒤로가기 무시
            }else{
                // 정상 적용
                mCCPopupManager.btn_cancel.performClick();
            }
            return;
        }

        // With an AI placement manager that has a listener, back cancels the placement. When the
        // manager exists but has no listener, the apply-layout-all check is skipped, because it
        // sits in the else branch.
        IndividualViewFragment individualViewFragment = getIndividualViewFragment();
        if (individualViewFragment != null) {
            EditLayoutCountFragment layoutCountFragment = individualViewFragment.getLayoutCountFragment();

            if (individualViewFragment.aIPutPicManager != null) {
                if (individualViewFragment.aIPutPicManager.onAutoPutPictureAiListener != null) {
                    individualViewFragment.aIPutPicManager.onAutoPutPictureAiListener.onCancel_();
                    return;
                }
            } else if (layoutCountFragment != null && layoutCountFragment.isShow_ApplyLayoutAll) {

                layoutCountFragment.setShow_ApplyLayoutAll(false);
                return;
            }
        }

        //자동배치 중이라면
        if (!sEditItem.isAIMode() && onAutoPutPictureListener != null) {
            // The lock here takes 500 ms, longer than the default, and its return value is not
            // checked, so the cancel runs anyway.
            AndroidUtils.processBtnLock_(500);
            onAutoPutPictureListener.onCancel_();

        } else if (isLayoutEditMode) {
            // The yes button leaves layout-edit mode without applying the changes: the fragment
            // receives false, whereas actLayoutEditSaveMode passes true.
            PopupUtil.showBasicPopup(this,
                    getResources().getString(R.string.popup_layout_edit_finish),
                    getResources().getString(R.string.zx_yes_out),
                    getResources().getString(R.string.zx_no),
                    new DialogInterface.OnClickListener() {     // 확인 버튼
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            IndividualViewFragment individualViewFragment = getIndividualViewFragment();
                            if (individualViewFragment == null || naviIvNext == null) return;
                            EditActivity1.this.actionEditLayoutModeChange(EditLayoutMode.Flag.Individual);
                            individualViewFragment.actionEditLayoutModeChange(EditLayoutMode.Flag.Individual, false, null);
                            naviIvNext.setVisibility(View.VISIBLE);
                        }
                    }, null, PopupBase.UI_MODE_CANCEL_DELETE);
        } else if (isEditStickerMode) {
            // Leaving sticker mode on back goes through the same path as the sticker save action.
            actionSaveSticker();
        } else if (!isEditTextMode && !isLayoutEditMode && !isEditStickerMode && !isEditTextMode) {

            // While isEditTextMode is true, none of the branches above match and back does
            // nothing.
            PopupUtil.showBasicPopup(this,
                    getResources().getString(R.string.popup_bg_layout_edit_finish),
                    getResources().getString(R.string.popup_save),
                    getResources().getString(R.string.popup_not_save),
                    new DialogInterface.OnClickListener() {     // 저장 버튼
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Guards against a double tap on the save button before SAVE_AND_EXIT
                            // begins.
                            if (AndroidUtils.isBtnBlocked) return;
                            AndroidUtils.processBtnLock();


                            actionOut(EditItemSave.SAVE_MODE.SAVE_AND_EXIT);

                        }
                    },
                    new DialogInterface.OnClickListener() {     // 저장 안함 버튼
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Leaves without saving through the base class's goHome.
                            goHome(true);
                            naviIvNext.setVisibility(View.VISIBLE);
                        }
                    }, PopupBase.UI_MODE_OPTION1_OPTION2);

        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnVerticalHorizon) { //세로가로
            if (AndroidUtils.processBtnLock_()) return;
            if (sEditItem == null) return;

            if (binding.viewEditPageAll.getVisibility() == View.VISIBLE &&
                    binding.viewEditPagePic.getVisibility() == View.VISIBLE) {
                // 전환 애니메이션 진행중
            } else {

                // No view switch is allowed while a page add or delete is in progress.
                if (isAddDeleteProcessing) return;

                if (binding.viewEditPageAll.getVisibility() == View.VISIBLE) {
                    TotalViewFragment totalViewFragment = getTotalViewFragment();
                    if (totalViewFragment != null) {
                        isEditModeIndividual = true;

                        // setSortIndex runs before leaving the total view.
                        // fragmentModeChange_TotalView also calls it when the total fragment
                        // already exists.
                        sEditItem.setSortIndex();
                        fragmentModeChange_IndividualView(individual_mode_3);

                        // A 300 ms cross-fade between the two indicators, during which both can be
                        // visible. The guard above relies on that.
                        ShowHideAnim.showAnim(binding.viewEditPagePic, 300);
                        ShowHideAnim.hideAnim(binding.viewEditPageAll, 300);
                    }
                } else {
                    // Mode 3 on the total view hides the slash warning. When the total fragment is
                    // new, it replaces the individual one in viewContent.
                    isEditModeIndividual = false;
                    fragmentModeChange_TotalView(total_mode_3);

                    ShowHideAnim.showAnim(binding.viewEditPageAll, 300);
                    ShowHideAnim.hideAnim(binding.viewEditPagePic, 300);
                }
            }
        } else if (v == binding.includeSlashWarning.btnTodayNotShow) { //하루동안보지않기

            // The slash warning manager receives the current item for both the hide-for-a-day
            // action and the close action.
            slashWarning.actTodayNotShow(sEditItem);

        } else if (v == binding.includeSlashWarning.btnClose) { //끄기
            slashWarning.startHideAnim(sEditItem, false);

        } else if (v == binding.btnSave) {

            // The short lock stops a double tap from starting two saves.
            if (AndroidUtils.processBtnLock_()) return;
            actionOut(EditItemSave.SAVE_MODE.SAVE);

        } else if (v == binding.btnPreview) {


            if (sEditItem == null) return;



            // The apply-layout-all popup is hidden before the page view prepares the preview. The
            // total view is used only when no page view is showing.
            IndividualViewFragment individualViewFragment = getIndividualViewFragment();
            TotalViewFragment totalViewFragment = getTotalViewFragment();
            if (individualViewFragment != null) {
                final EditLayoutCountFragment layoutCountFragment = individualViewFragment.getLayoutCountFragment();
                if (layoutCountFragment != null) layoutCountFragment.setGONE_ApplyLayoutAll();
                individualViewFragment.readyForPreview();

            } else if (totalViewFragment != null) {
                totalViewFragment.readyForPreview();
            }
        }
    }


    /**
     * 개별 편집 화면으로 전환합니다.
     * mode 0 이면 새 IndividualViewFragment 를 만들고, 기존 화면이 있으면 mode 에 따라 changeMode 를 호출합니다.
     */
    public void fragmentModeChange_IndividualView(int mode) {
        // The existing page fragment is reused unless mode is 0.
        IndividualViewFragment individualViewFragment = getIndividualViewFragment();

        // Mode 0 drops the fragment found above, so a new one replaces it even when one is already
        // showing.
        if (mode == 0) individualViewFragment = null;


        boolean trigger = false;
        if (individualViewFragment == null) {
            trigger = true;
            individualViewFragment = IndividualViewFragment.newInstance();
        }

        // A newly created fragment never receives changeMode; it starts in its default state and
        // only the layout-count refresh below applies.
        if (trigger) {

            binding.viewContent.removeAllViews();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.viewContent, individualViewFragment);
            // commitAllowingStateLoss does not throw if the activity state has already been saved,
            // but the replace is then not recorded in the saved state.
            fragmentTransaction.commitAllowingStateLoss();

        } else {
            // Codes 1 and 3 leave the existing fragment as it is, and any code other than 1 to 6
            // is ignored.
            if (mode == 1) {
                // 변경 없음
            } else if (mode == 2) {
                individualViewFragment.changeMode(mode);
            } else if (mode == 3) {
                // 변경 없음
            } else if (mode == 4) {
                individualViewFragment.changeMode(mode);
            } else if (mode == 5) {
                individualViewFragment.changeMode(mode);
            } else if (mode == 6) {
                individualViewFragment.changeMode(mode);
            }
        }

        // The transaction runs asynchronously, so for a fragment created just above the
        // layout-count fragment can still be null. The refresh runs only when it exists.
        EditLayoutCountFragment fragment = individualViewFragment.getLayoutCountFragment(); // 팝업 초기화
        if(fragment != null) {
            fragment.refreshLayoutCnt(individualViewFragment.getCurrentPageDto()
                    , true, true);
        }
    }

    /**
     * Creates the total fragment when it is absent; otherwise it sorts the item first. Mode 6 is
     * passed to changeMode, and any other mode hides the slash warning.
     */
    public void fragmentModeChange_TotalView(int mode) {
        TotalViewFragment totalViewFragment = getTotalViewFragment();
        boolean trigger = false;
        if (totalViewFragment == null) {
            trigger = true;
            totalViewFragment = (TotalViewFragment) TotalViewFragment.newInstance();
        } else {
            // Sorting happens only when the total view already exists; a newly created total view
            // is not sorted here.
            sEditItem.setSortIndex();
        }

        if (trigger) {

            binding.viewContent.removeAllViews();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.viewContent, totalViewFragment);
            // Unlike the page-view switch this uses commit(), which throws IllegalStateException
            // if called after the activity has saved its state. It must run while the activity is
            // active.
            fragmentTransaction.commit();
        }

        // For a newly created fragment, changeMode runs before the transaction has executed.
        if (mode == 6) {
            totalViewFragment.changeMode(mode);
        }else{
            slashWarning.hideView();
        }

    }

    /**
     * Finishes loading for the recreation, continue and new-book paths. It adds prologue and
     * epilogue pages, takes the cover kind from the intent and runs FixEditItem. Only on
     * FixEditItem success does it set up AI mode, price, undo, the page fragment and the follow-up
     * checks.
     */
    public void initLayout() {

        if (intent_bookCover.equalsIgnoreCase("standingphoto")) { // 스탠딩은 세로가로 버튼 없음.
            binding.btnVerticalHorizon.setVisibility(View.GONE);
        }

        // A failure while adding the extra pages closes the progress indicator and shows a popup
        // that logs the cover id and finishes the activity.
        try {
            EditUtils.addPrologueEpilogueLeaderCover(sEditItem, viewModel.addBookLayout);
        } catch (Exception e) {
            e.printStackTrace();

            AndroidUtils.dismissProgress();
            PopupUtil.showBasicPopup(mActivity,
                    mActivity.getResources().getString(R.string.zx_weak_network),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                            firebaseCrashlytics.recordException( new Exception("coverId:" + sEditItem.coverId));

                            finish();
                        }
                    });
            return;
        }

        // The intent's cover kind overwrites whatever cover the cached or converted item carried.
        sEditItem.setBookCover(this.intent_bookCover);
        // FixEditItem reports back through a callback. ok false shows the network popup, which
        // logs the cover id and finishes the activity.
        new FixEditItem().fixEditItems(this, sEditItem, new FixEditItem.EndCallback() {
            @Override
            public void endCallback(boolean ok) {

                if (ok) {
                    sEditItem.setIsAIProceeding(false);

                    final boolean directItem = PhotoBookUtils.isDirectItem(sEditItem.getCoverId());
                    sEditItem.setDirectAndBasket(directItem);

                    // In MODE_CONTINUE the AI flag stored with the draft is kept. Other modes
                    // recompute it for direct items, and non-direct items always get false.
                    if (intent_EditIntroMode != EditIntroMode.MODE_CONTINUE) {
                        if (sEditItem.isDirectAndBasket()) {
                            boolean isAI = RequestGetApiType.getResponseGetApiType().isAI(sEditItem.getBookSize(), sEditItem.getBookCover());
                            sEditItem.setAIMode(isAI);
                        } else {
                            sEditItem.setAIMode(false);
                        }
                    }

                    mActivity.updateCoverPrice();

                    // A new undo manager is created on each successful load, so no history carries
                    // over from an earlier item.
                    undoRedoManager = new UndoRedoManager(mActivity);
                    fragmentModeChange_IndividualView(individual_mode_1);
                    sEditItem.setEditIntroMode(intent_EditIntroMode);
                    // Here afterInitLayout runs before the preferences cache is written, whereas
                    // SetEditItemFromOutBox writes the cache first.
                    afterInitLayout(); //프로그래스닫기 및 팝업까지 모두 이 부분안에 있습니다.
                    ZXPreferences.getInstance().setTempDataDto(sEditItem, pictureDtoLists);

                    // Only a brand-new book records the theme from the intent and logs a
                    // product-viewed analytics event with the cover, size, direct flag and theme.
                    if (intent_EditIntroMode == EditIntroMode.MODE_NEW) {
                        String theme = getIntent().getStringExtra("airLog_theme");
                        sEditItem.setTheme(theme);
                        Air_ProductViewed.productViewed(sEditItem.getCoverId(),
                                sEditItem.getBookCover(),
                                sEditItem.getBookSize(),
                                directItem,
                                sEditItem.getTheme());


                    }
                } else {
                    // The failure path does not call afterInitLayout, so the stop-order and cover
                    // checks are skipped.
                    AndroidUtils.dismissProgress();

                    PopupUtil.showBasicPopup(mActivity,
                            mActivity.getResources().getString(R.string.zx_weak_network),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                                    firebaseCrashlytics.recordException( new Exception("coverId:" + sEditItem.coverId));
                                    finish();
                                }
                            });
                }
            }
        });
    }

    /* initLayout() 이후 절차 */
    private void afterInitLayout() {

        // Both flags are cleared again so the layout-info popups can show once loading ends.
        this.setBlockPopup_Beauty_layout_info(false);
        this.setBlockPopup_Pic_layout_info(false);

        // Confirming the stop-order popup and having no popup both close the progress indicator
        // and continue to the page-limit check. A failure closes the progress indicator and shows
        // a toast, and the editor stays open without the later checks.
        new StopOrderDialog(mActivity, 2, new StopOrderDialog.SoldOutDialogCallback() {
            @Override
            public void actConfirm() {
                // 주문판매중지 팝업 통과시점

                AndroidUtils.dismissProgress();
                checkIsOutPage_InitLayout();
            }

            @Override
            public void noPopup() {
                //주문판매중지 안뜨는 경우

                AndroidUtils.dismissProgress();
                checkIsOutPage_InitLayout();

            }

            @Override
            public void fail() {

                AndroidUtils.dismissProgress();
                InAppToast.showCenter(mActivity, R.string.zx_weak_network);
            }
        });
    }

    /**
     * When the book is over the page limit, an alert shows the allowed and current counts, and its
     * OK button leads to the cover check. Otherwise the cover check runs at once. The alert has no
     * cancel listener, so dismissing it by other means skips the cover check.
     */
    private void checkIsOutPage_InitLayout() {
        if (PhotoBookUtils.isOutPage(sEditItem)) {

            AppDB appDB = AppDB.getInstance();
            // The same counts that actionOut shows, but the message string here is the basket
            // variant.
            final int limitPageCount = appDB.getMaxPageCnt_pow2(sEditItem.getBookCover(), sEditItem.getBookSize());
            final int currentPageSize = sEditItem.getInnerPageCnt_pow2();

            PopupUtil.showBasicPopup(mActivity,
                    mActivity.getResources().getString(R.string.max_page_over_basket_alert, String.valueOf(limitPageCount), String.valueOf(currentPageSize)),
                    mActivity.getResources().getString(R.string.zx_ok),
                    "",
                    new DialogInterface.OnClickListener() {     //확인 버튼
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            changeCoverPopup_InitLayout();
                        }
                    }, null, PopupBase.UI_MODE_OPTION);

        } else {
            changeCoverPopup_InitLayout();
        }
    }

    /**
     * Offers a cover change when the simple cover, the medium standing size or the large standing
     * size can no longer be ordered. These are the same three cases in which onBackPressed ignores
     * back while the cover popup is open.
     */
    private void changeCoverPopup_InitLayout() {
        if (PhotoBookUtils.isSimpleCoverDelete(sEditItem.getBookCover()) && !ResponseUpdateCheck.isCanOrderSimpleDate()){
            PhotoBookUtils.showChangeCoverDialog(mActivity, mActivity, binding.rlContentTop, binding.includeEditTopInfo.tvCover);
        }else
        if (PhotoBookUtils.isDeleteStanding46(sEditItem.getBookCover(), sEditItem.getBookSize()) && !ResponseUpdateCheck.isCanOrderStandingM46_V()) {
            PhotoBookUtils.showChangeCoverDialog(mActivity, mActivity, binding.rlContentTop, binding.includeEditTopInfo.tvCover);
        }else
        if (PhotoBookUtils.isDeleteStanding57(sEditItem.getBookCover(), sEditItem.getBookSize()) && !ResponseUpdateCheck.isCanOrderStandingL57_V()) {
            PhotoBookUtils.showChangeCoverDialog(mActivity, mActivity, binding.rlContentTop, binding.includeEditTopInfo.tvCover);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Save results are received but change nothing.
        if (requestCode == REQ_SAVE) {
            // 저장 결과는 처리하지 않음
        } else if (requestCode == REQ_PREVIEW) {
            // Only RESULT_OK preview results are forwarded, and the page fragment takes priority
            // over the total fragment.
            if (resultCode == RESULT_OK) {
                TotalViewFragment totalViewFragment = getTotalViewFragment();
                IndividualViewFragment individualViewFragment = getIndividualViewFragment();
                if (individualViewFragment != null) {
                    individualViewFragment.onActivityResult(requestCode, resultCode, result);
                } else if (totalViewFragment != null) {
                    totalViewFragment.onActivityResult(requestCode, resultCode, result);
                }
            }
        } else if (requestCode == REQ_PICTURE) {
            Log.d(TAG, "onActivityResult REQ_PICTURE");


            // Picture results are dropped entirely when the page fragment or the item is missing,
            // and the picture list is then left unchanged.
            IndividualViewFragment individualViewFragment = getIndividualViewFragment();
            if (individualViewFragment == null || sEditItem == null)
                return;

            if (resultCode == RESULT_OK) {

                // The picker returns the chosen pictures as one JSON string; a missing or empty
                // string resets the list to empty.
                String jsonStringPictures = result.getStringExtra("intentPictureDtoListsJson");
                if (!TextUtils.isEmpty(jsonStringPictures)) {
                    // The anonymous TypeToken subclass captures the full generic type
                    // ArrayList<PictureDto>, so Gson builds PictureDto objects rather than plain
                    // maps.
                    Type type = new TypeToken<ArrayList<PictureDto>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<PictureDto> listDatas = gson.fromJson(jsonStringPictures, type);
                    pictureDtoLists = listDatas;
                } else {
                    // An empty result replaces the old list instead of keeping it.
                    pictureDtoLists = new ArrayList<>();
                }

                Log.d(TAG, "onActivityResult json: " + jsonStringPictures);

                // Both fragments receive the result, but only when the picture-list fragment
                // exists. Otherwise only pictureDtoLists is updated.
                EditSelectPictureFragment picListsFragment = individualViewFragment.getPicListsFragment();
                if (picListsFragment != null) {
                    individualViewFragment.onActivityResult(requestCode, resultCode, result);
                    picListsFragment.onActivityResult(requestCode, resultCode, result);
                }
            }
        } else if (requestCode == REQ_TITLE) {
            // Closed before the result code is checked, so a cancelled title screen also clears
            // the progress indicator.
            AndroidUtils.dismissProgress();

            if (resultCode == RESULT_OK) {
                IndividualViewFragment individualViewFragment = getIndividualViewFragment();
                // 타이틀 값 세팅
                if (individualViewFragment != null) {
                    individualViewFragment.onActivityResult(requestCode, resultCode, result);
                }
            } else if (resultCode == RESULT_COVER_CHANGE) {
                // A cover-change result takes the same forwarding path as RESULT_OK.
                IndividualViewFragment individualViewFragment = getIndividualViewFragment();
                if (individualViewFragment != null) {
                    individualViewFragment.onActivityResult(requestCode, resultCode, result);
                }
            }



        } else {
            // Any other code, REQ_CROP included, goes to the page fragment whatever the result
            // code.
            IndividualViewFragment individualViewFragment = getIndividualViewFragment();
            if (individualViewFragment != null) {
                individualViewFragment.onActivityResult(requestCode, resultCode, result);
            }
        }
    }

    /**
     * Catches only exceptions raised while makeEditItem_ runs synchronously. Failures inside the
     * HTTP callback, the background task or FixEditItem are handled in those places.
     */
    protected void makeEditItem(Bundle savedInstanceState) {
        try {
            // A JSONException or runtime failure here is recorded, a toast is shown and the
            // activity finishes.
            makeEditItem_(savedInstanceState);

        } catch (Exception e) {

            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.recordException(e);

            InAppToast.showCenter(mActivity, R.string.zx_weak_network);
            finish();
        }
    }

    /**
     * Chooses the item source in a fixed priority order: saved state, then a non-empty sessionId
     * extra, then MODE_NEW, then MODE_CONTINUE. If none matches, this method builds no item.
     */
    private void makeEditItem_(Bundle savedInstanceState) throws JSONException {
        String web_sessionId = getIntent().getStringExtra("sessionId");
        String web_lblTitle = getIntent().getExtras().getString("title", "");

        // After the system recreates the activity, the item and pictures are read from preferences
        // under the "cache" key and the intent is not reloaded.
        if (savedInstanceState != null) {
            // The activity was recreated, and savedInstanceState contains the saved data.
            Log.d(TAG, "Activity was recreated by the system (e.g., due to memory pressure)");


            AndroidUtils.dismissProgress();
            // Reading this cache is what the setTempDataDto calls during loading make possible.
            TempDataDto tempDataDto = ZXPreferences.getInstance().getTempDataDto("cache");
            sEditItem = tempDataDto.getEditItem();
            pictureDtoLists = tempDataDto.getPictureDtos();
            mActivity.viewModel.setInitTemplate(sEditItem.getBookSize());
            undoRedoManager = new UndoRedoManager(this);
            setDefaultNaviInit_();
            initLayout();

        } else if (!TextUtils.isEmpty(web_sessionId)){

            // The stored-item path checks the intent fields again before starting the background
            // task.
            if (isErrorCheckCoverCodeType()) return;
            new SetEditItemFromOutBox(mActivity).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (intent_EditIntroMode == EditIntroMode.MODE_NEW) {
            // A new book is converted on the server from a JSON body holding the cover kind, the
            // cover id and an optional leather colour.
            String newColorId = getIntent().getStringExtra("color_id");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("kind", this.intent_bookCover);
            jsonObject.put("cover_id", this.intent_bookCoverId);

            if (!TextUtils.isEmpty(newColorId)) {
                jsonObject.put("leatherColor", newColorId);
            }

            // The connection object is created before the field check below, which can finish the
            // activity before any request is sent.
            HttpConnect httpOutBox = new HttpConnect(this);
            if (isErrorCheckCoverCodeType()) return;
            httpOutBox.connectPost("https://www.photobook.example/s_book4/xml2json_v2.php", jsonObject, new HttpCallback() {
                @Override
                public void onResponse(int statusCode, String message, String result) {
                    try {
                        // The same 16-character id scheme as for stored items: the millisecond
                        // count plus "sidcreate", truncated.
                        String bookCoverId = (System.currentTimeMillis() + "sidcreate").substring(0, 16);
                        sEditItem = ConverterUseCoverIdToEditData.convert(result, mActivity, bookCoverId, intent_bookCover, intent_bookSize, intent_bookCoverId);
                        Log.d(TAG, "sEditItem.sSize:" + intent_bookSize);
                        // A null item or an empty book size is thrown into the catch below, which
                        // shows the server's message or a network message and finishes the
                        // activity.
                        if (sEditItem != null && !TextUtils.isEmpty(intent_bookSize)) {

                            // 가죽 표지 상품인데 표지 페이지가 들어있는지 검사
                            ArrayList<PageDto> pageDtoLists = sEditItem.getPageDtoLists();
                            // For the photobookleather cover kind, a page whose pageType equals 1
                            // is reported to Crashlytics with the cover id, cover kind and size.
                            // It is then thrown into the same catch.
                            if (sEditItem.getBookCover().equals("photobookleather")) {
                                for (int i = 0; i < pageDtoLists.size(); i++) {
                                    if (pageDtoLists.get(i).pageType == 1) {
                                        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                                        firebaseCrashlytics.log("coverId: " + intent_bookCoverId +
                                                "\nbookCover: " + intent_bookCover +
                                                "\nbookSize: " + intent_bookSize);

                                        Exception exception = new Exception("leather cover exists error");
                                        firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                                        firebaseCrashlytics.recordException(exception);
                                        throw exception;
                                    }
                                }
                            }

                            // Defaults for a brand-new item: a start time, a visible load-image
                            // button, the new background sort order and a title size of -1.
                            sEditItem.setStartTime();
                            sEditItem.setIsShowLoadImgBtn(true);
                            sEditItem.setIsNewBackgroundSort(true);
                            sEditItem.setBookTitleSize(-1);
                            if (!TextUtils.isEmpty(newColorId)) {
                                sEditItem.setColorId(newColorId);
                            }
                            // The cover id is set from the intent after conversion, and the title
                            // comes from the title extra, which is empty when absent.
                            sEditItem.coverId = intent_bookCoverId;
                            sEditItem.setsTitle_TitleIndex(web_lblTitle);
                            if(sEditItem.getTitleDto() != null) {
                                sEditItem.getTitleDto().setTextStr(web_lblTitle);
                            }
                            sEditItem.setLayoutDistanceStr();

                            mActivity.viewModel.setInitTemplate(sEditItem.getBookSize());
                            // All three mode details start at None and the mode at EDIT_PICTURE.
                            // This must happen before setDefaultNaviInit_, which branches on the
                            // mode.
                            sEditItem.sEditModeDetail = EditModeDetail.None;
                            sEditItem.sBeforeEditModePicture = EditModeDetail.None;
                            sEditItem.sBeforeEditModeBeauty = EditModeDetail.None;
                            EditActivity1.sEditItem._sEditMode = EditMode.EDIT_PICTURE;
                            setDefaultNaviInit_();
                            initLayout();
                        } else {
                            throw new Exception("새로만들기 sEditItem:" + sEditItem + "\t cover_id: " + intent_bookCoverId);
                        }
                    } catch (Exception e) {
                        // The popup uses the server message when one came with the response;
                        // otherwise it uses the network-error string.
                        AndroidUtils.dismissProgress();

                        String defaultMsg = mActivity.getResources().getString(R.string.zx_weak_network);
                        String msg = TextUtils.isEmpty(message) ? defaultMsg : message;
                        PopupUtil.showBasicPopup(EditActivity1.this, msg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, PopupBase.UI_MODE_OPTION);

                    }
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    // On a transport failure the raw status code and message are shown, and the
                    // activity finishes on confirm.
                    AndroidUtils.dismissProgress();
                    PopupUtil.showBasicPopup(EditActivity1.this, "code: " + statusCode + "\nmsg: " + message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, PopupBase.UI_MODE_OPTION);
                }
            });

        } else if (intent_EditIntroMode == EditIntroMode.MODE_CONTINUE) {
            // A continued draft is read from preferences keyed by the cover kind. No undo manager
            // is made here; initLayout creates it on success.
            TempDataDto tempDataDto = ZXPreferences.getInstance().getTempDataDto(this.intent_bookCover);
            sEditItem = tempDataDto.getEditItem();
            pictureDtoLists = tempDataDto.getPictureDtos();
            mActivity.viewModel.setInitTemplate(sEditItem.getBookSize());
            setDefaultNaviInit_();
            initLayout();
        }
    }

    /**
     * 레이아웃 편집 모드와 개별 편집 모드 사이의 전환에 따라 네비와 상단 버튼을 바꿉니다.
     */
    public void actionEditLayoutModeChange(EditLayoutMode.Flag flag) {
        // Entering layout-size editing hides the top buttons and turns the navi into a
        // back-with-close button and an apply button. Returning to individual mode restores them
        // and rebuilds the navi from the current edit mode.
        if (flag.equals(EditLayoutMode.Flag.EditLayoutSize)) {

            isLayoutEditMode = true;

            binding.rlTopIcon.setVisibility(View.INVISIBLE);
            naviPrevHome.setVisibility(View.GONE);
            binding.btnPreview.setVisibility(View.GONE);
            binding.btnSave.setVisibility(View.GONE);

            showNaviEditTitle(NAVI_EDIT_TITLE.EDIT_MODE_NAVI_PIC_EDIT);
            // This back button runs onBackPressed. Because isLayoutEditMode is now true, that
            // shows the exit-layout-editing popup.
            showNaviPrev(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AndroidUtils.isBtnBlocked) return;
                    AndroidUtils.processBtnLock();
                    onBackPressed();
                }
            }, getString(R.string.navi_back));
            naviIvPrev.setVisibility(View.GONE);
            naviIvPrevClose.setVisibility(View.VISIBLE);
            // Apply is guarded by a 300 ms lock and goes to actLayoutEditSaveMode.
            showNaviNext(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AndroidUtils.processBtnLock_(300)) return;
                    actLayoutEditSaveMode();
                }
            }, getString(R.string.apply)); // 적용
            naviIvNext.setVisibility(View.GONE);
            naviTvNext.setTextColor(getResources().getColor(R.color.app_apply_next));

        } else if (flag.equals(EditLayoutMode.Flag.Individual)) {

            // Clearing the flag first means a later back press takes the normal exit path again.
            isLayoutEditMode = false;

            binding.rlTopIcon.setVisibility(View.VISIBLE);
            binding.btnPreview.setVisibility(View.VISIBLE);
            binding.btnSave.setVisibility(View.VISIBLE);

            setDefaultNaviInit_();
            naviIvPrev.setVisibility(View.VISIBLE);
            naviIvPrevClose.setVisibility(View.GONE);

        }
    }

    /**
     * 레이아웃 편집 내용을 적용하고 개별 편집 모드로 돌아갑니다.
     */
    public void actLayoutEditSaveMode() {
        // Leaves layout editing in the same way as onBackPressed's confirm branch. The only
        // difference is the true passed to the fragment, which that branch passes as false.
        IndividualViewFragment individualViewFragment = getIndividualViewFragment();
        if (individualViewFragment == null || naviIvNext == null) return;
        EditActivity1.this.actionEditLayoutModeChange(EditLayoutMode.Flag.Individual);
        individualViewFragment.actionEditLayoutModeChange(EditLayoutMode.Flag.Individual, true, null);
        naviIvNext.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves text mode: the activity's buttons are restored first, then the fragment is told with
     * index -1 whether to keep the text.
     */
    public void actionChangeTextModeSave(boolean save) {

        IndividualViewFragment individualViewFragment = getIndividualViewFragment();
        if (individualViewFragment == null) return;

        // Only this activity's navi and buttons change here; the fragment's own text-mode change
        // follows on the next line.
        changeTextMode(false);
        individualViewFragment.changeTextMode(false, -1, save, false);
    }

    /**
     * individualViewFragment.changeTextMode 와 구분해서 사용해야 함.
     */
    public void changeTextMode(boolean isEdit) {

        // The flag changes only when the page fragment and its current listener exist.
        isEditTextMode(isEdit);

        if (isEdit) {
            getIndividualViewFragment();
            showNaviEditTitle(NAVI_EDIT_TITLE.EDIT_MODE_NAVI_EDIT_TEXT);
            binding.btnPreview.setVisibility(View.GONE);

            naviBtnNext.setVisibility(View.GONE);
            naviIvPrev.setVisibility(View.GONE);

            binding.rlTopIcon.setVisibility(View.INVISIBLE);
            naviPrevHome.setVisibility(View.GONE);
            binding.btnSave.setVisibility(View.GONE);
            naviBtnPrev.setVisibility(View.GONE);

        } else {
            // Leaving text mode always sets EDIT_BEAUTY before the navi rebuild, so the
            // beauty-mode navi is shown afterwards.
            sEditItem._sEditMode = EditMode.EDIT_BEAUTY;

            binding.btnPreview.setVisibility(View.VISIBLE);
            naviBtnNext.setVisibility(View.VISIBLE);

            setDefaultNaviInit_();

            binding.rlTopIcon.setVisibility(View.VISIBLE);
            binding.btnSave.setVisibility(View.VISIBLE);

            naviIvPrev.setVisibility(View.VISIBLE);
            naviIvPrevClose.setVisibility(View.GONE);
        }

    }

    /**
     * Entering sticker mode hides the preview, save, top and navi buttons. Leaving restores them
     * and rebuilds the navi from the current edit mode.
     */
    public void actionEditStickerModeChange(boolean stickerModeEdit) {

        if (stickerModeEdit) {
            binding.btnPreview.setVisibility(View.GONE);
            // The flag is set through isEditStickerMode, which skips the assignment when there is
            // no page fragment or listener.
            mActivity.isEditStickerMode(true);

            naviPrevHome.setVisibility(View.GONE);
            binding.btnSave.setVisibility(View.GONE);
            binding.rlTopIcon.setVisibility(View.INVISIBLE);

            showNaviEditTitle(NAVI_EDIT_TITLE.EDIT_MODE_NAVI_EDIT_STICKER);
            naviIvPrev.setVisibility(View.GONE);
            naviBtnNext.setVisibility(View.GONE);
            naviBtnPrev.setVisibility(View.GONE);
            naviIvNext.setVisibility(View.GONE);
            naviTvNext.setTextColor(getResources().getColor(R.color.app_apply_next));

        } else {
            // The leaving branch does not call isEditStickerMode(false), so this method does not
            // clear isEditStickerMode.
            binding.btnPreview.setVisibility(View.VISIBLE);
            naviBtnNext.setVisibility(View.VISIBLE);
            binding.btnSave.setVisibility(View.VISIBLE);

            binding.rlTopIcon.setVisibility(View.VISIBLE);
            setDefaultNaviInit_();
            naviIvPrev.setVisibility(View.VISIBLE);
            naviIvPrevClose.setVisibility(View.GONE);
        }


    }

    /**
     * Saves stickers and leaves sticker mode: the activity's buttons first, then the fragment with
     * save set to true, then the next icon is shown again.
     */
    public void actionSaveSticker() {

        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment == null) return;
        // The activity's buttons are restored before the fragment is told to save, the same order
        // actionChangeTextModeSave uses.
        actionEditStickerModeChange(false);
        individualViewFragment.actionEditStickerModeChange(false, true);
        naviIvNext.setVisibility(View.VISIBLE);

    }

    /**
     * 상단의 표지 및 가격 정보를 갱신합니다.
     */
    public void updateCoverPrice() {
        // Skipped while the activity is finishing, or while the item or its size string is
        // missing.
        if (this.isFinishing()) return;
        if (sEditItem == null || TextUtils.isEmpty(sEditItem.bookSize)) return;

        PhotoBookUtils.editTitlePrice(mActivity, mActivity, sEditItem,
                binding.rlContentTop, binding.includeEditTopInfo.viewTop, 
                binding.includeEditTopInfo.tvCover, binding.includeEditTopInfo.tvBookTypeTitle);
    }

    /**
     * 저장된 가죽 상품 목록 중 품절이 아닌 것만 캐시합니다.
     */
    public static ArrayList<ResponseProductLeather.ProductResponseData> setProductLeatherDataLists_cache() {
        // The cache is rebuilt from scratch on each call, from the preferences list stored under
        // type 3.
        ableCacheProductLists = new ArrayList<>();// 재호출시마다 새로 저장
        int type = 3;

        final ArrayList<ResponseProductLeather.ProductResponseData> productLeatherLists = ZXPreferences.getInstance().getProductLeatherDataLists(type);
        // A null stored list leaves the cache empty.
        if (productLeatherLists != null) {
            for (int i = 0; i < productLeatherLists.size(); i++) {
                ResponseProductLeather.ProductResponseData leatherData = productLeatherLists.get(i);
                // Sold-out entries are dropped: a stored list of A, B (sold out) and C caches A
                // and C.
                if (!leatherData.isSoldOut()) {
                    ableCacheProductLists.add(leatherData);
                }
            }

        }

        return ableCacheProductLists;
    }


    /**
     * Builds the cache on first use when no onCreate has built it yet; otherwise it returns the
     * list built on the last rebuild.
     */
    public static ArrayList<ResponseProductLeather.ProductResponseData> getProductLeatherDataLists_cache() {
        if (ableCacheProductLists == null) {
            setProductLeatherDataLists_cache();
        }

        return ableCacheProductLists;
    }


    /**
     * Appends a picture unless one with the same original_path is already in the list; the check
     * is a linear scan. Adding X when the list holds paths a and X leaves the list unchanged.
     * Every existing entry's original_path must be non-null, since equals is called on it.
     */
    public void addPictureData(PictureDto pictureDto) {

        boolean isAdd = true;
        for (int i = 0; i < pictureDtoLists.size(); i++) {
            PictureDto pictureDto_compare = pictureDtoLists.get(i);
            if (pictureDto_compare.original_path.equals(pictureDto.original_path)) {
                isAdd = false;
                break;
            }
        }

        if (isAdd)
            pictureDtoLists.add(pictureDto);
    }


    /**
     * 처음 한 번 제목 입력 화면을 자동으로 엽니다.
     */
    public static void firstTitleOpen(final EditActivity1 mActivity, EditItem sEditItem, String intentfrom_bookCover) {
        // Opens the title editor once by clicking the write button.
        if (isFirstTitleOpen(sEditItem, intentfrom_bookCover)) {

            IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
            if (individualViewFragment != null) {
                View btnEdit = individualViewFragment.getBtnWrite();

                if (btnEdit != null) {
                    btnEdit.performClick();
                }
            }

            // Marked as opened even when the fragment or the button was missing, so no further
            // automatic attempts are made.
            sEditItem.setIsTitleAutoOpen(true);
        }
    }

    /**
     * True for simple-classic covers whose title has not been auto-opened yet, while in beauty
     * mode. The mode is read from the static sEditItem and the auto-open flag from the parameter.
     */
    public static boolean isFirstTitleOpen(EditItem editItem, String bookCover) {
        return (PhotoBookUtils.isSimpleClassic(bookCover))
                && !editItem.isTitleAutoOpen()
                && sEditItem._sEditMode == EditMode.EDIT_BEAUTY;
    }

    /**
     * Fetched on first use and kept for this activity; if the fetch returns null, the next call
     * tries again.
     */
    public ResponseStickerList getStickerApiLists() {
        if (responseStickerList == null) {
            responseStickerList = RequestStickerLists.getStickerApiList();
        }
        return responseStickerList;
    }

    /**
     * A setter with a question-style name. The flag is written, and setScaleCM called, only when
     * the page fragment and its current listener exist.
     */
    public void isEditStickerMode(boolean isEditStickerModes) {

        if (getIndividualViewFragment() == null) return;

        BookFragment.SetItemListener currentListener = getIndividualViewFragment().getCurrentListener();
        if (currentListener == null) return;

        // setScaleCM runs after each write so the listener sees the new flag value.
        this.isEditStickerMode = isEditStickerModes;
        currentListener.setScaleCM();
    }

    /**
     * Works like isEditStickerMode for the text-mode flag, with the same silent skip.
     */
    private void isEditTextMode(boolean isEditTextMode) {
        if (getIndividualViewFragment() == null) return;
        BookFragment.SetItemListener currentListener = getIndividualViewFragment().getCurrentListener();
        if (currentListener == null) return;

        this.isEditTextMode = isEditTextMode;
        currentListener.setScaleCM();
    }

    /**
     * Returns true when the intent fields cannot be used. Missing extras return true without
     * finishing. An empty cover id, cover or size closes the progress indicator, shows a toast and
     * finishes the activity.
     */
    private boolean isErrorCheckCoverCodeType() {
        final Bundle extras = getIntent().getExtras();
        // Callers stop on true, but this branch neither finishes the activity nor tells the user.
        if (extras == null) return true;

        // These fields are copied from the extras in onCreate, so this repeats the same emptiness
        // check.
        if (TextUtils.isEmpty(this.intent_bookCoverId) || TextUtils.isEmpty(this.intent_bookCover) || TextUtils.isEmpty(this.intent_bookSize)) {

            AndroidUtils.dismissProgress();
            InAppToast.showCenter(mActivity, R.string.zx_weak_network);
            finish();
            return true;
        }
        return false;

    }

    /**
     * Shows or hides the overlay view found in init.
     */
    public void blockTouch(boolean isBlock) {

        if (isBlock) {
            blockTouchView.setVisibility(View.VISIBLE);
        } else {
            blockTouchView.setVisibility(View.GONE);
        }

    }

    // 현재 페이지의 Template 반환
    public EditViewModel.Template getCurTemplate() {

        // Null when no page fragment is shown or it has no current page; otherwise the view model
        // looks up the template by the page's type.
        PageDto pageDto = getCurPageDto();
        if (pageDto == null) return null;

        // The template is keyed only by pageType, so pages of the same type share one template.
        return mActivity.viewModel.getTemplate(pageDto.pageType);
    }

    // 현재위치의 PageDto 객체 반환용
    public PageDto getCurPageDto() {

        // Delegates to the page fragment, so it is null whenever the total view is shown.
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if(individualViewFragment == null) return null;

        return individualViewFragment.getCurrentPageDto();
    }

    public View getViewAiAlert() {
        return binding.viewAiAlert;
    }

    public TextView getTvAiAlert1() {
        return binding.tvAiAlert1;
    }

    public TextView getTvPuttingPicCnt() {
        return binding.tvPuttingPicCnt;
    }

    /**
     * Shows the placement progress bar, starts a new progress manager and stores the cancel
     * listener that onBackPressed uses.
     */
    public void showProgress_AutoPut(OnCancelAutoPutPictureListener onAutoPutPictureListener) {
        binding.rlPb.setVisibility(View.VISIBLE);
        this.autoPutProgressManager = new AutoPut_ProgressManager(mActivity, binding.rlPb);
        this.onAutoPutPictureListener = onAutoPutPictureListener;
    }

    /**
     * Hides the bar and drops the listener. The progress manager is destroyed and the fragment's
     * isStopAutoPicLists reset only when a manager existed.
     */
    public void dismissProgress_AutoPut() {
        binding.rlPb.setVisibility(View.GONE);
        onAutoPutPictureListener = null;

        // Nulling the manager after onDestroy keeps a second call from destroying it twice.
        if (autoPutProgressManager != null) {
            autoPutProgressManager.onDestroy();
            autoPutProgressManager = null;

            IndividualViewFragment individualViewFragment = getIndividualViewFragment();
            if (individualViewFragment != null) {
                individualViewFragment.isStopAutoPicLists = false; //초기화
            }
        }
    }

    /**
     * The AI variant stores no listener. Back cancels AI placement through the fragment's
     * aIPutPicManager listener instead.
     */
    public void showProgress_AutoPutAI() {
        isPuttingAIMode = true;
        aiAlertAnimManager = new AIAlertAnimManager(this);
        mActivity.binding.rlPb.setVisibility(View.VISIBLE);
        this.autoPutProgressManager = new AutoPut_ProgressManager(mActivity, binding.rlPb);
    }

    /**
     * Marks the AI placement manager as blocked and releases the progress manager. rlPb visibility
     * and isPuttingAIMode are left for dismiss_Progress_AutoPutAI.
     */
    public void cancel_AutoPutAI() {

        IndividualViewFragment individualViewFragment = getIndividualViewFragment();
        if (individualViewFragment != null) {
            // Without an aIPutPicManager, no block flag can be set and only the progress cleanup
            // below runs.
            if(individualViewFragment.aIPutPicManager != null)
                individualViewFragment.aIPutPicManager.isStop_AutoPicListsAI_Block = true;
        }

        onAutoPutPictureListener = null;

        // The progress manager is destroyed and nulled, so a later dismiss call skips it.
        if (autoPutProgressManager != null) {
            autoPutProgressManager.onDestroy();
            autoPutProgressManager = null;
        }

        showLayoutInfo();
    }

    /**
     * The flag is cleared on the calling thread at once. The UI work is posted with runOnUiThread,
     * so this method can be called from a background thread.
     */
    public void dismiss_Progress_AutoPutAI() {
        isPuttingAIMode = false;

        // Resets the title size, ends the AI alert animation, hides the bar, clears the placement
        // manager and its listener, and switches the current page to next-layout insert mode.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sEditItem.setBookTitleSize(-1); // 초기세팅

                if (aiAlertAnimManager != null) {
                    aiAlertAnimManager.end();
                }
                aiAlertAnimManager = null;

                binding.rlPb.setVisibility(View.GONE);

                IndividualViewFragment individualViewFragment = getIndividualViewFragment();
                if (individualViewFragment != null) {

                    // The listener is cleared before the manager is dropped, so onBackPressed no
                    // longer treats placement as running.
                    if (individualViewFragment.aIPutPicManager != null) {
                        individualViewFragment.aIPutPicManager.onAutoPutPictureAiListener = null;
                    }


                    BookFragment.SetItemListener currentListener = individualViewFragment.getCurrentListener();
                    if (currentListener != null) {
                        currentListener.setNextLayoutInsertMode();
                    }

                    // Dropping the manager lets onBackPressed reach the apply-layout-all check
                    // again, since that check is its else branch.
                    individualViewFragment.aIPutPicManager = null;
                }

                showLayoutInfo();
            }
        });


    }

    /**
     * Starts the preview for a REQ_PREVIEW result. onActivityResult forwards only RESULT_OK from
     * that result to the fragment showing.
     */
    public void startPreview(Bundle bundle) {

        //프리뷰 진입시.
        Intent intent = PreviewActivity.getIntent(this);
        // The intro mode goes in first; a key of the same name in the caller's bundle would
        // overwrite it when the bundle is added.
        intent.putExtra(INTENT_STR_EDIT_INTNRO_MODE, intent_EditIntroMode);
        intent.putExtras(bundle);

        startActivityForResult(intent, REQ_PREVIEW);
    }


    /**
     * Implemented by the non-AI automatic picture placement. onBackPressed calls onCancel_ while a
     * listener is registered through showProgress_AutoPut.
     */
    public interface OnCancelAutoPutPictureListener {
        public void onCancel_();
    }
}
