package now.getlinked.googlehome.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PreviewScreen

// Shows the content inside a card framed like the dialog it is hosted in.
@Composable
internal fun DialogPreview(
    state: GoogleHomeUiState,
) = LinkPreview {
    // Background comes before padding, so the card colour fills the padded margin too; the fixed
    // menu width makes the content wrap as it would inside the dialog.
    Box(
        Modifier
            .width(LinkSizes.menuWidth)
            .background(LinkTheme.colors.well, LinkTheme.shapes.card)
            .padding(LinkTheme.spacing.s6),
    ) {
        GoogleHomeContent(state)
    }
}

// Shows the sheet body on the given preview screen.
@Composable
internal fun SheetOn(
    screen: PreviewScreen,
    state: GoogleHomeUiState = NotLinked,
) = PreviewOn(screen) {
    // onDone does nothing here.
    GoogleHomeSheetBody(state, onDone = {})
}
