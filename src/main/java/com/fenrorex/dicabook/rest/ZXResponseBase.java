/*
 * Holds the return code and message of a server response.
 */
package com.fenrorex.dicabook.rest;

public class ZXResponseBase {
	public String rtncode;
	public String msg;
}
