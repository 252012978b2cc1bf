package now.getlinked.devicesharing.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.devicesharing.application.AlwaysAcceptedRow
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_page_always_remove
import org.jetbrains.compose.resources.stringResource

// Remove button shown for a single always-accepted row.
@Composable
private fun AlwaysAcceptedRemoveButton(
    row: AlwaysAcceptedRow,
    onRemove: (AlwaysAcceptedRow) -> Unit,
) {
    val removeLabel = stringResource(Res.string.sharing_page_always_remove)
    // Keyed on both inputs so the click lambda keeps one identity across recompositions but is
    // rebuilt when the row changes; a stale lambda would remove the previous row.
    val onRemoveClick = remember(onRemove, row) { { onRemove(row) } }
    // End-to-end tests find this button by its test tag, so renaming the tag breaks them.
    PillButton(
        text = removeLabel,
        onClick = onRemoveClick,
        modifier = Modifier.testTag("e2e:sharing.alwaysRemove"),
        style = PillStyle.Quiet,
    )
}

// Sharing page content rendered on the given preview screen, with no-op callbacks.
@Composable
private fun SharingPageOnContentPreview(
    screen: PreviewScreen,
    state: SharingPageUiState,
    newPeopleOpen: Boolean,
) {
    PreviewOnScreen(screen) {
        // The explicit type argument is needed because a bare empty lambda would be inferred as
        // taking no parameter and would not fit onEvent.
        DeviceSharingPage(
            uiState = state,
            onEvent = remember<(SharingPageEvent) -> Unit> { {} },
            onTopBarClickAction = remember { {} },
            newPeopleOpen = newPeopleOpen,
        )
    }
}
