package com.fenrorex.dicabook._0_photo_select.enum_;

import com.fenrorex.dicabook.utils.pref.ZXPreferences;

/*사진 정렬 기준: 촬영날짜순 또는 최근 추가순*/
public enum PhotoSort {
    // 값 지정
    TAKEN_DATE(1),
    RECENT_ADD(2);

    // 정의된 값을 저장할 필드
    public int value;

    // 생성자
    PhotoSort(int value) {
        this.value = value;
    }

    // 정의된 값을 반환하는 메소드
    private int getValue() {
        return this.value;
    }
    /**
     * Returns null when no constant has the given value.
     */
    public static PhotoSort get(int value) {
        for ( PhotoSort type : PhotoSort.values() ) {
            if(type.getValue() == value) return type;
        }
        return null;
    }
    /**
     * Writes the opposite sort to the preferences; this constant is left as it is.
     */
    public void toggle() {
        if(this == RECENT_ADD) {
            ZXPreferences.getInstance().setPhotoSort(TAKEN_DATE);
        } else {
            ZXPreferences.getInstance().setPhotoSort(RECENT_ADD);
        }
    }
}
