package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.Segmented
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_get_pro
import org.jetbrains.compose.resources.stringResource

@Composable
private fun PaywallOffersPart(state: StoreUiState.Offers, card: OfferCardUiState, onChoose: (String) -> Unit) {
    val spacing = LinkTheme.spacing
    // Plan taps are ignored while any purchase, restore or move runs, so the selection cannot
    // change under an in-flight operation.
    val buyable = state.buying == null && !state.restoring && !state.moving
    // A single card gets no plan selector, only its price and terms.
    if (state.cards.size > 1)
        Segmented(
            options = state.cards.map { offerKind(it) },
            selectedIndex = state.cards.indexOf(card),
            onSelect = remember(buyable, onChoose, state) { { index -> if (buyable) onChoose(state.cards[index].id) } },
            modifier = Modifier.testTag("e2e:store.plans"),
            true,
            tags = state.cards.map { saleTag(it) },
        )
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s1),
        horizontalAlignment = Alignment.Start,
    ) {
        Price(card, animate = true)
        Text(
            text = termsText(card),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
        )
        UnconfirmedLine(card)
    }
}

// --- Foot ---------------------------------------------------------------------------------

@Composable
private fun PaywallFoot(
    state: StoreUiState.Offers,
    card: OfferCardUiState,
    onEvent: (StoreEvent) -> Unit,
    buyFocus: FocusRequester,
) {
    val spacing = LinkTheme.spacing
    // The spinner shows while this card's own purchase runs, or while a restore runs for an
    // unconfirmed card, since that restore is what completes it.
    val buyBusy = state.buying == card.id || (card.unconfirmed && state.restoring)
    // This is true while any operation is in progress, including one for a different card.
    val other = state.buying != null || state.restoring || state.moving
    // The button stays enabled during its own busy state. Otherwise it needs no operation of any
    // kind in progress and a buyable card.
    PillButton(
        text = if (!card.unconfirmed && card.buyable) stringResource(Res.string.store_get_pro)
        else buyText(card),
        onClick = remember(onEvent, card) { { onEvent(buyOrFinish(card)) } },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(buyFocus).testTag(buyTag(card)).purchaseOrigin(buyBusy),
        style = PillStyle.Primary,
        enabled = (!other && card.buyable) || buyBusy,
        size = LinkSizes.paywallButton,
        loading = buyBusy,
    )
    // Show the paying account only when not subscribed and an account email is known.
    if (!state.subscribed && state.accountEmail != null)
        Payer(state.accountEmail, { onEvent(StoreEvent.ChangePlayAccount) })
    StoreLegal(state.cards)
}
