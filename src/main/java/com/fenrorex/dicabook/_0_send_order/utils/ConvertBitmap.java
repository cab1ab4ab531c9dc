/*
 * Renders every page of each order item into bitmaps on a background thread, uploads each rendered
 * image, then registers the whole order and hands the returned basket URL back to the activity.
 * onPreExecute sizes the progress bar, and doInBackground walks mActivity.orderItems and picks a
 * rendering path by the item's cover type: background, photo layouts, stickers, text and, on
 * covers, the title are drawn before resized copies go through uploadImages. After each item's
 * pages, upLoadEditData sends the edit data and appends one JSON entry to
 * mActivity.jsonItemLists_savedJson; once all items are done, sendOrderData posts that array and
 * stores basket_url. Any exception or cancellation leaves isResult false, so onPostExecute shows a
 * popup that closes the activity instead of calling doOrder. Preview bitmaps pass from the worker
 * to the UI thread through mBitmap and publishProgress.
 */
package com.fenrorex.dicabook._0_send_order.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook._0_root.ZXNetworkManagingApplication;
import com.fenrorex.dicabook._0_send_order.activity.SendOrderActivity;
import com.fenrorex.dicabook._0_send_order.model.JsonData;
import com.fenrorex.dicabook._0_send_order.response.ResponseImageUpload;
import com.fenrorex.dicabook.a5_edit.utils.EditUtils;
import com.fenrorex.dicabook.a7_basket.response.ResponseUploadBasket;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.manager.ai.RequestGetApiType;
import com.fenrorex.dicabook.manager.mask.MaskDataManager;
import com.fenrorex.dicabook.network.request.GetMaskFrame;
import com.fenrorex.dicabook.network.request.RequestStickerLists;
import com.fenrorex.dicabook.network.response.ResponseMaskFrame;
import com.fenrorex.dicabook.network.response.ZXResponseBase;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;
import com.fenrorex.dicabook.network.utils.OkHttpUtils;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.ImageUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.ResourceUtil;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;
import com.fenrorex.dicabook.utils.openCV.OpenCVUtils;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtil;
import com.fenrorex.dicabook.utils.url.CheckUrlManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Takes no parameters, publishes no progress values and returns no result; all inputs come from
 * the activity passed in, and the outcome is carried in isResult and basket_url.
 */
public class ConvertBitmap extends AsyncTask<Void, Void, Void> {		
	private String TAG = "ConvertBitmap";

	/**
	 * Sum of page counts over all order items, set in onPreExecute; it is the progress bar maximum
	 * and the total passed to setProgressData.
	 */
	private int mTotalPage;
	/**
	 * Latest preview bitmap, written on the worker thread just before publishProgress and read by
	 * onProgressUpdate on the UI thread.
	 */
	private Bitmap mBitmap;
	/**
	 * Bitmap currently set on img_detail; only onProgressUpdate touches it, recycling it when a
	 * different preview replaces it.
	 */
	private Bitmap mShownBitmap;
	/**
	 * Filled by sendOrderData from the server reply and passed to doOrder on success; stays null
	 * if the order is never registered.
	 */
	private String basket_url;
	/**
	 * Page index, within currentUploadingEditItem, of the last published preview; -1 until the
	 * first page is rendered, which makes onProgressUpdate return at once.
	 */
	private int mCurrentPagePosition = -1;
	/**
	 * Item whose pages are being rendered; onProgressUpdate pairs it with mCurrentPagePosition to
	 * build the front/back page label.
	 */
	EditItem currentUploadingEditItem;
	private int mTotalPageDtoSize = -1;
	/**
	 * Counts rendered pages across all items and is never reset per item, so it runs from 0 up to
	 * mTotalPage; items of 10 and 12 pages end at 22.
	 */
	private int mCurrentPageProgress = 0;
	SendOrderActivity mActivity;


	/**
	 * True only after every item is uploaded and sendOrderData succeeds; cancellation and any
	 * exception set it to false.
	 */
	private boolean isResult = false;

	private AppDB appDB;

	/**
	 * Keeps the activity, whose fields hold the order items, progress views, host and unique id
	 * used throughout the run.
	 */
	public ConvertBitmap(SendOrderActivity activity) {
		mActivity = activity;
	}
	/**
	 * Runs on the UI thread before doInBackground. Marks the activity as sending, sizes the
	 * progress bar to the total page count and resets the JSON array that upLoadEditData fills
	 * item by item.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mActivity.mIsSending = true;
		appDB = AppDB.getInstance();
		mTotalPage = 0;
		for (EditItem item : mActivity.orderItems) {
			mTotalPage += item.getPageDtoLists().size();
		}
		mActivity.progress_bar.setMax(mTotalPage);
		mActivity.progress_text.setText("0%");
		// pbWidth is read here, on the UI thread, and later passed into setProgressData from
		// onProgressUpdate.
		mActivity.pbWidth = mActivity.progress_bar.getWidth();
		// Each run starts with an empty array, so sendOrderData sends only the entries added by
		// this run's upLoadEditData calls.
		mActivity.jsonItemLists_savedJson=new JSONArray(); 
		isResult = false;
	}

	/**
	 * Worker-thread body. For each order item it renders and uploads every page according to the
	 * cover type, then uploads the item's edit data; after the loop it registers the whole order.
	 * Everything sits in one try block, so the first failing render, upload or server check stops
	 * all remaining items and leaves isResult false.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		// Counts finished items so the step for the final item below runs once, after its edit
		// data is sent.
		int index=0;
		String session_id="";
		try {
			for (EditItem item : mActivity.orderItems) {
				currentUploadingEditItem = item;
				// Starts the loading text timer in its per-item mode; the last item switches it
				// with true once its edit data is sent.
				mActivity.startLoadingTextTimer(false);
				// Builds a 16-character id from the millisecond clock plus a suffix; with a
				// 13-digit clock value the cut keeps the first three suffix letters, as in
				// 1234567890123sid. The same id becomes item.cartId and the session_id inside
				// every file name uploaded for this item.
				String uniqId = System.currentTimeMillis()+"sidcreate";
				uniqId = uniqId.substring(0,16);
				String cart_id = uniqId;
				item.cartId = cart_id;
				session_id = cart_id;
				mTotalPageDtoSize = item.getPageDtoLists().size();

				// Collects the layout-size file names of inner pages only; covers, prologues,
				// epilogues and tail copies are uploaded but not listed. upLoadEditData sends it
				// as the filename field.
				JSONArray arr_fileName =new JSONArray();

				// The cover type picks one of four paths; an item with any other cover type
				// uploads no page images but still reaches upLoadEditData.
				if(item.getBookCover().equalsIgnoreCase("dicabook")) { //스마트북
					for (int j = 0; j < item.getPageDtoLists().size(); j++) {
						// Checked before each page so a cancel stops between uploads; returning
						// here skips upLoadEditData and sendOrderData.
						if(isCancelled()) {
							isResult = false;
							return null;
						}

						PageDto pageDto = item.getPageDtoLists().get(j);

						boolean isTitle = false;
						float title_widthInPixel = 0;
						// pageType 1 marks the cover, which needs the item's title size for its
						// width and title placement.
						if(pageDto.pageType==1) {//표지(제목)이면
							isTitle = true;
							title_widthInPixel = item.getBookTitleSize();
						}

						// bookWH holds the page size in [0] and [1], then target sizes for the
						// uploaded copies in pairs: [2],[3] slide preview, [4],[5] thumbnail,
						// [6],[7] front cover crop.
						float[] bookWH = item.getBookWH(isTitle);
						float bookWidth = bookWH[0];
						float bookHeight = bookWH[1];

						// This path sizes the canvas from the page's own title-adjusted size,
						// unlike the other paths, which add title_widthInPixel to bookWidth.
						float[] adjustedWH = pageDto.getBookWH_Title(item);

						Bitmap bitmap = Bitmap.createBitmap((int)adjustedWH[0],
								(int)adjustedWH[1], Bitmap.Config.ARGB_8888);

						Canvas canvas = new Canvas();
						canvas.setBitmap(bitmap);

						// A white base is filled first, under all later drawing, so uncovered
						// areas come out white.
						Paint paint = new Paint();
						paint.setAntiAlias(true);
						paint.setColor(ImageUtil.getColorId(mActivity, R.color.white));
						paint.setStyle(Paint.Style.FILL);
						canvas.save();
						canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
						canvas.restore();

						// Drawing order matters: background, then photos, stickers and text, so
						// later layers sit on top; the cover title goes last.
						canvas.save();
						PhotoBookUtils.drawBackgroundBgBitmap(mActivity, canvas, bitmap, item, pageDto, false, false);
						canvas.restore();

						editLayout(canvas, item, pageDto);
						editSticker(canvas, pageDto);
						editText(canvas, pageDto, mActivity);
						if(isTitle) {
							editTitle(canvas, item, pageDto, mActivity, bitmap.getWidth(), bitmap.getHeight(), title_widthInPixel);
						}

						// The QR/barcode is drawn on a copy, so only the uploaded slide, thumbnail
						// and front-cover images carry it; the composite cover built below is
						// drawn from the original bitmap without it.
						if (isTitle) {
							Bitmap bitmapCopied = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
							canvas = new Canvas(bitmapCopied);
							PhotoBookUtils.draw_Qr_Barcode(mActivity, canvas, item, pageDto, false, 1f);

							// Scales to the bookWH[2],[3] slide size; this copy also becomes the
							// preview held in mBitmap, so it is not recycled here.
							Bitmap resizedBitmap = OpenCVUtils.getLoopResizedBitmap(bitmapCopied, (int) bookWH[2], (int) bookWH[3]);
							uploadImages(resizedBitmap, "slide_cover_" + session_id + ".jpg", item);
							mCurrentPageProgress++;
							mCurrentPagePosition = j;
							mBitmap = resizedBitmap;
							// publishProgress returns at once; onProgressUpdate later reads
							// mBitmap, mCurrentPageProgress and mCurrentPagePosition on the UI
							// thread.
							publishProgress();

							String filename = "thum_cover_" + session_id + ".jpg";
							resizedBitmap = OpenCVUtils.getLoopResizedBitmap(bitmapCopied, (int) bookWH[4], (int) bookWH[5]);
							uploadImages(resizedBitmap, filename, item);
							resizedBitmap.recycle();

							String frontCoverFileName = "front_cover_" + session_id + ".jpg";
							// Crops the right half of the area beside the title strip. With width
							// 2000 and title 100, centerX = 100 + 1900 / 2 = 1050, so the crop
							// spans 1050 to 2000, 950 px wide.
							float centerX = title_widthInPixel + (bitmapCopied.getWidth() - title_widthInPixel) / 2;
							Bitmap bitmapL = BitmapUtils.createBitmap(bitmapCopied,
									(int) centerX,
									0,
									(int) (bitmapCopied.getWidth() - centerX),
									bitmapCopied.getHeight());
							Bitmap resizedBitmapL = OpenCVUtils.getLoopResizedBitmap(bitmapL, (int) bookWH[6], (int) bookWH[7]);
							uploadImages(resizedBitmapL, frontCoverFileName, item);
							resizedBitmapL.recycle();
							bitmapL.recycle();
							bitmapCopied.recycle();
						} else {
							// Slide name index is 2j - 1: page 1 gives 1, page 2 gives 3, the same
							// index used for the full-size SmartBook file below.
							String filename = "slide_SmartBook" + (j - 1 + j) + "_" + session_id + ".jpg";
							Bitmap resizedBitmap = OpenCVUtils.getLoopResizedBitmap(bitmap, (int) bookWH[2], (int) bookWH[3]);
							uploadImages(resizedBitmap, filename, item);
							mCurrentPageProgress++;
							mCurrentPagePosition = j;
							mBitmap = resizedBitmap;
							publishProgress();
						}


						Bitmap bitmapF = null;
						if(isTitle) {
							// guideLine values as used here: [0] and [2] extra width left and
							// right, [1] and [3] extra height top and bottom, [4] and [5] heights
							// of the top and bottom marks, [6] to [8] the RGB colour of the
							// photo-side marks.
							float[] guideLine = getGuideLineVal(item.getBookCover(), item.bookSize, item.getInnerPageCnt_pow2());
							float seneka_position = bookWidth / 2 + guideLine[0];

							int maxInnerPageCnt_pow2 = item.getMaxInnerPageCnt_pow2();
							// The width is taken from the title size for the item's maximum inner
							// page count rather than its current one.
							float maxWidth = item.getBookTitleSize(maxInnerPageCnt_pow2).intValue();
							float coverWidth = bookWidth + maxWidth;
							// Bookwidth 2000, maxWidth 120 and side margins of 30 and 30 give 2180
							// px; a height of 1400 with margins of 20 and 20 gives 1440.
							float finalImgWidth = coverWidth + guideLine[0] + guideLine[2];
							float finalImgHeight = bookHeight + guideLine[1] + guideLine[3];
							Canvas frontPic = new Canvas();
							bitmapF = Bitmap.createBitmap((int)finalImgWidth, (int)finalImgHeight, Bitmap.Config.ARGB_8888);
							frontPic.setBitmap(bitmapF);
							// Equals finalImgHeight; the bottom marks are measured upward from it.
							float segneca_position_to_drawing_str = bookHeight + guideLine[1] + guideLine[3];
							Paint paint2 = new Paint();
							paint2.setColor(ImageUtil.getColorId(mActivity, R.color.white));
							paint2.setAntiAlias(true);
							paint2.setStyle(Paint.Style.FILL);
							frontPic.drawRect(0, 0, bitmapF.getWidth(), bitmapF.getHeight(), paint2);
							//물레줄 표시
							paint2.setColor(ImageUtil.getColorId(mActivity, R.color.black));
							// Fills the band between the left and right margins with black;
							// wherever the page bitmap drawn next does not reach, that black stays
							// visible.
							frontPic.drawRect(0+guideLine[0], 0, bitmapF.getWidth()-guideLine[2], bitmapF.getHeight(), paint2);

							BitmapUtils.drawBitmap(frontPic, bitmap, new RectF((int)guideLine[0], (int)guideLine[1], (int)guideLine[0]+bitmap.getWidth(), (int)guideLine[1]+bitmap.getHeight()), null);
							//프론트 컷 표시
							float frontCutLeft = seneka_position - 177.16536f;
							paint2.setColor(ImageUtil.getColorId(mActivity, R.color.white));
							paint2.setStyle(Paint.Style.FILL);
							frontPic.drawRect(frontCutLeft, (int)guideLine[1], seneka_position, (int)guideLine[1]+guideLine[4], paint2); //(스티커면) 앞판 왼
							frontPic.drawRect(frontCutLeft, segneca_position_to_drawing_str-guideLine[5]-guideLine[3], seneka_position, segneca_position_to_drawing_str-guideLine[3], paint2); //(스티커면) 앞판 오

							//테투리
							paint2.setColor(ImageUtil.getColorId(mActivity, R.color.black));
							paint2.setStyle(Paint.Style.STROKE);
							frontPic.drawRect(frontCutLeft, (int)guideLine[1], seneka_position, (int)guideLine[1]+guideLine[4], paint2); //(스티커면) 앞판 왼
							frontPic.drawRect(frontCutLeft, segneca_position_to_drawing_str-guideLine[5]-guideLine[3], seneka_position, segneca_position_to_drawing_str-guideLine[3], paint2); //(스티커면) 앞판 오

							// 사진이 있는 면
							paint2.setColor(Color.rgb((int)guideLine[6], (int)guideLine[7], (int)guideLine[8]));
							paint2.setStyle(Paint.Style.FILL);
							frontPic.drawRect(seneka_position, (int)guideLine[1], seneka_position + title_widthInPixel, (int)guideLine[1]+guideLine[4], paint2); //(사진면) 앞판 오른
							frontPic.drawRect(seneka_position, segneca_position_to_drawing_str-guideLine[5]-guideLine[3], seneka_position + title_widthInPixel, segneca_position_to_drawing_str-guideLine[3], paint2); //(사진면) 앞판 오른

							//테투리
							paint2.setColor(ImageUtil.getColorId(mActivity, R.color.black));
							paint2.setStyle(Paint.Style.STROKE);

							frontPic.drawRect(seneka_position, (int)guideLine[1], seneka_position + title_widthInPixel, (int)guideLine[1]+guideLine[4], paint2); //(사진면) 앞판 오른
							frontPic.drawRect(seneka_position, segneca_position_to_drawing_str-guideLine[5]-guideLine[3], seneka_position + title_widthInPixel, segneca_position_to_drawing_str-guideLine[3], paint2); //(사진면) 앞판 오른

							//가이드라인 대용(black,좌우, 중앙)
							Paint p = new Paint();
							p.setColor(ImageUtil.getColorId(mActivity, R.color.black));
							p.setAntiAlias(true);
							p.setStyle(Paint.Style.FILL);

							// Each margin is painted solid black only when positive, covering
							// anything drawn into it above.
							if(guideLine[0]>0)
								frontPic.drawRect(0, 0, guideLine[0], bitmapF.getHeight(), p);
							if(guideLine[2]>0)
								frontPic.drawRect(coverWidth+guideLine[0], 0, bitmapF.getWidth(), bitmapF.getHeight(), p);
							if(guideLine[1]>0)
								frontPic.drawRect(0, 0, bitmapF.getWidth(), guideLine[1], p);
							if(guideLine[3]>0)
								frontPic.drawRect(0, segneca_position_to_drawing_str-guideLine[3], bitmapF.getWidth(), segneca_position_to_drawing_str, p);

							// The composite is uploaded at full size as cover_<id>.jpg without
							// resizing.
							uploadImages(bitmapF, "cover_" + session_id + ".jpg", item);
							bitmapF.recycle();
						} else {

							// Inner pages upload the rendered page as is; getFileNameOfLayoutSize
							// turns the name into the entry recorded in arr_fileName.
							String filename = "SmartBook"+(j+(j-1))+"_"+session_id+".jpg";
							uploadImages(bitmap, filename, item);

							arr_fileName.put(PhotoBookUtils.getFileNameOfLayoutSize(pageDto, filename));

							// Aliases the page bitmap so the shared recycle below frees it in this
							// branch.
							bitmapF = bitmap;
						}

						bitmapF.recycle();

					}
				} else if(item.getBookCover().equalsIgnoreCase("photobook")) { //클래식 포토북
					// A false return means the task was cancelled mid-item; returning null skips
					// the edit data and the order, and isResult is already false.
					if (!processClassic(item, session_id, arr_fileName)) return null;
				} else if(item.getBookCover().equalsIgnoreCase("photobookleather")) { //가죽 포토북
					if (!processLeather(item, session_id, arr_fileName)) return null;
				} else if(item.getBookCover().equalsIgnoreCase("standingphoto")) {
					for(int j=0; j<item.getPageDtoLists().size(); j++){
						if(isCancelled()) {
							isResult = false;
							return null;
						}
						PageDto pageDto = item.getPageDtoLists().get(j);
						boolean isTitle = false;
						float title_widthInPixel = 0;
						if(pageDto.pageType==1) {//표지(제목)이면
							isTitle = true;
							title_widthInPixel = item.getBookTitleSize();
						}

						float[] bookWH = item.getBookWH(isTitle);
						float bookWidth = bookWH[0];
						float bookHeight = bookWH[1];
						// Canvas width is page width plus title width; for inner pages
						// title_widthInPixel is 0.
						float[] adjustedWH = {bookWidth+title_widthInPixel, bookHeight};

						Bitmap bitmap = Bitmap.createBitmap((int)adjustedWH[0], (int)adjustedWH[1], Bitmap.Config.ARGB_8888);

						Canvas canvas = new Canvas();
						canvas.setBitmap(bitmap);
						Paint paint = new Paint();
						paint.setAntiAlias(true);
						paint.setColor(ImageUtil.getColorId(mActivity, R.color.white));
						paint.setStyle(Paint.Style.FILL);
						canvas.save();
						canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
						canvas.restore();

						canvas.save();
						PhotoBookUtils.drawBackgroundBgBitmap(mActivity, canvas, bitmap, item, pageDto, false, false);
						canvas.restore();

						editLayout(canvas, item, pageDto);
						editSticker(canvas, pageDto);
						editText(canvas, pageDto, mActivity);

						if (isTitle) {
							Bitmap bitmapCopied = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
							canvas = new Canvas(bitmapCopied);
							PhotoBookUtils.draw_Qr_Barcode(mActivity, canvas, item, pageDto, false, 1f);
							String filename = "slide_cover_" + session_id + ".jpg";
							Bitmap resizedBitmap = OpenCVUtils.getLoopResizedBitmap(bitmapCopied, (int) bookWH[2], (int) bookWH[3]);
							uploadImages(resizedBitmap, filename, item);
							mCurrentPageProgress++;
							mCurrentPagePosition = j;
							// The old preview is recycled by onProgressUpdate on the UI thread once
							// the new one is shown, which limits live bitmaps to one preview at a time.
							if (mBitmap != null) {
								mBitmap = null;
							}
							mBitmap = resizedBitmap;
							publishProgress();

							filename = "thum_cover_" + session_id + ".jpg";
							resizedBitmap = OpenCVUtils.getLoopResizedBitmap(bitmapCopied, (int) bookWH[4], (int) bookWH[5]);
							uploadImages(resizedBitmap, filename, item);
							resizedBitmap.recycle();
							String frontCoverFileName = "front_cover_" + session_id + ".jpg";
							float centerX = title_widthInPixel + (bitmapCopied.getWidth() - title_widthInPixel) / 2;
							Bitmap bitmapL = BitmapUtils.createBitmap(bitmapCopied,
									(int) centerX,
									0,
									(int) (bitmapCopied.getWidth() - centerX),
									bitmapCopied.getHeight());
							Bitmap resizedBitmapL = OpenCVUtils.getLoopResizedBitmap(bitmapL, (int) bookWH[6], (int) bookWH[7]);
							uploadImages(resizedBitmapL, frontCoverFileName, item);
							resizedBitmapL.recycle();
							bitmapL.recycle();
							bitmapCopied.recycle();


						} else {
							String filename = "slide_SmartBook" + (j - 1 + j) + "_" + session_id + ".jpg";
							Bitmap resizedBitmap = OpenCVUtils.getLoopResizedBitmap(bitmap, (int) bookWH[2], (int) bookWH[3]);
							uploadImages(resizedBitmap, filename, item);
							mCurrentPageProgress++;
							mCurrentPagePosition = j;
							if (mBitmap != null) {
								mBitmap = null;
							}
							mBitmap = resizedBitmap;
							publishProgress();

						}

						float[] guideLine = getGuideLineVal(item.getBookCover(), item.bookSize, item.getInnerPageCnt_pow2());
						float seneka_position = bookWidth / 2 + guideLine[0];

						// Cover width here uses a database title size looked up by book size, not
						// the item's own title size.
						float maxWidth = AppDB.getInstance().getBookTitleSize_OnlyStandingPhoto_inUploading(item.getBookSize());
						float coverWidth = bookWidth + maxWidth;
						float finalImgWidth = coverWidth + guideLine[0] + guideLine[2];
						float finalImgHeight = bookHeight + guideLine[1] + guideLine[3];
						Canvas frontPic = new Canvas();
						Bitmap bitmapF = Bitmap.createBitmap((int) finalImgWidth, (int) finalImgHeight, Bitmap.Config.ARGB_8888);
						frontPic.setBitmap(bitmapF);
						float segneca_position_to_drawing_str = bookHeight + guideLine[1] + guideLine[3];

						Paint paint2 = new Paint();
						paint2.setColor(ImageUtil.getColorId(mActivity, R.color.white));
						paint2.setAntiAlias(true);
						paint2.setStyle(Paint.Style.FILL);
						frontPic.drawRect(0, 0, bitmapF.getWidth(), bitmapF.getHeight(), paint2);
						//가이드라인 표시
						paint2.setColor(ImageUtil.getColorId(mActivity, R.color.black));
						frontPic.drawRect(0+guideLine[0], 0, bitmapF.getWidth()-guideLine[2], bitmapF.getHeight(), paint2);
						BitmapUtils.drawBitmap(frontPic, bitmap, new RectF((int)guideLine[0], (int)guideLine[1], (int)guideLine[0]+bitmap.getWidth(), (int)guideLine[1]+bitmap.getHeight()), null);
						if(isTitle){
							//세네카 크게 표시(왼쪽)
							paint2.setColor(ImageUtil.getColorId(mActivity, R.color.white));
							paint2.setStyle(Paint.Style.FILL);
							// Left-side marks are 12 mm wide, converted to pixels by SizeUtil.
							frontPic.drawRect(seneka_position-SizeUtil.convertMMToPixel(12f), (int)guideLine[1], seneka_position, (int)guideLine[1]+guideLine[4], paint2); //(스티커면) 앞판 왼
							frontPic.drawRect(seneka_position-SizeUtil.convertMMToPixel(12f), segneca_position_to_drawing_str-guideLine[5]-guideLine[3], seneka_position, segneca_position_to_drawing_str-guideLine[3], paint2); //(스티커면) 앞판 왼


							//테투리
							paint2.setColor(ImageUtil.getColorId(mActivity, R.color.black));
							paint2.setStyle(Paint.Style.STROKE);
							frontPic.drawRect(seneka_position-SizeUtil.convertMMToPixel(12f), (int)guideLine[1], seneka_position, (int)guideLine[1]+guideLine[4], paint2); //(스티커면) 앞판 왼
							frontPic.drawRect(seneka_position-SizeUtil.convertMMToPixel(12f), segneca_position_to_drawing_str-guideLine[5]-guideLine[3], seneka_position, segneca_position_to_drawing_str-guideLine[3], paint2); //(스티커면) 앞판 왼
							// 사진이 있는 면
							paint2.setColor(Color.rgb((int)guideLine[6], (int)guideLine[7], (int)guideLine[8]));
							paint2.setStyle(Paint.Style.FILL);
							frontPic.drawRect(seneka_position, (int)guideLine[1], seneka_position + title_widthInPixel, (int)guideLine[1]+guideLine[4], paint2); //(사진면) 앞판 오른
							frontPic.drawRect(seneka_position, segneca_position_to_drawing_str-guideLine[5]-guideLine[3], seneka_position + title_widthInPixel, segneca_position_to_drawing_str-guideLine[3], paint2); //(사진면) 앞판 오른

							//테투리
							paint2.setColor(ImageUtil.getColorId(mActivity, R.color.black));
							paint2.setStyle(Paint.Style.STROKE);
							frontPic.drawRect(seneka_position, (int)guideLine[1], seneka_position + title_widthInPixel, (int)guideLine[1]+guideLine[4], paint2); //(사진면) 앞판 오른
							frontPic.drawRect(seneka_position, segneca_position_to_drawing_str-guideLine[5]-guideLine[3], seneka_position + title_widthInPixel, segneca_position_to_drawing_str-guideLine[3], paint2); //(사진면) 앞판 오

							//가이드라인 대용(black,좌우, 중앙)
							Paint p = new Paint();
							p.setColor(ImageUtil.getColorId(mActivity, R.color.black));
							p.setAntiAlias(true);
							p.setStyle(Paint.Style.FILL);
							if(guideLine[0]>0)
								frontPic.drawRect(0, 0, guideLine[0], bitmapF.getHeight(), p);
							if(guideLine[2]>0)
								frontPic.drawRect(coverWidth+guideLine[0], 0, bitmapF.getWidth(), bitmapF.getHeight(), p);
							if(guideLine[1]>0)
								frontPic.drawRect(0, 0, bitmapF.getWidth(), guideLine[1], p);
							if(guideLine[3]>0)
								frontPic.drawRect(0, segneca_position_to_drawing_str-guideLine[3], bitmapF.getWidth(), segneca_position_to_drawing_str, p);

						} else {
							//가운데 접는 선 표시
							paint2.setColor(ImageUtil.getColorId(mActivity, R.color.black));
							// Inner pages get a 1 px black line with a 1 px white line to its
							// right at the mark position, against the top and bottom edges.
							paint2.setStyle(Paint.Style.FILL);
							frontPic.drawRect(seneka_position, (int)guideLine[1], seneka_position + 1, (int)guideLine[1]+guideLine[4], paint2); //(사진면) 앞판 오
							frontPic.drawRect(seneka_position, segneca_position_to_drawing_str-guideLine[5]-guideLine[3], seneka_position + 1, segneca_position_to_drawing_str-guideLine[3], paint2); //(사진면) 앞판 오
							// -1 is the ARGB int 0xFFFFFFFF, opaque white.
							paint2.setColor(-1);
							paint2.setStyle(Paint.Style.FILL);
							frontPic.drawRect(seneka_position + 1, (int)guideLine[1], seneka_position + 2, (int)guideLine[1]+guideLine[4], paint2); //(사진면) 앞판 오
							frontPic.drawRect(seneka_position + 1, segneca_position_to_drawing_str-guideLine[5]-guideLine[3], seneka_position + 2, segneca_position_to_drawing_str-guideLine[3], paint2); //(사진면) 앞판 오

							//가이드라인 대용(black,좌우, 중앙)
							Paint p = new Paint();
							p.setColor(ImageUtil.getColorId(mActivity, R.color.black));
							p.setAntiAlias(true);
							p.setStyle(Paint.Style.FILL);
							if(guideLine[0]>0)
								frontPic.drawRect(0, 0, guideLine[0], bitmapF.getHeight(), p);
							if(guideLine[2]>0)
								frontPic.drawRect(coverWidth+guideLine[0], 0, bitmapF.getWidth(), bitmapF.getHeight(), p);
							if(guideLine[1]>0)
								frontPic.drawRect(0, 0, bitmapF.getWidth(), guideLine[1], p);
							if(guideLine[3]>0)
								frontPic.drawRect(0, segneca_position_to_drawing_str-guideLine[3], bitmapF.getWidth(), segneca_position_to_drawing_str, p);
						}
						// The cover composite goes up as cover_<id>.jpg; inner composites use the
						// 2j - 1 SmartBook name and are listed in arr_fileName.
						if(isTitle) {
							uploadImages(bitmapF, "cover_" + session_id + ".jpg", item);
						} else {
							String filename = "SmartBook" + (j + (j - 1)) + "_" + session_id + ".jpg";
							uploadImages(bitmapF, filename, item);
							arr_fileName.put(PhotoBookUtils.getFileNameOfLayoutSize(pageDto, filename));
						}
						bitmapF.recycle();
					}
				}

				// A last cancel check for this item, so a cancel after its final page still stops
				// before its edit data is sent.
				if(isCancelled()) {
					isResult = false;
					return null;
				}
				// Uploads this item's edit data and appends its order entry; the arr_fileName
				// built above becomes that entry's filename field.
				upLoadEditData(item, arr_fileName);

				index++;
				// Runs only after the last item: switches the loading text timer to its final mode
				// and waits one second before the order is posted.
				if(index==mActivity.orderItems.size()){
					mActivity.startLoadingTextTimer(true);
					Thread.sleep( 1000 );
					index=0;
				}
			}


			// Runs once for the whole order, after every item's entry is in
			// jsonItemLists_savedJson; on success it also sets basket_url.
			sendOrderData();
			isResult = true;
		} catch (Exception e) {
			isResult = false;
			FirebaseCrashlytics.getInstance().log("uniqid:"+mActivity.uniqid);
			FirebaseCrashlytics.getInstance().recordException(e);
			FirebaseCrashlytics.getInstance().sendUnsentReports();
		}
		return null;
	}

	/**
	 * Renders a leather-cover item page by page with no cover page, since getBookWH is always
	 * asked for the non-title size. pageType 2 is the prologue, 3 the epilogue, and the last page
	 * in the list is also uploaded under tail names. Each page gives one resized slide and one
	 * full-size image; returns false only when cancelled.
	 */
	private boolean processLeather(EditItem item, String session_id, JSONArray arr_fileName) throws Exception {
		for(int j=0; j<item.getPageDtoLists().size(); j++) {
			if(isCancelled()) {
				isResult = false;
				return false;
			}
			PageDto pageDto = item.getPageDtoLists().get(j);


			boolean isEpilogue;
			boolean isPrologue;

			if (pageDto.pageType == 2) isPrologue = true;
			else isPrologue = false;
			if (pageDto.pageType == 3) isEpilogue = true;
			else isEpilogue = false;


			boolean isTail = false;
			// Unless it is a prologue or epilogue, the last page is uploaded twice in each form,
			// under its SmartBook name and under a tail name.
			if (j == item.getPageDtoLists().size() - 1) {
				isTail = true;
			} else {
				isTail = false;
			}
			float title_widthInPixel = 0;


			float[] bookWH = item.getBookWH(false);
			float bookWidth = bookWH[0];
			float bookHeight = bookWH[1];

			float[] adjustedWH = {bookWidth+title_widthInPixel, bookHeight};

			Bitmap bitmap = Bitmap.createBitmap((int)adjustedWH[0], (int)adjustedWH[1], Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(ImageUtil.getColorId(mActivity, R.color.white));
			paint.setStyle(Paint.Style.FILL);
			canvas.save();
			canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
			canvas.restore();

			canvas.save();
			PhotoBookUtils.drawBackgroundBgBitmap(mActivity, canvas, bitmap, item, pageDto, false, false);
			canvas.restore();

			editLayout(canvas, item, pageDto);
			editSticker(canvas, pageDto);
			editText(canvas, pageDto, mActivity);


			if (isPrologue) {
				String filename = "slide_prologue_" + session_id + ".jpg";
				Bitmap resizedBitmap = OpenCVUtils.getLoopResizedBitmap(bitmap, (int) bookWH[2], (int) bookWH[3]);
				uploadImages(resizedBitmap, filename, item);
				if (mBitmap != null) {
					mBitmap = null;
				}
				mBitmap = resizedBitmap;
				mCurrentPageProgress++;
				mCurrentPagePosition = j;
				publishProgress();
			} else if (isEpilogue) {
				// The epilogue QR/barcode is drawn on a copy, with the flag set to true unlike the
				// cover calls, so only the slide carries it; the full-size epilogue upload below
				// uses the original page.
				Bitmap bitmapCopied = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
				canvas = new Canvas(bitmapCopied);
				PhotoBookUtils.draw_Qr_Barcode(mActivity, canvas, item, pageDto, true, 1f);
				Bitmap resizedBitmap = OpenCVUtils.getLoopResizedBitmap(bitmapCopied, (int) bookWH[2], (int) bookWH[3]);
				bitmapCopied.recycle();
				String filename = "slide_epilogue_" + session_id + ".jpg";
				uploadImages(resizedBitmap, filename, item);
				if (mBitmap != null) {
					mBitmap = null;
				}
				mBitmap = resizedBitmap;
				mCurrentPageProgress++;
				mCurrentPagePosition = j;
				publishProgress();
			} else {
				// The index depends on the book version; see getLeatherFileNameIndex.
				int sboolLeatherIndex = getLeatherFileNameIndex(j, item);
				String filename = "slide_SmartBook" + sboolLeatherIndex + "_" + session_id + ".jpg";
				Bitmap resizedBitmap = OpenCVUtils.getLoopResizedBitmap(bitmap, (int) bookWH[2], (int) bookWH[3]);
				uploadImages(resizedBitmap, filename, item);
				if (isTail) {
					filename = "slide_tail_" + session_id + ".jpg";
					uploadImages(resizedBitmap, filename, item);
				}
				mCurrentPageProgress++;
				mCurrentPagePosition = j;
				if (mBitmap != null) {
					mBitmap = null;
				}
				mBitmap = resizedBitmap;
				publishProgress();
			}

			// Uploads the full-size page under a name without the slide_ prefix; only inner pages
			// are added to arr_fileName.
			if(isPrologue) {
				uploadImages(bitmap, "prologue_"+session_id+".jpg", item);
			} else if (isEpilogue) {
				uploadImages(bitmap, "epilogue_"+session_id+".jpg", item);
			} else {
				int sboolLeatherIndex = getLeatherFileNameIndex(j, item);
				String filename = "SmartBook"+sboolLeatherIndex+"_"+session_id+".jpg";
				uploadImages(bitmap, filename, item);
                arr_fileName.put(PhotoBookUtils.getFileNameOfLayoutSize(pageDto, filename));
				if (isTail) {
					filename = "tail_" + session_id + ".jpg";
					uploadImages(bitmap, filename, item);
				}
			}
			// Only the full-size page is freed here; the resized slide stays alive as the preview
			// held in mBitmap.
			bitmap.recycle();
		}
		return true;
	}

	/**
	 * Book version "2" numbers pages 2j - 1, any other version 2j + 1: page 1 is 1 or 3, page 2 is
	 * 3 or 5. The slide and full-size names use the same index.
	 */
	private int getLeatherFileNameIndex(int j, EditItem editItem) {
		boolean sboolLeather = editItem.getBookVersion().equals("2");
		if (sboolLeather) return j * 2 - 1;
		else return j * 2 + 1;
	}

	/**
	 * Renders a classic photobook item: pageType 1 is the cover, 2 the prologue, 3 the epilogue,
	 * the last page is treated as epilogue whatever its type, and the second-to-last is the tail.
	 * The cover is rebuilt into a larger image by stretching edge strips into the margins, then
	 * spine marks and an info label are added. Returns false only when cancelled.
	 */
	private boolean processClassic(EditItem item, String session_id, JSONArray arr_fileName) throws Exception {
		for(int j = 0; j < item.getPageDtoLists().size(); j++){
			Log.d( TAG, " for i:" + j );
			if( isCancelled() ) {
				isResult = false;
				return false;
			}

			PageDto pageDto = item.getPageDtoLists().get(j);


			boolean isTitle = false;
			boolean isPrologue = false;
			boolean isEpilogue = false;
			float title_widthInPixel = 0;


			if(pageDto.pageType==1) {//표지(제목)이면
				isTitle = true;
				title_widthInPixel = item.getBookTitleSize();
			} else {
				if (pageDto.pageType == 2) {
					isPrologue = true;
				} else if (pageDto.pageType == 3) {
					isEpilogue = true;
				}
			}
			boolean isTail = false;
			// With 24 pages, index 22 is the tail and index 23 is forced to be the epilogue.
			if (j == item.getPageDtoLists().size() - 2) {
				isTail = true;
			} else {
				isTail = false;
			}

			if (j == item.getPageDtoLists().size() - 1) {
				isEpilogue = true;
			}
			float[] bookWH = item.getBookWH(isTitle);
			float bookWidth = bookWH[0];
			float bookHeight = bookWH[1];

			float[] adjustedWH = {bookWidth+title_widthInPixel, bookHeight};

			Bitmap bitmap = Bitmap.createBitmap((int)adjustedWH[0], (int)adjustedWH[1], Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(ImageUtil.getColorId(mActivity, R.color.white));
			paint.setStyle(Paint.Style.FILL);
			canvas.save();
			canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
			canvas.restore();

			canvas.save();
			PhotoBookUtils.drawBackgroundBgBitmap(mActivity, canvas, bitmap, item, pageDto, false, false);
			canvas.restore();

			// The cover rebuild below works from these sizes; bitmap itself is recycled and
			// reassigned later in the same iteration.
			float original_bitmap_Width = bitmap.getWidth();
			float original_bitmap_Height= bitmap.getHeight();

			editLayout(canvas, item, pageDto);
			editSticker(canvas, pageDto);
			editText(canvas, pageDto, mActivity);

			// Prologue and epilogue pages get a second background pass after their content, with
			// one of the two flags set.
			if  (pageDto.pageType==2) {
				PhotoBookUtils.drawBackgroundBgBitmap(mActivity, canvas, bitmap, item, pageDto, true, false);
			} else if (pageDto.pageType==3) {
				PhotoBookUtils.drawBackgroundBgBitmap(mActivity, canvas, bitmap, item, pageDto, false, true);
			}
			if(isTitle) {
				// Passes the sizes captured before the content was drawn, which equal the bitmap's
				// own size.
				editTitle(canvas, item, pageDto, mActivity, original_bitmap_Width, original_bitmap_Height, title_widthInPixel);
			}

			if (isTitle) {
				Bitmap bitmapCopied = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
				canvas = new Canvas(bitmapCopied);
				PhotoBookUtils.draw_Qr_Barcode(mActivity, canvas, item, pageDto, false, 1f);
				String filename = "slide_cover_" + session_id + ".jpg";
				Bitmap resizedBitmap = OpenCVUtils.getLoopResizedBitmap(bitmapCopied, (int) bookWH[2], (int) bookWH[3]);
				uploadImages(resizedBitmap, filename, item);
				mCurrentPageProgress++;
				mCurrentPagePosition = j;
				if (mBitmap != null) {
					mBitmap = null;
				}
				mBitmap = resizedBitmap;
				publishProgress();

				filename = "thum_cover_" + session_id + ".jpg";
				resizedBitmap = OpenCVUtils.getLoopResizedBitmap(bitmapCopied, (int) bookWH[4], (int) bookWH[5]);
				uploadImages(resizedBitmap, filename, item);
				resizedBitmap.recycle();
				String frontCoverFileName = "front_cover_" + session_id + ".jpg";
				float centerX = title_widthInPixel + (bitmapCopied.getWidth() - title_widthInPixel) / 2;
				Bitmap bitmapL = BitmapUtils.createBitmap(bitmapCopied,
						(int) centerX,
						0,
						(int) (bitmapCopied.getWidth() - centerX),
						bitmapCopied.getHeight());
				Bitmap resizedBitmapL = OpenCVUtils.getLoopResizedBitmap(bitmapL, (int) bookWH[6], (int) bookWH[7]);
				uploadImages(resizedBitmapL, frontCoverFileName, item);
				resizedBitmapL.recycle();
				bitmapL.recycle();
				bitmapCopied.recycle();
			} else if(isPrologue) {
				String filename = "slide_prologue_" + session_id + ".jpg";
				Bitmap resizedBitmap = OpenCVUtils.getLoopResizedBitmap(bitmap, (int) bookWH[2], (int) bookWH[3]);
				uploadImages(resizedBitmap, filename, item);
				if (mBitmap != null) {
					mBitmap = null;
				}
				mBitmap = resizedBitmap;
				mCurrentPageProgress++;
				mCurrentPagePosition = j;
				publishProgress();
			} else if(isEpilogue) {
				Bitmap bitmapCopied = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
				canvas = new Canvas(bitmapCopied);
				PhotoBookUtils.draw_Qr_Barcode(mActivity, canvas, item, pageDto, false, 1f);
				Bitmap resizedBitmap = OpenCVUtils.getLoopResizedBitmap(bitmapCopied, (int) bookWH[2], (int) bookWH[3]);
				bitmapCopied.recycle();
				String filename = "slide_epilogue_" + session_id + ".jpg";
				uploadImages(resizedBitmap, filename, item);
				if (mBitmap != null) {
					mBitmap = null;
				}
				mBitmap = resizedBitmap;
				mCurrentPageProgress++;
				mCurrentPagePosition = j;
				publishProgress();

			} else {
				// Inner slide index is 2j - 3: page 2 gives 1, page 3 gives 3.
				String filename = "slide_SmartBook" + (j - 1 + (j - 2)) + "_" + session_id + ".jpg";
				Bitmap resizedBitmap = OpenCVUtils.getLoopResizedBitmap(bitmap, (int) bookWH[2], (int) bookWH[3]);
				uploadImages(resizedBitmap, filename, item);
				if (mBitmap != null) {
					mBitmap = null;
				}
				mBitmap = resizedBitmap;
				if (isTail) {
					filename = "slide_tail_" + session_id + ".jpg";
					uploadImages(resizedBitmap, filename, item);
				}
				mCurrentPageProgress++;
				mCurrentPagePosition = j;
				publishProgress();
			}

			if(isTitle) {
				// Classic guide values also depend on page count; beyond the meanings used in the
				// first path, [9] is the page count whose title size sets the cover width, [10] is
				// added as the border width and [11] replaces the page height in the finished
				// image.
				float[] guideLine = getGuideLineVal(item.getBookCover(), item.bookSize, item.getInnerPageCnt_pow2());
				float maxWidth = item.getBookTitleSize((int) guideLine[9]).intValue();
				float border = guideLine[10];
				float finalImgWidth = maxWidth + border + guideLine[0] + guideLine[2];
				float finalImgHeight = guideLine[11] + guideLine[1] + guideLine[3];
				// Border 4000, title 100 and left margin 30 give (4000 + 100) / 2 + 30 = 2080.
				float seneka_position = (border + title_widthInPixel) / 2 + guideLine[0];

				Paint paint2 = new Paint();
				paint2.setColor(ImageUtil.getColorId(mActivity, R.color.white));
				paint2.setAntiAlias(true);
				paint2.setStyle(Paint.Style.FILL);

				// 위쪽 여백: 맨 위 10px 줄을 늘려서 채움
				Bitmap border_bitmap_horizontalFirst = BitmapUtils.createBitmap(bitmap, 0, 0, (int)original_bitmap_Width, 10);
				// The strip is scaled to the margin plus 10 rows and drawn from y = 0, so it also
				// covers the page's own first 10 rows.
				Bitmap border_bitmap_horizontalFirstScaled = Bitmap.createScaledBitmap(border_bitmap_horizontalFirst, (int)original_bitmap_Width, (int)guideLine[1]+10, false);
				border_bitmap_horizontalFirst.recycle();

				Bitmap border_bitmap_horizontal = Bitmap.createBitmap ((int)original_bitmap_Width, (int)original_bitmap_Height+(int)guideLine[1], Bitmap.Config.ARGB_8888);
				Canvas border_bitmap_horizontalCanvas = new Canvas();
				border_bitmap_horizontalCanvas.setBitmap(border_bitmap_horizontal);
				border_bitmap_horizontalCanvas.drawRect(0, 0, border_bitmap_horizontal.getWidth(), border_bitmap_horizontal.getHeight(), paint2);

				float width0 = border_bitmap_horizontal.getWidth();
				// The page goes below the top margin, then the original page bitmap is freed;
				// later passes read only from the new bitmaps.
				BitmapUtils.drawBitmap(border_bitmap_horizontalCanvas, bitmap, new RectF(0, (int)guideLine[1], width0, (int)(guideLine[1]+original_bitmap_Height)), null);
				bitmap.recycle();

				BitmapUtils.drawBitmap(border_bitmap_horizontalCanvas, border_bitmap_horizontalFirstScaled, new RectF(0, 0, width0, (int)guideLine[1]+10), null);
				border_bitmap_horizontalFirstScaled.recycle();

				// 아래쪽 여백: 맨 아래 10px 줄을 늘려서 채움
				Bitmap border_bitmap_horizontal2_b = Bitmap.createBitmap ((int)original_bitmap_Width, (int)(guideLine[1]+original_bitmap_Height+guideLine[3]), Bitmap.Config.ARGB_8888);
				Canvas border_bitmap_horizontalCanvas2_b = new Canvas();
				border_bitmap_horizontalCanvas2_b.setBitmap(border_bitmap_horizontal2_b);
				border_bitmap_horizontalCanvas2_b.drawRect(0, 0, border_bitmap_horizontal2_b.getWidth(), border_bitmap_horizontal2_b.getHeight(), paint2);

				// With top and bottom margins of 30 and a page height of 1000, the 1030-row image
				// fills rows 0 to 1030 of a 1060-row bitmap, and the stretched bottom strip fills
				// rows 1020 to 1060.
				RectF original_Rect3_b = new RectF(0, 0, width0, (int)(guideLine[3]+original_bitmap_Height));
				BitmapUtils.drawBitmap(border_bitmap_horizontalCanvas2_b, border_bitmap_horizontal, original_Rect3_b, null);

				Bitmap border_bitmap_horizontal2_b_2 = BitmapUtils.createBitmap(border_bitmap_horizontal, 0, border_bitmap_horizontal.getHeight()-10, (int)original_bitmap_Width, 10);
				border_bitmap_horizontal.recycle();
				Bitmap border_bitmap_horizontalFirstScaled_b = Bitmap.createScaledBitmap(border_bitmap_horizontal2_b_2, (int)original_bitmap_Width, (int)guideLine[3]+10, false);
				border_bitmap_horizontal2_b_2.recycle();

				BitmapUtils.drawBitmap(border_bitmap_horizontalCanvas2_b, border_bitmap_horizontalFirstScaled_b, new RectF(0, (int)(original_bitmap_Height+guideLine[3])-10, width0, (int)(original_bitmap_Height+guideLine[1]+guideLine[3])), null);
				border_bitmap_horizontalFirstScaled_b.recycle();

				// 왼쪽 여백: 맨 왼쪽 10px 줄을 늘려서 채움
				int height = (int) finalImgHeight;
				Bitmap border_bitmap_vertical = Bitmap.createBitmap ((int)(guideLine[0]+original_bitmap_Width), height, Bitmap.Config.ARGB_8888);
				Canvas border_bitmap_verticalCanvas = new Canvas();
				border_bitmap_verticalCanvas.setBitmap(border_bitmap_vertical);
				border_bitmap_verticalCanvas.drawRect(0, 0, border_bitmap_vertical.getWidth(), border_bitmap_vertical.getHeight(), paint2);

				BitmapUtils.drawBitmap(border_bitmap_verticalCanvas, border_bitmap_horizontal2_b, new RectF((int)guideLine[0], 0, (int)(original_bitmap_Width+guideLine[0]), height), null);

				// The leftmost 10 columns of the extended image are stretched to guideLine[0] + 10
				// wide and drawn at x = 0, overlapping the image's first 10 columns.
				Bitmap border_bitmap_vertical2_a = BitmapUtils.createBitmap(border_bitmap_horizontal2_b, 0, 0, 10, height);
				border_bitmap_horizontal2_b.recycle();
				Bitmap border_bitmap_verticallFirstScaled_a = Bitmap.createScaledBitmap(border_bitmap_vertical2_a, (int)guideLine[0]+10, height, false);
				border_bitmap_vertical2_a.recycle();

				BitmapUtils.drawBitmap(border_bitmap_verticalCanvas, border_bitmap_verticallFirstScaled_a, new RectF(0, 0, border_bitmap_verticallFirstScaled_a.getWidth(), height), null);
				border_bitmap_verticallFirstScaled_a.recycle();

				// 오른쪽 여백: 맨 오른쪽 10px 줄을 늘려서 채움
				int finalWidth = (int) finalImgWidth;
				// bitmap now refers to the finished cover, which the upload and recycle at the end
				// of this iteration use.
				bitmap = Bitmap.createBitmap(finalWidth, height, Bitmap.Config.ARGB_8888);
				Canvas coverCanvas = new Canvas();
				coverCanvas.setBitmap(bitmap);
				coverCanvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint2);
				int verticalBitmapWidth = border_bitmap_vertical.getWidth();
				BitmapUtils.drawBitmap(coverCanvas, border_bitmap_vertical, new RectF(0, 0, border_bitmap_vertical.getWidth(), height), null);

				Bitmap border_bitmap_vertical2_b = BitmapUtils.createBitmap(border_bitmap_vertical, verticalBitmapWidth - 10, 0, 10, height);
				border_bitmap_vertical.recycle();
				Bitmap border_bitmap_verticallFirstScaled_b = Bitmap.createScaledBitmap(border_bitmap_vertical2_b, (int)guideLine[2]+10, height, false);
				border_bitmap_vertical2_b.recycle();

				// The right strip is drawn from the end of the left-extended image to the full
				// width, so it fills whatever width remains.
				BitmapUtils.drawBitmap(coverCanvas, border_bitmap_verticallFirstScaled_b, new RectF(verticalBitmapWidth, 0, finalWidth, height), null);
				border_bitmap_verticallFirstScaled_b.recycle();

				// hmInt[0] is the spine width in pixels. hmInt[1] is also read below for the
				// spine info text when hmInt is not null.
				int hmInt[] = appDB.getSenekaSize(item.bookSize, item.getInnerPageCnt_pow2());
				// Spine marks are drawn only when the database has a size for this book size and
				// page count; otherwise the cover is uploaded without them and the label ends with
				// a bare S.
				if (hmInt != null) {
					float s_line_thickness = PhotoBookUtils.getClassicFoldLineSize();
					float s_line_x1 = seneka_position - hmInt[0] / 2f - s_line_thickness;
					float s_line_x2 = seneka_position + hmInt[0] / 2f + s_line_thickness;

					float s_line_y1 = 0;
					float s_line_y2 = guideLine[4];
					coverCanvas.drawRect(s_line_x1, s_line_y1, s_line_x2, s_line_y2, paint2); //(스티커면) 앞판 왼 top
					coverCanvas.drawRect(s_line_x1, finalImgHeight-guideLine[5], s_line_x2, finalImgHeight, paint2); //(스티커면) 앞판 왼 bottom

					//세네카 크게 표시(왼쪽)
					paint2.setColor(Color.rgb((int)guideLine[6], (int)guideLine[7], (int)guideLine[8]));
					paint2.setStyle(Paint.Style.FILL);
					s_line_x1 = seneka_position - hmInt[0] / 2f;
					s_line_x2 = seneka_position + hmInt[0] / 2f;

					s_line_y1 = 0;
					s_line_y2 = guideLine[4];
					coverCanvas.drawRect(s_line_x1, s_line_y1, s_line_x2, s_line_y2, paint2); //(사진면) 앞판 오른 top
					coverCanvas.drawRect(s_line_x1, finalImgHeight-guideLine[5], s_line_x2, finalImgHeight, paint2); //(사진면) 앞판 오른 bottom
					//테투리
					paint2.setColor(ImageUtil.getColorId(mActivity, R.color.black));
					paint2.setStyle(Paint.Style.STROKE);

					s_line_x1 = seneka_position - hmInt[0] / 2f - s_line_thickness;
					s_line_x2 = seneka_position - hmInt[0] / 2f;

					s_line_y1 = 0;
					s_line_y2 = guideLine[4];
					coverCanvas.drawRect(s_line_x1, s_line_y1, s_line_x2, s_line_y2, paint2); //(사진면) 앞판 오른 top
					coverCanvas.drawRect(s_line_x1, finalImgHeight-guideLine[5], s_line_x2, finalImgHeight, paint2); //(사진면) 앞판 오른 bottom


					s_line_x1 = seneka_position - hmInt[0] / 2f;
					s_line_x2 = seneka_position + hmInt[0] / 2f;

					s_line_y1 = 0;
					s_line_y2 =  guideLine[4];
					coverCanvas.drawRect(s_line_x1, s_line_y1, s_line_x2, s_line_y2, paint2); //(사진면) 앞판 오른 top
					coverCanvas.drawRect(s_line_x1, finalImgHeight-guideLine[5], s_line_x2, finalImgHeight, paint2); //(사진면) 앞판 오른 bottom


					s_line_x1 = seneka_position + hmInt[0] / 2f;
					s_line_x2 = seneka_position + hmInt[0] / 2f + s_line_thickness;

					s_line_y1 = 0;
					s_line_y2 = guideLine[4];
					coverCanvas.drawRect(s_line_x1, s_line_y1, s_line_x2, s_line_y2, paint2); //(사진면) 앞판 오른 top
					coverCanvas.drawRect(s_line_x1, finalImgHeight-guideLine[5], s_line_x2, finalImgHeight, paint2); //(사진면) 앞판 오른 bottom

				}

				// The label shows the page count less three, next to the value of
				// getInnerPageCnt_pow2.
				int innerPage = item.getPageDtoLists().size()-3;
				int cntOfninerPage = item.getInnerPageCnt_pow2();
				String info = "  "+mActivity.getString(R.string.text_seneka_infomation)+" "+item.coverId+" "+innerPage+"/"+cntOfninerPage+" S"+(hmInt != null ? String.valueOf(hmInt[1]) : "")+"  ";

				LayoutInflater vi;
				vi = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View convertView = vi.inflate(R.layout.view_text, null,false);

				TextView sawContent = convertView.findViewById(R.id.text_item);

				Paint paint5 = new Paint();
				paint5.setFilterBitmap(true);
				paint5.setAntiAlias(true);

				sawContent.setText(info);

				sawContent.setBackgroundColor(ResourceUtil.setColorId(mActivity,R.color.white));
				// A size of 0 with UNSPECIFIED lets the TextView take its natural width and
				// height.
				int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				sawContent.measure(specWidth, specWidth);

				int measuredTextWidth = sawContent.getMeasuredWidth();
				int measurdTextHeight = sawContent.getMeasuredHeight();
				sawContent.layout(0, 0, measuredTextWidth, measurdTextHeight);
				Bitmap seneka_info_image = Bitmap.createBitmap(measuredTextWidth, measurdTextHeight, Bitmap.Config.ARGB_8888);
				Canvas seneka_info_image_canvas = new Canvas(seneka_info_image);
				sawContent.draw(seneka_info_image_canvas);

				// The label sits right of the mark position: with mark 1000 and text 300 wide, x1
				// = 1000 + (1000 - 300) / 2 = 1350. Its top is a third of the bottom margin below
				// the margin's upper edge.
				float seneka_text_x1 = seneka_position + (seneka_position-measuredTextWidth)/2;
				float verticlaMarginInPixel = guideLine[3]/3;
				float seneka_text_y1 = finalImgHeight - guideLine[3]+verticlaMarginInPixel;
				float seneka_text_x2 = seneka_text_x1 + measuredTextWidth;
				float seneka_text_y2 = seneka_text_y1 + measurdTextHeight;
				float[] seneka_textarea = {seneka_text_x1,seneka_text_y1, seneka_text_x2, seneka_text_y2};
				//시계 180도 회전
				coverCanvas.save();
				float center_x = seneka_textarea[0] + ((seneka_textarea[2] - seneka_textarea[0]) / 2);
				float center_y = seneka_textarea[1] + ((seneka_textarea[3] - seneka_textarea[1]) / 2);

				// Rotates about the label's own centre, so it stays in place but is drawn upside
				// down.
				coverCanvas.rotate(180, center_x, center_y);
				BitmapUtils.drawBitmap(coverCanvas,
						seneka_info_image,
						new RectF((int) seneka_textarea[0], (int) seneka_textarea[1], (int) seneka_textarea[2], (int) seneka_textarea[3]),  paint5);

				coverCanvas.restore();
				seneka_info_image.recycle();

			// The rebuilt cover is uploaded at its full composite size as cover_<id>.jpg.
			uploadImages(bitmap, "cover_"+session_id+".jpg", item);

			}
			else if(isPrologue){
				uploadImages(bitmap, "prologue_"+session_id+".jpg", item);
			}else if(isEpilogue) {
				uploadImages(bitmap, "epilogue_"+session_id+".jpg", item);
			}else {
				// Same 2j - 3 index as the slide; the tail page is sent a second time as
				// tail_<id>.jpg.
				String filename = "SmartBook"+(j-1+(j-2))+"_"+session_id+".jpg";
				uploadImages(bitmap, filename, item);

                arr_fileName.put(PhotoBookUtils.getFileNameOfLayoutSize(pageDto, filename));

				if(isTail) {
					filename = "tail_" + session_id + ".jpg";
					uploadImages(bitmap, filename, item);
				}
			}
			// Frees the page bitmap, or the rebuilt image for the cover; the slide preview stays
			// alive in mBitmap.
			bitmap.recycle();



		}
		return true;
	}


	/**
	 * When the task was not cancelled, runs on the UI thread after doInBackground, including after
	 * a failure caught there. It frees image memory, clears the sending flag, then either
	 * continues the order with basket_url or shows a popup whose button closes the activity.
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Clears Glide's memory cache and requests a GC after the many large bitmaps made during
		// rendering.
		Glide.get(mActivity).clearMemory();
		System.gc();
		mActivity.mIsSending = false;
		// isResult is true only when sendOrderData succeeded, so basket_url is set whenever
		// doOrder runs.
		if(isResult)
			mActivity.doOrder(basket_url);
		else {
			PopupUtil.showBasicPopup(mActivity, mActivity.getString(R.string.zx_send_network_disconnect), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mActivity.finish();
				}
			}, PopupBase.UI_MODE_OPTION);
		}
	}

	/**
	 * Runs on the UI thread for each publishProgress, reading fields the worker thread wrote to
	 * update the progress bar, page labels and preview image.
	 */
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		if (mCurrentPagePosition == -1) return;

		// getFrontBackText gives the page label in [0] and the side label in [1] for the current
		// position.
		String[] frontBackText = EditUtils.getFrontBackText(currentUploadingEditItem, mCurrentPagePosition);
		String frontBackPageText = frontBackText[0];
		String sideText = frontBackText[1];
		ArrayList<PageDto> pageDtoLists = currentUploadingEditItem.getPageDtoLists();
		// Stops before touching the views if the position lies beyond the current item's page
		// list.
		if (mCurrentPagePosition > pageDtoLists.size() - 1) return;
		PhotoBookUtils.setProgressData(mActivity, mActivity.text_pre, mActivity.text_next, mActivity.progress_text, mActivity.progress_bar, mActivity.pbWidth, mCurrentPageProgress, mTotalPage, frontBackPageText, sideText);

		// Once the activity is finishing the preview is left alone; the progress views above are
		// still updated.
		if(!mActivity.isFinishing()) {
			Bitmap shown = mBitmap;
			mActivity.img_detail.setImageBitmap(shown);
			// The identity check keeps a repeated publish of the same preview from recycling the
			// bitmap now on screen.
			if (mShownBitmap != null && mShownBitmap != shown) mShownBitmap.recycle();
			mShownBitmap = shown;
		}
	}

	/**
	 * Draws each photo layout of the page onto canvas. Every photo must be a cloud image or an
	 * existing local file with a non-empty path, else it throws, which aborts the whole upload in
	 * doInBackground. The photo bitmap comes from MaskDataManager at scale 1 and is placed at the
	 * layout's display rectangle, rotated by its angle.
	 */
	private void editLayout(Canvas canvas, EditItem editItem, PageDto pageDto) throws Exception {
		Paint drawing_layoutPaint = new Paint();
		drawing_layoutPaint.setColor(mActivity.getResources().getColor(R.color.light_grey));


		Paint drawing_layoutOriginPaint = new Paint();
		// SRC_IN keeps source pixels only where the destination is already opaque; below it clips
		// the photo to a rounded rectangle.
		PorterDuffXfermode i = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		drawing_layoutOriginPaint.setXfermode(i);


		ArrayList<LayoutDto> arrayLayout = pageDto.getLayoutDtoLists();
		for (int k = 0; k < arrayLayout.size(); k++) {
			LayoutDto l2 = arrayLayout.get(k);

			float sc = 1f;

			float layoutRadius = pageDto.getLayoutRadius_ofPage(editItem, sc);
			String pp = l2.original_path;
			RectF layoutRect = l2.getLayoutRectF();

			float rotate = l2.getAngle();
			// Layouts with no rectangle or under 1 px on either side are skipped silently, before
			// the image check.
			if (layoutRect == null) continue;
			if (layoutRect.width() < 1) continue;
			if (layoutRect.height() < 1) continue;

			/** 클라우드 이미지 &  로컬저장 이미지 */
			boolean isBitmap = false;
			if (l2.isCloud) {
				isBitmap = true;
			} else if( new File(pp).exists()) {
				isBitmap = true;
			}
			// An empty path overrides both cases above, even for a cloud image.
			if (TextUtils.isEmpty(l2.original_path)) isBitmap = false;
			if (!isBitmap) throw new Exception("no image");


			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			paint.setAntiAlias(true);




			MaskDataManager maskDataManager = new MaskDataManager(mActivity, editItem, pageDto, l2, 0, 0, 0);
			maskDataManager.setData(sc);

			Bitmap resizedLayoutMask = maskDataManager.getBitmap(sc, false, true);


			// A null bitmap is logged with the photo path and rectangle before throwing.
			if (resizedLayoutMask == null) {

				FirebaseCrashlytics.getInstance().log("pic path:"+l2.original_path+" RectF:"+l2.getLayoutRectF().toString());

				throw new Exception("bitmap null");
			}

			canvas.save();

			RectF layoutRect_calculate = l2.getLayoutDisViewRectF(editItem, pageDto, sc);

			// Rotation is about the centre of the calculated rectangle and is undone by the
			// restore after drawing.
			if(rotate!=0)
				canvas.rotate(rotate, layoutRect_calculate.centerX(), layoutRect_calculate.centerY());

			// Rounded corners apply only to plain layouts: not a mask shape, not a mask frame, and
			// a radius other than zero.
			if ((!l2.isMaskShape()) && (!l2.isMaskFrame()) && layoutRadius != 0){
				float layoutWidth = layoutRect_calculate.width();
				float layoutHeight = layoutRect_calculate.height();

				Bitmap transparentBitmap = BitmapUtils.createBitmap(resizedLayoutMask.getWidth(), resizedLayoutMask.getHeight(), Bitmap.Config.ARGB_8888);
				if (transparentBitmap == null) throw new Exception("transParentBitmap null");

				RectF rectMain = new RectF(0, 0, layoutWidth, layoutHeight);
				Canvas canvas2 = new Canvas(transparentBitmap);
				// The grey rounded rectangle supplies the shape; the photo drawn with SRC_IN
				// replaces its colour and leaves the corners transparent.
				canvas2.drawRoundRect(rectMain, layoutRadius, layoutRadius, drawing_layoutPaint);
				BitmapUtils.drawBitmap(canvas2, resizedLayoutMask, 0, 0, drawing_layoutOriginPaint);


				resizedLayoutMask = transparentBitmap;
			}

			if (l2.isMaskFrame()) {
				if (maskDataManager.maskBoundView == null) throw new Exception("editLayout maskDataManager.maskBoundView == null");

				// Frame masks are drawn larger than the layout: each bound margin of the mask is
				// scaled by the ratio of layout size to bound size. Layout width 600 and
				// boundWidth 300 give a ratio of 2, so a boundLeft of 10 moves the left edge 20 px
				// outward.
				ResponseMaskFrame.Result.BOUND_Oriented bound_Oriented = GetMaskFrame.getResponseMaskFrame().getMask(l2.getMaskIndex()).getBoundRectOriented(l2.getMaskOrientationType());
				float widthRatio = layoutRect_calculate.width() / bound_Oriented.boundWidth;
				float heightRatio = layoutRect_calculate.height() / bound_Oriented.boundHeight;

				float boundLeft = bound_Oriented.boundLeft * widthRatio;
				float boundTop = bound_Oriented.boundTop * heightRatio;
				float boundRight = bound_Oriented.boundRight * widthRatio;
				float boundBottom = bound_Oriented.boundBottom * heightRatio;

				float left = layoutRect_calculate.left - boundLeft;
				float top = layoutRect_calculate.top - boundTop;
				float right = layoutRect_calculate.right + boundRight;
				float bottom = layoutRect_calculate.bottom + boundBottom;
				RectF resizedLayoutMaskRectF = new RectF(left, top, right, bottom);
				BitmapUtils.drawBitmap(canvas, resizedLayoutMask, resizedLayoutMaskRectF, paint);
			} else {
				BitmapUtils.drawBitmap(canvas, resizedLayoutMask, layoutRect_calculate, paint);
				Log.d(TAG, "");
			}

			canvas.restore();

		}
	}

	/**
	 * Loads each sticker at its rectangle's integer size, forces that exact size and draws it
	 * rotated about the rectangle's centre. A sticker that fails to load throws, ending the whole
	 * upload.
	 */
	public void editSticker(Canvas canvas, PageDto pageDto) throws Exception {
		Paint drawing_stickerPaint = new Paint();
		drawing_stickerPaint.setFilterBitmap(true);
		drawing_stickerPaint.setAntiAlias(true);
		ArrayList<StickerDto> arrayStickerDto = pageDto.getStickerDtoLists();
		for (int k = 0; k < arrayStickerDto.size(); k++) {

			StickerDto stickerDto = arrayStickerDto.get(k);

			RectF stickerRect = stickerDto.getLayoutRectF();

			float rotate = stickerDto.getAngle();
			String stickerPath = stickerDto.fileOriginPath;

			float stickerRect_Width = stickerRect.width();
			float stickerRect_Height = stickerRect.height();
			// Casting truncates: a width of 120.7 px loads at 120, and anything under 1 px becomes
			// 0 and is skipped.
			int stickerRect_Width_int = (int)stickerRect_Width;
			int stickerRect_Height_int = (int)stickerRect_Height;
			if ((stickerRect_Width_int <= 0)) continue;
			if ((stickerRect_Height_int <= 0)) continue;

			// A new client with a 10-second timeout per sticker, chosen by the same mobile-data
			// rule as uploads.
			OkHttpClient client = getOkHttpClient_(10);
			boolean isJpgRemapping = false;

			Bitmap resizedBitmapTemp = CheckUrlManager.loadStickerBitmap(ZXApplication.getAppContext(), client, isJpgRemapping, stickerPath, stickerPath, stickerRect_Width_int, stickerRect_Height_int);
			if (resizedBitmapTemp == null) throw new Exception("sticker is null1");
			// If the loader returned another size, the bitmap is rescaled to the exact integer
			// size before drawing.
			boolean isLessThanOnePixel = resizedBitmapTemp.getWidth() != stickerRect_Width_int || resizedBitmapTemp.getHeight() != stickerRect_Height_int;
			if (isLessThanOnePixel) {
				resizedBitmapTemp = BitmapUtils.createScaledBitmap(resizedBitmapTemp, stickerRect_Width_int, stickerRect_Height_int, true);
			}
			if (resizedBitmapTemp == null) throw new Exception("sticker is null2");

			canvas.save();

			if(rotate!=0)
				canvas.rotate(rotate, stickerRect.centerX(), stickerRect.centerY());

			RectF stickerRectF2 = new RectF(stickerRect.left, stickerRect.top, stickerRect.right, stickerRect.bottom);

			BitmapUtils.drawBitmap(canvas, resizedBitmapTemp, stickerRectF2, drawing_stickerPaint);
			canvas.restore();


		}
	}

	/**
	 * Renders each text box by laying out a TextView offscreen, drawing it into a bitmap and
	 * stretching that bitmap into the box's rectangle. Empty texts and texts equal to the input
	 * hint string are skipped.
	 */
	public void editText(Canvas canvas, PageDto pageDto, Context context) {

		LayoutInflater vi;
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);

		String privateHintStr = mActivity.getString(R.string.layout_text_input_hint);

		ArrayList<TextDto> arrayText = pageDto.getmTextArray();
		for (int k = 0; k < arrayText.size(); k++) {

			TextDto textDto = arrayText.get(k);
			String text = textDto.getTextStr();

			if (TextUtils.isEmpty(text)) continue;
			if (textDto.getTextStr().equalsIgnoreCase(privateHintStr)) continue;

			View convertView = vi.inflate(R.layout.view_text, null,false);

			TextView sawContent = convertView.findViewById(R.id.text_item);

			sawContent.setText(textDto.getTextStr());
			sawContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDto.getAndroidFontSize());
			sawContent.setTextColor(textDto.getTextColor());

			String styleString = textDto.getTextStyle();
			Typeface typeface = textDto.getTypeFace(mActivity);
			// A missing typeface clears the stored font name; Typeface.create then receives null
			// and uses the default family.
			if (typeface == null) {
				textDto.setTextFont("");
			}

			// Style strings are normal, bold and bold,italic; any other value, italic included,
			// gives ITALIC.
			if(styleString.equalsIgnoreCase("normal"))
				sawContent.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
			else if(styleString.equalsIgnoreCase("bold"))
				sawContent.setTypeface(Typeface.create(typeface, Typeface.BOLD));
			else if(styleString.equalsIgnoreCase("bold,italic"))
				sawContent.setTypeface(Typeface.create(typeface, Typeface.BOLD_ITALIC));
			else
				sawContent.setTypeface(Typeface.create(typeface, Typeface.ITALIC));

			String align = textDto.getAlign();
			// Alignment left, center or right sets gravity; any other value keeps the gravity the
			// inflated view already has.
			if (align.equalsIgnoreCase("left"))
				sawContent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			else if (align.equalsIgnoreCase("center"))
				sawContent.setGravity(Gravity.CENTER);
			else if (align.equalsIgnoreCase("right"))
				sawContent.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

			// The rectangle is a comma-separated left,top,right,bottom string such as
			// 10,20,310,120; fewer than four parts throws.
			String rectString = textDto.getLayoutRect();
			String[] strList = rectString.split(",");
			float layout_left = Float.parseFloat(strList[0]);
			float layout_top = Float.parseFloat(strList[1]);
			float layout_right = Float.parseFloat(strList[2]);
			float layout_bottom = Float.parseFloat(strList[3]);


			// measure(0, 0) passes an UNSPECIFIED spec, so the text takes its natural size.
			sawContent.measure(0, 0);
			int measuredWidth = sawContent.getMeasuredWidth();
			int measuredHeight = sawContent.getMeasuredHeight();
			sawContent.layout(0,0,measuredWidth,measuredHeight);
			// createBitmap rejects a zero width or height, so an empty measurement is raised to 1
			// px.
			if (measuredWidth > 0 == false) {
				measuredWidth = 1;
			}
			if (measuredHeight > 0 == false) {
				measuredHeight = 1;
			}
			Bitmap b4 = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b4);
			sawContent.draw(c);

			canvas.save();

			float rotate = textDto.getAngle();
			if(rotate!=0)
				canvas.rotate(rotate, layout_left+((layout_right-layout_left)/2), layout_top+((layout_bottom-layout_top)/2));

			// The natural-size text bitmap is stretched to the box, whose edges are truncated to
			// whole pixels.
			BitmapUtils.drawBitmap(canvas, b4, new RectF((int)layout_left, (int)layout_top, (int)layout_right, (int)layout_bottom), paint);
			canvas.restore();
			b4.recycle();


		}

	}


	/**
	 * Draws the cover title centred horizontally, at a vertical position set by its alignment,
	 * rotated by the title angle. Before drawing it checks where the turned title would sit and
	 * throws if it lies wholly on one side of the middle and beyond the title strip's edge.
	 * Returns without drawing when the title text is empty.
	 */
	public void editTitle(Canvas canvas, EditItem editItem, PageDto pageDto, Context context, float bitmapWidth, float bitmapHeight, float title_width) throws Exception {

		LayoutInflater vi;
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = vi.inflate(R.layout.view_text, null, false);

		TextView sawContent = convertView.findViewById(R.id.text_item);

		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		TitleDto titleDto = pageDto.getTitleDto();
		if (TextUtils.isEmpty(titleDto.getTextStr())) return;


		sawContent.setText(titleDto.getTextStr());
		sawContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleDto.getAndroidFontSize());
		sawContent.setTextColor(titleDto.getTextColor());

		String styleString = titleDto.getTextStyle();

		Typeface typeface = null;
		// The font file is read from a fixed font folder under the app's files directory; a load
		// failure falls back to the default typeface and clears the stored font name.
		if (!TextUtils.isEmpty(titleDto.getTextFont())) {
			try {
				typeface = Typeface.createFromFile(context.getFilesDir().getAbsolutePath() + "/\ucc0d\uc2a4\ub514\uce74\ubd81/font/" + titleDto.getTextFont());
			} catch (RuntimeException e) {
				typeface = null;
			}
		}
		if (typeface == null) {
			typeface = Typeface.DEFAULT;
			titleDto.setTextFont("");
		}

		if (styleString.equalsIgnoreCase("normal"))
			sawContent.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
		else if (styleString.equalsIgnoreCase("bold"))
			sawContent.setTypeface(Typeface.create(typeface, Typeface.BOLD));
		else if (styleString.equalsIgnoreCase("bold,italic"))
			sawContent.setTypeface(Typeface.create(typeface, Typeface.BOLD_ITALIC));
		else
			sawContent.setTypeface(Typeface.create(typeface, Typeface.ITALIC));


		String align = titleDto.getAlign();
		if (align.equalsIgnoreCase("left"))
			sawContent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		else if (align.equalsIgnoreCase("center"))
			sawContent.setGravity(Gravity.CENTER);
		else if (align.equalsIgnoreCase("right"))
			sawContent.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);


		sawContent.measure(0, 0);
		int measuredWidth = sawContent.getMeasuredWidth();
		int measuredHeight = sawContent.getMeasuredHeight();
		sawContent.layout(0, 0, measuredWidth, measuredHeight);
		Bitmap b4 = Bitmap.createBitmap(measuredWidth > 0 ? measuredWidth : 1, measuredHeight > 0 ? measuredHeight : 1, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b4);
		sawContent.draw(c);

		// slashSize[1] is the distance kept from the top or bottom edge by left and right
		// alignment.
		float[] slashSize = BookTypeSizeUtil.getSlashSizePx(editItem.getBookCover(), pageDto.isCover());
		float rotate = Float.parseFloat(titleDto.getAngle());

		float centerXOfBitmap = bitmapWidth / 2;
		float centerYOfBitmap = bitmapHeight / 2;
		float halfTextWidth = measuredWidth / 2f;
		int leftPos = (int) (centerXOfBitmap - halfTextWidth);
		int topPos;

		// Page height 2000, text 600 by 80 and slashSize[1] of 50 give left 50 + (300 - 40) = 310,
		// center 960, right 2000 - 300 - 40 - 50 = 1610. In the turned area used below, left text
		// spans 50 to 650 and right text 1350 to 1950; any other alignment puts the title at the
		// top.
		if (align.equalsIgnoreCase("left")) {
			topPos = (int) slashSize[1] + (measuredWidth / 2 - measuredHeight / 2);
		} else if (align.equalsIgnoreCase("center")) {
			topPos = (int) (centerYOfBitmap - measuredHeight / 2f);
		} else if (align.equalsIgnoreCase("right")) {
			topPos = (int) (bitmapHeight - halfTextWidth - measuredHeight / 2f) - (int) slashSize[1];
		} else {
			topPos = 0;
		}
		RectF titleRectF = new RectF(leftPos, topPos, leftPos + measuredWidth, topPos + measuredHeight);


		float titleRect_centerX = titleRectF.centerX();
		float titleRect_centerY = titleRectF.centerY();
		float halfTitleHeight = measuredHeight / 2f;
		// 세로로 회전된 제목이 차지하는 영역
		Rect titleRect_FrontCOver = new Rect((int)(titleRect_centerX - halfTitleHeight), (int)(titleRect_centerY - halfTextWidth), (int)(titleRect_centerX + halfTitleHeight), (int)(titleRect_centerY + halfTextWidth));

		// Edges of the title strip: with page width 2100 and title width 100 the strip runs from
		// 1000 to 1100 around the middle at 1050.
		float adjustTitleRectToLeft_frontCover = (bitmapWidth - title_width) / 2;
		float totalMargin = (bitmapWidth + title_width) / 2;

		// Throws when the turned title starts right of the middle and ends past the strip's right
		// edge, as 1060 to 1120 would; the next check throws for one starting before 1000 and
		// ending before the middle, as 980 to 1040. A title at 1010 to 1090 passes.
		if (centerXOfBitmap < titleRect_FrontCOver.left && totalMargin < titleRect_FrontCOver.right)
			throw new Exception("title Error check title Position (right) memberId:"+ZXPreferences.getInstance().getMemberId());

		if (adjustTitleRectToLeft_frontCover > titleRect_FrontCOver.left && centerXOfBitmap > titleRect_FrontCOver.right)
			throw new Exception("title Error check title Position (left) memberId:"+ZXPreferences.getInstance().getMemberId());

		canvas.save();

		if(rotate!=0)
			canvas.rotate(rotate, titleRectF.centerX(), titleRectF.centerY());

		BitmapUtils.drawBitmap(canvas, b4, titleRectF, paint);
		canvas.restore();
		b4.recycle();




	}

	/**
	 * Posts every entry collected by upLoadEditData as one order, wrapped under data with member
	 * id, channel, unique id and items. The call runs synchronously on the worker thread with a
	 * 20-second client; a null body or a return code other than 200 throws, and only success sets
	 * basket_url.
	 */
	public void sendOrderData() throws Exception {
			JSONObject jsonRoot = new JSONObject();
			JSONObject jsonData = new JSONObject();

			String m_id = ZXPreferences.getInstance().getMemberId();

			FirebaseCrashlytics.getInstance().log("sSaved_json_v5 request passing Data");

			try{
				jsonData.put("member_id", m_id);
				jsonData.put("channel", "A");
				jsonData.put("unique_id", mActivity.uniqid);
				jsonData.put("items", mActivity.jsonItemLists_savedJson);
				jsonRoot.put("data", jsonData);
			}catch(JSONException e){
				FirebaseCrashlytics.getInstance().log("sSaved_json_v5: json passingError");
				throw e;
			}

		Log.e(TAG, "unique_id:"+mActivity.uniqid+"   ////////////////////////////////////////");

			OkHttpClient okHttpClient = getOkHttpClient_(20);

			RetrofitService retrofitService = new Retrofit.Builder().baseUrl("https://md.service.example")
					.addConverterFactory(GsonConverterFactory.create())
					.client(okHttpClient)
					.build()
					.create(RetrofitService.class);

			String model = AndroidUtils.getDeviceName();
			String ver = String.valueOf(AndroidUtils.getVersionCode(mActivity));
			String mac = AndroidUtils.getDeviceId_();

			// Sends host, device id, version code, the platform string and device model along with
			// the body.
			Call<ResponseUploadBasket> call = retrofitService.requestUploadBasketData(jsonRoot, mActivity.host, mac, ver, "android", model);

			FirebaseCrashlytics.getInstance().log("sSaved_json_v5 request");

			// execute() blocks until the reply arrives; network failures throw IOException to the
			// caller.
			ResponseUploadBasket contentdata = call.execute().body();

			if (contentdata == null)  {
                FirebaseCrashlytics.getInstance().log("sSaved_json_v5 response is null");
                throw new Exception("sSaved_json_v5 error");
            }

			if (contentdata.rtncode.equalsIgnoreCase("200") == false)  {
				FirebaseCrashlytics.getInstance().log("sSaved_json_v5 response rtnCode:"+contentdata.rtncode);
				throw new Exception("sSaved_json_v5 error");
			} else {
                FirebaseCrashlytics.getInstance().log("sSaved_json_v5 response OK");
            }
			basket_url = contentdata.basket_url;
	}

	//비트맵을 전송하지 않고 xml은 uplodad
	public void upLoadEditData(EditItem item, JSONArray arr_fileName) throws Exception {
		// Converts the item to JSON and posts it with a 90-second client; only a 200 return lets
		// it build this item's order entry, appended to jsonItemLists_savedJson for sendOrderData.
		// The entry combines counts from the page list, book type and size codes, dates, flags and
		// the file names collected while rendering.
		JsonData jsonData_xml = PhotoBookUtils.getEdit2Json(item);

		FirebaseCrashlytics.getInstance().log("json2xml_v2 request put Params");

		OkHttpClient okHttpClient = getOkHttpClient_(90);

		RetrofitService retrofitService = new Retrofit.Builder().baseUrl("https://www.service.example")
				.addConverterFactory(GsonConverterFactory.create())
				.client(okHttpClient)
				.build()
				.create(RetrofitService.class);

		FirebaseCrashlytics.getInstance().log("json2xml_v2 request get Params");

		String booktype = item.getBookCover();
		// Book version is sent only for leather items; other cover types send an empty string.
		String bookVersion = "";
		if (booktype.equals("photobookleather")) {
			bookVersion = item.getBookVersion();
		}
		Call<ZXResponseBase> call = retrofitService.requestJson2xml(item.getBookCover(), jsonData_xml.editJsonStr, mActivity.host, mActivity.uniqid, item.cartId, bookVersion);

		FirebaseCrashlytics.getInstance().log("json2xml_v2 request");

		ZXResponseBase contentdata = null;
		try {
			contentdata = call.execute().body();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		if (contentdata == null)  throw new Exception("ZXResponseBase response null");
		if (contentdata.rtncode.equalsIgnoreCase("200") == false)  throw new Exception("ZXResponseBase response rtncode:"+contentdata.rtncode);

		FirebaseCrashlytics.getInstance().log("json2xml_v2 response OK");

		ArrayList<PageDto> pageDtoList = item.getPageDtoLists();

		// A conversion error forces open_flag to 0; otherwise getOpenFlag decides.
		boolean is001_flag = jsonData_xml.isError?false:getOpenFlag(pageDtoList);


		int layoutCntUsed = 0;
		// Counts layouts on every page, the first included, for image_cnt.
		for (int i=0; i<pageDtoList.size(); i++) {
			layoutCntUsed += pageDtoList.get(i).getLayoutDtoLists().size();
		}

		String[] typesSocalledType = getBookType(item.bookSize);
		String typeString = typesSocalledType[0];
		String sizeString = typesSocalledType[1];

		// A second, millisecond-based id is stored for the item's session and sent as cart_id,
		// while item.cartId from doInBackground goes out as session_id.
		String cart_id = String.valueOf(System.currentTimeMillis());
		appDB.updateEditItem_SetCartId_whereSession(item.getSessionId(), cart_id);

		FirebaseCrashlytics.getInstance().log("json2xml_v2 put");

        JSONObject jsonItem = new JSONObject();


		// Direct items send an empty CoverID.
		if(PhotoBookUtils.isDirectItem(item.coverId))
            jsonItem.put("CoverID", "");
		else
            jsonItem.put("CoverID", item.coverId);

		// ai_flag is added only for book size and cover pairs the API-type response marks as AI;
		// ai_text is always sent.
		if (RequestGetApiType.getResponseGetApiType().isAI(item.getBookSize(), item.getBookCover())) {
            jsonItem.put("ai_flag", item.isAIFlag() ? "1" : "0");
		}

        jsonItem.put("ai_text", item.isAiText() ? "1" : "0");
        jsonItem.put("cart_id", cart_id);

		if(item.isReOrder())
            jsonItem.put("ReOrder", "1");

        jsonItem.put("end_date", item.getEndDateStr());
		String startDate = item.getStartDateStr();
		if(!TextUtils.isEmpty(startDate))
            jsonItem.put("start_date", startDate);
        jsonItem.put("quantity", item.getOrderCnt());

        jsonItem.put("page_cnt", item.getInnerPageCnt_pow2());

        jsonItem.put("open_flag", is001_flag?"1":"0");

		if(item.getBookCover().equals("photobookleather")) {
            jsonItem.put("BookVersion", item.getBookVersion());
		}else {
            jsonItem.put("BookVersion", "");
		}

        jsonItem.put("image_cnt", String.valueOf(layoutCntUsed));
        jsonItem.put("filename", arr_fileName);
        jsonItem.put("leather_color_id", item.getColorId());
        jsonItem.put("type", typeString); //(v:세로길이가 가로길이보다 더 길음 | h:가로길이가 세로길이보다 더 길음 | r:둘다 고정)
        jsonItem.put("host", mActivity.host);
        jsonItem.put("std", sizeString);

		//스티커 주문
		String sticker_ids = item.getStickerIdsStr(RequestStickerLists.getStickerApiList());
        jsonItem.put("sticker_ids", sticker_ids);
        jsonItem.put("session_id", item.cartId);
        jsonItem.put("kind", item.getBookCover());

        // Entries accumulate in item order, and sendOrderData sends the whole array.
        mActivity.jsonItemLists_savedJson.put(jsonItem);

		FirebaseCrashlytics.getInstance().log("json2xml_v2 put OK");
	}
	/**
	 * Maps the numeric book size code to an orientation letter and a size name: 0 gives H and 4X6,
	 * 5 gives R and 8X8, 11 gives V and 6X8. Any other code leaves both entries null.
	 */
	protected String[] getBookType(String bookSize) {
		String bookType = null;
		String bookSocalledType = null;//4X6 5x7....
		String[] result = new String[2];
		if (bookSize.equalsIgnoreCase("0")) {
			bookType = "H";
			bookSocalledType = "4X6";
		} else if (bookSize.equalsIgnoreCase("1")) {
			bookType = "V";
			bookSocalledType = "4X6";
		} else if (bookSize.equalsIgnoreCase("2")) {
			bookType = "H";
			bookSocalledType = "5X7";
		} else if (bookSize.equalsIgnoreCase("3")) {
			bookType = "V";
			bookSocalledType = "5X7";
		} else if (bookSize.equalsIgnoreCase("4")) {
			bookType = "R";
			bookSocalledType = "6X6";
		} else if (bookSize.equalsIgnoreCase("5")) {
			bookType = "R";
			bookSocalledType = "8X8";
		} else if (bookSize.equalsIgnoreCase("6")) {
			bookType = "H";
			bookSocalledType = "A4";
		} else if (bookSize.equalsIgnoreCase("7")) {
			bookType = "V";
			bookSocalledType = "A4";
		} else if (bookSize.equalsIgnoreCase("8")) {
			bookType = "R";
			bookSocalledType = "10X10";
		} else if (bookSize.equalsIgnoreCase("9")) {
			bookType = "H";
			bookSocalledType = "B5";
		} else if (bookSize.equalsIgnoreCase("10")) {
			bookType = "V";
			bookSocalledType = "B5";
		} else if (bookSize.equalsIgnoreCase("11")) {
			bookType = "V";
			bookSocalledType = "6X8";
		}

		result[0] = bookType;
		result[1] = bookSocalledType;
		return result;
	}

	/**
	 * Returns true as soon as any page has a sticker or text. Otherwise it counts layouts on all
	 * pages but the first and returns false only when that count equals pages - 1 or twice that;
	 * with 21 pages, 20 or 40 layouts give false and 25 gives true.
	 */
	private boolean getOpenFlag(ArrayList<PageDto> pageDtoList) {
		int max_image = pageDtoList.size()-1;
		boolean retVal = true;
		int accountedImageCount = 0;
		for (int j = 0; j < pageDtoList.size(); j++) {
			PageDto pd = pageDtoList.get(j);

			ArrayList<LayoutDto> arrL2 = pd.getLayoutDtoLists();
			ArrayList<StickerDto> arrSticker = pd.getStickerDtoLists();
			ArrayList<TextDto> arrText = pd.getmTextArray();

			//첫 페이지의 레이아웃은 세지 않음
			if (j!=0)	accountedImageCount += arrL2.size();

			if(arrSticker.size()!=0 || arrText.size()!=0){	//해당 pageDto에 스티커 또는 텍스트가 있으면
				return true;
			}
		}

		if(accountedImageCount==max_image || accountedImageCount==max_image*2) 		retVal = false;
		return retVal;
	}

	/**
	 * Compresses the bitmap to a JPEG at quality 100 in the cache directory and posts it
	 * synchronously as the upfile part, with the cover type and the order's uniqid. Throws on a
	 * null bitmap, a null reply or a return code other than 200, so any failed upload aborts the
	 * whole run. The bitmap is neither recycled nor changed here; callers free it.
	 */
	public void uploadImages(Bitmap resizedBitmap, String filename, EditItem item) throws Exception {
		FirebaseCrashlytics.getInstance().log("imageUpload fileName: "+filename);

		Log.d(TAG, "imageUpload fileName: "+filename);

		String api_host = mActivity.host;
		if (api_host.startsWith("http") == false) {
			api_host = "https://" + mActivity.host;
		}

		int timeOutSecond = 30;
		OkHttpClient okHttpClient = getOkHttpClient_(timeOutSecond);

		RetrofitService retrofitService = new Retrofit.Builder()
				.baseUrl(api_host)
				.addConverterFactory(GsonConverterFactory.create())
				.client(okHttpClient)
				.build()
				.create(RetrofitService.class);


		if (resizedBitmap == null) throw new Exception("imageUpload Fail bitmap null");

		File f = new File(mActivity.getCacheDir(), System.currentTimeMillis()+filename);
		FileOutputStream bos = null;
		bos = new FileOutputStream(f);
		resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

		MediaType mediaType = MediaType.parse("image/*");

		RequestBody photo = RequestBody.create(mediaType, f);

		f.deleteOnExit();

		MultipartBody.Part sendingImage = MultipartBody.Part.createFormData("upfile", filename, photo);
		RequestBody uniId = RequestBody.create(MediaType.parse("text/plain"), mActivity.uniqid);

		Call<ResponseImageUpload> call = retrofitService.requestImageUpload(RequestBody.create(MediaType.parse("text/plain"), item.getBookCover()), uniId, sendingImage);

		FirebaseCrashlytics.getInstance().log("imageUpload request");

		ResponseImageUpload contentdata = call.execute().body();

		// The temporary file is deleted after the reply and before the result is checked; if
		// execute throws, deleteOnExit is the only cleanup.
		f.delete();
		if (contentdata == null) throw new Exception("imageUpload Fail result null");
		// Comparing from the literal side makes a null return code count as a failure too.
		if (!"200".equalsIgnoreCase(contentdata.rtncode)) throw new Exception("imageUpload Fail result rtnCode: "+contentdata.rtncode);

		FirebaseCrashlytics.getInstance().log("imageUpload response OK");
	}

	/**
	 * Only the classic photobook cover reads guide values by page count; other cover types ignore
	 * pageCnt and look up by type and size.
	 */
	public float[] getGuideLineVal(String booktype, String booksize, int pageCnt) {

		if(booktype.equalsIgnoreCase("photobook")) {
			return appDB.getGuideLine_ClassicPhoto(booksize, pageCnt);
		}
		return appDB.getGuideLine(booktype, booksize);
	}

	/**
	 * Returns the Wi-Fi-only client when the device has LTE only and neither the activity's popup
	 * flag nor the stored data preference allows mobile data; otherwise a retrying client with the
	 * given timeout.
	 */
	private OkHttpClient getOkHttpClient_(int timeOutSecond) {
		if(ZXNetworkManagingApplication.isOnLyLte() && mActivity.popup_is_allowed_lte == false && ZXPreferences.getInstance().getAllowData() == false) {
			return OkHttpUtils.getOnLyWifiOkHttpClient(timeOutSecond);
		} else {
			return OkHttpUtils.getRetryOkHttpClient(timeOutSecond);
		}
	}
}
