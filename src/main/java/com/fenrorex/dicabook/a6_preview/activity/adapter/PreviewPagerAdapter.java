/*
 * Supplies the preview pager with one PreviewFragment per page of an edit item. The page count
 * comes from the item passed to the constructor. Each fragment, though, is filled from the
 * activity's own fields, so the activity's mEditItem must hold the same page list. Because every
 * object reports POSITION_NONE, the pager drops and re-adds all pages whenever the data set
 * changes.
 */
package com.fenrorex.dicabook.a6_preview.activity.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.fenrorex.dicabook.a6_preview.activity.PreviewActivity;
import com.fenrorex.dicabook.a6_preview.fragment.PreviewFragment;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;

import java.util.Objects;

public class PreviewPagerAdapter extends FragmentPagerAdapter {

    private final PreviewActivity mActivity;
    EditItem itemDTO;

    public PreviewPagerAdapter(
            PreviewActivity activity,
            @NonNull FragmentManager fm,
            EditItem itemDTO
    ) {
        // With this behaviour only the visible page reaches the resumed state, and neighbouring
        // pages stay started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mActivity = activity;
        this.itemDTO = itemDTO;
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }



    @Override
    public int getCount() {
        // A null item or a null page list gives zero pages, so the pager shows empty.
        if( itemDTO == null || itemDTO.getPageDtoLists() == null ) return 0;
        return itemDTO.getPageDtoLists().size();
    }

    @NonNull
    @Override
    public PreviewFragment getItem(int position) {
        // The fragment is built with no arguments, and all its data arrives through setInitData
        // before it is returned to be attached.
        PreviewFragment fragment = (PreviewFragment) mActivity.getSupportFragmentManager().getFragmentFactory().instantiate(
                Objects.requireNonNull(PreviewFragment.class.getClassLoader()),
                PreviewFragment.class.getName());

        fragment.setInitData(
                mActivity,
                mActivity.getBtnLeft(),
                mActivity.getBtnRight(),
                position,
                mActivity.fBookViewWidth,
                mActivity.fBookViewHeight,
                mActivity.mEditItem,
                mActivity.mEditItem.getPageDtoLists().get(position),
                mActivity.sCode,
                mActivity.mEditItem.getInnerPageCnt_pow2()
        );
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is treated as changed on notifyDataSetChanged, so each one is destroyed and
        // instantiated again.
        return PagerAdapter.POSITION_NONE;
    }

}
