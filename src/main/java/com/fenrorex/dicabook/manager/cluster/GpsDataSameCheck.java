/*
 * Compares the cached cluster photo table with the current photo map, first by count and then by
 * each photo's modified date.
 */
package com.fenrorex.dicabook.manager.cluster;

import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.db.AppDB;

import java.util.LinkedHashMap;
import java.util.Map;

public class GpsDataSameCheck {
    /**
     * Returns true only when the cache holds photos and nothing differs; an empty cache counts as
     * not the same.
     */
    public static boolean setGpsData_sameCheck(LinkedHashMap<String, PictureDto> map){
        int selectClusterCachePhotoCount = AppDB.getInstance().selectClusterCachePhoto_count();
        if (selectClusterCachePhotoCount == 0) {
            return false;
        } else {
            boolean hasPictureListChanged = hasPictureListChanged(selectClusterCachePhotoCount, map);
            if (!hasPictureListChanged) {
                return true;
            }else{
                return false;
            }
        }
    }





    // 캐시데이터와 최신의 데이터목록이 완전히 일치하는 지 체크하는 함수.
    private static boolean hasPictureListChanged(int selectClusterCachePhotoCount, LinkedHashMap<String, PictureDto> map1) {

        if (selectClusterCachePhotoCount != map1.size()) {
            return true;
        }

        Map<String, String> map2 = AppDB.getInstance().selectAllClusterCachePhoto_Modified();

        for (String key : map1.keySet()) {
            PictureDto picDto1 = map1.get(key);
            // A key absent from the cache yields null, which never equals a date, so it counts as
            // changed; null map values are skipped.
            String modifiedDate = map2.get(key);
            if(picDto1 != null){
                if(!picDto1.photo_date_modified.equals(modifiedDate)){
                    return true;
                }
            }

        }

        return false;
    }

}
