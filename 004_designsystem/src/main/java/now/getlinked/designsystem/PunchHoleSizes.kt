package now.getlinked.designsystem

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The sizes a punch-hole position is rendered at and hit-tested at, in dp.
 */
object PunchHoleSizes {
    /** Size of the touch target around a punch-hole. */
    val touch: Dp = 64.dp

    val touchMargin: Dp = 24.dp

    val touchBelowStatusBar: Dp = 32.dp

    val minStroke: Dp = 1.7.dp

    /** Gap between the status-bar bottom and the bubble's top. */
    val bubbleBelowStatusBar: Dp = 4.dp

    val burstShake: Dp = 12.dp

    /** Minimum gap kept between the bubble and the screen edges. */
    val bubbleMargin: Dp = 8.dp
    /**
     * If this padding sits inside bubbleMaxWidth, 160.dp minus 8.dp on each side leaves 144.dp for
     * content.
     */
    val bubblePadX: Dp = 8.dp
    val bubblePadY: Dp = 4.dp
    val bubbleTail: Dp = 8.dp
    val bubbleMaxWidth: Dp = 160.dp
    val bubbleOutline: Dp = 2.dp
    val bubbleCorner: Dp = 10.dp

    /** Render size of the poop emoji. */
    val poop: Dp = 30.dp

    val poopRest: Dp = 4.dp
    val poopHop: Dp = 14.dp
    val gravity: Dp = 1800.dp
}
