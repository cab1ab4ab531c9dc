/*
 * Offers two picture sources, the phone and the cloud, and a tap on either asks mAdapter to switch
 * to that source's list mode. The "type" argument sets the isPicChange flag that goes along with
 * the mode.
 */
package com.fenrorex.dicabook.fragment.picture_select;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.picture_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook.view.LockRelativeLayout;

public class PictureSelectMenuFragment extends PictureSelectFragmentBase {

    private LockRelativeLayout layout_phone, layout_fenrorex_cloud;
    private View view;
    private boolean isPicChange = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_picture_select_menu, container, false);

        // getArguments() must not be null here. Only "change", in any letter case, sets
        // isPicChange, and any other text leaves it false.
        String state = getArguments().getString("type");
        if (!TextUtils.isEmpty(state)) {
            if (state.equalsIgnoreCase("change")) {
                isPicChange = true;
            }
        } else {
            isPicChange = false;
        }

        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        layout_phone = (LockRelativeLayout) view.findViewById(R.id.layout_phone);
        layout_fenrorex_cloud = (LockRelativeLayout) view.findViewById(R.id.layout_fenrorex_cloud);

        layout_phone.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                //로컬 디바이스의 사진을 이미지 타입으로 조회한다.
                if (mAdapter != null) {
                    // When mAdapter is null the tap is ignored.
                    mAdapter.setListMode(PictureSelectActivity.ImageMode.DEVICE, isPicChange);
                }
            }
        });

        layout_fenrorex_cloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //클라우드의 사진을 조회한다.
                if (mAdapter != null) {
                    mAdapter.setListMode(PictureSelectActivity.ImageMode.FENROREX_CLOUD, isPicChange);
                }
            }
        });

    }
}
