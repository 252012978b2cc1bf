/*
 * Renders a floating mini player pill and the audio output list that can open beside it, using
 * Jetpack Compose. MiniPlayer only lays out artwork, two text lines, transport controls, an output
 * button and a close button, and it hands every tap back through plain callbacks. MiniPlayerStack
 * and MiniPlayerOutputs wrap those taps and list picks into MediaEvent values tagged with the
 * player's id. The host owns whether the list is shown, which side it opens on and the list's
 * measured size. The private previews render sample states under pointer density and a fixed
 * clock.
 */
package now.getlinked.media.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_close
import now.getlinked.designsystem.resources.ic_headphones
import now.getlinked.media.domain.MediaCommand
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.ui.resources.Res.string as Strings
import now.getlinked.ui.resources.media_choose_output
import now.getlinked.ui.resources.media_mini_player_close

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The floating transport pill: now-playing artwork, two lines of text, the
 * transport controls, an audio output picker and a close button.
 *
 * @param state The current mini player snapshot.
 * @param onCommand Invoked when the user taps a transport control.
 * @param onOutput Invoked when the user asks to choose the audio output.
 * @param onClose Invoked when the user closes the mini player.
 * @param modifier Layout modifiers from the host.
 */
@Composable
fun MiniPlayer(
    state: MiniPlayerUiState,
    onCommand: (MediaCommand) -> Unit,
    onOutput: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    val player = state.player
    val nowPlaying = player.nowPlaying
    // The height is fixed, so everything in the row must fit inside it; the artwork and buttons
    // use their own fixed sizes for that.
    Surface(
        modifier = modifier.height(LinkSizes.miniPlayerHeight),
        shape = LinkTheme.shapes.pill,
        color = LinkTheme.colors.surfaceHigh,
        shadowElevation = spacing.s2,
    ){
        // Only horizontal padding is set, because CenterVertically already centres each child
        // inside the fixed surface height.
        Row(
            modifier = Modifier
                .padding(start = LinkSpacing.s1_5, end = LinkSpacing.s1_5),
            horizontalArrangement = Arrangement.spacedBy(spacing.s1_5),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            MediaArtworkTile(
                player = player,
                size = LinkSizes.artworkMini,
                shape = LinkTheme.shapes.pill,
            )
            // The fixed width stops a long title or subtitle from pushing the buttons out of the
            // pill; instead each line is cut to one line with an ellipsis.
            Column(
                modifier = Modifier
                    .width(LinkSizes.miniPlayerText)
                    .padding(horizontal = spacing.s1),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = nowPlaying.title,
                    style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.W700),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The first output marked active wins, and a blank name counts as no name. For
                // example, with Speaker (inactive) and Car (active) the result is "Car", while no
                // active output or a name of "" gives null.
                val outputName = player.outputs.outputs.firstOrNull { it.active }?.name
                    ?.takeIf { it.isNotEmpty() }
                // listOfNotNull drops whichever part is null before joining. A device "Phone" with
                // output "Car" gives "Phone · Car", and a null output gives just "Phone".
                Text(
                    text = listOfNotNull(player.device, outputName).joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                    color = LinkTheme.colors.text2,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Transport commands go straight to onCommand unchanged, and the play control gets its
            // own larger size.
            MediaTransport(
                nowPlaying = nowPlaying,
                onCommand = onCommand,
                primarySize = LinkSizes.miniPlayerPlay,
                secondarySize = LinkSizes.miniPlayerButton,
            )
            // This button only calls onOutput; whether the output list then appears is up to the
            // host, which passes the flag into MiniPlayerStack.
            IconPillButton(
                icon = painterResource(Res.drawable.ic_headphones),
                contentDescription = stringResource(Strings.media_choose_output),
                onClick = onOutput,
                style = PillStyle.Neutral,
                size = LinkSizes.miniPlayerButton,
            )
            IconPillButton(
                icon = painterResource(Res.drawable.ic_close),
                contentDescription = stringResource(Strings.media_mini_player_close),
                onClick = onClose,
                style = PillStyle.Quiet,
                size = LinkSizes.miniPlayerButton,
            )
        }
    }
}

/**
 * The audio output list shown beside the mini player.
 */
@Composable
fun MiniPlayerOutputs(
    player: MediaPlayerUiState,
    onEvent: (MediaEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val outputs = player.outputs
    Surface(
        modifier = modifier.width(LinkSizes.miniPlayerOutputs),
        shape = LinkTheme.shapes.lg,
        color = LinkTheme.colors.surfaceHigh,
        shadowElevation = LinkTheme.spacing.s2,
    ) {
        // Both callbacks add player.id, so the receiver of the event knows which player the pick
        // or Bluetooth request belongs to.
        PhoneOutputList(
            outputs = outputs,
            onPick = { onEvent(MediaEvent.PhoneOutputPicked(player.id, it)) },
            onAskBluetooth = { onEvent(MediaEvent.AskBluetooth(player.id)) },
            modifier = Modifier.padding(LinkTheme.spacing.s3),
        )
    }
}


/**
 * The open mini player stack. The cluster alignment keeps growth attached to the pill.
 */
@Composable
fun MiniPlayerStack(
    state: MiniPlayerUiState,
    outputs: Boolean,
    upwards: Boolean,
    onEvent: (MediaEvent) -> Unit,
    onOutput: () -> Unit,
    onListSize: (IntSize) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This local helper lets the list sit above or below the pill without repeating the call. It
    // emits nothing when outputs is false.
    @Composable
    fun list() {
        if (outputs)
            // onSizeChanged reports the list's measured size in pixels to the host on the first
            // layout and after every change.
            MiniPlayerOutputs(
                player = state.player,
                onEvent = onEvent,
                modifier = Modifier.onSizeChanged(onListSize),
            )
    }

    // With unbounded wrapContentHeight the column may grow taller than the space it is given.
    // Aligning it to the bottom when upwards keeps the pill at the bottom edge so the list grows
    // up; aligning it to the top makes the list grow down.
    Column(
        modifier = modifier
            .wrapContentHeight(
                if (upwards) Alignment.Bottom else Alignment.Top,
                unbounded = true,
            ),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally
        ) {
        if (upwards) list()
        // Transport commands are wrapped with the player's id, and close sends
        // MiniPlayerChanged(false) instead of calling a separate hide callback.
        MiniPlayer(
            state = state,
            onCommand = { onEvent(MediaEvent.Command(state.player.id, it)) },
            onOutput = onOutput,
            onClose = { onEvent(MediaEvent.MiniPlayerChanged(false)) },
        )
        if (!upwards) list()
    }
}

/**
 * Every preview goes through this frame, so density, width and padding stay the same across
 * previews. The fixed LocalClock means anything that reads the clock renders the same way every
 * time.
 */
@Composable
private fun MiniPlayerFrame(state: MiniPlayerUiState) {
    LinkTheme(LinkDensity.Pointer) {
        CompositionLocalProvider(LocalClock provides FixedClock(1_000_000L)) {
            Box(
                modifier = Modifier
                    .width(LinkSizes.miniPlayerPreview)
                    .padding(LinkTheme.spacing.s4),
                contentAlignment = Alignment.TopStart,
            ) {
                MiniPlayer(
                    state = state,
                    onCommand = {},
                    onOutput = {},
                    onClose = {},
                )
            }
        }
    }
}

@Preview
@Composable
private fun MiniPlayerPreview() {
    MiniPlayerFrame(MiniPlayerUiState(MediaSamples.playing))
}

@Composable
private fun MiniPlayerOutputsFrame(upwards: Boolean) {
    // The playing sample is copied with the sample outputs so that the list has entries to show.
    val player = MediaSamples.playing.copy(outputs = MediaSamples.outputs)
    LinkTheme(LinkDensity.Pointer) {
        CompositionLocalProvider(LocalClock provides FixedClock(1_000_000L)) {
            Box(
                modifier = Modifier
                    .width(LinkSizes.miniPlayerPreview)
                    .padding(LinkTheme.spacing.s4),
                contentAlignment = Alignment.TopStart,
            ) {
                MiniPlayerStack(
                    state = MiniPlayerUiState(player),
                    outputs = true,
                    upwards = upwards,
                    onEvent = {},
                    onOutput = {},
                    onListSize = {},
                )
            }
        }
    }
}

/**
 * Previews the list opening above the pill.
 */
@Preview
@Composable
private fun MiniPlayerOutputsPreview() = MiniPlayerOutputsFrame(upwards = true)

/**
 * Previews the list opening below the pill.
 */
@Preview
@Composable
private fun MiniPlayerOutputsDownPreview() = MiniPlayerOutputsFrame(upwards = false)

@Preview
@Composable
private fun MiniPlayerPausedPreview() {
    // Previews the paused sample, which goes through the same nowPlaying state into
    // MediaTransport.
    MiniPlayerFrame(MiniPlayerUiState(MediaSamples.paused))
}

@Preview
@Composable
private fun MiniPlayerLongTitlePreview() {
    // Previews the stream sample, whose text goes through the fixed-width column with single-line
    // ellipsis truncation.
    MiniPlayerFrame(MiniPlayerUiState(MediaSamples.stream))
}
