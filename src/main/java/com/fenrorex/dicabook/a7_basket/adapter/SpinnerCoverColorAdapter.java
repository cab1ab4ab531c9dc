/*
 * Feeds a Spinner that picks a book cover's leather color from a list of product color entries.
 * The closed spinner ignores its position argument and draws whichever entry's COLOR_ID matches
 * the current color id of the shared EditItem. Each drop-down row draws the entry at its own
 * position. Both paths reuse a ViewHolder per inflated view and share setView. setView paints the
 * color swatch from its hex code, the trimmed title, and one status label: sold out, renewal or
 * new. Sold-out drop-down rows get a click listener that only shows a toast.
 */
package com.fenrorex.dicabook.a7_basket.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.network.response.ResponseProductLeather;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;

public class SpinnerCoverColorAdapter extends ArrayAdapter<ResponseProductLeather.ProductResponseData> {
    private String TAG = "SpinnerCoverColorAdapter";
    private StorageBasketActivity mActivity;
    private ArrayList<ResponseProductLeather.ProductResponseData> spinnerColorList;
    /**
     * Read on every getView call, so the closed spinner follows whatever color id the EditItem
     * holds when it is drawn.
     */
    private final EditItem editItem;

    public SpinnerCoverColorAdapter(StorageBasketActivity context, int textViewResourceId,
                                    EditItem editItem,
                                    ArrayList<ResponseProductLeather.ProductResponseData> objects) {

        super(context, textViewResourceId, objects);
        mActivity = context;

        this.editItem = editItem;
        spinnerColorList = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when none is offered for reuse. The holder lives in the
        // view's tag, so a reused view skips the id lookups and sizing.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_cover_color, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 선택된 색상 ID와 일치하는 항목을 표시
        String colorId = editItem.getColorId();
        // Entries with an empty COLOR_ID are never matched. If nothing matches, for example when
        // getColorId returns null or an id missing from the list, setView is not called. A new
        // view then keeps its layout defaults, and a reused one shows its previous color.
        for (int i = 0; i < spinnerColorList.size(); i++) {
            ResponseProductLeather.ProductResponseData colorInfo = spinnerColorList.get(i);
            if (!TextUtils.isEmpty(colorInfo.COLOR_ID) && colorInfo.COLOR_ID.equals(colorId)) {
                setView(holder, colorInfo, false);
                break;
            }
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            Log.d(TAG, AndroidUtils.TEST_LOG + "getDropDownView: converView: Null position: " + position);
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_cover_color, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            Log.d(TAG, AndroidUtils.TEST_LOG + "getDropDownView: converView: NotNull position: " + position);
            holder = (ViewHolder) convertView.getTag();
        }

        // Here position indexes the list directly, so it must be within 0 to size-1.
        ResponseProductLeather.ProductResponseData colorInfo = spinnerColorList.get(position);
        setView(holder, colorInfo, true);

        // A sold out row gets a click listener that only shows a toast. That listener replaces the
        // spinner's own row click, so the color cannot be picked. It is cleared for rows that are
        // not sold out, so a recycled view does not keep it.
        if (colorInfo.isSoldOut()) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InAppToast.showCenter(mActivity, R.string.color_sold_out);
                }
            });
        } else {
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }

        return convertView;
    }

    /**
     * Returns the same list object given to the constructor, not a copy. Changes made through it
     * are seen by this adapter.
     */
    public ArrayList<ResponseProductLeather.ProductResponseData> getSpinnerColorModelLists() {
        return spinnerColorList;
    }

    /**
     * An inner class so it can reach mActivity for sizing. The 18-unit swatch and the text sizes
     * are set once, when the view is inflated.
     */
    class ViewHolder {
        public TextView tvSizeCover;
        public ImageView ivCover;
        public TextView tvSizeSoldOut;
        public ViewGroup llCover;

        public ViewHolder(View convertView) {
            llCover = convertView.findViewById(R.id.llCover);
            ivCover = convertView.findViewById(R.id.ivCover);
            // The title goes in the text_size_cover2 view and the status label in
            // text_size_cover3.
            tvSizeCover = convertView.findViewById(R.id.text_size_cover2);
            tvSizeSoldOut = convertView.findViewById(R.id.text_size_cover3);
            SizeUtilsNew.setTextSizeDp(mActivity, tvSizeSoldOut, 13.5f);
            SizeUtilsNew.setTextSizeDp(mActivity, tvSizeCover, 13f);
            ivCover.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 18);
            ivCover.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 18);
        }
    }

    /**
     * isDrop true gives drop-down padding of 5,10,5,10 and a bottom divider line. isDrop false
     * gives the closed view's 3,0,17,0 padding, with the extra right side likely leaving space
     * beside the label.
     */
    private void setView(ViewHolder holder, ResponseProductLeather.ProductResponseData colorInfo, Boolean isDrop) {

        if (isDrop)
        {
            SizeUtilsNew.setPadding(mActivity, holder.llCover, 5,10,5,10);
            holder.llCover.setBackground(mActivity.getResources().getDrawable(R.drawable.bottom_line, null));
        } else {
            SizeUtilsNew.setPadding(mActivity, holder.llCover, 3,0,17,0);
        }

        String coverTitleTrim = colorInfo.getCoverTitleTrim();
        // Color.parseColor throws IllegalArgumentException when COLOR_16_CODE is not a form it
        // accepts, such as #RRGGBB, so every entry that is drawn needs a valid code.
        int parseColor = Color.parseColor(colorInfo.COLOR_16_CODE);
        SpannableStringBuilder str_1 = new SpannableStringBuilder(coverTitleTrim);
        holder.ivCover.setBackgroundColor(parseColor);
        holder.tvSizeCover.setText(str_1);
        holder.tvSizeCover.setTextColor(mActivity.getResources().getColor(R.color.text_color));


        // The status checks run in order, so sold out outranks renewal and renewal outranks new.
        // For example, an entry that is both sold out and new shows only the red sold-out label.
        if (colorInfo.isSoldOut()) {
            //SoldOut 표기
            SpannableStringBuilder str = new SpannableStringBuilder();
            // The builder is empty, so start is 0 and the color span covers exactly the appended
            // word.
            int start = str.length();
            str.append(mActivity.getResources().getString(R.string.sold_out));
            int end = str.length();
            str.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(mActivity.getResources(), R.color.red, null)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvSizeSoldOut.setText(str);
            holder.tvSizeSoldOut.setVisibility(View.VISIBLE);
        } else if (colorInfo.isRenewal()) {
            //Renewal 표기
            SpannableStringBuilder str = new SpannableStringBuilder();
            int start = str.length();
            str.append(mActivity.getResources().getString(R.string.renewal));
            int end = str.length();
            str.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(mActivity.getResources(), R.color.bassket_adapter_renewal_blue, null)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvSizeSoldOut.setText(str);
            holder.tvSizeSoldOut.setVisibility(View.VISIBLE);
        } else if (colorInfo.isNew()) {
            SpannableStringBuilder str = new SpannableStringBuilder();
            int start = str.length();
            str.append(mActivity.getResources().getString(R.string.bassket_adapter_new));
            int end = str.length();
            str.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(mActivity.getResources(), R.color.bassket_adapter_new_green, null)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvSizeSoldOut.setText(str);
            holder.tvSizeSoldOut.setVisibility(View.VISIBLE);
        } else {
            // Hiding the label matters for reused views, which would otherwise keep a previous
            // entry's status.
            holder.tvSizeSoldOut.setVisibility(View.GONE);
        }
    }
}
