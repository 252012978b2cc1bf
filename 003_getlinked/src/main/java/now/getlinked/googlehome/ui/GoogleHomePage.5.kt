package now.getlinked.googlehome.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.DialogControls
import now.getlinked.designsystem.components.LinkDialog
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.google_home_close
import now.getlinked.ui.resources.google_home_done
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Body of the **Google Home** sheet: the shared [GoogleHomeContent] followed by a
 * trailing "Done" button.
 *
 * @param state The Google Home state to render.
 * @param onDone Closes the sheet.
 * @param onShow Forwarded to [GoogleHomeContent]; does nothing by default.
 */
@Composable
private fun GoogleHomeSheetBody(
    state: GoogleHomeUiState,
    onDone: () -> Unit,
    onShow: (String, Boolean) -> Unit = { _, _ -> },
) {
    // The horizontal padding and the gap between the content and the button both use s4, while the
    // bottom gets the larger s6.
    val spacing = LinkTheme.spacing
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = spacing.s4, end = spacing.s4, bottom = spacing.s6),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
    ) {
        // onShow passes through unchanged. With the default, the sheet ignores it.
        GoogleHomeContent(state = state, onShow = onShow)
        // The column is `fillMaxWidth`, so `align(Alignment.End)` pins the button to the
        // trailing edge instead of the column's default start alignment.
        PillButton(
            text = stringResource(Res.string.google_home_done),
            onClick = onDone,
            modifier = Modifier
                .align(Alignment.End)
                .testTag("e2e:googleHome.done"),
            style = PillStyle.Tonal,
        )
    }
}

/**
 * The **Google Home** dialog. Its content is wrapped in [ClosingFirst] together with
 * [onDismiss].
 *
 * @param state The Google Home state to render.
 * @param onDismiss Closes the dialog.
 * @param onShow Forwarded to [GoogleHomeContent]; does nothing by default.
 */
@Composable
fun GoogleHomeDialog(
    state: GoogleHomeUiState,
    onDismiss: () -> Unit,
    onShow: (String, Boolean) -> Unit = { _, _ -> },
) = ClosingFirst(onDismiss) {
    // Both ClosingFirst and LinkDialog receive onDismiss, so the wrapper and the dialog's own
    // dismiss path end in the same callback.
    LinkDialog(
        onDismiss = onDismiss,
        title = stringResource(Res.string.google_home_close),
    ) {
        // This is the same shared content as the sheet body; here Done is a dialog control rather
        // than a trailing pill button.
        GoogleHomeContent(state = state, onShow = onShow)
        // "Done" acknowledges and dismisses the dialog.
        DialogControls(
            primary = stringResource(Res.string.google_home_done),
            onPrimary = onDismiss,
        )
    }
}

/**
 * Provides a `Free` entitlement and a store opener that does nothing to [content].
 */
@Composable
private fun Free(content: @Composable () -> Unit) = CompositionLocalProvider(
    LocalEntitlement provides Entitlement.Free,
    LocalOpenStore provides {},
    content = content,
)

/**
 * Renders [GoogleHomeDialog] for [state] under the pointer-density theme.
 */
@Composable
internal fun DialogPreview(state: GoogleHomeUiState) {
    // Every preview routed through this helper renders at pointer density.
    LinkTheme(density = LinkDensity.Pointer) {
        // Dismiss does nothing in the preview and onShow keeps its no-op default, so the dialog
        // stays open whatever is clicked.
        GoogleHomeDialog(state = state, onDismiss = {})
    }
}

@Preview
@Composable
private fun GoogleHomeLinkedPreview() {
    DialogPreview(state = Linked)
}
