/*
 * A started service that turns each intent into one DownloadManager call and then stops itself.
 * The description it sets from dlid is what DownloadProgressDialog searches for when it follows a
 * download.
 */
package com.music.forsharedmania.i2ywb7o74w;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands downloads to Android's DownloadManager. DOWNLOAD_START enqueues the "data" JSON's url
 * (title, mime, filename) with the "dlid" as its description; DOWNLOAD_STOP removes the entry
 * whose id is "reqid".
 */
public class NOeV5GsQGJM3gATVk extends Service {

    public static final String DOWNLOAD_START = "com.music.forsharedmania.DOWNLOAD_START";
    public static final String DOWNLOAD_STOP = "com.music.forsharedmania.DOWNLOAD_STOP";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // A null intent is treated as an unknown action, so the service only stops.
        String action = intent == null ? null : intent.getAction();
        if (DOWNLOAD_START.equals(action)) {
            try {
                // A missing key in the data JSON throws JSONException, which is logged and skips
                // the enqueue.
                JSONObject data = new JSONObject(intent.getStringExtra("data"));
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(data.getString("url")));
                request.setTitle(data.getString("title"));
                request.setDescription(intent.getStringExtra("dlid"));
                request.setMimeType(data.getString("mime"));
                // The system notification stays visible while the file downloads and after it
                // completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, data.getString("filename"));
                downloadManager.enqueue(request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (DOWNLOAD_STOP.equals(action)) {
            downloadManager.remove(intent.getLongExtra("reqid", -1));
        }
        // Stops only if no newer start request has arrived, so a burst of intents is not cut
        // short.
        stopSelf(startId);
        // Not restarted if killed; the work already sits in DownloadManager.
        return START_NOT_STICKY;
    }
}
