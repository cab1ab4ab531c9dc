/*
 * Shows the picker's source menu with two entries, the device gallery and the cloud storage, whose
 * label comes from a saved preference with a string resource as its default. onViewCreated caches
 * the host PictureSelectActivity, sizes the rows and icons, and pads the scroll view's bottom by
 * the activity's bottom bar height. A tap passes the activity's button lock and then calls
 * moveDevice or moveCloud, which store order kind 1 or 3 in the view model and ask the activity to
 * open that folder. The activity can also call both methods with isInitLoad set, but only after
 * onViewCreated has set mActivity.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.databinding.FragmentPictureSelectMenuBinding;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class PictureSelectTypeListFragment extends Fragment {

    private PictureSelectActivity mActivity;

    private FragmentPictureSelectMenuBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPictureSelectMenuBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This cast throws if the host is any other activity. moveDevice and moveCloud stay no-ops
        // until this line has run.
        mActivity = (PictureSelectActivity) getActivity();

        // The stored cloud title is shown as is, and the string resource is used only when the
        // preference has no value.
        String cloud_title = ZXPreferences.getInstance().getPrefData(AppData.data_cloud_title, mActivity.getResources().getString(R.string.zx_image_storage_default));

        View iv_line = view.findViewById(R.id.iv_line);

        SizeUtilsNew.setSizeH(mActivity         , iv_line                     , 1);
        SizeUtilsNew.setMarginLinearLayout(mActivity, iv_line                     , 20, 0, 20, 0);

        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvCloud                 , 15);
        binding.tvCloud.setText(cloud_title);

        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvDeviceImage        , 15);
        SizeUtilsNew.setSizeH(mActivity            , binding.layoutPhone              , 100);
        SizeUtilsNew.setSizeH(mActivity            , binding.layoutFenrorexCloud         , 100);
        SizeUtilsNew.setSizeWH(mActivity           , binding.imgCloud                 , 45, 45);
        SizeUtilsNew.setSizeWH(mActivity           , binding.imgPhone                 , 45, 45);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.imgPhone                 , 20, 0, 20, 0); //좌, 상, 우, 하
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.imgCloud                 , 20, 0, 20, 0); //좌, 상, 우, 하

        // This local variable shadows the field. getHeight returns 0 if view_bottom has not been
        // laid out yet, and then no extra padding is added.
        FragmentActivity mActivity = getActivity();
        if (mActivity instanceof PictureSelectActivity) {
            binding.sv.setPadding(
                    binding.sv.getPaddingLeft(),
                    binding.sv.getPaddingTop(),
                    binding.sv.getPaddingRight(),
                    ((PictureSelectActivity) mActivity).view_bottom.getHeight());
        }


        binding.layoutPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from processBtnLock_ drops the tap, which guards against rapid
                // repeated clicks.
                if(AndroidUtils.processBtnLock_()) {
                    return;
                }
                moveDevice(false);
            }
        });


        binding.layoutFenrorexCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AndroidUtils.processBtnLock_()) {
                    return;
                }
                moveCloud(false);
            }
        });
    }


    public void moveDevice(boolean isInitLoad) {
        // Returns early while the fragment has no view yet, while the activity is finishing, or
        // before its pager adapter exists.
        if(mActivity == null || mActivity.isFinishing() || mActivity.viewPagerAdapter == null) {
            return;
        }

        // The order kind is written first and then read back, so moveFolder receives the value the
        // view model now holds.
        mActivity.viewModel.setOrderKind_setValue(1);
        mActivity.moveFolder(mActivity.viewModel.getOrderKind(), isInitLoad);
    }


    public void moveCloud(boolean isInitLoad) {
        if(mActivity == null || mActivity.isFinishing() || mActivity.viewPagerAdapter == null) {
            return;
        }

        mActivity.viewModel.setOrderKind_setValue(3);
        mActivity.moveFolder(mActivity.viewModel.getOrderKind(), isInitLoad);
    }
}
