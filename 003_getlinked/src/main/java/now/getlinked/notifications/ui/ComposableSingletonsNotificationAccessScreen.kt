/*
 * Stores composable lambdas that render NotificationAccessScreen at the TurnOnAccess step with
 * empty callbacks, and one lambda that places such a screen inside a fixed-size wallpaper frame.
 * The three BoxScope lambdas build the same screen but are separate values, so each one can be
 * passed on or changed without affecting the others.
 */
package now.getlinked.notifications.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.components.Wallpaper

/**
 * Both callbacks are empty lambdas, so any action the screen sends through them does nothing.
 */
internal val turnOnAccessScreen: @Composable BoxScope.() -> Unit = { NotificationAccessScreen(NotificationAccessUiState(AccessStep.TurnOnAccess), {}, {}) }

internal val turnOnAccessFramedScreen: @Composable BoxScope.() -> Unit = { NotificationAccessScreen(NotificationAccessUiState(AccessStep.TurnOnAccess), {}, {}) }

/**
 * Fixed 390 by 844 dp wallpaper frame whose content is turnOnAccessFramedScreen, so editing that
 * lambda changes this frame.
 */
internal val turnOnAccessFrame: @Composable () -> Unit = { Wallpaper(modifier = Modifier.size(width = 390.dp, height = 844.dp), content = turnOnAccessFramedScreen) }

internal val turnOnAccessScreenCopy: @Composable BoxScope.() -> Unit = { NotificationAccessScreen(NotificationAccessUiState(AccessStep.TurnOnAccess), {}, {}) }
