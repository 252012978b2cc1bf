package now.getlinked.remotecamera.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Every preview uses fixed inputs and no-op callbacks, so tapping in them changes nothing.
 */
object WatchIndicatorPreviews {
    val macBookProNoticeScreen: @Composable () -> Unit = {
        WatchNoticeScreen(
            activityLabel = "MacBook Pro",
            running = true,
            userForeground = true,
            showButton = true,
            onShowNotification = {},
            onOpenSystem = {},
            onRequestForeground = {},
        )
    }

    val pixel9ProNoticeScreen: @Composable () -> Unit = {
        WatchNoticeScreen(
            activityLabel = "Pixel 9 Pro",
            running = false,
            userForeground = true,
            showButton = false,
            onShowNotification = {},
            onOpenSystem = {},
            onRequestForeground = {},
        )
    }

    /**
     * The two trailing lambdas are matched by position, so they follow WatchEdgeTab's parameter
     * order. Both do nothing.
     */
    val macBookProEdgeTab: @Composable () -> Unit = {
        WatchEdgeTab(
            activityLabel = "MacBook Pro",
            previewLabel = "Back camera",
            active = false,
            selected = false,
            {},
            {},
        )
    }

    /**
     * Same as macBookProEdgeTab except that active and selected are true.
     */
    val macBookProEdgeTabSelected: @Composable () -> Unit = {
        WatchEdgeTab(
            activityLabel = "MacBook Pro",
            previewLabel = "Back camera",
            active = true,
            selected = true,
            {},
            {},
        )
    }

    val pixel9ProCapsule: @Composable () -> Unit = {
        WatchCapsule(
            label = "Pixel 9 Pro",
            active = true,
            selected = true,
            onClick = {},
        )
    }

    /**
     * Typed with a BoxScope receiver so it fits slots that expect BoxScope content. The body never
     * uses the receiver and has the same inputs as pixel9ProNoticeScreen.
     */
    val pixel9ProNoticeScreenInBox: @Composable BoxScope.() -> Unit = {
        WatchNoticeScreen(
            activityLabel = "Pixel 9 Pro",
            running = false,
            userForeground = true,
            showButton = false,
            onShowNotification = {},
            onOpenSystem = {},
            onRequestForeground = {},
        )
    }
}
