/*
 * Holds one background entry: category, file name, image path, thumbnail path and wrap mode.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.dto;

public class BackGroundListDto {
    public String category;
    public String file_name;
    public String file_url;
    public String file_thumb;
    public String wrapMode;
}
