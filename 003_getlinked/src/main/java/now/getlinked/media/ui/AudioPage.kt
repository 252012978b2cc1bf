/*
 * Renders the audio screen from an AudioPageUiState and passes every user action upward as a
 * MediaEvent through a single onEvent callback. AudioPage lays out a phone column and a Mac column
 * side by side, then a card of settings switches. PhoneSide picks a layout from the phone state's
 * case, MacSide draws the Mac's volume and outputs, and both wrap their content in the shared Side
 * card. Bluetooth events from either column are wrapped in MediaEvent.Bluetooth, tagged with the
 * phone's id or with null on the Mac side. The previews render sample states inside a fixed-width
 * frame with a pinned clock.
 */
package now.getlinked.media.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

import now.getlinked.access.domain.FeatureBlock
import now.getlinked.bluetooth.ui.BluetoothCard
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RecentList
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.media.domain.MediaCommand
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.audio_mac_now_playing
import now.getlinked.ui.resources.audio_no_phone
import now.getlinked.ui.resources.audio_nothing_playing
import now.getlinked.ui.resources.audio_output
import now.getlinked.ui.resources.audio_phone_off
import now.getlinked.ui.resources.audio_this_mac
import now.getlinked.ui.resources.media_ask
import now.getlinked.ui.resources.media_keys
import now.getlinked.ui.resources.media_keys_body
import now.getlinked.ui.resources.media_mini_player
import now.getlinked.ui.resources.media_mini_player_body
import now.getlinked.ui.resources.media_needs_access
import now.getlinked.ui.resources.media_paused

/**
 * The Audio page: the phone and this Mac side by side, each with its Bluetooth panel beneath,
 * then the media-key and mini-player switches.
 */
@Composable
fun AudioPage(state: AudioPageUiState, onEvent: (MediaEvent) -> Unit, modifier: Modifier = Modifier) {
    // Spacing is read once from the theme and sizes the gaps between cards in both columns.
    val space = LinkTheme.spacing
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(space.s4)) {
        // Both columns take weight(1f), so they split the row's width evenly. Alignment.Top keeps
        // them top-aligned when one column is taller, for example when only one side has a
        // Bluetooth panel.
        androidx.compose.foundation.layout.Row(
            horizontalArrangement = Arrangement.spacedBy(space.s4),
            verticalAlignment = Alignment.Top,
        ) {
            // Phone and Mac in one row, each half carrying its own Bluetooth panel beneath.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(space.s4)) {
                PhoneSide(state.phone, onEvent, Modifier.fillMaxWidth())
                // The phone's Bluetooth panel is drawn only when phoneBluetooth is non-null. Its
                // events are tagged with state.phone.id, which is read even when the phone case is
                // NoPhone.
                state.phoneBluetooth?.let { panel ->
                    BluetoothCard(panel, onEvent = { onEvent(MediaEvent.Bluetooth(state.phone.id, it)) })
                }
            }
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(space.s4)) {
                MacSide(state.mac, onEvent, Modifier.fillMaxWidth())
                // Mac Bluetooth events carry null where the phone side passes its id; that null is
                // the only difference between the two MediaEvent.Bluetooth wrappers built here.
                state.macBluetooth?.let { panel ->
                    BluetoothCard(panel, onEvent = { onEvent(MediaEvent.Bluetooth(null, it)) })
                }
            }
        }
        // Both switches show state.settings and only emit change events. A switch moves only once
        // a new state arrives carrying the updated flag.
        TonalCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(horizontal = space.s4, vertical = space.s1)) {
            SwitchRow(
                title = stringResource(Res.string.media_keys),
                subtitle = stringResource(Res.string.media_keys_body),
                checked = state.settings.mediaKeys,
                onCheckedChange = { onEvent(MediaEvent.MediaKeysChanged(it)) },
            )
            RowDivider()
            SwitchRow(
                title = stringResource(Res.string.media_mini_player),
                subtitle = stringResource(Res.string.media_mini_player_body),
                checked = state.settings.miniPlayer,
                onCheckedChange = { onEvent(MediaEvent.MiniPlayerChanged(it)) },
            )
        }
    }
}

/** A titled panel for one endpoint: its name, an optional quiet fact, then its rows. */
@Composable
private fun Side(title: String, trailing: String?, modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
    val spacing = LinkTheme.spacing
    TonalCard(modifier, contentPadding = PaddingValues(spacing.s4)) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
            androidx.compose.foundation.layout.Row(verticalAlignment = Alignment.CenterVertically) {
                // Row measures unweighted children first, so the trailing fact keeps its full
                // width. The weighted title gets the remaining space and ellipsizes on one line
                // when it is too long.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // With a null trailing value the title stands alone. Playing passes the app name
                // here, and MacSide passes the Mac's name.
                if (trailing != null) {
                    Text(
                        text = trailing,
                        color = LinkTheme.colors.text2,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                    )
                }
            }
            // Caller rows go below the header row, spaced s3 apart inside the ColumnScope.
            content()
        }
    }
}

/**
 * Chooses the phone card's layout from the state's case. Blocked, Idle and Playing use the device
 * name as the title. NoPhone uses a localized placeholder title and empty content, so only the
 * title shows.
 */
@Composable
private fun PhoneSide(state: AudioPhoneUiState, onEvent: (MediaEvent) -> Unit, modifier: Modifier) {
    when (state) {
        AudioPhoneUiState.NoPhone -> Side(stringResource(Res.string.audio_no_phone), null, modifier) {}
        is AudioPhoneUiState.Blocked -> Side(state.device, null, modifier) {
            // Only a NeedsPermission block selects the needs-access message; any other block
            // reason falls to the phone-off message. Both strings are formatted with the device
            // name.
            val needs = state.block is FeatureBlock.NeedsPermission
            Hint(
                stringResource(
                    if (needs) Res.string.media_needs_access else Res.string.audio_phone_off,
                    state.device,
                ),
            )
            // The ask button sends MediaEvent.Ask with the phone id, whatever the block reason.
            PillButton(
                text = stringResource(Res.string.media_ask),
                onClick = { onEvent(MediaEvent.Ask(state.id)) },
                style = PillStyle.Tonal,
            )
        }
        is AudioPhoneUiState.Idle -> Side(state.device, null, modifier) {
            Hint(stringResource(Res.string.audio_nothing_playing))
            // The volume row appears only when volume is known. A change is sent as a SetVolume
            // command addressed to state.id.
            state.volume?.let { MediaVolumeRow(it, onChange = { v -> onEvent(MediaEvent.Command(state.id, MediaCommand.SetVolume(v))) }) }
            // The output list takes two callbacks: one for picking a phone output, one for asking
            // to use Bluetooth.
            PhoneOutputList(
                state.outputs,
                { onEvent(MediaEvent.PhoneOutputPicked(state.id, it)) },
                { onEvent(MediaEvent.AskBluetooth(state.id)) },
            )
        }
        is AudioPhoneUiState.Playing -> {
            val player = state.player
            val now = player.nowPlaying
            // Binding player.id once here means transport, seek and volume commands all target the
            // same player.
            val command: (MediaCommand) -> Unit = { onEvent(MediaEvent.Command(player.id, it)) }
            // The playing app's name fills Side's trailing slot beside the device name.
            Side(player.device, now.appName, modifier) {
                androidx.compose.foundation.layout.Row(
                    horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    MediaArtworkTile(player, LinkSizes.artworkLarge, LinkTheme.shapes.md)
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(LinkSpacing.s1)) {
                        Text(
                            text = now.title,
                            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // listOfNotNull drops a missing artist, and drops the paused label while
                        // playing. A paused track with an artist shows "artist · paused label"; a
                        // playing track with no artist gives an empty list, so the line is
                        // omitted.
                        val detail = listOfNotNull(
                            now.artist,
                            stringResource(Res.string.media_paused).takeIf { !now.playing },
                        )
                        if (detail.isNotEmpty()) {
                            Text(
                                text = detail.joinToString(" · "),
                                color = LinkTheme.colors.text2,
                                style = MaterialTheme.typography.bodySmall,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        // Transport controls get the command lambda and sit just under the title
                        // and detail text.
                        MediaTransport(now, command, Modifier.padding(top = LinkTheme.spacing.s1))
                    }
                }
                // A seek on the progress bar becomes a Seek command for this player.
                MediaProgress(now, onSeek = { command(MediaCommand.Seek(it)) })
                androidx.compose.foundation.layout.Row(verticalAlignment = Alignment.Top) {
                    // Elapsed time sits on the left, from rememberPosition. The weighted Spacer
                    // pushes the duration to the right edge; the duration is drawn only when
                    // durationMs is non-null.
                    Text(
                        text = mediaTime(rememberPosition(now)),
                        color = LinkTheme.colors.text2,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    Spacer(Modifier.weight(1f))
                    now.durationMs?.let {
                        Text(
                            text = mediaTime(it),
                            color = LinkTheme.colors.text2,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
                // Same volume and output controls as the Idle case, addressed through player.id
                // instead of state.id.
                player.volume?.let { MediaVolumeRow(it, onChange = { v -> command(MediaCommand.SetVolume(v)) }) }
                PhoneOutputList(
                    player.outputs,
                    { onEvent(MediaEvent.PhoneOutputPicked(player.id, it)) },
                    { onEvent(MediaEvent.AskBluetooth(player.id)) },
                )
            }
        }
    }
}

@Composable
private fun MacSide(state: AudioMacUiState, onEvent: (MediaEvent) -> Unit, modifier: Modifier) {
    // The Mac card uses a localized title, with the Mac's own name as the trailing fact.
    Side(stringResource(Res.string.audio_this_mac), state.name, modifier) {
        Hint(stringResource(Res.string.audio_mac_now_playing))
        // The slider spans 0f..1f and emits MacVolumeChanged, which carries no device id. It is
        // hidden when volume is null.
        state.volume?.let { VolumeSlider(it, 0f..1f, 0, onChange = { v -> onEvent(MediaEvent.MacVolumeChanged(v)) }) }
        // The Mac's playback outputs, shown only when there are any.
        if (state.outputs.isNotEmpty()) {
            Text(
                text = stringResource(Res.string.audio_output),
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.labelLarge,
            )
            // Rows are keyed by output id, and active outputs are pinned. selectableGroup marks
            // the rows as one selection group for accessibility. Picking a row emits OutputPicked
            // with that output's id.
            RecentList(
                state.outputs,
                key = { it.id },
                modifier = Modifier.selectableGroup(),
                pinned = { it.active },
                moreTag = "e2e:media.macOutputs.more",
            ) { output ->
                OutputRow(
                    name = output.name,
                    kind = output.kind,
                    active = output.active,
                    onClick = { onEvent(MediaEvent.OutputPicked(output.id)) },
                )
            }
        }
    }
}

// Quiet secondary line.
@Composable
internal fun Hint(text: String) = Text(text, color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodyMedium)

/**
 * Wraps a preview in the pointer-density theme, a fixed width with padding, and a no-op onEvent,
 * so clicks in the preview change nothing.
 */
@Composable
private fun AudioPageFrame(state: AudioPageUiState) {
    LinkTheme(density = LinkDensity.Pointer) {
        // LocalClock is pinned to a FixedClock, so anything in the page that reads that clock sees
        // the same value on every render.
        CompositionLocalProvider(LocalClock provides FixedClock(1_000_000L)) {
            Box(Modifier.width(LinkSizes.audioPagePreview).padding(LinkTheme.spacing.s4)) { AudioPage(state, {}) }
        }
    }
}

/**
 * Each preview only picks a MediaSamples state; all layout differences come from that state.
 */
@Preview @Composable private fun AudioPagePreview() = AudioPageFrame(MediaSamples.audioPlaying)
@Preview @Composable private fun AudioPagePausedPreview() = AudioPageFrame(MediaSamples.audioPaused)

// No phone at all - the phone side shows only its title, the Mac side stays full.
@Preview @Composable private fun AudioPageNoPhonePreview() = AudioPageFrame(MediaSamples.audioNoPhone)

// The Mac's output rows.
@Preview @Composable private fun AudioPageOutputsPreview() = AudioPageFrame(MediaSamples.audioOutputs)

// Bluetooth panels, and one that still needs allowing.
@Preview @Composable private fun AudioPageBluetoothPreview() = AudioPageFrame(MediaSamples.audioBluetooth)
/**
 * Shows the Bluetooth sample in which one panel still needs allowing.
 */
@Preview @Composable private fun AudioPageBluetoothNeedsAllowingPreview() =
    AudioPageFrame(MediaSamples.audioBluetoothNeedsAllowing)

// Many output targets.
@Preview @Composable private fun AudioPageManyOutputsPreview() = AudioPageFrame(MediaSamples.audioMany)

// Media open but quiet: nothing playing, then no access.
@Preview @Composable private fun AudioPageNothingPlayingPreview() = AudioPageFrame(MediaSamples.audioIdle)
/**
 * Shows the no-access sample on the phone side.
 */
@Preview @Composable private fun AudioPageNoAccessPreview() = AudioPageFrame(MediaSamples.audioNoAccess)
