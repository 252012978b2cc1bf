package now.getlinked.designsystem

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object LinkShapes {
    val Xs = RoundedCornerShape(8.dp)
    val Sm = RoundedCornerShape(12.dp)
    val Md = RoundedCornerShape(16.dp)
    val LgCorner: Dp = 24.dp
    val Lg = RoundedCornerShape(LgCorner)
    val Xl = RoundedCornerShape(32.dp)
    /**
     * Half the shorter side, so the ends stay semicircles at any size.
     */
    val Pill = RoundedCornerShape(percent = 50)

    /**
     * CornerSize(50) is a percentage, so the outer ends are fully round while the facing edges
     * keep 10 dp corners.
     */
    val SplitLeading = RoundedCornerShape(
        topStart = CornerSize(50), bottomStart = CornerSize(50),
        topEnd = CornerSize(10.dp), bottomEnd = CornerSize(10.dp),
    )
    val SplitTrailing = RoundedCornerShape(
        topStart = CornerSize(10.dp), bottomStart = CornerSize(10.dp),
        topEnd = CornerSize(50), bottomEnd = CornerSize(50),
    )

    val Card = RoundedCornerShape(28.dp)

    /**
     * Only the top corners are rounded; the bottom edge stays square.
     */
    val Sheet = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)

    val Hero = RoundedCornerShape(36.dp)

    /**
     * DeviceBand reuses this radius so its bottom corners match DeviceHero.
     */
    val DeviceHeroCorner: Dp
        get() = 40.dp

    val DeviceHero = RoundedCornerShape(DeviceHeroCorner)

    val DeviceBand = RoundedCornerShape(
        bottomStart = DeviceHeroCorner, bottomEnd = DeviceHeroCorner
    )

    val PaywallHero = RoundedCornerShape(32.dp)

    val DeviceIcon = RoundedCornerShape(30.dp)

    val ActionTile = RoundedCornerShape(22.dp)

    val Chip = RoundedCornerShape(12.dp)

    val Tile = RoundedCornerShape(24.dp)

    val Fab = RoundedCornerShape(20.dp)

    val GroupInner = 10.dp

    val PinTile = RoundedCornerShape(26.dp)

    val SegmentOuter = 22.dp
    val SegmentInner = 6.dp

    val FeatureTile = RoundedCornerShape(24.dp)
}
