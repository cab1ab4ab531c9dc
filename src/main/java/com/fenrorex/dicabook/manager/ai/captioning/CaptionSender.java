/*
 * Builds a caption request from a prompt text plus downscaled JPEG images, sends it over HTTP and
 * turns the reply into a list of caption strings. sendToCaption starts a worker thread that
 * assembles the body through getBody and getUserMessage and picks headers and URL by the isGemini
 * flag. It then posts to the main looper to enqueue the call with OkHttp. OkHttp reports on its
 * own threads, so every outcome is posted back to the main looper before the CaptionCallback runs.
 * parseCaptionsFromResponse reads the candidates/content/parts shape and splits each first text
 * part on a double pipe.
 */
package com.fenrorex.dicabook.manager.ai.captioning;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.network.request.RequestUpdateChecker;

import java.time.Duration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptionSender {
    public static String TAG = "CaptionSender";


    /**
     * Called on the main thread with null when building the body, the HTTP call or reading the
     * body fails. Otherwise it gets a list, which may be empty when the reply holds no captions or
     * cannot be parsed.
     */
    public interface CaptionCallback {
        void onResult(ArrayList<String> captions);
    }


    // 별도 쓰레드에서 캡션 요청을 보내고 결과를 콜백으로 전달하는 메소드
    public void sendToCaption(
            final CaptionData captionData,
            final boolean isRequestTitle,
            final boolean isGemini,
            final ArrayList<String> captionLists,
            final CaptionSender.CaptionCallback callback) throws ExecutionException, InterruptedException, JSONException {

        // 네트워크 요청을 위한 별도 쓰레드 생성
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getBody runs on this worker thread because it blocks on Glide decode futures;
                // any exception from it, including a failed image load, ends the request with a
                // null result.
                JSONObject body;
                try {
                    body = getBody(isGemini, captionData, isRequestTitle, captionLists);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    // Like the other callback paths, this posts to the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResult(null)); // 실패를 콜백으로 알림
                    return;
                }
                Map<String, String> header = getHeader(isGemini);
                String url = getUrl(isGemini);

                // OkHttpClient 생성
                OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(Duration.ofSeconds(20))
                        .build();

                // The JSON object is serialized once here and sent as application/json.
                RequestBody requestBody = RequestBody.create(
                        MediaType.get("application/json"),
                        body.toString()
                );

                Request request = new Request.Builder()
                        .url(url)
                        .headers(Headers.of(header))
                        .post(requestBody)
                        .build();


                // Handler를 사용하여 메인 쓰레드에서 요청 전송, 결과는 메인 쓰레드에서 콜백 호출
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    // enqueue returns at once, and OkHttp runs the call and both callbacks on its
                    // own dispatcher threads, not on this main-thread runnable.
                    @Override
                    public void run() {
                        // 비동기 요청 전송
                        client.newCall(request).enqueue(new Callback() {
                            // Connection errors and the 20-second read timeout set above arrive
                            // here.
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // 메인 쓰레드에서 콜백 실행
                                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(null));

                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                // Non-2xx statuses also come through onResponse; their body is
                                // still parsed, which yields an empty list when it has no
                                // candidates array.
                                String jsonResponse = null;
                                try {
                                    jsonResponse = response.body().string();
                                    Log.d(TAG, "jsonResponse:" + jsonResponse);
                                } catch (Exception e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    new Handler(Looper.getMainLooper()).post(() -> callback.onResult(null));
                                    return;
                                }

                                // 응답 처리 (백그라운드 쓰레드에서 실행)
                                ArrayList<String> captions = parseCaptionsFromResponse(jsonResponse);
                                // Parsing already happened on the OkHttp thread, so only the
                                // finished list crosses to the main looper.
                                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(captions));
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private static JSONObject getBody(boolean isGemini, CaptionData captionData, boolean isRequestTitle, ArrayList<String> captionLists) throws JSONException, ExecutionException, InterruptedException {


        JSONArray contents = new JSONArray();


        String userMessage = getUserMessage(isRequestTitle, captionLists);

        JSONObject jsonObject = new JSONObject();

        if (isGemini) {
            JSONArray parts = new JSONArray();
            // Add text part
            JSONObject textPart = new JSONObject();
            textPart.put("text", userMessage);
            parts.put(textPart);


            // The pool has three threads, but each future.get() is awaited before the next path is
            // submitted. Images are therefore decoded one after another, and the parts keep the
            // order of requestImgPaths.
            ExecutorService executor = Executors.newFixedThreadPool(3);

            for (String imgPath : captionData.requestImgPaths) {
                Future<JSONObject> future = executor.submit(() -> {
                    // Paths starting with "http" load as URLs and anything else as a local File;
                    // override(512, 512) limits the decoded size, and get() blocks until Glide
                    // delivers the bitmap or throws.
                    Bitmap bitmap = imgPath.startsWith("http") ?
                            Glide.with(ZXApplication.getAppContext())
                                    .asBitmap()
                                    .load(imgPath)
                                    .override(512, 512)
                                    .submit()
                                    .get():
                            Glide.with(ZXApplication.getAppContext())
                                    .asBitmap()
                                    .load(new File(imgPath))
                                    .override(512, 512)
                                    .submit()
                                    .get();

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG 품질 90%로 압축
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos); // 품질값은 조절 가능
                    byte[] imageBytes = baos.toByteArray();
                    // NO_WRAP keeps the Base64 text on one line, without the line breaks the
                    // default flags insert.
                    String base64Image = Base64.encodeToString(imageBytes, Base64.NO_WRAP);

                    JSONObject imagePart = new JSONObject();
                    JSONObject inlineData = new JSONObject();
                    inlineData.put("mimeType", "image/jpeg");
                    inlineData.put("data", base64Image);
                    imagePart.put("inlineData", inlineData);

                    return imagePart;

                });

                parts.put(future.get());

            }

            executor.shutdown();

            JSONObject contentsObject = new JSONObject();
            contentsObject.put("parts", parts);
            contents.put(contentsObject);
            jsonObject.put("contents", contents);



        }

        return jsonObject;
    }

    /**
     * Starts from the title or regular prompt supplied by RequestUpdateChecker and, when earlier
     * captions exist, appends an instruction to avoid them. Example: ["a", "", "b"] skips the
     * empty entry and yields the base prompt followed directly, with no separator, by the
     * avoid-instruction ending in ":a", then ", 'b'", then " Ensure the new caption is
     * stylistically and semantically distinct".
     */
    private static String getUserMessage(boolean isRequestTitle, ArrayList<String> captionLists) {

        String userMessage = isRequestTitle ?
                RequestUpdateChecker.getUpdateCheck().getTitle_user_message() :
                RequestUpdateChecker.getUpdateCheck().getUserMessage();


        StringBuilder sb_userMessage = new StringBuilder();
        // A null list, or one holding only empty strings, leaves the base prompt unchanged because
        // nothing reaches the builder.
        if (captionLists != null) {
            for (String c : captionLists) {
                if (!c.isEmpty()) {
                    // Only the first non-empty caption gets the instruction prefix and is written
                    // unquoted; later ones are comma-separated and single-quoted.
                    if (sb_userMessage.length() > 0) {
                        sb_userMessage.append(", '").append(c).append("'");
                    } else {
                        sb_userMessage.append("Don't repeat the same style-show me captions that feel fresh and distinct from the last set. Also, do not generate a caption that is similar in tone, structure, or wording to any of the following previous captions:").append(c);
                    }
                }
            }
        }
        if (sb_userMessage.length() > 0) {
            userMessage += sb_userMessage.append(" Ensure the new caption is stylistically and semantically distinct");
        }
        return userMessage;
    }

    /**
     * Both branches send Content-Type application/json; only the not-isGemini branch adds a Bearer
     * Authorization header built from the stored "gpt4o" key.
     */
    private static Map<String, String> getHeader(boolean isGemini) {
        Map<String, String> headers = new HashMap<>();

        String apiKey;
        if (isGemini) {
            headers.put("Content-Type", "application/json");
        } else {
            apiKey = APIKeyManager.loadDecryptedAPIKeyFromEncryptedFile("gpt4o").trim();
            headers.put("Authorization", "Bearer " + apiKey);
            headers.put("Content-Type", "application/json");
        }

        return headers;
    }

    private static String getUrl(boolean isGemini) {
        String url;
        String apiKey;
        // In this case the key goes into the key query parameter of the URL, which is why
        // getHeader adds no authorization header for it.
        if (isGemini) {
            apiKey = APIKeyManager.loadDecryptedAPIKeyFromEncryptedFile("gemini").trim();
            url = "https://generativelanguage.googleapis.com/v1beta/models/gemini-2.0-flash:generateContent?key=" + apiKey;
        } else {
            apiKey = APIKeyManager.loadDecryptedAPIKeyFromEncryptedFile("gpt4o").trim();
            url = "https://api.openai.com/v1/chat/completions";
        }

        return url;
    }


    /**
     * Collects captions from every candidate's first part by splitting its text on "||" and
     * trimming each piece. Example: "Sunset walk || Golden hour||" splits into "Sunset walk " and
     * " Golden hour" (split drops the trailing empty piece), giving ["Sunset walk", "Golden
     * hour"]. Any exception, such as a missing candidates array, is logged with the raw response,
     * and the captions collected so far are returned.
     */
    public static ArrayList<String> parseCaptionsFromResponse(String jsonResponse) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JsonObject jsonObject = JsonParser.parseString(jsonResponse).getAsJsonObject();
            JsonArray candidates = jsonObject.getAsJsonArray("candidates");
            for (JsonElement candidate : candidates) {
                JsonObject candidateObj = candidate.getAsJsonObject();
                JsonObject contentObj = candidateObj.getAsJsonObject("content");
                JsonArray parts = contentObj.getAsJsonArray("parts");
                String buffer = parts.get(0).getAsJsonObject().get("text").getAsString();
                String[] split = buffer.split("\\|\\|");
                for (String s : split) {
                    // The empty check runs before trimming, so a piece made only of spaces is
                    // added as an empty string.
                    if (!TextUtils.isEmpty(s)) {
                        list.add(s.trim());
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(jsonResponse);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return list;
    }
}
