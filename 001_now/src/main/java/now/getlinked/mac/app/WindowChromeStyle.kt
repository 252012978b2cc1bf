/*
 * Styles a window for macOS so content extends under a transparent, untitled title bar, and sets
 * its minimum size.
 */
package now.getlinked.mac.app

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.FrameWindowScope
import java.awt.Dimension
import kotlin.math.roundToInt

internal fun FrameWindowScope.applyWindowChrome(minimumSize: DpSize) {
    window.rootPane.also { root ->
        root.putClientProperty("apple.awt.fullWindowContent", true)
        root.putClientProperty("apple.awt.transparentTitleBar", true)
        root.putClientProperty("apple.awt.windowTitleVisible", false)
    }
    // Each Dp's raw value is rounded into the AWT Dimension, so 480.6.dp gives 481.
    window.minimumSize = Dimension(
        minimumSize.width.value.roundToInt(),
        minimumSize.height.value.roundToInt(),
    )
}
