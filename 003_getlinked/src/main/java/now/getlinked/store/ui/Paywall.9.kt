/*
 * Renders the store paywall for previews with a fixed offer list and user name, inside a preview
 * screen that defaults to a phone.
 */
package now.getlinked.store.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen

/**
 * Each offer's intro price is a third of its regular price, for example 4.0 against 12.0.
 */
private val BothOnSale = listOf(
    offer(2, 12.0, introPrice = 4.0, badge = "Intro pricing", ctaLabel = "Get Lead+"),
    offer(4, 24.0, introPrice = 8.0, badge = "Best value", ctaLabel = "Get Lead Max"),
).withFreeTier()

@Composable
private fun LeadPaywallPreview(
    lead: PaywallLead,
    screen: PreviewScreen = PreviewScreen.Phone,
) {
    PreviewOnScreen(screen) {
        // Only the request varies with the lead; offers and user name stay fixed.
        Paywall(
            state = StoreUiState.Offers(offers = BothOnSale, leadUserName = "alex.morgan@example.com"),
            // Previews ignore store events.
            onEvent = remember { {} },
            request = storeRequest(lead),
        )
    }
}
