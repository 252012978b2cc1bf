/*
 * Holds sample renderings of the watch indicator composables, each stored as a lambda that passes
 * fixed viewer names and flags to one of them; every callback is an empty lambda, so the samples
 * show state but react to nothing.
 */
package now.getlinked.remotecamera.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object WatchIndicatorPreviews {
    /**
     * Video, audio and asking are all true here.
     */
    val macBookProNoticeScreen: @Composable () -> Unit = {
        WatchNoticeScreen(
            viewer = "MacBook Pro",
            video = true,
            audio = true,
            asking = true,
            onStart = {},
            onStop = {},
            onKeep = {},
        )
    }

    /**
     * Video and asking are false here.
     */
    val pixel9ProNoticeScreen: @Composable () -> Unit = {
        WatchNoticeScreen(
            viewer = "Pixel 9 Pro",
            video = false,
            audio = true,
            asking = false,
            onStart = {},
            onStop = {},
            onKeep = {},
        )
    }

    /**
     * The two trailing lambdas are passed by position, so they bind to the two parameters that
     * follow open in WatchEdgeTab's declaration order.
     */
    val macBookProEdgeTab: @Composable () -> Unit = {
        WatchEdgeTab(
            viewer = "MacBook Pro",
            camera = "Back camera",
            talking = false,
            open = false,
            {},
            {},
        )
    }

    /**
     * Same as macBookProEdgeTab except that talking and open are true.
     */
    val macBookProEdgeTabSelected: @Composable () -> Unit = {
        WatchEdgeTab(
            viewer = "MacBook Pro",
            camera = "Back camera",
            talking = true,
            open = true,
            {},
            {},
        )
    }

    /**
     * WatchCapsule is given only a stop callback.
     */
    val pixel9ProCapsule: @Composable () -> Unit = {
        WatchCapsule(
            viewer = "Pixel 9 Pro",
            video = true,
            audio = true,
            onStop = {},
        )
    }

    /**
     * The BoxScope receiver means this lambda can be called only inside a Box content block; its
     * arguments match pixel9ProNoticeScreen.
     */
    val pixel9ProNoticeScreenInBox: @Composable BoxScope.() -> Unit = {
        WatchNoticeScreen(
            viewer = "Pixel 9 Pro",
            video = false,
            audio = true,
            asking = false,
            onStart = {},
            onStop = {},
            onKeep = {},
        )
    }
}
