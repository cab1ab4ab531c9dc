/*
 * Shows one picture, loaded by Glide from the "img_path" intent extra, in a zoomable PhotoView
 * that cannot zoom out below scale 1; the navigation bar's left button goes back.
 */
package com.fenrorex.dicabook.image_storage.activity;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.root.NaviActivity;

import uk.co.senab.photoview.PhotoView;

public class ImageStorageImageDetailActivity extends NaviActivity {

    private PhotoView photoview;
    private String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_storage_image_detail);

        naviInitBack();
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        init();
    }

    private void init() {
        imgUrl = getIntent().getStringExtra("img_path");

        photoview = (PhotoView) findViewById(R.id.photoview);
        photoview.setMinimumScale(1.0f);
        // thumbnail(0.1f) shows a tenth-size version first while the full picture from img_path
        // loads.
        Glide.with(this)
                .load(imgUrl)
                .thumbnail(0.1f)
                .into(photoview);
    }

}
