package now.getlinked.connection.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.AppIcon
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.link.ui.shutdown.ShutDownPowerButton
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.menu_v1_connected
import now.getlinked.ui.resources.menu_v1_none_connected
import now.getlinked.ui.resources.menu_v1_title
import now.getlinked.ui.resources.shut_down_status
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

// Header row of the menu panel: the app icon, the title, the status line and the shut down button.
@Composable
private fun Header(
    connected: Int,
    shutDown: ShutDownUiState? = null,
    onShutDown: (ShutDownEvent) -> Unit = {},
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(
            start = LinkTheme.spacing.s1,
            top = 2.dp,
            bottom = 2.dp,
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        AppIcon(size = 30.dp)
        // The text column takes the leftover width, pushing the button to the row's end.
        Column(Modifier.weight(1f)) {
            Text(
                stringResource(Res.string.menu_v1_title),
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.W800),
            )
            // For the plural, connected is passed twice: once to pick the plural form and once as
            // the format argument.
            Text(
                when {
                    // Shut-down status wins over the connection count; a null shutDown, or one
                    // whose off is not true, falls through to the count.
                    shutDown?.off == true -> stringResource(Res.string.shut_down_status)
                    // Zero gets its own string instead of the plural form.
                    connected == 0 -> stringResource(Res.string.menu_v1_none_connected)
                    else -> pluralStringResource(
                        Res.plurals.menu_v1_connected,
                        connected,
                        connected,
                    )
                },
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text3,
            )
        }
        // With the default null state no button is drawn, and the status line depends only on
        // connected.
        if (shutDown != null) ShutDownPowerButton(
            shutDown,
            onShutDown,
            showLabel = false,
        )
    }
}
