/*
 * Supplies the preview ViewPager with one PreviewFragment per page. The page count comes from the
 * item passed to the constructor, but each fragment is built from the activity's own mEditItem,
 * arrow buttons, book view size and sCode. getItem refreshes the activity's totalCnt first, then
 * creates the fragment through the fragment manager's factory and hands it its init data.
 * getItemPosition answers POSITION_NONE, so a data change makes the pager drop and recreate the
 * pages it holds.
 */
package com.fenrorex.dicabook.a6_preview.activitiy.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenrorex.dicabook.a6_preview.activitiy.PreviewActivity;
import com.fenrorex.dicabook.a6_preview.fragment.PreviewFragment;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;

import java.util.Objects;

public class PreviewPagerAdapter extends FragmentPagerAdapter {
    private final PreviewActivity mActivity; // 외부클래스 참조
    EditItem itemDTO; // edit item

    public PreviewPagerAdapter(PreviewActivity mActivity, FragmentManager manager, EditItem itemDTO) {
        // With this behavior, pages that are off screen go no further than STARTED, and only the
        // visible page reaches RESUMED.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mActivity = mActivity;
        this.itemDTO = itemDTO;
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public int getCount() {
        // A null item or a null page list yields zero pages instead of throwing.
        if(itemDTO != null && itemDTO.getPageArray()!=null){
            return itemDTO.getPageArray().size();
        }else{
            return 0;
        }
    }

    @Override
    public PreviewFragment getItem(int position) {
        // This runs on every page creation, so totalCnt matches the item as it is when the page is
        // made.
        mActivity.totalCnt = mActivity.mEditItem.getInnerPageCnt_pow2();
        PreviewFragment pf = (PreviewFragment)mActivity.getSupportFragmentManager().getFragmentFactory().instantiate(Objects.requireNonNull(PreviewFragment.class.getClassLoader()),
                PreviewFragment.class.getName());
        // The position indexes mEditItem's page array, so that array must hold at least getCount()
        // entries.
        pf.setInitData(mActivity, mActivity.btn_left, mActivity.btn_right, position,
                mActivity.fBookViewWidth, mActivity.fBookViewHeight,
                mActivity.mEditItem, (PageDto) mActivity.mEditItem.getPageArray().get(position), mActivity.sCode, mActivity.mEditItem.getInnerPageCnt_pow2());
        return pf;
    }

    // Fragment 위에 표시할 때
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    // Fragment를 떼어낼 때
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
