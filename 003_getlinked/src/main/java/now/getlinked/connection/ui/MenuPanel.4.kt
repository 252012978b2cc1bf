package now.getlinked.connection.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.offline_find_nearby_label
import now.getlinked.ui.resources.menu_v1_open_app
import now.getlinked.ui.resources.menu_v1_shortcut_open
import now.getlinked.ui.resources.menu_v1_settings
import now.getlinked.ui.resources.menu_v1_shortcut_settings
import now.getlinked.ui.resources.menu_v1_quit
import now.getlinked.ui.resources.menu_v1_shortcut_quit
import org.jetbrains.compose.resources.stringResource

// Lays out the menu's command entries (optional find-nearby, open app, settings and quit) in a column.
@Composable
private fun CommandRows(
    onAction: (MenuAction) -> Unit,
    modifier: Modifier = Modifier,
    findNearby: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null findNearby leaves this row out entirely rather than disabling it. When present it
        // is always first, above open app.
        if (findNearby != null) {
            // This row calls findNearby directly instead of going through onAction. Unlike the
            // others it has no shortcut and carries the tag "e2e:menu.findNearby".
            CommandRow(
                label = stringResource(Res.string.offline_find_nearby_label),
                tag = "e2e:menu.findNearby",
                onClick = findNearby,
            )
        }
        // Each remaining row sends one fixed MenuAction through the shared onAction callback.
        CommandRow(
            label = stringResource(Res.string.menu_v1_open_app),
            shortcut = stringResource(Res.string.menu_v1_shortcut_open),
            onClick = { onAction(MenuAction.OpenApp) },
        )
        CommandRow(
            label = stringResource(Res.string.menu_v1_settings),
            shortcut = stringResource(Res.string.menu_v1_shortcut_settings),
            onClick = { onAction(MenuAction.Settings) },
        )
        CommandRow(
            label = stringResource(Res.string.menu_v1_quit),
            shortcut = stringResource(Res.string.menu_v1_shortcut_quit),
            onClick = { onAction(MenuAction.Quit) },
        )
    }
}
