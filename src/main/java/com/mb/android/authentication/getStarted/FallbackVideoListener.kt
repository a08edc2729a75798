/*
 * Recovers from a failed landing video by switching the player to the video bundled in the app's
 * raw resources. It is attached as a listener to the same player it drives. On any playback error
 * it replaces the current source with the local file and prepares again, reusing the caller's
 * extractor settings.
 */
package com.mb.android.authentication.getStarted

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource

class FallbackVideoListener(
    val context: Context,
    val extractorsFactory: DefaultExtractorsFactory,
    val player: ExoPlayer
) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)

        val defaultVideoResId: Int = context.resources.getIdentifier(
            "landing_screen_video", "raw",
            context.packageName
        )

        // Video uri is /raw/<video_fie_name>
        val videoUri = Uri.parse("android.resource://" + context.packageName + "/" + defaultVideoResId)

        val mediaSource = ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context), extractorsFactory)
            .createMediaSource(MediaItem.fromUri(videoUri))

        // setMediaSource drops the failed item. prepare is needed for the player to load the new
        // one. The playWhenReady and repeat mode that the caller set on the player stay in effect.
        player.setMediaSource(mediaSource)
        player.prepare()
    }
}
