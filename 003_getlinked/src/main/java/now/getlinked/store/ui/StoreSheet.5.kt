package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme

// Lays out the pro offers section: a hero beside the plan list when there is room, stacked otherwise.
@Composable
private fun ProOffers(
    state: StoreUiState.Offers,
    onEvent: (StoreEvent) -> Unit,
    lead: String,
    sideBySide: Boolean,
) {
    val spacing = LinkTheme.spacing
    // The recommended card gets the spotlight, falling back to the first card; cards must not be
    // empty or first() throws.
    val spotlight = state.cards.firstOrNull { it.recommended } ?: state.cards.first()
    // offers can't be picked while a purchase, restore or move is running
    val enabled = state.buying == null && !state.restoring && !state.moving

    val plans: @Composable () -> Unit = {
        now.getlinked.store.ui.components.OfferCard(
            spotlight = spotlight,
            state = state,
            enabled = enabled,
            onEvent = onEvent,
        )
    }

    // wide screens tuck the hero beside the plans; narrow ones keep the hero on top
    if (sideBySide) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            // Equal weights give the hero and the plans half the row width each.
            ProHero(cards = state.cards, lead = lead, modifier = Modifier.weight(1f))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(spacing.s3),
                horizontalAlignment = Alignment.Start,
            ) { plans() }
        }
    } else {
        // Nothing wraps these two here, so the caller's layout decides how the hero and plans are
        // placed.
        ProHero(cards = state.cards, lead = lead)
        plans()
    }
}
