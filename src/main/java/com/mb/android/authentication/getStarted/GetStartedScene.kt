/*
 * Draws the get-started screen. When the brand has a landing video and a cache factory is given, a
 * looping video fills the background, and a centred column above it shows the hero image, a
 * tagline and two buttons. The brand comes from the view model's LiveData, so the screen
 * recomposes whenever it changes. Button taps only go out through onEvent, leaving navigation to
 * the caller. VideoView owns one remembered ExoPlayer that reads through the cache, falls back to
 * a bundled video via FallbackVideoListener on error, and is released when it leaves composition.
 */
package com.mb.android.authentication.getStarted

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.mb.android.R
import com.mb.android.ui.common.MBButtonGrey
import com.mb.android.ui.common.MBButtonRed
import com.mb.android.ui.common.SpacerMB
import com.mb.domain.entities.products.BrandEntity

/**
 * When cacheDataSourceFactory is null, no video is shown even if the brand has one.
 */
@Composable
fun GetStartedScene(
    viewModel: GetStartedViewModel,
    cacheDataSourceFactory: CacheDataSource.Factory?,
    onEvent: (GetStartedEvent) -> Unit
) {
    //region States

    val brand: BrandEntity? by viewModel.brand.observeAsState()

    // True only for a non-null brand whose landingVideo is neither null nor empty, so a brand that
    // has not loaded yet gives false.
    val hasLandingVideo = !brand?.landingVideo.isNullOrEmpty()

    //endregion

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = colorResource(id = R.color.background)
    ) {
        // The video sits behind the column's content
        if (hasLandingVideo && cacheDataSourceFactory != null) {
            // The !! holds here because hasLandingVideo is true only when landingVideo is
            // non-null.
            VideoView(brand?.landingVideo!!, cacheDataSourceFactory)
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Opacity is zero only when the video is drawn. Alpha 0 keeps the hero image's layout space,
            // so the tagline and buttons sit in the same place with or without a video.
            var opacity = 1f
            if (hasLandingVideo && cacheDataSourceFactory != null) opacity = 0f

            // The image is left out entirely when the brand or its heroImage is null, and the
            // centred column then moves the tagline and buttons up.
            if (brand?.heroImage != null) {
                AsyncImage(
                    modifier = Modifier.alpha(opacity),
                    model = brand?.heroImage,
                    contentDescription = null
                )
            }

            SpacerMB(height = 30.dp)

            Text(
                text = stringResource(R.string.tagline),
                style = TextStyle(
                    fontWeight = FontWeight.Bold
                ),
                fontSize = 30.sp,
                textAlign = TextAlign.Center,
                color = colorResource(id = R.color.on_background)
            )

            SpacerMB(height = 30.dp)

            // The create-account button sends getStartedClicked, spans the full width and takes
            // its height from a dimension resource.
            MBButtonRed(
                onClick = {
                    onEvent(GetStartedEvent.getStartedClicked)
                },
                text = stringResource(id = R.string.prelog_create_account),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.button_height))
            )

            SpacerMB(height = 20.dp)

            // The sign-in button sends signInClicked, and a boolean resource decides whether it is
            // drawn outlined.
            MBButtonGrey(
                onClick = {
                    onEvent(GetStartedEvent.signInClicked)
                },
                text = stringResource(id = R.string.signin),
                outlined = booleanResource(id = R.bool.hasBorderPrimaryButton),
                backgroundColorRes = R.color.button_grey,
                borderColor = colorResource(id = R.color.white_muted)
            )
        }
    }
}

/**
 * Plays videoUrl full screen on an endless loop with no controls, loading the data through
 * cacheFactory.
 */
@Composable
fun VideoView(videoUrl: String, cacheFactory: CacheDataSource.Factory) {
    val context = LocalContext.current
    // remember has no keys, so recomposition keeps the first player, and a later change to
    // videoUrl or cacheFactory is not applied to it.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            // The same extractor settings go to the fallback listener, so the bundled video is
            // parsed the same way as the remote one.
            val flags = DefaultExtractorsFactory().setMp4ExtractorFlags(1)
            val mediaSource = ProgressiveMediaSource.Factory(cacheFactory, flags)
                .createMediaSource(MediaItem.fromUri(videoUrl))

            // The listener is given this player so that it can swap in the bundled video on any
            // playback error.
            addListener(FallbackVideoListener(context, flags, this))

            setMediaSource(mediaSource)
            prepare()
            // Playback starts as soon as the player is ready, and REPEAT_MODE_ALL restarts the
            // single item each time it ends.
            playWhenReady = true
            repeatMode = Player.REPEAT_MODE_ALL
        }
    }

    // factory runs once when the view is created, and the view only wraps the player remembered
    // above.
    AndroidView(
        factory = {
            // Create StyledPlayerView
            StyledPlayerView(context).apply {
                // The controller is both hidden and disabled so that taps on the background never
                // bring up playback UI. RESIZE_MODE_ZOOM crops the video to fill the screen
                // instead of letterboxing it.
                hideController()
                useController = false
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                setPlayer(player)
            }
        },
        modifier = Modifier.fillMaxSize()
    )

    // Keyed on Unit, so onDispose runs only when VideoView leaves composition. It frees the
    // player's resources, and the player must not be used after that.
    DisposableEffect(Unit) {
        onDispose {
            player.release()
        }
    }
}
