/*
 * Compose pieces for a media player: an artwork tile, transport pills, a position bar, a volume
 * row and a time formatter. Each piece takes a snapshot (`MediaPlayerUiState`, `NowPlaying` or
 * `MediaVolume`) and reports user actions only through callbacks, so none of them holds the
 * session. `MediaProgress` gets its position from `rememberPosition`, which reads `LocalClock` and
 * asks `NowPlaying.positionAt` for the position at that moment. `MediaVolumeRow` turns integer
 * volume levels into a stepped `VolumeSlider`.
 */
package now.getlinked.media.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.delay
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalSlider
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_music
import now.getlinked.designsystem.resources.ic_pause
import now.getlinked.designsystem.resources.ic_play_filled
import now.getlinked.designsystem.resources.ic_skip_next
import now.getlinked.designsystem.resources.ic_skip_previous
import now.getlinked.designsystem.resources.ic_volume_up
import now.getlinked.media.domain.MediaCommand
import now.getlinked.media.domain.MediaVolume
import now.getlinked.media.domain.NowPlaying
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.media_artwork
import now.getlinked.ui.resources.media_next
import now.getlinked.ui.resources.media_pause
import now.getlinked.ui.resources.media_play
import now.getlinked.ui.resources.media_position
import now.getlinked.ui.resources.media_previous
import now.getlinked.ui.resources.media_volume
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** How often the playback position is refreshed while playing. */
private const val TICK_MS: Long = 1_000

/** The artwork, or a music icon placeholder when there is none. */
@Composable
fun MediaArtworkTile(player: MediaPlayerUiState, size: Dp, shape: Shape, modifier: Modifier = Modifier) {
    val description = stringResource(Res.string.media_artwork)
    // With no artwork, the fallback Box gets the same size, clip and description as the image, so
    // layout and accessibility stay the same either way.
    player.artwork?.let {
        Image(
            bitmap = it,
            contentDescription = description,
            modifier = modifier
                .size(size)
                .clip(shape),
            contentScale = ContentScale.Crop,
        )
    } ?: Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(LinkTheme.colors.primaryContainer)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        // The icon is half the tile (a 48dp tile gives a 24dp icon), and its description is null
        // because the surrounding Box already carries the label.
        Icon(
            painter = painterResource(DesignRes.drawable.ic_music),
            contentDescription = null,
            modifier = Modifier.size(size / 2),
            tint = LinkTheme.colors.onPrimaryContainer,
        )
    }
}

/**
 * Previous / Toggle / Next as pills. The skip buttons are disabled when the
 * session says the action is unavailable.
 */
@Composable
fun MediaTransport(
    nowPlaying: NowPlaying,
    onCommand: (MediaCommand) -> Unit,
    modifier: Modifier = Modifier,
    primarySize: Dp = LinkSizes.mediaPlay,
    secondarySize: Dp = LinkSizes.mediaButton,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1),
    ) {
        // `remember(onCommand)` keeps the same click lambda across recompositions while the caller
        // passes the same `onCommand`, so the pill does not get a new callback each frame.
        IconPillButton(
            icon = painterResource(DesignRes.drawable.ic_skip_previous),
            contentDescription = stringResource(Res.string.media_previous),
            onClick = remember(onCommand) { { onCommand(MediaCommand.Previous) } },
            modifier = Modifier.testTag("e2e:media.previous"),
            style = PillStyle.Quiet,
            size = secondarySize,
            enabled = nowPlaying.canSkipPrevious,
        )
        // This pill is never disabled. The icon and label follow `playing`: while playing it shows
        // pause. It always sends `Toggle`, so the session decides what toggling means.
        IconPillButton(
            icon = painterResource(if (nowPlaying.playing) DesignRes.drawable.ic_pause else DesignRes.drawable.ic_play_filled),
            contentDescription = stringResource(
                if (nowPlaying.playing) Res.string.media_pause else Res.string.media_play,
            ),
            onClick = remember(onCommand) { { onCommand(MediaCommand.Toggle) } },
            modifier = Modifier.testTag("e2e:media.toggle"),
            style = PillStyle.Primary,
            size = primarySize,
        )
        IconPillButton(
            icon = painterResource(DesignRes.drawable.ic_skip_next),
            contentDescription = stringResource(Res.string.media_next),
            onClick = remember(onCommand) { { onCommand(MediaCommand.Next) } },
            modifier = Modifier.testTag("e2e:media.next"),
            style = PillStyle.Quiet,
            size = secondarySize,
            enabled = nowPlaying.canSkipNext,
        )
    }
}

/**
 * A position bar. Nothing is shown without a positive duration; when
 * `canSeek` is false a static filled track is rendered instead of a slider.
 */
@Composable
fun MediaProgress(
    nowPlaying: NowPlaying,
    onSeek: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null or non-positive duration returns before anything is emitted, which also keeps the
    // divisions by `duration` below from dividing by zero.
    val duration = nowPlaying.durationMs?.takeIf { it > 0 } ?: return
    val position = rememberPosition(nowPlaying)
    if (nowPlaying.canSeek) {
        // The value is a fraction: 30_000 ms of 120_000 gives 0.25. A drag maps it back, so 0.5
        // seeks to 60_000 ms. Unlike the static track, this value is not clamped here.
        TonalSlider(
            value = position.toFloat() / duration,
            onValueChange = remember(onSeek, duration) { { fraction -> onSeek((fraction * duration).toLong()) } },
            modifier = modifier,
        )
    } else {
        // The static track has no slider semantics, so the outer Box carries the position label
        // itself.
        val label = stringResource(Res.string.media_position)
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(LinkSizes.mediaProgress)
                .clip(LinkTheme.shapes.pill)
                .background(LinkTheme.colors.surfaceHighest)
                .semantics { contentDescription = label },
            contentAlignment = Alignment.TopStart,
        ) {
            // The fill fraction is clamped, so a position past the end (130_000 of 120_000 gives
            // 1.08) draws a full bar rather than overflowing.
            Box(
                modifier = Modifier
                    .fillMaxWidth((position.toFloat() / duration).coerceIn(0f, 1f))
                    .height(LinkSizes.mediaProgress)
                    .background(MaterialTheme.colorScheme.primary, LinkTheme.shapes.pill),
            )
        }
    }
}

/**
 * The session's position at the current time of the injected [LocalClock].
 *
 * While playing, and unless the clock is a [FixedClock], the time is
 * refreshed every [TICK_MS].
 */
@Composable
fun rememberPosition(nowPlaying: NowPlaying): Long {
    val clock = LocalClock.current
    // This is keyed on the clock and the snapshot, so each new `NowPlaying` starts again from a
    // fresh clock reading instead of an older tick.
    val now = remember(clock, nowPlaying) { mutableLongStateOf(clock()) }
    // A `FixedClock` gets no loop, so under it the position stays at the value read when the state
    // was created.
    if (nowPlaying.playing && clock !is FixedClock) {
        // The effect is cancelled when `playing` turns false, which drops it from composition, or
        // when either key changes. Cancellation at `delay` is the only way the endless loop ends.
        LaunchedEffect(clock, nowPlaying) {
            while (true) {
                delay(TICK_MS)
                // Each write to the state triggers recomposition, so the bar moves about once per
                // `TICK_MS`.
                now.longValue = clock()
            }
        }
    }
    // The position comes from `NowPlaying.positionAt` at the latest clock reading; this function
    // only supplies the time.
    return nowPlaying.positionAt(now.longValue)
}

/**
 * Volume from 0 to `max` has `max - 1` inner steps, so the stops fall on integers: a max of 15
 * gives 16 stops, 0 to 15. A max of 0 or 1 gives 0 steps, which means a continuous slider. `toInt`
 * truncates, so 7.9 reports 7.
 */
@Composable
fun MediaVolumeRow(volume: MediaVolume, onChange: (Int) -> Unit, modifier: Modifier = Modifier) {
    VolumeSlider(
        value = volume.level.toFloat(),
        range = 0f..volume.max.toFloat(),
        steps = (volume.max - 1).coerceAtLeast(0),
        onChange = remember(onChange) { { level -> onChange(level.toInt()) } },
        modifier = modifier,
    )
}

/**
 * A general volume slider: the icon carries the accessibility label, and the slider's weight lets
 * it take all width left after the icon.
 */
@Composable
fun VolumeSlider(
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    steps: Int,
    onChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    val label = stringResource(Res.string.media_volume)
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
        Icon(
            painter = painterResource(DesignRes.drawable.ic_volume_up),
            contentDescription = label,
            modifier = Modifier.size(LinkSpacing.s4_5),
            tint = LinkTheme.colors.text2,
        )
        // `onChange` is passed through without `remember`, so keeping it stable is left to the
        // caller, as `MediaVolumeRow` does.
        TonalSlider(
            value = value,
            onValueChange = onChange,
            modifier = Modifier.weight(1f),
            valueRange = range,
            steps = steps,
        )
    }
}

/** `1:23`. Hours only when there are hours, as in `1:02:03`. */
fun mediaTime(ms: Long): String {
    // Each division truncates: 83_999 ms is 83 s, 1 min, 0 h, giving "1:23". 3_723_000 ms is 3723
    // s, 62 min, 1 h, giving "1:02:03".
    val seconds = ms / 1000
    val minutes = seconds / 60
    val hours = minutes / 60
    val s = (seconds % 60).toString().padStart(2, '0')
    // Only seconds, and minutes when hours are shown, are padded, so 5_000 ms gives "0:05".
    return if (hours > 0) "$hours:${(minutes % 60).toString().padStart(2, '0')}:$s" else "$minutes:$s"
}
