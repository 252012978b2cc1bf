package now.getlinked.store.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FullScreenLayer
import now.getlinked.store.domain.Capability

/**
 * Every entry here also appears in ProCapabilities, though in a different order.
 */
private val PaywallHighlights: List<Capability> =
    listOf(
        Capability.Away,
        Capability.Remote,
        Capability.ManyDevices,
        Capability.Extend,
        Capability.Terminal,
    )

private const val TICKS = 3

private val ProCapabilities: List<Capability> =
    listOf(
        Capability.Remote,
        Capability.ShareDevices,
        Capability.Extend,
        Capability.Mirror,
        Capability.Terminal,
        Capability.BrowseFiles,
        Capability.Messages,
        Capability.Calls,
        Capability.Cameras,
        Capability.Dnd,
        Capability.ManyDevices,
        Capability.Away,
    )

// Preview offer sets, by which plans are on sale.
private val BothOnSale: List<OfferCardUiState> = PreviewCards

private val AnnualOnSale: List<OfferCardUiState> =
    listOf(
        PreviewCards[0],
        OfferCardUiState("pro_lifetime#1", "Link Pro, lifetime", "Pay once, keep it.", "£34.99", OfferPeriod.Once, "Best value"),
    )

private val OnceOnSale: List<OfferCardUiState> =
    listOf(
        OfferCardUiState("pro_year#0", "Link Pro", "Everything Link can do.", "£25.99", OfferPeriod.Year, recommended = true),
        PreviewCards[1],
    )

private val NoSale: List<OfferCardUiState> =
    listOf(
        OfferCardUiState("pro_year#0", "Link Pro", "Everything Link can do.", "£25.99", OfferPeriod.Year, recommended = true),
        OfferCardUiState("pro_lifetime#1", "Link Pro, lifetime", "Pay once, keep it.", "£34.99", OfferPeriod.Once, "Best value"),
    )

private const val PreviewEmail = "sam.taylor@example.com"

/**
 * The paywall screen.
 *
 * The headline is derived from [PaywallLead], taken from the request or, failing that, from the
 * requested capability. When offers are shown and a keyboard is in use, the buy button takes focus.
 */
@Composable
fun Paywall(
    state: StoreUiState,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // Null for every state except Offers, so the content and the focus check below must handle a
    // screen with no cards.
    val offers = state as? StoreUiState.Offers
    /** The plan the user has chosen. `null` until the first tap. */
    val chosen = remember { mutableStateOf<String?>(null) }
    // A lead carried by the request wins over the one derived from the requested capability.
    val lead = request.paywallLead ?: PaywallLead.of(request.capability)

    val requester = remember { FocusRequester() }

    val inputModeManager = LocalInputModeManager.current
    // Read during composition, so a change of input mode recomposes the screen and restarts the
    // focus effect.
    val keyboard =
        inputModeManager.inputMode == InputMode.Keyboard

    Surface(
        modifier = modifier.fillMaxSize().testTag("e2e:store.paywall"),
        color = LinkTheme.colors.well,
    ) {
        paywallContent(
            offers,
            onEvent,
            spacing,
            chosen,
            request,
            lead,
            requester,
            state,
        )
    }

    // Focus moves to the buy button only on a real keyboard, once there are offer cards to show.
    val ready =
        offers != null && offers.cards.isNotEmpty()
    // Keyed on both values, so focus also moves when the user switches to a keyboard after the
    // offers have loaded. Losing either condition later never takes focus back.
    LaunchedEffect(ready, keyboard) {
        if (ready && keyboard) {
            // requestFocus throws if the requester is not yet attached to a focus target, so the
            // failure is dropped rather than crashing the effect.
            runCatching { requester.requestFocus() }
        }
    }
}

/**
 * The paywall as its own full-screen layer. Closing it sends [StoreEvent.Close].
 */
@Composable
fun PaywallLayer(
    state: StoreUiState,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest,
) {
    // The layer paints the well, so pick the icon shade from the well's own luminance.
    val darkIcons =
        LinkTheme.colors.well.luminance() > 0.5f
    // Dismissing the layer goes through onEvent, so the caller decides what closing means.
    FullScreenLayer(close = { onEvent(StoreEvent.Close) }, darkIcons = darkIcons) {
        Paywall(
            state,
            onEvent,
            request,
        )
    }
}

/**
 * The offer card in play: the one being bought or chosen, then the store's recommendation, then
 * the first card.
 */
private fun chosenCard(
    state: StoreUiState.Offers,
    chosen: String,
): OfferCardUiState? =
    state.cards.firstOrNull { it.id == (state.buying ?: chosen) }
        ?: state.cards.firstOrNull { it.recommended }
        ?: state.cards.firstOrNull()
