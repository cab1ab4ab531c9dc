/*
 * Integer text edit states: NONE is -1, adding text is 1, and saving text state is 2.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.event;

public class EditTextMode {

    public static final int NONE = -1;
    public final static int MODE_ADD_TEXT = 1;// 글쓰기 모드
    public final static int MODE_SAVE_STATE = 2;// 텍스트 수정모드
}
