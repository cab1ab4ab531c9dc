/*
 * Holds the font list from the server as an array of entries. Each entry has names, a file name, a
 * type, a path and on/off thumbnail fields, plus a local selection flag and a helper that builds
 * the font file's location on the device.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.response;

import com.fenrorex.dicabook._0_root.ZXApplication;

/**
 * 서버에서 전달받은 폰트 정보를 저장
 */
public class ResponseFontsList {
    public FontsListFonts Fonts;

    public class FontsListFonts {
        public FontsListInfo[] Info;
    }

    public class FontsListInfo {
        public String act;
        public String facename;
        public String facenameEng;
        public String filename;
        public String fonttype;
        public String fontpath;
        public String fontthum_on;
        public String fontthum_off;
        public boolean isSelected = false;

        @Override
        public String toString() {
            return "FontsListInfo{" +
                    "act='" + act + '\'' +
                    ", facename='" + facename + '\'' +
                    ", facenameEng='" + facenameEng + '\'' +
                    ", filename='" + filename + '\'' +
                    ", fonttype='" + fonttype + '\'' +
                    ", fontpath='" + fontpath + '\'' +
                    ", fontthum_on='" + fontthum_on + '\'' +
                    ", fontthum_off='" + fontthum_off + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }

        public String getFilePath() {
            // The path is the app's internal files directory plus a fixed font folder, with
            // filename appended; a null filename makes the path end in the text null.
            final String filePath = ZXApplication.getAppContext().getFilesDir().getAbsolutePath() + "/찍스디카북/font/";
            return filePath + filename;
        }
    }
}
