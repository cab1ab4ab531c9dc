/*
 * Holds the page templates and the selected page for the edit screen in an androidx ViewModel, so
 * they outlive configuration changes. setInitTemplate loads the inner template for a book size
 * and, when the request layer returns one, a separate prologue/epilogue template. getTemplate then
 * picks between the two by page type. Each Template groups its pages by photo count (the length of
 * Image) and lists the distinct counts in ascending order. Its cntPosition, mNowPageLists and
 * mNowPageType fields are left for the caller to move through. SelectTemplatePage pairs the last
 * chosen page with its page type.
 */
package com.fenrorex.dicabook.a5_edit.viewmodel;

import androidx.lifecycle.ViewModel;

import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseTemplateData;
import com.fenrorex.dicabook.network.request.RequestTemplateData;
import com.fenrorex.dicabook.network.response.ResponseAddBookLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EditViewModel extends ViewModel {
    /**
     * A null value means the size has no prologue/epilogue template; this null check is the whole
     * mode switch used by isModeVer_PrologueEpilogueTemplate.
     */
    Template prologueEpilogueTemplate;
    Template innerTemplate; // 내지
    public ResponseAddBookLayout.Result addBookLayout;
    /**
     * Null until setSelectTemplatePage is first called.
     */
    private SelectTemplatePage selectTemplatePage;

    public static class SelectTemplatePage {
        public ResponseTemplateData.TemplatePage mSelectedTemplatePage;
        public int pageType;

        public SelectTemplatePage(ResponseTemplateData.TemplatePage mSelectedTemplatePage, int pageType) {
            this.mSelectedTemplatePage = mSelectedTemplatePage;
            this.pageType = pageType;
        }
    }

    public SelectTemplatePage getSelectTemplatePage() {
        return selectTemplatePage;
    }

    /**
     * Each call replaces the holder with a new object instead of changing the old one.
     */
    public void setSelectTemplatePage(ResponseTemplateData.TemplatePage mSelectedTemplatePage, int pageType) {
        this.selectTemplatePage = new SelectTemplatePage(mSelectedTemplatePage, pageType);
    }

    public boolean isModeVer_PrologueEpilogueTemplate() {
        return prologueEpilogueTemplate != null;
    }

    /**
     * Page types 2 and 3 use the prologue/epilogue template only when it exists; without it every
     * type, 2 and 3 included, gets innerTemplate, so type 3 with no prologue template returns
     * innerTemplate.
     */
    public Template getTemplate(int mPageType) {
        if (isModeVer_PrologueEpilogueTemplate()) {
            if (mPageType == 3 || mPageType == 2){
                // 페이지 타입 2, 3 은 prologueEpilogueTemplate 에서 가져옴
                return prologueEpilogueTemplate;
            } else {
                return innerTemplate;
            }
        }
        return innerTemplate;
    }

    /**
     * Must run before getTemplate, which otherwise returns a null innerTemplate; calling it again
     * replaces both templates, and a null prologue result turns the prologue mode off.
     */
    public void setInitTemplate(String bookSize) {
        // 기본 템플릿
        ArrayList<ResponseTemplateData.TemplatePage> tempPageLists = RequestTemplateData.getTempPageLists_ofSize(bookSize);
        innerTemplate = new EditViewModel.Template(tempPageLists);

        // 내지-에필 템플릿
        ArrayList<ResponseTemplateData.TemplatePage> prologueEpilogueTemplates = RequestTemplateData.getSingleTempSiPageLists_ofSize(bookSize);
        if (prologueEpilogueTemplates != null) {
            prologueEpilogueTemplate = new EditViewModel.Template(prologueEpilogueTemplates);
        } else {
            prologueEpilogueTemplate = null;
        }
    }

    public static class Template {
        public HashMap<Integer, ArrayList<ResponseTemplateData.TemplatePage>> cntPageListMap; // key : 사진개수, value : 사진개수 별 맞는 템플릿 리스트
        /**
         * Distinct photo counts in ascending order, taken from the TreeMap keys below; each one is
         * a key of cntPageListMap.
         */
        public ArrayList<Integer> cntLists; // 수 순서대로
        /**
         * Starts at 0 and is not moved inside this class.
         */
        public int cntPosition;
        public ArrayList<ResponseTemplateData.TemplatePage> mNowPageLists;
        public int mNowPageType; //  페이지 타입

        public ArrayList<ResponseTemplateData.TemplatePage> templatePages;

        /**
         * The list passed in is stored as given in templatePages, including pages the grouping
         * skips.
         */
        public Template(ArrayList<ResponseTemplateData.TemplatePage> templatePages) {
            this.cntPageListMap = new HashMap<>();
            this.templatePages = templatePages;
            this.cntPosition = 0;

            if (!cntPageListMap.isEmpty()) cntPageListMap.clear();

            for (int i = 0; i < this.templatePages.size(); i++) {
                ResponseTemplateData.TemplatePage item = this.templatePages.get(i);
                // Image must be a non-null array, because its length is the grouping key.
                int photoCnt = item.Image.length;
                // Pages with more than 20 photos appear in neither cntPageListMap nor cntLists.
                if (photoCnt > 20) continue;

                // Pages keep their input order inside each group; for example pages with 1, 3 and
                // 1 images give {1: [p0, p2], 3: [p1]} and cntLists [1, 3].
                if (cntPageListMap.containsKey(photoCnt)) { // 이미 key 가 존재해 value 가 들어있는 경우
                    ArrayList<ResponseTemplateData.TemplatePage> tempPageLists = cntPageListMap.get(photoCnt);
                    if (tempPageLists == null) continue;
                    tempPageLists.add(item);
                    cntPageListMap.put(photoCnt, tempPageLists);
                } else {
                    ArrayList<ResponseTemplateData.TemplatePage> valueInfo = new ArrayList<>();
                    valueInfo.add(item);
                    cntPageListMap.put(photoCnt, valueInfo);
                }
            }

            // 정렬
            Map<Integer, ArrayList<ResponseTemplateData.TemplatePage>> sortedMap = new TreeMap<>(cntPageListMap);

            Set<Integer> keys = sortedMap.keySet();
            Iterator<Integer> iter = keys.iterator();

            cntLists = new ArrayList<>();
            while (iter.hasNext()) {
                Integer mCnt = iter.next();
                cntLists.add(mCnt);
            }
        }

        /**
         * Stores the caller's list reference and page type as given, with no copy.
         */
        public void setNotPageLists(ArrayList<ResponseTemplateData.TemplatePage> mNowPageLists, int mNowPageType) {
            this.mNowPageLists = mNowPageLists;
            this.mNowPageType = mNowPageType;
        }
    }
}
