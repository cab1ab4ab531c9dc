/*
 * Loads leather product options for a page type on an AsyncTask, using a blocking
 * HttpURLConnection form POST. An rtncode of 200 makes the background step sort the items and
 * store the raw JSON per type in preferences before handing the result to onPostExecute. Every
 * failure becomes null, and the listener then receives onFailure(null, null).
 */
package com.fenrorex.dicabook.network.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.fenrorex.dicabook.network.response.ResponseProductLeather;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class GetProductLeather {
    public interface ProductLeatherListener {
        void onSuccess(ResponseProductLeather response);

        // fail is null(시스템 에러, code 코드, msg 메세지)
        void onFailure(String code, String msg);
    }

    /**
     * Sent as page_type and used as the preference key for the saved JSON.
     */
    public static final int TYPE_BASKET = 1;
    public static final int TYPE_KEEP = 2;
    public static final int TYPE_MAKE = 3;

    /**
     * Returns true as soon as the task is queued; the real outcome arrives only through the
     * listener.
     */
    public static boolean getProductLeatherLists(final int type, ProductLeatherListener listener) {
        new AsyncTask<String, Void, ResponseProductLeather>() {
            @Override
            protected ResponseProductLeather doInBackground(String... params) {
                try {
                    HashMap<String, Object> args_params = new HashMap<>();
                    args_params.put("page_type", type);

                    String response = postInBackground("https://md.fenrorex.com/api/product_leather.php", args_params);
                    Gson gson = new Gson();
                    ResponseProductLeather response2 = gson.fromJson(response, ResponseProductLeather.class);

                    // A null response or rtncode throws and is caught below as null.
                    if(response2.rtncode.equals("200")){
                        // sort
                        Arrays.sort(response2.data, (s1, s2) -> Integer.compare(s1.getSort(), s2.getSort()));
                        // Stores the raw server text, so the saved copy keeps the server's
                        // original order.
                        ZXPreferences.getInstance().setProductLeather(type ,response);
                        return response2;
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ResponseProductLeather response) {
                super.onPostExecute(response);

                // Null covers transport errors, parse errors and non-200 codes alike.
                if(response == null){
                    listener.onFailure(null, null);
                }else{
                    if (!response.rtncode.equalsIgnoreCase("200")) {
                        listener.onFailure(response.rtncode, response.msg);
                    } else {
                        listener.onSuccess(response);
                    }
                }
            }
        }.execute();

        return true;
    }

    /**
     * Sends args_params as a URL-encoded form body and returns the whole response as one string.
     */
    public static String postInBackground(String url, HashMap<String, Object> args_params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);

        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, Object> entry : args_params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }

        // With no parameters the encoded query is null and no body is written.
        String query = builder.build().getEncodedQuery();
        if (query != null) {
            OutputStream stream = connection.getOutputStream();
            stream.write(query.getBytes());
            stream.close();
        }

        connection.connect();
        // HttpURLConnection throws IOException here for error statuses such as 404, so callers see
        // an exception rather than an error body.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

        StringBuilder builder2 = new StringBuilder();

        String line;
        // readLine drops line breaks, so lines are joined with no separator; this is harmless for
        // JSON.
        while ((line = reader.readLine()) != null) {
            builder2.append(line);
        }

        reader.close();
        connection.disconnect();

        return builder2.toString();
    }
}
