package com.music.forsharedmania;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Completes the host for the tests: Robolectric's DownloadManager stand-in answers queries with a
 * cursor that lacks isAfterLast(), which MusicDetailActivity.checkDownload calls.
 */
@Implements(DownloadManager.class)
public class ShadowDownloadManagerCursor extends ShadowDownloadManager {

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        return new CursorWrapper(super.query(query)) {
            @Override
            public boolean isAfterLast() {
                return getPosition() >= getCount();
            }
        };
    }
}
