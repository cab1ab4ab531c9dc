/*
 * Exposes a static ResponseWebBookUploadJsonXml through a getter and declares a success and
 * failure callback interface for web book upload results.
 */
package com.fenrorex.dicabook.network.request;

import com.fenrorex.dicabook.network.response.ResponseWebBookUploadJsonXml;

public class GetWebBookUploadJsonXmlPresenter {
    private static ResponseWebBookUploadJsonXml response;
    private static String TAG = GetWebBookUploadJsonXmlPresenter.class.getSimpleName();

    public static ResponseWebBookUploadJsonXml getResponseWebBookUploadJsonXml() {
        return response;
    }

    /**
     * Success hands over the parsed response; failure gives only a message.
     */
    public interface GetWebBookUploadJsonXmlPresenterInterface {
        void success(ResponseWebBookUploadJsonXml response);
        void fail(String msg);
    }
}
