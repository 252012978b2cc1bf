package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing

// Box content of the paywall layout. It picks a two-pane arrangement or a
// single scrolling column, depending on the available size, and places the
// paywall sections in it.
@Composable
private fun BoxWithConstraintsScope.PaywallBoxContent(
    offers: StoreUiState.Offers?,
    onEvent: (StoreEvent) -> Unit,
    spacing: LinkSpacing,
    chosen: MutableState<String>,
    request: StoreRequest,
    lead: PaywallLead,
    buyFocus: FocusRequester,
    state: StoreUiState,
) {
    // A tall enough box pins the paywall foot below the scrolling content.
    val pinned = maxHeight >= LinkSizes.paywallPinnedMinHeight
    // Two-pane is never used in a pinned box, so the two-pane foot always scrolls with the offers.
    val twoPane = maxWidth >= LinkSizes.paywallTwoPaneMinWidth && !pinned
    val contentMaxWidth = if (twoPane) LinkSizes.paywallTwoPaneMaxWidth else LinkSizes.paywallMaxWidth

    Column(Modifier.widthIn(max = contentMaxWidth).fillMaxSize()) {
        TopRow(offers, onEvent)
        // Null whenever offers is null. Recomputed from chosen.value on each recomposition.
        val offer = offers?.let { it.chosenCard(chosen.value) }
        // Two-pane also needs a chosen offer. Without one, the single column falls back to
        // StoreContent.
        if (twoPane && offers != null && offer != null) {
            Row(
                Modifier
                    .weight(1f)
                    .padding(horizontal = spacing.s4)
                    .padding(bottom = spacing.s4),
                horizontalArrangement = Arrangement.spacedBy(spacing.s6),
                verticalAlignment = Alignment.Top,
            ) {
                // Each pane has its own scroll state, so the lead and the offers scroll
                // independently.
                Column(
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(spacing.s3),
                ) {
                    PaywallLeadPart(offers, request.capability, lead, compact = true)
                }
                Column(
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(spacing.s4),
                ) {
                    PaywallNotes(offers, onEvent)
                    // Writing chosen triggers a recomposition, which picks the new offer for the
                    // foot.
                    PaywallOffersPart(offers, offer, onChoose = { chosen.value = it })
                    PaywallFoot(offers, offer, onEvent, buyFocus)
                }
            }
        } else {
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = spacing.s4)
                    .padding(bottom = spacing.s4),
                verticalArrangement = Arrangement.spacedBy(spacing.s4),
            ) {
                if (offers != null && offer != null) {
                    PaywallNotes(offers, onEvent)
                    PaywallLeadPart(offers, request.capability, lead)
                    PaywallOffersPart(offers, offer, onChoose = { chosen.value = it })
                    // When pinned, the foot is left out here because it is drawn below the
                    // scrolling column instead.
                    if (!pinned) PaywallFoot(offers, offer, onEvent, buyFocus)
                } else {
                    StoreContent(state, onEvent, request)
                }
            }
        }
        // Mirrors the condition at 81, so a tall box draws the foot here, outside the scroll, and
        // never inside it as well.
        if (offers != null && offer != null && pinned) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = spacing.s4)
                    .padding(top = spacing.s2, bottom = spacing.s4),
                verticalArrangement = Arrangement.spacedBy(spacing.s3),
            ) {
                PaywallFoot(offers, offer, onEvent, buyFocus)
            }
        }
    }
}
