/*
 * Shows the background editing panel, where the user picks either a server-provided background
 * design or a solid color, plus a scope that says whether it goes to all pages, both sides, left
 * or right. Setup runs in onActivityCreated: it reads the arguments, sizes grid cells from screen
 * width, builds three eight-column grids and requests the design list. User choices are not
 * applied here. They are posted on the shared Otto bus as Event_clickBackgroundDesign or
 * Event_clickBackgroundColor, carrying the current scope. The scope is also saved to preferences
 * and copied into EditActivity1.sColorModeValue.
 */
package com.fenrorex.dicabook.fragment.individual_view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.otto.Subscribe;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.event_bus.BusProvider;
import com.fenrorex.dicabook.fragment.holder.OneImageListHolder;
import com.fenrorex.dicabook.fragment.individual_view.adapter.BackgroundListAdapter;
import com.fenrorex.dicabook.fragment.individual_view.adapter.ColorListAdapter;
import com.fenrorex.dicabook.fragment.individual_view.adapter.CustomColorListAdapter;
import com.fenrorex.dicabook.fragment.individual_view.dto.BackGroundListDto;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_FinishProgress;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_SelectedColor;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_StartProgress;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_clickBackgroundColor;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_clickBackgroundDesign;
import com.fenrorex.dicabook.fragment.individual_view.presenter.BackgroundListPresenter;
import com.fenrorex.dicabook.fragment.individual_view.response.ResponseBackground;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.ResourceUtil;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.utils.SpacesItemDecorationWidthCount;
import com.fenrorex.dicabook.utils.ZXPreferences;
import com.fenrorex.dicabook.utils.colorpicker.ColorPickerDialog;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.view.LockImageButton;

import java.util.ArrayList;

public class EditBackgroundFragment extends Fragment implements View.OnClickListener {

    /**
     * Label for error logs, and prefix of the label sent with the progress-start event in
     * getBgImages.
     */
    private String TAG = EditBackgroundFragment.class.getSimpleName();

    private View view;

    private ColorPickerDialog colorDialog;

    private LockImageButton btn_all, btn_left_right, btn_left, btn_right;

    private FrameLayout fl_btn_bg_solid;
    private FrameLayout fl_btn_bg_design;

    private LinearLayout layout_color;
    private RecyclerView recycler_view_color, recycler_view_color_custom, recycler_view_design;

    /**
     * Column count shared by all three grids, their spacing decorations and the cell width formula
     * in calculateItemSize.
     */
    private final int COLUM_SIZE = 8;
    /**
     * Both stay 0 until calculateItemSize runs. Holders and decorations built before that would
     * get zero sizes.
     */
    private int mItemWidth = 0, itemMargin = 0;

    private BackgroundListAdapter designAdapter;
    private ColorListAdapter baseColorAdapter;
    private CustomColorListAdapter customColorAdapter;

    /**
     * Tab identifiers passed to switchDesignToggle: design grid versus solid color panel.
     */
    private int SELECT_DESIGN = 1;
    private int SELECT_SOLID = 2;

    /**
     * The design adapter holds this same list, so getBgImages fills it in place and only has to
     * notify the adapter.
     */
    private ArrayList<BackGroundListDto> arrayBackgroundDesign = new ArrayList<>();
    /**
     * Reassigned on each reload in setCustomColorList, which is why a new custom color adapter is
     * built every time.
     */
    private ArrayList<String> arrayCustomColor = new ArrayList<>();

    /**
     * Current scope. The click handlers read it when a cell is tapped, not when the cell is bound,
     * so the latest scope always goes with the event.
     */
    private ColorMode sColorMode = ColorMode.ALL;   // all | lr | l | r
    private String sColorModeValue = ColorMode.ALL.getValue();

    /**
     * Base address that background file paths are appended to in getBgImages.
     */
    private String sBgImage;
    private String book_type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime so reFreshColor can receive
        // Event_SelectedColor from the color picker. It is balanced by the unregister in
        // onDestroy.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_background, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All three arguments must be present; getArguments() returning null would throw here.
        sBgImage = getArguments().getString("BgImage");
        book_type = getArguments().getString("book_type");
        // init later overwrites this with the stored preference, so the saved value decides the
        // starting scope.
        sColorModeValue = getArguments().getString("color_mode");
        // Must run before init, because recyclerSetting passes itemMargin and mItemWidth into
        // decorations and holders.
        calculateItemSize();
        init();
    }

    private void calculateItemSize() {
        itemMargin = Math.round(getResources().getDimension(R.dimen.layout_edit_background_img_item_margin));
        // Screen width minus nine margins (one per gap, including both edges), split over eight
        // columns. Example: width 1080 and margin 8 give (1080 - 72) / 8 = 126.
        mItemWidth = Math.round((SizeUtil.getScreenSize(getActivity())[0] - itemMargin * (COLUM_SIZE + 1)) / COLUM_SIZE);
    }

    private void init() {
        fl_btn_bg_solid = view.findViewById(R.id.fl_btn_bg_solid);
        fl_btn_bg_design = view.findViewById(R.id.fl_btn_bg_design);

        btn_all = view.findViewById(R.id.btn_all);
        btn_left_right = view.findViewById(R.id.btn_left_right);
        btn_left = view.findViewById(R.id.navi_prev);
        btn_right = view.findViewById(R.id.btn_right);

        layout_color = view.findViewById(R.id.layout_color);
        recycler_view_color = view.findViewById(R.id.recycler_view_color);
        recycler_view_color_custom = view.findViewById(R.id.recycler_view_color_custom);
        recycler_view_design = view.findViewById(R.id.recycler_view_design);

        btn_all.setOnClickListener(this);
        btn_left_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        // Order matters. Adapters must exist before getBgImages can notify the design adapter, and
        // before switchDesignToggle calls notifyDataSetChanged.
        spinnerSetting();
        recyclerSetting();
        getBgImages();

        // 하부 메뉴 색 변경 모드 저장된 값으로 설정
        sColorModeValue = ZXPreferences.getInstance().getPrefData("color_mode", ColorMode.ALL.getValue());
        // valueOf throws on any string that is not an exact constant name. A stored NONE matches
        // no branch below, so no scope button is selected.
        sColorMode = ColorMode.toEnum(sColorModeValue);

        if(sColorMode.equals(ColorMode.ALL)) {
            // performClick goes through onClick into switchColorMode, which also re-saves the
            // preference and updates EditActivity1.
            btn_all.performClick();
        } else if(sColorMode.equals(ColorMode.LEFT_RIGHT)) {
            btn_left_right.performClick();
        } else if(sColorMode.equals(ColorMode.LEFT)) {
            btn_left.performClick();
        } else if(sColorMode.equals(ColorMode.RIGHT)) {
            btn_right.performClick();
        }

        // Starts on the design tab.
        switchDesignToggle(SELECT_DESIGN);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the fields filled in init.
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

    private void switchColorMode(ColorMode mode) {
        // Persisting here is what init reads back on the next launch.
        ZXPreferences.getInstance().setPrefData("color_mode", mode.getValue());
        sColorMode = mode;
        // Keeps the activity's static copy in step with the scope, besides the one sent in each
        // event.
        EditActivity1.sColorModeValue = sColorMode.getValue();

        // Exactly one of the four buttons ends up selected, which drives their selected look.
        if (sColorMode == ColorMode.ALL) {
            btn_all.setSelected(true);
            btn_left_right.setSelected(false);
            btn_left.setSelected(false);
            btn_right.setSelected(false);
        } else if (sColorMode == ColorMode.LEFT_RIGHT) {
            btn_all.setSelected(false);
            btn_left_right.setSelected(true);
            btn_left.setSelected(false);
            btn_right.setSelected(false);
        } else if (sColorMode == ColorMode.LEFT) {
            btn_all.setSelected(false);
            btn_left_right.setSelected(false);
            btn_left.setSelected(true);
            btn_right.setSelected(false);
        } else if (sColorMode == ColorMode.RIGHT) {
            btn_all.setSelected(false);
            btn_left_right.setSelected(false);
            btn_left.setSelected(false);
            btn_right.setSelected(true);
        }
    }

    private void spinnerSetting() {

        // These two frames act as the design and solid color tabs; onClick routes them to
        // switchDesignToggle.
        fl_btn_bg_solid.setOnClickListener(this);
        fl_btn_bg_design.setOnClickListener(this);
    }

    private void recyclerSetting() {
        designAdapter = setDesignAdapter();
        recycler_view_design.setLayoutManager(new GridLayoutManager(getContext(), COLUM_SIZE));
        recycler_view_design.addItemDecoration(new SpacesItemDecorationWidthCount(itemMargin, COLUM_SIZE));
        recycler_view_design.setAdapter(designAdapter);

        baseColorAdapter = setBaseColorAdapter();
        recycler_view_color.setLayoutManager(new GridLayoutManager(getContext(), COLUM_SIZE));
        recycler_view_color.addItemDecoration(new SpacesItemDecorationWidthCount(itemMargin, COLUM_SIZE));
        recycler_view_color.setAdapter(baseColorAdapter);

        // Loads the saved custom colors first, so the adapter built on the next line wraps the
        // loaded list. NONE means no background event is posted.
        setCustomColorList(-1, Event_SelectedColor.ApplyMode.NONE);
        customColorAdapter = setCustomColorAdapter();
        recycler_view_color_custom.setLayoutManager(new GridLayoutManager(getContext(), COLUM_SIZE));
        recycler_view_color_custom.addItemDecoration(new SpacesItemDecorationWidthCount(itemMargin, COLUM_SIZE));
        recycler_view_color_custom.setAdapter(customColorAdapter);

    }

    private void switchDesignToggle(int topMenu) {
        // Design tab shows the design grid and hides the whole color layout (base and custom
        // grids); solid does the reverse.
        if (topMenu == SELECT_DESIGN) {
            fl_btn_bg_solid.setSelected(false);
            fl_btn_bg_design.setSelected(true);

            recycler_view_design.setVisibility(View.VISIBLE);
            layout_color.setVisibility(View.GONE);

            // Rebinds the now visible grid so it reflects any data that arrived while it was
            // hidden.
            designAdapter.notifyDataSetChanged();
        } else if (topMenu == SELECT_SOLID) {
            fl_btn_bg_design.setSelected(false);
            fl_btn_bg_solid.setSelected(true);

            recycler_view_design.setVisibility(View.GONE);
            layout_color.setVisibility(View.VISIBLE);

            baseColorAdapter.notifyDataSetChanged();
        }
    }


    //color Picker
    private void actionColorPicker() {
        // Created once and reused. setInitColor resets the dialog before every show.
        if(colorDialog == null) {
            // The BACKGROUND mode given here is what reFreshColor checks before posting a
            // background color event.
            colorDialog = new ColorPickerDialog(getActivity(), Event_SelectedColor.ApplyMode.BACKGROUND);
        }
        colorDialog.setInitColor();
        colorDialog.show();
    }

    private void setCustomColorList(int color, Event_SelectedColor.ApplyMode applyMode) {
        // Reads the stored custom color list again, including a color just added by the picker.
        // The new list instance needs a new adapter, so the grid is reattached below.
        arrayCustomColor = ZXPreferences.getSelectedColor(getContext());
        customColorAdapter = setCustomColorAdapter();
        recycler_view_color_custom.setAdapter(customColorAdapter);

        // 배경색 적용
        if(applyMode == Event_SelectedColor.ApplyMode.BACKGROUND) {
            BusProvider.getInstance().post(new Event_clickBackgroundColor(color, sColorMode));
        }
    }



    // adapter
    private BackgroundListAdapter setDesignAdapter() {
        return new BackgroundListAdapter(getContext(), arrayBackgroundDesign, new BackgroundListAdapter.CustomAdapter() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                final OneImageListHolder itemHolder = (OneImageListHolder) holder;
                // The item is captured here, so the delayed retry below loads the URL of the item
                // this cell was bound to.
                final BackGroundListDto item = arrayBackgroundDesign.get(position);

                // Glide needs a live activity. Binding while the fragment is detached skips the
                // image load, but the click listener is still set.
                if(getActivity() != null) {
                    // A single override value requests a square mItemWidth by mItemWidth image.
                    Glide.with(getActivity()).load(item.file_thumb)
                            .placeholder(R.drawable.icon_album_load_image)
                            .override(mItemWidth)
                            .error(R.drawable.icon_album_no_image)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // On thumbnail failure, a second load of the full-size file is
                                    // posted to the main looper. It targets the same view with a
                                    // one-tenth thumbnail, so a missing thumbnail still yields an
                                    // image.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Checked again because the fragment may detach
                                            // between the failure and the posted run.
                                            if(getActivity() != null) {
                                                Glide.with(getActivity()).load(item.file_url)
                                                        .error(R.drawable.icon_album_no_image)
                                                        .override(mItemWidth)
                                                        .thumbnail(0.1f)
                                                        .into(itemHolder.img_item);
                                            }
                                        }
                                    });
                                    // Returning false lets Glide still show the error drawable
                                    // until the fallback load replaces it.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(itemHolder.img_item);
                }
                itemHolder.img_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 배경 이미지
                        BusProvider.getInstance().post(new Event_clickBackgroundDesign(arrayBackgroundDesign.get(position), sColorMode));
                    }
                });
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated with no parent, so the root layout params are not used. The holder is
                // given mItemWidth instead.
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_one_image_border, null);
                return new OneImageListHolder(getContext(), view, mItemWidth);
            }
        });
    }

    private ColorListAdapter setBaseColorAdapter() {
        return new ColorListAdapter(getContext(), new ColorListAdapter.CustomAdapter() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                OneImageListHolder itemHolder = (OneImageListHolder) holder;
                getResources().getLayout(R.layout.item_one_image_border);
                // Cell n shows entry n of the shared color table, so that table decides the cell
                // colors.
                final int color = AppData.COLOR_PICKER_ARRAY[position];
                itemHolder.img_item.setBackgroundColor(color);
                itemHolder.layout_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Indexes the table again on tap, giving the same color as the one drawn.
                        BusProvider.getInstance().post(new Event_clickBackgroundColor(AppData.COLOR_PICKER_ARRAY[position], sColorMode));
                    }
                });
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_one_image_border, null);
                return new OneImageListHolder(getContext(), view, mItemWidth);
            }
        });
    }

    private CustomColorListAdapter setCustomColorAdapter() {
        return new CustomColorListAdapter(getContext(), arrayCustomColor, new CustomColorListAdapter.CustomAdapter() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                OneImageListHolder itemHolder = (OneImageListHolder) holder;

                // Cell 0 is reserved for the add button that opens the picker. Stored colors start
                // at cell 1.
                if (position == 0) {
                    itemHolder.img_item.setBackground(ResourceUtil.setDrawable(getContext(), R.drawable.btn_add_item));
                    itemHolder.layout_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionColorPicker();
                        }
                    });
                } else {
                    try {
                        // Stored entries are hex digits without '#'. Cell 3 shows entry 2, and an
                        // entry "FF0000" becomes "#FF0000", that is red.
                        final int color = Color.parseColor("#" + arrayCustomColor.get(position - 1));

                        itemHolder.img_item.setBackgroundColor(color);
                        itemHolder.img_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BusProvider.getInstance().post(new Event_clickBackgroundColor(color, sColorMode));
                            }
                        });
                    } catch (Exception e) {
                        // A string parseColor rejects is only logged, so that cell stays without a
                        // color or click action.
                        Log.e(TAG, e.toString());
                    }
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_one_image_border, null);
                return new OneImageListHolder(getContext(), view, mItemWidth);
            }
        });
    }

    /**
     * 배경 이미지
     */
    private void getBgImages() {
        // Cleared before the request, so the grid never mixes results from two loads.
        if (arrayBackgroundDesign.size() != 0)
            arrayBackgroundDesign.clear();

        // Runs in order onStart, then onSuccess or onFailure, with onFinish hiding the progress
        // indicator.
        BackgroundListPresenter.getBackGroundList(sBgImage, new BackgroundListPresenter.BackGroundListListener() {
            @Override
            public void onStart() {
                // 서버 통신시 프로그레스바 보여줌
                BusProvider.getInstance().post(new Event_StartProgress(TAG + " getBgImages"));
            }

            @Override
            public void onFinish() {
                BusProvider.getInstance().post(new Event_FinishProgress());
            }

            @Override
            public void onSuccess(ResponseBackground response) {
                // 서버로 부터 가져운 데이터 처리
                if (response.Data.Group != null) {
                    for (int i = 0; i < response.Data.Group.size(); i++) {

                        String title = response.Data.Group.get(i).title; // 카테고리 명 할당
                        for (int j = 0; j < response.Data.Group.get(i).Info.size(); j++) {
                            // Only entries whose WrapMode is "4" are offered as designs.
                            if (response.Data.Group.get(i).Info.get(j).WrapMode.equalsIgnoreCase("4")) {
                                // The book type picks the orientation: H, V or R. Each needs its
                                // own flag set to "1" on the entry. A null type adds nothing.
                                String sType = BookTypeSizeUtil.getBookType(book_type);
                                if (sType != null) {
                                    if (sType.equalsIgnoreCase("H")) {
                                        if (response.Data.Group.get(i).Info.get(j).horizon.equalsIgnoreCase("1")) {
                                            BackGroundListDto item = new BackGroundListDto();
                                            item.category = title;
                                            // Example: text "sky", Ext "png" on an H book gives
                                            // name sky_h.png, full file
                                            // sBgImage/bgimage/s_sky_h.png and thumbnail
                                            // sBgImage/bgimage/thum_sky_h.png.
                                            item.file_name = response.Data.Group.get(i).Info.get(j).text + "_h." + response.Data.Group.get(i).Info.get(j).Ext;
                                            item.file_url = sBgImage + "/bgimage/s_" + response.Data.Group.get(i).Info.get(j).text + "_h." + response.Data.Group.get(i).Info.get(j).Ext;
                                            item.file_thumb = sBgImage + "/bgimage/thum_" + response.Data.Group.get(i).Info.get(j).text + "_h." + response.Data.Group.get(i).Info.get(j).Ext;
                                            item.wrapMode = response.Data.Group.get(i).Info.get(j).WrapMode;
                                            arrayBackgroundDesign.add(item);
                                        }
                                    } else if (sType.equalsIgnoreCase("V")) {
                                        if (response.Data.Group.get(i).Info.get(j).vertical.equalsIgnoreCase("1")) {
                                            BackGroundListDto item = new BackGroundListDto();
                                            item.category = title;
                                            // Same pattern with the _v suffix for the vertical
                                            // flag.
                                            item.file_name = response.Data.Group.get(i).Info.get(j).text + "_v." + response.Data.Group.get(i).Info.get(j).Ext;
                                            item.file_url = sBgImage + "/bgimage/s_" + response.Data.Group.get(i).Info.get(j).text + "_v." + response.Data.Group.get(i).Info.get(j).Ext;
                                            item.file_thumb = sBgImage + "/bgimage/thum_" + response.Data.Group.get(i).Info.get(j).text + "_v." + response.Data.Group.get(i).Info.get(j).Ext;
                                            item.wrapMode = response.Data.Group.get(i).Info.get(j).WrapMode;
                                            arrayBackgroundDesign.add(item);
                                        }
                                    } else if (sType.equalsIgnoreCase("R")) {
                                        if (response.Data.Group.get(i).Info.get(j).rectangle.equalsIgnoreCase("1")) {
                                            BackGroundListDto item = new BackGroundListDto();
                                            item.category = title;
                                            // Same pattern with the _r suffix for the rectangle
                                            // flag.
                                            item.file_name = response.Data.Group.get(i).Info.get(j).text + "_r." + response.Data.Group.get(i).Info.get(j).Ext;
                                            item.file_url = sBgImage + "/bgimage/s_" + response.Data.Group.get(i).Info.get(j).text + "_r." + response.Data.Group.get(i).Info.get(j).Ext;
                                            item.file_thumb = sBgImage + "/bgimage/thum_" + response.Data.Group.get(i).Info.get(j).text + "_r." + response.Data.Group.get(i).Info.get(j).Ext;
                                            item.wrapMode = response.Data.Group.get(i).Info.get(j).WrapMode;
                                            arrayBackgroundDesign.add(item);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // When nothing matched, the grid is not notified, even though the list was cleared
                // before the request.
                if (arrayBackgroundDesign.size() != 0) {
                    if (designAdapter != null) {
                        designAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure() {
                // The popup needs an attached fragment, both for its window and for getString.
                if(getActivity() != null && isAdded())
                    PopupUtil.showBasicPopup(getActivity(), getString(R.string.popup_httpconnect_error), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            }
        });
    }

    @Subscribe
    public void reFreshColor(Event_SelectedColor event) {
        // Otto calls this for every Event_SelectedColor while the fragment is registered. It
        // refreshes the custom grid and, in BACKGROUND mode, applies the color.
        setCustomColorList(event.getColor(), event.getMode());
    }

    // 배경 색/이미지 적용 범위
    public enum ColorMode {
        /**
         * Each value string equals its constant name, so toEnum(getValue()) returns the same
         * constant; this is what makes the stored preference readable again.
         */
        NONE("NONE"),
        ALL("ALL"),
        LEFT_RIGHT("LEFT_RIGHT"),
        LEFT("LEFT"),
        RIGHT("RIGHT");

        String value;

        ColorMode(String s) {
            this.value = s;
        }

        public String getValue() {
            return value;
        }

        public static ColorMode toEnum(String s) {
            // Enum.valueOf throws IllegalArgumentException for an unknown name and
            // NullPointerException for null.
            return ColorMode.valueOf(s);
        }
    }
}
