/*
 * Carries only a return code and a message from a server reply.
 */
package com.fenrorex.dicabook.network.response;

public class ResponseSleepingUpdate {
	public String rtncode, msg;

}
