/*
 * Tests what MusicDetailActivity shows for each kind of input: a file's JSON passed as "json", an
 * id passed as "musicId" and fetched from the server, bad or missing JSON, and no network. The
 * helper file reads one file's JSON line from stubs/files.jsonl, and launch starts the activity
 * with at most one extra. DownloadTest and PlayerTest reuse both helpers.
 */
package com.music.forsharedmania.lqztdsnl6vglggfdiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.music.forsharedmania.R;
import com.music.forsharedmania.StubServer;

import org.joda.time.DateTimeZone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class MusicDetailTest {

    @BeforeClass
    public static void startStub() throws Exception {
        StubServer.start();
    }

    /** One file's JSON line from the stand-in's data. */
    public static String file(String id) throws Exception {
        // The path is relative to the working directory, so the tests must run from the project
        // root. get() throws NoSuchElementException when no line has the id.
        return Files.readAllLines(Path.of("stubs/files.jsonl")).stream().filter(line -> line.contains("\"id\":\"" + id + "\"")).findFirst().get();
    }

    public static MusicDetailActivity launch(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicDetailActivity.class);
        // A null extra starts the activity with no extras, which the missing-JSON case needs.
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(MusicDetailActivity.class, extra == null ? intent : intent.putExtra(extra, value)).setup().get();
    }

    private static String text(MusicDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(MusicDetailActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void jsonShowsInfoId3AndButtons() throws Exception {
        // Joda's default zone is pinned to UTC, so the formatted date in the info text does not
        // depend on the machine's zone.
        DateTimeZone.setDefault(DateTimeZone.UTC);
        MusicDetailActivity activity = launch("json", file("a1b2c3d4"));
        assertEquals("Morning Rain.mp3", text(activity, R.id.title));
        assertEquals("Date : 02 Nov 2026 08:15\nSize : 4 MB\nMime Type : audio/mpeg\n"
                + "Md5 : 9e107d9d372bb6826bd81d3542a419d6\nCalm piano with rain.\n", text(activity, R.id.fileinfo));
        // the empty album is skipped
        assertEquals("Artist : Nadia Lake\nTitle : Morning Rain\nYear : 2019\nBitrate : 320 kbps\n"
                + "Sample Rate : 44100\nLength : 00:03:45\n", text(activity, R.id.exifContent));
        assertEquals(View.VISIBLE, visibility(activity, R.id.menuPlay));
        assertEquals(View.VISIBLE, visibility(activity, R.id.menuDownload));

        // For file i9j0k1l2, Play is hidden but Download stays, so the two buttons are decided
        // separately.
        MusicDetailActivity noPreview = launch("json", file("i9j0k1l2"));
        assertEquals(View.GONE, visibility(noPreview, R.id.menuPlay));
        assertEquals(View.VISIBLE, visibility(noPreview, R.id.menuDownload));
    }

    @Test
    public void badInputShowsTheErrorView() throws Exception {
        // Each pair holds an input and its expected error text: a file that is not music, JSON
        // without "id", JSON without "md5", and no extra at all. The "md5" case shows the JSON
        // exception's message after the prefix.
        String[][] cases = {
                {file("m3n4o5p6"), "This file is not music."},
                {"{\"name\":\"a.mp3\",\"mimeType\":\"audio/mpeg\"}", "Something went wrong: Invalid Json Data"},
                {"{\"id\":\"x\",\"mimeType\":\"audio/mpeg\",\"name\":\"a.mp3\"}", "Something went wrong: No value for md5"},
                {null, "Something went wrong: Json Null Or Empty"},
        };
        for (String[] c : cases) {
            // The null case launches without the "json" extra.
            MusicDetailActivity activity = launch(c[0] == null ? null : "json", c[0]);
            assertEquals(View.VISIBLE, visibility(activity, R.id.layoutError));
            assertEquals(View.GONE, visibility(activity, R.id.nestedScroll));
            assertEquals(c[1], text(activity, R.id.errorInfo));
        }
    }

    @Test
    public void musicIdFetchesTheFile() throws Exception {
        // Given only an id, the activity fetches the file, so the test waits until the title is
        // filled in.
        MusicDetailActivity activity = launch("musicId", "e5f6g7h8");
        StubServer.waitFor(() -> text(activity, R.id.title).equals("City Lights.mp3"));
        assertEquals(View.GONE, visibility(activity, R.id.progressBar));
        // a year shorter than 4 is dropped
        assertEquals("Artist : The Avenues\nTitle : City Lights\nAlbum : Neon\nBitrate : 192 kbps\n"
                + "Sample Rate : 48000\nLength : 01:01:11\n", text(activity, R.id.exifContent));

        MusicDetailActivity unknown = launch("musicId", "nothere");
        StubServer.waitFor(() -> visibility(unknown, R.id.layoutError) == View.VISIBLE);
        assertEquals(unknown.getString(R.string.cbwoeview_copyright), text(unknown, R.id.errorInfo));
    }

    @Test
    public void offlineShowsOnlyTheNoInternetPanel() throws Exception {
        // A null active network makes the activity count as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MusicDetailActivity activity = launch("json", file("a1b2c3d4"));
        assertEquals(View.VISIBLE, visibility(activity, R.id.noinet));
        assertEquals(View.GONE, visibility(activity, R.id.nestedScroll));
        // The empty title shows that nothing from the JSON was displayed.
        assertEquals("", text(activity, R.id.title));
    }

    @Test
    public void upAndBackFinishWithoutInterstitial() throws Exception {
        MusicDetailActivity activity = launch("json", file("a1b2c3d4"));
        // Up returns true and finishes the activity; the second launch checks that Back finishes
        // as well.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
        MusicDetailActivity other = launch("json", file("a1b2c3d4"));
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
