/*
 * Shows the template page layouts for one book type in a three-column grid, grouped by how many
 * photos each layout holds. After the view is created, init sets up the grid and item width, then
 * requests template data. On success, the pages for this book type are grouped into layoutMap by
 * image count, and a row of count buttons is built in ascending order. Tapping a count button
 * swaps mNowArray and rebuilds the adapter. Tapping a thumbnail toggles its isSelected flag, which
 * is tracked through prePosition, and posts Event_ClickTemplateLayout; the apply-all button asks
 * for confirmation and then posts Event_ClickTemplateLayoutAll for the page in
 * selectedTemlateData.
 */
package com.fenrorex.dicabook.fragment.individual_view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.event_bus.BusProvider;
import com.fenrorex.dicabook.fragment.individual_view.adapter.EditLayoutMapAdapter;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_ClickTemplateLayout;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_ClickTemplateLayoutAll;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_FinishProgress;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_MoveProductViewpager;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_StartProgress;
import com.fenrorex.dicabook.fragment.individual_view.holder.EditLayoutMapHolder;
import com.fenrorex.dicabook.fragment.individual_view.presenter.TemplateDataPresenter;
import com.fenrorex.dicabook.fragment.individual_view.response.ResponseTemplateData;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.ImageUtil;
import com.fenrorex.dicabook.utils.LayoutMapUtil;
import com.fenrorex.dicabook.utils.ResourceUtil;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.utils.SpacesItemDecorationWidthCount;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popuprenew.PopupDialog;
import com.fenrorex.dicabook.view.LockRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class EditLayoutCountFragment extends Fragment implements View.OnClickListener {
    /**
     * Used as the prefix of the progress event messages, so the start and finish events of one
     * request can be matched.
     */
    private String TAG = EditLayoutCountFragment.class.getSimpleName();
    private Context    mContext;
    private Activity   mActivity;
    private View       view;

    private String     book_type;

    /**
     * Column count of the grid, also used in the item width formula and the item decoration.
     */
    protected final int      GRID_SIZE = 3;

    /**
     * Thumbnail width in pixels, set by calculateListItemWidth and used in onCreateViewHolder to
     * size each image.
     */
    protected int            itemWidth;
    protected int            padding;

    private RecyclerView     recycler_layout_map;
    private LinearLayout     layout_count;
    private LockRelativeLayout btn_apply_layout_all;
    private EditLayoutMapAdapter   layoutAdapter;

    /**
     * Pages of the first template whose booktype matches book_type, or null until a matching
     * response arrives.
     */
    private ResponseTemplateData.TemplatePage[] mTemplatePage;

    /**
     * One of the lists stored in layoutMap, not a copy, so isSelected flags set through it stay on
     * those pages when another count is shown and later shown again.
     */
    private ArrayList<ResponseTemplateData.TemplatePage> mNowArray;
    // hashMap<사진 개수, 그것에 따른 레이아웃 리스트>
    private HashMap<Integer, ArrayList<ResponseTemplateData.TemplatePage>> layoutMap = new HashMap<>();

    /**
     * Index in mNowArray of the highlighted page, or -1 when none. It only has meaning for the
     * current mNowArray, so it must be cleared before that list is replaced.
     */
    private int     prePosition = -1;
    /**
     * Set only by actionLayoutClick and cleared on every thumbnail tap and pager move. A deselect
     * tap therefore leaves nothing for apply-all to send.
     */
    private ResponseTemplateData.TemplatePage selectedTemlateData = null;

    /**
     * One-based position of the count button selected after the buttons are built: 2 picks the
     * second smallest count. With fewer than two buttons, getChildAt returns null, mapClick
     * returns early, and no list is shown.
     */
    private int     mDefault_layout = 2;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof Activity)
            mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the @Subscribe handler only runs
        // while the view and adapter exist.
        BusProvider.getInstance().register(this);
        view = inflater.inflate(R.layout.fragment_edit_background_layout, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments must hold "book_type"; it is matched case-insensitively against each
        // template's booktype and is also passed to the size and layout utilities.
        book_type = getArguments().getString("book_type");

        init();
    }

    private void init() {
        layout_count = view.findViewById(R.id.layout_count);
        btn_apply_layout_all = view.findViewById(R.id.btn_apply_layout_all);

        recycler_layout_map = view.findViewById(R.id.recycler_layout_map);
        recycler_layout_map.setLayoutManager(new GridLayoutManager(mContext, GRID_SIZE));
        recycler_layout_map.addItemDecoration(new SpacesItemDecorationWidthCount(padding, GRID_SIZE));

        mTemplatePage = null;

        calculateListItemWidth();
        // 레이아웃 가져오기
        getTemplateData();

        // 버튼 클릭 관련 처리
        btn_apply_layout_all.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_apply_layout_all) {
            actionApplyLayoutAll();
        }
    }

    private void actionLayoutClick(int position) {
        // Guards against a stale position after mNowArray has been swapped for a shorter list.
        if (mNowArray != null && position < mNowArray.size()) {
            selectedTemlateData = mNowArray.get(position);
            BusProvider.getInstance().post(new Event_ClickTemplateLayout(selectedTemlateData));
        }
    }

    private void actionApplyLayoutAll() {
        // Hidden as soon as the dialog opens, and shown again only by a new thumbnail selection.
        // The confirm listener posts only if a page is still selected; cancel just dismisses.
        setBtnApplyState(false);
        PopupUtil.showBasicPopup(mActivity, getString(R.string.dialog_text_apply_template_layout_all)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selectedTemlateData != null)
                            BusProvider.getInstance().post(new Event_ClickTemplateLayoutAll(selectedTemlateData));
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

    }



    /**
     * GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
     */
    private void setBtnApplyState(boolean on) {
        if (on)
            btn_apply_layout_all.setVisibility(View.VISIBLE);
        else
            btn_apply_layout_all.setVisibility(View.GONE);
    }


    protected void calculateListItemWidth() {
        padding = (int) mContext.getResources().getDimension(R.dimen.layout_edit_layout_map_padding);
        int screenWidth = SizeUtil.getScreenSize(mActivity)[0];

        // The row holds GRID_SIZE + 1 paddings: both edges plus the two gaps. For example, a 1080
        // px screen with 30 px padding gives (1080 - 4*30) / 3 = 320.
        itemWidth = (screenWidth - ((GRID_SIZE + 1) * padding)) / GRID_SIZE;
    }



    /**
     * Rebuilds both the grouping and the count buttons from mTemplatePage. It is called only after
     * onSuccess has checked that mTemplatePage is non-null.
     */
    private void setLayoutMapInit() {

        if (layoutMap.size() != 0) // 기존의 것을 지움
            layoutMap.clear();

        // hashMap에 사진 개수와, 그 사진 개수를 가진 템플릿 레이아웃 종류를 리스트에 넣어서 저장
        for (ResponseTemplateData.TemplatePage temp : mTemplatePage) {
            // The key is the number of image slots. For example, pages with 1, 2, 2 and 4 images
            // give {1:[a], 2:[b,c], 4:[d]}, and the order within each list follows the response.
            int imgCount = temp.Image.length;

            if (layoutMap.containsKey(imgCount)) {
                ArrayList<ResponseTemplateData.TemplatePage> array = layoutMap.get(imgCount);
                if (array != null) {
                    array.add(temp);
                    layoutMap.put(imgCount, array);
                }
            } else {
                ArrayList<ResponseTemplateData.TemplatePage> array = new ArrayList<>();
                array.add(temp);
                layoutMap.put(imgCount, array);
            }
        }

        // 버튼의 갯수를 알기위한 키값의 개수
        Map<Integer, ArrayList<ResponseTemplateData.TemplatePage>> orderedByLocation = new TreeMap<>(layoutMap);
        // HashMap iteration order is unspecified, so a TreeMap copy is used to get the keys in
        // ascending order, making the buttons read left to right from the fewest to the most
        // photos.
        Iterator<Integer> iterator = orderedByLocation.keySet().iterator();

        int count = orderedByLocation.keySet().size();

        // A weight sum equal to the button count, with weight 1 on each button, gives every button
        // an equal share of the row.
        layout_count.setWeightSum(count);
        if (layout_count.getChildCount() != 0)
            layout_count.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        while (iterator.hasNext()) {

            Integer key = iterator.next();
            ArrayList<ResponseTemplateData.TemplatePage> arrayItem = layoutMap.get(key);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;

            // Inflated without a parent, so the weighted LayoutParams with zero width must be set
            // by hand.
            TextView btn_count = (TextView) inflater.inflate(R.layout.item_layout_map_title, null);
            btn_count.setLayoutParams(layoutParams);
            btn_count.setText(String.valueOf(key));
            // The Integer key is kept as the tag so mapClick can look up layoutMap with it
            // directly.
            btn_count.setTag(key);

            btn_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mapClick(v);
                }
            });
            layout_count.addView(btn_count);
        }

        // 기본 정렬시 레이아웃
        mapClick(layout_count.getChildAt(mDefault_layout - 1));
        layout_count.invalidate();
    }

    /**
     * A null view comes from the default selection when that button does not exist. A view whose
     * tag is not a key is ignored.
     */
    private void mapClick(View v) {
        if (v == null) {
            return;
        }

        if (layoutMap.containsKey(v.getTag())) {
            clearButtonState();
            v.setSelected(true);

            // This clears the flag on the old list before mNowArray changes. Otherwise that page
            // would still be highlighted when its count is shown again, and prePosition would
            // point into the wrong list.
            if (prePosition != -1 ) {
                mNowArray.get(prePosition).isSelected = false;
                prePosition = -1;
            }

            mNowArray = layoutMap.get(v.getTag());
            // 레이아웃이 바뀔시 선택된 것도 없어지기때문에
            setBtnApplyState(false);
            setRecyclerViews();
        }
    }

    /**
     * Clears every count button so only the one just tapped is drawn as selected.
     */
    private void clearButtonState() {
        int chidCount = layout_count.getChildCount();
        for (int i = 0; i < chidCount; i++) {
            layout_count.getChildAt(i).setSelected(false);
        }
    }

    /**
     * A new adapter is built rather than notified, because each count shows a different list
     * object.
     */
    private void setRecyclerViews() {
        layoutAdapter = setLayoutMapAdapter();
        recycler_layout_map.setAdapter(layoutAdapter);
    }

    /**
     * The holder sizes images from itemWidth. The bind step draws each page's layout preview and
     * owns the selection toggle that moves prePosition and selectedTemlateData.
     */
    private EditLayoutMapAdapter setLayoutMapAdapter() {
        return new EditLayoutMapAdapter(mNowArray, new EditLayoutMapAdapter.CustomAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_map, null);

                // 고정된 사진크기에 따른 이미지 뷰에 들어갈 사진의 크기
                float[] size = BookTypeSizeUtil.getBitmapSize(mActivity, book_type, "dicabook", false);

                // Keeps the page's aspect ratio at thumbnail width. For example, a size of {600,
                // 400} with itemWidth 320 gives a height of 320 * 400 / 600 ≈ 213.3; the same
                // array is reused to pass both values to the holder.
                float resizeW = itemWidth;
                float resizeH = resizeW * size[1] / size[0];

                size[0] = resizeW;
                size[1] = resizeH;

                EditLayoutMapHolder holder = new EditLayoutMapHolder(mContext, view, size);
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, final int position) {

                final ResponseTemplateData.TemplatePage templatePage = mNowArray.get(position);
                LayoutMapUtil util = new LayoutMapUtil(mContext);
                final EditLayoutMapHolder itemHolder = (EditLayoutMapHolder) holder;
                // The preview bitmap is delivered through a listener, so it can arrive after the
                // fragment is detached, and Glide.with needs a live context.
                util.getLayoutMap(templatePage, book_type, itemHolder.imgWidth, itemHolder.imgHeight, new LayoutMapUtil.OnLayoutMapCreateListener() {
                    @Override
                    public void onLayoutMapCreateListener(Bitmap bitIngerMap) {
                        if (getContext() == null)
                            return;
                        // The bitmap is turned into PNG bytes so Glide can load it with its
                        // placeholder and error images into a possibly recycled view.
                        Glide.with(EditLayoutCountFragment.this.getContext())
                                .load(ImageUtil.bitmapToByteArray(bitIngerMap, Bitmap.CompressFormat.PNG))
                                .placeholder(R.drawable.icon_album_load_image)
                                .error(R.drawable.icon_album_no_image)
                                .into(itemHolder.img_item);
                    }
                });


                // The highlight is always redrawn from the page's flag, because a recycled holder
                // may still show the previous page's background.
                if (templatePage.isSelected == true) {
                    itemHolder.layout_parent.setBackground(ResourceUtil.setDrawable(mActivity, R.drawable.bg_rect_main));
                } else {
                    itemHolder.layout_parent.setBackground(null);
                }

                itemHolder.img_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggle example: tap 0 sets prePosition to 0; tap 2 clears 0, refreshes
                        // it and sets prePosition to 2; tap 2 again clears it, hides the button
                        // and resets prePosition to -1.
                        selectedTemlateData = null;
                        // 이미 선택된적이 있으면
                        if (prePosition != -1 && prePosition != position) {
                            mNowArray.get(prePosition).isSelected = false;
                            layoutAdapter.notifyItemChanged(prePosition);
                        }
                        if (templatePage.isSelected) {
                            // 이미 선택되서 색이 바뀐상태라면 색을 원래대로 바꿔준다.
                            templatePage.isSelected = false;
                            setBtnApplyState(false);
                            prePosition = -1;
                        } else {
                            templatePage.isSelected = true;
                            setBtnApplyState(true);
                            // Posts the layout click event for this page and stores it for
                            // apply-all, which happens only when a page becomes selected.
                            actionLayoutClick(position);
                            // 색상 변경후 현재 position을 기억
                            prePosition = position;
                        }

                        // Redraws the tapped item; any earlier item was already refreshed above.
                        layoutAdapter.notifyItemChanged(position);
                    }
                });
            }
        });

    }

    /**
     * Progress start is posted from onStart, and finish is posted on both the success and failure
     * paths, while onFinish does nothing.
     */
    private void getTemplateData() {
        TemplateDataPresenter.getTemplateData(new TemplateDataPresenter.ProductKindListener() {
            @Override
            public void onStart() {
                BusProvider.getInstance().post(new Event_StartProgress(TAG + " getTemplateData"));
            }

            @Override
            public void onSuccess(ResponseTemplateData response) {
                // The first info whose booktype matches wins. If none match, mTemplatePage stays
                // null and the check below routes to onFailure.
                for (ResponseTemplateData.TemplateInfo temp : response.TemplateData.info) {
                    if (temp.booktype.equalsIgnoreCase(book_type)) {
                        mTemplatePage = temp.Page;
                        break;
                    }
                }

                // Without an attached activity the screen size and dialogs cannot be read (the
                // reply can arrive after the fragment is detached), and without a template for
                // this book type there is no layout to list, so the response is handled as a
                // failure.
                if (mActivity == null || !isAdded() || mTemplatePage == null) {
                    onFailure();
                    return;
                }
                setLayoutMapInit();
                // Progress ends only after the count buttons and the default list have been built.
                BusProvider.getInstance().post(new Event_FinishProgress(TAG + " getTemplateData onSuccess"));
            }

            @Override
            public void onFailure() {
                BusProvider.getInstance().post(new Event_FinishProgress(TAG + " getTemplateData onFailure"));
                // Progress is finished before this check so the loading indicator is closed even
                // when no error popup can be shown. getString and the popup need the fragment
                // attached.
                if (mActivity == null || !isAdded() || mActivity.isFinishing()) {
                    return;
                }

                /** 템플릿데이터 가져오기 통신 실패 */
                final PopupDialog mPopupDialog = new PopupDialog(mActivity);
                mPopupDialog
                        .setContent(getString(R.string.popup_httpconnect_error))
                        .setOnOkListener_(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPopupDialog.dismiss();
                            }
                        })
                        .show();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * When the product pager moves, the highlight, stored page and apply button are cleared. A
     * non-negative prePosition means an adapter was already set, so layoutAdapter is not null
     * here.
     */
    @Subscribe
    public void moveProductViewpager(Event_MoveProductViewpager event) {
        Log.d("test", "moveProductViewpager");
        selectedTemlateData = null;
        if (prePosition != -1) {
            mNowArray.get(prePosition).isSelected = false;
            layoutAdapter.notifyItemChanged(prePosition);
            prePosition = -1;
        }
        setBtnApplyState(false);
    }
}
