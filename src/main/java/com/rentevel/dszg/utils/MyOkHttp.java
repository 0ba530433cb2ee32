/*
 * Sends asynchronous HTTP GET requests through one shared OkHttp client and reports each outcome
 * to an ApiCallback. httpRequest enqueues the call and returns at once. Transport failures and
 * non-success responses are posted to the main thread through a main-looper Handler. Successful
 * bodies are read as a string and passed to onSuccess.
 */
package com.rentevel.dszg.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyOkHttp {

    /**
     * Shared by every request, so OkHttp can pool connections and threads across calls.
     */
    private static OkHttpClient mHttpClient = new OkHttpClient();
    private static Handler mCallbackHandler = new Handler(Looper.getMainLooper());

    /**
     * The holder defers creation until getInstance first runs, and class initialisation makes that
     * happen only once.
     */
    private static class SingleHolder {
        private static final MyOkHttp INSTANCE = new MyOkHttp();
    }

    private MyOkHttp() {
    }

    public static MyOkHttp getInstance() {
        return SingleHolder.INSTANCE;
    }


    /**
     * onFailure covers I/O failures; onError covers HTTP statuses outside 200-299, with the code
     * and reason phrase.
     */
    public interface ApiCallback<T> {
        void onSuccess(T responseBodyStr);

        void onFailure(IOException e);

        void onError(int code, String message);
    }


    public void httpRequest(String url, final ApiCallback<String> callback) {
        final Request request = new Request.Builder().url(url).get().build();
        mHttpClient.newCall(request).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        if (null != callback) {
                            mCallbackHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(e);
                                }
                            });
                        }
                    }
                    @Override
                    public void onResponse(Call call, final Response response)
                            throws IOException {
                        if (null != callback) {
                            // For example, a 404 closes the body and posts onError(404, message).
                            if (!response.isSuccessful()) {
                                // Closed before posting because later code uses only the status
                                // code and message.
                                response.close();
                                mCallbackHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(response.code(), response.message());
                                    }
                                });
                            } else {
                                // string() reads the whole body into memory and closes it.
                                callback.onSuccess(response.body().string());
                            }
                        } else {
                            // Even with no callback the response is closed to release its
                            // connection.
                            response.close();
                        }
                    }
                });
    }
}
