package com.fenrorex.dicabook._0_photo_select.comparator;

import com.fenrorex.dicabook.data.PictureDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
* 나중에 촬영한 사진이 위에
* */
public class DescSort_TakenDateTime implements Comparator<PictureDto> {

    /**
     * @brief 오름차순 (~ 1, 2, 3, 4, 5 ~)(정렬 > asc )
     * @brief 내림차순 (~ 5, 4, 3, 2, 1 ~)(정렬 > desc)
     */
    @Override
    public int compare(PictureDto t1, PictureDto t2) {
        // A takenDateTime of 0 or less counts as missing and falls back to dateAdded. For example,
        // taken 0 and added 500 sorts as 500, ahead of a picture taken at 400.
        long t1_loc, t2_loc;
        //촬영날짜가 있으면 그 날짜를, 없으면 기본날짜(등록날짜)를
        t1_loc = (t1.takenDateTime > 0) ? t1.takenDateTime : t1.dateAdded;
        t2_loc = (t2.takenDateTime > 0) ? t2.takenDateTime : t2.dateAdded;

        // 내림 차순
        if (t1_loc < t2_loc) {
            // Returns positive when t1 is older, so the most recent effective date comes first.
            return 1;
        } else if (t1_loc > t2_loc) {
            return -1;
        } else {
            return 0;
        }
    }

    public LinkedHashMap<String, PictureDto> getSortMap(LinkedHashMap<String, PictureDto> linkedHashMap) { // 원하는 방식대로 정렬된 hashmap 얻기.
        // This relies on Collections.sort being stable: ties keep their original map order. The
        // new LinkedHashMap holds that sorted order.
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
