/*
 * Serializable data holder pairing a title image string with an array of entries, each carrying
 * four string fields.
 */
package com.fenrorex.dicabook.data.info;

import java.io.Serializable;

public class OtherApps implements Serializable {
    public String title_img;
    public OtherAppsImgs[] imgs;

    public class OtherAppsImgs implements Serializable {
        public String img_src;
        public String store_url;
        public String enable;
        public String title;
    }
}
