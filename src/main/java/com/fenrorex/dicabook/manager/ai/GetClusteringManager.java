/*
 * Gathers the photos of an edit item and a user's selection into PhotoForAiUse records for AI
 * clustering. The constructor joins the photo codes of cloud layouts into one comma-separated
 * string and asks RequestImageInfoAiManager for their cloud metadata. The work continues in that
 * callback, which may run at once when there are no cloud codes. On a 200 reply it copies location
 * and shot time onto matching layouts, then adds layout photos and selected pictures to
 * photoForAiUseLists without duplicate paths, and reports both the full list and the subset that
 * has a taken time. Any other outcome reports the list built so far with a null subset.
 */
package com.fenrorex.dicabook.manager.ai;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.network.response.ResponseImageInfo;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class GetClusteringManager {
    private static String TAG = GetClusteringManager.class.getSimpleName();

    public GetClusteringManager(final Activity activity, final EditItem mEditItem, final ArrayList<PictureDto> select_picLists, final GetClusterImgCallback callbackResult) {

        // Example: cloud layouts with codes A and B give A,B once the trailing comma is removed
        // below. With no cloud layouts the string is empty, and the info request answers without a
        // network call.
        StringBuilder code = new StringBuilder();
        ArrayList<PageDto> pageDtoLists = mEditItem.getPageDtoLists();
        for (PageDto pageDto : pageDtoLists) {
            for (LayoutDto layoutDto : pageDto.getLayoutDtoLists()) {
                if (layoutDto.isCloud) {
                    code.append(layoutDto.photo_code);
                    code.append(",");
                }
            }
        }

        if (code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
        }

        // The result arrives only through callbackResult. When the request goes over the network,
        // the constructor returns before that happens.
        RequestImageInfoAiManager.getImageInfo(activity, code.toString(), new RequestImageInfoAiManager.CheckCloudInterface() {
            @Override
            public void callback(ResponseImageInfo imageInfo, String msg) {
                if (imageInfo != null) {
                    if (imageInfo.rtncode.equals("200")) {
                        try {
                            /* 클라우드 사진으로 판단된면 정보를 채위 넣고 리스트에 추가한다. */

                            ArrayList<ResponseImageInfo.Data> data = imageInfo.data;

                            ArrayList<PageDto> pageDtoLists = mEditItem.getPageDtoLists();
                            for (PageDto pageDto : pageDtoLists) {
                                for (LayoutDto layoutDto : pageDto.getLayoutDtoLists()) {
                                    // Each layout is checked against every returned entry by
                                    // photo_code. The first match wins because of the break below.
                                    for (int p = 0; p < data.size(); p++) {
                                        ResponseImageInfo.Data cloud_data = data.get(p);

                                        // Layouts without a code are skipped. The check sits
                                        // inside the inner loop, so it runs again for each
                                        // returned entry.
                                        if (TextUtils.isEmpty(layoutDto.photo_code)) {
                                            continue;
                                        }
                                        if (cloud_data.photo_code.equals(layoutDto.photo_code)) {
                                            layoutDto.setGPS(cloud_data.lat, cloud_data.lon);

                                            // The cloud shot time uses dashes in the pattern
                                            // yyyy-MM-dd HH:mm:ss. An empty or unparsable value
                                            // leaves the layout's taken date as it was.
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AndroidUtils.LOCALE);
                                            if (!TextUtils.isEmpty(cloud_data.shot)) {
                                                try {
                                                    Date d = sdf.parse(cloud_data.shot);
                                                    if (d != null) {
                                                        layoutDto.setTakenDate(d.getTime());
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            break;
                                        }
                                    }
                                }
                            }

                            // The layouts are updated above before they are wrapped here. They go
                            // in before selected pictures, so when the same original_path appears
                            // in both, addParams keeps the layout's version.
                            for (PageDto pageDto : pageDtoLists) {
                                for (LayoutDto layoutDto : pageDto.getLayoutDtoLists()) {
                                    Log.d(TAG, "%$%$# layoutDto:" + layoutDto.original_path + "\tlayoutDto.takenDateTime: " + layoutDto.takenDateTime);
                                    if (!TextUtils.isEmpty(layoutDto.original_path)) {
                                        addParams(new PhotoForAiUse(layoutDto), photoForAiUseLists);
                                    }
                                }
                            }

                            for (PictureDto pic : select_picLists) {
                                // Only real picture entries are used. Selection entries of any
                                // other button type are skipped.
                                if (pic.btn_type != PictureDto.BTN_TYPE.BTN_TYPE_PICTURE) continue;

                                if (!TextUtils.isEmpty(pic.original_path)) {
                                    Log.d(TAG, "%$%$#  pic:" + pic.original_path + "\tpic.takenDateTime: " + pic.takenDateTime);
                                    addParams(new PhotoForAiUse(pic), photoForAiUseLists);
                                }
                            }

                            // The subset refers to the same objects as photoForAiUseLists, limited
                            // to those with a positive taken time.
                            ArrayList<PhotoForAiUse> takenPhotoForAiUses = new ArrayList<>();
                            for (int i = 0; i < photoForAiUseLists.size(); i++) {
                                PhotoForAiUse params = photoForAiUseLists.get(i);

                                if (params.takenDateTime > 0) {
                                    params.isTaken = true;

                                    takenPhotoForAiUses.add(params);
                                }
                            }
                            callbackResult.end(photoForAiUseLists, takenPhotoForAiUses);
                            return;
                        } catch (Exception e) {
                            // Only the cause's stack trace is written into the recorded exception.
                            // After recording, control falls through to the fallback callback
                            // below.
                            Throwable cause = e.getCause();
                            StringWriter sw = new StringWriter();
                            PrintWriter pw = new PrintWriter(sw);
                            if (cause != null) {
                                cause.printStackTrace(pw);
                            }
                            FirebaseCrashlytics.getInstance().recordException(new Exception(sw.toString()));
                        }
                    }
                }

                for (int i = 0; i < photoForAiUseLists.size(); i++) {
                    PhotoForAiUse params = photoForAiUseLists.get(i);
                    if (!params.isCloud) {
                        Log.d(TAG, "");
                    }
                }
                // Reached for a null reply, a non-200 code or an exception above. The list holds
                // whatever was added before that point, and the taken subset is null.
                callbackResult.end(photoForAiUseLists, null);
            }

            // Keeps the first record for each original_path and drops later ones with the same
            // path. Empty paths are never added.
            private void addParams(PhotoForAiUse params, ArrayList<PhotoForAiUse> photoForAiUseLists) {
                for (PhotoForAiUse p : photoForAiUseLists) {
                    if (p.original_path.equals(params.original_path)) {
                        return;
                    } else {
                        continue;
                    }
                }

                if (!TextUtils.isEmpty(params.original_path)) {
                    photoForAiUseLists.add(params);
                }
            }
        });
    }

    /**
     * Filled only by the request callback. Field initializers run before the constructor body, so
     * the list exists even when the callback fires synchronously.
     */
    ArrayList<PhotoForAiUse> photoForAiUseLists = new ArrayList<>();

    /**
     * Flattened photo description sent to the clustering request. It is built either from a layout
     * already placed on a page or from a selected picture.
     */
    public static class PhotoForAiUse {
        public PictureDto pic;

        public String original_path;
        public final String thumb_path;
        public final boolean isCloud;
        public String photo_code;

        public int width;
        public int height;
        public String direction;
        public String faceCnt;
        public String fileName;
        public String filePath;

        public boolean isTaken;
        public long takenDateTime;
        public long dateAdded;
        public String date;//YYYY:MM:DD hh:mm:ss
        public String ymd;
        public String hms;

        public int orientationDegree;
        public int orientationExif;

        public String gps;
        public String lat;
        public String lon;

        public String photo_id;

        public PhotoForAiUse(LayoutDto layoutDto) {
            original_path = layoutDto.original_path;
            thumb_path = layoutDto.thumb_path;
            isCloud = layoutDto.isCloud;

            photo_id = layoutDto.getPhotoId(original_path, isCloud);

            dateAdded = layoutDto.dateAdded;

            photo_code = layoutDto.photo_code;

            gps = layoutDto.gps;

            faceCnt = layoutDto.faceCnt;

            setNamePath(original_path);
            setYmdHms(layoutDto.takenDateTime);

            // Width and height come from the layout's image rect here, while the picture
            // constructor uses the picture's stored size.
            Rect rect = layoutDto.getImageRect();
            width = rect.width();
            height = rect.height();

            // Direction is H when the image is wider than tall, V when taller, and R when both
            // sides are equal; for example, 1200x800 gives H.
            direction = "R";
            if (width > height) {
                direction = "H";
            } else if (width < height) {
                direction = "V";
            }

            setLatLon(layoutDto.gps);
        }

        public PhotoForAiUse(PictureDto pic) {
            this.pic = pic;

            original_path = pic.original_path;
            thumb_path = pic.thumb_path;
            isCloud = pic.isCloud;
            photo_code = pic.photo_code;

            gps = pic.gps;

            faceCnt = pic.faceCnt;

            setNamePath(original_path);
            setYmdHms(pic.takenDateTime);

            width = pic.width;
            height = pic.height;

            direction = "R";
            if (width > height) {
                direction = "H";
            } else if (width < height) {
                direction = "V";
            }

            setLatLon(pic.gps);
        }

        /**
         * Formats a positive taken time with colons in the date part. ymd takes the first ten
         * characters (year, month, day), and hms starts at index 11, skipping the space, so it
         * holds hours, minutes and seconds. A time of zero or less leaves isTaken as it is and
         * sets both parts to empty strings.
         */
        private void setYmdHms(long takenDateTime) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", AndroidUtils.LOCALE);

            this.takenDateTime = takenDateTime;
            if (this.takenDateTime > 0) {
                date = sdf.format(new Date(this.takenDateTime));

                isTaken = true;

                if (date.length() >= 10) {
                    ymd = date.substring(0, 10);
                    hms = date.substring(11, date.length());
                } else {
                    ymd = date.substring(0, 10);
                    hms = "";
                }
            } else {
                ymd = "";
                hms = "";
            }
        }

        /**
         * Splits a gps string at commas; for example, 1.5,2.5 gives lat 1.5 and lon 2.5. An empty
         * value, or one without a comma, sets both to empty strings.
         */
        private void setLatLon(String gps) {
            if (!TextUtils.isEmpty(gps)) {
                String[] split = gps.split(",");
                if (split.length > 1) {
                    lat = split[0];
                    lon = split[1];
                    return;
                }
            }
            lat = "";
            lon = "";
        }

        /**
         * Returns an empty string instead of null, so the JSON built for clustering always gets a
         * string value.
         */
        public String getLat() {
            return lat == null ? "" : lat;
        }

        public String getLon() {
            return lon == null ? "" : lon;
        }

        /**
         * Splits the path at the platform separator. For example, /a/b/c.jpg yields fileName c.jpg
         * and filePath /a/b/, with the leading empty segment turning into the first separator.
         */
        private void setNamePath(String original_path) {
            String[] split = original_path.split(File.separator);

            fileName = split[split.length - 1];

            StringBuilder path = new StringBuilder();
            for (int i = 0; i < split.length - 1; i++) {
                path.append(split[i]);
                path.append(File.separator);
            }
            filePath = path.toString();
        }

        /**
         * Parses faceCnt as an integer and returns 0 when it is empty or not a valid number.
         */
        public int faceCnt() {
            int _faceCnt = 0;
            try {
                if (!TextUtils.isEmpty(faceCnt)) {
                    _faceCnt = Integer.parseInt(faceCnt);
                }
            } catch (Exception e) {
            }

            return _faceCnt;
        }
    }

    /**
     * The second list is null when the image info lookup did not end in a processed 200 reply.
     */
    public interface GetClusterImgCallback {
        void end(ArrayList<PhotoForAiUse> photoForAiUseLists, ArrayList<PhotoForAiUse> takenPhotoForAiUses);
    }
}
