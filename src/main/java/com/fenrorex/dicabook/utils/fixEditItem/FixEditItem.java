/*
 * Repairs the page list of an EditItem so that cover-specific special pages sit where they must
 * and the page count per sheet reaches its target. fixEditItems first drops layouts lying outside
 * their page, then either reports success at once or starts an asynchronous chain. That chain
 * requests the add-book layout for the book size, posts for the cover's initial edit data and
 * converts the reply into a fresh EditItem. fixPageError then uses both results to change the
 * given editItem in place. New pages come from addPage (built from the server layout) or
 * addPage_Default (two fixed layouts), and setSortIndex renumbers pageIndex to match list
 * positions. Network, parsing or repair failures along the chain are reported as false through
 * EndCallback.
 */
package com.fenrorex.dicabook.utils.fixEditItem;

import android.app.Activity;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.network.http.HttpCallback;
import com.fenrorex.dicabook.network.http.HttpConnect;
import com.fenrorex.dicabook.network.request.RequestAddBookLayout;
import com.fenrorex.dicabook.network.response.ResponseAddBookLayout;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.ConverterUseCoverIdToEditData;
import com.fenrorex.dicabook.utils.PhotoBookUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FixEditItem {

    private static String TAG = "FixEditItem";

    /**
     * Receives the outcome of fixEditItems: true once the page list is usable, false when a
     * request, the conversion or the repair failed.
     */
    public interface EndCallback{
        /**
         * 오류 수정 작업 최종 완료시
         */
        public void endCallback(boolean success);
    }

    /**
     * Entry point: editItem is changed in place, and the callback can arrive later on whatever
     * thread the network listeners use.
     */
    public void fixEditItems(Activity mActivity, EditItem editItem, EndCallback endCallback){
        // Out-of-page layouts are removed before the error check, so that check sees only layouts
        // that really belong to a page.
        PhotoBookUtils.removeLayoutDto_OutOfPage(editItem, PhotoBookUtils.FIX_EDIT_MODE_FOR_EDIT);

        // 최종 작업 수행
        if (PhotoBookUtils.checkIsErrorPageTypeCnt(editItem)) {
            errorFixItem(mActivity, editItem, endCallback);

        } else {
            // With no page-count error there is nothing to fetch, and the callback fires
            // synchronously on the caller's thread.
            endCallback.endCallback(true);
        }
    }

    /**
     * 페이지의 index 재정렬
     */
    private void setSortIndex(EditItem editItem){
        ArrayList<PageDto> pageDtoLists = editItem.getPageDtoLists();
        // Positions are written as pageIndex after every insertion or removal, so page indices
        // always match list order, starting at 0.
        for(int i = 0; i < pageDtoLists.size(); i++){
            pageDtoLists.get(i).setPageIndex(i);
        }
    }


    /**
     * 장당 페이지 갯수 오류 및 기타 오류들 수정작업
     */
    private void errorFixItem(Activity mActivity, EditItem editItem, EndCallback endCallback){

        // addbook.layout 서버에서 값 얻어오기
        RequestAddBookLayout request = new RequestAddBookLayout();
        // The add-book layout depends only on the book size; its result is carried along to
        // getCoverId because addPage later builds normal pages from it.
        request.requestAddBookLayout(editItem.bookSize, new RequestAddBookLayout.AddBookLayoutListener() {
            @Override
            public void onSuccess(ResponseAddBookLayout response) {
                ResponseAddBookLayout.Result addBookResult = response.result;

                try {
                    // Any exception thrown synchronously while setting up the cover request is
                    // turned into a false result instead of escaping the listener.
                    getCoverId(mActivity, editItem, addBookResult, endCallback);
                } catch (Exception e) {
                    Log.e(TAG, "" + e.toString());
                    endCallback.endCallback(false);
                }
            }

            @Override
            public void onFailure() {
                // Without the add-book layout no pages can be added, so the whole repair is
                // reported as failed.
                endCallback.endCallback(false);
            }
        });
    }

    /**
     * 현재 커버의 초기 편집 데이터를 서버에서 받아와 페이지 오류를 수정한다.
     * 서버 요청이므로 비동기적으로 동작한다.
     */
    private void getCoverId(Activity mActivity,
                            EditItem editItem,
                            ResponseAddBookLayout.Result addBookResult,
                            EndCallback endCallback){

        HttpConnect connect = new HttpConnect(mActivity);
        JSONObject postParams = new JSONObject();
        try {
            // The request names the cover kind and cover id; leatherColor is sent only when a
            // color id is set.
            postParams.put("kind", editItem.getBookCover());
            postParams.put("cover_id", editItem.coverId);
            if(!TextUtils.isEmpty(editItem.getColorId()))
                postParams.put("leatherColor", editItem.getColorId());

        }catch (JSONException e){
            Log.e(TAG, "e"+e);
            e.printStackTrace();

            endCallback.endCallback(false);
        }
        // 비동기임에 주의!!
        connect.connectPost("https://photobook.example/s_book4/xml2json_v2.php", postParams, new HttpCallback() {
            @Override
            public void onResponse(int statusCode, String str_CntRes, String msgCntSub) {
                // The orientation string and the book size go to the converter, so that srcItem is
                // built in the same format as editItem.
                String bookCoverSizeHorizontal = BookTypeSizeUtil.getBookSizeOrientationStr(editItem.getBookCover());
                // msgCntSub is the response body; srcItem is an untouched initial edit item for
                // the cover and is used only as a source of pages.
                EditItem srcItem = ConverterUseCoverIdToEditData.convert(
                        msgCntSub, mActivity, editItem.getSessionId(),
                        editItem.getBookCover(),
                        bookCoverSizeHorizontal,
                        editItem.bookSize);

                try {
                    // Number parsing inside addPage (Integer.parseInt, Float.parseFloat) can throw
                    // here, and such errors are reported as false.
                    fixPageError(mActivity, editItem, srcItem, addBookResult);
                    endCallback.endCallback(true);

                } catch (Exception e) {
                    Log.e(TAG, ""+e.toString());
                    endCallback.endCallback(false);
                }

            }

            // On HTTP failure endCallback is invoked with false.
            @Override
            public void onFailure(int errorCode, String msgFail) {
                endCallback.endCallback(false);
            }
        });

    }


    /**
     * 페이지 설정 오류 발생시 페이지 설정 오류 수정 작업 수행
     * @param srcItem : 서버에서 받아온, 전혀 수정작업이 안들어간 초기 편집 아이템
     */
    private void fixPageError(Activity mActivity, EditItem editItem, EditItem srcItem, ResponseAddBookLayout.Result addBookResult){

        // The pages of editItem are read and changed here; srcItem serves only as the template for
        // a missing first page.
        ArrayList<PageDto> srcPageLists = editItem.getPageDtoLists();

        float bookCoverW = editItem.getBookWH(false)[0];

        // 첫 페이지는 반드시 pageType 1 페이지여야 한다.
        if (editItem.hasFrontBack()) {
            // 첫번째 페이지가 아닌 페이지중 pageType이 1 인 페이지가 존재한다면 0으로 풀어준다.
            for (int i = srcPageLists.size() - 1; i >= 0; i--) {
                int pageaType = srcPageLists.get(i).pageType;
                if (!(i == 0)) {
                    if (pageaType == 1) {
                        srcPageLists.get(i).pageType = 0;
                    }
                }
            }

            // 만약 1page가 pageType 1가 아니라면 초기 편집 아이템의 첫 페이지를 복사해 맨 앞에 끼워넣는다.
            if (!(srcPageLists.get(0).pageType == 1)) {
                PageDto pageDto_withInit = srcItem.getPageDtoLists().get(0);
                PageDto pageDto_withEdited = srcPageLists.get(0);
                PageDto tmpPageDto = pageDto_withInit.copy(editItem.getSessionId(), pageDto_withEdited.getPageId());
                editItem.getPageDtoLists().add(0, tmpPageDto);
            }
        }

        // For photobook covers pageType 2 is reserved for index 1, so a type-2 page found
        // elsewhere is reset to 0.
        if (editItem.getBookCover().equals("photobook")) {
            // 두번째 페이지가 아닌 페이지중 pageType이 2 인 페이지가 존재한다면 0으로 풀어준다.
            for (int i = srcPageLists.size() - 1; i >= 0; i--) {
                int pageaType = srcPageLists.get(i).pageType;
                if (!(i == 1)) {
                    if (pageaType == 2) {
                        srcPageLists.get(i).pageType = 0;
                    }
                }
            }
            // 만약 2page가 pageType 2가 아니라면 2page 낱장을 새로 만들어 끼워넣는다. 그리고 잘못배치된 레이아웃을 강제로 보정한다.
            if (!(srcPageLists.get(1).pageType == 2)) {
                // addPage_Default puts a left and a right layout on the new page at index 1, and
                // the loop below removes the left one.
                addPage_Default(mActivity, editItem, 1, 2);

                // 강제로 보정: 왼쪽 절반에 중심이 있는 레이아웃 제거
                float w = bookCoverW / 2f;
                List<LayoutDto> layoutDtoLists = editItem.getPageDtoLists().get(1).getLayoutDtoLists();
                for (Iterator<LayoutDto> it = layoutDtoLists.iterator(); it.hasNext(); ) {
                    LayoutDto layoutDto = it.next();

                    RectF layoutRectF = layoutDto.getLayoutRectF();
                    if (layoutRectF != null &&
                            w > (layoutRectF.left + (layoutRectF.width() / 2f))
                    ) {
                        it.remove();
                    }
                }

            }
        }

        /**
         * 표지 종류가 photo cover인 경우 pagetype이 3인 page가 제일 마지막 페이지의 구성 요소가 되어야 한다.
         */
        if (editItem.getBookCover().equals("photobook")) {
            // For photobook covers the last page has to be type 3; type-3 markers on any earlier
            // page are cleared first.
            if (!(srcPageLists.get(srcPageLists.size() - 1).pageType == 3)) {

                // 마지막 페이지가 아닌 페이지중 pageType이 3 인 페이지가 존재한다면 0으로 풀어준다.
                for (int i = srcPageLists.size() - 1; i >= 0; i--) {
                    int pageaType = srcPageLists.get(i).pageType;
                    if (!(i == srcPageLists.size() - 1)) {
                        if (pageaType == 3) {
                            srcPageLists.get(i).pageType = 0;
                        }
                    }
                }

                // 만약 제일 마지막 페이지가 pageType 3가 아니라면 제일 마지막 페이지 낱장을 새로 만들어 끼워넣는다. 그리고 잘못배치된 레이아웃을 강제로 보정한다.
                int addPageIndex = srcPageLists.size();
                if (!(srcPageLists.get(addPageIndex - 1).pageType == 3)) {
                    addPage_Default(mActivity, editItem, addPageIndex, 3);

                    // 강제 보정: 오른쪽 절반에 중심이 있는 레이아웃 제거
                    float w = bookCoverW / 2f;
                    List<LayoutDto> layoutDtoLists = editItem.getPageDtoLists().get(addPageIndex).getLayoutDtoLists();
                    for (Iterator<LayoutDto> it = layoutDtoLists.iterator(); it.hasNext(); ) {
                        LayoutDto layoutDto = it.next();

                        RectF layoutRectF = layoutDto.getLayoutRectF();
                        if (layoutRectF != null &&
                                w < (layoutRectF.left + (layoutRectF.width() / 2f))
                        ){
                            it.remove();
                        }
                    }

                }
            }
        }


        /**
         * 장당 페이지 갯수 오류 보정
         * 1. 일반 상품 : 장당 페이지 갯수 = 16
         * 2. 스탠딩 포토북 : 장당 페이지 갯수 = 2
         */
        while (
                (// 1. 일반 상품
                !editItem.getBookCover().equals("standingphoto")
                        && editItem.getInnerPageCnt_pow2() < 16
                    )
                ||  // 2. 스탠딩 포토북
                        (editItem.getBookCover().equals("standingphoto")
                            && editItem.getInnerPageCnt_pow2() < 2)
            ){

            // 목표 페이지 수가 될때까지 일반 페이지를 추가해준다.
            int addIndex = 0;
            // In a photobook, pages are inserted just before the last page, so the type-3 back
            // page stays last.
            if (editItem.getBookCover().equalsIgnoreCase("photobook")) {
                addIndex = srcPageLists.size() - 1;
            } else {
                addIndex = srcPageLists.size();
            }
            // Normal pages are built from the add-book layout's backgrounds and image slots.
            addPage(mActivity, editItem, addBookResult, 0, addIndex);
        }

        // 현재 아이템이 스탠딩포토 책이며 한장당 페이지 갯수가 2보다 많을 경우 처리해주는 부분
        while (editItem.getBookCover().equals("standingphoto") && editItem.getInnerPageCnt_pow2() > 2) {

            editItem.getPageDtoLists().remove(editItem.getPageDtoLists().size() - 1);
        }

        // Renumbering comes last, after every insertion and removal above.
        setSortIndex(editItem);

    }



    /**
     * 특정 index에 페이지를 추가한다.(1장씩)
     * @param insertIndex : -1이면 맨 뒤에 추가한다
     */
    private static void addPage(Activity mActivity, EditItem editItem, ResponseAddBookLayout.Result intResult, int pageType, int insertIndex) {

        // The page id is the session id followed by the sum of the current time in milliseconds
        // and the insert index. For example, session "S", time 1000 and index 3 give "S1003".
        String pageId = editItem.getSessionId() + (System.currentTimeMillis() + insertIndex);
        PageDto newPageDto = new PageDto();

        newPageDto.setSessionId(editItem.getSessionId());
        newPageDto.setPageId(pageId);
        newPageDto.pageType = pageType;

        //배경 설정
        BackgroundDto backgroundDto = new BackgroundDto();
        backgroundDto.setSessionId(editItem.getSessionId());
        backgroundDto.setPageId(pageId);
        // Each background entry whose LeftImage is "1" sets the left colour and wrap mode, and
        // every other entry sets the right side. A later entry overwrites an earlier one for the
        // same side.
        for (int t = 0; t < intResult.BgImage.length; t++) {
            if (intResult.BgImage[t].attributes.LeftImage.equals("1") && newPageDto.pageType == 3) {
                backgroundDto.setLeftColor(Integer.parseInt(intResult.BgImage[t].attributes.Color));
                backgroundDto.setLeftWrapMode(Integer.parseInt(intResult.BgImage[t].attributes.WrapMode));
            } else if (intResult.BgImage[t].attributes.LeftImage.equals("0") && newPageDto.pageType == 2) {
                backgroundDto.setRightColor(Integer.parseInt(intResult.BgImage[t].attributes.Color));
                backgroundDto.setRightWrapMode(Integer.parseInt(intResult.BgImage[t].attributes.WrapMode));
            } else if (intResult.BgImage[t].attributes.LeftImage.equals("1")) {
                backgroundDto.setLeftColor(Integer.parseInt(intResult.BgImage[t].attributes.Color));
                backgroundDto.setLeftWrapMode(Integer.parseInt(intResult.BgImage[t].attributes.WrapMode));
            } else {
                backgroundDto.setRightColor(Integer.parseInt(intResult.BgImage[t].attributes.Color));
                backgroundDto.setRightWrapMode(Integer.parseInt(intResult.BgImage[t].attributes.WrapMode));
            }
        }

        //레이아웃 설정
        newPageDto.setBackgroundDto(backgroundDto);
        float w = editItem.getBookWH(false)[0] + editItem.getBookTitleSize();


        // One LayoutDto is created per image slot of the add-book layout, copying its clip, image,
        // mask, line and face-detect attributes.
        for (int t = 0; t < intResult.image.length; t++) {
            ResponseAddBookLayout.Result.Image.Attributes imgSubAttr = intResult.image[t].attributes;
            ResponseAddBookLayout.Result.Image.FaceDetect.Attributes detectSubAttr = intResult.image[t].faceDetect.attributes;

            LayoutDto layoutDto = new LayoutDto(
                    imgSubAttr.ClipType, imgSubAttr.ImageType,
                    imgSubAttr.LayoutRect, imgSubAttr.ImageRect,
                    imgSubAttr.CropRect, imgSubAttr.FilePath,
                    imgSubAttr.FileName, imgSubAttr.Angle,
                    imgSubAttr.ImageRotateType, imgSubAttr.Effect,
                    imgSubAttr.Contrast, imgSubAttr.Transparancy,
                    imgSubAttr.Brightness, imgSubAttr.Saturation,
                    imgSubAttr.ColorTemp, imgSubAttr.Straight,
                    imgSubAttr.MaskRotateType, imgSubAttr.MaskIndex,
                    imgSubAttr.MaskType, imgSubAttr.MaskRect,
                    imgSubAttr.lineStyle, imgSubAttr.linePos,
                    imgSubAttr.lineColor, imgSubAttr.lineDepth,
                    imgSubAttr.linePadding, detectSubAttr.ShowAlarm,
                    detectSubAttr.Error, detectSubAttr.nAlarm,
                    detectSubAttr.nTotal);

            // Layout ids follow the same pattern as page ids, and the slot index t plays the role
            // of the offset.
            layoutDto.setLayoutId(pageId + (System.currentTimeMillis() + t));
            layoutDto.setPageId(pageId);
            layoutDto.setSessionId(editItem.getSessionId());
            layoutDto.setDrawNo(t);
            layoutDto.setSavedPageSize(editItem.getInnerPageCnt_pow2());

            // layoutRect is expected to be "left,top,right,bottom". A malformed value makes
            // Float.parseFloat or the index access throw, and fixPageError's caller catches that.
            String[] splitted = layoutDto.layoutRect.split(",");

            float startX = Float.parseFloat(splitted[0]);
            float endX = Float.parseFloat(splitted[2]);
            float centerX = startX + (endX - startX) / 2f;

            if (newPageDto.pageType == 2
                    && centerX > (w / 2f)) {
                newPageDto.getLayoutDtoLists().add(layoutDto);
            } else if (newPageDto.pageType == 3
                    && centerX < (w / 2f)) {
                newPageDto.getLayoutDtoLists().add(layoutDto);
            } else {

                newPageDto.getLayoutDtoLists().add(layoutDto);
            }

        }

        // An insertIndex of -1 appends; any other value has to lie between 0 and the list size, or
        // add throws.
        if (insertIndex == -1) {
            editItem.getPageDtoLists().add(newPageDto);
        } else {
            editItem.getPageDtoLists().add(insertIndex, newPageDto);
        }

    }

    /**
     * 지정한 pageType으로 기본 레이아웃 2개를 가진 페이지를 삽입하는 기능을 제공한다.
     * @param addIndex : 몇번째(index-based)에 페이지가 추가할 것인가
     * @param toAddPageType : 추가할 페이지의 pageType
     */
    public void addPage_Default(Activity mActivity, EditItem editItem, int addIndex, int toAddPageType) {

        // The page id is built the same way as in addPage, with addIndex as the offset added to
        // the time.
        String pageId = editItem.getSessionId() + (System.currentTimeMillis() + addIndex);

        ArrayList<PageDto> srcPageLists = editItem.getPageDtoLists();

        PageDto newPageDto = new PageDto();

        newPageDto.setSessionId(editItem.getSessionId());
        newPageDto.setPageId(pageId);
        newPageDto.pageType = toAddPageType;


        //배경 설정
        BackgroundDto backgroundDto = new BackgroundDto();
        backgroundDto.setSessionId(editItem.getSessionId());
        backgroundDto.setPageId(pageId);

        newPageDto.setBackgroundDto(backgroundDto);

        //레이아웃 설정
        float[] fArr_WH = editItem.getBookWH(false);



        // Two layouts are built, t = 0 on the left half and t = 1 on the right half. Each is inset
        // by 10% of the half width on the left and right and by 10% of the height on the top and
        // bottom.
        for (int t = 0; t < 2; t++) {

            int startX, startY, endX, endY;
            String trimedRect;

            if (t == 0) {
                // Worked example for a book of 2000×1000: the left rect is "100,100,900,900" and
                // the right rect is "1100,100,1900,900". Casting to int truncates fractional
                // coordinates.
                startX = (int) (fArr_WH[0] / 2 * 0.2) / 2;
                startY = (int) (fArr_WH[1] * 0.2) / 2;
                endX = (int) ((fArr_WH[0] / 2) - (fArr_WH[0] / 2 * 0.2) / 2);
                endY = (int) (fArr_WH[1] - (fArr_WH[1] * 0.2) / 2);

            } else {
                startX = (int) (fArr_WH[0] / 2) + (int) (fArr_WH[0] / 2 * 0.2) / 2;
                startY = (int) (fArr_WH[1] * 0.2) / 2;
                endX = (int) (fArr_WH[0]) - (int) (fArr_WH[0] / 2 * 0.2) / 2;
                endY = (int) (fArr_WH[1]) - (int) (fArr_WH[1] * 0.2) / 2;
            }

            trimedRect = "" + startX + "," + startY + "," + endX + "," + endY;


            LayoutDto layoutDto = new LayoutDto();
            layoutDto.setLayoutId(pageId + (System.currentTimeMillis() + t));
            layoutDto.setPageId(pageId);
            layoutDto.setSessionId(editItem.getSessionId());
            layoutDto.setDrawNo(t);
            // Only the layout rect and ids are set, and the other layout fields keep the defaults
            // of the no-argument constructor.
            layoutDto.layoutRect = trimedRect;
            layoutDto.setSavedPageSize(editItem.getInnerPageCnt_pow2());

            newPageDto.getLayoutDtoLists().add(layoutDto);

        }

        // 삽입 모드 시작
        srcPageLists.add(addIndex, newPageDto);

        setSortIndex(editItem);

    }


}
