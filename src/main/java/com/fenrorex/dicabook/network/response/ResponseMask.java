/*
 * Declares a response type with no fields or methods.
 */
package com.fenrorex.dicabook.network.response;

public class ResponseMask {
}
