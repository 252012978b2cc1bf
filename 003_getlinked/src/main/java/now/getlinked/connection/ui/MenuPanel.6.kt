package now.getlinked.connection.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.SidebarItem
import now.getlinked.designsystem.components.Toast
import now.getlinked.designsystem.resources.ic_install
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.menu_get_app
import now.getlinked.ui.resources.menu_no_devices
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as designSystemRes

// Stack of the current problem and notice toasts; shows nothing when neither is set.
@Composable
private fun Toasts(
    state: MenuPanelUiState,
    onAction: (MenuAction) -> Unit,
    modifier: Modifier,
) {
    // Returning early keeps an empty Column, with its modifier, out of the layout when there is
    // nothing to show.
    if (state.notice == null && state.problem == null) return
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
        // Read into a local so the null check below narrows it to non-null for the Toast call.
        val problem = state.problem
        // The problem toast comes before the notice, so it sits above it, with s2 spacing between
        // them.
        if (problem != null) {
            Toast(
                message = problem.failure.text(problem.device),
                style = ChipStyle.Warning,
                onDismiss = { onAction(MenuAction.DismissProblem) },
            )
        }
        val notice = state.notice
        if (notice != null) Notice(notice, onDismiss = { onAction(MenuAction.DismissNotice) })
    }
}

// Shown when no devices are available: a hint and an entry for getting the app.
@Composable
private fun NoDevices(onAction: (MenuAction) -> Unit) {
    Column {
        Text(
            stringResource(Res.string.menu_no_devices),
            modifier = Modifier.padding(horizontal = 14.dp, vertical = LinkTheme.spacing.s2),
            color = LinkTheme.colors.text3,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Always shown unselected; a tap only sends MenuAction.GetApp.
        SidebarItem(
            label = stringResource(Res.string.menu_get_app),
            icon = painterResource(designSystemRes.drawable.ic_install),
            selected = false,
            onClick = { onAction(MenuAction.GetApp) },
        )
    }
}
