package com.fenrorex.dicabook._0_fragment.individual_view.event;

public class EditLayoutMode {

    /**
     * Individual is the default mode, and EditLayoutSize resizes an existing layout.
     */
    public enum Flag {
        Individual,//기본모드
        EditLayoutSize,//수정모드 dicabook LayoutSizeRatio 처럼 기존 레이아웃에 수정만 가할때
    }
}
