/*
 * Gson model for background data: groups, each with a title and an array of entries whose
 * attributes are all strings.
 */
package com.fenrorex.dicabook.fragment.individual_view.response;

import com.google.gson.annotations.SerializedName;

public class ResponseBackground
{
	public BackData Data;

	public class BackData
	{
		public BackGroup Group[];
	}

	public class BackGroup
	{
		public String title;
		public BackInfo Info[];
	}

	public class BackInfo
	{
		public String rectangle;
		public String text;
		public String use;
		public String vertical;
		public String horizon;
		/**
		 * Bound to the JSON key WarpMode, not to the field name.
		 */
		@SerializedName("WarpMode")
		public String WrapMode;
		public String Ext;
	}

}
