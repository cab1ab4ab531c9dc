package com.fenrorex.dicabook.data;

import java.util.ArrayList;

public class TimeMillDebug {

    /** 디바이스 사진 시작 시간 */
    public long startLoadDevieTimeMill;
    /**  디바이스 사진 끝낸 시간 */
    public long endLoadDevieTimeMill;
    /** 캐시 값 비교 시작 시간 */
    public long startCheckCacheData;
    /** 캐시 값 비교 끝낸 시간 */
    public long endCheckCacheData;
    /**  GPS 정보 읽기 시작시간 */
    public long startGpsDataLoadDevieTimeMill;
    /** GPS 정보 읽기 끝낸시간 */
    public long endGpsDataLoadDevieTimeMill;
    /**  API 요청 파라미터 만들기 시작 시간  */
    public long startApiParamsTimeMill;
    /** API 요청 파라미터 만들기 끝낸  시간 */
    public long endApiParamsTimeMill;
    /** API 가 실제 처리하는 시간 */
    public long startApiTimeMill;
    /**  API 결과를 가져오는 시간 */
    public long endApiTimeMill;

    /**
     * Each phase is its end time minus its start time, converted to seconds, e.g. 2500 ms becomes
     * 2.50. The total is the sum of the five phases. The list is used only for its size and must
     * not be null.
     */
    public String getMessage(ArrayList<PictureDto> getClusteringImageAPIs) {

        float loadDevie = (float) ((endLoadDevieTimeMill - startLoadDevieTimeMill) / 1000.0);
        float cacheData = (float) ((endCheckCacheData - startCheckCacheData) / 1000.0);

        float gpsData = (float) ((endGpsDataLoadDevieTimeMill - startGpsDataLoadDevieTimeMill) / 1000.0);
        float paramMake = (float) ((endApiParamsTimeMill - startApiParamsTimeMill) / 1000.0);

        float apiGet = (float) ((endApiTimeMill - startApiTimeMill) / 1000.0);
        float sum = loadDevie + cacheData + gpsData + paramMake + apiGet;

        return String.format("디바이스 사진 읽기: %.2f초\n캐시 값 비교 시간: %.2f초\nGPS 정보 읽기: %.2f초\nAPI 파라미터 만들기: %.2f초\nAPI 정보 요청: %.2f초\n총 시간: %.2f초\n사진 개수: %d 장"
        , loadDevie, cacheData, gpsData, paramMake, apiGet, sum, getClusteringImageAPIs.size());
    }


}
