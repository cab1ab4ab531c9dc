package com.fenrorex.dicabook.data;

/**
 * 프로덕트 메뉴 데이터관련 Model
 */
public class LeftRight {
    public String left;
    public String right;
}
