package now.getlinked.designsystem

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Control, row and window sizes for the input in use: [Touch] (fingers, D-pad) or [Pointer]
 * (mouse and trackpad on the Mac).
 */
enum class LinkDensity(
    val smallControl: Dp,
    val control: Dp,
    val largeControl: Dp,
    val rowMin: Dp,
    val rowPaddingHorizontal: Dp,
    val rowPaddingVertical: Dp,
    val sidebarWidth: Dp,
    val sidebarItem: Dp,
    val titleBarInset: Dp,
    val windowPadding: Dp,
    val heroPill: Dp,
    val heroPillAction: Dp,
    val iconSizePill: Dp,
    val windowShape: Shape,
    val appWindowShape: Shape,
) {
    Touch(
        smallControl = 32.dp, control = 40.dp, largeControl = 56.dp,
        rowMin = 56.dp, rowPaddingHorizontal = 16.dp, rowPaddingVertical = 12.dp,
        sidebarWidth = 280.dp, sidebarItem = 48.dp, titleBarInset = 0.dp, windowPadding = 24.dp,
        heroPill = 64.dp, heroPillAction = 48.dp, iconSizePill = 24.dp,
        windowShape = RoundedCornerShape(28.dp), appWindowShape = RectangleShape,
    ),
    Pointer(
        smallControl = 24.dp, control = 32.dp, largeControl = 40.dp,
        rowMin = 44.dp, rowPaddingHorizontal = 14.dp, rowPaddingVertical = 10.dp,
        sidebarWidth = 220.dp, sidebarItem = 32.dp, titleBarInset = 28.dp, windowPadding = 24.dp,
        heroPill = 52.dp, heroPillAction = 40.dp, iconSizePill = 20.dp,
        windowShape = RoundedCornerShape(16.dp), appWindowShape = RoundedCornerShape(12.dp),
    ),
}
