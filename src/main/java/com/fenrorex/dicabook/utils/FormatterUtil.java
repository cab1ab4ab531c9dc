/*
 * Static helpers for display text: thousands-separated numbers, plus conversion of EXIF and XMP
 * date strings to epoch milliseconds.
 */
package com.fenrorex.dicabook.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatterUtil {

	/**
	 * Float형으로 변환후, 천단위 콤마 추가
	 */
	public static String CommaSettingFloat(String price) {
		
		DecimalFormat df = 	new DecimalFormat("#,###,###");
		// Null or empty input gives an empty string, and text that is not a number throws
		// NumberFormatException. For example, "1234567" gives "1,234,567".
		if(price == null || price.equalsIgnoreCase("")) return "";
		return df.format(Float.valueOf(price));
	}

	/**
	 * 천 단위 콤마 추가
	 */
	public static String commaSetting(int price) {
		DecimalFormat df = new DecimalFormat("#,###,###");
		return df.format(price);
	}
	
	public static Date MillToDate(long mill) {
		Date date = new Date();
		date.setTime(mill);
		return date;
	}
	
	public static long ExifDateToMill(String exifDate) {
		// Colon-separated EXIF pattern, read in the device's default zone; a parse failure leaves
		// the result at 0.
		SimpleDateFormat format	= new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		long mill 		        = 0;
		try {
			mill = format.parse(exifDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mill;
	}

	public long xmpDateToMill(String date) {
		long mill = 0;

		try {
			// Only the first ten characters, the year-month-day part, are parsed, and shorter or
			// unparsable input returns 0. Unlike the other helpers, this is an instance method.
			if (date != null && date.length() >= 10) {
				date = date.substring(0, 10);

				SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd", AndroidUtils.LOCALE);
				Date d = SDF.parse(date);

				if (d != null)
					mill = d.getTime();
			}
		} catch (Exception e) {

		}

		return mill;
	}
}
