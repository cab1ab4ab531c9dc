/*
 * Shows the page-background picker inside EditActivity1, letting the user choose either a
 * downloaded design image or a preset or custom color, and which side it applies to (all,
 * left-right, left or right). The fetched design list lives on the activity in
 * arrayBackgroundDesign, so a recreated fragment reuses it instead of downloading again. The
 * chosen side lives in EditActivity1's static sColorMode and sColorModeValue. onViewCreated
 * computes the grid cell size first, because init builds the adapters and item decorations from
 * it. init then starts the download, restores the stored side and opens the design tab. Color
 * choices reach the page through setColor, which forwards them to the activity's
 * IndividualViewFragment.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.adapter.BGBackgroundListAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.adapter.BGColorListAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.adapter.BGCustomColorListAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view.dto.BackGroundListManager;
import com.fenrorex.dicabook._0_fragment.individual_view.event.SelectedColor;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseBackground;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.enum_.ColorMode;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.network.request.BackgroundListPresenter;
import com.fenrorex.dicabook.utils.SpacesItemDecorationWidthCount;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.CheckableImageView;

import java.util.ArrayList;

public class EditBackgroundFragment extends Fragment implements View.OnClickListener {
    private String TAG = "EditBackgroundFragment";
    private View view;
    private EditActivity1 mActivity;

    private LinearLayout layout_color;
    private RecyclerView recycler_view_color, recycler_view_color_custom;
    public BGColorListAdapter bgColorListAdapter;
    private BGCustomColorListAdapter bgCustomColorListAdapter;
    public BGBackgroundListAdapter bgBackgroundListAdapter;
    /**
     * True while a background-list request is in flight. getBgImages returns early while it is
     * set, so repeated taps on the error view start no second request. Both callbacks clear it.
     */
    boolean isLoadBackgroundLists;
    private ViewGroup view_network_error;
    /**
     * Column count shared by all three grids, their spacing decorations and the cell-width
     * formula, so changing it keeps them consistent.
     */
    private final int COLUMN_SIZE = 8;
    /**
     * Cell width in pixels, computed once by calculateItemSize and handed to the two color
     * adapters. It is zero until then.
     */
    public int mItemWidth = 0;
    public int itemMargin = 0;

    private CheckableImageView btn_all, btn_left_right, btn_left, btn_right;
    private ViewGroup layout_menu;
    private RecyclerView recycler_view_design;

    RelativeLayout fl_btn_bg_design;
    RelativeLayout fl_btn_bg_solid;
    LinearLayout view_menu;
    TextView tv_btn_bg_design;
    TextView tv_btn_bg_sold;
    /**
     * Option codes for switchDesignToggle; any other value leaves the tabs unchanged.
     */
    private int SELECT_DESIGN = 1, SELECT_SOLID = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_background, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host is EditActivity1; any other host throws ClassCastException.
        // The null/finishing guard returns before any view is bound, leaving every view field
        // null.
        mActivity = (EditActivity1) getActivity();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // An empty list, rather than null, makes the size check in getBgImages true, so the first
        // run triggers a download.
        if (mActivity.arrayBackgroundDesign == null) {
            mActivity.arrayBackgroundDesign = new ArrayList<>();
        }

        // Must run before init, because recyclerSetting reads itemMargin and mItemWidth.
        calculateItemSize();
        init();
    }

    private void calculateItemSize() {
        itemMargin = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.layout_edit_background_img_item_margin);
        Point screenPoint = SizeUtilsNew.getScreenSize(mActivity);
        // Subtracts COLUMN_SIZE + 1 margins (both edges plus each gap) and splits the rest evenly.
        // For example, a 1080 px width with a 10 px margin gives (1080 - 90) / 8 = 123.75, which
        // rounds to 124.
        mItemWidth = Math.round((screenPoint.x - itemMargin * (COLUMN_SIZE + 1)) / (float) COLUMN_SIZE);
    }


    private void init() {
        view_network_error = view.findViewById(R.id.view_network_error);
        view_network_error.setVisibility(View.GONE);
        // The error view doubles as a retry button; it stays hidden until a fetch fails.
        view_network_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBgImages();
            }
        });

        layout_color = view.findViewById(R.id.layout_color);
        recycler_view_color = view.findViewById(R.id.recycler_view_color);
        recycler_view_color_custom = view.findViewById(R.id.recycler_view_color_custom);
        recycler_view_design = view.findViewById(R.id.recycler_view_design);
        layout_menu = view.findViewById(R.id.layout_menu);

        btn_all = view.findViewById(R.id.btn_all);
        btn_left_right = view.findViewById(R.id.btn_left_right);
        btn_left = view.findViewById(R.id.btn_left);
        btn_right = view.findViewById(R.id.btn_right);
        fl_btn_bg_design = view.findViewById(R.id.fl_btn_bg_design);
        fl_btn_bg_solid = view.findViewById(R.id.fl_btn_bg_solid);
        view_menu = view.findViewById(R.id.view_menu);
        tv_btn_bg_design = view.findViewById(R.id.tv_btn_bg_design);
        tv_btn_bg_sold = view.findViewById(R.id.tv_btn_bg_sold);

        // Sizes are passed as plain floats to SizeUtilsNew, which scales them for the screen.
        SizeUtilsNew.setSizeH(mActivity, layout_menu, 40f);

        SizeUtilsNew.setSizeWH(mActivity, btn_all, 55f, 30f);
        SizeUtilsNew.setSizeWH(mActivity, btn_left_right, 55f, 30f);
        SizeUtilsNew.setSizeWH(mActivity, btn_left, 55f, 30f);
        SizeUtilsNew.setSizeWH(mActivity, btn_right, 55f, 30f);
        SizeUtilsNew.setPadding(mActivity, btn_all, 0f, 2f, 2f, 0f);
        SizeUtilsNew.setPadding(mActivity, btn_left_right, 0f, 2f, 2f, 0f);
        SizeUtilsNew.setPadding(mActivity, btn_left, 0f, 2f, 2f, 0f);
        SizeUtilsNew.setPadding(mActivity, btn_right, 0f, 2f, 2f, 0f);

        SizeUtilsNew.setMarginRelativeLayout(mActivity, fl_btn_bg_design, 10f, 0f, 0f, 0f);
        SizeUtilsNew.setSizeW(mActivity, fl_btn_bg_design, 60f);
        SizeUtilsNew.setSizeW(mActivity, fl_btn_bg_solid, 60f);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, fl_btn_bg_design, R.dimen.layout_edit_background_menu_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, fl_btn_bg_solid, R.dimen.layout_edit_background_menu_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, view_menu, R.dimen.layout_edit_background_menu_height);

        SizeUtilsNew.setTextSizeDp(mActivity, tv_btn_bg_design, 10f);
        SizeUtilsNew.setTextSizeDp(mActivity, tv_btn_bg_sold, 10f);
        SizeUtilsNew.setMatchTextSizeWidth_Px(tv_btn_bg_design.getTextSize(), tv_btn_bg_design);
        SizeUtilsNew.setMatchTextSizeWidth_Px(tv_btn_bg_sold.getTextSize(), tv_btn_bg_sold);

        btn_all.setOnClickListener(this);
        btn_left_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        // Listeners and adapters must exist before getBgImages, because a cached list makes it
        // notify bgBackgroundListAdapter at once.
        spinnerSetting();
        recyclerSetting();
        getBgImages();

        // performClick goes through onClick and switchColorMode, so the stored mode is rewritten
        // and the buttons' selected states match it. If no branch matches, no button is selected.
        if (EditActivity1.sColorMode.equals(ColorMode.ALL)) {
            btn_all.performClick();
        } else if (EditActivity1.sColorMode.equals(ColorMode.LEFT_RIGHT)) {
            btn_left_right.performClick();
        } else if (EditActivity1.sColorMode.equals(ColorMode.LEFT)) {
            btn_left.performClick();
        } else if (EditActivity1.sColorMode.equals(ColorMode.RIGHT)) {
            btn_right.performClick();
        }

        // The design grid is the default tab. This needs the adapters from recyclerSetting, since
        // the toggle notifies one of them.
        switchDesignToggle(SELECT_DESIGN);
    }


    @Override
    public void onClick(View v) {
        // Compares view identity against the bound fields; clicks from any other view do nothing.
        if (v == btn_all) {
            switchColorMode(ColorMode.ALL);
        } else if (v == btn_left_right) {
            switchColorMode(ColorMode.LEFT_RIGHT);
        } else if (v == btn_left) {
            switchColorMode(ColorMode.LEFT);
        } else if (v == btn_right) {
            switchColorMode(ColorMode.RIGHT);
        } else if (v == fl_btn_bg_design) {
            switchDesignToggle(SELECT_DESIGN);
        } else if (v == fl_btn_bg_solid) {
            switchDesignToggle(SELECT_SOLID);
        }
    }

    private void switchColorMode(ColorMode colorMode) {
        // Static state on the activity class, so other code reading sColorMode or sColorModeValue
        // sees the new side right away.
        EditActivity1.sColorMode = colorMode;
        EditActivity1.sColorModeValue = colorMode.getValue();
        // Each branch leaves exactly one of the four side buttons selected.
        if (EditActivity1.sColorMode == ColorMode.ALL) {
            btn_all.setSelected(true);
            btn_left_right.setSelected(false);
            btn_left.setSelected(false);
            btn_right.setSelected(false);
        } else if (EditActivity1.sColorMode == ColorMode.LEFT_RIGHT) {
            btn_all.setSelected(false);
            btn_left_right.setSelected(true);
            btn_left.setSelected(false);
            btn_right.setSelected(false);
        } else if (EditActivity1.sColorMode == ColorMode.LEFT) {
            btn_all.setSelected(false);
            btn_left_right.setSelected(false);
            btn_left.setSelected(true);
            btn_right.setSelected(false);
        } else if (EditActivity1.sColorMode == ColorMode.RIGHT) {
            btn_all.setSelected(false);
            btn_left_right.setSelected(false);
            btn_left.setSelected(false);
            btn_right.setSelected(true);
        }
    }

    private void spinnerSetting() {
        fl_btn_bg_solid.setOnClickListener(this);
        fl_btn_bg_design.setOnClickListener(this);

    }


    /**
     * The design grid scrolls vertically only. Each grid gets its own layout manager and spacing
     * decoration built from the same margin and column count.
     */
    private void recyclerSetting() {
        bgBackgroundListAdapter = new BGBackgroundListAdapter(mActivity, this);
        WrapGridLayoutManager gridLayoutManager = new WrapGridLayoutManager(getContext(), COLUMN_SIZE);
        gridLayoutManager.setScrollVerti(true);
        gridLayoutManager.setScrollHori(false);
        recycler_view_design.setLayoutManager(gridLayoutManager);
        recycler_view_design.addItemDecoration(new SpacesItemDecorationWidthCount(itemMargin, COLUMN_SIZE));
        recycler_view_design.setAdapter(bgBackgroundListAdapter);

        WrapGridLayoutManager colorGridLayoutManager = new WrapGridLayoutManager(getContext(), COLUMN_SIZE);
        gridLayoutManager.setScrollVerti(true);
        colorGridLayoutManager.setScrollHori(false);
        // Only the two color adapters receive the computed cell width; the design adapter is built
        // without it.
        bgColorListAdapter = new BGColorListAdapter(mActivity, this, mItemWidth);

        recycler_view_color.setLayoutManager(colorGridLayoutManager);
        recycler_view_color.addItemDecoration(new SpacesItemDecorationWidthCount(itemMargin, COLUMN_SIZE));
        recycler_view_color.setAdapter(bgColorListAdapter);


        WrapGridLayoutManager customColorGridLayoutManager = new WrapGridLayoutManager(getContext(), COLUMN_SIZE);
        gridLayoutManager.setScrollVerti(true);
        customColorGridLayoutManager.setScrollHori(false);
        bgCustomColorListAdapter = new BGCustomColorListAdapter(mActivity, this, mItemWidth);

        recycler_view_color_custom.setLayoutManager(customColorGridLayoutManager);
        recycler_view_color_custom.addItemDecoration(new SpacesItemDecorationWidthCount(itemMargin, COLUMN_SIZE));
        recycler_view_color_custom.setAdapter(bgCustomColorListAdapter);
    }


    private void switchDesignToggle(int option) {
        if (option == SELECT_DESIGN) {
            fl_btn_bg_solid.setSelected(false);
            fl_btn_bg_design.setSelected(true);
            recycler_view_design.setVisibility(View.VISIBLE);
            layout_color.setVisibility(View.GONE);
            // Rebinds the list that has just become visible so its check marks reflect the current
            // state.
            bgBackgroundListAdapter.notifyDataSetChanged();
        } else if (option == SELECT_SOLID) {
            fl_btn_bg_design.setSelected(false);
            fl_btn_bg_solid.setSelected(true);
            recycler_view_design.setVisibility(View.GONE);
            layout_color.setVisibility(View.VISIBLE);
            bgColorListAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Reads the activity again instead of using the field. It returns silently when the fragment
     * is detached or the activity has no IndividualViewFragment, and otherwise applies the color
     * to the side given in colorMode.
     */
    public void setColor(int color, ColorMode colorMode) {
        EditActivity1 mActivity = (EditActivity1) getActivity();
        if (mActivity == null) {
            return;
        }

        IndividualViewFragment frag = mActivity.getIndividualViewFragment();
        if (frag == null) {
            return;
        }

        frag.setBackGroundColor(color, colorMode);
    }


    private void getBgImages() {
        // Downloads only when the cached list exists but is empty. A filled list goes straight to
        // the refresh. A null list also takes the else branch, where afterBackgroundArrayApi
        // returns without doing anything.
        if (mActivity.arrayBackgroundDesign != null && mActivity.arrayBackgroundDesign.size() == 0) {
            if (isLoadBackgroundLists) {
                return;
            }

            view_network_error.setVisibility(View.GONE);
            isLoadBackgroundLists = true;
            // The same stored base value is sent with the request and later passed to
            // BackGroundListManager when the items are built.
            String cloudFront = ZXPreferences.getInstance().getBGImage();
            BackgroundListPresenter.getBackGroundList(cloudFront, new BackgroundListPresenter.BackGroundListListener() {
                @Override
                public void onSuccess(ResponseBackground responseBackground) {
                    // Cleared before the finishing check, so a later call can fetch again even if
                    // this result is dropped.
                    isLoadBackgroundLists = false;
                    if (mActivity.isFinishing()) {
                        return;
                    }

                    // The list is built for the edited item's book size; without an edit item the
                    // response is discarded and the list stays empty.
                    if (EditActivity1.sEditItem == null) {
                        return;
                    }

                    if (!mActivity.arrayBackgroundDesign.isEmpty()) {
                        mActivity.arrayBackgroundDesign.clear();
                    }

                    // Replaces the activity's list with a new one built from the response, the
                    // base value and the book size, then refreshes the design grid.
                    mActivity.arrayBackgroundDesign = BackGroundListManager.getLists(responseBackground, cloudFront, EditActivity1.sEditItem.getBookSize());
                    afterBackgroundArrayApi();
                    view_network_error.setVisibility(View.GONE);
                }

                @Override
                public void onFailure() {
                    isLoadBackgroundLists = false;
                    // Showing the error view lets the user tap it to run getBgImages again.
                    view_network_error.setVisibility(View.VISIBLE);
                }
            });
        } else {
            afterBackgroundArrayApi();
        }
    }

    private void afterBackgroundArrayApi() {
        // With no items there is nothing to draw, so the grid is not notified.
        if (mActivity.arrayBackgroundDesign == null || mActivity.arrayBackgroundDesign.size() == 0) {
            return;
        }

        if (bgBackgroundListAdapter != null) {
            bgBackgroundListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reacts only to BACKGROUND mode. It reloads the custom color list so the new color appears,
     * then applies that color using the current side.
     */
    public void refreshCustomColor(int sColor, SelectedColor.ApplyMode applyMode) {
        if (applyMode == SelectedColor.ApplyMode.BACKGROUND) {
            bgCustomColorListAdapter.setCustomColorLists();
            bgCustomColorListAdapter.notifyDataSetChanged();
            setColor(sColor, EditActivity1.sColorMode);
        }
    }


    /**
     * Skips the refresh when there is no individual view or no current page. Otherwise it sends
     * the same "check" argument to all three adapters so their check marks update.
     */
    public void notifyBottomCheck() {
        IndividualViewFragment frag = mActivity.getIndividualViewFragment();
        if (frag == null) {
            return;
        }

        if (frag.getCurrentPageDto() == null) {
            return;
        }

        bgBackgroundListAdapter.notifyItemChanged_("check");
        bgColorListAdapter.notifyItemChanged_("check");
        bgCustomColorListAdapter.notifyItemChanged_("check");
    }
}
