/*
 * Models one page of a photo book: its type, index, spread distance, round ratio, layouts,
 * background, stickers, texts, title and captions, with Gson keys and transient runtime fields.
 * copy builds an independent page with new ids for its children, and setSessionId pushes a book id
 * down into them. Geometry starts from PhotoBookUtils.getBookSize_title for the page index:
 * getMaxDistance_ofTitle sets the distance scale, getBookDisCalculator turns a distance into extra
 * size, and getBookWHDistance_Title enlarges the page by it. Cover pages can be split into left
 * and right layout lists.
 */
package com.fenrorex.dicabook.data.edit;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.common.reflect.TypeToken;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.view.BookTextView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class PageDto implements Serializable {
    private final String TAG = PageDto.class.getSimpleName();

    public static final int MODE_LEFT = 1;
    public static final int MODE_RIGHT = 2;
    /**
     * Values stored in pageType; the is methods compare against them, and getLayoutArray_LR works
     * only for FRONT_BACK.
     */
    public static final int INNER = 0, FRONT_BACK = 1, PROLOGUE = 2, EPILOGUE = 3;

    @SerializedName("sessionId")
    private String sessionId; //책id
    @SerializedName("pageId")
    private String pageId;

    @SerializedName("pageIndex")
    private int pageIndex = 0;

    @SerializedName("pageType")
    public int pageType = INNER; // 페이지의 종류

    @SerializedName("bookDistance")
    private float bookDistance; // 페이지 간의 거리

    @SerializedName("roundRatio")
    public float roundRatio; // 생황사진의 라운드

    @SerializedName("layoutDtoArray")
    private ArrayList<LayoutDto> layoutDtoLists;

    @SerializedName("backgroundDto")
    private BackgroundDto backgroundDto;

    @SerializedName("stickerDtoArray")
    private ArrayList<StickerDto> stickerDtoLists;

    @SerializedName("textDtoArray")
    private ArrayList<TextDto> textDtoLists;

    @SerializedName("titleDto")
    private TitleDto titleDto;

    @SerializedName("titleCaptionLists")
    ArrayList<String> titleCaptionLists;

    @SerializedName("captionLists")
    ArrayList<String> captionLists;

    /**
     * Percentage text, not serialized; setBookDistance_openBookDistance converts it into
     * bookDistance.
     */
    private transient String openBookDistanceStr;

    /**
     * titleDto and the caption lists start null and are created by their getters on first use.
     */
    public PageDto() {
        layoutDtoLists = new ArrayList<>();
        backgroundDto = new BackgroundDto();
        stickerDtoLists = new ArrayList<>();
        textDtoLists = new ArrayList<>();

        images = null;
    }

    public float getLayoutDistance() {
        return bookDistance / 2f;
    }

    public float getBookDistance() {
        return bookDistance;
    }

    public void setBookDistance(float bookDistance) {
        this.bookDistance = bookDistance;
    }

    public float getRoundRatio() {
        return roundRatio;
    }

    /**
     * Takes the smallest half of a shorter side over all layout view rectangles and scales it by
     * roundRatio: rects 100x60 and 80x80 give 30 and 40, so roundRatio 0.5 yields 15. With no
     * layouts the result is Float.MAX_VALUE times roundRatio, 0 when roundRatio is 0.
     */
    public float getLayoutRadius_ofPage(EditItem item, float viewRatio) {
        ArrayList<LayoutDto> layoutLists = getLayoutDtoLists();
        float radiusMin = Float.MAX_VALUE;
        for (int i = 0; i < layoutLists.size(); i++) {
            LayoutDto layoutDto = layoutLists.get(i);
            RectF rectF = layoutDto.getLayoutDisViewRectF(item, this, viewRatio);
            float radius = Math.min(rectF.width(), rectF.height()) / 2f;
            if (radius < radiusMin) {
                radiusMin = radius;
            }
        }
        return radiusMin * roundRatio;
    }

    public void setRoundRatio(float roundRatio) {
        this.roundRatio = roundRatio;
    }

    public ArrayList<String> getTitleCaptionLists() {
        if (titleCaptionLists == null) {
            titleCaptionLists = new ArrayList<>();
        }
        return titleCaptionLists;
    }

    public void setTitleCaptionLists(ArrayList<String> titleCaptionLists) {
        this.titleCaptionLists = titleCaptionLists;
    }

    public ArrayList<String> getCaptionLists() {
        if (captionLists == null) {
            captionLists = new ArrayList<>();
        }
        return captionLists;
    }

    public void setCaptionLists(ArrayList<String> captionLists) {
        this.captionLists = captionLists;
    }

    /**
     * Null, empty or unparsable input leaves an empty list; copy uses this with
     * getCaptionListsJson to give the new page its own list.
     */
    public void setCaptionListsJson(String captionListsStr) {
        try {
            if (!TextUtils.isEmpty(captionListsStr)) {
                Type listType = new TypeToken<ArrayList<String>>() {
                }.getType();
                captionLists = new Gson().fromJson(captionListsStr, listType);
                return;
            }
        } catch (Exception e) {
        }
        captionLists = new ArrayList<>();
    }

    public String getCaptionListsJson() {
        if (captionLists == null) return "";
        try {
            return new Gson().toJson(captionLists);
        } catch (Exception e) {
            return "";
        }
    }

    public void setOpenBookDistanceStr(String openBookDistanceStr) {
        this.openBookDistanceStr = openBookDistanceStr;
    }

    /**
     * With a maximum distance of 20, "50" gives 50/100*2*20 = 20 and "100" gives 40. Empty text
     * resets the distance to 0; unparsable text keeps the old distance and records the exception.
     */
    public void setBookDistance_openBookDistance(EditItem item) {
        if (!TextUtils.isEmpty(openBookDistanceStr)) {
            try {
                this.bookDistance = Float.parseFloat(openBookDistanceStr) / 100f * 2f * getMaxDistance_ofTitle(item);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            this.bookDistance = 0f;
        }
    }

    /**
     * setSessionId runs over the constructor's empty lists here, so only the page and its
     * background receive the id.
     */
    public static PageDto getNewPageDto(String sessionId, String pageId, int pageType, int newIndex) {
        PageDto pageDto = new PageDto();
        pageDto.setSessionId(sessionId);
        pageDto.setPageId(pageId);
        pageDto.pageIndex = newIndex;
        pageDto.pageType = pageType;
        pageDto.setBookDistance(0f);
        pageDto.setRoundRatio(0f);

        return pageDto;
    }

    /**
     * Two calls for one book in the same millisecond return the same id.
     */
    public static String getNewPageId(String sessionId) {
        return sessionId + System.currentTimeMillis();
    }

    /**
     * Background, title, layouts, stickers and texts become copies, while index, type, distance
     * and round ratio carry over.
     */
    public PageDto copy(String sessionId, String newPageId) {
        PageDto newPage = new PageDto();
        newPage.sessionId = sessionId;
        newPage.setPageId(newPageId);
        newPage.pageIndex = pageIndex;
        newPage.pageType = pageType;

        newPage.setBookDistance(bookDistance);
        newPage.setRoundRatio(getRoundRatio());
        newPage.setCaptionListsJson(getCaptionListsJson());
        newPage.setTitleCaptionLists(titleCaptionLists == null ? null : new ArrayList<>(titleCaptionLists));

        if (backgroundDto != null) {
            newPage.backgroundDto = backgroundDto.copy(sessionId, newPageId);
        }
        if (titleDto != null) {
            newPage.titleDto = titleDto.copy(sessionId, newPageId);
        }
        // One timestamp seeds child ids: with newPageId P and time 1000, stickers get P1000, P1001
        // and so on, and texts count up from P1000 the same way.
        long time = System.currentTimeMillis();
        if (layoutDtoLists == null) layoutDtoLists = new ArrayList<>();
        {
            int count = 0;
            for (LayoutDto layoutDto : layoutDtoLists) {

                // A layout without an id receives one on the source page, and its copy keeps that
                // same id.
                if (TextUtils.isEmpty(layoutDto.getLayoutId())) {
                    layoutDto.setLayoutId(newPageId + (time + count));
                }
                LayoutDto newLayoutDto = layoutDto.copy(sessionId, newPageId, layoutDto.getLayoutId());
                newPage.layoutDtoLists.add(newLayoutDto);
                count++;
            }
        }

        if (stickerDtoLists == null) stickerDtoLists = new ArrayList<>();
        {
            int count = 0;
            for (StickerDto stickerDto : stickerDtoLists) {
                String newStickerId = newPageId + (time + count);
                StickerDto newStickerDto = stickerDto.copy(sessionId, newPageId, newStickerId);
                newPage.stickerDtoLists.add(newStickerDto);
                count++;
            }
        }

        if (textDtoLists == null) textDtoLists = new ArrayList<>();
        {
            int count = 0;
            for (TextDto textDto : textDtoLists) {
                String newTextId = newPageId + (time + count);
                TextDto newTextDto = textDto.copy_web(sessionId, newPageId, newTextId);
                newPage.textDtoLists.add(newTextDto);
                count++;
            }
        }
        return newPage;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Every layout, sticker and text, plus the background and title when present, gets the same
     * book id as the page.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        for (LayoutDto layout : layoutDtoLists) {
            layout.setSessionId(sessionId);
        }
        if (backgroundDto != null) backgroundDto.setSessionId(sessionId);

        for (StickerDto sticker : stickerDtoLists) {
            sticker.setsSessionId(sessionId);
        }
        for (TextDto text : textDtoLists) {
            text.setSessionId(sessionId);
        }

        if (titleDto != null) titleDto.setSessionId(sessionId);
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public ArrayList<LayoutDto> getLayoutDtoLists() {
        if (layoutDtoLists == null) layoutDtoLists = new ArrayList<>();
        return layoutDtoLists;
    }

    public void setLayoutDtoLists(ArrayList<LayoutDto> layoutDtoLists) {
        this.layoutDtoLists = layoutDtoLists;
    }

    public BackgroundDto getmBackground() {
        return backgroundDto;
    }

    public void setBackgroundDto(BackgroundDto backgroundDto) {
        this.backgroundDto = backgroundDto;
    }

    public ArrayList<StickerDto> getStickerDtoLists() {
        return stickerDtoLists;
    }

    public void setStickerDtoLists(ArrayList<StickerDto> stickerDtoLists) {
        this.stickerDtoLists = stickerDtoLists;
    }

    public ArrayList<TextDto> getmTextArray() {
        return textDtoLists;
    }

    public void setmTextArray(ArrayList<TextDto> textDtoLists) {
        this.textDtoLists = textDtoLists;
    }

    public TitleDto getTitleDto() {
        if (titleDto == null) titleDto = new TitleDto();
        return titleDto;
    }

    public void setTitleDto(TitleDto titleDto) {
        this.titleDto = titleDto;
    }

    public transient Bitmap images;

    // 책제목으로 좌우의 폭을 잡고, 좌우의 커버를 구할 수 있어야한다.
    public ArrayList<LayoutDto> getLayoutArray_LR(EditItem item, int lr) {
        // Returns null for non-cover pages. The split line is half the book width plus the title
        // size; a layout whose right edge passes it joins the right list and one whose left edge
        // is before it joins the left, so a layout spanning the line is in both. Example: width
        // 400 and title 10 give 210, and a rect from 200 to 250 lands in both. Any lr other than
        // MODE_LEFT picks the right list.
        ArrayList<LayoutDto> resultList = null;
        int pageTypeCover = FRONT_BACK;
        boolean onlyCover = pageType == pageTypeCover;
        if (onlyCover) {
            // 책제목으로 좌우의 폭을 잡고, 좌우의 커버를 구할 수 있어야한다.
            float[] size = item.getBookWH(onlyCover);
            int bookTitleSize = item.getBookTitleSize();
            float centerWidth = size[0] / 2f + bookTitleSize;

            ArrayList<LayoutDto> resultListLeft = new ArrayList<>();
            ArrayList<LayoutDto> resultListRight = new ArrayList<>();
            for (int i = 0; i < layoutDtoLists.size(); i++) {
                LayoutDto layoutDto = layoutDtoLists.get(i);
                RectF rectF = layoutDto.getLayoutRectF();
                if (centerWidth < rectF.right) {
                    resultListRight.add(layoutDto);
                }
                if (centerWidth > rectF.left) {
                    resultListLeft.add(layoutDto);
                }
            }

            if (lr == MODE_LEFT) {
                resultList = resultListLeft;
            } else {
                resultList = resultListRight;
            }
        }
        return resultList;
    }

    // 단일 페이지에서 실제 길이의 1/15로 표현한다.
    public float getMaxDistance_ofTitle(EditItem item) {
        // A 300 by 200 book gives 20.
        float[] size = PhotoBookUtils.getBookSize_title(item, getPageIndex());
        float max = Math.max(size[0], size[1]);
        return max / 15f;
    }

    public float[] getBookWHView_Title(EditItem item, float docView) {
        float[] size = PhotoBookUtils.getBookSize_title(item, getPageIndex());
        return new float[]{size[0] * docView, size[1] * docView};
    }

    public float[] getBookWH_Title(EditItem item) {
        return PhotoBookUtils.getBookSize_title(item, getPageIndex());
    }

    /**
     * Adds the extra along the longer side and a proportional amount along the other, keeping the
     * aspect ratio: 300x200 with extra 30 gives 330x220, and 200x300 gives 220x330.
     */
    public float[] getBookWHDistance_Title(EditItem item) {
        float[] size = PhotoBookUtils.getBookSize_title(item, getPageIndex());
        float ratio = size[0] / size[1];
        float bookCaculator = getBookDisCalculator(item, bookDistance);
        float[] exactlySize = new float[2];
        if (size[0] > size[1]) {
            exactlySize[0] = size[0] + bookCaculator;
            exactlySize[1] = size[1] + bookCaculator / ratio;
        } else {
            exactlySize[0] = size[0] + bookCaculator * ratio;
            exactlySize[1] = size[1] + bookCaculator;
        }
        return exactlySize;
    }

    /**
     * Walks up to 200 steps of 1/200 across distance/maxDis, adding per step a shrinking multiple
     * of gap: 10 below 0.05, 8 below 0.1, then 5, 1, 0.3, 0.16 and 0.05. Example: maxDis 20 gives
     * gap 0.1; distance 1 is ratio 0.05 and covers steps 0 to 10, ten at 1.0 plus one at 0.8,
     * about 10.8. From about maxDis upward all steps run and the result stays near 1.73 times
     * maxDis.
     */
    public float getBookDisCalculator(EditItem item, float distance) {

        float maxDis = getMaxDistance_ofTitle(item);

        if (distance == 0) return 0;

        float weight = 0.5f;
        float gap = maxDis / 100f*weight;
        float value = 0;
        for (float i = 0; i < 200f; i++) {
            float exe = i / 200f;
            if(exe > distance/maxDis) break;
            if (exe < 0.05) {
                value += 10 * gap;
            } else if (exe < 0.1) {
                value += 8 * gap;
            } else if (exe < 0.2) {
                value += 5 * gap;
            }else if (exe < 0.4) {
                value += 1 * gap;
            }else if (exe < 0.7) {
                value += 0.3 * gap;
            }else if (exe < 0.9) {
                value += 0.16 * gap;
            }else {
                value += 0.05 * gap;
            }
        }
        return value;
    }

    public boolean isNormal() {
        return pageType == INNER;
    }

    public boolean isCover() {
        return pageType == FRONT_BACK;
    }

    public boolean isEpilogue() {
        return pageType == EPILOGUE;
    }

    public boolean isPrologue() {
        return pageType == PROLOGUE;
    }

    /**
     * Texts that are null, empty or whitespace only are removed, through onDeleteClick when a view
     * with a listener exists. i is decremented in both branches, which assumes the entry has left
     * this list so the next entry, now at i, is checked.
     */
    public void removeEmptyBookText() {

        ArrayList<TextDto> list = getmTextArray();
        {
            for (int i = 0; i < list.size(); i++) {
                TextDto textDto = list.get(i);
                String text = textDto.getTextStr();
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                    BookTextView textView = textDto.getTextView();
                    if (textView != null && textView.operationListener != null) {
                        textView.operationListener.onDeleteClick(textView);
                    } else {
                        list.remove(i);
                    }
                    i--;
                }
            }
        }
    }

    /**
     * Uses mPageDto's size, not this page's: 400x300 gives (100, 150), the center of the left
     * half.
     */
    public float[] getLeftCenterXY(EditItem item, PageDto mPageDto) {
        float[] pageBook = mPageDto.getBookWH_Title(item);
        return new float[] { pageBook[0] / 4f, pageBook[1] / 2f };
    }

    /**
     * Center of the right half: 400x300 gives (300, 150).
     */
    public float[] getRightCenterXY(EditItem item, PageDto mPageDto) {
        float[] pageBook = mPageDto.getBookWH_Title(item);
        return new float[] { pageBook[0] / 4f + pageBook[0] / 2f, pageBook[1] / 2f };
    }
}
