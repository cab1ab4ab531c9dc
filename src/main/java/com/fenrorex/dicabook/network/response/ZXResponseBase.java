/*
 * Minimal reply shape with only a return code and a message.
 */
package com.fenrorex.dicabook.network.response;

public class ZXResponseBase {
  public String rtncode, msg;
}
