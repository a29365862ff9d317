/*
 * Tests the Download button of MusicDetailActivity and the NOeV5GsQGJM3gATVk service against the
 * DownloadManager, using file a1b2c3d4. Each case sets up an entry or none, taps Download through
 * tapDownload, and checks which service intent was recorded. It then runs that service by hand,
 * because Robolectric only records started services. PlayerTest reuses music, entry and downloads.
 */
package com.music.forsharedmania.i2ywb7o74w;

import static com.music.forsharedmania.lqztdsnl6vglggfdiu.MusicDetailTest.file;
import static com.music.forsharedmania.lqztdsnl6vglggfdiu.MusicDetailTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.music.forsharedmania.R;
import com.music.forsharedmania.ShadowDownloadManagerCursor;
import com.music.forsharedmania.StubServer;
import com.music.forsharedmania.lqztdsnl6vglggfdiu.MusicDetailActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * ShadowDownloadManagerCursor gives query cursors isAfterLast() and a null local URI for entries
 * without a destination, and the detail activity's checks rely on both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDownloadManagerCursor.class)
public class DownloadTest {

    private static final String ID = "a1b2c3d4";

    @BeforeClass
    public static void startStub() throws Exception {
        StubServer.start();
    }

    /**
     * mkdirs makes sure the public Music directory exists before a test writes a file into it.
     */
    public static File music(String name) {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        return new File(music, name);
    }

    /** A DownloadManager entry of the file a1b2c3d4, as the service makes it. */
    public static DownloadManager.Request entry(File local) {
        // The description carries the file id. The tests below show that a tap on Download finds
        // an existing entry by it.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://api.4shared.com/download/" + ID));
        request.setDescription(ID);
        request.setDestinationUri(Uri.fromFile(local));
        downloads().enqueue(request);
        return request;
    }

    public static DownloadManager downloads() {
        return RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
    }

    /**
     * Moves to row 0 so the getters read the first entry. On an empty table the move fails, but
     * getCount still works, as the stop test uses.
     */
    private static Cursor firstEntry() {
        Cursor cursor = downloads().query(new DownloadManager.Query());
        cursor.moveToFirst();
        return cursor;
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static MusicDetailActivity tapDownload() throws Exception {
        MusicDetailActivity activity = launch("json", file(ID));
        activity.findViewById(R.id.menuDownload).performClick();
        return activity;
    }

    @Test
    public void newDownloadIsFetchedAndEnqueued() throws Exception {
        MusicDetailActivity activity = tapDownload();
        // The dialog appears only after the file's data has been fetched, so the test runs the
        // looper until it does.
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Morning Rain.mp3", dialogText(R.id.title));
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(NOeV5GsQGJM3gATVk.DOWNLOAD_START, start.getAction());
        assertEquals(ID, start.getStringExtra("dlid"));
        String url = new JSONObject(start.getStringExtra("data")).getString("url");
        assertEquals("https://api.4shared.com/download/a1b2c3d4/Morning_Rain.mp3", url);

        // Runs the recorded start intent through the service by hand, with flags 0 and start id 1;
        // only then does the entry exist.
        Robolectric.buildService(NOeV5GsQGJM3gATVk.class, start).create().startCommand(0, 1);
        Cursor cursor = firstEntry();
        assertEquals(1, cursor.getCount());
        assertEquals(url, cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertEquals("Morning Rain.mp3", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)));
        assertEquals(ID, cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION)));
        // The title keeps the spaces, while the local file name keeps the underscored form taken
        // from the URL.
        assertEquals(Uri.fromFile(music("Morning_Rain.mp3")).toString(), cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
    }

    @Test
    public void finishedDownloadOpensTheDialogOnItsFile() throws Exception {
        File local = music("Morning_Rain.mp3");
        // One byte is enough for the destination to exist. The "4 MB" expected below comes from
        // the file's JSON, not from this file's length.
        Files.write(local.toPath(), new byte[]{1});
        entry(local);
        MusicDetailActivity activity = tapDownload();
        // With a finished entry, no service is started and the dialog opens at once on the local
        // path.
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Size : 4 MB\nLocation : " + local.getPath(), dialogText(R.id.info));
    }

    @Test
    public void staleEntryIsStoppedAndRemoved() throws Exception {
        // An entry whose destination file was never written counts as stale.
        entry(music("gone.mp3"));
        Cursor cursor = firstEntry();
        long reqid = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        // The tap asks the service to stop that entry, passing its DownloadManager id as "reqid".
        Intent stop = shadowOf(tapDownload()).getNextStartedService();
        assertEquals(NOeV5GsQGJM3gATVk.DOWNLOAD_STOP, stop.getAction());
        assertEquals(reqid, stop.getLongExtra("reqid", -1));
        Robolectric.buildService(NOeV5GsQGJM3gATVk.class, stop).create().startCommand(0, 1);
        assertEquals(0, firstEntry().getCount());
        // After the stop, the tap still goes on to fetch the file and show the dialog.
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void dialogFollowsARunningDownload() throws Exception {
        DownloadManager.Request request = entry(music("Morning_Rain.mp3"));
        // 512 of 2048 bytes gives 512 * 100 / 2048 = 25 percent, and the sizes print as "512 B"
        // and "2 KB".
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(request).setTotalSize(2048);
        shadowOf(request).setBytesSoFar(512);
        // The dialog is built directly on a launched detail activity, so no tap or fetch is
        // involved.
        new DownloadProgressDialog(launch("json", file(ID)), ID, "Morning Rain.mp3", "", false, null, null).show();
        ShadowLooper.idleMainLooper();
        assertEquals(25, ((ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.progress)).getProgress());
        assertEquals("25% (512 B of 2 KB)", dialogText(R.id.info));

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Advancing the main looper clock by 500 ms runs any update the dialog posted with up to
        // that delay. It then sees the success and shows the final size and path.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("Size : 2 KB\nLocation : " + music("Morning_Rain.mp3").getPath(), dialogText(R.id.info));
    }
}
