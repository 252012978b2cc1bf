/*
 * Holds fixed composable lambdas that draw TouchInputPage in preset setups, with empty callbacks
 * so nothing reacts to input. Each page lambda takes BoxScope as receiver, so it can fill a
 * Wallpaper content slot, and the matching wallpaper lambda wraps it at a set width.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.input.domain.InputMode
import now.getlinked.remote.domain.RemoteKeyboard

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletons {

    /**
     * JvmField exposes the lambda as a static field of the object, so Java callers read it without
     * a getter.
     */
    @kotlin.jvm.JvmField
    val trackpadSpeedPage: @Composable (BoxScope.() -> Unit) = @Composable {
        // Trackpad mode with a speed callback, leaving the extra-gestures option unset.
        TouchInputPage(
            input = InputMode.Trackpad,
            onSelect = {  },
            modifier = Modifier
                .padding(LinkSpacing.s5),
            onTrackpadSpeed = {  },
        )
    }

    @kotlin.jvm.JvmField
    val trackpadSpeedWallpaper: @Composable (() -> Unit) = @Composable {
        Wallpaper(
            modifier = Modifier
                .width(LinkSizes.menuWidth),
            content = trackpadSpeedPage,
        )
    }

    @kotlin.jvm.JvmField
    val mouseKeyboardPage: @Composable (BoxScope.() -> Unit) = @Composable {
        // Mouse mode turns on extra gestures and picks the Mac remote keyboard, but passes no
        // trackpad speed callback.
        TouchInputPage(
            input = InputMode.Mouse,
            onSelect = {  },
            modifier = Modifier
                .padding(LinkSpacing.s5),
            moreGestures = true,
            remoteKeyboard = RemoteKeyboard.Mac,
            onRemoteKeyboard = {  },
        )
    }

    @kotlin.jvm.JvmField
    val mouseKeyboardWallpaper: @Composable (() -> Unit) = @Composable {
        Wallpaper(
            modifier = Modifier
                .width(LinkSizes.menuWidth),
            content = mouseKeyboardPage,
        )
    }

    @kotlin.jvm.JvmField
    val allGesturesPage: @Composable (BoxScope.() -> Unit) = @Composable {
        // Same as the trackpad speed page, but with extra gestures on and the smaller s4 padding.
        TouchInputPage(
            input = InputMode.Trackpad,
            onSelect = {  },
            modifier = Modifier
                .padding(LinkSpacing.s4),
            onTrackpadSpeed = {  },
            moreGestures = true,
        )
    }

    @kotlin.jvm.JvmField
    val allGesturesWallpaper: @Composable (() -> Unit) = @Composable {
        Wallpaper(
            modifier = Modifier
                .width(LinkSizes.phoneWidth),
            content = allGesturesPage,
        )
    }

    @kotlin.jvm.JvmField
    val scrolledTouchInputPage: @Composable (BoxScope.() -> Unit) = @Composable {
        // rememberScrollState keeps the scroll position across recompositions.
        val scrollState: ScrollState = rememberScrollState()

        TouchInputPage(
            input = InputMode.Trackpad,
            onSelect = {  },
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(LinkSpacing.s4),
            moreGestures = true,
            onRemoteKeyboard = {  },
            onTrackpadSpeed = {  },
        )
    }

}
