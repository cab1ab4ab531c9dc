package com.fenrorex.dicabook._0_photo_select.enum_;

import com.fenrorex.dicabook.utils.pref.ZXPreferences;

/*캐러셀 띄워질때, 이미지를 꽉차게 보여줄래? 테두리 라인에 맞춰 보여줄래?*/
public enum PhotoShowType {
    // 값 지정
    IMAGE_FULL(1),
    PAPER_FULL(2);

    // 정의된 값을 저장할 필드
    public final int value;

    // 생성자
    PhotoShowType(int value) {
        this.value = value;
    }

    // 정의된 값을 반환하는 메소드
    private int getValue() {
        return this.value;
    }
    /**
     * Returns null for any value other than 1 or 2, so callers must handle a missing match.
     */
    public static PhotoShowType get(int value) {
        for ( PhotoShowType type : PhotoShowType.values() ) {
            if(type.getValue() == value) return type;
        }
        return null;
    }
    /**
     * This does not change the constant itself. It stores the opposite type in the preferences,
     * and any value other than IMAGE_FULL stores IMAGE_FULL.
     */
    public void toggle() {
        if(this == IMAGE_FULL) {
            ZXPreferences.getInstance().setPhotoShowType(PAPER_FULL);
        } else {
            ZXPreferences.getInstance().setPhotoShowType(IMAGE_FULL);
        }
    }
}
