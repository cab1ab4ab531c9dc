/*
 * Fills an edit book's pages automatically from a clustering API result, putting photos page by
 * page and handing each one to the shown page's layout listener for automatic fitting. doProcess
 * first trims the shared EditActivity1.sEditItem page list to the API page count on the UI thread
 * and puts the prologue photo on page 1. setPageApi then walks the API pages from page 2, adding
 * pages when needed, and ends with the epilogue photo and, for longer books, a cover pair chosen
 * by makeFrontBack. Each step runs on a worker thread that blocks on a Semaphore or CountDownLatch
 * until UI-thread work or callbacks finish, and movePage_init moves the pager to each page first.
 * The manager's stop flag is checked after each fitting, and each return from setPageApi dismisses
 * the activity's auto-placement progress display.
 */
package com.fenrorex.dicabook.manager.ai;

import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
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
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;

/**
 * The waits below depend on runnables and callbacks delivered on the UI thread, so doProcess has
 * to be called from a worker thread; blocking the UI thread here would stop those callbacks from
 * ever running.
 */
public class AISyncManager_Classic {

    private EditActivity1 mActivity;
    private AI_PutPicManager manager;
    /**
     * One entry per API page; entry i fills book page i + 2, because page 0 holds the covers and
     * page 1 holds the prologue photo.
     */
    private ArrayList<ResponseGetClustering.Page> apiPageLists;
    ArrayList<PictureDto> faceCountLists;
    private static String TAG = "AISyncManager_Classic";
    /**
     * Read once from the manager in the constructor, so a later reassignment of the manager's
     * fields is not seen here.
     */
    private GetClusteringManager.PhotoForAiUse prologuePicDto, epiloguePicDto;
    private final IndividualViewFragment individualViewFragment;

    public AISyncManager_Classic(EditActivity1 mActivity, AI_PutPicManager manager, ArrayList<ResponseGetClustering.Page> apiPageLists){
        this.mActivity = mActivity;
        this.manager = manager;
        this.apiPageLists = apiPageLists;
        faceCountLists = new ArrayList<>();

        this.prologuePicDto = manager.prologuePicDto;
        this.epiloguePicDto = manager.epiloguePicDto;
        individualViewFragment = manager.fragment;
    }

    public void doProcess(){
        Log.d(TAG, "doProcess");
        // Starts with zero permits, so acquire blocks until the UI-thread runnable in
        // setPageCnt_InUI releases it; the page list has to be trimmed before any page index below
        // is used.
        Semaphore mutex = new Semaphore(0);

        /* api 에 있는값에 맞추기 */
        setPageCnt_InUI(mutex);
        try {
            mutex.acquire();
        } catch (InterruptedException e) {
            // An interrupt while waiting ends the whole run with an unchecked exception.
            throw new RuntimeException(e);
        }

        // 프롤로그
        if(setRightLayoutDto(prologuePicDto, 1, true)){
            putPicComplete();
            return;
        }

        setPageApi();
    }

    private void setPageCnt_InUI(Semaphore mutex){
        Log.d(TAG, "setPageCnt_InUI");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 뒷뉴지 추가삭제 처리
                ArrayList<PageDto> pageDtoLists = EditActivity1.sEditItem.getPageDtoLists();
                if(apiPageLists != null){
                    // More than 7 API pages: surplus inner pages are cut at index size + 2.
                    // Example: 9 API pages with an inner page count of 12 removes 3 entries, each
                    // at index 11, so the following pages shift down into that slot each time.
                    if(apiPageLists.size() > 7) {
                        // 보정할 페이지 개수가 16페이지 이상꺼를 처리해준다
                        Integer bookTitleSize = EditActivity1.sEditItem.getBookTitleSize();
                        int greaterThan16PageCntIndex = apiPageLists.size() +2;
                        // 페이지 삭제
                        if(apiPageLists.size() < EditActivity1.sEditItem.getInnerPageCnt()){
                            int falseCnt = EditActivity1.sEditItem.getInnerPageCnt() - apiPageLists.size();
                            for(int i = 0; i < falseCnt; i++){
                                pageDtoLists.remove(greaterThan16PageCntIndex);
                            }
                        }
                        afterChangePage(bookTitleSize);
                    }
                    else{
                        // Seven or fewer API pages: pages from index 10 up to the second-to-last
                        // are removed, keeping the first ten and the last. Example: 14 pages gives
                        // i from 12 down to 10, three removals at index 10, leaving 11 pages.
                        if(pageDtoLists != null && pageDtoLists.size() > 10){ // 16페이지 까지 지우겠다 라는 뜻임
                            // 10페이지 이후는 다 지워라
                            Integer bookTitleSize = EditActivity1.sEditItem.getBookTitleSize();
                            for(int i = pageDtoLists.size()-2; i >= 10; i--){
                                pageDtoLists.remove(10);
                            }
                            afterChangePage(bookTitleSize);
                        }
                    }
                }
                // Released on every branch, including a null API list, so doProcess can continue
                // whether or not pages were removed.
                mutex.release();
            }
        });
    }
    /**
     * Restores the saved title size, then refreshes the pager and the cover price; only called
     * from the UI-thread runnable after pages are removed.
     */
    private void afterChangePage(Integer bookTitleSize){
        EditActivity1.sEditItem.setBookTitleSize(bookTitleSize);
        individualViewFragment.notifyPager();
        mActivity.updateCoverPrice();
    }

    /**
     * pageIndex 에 해당하는 페이지에 pic을 넣은후, 보여지고 있는 fragment 에 새로고침 및 putPicLayout 해주기 (블로킹)
     */
    public boolean setRightLayoutDto(GetClusteringManager.PhotoForAiUse pic, int pageIndex, boolean isPrologue){
        Log.d(TAG, "setRightLayoutDto");
        // A null photo adds diagnostics only when the epilogue photo is the missing one, and
        // returns true so callers treat it like a stop.
        if(pic == null){
            errorCheck_EpiloguePicDtoNull();
            return true;
        }

        // pageIndex has to be a valid index into the shared page list; get throws otherwise.
        PageDto pageDto = EditActivity1.sEditItem.getPageDtoLists().get(pageIndex);
        pageDto.setRoundRatio(0);
        pageDto.setBookDistance(0);
        String pageId = pageDto.getPageId();
        // For the prologue the page's existing layouts are discarded; otherwise the new layout is
        // appended, which is how makeFrontBack adds a right photo to page 0 after setLeftLayoutDto
        // filled its left side.
        ArrayList<LayoutDto> layoutDtoLists = isPrologue? new ArrayList<>(): pageDto.getLayoutDtoLists();

        // 단수형
        LayoutDto singleLayoutDto = new LayoutDto(
                EditActivity1.sEditItem.getSessionId(),
                pageId,
                System.currentTimeMillis() + "p",
                new BookTypeSizeUtil().getDefault_LayoutRect(EditActivity1.sEditItem.getBookSize()),
                "right"
        );

        // 오른쪽 중심 좌표 추출
        RectF layoutRectF = singleLayoutDto.getLayoutRectF();
        PhotoBookUtils.rectToCenter(layoutRectF, pageDto.getRightCenterXY(EditActivity1.sEditItem, pageDto));
        singleLayoutDto.setLayoutRectF(layoutRectF);

        singleLayoutDto.pageId = pageId;
        layoutDtoLists.add(singleLayoutDto);
        pageDto.setLayoutDtoLists(layoutDtoLists);

        // bookWH[0] and bookWH[1] are the width and height used to fit the photo here and passed
        // again to putPic_SyncAI for non-prologue pages.
        float[] bookWH = pageDto.getBookWH_Title(EditActivity1.sEditItem);

        PictureDto pictureDto = new PictureDto(pic);
        singleLayoutDto.setPicDto(pictureDto);
        singleLayoutDto.setLayoutRectFImageFull_AI(EditActivity1.sEditItem, pageDto, pictureDto, bookWH[0], bookWH[1]);

        // The prologue page only needs the pager moved. Other pages first have the currently shown
        // page redraw with the new layout on the UI thread, and the worker waits for that before
        // moving; the prologue then fits every layout on the page, while other pages fit only this
        // new layout.
        if(isPrologue){
            movePage_init(pageIndex);
        }
        else {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            BookFragment.SetItemListener listener = individualViewFragment.getCurrentListener();
            if (listener != null) {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRefreshLayouts(singleLayoutDto);
                        countDownLatch.countDown();
                    }
                });
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a shown page the progress display is dismissed, but the method still
                // goes on to move the pager and run the fitting step.
                putPicComplete();
            }
            movePage_init(pageIndex);
        }

        /* 여기부터 AI 보정 ask~~ */
        if(!isPrologue)
            return putPic_SyncAI(pageDto, singleLayoutDto, bookWH[0], bookWH[1]);
        else
            return putPic_SyncAI(pageDto, pageIndex);
    }

    private void errorCheck_EpiloguePicDtoNull() {
        // Acts only when the epilogue photo is null, even if another photo caused the call. Each
        // candidate photo is serialized with Gson into a string inside a JSON array, and the array
        // text becomes the message of the exception sent to Crashlytics.
        if(epiloguePicDto == null){
            JSONArray jsonArray = new JSONArray();
            for(int i = 0; i < manager.takenPhotoForAiUseLists.size(); i++){
                String json = new Gson().toJson(manager.takenPhotoForAiUseLists.get(i));
                jsonArray.put(json);
            }
            FirebaseCrashlytics.getInstance().recordException(new Exception(jsonArray.toString()));
            InAppToast.showCenter(mActivity, "epilogue null");
        }

    }


    /**
     * pageIndex 에 해당하는 pageIndex 의 left 에 pic 을 추가한다
     */
    public boolean setLeftLayoutDto(GetClusteringManager.PhotoForAiUse pic, int pageIndex){
        Log.d(TAG, "setLeftLayoutDto pageIndex: "+pageIndex);

        if(pic == null){
            Log.d(TAG, "setLeftLayoutDto pic null");
            errorCheck_EpiloguePicDtoNull();
            return true;
        }

        ArrayList<PageDto> pageDtoLists = EditActivity1.sEditItem.getPageDtoLists();
        PageDto pageDto = pageDtoLists.get(pageIndex);

        pageDto.setRoundRatio(0);
        pageDto.setBookDistance(0);
        String pageId = pageDto.getPageId();

        LayoutDto layoutDto = new LayoutDto();
        BookTypeSizeUtil.Rect2 default_layoutRect = new BookTypeSizeUtil().getDefault_LayoutRect(EditActivity1.sEditItem.getBookSize());

        // RectF's copy constructor copies the default left rectangle, so the edits below change
        // only this layout's rectangle.
        final RectF layoutRect = new RectF(default_layoutRect.layRect_L);

        layoutDto.setSessionId(EditActivity1.sEditItem.getSessionId());
        layoutDto.setLayoutRectF(layoutRect);
        layoutDto.pageId = pageId;
        // String concatenation: the trailing 0 is appended as a digit, the same pattern setPageApi
        // uses with the image index.
        String layoutKey = pageId+System.currentTimeMillis()+0;
        layoutDto.savedPageSize = pageDtoLists.size();
        layoutDto.uiImageOrientation  = 0;
        layoutDto.setLayoutId(layoutKey);

        float[] bookWH = EditActivity1.sEditItem.getBookWH(true), bookWHNoTitle = EditActivity1.sEditItem.getBookWH(false);
        int titleSize = EditActivity1.sEditItem.getBookTitleSize();
        float w_ = layoutRect.width(), h_ = layoutRect.height();

        float xx, yy; // pageIndex 의 가로 세로 길이
        // Page 0 is measured opened flat with the title: the layout size is scaled by the ratio of
        // titled to untitled book size, and the title size is added to the width after scaling.
        // Example: titled 2000 x 1000 against untitled 1800 x 1000 scales an 800-wide rectangle to
        // about 889, and xx becomes 2000 plus the title size.
        if(pageIndex == 0){
            // 처음 페이지는 좌우로 접은걸 폈을 때로 계산한다
            xx = bookWH[0]; yy = bookWH[1];
            float w2 = xx / bookWHNoTitle[0], h2 = yy / bookWHNoTitle[1];
            w_ *= w2; h_ *= h2;
            xx += titleSize;
        }else{
            xx = bookWHNoTitle[0]; yy = bookWHNoTitle[1];
        }

        // 왼쪽 새로 변경을 위해서 B 페이지의 중앙값 구한다.
        float x = xx / 2;
        x = x - (xx / 4);
        float y = yy / 2;

        layoutRect.left = x - w_ / 2;
        layoutRect.top = y - h_ / 2;
        layoutRect.right = x + w_ / 2;
        layoutRect.bottom = y + h_ / 2;

        layoutDto.setLayoutRectF(layoutRect);
        layoutDto.pageId = pageId;

        // The left photo replaces all layouts on the page, so when both sides of a page are filled
        // this has to run before setRightLayoutDto.
        ArrayList<LayoutDto> lists = new ArrayList<>();
        lists.add(layoutDto);
        pageDto.setLayoutDtoLists(lists);

        PictureDto pictureDto = new PictureDto(pic);
        layoutDto.setPicDto(pictureDto);
        layoutDto.setLayoutRectFImageFull_AI(EditActivity1.sEditItem, pageDto, pictureDto, xx, yy);

        // For page 0 the pager is moved to the position equal to the page count instead of 0;
        // other pages move to their own index.
        if(pageIndex == 0){
            // 왼쪽 페이지를 새로고침 해야되서
            movePage_init(EditActivity1.sEditItem.getPageDtoLists().size());
        }else{
            movePage_init(pageIndex);
        }

        /* AI 보정 ask~ */
        return putPic_SyncAI(pageDto, pageIndex);
    }


    /**
     * 페이지 0이랑 마지막 페이지에 0이랑 마지막 페이지에 놓기
     */
    private void makeFrontBack() {
        Log.d(TAG, "makeFrontBack");
        // Collects photo layouts from every page except page types 2 and 3; layouts with an empty
        // original path are skipped as text items.
        ArrayList<LayoutDto> flat = new ArrayList<>();
        for (PageDto p : EditActivity1.sEditItem.getPageDtoLists()) {
            if(p.pageType == 3 || p.pageType  == 2) {
                continue;
            }
            ArrayList<LayoutDto> layoutDtoLists = p.getLayoutDtoLists();
            for (LayoutDto l : layoutDtoLists) {
                // null 이면 텍스트 개체임
                if (!TextUtils.isEmpty(l.original_path)) {
                    flat.add(l);
                }
            }
        }

        if (flat.size() < 2) {
            Log.w(TAG, "LayoutDto가 2개 미만입니다.");
            return;
        }

        // 1. faceCnt 기준 내림차순 정렬
        flat.sort((a, b) -> Integer.compare(b.getFaceCnt(), a.getFaceCnt()));

        // 2. 가장 높은 faceCnt를 가진 목록 추출
        int maxFaceCnt = flat.get(0).getFaceCnt();
        // Because flat is sorted by face count descending, the group is the leading run of entries
        // sharing the top count, and the loop stops at the first lower count.
        List<LayoutDto> topFaceGroup = new ArrayList<>();
        for (LayoutDto l : flat) {
            if (l.getFaceCnt() == maxFaceCnt) {
                topFaceGroup.add(l);
            } else {
                break;
            }
        }

        // 3. 그 중에서 takenDateTime이 가장 오래된 LayoutDto 선택
        LayoutDto firstLayoutDto = topFaceGroup.get(0);
        // Picks the oldest positive taken time in the group, starting from its first entry. If
        // that first entry's time is 0, no positive time is smaller, so it stays chosen.
        for (LayoutDto l : topFaceGroup) {
            if (l.takenDateTime > 0 && l.takenDateTime < firstLayoutDto.takenDateTime) {
                firstLayoutDto = l;
            }
        }

        // 4. firstLayoutDto 제외한 리스트
        List<LayoutDto> remainingList = new ArrayList<>(flat);
        // List.remove(Object) drops the first entry equal to the chosen one; the rest keeps its
        // descending face-count order, so index 0 again holds the highest remaining count.
        remainingList.remove(firstLayoutDto);

        if (remainingList.isEmpty()) {
            Log.w(TAG, "앞표지 제외 후 남은 LayoutDto가 없습니다.");
            return;
        }

        // 5. 남은 것 중 faceCnt 높은 목록 중에서 takenDateTime 최근꺼 추출
        int maxFaceCnt2 = remainingList.get(0).getFaceCnt();
        List<LayoutDto> topFaceGroup2 = new ArrayList<>();
        for (LayoutDto l : remainingList) {
            if (l.getFaceCnt() == maxFaceCnt2) {
                topFaceGroup2.add(l);
            } else {
                break;
            }
        }

        LayoutDto secondLayoutDto = topFaceGroup2.get(0);
        // Unlike the first pick, this keeps the latest taken time; ties keep the entry that comes
        // first in list order.
        for (LayoutDto l : topFaceGroup2) {
            if (l.takenDateTime > secondLayoutDto.takenDateTime) {
                secondLayoutDto = l;
            }
        }

        // 6. 결과 처리
        if (firstLayoutDto != null && secondLayoutDto != null) {
            // 타입 변환해준다
            GetClusteringManager.PhotoForAiUse firstTypeChange = null;
            GetClusteringManager.PhotoForAiUse secondTypeChange = null;
            // Maps each chosen layout back to a photo by original path; there is no break, so the
            // last matching photo wins.
            for(GetClusteringManager.PhotoForAiUse p: manager.takenPhotoForAiUseLists){
                if(p.original_path.equals(firstLayoutDto.original_path))
                    firstTypeChange = p;
                if(p.original_path.equals(secondLayoutDto.original_path))
                    secondTypeChange = p;
            }

            // Falls back to the prologue and epilogue photos when a pick has no match in the photo
            // list.
            if(firstTypeChange == null || secondTypeChange == null){
                if(prologuePicDto.original_path.equals(firstLayoutDto.original_path))
                    firstTypeChange = prologuePicDto;
                if(epiloguePicDto.original_path.equals(firstLayoutDto.original_path))
                    firstTypeChange = epiloguePicDto;
                if(prologuePicDto.original_path.equals(secondLayoutDto.original_path))
                    secondTypeChange = prologuePicDto;
                if(epiloguePicDto.original_path.equals(secondLayoutDto.original_path))
                    secondTypeChange = epiloguePicDto;
            }

            if(firstTypeChange == null || secondTypeChange == null) {
                Log.d(TAG, "makeFrontBack 사진 리스트에서 발견 X (예외처리 실패)");
                errorLog(new Exception("error2"), "error2");
                return;
            }

            // 결과 처리
            Log.d(TAG, "makeFrontBack 앞표지 뒷표지 넣기");
            // The later photo fills page 0's left side first, because setLeftLayoutDto replaces
            // the page's layouts and setRightLayoutDto then appends the older photo on the right;
            // the log text calls these the front and back covers.
            setLeftLayoutDto(secondTypeChange, 0);

            // A stop pressed while the left photo was fitted skips the right photo.
            if(manager.isStop_AutoPicListsAI_Block)
                return;

            setRightLayoutDto(firstTypeChange, 0, false);

        } else {
            Log.d(TAG, "firstLayoutDto 또는 secondLayoutDto가 null");
        }
    }

    private void setPageApi() {
        /* AI 보정 ~~~~~~~~~~~~~~ */
        Log.d(TAG, "setPageApi");
        // Without API pages only the epilogue photo is placed, on the left of page 2, and the run
        // goes straight to the closing steps.
        if(apiPageLists == null || apiPageLists.isEmpty()){
            if(epiloguePicDto != null)
                setLeftLayoutDto(epiloguePicDto, 2);
        }
        else {
            for (int i = 0; i < apiPageLists.size(); i++) {
                Log.d(TAG, "setPageApi for index:" + i);
                ResponseGetClustering.Page currentPageApiLists = apiPageLists.get(i);
                int pageDtoIndex = i + 2;
                // 페이지 추가 (한페이지로)
                ArrayList<PageDto> pageDtoLists = EditActivity1.sEditItem.getPageDtoLists();
                // size is the index of the last page; reaching it means there is no free page for
                // this API page, so one is requested through AddPageManager with size as the
                // position argument and the worker waits for the end callback.
                int size = pageDtoLists.size() - 1;
                if (pageDtoIndex >= size) {
                    // 여기서 api 계산된 한페이지를 페이지 추가~~~
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    // Single-element arrays let the anonymous callback hand its results back to
                    // this waiting thread.
                    boolean[] isSuccessArr = {false};
                    boolean[] isCantAddArr = {false};
                    // 페이지 추가 후 콜백이 올 때까지 기다린다
                    new AddPageManager().addPageCallback(
                            mActivity, EditActivity1.sEditItem, size,
                            new AddPageManager.AddPageInterface_() {
                        @Override
                        public void end(boolean isSuccess, boolean isCantAdd) {
                            EditActivity1.isAddDeleteProcessing = false;
                            individualViewFragment.notifyPager();
                            isSuccessArr[0] = isSuccess;
                            isCantAddArr[0] = isCantAdd;
                            countDownLatch.countDown();
                        }
                    });

                    Log.d(TAG, "");
                    try {
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        errorLog(e, "error 1");
                    }
                    boolean isSuccess = isSuccessArr[0], isCantAdd = isCantAddArr[0];

                    // A failed add cancels auto placement and dismisses the progress display,
                    // ending the run.
                    if(!isSuccess){
                        mActivity.cancel_AutoPutAI();
                        mActivity.dismiss_Progress_AutoPutAI();
                        return;
                    }
                        // When isCantAdd is false the run ends here: the epilogue goes on the left
                        // of this page index, the covers are picked, and any remaining API pages
                        // are not placed. When it is true the cover price and sort indexes are
                        // refreshed and this API page is placed on pageDtoIndex below.
                        if(!isCantAdd){
                            Log.d(TAG, "setPageApi index"+i+"\t addPage success");
                            /* 마지막 페이지 넣기, 프롤로그랑 마지막페이지 앞표지뒷표지 나누기 */
                            setLeftLayoutDto(epiloguePicDto, pageDtoIndex);
                            makeFrontBack();
                            putPicComplete();
                            moveEnd();
                            return;
                        }
                        else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.updateCoverPrice();
                                }
                            });
                            EditActivity1.sEditItem.setSortIndex(); // sortIndex 정리
                        }
                }
                // 페이지에 넣기
                ArrayList<LayoutDto> layoutDtoLists2 = new ArrayList<>();
                PageDto newAddPageDto = pageDtoLists.get(pageDtoIndex);
                newAddPageDto.setBookDistance(0);
                newAddPageDto.setRoundRatio(0);
                float[] bookSize_title = PhotoBookUtils.getBookSize_title(EditActivity1.sEditItem, pageDtoIndex);
                String pageId = newAddPageDto.getPageId();

                ArrayList<ResponseGetClustering.Page.Image> api_imageLists = currentPageApiLists.imageAPILists;
                for (int imageIndex = 0; imageIndex < api_imageLists.size(); imageIndex++) {
                    ResponseGetClustering.Page.Image api_image = api_imageLists.get(imageIndex);

                    GetClusteringManager.PhotoForAiUse find = null;
                    ArrayList<GetClusteringManager.PhotoForAiUse> takenPhotoForAiUseLists = manager.takenPhotoForAiUseLists;
                    for (int i2 = 0; i2 < takenPhotoForAiUseLists.size(); i2++) {
                        GetClusteringManager.PhotoForAiUse find2 = takenPhotoForAiUseLists.get(i2);
                        // Photos are matched to API images by comparing original_path with the
                        // file name the API returned; the first match is used.
                        if (find2.original_path.equals(api_image.attributes.fileName)) {
                            find = find2;
                            break;
                        }
                    }
                    if (find != null) {
                        LayoutDto layoutDto = new LayoutDto();
                        layoutDto.setImageAPi(api_image);
                        layoutDto.setSessionId(EditActivity1.sEditItem.getSessionId());
                        layoutDto.pageId = pageId;
                        // Appending the image index keeps layout ids apart when several images get
                        // the same millisecond value.
                        layoutDto.setLayoutId(pageId + System.currentTimeMillis() + imageIndex);
                        layoutDto.savedPageSize = pageDtoLists.size();
                        layoutDto.uiImageOrientation = 0;

                        PictureDto pictureDto = new PictureDto(find);
                        layoutDto.setPicDto(pictureDto);

                        layoutDto.setLayoutRectFImageFull_AI(EditActivity1.sEditItem, newAddPageDto, pictureDto, bookSize_title[0], bookSize_title[1]);
                        layoutDtoLists2.add(layoutDto);
                    }
                    else{
                        putPicComplete();
                        return;
                    }
                }
                newAddPageDto.setLayoutDtoLists(layoutDtoLists2);

                // The pager has to show this page before fitting, because putPic_SyncAI uses the
                // currently shown page's listener.
                movePage_init(pageDtoIndex);
                checkPicPathEmpty(newAddPageDto);
                // A stop during fitting ends the run after dismissing the progress display.
                if(putPic_SyncAI(newAddPageDto, pageDtoIndex)){
                    putPicComplete();
                    return;
                }
                // On the last API page the epilogue is added. Example: with 8 API pages the last
                // index is 7; one image there puts the epilogue on the right of page 9, while two
                // images put it on the left of page 10 and then pick the covers. With fewer pages
                // and more than one image, the epilogue goes on the next page's left and no covers
                // are picked.
                if (i == apiPageLists.size() - 1) {
                    // lastLayoutDto 를 오른쪽에 끼워넣는다
                    boolean is16Down = isApiLayoutCnt1_AndLow16(currentPageApiLists, i);
                    if(is16Down){
                        Log.d(TAG, "setPageApi end page 16 down  or lastOne");
                        setRightLayoutDto(epiloguePicDto, pageDtoIndex, false);
                        putPicComplete();
                        moveEnd();
                        return;
                    }
                    else{
                        Log.d(TAG, "setPageApi end");
                        setLeftLayoutDto(epiloguePicDto, i+2+1);
                        if(i >= 7) {
                            // 16페이지 이상이면 앞뒷표지를 배치
                            Log.d(TAG, "setPageApi end page 16 up");
                            makeFrontBack();
                        }
                    }
                }
            }
        }

        /* 끝남 전체다 */
        putPicComplete();
        // Shows the completion message after the progress display is dismissed.
        moveEnd();
    }

    /**
     * 단수형이면서 AI가 16장 이하인지 판단한다
     */
    private boolean isApiLayoutCnt1_AndLow16(ResponseGetClustering.Page currentPageApiLists, int i) {
        // Index 7 is the eighth API page, the same threshold as the size > 7 check in
        // setPageCnt_InUI.
        boolean is16Down = i <= 7;
        return currentPageApiLists.imageAPILists.size() == 1 && is16Down;
    }

    /**
     * Only logs when a layout's picture has an empty original path; nothing is changed or
     * returned.
     */
    private void checkPicPathEmpty(PageDto pageDto) {
        for(int i = 0; i < pageDto.getLayoutDtoLists().size(); i++){
            if(TextUtils.isEmpty(pageDto.getLayoutDtoLists().get(i).getPicDto().original_path)){
                Log.d(TAG, "");

            }
        }
    }

    /**
     * Same check as checkPicPathEmpty but on the layout's own original path instead of its
     * picture's.
     */
    private void checkLayoutEmpty(PageDto pageDto) {
        for(int i = 0; i < pageDto.getLayoutDtoLists().size(); i++){
            if(TextUtils.isEmpty(pageDto.getLayoutDtoLists().get(i).original_path)){
                Log.d(TAG, "");
            }
        }
    }

    /**
     * Cancels auto placement first, then shows the short error text and sends it with the stack
     * trace text to Crashlytics; callers still decide whether to return.
     */
    private void errorLog(Exception e, String errorText) {
        mActivity.cancel_AutoPutAI();
        InAppToast.showCenter(mActivity, errorText);
        Log.e(TAG, e.toString());
        String stackTrace = AndroidUtils.getStackTrace(e);
        FirebaseCrashlytics.getInstance().recordException(new Exception(errorText+"\t "+stackTrace));
    }

    private void putPicComplete() {
        Log.d(TAG, "putPicComplete");
        mActivity.dismiss_Progress_AutoPutAI();
    }

    /**
     * Shows the manager's completion message on the UI thread; nothing else happens here.
     */
    private void moveEnd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InAppToast.showCenter(mActivity, manager.completeMsg);
            }
        });
    }

    /**
     * 정방향으로 이동하면서 0번 레이아웃부터 n 번 레이아웃까지 전부 AI 보정을 해준다.
     * 자리에 이동해야될 땐 무조건 init을 해주고 꼭 delay를 넣어준다.
     */
    public boolean putPic_SyncAI(PageDto newAddPageDto, int pageDtoIndex) {

        // Fits every layout of the page in order, all with the page size getBookSize_title gives
        // for pageDtoIndex. The per-layout result is ignored, so a missing listener or picture for
        // one layout does not stop the loop; only the manager's stop flag does, and true means
        // that flag was seen.
        ArrayList<LayoutDto> layoutDtoLists2 = newAddPageDto.getLayoutDtoLists();
        float[] bookSize_title = PhotoBookUtils.getBookSize_title(EditActivity1.sEditItem, pageDtoIndex);
        for (int i = 0; i < layoutDtoLists2.size(); i++) {
            LayoutDto layoutDto = layoutDtoLists2.get(i);
            putPic_SyncAI(newAddPageDto, layoutDto, bookSize_title[0], bookSize_title[1]);

            // 사용자가 중단을 눌렀으면 즉각 리턴시킨다.
            if(manager.isStop_AutoPicListsAI_Block){
                return true;
            }
        }
        return false;
    }

    /**
     * 한 레이아웃을 만들고 picDto 를 편입해, 보정 프로세스를 실행한다
     * (블로킹으로 실행된다)
     */
    public boolean putPic_SyncAI(PageDto pageDto, LayoutDto newLayoutDto, final float pageWidth, final float pageHeight) {
        /* 여기부터 AI 보정 ask~ */
        IndividualViewFragment fragment = manager.fragment;
        // Both early true results skip fitting, and setRightLayoutDto and setPageApi treat a true
        // result from their callers' paths like a stop.
        BookFragment.SetItemListener listener = fragment.getCurrentListener();
        if(listener == null){
            return true;
        }
        PictureDto picDto = newLayoutDto.getPicDto();
        if(picDto == null){
            return true;
        }

        // 먼저 갤러리 포커스를 이동시켜야함
        CountDownLatch countDownLatch_ = new CountDownLatch(1);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
                if(individualViewFragment != null){
                    EditSelectPictureFragment picListsFragment_ = individualViewFragment.getPicListsFragment();
                    if(picListsFragment_ != null){
                        picListsFragment_.scrollMove(picDto.original_path);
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

        // 사진 외곽선을 정리한다.
        newLayoutDto.setLayoutRectFImageFull_AI(EditActivity1.sEditItem, pageDto, picDto, pageWidth, pageHeight);

        /* AI 에게 보정을 맡긴다 */
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The listener fits the layout and calls back. The callback removes the photo from the
        // picture list, reloads that list through RefreshSelectPictureAsync, and only after the
        // reload saves an undo step and releases the wait, so the worker stays blocked until the
        // reload's end callback runs.
        listener.putPic_LayoutSyncAI(newLayoutDto, picDto, new LayoutView.EndOnUpdateLayoutListener() {
            @Override
            public void inputEnd(LayoutDto layoutDto, PictureDto pictureDto) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.getPicListsFragment().removePic(pictureDto);
                        // 갤러리 새로 불러온다
                        mActivity.refreshSelectPictureAsync = new RefreshSelectPictureAsync(mActivity, false, new RefreshSelectPictureAsync.RefreshPicInterface() {
                            @Override
                            public void end() {
                                // The undo state is saved only after the picture list reload, then
                                // the placed picture is recorded for it.
                                mActivity.undoRedoManager.saveItem();
                                mActivity.undoRedoManager.putPic_afterSaveItem(layoutDto.getPicDto());

                                countDownLatch.countDown();
                            }
                        });
                        mActivity.refreshSelectPictureAsync.execute();
                    }
                });
            }
        });
        try {
            countDownLatch.await();
        }catch (Exception e){
            errorLog(e, "error 6");
        }
        // Returns the stop flag as it stands after this photo, so a stop pressed during fitting
        // reaches the caller at once.
        return manager.isStop_AutoPicListsAI_Block;
    }

    public void movePage_init(int targetPos) {
        Log.d(TAG, "movePage_init targetPos:"+targetPos);
        // Each branch waits until the target page's listener has been initialized and 100 ms have
        // passed, so the page view can catch up before a photo is placed.
        int curPosition = individualViewFragment.getEditViewPagePosition();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        if(curPosition != targetPos) {
            Log.d(TAG, "movePage_init curPosition != targetPos:");
            // 전체 프래그먼트 움직이기 (콜백완료될 때까지 기다리기)
            individualViewFragment.viewpager_product.setPageChangedCallback(new SwipeViewPager.PageChangeCallback() {
                @Override
                public void pageChanged(int position) {
                    Log.d(TAG, "movePage_init pageChanged");
                    individualViewFragment.viewpager_product.setPageChangedCallback(null);
                    if(position == targetPos) {
                        countDownLatch.countDown();
                    }
                }
            });
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "movePage_init actionMoveProductViewPager");
                    individualViewFragment.actionMoveProductViewPager(targetPos);
                }
            });
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 로딩만 될때까지 기다리기
            CountDownLatch countDownLatch_ = new CountDownLatch(1);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A missing listener after the move is reported through errorLog, which
                    // cancels auto placement, but the wait is still released so the worker
                    // continues.
                    BookFragment.SetItemListener  listener = individualViewFragment.getListener(targetPos);
                    if(listener == null){
                        Log.d(TAG, "movePage_init listener null");
                        Exception exception = new Exception("no fragment");
                        errorLog(exception, "error 5");
                        countDownLatch_.countDown();
                        return;
                    }
                    Log.d(TAG, "movePage_init init_");
                    listener.init_();

                    // ui 못따라 잡을 수 있으니 0.1초 딜레이 해준다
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
                errorLog(e, "error 4");
            }
        }
        else {
            Log.d(TAG, "movePage_init curPosition == targetPos:");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When the pager already shows targetPos the page is only re-initialized; a
                    // missing listener here releases the wait at once without reporting an error.
                    BookFragment.SetItemListener listener = individualViewFragment.getListener(targetPos);
                    if(listener != null) {
                        listener.init_();
                        Log.d(TAG, "movePage_init init_");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                countDownLatch.countDown();
                            }
                        }, 100);
                    }
                    else {
                        countDownLatch.countDown();
                    }
                }
            });
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
