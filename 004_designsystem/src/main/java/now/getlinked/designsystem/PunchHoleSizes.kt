package now.getlinked.designsystem

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The sizes a punch-hole position is rendered at and hit-tested at, in dp.
 */
object PunchHoleSizes {
    /** Size of the touch target around a punch-hole. */
    val Touch: Dp = 64.dp

    val TouchMargin: Dp = 24.dp

    val TouchBelowStatusBar: Dp = 32.dp

    val MinStroke: Dp = 1.7.dp

    /** Gap between the status-bar bottom and the bubble's top. */
    val BubbleBelowStatusBar: Dp = 4.dp

    val BurstShake: Dp = 12.dp

    /** Minimum gap kept between the bubble and the screen edges. */
    val BubbleMargin: Dp = 8.dp
    /**
     * If this padding sits inside BubbleMaxWidth, 160.dp minus 8.dp on each side leaves 144.dp for
     * content.
     */
    val BubblePadX: Dp = 8.dp
    val BubblePadY: Dp = 4.dp
    val BubbleTail: Dp = 8.dp
    val BubbleMaxWidth: Dp = 160.dp
    val BubbleOutline: Dp = 2.dp
    val BubbleCorner: Dp = 10.dp

    /** Render size of the poop emoji. */
    val Poop: Dp = 30.dp

    val PoopRest: Dp = 4.dp
    val PoopHop: Dp = 14.dp
    val Gravity: Dp = 1800.dp
}
