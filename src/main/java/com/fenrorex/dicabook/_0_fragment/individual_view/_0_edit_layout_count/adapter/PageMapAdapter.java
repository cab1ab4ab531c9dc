/*
 * Shows the current template's page layouts (mNowPageLists) as thumbnails, and applies a tapped
 * layout to the page being edited. Each bind sizes and spaces the item from values held by the
 * layout-count fragment. It then asks LayoutMapUtil for a bitmap of that layout at the item size;
 * the bitmap arrives through a callback and is used only if the holder still shows the same
 * position. A tap passes several guards, then stores the chosen page layout in the activity's view
 * model, tells the individual-view fragment and rebinds that item. EditLayoutCntAdapter triggers a
 * full refresh of this adapter when it swaps the page list.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.EditLayoutCountFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.EditPageMapHolder;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.EditUtils;
import com.fenrorex.dicabook.a5_edit.viewmodel.EditViewModel;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.LayoutMapUtil;

public class PageMapAdapter extends RecyclerView.Adapter<EditPageMapHolder> {
    /**
     * The only view type; getItemViewType returns it for every position.
     */
    public final int VIEW_ITEM = 1;

    private final EditActivity1 mActivity;
    private final EditLayoutCountFragment editLayoutCountFragment;

    public PageMapAdapter(EditActivity1 activity, EditLayoutCountFragment layoutCountFragment) {
        mActivity = activity;
        editLayoutCountFragment = layoutCountFragment;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }


    // 뷰홀더를 생성해줄 때 부르는 메소드
    @NonNull
    @Override
    public EditPageMapHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because it is inflated with no parent, the XML root's layout attributes are not applied
        // to the item's root view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_map, null);

        return new EditPageMapHolder(mActivity, view);
    }

    // 뷰 홀더와 데이터를 연결해줄 때(바인딩 될 때) 호출
    // 스크롤 될때마다 호출됨
    @Override
    public void onBindViewHolder(@NonNull EditPageMapHolder itemHolder, int position) {
        // If the activity is finishing, or the fragment, page or template is missing, the holder
        // keeps whatever it showed from its last bind.
        if (mActivity.isFinishing())
            return;

        if (editLayoutCountFragment == null)
            return;

        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment == null)
            return;

        PageDto currentPageDto = individualViewFragment.getCurrentPageDto();
        if (currentPageDto == null)
            return;

        EditViewModel.Template template = mActivity.getCurTemplate();
        if (template == null)
            return;


        // Every item takes the fragment's pageItemViewW and pageItemViewH; the cast requires
        // layout_parent to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParms = ((RelativeLayout.LayoutParams) itemHolder.layout_parent.getLayoutParams());
        layoutParms.height = editLayoutCountFragment.pageItemViewH;
        layoutParms.width = editLayoutCountFragment.pageItemViewW;
        // The float remainder by 2.5 repeats every five positions: 0 and 5 give 0 (left), 4 and 9
        // give 1.5 (right), and positions 1, 2 and 3 give 1, 2 and 0.5 (middle). Only the outer
        // edge of the left and right items gets the full pageMarginW.
        if (itemHolder.getAdapterPosition() % (2f + 0.5f) == 0) {
            //왼쪽
            layoutParms.setMargins(editLayoutCountFragment.pageMarginW, 0, (int) (editLayoutCountFragment.pageMarginW / 2f), 0);
        } else if (itemHolder.getAdapterPosition() % (2f + 0.5f) == 2f - 0.5f) {
            //오른쪽
            layoutParms.setMargins((int) (editLayoutCountFragment.pageMarginW / 2f), 0, editLayoutCountFragment.pageMarginW, 0);
        } else {
            //가운데
            layoutParms.setMargins((int) (editLayoutCountFragment.pageMarginW / 2f), 0, (int) (editLayoutCountFragment.pageMarginW / 2f), 0);
        }

        // The bitmap depends on the book width and height from getBookWH(false), the current page
        // type, the layout at this position and whether the prologue/epilogue template mode is on.
        float[] bookWH = EditActivity1.sEditItem.getBookWH(false);
        boolean isMode_Prologue = mActivity.viewModel.isModeVer_PrologueEpilogueTemplate();
        // Captured so the callback can tell that the holder was rebound to another position before
        // its bitmap arrived.
        int adapterPosition = itemHolder.getAdapterPosition();
        LayoutMapUtil layoutMapUtil = new LayoutMapUtil();
        layoutMapUtil.getLayoutMap(bookWH, currentPageDto.pageType, template.mNowPageLists.get(itemHolder.getAdapterPosition()),
                editLayoutCountFragment.pageItemViewW, editLayoutCountFragment.pageItemViewH, isMode_Prologue, new LayoutMapUtil.OnLayoutMapCreateListener() {
                    @Override
                    public void onLayoutMapCreateListener(Bitmap layoutMapBitmap) {
                        // While the activity is finishing, the image is cleared no matter which
                        // position the holder now shows.
                        if (mActivity.isFinishing()) {
                            itemHolder.img_item.setImageBitmap(null);
                            return;
                        }
                        // The bitmap is set only if the holder still shows the position it was
                        // requested for; a late bitmap for an earlier position is dropped, so it
                        // neither shows nor clears the thumbnail of the holder's newer request.
                        if (itemHolder.getAdapterPosition() == adapterPosition) {
                            if (layoutMapBitmap != null) {
                                // The image view is resized to the bitmap's own size rather than
                                // to the item size.
                                itemHolder.img_item.getLayoutParams().width = layoutMapBitmap.getWidth();
                                itemHolder.img_item.getLayoutParams().height = layoutMapBitmap.getHeight();
                                itemHolder.img_item.setImageBitmap(layoutMapBitmap);
                            } else {
                                itemHolder.img_item.setImageBitmap(null);
                            }
                        }
                    }
                });

        itemHolder.img_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.isFinishing())
                    return;

                // When processBtnLock_(300L) returns true, the tap is dropped.
                if (AndroidUtils.processBtnLock_(300L))
                    return;

                IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
                if (individualViewFragment == null)
                    return;

                EditViewModel.Template template = mActivity.getCurTemplate();
                if (template == null)
                    return;

                // 위치가 현재 목록 범위를 벗어나면 무시합니다.
                if (itemHolder.getAdapterPosition() >= template.mNowPageLists.size())
                    return;

                PageDto currentPageDto = individualViewFragment.getCurrentPageDto();
                if (currentPageDto == null)
                    return;

                // When blockLayoutToast returns true for this page, the layout is not changed.
                if (EditUtils.blockLayoutToast(mActivity, currentPageDto))
                    return;

                actionLayoutClick(itemHolder, individualViewFragment, template, currentPageDto);
            }
        });
    }

    /**
     * The position is read again and checked against NO_POSITION, because the holder may have lost
     * its position since the tap. setSelectTemplatePage runs before clickTemplateLayout, so the
     * fragment is told only after the view model holds the chosen layout.
     */
    private void actionLayoutClick(EditPageMapHolder itemHolder, IndividualViewFragment individualViewFragment, EditViewModel.Template template, PageDto currentPageDto) {
        int adapterPosition = itemHolder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) return;
        mActivity.viewModel.setSelectTemplatePage(template.mNowPageLists.get(adapterPosition), currentPageDto.pageType);

        individualViewFragment.clickTemplateLayout();

        // Only the tapped item is rebound, not the whole list.
        notifyItemChanged(adapterPosition);
    }

    @Override
    public int getItemCount() {
        EditViewModel.Template template = mActivity.getCurTemplate();
        // 아직 데이터를 받기 전인 경우 0
        if (editLayoutCountFragment == null || template == null || template.mNowPageLists == null)
            return 0;

        return template.mNowPageLists.size();
    }
}
