/*
 * Null-tolerant readers for org.json values: the two checks wrap instanceof, and the getters
 * return null, or an empty string, when a key is missing or holds JSON null, reporting any failure
 * to Crashlytics instead of throwing.
 */
package com.fenrorex.dicabook.utils.json;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonObjectUtils {
	public static boolean jsonArrayChk(Object obj) {
		if (obj instanceof JSONArray) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean jsonObjChk(Object obj) {
		if (obj instanceof JSONObject) {
			return true;
		} else {
			return false;
		}
	}
	public static JSONObject getJSONObjectNotNull(JSONObject parentJsonObject, String childName) {
		JSONObject result = null;

		try {
			// isNull is also true for a missing key. An empty string value yields null too, and a
			// value of the wrong type makes the getter throw, which is caught and reported,
			// leaving null.
			if (!parentJsonObject.isNull(childName) && !TextUtils.isEmpty(parentJsonObject.getString(childName))) {
				result = parentJsonObject.getJSONObject(childName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		return result;
	}
	public static JSONArray getJSONArrayNotNull(JSONObject parentJsonObject, String childName) {
		JSONArray result = null;

		try {
			if (!parentJsonObject.isNull(childName) && !TextUtils.isEmpty(parentJsonObject.getString(childName))) {
				result = parentJsonObject.getJSONArray(childName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		return result;
	}
	public static String getStringNotNull(JSONObject parentJsonObject, String childName) {
		String result = "";

		try {
			// getString converts a non-string value to text, so a number 5 comes back as "5".
			if (!parentJsonObject.isNull(childName)) {
				result = parentJsonObject.getString(childName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		return result;
	}

}
