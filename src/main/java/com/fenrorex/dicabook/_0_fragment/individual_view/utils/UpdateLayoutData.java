/*
 * Resets the layout rounding and book distance to 0 and redraws pages, with all the work done in
 * the constructor. With isForce every page that has a registered listener is reset; otherwise only
 * the current page is. It also reinitializes the layout-count seek bar, sets the current page to
 * insert its next layout and saves an undo state. If the fragment, its listener map, the current
 * listener or the layout-count fragment is missing, it returns before changing anything.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.utils;

import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.EditLayoutCountFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.PageDto;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class UpdateLayoutData {

    public UpdateLayoutData(boolean isForce, EditActivity1 mActivity) {
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment != null && individualViewFragment.mSetItemListenerMap != null) {
            BookFragment.SetItemListener currentListener = individualViewFragment.getCurrentListener();
            if (currentListener == null) return;

            EditLayoutCountFragment layoutCountFragment = individualViewFragment.getLayoutCountFragment();
            if (layoutCountFragment == null) return;

            // SeekBar 값 설정
            layoutCountFragment.initSeekBar();
            if (isForce) {
                // Iterates a TreeMap copy, so pages go in ascending index order and any change to
                // the original map during the refresh calls does not affect this loop.
                Map<Integer, BookFragment.SetItemListener> mSetItemListenerMap_new = new TreeMap<>(individualViewFragment.mSetItemListenerMap);
                Set<Integer> integers = mSetItemListenerMap_new.keySet();
                for (Integer idx : integers) {
                    BookFragment.SetItemListener setItemListener = mSetItemListenerMap_new.get(idx);
                    if (setItemListener != null) {
                        PageDto onGetPageDto = setItemListener.onGetPageDto();
                        onGetPageDto.setRoundRatio(0f);
                        onGetPageDto.setBookDistance(0);

                        setItemListener.onRefreshLayouts();

                        setItemListener.onProcessCheckOutMoveOut();
                    }
                }
            } else {
                PageDto onGetPageDto = currentListener.onGetPageDto();
                onGetPageDto.setRoundRatio(0f);
                onGetPageDto.setBookDistance(0);

                currentListener.onRefreshLayouts();

                currentListener.onProcessCheckOutMoveOut();
            }
            // Reached only when every check passed; the current page is set to insert its next
            // layout, and an undo entry is saved for the reset state.
            currentListener.setNextLayoutInsertMode();

            // 되돌리기를 위한 현재 상태 저장
            mActivity.undoRedoManager.saveItem();
        }
    }
}
