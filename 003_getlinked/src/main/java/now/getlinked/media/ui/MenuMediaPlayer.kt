/*
 * Draws a compact media player card for a menu from a MediaPlayerUiState. Playback, seek and
 * volume actions all reach the caller as MediaCommand values through one onCommand callback.
 * Output picks and Bluetooth access requests use their own callbacks. MenuMediaPlayer stacks a
 * header row, a transport and progress row, an optional volume row, the output list and a footer
 * slot. MenuMediaAccess is a separate row that asks for a device's access. Previews render inside
 * MediaPreviewFrame, which fixes theme density, width and clock so they look the same on every
 * run.
 */
package now.getlinked.media.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.media.domain.MediaCommand
import now.getlinked.media.domain.NowPlaying
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.media_ask
import now.getlinked.ui.resources.media_needs_access
import now.getlinked.ui.resources.media_subtitle

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Mini media player card: artwork, title, transport, progress, volume and outputs.
 */
@Composable
fun MenuMediaPlayer(
    player: MediaPlayerUiState,
    onCommand: (MediaCommand) -> Unit,
    modifier: Modifier = Modifier,
    onOutput: (String) -> Unit = {},
    onAskBluetooth: () -> Unit = {},
    trailing: @Composable RowScope.() -> Unit = {},
    footer: @Composable () -> Unit = {},
) {
    // Read once and shared by the title, the subtitle, the transport and the progress bar, so the
    // whole card shows one state.
    val nowPlaying = player.nowPlaying
    TonalCard(
        modifier = modifier.fillMaxWidth(),
        tone = CardTone.Raised,
        shape = LinkTheme.shapes.md,
        contentPadding = PaddingValues(LinkTheme.spacing.s3),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            ) {
                MediaArtworkTile(player, LinkSizes.artworkMenu, LinkTheme.shapes.sm)
                // The weight gives the text column whatever width is left after the artwork and
                // the trailing slot. A long title or subtitle then ellipsizes on one line rather
                // than pushing the trailing content out of the row.
                Column(Modifier.weight(1f)) {
                    Text(
                        nowPlaying.title,
                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.W700),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        nowPlaying.subtitle(),
                        style = MaterialTheme.typography.bodySmall,
                        color = LinkTheme.colors.text2,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // Runs in RowScope, so callers can apply weight or alignment to their trailing
                // content within this header row.
                trailing()
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            ) {
                // LinkSizes.mediaButton is passed as primarySize, the main control's size in the
                // menu layout.
                MediaTransport(
                    nowPlaying = nowPlaying,
                    onCommand = onCommand,
                    primarySize = LinkSizes.mediaButton,
                )
                // Takes the rest of the row beside the transport. A seek position in milliseconds
                // becomes MediaCommand.Seek, so seeking goes through onCommand like the other
                // playback actions.
                MediaProgress(
                    nowPlaying = nowPlaying,
                    onSeek = { positionMs -> onCommand(MediaCommand.Seek(positionMs)) },
                    modifier = Modifier.weight(1f),
                )
            }
            // The volume row appears only when the state carries a volume. A null volume removes
            // the row and its spacing. Each change is sent as MediaCommand.SetVolume.
            player.volume?.let { volume ->
                MediaVolumeRow(volume, onChange = { value -> onCommand(MediaCommand.SetVolume(value)) })
            }
            // This list is always composed, whatever player.outputs holds. A pick passes the
            // chosen String to onOutput. Both callbacks default to no-ops, so a caller that
            // ignores outputs can leave them out.
            PhoneOutputList(player.outputs, onPick = onOutput, onAskBluetooth = onAskBluetooth)
            // The footer slot comes last, below the outputs, inside the same spaced column.
            footer()
        }
    }
}

/** Artist and app name when the artist is known, otherwise just the app name. */
@Composable
fun NowPlaying.subtitle(): String = artist?.let { stringResource(Res.string.media_subtitle, it, appName) } ?: appName

/** Permission-gap row: explains that [device] needs access and offers a button to ask for it. */
@Composable
fun MenuMediaAccess(
    device: String,
    onAsk: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted text takes the free width and wraps, so the button keeps its size. For
        // example, the device "the stereo" is inserted into the media_needs_access string.
        Text(
            text = stringResource(Res.string.media_needs_access, device),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodySmall,
            color = LinkTheme.colors.text2,
        )
        // Height comes from the active theme density, so the button matches the other small
        // controls at that density.
        PillButton(
            text = stringResource(Res.string.media_ask),
            onClick = onAsk,
            style = PillStyle.Tonal,
            height = LinkTheme.density.smallControl,
        )
    }
}

/**
 * Wraps preview content at a fixed width of LinkSizes.mediaCardPreview with s2 padding, anchored
 * top-start, so every media preview shares one frame.
 */
@Composable
fun MediaPreviewFrame(content: @Composable () -> Unit) {
    // Pointer density is applied, so values read through LinkTheme.density inside the previews
    // come from that setting.
    LinkTheme(density = LinkDensity.Pointer) {
        // Pins the clock read through LocalClock so anything time-based inside a preview renders
        // the same on every run.
        CompositionLocalProvider(LocalClock provides FixedClock(atMs = 1_000_000L)) {
            Box(
                Modifier
                    .width(LinkSizes.mediaCardPreview)
                    .padding(LinkTheme.spacing.s2),
                contentAlignment = Alignment.TopStart,
            ) { content() }
        }
    }
}

/** The sample track mid-play. */
@Preview
@Composable
private fun MenuMediaPlayerPreview() = MediaPreviewFrame(ComposableSingletonsMenuMediaPlayer.playingMenu)

/** The sample track paused. */
@Preview
@Composable
private fun MenuMediaPlayerPausedPreview() = MediaPreviewFrame(ComposableSingletonsMenuMediaPlayer.pausedMenu)

/** A stream with no known length, nothing to seek or skip to. */
@Preview
@Composable
private fun MenuMediaPlayerStreamPreview() = MediaPreviewFrame(ComposableSingletonsMenuMediaPlayer.streamMenu)

/** The playing sample with the phone's outputs listed. */
@Preview
@Composable
private fun MenuMediaPlayerOutputsPreview() = MediaPreviewFrame(ComposableSingletonsMenuMediaPlayer.playingWithOutputsMenu)

/**
 * Shows the access row with a sample device name and a no-op ask action.
 */
@Preview
@Composable
private fun MenuMediaAccessPreview() {
    MediaPreviewFrame {
        MenuMediaAccess("the stereo", onAsk = {})
    }
}
