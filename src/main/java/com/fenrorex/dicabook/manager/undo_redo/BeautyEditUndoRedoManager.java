package com.fenrorex.dicabook.manager.undo_redo;

import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TextDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Snapshot of one page's stickers and texts, kept as their undo/redo JSON keyed by id.
 * save_checkDiff removes entries as they match, so each instance serves a single comparison.
 */
public class BeautyEditUndoRedoManager {
    private String TAG = BeautyEditUndoRedoManager.class.getSimpleName();

    public HashMap<String, String> cacheStickerMap;
    public HashMap<String, String> cacheTextMap;

    /**
     * pageDto and both of its lists must be non-null, because nothing here checks them.
     */
    public BeautyEditUndoRedoManager(PageDto pageDto) {
        // 전 페이지 pageDto 를 캐싱 해놓는다
        cacheStickerMap = new HashMap<>();
        cacheTextMap = new HashMap<>();

        // 스티커. id 별로 json 캐싱
        ArrayList<StickerDto> stickerDtos = pageDto.getStickerDtoLists();
        for (int i=0; i<stickerDtos.size(); i++) {
            StickerDto stickerDto = stickerDtos.get(i);
            String json_undoRedo = stickerDto.toJson_undoRedo();
            cacheStickerMap.put(stickerDto.getsStickerId(), json_undoRedo);
        }

        // 텍스트. id 별로 json 캐싱
        ArrayList<TextDto> textDtos = pageDto.getmTextArray();
        for (int i=0; i<textDtos.size(); i++) {
            TextDto textDto = textDtos.get(i);
            String json_undoRedo = textDto.toJson_undoRedo();
            cacheTextMap.put(textDto.getTextId(), json_undoRedo);
        }
    }

    // 캐싱해둔 값과 현재 페이지를 비교해서 // 일치하는 항목은 캐시에서 지우고 // 다른 게 있으면 saveItem(); 호출
    public void save_checkDiff(PageDto pageDto, UndoRedoManager undoRedoManager) {

        // dto에 있는걸 hash 에서 찾고 // 일치하면 지우고 // 없거나 다르면 바로 return saveItem();
        ArrayList<StickerDto> stickerDtos = pageDto.getStickerDtoLists();
        for (int i=0; i<stickerDtos.size(); i++) {
            StickerDto stickerDto = stickerDtos.get(i);
            String sStickerId = stickerDto.getsStickerId();
            if (!cacheStickerMap.containsKey(sStickerId)) {
                // An id missing from the snapshot is a sticker added since. One saveItem covers
                // every change, so nothing further is compared.
                undoRedoManager.saveItem();
                return;
            }
            String cacheStickerJson = cacheStickerMap.get(sStickerId);
            String currentStickerJson = stickerDto.toJson_undoRedo();
            // The comparison is on the JSON strings. A field that toJson_undoRedo leaves out is
            // never seen as a change.
            if (!currentStickerJson.equals(cacheStickerJson)) {
                undoRedoManager.saveItem();
                return;
            }
            cacheStickerMap.remove(sStickerId); // 일치할때만 일치된 사실을 지우고 아닐경우 바로 return 처리
        }
        Iterator<String> stickerIterator = cacheStickerMap.keySet().iterator();
        // Ids still left in the map belong to stickers that are no longer on the page.
        if (stickerIterator.hasNext()) {
            // 캐시에 남은 항목이 있으면 현재 페이지에서 없어진 것이다.
            undoRedoManager.saveItem();
            return;
        }

        // dto에 있는걸 hash 에서 찾고 // 일치하면 지우고 // 없거나, 다르면 바로 return saveItem();
        ArrayList<TextDto> textDtos = pageDto.getmTextArray();
        // Texts are only compared when the stickers came through unchanged.
        for (int i=0; i<textDtos.size(); i++) {
            TextDto textDto = textDtos.get(i);
            String textId = textDto.getTextId();
            if (!cacheTextMap.containsKey(textId)) {
                undoRedoManager.saveItem();
                return;
            }
            String cacheStickerJson = cacheTextMap.get(textId);
            String currentStickerJson = textDto.toJson_undoRedo();
            if (!currentStickerJson.equals(cacheStickerJson)) {
                undoRedoManager.saveItem();
                return;
            }
            cacheTextMap.remove(textId); // 일치할때만 일치된 사실을 지우고 아닐경우 바로 return 처리
        }
        Iterator<String> textIterator = cacheTextMap.keySet().iterator();
        if (textIterator.hasNext()) {
            // 캐시에 남은 항목이 있으면 현재 페이지에서 없어진 것이다.
            undoRedoManager.saveItem();
        }
    }

}
