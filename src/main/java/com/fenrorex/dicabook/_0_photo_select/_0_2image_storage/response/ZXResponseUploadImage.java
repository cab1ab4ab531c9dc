/*
 * Holds an image-upload response: return code, message, FLAG (empty by default) and conversion
 * details.
 */
package com.fenrorex.dicabook._0_photo_select._0_2image_storage.response;

public class ZXResponseUploadImage {
	public String rtncode;
	public String msg, FLAG = "";

	public ConvertData convert_data;

	public class ConvertData {
		public String converted_file_size,
				convert_succeed;
	}

}
