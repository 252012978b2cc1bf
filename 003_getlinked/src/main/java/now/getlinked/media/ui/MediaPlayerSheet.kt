package now.getlinked.media.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.ModalSheet
import now.getlinked.designsystem.components.ModalSheetOn
import now.getlinked.designsystem.components.NavChip
import now.getlinked.designsystem.components.NavChipRow
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_forward_10
import now.getlinked.designsystem.resources.ic_replay_10
import now.getlinked.link.domain.AndroidKind
import now.getlinked.media.domain.MediaCommand
import now.getlinked.media.domain.NowPlaying
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.player_back_10
import now.getlinked.ui.resources.player_devices
import now.getlinked.ui.resources.player_forward_10
import now.getlinked.ui.resources.player_outputs
import now.getlinked.ui.resources.player_times
import now.getlinked.ui.resources.playing_now_on

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Now Playing player sheet: device chips (shown when more than one), artwork, title and subtitle, a seek row
 *  (shown when there's a duration), 10s back/forward (TV only), the transport, volume and the output picker.
 *  On a wide window the artwork sits left of the controls instead of stacking; otherwise it sizes to the
 *  width, capped at the player artwork size. Draws nothing when no player is shown. */
@Composable
fun MediaPlayerSheet(state: PlayerSheetUiState, onEvent: (PlayingNowEvent) -> Unit) {
    // Nothing is drawn when no player is shown, so the modal sheet is not opened at all.
    if (state.shown == null) return
    // Dismissing the sheet reports Close. The sheet decides sideBySide and passes it to the
    // content.
    ModalSheet(onDismiss = { onEvent(PlayingNowEvent.Close) }) { sideBySide -> MediaPlayerContent(state, onEvent, sideBySide) }
}

/** The bare drawn player (devices + artwork + controls + outputs) — no modal scaffolding. */
@Composable
fun MediaPlayerContent(state: PlayerSheetUiState, onEvent: (PlayingNowEvent) -> Unit, sideBySide: Boolean = false) {
    // Nothing is drawn without a shown player, which also guards callers that skip
    // MediaPlayerSheet.
    val player = state.shown ?: return
    val s = LinkTheme.spacing
    // Every command is tagged with the shown player's id, so controls act on the player that was
    // on screen when it was drawn.
    val command: (MediaCommand) -> Unit = { onEvent(PlayingNowEvent.Command(player.id, it)) }
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = s.s5, vertical = s.s2).testTag("e2e:player"),
        verticalArrangement = Arrangement.spacedBy(s.s4),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Device chips, only when there are several players.
        if (state.players.size > 1) {
            // The label is resolved here because stringResource is composable and the semantics
            // block below is not.
            val label = stringResource(Res.string.player_devices)
            NavChipRow(modifier = Modifier.semantics { contentDescription = label }) {
                state.players.forEach { p ->
                    NavChip(p.device, painterResource(p.deviceIcon), p.id == player.id, { onEvent(PlayingNowEvent.Select(p.id)) }, Modifier.testTag("e2e:player.device.${p.id}"))
                }
            }
        }
        if (sideBySide) {
            // Wide window: artwork left, title + controls right.
            Row(horizontalArrangement = Arrangement.spacedBy(s.s6), verticalAlignment = Alignment.CenterVertically) {
                // Side by side the artwork has a fixed size of twice the large artwork, and the
                // controls column takes the remaining width through its weight.
                MediaArtworkTile(player, LinkSizes.artworkLarge * 2, LinkTheme.shapes.xl)
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(s.s3), horizontalAlignment = Alignment.CenterHorizontally) {
                    PlayerControls(player, command, onEvent)
                }
            }
        } else {
            BoxWithConstraints(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // The artwork takes the smaller of the available width and the player artwork
                // size. A window narrower than the cap shrinks the tile to fit instead of clipping
                // it.
                MediaArtworkTile(player, minOf(maxWidth, LinkSizes.artworkPlayer), LinkTheme.shapes.xl, Modifier.testTag("e2e:player.artwork"))
            }
            PlayerControls(player, command, onEvent)
        }
    }
}

/** Title/source/sender, seek, transport (+10s back/forward on a TV when it can seek), volume and the output picker. */
@Composable
private fun PlayerControls(player: MediaPlayerUiState, command: (MediaCommand) -> Unit, onEvent: (PlayingNowEvent) -> Unit) {
    val s = LinkTheme.spacing
    val np = player.nowPlaying
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(s.s1), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(Res.string.playing_now_on, player.device), style = MaterialTheme.typography.labelLarge, color = LinkTheme.colors.text2, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(np.title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center, maxLines = 2, overflow = TextOverflow.Ellipsis, modifier = Modifier.testTag("e2e:player.title"))
        Text(np.subtitle(), style = MaterialTheme.typography.bodyLarge, color = LinkTheme.colors.text2, textAlign = TextAlign.Center, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
    // 10s back/forward is TV-only, and only when the source can seek.
    val tenSec = player.kind == PlayerDevice.Android(AndroidKind.Tv) && np.canSeek
    Seek(np) { command(MediaCommand.Seek(it)) }
    Row(horizontalArrangement = Arrangement.spacedBy(s.s2), verticalAlignment = Alignment.CenterVertically) {
        // Back comes before the transport and forward after it, so the transport stays centred
        // between the two buttons.
        if (tenSec) Jump(np, -10_000, command)
        MediaTransport(np, command, primarySize = LinkSizes.playerPlay, secondarySize = LinkSizes.playerButton)
        if (tenSec) Jump(np, 10_000, command)
    }
    // Remote volume; hidden when the source has none.
    player.volume?.let { volume ->
        MediaVolumeRow(volume, { command(MediaCommand.SetVolume(it)) }, Modifier.fillMaxWidth().widthIn(max = LinkSizes.artworkPlayer).testTag("e2e:player.volume"))
    }
    // Output picker, when the player has outputs.
    if (player.outputs.outputs.isNotEmpty()) {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(s.s1), horizontalAlignment = Alignment.Start) {
            Text(stringResource(Res.string.player_outputs), style = MaterialTheme.typography.labelLarge, color = LinkTheme.colors.text2)
            // Bluetooth is not asked for here, so that callback is never needed and is a no-op.
            PhoneOutputList(outputs = player.outputs,
                onPick = { id -> onEvent(PlayingNowEvent.Output(player.id, id)) },
                onAskBluetooth = {})
        }
    }
}

/** The progress scrubber with elapsed/duration under it; hidden when there's no known duration. */
@Composable
private fun Seek(nowPlaying: NowPlaying, onSeek: (Long) -> Unit) {
    // A null or non-positive duration returns before anything is drawn, so the scrubber and times
    // never show against an empty or zero-length timeline.
    val duration = nowPlaying.durationMs?.takeIf { it > 0 } ?: return
    val position = rememberPosition(nowPlaying)
    // This is resolved during composition for the same reason, so the semantics lambda only reads
    // a plain string.
    val description = stringResource(Res.string.player_times, mediaTime(position), mediaTime(duration))
    Column(Modifier.fillMaxWidth().testTag("e2e:player.seek"), verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1), horizontalAlignment = Alignment.Start) {
        MediaProgress(nowPlaying, onSeek, Modifier.fillMaxWidth())
        // The row carries one description holding both times, so accessibility reads elapsed and
        // duration together.
        Row(Modifier.fillMaxWidth().semantics { contentDescription = description }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Text(mediaTime(position), modifier = Modifier.weight(1f), style = MaterialTheme.typography.labelMedium, color = LinkTheme.colors.text2)
            Text(mediaTime(duration), style = MaterialTheme.typography.labelMedium, color = LinkTheme.colors.text2)
        }
    }
}

/** One 10s jump button that clamps to the timeline. */
@Composable
private fun Jump(nowPlaying: NowPlaying, byMs: Long, command: (MediaCommand) -> Unit) {
    // The jump target is computed from this live position plus byMs, clamped to 0 and, when a
    // duration is known, to it. For example, at 5_000 ms a back jump gives -5_000, which becomes
    // 0; at 175_000 ms of a 180_000 ms track a forward jump gives 185_000, which becomes 180_000.
    // With no duration only the lower bound applies.
    val live = rememberPosition(nowPlaying)
    val back = byMs < 0
    IconPillButton(
        icon = painterResource(if (back) DesignRes.drawable.ic_replay_10 else DesignRes.drawable.ic_forward_10),
        contentDescription = stringResource(if (back) Res.string.player_back_10 else Res.string.player_forward_10),
        onClick = {
            val target = (live + byMs).coerceAtLeast(0)
            command(MediaCommand.Seek(nowPlaying.durationMs?.let { target.coerceAtMost(it) } ?: target))
        },
        modifier = Modifier.testTag(if (back) "e2e:player.back10" else "e2e:player.forward10"),
        style = PillStyle.Quiet,
        size = LinkSizes.playerButton,
        iconSize = LinkTheme.spacing.s6,
    )
}

// Previews: the bare player on each canvas, no modal scaffold.
// Clock pinned so the live progress renders a stable position.
@Composable
private fun PlayerOn(screen: PreviewScreen, state: PlayerSheetUiState) = ModalSheetOn(screen) {
    // Every preview reads the same fixed time from the clock, so the progress bar renders the same
    // position on each run.
    CompositionLocalProvider(LocalClock provides FixedClock(1_000_000L)) { MediaPlayerContent(state, onEvent = {}, sideBySide = it) }
}

@Preview
@Composable private fun MediaPlayerMacPreview() = PlayerOn(PreviewScreen.SmallPhone, PlayerSheetUiState(listOf(MediaSamples.playingOnMac), null))

/** Several players — the chips render only because there is more than one. */
@Preview
@Composable private fun MediaPlayerDevicesPreview() =
    PlayerOn(PreviewScreen.SmallPhone, PlayerSheetUiState(listOf(MediaSamples.playingOnTv, MediaSamples.playingOnMac, MediaSamples.playingOnPhone), selected = MediaSamples.playingOnTv.id))

@Preview
@Composable private fun MediaPlayerPhoneOutputsPreview() = PlayerOn(PreviewScreen.FoldCover, PlayerSheetUiState(listOf(MediaSamples.playingOnPhone), null))

@Preview
@Composable private fun MediaPlayerStreamPreview() = PlayerOn(PreviewScreen.SmallPhone, PlayerSheetUiState(listOf(MediaSamples.stream), null))

@Preview
@Composable private fun MediaPlayerLandscapePreview() = PlayerOn(PreviewScreen.PhoneLandscape, PlayerSheetUiState(listOf(MediaSamples.playingOnTv), null))

@Preview
@Composable private fun MediaPlayerFoldInnerPreview() = PlayerOn(PreviewScreen.FoldInner, PlayerSheetUiState(listOf(MediaSamples.playingOnMac, MediaSamples.playingOnTv), null))

private const val JUMP_MS = 10_000L
