/*
 * Turns a failed or ended TV playback into an icon and a message, formats playback positions as
 * clocks, and builds sample states for previews. Problem picks a string resource by problem kind,
 * fills in the TV name where the text takes one, and picks a badge or icon by the same kind.
 * samplePlayOnTv copies one shared sample state, and PhonePreview draws PlayOnTvScreen for such a
 * state inside a preview screen.
 */
package now.getlinked.tvplay.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_stop
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.tvplay_disconnected
import now.getlinked.ui.resources.tvplay_failed
import now.getlinked.ui.resources.tvplay_no_app
import now.getlinked.ui.resources.tvplay_not_included
import now.getlinked.ui.resources.tvplay_not_included_guest
import now.getlinked.ui.resources.tvplay_relay
import now.getlinked.ui.resources.tvplay_replaced
import now.getlinked.ui.resources.tvplay_space
import now.getlinked.ui.resources.tvplay_stopped_on_tv
import now.getlinked.ui.resources.tvplay_unreachable
import now.getlinked.ui.resources.tvplay_unsupported
import now.getlinked.ui.resources.tvplay_update
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** Tells why playing on the TV did not work, naming the TV where it applies. */
@Composable private fun Problem(p: PlayOnTvPhase.Problem, guest: Boolean) {
    // A null TV name becomes an empty string, so every message that takes a name still gets a
    // String.
    val name = p.tv.orEmpty()
    // This when is an expression with no else branch, so it must cover every problem kind, and a
    // new kind needs its own message here before the code compiles.
    val text = when (p.problem) {
        // NotIncluded is the only message without the TV name; guests get a different text.
        PlayOnTvProblem.NotIncluded -> if (guest) stringResource(UiRes.string.tvplay_not_included_guest) else stringResource(UiRes.string.tvplay_not_included)
        PlayOnTvProblem.Relay -> stringResource(UiRes.string.tvplay_relay, name)
        PlayOnTvProblem.Unreachable -> stringResource(UiRes.string.tvplay_unreachable, name)
        PlayOnTvProblem.Update -> stringResource(UiRes.string.tvplay_update, name)
        PlayOnTvProblem.Space -> stringResource(UiRes.string.tvplay_space, name)
        PlayOnTvProblem.Unsupported -> stringResource(UiRes.string.tvplay_unsupported, name)
        PlayOnTvProblem.Failed -> stringResource(UiRes.string.tvplay_failed, name)
        PlayOnTvProblem.NoApp -> stringResource(UiRes.string.tvplay_no_app, name)
        PlayOnTvProblem.StoppedOnTv -> stringResource(UiRes.string.tvplay_stopped_on_tv, name)
        PlayOnTvProblem.Replaced -> stringResource(UiRes.string.tvplay_replaced, name)
        PlayOnTvProblem.Disconnected -> stringResource(UiRes.string.tvplay_disconnected, name)
    }
    // Stopped or replaced on the TV is not an error, so it gets a neutral icon.
    val info = p.problem == PlayOnTvProblem.StoppedOnTv || p.problem == PlayOnTvProblem.Replaced
    // Top alignment keeps the icon level with the first line of the message when the text wraps.
    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // NotIncluded must be checked first: info is false for it, so with the !info branch first
        // it would get the warning icon instead of the Pro badge.
        when {
            p.problem == PlayOnTvProblem.NotIncluded -> FeatureBadge(feature = Feature.Pro, size = LinkSizes.featureBadgeSmall)
            // Every problem but StoppedOnTv and Replaced gets the red warning; those two fall
            // through to the stop icon in text2.
            !info -> Icon(painterResource(Res.drawable.ic_warning), null, Modifier.size(LinkSizes.playProblemIcon), tint = LinkTheme.colors.danger)
            else -> Icon(painterResource(Res.drawable.ic_stop), null, Modifier.size(LinkSizes.playProblemIcon), tint = LinkTheme.colors.text2)
        }
        // weight(1f) gives the message the width left after the icon, so long text wraps rather
        // than pushing the icon out.
        Text(text = text, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
    }
}

/** A playback position as a clock. */
fun clock(ms: Long): String {
    // Integer division drops the milliseconds, and negative positions clamp to zero, so -1500 ms
    // shows as "0:00".
    val seconds = (ms / 1000).coerceAtLeast(0)
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    // Hours are shown only when present and are never padded: 3725000 ms is 3725 s and gives
    // "1:02:05", while 65000 ms gives "1:05".
    return if (h > 0) "$h:${m.toString().padStart(2, '0')}:${s.toString().padStart(2, '0')}"
    else "$m:${s.toString().padStart(2, '0')}"
}

private val sampleVideo = PlayOnTvItem(
    kind = PlayOnTvKind.Video,
    title = "Sintel",
    cast = listOf(now.getlinked.tvplay.CastTarget("s", "Living room TV", true)),
)

private val sampleState = PlayOnTvUiState(
    phase = PlayOnTvPhase.Choosing,
    item = sampleVideo,
    targets = sampleVideo.cast,
)

/**
 * targets stays the sample video's cast even when another item is passed in.
 */
fun samplePlayOnTv(
    phase: PlayOnTvPhase = PlayOnTvPhase.Choosing,
    needsPro: Boolean = false,
    item: PlayOnTvItem = sampleVideo,
): PlayOnTvUiState = sampleState.copy(phase = phase, needsPro = needsPro, item = item)

/**
 * Draws the screen for a given state on the fold cover screen unless another preview screen is
 * passed.
 */
@Composable
private fun PhonePreview(
    state: PlayOnTvUiState,
    screen: PreviewScreen = PreviewScreen.FoldCover,
) = PreviewOnScreen(screen) {
    PlayOnTvScreen(state = state)
}
