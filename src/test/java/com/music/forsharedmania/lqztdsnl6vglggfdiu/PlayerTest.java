/*
 * Tests the Play button of MusicDetailActivity and the GLiAMmVuhSwD8Ocd96 player activity. playTap
 * launches the detail for file a1b2c3d4, taps Play and checks the started player intent. It
 * returns that intent so each case can check which audioUrl was chosen: the preview, or the local
 * file of a finished download. The last test drives the player directly through ShadowMediaPlayer.
 */
package com.music.forsharedmania.lqztdsnl6vglggfdiu;

import static com.music.forsharedmania.i2ywb7o74w.DownloadTest.downloads;
import static com.music.forsharedmania.i2ywb7o74w.DownloadTest.entry;
import static com.music.forsharedmania.i2ywb7o74w.DownloadTest.music;
import static com.music.forsharedmania.lqztdsnl6vglggfdiu.MusicDetailTest.file;
import static com.music.forsharedmania.lqztdsnl6vglggfdiu.MusicDetailTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.music.forsharedmania.R;
import com.music.forsharedmania.ShadowDownloadManagerCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * ShadowDownloadManagerCursor gives a pending entry a null local URI, which decides the choice
 * between preview and local file below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDownloadManagerCursor.class)
public class PlayerTest {

    private static final String PREVIEW = "https://api.4shared.com/preview/a1b2c3d4.wav";

    private static Intent playTap() throws Exception {
        MusicDetailActivity activity = launch("json", file("a1b2c3d4"));
        activity.findViewById(R.id.menuPlay).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GLiAMmVuhSwD8Ocd96.class.getName(), started.getComponent().getClassName());
        // isUri is true both for the preview link and for a local file URI.
        assertEquals("true Morning Rain.mp3 https://api.4shared.com/thumb/a1b2c3d4.png", started.getBooleanExtra("isUri", false)
                + " " + started.getStringExtra("audioTitle") + " " + started.getStringExtra("audioThumb"));
        return started;
    }

    @Test
    public void playButtonStartsThePreview() throws Exception {
        assertEquals(PREVIEW, playTap().getStringExtra("audioUrl"));
    }

    @Test
    public void finishedDownloadIsPlayedInstead() throws Exception {
        // A one-byte file at the entry's destination is enough for the download to count as
        // finished.
        File local = music("Morning_Rain.mp3");
        Files.write(local.toPath(), new byte[]{1});
        entry(local);
        // The player then gets the file URI of the local copy instead of the preview.
        assertEquals(Uri.fromFile(local).toString(), playTap().getStringExtra("audioUrl"));
    }

    @Test
    public void pendingDownloadKeepsThePreviewAndRuns() throws Exception {
        // An entry with no destination, described by the file id, is a download still pending.
        DownloadManager.Request pending = new DownloadManager.Request(Uri.parse(PREVIEW)).setDescription("a1b2c3d4");
        downloads().enqueue(pending);
        assertEquals(PREVIEW, playTap().getStringExtra("audioUrl"));
        // Playing starts no service for the pending download.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void playerPlaysAndPausesWhatItIsGiven() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer created adds its shadow here, so players.get(0) and players.get(1) are
        // the first and second players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        DataSource uri = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(PREVIEW));
        DataSource path = DataSource.toDataSource("/sdcard/Music/a.mp3");
        // ShadowMediaPlayer needs media info for each data source it is given. 225000 ms is 3 min
        // 45 s, and the 0 means no preparation delay.
        ShadowMediaPlayer.addMediaInfo(uri, new ShadowMediaPlayer.MediaInfo(225000, 0));
        ShadowMediaPlayer.addMediaInfo(path, new ShadowMediaPlayer.MediaInfo(225000, 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GLiAMmVuhSwD8Ocd96.class)
                .putExtra("audioUrl", PREVIEW).putExtra("isUri", true).putExtra("audioTitle", "Morning Rain.mp3");
        GLiAMmVuhSwD8Ocd96 activity = Robolectric.buildActivity(GLiAMmVuhSwD8Ocd96.class, intent).setup().get();
        // Idling runs the posted prepare and start, after which the player is STARTED.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(uri, players.get(0).getDataSource());
        assertEquals(State.STARTED, players.get(0).getState());
        Button playPause = activity.findViewById(R.id.playPause);
        playPause.performClick();
        assertEquals(State.PAUSED, players.get(0).getState());
        // While the player is paused, the button reads "Play".
        assertEquals("Play", playPause.getText().toString());
        playPause.performClick();
        assertEquals(State.STARTED, players.get(0).getState());

        // With isUri false, the URL is used as a plain path. Destroying the second player activity
        // leaves its player in END, that is, released.
        intent.putExtra("audioUrl", "/sdcard/Music/a.mp3").putExtra("isUri", false);
        Robolectric.buildActivity(GLiAMmVuhSwD8Ocd96.class, intent).setup().destroy();
        assertEquals(path, players.get(1).getDataSource());
        assertEquals(State.END, players.get(1).getState());
    }
}
