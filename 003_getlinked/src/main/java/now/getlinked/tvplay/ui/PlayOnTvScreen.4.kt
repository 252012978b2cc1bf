/*
 * Renders the play-on-TV screen's pieces: the list of TV targets, the video progress and playback
 * buttons, the volume slider, the speed chips and the track chips. Each composable only draws the
 * state it is given and reports taps and drags by calling onEvent with a PlayOnTvEvent. None of
 * them keeps state of its own, so a button, slider or chip changes only after the caller passes in
 * updated state.
 */
package now.getlinked.tvplay.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Forward30
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Button
import now.getlinked.designsystem.components.ButtonColors
import now.getlinked.designsystem.components.IconActionButton
import now.getlinked.designsystem.components.ProgressBar
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.SelectableChip
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.common_disconnect
import now.getlinked.ui.resources.tvplay_buffering
import now.getlinked.ui.resources.tvplay_mute
import now.getlinked.ui.resources.tvplay_pause
import now.getlinked.ui.resources.tvplay_play
import now.getlinked.ui.resources.tvplay_skip_back
import now.getlinked.ui.resources.tvplay_skip_forward
import now.getlinked.ui.resources.tvplay_unmute
import now.getlinked.ui.resources.tvplay_volume
import org.jetbrains.compose.resources.stringResource

/**
 * Only PlayOnTvTarget.Tv entries can be tapped, and a tap sends Connect with that TV's uri and
 * name. A LegacyCastTarget is shown disabled, with no supporting line and no click handler.
 */
@Composable
private fun Tvs(
    tvs: List<PlayOnTvTarget>,
    onEvent: (PlayOnTvEvent) -> Unit,
) {
    SegmentedList {
        tvs.forEach { tv ->
            when (tv) {
                is PlayOnTvTarget.Tv -> item(
                    headline = tv.name,
                    supporting = tv.uri.toString(),
                    onClick = { onEvent(PlayOnTvEvent.Connect(tv.uri, tv.name)) },
                )
                is PlayOnTvTarget.LegacyCastTarget -> item(
                    headline = tv.name,
                    enabled = false,
                )
            }
        }
    }
}

@Composable
private fun VideoControls(
    video: PlayOnTvPhase.Video,
    onEvent: (PlayOnTvEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    // The progress value is null, and the bar shows no fraction, when the length is null, zero or
    // negative, because takeIf drops those cases before any division. For example, atMs 30000 and
    // length 120000 give 0.25. A missing atMs counts as 0, and a position past the end is clamped
    // to 1.
    val length = video.lengthMs
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // Fraction of the video played; null while the length is unknown
        ProgressBar(
            progress = length?.takeIf { it > 0L }?.let { ((video.atMs ?: 0L).toFloat() / it).coerceIn(0f, 1f) },
            modifier = Modifier.fillMaxWidth(),
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // A missing position is shown as clock(0), matching the 0 used for the progress
            // fraction.
            Text(
                text = clock(video.atMs ?: 0L),
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.labelMedium,
            )
            // Because the Row uses SpaceBetween, the buffering label sits between the two clocks
            // while it is shown. Without it, the two clocks are pushed to opposite edges.
            if (video.buffering) {
                Text(
                    text = stringResource(Res.string.tvplay_buffering),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            // An unknown length shows an empty text, so the Row keeps three or two children in the
            // same order instead of shifting the current time.
            Text(
                text = length?.let { clock(it) } ?: "",
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
    // This FlowRow is a sibling of the Column above, so the caller's layout places it, not the
    // Column's s2 spacing. The buttons wrap onto further centred lines when the width is too small
    // for all five.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(spacing.s3, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
    ) {
        IconActionButton(
            onClick = { onEvent(PlayOnTvEvent.SkipBack) },
            color = ButtonColors.Neutral,
        ) { Icon(Icons.Filled.Replay10, contentDescription = stringResource(Res.string.tvplay_skip_back)) }
        // TogglePlay carries no target state. The icon shows the action a tap would take:
        // PlayArrow while paused, Pause while playing.
        IconActionButton(
            onClick = { onEvent(PlayOnTvEvent.TogglePlay) },
            color = ButtonColors.Brand,
        ) {
            if (video.paused) Icon(Icons.Filled.PlayArrow, stringResource(Res.string.tvplay_play))
            else Icon(Icons.Filled.Pause, stringResource(Res.string.tvplay_pause))
        }
        IconActionButton(
            onClick = { onEvent(PlayOnTvEvent.SkipForward) },
            color = ButtonColors.Neutral,
        ) { Icon(Icons.Filled.Forward30, contentDescription = stringResource(Res.string.tvplay_skip_forward)) }
        // The event carries the opposite of the current muted flag. While muted, the button uses
        // the Brand colour to stand out and shows the unmute label.
        IconActionButton(
            onClick = { onEvent(PlayOnTvEvent.SetMuted(!video.muted)) },
            color = if (video.muted) ButtonColors.Brand else ButtonColors.Neutral,
        ) {
            if (video.muted) Icon(Icons.AutoMirrored.Filled.VolumeOff, stringResource(Res.string.tvplay_unmute))
            else Icon(Icons.AutoMirrored.Filled.VolumeUp, stringResource(Res.string.tvplay_mute))
        }
        Button(
            onClick = { onEvent(PlayOnTvEvent.Disconnect) },
            colors = ButtonColors.Critical,
        ) { Text(stringResource(Res.string.common_disconnect)) }
    }
}

@Composable
private fun VolumeSlider(connection: PlayOnTvConnection, onEvent: (PlayOnTvEvent) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1), horizontalAlignment = Alignment.Start) {
        Text(
            text = stringResource(Res.string.tvplay_volume),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.labelMedium,
        )
        // The slider's position comes only from connection.volume, expected to be in 0..1. Every
        // drag step sends a SetVolume event, not only the release, and the thumb moves only once
        // the caller supplies the new volume.
        Slider(
            value = connection.volume.toFloat(),
            onValueChange = { onEvent(PlayOnTvEvent.SetVolume(it.toDouble())) },
            modifier = Modifier.fillMaxWidth(),
            valueRange = 0f..1f,
        )
    }
}

@Composable
private fun SpeedSelector(speed: Double, onEvent: (PlayOnTvEvent) -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1),
    ) {
        // The icon is decorative, so its null contentDescription lets accessibility services skip
        // it.
        Icon(
            Icons.Filled.Speed,
            contentDescription = null,
            tint = LinkTheme.colors.text2,
            modifier = Modifier.size(20.dp),
        )
        // A chip is selected by exact Double equality with the current speed. A speed that matches
        // no entry in SpeedOptions leaves every chip unselected.
        SpeedOptions.forEach { entry ->
            SelectableChip(
                text = entry.label,
                selected = entry.speed == speed,
                onClick = { onEvent(PlayOnTvEvent.SetSpeed(entry.speed)) },
            )
        }
    }
}

/**
 * A chip is matched to selectedIndex through track.index, not through its position in the list, so
 * a selectedIndex that matches no track leaves every chip unselected. The kind is passed back with
 * SelectTrack, which lets one row type serve any PlayOnTvTrackKind.
 */
@Composable
private fun TrackRow(
    labelRes: org.jetbrains.compose.resources.StringResource,
    kind: PlayOnTvTrackKind,
    tracks: List<PlayOnTvTrack>,
    selectedIndex: Int,
    onEvent: (PlayOnTvEvent) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1), horizontalAlignment = Alignment.Start) {
        Text(
            text = stringResource(labelRes),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.labelMedium,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1),
        ) {
            tracks.forEach { track ->
                SelectableChip(
                    text = track.label(),
                    selected = track.index == selectedIndex,
                    onClick = { onEvent(PlayOnTvEvent.SelectTrack(kind, track.index)) },
                )
            }
        }
    }
}
