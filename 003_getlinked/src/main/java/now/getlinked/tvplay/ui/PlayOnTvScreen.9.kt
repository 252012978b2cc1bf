package now.getlinked.tvplay.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_chevron_right
import now.getlinked.designsystem.resources.ic_fast_forward
import now.getlinked.designsystem.resources.ic_pause
import now.getlinked.designsystem.resources.ic_play
import now.getlinked.designsystem.resources.ic_rewind
import now.getlinked.store.ui.PaywallLead
import now.getlinked.store.ui.gated
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.tvplay_back_10
import now.getlinked.ui.resources.tvplay_forward_10
import now.getlinked.ui.resources.tvplay_pause
import now.getlinked.ui.resources.tvplay_play
import now.getlinked.ui.resources.tvplay_shared_by
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun PlayOnTvMacNotIncludedPreview() =
    MacPreview(samplePlayOnTv(PlayOnTvPhase.Problem("Living room TV", PlayOnTvProblem.NotIncluded), true))

/** The play-on-TV content inside the tonal card. */
@Composable private fun ColumnScope.tonalCardContent(state: PlayOnTvUiState, onEvent: (PlayOnTvEvent) -> Unit) {
    // The content takes at most the space left in the column, but with fill = false it can stay
    // shorter than that when it needs less.
    PlayOnTvContent(
        state = state,
        onEvent = onEvent,
        modifier = Modifier.weight(1f, fill = false),
    )
}

/** One segment row per TV, with who shared it as the subtitle via [UiRes.string.tvplay_shared_by]. */
private fun SegmentedListScope.tvItems(tvs: List<PlayOnTvTarget>, onEvent: (PlayOnTvEvent) -> Unit) {
    // Each TV's test tag embeds its id, so two TVs with the same id would share one tag. A null
    // sharedBy leaves the row without a subtitle.
    tvs.forEach { tv ->
        item { shape ->
            SegmentRow(
                shape = shape,
                title = tv.name,
                modifier = Modifier.testTag("e2e:tvplay.tv.${tv.id}"),
                subtitle = tv.sharedBy?.let { stringResource(UiRes.string.tvplay_shared_by, it) },
                trailing = { Icon(painterResource(Res.drawable.ic_chevron_right), contentDescription = null) },
                onClick = gated(PaywallLead.PlayOnTv) { onEvent(PlayOnTvEvent.Pick(tv.id)) },
            )
        }
    }
}

/** The remote's skip [IconPillButton]s around the play/pause one, in one row. */
@Composable private fun FlowRowScope.videoControlsContent(onEvent: (PlayOnTvEvent) -> Unit, state: PlayOnTvPhase.Video) {
    // The skip steps are 10_000 ms, matching the 10-second labels. Rewind sends the negative
    // value.
    IconPillButton(
        painter = painterResource(Res.drawable.ic_rewind),
        contentDescription = stringResource(UiRes.string.tvplay_back_10),
        size = LinkSizes.tvKey,
        onClick = { onEvent(PlayOnTvEvent.SeekBy(-10_000L)) },
    )
    // An ended video shows the play icon even while `playing` is still true, so tapping it sends
    // the same PlayPause event as a paused one.
    val moving = state.playing && !state.ended
    IconPillButton(
        painter = painterResource(if (moving) Res.drawable.ic_pause else Res.drawable.ic_play),
        contentDescription = stringResource(
            if (moving) UiRes.string.tvplay_pause else UiRes.string.tvplay_play,
        ),
        style = PillStyle.Primary,
        size = LinkSizes.tvKey,
        onClick = { onEvent(PlayOnTvEvent.PlayPause) },
        modifier = Modifier.testTag("e2e:tvplay.play-pause"),
    )
    // Mirrors rewind with a positive 10_000 ms step.
    IconPillButton(
        painter = painterResource(Res.drawable.ic_fast_forward),
        contentDescription = stringResource(UiRes.string.tvplay_forward_10),
        size = LinkSizes.tvKey,
        onClick = { onEvent(PlayOnTvEvent.SeekBy(10_000L)) },
    )
}

/** The full screen as the phone preview shows it, with events ignored. */
@Composable private fun BoxScope.phonePreviewContent(state: PlayOnTvUiState) {
    // The empty handler makes every button in the preview do nothing.
    PlayOnTvScreen(state = state, onEvent = {})
}
