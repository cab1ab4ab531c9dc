/*
 * Checks the selected basket items before ordering, on an AsyncTask background thread. Each item
 * first has its out-of-page layouts removed and its page type counts checked. Items that fail are
 * repaired one by one, and a CountDownLatch holds the background thread until all repairs finish.
 * Each repair requests a book layout, then posts the cover id and turns the response into an
 * EditItem, and fixPageError uses both to rebuild page types and page count before saving to
 * AppDB. When no item fails, items that use cloud pictures or layouts go to
 * CheckImageStorageAsync, and otherwise each item is scanned for empty layouts. Whichever path is
 * taken, the result goes back through cb.end, with isPageError shared between the background work
 * and the callbacks.
 */
package com.fenrorex.dicabook.a7_basket;

import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.manager.layout_check.GetEmptyPagePosManager;
import com.fenrorex.dicabook.network.http.HttpCallback;
import com.fenrorex.dicabook.network.http.HttpConnect;
import com.fenrorex.dicabook.network.request.RequestAddBookLayout;
import com.fenrorex.dicabook.network.response.ResponseAddBookLayout;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.ConverterUseCoverIdToEditData;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.fixEditItem.FixEditItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result is the list of items that use cloud images; it is null when page errors were found or
 * an exception was caught.
 */
public class Check_PageAbleManager extends AsyncTask<Void, Void, ArrayList<EditItem>> {
    private final String TAG = "Check_PageAbleManager";
    private final StorageBasketActivity mActivity;
    private ArrayList<EditItem> selectBasketItems;
    /**
     * Created only when at least one item fails the page type check, with one count per failing
     * item; each request path counts it down so await can return.
     */
    private CountDownLatch countDownLatch;
    /**
     * Set during doInBackground and read later in onPostExecute and the UI callback; it becomes
     * true once any item fails the page type check.
     */
    private boolean isPageError;
    private final CheckPageAbleManagerInterface cb;

    public Check_PageAbleManager(StorageBasketActivity activity, ArrayList<EditItem> selectBasketItems, CheckPageAbleManagerInterface cb) {
        this.mActivity = activity;
        this.selectBasketItems = selectBasketItems;
        this.cb = cb;
        this.isPageError = false;
    }

    @Override
    protected ArrayList<EditItem> doInBackground(Void... voids) {
        try {
            ArrayList<EditItem> errorItems = new ArrayList<>();
            for (int i = 0; i < selectBasketItems.size(); i++) {
                EditItem editItem = selectBasketItems.get(i);
                // Out-of-page layouts are removed in place first, so the page type check below
                // sees the trimmed item.
                PhotoBookUtils.removeLayoutDto_OutOfPage(editItem, PhotoBookUtils.FIX_EDIT_MODE_FOR_BASKET);
                boolean isError = PhotoBookUtils.checkIsErrorPageTypeCnt(editItem);
                if (isError) {
                    errorItems.add(editItem);
                    isPageError = true;
                }
            }

            // With errors, every failing item is repaired and the method returns null;
            // onPostExecute then sees isPageError and ends with cb.end(true, false), skipping the
            // cloud and empty-layout checks.
            if (!errorItems.isEmpty()) {
                countDownLatch = new CountDownLatch(errorItems.size());
                for (int i = 0; i < errorItems.size(); i++) {
                    EditItem editItem = errorItems.get(i);
                    errorFixItem(editItem, countDownLatch);
                }
                try {
                    if (countDownLatch != null) {
                        // Blocks this background thread until every repair has counted down; an
                        // interrupt is only printed and the reload still runs.
                        countDownLatch.await();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 페이지 및 이미지 정보 다시 가져오기.
                if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_KEEP) {
                    // The repairs saved the fixed items to AppDB, so the list is read again: 0 for
                    // keep mode and 1 for basket mode, the same values GetBasketItems_Manager
                    // uses.
                    mActivity.basketItems = AppDB.getInstance().selectEditItemLists(0);
                } else if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_BASKET) {
                    mActivity.basketItems = AppDB.getInstance().selectEditItemLists(1);
                }
                isPageError = true;
                return null;
            }

            // An item is added at most once: a cloud picture adds it and skips the layout scan,
            // and a cloud layout breaks out of both the layout loop and the page loop.
            ArrayList<EditItem> cloudGoodsItems = new ArrayList<>();
            for (int i = 0; i < selectBasketItems.size(); i++) {
                boolean isBreak = false;
                EditItem editItem = selectBasketItems.get(i);
                ArrayList<PictureDto> pictureDtos = AppDB.getInstance().selectPicture(editItem.getSessionId());

                for (PictureDto picDto : pictureDtos) {
                    if (picDto.isCloud) {
                        cloudGoodsItems.add(editItem);
                        isBreak = true;
                        break;
                    }
                }
                if (isBreak) {
                    continue;
                }
                ArrayList<PageDto> pageDtoLists = editItem.getPageDtoLists();
                for (PageDto page : pageDtoLists) {
                    boolean goMainBook = false;
                    for (LayoutDto layout : page.getLayoutDtoLists()) {
                        if (layout.isCloud) {
                            cloudGoodsItems.add(editItem);
                            goMainBook = true;
                            break;
                        }
                    }
                    if (goMainBook) {
                        break;
                    }
                }
            }
            return cloudGoodsItems;
        } catch (Exception e) {
            // On an exception null is returned and isPageError may still be false, so
            // onPostExecute goes on to setEmptyLayoutItem, which treats null like an empty list.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<EditItem> cloudGoodsItems) {
        super.onPostExecute(cloudGoodsItems);
        // Page errors end here; the empty-layout and cloud checks run only for items that passed.
        if (isPageError) {
            cb.end(true, false);
            return;
        }
        setEmptyLayoutItem(cloudGoodsItems);
    }

    /**
     * Without cloud items the empty-page scan runs on a plain thread and reports on the UI thread;
     * with cloud items CheckImageStorageAsync decides the second flag of cb.end.
     */
    public void setEmptyLayoutItem(ArrayList<EditItem> cloudItems) {
        if (cloudItems == null || cloudItems.isEmpty()) {
            // 1500 여부
            new Thread(new Runnable() {
                @Override
                public void run() {

                    boolean isEmptyLayout = false;
                    int emptyLayoutInitIndex = -1;

                    for (int ii = 0; ii < selectBasketItems.size(); ii++) {
                        EditItem editItem = selectBasketItems.get(ii);
                        // 빈 레이아웃 처리.
                        editItem.errorPageData = GetEmptyPagePosManager.getEmptyPageViewPos(editItem, true);
                        if (editItem.errorPageData != null) {
                            if (emptyLayoutInitIndex == -1) {
                                emptyLayoutInitIndex = ii;
                            }
                            editItem.setIsBasketCheck(false, true);
                            isEmptyLayout = true;
                        }
                    }
                    // An effectively final copy is needed for use inside the anonymous Runnable.
                    boolean finalIsEmptyLayout = isEmptyLayout;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This path is reached only when isPageError is false, so the first
                            // flag passed is false.
                            cb.end(isPageError, finalIsEmptyLayout);
                        }
                    });
                }
            }).start();
            return;
        }

        new CheckImageStorageAsync(mActivity, selectBasketItems, cloudItems, new CheckImageStorageAsync.CheckImageStorageAsyncCallback() {
            @Override
            public void end(boolean isCloudError) {
                cb.end(false, isCloudError);
            }
        }).execute();
    }

    /**
     * Each outcome of the layout request, whether success, failure or an exception while handling
     * the result, leads to one countDown, so the latch in doInBackground can reach zero.
     */
    public void errorFixItem(EditItem editItem, CountDownLatch countDownLatch) {
        RequestAddBookLayout requestAddBookLayout = new RequestAddBookLayout();
        requestAddBookLayout.requestAddBookLayout(editItem.bookSize, new RequestAddBookLayout.AddBookLayoutListener() {
            @Override
            public void onSuccess(ResponseAddBookLayout response) {
                ResponseAddBookLayout.Result addBookResult = response.result;
                try {
                    getCoverId(editItem, countDownLatch, addBookResult);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    countDownLatch.countDown();
                }
            }

            @Override
            public void onFailure() {
                countDownLatch.countDown();
            }
        });
    }

    /**
     * The request body carries kind (the book cover) and cover_id, plus leatherColor only when a
     * color id is set; a JSON error counts down at once and sends nothing.
     */
    private void getCoverId(EditItem editItem, CountDownLatch countDownLatch, ResponseAddBookLayout.Result addBookResult) {
        HttpConnect httpConnect = new HttpConnect(mActivity);
        String url = "https://www.bookmaker.example/s_book4/xml2json_v2.php";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("kind", editItem.getBookCover());
            jsonObject.put("cover_id", editItem.coverId);
            if (!TextUtils.isEmpty(editItem.getColorId())) {
                jsonObject.put("leatherColor", editItem.getColorId());
            }
        } catch (JSONException e) {
            Log.e(TAG, "e" + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            countDownLatch.countDown();
            return;
        }
        httpConnect.connectPost(url, jsonObject, new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String message) {
                countDownLatch.countDown();
            }

            @Override
            public void onResponse(int statusCode, String message, String body) {

                String bookTypeSizeOrientationStr = BookTypeSizeUtil.getBookSizeOrientationStr(editItem.getBookCover());
                // The response body is turned into a separate EditItem for the same session,
                // cover, orientation and book size; it supplies the book width and the first page
                // for the repair.
                EditItem coverIdEditItem = ConverterUseCoverIdToEditData.convert(body, mActivity, editItem.getSessionId(), editItem.getBookCover(), bookTypeSizeOrientationStr, editItem.bookSize);
                try {
                    fixPageError(editItem, coverIdEditItem, addBookResult);
                } catch (Exception e) {
                    Log.e(TAG, "" + e);
                }
                // The countDown runs whether fixPageError succeeds or throws, so one bad item
                // cannot keep the background thread waiting.
                countDownLatch.countDown();
            }
        });
    }

    /**
     * Normalizes page types so that type 1 stays only at index 0 when the item has a front and
     * back, and, for photobook, type 2 only at index 1 and type 3 only on the last page. It then
     * adds or removes pages to reach the inner page count, renumbers the pages and saves the item
     * to AppDB.
     */
    private void fixPageError(EditItem editItem, EditItem coverIdEditItem, ResponseAddBookLayout.Result addBookResult) {
        ArrayList<PageDto> pageDtoLists = editItem.getPageDtoLists();
        // Width of the whole book from the fetched cover-id item; half of it splits the left side
        // of a spread from the right side.
        float wholeBookWidth = coverIdEditItem.getBookWH(false)[0];

        // 첫장이 맨뒤로 가거나 중앙으로 가지 않도록 수정.
        if (editItem.hasFrontBack()) {
            // 첫장은 0번으로 되어야 한다고 한다.
            for (int ii = pageDtoLists.size() - 1; ii >= 0; ii--) {
                // Walks from the last page down to index 1 and resets any type 1 page to 0, so
                // index 0 is the only place type 1 can remain.
                int pageType = pageDtoLists.get(ii).pageType;
                if (ii == 0) {
                } else {
                    if (pageType == 1) {
                        pageDtoLists.get(ii).pageType = 0;
                    }
                }
            }
            // 첫장은 무조건 1번째로 들어가야 한다고 한다. 1은 무조건 1
            if (pageDtoLists.get(0).pageType != 1) {
                // The trailing "0" keeps this id apart from the ids addPage builds. Those add the
                // current page count to the millisecond time.
                String pageId = editItem.getSessionId() + System.currentTimeMillis() + "0";
                // When index 0 is not type 1, a copy of the fetched item's first page, with this
                // session and a new page id, is inserted in front. For example types [0,0,0]
                // become [1,0,0,0].
                PageDto coverIdPageDto = coverIdEditItem.getPageDtoLists().get(0).copy(editItem.getSessionId(), pageId);
                coverIdPageDto.pageType = 1;
                coverIdPageDto.setPageId(pageId);
                editItem.getPageDtoLists().add(0, coverIdPageDto);
            }
        }

        if (editItem.getBookCover().equals("photobook")) {
            // 중면은 무조건 2.
            if (pageDtoLists.get(1).pageType != 2) {
                // Called with index 1 and type 2 when index 1 is not already type 2.
                new FixEditItem().addPage_Default(mActivity, editItem, 1, 2);
                float halfTextSize = wholeBookWidth / 2;
                Iterator<LayoutDto> iterator = editItem.getPageDtoLists().get(1).getLayoutDtoLists().iterator();
                while (iterator.hasNext()) {
                    LayoutDto layout = iterator.next();
                    RectF layoutRectF = layout.getLayoutRectF();
                    if (layoutRectF == null) {
                        continue;
                    }
                    // Layouts whose horizontal center lies left of half the book width are
                    // removed, so only right-side layouts stay on that page. With a width of 2000
                    // the half is 1000, so a layout at left 200 and width 400 (center 400) is
                    // removed, while one at left 1200 (center 1400) stays; layouts with no rect
                    // are kept.
                    if ((halfTextSize) > (layoutRectF.left + (layoutRectF.width() / 2))) {
                        iterator.remove();
                    }
                }

            }
            // From the second-to-last page down to index 0, type 2 is reset to 0 everywhere except
            // index 1; the last page is not touched here.
            for (int ii = pageDtoLists.size() - 2; ii >= 0; ii--) {
                int pageType = pageDtoLists.get(ii).pageType;
                if (ii == 1) {
                } else {
                    if (pageType == 2) {
                        pageDtoLists.get(ii).pageType = 0;
                    }
                }
            }
        }

        if (editItem.getBookCover().equals("photobook")) {
            // 뒷면은 무조건 3.
            if (pageDtoLists.get(pageDtoLists.size() - 1).pageType != 3) {
                int addPageIndex = pageDtoLists.size();
                if (pageDtoLists.get(addPageIndex - 1).pageType != 3) {
                    // The page is appended at the end as type 3; on it, layouts whose center lies
                    // right of half the book width are removed, which keeps only left-side
                    // layouts.
                    new FixEditItem().addPage_Default(mActivity, editItem, addPageIndex, 3);
                    float halfTextSize = wholeBookWidth / 2;
                    Iterator<LayoutDto> iterator = editItem.getPageDtoLists().get(addPageIndex).getLayoutDtoLists().iterator();
                    while (iterator.hasNext()) {
                        LayoutDto layout = iterator.next();
                        RectF layoutRectF = layout.getLayoutRectF();
                        if (layoutRectF == null) {
                            continue;
                        }
                        if ((halfTextSize) < (layoutRectF.left + (layoutRectF.width() / 2))) {
                            iterator.remove();
                        }
                    }
                }
            }
            // From the second-to-last page down to index 1, type 3 is reset to 0, leaving type 3
            // only on the last page; index 0 is not visited.
            for (int ii = pageDtoLists.size() - 1; ii >= 1; ii--) {
                int pageType = pageDtoLists.get(ii).pageType;
                if (ii == pageDtoLists.size() - 1) {
                } else {
                    if (pageType == 3) {
                        pageDtoLists.get(ii).pageType = 0;
                    }
                }
            }
        }

        // Pages are added until the inner page count reaches 16, or 2 for standingphoto. For
        // photobook each page goes in before the last (back) page, and for other covers it is
        // appended.
        while ((!editItem.getBookCover().equals("standingphoto") && editItem.getInnerPageCnt_pow2() < 16)
                || (editItem.getBookCover().equals("standingphoto") && editItem.getInnerPageCnt_pow2() < 2)
        ) {
            addPage(editItem, addBookResult, editItem.getBookCover().equalsIgnoreCase("photobook") ? editItem.getPageDtoLists().size() - 1 : -1);
        }
        // A standingphoto item with more than 2 inner pages loses pages from the end until the
        // count is 2.
        while (editItem.getBookCover().equals("standingphoto") && editItem.getInnerPageCnt_pow2() > 2) {
            editItem.getPageDtoLists().remove(editItem.getPageDtoLists().size() - 1);
        }
        // Page indexes are renumbered to list order after the inserts and removals, then the item
        // is saved; doInBackground reads it back from AppDB afterwards.
        setSortIndex(editItem);
        Log.d(TAG, "before:" + editItem);
        AppDB.getInstance().insertEditItem(editItem);
        Log.d(TAG, "");
    }

    private void setSortIndex(EditItem editItem) {
        for (int i = 0; i < editItem.getPageDtoLists().size(); i++) {
            PageDto pageDto = editItem.getPageDtoLists().get(i);
            pageDto.setPageIndex(i);
        }
    }

    /**
     * Builds one blank type 0 page with background colors and wrap modes from
     * addBookResult.BgImage and one layout per addBookResult.image entry, then inserts it at
     * addPageIdx, or appends it when addPageIdx is -1.
     */
    private void addPage(EditItem editItem, ResponseAddBookLayout.Result addBookResult, int addPageIdx) {
        // Adding the current page count keeps the page id apart from the cover page id built in
        // fixPageError. Each call adds one page, so ids made in the same millisecond still differ.
        long currentTimeMillis = System.currentTimeMillis() + editItem.getPageDtoLists().size();
        String pageId = editItem.getSessionId() + currentTimeMillis;

        PageDto pageDto = new PageDto();
        pageDto.setSessionId(editItem.getSessionId());
        pageDto.setPageId(pageId);
        // Since the type is 0 here, every background entry reaches the final branch: LeftImage "1"
        // sets the left color and wrap mode, and any other value sets the right ones.
        pageDto.pageType = 0;

        BackgroundDto backgroundDto = new BackgroundDto();
        backgroundDto.setSessionId(editItem.getSessionId());
        backgroundDto.setPageId(pageId);
        for (int i = 0; i < addBookResult.BgImage.length; i++) {
            if (addBookResult.BgImage[i].attributes.LeftImage.equals("1") && pageDto.pageType == 3) {
                // 뒤쪽 반쪽 페이지
                backgroundDto.setLeftColor(Integer.parseInt(addBookResult.BgImage[i].attributes.Color));
                backgroundDto.setLeftWrapMode(Integer.parseInt(addBookResult.BgImage[i].attributes.WrapMode));
            } else if (addBookResult.BgImage[i].attributes.LeftImage.equals("0") && pageDto.pageType == 2) {
                // 앞쪽 반쪽 페이지
                backgroundDto.setRightColor(Integer.parseInt(addBookResult.BgImage[i].attributes.Color));
                backgroundDto.setRightWrapMode(Integer.parseInt(addBookResult.BgImage[i].attributes.WrapMode));
            } else {
                // 한 페이지
                if (addBookResult.BgImage[i].attributes.LeftImage.equals("1")) {
                    backgroundDto.setLeftColor(Integer.parseInt(addBookResult.BgImage[i].attributes.Color));
                    backgroundDto.setLeftWrapMode(Integer.parseInt(addBookResult.BgImage[i].attributes.WrapMode));
                } else {
                    backgroundDto.setRightColor(Integer.parseInt(addBookResult.BgImage[i].attributes.Color));
                    backgroundDto.setRightWrapMode(Integer.parseInt(addBookResult.BgImage[i].attributes.WrapMode));
                }
            }
        }
        pageDto.setBackgroundDto(backgroundDto);

        float[] bookWH = editItem.getBookWH(false);
        float bookTitleSize = editItem.getBookTitleSize();
        // Width used for the center comparison below: the book width plus the title size.
        float wholeTextSize = bookWH[0] + bookTitleSize; //bookWidth(wh) + bookTitleSize

        for (int i = 0; i < addBookResult.image.length; i++) {
            ResponseAddBookLayout.Result.Image.Attributes addBookResultAttributes = addBookResult.image[i].attributes;
            ResponseAddBookLayout.Result.Image.FaceDetect.Attributes addBookResultFaceDectAttributes = addBookResult.image[i].faceDetect.attributes;
            LayoutDto layout = new LayoutDto(
                    addBookResultAttributes.ClipType, addBookResultAttributes.ImageType, addBookResultAttributes.LayoutRect, addBookResultAttributes.ImageRect, addBookResultAttributes.CropRect, addBookResultAttributes.FilePath, addBookResultAttributes.FileName, addBookResultAttributes.Angle, addBookResultAttributes.ImageRotateType, addBookResultAttributes.Effect, addBookResultAttributes.Contrast, addBookResultAttributes.Transparancy, addBookResultAttributes.Brightness, addBookResultAttributes.Saturation, addBookResultAttributes.ColorTemp, addBookResultAttributes.Straight, addBookResultAttributes.MaskRotateType, addBookResultAttributes.MaskIndex, addBookResultAttributes.MaskType, addBookResultAttributes.MaskRect, addBookResultAttributes.lineStyle, addBookResultAttributes.linePos, addBookResultAttributes.lineColor, addBookResultAttributes.lineDepth, addBookResultAttributes.linePadding, addBookResultFaceDectAttributes.ShowAlarm, addBookResultFaceDectAttributes.Error, addBookResultFaceDectAttributes.nAlarm, addBookResultFaceDectAttributes.nTotal);
            // Layout ids combine the page id with the time plus the loop index, so layouts made in
            // one call get different ids.
            layout.setLayoutId(pageId + (System.currentTimeMillis() + i));
            layout.setPageId(pageId);
            layout.setSessionId(editItem.getSessionId());
            layout.setDrawNo(i);
            // The layout is tied to this page and session, with its draw order set to the index of
            // its image entry.
            layout.setnSavedPageSize(editItem, pageDto);

            // 0,357.1932,1038,1405.119
            String[] savedLayoutRect = layout.layoutRect.split(",");
            // Only the left (index 0) and right (index 2) values are parsed. For
            // "0,357.1932,1038,1405.119" the center is 0 + (1038 - 0) / 2 = 519.
            float sLeft = Float.parseFloat(savedLayoutRect[0]);
            float sRight = Float.parseFloat(savedLayoutRect[2]);

            float centerRect = sLeft + ((sRight - sLeft) / 2);
            // Every branch adds the layout, so each image entry becomes a layout on the new page
            // whatever its center.
            if (pageDto.pageType == 2 && centerRect > wholeTextSize / 2) {
                pageDto.getLayoutDtoLists().add(layout);
            } else if (pageDto.pageType == 3 && centerRect < wholeTextSize / 2) {
                pageDto.getLayoutDtoLists().add(layout);
            } else {
                pageDto.getLayoutDtoLists().add(layout);
            }
        }
        if (addPageIdx == -1) {
            editItem.getPageDtoLists().add(pageDto);
        } else {
            editItem.getPageDtoLists().add(addPageIdx, pageDto);
        }
    }

    /**
     * is1200 is true only when page type errors were found and repaired. is1500 carries either the
     * empty-layout flag or the CheckImageStorageAsync result, depending on which path ran.
     */
    public interface CheckPageAbleManagerInterface {
        void end(boolean is1200, boolean is1500);
    }
}
