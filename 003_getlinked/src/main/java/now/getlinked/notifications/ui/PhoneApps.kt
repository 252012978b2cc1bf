/*
 * Renders a list of phone apps as switch rows, reporting each toggle upward as an AppToggled event
 * carrying the app's id and new checked state; icon lookup is supplied by the caller and yields no
 * bitmap by default.
 */
package now.getlinked.notifications.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.notifications.domain.AppIconImage
import now.getlinked.notifications.domain.PhoneApp
import now.getlinked.notifications.domain.PhoneEvent
import now.getlinked.presence.ui.agoText
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.phone_app_last_notification
import org.jetbrains.compose.resources.stringResource

/**
 * One [SwitchRow] per phone app: its name, a recency line for the last notification, and an enable switch,
 * with a divider before each row.
 */
@Composable
fun AppRows(
    apps: List<PhoneApp>,
    onEvent: (PhoneEvent) -> Unit,
    enabled: Boolean = true,
    icon: (AppIconImage?) -> ImageBitmap? = { null },
) {
    // An empty list draws nothing; the divider comes before every row, the first included, and the
    // index goes to the avatar.
    apps.forEachIndexed { index, app ->
        RowDivider()
        // Read once into a local so the null check and agoText see one value; null means no
        // subtitle.
        val lastAt = app.lastNotification
        // The enabled flag greys out every row at once, while checked follows each app's own flag.
        SwitchRow(
            title = app.name,
            subtitle = if (lastAt == null) null else stringResource(Res.string.phone_app_last_notification, agoText(lastAt)),
            checked = app.enabled,
            onCheckedChange = { onEvent(PhoneEvent.AppToggled(app.id, it)) },
            enabled = enabled,
            leading = { AppIconAvatar(app.name, icon(app.icon), index, AppAvatarSize) },
        )
    }
}

/**
 * Shared by every row's avatar.
 */
private val AppAvatarSize = 32.dp
