package now.getlinked.media.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.designsystem.resources.ic_headphones
import now.getlinked.designsystem.resources.ic_pause
import now.getlinked.designsystem.resources.ic_play_filled
import now.getlinked.media.domain.MediaCommand
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.media_pause
import now.getlinked.ui.resources.media_phone_speaker
import now.getlinked.ui.resources.media_play
import now.getlinked.ui.resources.media_playing_on
import now.getlinked.ui.resources.media_subtitle

private const val HalfTurn: Float = 180f

/**
 * Expand/collapse chevron, rotated 180° for the open state.
 *
 * Decorative (a11y carried by the host Row / sibling Button label).
 */
@Composable
internal fun ExpandChevron(
    open: Boolean,
    modifier: Modifier = Modifier,
) {
    Icon(
        painter = painterResource(Res.drawable.ic_expand_more),
        contentDescription = null,
        modifier = modifier.size(LinkSpacing.s4_5).rotate(if (open) HalfTurn else 0f),
        tint = LinkTheme.colors.text2,
    )
}

/**
 * The collapsed now-playing pill.
 *
 * Artwork, a one-line truncating track label (with the artist when known), a Primary
 * [IconPillButton] play/pause and a chevron. Tapping anywhere else on the pill calls [onOpen].
 */
@Composable
internal fun NowPlayingPill(
    player: MediaPlayerUiState,
    onCommand: (MediaCommand) -> Unit,
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    val playing = player.nowPlaying
    val chip = LinkTheme.density.smallControl
    // clip comes before background so the fill follows the pill shape, and padding comes last so
    // it sits inside the filled, pressable area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .testTag("e2e:media.pill")
            .height(LinkTheme.density.sidebarItem)
            .focusRing(LinkTheme.shapes.pill)
            .clip(LinkTheme.shapes.pill)
            .background(LinkTheme.colors.surfaceHigh)
            .pressable(role = Role.Button, onClick = onOpen)
            .padding(start = spacing.s1_5, end = spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
    ) {
        // Artwork uses the same smallControl size as the toggle button.
        MediaArtworkTile(player = player, size = chip, shape = LinkTheme.shapes.pill)

        // decorative styled text — a11y carried by the host pill Button
        val trackLabel = playing.artist?.let {
            stringResource(UiRes.string.media_subtitle, playing.title, it)
        } ?: playing.title
        // weight(1f) gives the label only the width left after the artwork, toggle and chevron, so
        // long titles ellipsize instead of pushing the button off the pill.
        Text(
            text = trackLabel,
            modifier = Modifier
                .weight(1f)
                .testTag("e2e:media.pill.title"),
            style = MaterialTheme.typography.bodyMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // Fires the caller command. Sits above the pill click so it does not open the player.
        IconPillButton(
            icon = painterResource(if (playing.playing) Res.drawable.ic_pause else Res.drawable.ic_play_filled),
            contentDescription = stringResource(if (playing.playing) UiRes.string.media_pause else UiRes.string.media_play),
            onClick = { onCommand(MediaCommand.Toggle) },
            modifier = Modifier.testTag("e2e:media.pill.toggle"),
            style = PillStyle.Primary,
            size = chip,
        )

        // The pill is only the collapsed state, so its chevron always stays unrotated.
        ExpandChevron(open = false)
    }
}

/**
 * The full now-playing player.
 *
 * Reuses the shared [MenuMediaPlayer] body with a collapse chevron that calls [onClose],
 * and the [PlayingOn] route line with its output list below the controls.
 */
@Composable
internal fun NowPlayingPlayer(
    player: MediaPlayerUiState,
    outputsOpen: Boolean,
    onCommand: (MediaCommand) -> Unit,
    onClose: () -> Unit,
    onOutputs: () -> Unit,
    onOutput: (String) -> Unit,
    onAskBluetooth: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val chip = LinkTheme.density.smallControl
    // The shared body gets a copy with empty outputs, but footer below still receives the
    // unmodified player.outputs, so the route line and its list show the real routes.
    MenuMediaPlayer(
        // the route line below shows the outputs instead
        player = player.copy(outputs = PhoneOutputsUiState()),
        onCommand = onCommand,
        modifier = modifier,
        trailing = {
            // Collapse affordance: closes the full player.
            Box(
                modifier = Modifier
                    .size(chip)
                    .clip(LinkTheme.shapes.pill)
                    .pressable(role = Role.Button, onClick = onClose),
                contentAlignment = Alignment.Center,
            ) {
                ExpandChevron(open = true)
            }
        },
        footer = {
            PlayingOn(
                outputs = player.outputs,
                open = outputsOpen,
                onToggle = onOutputs,
                onOutput = onOutput,
                onAskBluetooth = onAskBluetooth,
            )
        },
    )
}

/**
 * "Playing on [glyph] <name> ⌄" — the route line for the active output.
 *
 * Tapping it calls [onToggle]; the output list below is shown while [open].
 * An active output with an empty name shows the phone-speaker label.
 *
 * Hidden when [PhoneOutputsUiState.outputs] is empty.
 */
@Composable
private fun PlayingOn(
    outputs: PhoneOutputsUiState,
    open: Boolean,
    onToggle: () -> Unit,
    onOutput: (String) -> Unit,
    onAskBluetooth: () -> Unit,
) {
    // Returns before drawing anything, so outputsOpen set to true with no outputs shows neither
    // the route line nor the list.
    if (outputs.outputs.isEmpty()) return

    val spacing = LinkTheme.spacing
    val colors = LinkTheme.colors
    // If several outputs are flagged active, the first one in list order is the one named.
    val current = outputs.outputs.firstOrNull { it.active }

    // plain Column (no click on the wrapper — only the route line toggles)
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(LinkTheme.density.smallControl)
                .focusRing(LinkTheme.shapes.pill)
                .clip(LinkTheme.shapes.pill)
                .background(colors.surfaceHigh)
                .pressable(role = Role.Button, onClick = onToggle)
                .padding(horizontal = spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            Icon(
                painter = painterResource(Res.drawable.ic_headphones),
                contentDescription = null,
                modifier = Modifier.size(LinkSpacing.s4_5),
                tint = colors.text2,
            )
            // This label has no weight, so it is measured first; the weighted output name takes
            // the rest and is the part that ellipsizes.
            Text(
                text = stringResource(UiRes.string.media_playing_on),
                color = colors.text2,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
            )
            // When no output is active this slot is blank, yet the line stays visible; only an
            // empty output list hides it.
            Text(
                text = current?.name?.ifEmpty { stringResource(UiRes.string.media_phone_speaker) } ?: "",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.labelLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            ExpandChevron(open = open)
        }
        // the output list, animated in and out with `open`
        AnimatedVisibility(visible = open) {
            // The list is never put in its connecting state from this route line.
            PhoneOutputList(
                // tapping an output calls onOutput
                outputs = outputs.copy(choosing = false),
                onPick = onOutput,
                onAskBluetooth = onAskBluetooth,
            )
        }
    }
}

// ---------------- Previews ----------------

@Composable
private fun PlayerPreview(
    state: MediaPlayerUiState,
    outputsOpen: Boolean,
) {
    MediaPreviewFrame {
        NowPlayingPlayer(
            player = state,
            outputsOpen = outputsOpen,
            onCommand = {},
            onClose = {},
            onOutputs = {},
            onOutput = {},
            onAskBluetooth = {},
        )
    }
}

@Preview
@Composable
private fun PillPlayingPreview() = MediaPreviewFrame {
    NowPlayingPill(
        MediaSamples.playing,
        onCommand = {},
        onOpen = {},
    )
}

@Preview
@Composable
private fun PillPausedPreview() = MediaPreviewFrame {
    NowPlayingPill(
        MediaSamples.paused,
        onCommand = {},
        onOpen = {},
    )
}

@Preview
@Composable
private fun PlayerPlayingPreview() = PlayerPreview(
    state = MediaSamples.playing.copy(outputs = MediaSamples.outputs),
    outputsOpen = false,
)

@Preview
@Composable
private fun PlayerPlayingOnPhoneOutputsPreview() = PlayerPreview(
    state = MediaSamples.playing.copy(outputs = MediaSamples.outputs),
    outputsOpen = true,
)

/**
 * Leaves only unpaired outputs and sets needsBluetooth, to preview the open list with that flag
 * on.
 */
@Preview
@Composable
private fun PlayerPlayingOnBluetoothPreview() = PlayerPreview(
    state = MediaSamples.playing.copy(
        // only the unpaired outputs
        outputs = MediaSamples.outputs.copy(
            outputs = MediaSamples.outputs.outputs.filterNot { output -> output.paired },
            needsBluetooth = true,
        ),
    ),
    outputsOpen = true,
)

/**
 * Uses MediaSamples.playing without replacing its outputs, unlike the player previews above.
 */
@Preview
@Composable
private fun PlayerNoVisibleOutputsPreview() = PlayerPreview(
    state = MediaSamples.playing,
    outputsOpen = false,
)
