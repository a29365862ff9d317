package com.music.forsharedmania;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Completes the host for the tests: Robolectric's DownloadManager stand-in answers queries with a
 * cursor that lacks isAfterLast(), which MusicDetailActivity.checkDownload calls, and that fails
 * on the local URI of an entry with no destination.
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

            @Override
            public String getString(int column) {
                // An entry not yet given a destination has no local URI, as on a device.
                boolean pending = column == getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                        && shadowOf(getRequest(getLong(getColumnIndex(DownloadManager.COLUMN_ID)))).getDestination() == null;
                return pending ? null : super.getString(column);
            }
        };
    }
}
