/*
 * Holds four descriptive strings for an Airbridge product. Equality and hashing use all four, so
 * instances with the same strings match as keys in hash collections. The fields are public and
 * mutable, so changing one after a key is stored changes its hash, and lookups for it then miss.
 */
package com.fenrorex.dicabook.log.airbridge.event;

import java.util.Objects;

public class AirCommon_Key {

    // 상품명
    public String productName;          // 트루포토북, 디자인커버, 100p


    // 사보 기본정보 -> 따라만들기
    public String productCategoryNameIsMakeType;
    public String brandNameTheme;

    // 설명 등
    public String description;


    public AirCommon_Key(String productName, String productCategoryNameIsMakeType, String brandNameTheme, String description) {
        this.productName = productName;
        this.productCategoryNameIsMakeType = productCategoryNameIsMakeType;
        this.brandNameTheme = brandNameTheme;
        this.description = description;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) return false;
        AirCommon_Key that = (AirCommon_Key) o;
        // Objects.equals counts two nulls as equal, so keys with missing fields still compare
        // without throwing.
        return Objects.equals(productName, that.productName) && Objects.equals(productCategoryNameIsMakeType, that.productCategoryNameIsMakeType) && Objects.equals(brandNameTheme, that.brandNameTheme) && Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps equal keys in the same
        // bucket.
        return Objects.hash(productName, productCategoryNameIsMakeType, brandNameTheme, description);
    }
}
