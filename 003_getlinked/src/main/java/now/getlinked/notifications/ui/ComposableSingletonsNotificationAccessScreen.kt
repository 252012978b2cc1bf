package now.getlinked.notifications.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.components.Wallpaper

/**
 * Callbacks are no-ops, so taps here do nothing.
 */
internal val lambda1904136346: @Composable BoxScope.() -> Unit = { NotificationAccessScreen(NotificationAccessUiState(AccessStep.TurnOnAccess), {}, {}) }

internal val lambda1457625751: @Composable BoxScope.() -> Unit = { NotificationAccessScreen(NotificationAccessUiState(AccessStep.TurnOnAccess), {}, {}) }

/**
 * Fixed 390 by 844 dp wallpaper frame whose content is lambda1457625751, so editing that lambda
 * changes this frame.
 */
internal val lambda906557049: @Composable () -> Unit = { Wallpaper(modifier = Modifier.size(width = 390.dp, height = 844.dp), content = lambda1457625751) }

internal val lambda1355578732: @Composable BoxScope.() -> Unit = { NotificationAccessScreen(NotificationAccessUiState(AccessStep.TurnOnAccess), {}, {}) }
