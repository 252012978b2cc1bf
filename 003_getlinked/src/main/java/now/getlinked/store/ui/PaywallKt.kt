/*
 * Compose previews that render the paywall across preview screen sizes, capabilities, leads and
 * purchase states, for design-time inspection only. Most previews call PaywallPreview with a
 * Capability and optionally a screen, offer list, buying plan id or StoreMessage. The lead
 * previews go through LeadPaywallPreview, which calls PaywallForLead directly with fixed sample
 * data. Nothing here holds state; each preview is independent.
 */
package now.getlinked.store.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.store.domain.Capability
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun PaywallOnFoldInnerPreview() = PaywallPreview(Capability.Remote, screen = PreviewScreen.FoldInner)

@Preview
@Composable
private fun PaywallOnPhoneLandscapePreview() = PaywallPreview(Capability.Away, screen = PreviewScreen.PhoneLandscape)

@Preview
@Composable
private fun PaywallOnDevicePortraitPreview() =
    PaywallPreview(Capability.Extend, screen = PreviewScreen.DevicePortrait)

@Preview
@Composable
private fun PaywallOnDevicePreview() = PaywallPreview(Capability.Mirror, screen = PreviewScreen.Device)

@Preview
@Composable
private fun PaywallOnTvPreview() = PaywallPreview(Capability.ManyDevices, screen = PreviewScreen.Tv)

// Previews the paywall opened from the given lead; the screen defaults to the fold cover.
@Composable
private fun LeadPaywallPreview(lead: PaywallLead, screen: PreviewScreen? = PreviewScreen.FoldCover) =
    PreviewOnScreen(screen) {
        // Every selection, pending and offer argument is null or false and every callback does
        // nothing, so the lead's layout shows with nothing selected or in progress. The single
        // plan's amountMicros is the price times one million: 149.99 × 1,000,000 = 149_990_000,
        // matching the formatted "£149.99".
        PaywallForLead(
            lead = lead,
            plans = listOf(
                Plan(
                    id = "pro_lifetime#1", product = "pro_lifetime", title = "Lifetime",
                    description = "Buy once.",
                    headline = OfferPrice(
                        formatted = "£149.99", amountMicros = 149_990_000L, currencyCode = "GBP",
                    ),
                ),
            ),
            loadState = LoadState.Ready,
            products = listOf(proProduct),
            owned = emptyList(),
            selectedProduct = null,
            terminalProduct = null,
            remoteProduct = null,
            lifetimeRemote = null,
            annualRemote = null,
            selectedPlanId = null,
            buyingPlanId = null,
            pendingId = null,
            pendingConfirmation = false,
            isTv = false,
            offerState = null,
            offerMessage = null,
            onProductSelect = {},
            onPlanSelect = { _, _ -> },
            onBuy = {},
            onConfirm = {},
            onCancelConfirm = {},
            onClose = {},
            modifier = Modifier.fillMaxSize(),
        )
    }

/**
 * These lead previews pass no screen, so each takes LeadPaywallPreview's fold-cover default and
 * differs only in the lead.
 */
@Preview
@Composable
private fun PaywallMacOnTvPreview() = LeadPaywallPreview(PaywallLead.MacOnTv)

@Preview
@Composable
private fun PaywallTvAwayPreview() = LeadPaywallPreview(PaywallLead.TvAway)

@Preview
@Composable
private fun PaywallSharePreview() = LeadPaywallPreview(PaywallLead.ShareDevices)

@Preview
@Composable
private fun PaywallOnSmallPhonePreview() = PaywallPreview(Capability.Away, screen = PreviewScreen.SmallPhone)

/**
 * No screen is passed here, so the screen comes from PaywallPreview's default; the buying id uses
 * the same "product#n" form as the sample plan id.
 */
@Preview
@Composable
private fun PaywallOnPhoneTerminalBuyingPreview() =
    PaywallPreview(Capability.Terminal, OnceOnSale, buying = "pro_lifetime#1")

@Preview
@Composable
private fun PaywallOnAnotherAccountPreview() =
    PaywallPreview(Capability.Away, message = StoreMessage.OnAnotherAccount)

/**
 * PaywallUnreachable takes only a close callback and a modifier, so this preview needs no
 * capability, plans or products.
 */
@Preview
@Composable
private fun PaywallUnreachablePreview() = PreviewOnScreen(PreviewScreen.FoldCover) {
    PaywallUnreachable(onClose = {}, modifier = Modifier.fillMaxSize())
}

@Preview
@Composable
private fun PaywallBuyingPreview() = PaywallPreview(Capability.Remote, buying = "pro_year#0")

@Preview
@Composable
private fun PaywallNoSalePreview() = PaywallPreview(Capability.Away, NoSale)

/**
 * Supplies an empty offer card list to PaywallNoSalePreview.
 */
private val NoSale: List<OfferCardUiState> = emptyList()

/**
 * Used as the offer list for the terminal buying preview; it is also an empty list.
 */
private val OnceOnSale: List<OfferCardUiState> = emptyList()
