/*
 * Base fragment holding a reference to the parent PictureSelectViewpagerAdapter for subclasses;
 * the reference is null until setParentAdapter is called.
 */
package com.fenrorex.dicabook.fragment.picture_select;

import androidx.fragment.app.Fragment;

import com.fenrorex.dicabook.picture_select.adapter.PictureSelectViewpagerAdapter;

public class PictureSelectFragmentBase extends Fragment {
    protected PictureSelectViewpagerAdapter mAdapter;

    public void setParentAdapter( PictureSelectViewpagerAdapter adapter ){
        mAdapter = adapter;
    }
}
