package now.getlinked.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import now.getlinked.designsystem.LinkTheme

/**
 * A layer over the whole window, painting the well under [content]; Esc (or back) calls [close].
 * [darkIcons] asks for dark system-bar icons over the layer; a desktop window has no system bars,
 * so it changes nothing here.
 */
@Composable
fun FullScreenLayer(close: () -> Unit, darkIcons: Boolean, content: @Composable () -> Unit) {
    Popup(
        popupPositionProvider = WindowOrigin,
        onDismissRequest = logged("layer close", close),
        properties = PopupProperties(focusable = true),
    ) {
        Box(Modifier.fillMaxSize().background(LinkTheme.colors.well)) {
            CompositionLocalProvider(LocalContentColor provides LinkTheme.colors.onSurface, content = content)
        }
    }
}

/** Places the layer at the window's top-left corner, whatever its anchor. */
private object WindowOrigin : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset = IntOffset.Zero
}
