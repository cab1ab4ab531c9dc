/*
 * Mutable record of one background item, made of public strings for category, file name, URL,
 * thumbnail and wrapMode.
 */
package com.fenrorex.dicabook.fragment.individual_view.dto;

public class BackGroundListDto {

    public BackGroundListDto() {
    }

    public String category;
    public String file_name;
    public String file_url;
    public String file_thumb;
    public String wrapMode;
}
