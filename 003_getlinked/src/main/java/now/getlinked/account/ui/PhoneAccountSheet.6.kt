package now.getlinked.account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ModalSheetOn
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.store.ui.StoreRequest

// Preview body: the account sheet drawn as a phone-width card on the `well` color,
// with a grab handle above the account content.
@Composable
private fun SheetPreviewContent(state: AccountUiState) {
    // The fixed width keeps the card at phone size whatever the preview canvas is; the sheet shape
    // shapes only the background, not the children.
    Column(
        modifier = Modifier
            .width(LinkSizes.phonePreviewWidth)
            .background(LinkTheme.colors.well, LinkTheme.shapes.sheet),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Grab handle: pill-shaped bar with a vertical gap around it
        Box(
            modifier = Modifier
                .padding(vertical = LinkSizes.sheetHandleGap)
                .size(LinkSizes.sheetHandle)
                .background(LinkTheme.colors.text3, LinkTheme.shapes.pill),
        )
        // The empty lambda makes every action from the content a no-op, and sideBySide and the
        // Google Home highlight keep their defaults here.
        PhoneAccountContent(state, {})
    }
}

// No-op store request handler for previews.
private fun SheetOnIgnoreRequest(request: StoreRequest): Unit = Unit

// Preview body: the account content inside a modal sheet shown on the given preview screen.
@Composable
private fun SheetOnContent(
    screen: PreviewScreen,
    state: AccountUiState,
    highlightGoogleHome: Boolean,
) {
    // The sideBySide value comes from ModalSheetOn for this screen and is passed straight through,
    // so the content follows the sheet's layout instead of choosing its own; highlightGoogleHome
    // maps onto highlightUnavailableGoogleHome.
    ModalSheetOn(screen) { sideBySide ->
        PhoneAccountContent(
            state,
            {},
            sideBySide = sideBySide,
            highlightUnavailableGoogleHome = highlightGoogleHome,
        )
    }
}
