package now.getlinked.store.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.components.ModalSheet
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_tick_away
import now.getlinked.ui.resources.store_tick_calls
import now.getlinked.ui.resources.store_tick_cameras
import now.getlinked.ui.resources.store_tick_dnd
import now.getlinked.ui.resources.store_tick_extend
import now.getlinked.ui.resources.store_tick_many_devices
import now.getlinked.ui.resources.store_tick_mac_on_tv
import now.getlinked.ui.resources.store_tick_messages
import now.getlinked.ui.resources.store_tick_mirror
import now.getlinked.ui.resources.store_tick_play_on_tv
import now.getlinked.ui.resources.store_tick_remote
import now.getlinked.ui.resources.store_tick_see_the_tv
import now.getlinked.ui.resources.store_tick_share_devices
import now.getlinked.ui.resources.store_tick_show_on_tv
import now.getlinked.ui.resources.store_tick_terminal
import now.getlinked.ui.resources.store_tick_tv_away

/** The store entry points: the store body and the bottom sheet that hosts it. */

/** Aspect ratio of the Pro artwork. */
private const val PRO_ART_RATIO = 1.3f

@Composable
fun StoreSheet(
    state: StoreUiState,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest? = null,
) {
    // remember keeps one dismiss lambda across recompositions until onEvent changes. Dismissing
    // sends StoreEvent.Close rather than closing the sheet directly.
    ModalSheet(
        onDismiss = remember(onEvent) { { onEvent(StoreEvent.Close) } },
    ) { sideBySide -> StoreContent(state, onEvent, request, sideBySide) }
}

/**
 * The store body; [StoreSheet] hosts it in a modal sheet.
 */
@Composable
fun StoreContent(
    state: StoreUiState,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest? = null,
    sideBySide: Boolean = false,
) {
    /*
     * Crossfades between the plans and the Pro view. With reduced motion the fade is a
     * plain one; otherwise it runs to half opacity rather than to zero.
     */
    val reduceMotion = LocalReduceMotion.current
    // The contentKey below makes only a switch between the Pro and plans tiers run the crossfade.
    // Other state changes with the same tier update the shown view in place.
    AnimatedContent(
        targetState = state,
        modifier = Modifier.fillMaxWidth(),
        transitionSpec = {
            if (reduceMotion) {
                // Default fade specs, running fully from and to zero opacity.
                fadeIn() togetherWith fadeOut()
            } else {
                // The incoming view starts at half opacity and reaches full over 320 ms. The
                // outgoing one only dims to half over 180 ms before it is removed, so the swap
                // never passes through blank.
                fadeIn(initialAlpha = 0.5f, animationSpec = tween(durationMillis = 320)) togetherWith
                    fadeOut(targetAlpha = 0.5f, animationSpec = tween(durationMillis = 180))
            }
        },
        contentKey = { if (it.tier == StoreTier.Pro) "pro" else "plans" },
    ) { shown ->
        if (shown.tier == StoreTier.Pro) {
            // Uses shown rather than state, so the outgoing view keeps drawing its own state while
            // it fades.
            ProActiveView(state = shown, onEvent = onEvent, sideBySide = sideBySide)
        } else {
            // Without a request the plans view may always be dismissed.
            StorePlansView(
                state = shown,
                onEvent = onEvent,
                mayDismiss = request?.mayDismiss ?: true,
            )
        }
    }
}

private val Unlocks = listOf(
    Res.string.store_tick_extend,
    Res.string.store_tick_mirror,
    Res.string.store_tick_remote,
    Res.string.store_tick_terminal,
    Res.string.store_tick_messages,
    Res.string.store_tick_calls,
    Res.string.store_tick_cameras,
    Res.string.store_tick_dnd,
    Res.string.store_tick_many_devices,
    Res.string.store_tick_away,
    Res.string.store_tick_mac_on_tv,
    Res.string.store_tick_show_on_tv,
    Res.string.store_tick_share_devices,
    Res.string.store_tick_play_on_tv,
    Res.string.store_tick_tv_away,
    Res.string.store_tick_see_the_tv,
)

/* Sample offer cards for previews. */
private val PreviewCards = listOf(
    OfferCardUiState(
        id = "pro_year#0",
        title = "Link Pro",
        detail = "Mirror, Extend, remote control, terminal and more, on every device you link.",
        price = "£5.99",
        period = OfferPeriod.Year,
        recommended = true,
        comparisonPrice = "£25.99",
        savePercent = 76,
        trialDays = 1,
    ),
    OfferCardUiState(
        id = "pro_lifetime#1",
        title = "Link Pro, lifetime",
        detail = "Pay once, keep it.",
        price = "£14.99",
        period = OfferPeriod.Once,
        badge = "Best value",
        comparisonPrice = "£34.99",
        savePercent = 57,
    ),
)
