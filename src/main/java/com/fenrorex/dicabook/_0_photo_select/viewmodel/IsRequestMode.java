package com.fenrorex.dicabook._0_photo_select.viewmodel;

/*ViewModel 영역*/
public enum IsRequestMode {
    /*
    * 클러스터앨범 / 선택자동했을때 클러스터 비교(서버연결상태)
    * 대기상태
    * 비교중
    * 리퀘스트
    * 성공
    * 실패
    * */

    IS_REQUEST_MODE_WAIT,//대기
    /**
     * This state is also set while waiting for a request that is already running, not only during
     * a new GPS comparison.
     */
    IS_REQUEST_MODE_ING_COMP_GPS,//GPS 좌표비교
    IS_REQUEST_MODE_ING_API,//서버 요청중
    IS_REQUEST_MODE_SUCCESS,//성공
    IS_REQUEST_MODE_FAIL,//실패
}
