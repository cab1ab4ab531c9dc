/*
 * Base activity for preview screens with their own title bar. previewNaviInit binds the activity's
 * layout_navi view and hides its three buttons, and setTitle and setBtn_close then reveal parts of
 * it. Both dereference fields set in previewNaviInit, so they must be called after it.
 */
package com.fenrorex.dicabook._0_navi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.databinding.ViewNaviTitleItemBinding;

public class PreviewNavi extends RootActivity {

    private TextView title;
    private LinearLayout btn_prev, btn_next, btn_close;

    //content - 상단 좌우 버튼
    public void previewNaviInit(Activity activity) {
        ViewNaviTitleItemBinding navi = ViewNaviTitleItemBinding.bind(activity.findViewById(R.id.layout_navi));
        btn_prev = navi.btnPreview;
        btn_next = navi.btnNext;
        btn_close = navi.btnClose;
        title = navi.title;

        btn_close.setVisibility(View.GONE);
        btn_next.setVisibility(View.GONE);
        btn_prev.setVisibility(View.GONE);
    }

    /**
     * An overload beside Activity's setTitle(CharSequence); a String argument picks this one.
     */
    protected void setTitle(String titleStr){
        title.setVisibility(View.VISIBLE);
        // A null or empty title still makes the view visible but keeps its old text; other titles
        // are trimmed, so " Album " shows as "Album".
        if(!TextUtils.isEmpty(titleStr)) {
            titleStr = titleStr.trim();
            title.setText(titleStr);
        }
    }

    public void setBtn_close(View.OnClickListener listener){
        btn_close.setVisibility(View.VISIBLE);
        btn_close.setOnClickListener(listener);
    }

}
