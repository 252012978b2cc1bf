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
import now.getlinked.media.domain.MediaVolume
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
    val nowPlaying = player.nowPlaying
    TonalCard(
        modifier = modifier.fillMaxWidth(),
        tone = CardTone.Raised,
        shape = LinkTheme.shapes.md,
        contentPadding = PaddingValues(LinkTheme.spacing.s3),
    ) {
        // Every row inside the card is spaced s2 apart; the top row uses s3 between its own items.
        Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            ) {
                MediaArtworkTile(player, LinkSizes.artworkMenu, LinkTheme.shapes.sm)
                // The weight gives the text column only the width left after the artwork and
                // trailing content, so long titles ellipsize instead of pushing trailing off the
                // row.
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
                // Trailing content comes after the weighted column, so it keeps its own width at
                // the row's end.
                trailing()
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            ) {
                MediaTransport(
                    nowPlaying = nowPlaying,
                    onCommand = onCommand,
                    size = LinkSizes.mediaButton,
                )
                MediaProgress(
                    nowPlaying = nowPlaying,
                    onSeek = { positionMs -> onCommand(MediaCommand.Seek(positionMs)) },
                    modifier = Modifier.weight(1f),
                )
            }
            // A null volume drops the whole volume row rather than showing a disabled one; the
            // stream preview relies on this.
            player.volume?.let { volume ->
                MediaVolumeRow(volume, onChange = { value -> onCommand(MediaCommand.SetVolume(value)) })
            }
            // Called whatever the length of outputs; the Bluetooth ask callback travels with the
            // list.
            PhoneOutputList(player.outputs, onPick = onOutput, onAskBluetooth = onAskBluetooth)
            // The footer always comes last, below the outputs.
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
        // Weighted so the button keeps its width; the text has no line limit and may wrap.
        Text(
            text = stringResource(Res.string.media_needs_access, device),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodySmall,
            color = LinkTheme.colors.text2,
        )
        PillButton(
            text = stringResource(Res.string.media_ask),
            onClick = onAsk,
            style = PillStyle.Tonal,
            height = LinkTheme.density.smallControl,
        )
    }
}

/**
 * Shared wrapper for the previews below: Pointer density, a fixed clock and a fixed card width.
 */
@Composable
fun MediaPreviewFrame(content: @Composable () -> Unit) {
    // Controls sized with LinkTheme.density.smallControl take their Pointer-density values inside
    // this frame.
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

/**
 * Playing state with two outputs, the phone-side one selected; 62 s of 205 s puts playback about
 * 30% through.
 */
@Preview
@Composable
private fun MenuMediaPlayerPreview() {
    MediaPreviewFrame {
        MenuMediaPlayer(
            player = MediaPlayerUiState(
                nowPlaying = NowPlaying(
                    title = "The Quiet Hour",
                    artist = "Borderline Static",
                    appName = "Spotify",
                    playing = true,
                    positionMs = 62_000L,
                    durationMs = 205_000L,
                ),
                volume = MediaVolume(63),
                outputs = listOf(
                    PhoneOutputUiState(
                        id = "phone",
                        name = "This phone",
                        phoneSide = true,
                        selected = true,
                    ),
                    PhoneOutputUiState(
                        id = "stereo",
                        name = "Living-room stereo",
                        screeningCapable = true,
                    ),
                ),
            ),
            onCommand = {},
            onOutput = {},
            trailing = {
                PillButton("Detach", onClick = {}, style = PillStyle.Outlined, size = LinkTheme.density.smallControl)
            },
        )
    }
}

/**
 * Paused, disabled player with no volume given and a single output that cannot be selected.
 */
@Preview
@Composable
private fun MenuMediaPlayerPausedPreview() {
    MediaPreviewFrame {
        MenuMediaPlayer(
            player = MediaPlayerUiState(
                nowPlaying = NowPlaying(
                    title = "Deep Water Signal",
                    artist = "Borderline Static - Atmospheric Sets",
                    appName = "YouTube Music",
                    playing = false,
                    positionMs = 31_000L,
                    durationMs = 261_000L,
                ),
                enabled = false,
                outputs = listOf(
                    PhoneOutputUiState(
                        id = "speaker",
                        name = "Bedroom speaker",
                        detail = "AAC-LC 44.1 kHz",
                        selectable = false,
                    ),
                ),
            ),
            onCommand = {},
            onOutput = {},
        )
    }
}

/**
 * Stream with no known length: durationMs is 0, progressAvailable is false and volume is null, so
 * the volume row is left out.
 */
@Preview
@Composable
private fun MenuMediaPlayerStreamPreview() {
    MediaPreviewFrame {
        MenuMediaPlayer(
            player = MediaPlayerUiState(
                nowPlaying = NowPlaying(
                    title = "Emergency Broadcast",
                    artist = "Desk remote source",
                    appName = "Loopback",
                    playing = true,
                    durationMs = 0L,
                ),
                volume = null,
                progressAvailable = false,
                outputs = listOf(
                    PhoneOutputUiState(
                        id = "projector",
                        name = "Projector stereo",
                        detail = "Live mirror",
                        screeningCapable = true,
                        selected = true,
                    ),
                    PhoneOutputUiState(
                        id = "soundbar",
                        name = "TV soundbar",
                        detail = "Low-latency plus video",
                        screeningCapable = true,
                    ),
                ),
            ),
            onCommand = {},
            onOutput = {},
            onAskBluetooth = {},
        )
    }
}

/**
 * Three outputs where the selection is off the phone and one entry cannot be selected; 12 s of 48
 * s is 25% through.
 */
@Preview
@Composable
private fun MenuMediaPlayerOutputsPreview() {
    MediaPreviewFrame {
        MenuMediaPlayer(
            player = MediaPlayerUiState(
                nowPlaying = NowPlaying(
                    title = "Weather Window",
                    artist = "Borderline Static",
                    appName = "Linked Player",
                    playing = true,
                    positionMs = 12_000L,
                    durationMs = 48_000L,
                ),
                volume = MediaVolume(48),
                outputs = listOf(
                    PhoneOutputUiState(
                        id = "phone",
                        name = "This phone",
                        phoneSide = true,
                    ),
                    PhoneOutputUiState(
                        id = "stereo",
                        name = "Living-room stereo",
                        selected = true,
                        screeningCapable = true,
                    ),
                    PhoneOutputUiState(
                        id = "bluetooth",
                        name = "Earbuds",
                        detail = "Bluetooth low energy",
                        selectable = false,
                    ),
                ),
            ),
            onCommand = {},
            onOutput = {},
            onAskBluetooth = {},
        )
    }
}

@Preview
@Composable
private fun MenuMediaAccessPreview() {
    MediaPreviewFrame {
        // The device name fills the placeholder in media_needs_access.
        MenuMediaAccess("the stereo", onAsk = {})
    }
}
