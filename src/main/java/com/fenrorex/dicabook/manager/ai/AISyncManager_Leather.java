/*
 * Fills a photo book's pages from an AI clustering result. The prologue photo goes on the right
 * half of page 0, each clustered page's images go on the pages after it, and the epilogue photo
 * ends the book. doProcess first trims the shared page list on the UI thread. It then runs
 * setPageApi, which adds pages when needed, builds LayoutDto objects, moves the pager with
 * movePage_init and hands each layout to putPic_SyncAI. Every step reads and changes the shared
 * EditActivity1.sEditItem, and the worker thread blocks on semaphores and latches that runnables
 * posted to the UI thread release, so the whole sequence must run off the UI thread.
 */
package com.fenrorex.dicabook.manager.ai;

import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.manager.RefreshSelectPictureAsync;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.network.response.ResponseGetClustering;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.view.LayoutView;
import com.fenrorex.dicabook.view.SwipeViewPager;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;

public class AISyncManager_Leather {
    private String TAG = "AISyncManager_Classic";
    private EditActivity1 mActivity;
    private AI_PutPicManager manager;
    /**
     * Clustered inner pages from the API, in book order; element i is placed on book page i + 1
     * because page 0 holds the prologue.
     */
    private ArrayList<ResponseGetClustering.Page> apiInnerPageLists;
    private final GetClusteringManager.PhotoForAiUse prologuePicDto;    // 성공 실패에 상관 없이 앞뒤장
    private final GetClusteringManager.PhotoForAiUse epiloguePicDto;
    /**
     * Fragment holding the page pager; movePage_init and afterChangePage drive it, while
     * putPic_SyncAI reaches the same fragment through manager.fragment.
     */
    private final IndividualViewFragment individualViewFragment;

    /**
     * Reads the prologue photo, the epilogue photo and the fragment from the manager once, so a
     * later reassignment of those manager fields is not seen here; the manager itself is kept for
     * its photo list, completion message and stop flag.
     */
    public AISyncManager_Leather(EditActivity1 mActivity, AI_PutPicManager manager, ArrayList<ResponseGetClustering.Page> apiInnerPageLists) {
        this.mActivity = mActivity;
        this.manager = manager;
        this.apiInnerPageLists = apiInnerPageLists;
        this.prologuePicDto = manager.prologuePicDto;
        this.epiloguePicDto = manager.epiloguePicDto;
        this.individualViewFragment = manager.fragment;
    }

    /**
     * Entry point, to be called on a worker thread. The semaphore starts with zero permits, so
     * acquire blocks until the UI runnable in setPageCnt_InUI releases it after trimming the page
     * list. Only then is the prologue placed, so page 0 is taken from the final list. If the
     * prologue is missing or its placement asks to stop, the progress dialog is dismissed;
     * otherwise the clustered pages are laid out.
     */
    public void doProcess () {
        Semaphore mutex = new Semaphore(0);
        setPageCnt_InUI(mutex);
        try {
            mutex.acquire(); // 작업이 끝날 때 까지 대기.
        } catch (InterruptedException e) {
            // An interrupted wait aborts the run rather than placing photos on a page list that
            // may still be changing.
            throw new RuntimeException(e);
        }

        boolean isStop = setRightLayoutDto(prologuePicDto, 0, true);  // paper 1p
        if (isStop) {
            putPicComplete();
        } else {
            setPageApi();
        }
    }

    /**
     * Puts one photo in a layout centred on the right half of the page at pageIndex. With isNewOne
     * true, this layout replaces the page's layouts and the whole page is synced. With false, it
     * is appended to the existing layouts, the visible page is refreshed first, and only the new
     * layout is synced. Returns true when the run should stop, including when the photo is null.
     */
    public boolean setRightLayoutDto(GetClusteringManager.PhotoForAiUse dto_picture, int pageIndex, boolean isNewOne) {
        Log.d(TAG, "setRightLayoutDto");
        if (dto_picture == null) {
            errorCheck_EpiloguePicDtoNull();
            return true;
        }
        // doProcess passes page 0 with isNewOne true for the prologue; setPageApi passes the last
        // filled page with isNewOne false to add the epilogue beside its images.
        PageDto pageDto = EditActivity1.sEditItem.getPageDtoLists().get(pageIndex);
        pageDto.setRoundRatio(0f);
        pageDto.setBookDistance(0f);
        String pageId = pageDto.getPageId();

        ArrayList<LayoutDto> layoutDtoLists = null;
        if (isNewOne) layoutDtoLists = new ArrayList<>();
        else layoutDtoLists = pageDto.getLayoutDtoLists();

        BookTypeSizeUtil book = new BookTypeSizeUtil();

        // The layout id is the current time in milliseconds followed by a p, and the default
        // rectangle for the book size is then shifted so its centre sits on the right page's
        // centre point.
        LayoutDto layoutDto = new LayoutDto(EditActivity1.sEditItem.getSessionId(), pageId, System.currentTimeMillis() + "p", book.getDefault_LayoutRect(EditActivity1.sEditItem.getBookSize()), "right");
        RectF rectF = layoutDto.getLayoutRectF();
        PhotoBookUtils.rectToCenter(rectF, pageDto.getRightCenterXY(EditActivity1.sEditItem, pageDto));
        layoutDto.setLayoutRectF(rectF);
        layoutDto.pageId = pageId;

        layoutDtoLists.add(layoutDto);
        pageDto.setLayoutDtoLists(layoutDtoLists);

        // Width and height of the book area with title, used to fit the picture into the layout
        // rectangle here and again in the four-argument putPic_SyncAI.
        float[] size = pageDto.getBookWH_Title(EditActivity1.sEditItem);

        PictureDto pictureDto = new PictureDto(dto_picture);
        layoutDto.setPicDto(pictureDto);
        layoutDto.setLayoutRectFImageFull_AI(EditActivity1.sEditItem, pageDto, pictureDto, size[0], size[1]);

        // A new page only needs the pager moved to it. When appending, the page's view is first
        // refreshed with the new layout on the UI thread, and this thread waits for that before
        // moving the pager.
        if (isNewOne) {
            movePage_init(pageIndex);
        } else {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            BookFragment.SetItemListener listener = individualViewFragment.getCurrentListener();
            if (listener != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRefreshLayouts(layoutDto);
                        countDownLatch.countDown();
                    }
                });
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a listener there is no view to refresh; the progress dialog is dismissed
                // and the method goes on to move the pager and sync.
                putPicComplete();
            }
            movePage_init(pageIndex);
        }
        // Appending syncs only the new layout, so pictures already placed on the page are not put
        // a second time.
        boolean isStop = false;
        if (!isNewOne) {
            isStop = putPic_SyncAI(pageDto, layoutDto, size[0], size[1]);
        } else {
            isStop = putPic_SyncAI(pageDto);
        }
        return isStop;
    }

    /**
     * Reports only when the epilogue photo is null. Each photo in the manager's taken list is
     * serialised with Gson into a JSON array, which becomes the message of an exception recorded
     * to Crashlytics, and a toast is shown. A null prologue with an epilogue present reports
     * nothing.
     */
    private void errorCheck_EpiloguePicDtoNull() {
        //에러
        if (epiloguePicDto == null) {
            JSONArray jsonArray= new JSONArray();
            for (int i = 0; i < manager.takenPhotoForAiUseLists.size(); i++) {
                Gson g = new Gson();
                String str = g.toJson(manager.takenPhotoForAiUseLists.get(i));
                jsonArray.put(str);
            }
            FirebaseCrashlytics.getInstance().recordException(new Exception(jsonArray.toString()));
            InAppToast.showCenter(mActivity,"epilogue null");
        }
    }

    /**
     * Resizes the shared page list to the clustered page count on the UI thread. The semaphore is
     * released at the end of the runnable, which wakes doProcess, even when apiInnerPageLists is
     * null and nothing changes.
     */
    private void setPageCnt_InUI(Semaphore mutex) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (apiInnerPageLists != null) {
                    ArrayList<PageDto> pageDtoLists = EditActivity1.sEditItem.getPageDtoLists();
                    // With more than seven clustered pages, the book takes their count plus one
                    // page at each end, and surplus inner pages are removed from index cntPage.
                    // For example, 8 clustered pages and 12 inner pages give cntPage 10 and
                    // cntDelete 4, so index 10 is removed four times.
                    if (apiInnerPageLists.size() > 7) {
                        Integer originTitleSize = EditActivity1.sEditItem.getBookTitleSize();
                        //새로운 아이템 데이터를 획득, api 페이지 크기 만큼 재설정
                        int cntPage = apiInnerPageLists.size() + 2; //앞뒤 1p
                        int movePageIndex = cntPage;

                        // api 페이지 수가 내지 수보다 적으면 남는 페이지를 삭제
                        if (apiInnerPageLists.size() < EditActivity1.sEditItem.getInnerPageCnt()) {
                            int cntDelete = EditActivity1.sEditItem.getInnerPageCnt() - apiInnerPageLists.size();
                            for (int i = 0; i < cntDelete; i++) {
                                //지워주기만
                                pageDtoLists.remove(movePageIndex);
                            }
                        }
                        // The page that is now last is marked with pageType 3; moveEnd later
                        // checks for this type to send the pager back to the first page.
                        int lastPageIndex = pageDtoLists.size() - 1;
                        pageDtoLists.get(lastPageIndex).pageType = 3;
                        //변경한 데이터를 적용.
                        afterChangePage(originTitleSize);
                    } else {
                        // With seven or fewer clustered pages, a list longer than 10 is cut to 10
                        // by removing the second-to-last page each time, so the last page is kept.
                        // With 13 pages, indexes 11, 10 and 9 are removed in turn. A list of
                        // exactly 10 loses nothing but is still marked and refreshed.
                        if (pageDtoLists != null && pageDtoLists.size() > 9) {
                            Integer originTitleSize = EditActivity1.sEditItem.getBookTitleSize();
                            while (true) {
                                if (pageDtoLists.size() > 10) {
                                    int lastPageIndex = pageDtoLists.size() - 2;
                                    pageDtoLists.remove(lastPageIndex);
                                } else {
                                    break;
                                }
                            }

                            int lastPageIndex = pageDtoLists.size() - 1;
                            pageDtoLists.get(lastPageIndex).pageType = 3;
                            //변경한 데이터를 적용.
                            afterChangePage(originTitleSize);
                        }
                    }
                }
                mutex.release(); // 작업이 완료되어서 깨움

            }
        });

    }


    /**
     * Restores the title size read before the pages changed, then redraws the pager and recomputes
     * the cover price; setPageCnt_InUI calls it on the UI thread.
     */
    private void afterChangePage(Integer originTitleSize) {
        EditActivity1.sEditItem.setBookTitleSize(originTitleSize);
        individualViewFragment.notifyPager();
        mActivity.updateCoverPrice();
    }

    /**
     * Lays out every clustered page in order, API page i on book page i + 1. Each iteration may
     * add a page, builds one LayoutDto per image, moves the pager there and syncs the pictures.
     * The final iteration places the epilogue and ends the run, and a failure dismisses the
     * progress dialog and returns early.
     */
    private void setPageApi() {
        if (apiInnerPageLists == null || apiInnerPageLists.isEmpty()) {
            putPicComplete();
            return;
        }
        for (int i = 0; i < apiInnerPageLists.size(); i++) {
            ResponseGetClustering.Page apiPage = apiInnerPageLists.get(i);
            int pos = i + 1;
            ArrayList<PageDto> pageDtoLists = EditActivity1.sEditItem.getPageDtoLists();
            //마지막 뒷면에 추가해야 되므로 pages.size() - 1 (-1 : 새로 추가하지 않고 update)
            boolean isAddNeedPage = pageDtoLists.size() - 1 <= pos;
            if (isAddNeedPage) {
                boolean[] isSuccessAdd = {false};
                boolean[] isCancelCuzAddPageMax = {false};
                CountDownLatch countDownLatch = new CountDownLatch(1);
                // The page is requested at index size - 1, before the last page. This thread waits
                // on the latch until the end callback stores both results, clears
                // EditActivity1.isAddDeleteProcessing and redraws the pager.
                AddPageManager addPageManager = new AddPageManager();
                addPageManager.addPageCallback(mActivity, EditActivity1.sEditItem, pageDtoLists.size() - 1, new AddPageManager.AddPageInterface_() {
                    @Override
                    public void end(boolean isSuccessAdd_, boolean isCancelCuzAddPageMax_) {
                        EditActivity1.isAddDeleteProcessing = false;
                        individualViewFragment.notifyPager();
                        isSuccessAdd[0] = isSuccessAdd_;
                        isCancelCuzAddPageMax[0] = isCancelCuzAddPageMax_;
                        countDownLatch.countDown();
                    }
                });
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    //로그 기록
                    errorLog(e,"error 1");
                }
                // 실패 이거나
                if (!isSuccessAdd[0]) {
                    //중단해야한다.
                    mActivity.cancel_AutoPutAI();
                    mActivity.dismiss_Progress_AutoPutAI();
                    return;
                } else {
                    // If the add succeeded and isCancelCuzAddPageMax is false, the epilogue goes
                    // on the left of page i + 1 and the run ends without laying out this clustered
                    // page. If it is true, the cover price is refreshed, the sort index is reset,
                    // and the loop goes on to fill the page.
                    if (!isCancelCuzAddPageMax[0]) {
                        setLeftLayoutDto(epiloguePicDto, i + 1);
                        putPicComplete();
                        //무브 엔드 해줘야 함
                        moveEnd();
                        return;
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.updateCoverPrice();
                            }
                        });
                        EditActivity1.sEditItem.setSortIndex();
                    }
                }
            }
            //추가하지 않거나, 추가했거나
            Integer position = i + 1;
            // api page 해당 페이지 layout 추가.
            float[] default_size = PhotoBookUtils.getBookSize_title(EditActivity1.sEditItem, position);
            ArrayList<LayoutDto> layoutDtoLists = new ArrayList<>();
            PageDto pageDto = pageDtoLists.get(position);
            pageDto.setBookDistance(0f);
            pageDto.setRoundRatio(0f);
            String pageId = pageDto.getPageId();
            ArrayList<ResponseGetClustering.Page.Image> imageAPILists_ = apiPage.imageAPILists;
            for (int imageIndex = 0; imageIndex < imageAPILists_.size(); imageIndex++) {
                ResponseGetClustering.Page.Image imageAPi = imageAPILists_.get(imageIndex);
                //사진선택에서 사용한 데이터 값들 조사.

                //ImageAPi 에 필요한 정보를 빼내기 위해서 사용한 (기기 사진)pic 획득.
                GetClusteringManager.PhotoForAiUse picForAiUseDto_ = null;
                // Each image is matched to a taken photo whose original_path equals the image's
                // fileName, and the first match wins. If an image has no match, the whole run
                // ends, and pages placed earlier stay as they are.
                for (int j = 0; j < manager.takenPhotoForAiUseLists.size(); j++) {
                    GetClusteringManager.PhotoForAiUse picForAiUseDto = manager.takenPhotoForAiUseLists.get(j);
                    if (picForAiUseDto.original_path.equals(imageAPi.attributes.fileName)) {
                        picForAiUseDto_ = picForAiUseDto;
                        break;
                    }
                }
                //획득을 못하면,
                if(picForAiUseDto_ == null){
                    //취소
                    putPicComplete();
                    return;
                }
                LayoutDto layoutDto = new LayoutDto();
                layoutDto.setImageAPi(imageAPi);
                layoutDto.setSessionId(EditActivity1.sEditItem.getSessionId());
                layoutDto.pageId = pageId;
                // Layout ids combine the page id, the current time and the image index, so images
                // built within the same millisecond still get different ids.
                layoutDto.setLayoutId(pageId + System.currentTimeMillis() + imageIndex);
                layoutDto.savedPageSize = pageDtoLists.size();
                layoutDto.uiImageOrientation = 0;
                PictureDto pictureDto = new PictureDto(picForAiUseDto_);
                layoutDto.setPicDto(pictureDto);
                layoutDto.setLayoutRectFImageFull_AI(EditActivity1.sEditItem, pageDto, pictureDto, default_size[0], default_size[1]);

                layoutDtoLists.add(layoutDto);
            }
            // 레이아웃을 세팅했으면, 이제 등록한다.
            pageDto.setLayoutDtoLists(layoutDtoLists);
            movePage_init(position);
            boolean isStopProcess = putPic_SyncAI(pageDto);
            //성공하지 않았거나
            if (isStopProcess) {
                //에러 난것임.
                putPicComplete();
                return;
            }

            //등록됐다면?
            else {
                //분기 필요 : 마지막 분기인지 아닌지.
                boolean isFinalLayout = i == apiInnerPageLists.size() - 1;
                if (isFinalLayout) {
                    if (isApiLayoutCnt1_AndLow16(apiPage, position)) {
                        //에러 없이 해당 페이지에 추가 한 다음 뒤에 페이지 채우기 해야함.
                        Log.d(TAG, "setPageApi end page 16 down  or lastOne");
                        setRightLayoutDto(epiloguePicDto, position, false);
                        putPicComplete();
                        moveEnd();
                        return;
                    } else {
                        Log.d(TAG, "setPageApi end");
                        setLeftLayoutDto(epiloguePicDto, i + 2);
                        putPicComplete();
                        moveEnd();
                        return;
                    }
                }
            }
        }
        putPicComplete();
        moveEnd();
    }

    /**
     * Replaces the layouts of the page at pageIndex with one layout holding pic, centred on the
     * left half of the book, then moves the pager there and syncs the page. Returns true when the
     * run should stop, including when pic is null.
     */
    public boolean setLeftLayoutDto(GetClusteringManager.PhotoForAiUse pic, int pageIndex) {
        Log.d(TAG, "setLeftLayoutDto pageIndex: " + pageIndex);
        if (pic == null) {
            Log.d(TAG, "setLeftLayoutDto pic null");
            errorCheck_EpiloguePicDtoNull();
            return true;
        }
        ArrayList<PageDto> pageDtoLists = EditActivity1.sEditItem.getPageDtoLists();
        PageDto pageDto = pageDtoLists.get(pageIndex);
        pageDto.setRoundRatio(0f);
        pageDto.setBookDistance(0f);
        String pageId = pageDto.getPageId();
        LayoutDto layoutDto = new LayoutDto();

        BookTypeSizeUtil book = new BookTypeSizeUtil();
        BookTypeSizeUtil.Rect2 rect2 = book.getDefault_LayoutRect(EditActivity1.sEditItem.getBookSize());
        RectF rectF = new RectF(rect2.layRect_L);
        layoutDto.setSessionId(EditActivity1.sEditItem.getSessionId());
        layoutDto.setLayoutRectF(rectF);
        layoutDto.pageId = pageId;
        String layoutId = pageId + System.currentTimeMillis() + 0;
        layoutDto.savedPageSize = pageDtoLists.size();
        layoutDto.uiImageOrientation = 0;
        layoutDto.setLayoutId(layoutId);

        EditActivity1.sEditItem.getBookWH(true);
        float[] size = EditActivity1.sEditItem.getBookWH(false);
        EditActivity1.sEditItem.getBookTitleSize();

        // 레이아웃을 왼쪽 면의 중앙(책 너비의 1/4 지점)에 배치
        float layoutW = rectF.width();
        float layoutH = rectF.height();
        float bookW = size[0];
        float bookH = size[1];

        // bookW / 2 - bookW / 4 is a quarter of the width, the middle of the left half. With a
        // 2000 by 1000 book and a 600 by 800 layout, the centre is (500, 500) and the rectangle
        // runs from (200, 100) to (800, 900).
        float centerX = ((bookW / 2f) - (bookW / 4f));
        float centerY = (bookH / 2f);
        rectF.left = centerX - (layoutW / 2f);
        rectF.top = centerY - (layoutH / 2f);
        rectF.right = centerX + (layoutW / 2f);
        rectF.bottom = centerY + (layoutH / 2f);
        layoutDto.setLayoutRectF(rectF);
        layoutDto.pageId = pageId;

        ArrayList<LayoutDto> layoutDtoLists = new ArrayList<>();
        layoutDtoLists.add(layoutDto);
        pageDto.setLayoutDtoLists(layoutDtoLists);
        PictureDto pictureDto = new PictureDto(pic);
        layoutDto.setPicDto(pictureDto);
        layoutDto.setLayoutRectFImageFull_AI(EditActivity1.sEditItem, pageDto, pictureDto, bookW, bookH);
        movePage_init(pageIndex);

        return putPic_SyncAI(pageDto);
    }



    /**
     * Runs on the UI thread. When the visible page is the one marked pageType 3, the pager is sent
     * back to page 0 through movePage_init_, which runs on its own thread because movePage_init
     * waits on UI work. The completion toast is shown in every case.
     */
    private void moveEnd(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mActivity.getIndividualViewFragment() != null){
                    PageDto currentPageDto = mActivity.getIndividualViewFragment().getCurrentPageDto();
                    if(currentPageDto != null){
                        if(currentPageDto.pageType == 3){
                            //이동종료
                            movePage_init_(0);
                        }
                    }
                }
                InAppToast.showCenter(mActivity,manager.completeMsg);
            }
        });
    }

    /**
     * True only when the clustered page has exactly one image and pageIndex is 8 or less;
     * setPageApi uses it to decide whether the epilogue can share the final page.
     */
    private boolean isApiLayoutCnt1_AndLow16(ResponseGetClustering.Page apiPage, int pageIndex) {
        boolean isPageIndex8_LowAndAPIPage1 = false;
        if (pageIndex <= 8) {
            isPageIndex8_LowAndAPIPage1 = true;
        }
        return apiPage.imageAPILists.size() == 1 && isPageIndex8_LowAndAPIPage1;
    }


    private void checkLayoutEmpty(PageDto pageDto) {

    }

    private void checkPicPathEmpty(PageDto pageDto) {

    }

    /**
     * Cancels the automatic placement, shows msg as a toast, and records an exception to
     * Crashlytics whose message is msg followed by the stack trace.
     */
    private void errorLog(Exception e, String msg){
        mActivity.cancel_AutoPutAI();
        InAppToast.showCenter(mActivity, msg);
        e.printStackTrace();
        //로그 기록
        Log.e(TAG, e.toString());
        String exceptionAsString = AndroidUtils.getStackTrace(e);
        Exception exception = new Exception(msg + "\t " + exceptionAsString);
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    /**
     * Only dismisses the progress dialog; unlike errorLog, it does not cancel the automatic
     * placement.
     */
    private void putPicComplete() {
        mActivity.dismiss_Progress_AutoPutAI();
    }



    /**
     * Syncs every layout on the page in list order, using the page's book size with title. The
     * return of each single-layout call is ignored: only the manager's stop flag, checked after
     * each layout, ends the loop early with true. A missing listener returns false here, so the
     * caller carries on, unlike the four-argument form.
     */
    public boolean putPic_SyncAI(PageDto pageDto) {
        BookFragment.SetItemListener currentListener = manager.fragment.getCurrentListener();
        if (currentListener == null) {
            return false;
        }
        ArrayList<LayoutDto> layoutDtoLists = pageDto.getLayoutDtoLists();
        float[] size = pageDto.getBookWH_Title(EditActivity1.sEditItem);
        for (int i = 0; i < layoutDtoLists.size(); i++) {
            LayoutDto layoutDto = layoutDtoLists.get(i);
            putPic_SyncAI(pageDto, layoutDto, size[0], size[1]);
            if (manager.isStop_AutoPicListsAI_Block) {
                return true;
            }
        }
        return false;
    }

    /**
     * Places one picture into its layout view and waits until the placement is fully processed.
     * The picture list is scrolled to the photo on the UI thread, the image rectangle is
     * recomputed, and the listener's putPic_LayoutSyncAI is called. Its callback removes the photo
     * from the list and refreshes the selection asynchronously; when that ends, it saves an undo
     * item and releases this thread. Returns the manager's stop flag, or true when the listener or
     * picture is missing.
     */
    public boolean putPic_SyncAI(PageDto pageDto, LayoutDto layoutDto, float w, float h) {
        IndividualViewFragment fragment = manager.fragment;
        BookFragment.SetItemListener currentListener = fragment.getCurrentListener();

        if (currentListener == null) {
            return true;
        }
        PictureDto picDto = layoutDto.getPicDto();
        // sdk에서 아무것도 하지 않고 넘어 갔을 는 경우, 에러가 아니므로 넘어가도록.
        if (picDto == null) {
            return true;
        }

        // Waiting here makes the scroll finish before the placement that follows it.
        CountDownLatch countDownLatch_ = new CountDownLatch(1);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
                if (individualViewFragment != null) {
                    EditSelectPictureFragment fragment_pictureList = individualViewFragment.getPicListsFragment();
                    if (fragment_pictureList != null) {
                        fragment_pictureList.scrollMove(picDto.original_path);
                    }
                }
                countDownLatch_.countDown();
            }
        });
       
        try {
            countDownLatch_.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        layoutDto.setLayoutRectFImageFull_AI(EditActivity1.sEditItem, pageDto, picDto, w, h);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        currentListener.putPic_LayoutSyncAI(layoutDto, picDto, new LayoutView.EndOnUpdateLayoutListener() {
            @Override
            public void inputEnd(LayoutDto finalDto, PictureDto pictureDto) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //리스트에서 제거
                        fragment.getPicListsFragment().removePic(pictureDto);
                        mActivity.refreshSelectPictureAsync = new RefreshSelectPictureAsync(mActivity, false, new RefreshSelectPictureAsync.RefreshPicInterface() {
                            @Override
                            public void end() {
                                mActivity.undoRedoManager.saveItem();
                                mActivity.undoRedoManager.putPic_afterSaveItem(finalDto.getPicDto());
                                countDownLatch.countDown();
                            }
                        });
                        mActivity.refreshSelectPictureAsync.execute();
                    }
                });
            }
        });

        // Any exception while waiting cancels the automatic placement through errorLog.
        try {
            countDownLatch.await();
        } catch (Exception e) {
            //자동 중단
            errorLog(e,"error 6");
        }
        return manager.isStop_AutoPicListsAI_Block ? true : false;
    }


    /**
     * Runs movePage_init on a new thread so its waits never block the caller, which matters when
     * the caller is the UI thread.
     */
    public void movePage_init_(int position) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                movePage_init(position);
            }
        });
        thread.start();
    }

    /**
     * Moves the pager to position and waits until the page is shown and its listener has been
     * initialised. It must run off the UI thread because the work it waits for, including a
     * Handler delay, runs there.
     */
    private void movePage_init(int position) {
        IndividualViewFragment __individualViewFragment = individualViewFragment;
        int currentPosition = __individualViewFragment.getEditViewPagePosition();
        // The latch sits in a one-element array so the anonymous callbacks can reach it.
        final CountDownLatch[] countDownLatch = {new CountDownLatch(1)};

        // 넘어가는 페이지와, 처음 페이가가 같은 경우 -> 전에 페이지 무비하자 않고, 바로 init 실행.
        if (currentPosition != position) {
            // One-shot callback: it clears itself on the first page change and counts down only
            // when that page is the target.
            __individualViewFragment.viewpager_product.setPageChangedCallback(new SwipeViewPager.PageChangeCallback() {
                @Override
                public void pageChanged(int currentPos) {
                    __individualViewFragment.viewpager_product.setPageChangedCallback(null); // 해제
                    if (currentPos == position) {
                        countDownLatch[0].countDown();
                    }
                }
            });
            if(mActivity == null){
                Log.d(TAG,"");
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    __individualViewFragment.actionMoveProductViewPager(position);
                }
            });
            //페이지 무비
            try {
                countDownLatch[0].await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //설정이 끝날 때 까지 대기.
            CountDownLatch countDownLatch_ = new CountDownLatch(1);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BookFragment.SetItemListener listener = __individualViewFragment.getListener(position);
                    if (listener != null) {
                        listener.init_();
                    }
                    // After init_, the latch is released 100 ms later through a Handler created on
                    // the UI thread, so the next step starts only after that delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countDownLatch_.countDown();
                        }
                    }, 100);
                }
            });
            try {
                countDownLatch_.await();
            } catch (InterruptedException e) {
                //로그 기록
                errorLog(e,"error 4");
            }
        } else {
            // Already on the target page: init_ runs at once, and the same latch is released with
            // no move and no delay.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BookFragment.SetItemListener listener = __individualViewFragment.getListener(position);
                    if (listener != null) {
                        listener.init_();
                    }
                    countDownLatch[0].countDown();
                }
            });
//바로 무비업
            try {
                countDownLatch[0].await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }






}
