package now.getlinked.tvplay.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProgressBar
import now.getlinked.designsystem.components.TextAction
import now.getlinked.store.ui.PaywallLead
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.storeRequest
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_close
import now.getlinked.ui.resources.tvplay_choose
import now.getlinked.ui.resources.tvplay_connecting
import now.getlinked.ui.resources.tvplay_ended
import now.getlinked.ui.resources.tvplay_get_pro
import now.getlinked.ui.resources.tvplay_no_tvs
import now.getlinked.ui.resources.tvplay_no_tvs_body
import now.getlinked.ui.resources.tvplay_on
import now.getlinked.ui.resources.tvplay_opened
import now.getlinked.ui.resources.tvplay_sending
import now.getlinked.ui.resources.tvplay_showing
import now.getlinked.ui.resources.tvplay_stop
import org.jetbrains.compose.resources.stringResource

// Main content of the play-on-TV sheet: the header, the target list, the playback controls
// and the stop or close action for each phase.
@Composable
private fun PlayOnTvContent(
    state: PlayOnTvUiState,
    onEvent: (PlayOnTvEvent) -> Unit,
    modifier: Modifier = Modifier,
) = Column(
    modifier = modifier,
    verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
    horizontalAlignment = Alignment.Start,
) {
    // The phase content scrolls; the action row below it stays in place.
    Column(
        modifier = Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        when (val phase = state.phase) {
            PlayOnTvPhase.Choosing -> {
                // Only the Choosing header receives needsPro, and its title switches to the no-TVs
                // text when the list is empty.
                Header(
                    stringResource(
                        if (state.tvs.isEmpty()) Res.string.tvplay_no_tvs else Res.string.tvplay_choose,
                    ),
                    state.item,
                    state.needsPro,
                )
                if (state.tvs.isEmpty()) {
                    Text(
                        stringResource(Res.string.tvplay_no_tvs_body),
                        color = LinkTheme.colors.text2,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                } else {
                    Tvs(state.tvs, onEvent)
                }
            }
            is PlayOnTvPhase.Connecting -> {
                Header(stringResource(Res.string.tvplay_connecting, phase.tv), state.item)
                // No value is given here, unlike Sending, which reports phase.progress.
                ProgressBar(value = null, Modifier.fillMaxWidth())
            }
            is PlayOnTvPhase.Sending -> {
                Header(stringResource(Res.string.tvplay_sending, phase.tv), state.item)
                ProgressBar(phase.progress, Modifier.fillMaxWidth())
            }
            is PlayOnTvPhase.Video -> {
                Header(
                    stringResource(if (phase.ended) Res.string.tvplay_ended else Res.string.tvplay_on, phase.tv),
                    state.item,
                )
                VideoControls(phase, onEvent)
            }
            is PlayOnTvPhase.Showing -> Done(stringResource(Res.string.tvplay_showing, phase.tv))
            is PlayOnTvPhase.Problem -> {
                // A TV counts as a guest's only if an entry in the list has the same name as the
                // problem's TV and that entry has sharedBy set. If no name matches, guest is
                // false; if several match, the first one decides.
                Problem(phase, guest = state.tvs.firstOrNull { it.name == phase.tv }?.sharedBy != null)
                if (phase.problem == PlayOnTvProblem.NotIncluded) {
                    val openStore = LocalOpenStore.current
                    val leadRequest = storeRequest(PaywallLead.PlayOnTv)
                    val upgrade = stringResource(Res.string.tvplay_get_pro)
                    // The click lambda is kept across recompositions and rebuilt only when the
                    // opener, the request or onEvent changes.
                    val onClick =
                        remember(openStore, leadRequest, onEvent) {
                            {
                                // When no store opener is provided, the upgrade is handed to the
                                // caller as an Upgrade event instead.
                                if (openStore != null) openStore(leadRequest) else onEvent(PlayOnTvEvent.Upgrade)
                            }
                        }
                    PillButton(
                        label = upgrade,
                        onClick = onClick,
                        modifier = Modifier.fillMaxWidth().testTag("e2e:tvplay.upgrade"),
                        style = PillStyle.Primary,
                    )
                }
                // For a retryable problem, offer the other TVs inline.
                if (phase.problem in RETRYABLE && state.tvs.size > 1) {
                    // This needs at least two TVs, and the whole list is passed, not just the TVs
                    // other than the one that failed.
                    Tvs(state.tvs, onEvent)
                }
            }
            is PlayOnTvPhase.Opened -> Done(stringResource(Res.string.tvplay_opened, phase.tv))
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {
        // Every phase that is still working gets Stop, and every finished or idle phase gets
        // Close. Only the Video and Showing Stop button carries the e2e tag.
        when (state.phase) {
            is PlayOnTvPhase.Video, is PlayOnTvPhase.Showing ->
                TextAction(
                    label = stringResource(Res.string.tvplay_stop),
                    onClick = remember(onEvent) { { onEvent(PlayOnTvEvent.Stop) } },
                    modifier = Modifier.testTag("e2e:tvplay.stop"),
                )
            is PlayOnTvPhase.Connecting,
            is PlayOnTvPhase.Sending,
            -> TextAction(
                label = stringResource(Res.string.tvplay_stop),
                onClick = remember(onEvent) { { onEvent(PlayOnTvEvent.Stop) } },
            )
            // These phases send Dismiss rather than Stop, so closing here does not ask for
            // playback to stop.
            PlayOnTvPhase.Choosing,
            is PlayOnTvPhase.Problem,
            is PlayOnTvPhase.Opened,
            ->
                TextAction(
                    label = stringResource(Res.string.action_close),
                    onClick = remember(onEvent) { { onEvent(PlayOnTvEvent.Dismiss) } },
                )
        }
    }
}
