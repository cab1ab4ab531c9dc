package com.fenrorex.dicabook.a0_navi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.root.RootActivity;
import com.fenrorex.dicabook.view.LockLinearLayout;

public class PreviewNavi extends RootActivity {

    private TextView title_next, title_prev, title;
    private LockLinearLayout btn_prev, btn_next, btn_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    //content - 상단 좌우 버튼
    public void previewNaviInit() {

        btn_prev = (LockLinearLayout) findViewById(R.id.btn_preview);
        btn_next = (LockLinearLayout) findViewById(R.id.btn_next);
        btn_close = (LockLinearLayout) findViewById(R.id.btn_close);

        title_next = (TextView)findViewById(R.id.title_next);
        title_prev = (TextView)findViewById(R.id.title_prev);
        title = (TextView)findViewById(R.id.title);


        btn_close.setVisibility(View.GONE);
        btn_next.setVisibility(View.GONE);
        btn_prev.setVisibility(View.GONE);

    }

    protected void setTitle_prev(String titleStr, View.OnClickListener listener) {
        btn_prev.setVisibility(View.VISIBLE);
        btn_prev.setOnClickListener(listener);
        title_prev.setText(titleStr);
    }

    protected void setTitle(String titleStr){
        title.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(titleStr)) {
            titleStr = titleStr.trim();
            title.setText(titleStr);
        }
    }

    protected void setTitle_next(String titleStr, View.OnClickListener listener) {
        btn_next.setVisibility(View.VISIBLE);
        btn_next.setOnClickListener(listener);
        title_next.setText(titleStr);
    }

    public void setBtn_close(View.OnClickListener listener){
        btn_close.setVisibility(View.VISIBLE);
        btn_close.setOnClickListener(listener);
    }

}
