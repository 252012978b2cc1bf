/*
 * Computes a canvas layout with the Mac rectangle centred in the box and a device rectangle docked
 * beside any edge at a fixed gap. All sizes scale from the Mac's height, which is chosen so that
 * the Mac and a device on each opposite side fit the box.
 */
package now.getlinked.settings.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import now.getlinked.input.domain.ScreenEdge
import kotlin.math.abs

/** The geometry of the arrangement canvas: where the Mac sits and where each device would dock. */
internal class Arrangement(box: Size, macAspect: Float, deviceAspect: Float, private val gap: Float, inset: Float) {
    /**
     * The device's longer side is 0.75 of the Mac height. For example, aspect 2 gives 0.75 wide
     * and 0.375 tall.
     */
    private val deviceWide = if (deviceAspect >= 1f) 0.75f else 0.75f * deviceAspect
    private val deviceTall = if (deviceAspect >= 1f) 0.75f / deviceAspect else 0.75f
    /**
     * The result is the smaller of the height-limited and width-limited fits. Each fit reserves a
     * device, gap and inset on both sides, and the result is never below 1.
     */
    private val macHeight = minOf(
        (box.height - 2f * (gap + inset)) / (1f + 2f * deviceTall),
        (box.width - 2f * (gap + inset)) / (macAspect + 2f * deviceWide),
    ).coerceAtLeast(1f)
    private val centre = Offset(box.width / 2f, box.height / 2f)
    private val deviceSize = Size(macHeight * deviceWide, macHeight * deviceTall)

    val mac = Offset(macHeight * macAspect / 2f, macHeight / 2f).let { half ->
        Rect(centre - half, centre + half)
    }
    val deviceCentre: Offset = Offset(deviceSize.width / 2f, deviceSize.height / 2f)

    fun device(side: ScreenEdge): Rect {
        val c = when (side) {
            ScreenEdge.Left -> Offset(mac.left - gap - deviceSize.width / 2f, centre.y)
            ScreenEdge.Right -> Offset(mac.right + gap + deviceSize.width / 2f, centre.y)
            ScreenEdge.Top -> Offset(centre.x, mac.top - gap - deviceSize.height / 2f)
            ScreenEdge.Bottom -> Offset(centre.x, mac.bottom + gap + deviceSize.height / 2f)
        }
        // Subtracting half the size puts the device's centre at c.
        return Rect(c - deviceCentre, deviceSize)
    }

    /** The edge of the Mac that [point] lies toward, measured relative to the Mac's size. */
    fun nearest(point: Offset): ScreenEdge {
        // Dividing by the Mac's size makes a wide Mac no more likely to pick Left or Right. Ties
        // pick Left or Right.
        val dx = (point.x - centre.x) / mac.width
        val dy = (point.y - centre.y) / mac.height
        return when {
            abs(dx) >= abs(dy) -> if (dx < 0f) ScreenEdge.Left else ScreenEdge.Right
            else -> if (dy < 0f) ScreenEdge.Top else ScreenEdge.Bottom
        }
    }

    /**
     * Equality and hashCode both use only the Mac rectangle and the device size.
     */
    override fun equals(other: Any?) = other is Arrangement && other.mac == mac && other.deviceSize == deviceSize

    override fun hashCode() = 31 * mac.hashCode() + deviceSize.hashCode()
}
