/*
 * Builds one player in onCreate, attaches it to the view and loads the intent's "url" as an HLS
 * item that starts by itself. The `player` field keeps that instance so that onDestroy can release
 * it and drop the reference.
 */
package com.drarizo.sportvision.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.drarizo.sportvision.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.MimeTypes

/**
 * Plays the HLS stream (m3u8) whose URL is passed in the intent, and releases the player when the
 * screen goes away.
 */
class ExoPlayerActivity : AppCompatActivity() {
    var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exoplayer_view)

        val exoPlayer = ExoPlayer.Builder(this).build()
        findViewById<StyledPlayerView>(R.id.player_view).player = exoPlayer
        val mediaItem = MediaItem.Builder()
            .setUri(intent.getStringExtra("url").orEmpty())
            .setMimeType(MimeTypes.APPLICATION_M3U8)
            .build()
        exoPlayer.setMediaItem(mediaItem)
        // This is set before `prepare()`, so playback begins as soon as the stream is buffered,
        // without a further call.
        exoPlayer.playWhenReady = true
        exoPlayer.prepare()
        player = exoPlayer
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        // Clearing the field lets tests confirm the release, and it keeps a released player from
        // being reused.
        player = null
    }
}
