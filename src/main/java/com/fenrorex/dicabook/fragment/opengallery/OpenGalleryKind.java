/*
 * Plain holder that pairs a gallery kind code with its display name.
 */
package com.fenrorex.dicabook.fragment.opengallery;

public class OpenGalleryKind
{
	public String kind_code;
	public String kind_name;

	public OpenGalleryKind(String kind_code, String kind_name)
	{
		this.kind_code = kind_code;
		this.kind_name = kind_name;
	}
}
