/*
 * Turns a saved book description in JSON into an EditItem tree that the editor can load.
 * Book-level fields and the default font come first. Then each entry of the Page array becomes one
 * PageDto, carrying its background, image layouts and clip-art stickers. Pages, layouts and
 * stickers get ids built from the session id plus the current time, and children store their
 * page's id and the session id so they can be tied back together. The helpers getStringJson and
 * getIntJson read optional attributes with empty or zero fallbacks, and a failure anywhere in the
 * conversion makes convert return null instead of a partly built item.
 */
package com.fenrorex.dicabook.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConverterUseCoverIdToEditData {

	private static String TAG = ConverterUseCoverIdToEditData.class.getSimpleName();

	/**
	 * splitFileName is the JSON text itself, not a path. ItemCode only decides whether stored
	 * background colors are replaced by white, and mBookCover selects how many printed pages the
	 * stored page count stands for.
	 */
	public static EditItem convert(String splitFileName, Context context, String userSessionId, String mBookCover, String mBookSize, String ItemCode) {
		ZXPreferences preferences = ZXPreferences.getInstance();
		// Folder prefix for clip-art files, read once and reused to build every sticker's image
		// and thumbnail path.
		String drawClipArtPath = preferences.getClipArts();

		PageDto pageDto;
		boolean b_delivery_photo = PhotoBookUtils.isDirectItem(ItemCode);
		try {
			JSONObject object = new JSONObject(splitFileName);

			// editItem
			EditItem editItem = new EditItem();
			editItem.bookSize = object.isNull("BookType") ? "" : object.getString("BookType");
			editItem.setBookVersion(object.isNull("BookVersion") ? "" : object.getString("BookVersion"));
			editItem.coverId = object.isNull("CoverID") ? ""  : object.getString("CoverID");
			// Overrides the BookType value read just above, so the bookSize that survives is the
			// caller's mBookSize.
			editItem.bookSize = mBookSize;
			editItem.setBookCover(mBookCover);
			editItem.setSessionId(userSessionId);

			// Default font fields are set only when both DefaultFont and its @attributes exist;
			// otherwise they keep whatever EditItem starts with.
			if (!object.isNull("DefaultFont")) {
				JSONObject defaultFont = object.getJSONObject("DefaultFont");
				if (!defaultFont.isNull("@attributes")) {
					JSONObject defaultFontAttributes = defaultFont.getJSONObject("@attributes");

					editItem.faceName = defaultFontAttributes.isNull("FaceName") ? "" : defaultFontAttributes.getString("FaceName");
					editItem.fontSize = defaultFontAttributes.isNull("FontSize") ? ""  : defaultFontAttributes.getString("FontSize");
					editItem.fontColor = defaultFontAttributes.isNull("FontColor") ? ""  : defaultFontAttributes.getString("FontColor");
				}
			}

			if (!object.isNull("Page")) {
				JSONArray jsonArray = object.getJSONArray("Page");

				// Converts the number of stored pages into the page count saved on every layout
				// and sticker. With 11 stored pages, dicabook gives (11-1)*2 = 20, photobook gives
				// (11-3)*2 = 16, standingphoto always gives 2, and any other cover gives 11*2 =
				// 22.
				int saved_page_size = jsonArray.length();
				if (mBookCover.equalsIgnoreCase("dicabook")) {
					saved_page_size = (saved_page_size - 1) * 2;
				}
				else if(mBookCover.equalsIgnoreCase("photobook")) {
					saved_page_size = (saved_page_size - 3) * 2;
				}else if(mBookCover.equalsIgnoreCase("standingphoto")) {
					saved_page_size = 2;
				}
				else {
					saved_page_size = (saved_page_size) * 2;
				}

				// 페이지
				for (int i = 0; i < jsonArray.length(); ++i) {
					JSONObject pageObject = jsonArray.getJSONObject(i);

					pageDto = new PageDto();
					pageDto.setPageIndex(i);
					pageDto.setSessionId(userSessionId);

					// The page id is the session id followed by the sum of the clock and the
					// index. For example, session "s" at 1000 ms for page 2 gives "s1002". Adding
					// the index keeps ids from repeating when several pages are built in the same
					// millisecond, and the same id is later stored on the page's title,
					// background, layouts and stickers.
					String time = userSessionId + (System.currentTimeMillis() + i);
					pageDto.setPageId(time);

					// PageType wins over CoverPage when both are present; with neither, the string
					// stays empty.
					String PageType = "";
					if (!pageObject.isNull("@attributes") &&
							!pageObject.getJSONObject("@attributes").isNull("PageType")) {
						PageType = pageObject.getJSONObject("@attributes").getString("PageType");
					} else if (!pageObject.isNull("@attributes") &&
							!pageObject.getJSONObject("@attributes").isNull("CoverPage")) {
						PageType = pageObject.getJSONObject("@attributes").getString("CoverPage");
					}

					if (!pageObject.isNull("@attributes") &&
							!pageObject.getJSONObject("@attributes").isNull("layout_distance")) {
						pageDto.setOpenBookDistanceStr(pageObject.getJSONObject("@attributes").getString("layout_distance"));
					}

					if (!pageObject.isNull("@attributes") &&
							!pageObject.getJSONObject("@attributes").isNull("layout_corner")) {
						String cornerStr = pageObject.getJSONObject("@attributes").getString("layout_corner");
						if (!TextUtils.isEmpty(cornerStr)) {
						    try {
                                // layout_corner is a percentage, so "25" becomes a round ratio of
                                // 0.25. Text that is not a number is reported to Crashlytics, and
                                // the page keeps its default ratio without aborting the
                                // conversion.
                                pageDto.setRoundRatio(Float.parseFloat(cornerStr) / 100f);
                            }catch (Exception e){
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
						}
					}

					// Throws when neither attribute supplied a number, which sends control to the
					// outer catch and makes the whole conversion return null.
					pageDto.pageType = Integer.parseInt(PageType);

					// Pages of type 1 get an empty TitleDto tied to the same page id.
					if (pageDto.pageType == 1) {
						TitleDto titleDto = new TitleDto();
						titleDto.setSessionId(userSessionId);
						titleDto.setPageId(time);

						pageDto.setTitleDto(titleDto);
					}

					// backgroundImage
					if (!pageObject.isNull("BgImage")) {
						JSONArray BgImageArray = pageObject.getJSONArray("BgImage");
						BackgroundDto backgroundDto = new BackgroundDto();
						backgroundDto.setPageId(time);
						backgroundDto.setSessionId(userSessionId);

						// Each BgImage entry fills one half of the page: LeftImage "1" writes the
						// left-side fields and any other value writes the right-side ones, with a
						// later entry for the same side overwriting an earlier one. LeftImage must
						// be present, because getString throws without it.
						for (int bj = 0; bj < BgImageArray.length(); ++bj) {
							JSONObject BgImage = BgImageArray.getJSONObject(bj);
							JSONObject BgImageAttributes = BgImage.getJSONObject("@attributes");

							if (BgImageAttributes.getString("LeftImage").equalsIgnoreCase("1")) {
								if (!BgImageAttributes.isNull("Color")) {
								    // Direct-delivery items get a white left background whenever a
								    // color is stored. Otherwise the stored value goes through
								    // convertColorReverse, and subtracting 16777216 (0x1000000)
								    // sets the alpha byte to 0xFF. For example, stored 0x0000FF
								    // becomes 0xFF0000 and then 0xFFFF0000, which is opaque red.
								    if(b_delivery_photo)
                                        backgroundDto.setLeftColor(Color.WHITE);
								    else
									    backgroundDto.setLeftColor(ImageUtil.convertColorReverse(BgImageAttributes.getInt("Color")) - 16777216);
                                }

								if (!BgImageAttributes.isNull("FileName")) {

									String filename = StringUtil.backgroundFilenameCheck(BgImageAttributes.getString("FileName"));

									// Background files are looked up under the background folder
									// in the app's private files directory.
									String path = context.getFilesDir().getAbsolutePath() + "/찍스디카북/background/" + filename;

									backgroundDto.setLeftInnerFilePath(path);
								}

								if (!BgImageAttributes.isNull("WrapMode")) {
									backgroundDto.setLeftWrapMode(BgImageAttributes.getInt("WrapMode"));
								}
							} else {
								if (!BgImageAttributes.isNull("Color")) {
                                    // Same color rule as the left side: white for direct-delivery
                                    // items, otherwise swapped channels made opaque.
                                    if(b_delivery_photo)
                                        backgroundDto.setRightColor(Color.WHITE);
                                    else
									    backgroundDto.setRightColor(ImageUtil.convertColorReverse(BgImageAttributes.getInt("Color")) - 16777216);
                                }

								if (!BgImageAttributes.isNull("FileName")) {
									String filename = StringUtil.backgroundFilenameCheck(BgImageAttributes.getString("FileName"));

									String path = context.getFilesDir().getAbsolutePath() + "/찍스디카북/background/" + filename;

									backgroundDto.setRightInnerFilePath(path);
								}

								if (!BgImageAttributes.isNull("WrapMode")) {
									backgroundDto.setRightWrapMode(BgImageAttributes.getInt("WrapMode"));
								}
							}
						}

						pageDto.setBackgroundDto(backgroundDto);
					}


					// layout(Image)
					if (!pageObject.isNull("Image")) {
						JSONArray layoutArray = null;

						// A lone Image element arrives as a single object rather than an array, so
						// it is wrapped in a one-element array to let both shapes share the loop
						// below.
						if (pageObject.get("Image") instanceof JSONObject) {
							layoutArray = new JSONArray();
							layoutArray.put(pageObject.getJSONObject("Image"));
						} else if (pageObject.get("Image") instanceof JSONArray) {
							layoutArray = pageObject.getJSONArray("Image");
						}

						for (int lj = 0; lj < layoutArray.length(); ++lj) {
							JSONObject layoutObject = layoutArray.getJSONObject(lj);
							LayoutDto layoutDto = new LayoutDto();

							if (!layoutObject.isNull("@attributes")) {
								JSONObject imageAttribute = layoutObject.getJSONObject("@attributes");

								// The layout id is the page id followed by the clock plus the draw
								// index, for example "s1002" + "1005" = "s10021005", so it stays
								// distinct from sibling layouts. drawNo keeps the array order as
								// drawing order.
								layoutDto.setLayoutId(time + (System.currentTimeMillis() + lj));
								layoutDto.setPageId(time);
								layoutDto.setSessionId(userSessionId);
								layoutDto.setDrawNo(lj);

								layoutDto.clipType = getStringJson(imageAttribute, "ClipType");
								layoutDto.imageType = getStringJson(imageAttribute, "ImageType");
								layoutDto.layoutRect = getStringJson(imageAttribute, "LayoutRect");

								// Placement and source are reset, so the layout comes out with no
								// image rectangle, crop or original path. Its frame, mask and
								// adjustment settings are still copied from the attributes.
								layoutDto.imageRect = "0,0,0,0";
								layoutDto.cropRectStr = "0,0,0,0";
								layoutDto.original_path = "";

								layoutDto.setAngle(getStringJson(imageAttribute, "Angle"));

								layoutDto.imageRotateType = getStringJson(imageAttribute, "ImageRotateType");
								layoutDto.effect = getStringJson(imageAttribute, "Effect");
								layoutDto.contrast = getStringJson(imageAttribute, "Contrast");
								layoutDto.transparency = getStringJson(imageAttribute, "Transparancy");
								layoutDto.brightness = getStringJson(imageAttribute, "Brightness");
								layoutDto.saturation = getStringJson(imageAttribute, "Saturation");
								layoutDto.colorTemp = getStringJson(imageAttribute, "ColorTemp");
								layoutDto.straight = getStringJson(imageAttribute, "Straight");

								layoutDto.lineStyle = getStringJson(imageAttribute, "lineStyle");
								layoutDto.linePos = getStringJson(imageAttribute, "linePos");
								layoutDto.lineColor = getStringJson(imageAttribute, "lineColor");
								layoutDto.lineDepth = getStringJson(imageAttribute, "lineDepth");
								layoutDto.linePadding = getStringJson(imageAttribute, "linePadding");

								layoutDto.maskIndex = getStringJson(imageAttribute, "MaskIndex");
                                layoutDto.setMaskBoundRect(getStringJson(imageAttribute, "MaskRect"));
                                layoutDto.setMaskRotation(getStringJson(imageAttribute, "MaskRotateType"));
                                layoutDto.setMaskFlipVerti(getStringJson(imageAttribute, "mask_img_flip_vert"));
                                layoutDto.setMaskFlipHori(getStringJson(imageAttribute, "mask_img_flip_horz"));
                                layoutDto.maskType = getStringJson(imageAttribute, "MaskType");
                                layoutDto.setSavedPageSize(saved_page_size);
							}

							// If FaceDetect is present but not shaped as expected, the exception
							// is absorbed here. The face fields then fall back to zero counts and
							// an empty error, so one malformed entry does not abort the
							// conversion.
							try {
								if (!layoutObject.isNull("FaceDetect")) {
									JSONObject faceDetect = layoutObject.getJSONObject("FaceDetect");

									if (!faceDetect.isNull("@attributes")) {
										JSONObject faceDetectObject = faceDetect.getJSONObject("@attributes");
										layoutDto.total = getStringJson(faceDetectObject, "nTotal");
										layoutDto.alarm = getStringJson(faceDetectObject, "nAlarm");
										layoutDto.error = getStringJson(faceDetectObject, "Error");
										layoutDto.showAlarm = getStringJson(faceDetectObject, "ShowAlarm");
									}
								}
							} catch (Exception e) {
								layoutDto.total = "0";
								layoutDto.alarm = "0";
								layoutDto.error = "";
								layoutDto.showAlarm = "0";
							}

							// The id is assigned only inside the @attributes branch, so this check
							// leaves out layouts whose id stayed empty.
							if (!TextUtils.isEmpty(layoutDto.getLayoutId())) {
								pageDto.getLayoutDtoLists().add(layoutDto);
							}
						}
					}

					// sticker(ClipArt)
					if (!pageObject.isNull("ClipArt")) {
						JSONArray stickerArray = null;

						// Same single-object wrapping as for Image. A ClipArt of any other type
						// leaves stickerArray null, and the page gets no stickers.
						if (pageObject.get("ClipArt") instanceof JSONObject) {
							JSONObject clipart = pageObject.getJSONObject("ClipArt");
							stickerArray = new JSONArray();
							stickerArray.put(clipart);
						} else if (pageObject.get("ClipArt") instanceof JSONArray) {
							stickerArray = pageObject.getJSONArray("ClipArt");
						}

						if (stickerArray != null) {
							for (int s = 0; s < stickerArray.length(); ++s) {
								JSONObject object1 = stickerArray.getJSONObject(s);

								// Clip-art entries without @attributes are skipped outright.
								if (!object1.isNull("@attributes")) {
									JSONObject ClipArtAttributes = object1.getJSONObject("@attributes");
									StickerDto stickerDto = new StickerDto();

									// The sticker id follows the layout pattern: page id, then
									// clock plus index.
									stickerDto.setsStickerId(time + (System.currentTimeMillis() + s));

									// The stored name is normalised through getFileName, and the
									// clip-art folder paths for the full image and its thumbnail
									// are then built from it.
									String FileName = getFileName(getStringJson(ClipArtAttributes, "FileName"));
									String FilePath = StickerDto.getPath(drawClipArtPath, FileName);
									String ThumbPath = StickerDto.getThumbPath(drawClipArtPath, FileName);

									stickerDto.fileOriginPath = FilePath;
									stickerDto.fileThumbPath = ThumbPath;

									stickerDto.ImageType = getStringJson(ClipArtAttributes, "ImageType");
									stickerDto.ClipType = getStringJson(ClipArtAttributes, "ClipType");
									stickerDto.setAngle(getStringJson(ClipArtAttributes, "Angle"));
									stickerDto.ImageRect = getStringJson(ClipArtAttributes, "ImageRect");
									stickerDto.CropRect = getStringJson(ClipArtAttributes, "CropRect");
									stickerDto.ImageRotateType = getStringJson(ClipArtAttributes, "ImageRotateType");
									stickerDto.mLayoutRect = getStringJson(ClipArtAttributes, "LayoutRect");

									stickerDto.setsPageId(time);
									stickerDto.setsSessionId(userSessionId);

									stickerDto.setnSavedPageSize(saved_page_size);

									pageDto.getStickerDtoLists().add(stickerDto);
								}
							}
						}
					}

					// The page is added even when it has no background, layouts or stickers, so
					// the list keeps one entry per stored page, in stored order.
					editItem.getPageDtoLists().add(pageDto);
				}

			}

			return editItem;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Removes every backslash and replaces an .emf extension, matched in any letter case, with
	 * .png. For example, "a\b.EMF" becomes "ab.png", and null gives an empty string.
	 */
	private static String getFileName(String s) {
		String fileName = "";
		if (s != null) {
			fileName = s.replace("\\", "");
			String tmp = fileName.toLowerCase();
			if (tmp.endsWith(".emf")) {
				fileName = fileName.substring(0, fileName.length() - 4);
				fileName += ".png";
			}
		}
		return fileName;
	}

	/**
	 * Returns the value of tag as text. It returns an empty string when the object is null, the
	 * key is missing or JSON null, or reading fails; org.json's getString gives numbers and
	 * booleans in their text form.
	 */
	public static String getStringJson(JSONObject jsonObject, String tag) {
		String result = "";

		if (jsonObject != null) {
			try {
				if (!jsonObject.isNull(tag)) {
					result = jsonObject.getString(tag);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Integer counterpart of getStringJson. It falls back to 0 for a null object, a missing or
	 * null key, or a value that cannot be read as an int.
	 */
	protected static int getIntJson(JSONObject jsonObject, String tag) {
		int result = 0;

		if (jsonObject != null) {
			try {
				if (!jsonObject.isNull(tag)) {
					result = jsonObject.getInt(tag);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
