/*
 * An Android test screen that checks app logic by hand from buttons. The first button counts the
 * visible emojis in the text field and shows the count. Four cover buttons each fetch guide-title
 * data for one cover type. Each then grows a page list one page at a time and compares title size,
 * maximum page count and guide-line values read from the local database with the same values in
 * the API response, showing a centered toast. Remaining methods build a blank canvas sized from an
 * edit item, fill layouts with fixed sample paths and rects, and tile a downloaded background
 * image leftward across a bitmap.
 */
package com.fenrorex.dicabook.test.image_caption_test.temp_test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseBackground;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.databinding.ActivityTest4Binding;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.manager.mask.MaskDataManager;
import com.fenrorex.dicabook.network.request.BackgroundListPresenter;
import com.fenrorex.dicabook.network.request.RequestGuideTitleData;
import com.fenrorex.dicabook.network.request.UploadInfoPresenter;
import com.fenrorex.dicabook.network.response.ResponseBookTitleInfo;
import com.fenrorex.dicabook.network.response.ResponseMaskFrame;
import com.fenrorex.dicabook.network.response.ResponseMaskShape;
import com.fenrorex.dicabook.network.response.ResponseUploadInfo;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.emoji.VisibleEmojiCounter;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class TestEditActivity extends AppCompatActivity {
    private String TAG = "TestEditActivity";
    /**
     * Holds this activity so the anonymous listeners and callbacks below can pass it as the
     * context for InAppToast and Glide.
     */
    private TestEditActivity mActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        ActivityTest4Binding binding = ActivityTest4Binding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        binding.btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field text goes to VisibleEmojiCounter, and the integer result is turned
                // into a string by concatenating it with an empty string before it is shown in
                // tvStr.
                String str = binding.etTest.getText().toString();

                int emojiCount = VisibleEmojiCounter.countVisibleEmojis(str);


                binding.tvStr.setText(emojiCount+"");


            }
        });
        binding.btnSimple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each cover button runs the same comparison with its own cover string, and
                // testApi branches on that string to choose page counts and extra checks.
                testApi("dicabook");
            }
        });
        binding.btnClassic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testApi("photobook");
            }
        });
        binding.btnLeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testApi("photobookleather");
            }
        });
        binding.btnStanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testApi("standingphoto");
            }
        });

    }

    private void testApi(String coverStr) {
        // Size codes are sent as strings and each one is checked at every page count; the list
        // jumps from 8 to 10 with no 9.
        String[] SIZE_DATA_ARR = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "10", "11"};

        // The cover string is first converted to a cover code for the request, but all later
        // lookups on both sides use the original string.
        RequestGuideTitleData.requestGuideTitle(RequestGuideTitleData.getCoverCode(coverStr),
                new RequestGuideTitleData.GetGuideTitleDataListener() {
            @Override
            public void onSuccess(ResponseBookTitleInfo responseBookTitleInfo) {
                // pageDtoLists is the page list the loop grows; its starting length sets the first
                // page count compared.
                ArrayList<PageDto> pageDtoLists = new ArrayList<>();
                int targetCoverPageCnt = 0; // 처음에 추가할 pageDto 갯수
                int targetInnerPageCnt = 0; // 검사할 최대 INNER PAGE 갯수
                // Starting pages come from a fixed extra count plus targetCoverPageCnt. For
                // example, photobook starts with 3 + 16 = 19 pages, dicabook with 1 + 16 = 17,
                // photobookleather with 16, standingphoto with 1 + 1 = 2, and any other string
                // with 0.
                if(coverStr.equals("photobook")) {
                    targetCoverPageCnt = 16;
                    targetInnerPageCnt = 82;
                    pageDtoLists.add(new PageDto());
                    pageDtoLists.add(new PageDto());
                    pageDtoLists.add(new PageDto());
                }else if(coverStr.equals("dicabook")) {
                    targetCoverPageCnt = 16;
                    targetInnerPageCnt = 82;
                    pageDtoLists.add(new PageDto());
                }else if(coverStr.equals("photobookleather")) {
                    targetCoverPageCnt = 16;
                    targetInnerPageCnt = 82;
                }else if(coverStr.equals("standingphoto")) {
                    targetCoverPageCnt = 1;
                    targetInnerPageCnt = 2;
                    pageDtoLists.add(new PageDto());
                }else {
                    targetCoverPageCnt = 0;
                    targetInnerPageCnt = 82;
                }
                // for문 = N개의 pageDto 만들어서 pageDtoLists에 추가하기
                for(int i = 0; i < targetCoverPageCnt; i++) {
                    pageDtoLists.add(new PageDto());
                }
                // edititem 만들기
                EditItem editItem = new EditItem();
                editItem.setBookCover(coverStr);
                editItem.setPageDtoLists(pageDtoLists);
                // 페이지를 하나씩 늘려가며 DB 값과 API 값 비교
                while(editItem.getInnerPageCnt_pow2() <= targetInnerPageCnt) {
                    // Captured once per pass so all sizes in this pass are compared at the same
                    // page count, even though the list grows at the end of the pass.
                    int innerPageCnt = editItem.getInnerPageCnt_pow2();
                    for(int sizeIndex = 0; sizeIndex < SIZE_DATA_ARR.length; sizeIndex++) {
                        String targetSize = SIZE_DATA_ARR[sizeIndex];
                        try {
                            Log.d(TAG, "!@# booSize: " + targetSize + "\t coverStr: " + coverStr + "\t innerPageCnt: " + innerPageCnt);

                            // The database lookup takes the cover string, size and page count, and
                            // the response lookup takes the same three. A difference throws into
                            // the catch below.
                            int getBookTitleSize_DB_result = AppDB.getInstance().getBookTitleSize(coverStr, targetSize, innerPageCnt);
                            int getBookTitleSize_DATA_result = responseBookTitleInfo.getBookTitleSize(coverStr, targetSize, innerPageCnt);

                            Log.d(TAG, "!@# getBookTitleSize DB:" + getBookTitleSize_DB_result);
                            Log.d(TAG, "!@# getBookTitleSize DATA:" + getBookTitleSize_DATA_result);
                            if(getBookTitleSize_DB_result != getBookTitleSize_DATA_result) {
                                throw new Exception("not equal getBookTitleSize");
                            }

                            // The database needs the cover string here, but the response object
                            // only needs the size, since it was fetched for one cover code.
                            int getMaxPageCnt_pow2_DB_result = AppDB.getInstance().getMaxPageCnt_pow2(coverStr, targetSize);
                            int getMaxPageCnt_pow2_DATA_result = responseBookTitleInfo.getMaxPageCnt_pow2(targetSize);
                            Log.d(TAG, "!@# getMaxPageCnt_pow2 DB:" + getMaxPageCnt_pow2_DB_result);
                            Log.d(TAG, "!@# getMaxPageCnt_pow2 DATA:" + getMaxPageCnt_pow2_DATA_result);
                            if(getMaxPageCnt_pow2_DB_result != getMaxPageCnt_pow2_DATA_result) {
                                throw new Exception("not equal getMaxPageCnt_pow2");
                            }


                            // Guide lines come back as float arrays and are compared element by
                            // element with checkEqualArray rather than by reference.
                            float[] getGuideLine_DB_result = AppDB.getInstance().getGuideLine(coverStr, targetSize);
                            float[] getGuideLine_DATA_result = responseBookTitleInfo.getGuideLine(targetSize);
                            Log.d(TAG, "!@# guideLineDB DB:" + Arrays.toString(getGuideLine_DB_result));
                            Log.d(TAG, "!@# guideLineDB DATA:" + Arrays.toString(getGuideLine_DATA_result));

                            if(!checkEqualArray(getGuideLine_DB_result, getGuideLine_DATA_result)) {
                                throw new Exception("not equal guideLineDB");
                            }

                            // Standing photo has one extra title-size lookup used during
                            // uploading, checked per size only.
                            if(coverStr.equals("standingphoto")) {
                                int getBookTitleSize_OnlyStandingPhoto_inUploading_DB_result = AppDB.getInstance().getBookTitleSize_OnlyStandingPhoto_inUploading(targetSize);
                                int getBookTitleSize_OnlyStandingPhoto_inUploading_DATA_result = responseBookTitleInfo.getBookTitleSize_OnlyStandingPhoto_inUploading(targetSize);

                                Log.d(TAG, "!@# getBookTitleSize_OnlyStandingPhoto DB:" + getBookTitleSize_OnlyStandingPhoto_inUploading_DB_result);
                                Log.d(TAG, "!@# getBookTitleSize_OnlyStandingPhoto DATA:" + getBookTitleSize_OnlyStandingPhoto_inUploading_DATA_result);

                                if(getBookTitleSize_OnlyStandingPhoto_inUploading_DB_result != getBookTitleSize_OnlyStandingPhoto_inUploading_DATA_result) {
                                    throw new Exception("not equal getBookTitleSize_OnlyStandingPhoto");
                                }

                            }

                            // Classic photobook adds two array checks: a guide line that depends
                            // on the page count, and a cover size that depends only on the size.
                            if(coverStr.equals("photobook")) {
                                float[] getGuideLine_ClassicPhoto_DB_result = AppDB.getInstance().getGuideLine_ClassicPhoto(targetSize, innerPageCnt);
                                float[] getGuideLine_ClassicPhoto_DATA_result = responseBookTitleInfo.getGuideLine_ClassicPhoto(targetSize, innerPageCnt);

                                Log.d(TAG, "!@# getGuideLine_ClassicPhoto DB:" + Arrays.toString(getGuideLine_ClassicPhoto_DB_result));
                                Log.d(TAG, "!@# getGuideLine_ClassicPhoto DATA:" + Arrays.toString(getGuideLine_ClassicPhoto_DATA_result));

                                if(!checkEqualArray(getGuideLine_ClassicPhoto_DB_result, getGuideLine_ClassicPhoto_DATA_result)) {
                                    throw new Exception("not equal getGuideLine_ClassicPhoto");
                                }

                                float[] classicCoverSize_DB_result = AppDB.getInstance().getClassicCoverSize(targetSize);
                                float[] classicCoverSize_DATA_result = responseBookTitleInfo.getClassicCoverSize(targetSize);

                                Log.d(TAG, "!@# classicCoverSize1 DB:" + Arrays.toString(classicCoverSize_DB_result));
                                Log.d(TAG, "!@# classicCoverSize1 DATA:" + Arrays.toString(classicCoverSize_DATA_result));

                                if(!checkEqualArray(classicCoverSize_DB_result, classicCoverSize_DATA_result)) {
                                    throw new Exception("not equal classicCoverSize1");
                                }

                            }


                        } catch (Exception e) {
                            InAppToast.showCenter(mActivity, "error api");
                        }
                    }
                    // Appending a blank page raises the page count for the next pass; without it
                    // the while condition would never change here.
                    pageDtoLists.add(new PageDto());
                }
                Log.d(TAG, "");
                // Shown once the while loop ends, whether or not any "error api" toast appeared
                // during the passes.
                InAppToast.showCenter(mActivity, "success api");
            }

            // Lengths are compared first so the index loop cannot run past the shorter array.
            // Values use exact float inequality, so a NaN in either array makes the arrays
            // unequal. Null arrays throw instead of returning false.
            private boolean checkEqualArray(float[] guideLine, float[] guideLine1) {
                if (guideLine.length != guideLine1.length)
                    return false;
                boolean bEqual = true;
                for(int i = 0; i < guideLine.length; i++) {
                    if(guideLine[i] != guideLine1[i]) {
                        bEqual = false;
                        break;
                    }
                }
                return bEqual;
            }

            @Override
            public void onFailure() {

            }
        });
    }


    public static Bitmap editLayoutTest(Activity activity, EditItem editItem, PageDto pageDto, LayoutDto lastLayout) throws Exception {
        lastLayout.getAngle();
        String targetPath = lastLayout.original_path;
        // Cloud layouts count as available without touching the file system, while local layouts
        // need their original_path to exist as a file.
        boolean isFile = false;
        if (lastLayout.isCloud)
            isFile = true;
        else if (new File(targetPath).exists())
            isFile = true;

        // An empty path or a missing local file stops the method with an exception before any mask
        // or bitmap work starts.
        if (TextUtils.isEmpty(lastLayout.original_path) || !isFile) {
            throw new Exception("no image");
        }

        Paint mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        mPaint.setAntiAlias(true);

        // The manager is built for this page and layout, and setData is called before getBitmap,
        // both at scale 1f.
        MaskDataManager mMaskDataManager = new MaskDataManager(activity, null, pageDto, lastLayout, 0, 0, 0);

        mMaskDataManager.setData(1f);
        Bitmap tempBitmap = mMaskDataManager.getBitmap(1f, false, false);



        // A null bitmap from the manager is turned into an exception so callers get one failure
        // path for both missing-image cases.
        if (tempBitmap == null) {
            throw new Exception("no bitmap image");
        }
        mMaskDataManager.viewCardRectF.width();
        mMaskDataManager.viewCardRectF.height();

        int getBitmapSize = 0;

        float rotateResultWidth = tempBitmap.getWidth();

        boolean isTitle = false;
        // Page type 1 is handled as the title page. Its width grows by the book title size, and
        // getBookWH is asked for title dimensions. For example, book size 1000 by 700 with title
        // size 20 gives a 1020 by 700 canvas.
        if (pageDto.pageType == 1) {
            getBitmapSize = editItem.getBookTitleSize();
            isTitle = true;
        }

        float[] bookWH = editItem.getBookWH(isTitle);
        rotateResultWidth = bookWH[0] + getBitmapSize;
        float rotateResultHeight = bookWH[1];

        // The float sizes are truncated to int. The returned bitmap is newly created, and nothing
        // is drawn on it between save and restore, so it stays transparent.
        Bitmap canvasBitmap_s = Bitmap.createBitmap((int) (rotateResultWidth), (int) (rotateResultHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas_s = new Canvas(canvasBitmap_s);
        canvas_s.save();
        canvas_s.restore();


        return canvasBitmap_s;

    }

    private void testLeftBitmapRect() {
        // Requests are chained: upload info first, then the background list for the stored
        // background image preference. The drawing only starts after both succeed.
        UploadInfoPresenter.getUploadInfo(new UploadInfoPresenter.UploadInfoListener() {
            @Override
            public void onSuccess(ResponseUploadInfo responseUploadInfo) {
                BackgroundListPresenter.getBackGroundList(ZXPreferences.getInstance().getBGImage(), new BackgroundListPresenter.BackGroundListListener() {
                    @Override
                    public void onSuccess(ResponseBackground responseBackground) {

                        // The drawing call runs on a new worker thread, not inside the network
                        // callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Walks every background group and every info entry in it, reading
                                // each entry without using it further.
                                for(int i = 0; i < responseBackground.Data.Group.length; i++) {
                                    ResponseBackground.BackGroup backGroup = responseBackground.Data.Group[i];
                                    for(int infoIndex = 0; infoIndex < backGroup.Info.length; infoIndex++) {
                                        ResponseBackground.BackInfo backInfo = backGroup.Info[infoIndex];
                                    }
                                }
                                String targetUrl = "http://img.example/s_book4/smart/images/bgimage/s_20170131_07_h.jpg";
                                try {
                                    // Null views and bitmaps and empty rects are passed with one
                                    // fixed image URL and the side string "r".
                                    PhotoBookUtils.drawBackgroundBgBitmap_(null, null, null, null, targetUrl, new RectF(), new RectF(), "r");
                                } catch (Exception e) {
                                    // A failure is rethrown unchecked on the worker thread, where
                                    // nothing catches it.
                                    throw new RuntimeException(e);
                                }
                                Log.d(TAG, "");
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure() {

                    }
                });





            }

            @Override
            public void onFailure(String from, String errCode) {

            }
        });
    }


    /**
     * Overwrites test values on every layout of every page in place. All layouts get the same
     * layout rect, image rect and crop rect, given as comma-separated four-number strings.
     */
    private void setMaskTestData(EditItem editItem, ResponseMaskFrame mMaskFrameData, ResponseMaskShape mMaskShapeData) {
        ArrayList<PageDto> pageDtoLists = editItem.getPageDtoLists();
        for (int i = 0; i < pageDtoLists.size(); i++) {
            ArrayList<LayoutDto> layoutDtoLists = pageDtoLists.get(i).getLayoutDtoLists();
            for (int i1 = 0; i1 < layoutDtoLists.size(); i1++) {
                LayoutDto layoutDto = layoutDtoLists.get(i1);
                if (layoutDto.isMask()) {
                    Log.d(TAG, "");
                    boolean maskFrame = layoutDto.isMaskFrame(); // 테두리O 종풀X, 테두리X 종풀O
                    boolean maskShape = layoutDto.isMaskShape();
                    // Frame masks get maskIndex 227 and a different original path from their
                    // thumbnail. Shape masks get maskIndex 120 and use the thumbnail path for
                    // both. A mask layout that is neither frame nor shape is left unchanged.
                    if(maskFrame) { // 테두리o, 종풀x
                        layoutDto.layoutRect = "500,100,1000,1100";
                        layoutDto.maskIndex = "227";
                        layoutDto.thumb_path = "https://webbook.example/wbimg/2287369/slide_pc_230306_174347_78866700Fhgyir.jpg";
                        layoutDto.original_path = "https://webbook.example/wbimg/2287369/pc_230306_174347_78866700Fhgyir.jpg";
                        layoutDto.imageRect = "0,0,4000,3000";
                        layoutDto.cropRectStr = "1000,1000,2000,3000";
                    }else if(maskShape) { // 테두리x, 종풀o
                        layoutDto.layoutRect = "500,100,1000,1100";
                        layoutDto.maskIndex = "120";
                        layoutDto.thumb_path = "https://webbook.example/wbimg/2287369/slide_pc_230306_174347_78866700Fhgyir.jpg";
                        layoutDto.original_path = "https://webbook.example/wbimg/2287369/slide_pc_230306_174347_78866700Fhgyir.jpg";
                        layoutDto.imageRect = "0,0,4000,3000";
                        layoutDto.cropRectStr = "1000,1000,2000,3000";
                    }
                }else {
                    // Non-mask layouts get the same rects and paths as the shape case, but their
                    // maskIndex is not set.
                    layoutDto.layoutRect = "500,100,1000,1100";
                    layoutDto.thumb_path = "https://webbook.example/wbimg/2287369/slide_pc_230306_174347_78866700Fhgyir.jpg";
                    layoutDto.original_path = "https://webbook.example/wbimg/2287369/slide_pc_230306_174347_78866700Fhgyir.jpg";
                    layoutDto.imageRect = "0,0,4000,3000";
                    layoutDto.cropRectStr = "1000,1000,2000,3000";
                }




            }
        }
    }


    private void testLeftBitmapRect_() {
        // The canvas is 246 by 132 and one tile is 132 by 132. The tile rect starts at the left
        // edge, and bgRect is the next tile to its right.
        int canvasWidth = 246;
        int canvasHeight = 132;
        int tileWidth = 132;
        int tileHeight = 132;

        Bitmap b = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        int mPaperColor = getResources().getColor(R.color.light_grey);
        canvas.drawColor(mPaperColor);
        RectF tile = new RectF(0, 0, tileWidth, tileHeight);
        RectF bgRect = new RectF(tileWidth, 0, tileWidth * 2, tileHeight);

        Bitmap bitmap = null;
        float bitmapWidth = 0;
        float bitmapHeight = 0;
        try {
            // Glide loads the image down to the tile size and blocks on get(). Glide rejects this
            // blocking call on the main thread, so this method has to run on a background thread.
            bitmap = Glide.with(mActivity)
                    .asBitmap()
                    .load("http://img.example/s_book4/smart/images/bgimage/s_20170131_07_r.jpg")
                    .override((int) tile.width(), (int) tile.height())
                    .submit()
                    .get();
            // tile 높이에 맞춰 비율대로 그릴 너비 계산
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            // For example, a loaded image of 264 by 132 gives ratio 2, a drawn height of 132 and a
            // drawn width of 264.
            bitmapHeight = tile.height();
            bitmapWidth = ratio * bitmapHeight;

        } catch (Exception e) {
            try {
                Log.d(TAG, "");
                bitmapWidth = 0;
                bitmapHeight = 0;
            } catch (Exception exception) {
                // The inner catch sends any error from the fallback step to Crashlytics and then
                // rethrows it.
                FirebaseCrashlytics.getInstance().recordException(exception);
                throw exception;
            }
        }

        try {
            if (bitmap != null) {
                // 오른쪽 끝에서부터 왼쪽으로 타일을 채움
                float right = tile.width();
                float left = right - bitmapWidth;
                while (!(right < 0)) {
                    // A null source rect draws the whole bitmap, scaled into the target rect. A
                    // null paint draws with default settings.
                    canvas.drawBitmap(bitmap, null, new RectF(left, 0, right, bitmapHeight), null);
                    right = right - bitmapWidth;
                    left = right - bitmapWidth;
                    Log.d(TAG, "" + b);
                }



                Log.d(TAG, "" + b);
            }

        } catch (Exception e) {
            // Any drawing error is reported to Crashlytics and then rethrown to the caller.
            FirebaseCrashlytics.getInstance().recordException(e);
            throw e;
        }
    }

}
