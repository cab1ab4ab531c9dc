/*
 * Holds a category-list response: a return code, a message and a result with arrays of category
 * and sort options, each an id plus a display name.
 */
package com.fenrorex.dicabook._0_fragment.opengallery.retrofit;

public class ResponseOpenCategory {
	public String rtncode;
	public String msg;
	public ResultData result;
	
	public class ResultData {
		public OpenCategory[] category;
		public Sort[] sort;
	}

	public class OpenCategory {
		public String category_id;
		public String category_name;
	}
	
	public class Sort {
		public String sort_id;
		public String sort_name;
	}
}
