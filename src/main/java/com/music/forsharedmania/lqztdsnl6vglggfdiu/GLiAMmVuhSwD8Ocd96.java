/*
 * A one-screen audio player. onCreate fills the title and thumbnail from the intent extras and
 * wires the button toggle, then creates the MediaPlayer and prepares it asynchronously. The
 * prepared callback starts playback and enables the button. The same player instance is released
 * in onDestroy.
 */
package com.music.forsharedmania.lqztdsnl6vglggfdiu;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.music.forsharedmania.R;

import java.io.IOException;

/**
 * Plays "audioUrl" (a Uri when "isUri" is true, else a path) with its title and thumbnail. It
 * starts once prepared; the button pauses and resumes it.
 */
public class GLiAMmVuhSwD8Ocd96 extends AppCompatActivity {

    private MediaPlayer mediaPlayer;
    private Button playPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_player);
        Intent intent = getIntent();
        String audioUrl = intent.getStringExtra("audioUrl");
        String audioThumb = intent.getStringExtra("audioThumb");
        TextView title = findViewById(R.id.title);
        title.setText(intent.getStringExtra("audioTitle"));
        ImageView thumb = findViewById(R.id.thumb);
        if (audioThumb != null && !audioThumb.isEmpty()) {
            Glide.with(this).load(audioThumb).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumb);
        }
        playPause = findViewById(R.id.playPause);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                // The label is set from isPlaying() after the toggle, so it shows the state the
                // player actually reached.
                playPause.setText(mediaPlayer.isPlaying() ? R.string.pause : R.string.play);
            }
        });
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Called when prepareAsync completes. start is valid only from the prepared state,
                // so playback and the button both wait for this callback.
                mp.start();
                playPause.setEnabled(true);
                playPause.setText(R.string.pause);
            }
        });
        try {
            // A Uri source is resolved through this context. Otherwise audioUrl is used as a path
            // or URL string.
            if (intent.getBooleanExtra("isUri", false)) {
                mediaPlayer.setDataSource(this, Uri.parse(audioUrl));
            } else {
                mediaPlayer.setDataSource(audioUrl);
            }
            // Asynchronous, so the UI thread is not blocked while the source is opened or
            // buffered.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A failure to set the source replaces the title with the error message, and the
            // player stays unprepared.
            title.setText(getString(R.string.hxtrsjvgeneral_error, e.getMessage()));
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources. The player cannot be used after this.
        mediaPlayer.release();
        super.onDestroy();
    }
}
