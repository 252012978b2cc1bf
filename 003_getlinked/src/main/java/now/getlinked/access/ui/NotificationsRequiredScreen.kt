package now.getlinked.access.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.notifications_required_allow
import now.getlinked.ui.resources.notifications_required_body_device
import now.getlinked.ui.resources.notifications_required_body_mac
import now.getlinked.ui.resources.notifications_required_open_settings_device
import now.getlinked.ui.resources.notifications_required_open_settings_mac
import now.getlinked.ui.resources.notifications_required_refused_device
import now.getlinked.ui.resources.notifications_required_refused_mac
import now.getlinked.ui.resources.notifications_required_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

/**
 * The gate shown while the app's notifications are not allowed: why they are needed and one
 * button, which asks for them or, once refused, opens the notification settings. With
 * [notificationsDirect] it stands straight in a narrow panel instead of centred in a window.
 */
@Composable
fun NotificationsRequiredScreen(
    state: NotificationsRequiredUiState,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
    notificationsDirect: Boolean = false,
) {
    val spacing = LinkTheme.spacing
    val body = when {
        state.requestable && state.isMac -> Res.string.notifications_required_body_mac
        state.requestable -> Res.string.notifications_required_body_device
        state.isMac -> Res.string.notifications_required_refused_mac
        else -> Res.string.notifications_required_refused_device
    }
    val action = when {
        state.requestable -> Res.string.notifications_required_allow
        state.isMac -> Res.string.notifications_required_open_settings_mac
        else -> Res.string.notifications_required_open_settings_device
    }
    Box(
        modifier = if (notificationsDirect) modifier.fillMaxWidth() else modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .then(if (notificationsDirect) Modifier.fillMaxWidth() else Modifier.widthIn(max = 420.dp))
                .padding(spacing.s6),
            verticalArrangement = Arrangement.spacedBy(spacing.s4),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painterResource(DesignRes.drawable.ic_bell),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = LinkTheme.colors.primary,
            )
            Text(
                text = stringResource(Res.string.notifications_required_title),
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(body),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
                textAlign = TextAlign.Center,
            )
            PillButton(
                text = stringResource(action),
                onClick = onAction,
                style = PillStyle.Primary,
                height = LinkTheme.density.largeControl,
            )
        }
    }
}
