/*
 * Holds one sticker list entry: category, file paths, a header flag and an optional cached
 * thumbnail URL.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.dto;

public class StickerListDto {
    public String category;
    public String file_url;
    public String file_thumb;
    public String file_name;
    public boolean isHeader;

    public boolean isCached;
    public String cachedThumbUrl;
}
