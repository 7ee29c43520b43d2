/*
 * Builds OkHttp requests on one shared client and sends them either on the calling thread
 * (execute) or in the background (doGet, doPost), where the outcome is posted to the main thread
 * through one Handler. doPost serialises the parameter map with Gson, so keys keep their insertion
 * order. Each path reads the whole body before judging the status, so error messages carry the
 * server's answer.
 */
package com.norrenia.core.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrenia.core.exception.ApiException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous HTTP calls with the user's token as the Authorization header. Answers reach the
 * listener on the main thread; an error status reaches onError as an ApiException whose message is
 * "&lt;status&gt; error: &lt;body&gt;".
 */
public class HttpUtil {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void doGet(String url, String token, IHttpResponseListener listener) {
        enqueue(request(url, token).get().build(), listener);
    }

    public static void doPost(String url, HttpParameters params, String token, IHttpResponseListener listener) {
        // A null params object becomes the JSON text null, not an empty object.
        String body = new Gson().toJson(params == null ? null : params.getParams());
        enqueue(request(url, token).post(RequestBody.create(JSON, body)).build(), listener);
    }

    public static Request.Builder request(String url, String token) {
        Request.Builder builder = new Request.Builder().url(url);
        // A null or empty token sends no Authorization header at all.
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", token);
        }
        return builder;
    }

    /** Runs the request on the calling thread: the body of a success, else an ApiException. */
    public static String execute(Request request) throws ApiException {
        // try-with-resources closes the response, releasing its connection, on both the success
        // and the error path.
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                // Example: a 404 with body {"message":"x"} gives "404 error: {"message":"x"}",
                // which ToastUtils can parse from its first brace.
                throw new ApiException(response.code() + " error: " + body);
            }
            return body;
        } catch (IOException e) {
            // Network and read failures wrap the IOException, whose text becomes the message.
            throw new ApiException(e);
        }
    }

    private static void enqueue(Request request, final IHttpResponseListener listener) {
        // OkHttp calls back on its own threads, so each outcome is posted to the main looper
        // before it reaches the listener.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> listener.onError(request.tag(), new ApiException(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read here, off the main thread, because string() does I/O and
                    // can be consumed only once.
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        mainHandler.post(() -> listener.onComplete(request.tag(), body));
                    } else {
                        ApiException error = new ApiException(response.code() + " error: " + body);
                        mainHandler.post(() -> listener.onError(request.tag(), error));
                    }
                } catch (IOException e) {
                    mainHandler.post(() -> listener.onError(request.tag(), new ApiException(e)));
                } finally {
                    // Closed in finally so the connection is released whichever path was taken.
                    response.close();
                }
            }
        });
    }
}
