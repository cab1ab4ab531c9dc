/*
 * Result contract for HttpConnect, with one call for success and one for failure.
 */
package com.fenrorex.dicabook.network.http;

public interface HttpCallback {
    void onResponse(int rtncode, String response_url, String response);
    void onFailure(int rtncode, String response);
}
