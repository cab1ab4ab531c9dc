package com.fenrorex.dicabook._0_photo_select.comparator;

import com.fenrorex.dicabook.data.PictureDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * 나중에 사진추가한게 위에
 * */
public class DescSort_StorageRecentAddSort implements Comparator<PictureDto> {

    /**
     * @brief 오름차순 (~ 1, 2, 3, 4, 5 ~)(정렬 > asc )
     * @brief 내림차순 (~ 5, 4, 3, 2, 1 ~)(정렬 > desc)
     */
    @Override
    public int compare(PictureDto t1, PictureDto t2) {
        // Ascending, so smaller values come first. For example, 3 and 5 give -2, so the picture
        // with 3 is placed first.
        return t1.storageRecentAddSort - t2.storageRecentAddSort;
    }

    public LinkedHashMap<String, PictureDto> getSortMap(LinkedHashMap<String, PictureDto> linkedHashMap) { // 원하는 방식대로 정렬된 hashmap 얻기.
        // The entries are copied to a list, sorted stably, and rebuilt into a new LinkedHashMap.
        // Equal values keep their input order, and the input map is left unchanged.
        List<Map.Entry<String, PictureDto>> list_entries = new ArrayList<Map.Entry<String, PictureDto>>(linkedHashMap.entrySet());

        //정렬 시작
        Collections.sort(list_entries, (entry1, entry2) -> compare(entry1.getValue(), entry2.getValue()));

        // 배열을 다시 Map 으로 만드는 부분
        // 여기서의 Map 은 순서가 보장되는 LinkedHashMap 이어야한다.
        LinkedHashMap<String, PictureDto> sorted_map = new LinkedHashMap<>();
        for (Map.Entry<String, PictureDto> entry : list_entries) {
            sorted_map.put(entry.getKey(), entry.getValue());
        }

        return sorted_map;
    }
}
