/*
 * Common base for the picker pages. It holds the pager adapter that created the page so the page
 * can forward selections; the reference stays null until setParentAdapter is called.
 */
package com.fenrorex.dicabook.image_storage.fragment;

import androidx.fragment.app.Fragment;

import com.fenrorex.dicabook.image_storage.adapter.PictureSelectViewpagerAdapterForStorage;

public class PictureSelectForStorageFragmentBase extends Fragment {
    protected PictureSelectViewpagerAdapterForStorage mAdapter;

    public void setParentAdapter(PictureSelectViewpagerAdapterForStorage parent) {
        this.mAdapter = parent;
    }
}
