/*
 * Converts between strings and gzip data, always encoding text as UTF-8. compress and the
 * byte-array decompress form a round-trip pair that maps empty input to empty output. The String
 * overload instead takes Base64 text and decodes it before unzipping.
 */
package com.fenrorex.dicabook.utils.pref;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    // 문자열을 압축하여 byte 배열로 반환
    public static byte[] compress(final String str) throws IOException {
        // Null or empty input gives an empty array rather than a gzip header, which the byte-array
        // decompress turns back into "".
        if ((str == null) || (str.length() == 0)) {
            return new byte[0];
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Closing the gzip stream writes its trailer, so the bytes are taken only after this block
        // ends.
        try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream)) {
            gzipOutputStream.write(str.getBytes(StandardCharsets.UTF_8));
        }
        return byteArrayOutputStream.toByteArray();
    }

    // byte 배열을 압축 해제하여 문자열로 반환
    public static String decompress(final byte[] compressed) throws IOException {
        if ((compressed == null) || (compressed.length == 0)) {
            return "";
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = gzipInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
        }
        // Decoding happens only after all chunks are collected, so a multi-byte character split
        // across two 4096-byte reads is not broken.
        return byteArrayOutputStream.toString(StandardCharsets.UTF_8.name());
    }

    public static String decompress(String text) throws IOException {
        // NO_WRAP decoding; readLine below drops line breaks, so "a\nb" comes back as "ab". Empty
        // text yields no bytes, and GZIPInputStream then throws an EOFException.
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);

        GZIPInputStream gzipIn = new GZIPInputStream(new ByteArrayInputStream(bytes));
        BufferedReader reader = new BufferedReader(new InputStreamReader(gzipIn, StandardCharsets.UTF_8));
        StringBuilder outStr = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            outStr.append(line);
        }
        return outStr.toString();
    }
}
