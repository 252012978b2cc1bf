/*
 * Draws a halo around a camera punch hole and lays two tappable squares over it. The square over
 * the cut-out passes the current head state to onTap, and the square just below it calls onLeft.
 * Geometry comes from the hole, the touch size in pixels and the device rotation. That geometry,
 * with the mood and clock, gives a pose that the head state draws onto a full-size canvas.
 */
package now.getlinked.punchhole.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import now.getlinked.designsystem.PunchHoleSizes
import now.getlinked.punchhole.application.HaloHead
import now.getlinked.punchhole.domain.HaloMood
import now.getlinked.punchhole.domain.PunchHole

@Composable
internal fun PunchHoleHalo(
    hole: PunchHole,
    mood: HaloMood?,
    deviceRotation: Int,
    head: HaloHead.State,
    onTap: (HaloHead.State) -> Unit,
    modifier: Modifier = Modifier,
    onLeft: () -> Unit = {},
    angle: Float? = null,
    hide: Float? = null,
    moment: Float? = null,
    statusBarTop: Float? = null,
    splash: Long? = null,
    clock: () -> Long = { System.currentTimeMillis() },
) {
    val density = LocalDensity.current
    val at = hole
    // The touch size is converted from dp to pixels once, and both squares use it as their side
    // length and to position themselves.
    val touch = with(density) { PunchHoleSizes.HaloTrebleClef.toPx() }

    val geometry = haloGeometry(at, touch, deviceRotation)
    val pose = moodMotion(mood, geometry, clock)

    // When no angle is given, the reported angle defaults to a full circle of 360 degrees.
    val drawn = angle ?: 360f
    val shaking = moment ?: 0f
    // Only a strictly positive value hides the halo, so null, zero or negative values count as
    // shown.
    val hidden = (hide ?: 0f) > 0f
    // Bottom edge of the centred square: centerY 100 px with touch 48 px gives 124, where the
    // lower strip begins, so the two squares meet without overlapping.
    val bottom = at.centerY + touch / 2f

    Box(modifier.fillMaxSize()) {
        Canvas(Modifier.matchParentSize()) {
            inOneLayer { this.head(geometry, pose) }
        }

        // Touch target centred on the camera cut-out
        Box(
            Modifier
                .offset { IntOffset((at.centerX - touch / 2f).roundToInt(), (at.centerY - touch / 2f).roundToInt()) }
                .size(with(density) { touch.toDp() })
                .clickable { onTap(head) }
                .semantics {
                    // The semantics publish the defaulted values computed above rather than the
                    // raw nullable inputs.
                    haloAngle = drawn
                    haloShake = shaking
                    haloInner = geometry.innerRadius
                    haloStroke = geometry.stroke
                    // A hidden halo reports its "Ears" state instead of a mood
                    haloMood = if (hidden) "Ears" else mood?.name ?: ""
                }
        )

        // Strip right below the halo
        Box(
            Modifier
                .offset { IntOffset((at.centerX - touch / 2f).roundToInt(), bottom.roundToInt()) }
                .size(with(density) { touch.toDp() })
                .clickable(onClick = onLeft)
        )
    }
}
