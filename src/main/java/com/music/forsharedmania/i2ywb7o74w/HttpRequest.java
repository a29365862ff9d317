/*
 * Runs one blocking GET on a new background thread and hands the decoded body back through
 * Response on the main looper. execute() calls onStart on whichever thread calls it, then starts
 * the worker, which calls get() and posts onFinish with the result. Each execute() call makes its
 * own thread and its own request.
 */
package com.music.forsharedmania.i2ywb7o74w;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP GET: onStart runs on the main thread before the request, the request runs on its own
 * thread, and onFinish gets the body on the main thread, or null when the request fails or the
 * server answers an error status.
 */
public class HttpRequest {

    public interface Response {
        void onStart();

        void onFinish(String data);
    }

    private final Handler handler;
    private final String url;
    private final Response response;

    public HttpRequest(Context context, String url, Response response) {
        this.handler = new Handler(context.getMainLooper());
        this.url = url;
        this.response = response;
    }

    public void execute() {
        response.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String data = get();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        response.onFinish(data);
                    }
                });
            }
        }).start();
    }

    private String get() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each wait is capped at 15 s. A timeout throws an IOException, which becomes null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200, including other 2xx codes, gives null without the body
            // being read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on success, on an error status and on an exception alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
