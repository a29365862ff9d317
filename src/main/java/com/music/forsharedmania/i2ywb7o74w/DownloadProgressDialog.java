/*
 * Builds an AlertDialog around the download_progress layout and fills its progress bar and info
 * text. show() either fills them once from the values passed in, or posts a main-thread loop that
 * calls updateProgress() every 500 ms. updateProgress() reads DownloadManager, writes the same two
 * views, and its return value decides whether the loop goes on. The views are looked up in show(),
 * so updateProgress() needs show() to have run first.
 */
package com.music.forsharedmania.i2ywb7o74w;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.music.forsharedmania.R;
import com.music.forsharedmania.s7ejuvttidawqla.GlobalUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Download dialog with the file's title and thumbnail. A finished download (done) shows its size
 * and location; otherwise the dialog follows the DownloadManager entry whose description holds
 * the id, every half second while it runs, and then shows how it ended.
 */
public class DownloadProgressDialog {

    private final Context context;
    private final String id, title, thumb, size, fileUri;
    private final boolean done;
    private final GlobalUtils globalUtils;
    private final Handler handler;
    private ProgressBar progress;
    private TextView info;

    public DownloadProgressDialog(Context context, String id, String title, String thumb, boolean done, String size, String fileUri) {
        this.context = context;
        this.id = id;
        this.title = title;
        this.thumb = thumb;
        this.done = done;
        this.size = size;
        this.fileUri = fileUri;
        globalUtils = new GlobalUtils(context);
        // Bound to the main looper so the polling runnable runs on the UI thread, where the views
        // may be changed.
        handler = new Handler(context.getMainLooper());
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.download_progress, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        if (thumb != null && !thumb.isEmpty()) {
            Glide.with(context).load(thumb).into((ImageView) view.findViewById(R.id.thumb));
        }
        progress = view.findViewById(R.id.progress);
        info = view.findViewById(R.id.info);
        // The OK button has no listener, so it only dismisses the dialog, and the polling stops at
        // its next check.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view)
                .setPositiveButton(android.R.string.ok, null).create();
        if (done) {
            progress.setProgress(100);
            // size is shown as given here, not formatted, and only the path part of fileUri is
            // shown.
            info.setText(context.getString(R.string.download_done, size, Uri.parse(fileUri).getPath()));
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted before dialog.show(), but when show() runs on the main thread this
                    // runs only after show() returns, so the first check sees the dialog showing.
                    // Once the dialog is dismissed, or updateProgress() says stop, nothing is
                    // posted again.
                    if (dialog.isShowing() && updateProgress()) {
                        handler.postDelayed(this, 500);
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Shows the state of the entry whose description holds id, and says whether to look again.
     */
    private boolean updateProgress() {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // An empty Query has no filter, so each pass walks the cursor until it finds a match.
        Cursor cursor = downloadManager.query(new DownloadManager.Query());
        if (cursor == null) {
            return false;
        }
        try {
            while (cursor.moveToNext()) {
                String desc = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
                // The first row in cursor order whose description contains id, ignoring case, is
                // used. A null description does not match.
                if (StringUtils.containsIgnoreCase(desc, id)) {
                    long soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        progress.setProgress(100);
                        String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        info.setText(context.getString(R.string.download_done, globalUtils.readableFileSize(total), Uri.parse(localUri).getPath()));
                        return false;
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        info.setText(R.string.download_failed);
                        return false;
                    }
                    // The multiplication is done as long, so large sizes do not overflow int. For
                    // example, 2,621,440 of 10,485,760 bytes gives 262,144,000 / 10,485,760 = 25.
                    // An unknown or zero total gives 0.
                    int percent = total > 0 ? (int) (soFar * 100 / total) : 0;
                    progress.setProgress(percent);
                    info.setText(context.getString(R.string.download_progress, percent,
                            globalUtils.readableFileSize(soFar), globalUtils.readableFileSize(total)));
                    // Pending, running or paused: keep polling.
                    return true;
                }
            }
        } finally {
            // Closed on every return path, including the early returns inside the loop.
            cursor.close();
        }
        // Not queued yet: the service has not run.
        return true;
    }
}
