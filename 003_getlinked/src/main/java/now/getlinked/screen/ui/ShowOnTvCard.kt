/*
 * Draws one card that reports the state of showing this phone on a named TV and offers the actions
 * that fit that state, sending each chosen action back through onEvent. The phase inside
 * ShowOnTvUi drives everything: textOf picks the status string, the `when` over the same phase
 * picks the pills, and canRetry decides whether an ended or refused show offers another try. Both
 * start paths go through a single gated wrapper, so a first start and a retry pass the same
 * paywall check. The previews at the end render the card once per phase inside a small-phone-width
 * wallpaper.
 */
package now.getlinked.screen.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.link.ui.RunningArt
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.PaywallLead
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.lacks
import now.getlinked.ui.resources.*

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The "show this phone on the TV" card. Its text follows [ShowOnTvUi.phase], and one row of
 * pills starts the show (behind the paywall gate), stops it while it's being set up or running,
 * or offers a retry and a dismiss once it has ended or been refused.
 */
@Composable
fun ShowOnTvCard(deviceName: String, state: ShowOnTvUi, onEvent: (ShowOnTvEvent) -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    val spacing = LinkTheme.spacing
    val phase = state.phase
    // Drives `pro` on the Start and Again pills only. Stop and Done are never marked.
    val showGated = lacks(PaywallLead.ShowOnTv)
    // Defined once so the Start pill and the Again pill fire the same ShowOnTvEvent.Start.
    val onStart = { onEvent(ShowOnTvEvent.Start) }
    // Wrapping once here and reusing gatedStart for both pills keeps retry behind the same gate as
    // the first start.
    val gatedStart = gated(PaywallLead.ShowOnTv, onStart)
    TonalCard(modifier = modifier.fillMaxWidth().testTag("e2e:showOnTv.card"), contentPadding = PaddingValues(spacing.s4)) {
        Row(horizontalArrangement = Arrangement.spacedBy(spacing.s3), verticalAlignment = Alignment.CenterVertically) {
            // Badge and running art share featureBadgeSmall, so the title row keeps its height
            // when the art appears.
            FeatureBadge(Feature.Mirror, size = LinkSizes.featureBadgeSmall)
            // weight(1f) lets the title take all leftover width, which pushes the running art to
            // the trailing edge.
            Text(text = stringResource(Res.string.show_on_tv_title), modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            // Running animation only while the connection is being set up.
            if (phase == ShowOnTvPhase.Offering || phase == ShowOnTvPhase.Asking) RunningArt(Modifier.size(LinkSizes.featureBadgeSmall))
        }
        Column(modifier = Modifier.padding(top = spacing.s2), verticalArrangement = Arrangement.spacedBy(spacing.s2), horizontalAlignment = Alignment.Start) {
            // deviceName goes in as the format argument for every phase's string, e.g. "Living
            // room TV" in the previews.
            Text(text = stringResource(textOf(phase), deviceName), style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2)
            // The secure reassurance is shown before starting and while the show is running.
            if (phase == ShowOnTvPhase.Ready || phase == ShowOnTvPhase.Showing) {
                Text(text = stringResource(Res.string.show_on_tv_secure), style = MaterialTheme.typography.bodySmall, color = LinkTheme.colors.text2)
            }
            // FlowRow moves a pill to the next line when two do not fit, as can happen at the
            // narrow preview width.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(spacing.s2), verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
                // The phase classes are matched as a sealed set, so adding a phase makes this
                // `when` and textOf fail to compile until it is handled.
                when (phase) {
                    // `enabled` reaches only Start and Again, so a caller can block starting while
                    // Stop and Done stay usable.
                    ShowOnTvPhase.Ready -> PillButton(stringResource(Res.string.show_on_tv_start), gatedStart, Modifier.testTag("e2e:showOnTv.start"), style = PillStyle.Primary, enabled = enabled, pro = showGated)
                    // All three in-progress phases send the same Stop event, so the caller handles
                    // a cancel during setup the same way as ending a running show.
                    ShowOnTvPhase.Offering, ShowOnTvPhase.Asking, ShowOnTvPhase.Showing -> PillButton(stringResource(Res.string.show_on_tv_stop), { onEvent(ShowOnTvEvent.Stop) }, Modifier.testTag("e2e:showOnTv.stop"), style = PillStyle.Primary)
                    is ShowOnTvPhase.Refused, ShowOnTvPhase.NoAnswer, is ShowOnTvPhase.Ended -> {
                        // Traced through canRetry: Refused(Busy) and any Ended give true and show
                        // Again; Refused(NotIncluded) or Refused(NotAllowed) give false and leave
                        // only Done.
                        if (phase.canRetry) PillButton(stringResource(Res.string.show_on_tv_again), gatedStart, style = PillStyle.Primary, enabled = enabled, pro = showGated)
                        // Done is always present in the finished phases, so every outcome has a
                        // way to dismiss the card.
                        PillButton(stringResource(Res.string.show_on_tv_done), { onEvent(ShowOnTvEvent.Dismiss) }, style = PillStyle.Tonal)
                    }
                }
            }
        }
    }
}

/** A refusal by plan or by permission won't change on a retry; every other outcome can be tried again. */
private val ShowOnTvPhase.canRetry: Boolean
    get() = this !is ShowOnTvPhase.Refused || (why != ShowOnTvRefusal.NotIncluded && why != ShowOnTvRefusal.NotAllowed)

/**
 * Refused and Ended carry a reason, and each reason gets its own string; Refused(Busy) and
 * Ended(Busy) use different resources.
 */
private fun textOf(phase: ShowOnTvPhase): StringResource = when (phase) {
    ShowOnTvPhase.Ready -> Res.string.show_on_tv_ready
    ShowOnTvPhase.Offering -> Res.string.show_on_tv_offering
    ShowOnTvPhase.Asking -> Res.string.show_on_tv_asking
    ShowOnTvPhase.Showing -> Res.string.show_on_tv_showing
    ShowOnTvPhase.NoAnswer -> Res.string.show_on_tv_no_answer
    is ShowOnTvPhase.Refused -> when (phase.why) { ShowOnTvRefusal.NotIncluded -> Res.string.show_on_tv_refused_plan; ShowOnTvRefusal.NotAllowed -> Res.string.show_on_tv_refused_not_allowed; ShowOnTvRefusal.Busy -> Res.string.show_on_tv_refused_busy; ShowOnTvRefusal.Other -> Res.string.show_on_tv_refused }
    is ShowOnTvPhase.Ended -> when (phase.why) { ShowOnTvEnd.ByTv -> Res.string.show_on_tv_ended_tv; ShowOnTvEnd.Here -> Res.string.show_on_tv_ended; ShowOnTvEnd.Declined -> Res.string.show_on_tv_declined; ShowOnTvEnd.Failed -> Res.string.show_on_tv_failed; ShowOnTvEnd.Lost -> Res.string.show_on_tv_lost; ShowOnTvEnd.Busy -> Res.string.show_on_tv_busy_here }
}

// ────────────────────────────── Previews — one per phase ──────────────────────────────

@Composable private fun CardPreview(phase: ShowOnTvPhase) = LinkTheme(LinkDensity.Touch) {
    // Fixing the width to smallPhoneScreen shows how text and pills wrap on a small phone.
    Wallpaper(Modifier.width(LinkSizes.smallPhoneScreen.width)) {
        val state = ShowOnTvUi(phase)
        // The no-op onEvent means tapping pills in a preview changes nothing; each phase is fixed
        // by its preview function.
        ShowOnTvCard("Living room TV", state = state, onEvent = {}, modifier = Modifier.padding(LinkTheme.spacing.s4))
    }
}

@Preview @Composable private fun ShowOnTvReadyPreview() = CardPreview(ShowOnTvPhase.Ready)
/**
 * This is the Ready phase again, but with Entitlement.free provided through LocalEntitlement, so
 * the gated start pill can be seen too.
 */
@Preview @Composable private fun ShowOnTvReadyFreePreview() = CompositionLocalProvider(LocalEntitlement provides Entitlement.free) { CardPreview(ShowOnTvPhase.Ready) }
@Preview @Composable private fun ShowOnTvOfferingPreview() = CardPreview(ShowOnTvPhase.Offering)
@Preview @Composable private fun ShowOnTvAskingPreview() = CardPreview(ShowOnTvPhase.Asking)
@Preview @Composable private fun ShowOnTvShowingPreview() = CardPreview(ShowOnTvPhase.Showing)
/**
 * The two plan and permission refusals fail canRetry, so these previews show only Done, while the
 * Busy refusal shows Again and Done.
 */
@Preview @Composable private fun ShowOnTvRefusedPlanPreview() = CardPreview(ShowOnTvPhase.Refused(ShowOnTvRefusal.NotIncluded))
@Preview @Composable private fun ShowOnTvRefusedNotAllowedPreview() = CardPreview(ShowOnTvPhase.Refused(ShowOnTvRefusal.NotAllowed))
@Preview @Composable private fun ShowOnTvRefusedBusyPreview() = CardPreview(ShowOnTvPhase.Refused(ShowOnTvRefusal.Busy))
@Preview @Composable private fun ShowOnTvNoAnswerPreview() = CardPreview(ShowOnTvPhase.NoAnswer)
/**
 * Every Ended preview passes canRetry, so each shows Again next to Done, with text chosen by its
 * reason.
 */
@Preview @Composable private fun ShowOnTvEndedByTvPreview() = CardPreview(ShowOnTvPhase.Ended(ShowOnTvEnd.ByTv))
@Preview @Composable private fun ShowOnTvDeclinedPreview() = CardPreview(ShowOnTvPhase.Ended(ShowOnTvEnd.Declined))
@Preview @Composable private fun ShowOnTvFailedPreview() = CardPreview(ShowOnTvPhase.Ended(ShowOnTvEnd.Failed))
@Preview @Composable private fun ShowOnTvBusyHerePreview() = CardPreview(ShowOnTvPhase.Ended(ShowOnTvEnd.Busy))
@Preview @Composable private fun ShowOnTvLostPreview() = CardPreview(ShowOnTvPhase.Ended(ShowOnTvEnd.Lost))
