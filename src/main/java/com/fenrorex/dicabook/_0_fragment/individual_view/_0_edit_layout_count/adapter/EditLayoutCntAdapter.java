/*
 * Shows the count values of the activity's current template as a row of selectable numbers, and on
 * a tap switches the template's page-layout list to the one stored for that count. Every call
 * reads its state from mActivity.getCurTemplate(): cntLists gives the labels, cntPosition marks
 * the highlighted item, and cntPageListMap maps a count to its page list. A tap runs
 * layoutCntClick, which picks an index, stores it in cntPosition and scrolls the fragment. It then
 * refreshes the fragment's pageMapAdapter when the list or page type changed, and finally sends
 * PAYLOAD_CHECK to every item so only the highlight is redrawn.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.EditLayoutCountFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseTemplateData;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.viewmodel.EditViewModel;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;
import java.util.List;

public class EditLayoutCntAdapter extends RecyclerView.Adapter<EditLayoutCntAdapter.Holder> {
    private String TAG = "EditLayoutCntAdapter";

    private final EditActivity1 mActivity;
    /**
     * When this fragment is null, the holder skips looking up and sizing its views, and item taps
     * and layoutCntClick return early.
     */
    private final EditLayoutCountFragment editLayoutCountFragment;

    public EditLayoutCntAdapter(EditActivity1 activity, EditLayoutCountFragment layoutCountFragment) {
        mActivity = activity;
        editLayoutCountFragment = layoutCountFragment;
    }


    // 뷰홀더를 생성해줄 때 부르는 메소드
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_map_title, parent, false);

        return new Holder(view);
    }

    /**
     * A bind that carries this payload only recolors the selection mark; it keeps the label and
     * click listener from the last full bind.
     */
    private static final String PAYLOAD_CHECK = "PAYLOAD_CHECK";

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        // Any PAYLOAD_CHECK among the payloads wins; an empty list or other payloads fall through
        // to super, which runs the full two-argument bind.
        for (int value = 0; value < payloads.size(); value++) {
            if (payloads.get(value).equals(PAYLOAD_CHECK)) {
                payloadCheck(holder);
                return;
            }
        }

        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * The item at cntPosition gets the black circle and white text, and every other item gets no
     * image and black text, so each redraw also clears a stale highlight.
     */
    private void payloadCheck(Holder holder) {
        int position = holder.getAdapterPosition();
        EditViewModel.Template template = mActivity.getCurTemplate();

        if (template != null && position == template.cntPosition) {
            holder.iv_select.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.bg_circle_black_tab));
            holder.tv_tab_name.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            holder.iv_select.setImageDrawable(null);
            holder.tv_tab_name.setTextColor(mActivity.getResources().getColor(R.color.black));
        }
    }

    // 뷰 홀더와 데이터를 연결해줄 때(바인딩 될 때) 호출
    // 스크롤 될때마다 호출됨
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        EditViewModel.Template template = mActivity.getCurTemplate();
        if (template == null)
            return;

        payloadCheck(holder);

        int position2 = holder.getAdapterPosition();
        // The label is the count stored at this holder's position in cntLists.
        Integer value = template.cntLists.get(position2);
        holder.tv_tab_name.setText(String.valueOf(value));

        // The listener reads the template, page and position again at tap time instead of reusing
        // bind-time values, because the holder may have moved or the template may have changed
        // since the bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editLayoutCountFragment == null)
                    return;

                EditViewModel.Template template = mActivity.getCurTemplate();
                if (template == null)
                    return;

                PageDto curPageDto = mActivity.getCurPageDto();
                if (curPageDto == null)
                    return;

                int position2 = holder.getAdapterPosition();
                if (position2 == RecyclerView.NO_POSITION)
                    return;
                int value = template.cntLists.get(position2);
                layoutCntClick(value, curPageDto);

                RecyclerView recyclerLayoutCount = editLayoutCountFragment.getRecyclerLayoutCount();
                if (recyclerLayoutCount != null) {
                    recyclerLayoutCount.smoothScrollToPosition(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mActivity == null)
            return 0;

        EditViewModel.Template template = mActivity.getCurTemplate();
        if (template == null)
            return 0;

        // With no activity or no template the row has zero items, so nothing binds before a
        // template exists.
        return template.cntLists.size();
    }


    // View Holder는 재활용되는 View를 위한 wrapper 객체
    public class Holder extends RecyclerView.ViewHolder {

        public ViewGroup view_parent;
        public ImageView iv_select;         // 선택 표시
        public TextView tv_tab_name;        // 개수 텍스트

        public Holder(View itemView) {
            super(itemView);

            if (editLayoutCountFragment == null)
                return;

            view_parent = itemView.findViewById(R.id.view_parent);
            iv_select = itemView.findViewById(R.id.iv_select);
            tv_tab_name = itemView.findViewById(R.id.tv_tab_name);
            SizeUtilsNew.setTextSizeDp(mActivity, tv_tab_name, 12);

            // The item side is the fragment's itemCntWidth, capped at the scaled size for 36; the
            // same value sets both the mark's height and the container's width.
            int maxSizePx = SizeUtilsNew.getW_Size(mActivity, 36);

            float minSizePx = Math.min(editLayoutCountFragment.itemCntWidth, maxSizePx);

            iv_select.getLayoutParams().height = (int) minSizePx;
            view_parent.getLayoutParams().width = (int) minSizePx;

            SizeUtilsNew.setPadding(mActivity, view_parent, 3f);
        }
    }

    /**
     * Takes any count, including one not in cntLists, and snaps it to an entry by the loop below.
     */
    public void layoutCntClick(int cnt, PageDto curPageDto) {
        if (editLayoutCountFragment == null)
            return;

        EditViewModel.Template template = mActivity.getCurTemplate();
        if (template == null)
            return;

        // 일치하는 개수가 있으면 그 위치, 없으면 cnt 이하 중 가장 큰 개수의 위치
        int maxIndex_ = -1, maxCnt = 0, maxDif = 0;
        // For cntLists [1, 2, 4] and cnt 3, indexes 0 and 1 are below cnt, so maxDif becomes 1;
        // index 2 is above, so the result is index 1 with count 2. If every entry is below cnt,
        // the loop ends without a break and maxDif, the last index, is used. If the first entry is
        // already above cnt, the index is clamped to 0. The rule matches the comment above only
        // for an ascending list.
        for (int index = 0; index < template.cntLists.size(); index++) {
            int difCnt = cnt - template.cntLists.get(index);

            if (difCnt == 0) {
                maxIndex_ = index;
                break;
            } else if (difCnt >= 0) {
                maxDif = index;
                continue;
            } else {
                int newIndex = index - 1;
                if (newIndex < 0)
                    newIndex = 0;
                maxIndex_ = newIndex;
                break;
            }
        }

        // For an empty cntLists the index is 0 and maxCnt stays 0; the size check keeps get from
        // throwing.
        int maxIndex = maxIndex_ < 0 ? maxDif : maxIndex_;
        if (template.cntLists.size() > maxIndex) {
            maxCnt = template.cntLists.get(maxIndex);
        }
        template.cntPosition = maxIndex;

        editLayoutCountFragment.smoothScrollCnt(maxIndex);

        //-------------------------------------------------------------------------------------------------
        // 경우1 : 실제로 변경할 페이지 템플릿 데이터 추가.
        ArrayList<ResponseTemplateData.TemplatePage> beforePageLists = template.mNowPageLists;
        // The old list and page type are saved before setNotPageLists, so the comparison below can
        // tell whether anything changed.
        int mBeforePageType = template.mNowPageType;
        template.setNotPageLists(template.cntPageListMap.get(maxCnt), curPageDto.pageType);

        // This is a reference comparison: the page-map adapter is fully refreshed only when the
        // list object or the page type differs, so tapping the same count again on the same page
        // skips the rebuild.
        boolean isSamePageMapAll = beforePageLists == template.mNowPageLists;
        boolean isSamePageType = curPageDto.pageType == mBeforePageType;
        if (!(isSamePageMapAll && isSamePageType)) {
            editLayoutCountFragment.pageMapAdapter.notifyDataSetChanged();
        }
        //-------------------------------------------------------------------------------------------------
        // 경우2 : 단순 카운트 숫자만 변경한 경우
        notifyDataSetChanged_(PAYLOAD_CHECK);

        Log.d(TAG, "사진 틀 개수 변경 개수 갱신:" + maxCnt);
    }

    /**
     * Each current item is notified on its own with the payload rather than through
     * notifyDataSetChanged, so the payload path in onBindViewHolder runs and the labels are not
     * rebound.
     */
    private void notifyDataSetChanged_(String type) {
        for (int index = 0; index < getItemCount(); index++) {
            notifyItemChanged(index, type);
        }
    }
}
