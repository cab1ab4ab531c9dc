/*
 * Adds one page to the edit item. The requested position is clamped by cover type, and the new
 * page's background and layouts come either from the viewModel's addBookLayout template or,
 * without one, from a default split into two slots. The new page is inserted one place after the
 * clamped position, and the pages are renumbered on the UI thread. The caller hears the outcome
 * through AddPageInterface_.end: (true, true) once the page is added, or (false, false) when the
 * book is already at its maximum page count.
 */
package com.fenrorex.dicabook.manager.ai;

import android.util.Log;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.network.response.ResponseAddBookLayout;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.util.ArrayList;

public class AddPageManager {
    private String TAG = "AddPageManager";
    private EditActivity1 mActivity;
    /**
     * Holds the clamped position; the new page is inserted at this value plus one.
     */
    private int targetPosition = 0;

    public void addPageCallback(EditActivity1 activity, EditItem editItem, int targetPosition, AddPageInterface_ addPageInterface) {
        Log.d(TAG, AndroidUtils.FunLog+"addPageCallback start ");
        // Raised on every call, including the max-page path.
        EditActivity1.isAddDeleteProcessing = true;
        this.mActivity = activity;
        this.targetPosition = targetPosition;

        String bookCover = editItem.getBookCover();
        boolean maxPage = editItem.isMaxPage();

        if (!maxPage) { // maxPage 가 아닐 경우에만 페이지를 추가할 수 있다
            // For photobook, positions 0 and 1 become 2, so the page lands at 3. Any position at
            // or past the last page becomes size minus 2: with 10 pages, target 9 becomes 8, and
            // the new page goes in at index 9, just before the last page.
            if (bookCover.equalsIgnoreCase("photobook")) {
                if (this.targetPosition == 0 || this.targetPosition == 1) {
                    this.targetPosition = 2;
                } else if (this.targetPosition >= editItem.getPageDtoLists().size() - 1) {
                    // prologue == 0, epilogue == pageLists-1
                    this.targetPosition = editItem.getPageDtoLists().size() - 2;
                }
            } else if (bookCover.equalsIgnoreCase("dicabook")
                    || bookCover.equalsIgnoreCase("standingphoto")) {
                // For dicabook and standingphoto, the position is capped at the last index, so the
                // new page at most gets appended at the end.
                if (this.targetPosition >= editItem.getPageDtoLists().size()) {
                    this.targetPosition = editItem.getPageDtoLists().size() - 1;
                }
            } else if (bookCover.equals("photobookleather")) {
                // For photobookleather, 0 becomes 1, and the end is clamped to size minus 2 as for
                // photobook.
                if (this.targetPosition == 0) {
                    this.targetPosition = 1;
                } else if (this.targetPosition >= editItem.getPageDtoLists().size() - 1) {
                    // prologue == 0, epilogue == pageLists-1
                    this.targetPosition = editItem.getPageDtoLists().size() - 2;
                }
            }

            // The id joins the session id with the decimal sum of the current millis and the
            // position; for session "S", millis 1000 and position 3 it is "S1003".
            final String pageId = editItem.getSessionId() + (System.currentTimeMillis() + this.targetPosition);
            final ArrayList<PageDto> pageLists = editItem.getPageDtoLists();

            final PageDto pageDto = new PageDto();
            pageDto.setSessionId(editItem.getSessionId());
            pageDto.setPageId(pageId);

            if (mActivity.viewModel.addBookLayout != null) {
                // Integer.parseInt throws NumberFormatException if PageType is not a plain
                // integer; the same holds for the Color and WrapMode values below.
                pageDto.pageType = Integer.parseInt(mActivity.viewModel.addBookLayout.attributes.PageType);
            } else {
                pageDto.pageType = 0;
            }

            if (mActivity.viewModel.addBookLayout != null) {
                BackgroundDto backgroundDto = new BackgroundDto();
                backgroundDto.setSessionId(editItem.getSessionId());
                backgroundDto.setPageId(pageId);
                // An entry whose LeftImage is "1" sets the left side, and any other value sets the
                // right; a later entry for the same side overwrites an earlier one.
                for (int i = 0; i < mActivity.viewModel.addBookLayout.BgImage.length; i++) {
                    if (mActivity.viewModel.addBookLayout.BgImage[i].attributes.LeftImage.equals("1")) {
                        backgroundDto.setLeftColor(Integer.parseInt(mActivity.viewModel.addBookLayout.BgImage[i].attributes.Color));
                        backgroundDto.setLeftWrapMode(Integer.parseInt(mActivity.viewModel.addBookLayout.BgImage[i].attributes.WrapMode));
                    } else {
                        backgroundDto.setRightColor(Integer.parseInt(mActivity.viewModel.addBookLayout.BgImage[i].attributes.Color));
                        backgroundDto.setRightWrapMode(Integer.parseInt(mActivity.viewModel.addBookLayout.BgImage[i].attributes.WrapMode));
                    }
                }
                pageDto.setBackgroundDto(backgroundDto);

                // Builds one layout per template image, copying its attributes; each layout id is
                // pageId plus the sum of the current millis and the image index.
                for (int i = 0; i < mActivity.viewModel.addBookLayout.image.length; i++) {
                    LayoutDto layoutDto = getLayoutDto_of_Attributes(i);

                    layoutDto.setLayoutId(pageId + (System.currentTimeMillis() + i));
                    layoutDto.setPageId(pageId);
                    layoutDto.setSessionId(editItem.getSessionId());
                    layoutDto.setDrawNo(i);
                    layoutDto.setSavedPageSize(editItem.getInnerPageCnt_pow2());
                    pageDto.getLayoutDtoLists().add(layoutDto);
                }
            } else {
                BackgroundDto backgroundDto = new BackgroundDto();
                backgroundDto.setSessionId(editItem.getSessionId());
                backgroundDto.setPageId(pageId);
                pageDto.setBackgroundDto(backgroundDto);

                final float[] bookWH = editItem.getBookWH(false);
                // With getBookWH(false) at 1000 by 500 and f = 0.2, the first slot's rect is
                // "50,50,450,450" and the second's "550,50,950,450".
                for (int i = 0; i < 2; i++) {
                    String layoutRect = "";
                    int left = 0, top = 0, width = 0, height = 0;

                    double f = 0.2;
                    if (i == 0) {
                        left = (int) (bookWH[0] / 2 * f) / 2;
                        top = (int) (bookWH[1] * f) / 2;
                        width = (int) (bookWH[0] / 2 - (bookWH[0] / 2 * f / 2));
                        height = (int) (bookWH[1] - (bookWH[1] * f / 2));
                    } else if (i == 1) {
                        left = (int) (bookWH[0] / 2 * f) / 2 + (int) (bookWH[0] / 2);
                        top = (int) (bookWH[1] * f) / 2;
                        width = (int) bookWH[0] - (int) (bookWH[0] / 2 * f) / 2;
                        height = (int) bookWH[1] - (int) (bookWH[1] * f) / 2;
                    }
                    layoutRect = left + "," + top + "," + width + "," + height;

                    LayoutDto layoutDto = new LayoutDto();
                    layoutDto.setLayoutId(pageId + (System.currentTimeMillis() + i));
                    layoutDto.setPageId(pageId);
                    layoutDto.setSessionId(editItem.getSessionId());
                    layoutDto.setDrawNo(i);
                    layoutDto.layoutRect = layoutRect;
                    layoutDto.setSavedPageSize(editItem.getInnerPageCnt_pow2());
                    pageDto.getLayoutDtoLists().add(layoutDto);
                }
            }

            final int afterAddPosition = this.targetPosition + 1;
            Log.d(TAG, AndroidUtils.FunLog + "addPageCallback end ");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread: inserting shifts the pages after it, so every page
                    // index is rewritten to match its position in the list.
                    pageLists.add(afterAddPosition, pageDto);

                    for (int i = 0; i < editItem.getPageDtoLists().size(); i++) {
                        editItem.getPageDtoLists().get(i).setPageIndex(i);
                    }
                    addPageInterface.end(true, true);
                }
            });
        } else { // maxPage
            Log.d(TAG, AndroidUtils.FunLog + "addPageCallback end ");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Nothing is added; the toast shows the maximum inner page count.
                    int maxInnerPageNum = EditActivity1.sEditItem.getMaxInnerPageCnt_pow2();
                    String text = mActivity.getString(R.string.text_over_max_page, maxInnerPageNum);
                    InAppToast.showCenter(mActivity, text);
                    addPageInterface.end(false, false);
                }
            });
        }
    }

    /**
     * Builds a layout from the template image at this index, passing its attributes and its
     * face-detect attributes to the constructor by position.
     */
    private LayoutDto getLayoutDto_of_Attributes(int index) {
        ResponseAddBookLayout.Result.Image.Attributes value = mActivity.viewModel.addBookLayout.image[index].attributes;
        ResponseAddBookLayout.Result.Image.FaceDetect.Attributes value2 = mActivity.viewModel.addBookLayout.image[index].faceDetect.attributes;
        return new LayoutDto(value.ClipType, value.ImageType, value.LayoutRect, value.ImageRect,
                value.CropRect, value.FilePath, value.FileName, value.Angle, value.ImageRotateType,
                value.Effect, value.Contrast, value.Transparancy, value.Brightness, value.Saturation,
                value.ColorTemp, value.Straight, value.MaskRotateType, value.MaskIndex, value.MaskType,
                value.MaskRect, value.lineStyle, value.linePos, value.lineColor, value.lineDepth
                , value.linePadding, value2.ShowAlarm, value2.Error, value2.nAlarm, value2.nTotal);
    }

    public interface AddPageInterface_ {
        void end(boolean isSuccess, boolean canEdit);
    }
}
