/*
 * Declares sample page states and Compose previews that render the Google Home page across states,
 * densities and screen sizes. Previews pass a state to DialogPreview, or to SheetOn, which hosts
 * GoogleHomeContent in a ModalSheetOn with no-op callbacks.
 */
package now.getlinked.googlehome.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ModalSheetOn
import now.getlinked.designsystem.components.PreviewScreen
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Each fixture sets only isPro, so all other fields keep GoogleHomeUiState's defaults.
 */
internal val NotLinked = GoogleHomeUiState(isPro = false)
internal val Linked = GoogleHomeUiState(isPro = true)
/**
 * Private and set like NotLinked, with isPro = false.
 */
private val SignedOut = GoogleHomeUiState(isPro = false)
internal val WithShared = GoogleHomeUiState(isPro = true)

@Preview
@Composable
private fun GoogleHomeNotLinkedPreview() = DialogPreview(NotLinked)

@Preview
@Composable
private fun GoogleHomeSignedOutPreview() = DialogPreview(SignedOut)

@Preview
@Composable
private fun GoogleHomeSharedWithProPreview() = DialogPreview(WithShared)

@Preview
@Composable
private fun GoogleHomeSharedFreePreview() = Free {
    // No state is passed, so GoogleHomeContent uses its own default state.
    GoogleHomeContent(onBackClick = {}, onNotifyOffClick = {})
}

@Preview
@Composable
private fun GoogleHomeNoDevicesPreview() = DialogPreview(
    GoogleHomeUiState(isPro = false),
)

@Preview
@Composable
private fun GoogleHomeRowsPreview() = LinkTheme(density = LinkDensity.Touch) {
    GoogleHomeContent(onBackClick = {}, onNotifyOffClick = {})
}

@Preview
@Composable
private fun GoogleHomeRowHighlightedPreview() = LinkTheme(density = LinkDensity.Touch) {
    GoogleHomeContent(onBackClick = {}, onNotifyOffClick = {})
}

/** Shows the page inside a modal sheet sized for the given preview screen. */
@Composable
internal fun SheetOn(screen: PreviewScreen, state: GoogleHomeUiState = NotLinked) = ModalSheetOn(screen) {
    // A preview that gives only a screen gets NotLinked.
    GoogleHomeContent(state = state, onBackClick = {}, onNotifyOffClick = {})
}

@Preview
@Composable
private fun GoogleHomeSheetOnSmallPhonePreview() = SheetOn(PreviewScreen.SmallPhone)

@Preview
@Composable
private fun GoogleHomeSheetLinkedOnSmallPhonePreview() = SheetOn(PreviewScreen.SmallPhone, Linked)

@Preview
@Composable
private fun GoogleHomeSheetSignedOutOnSmallPhonePreview() = SheetOn(PreviewScreen.SmallPhone, SignedOut)

@Preview
@Composable
private fun GoogleHomeSheetOnFoldCoverPreview() = SheetOn(PreviewScreen.FoldCover)

@Preview
@Composable
private fun GoogleHomeSheetOnFoldInnerPreview() = SheetOn(PreviewScreen.FoldInner)

/**
 * The only landscape preview, pairing PhoneLandscape with Linked.
 */
@Preview
@Composable
private fun GoogleHomeSheetOnPhoneLandscapePreview() = SheetOn(PreviewScreen.PhoneLandscape, Linked)
