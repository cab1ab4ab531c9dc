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
public class DescSort_DateAdded implements Comparator<PictureDto> {

    /**
     * @brief 오름차순 (~ 1, 2, 3, 4, 5 ~)(정렬 > asc )
     * @brief 내림차순 (~ 5, 4, 3, 2, 1 ~)(정렬 > desc)
     */
    @Override
    public int compare(PictureDto t1, PictureDto t2) {
        // A null picture makes the field read throw; it is caught and counted as 0, so it sorts
        // after every real date.
        long t1_loc, t2_loc;
        try {
            t1_loc = t1.dateAdded;
        } catch (Exception e) {
            t1_loc = 0;
        }
        try {
            t2_loc = t2.dateAdded;
        } catch (Exception e) {
            t2_loc = 0;
        }
        // 내림 차순
        if (t1_loc < t2_loc) {
            // Returns positive when t1 is older, so newer dates come first.
            return 1;
        } else if (t1_loc > t2_loc) {
            return -1;
        } else {
            return 0;
        }
    }

    public LinkedHashMap<String, PictureDto> getSortMap(LinkedHashMap<String, PictureDto> linkedHashMap) { // 원하는 방식대로 정렬된 hashmap 얻기.
        // The entries are copied into a list because a LinkedHashMap cannot be reordered in place.
        // Collections.sort is stable, so pictures with equal dates keep their original map order.
        List<Map.Entry<String, PictureDto>> list_entries = new ArrayList<Map.Entry<String, PictureDto>>(linkedHashMap.entrySet());

        //정렬 시작
        Collections.sort(list_entries, (entry1, entry2) -> compare(entry1.getValue(), entry2.getValue()));

        // 배열을 다시 Map 으로 만드는 부분
        // 여기서의 Map 은 순서가 보장되는 LinkedHashMap 이어야한다.
        LinkedHashMap<String, PictureDto> sorted_map = new LinkedHashMap<>();
        // Keys are unique in the source map, so put never overwrites here and the result has the
        // same size as the input.
        for (Map.Entry<String, PictureDto> entry : list_entries) {
            sorted_map.put(entry.getKey(), entry.getValue());
        }

        return sorted_map;
    }
}
