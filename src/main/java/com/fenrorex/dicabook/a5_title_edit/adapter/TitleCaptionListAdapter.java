/*
 * Feeds the title editor's caption picker. setPageDto scans the page's photo layouts for a single
 * one that has GPS data and lies right of the book's centre line, asks RequestCaptionTitleGpsName
 * for its place name, and keeps the outcome in gpsTitleData before passing it to the caller's
 * callback. getItemCount and getViewItem then combine pageDto's title captions with gpsTitleData
 * to decide which row is a GPS row, a caption row or a refresh row. A tapped row hands its
 * CaptionTitleViewData to TitleEditActivity.onClickCaption. getItemGps separately builds a "place
 * (yyyy.MM.dd)" label for one layout by reverse geocoding its coordinates.
 */
package com.fenrorex.dicabook.a5_title_edit.adapter;

import android.graphics.RectF;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook._0_fragment.individual_view.holder.caption.TitleCaptionListHolder;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_title_edit.TitleEditActivity;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.databinding.ItemCaptionListBinding;
import com.fenrorex.dicabook.network.request.RequestCaptionTitleGpsName;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TitleCaptionListAdapter extends RecyclerView.Adapter<TitleCaptionListHolder> {
    private final String TAG = "TitleCaptionListAdapter";

    private final TitleEditActivity mActivity;
    private PageDto pageDto;
    /**
     * These types travel in CaptionTitleViewData.viewType; getItemViewType is not overridden, so
     * RecyclerView itself sees a single view type for every row.
     */
    public static final int VIEW_TYPE_GPS = 1;
    public static final  int VIEW_TYPE_REFRESH = 2;
    public static final int VIEW_TYPE_CAPTION = 3;

    /**
     * Holds only the binding from the latest onCreateViewHolder call; each holder keeps its own.
     */
    private ItemCaptionListBinding binding;

    public TitleCaptionListAdapter(TitleEditActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Null until the first setPageDto outcome. After that, a null layout means no single
     * qualifying photo was found, and gpsTextStr is "" when no place name was obtained.
     */
    GPSTitleData gpsTitleData;

    static class GPSTitleData {
        LayoutDto titleFrontGpsOneLayoutDto;
        String gpsTextStr;
        public GPSTitleData(LayoutDto titleFrontGpsOneLayoutDto, String gpsTextStr) {
            this.titleFrontGpsOneLayoutDto = titleFrontGpsOneLayoutDto;
            this.gpsTextStr = gpsTextStr;
        }
    }

    /**
     * callback.success fires only when exactly one layout qualifies and the name request succeeds;
     * every other path ends in fail. gpsTitleData is replaced at once when no single layout
     * qualifies, otherwise only when the request answers.
     */
    public void setPageDto(PageDto pageDto, RequestCaptionTitleGpsName.RequestGpsCallback callback) {
        this.pageDto = pageDto;

        Log.d(TAG, "setFrontOneGpsLayoutDto");

        ArrayList<LayoutDto> frontGpsLayoutDtoList = new ArrayList<>();
        // Index 0 is taken as the full book width, and each layout's centre is compared against
        // half of it.
        float[] frontBookWHDistance = pageDto.getBookWHDistance_Title(EditActivity1.sEditItem);
        float frontBookFullWidth = frontBookWHDistance[0];
        ArrayList<LayoutDto> layoutDtoArrayList = pageDto.getLayoutDtoLists();
        for(int i=0; i<layoutDtoArrayList.size(); i++) {
            LayoutDto layoutDto = layoutDtoArrayList.get(i);

            if (TextUtils.isEmpty(layoutDto.original_path)) {
                continue; // 사진이 없으면 텍스트라고 판단
            }

            // Example: with a full width of 1000, a photo centred at 600 that has GPS is
            // collected, while one centred at 400 is not.
            RectF layoutRectF = layoutDto.getLayoutDisRectF(EditActivity1.sEditItem, pageDto);
            float centerX = layoutRectF.centerX(); // 현재 map 이나 사진 중심값
            float half_x = frontBookFullWidth / 2;

            Log.d(TAG, "setFrontOneGpsLayoutDto centerX: " + centerX + "\t bookHalf: " + half_x);
            // 현재 레이아웃이 오른쪽에 있고 gps 가 있으면 (반드시 한개가 나와야 함)
            if (centerX > half_x && !TextUtils.isEmpty(layoutDto.gps)) {
                Log.d(TAG, "setFrontOneGpsLayoutDto index: " + i + " right and gps exists");

                frontGpsLayoutDtoList.add(layoutDto);
                Log.d(TAG, "setFrontOneGpsLayoutDto add");
            } else {
                Log.d(TAG, "setFrontOneGpsLayoutDto index: " + i + " left ");
            }
        }

        // Zero matches and two or more matches both fall to the else branch, so a GPS layout is
        // chosen only when exactly one qualifies.
        if (frontGpsLayoutDtoList.size() == 1) {
            Log.d(TAG, "setFrontOneGpsLayoutDto exists OneFrontGpsItem");
            LayoutDto finalResult = frontGpsLayoutDtoList.get(0);
            RequestCaptionTitleGpsName.requestCaptionTitleGpsName(finalResult, new RequestCaptionTitleGpsName.RequestGpsCallback() {
                @Override
                public void success(String str) {
                    Log.d(TAG, "requestCaptionTitleGpsName success str: " + str);
                    // Stored before callback.success, so a caller that refreshes the list from the
                    // callback already sees the new data in getItemCount and getViewItem.
                    gpsTitleData = new GPSTitleData(finalResult, str);
                    callback.success(str);
                }

                @Override
                public void fail() {
                    Log.d(TAG, "requestCaptionTitleGpsName fail");
                    // The layout is kept with an empty name, so getItemCount still counts the GPS
                    // layout as present, but getViewItem turns row 0 into a caption row instead of
                    // a GPS row.
                    gpsTitleData = new GPSTitleData(finalResult, "");
                    callback.fail();
                }
            });
        } else {
            Log.d(TAG, "setFrontOneGpsLayoutDto no OneFrontGpsItem");
            gpsTitleData = new GPSTitleData(null, "");
            callback.fail();
        }
    }

    @NonNull
    @Override
    public TitleCaptionListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied.
        binding = ItemCaptionListBinding.inflate(mActivity.getLayoutInflater());
        return new TitleCaptionListHolder(binding);
    }

    @Override
    public void onBindViewHolder(TitleCaptionListHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder result: " + position);

        holder.setSize(mActivity, this);
        holder.binding.viewParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind time. A null item
                // (no page, or a GPS layout with no captions past row 1) is ignored.
                CaptionTitleViewData captionTitleViewData = getViewItem(holder.getAdapterPosition());
                if (captionTitleViewData == null) return;
                mActivity.onClickCaption(captionTitleViewData);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (pageDto == null) {
            return 0;
        }

        ArrayList<String> captionLists = pageDto.getTitleCaptionLists();

        int cnt = 0;
        // With a GPS layout and no captions the count is 1, which is only the GPS row. With
        // captions, a GPS row that has a place name comes first and the captions follow it (from
        // three captions on, row 3 is getViewItem's refresh row). Otherwise the count equals the
        // number of captions, and the refresh row past them is not shown.
        if (gpsTitleData != null && gpsTitleData.titleFrontGpsOneLayoutDto != null) {
            // gps & captions
            if (captionLists.isEmpty()) {
                cnt = 1; // gps
            } else {
                // Example: a place name and two captions give 3 rows; the same page with an empty
                // name gives 2.
                cnt = captionLists.size() + (TextUtils.isEmpty(gpsTitleData.gpsTextStr) ? 0 : 1);
            }
        } else {
            // captions only
            cnt = captionLists.size();
        }

        Log.d(TAG, "getItemCount result: " + cnt);
        return cnt;
    }

    /**
     * Maps a row to what it shows, following the same cases getItemCount counts. Example with a
     * place name and three captions: row 0 is the GPS row, rows 1 and 2 are captions 0 and 1, and
     * row 3 is the refresh row.
     */
    public CaptionTitleViewData getViewItem(int position) {
        if (pageDto == null) {
            return null;
        }

        ArrayList<String> captionLists = getTitleCaptionLists();
        if (gpsTitleData != null && gpsTitleData.titleFrontGpsOneLayoutDto != null) {
            // gps & captions
            if (position == 0) {
                // gps
                Log.d(TAG, "getViewItem pos: " + position + "\t gps");
                // With an empty place name, row 0 falls back to the first caption, or "" when
                // there are none.
                if (!TextUtils.isEmpty(gpsTitleData.gpsTextStr)) {
                    return new CaptionTitleViewData(VIEW_TYPE_GPS, gpsTitleData.gpsTextStr);
                } else {
                    String resultStr;
                    resultStr = getCaptionStr(captionLists, position);
                    return new CaptionTitleViewData(VIEW_TYPE_CAPTION, resultStr);
                }
            } else {
                // Row 1 is the refresh row only when there are no captions; with captions it
                // continues on as a caption row.
                if (position == 1) {
                    if (captionLists.isEmpty()) {
                        // gps, new
                        Log.d(TAG, "getViewItem pos: " + position + "\t refresh captionEmpty refresh");
                        return new CaptionTitleViewData(VIEW_TYPE_REFRESH, "");
                    }
                } else if (position == 3) {
                    if (!captionLists.isEmpty()) {
                        // gps, caption, caption, caption (new)
                        Log.d(TAG, "getViewItem pos: " + position + "\t refresh  captionExists refresh");
                        return new CaptionTitleViewData(VIEW_TYPE_REFRESH, "");
                    }
                }

                // With a GPS layout and no captions, any row other than 0 and 1 has no item.
                if (!captionLists.isEmpty()) {
                    // 0번이 gps 이므로 caption 은 position - 1 위치
                    String resultStr = getCaptionStr(captionLists, position - 1);
                    Log.d(TAG, "getViewItem pos: " + position + "\t caption str:" + resultStr);

                    return new CaptionTitleViewData(VIEW_TYPE_CAPTION, resultStr);
                } else {
                    return null;
                }
            }
        } else {
            // gps 없는 경우, captions 다음에 new
            if (position < captionLists.size()) {
                String resultStr = getCaptionStr(captionLists, position);
                return new CaptionTitleViewData(VIEW_TYPE_CAPTION, resultStr);
            } else {
                return new CaptionTitleViewData(VIEW_TYPE_REFRESH, "");
            }

        }
    }

    /**
     * Reads straight from pageDto on each call, so it needs setPageDto to have run first.
     */
    public ArrayList<String> getTitleCaptionLists() {
        return pageDto.getTitleCaptionLists();
    }

    /**
     * Returns "" for an empty list or an out-of-range position; for example, position 2 with two
     * captions gives "".
     */
    private String getCaptionStr(ArrayList<String> captionLists, int position) {
        String resultStr;
        if (captionLists.isEmpty()
                || captionLists.size() <= position) {
            resultStr = ""; // (new)
        } else {
            resultStr = captionLists.get(position); // (captions)
        }
        return resultStr;
    }


    /**
     * Row descriptor handed to TitleEditActivity.onClickCaption, holding one of the VIEW_TYPE
     * constants and the text to show ("" for refresh rows).
     */
    public static class CaptionTitleViewData {
        public int viewType;
        public String text;

        public CaptionTitleViewData (int viewType, String text) {
            this.viewType = viewType;
            this.text = text;
        }

        @Override
        public String toString() {
            return "CaptionIttleViewData{" +
                    "viewType=" + viewType +
                    ", text='" + text + '\'' +
                    '}';
        }
    }

    /**
     * Returns "" only for a null layout; otherwise it always returns at least the date. The
     * Geocoder call blocks the calling thread while the address is looked up.
     */
    public String getItemGps(LayoutDto layoutDto) {
        if (layoutDto == null) return "";
        String gpsStr = "";
        double[] latLon = layoutDto.getLatLon();
        if (latLon != null) {
            // GPS 위치정보가 있을경우
            double latitude = latLon[0];
            double longitude = latLon[1];

            Geocoder geocoder;
            geocoder = new Geocoder(ZXApplication.getAppContext(), Locale.getDefault());
            List<Address> addresses = null;
            try {
                // Asks for at most one address. A null or empty result leaves gpsStr at "", and
                // the label is just the date.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    String currentCountry = Locale.getDefault().getCountry(); // 안드로이드 폰 로케일
                    String stateCountry = address.getCountryCode(); // 지도로케일
                    // In the phone's own country a short name is built from the locality parts,
                    // for example "city town" joined by one space when both exist. Abroad, the
                    // full first address line is used.
                    if (currentCountry.equalsIgnoreCase(stateCountry)) {
                        String state = address.getAdminArea(); // 도 단위
                        String city = address.getLocality(); // 시 단위
                        String town = address.getSubLocality(); // 동 단위
                        if (city != null && town != null) {
                            gpsStr = city + " " + town;
                        } else if (city != null) {
                            gpsStr = city;
                        } else if (state != null) {
                            gpsStr = state;
                        } else {
                            String addressLine = address.getAddressLine(0);
                            // If getAddressLine returns null, gpsStr becomes null;
                            // TextUtils.isEmpty below treats that as empty, so only the date is
                            // returned.
                            gpsStr = addressLine;
                        }
                    } else {
                        String addressLine = address.getAddressLine(0);
                        gpsStr = addressLine;
                    }
                }
            } catch (IOException e) {
                // A failed lookup is reported to Crashlytics with the coordinates, and the method
                // goes on to return the date alone.
                FirebaseCrashlytics.getInstance().log("lat: " + latitude + " " +
                        "\tlong:" + longitude);
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }

        // takenDateTime is read as epoch milliseconds by Date and formatted as yyyy.MM.dd in the
        // device's default zone and locale, then appended in parentheses after any place name.
        long takenDateTime = layoutDto.takenDateTime;

        //setTimeZone
        Date date = new Date(takenDateTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        TimeZone timeZone = TimeZone.getDefault();
        sdf.setTimeZone(timeZone);
        String dateStr = sdf.format(date);

        if (!TextUtils.isEmpty(gpsStr)) {
            return gpsStr + " (" + dateStr + ")";
        } else {
            return dateStr;
        }
    }


}
