/*
 * Supplies the rows of the popup menu that PopupWindowUtil shows. Each row is a TextView whose
 * label comes from one of two string arrays chosen by the list type. Each row is enabled or
 * disabled from a flag array the caller passes in. Before a row is drawn, the edit activity's
 * current page is checked, and flag 3 may be cleared when too few layouts exist. In the Edit list,
 * the delete-layout row gets a different label when the layout has no original path.
 */
package com.fenrorex.dicabook.utils.popupwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;

public class PopupWindowAdapter extends BaseAdapter {

    private String TAG = PopupWindowAdapter.class.getSimpleName();

    private Activity mActivity;
    private String[] stringList;

    PopupWindowUtil.ListType mType;
    /**
     * The caller's array, stored without copying, so flag 3 cleared in getView is also seen by the
     * caller; its length must cover every row index, because getView reads mIsActive[i].
     */
    private boolean[] mIsActive;
    private final LayoutDto dto;

    public PopupWindowAdapter(Activity activity, LayoutDto dto, PopupWindowUtil.ListType type, boolean[] isActive) {
        this.mActivity = activity;
        this.mType = type;
        this.dto = dto;
        if (mType == PopupWindowUtil.ListType.Total) {
            this.stringList = activity.getResources().getStringArray(R.array.popuplist_total);
        } else if (mType == PopupWindowUtil.ListType.Edit) {
            this.stringList = activity.getResources().getStringArray(R.array.popuplist_edit);
        }
        this.mIsActive = isActive;
    }

    @Override
    public int getCount() {
        return stringList.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // Reuses the holder stored in the tag of a recycled row, so findViewById runs only when a
        // row is first inflated.
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_popupwindow, viewGroup, false);
            holder = new ViewHolder();
            holder.text = view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Text size, height and left margin are set on every call, so recycled rows get the same
        // sizing as new ones.
        SizeUtilsNew.setTextSizeDp(mActivity, holder.text, 13);

        holder.text.getLayoutParams().height = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.popupwindow_text_height);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, holder.text, 13, 0,0,0);      // Left
        // The cast requires the adapter's activity to be an EditActivity1, and the check is
        // skipped while the fragment is null.
        IndividualViewFragment individualViewFragment = ((EditActivity1) mActivity).getIndividualViewFragment();
        if(individualViewFragment != null) {
            PageDto currentPageDto = individualViewFragment.getCurrentPageDto();
            // Flag 3 is only ever set to false here, never back to true, so once disabled it stays
            // disabled in this array.
            if (currentPageDto.getLayoutDtoLists().size() < 2) {
                mIsActive[3] = false;
            } else {
                // With front and back sides, position 0 checks the right-hand layouts and only the
                // position equal to the page count checks the left-hand ones; for example, with 5
                // pages, position 5 disables flag 3 if the left list has one layout, while
                // position 2 leaves it unchanged.
                if (EditActivity1.sEditItem.hasFrontBack()) {
                    // LeftRight Layout check
                    ArrayList<LayoutDto> arrayLeft = currentPageDto.getLayoutArray_LR(EditActivity1.sEditItem, 1);
                    ArrayList<LayoutDto> arrayRight = currentPageDto.getLayoutArray_LR(EditActivity1.sEditItem, 2);
                    int pos = individualViewFragment.getEditViewPagePosition();
                    if (pos == 0) {
                        if (arrayRight != null) {
                            if (arrayRight.size() < 2) {
                                mIsActive[3] = false;
                            }
                        }
                    } else {
                        if (arrayLeft != null) {
                            if (pos == EditActivity1.sEditItem.getPageDtoLists().size()) {
                                if (arrayLeft.size() < 2) {
                                    mIsActive[3] = false;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Read after the page check, so row 3 already reflects any flag cleared above.
        boolean isActive = mIsActive[i];

        holder.text.setText(stringList[i]);
        holder.text.setEnabled(isActive);

        if (mType == PopupWindowUtil.ListType.Edit) {
            // Delete layout (No original_path)
            if (i == PopupWindowUtil.POPUP_DELETE_LAYOUT && TextUtils.isEmpty(dto.original_path)) {
                holder.text.setText(mActivity.getString(R.string.popupwindow_text_delete_layout));
            }
        }

        return view;
    }

    public class ViewHolder {
        TextView text;
    }
}
