/*
 * Holds an edit JSON object as its string form, or an empty string for null, plus an error flag.
 */
package com.fenrorex.dicabook._0_send_order.model;

import org.json.JSONObject;

public class JsonData {
	public String editJsonStr = "";
	public boolean isError;
	public JsonData(JSONObject _editJsonObj, boolean _isError) {
		if (_editJsonObj != null) {
			this.editJsonStr = _editJsonObj.toString();
		} else {
			this.editJsonStr = "";
		}
		this.isError = _isError;
	}

}
