/*
 * Mutable record of one sticker entry, plus a boolean isHeader that stays false until it is set.
 */
package com.fenrorex.dicabook.fragment.individual_view.dto;

public class StickerListDto{
    public String category;
    public String file_name;
    public String file_url;
    public String file_thumb;
    public boolean isHeader;

}
