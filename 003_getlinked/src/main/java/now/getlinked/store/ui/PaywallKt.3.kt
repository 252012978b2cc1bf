package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.OwnSnackbars
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_star
import now.getlinked.store.domain.Capability
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.store_feature_label
import now.getlinked.ui.resources.store_hero_sale
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun paywallLayerContent(
    state: StoreUiState,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest,
) {
    OwnSnackbars { paywallLayerBody(state, onEvent, request) }
}

@Composable
private fun paywallLayerBody(
    state: StoreUiState,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest,
) {
    Paywall(state = state, onEvent = onEvent, request = request)
}

@Composable
private fun FlowRowScope.leadPartContent(offers: StoreUiState.Offers) {
    Text(
        text = stringResource(UiRes.string.store_feature_label),
        style = MaterialTheme.typography.labelLarge,
        color = LinkTheme.colors.primary,
    )
    // The chip gets every card, not only the one chosen.
    GoldSaleChip(offers.cards)
}

/** Tapping picks a card to buy, but only while choosing is enabled. */
private fun chooseOffer(capable: Boolean, onChoose: (String) -> Unit, offers: StoreUiState.Offers, pick: Int) {
    // pick must be a valid index into offers.cards, or this throws even when capable is true.
    if (capable) onChoose(offers.cards[pick].id)
}

@Composable
private fun goldSaleChipContent(spacing: LinkSpacing, biggest: Int) {
    // Sale chip: a star icon followed by the sale label.
    Row(
        modifier = Modifier.padding(horizontal = spacing.s2_5, vertical = spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing.s1),
    ) {
        Icon(
            painter = painterResource(Res.drawable.ic_star),
            contentDescription = null,
            modifier = Modifier.size(spacing.s3_5),
        )
        // biggest fills the format argument of the sale label.
        Text(stringResource(UiRes.string.store_hero_sale, biggest), style = MaterialTheme.typography.labelLarge)
    }
}

@Composable
private fun BoxScope.paywallPreviewContent(
    cards: List<OfferCardUiState>,
    buyingProductId: String,
    error: StoreMessage?,
    focused: Capability?,
) {
    // The preview uses a fixed sample email so the layout looks the same each time it renders.
    val state = StoreUiState.Offers(
        cards = cards,
        buyingProductId = buyingProductId,
        error = error,
        identityEmail = "sam.lee@mail.example",
    )
    Paywall(
        state = state,
        onEvent = remember { { _: StoreEvent -> } },
        request = StoreRequest(reason = includedLead(focused?.capabilityName().orEmpty()), focused = focused),
    )
}
