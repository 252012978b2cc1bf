package now.getlinked.store.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.store.domain.Capability
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Default card set for every preview that does not pass its own cards: an annual card with a fixed
 * price label plus a perpetual card.
 */
private val BothOnSale: List<OfferCardUiState> = listOf(
    PlanGroup.Annual.asCard(highlighted, priceLabel = "RM21"),
    PlanGroup.Perpetual.asCard(onSale),
)

private val AnnualOnSale: List<OfferCardUiState> =
    listOf(PlanGroup.Annual.asCard(highlighted, priceLabel = "RM21"))

private val OnceOnSale: List<OfferCardUiState> =
    listOf(PlanGroup.Perpetual.asCard(onSale))

@Composable
private fun PaywallPreview(
    capability: Capability?,
    cards: List<OfferCardUiState> = BothOnSale,
    screen: PreviewScreen? = PreviewScreen.FoldCover,
    buying: String? = null,
    message: StoreMessage? = null,
) = PreviewOnScreen(screen = screen) {
    // The purchase callback ignores both arguments, so tapping an offer in a preview does nothing.
    Paywall(
        cards = cards,
        buying = buying,
        message = message,
        capability = capability,
    ) { _, _ -> }
}

@Preview @Composable private fun PaywallAwayPreview() = PaywallPreview(Capability.Away)
@Preview @Composable private fun PaywallRemotePreview() = PaywallPreview(Capability.Remote)
@Preview @Composable private fun PaywallTerminalPreview() = PaywallPreview(Capability.Terminal)
@Preview @Composable private fun PaywallCamerasPreview() = PaywallPreview(Capability.Cameras)
@Preview @Composable private fun PaywallCallsPreview() = PaywallPreview(Capability.Calls)
@Preview @Composable private fun PaywallMirrorPreview() = PaywallPreview(Capability.Mirror)
@Preview @Composable private fun PaywallExtendPreview() = PaywallPreview(Capability.Extend)
@Preview @Composable private fun PaywallDndPreview() = PaywallPreview(Capability.Dnd)
@Preview @Composable private fun PaywallManyDevicesPreview() = PaywallPreview(Capability.ManyDevices)
@Preview @Composable private fun PaywallMessagesPreview() = PaywallPreview(Capability.Messages)
/**
 * A null capability renders the paywall with no specific capability.
 */
@Preview @Composable private fun PaywallGenericPreview() = PaywallPreview(null)

@Preview @Composable private fun PaywallAnnualOnSalePreview() = PaywallPreview(Capability.Away, cards = AnnualOnSale)
/**
 * Sets onSale only on cards whose period is Once and clears it on every other card.
 */
@Preview @Composable
private fun PaywallOnceOnSalePreview() = PaywallPreview(
    Capability.Away,
    cards = OnceOnSale.map { it.copy(onSale = it.period == OfferPeriod.Once) },
)
