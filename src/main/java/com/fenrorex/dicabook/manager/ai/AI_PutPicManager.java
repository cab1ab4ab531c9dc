/*
 * Automatically fills the edit item's pages with photos. The flow runs as a chain of callbacks:
 * startAIProcess gathers the photo lists, doAIProcess_Popup asks the user to confirm,
 * aiProcess_ForFaceCnt runs face detection, aiProcess_ForWhenClassic sets aside prologue and
 * epilogue photos, getURLCluster asks the server for page clusters, and processClustering hands
 * the pages to a sync manager for the cover type on a background thread. Each step starts only
 * from the callback of the one before it. State is shared through EditActivity1's static sEditItem
 * and pictureDtoLists, the activity's isPuttingAIMode flag and the fragment's aIPutPicManager
 * reference, and aiCancel resets all three.
 */
package com.fenrorex.dicabook.manager.ai;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.network.response.ResponseGetClustering;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.facedetect.AIFaceDetectManager;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import static com.fenrorex.dicabook.a5_edit.EditActivity1.pictureDtoLists;
import static com.fenrorex.dicabook.a5_edit.EditActivity1.sEditItem;

public class AI_PutPicManager {
    private String TAG = "AI_PutPicManager";

    public final EditActivity1 mActivity;
    public final IndividualViewFragment fragment;

    private final AI_PutPicManager manager;
    /**
     * Reset to the resource message in aiProcess_ForFaceCnt, then replaced by the server's
     * toastMsg whenever clustering returns no more pages than the threshold.
     */
    public String completeMsg;

    /**
     * Starts false and is set to true only by the cancel listener built in the constructor.
     */
    public boolean isStop_AutoPicListsAI_Block;

    private AISyncManager_Simple AISyncManager_simple;
    private AISyncManager_Classic AISyncManager_Classic_;
    private AISyncManager_Leather AISyncManager_leather;

    /**
     * The earliest and latest dated photos, picked only for photobook and photobookleather covers
     * and kept out of the cluster request.
     */
    public GetClusteringManager.PhotoForAiUse prologuePicDto;
    public GetClusteringManager.PhotoForAiUse epiloguePicDto;


    /**
     * Undated and dated photos together, given to the picture list fragment in
     * processClustering_before.
     */
    private ArrayList<GetClusteringManager.PhotoForAiUse> allPhotoLists_;
    public ArrayList<GetClusteringManager.PhotoForAiUse> takenPhotoForAiUseLists; // 촬영 날짜가 존재하는 이미지들

    public static final long MOVE_PAGE_DURATION = 100;

    public AI_PutPicManager(EditActivity1 activity, IndividualViewFragment fragment) {
        this.mActivity = activity;
        this.fragment = fragment;
        this.manager = this;
        completeMsg = activity.getResources().getString(R.string.ai_complete_msg);

        isStop_AutoPicListsAI_Block = false;
        prologuePicDto = null;
        epiloguePicDto = null;
        // Cancelling marks the block as stopped, then drops both this listener and the fragment's
        // reference to this manager.
        onAutoPutPictureAiListener = new OnCancelAutoPutPictureAIListener() {
            @Override
            public void onCancel_() {
                isStop_AutoPicListsAI_Block = true;
                onAutoPutPictureAiListener = null;
                fragment.aIPutPicManager = null;
            }
        };
        allPhotoLists_ = new ArrayList<>();
        takenPhotoForAiUseLists = new ArrayList<>();
    }

    /**
     * The progress shown here is dismissed 200 ms after doAIProcess_Popup runs, whichever branch
     * that method takes.
     */
    public void startAIProcess() {
        AndroidUtils.showProgress(mActivity);
        new GetClusteringManager(mActivity, sEditItem, pictureDtoLists, new GetClusteringManager.GetClusterImgCallback() {
            @Override
            public void end(ArrayList<GetClusteringManager.PhotoForAiUse> allPhotoLists
                    , ArrayList<GetClusteringManager.PhotoForAiUse> takenPhotoListsForAI) {
                AI_PutPicManager.this.allPhotoLists_ = allPhotoLists;
                AI_PutPicManager.this.takenPhotoForAiUseLists = takenPhotoListsForAI;

                doAIProcess_Popup();
            }
        });
    }

    private void doAIProcess_Popup() {
        Log.d(TAG, "doAIProcess_Popup");

        // If there are no dated photos, the flow ends at once with a toast; otherwise the user
        // chooses whether to proceed or cancel.
        if (takenPhotoForAiUseLists != null && !takenPhotoForAiUseLists.isEmpty()) {
            PopupUtil.showBasicPopup(mActivity
                    , mActivity.getResources().getString(R.string.auto_put_ai)
                    , mActivity.getResources().getString(R.string.auto_put_proceed)
                    , mActivity.getResources().getString(R.string.auto_put_cancel)
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { // Proceed
                            // Proceed does nothing if the activity is finishing, the edit item is
                            // gone, or a placement is already running.
                            if (!mActivity.isFinishing() && sEditItem != null) {
                                if(mActivity.isPuttingAIMode){
                                    // 이미 사진을 넣는 작업 중이다.
                                } else {
                                    mActivity.showProgress_AutoPutAI();
                                    aiProcess_ForFaceCnt();
                                }
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { // Cancel
                            // While a placement is running, cancel only detaches this manager and
                            // leaves the running state untouched; otherwise it resets everything
                            // through aiCancel.
                            if(mActivity.isPuttingAIMode){
                                fragment.aIPutPicManager = null;
                            } else {
                                aiCancel();
                            }
                        }
                    }
                    , PopupBase.UI_MODE_CANCEL_OPTION);
        } else {
            aiCancel();
            InAppToast.showCenter(mActivity, mActivity.getResources().getString(R.string.ai_no_image));
        }
        // Runs after both branches: buttons lock for 300 ms, and the progress from startAIProcess
        // closes 200 ms later.
        AndroidUtils.processBtnLock_(300);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.dismissProgress();
            }
        }, 200);
    }

    /**
     * Both callbacks go back through runOnUiThread, so the next step and the toasts run on the UI
     * thread. Success moves on to aiProcess_ForWhenClassic, and an error ends the flow with a
     * network toast.
     */
    private void aiProcess_ForFaceCnt() {
        Log.d(TAG, "aiProcess_ForFaceCnt");
        manager.completeMsg = mActivity.getResources().getString(R.string.ai_complete_msg);
        AIFaceDetectManager aiFaceDetectManager = new AIFaceDetectManager();
        aiFaceDetectManager.getAiProcess(mActivity, takenPhotoForAiUseLists, new AIFaceDetectManager.AIFaceDetectManagerCallback() {
            @Override
            public void end() {
                Log.d(TAG, "aiProcess_ForFaceCnt end");
                mActivity.runOnUiThread(() -> aiProcess_ForWhenClassic());
            }

            @Override
            public void error() {
                Log.d(TAG, "aiProcess_ForFaceCnt error");
                mActivity.runOnUiThread(() -> {
                    InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                    aiCancel();
                });
            }
        });
    }

    private void aiProcess_ForWhenClassic() {
        Log.d(TAG, "aiProcess_ForWhenClassic");

        // Sorts oldest first; taken times 30, 10, 20 become 10, 20, 30.
        Collections.sort(takenPhotoForAiUseLists, new Comparator<GetClusteringManager.PhotoForAiUse>() {
            @Override
            public int compare(GetClusteringManager.PhotoForAiUse o1, GetClusteringManager.PhotoForAiUse o2) {
                return Long.compare(o1.takenDateTime, o2.takenDateTime);
            }
        });

        // Only these two covers reserve a prologue and an epilogue photo; other covers send every
        // dated photo.
        if (sEditItem.getBookCover().equalsIgnoreCase("photobook")
                || sEditItem.getBookCover().equalsIgnoreCase("photobookleather")) {
            // The strict less-than keeps the first of several photos that share the earliest time,
            // so on the sorted list the prologue is the first element.
            long earliestDate = Long.MAX_VALUE;
            for (GetClusteringManager.PhotoForAiUse dto : takenPhotoForAiUseLists) {
                if (dto.takenDateTime < earliestDate) {
                    earliestDate = dto.takenDateTime;
                    prologuePicDto = dto;
                }
            }
            // The latest photo other than the prologue becomes the epilogue; ties keep the first
            // one, and because the search starts at 0, a time of 0 or less is never picked.
            long latestDate = 0;
            for (GetClusteringManager.PhotoForAiUse dto : takenPhotoForAiUseLists) {
                if (dto == prologuePicDto) continue;
                if (dto.takenDateTime > latestDate && epiloguePicDto != dto) {
                    latestDate = dto.takenDateTime;
                    epiloguePicDto = dto;
                }
            }
            // Matching is by original_path, so every entry that shares a path with the prologue or
            // epilogue is removed. From times 10, 20, 30, only 20 stays.
            Iterator<GetClusteringManager.PhotoForAiUse> iterator = takenPhotoForAiUseLists.iterator();
            while (iterator.hasNext()) {
                GetClusteringManager.PhotoForAiUse dto = iterator.next();
                boolean prologueContains = prologuePicDto != null && TextUtils.equals(dto.original_path, prologuePicDto.original_path);
                boolean epilogueContains = epiloguePicDto != null && TextUtils.equals(dto.original_path, epiloguePicDto.original_path);

                if (prologueContains || epilogueContains) {
                    iterator.remove();
                }
            }
        }

        getURLCluster(takenPhotoForAiUseLists);
    }

    private void getURLCluster(ArrayList<GetClusteringManager.PhotoForAiUse> takenPhotoForAiUseLists) {
        Log.d(TAG, "getURLCluster");
        // When the prologue and epilogue used up every photo, the server is skipped, and
        // processClustering runs with an empty page list without calling processClustering_before.
        if (takenPhotoForAiUseLists.isEmpty() && (prologuePicDto != null || epiloguePicDto != null)) {
            Log.d(TAG, "error");
            processClustering(new ArrayList<>());
            return;
        }

        RequestGetUrlClusterManager.getUrlClusterManager(mActivity, sEditItem.getBookSize(), sEditItem.getBookCover(), takenPhotoForAiUseLists, new RequestGetUrlClusterManager.GetClusteringListener() {
            @Override
            public void getClustering(ResponseGetClustering responseGetClustering, String jsonStr) {
                Log.d(TAG, "getClustering");
                // A null response is treated as a network failure and ends the flow.
                if (responseGetClustering == null) {
                    InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                    aiCancel();
                    return;
                }

                final ArrayList<ResponseGetClustering.Page> result = responseGetClustering.pageArrayList;
                // With a maximum of 40 inner pages the threshold is 20. More than 20 pages shows
                // alert 1, whose only button cancels. From 9 to 20 pages it shows alert 0 and asks
                // whether to proceed. Eight or fewer pages proceed straight away.
                int threshold = sEditItem.getMaxInnerPageCnt_pow2() / 2;
                if (result.size() > threshold) {
                    ResponseGetClustering.AlertMsg alertMsg = responseGetClustering.alertMsgList.get(1);
                    final String startMsg = alertMsg.startMsg;
                    final String btnLeft = alertMsg.btnLists.get(0).name;
                    PopupUtil.showBasicPopup(mActivity, startMsg, btnLeft, "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            aiCancel();
                        }
                    }, null, PopupBase.UI_MODE_OPTION);
                } else if (result.size() > 8) {
                    ResponseGetClustering.AlertMsg alertMsg = responseGetClustering.alertMsgList.get(0);
                    // The server's toast text replaces completeMsg before the user answers the
                    // popup.
                    completeMsg = alertMsg.toastMsg;

                    ResponseGetClustering.AlertMsg.Button rightBtn = alertMsg.btnLists.get(1);
                    final String startMsg = alertMsg.startMsg;
                    final String btnLeft = alertMsg.btnLists.get(0).name;
                    final String btnRight = rightBtn.name;

                    PopupUtil.showBasicPopup_bottom_vertical(mActivity, startMsg, btnLeft, btnRight
                            , new DialogInterface.OnClickListener() { // proceed
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    processClustering_before();
                                    processClustering(result);
                                }
                            }
                            , new DialogInterface.OnClickListener() { // cancel
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    aiCancel();
                                }
                            });
                    Log.d(TAG, "");
                } else {
                    ResponseGetClustering.AlertMsg alertMsg = responseGetClustering.alertMsgList.get(0);
                    completeMsg = alertMsg.toastMsg;
                    processClustering_before();
                    processClustering(result);
                }
            }
        });
    }

    /**
     * Hands the full photo list to the picture list fragment, if it exists, and sorts the dated
     * photos again. It then gives every layout on every page a new empty PictureDto, whether or
     * not the fragment exists, so placement starts from blank pages.
     */
    private void processClustering_before() {
        EditSelectPictureFragment picListsFragment = fragment.getPicListsFragment();
        if (picListsFragment != null) {
            sEditItem.setAIFlag(true);
            picListsFragment.setPicLists(allPhotoLists_);
            picListsFragment.setAdapterOrNotify();

            Collections.sort(takenPhotoForAiUseLists, new Comparator<GetClusteringManager.PhotoForAiUse>() {
                @Override
                public int compare(GetClusteringManager.PhotoForAiUse o1, GetClusteringManager.PhotoForAiUse o2) {
                    return Long.compare(o1.takenDateTime, o2.takenDateTime);
                }
            });
        }
        for (PageDto item : sEditItem.getPageDtoLists()) {
            for (LayoutDto layoutDto : item.getLayoutDtoLists()) {
                layoutDto.setPicDtoInfo(new PictureDto());
            }
        }
    }

    public interface OnCancelAutoPutPictureAIListener {
        void onCancel_();
    }

    public OnCancelAutoPutPictureAIListener onAutoPutPictureAiListener;

    /**
     * Ends the flow on every failure or cancel path: it hides the auto-put progress, clears the
     * fragment's putting flag and the activity's AI mode, and detaches this manager.
     */
    private void aiCancel() {
        mActivity.dismissProgress_AutoPut();
        fragment.setIsPuttingPic(false);
        fragment.aIPutPicManager = null;
        mActivity.isPuttingAIMode = false;
    }

    /**
     * Marks the edit item as AI-proceeding, hides the warning and adjusts zoom on the UI thread
     * before any work starts.
     */
    private void processClustering(ArrayList<ResponseGetClustering.Page> list) {
        mActivity.aiAlertAnimManager.startToastAnim();

        sEditItem.setIsAIProceeding(true);
        mActivity.slashWarning.startHideAnim(sEditItem, true);
        final BookFragment.SetItemListener listener = fragment.getCurrentListener();
        if (listener != null) {
            listener.zoomAdjust();
        }

        final AI_PutPicManager manager = this;
        // Picks the sync manager by cover: dicabook uses simple, photobook classic and
        // photobookleather leather. The field is set before its thread starts, and any other cover
        // starts no sync manager.
        if (sEditItem.getBookCover().equalsIgnoreCase("dicabook")) {
            AISyncManager_simple = new AISyncManager_Simple(mActivity, manager, list);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AISyncManager_simple.doProcess();
                }
            }).start();
        } else if (sEditItem.getBookCover().equalsIgnoreCase("photobook")) {
            AISyncManager_Classic_ = new AISyncManager_Classic(mActivity, manager, list);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AISyncManager_Classic_.doProcess();
                }
            }).start();
        } else if (sEditItem.getBookCover().equalsIgnoreCase("photobookleather")) {
            AISyncManager_leather = new AISyncManager_Leather(mActivity, manager, list);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AISyncManager_leather.doProcess();
                }
            }).start();
        }
    }
}
