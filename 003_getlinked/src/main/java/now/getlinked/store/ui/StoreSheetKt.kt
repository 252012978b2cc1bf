package now.getlinked.store.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.ModalSheetOn
import now.getlinked.designsystem.components.PreviewScreen
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun StorePurchasedPreview() {
    SheetPreview(StoreUiState.Purchased)
}

@Preview
@Composable
private fun StorePendingPreview() {
    SheetPreview(StoreUiState.Pending)
}

/**
 * Shows the [StoreSheet] inside a modal sheet on the given preview [screen].
 */
@Composable
private fun StoreOn(screen: PreviewScreen) {
    ModalSheetOn(screen) {
        // The fixed fixture cards and literal text keep this preview independent of loaded data.
        // Because onEvent does nothing, taps in the preview change nothing.
        StoreSheet(
            state = StoreUiState.Overlay(state = OverlayState.Content(StoreSheetFixtures.cards)),
            onEvent = {},
            request = StoreRequest(
                title = UiText.Literal("Get more"),
                body = UiText.Literal("Pick up another boost."),
                dismissible = true,
            ),
        )
    }
}

/**
 * Each PreviewScreen gets its own preview, so the same sheet content can be compared across
 * phones, fold cover and inner screens, landscape, device frames and TV.
 */
@Preview
@Composable
private fun StoreOnSmallPhonePreview() {
    StoreOn(PreviewScreen.SmallPhone)
}

@Preview
@Composable
private fun StoreOnFoldCoverPreview() {
    StoreOn(PreviewScreen.FoldCover)
}

@Preview
@Composable
private fun StoreOnFoldInnerPreview() {
    StoreOn(PreviewScreen.FoldInner)
}

@Preview
@Composable
private fun StoreOnPhoneLandscapePreview() {
    StoreOn(PreviewScreen.PhoneLandscape)
}

@Preview
@Composable
private fun StoreOnDevicePortraitPreview() {
    StoreOn(PreviewScreen.DevicePortrait)
}

@Preview
@Composable
private fun StoreOnDevicePreview() {
    StoreOn(PreviewScreen.Device)
}

@Preview
@Composable
private fun StoreOnTvPreview() {
    StoreOn(PreviewScreen.Tv)
}

/** Buy-button test tag for [card], keyed on the part of its id before any '#'. */
fun buyTag(card: OfferCardUiState): String = "e2e:store.buy.${card.id.substringBefore('#')}"
