/*
 * Identifies an image file's type by reading its first bytes and matching them against fixed
 * signatures, returning one of the MIME-style constants, a fixed error string, or IMG_NETWORK when
 * the flag marks a remote image. isUseAbleImgFormat accepts only the four MIME constants from
 * getInnerDataFormatStr, and its byte-array overload runs the signature checks on bytes the caller
 * already holds.
 */
package com.fenrorex.dicabook.utils.format;

import com.fenrorex.dicabook.utils.AndroidUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageFormatUtils {
	private static String TAG = ImageFormatUtils.class.getSimpleName();

	public static final String IMG_JPG = "image/jpeg";
	public static final String IMG_PNG = "image/png";
	public static final String IMG_HEIC = "image/heic";
	public static final String IMG_BMP = "image/bmp";
	public static final String IMG_NETWORK = "network";

	public static String getInnerDataFormatStr(String filePath, int edit_or_network) {
		if (AndroidUtils.isNetwork(edit_or_network)) {
			return IMG_NETWORK;
		}

		File file = new File(filePath);

		// Sixteen bytes are requested, but no check looks past index 11, the last byte isHeic
		// reads.
		byte[] bytes = new byte[16];

		try (FileInputStream fis = new FileInputStream(file)) {
			int bytesRead = fis.read(bytes);

			// An empty file (read returns -1) or one shorter than twelve bytes ends here, so no
			// check runs against unread, zero-filled slots of the buffer.
			if (bytesRead < 12) {
				return "Unable to read file";
			}
			// The first matching check wins; JPEG, PNG and BMP test leading bytes, while HEIC
			// tests bytes 4 to 11.
			if (isJpeg(bytes)) {
				return IMG_JPG;
			} else if (isPng(bytes)) {
				return IMG_PNG;
			} else if (isHeic(bytes)) {
				return IMG_HEIC;
			} else if (isBmp(bytes)) {
				return IMG_BMP;
			} else {
				return "unknown";
			}
		} catch (FileNotFoundException e) {
			return "File not found";
		} catch (IOException e) {
			return "Error reading file";
		}
	}

	public static boolean isUseAbleImgFormat(String filePath, int edit_or_network) {
		if (AndroidUtils.isNetwork(edit_or_network)) {
			return true;
		}

		String currentFileFormat = getInnerDataFormatStr(filePath, edit_or_network);
		// The error strings and "unknown" fail every comparison, so a missing, short or unreadable
		// file counts as unusable.
		if ((currentFileFormat.equals(IMG_JPG))
				|| (currentFileFormat.equals(IMG_PNG))
				|| (currentFileFormat.equals(IMG_HEIC))
				|| (currentFileFormat.equals(IMG_BMP))
		) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * HEIC is not accepted by this overload. The checks short-circuit, so an array needs only as
	 * many bytes as its matching prefix reaches, at most four; an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean isUseAbleImgFormat(byte[] bytes) {
		if ((isJpeg(bytes))
				|| (isPng(bytes))
				|| (isBmp(bytes))
		) {
			return true;
		}
		return false;
	}

	public static boolean isJpeg(byte[] bytes) {
		return (bytes[0] == (byte) 0xFF) && (bytes[1] == (byte) 0xD8) && (bytes[2] == (byte) 0xFF);
	}

	public static boolean isPng(byte[] bytes) {
		return (bytes[0] == (byte) 0x89) && (bytes[1] == (byte) 0x50) && (bytes[2] == (byte) 0x4E) && (bytes[3] == (byte) 0x47);
	}

	public static boolean isHeic(byte[] bytes) {
		return (bytes[4] == (byte) 0x66) && (bytes[5] == (byte) 0x74) && (bytes[6] == (byte) 0x79) && (bytes[7] == (byte) 0x70) && (bytes[8] == (byte) 0x68) && (bytes[9] == (byte) 0x65) && (bytes[10] == (byte) 0x69) && (bytes[11] == (byte) 0x63);
	}

	public static boolean isBmp(byte[] bytes) {
		return (bytes[0] == (byte) 0x42) && (bytes[1] == (byte) 0x4D);
	}

}
