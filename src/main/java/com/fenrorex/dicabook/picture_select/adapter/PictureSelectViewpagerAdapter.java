package com.fenrorex.dicabook.picture_select.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenrorex.dicabook.fragment.picture_select.PictureSelectFragmentBase;
import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureDto;
import com.fenrorex.dicabook.picture_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook.utils.ExifUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Fixed three-page adapter whose pages call back into the hosting PictureSelectActivity through
 * this adapter.
 */
public class PictureSelectViewpagerAdapter extends FragmentStatePagerAdapter {

    /**
     * 실제아이템을 반환하는 객체에 대한 인터페이스
     */
    public interface CustomItem {
        Fragment onGetItem(int position);
    }
    private final CustomItem mCustomItem;

    private Context mCtx;

    /**
     * 생성된 fragment 를 position 별로 WeakReference 로 보관하는 holder
     */
    private final SparseArrayCompat<WeakReference<PictureSelectFragmentBase>> holder;

    /**
     * The context must be a PictureSelectActivity, because every forwarding method below casts it
     * to that type.
     */
    public PictureSelectViewpagerAdapter(FragmentManager fm, PictureSelectViewpagerAdapter.CustomItem item, Context con) {
        // 1 은 BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT 와 동일한 값
        super(fm, 1);
        this.mCustomItem = item;
        holder = new SparseArrayCompat<>(2);
        mCtx = con;
    }

    @Override
    public Fragment getItem(int position) {
        // Every fragment returned by CustomItem must extend PictureSelectFragmentBase, or the cast
        // throws.
        Fragment fragment = mCustomItem.onGetItem(position);
        ((PictureSelectFragmentBase) fragment).setParentAdapter(this);
        return fragment;
    }

    /**
     * getItem 호출을 통해 fragment 가 생성되어 fragment list 에 추가된 다음 호출되는 메쏘드
     * 여기서 holder 에 fragment 를 등록하자
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return an already existing fragment instead of calling getItem, so
        // the holder is filled here to cover both cases.
        final Object ret = super.instantiateItem(container, position);

        if (ret instanceof Fragment)
            holder.put(position, new WeakReference<>((PictureSelectFragmentBase) ret));

        return ret;
    }

    /**
     * destroy 에서도 객체 매칭을 해제해 주자
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the entry keeps the holder from pointing at a page the pager has released.
        holder.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Modes 변경을 위한 setListMode 메쏘드
     */
    public void setListMode(PictureSelectActivity.ImageMode imageMode, boolean isIntent) {
        ((PictureSelectActivity) mCtx).setListMode(imageMode);
    }

    /**
     * Album Item 선택 정보를 Activity 로 전달하는 메쏘드
     */
    public void setAlbumSelect(final String albumName, final boolean folder, final boolean defaultGallery) {
        ((PictureSelectActivity) mCtx).setAlbumSelect(albumName, folder);
    }

    /**
     * 이미지 추가 체계를 위한 메쏘드 모아놓기
     */
    public boolean setImageAdd(PictureDto image) {
        // EXIF info is read before the activity receives the image, so the activity always sees a
        // filled-in item.
        ExifUtil.setExifInfo(image);
        return ((PictureSelectActivity) mCtx).setImageAdd(image);
    }
    public boolean setImageAdd(ArrayList<PictureDto> images) {
        for (PictureDto image : images) {
            ExifUtil.setExifInfo(image);
        }
        return ((PictureSelectActivity) mCtx).setImageAdd(images);
    }
    public boolean setImageDelete(PictureDto image) {
        return ((PictureSelectActivity) mCtx).setImageDelete(image);
    }
    public boolean setImageDelete(ArrayList<PictureDto> images) {
        return ((PictureSelectActivity) mCtx).setImageDelete(images);
    }

    @Override
    public int getCount() {
        // Must match the number of positions CustomItem.onGetItem can handle.
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        // 항상 POSITION_NONE 을 반환하여 notifyDataSetChanged 시 fragment 를 다시 생성하도록 한다
        return POSITION_NONE;
    }
}
