package com.fenrorex.dicabook.intro.response;

import com.fenrorex.dicabook.data.info.OtherApps;

/**
 * Update-check payload, mapped by Gson by field name, so renaming a field breaks mapping. Flags
 * such as Vercheck and Updatecode stay strings.
 */
public class ResponseUpdateCheck {

    public String rtncode;          // 응답값
    public String msg;              // 메세지

    public String Vercheck;         // 버전체크
    public String Vermessage;
    public String Storeurl;
    public String Noticecode;       // 공지사항
    public String Notimessage;
    public String Priceview;
    public String guide_imgurl;     // 인트로 이미지
    public String guide_url;        // 인트로 링크
    public String picture_url;      // 사진첩 업로드 링크
    public String myalbum_upload_file_link; // 사진파일 업로드 링크
    public String main_url;         // 메인링크
    public String coupon_url;       // 쿠폰 링크
    public String order_url;        // 주문목록 링크
    public String point_url;        // 포인트 링크
    public String mypage_url;       // 마이페이지 링크
    public String review_url;       // 후기 링크
    public String product_kind_view;
    public String product_kind_list;
    public String category_list;    // 카테고리 링크
    public String SIZE_PRICE_URL;   // 사이즈에 따른 가격정보를 알려주는 url
    public String open_category_list;   // 제품 카테고리를 보여주는 액티비티를 실행하는 URL
    public String open_product_list;    // 책 선택화면 결과를 보여주는 주소
    public String open_product_detail;  // 제품 구매 상세 액티비티를 실행하는 주소

    public String delivery_back_msg;    // 주문 조회 화면에서 배송완료 되었을 경우 출력하는 메시지
    // 버전 업데이트 tag -----------------------
    public String Updatecode;       // 업데이트코드
    public String updatePositiveButton;    // updateUrl
    public String updateNegativeButton;     // updateCancel
    // 버전 업데이트 tag -----------------------
    public String privacy_fenrorex_url;// 개인정보취급방침 사이트
    public String privacy_url;      // 개인정보취급방침 앱 이미지
    public String privacy_imgurl;   // 개인정보취급방침 이미지

    public String company_url;      // 회사소개 링크
    public String setpass_find_url; // 비밀번호 찾기 링크
    public String customer_url;     // 고객센터 링크
    public String sizeinfo_url;     // 사이즈 정보 링크

    public String popupUrl;         // 공지사항용 팝업정보입니다.
    public String popupStatus;      // 공지사항 팝업정보

    public String Eventmessage;     // 이벤트 팝업 메세지
    public String Eventstatus;      // 이벤트팝업상태

    public String Reviewcheck;      // 리뷰 이벤트 상태

    /**
     * Nested object mapped to OtherApps; it is null when the server omits it.
     */
    public OtherApps other_apps;   // 다른 앱 정보

}
