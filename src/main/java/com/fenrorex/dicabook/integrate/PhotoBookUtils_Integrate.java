package com.fenrorex.dicabook.integrate;

import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook._0_send_order.model.JsonData;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.network.request.FontsListPresenter;
import com.fenrorex.dicabook.utils.PhotoBookUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts an EditItem into the JSON book document that ModelWebBookData describes.
 */
public class PhotoBookUtils_Integrate {

    private String TAG = PhotoBookUtils_Integrate.class.getSimpleName();

    public static boolean isIntegrateMode = false;

    /**
     * Any exception, including a layout with a photo path but no upload response, stops the build.
     * The partial JSON is returned with the error flag set rather than thrown, so callers must
     * check that flag.
     */
    public JsonData getEdit3Json(EditItem editItem){
        Exception e = null;
        JSONObject jsonObj = new JSONObject();
        boolean isError = false;
        try {

            // BookType, CoverId 정보
            jsonObj.put("CoverID", editItem.getCoverId());
            jsonObj.put("BookType", editItem.getBookSize()); // ex : RA5

            // The book version is only sent for the "photobookleather" cover. Every other cover
            // gets an empty string.
            if(editItem.getBookCover().equals("photobookleather")){
                jsonObj.put("BookVersion", editItem.getBookVersion()); // 북버전정보 추가
            }else{
                jsonObj.put("BookVersion", ""); // 북버전정보 추가
            }

            //페이지 정보 + Title 은 맨 마지막으로 보낼순서다.
            List<PageDto> list = editItem.getPageDtoLists();
            JSONArray pages = new JSONArray();
            for(int pageIndex = 0 ; pageIndex < list.size() ; pageIndex++){
                JSONObject newPage = new JSONObject();

                JSONObject page_attribute = new JSONObject();

                // ---------------------------------------------------- Title ----------------------------------------------------
                // 타이틀 (첫 장)
                if(pageIndex == 0) {
                    JSONObject newTitle = new JSONObject();
                    JSONObject title_attribute = new JSONObject();
                    JSONArray titleArray = new JSONArray();
                    TitleDto titleDto = editItem.getTitleDto();
                    if(titleDto != null) {
                        String textStyle = titleDto.getTextStyle();
                        // Normal
                        boolean bold = false;
                        // The value already includes CSS quotes, so normal text yields
                        // font-weight:'' in the generated HTML.
                        String fontWeight = "''";
                        if (textStyle.equalsIgnoreCase("normal")) {
                            fontWeight = "''";
                          // Bold
                        } else if (textStyle.equalsIgnoreCase("bold")) {
                            fontWeight = "'bold'";
                            bold = true;
                          // Bold, Italic
                        } else if (textStyle.equalsIgnoreCase("bold,italic")) {
                            fontWeight = "'bold'";
                            bold = true;
                            title_attribute.put("Italic", true);
                          // Italic
                        } else if (textStyle.equals("italic")) {
                            title_attribute.put("Italic", true);
                            fontWeight = "''";
                        }

                        // Color
                        int textColor = titleDto.getTextColor();
                        String fontColor = "rgb(0,0,0)";
                        // Only the RGB channels go into the CSS color, so alpha is dropped. For
                        // example, 0xFF3A3C3E becomes rgb(58,60,62).
                        if(textColor != Color.BLACK){
                            int r = Color.red(textColor);
                            int g = Color.green(textColor);
                            int b = Color.blue(textColor);

                            fontColor = "rgb(" + r + "," + g + "," + b + ")";
                        }
                        // This value is overwritten at line 410, which stores the same value
                        // without string conversion.
                        title_attribute.put("Color", titleDto.getnColorWeb() + "");

                        // Font Style
                        String textFont = titleDto.getTextFont();
                        String fontFamily = "Arial";

                        if(!TextUtils.isEmpty(textFont)) {
                            fontFamily = FontsListPresenter.getFontEngName(textFont);
                        }
                        // Font Size
                        int textSize = (int) titleDto.getAndroidFontSize(); // 현재 사이즈는 폰트 사이즈
                        // The Android size is divided by 4 and rounded for the web. For example,
                        // 82 / 4 = 20.5, which rounds to 21px.
                        int textSizeNew = Math.round(textSize / 4.0f);

                        // 타이틀 텍스트
                        String titleText_full = "<p style=\"text-align:" + getTextDefault(titleDto.getAlign()) + "\">" +
                                "<span style=\"font-weight:" + fontWeight + "; color:" + fontColor + "; font-size:" + textSizeNew + "px;font-family:" + fontFamily + "\">"
                                + titleDto.getTextStr()
                                + "</span></p>";
                        title_attribute.put("Alignment", titleDto.getAlign());
                        title_attribute.put("Bold", bold);
                        title_attribute.put("Color", titleDto.getnColorWeb());
                        title_attribute.put("FontSize", textSizeNew);
                        // This runs after the style branch, so it keeps the Italic value set there
                        // and sends false only when no italic style was given.
                        title_attribute.put("Italic", title_attribute.optBoolean("Italic", false));
                        title_attribute.put("LayoutRect", titleDto.getLayoutRect());
                        title_attribute.put("Text", titleText_full);
                        // The key here is "iOS_TEXT", while text entries use "iOS_Text".
                        title_attribute.put("iOS_TEXT", titleDto.getTextStr()); // EditView 에서 확인

                        newTitle.put("@attributes", title_attribute);
                        titleArray.put(newTitle);
                        newPage.put("Title", titleArray);
                    }
                }

                // ---------------------------------------------------- Page ----------------------------------------------------
                PageDto pageDto = list.get(pageIndex); // 현재 왼족 기준

                // 1. 페이지 속성
                page_attribute.put("PageType", pageDto.pageType + ""); // 페이지의 종류
                newPage.put("@attributes", page_attribute);

                // 2. 백그라운드 정보
                BackgroundDto backgroundDto = pageDto.getmBackground();
                JSONArray bgImageArray = new JSONArray();
                JSONObject newBgImage_Left = new JSONObject();
                JSONObject newBgImage_Right = new JSONObject();
                JSONObject bgImage_Left_obj = new JSONObject();
                JSONObject bgImage_Right_obj = new JSONObject();

                // 변수 준비
                int leftWrapMode = backgroundDto.getLeftWrapMode(); // 1
                int leftColorWeb = backgroundDto.getLeftColorWeb(); // 0xff3a3c3e
                String leftWebFileName = backgroundDto.getLeftFileNameWeb();

                int rightWrapMode = backgroundDto.getRightWrapMode(); // 1
                int rightColorWeb = backgroundDto.getRightColorWeb();
                String rightWebFileName = backgroundDto.getRightFileNameWeb();

                // 왼쪽 정보
                bgImage_Left_obj.put("WrapMode", leftWrapMode + "");
                bgImage_Left_obj.put("Color", leftColorWeb + "");
                bgImage_Left_obj.put("FileName", leftWebFileName);
                bgImage_Left_obj.put("LeftImage", "1");

                newBgImage_Left.put("@attributes", bgImage_Left_obj);

                // 오른쪽 정보
                bgImage_Right_obj.put("WrapMode", rightWrapMode + "");
                bgImage_Right_obj.put("Color", rightColorWeb + "");
                bgImage_Right_obj.put("FileName", rightWebFileName);
                bgImage_Right_obj.put("LeftImage", "0");

                newBgImage_Right.put("@attributes", bgImage_Right_obj);

                bgImageArray.put(newBgImage_Left);
                bgImageArray.put(newBgImage_Right);

                newPage.put("BgImage", bgImageArray); // 왼쪽 오른쪽 백그라운드 정보

                // 3. 레이아웃(이미지) 정보
                /**
                 <Image ResW="3072" ResH="2048" FilePath="/img_data/(회원ID)/(날짜부분)/w-31172-63039-9f5bac969a07c7879d40e2b536ac32f7.jpg" ImageRect="-1799,0,6144,4096" CropRect="568,800,1234,1025" LayoutRect="568,800,1802,1825" Saturation="0" lineColor="ff3a3c3e" Brightness="0" Angle="0" linePadding="0" Transparancy="100" Effect="0" MaskIndex="0" mask_img_flip_vert="false" mask_img_flip_horz="false" MaskType="2" MaskRect="0,0,0,0" MaskRotateType="0" Contrast="0" ColorTemp="0" Straight="0" linePos="0" ImageRotateType="1" FileName="w-31172-63039-9f5bac969a07c7879d40e2b536ac32f7.jpg" ImageType="0" lineDepth="0" lineStyle="0" zIndex="5001" ClipType="0" />
                **/

                JSONArray imageArray = new JSONArray();
                List<LayoutDto> layoutDtoLists = pageDto.getLayoutDtoLists();
                int iIndex_Image = 1;
                for(LayoutDto layout : layoutDtoLists){
                    JSONObject layout_Object = new JSONObject();
                    JSONObject layout_attr = new JSONObject();

                    // Only layouts that have a local photo must have an upload response. Empty
                    // frames skip the resolution and path fields.
                    if (!TextUtils.isEmpty(layout.original_path)) {
                        if (null == layout.responseWebBookUploadImage) {
                            throw new Exception("error responseWebBookUploadImage null");
                        }
                        layout_attr.put("ResW", layout.responseWebBookUploadImage.w); // 원본 이미지 가로 사이즈
                        layout_attr.put("ResH", layout.responseWebBookUploadImage.h); // 원본 이미지 세로 사이즈
                        layout_attr.put("FilePath", layout.responseWebBookUploadImage.getPath());
                        layout_attr.put("FileURL", layout.responseWebBookUploadImage.getPath());
                        layout_attr.put("WbiId", layout.responseWebBookUploadImage.wbi_id);
                    }

                    // 이미지의 레이아웃 정보
                    RectF layoutRect = layout.getLayoutRectF(); // 캔버스에서 레이아웃 사이즈
                    float layoutWidth = layoutRect.width();
                    float layoutHeight = layoutRect.height();

                    float imgWidthOriginal_F = layout.getImageWidth_UIMode();
                    float imgHeightOriginal_F = layout.getImageHeight_UIMode();
                    // A zero image size would make the crop scale meaningless, so both rectangles
                    // are sent as "0,0,0,0" instead.
                    if(imgWidthOriginal_F != 0 && imgHeightOriginal_F != 0) {
                        RectF imageRectCrop = layout.getCropRectF(); // 내 자신의 크롭

                        // 크롭 정보가 없으면 기본 크롭 영역 사용
                        if (imageRectCrop == null) {
                            imageRectCrop = PhotoBookUtils.getDefaultCropRect(imgWidthOriginal_F, imgHeightOriginal_F, layoutWidth, layoutHeight);

                        }
                        // CropRect
                        float scale_crop_origin = layoutWidth / imageRectCrop.width();
                        RectF newCropRect = new RectF(imageRectCrop.left * scale_crop_origin,
                                imageRectCrop.top * scale_crop_origin,
                                imageRectCrop.right * scale_crop_origin,
                                imageRectCrop.bottom * scale_crop_origin);
                        layout_attr.put("CropRect", getRectLTWH_Str(newCropRect));


                        // The image origin is the negated, scaled crop offset. For example, crop
                        // left 400 at scale 0.5 gives an image left of -200.
                        float image_left = -(imageRectCrop.left * scale_crop_origin);
                        float image_top = -(imageRectCrop.top * scale_crop_origin);
                        // Comparing with -0 is true for both +0 and -0, so negative zero is
                        // normalised and never printed as "-0.0".
                        if (image_left == -0) image_left = 0;
                        if (image_top == -0) image_top = 0;
                        // This is the remainder past the crop's right edge, not a coordinate. The
                        // rect's "right" and "bottom" hold scaled margins.
                        float image_right = imgWidthOriginal_F - imageRectCrop.right;
                        float image_bottom = imgHeightOriginal_F - imageRectCrop.bottom;
                        image_right = image_right * scale_crop_origin;
                        image_bottom = image_bottom * scale_crop_origin;
                        // 이미지가 왼쪽과 오른쪽을 나오게 잘랐을 때 right 부터 구하는 방법 -> 원본 - 화면 정보 * 스케일 해서 구할 수 있다.
                        RectF newImageRect = new RectF(image_left, image_top, image_right, image_bottom);
                        layout_attr.put("ImageRect", getRectLTRB_Str(newImageRect));
                    }else {
                        layout_attr.put("CropRect", "0,0,0,0");
                        layout_attr.put("ImageRect", "0,0,0,0");
                    }
                    layout_attr.put("LayoutRect", getRectLTRB_Str(layoutRect));  // 이미지의 레이아웃 정보

                    // 이미지의 보정 정보
                    layout_attr.put("Saturation", layout.saturation); // 채도
                    layout_attr.put("lineColor", layout.lineColor); // 라인 컬러 ex)"ff3a3c3e"
                    layout_attr.put("Brightness", layout.brightness); // 밝기
                    // Negative angles are shifted into 0..360 and truncated. For example, -30.5
                    // becomes 329.
                    layout_attr.put("Angle", (int) getAngle_Plus(layout.angle)); // 각도
                    layout_attr.put("linePadding", layout.linePadding); // 라인 안쪽 공간
                    layout_attr.put("Transparancy", layout.transparency); // 투명도

                    // 이미지의 특수 효과(이펙트, 마스킹)
                    layout_attr.put("Effect", layout.effect); // 이펙트
                    layout_attr.put("MaskIndex", layout.maskIndex); // 마스킹 항목에서 몇번째 인지
                    layout_attr.put("mask_img_flip_vert", layout.isMaskFlipVerti()); // 수직 반전
                    layout_attr.put("mask_img_flip_horz", layout.isMaskFlipHori()); // 수평 반전
                    layout_attr.put("MaskType", layout.maskType); // 마스킹 타입
                    layout_attr.put("MaskRect", layout.maskBoundRectLTWH); // 마스킹바운드 값
                    layout_attr.put("MaskRotateType", layout.maskRotation); // 마스킹 각도
                    layout_attr.put("Contrast", layout.contrast); // 대비
                    layout_attr.put("ColorTemp", layout.colorTemp); // 색온도
                    layout_attr.put("Straight", layout.straight); // 기울임
                    layout_attr.put("linePos", layout.linePos); // 라인 위치
                    layout_attr.put("ImageRotateType", layout.uiImageOrientation);
                    layout_attr.put("ImageType", layout.imageType);
                    layout_attr.put("FileName", layout.getFileName()); // 파일이름
                    layout_attr.put("lineDepth", layout.lineDepth); // 라인 굴곡 ex)0
                    layout_attr.put("lineStyle", "0"); // 라인 종류 사용 안함
                    // Image zIndex values start at 5002, because the counter begins at 1 and 5001
                    // is added. Stickers start at 30002 and text at 55001.
                    layout_attr.put("zIndex", iIndex_Image + 5001); // 이미지의 zIndex 값
                    iIndex_Image++; // 이미지 zIndex 값 증가

                    layout_attr.put("ClipType", layout.clipType); // 클립 타입

                    layout_Object.put("@attributes", layout_attr);

                    imageArray.put(layout_Object);
                } //  for(LayoutDto layout : layoutDtoLists){

                if(imageArray.length() != 0) {
                    newPage.put("Image", imageArray);
                }


                // 4. 스티커 정보
                /**
                 * [도감북]
					<ClipArt zIndex="30001" ImageType="4" FileName="img_data/(클라우드아이디부분)/4_1_2/4_2_5.png"
					CropRect="0,0,0,0" ImageRect="0,0,0,0" Angle="0" LayoutRect="500,492,654,805"
					ImageRotateType="0" ClipType="0" />

					<ClipArt zIndex="30002" ImageType="4" FileName="img_data/(클라우드아이디부분)/4_2_5.png"
					CropRect="0,0,0,0" ImageRect="0,0,0,0" Angle="0" LayoutRect="597,834,432,542"
					ImageRotateType="0" ClipType="0" />

                 * [조건] 배치 시 가로세로 최대 사이즈를 넘지 않게 배치
                 * [사용 할 변수]
                 * zIndex 값 : 문서 참조 (30001 부터)
                 * ImageType 값 : 4
                 * FileName : 인터넷 URL 경로, 폰트 사용 시 자동 post 데이터 변경 됨.
                 * CropRect : 모바일 사용하지 않음
                 * ImageRect : 모바일 사용하지 않음
                 * Angle : 회전 변수에 의해서 설정된다.
                 * LayoutRect : 좌표 사이즈로 할 경우, 왼쪽 위 점을 (0,0)으로 생각하고 이미지 박스의 왼쪽 위 부분의 좌표를 말한다.
                 * ImageRotateType : 현재 값을 0으로 고정
                 * ClipType : 현재 값을 0으로 고정
                 */

                JSONArray clipArray = new JSONArray();
                List<StickerDto> stickerList = pageDto.getStickerDtoLists();
                int iIndex = 1; // # 만큼 대체할 인덱스 값
                for(StickerDto sticker : stickerList){
                    JSONObject clip_obj = new JSONObject();
                    JSONObject clip_attr = new JSONObject();

                    clip_attr.put("zIndex", iIndex + 30001); // 스티커 zIndex 값
                    iIndex++;

                    clip_attr.put("CropRect", "0,0,0,0");
                    clip_attr.put("ImageType", "4");
                    clip_attr.put("Angle", (int) sticker.getAngle());
                    // ImageRect repeats the sticker's layout rect. It is not a crop-derived rect
                    // like the one for images.
                    clip_attr.put("ImageRect", getRectLTRB_Str(sticker.getLayoutRectF()));
                    clip_attr.put("LayoutRect", getRectLTRB_Str(sticker.getLayoutRectF()));
                    clip_attr.put("ClipType", sticker.ClipType);
                    clip_attr.put("ImageRotateType", sticker.ImageRotateType);
                    clip_attr.put("FileName", sticker.getFileName());

                    clip_obj.put("@attributes", clip_attr);

                    clipArray.put(clip_obj);
                }
                if(clipArray.length() != 0) {
                    newPage.put("ClipArt", clipArray);
                }


                // 5. 텍스트(Text) 정보

                /**
                 * [도감북]
					<Text zIndex="55005" ImageType="5" FileName="" CropRect="" ImageRect=""
					Text="<p style="text-align:left"><span style="color:rgb(0,0,0); font-size:20px">1235785</span></p>&#10;"
					iOS_Text="1235785"
					Color="-16777216" Alignment="left" dataX="0" dataY="0" dataW="107" dataH="27" Angle="0" LayoutRect="116,318,418,425" FontSize="8" FontName="" Bold="" Italic="" WebScale="1" /> -- 이미지크롭정보 없다.
                 * [사용 할 변수(실제로 사용하지 않는 값은 보내지는 않는다.)]
                 * zIndex : 문서 참조
                 * ImageType : 5
                 * FileName : "" 비어있다
                 * CropRect : 사용 안한다.
                 * ImageRect : 사용 안한다.
                 * Text : 그대로 사용한다. (font-weight 스타일이 적용되어 있다.), spannable Text 방식을 사용할 경우만 아래 변수로서 계산을 적용 시킨다.
                 * iOS_TEXT : 모바일에서 사용하지 않는다. 확인을 위한 용도이다.
                 * FontSize : 그대로 사용한다.
                 * Color : 그대로 사용한다.
                 * dataX : 뷰의 크기를 이미지 비율의 크기로 곱해서 사용한다. (기준은 북 이미지로 설정), Layout Rect 로 대체하여 사용 가능
                 * dataY : 뷰의 크기를 이미지 비율의 크기로 곱해서 사용한다. (기준은 북 이미지로 설정), Layout Rect 로 대체하여 사용 가능
                 * dataW : 뷰의 크기를 이미지 비율의 크기로 곱해서 사용한다. (기준은 북 이미지로 설정), Layout Rect 로 대체하여 사용 가능
                 * dataH : 뷰의 크기를 이미지 비율의 크기로 곱해서 사용한다. (기준은 북 이미지로 설정), Layout Rect 로 대체하여 사용 가능
                 * Angle : 그대로 사용한다.
                 * LayoutRect : 그대로 사용한다. (텍스트 뷰의 x, y, width, height)
                 * Alignment : 그대로 사용한다.
                 * FontName : 사용 안한다. [EUC-KR] Url 인코딩으로 사용한다.
                 * Bold : 별도 스타일을 적용한다. 모바일에서는 Text 내부의 isbold, isitalic 때문에 못 받는다.
                 * Italic : 별도 스타일을 적용한다.
                 * WebScale : 서버에서 값 도출 필요
                 * zindex : 그대로 사용하거나 예약 값을 사용하면 될 것 같다.(참고 이미지와 와레이어 이기 때문에 상관 없고, 스티커와는 현제도 상관 없이 오버랩 되는데, 텍스트는 lock, unlock 주기가 없으니 중복 체크 할 때 상관 없을 듯 하다.)
                 */

                JSONArray textArray = new JSONArray();
                ArrayList<TextDto> textDtoLists = pageDto.getmTextArray();
                int iIndex_title = 0;
                for(TextDto textDto : textDtoLists){
                    JSONObject textLayout_attr = new JSONObject();

                    String textStyle = textDto.getTextStyle();
                    // Normal
                    String fontWeight = "''";
                    boolean bold = false;
                    // The default is set first, so only the italic branches override it. An
                    // unknown style stays upright.
                    textLayout_attr.put("Italic", false);

                    if (textStyle.equalsIgnoreCase("normal")) {
                        fontWeight = "''";
                        // Bold
                    } else if (textStyle.equalsIgnoreCase("bold")) {
                        fontWeight = "'bold'";
                        bold = true;
                        // Bold, Italic
                    } else if (textStyle.equalsIgnoreCase("bold,italic")) {
                        fontWeight = "'bold'";
                        bold = true;
                        textLayout_attr.put("Italic", true);
                        // Italic
                    } else if (textStyle.equals("italic")) {
                        textLayout_attr.put("Italic", true);
                        fontWeight = "''";
                    }

                    textLayout_attr.put("Angle", textDto.getAngle());
                    textLayout_attr.put("Color", textDto.getnTextColorWeb() + "");

                    // Font Color
                    int textColor = textDto.getTextColor();
                    String fontColor = "rgb(0,0,0)";
                    if(textColor != Color.BLACK){
                        int r = Color.red(textColor);
                        int g = Color.green(textColor);
                        int b = Color.blue(textColor);

                        fontColor = "rgb(" + r + "," + g + "," + b + ")";
                    }

                    // Font Style
                    String fontStyle = textDto.getTextFont();
                    String fontFamily = "Arial";

                    if(!TextUtils.isEmpty(fontStyle)) {
                        fontFamily = FontsListPresenter.getFontEngName(fontStyle);
                    }

                    // Font Size
                    int textSize = (int) textDto.getAndroidFontSize(); // 현재 사이즈는 폰트 사이즈


                    // Uses the same divide-by-4 size conversion as the title, so the two must
                    // change together.
                    int originSize = Math.round(textSize / 4.0f);
                    Log.d(TAG, "webFontSize: " + originSize);
                    int textSizeNew = originSize;

                    // 텍스트
                    String title_full = "<p style=\"text-align:" + getTextDefault(textDto.getAlign()) + "\">" +
                            "<span style=\"font-weight:" + fontWeight + "; color:" + fontColor + "; font-size:" + textSizeNew + "px;font-family:" + fontFamily + "\">"
                            + textDto.getTextStr()
                            + "</span></p>";

                    textLayout_attr.put("Text", title_full); // title_full 값
                    textLayout_attr.put("FontSize", textSizeNew); // ex: 20

                    textLayout_attr.put("LayoutRect", getRectLTRB_Str(textDto.getLayoutRectF())); // ex: 2252,3186,400,440
                    textLayout_attr.put("Bold", bold); // false
                    textLayout_attr.put("iOS_Text", textDto.getTextStr());
                    textLayout_attr.put("Alignment", textDto.getAlign());

                    textLayout_attr.put("zIndex", iIndex_title + 55001); // 텍스트 zIndex 값
                    iIndex_title++;

                    JSONObject textLayout_obj = new JSONObject();
                    textLayout_obj.put("@attributes", textLayout_attr);

                    textArray.put(textLayout_obj);
                }
                // The Text key is left out when a page has no text, so the document does not carry
                // empty arrays.
                if(textDtoLists.size() != 0){
                    newPage.put("Text", textArray);
                }

                pages.put(newPage);
                Log.d(TAG, "");

            } // for(int i = 0 ; i < pageCount ; i++)

            jsonObj.put("Page", pages); // 페이지전체에 대한 정보
            Log.d(TAG, "jsonStr: " + jsonObj.toString());

        } catch (Exception e1) {
            e = e1;
            Log.d(TAG, "e:" + e);
            FirebaseCrashlytics.getInstance().recordException(e1);
            isError = true;
        }
        return new JsonData(jsonObj, isError);

    }

    /**
     * Empty or null alignment becomes "''", which is written into the CSS text-align value.
     */
    public static String getTextDefault(String s) {
        String text = s;
        if(TextUtils.isEmpty(s)) text = "''";
        return text;
    }

    /**
     * Throws NumberFormatException on a non-numeric string, and that aborts the whole document
     * build.
     */
    public static float getAngle_Plus(String s) {
        float text = 0f;
        if(!TextUtils.isEmpty(s)){
            text = Float.parseFloat(s);
            if(text < 0){
                text = (int)(text + 360);
            }
        }
        return text;
    }

    // left(x), top(y), width, height
    public static String getRectLTWH_Str(RectF rect) {
        String rectstr = "0,0,0,0";
        if(rect != null) {
            rectstr = rect.left + "," + rect.top + "," + rect.width() + "," + rect.height();
        }
        return rectstr;
    }

    // left(x), top(y), right(x2), bottom(y2)
    public static String getRectLTRB_Str(RectF rect) {
        String rectstr = "0,0,0,0";
        if(rect != null) {
            rectstr = rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
        }
        return rectstr;
    }
}
