/*
 * Tests MyOkHttp.httpRequest against a local MockWebServer, turning each of the three callback
 * kinds into a string. The get helper polls for about five seconds, idling the main looper each
 * round, because callbacks come from a network thread and may be posted to the UI thread.
 */
package com.rentevel.dszg.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MyOkHttpTest {

    /**
     * The rule starts the server before each test and shuts it down after.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write, because callbacks may add from another thread while the test thread reads.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    /** Sends the GET and waits for its one callback, letting the UI thread run the posted ones. */
    private String get(String url) throws InterruptedException {
        MyOkHttp.getInstance().httpRequest(url, new MyOkHttp.ApiCallback<String>() {
            @Override
            public void onSuccess(String responseBodyStr) {
                results.add("success " + responseBodyStr);
            }

            @Override
            public void onFailure(IOException e) {
                results.add("failure");
            }

            @Override
            public void onError(int code, String message) {
                results.add("error " + code + " " + message);
            }
        });
        // 500 rounds of 10 ms give roughly 5 s; the loop stops as soon as one result arrives.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Removing the result leaves the list empty for the next request.
        return results.isEmpty() ? "no callback" : results.remove(0);
    }

    @Test
    public void getGivesBodyErrorOrFailure() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        assertEquals("success {\"ok\":1}", get(server.url("/config").toString()));

        server.enqueue(new MockResponse().setResponseCode(404).setStatus("HTTP/1.1 404 Not Found"));
        // onError gets the status code and the reason phrase of the status line, not a body.
        assertEquals("error 404 Not Found", get(server.url("/missing").toString()));

        String closed = server.url("/").toString();
        // After shutdown the URL refuses connections, which arrives as onFailure.
        server.shutdown();
        assertEquals("failure", get(closed));
    }
}
