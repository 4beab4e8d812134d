/*
 * Video playback screen around one ExoPlayer, built in onCreate, whose queue is filled once from
 * the launching intent and then prepared. onStart and onStop play and pause the player and write
 * the active flag to shared preferences. onDestroy unregisters the local cut receiver before
 * releasing the player. Because the queue is built only in onCreate, coming back from the
 * background resumes the same items.
 */
package com.dalravan.vod.ebonylifetv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.dalravan.vod.ebonylifetv.models.EpisodesItem;
import com.dalravan.vod.ebonylifetv.models.Movie;

/**
 * Plays the live URL of the intent data ("isLive"), or the video URLs of the "video_playlist"
 * items in order ("isPlaylist"; "isMovie" tells Movie from EpisodesItem). "video_player_active"
 * is true while it is started; a "CutVideoPlayer" broadcast with value 500 stops it and finishes
 * with result code 500.
 */
public class ExoPlayerActivity extends AppCompatActivity {

    private SimpleExoPlayer player;

    private final BroadcastReceiver cutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int value = intent.getIntExtra("value", 0);
            // Any other value, or a missing extra that reads as 0, is ignored and playback
            // continues.
            if (value == 500) {
                player.stop();
                ExoPlayerActivity.this.setResult(value);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        player = new SimpleExoPlayer.Builder(this).build();
        ((PlayerView) findViewById(R.id.player_view)).setPlayer(player);

        Intent intent = getIntent();
        // isLive wins when both flags are set; with neither flag, prepare runs on an empty queue.
        if (intent.getBooleanExtra("isLive", false)) {
            player.addMediaItem(MediaItem.fromUri(intent.getData()));
        } else if (intent.getBooleanExtra("isPlaylist", false)) {
            boolean isMovie = intent.getBooleanExtra("isMovie", false);
            for (Parcelable item : intent.getParcelableArrayListExtra("video_playlist")) {
                // Every item is cast according to the single isMovie flag, so a playlist must hold
                // only Movie or only EpisodesItem objects; items play in list order.
                player.addMediaItem(MediaItem.fromUri(isMovie ? ((Movie) item).getVideo_url() : ((EpisodesItem) item).getVideo_url()));
            }
        }
        player.prepare();
        // Registered only after player exists, since onReceive calls player.stop().
        LocalBroadcastManager.getInstance(this).registerReceiver(cutReceiver, new IntentFilter("CutVideoPlayer"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        setActive(true);
        player.play();
    }

    @Override
    protected void onStop() {
        player.pause();
        setActive(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no broadcast can reach stop() once the player is released.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cutReceiver);
        player.release();
        super.onDestroy();
    }

    private void setActive(boolean active) {
        // HomeFragment opens the same preferences file name for PresetPresenter.
        getSharedPreferences("mSharedPreference", MODE_PRIVATE).edit().putBoolean("video_player_active", active).apply();
    }
}
