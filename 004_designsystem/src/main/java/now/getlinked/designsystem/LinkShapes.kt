/*
 * Defines the corner shapes and radii the design system draws with. Most members are ready
 * RoundedCornerShape values, while lgCorner, deviceHeroCorner, groupInner, segmentOuter and
 * segmentInner are bare Dp radii that callers can use to build their own shapes.
 */
package now.getlinked.designsystem

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object LinkShapes {
    val xs = RoundedCornerShape(8.dp)
    val sm = RoundedCornerShape(12.dp)
    val md = RoundedCornerShape(16.dp)
    val lgCorner: Dp = 24.dp
    val lg = RoundedCornerShape(lgCorner)
    val xl = RoundedCornerShape(32.dp)
    /**
     * Fifty percent of the shorter side gives fully round ends at any size.
     */
    val pill = RoundedCornerShape(percent = 50)

    /**
     * CornerSize(50) here is a percentage, so the start side is fully round and the end side has
     * 10 dp corners; splitTrailing is its mirror image.
     */
    val splitLeading = RoundedCornerShape(
        topStart = CornerSize(50), bottomStart = CornerSize(50),
        topEnd = CornerSize(10.dp), bottomEnd = CornerSize(10.dp),
    )
    val splitTrailing = RoundedCornerShape(
        topStart = CornerSize(10.dp), bottomStart = CornerSize(10.dp),
        topEnd = CornerSize(50), bottomEnd = CornerSize(50),
    )

    val card = RoundedCornerShape(28.dp)

    val sheet = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)

    val hero = RoundedCornerShape(36.dp)

    /**
     * deviceBand reuses this radius so its bottom corners match deviceHero.
     */
    val deviceHeroCorner: Dp
        get() = 40.dp

    val deviceHero = RoundedCornerShape(deviceHeroCorner)

    /**
     * Only the bottom corners are given, so the top corners stay square.
     */
    val deviceBand = RoundedCornerShape(
        bottomStart = deviceHeroCorner, bottomEnd = deviceHeroCorner
    )

    val paywallHero = RoundedCornerShape(32.dp)

    val deviceIcon = RoundedCornerShape(30.dp)

    val actionTile = RoundedCornerShape(22.dp)

    val chip = RoundedCornerShape(12.dp)

    val tile = RoundedCornerShape(24.dp)

    val fab = RoundedCornerShape(20.dp)

    val groupInner = 10.dp

    val pinTile = RoundedCornerShape(26.dp)

    val segmentOuter = 22.dp
    val segmentInner = 6.dp

    val featureTile = RoundedCornerShape(24.dp)
}
