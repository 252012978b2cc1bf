package now.getlinked.punchhole.ui

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.PunchHoleSizes
import now.getlinked.designsystem.androidGreen
import now.getlinked.punchhole.domain.GreenSplash
import now.getlinked.punchhole.domain.HaloGeometry
import now.getlinked.punchhole.domain.PunchHole
import now.getlinked.punchhole.domain.Splat

@Composable
private fun GreenSplashLayer(
    at: PunchHole,
    g: HaloGeometry,
    burstAt: Long,
    seed: Int,
    clock: () -> Long,
    pinned: Long?,
) {
    val reduceMotion = LocalReduceMotion.current
    val haptics = LocalHapticFeedback.current
    val density = LocalDensity.current
    val splats = remember(seed) { GreenSplash.splats(seed) }
    // Starts from the real elapsed time, so a layer composed mid-splash does not replay from zero.
    // It resets whenever burstAt changes.
    var elapsed by remember(burstAt) { mutableLongStateOf(pinned ?: (clock() - burstAt)) }

    LaunchedEffect(burstAt, pinned) {
        // A pinned time freezes the splash at that moment, with no frame loop and no haptic.
        if (pinned != null) {
            elapsed = pinned
            return@LaunchedEffect
        }
        // Buzz only when the burst is under 300 ms old, so re-entering the effect later does not
        // repeat the haptic.
        if (clock() - burstAt < 300L) {
            haptics.performHapticFeedback(HapticFeedbackType.Reject)
        }
        // Advance the clock once per frame until the splash has run its course.
        while (elapsed < 3300L) {
            withFrameMillis { }
            elapsed = clock() - burstAt
        }
    }

    val jolt = with(density) { PunchHoleSizes.burstShake.toPx() }
    Canvas(Modifier.fillMaxSize()) { splash(at, g, splats, elapsed, reduceMotion, jolt) }
}

private fun DrawScope.splash(
    at: PunchHole,
    g: HaloGeometry,
    splats: List<Splat>,
    t: Long,
    still: Boolean,
    jolt: Float,
) {
    val w = size.width
    val h = size.height
    val min = minOf(w, h)
    val hole = Offset(at.centerX, at.centerY)
    // Three full sine periods over 450 ms, decaying linearly to zero. At t = 37.5 the offset is
    // about 0.92 × jolt.
    val shakeX = if (still || t >= 450L) 0f else
        jolt * sin(t / 450f * 6f * PI.toFloat()) * (1f - t / 450f)

    // Everything, the flash included, draws inside the shake.
    translate(left = shakeX, top = 0f) {
        // Flash ring grows to 3.5 × outer radius and fades out before the splats launch at 150 ms.
        if (!still && t < 150L) {
            val p = t / 150f
            drawCircle(androidGreen, g.outerRadius * (1f + 2.5f * p), hole, alpha = 1f - p)
        }
        val flight = 650f
        splats.forEach { s ->
            val radius = s.size * min
            val target = Offset(s.x * w, s.y * h)
            // With delay 1, start = 475 ms and arrive = 800 ms. That is why dripping below begins
            // at 800.
            val start = 150L + s.delay * flight * 0.5f
            val arrive = start + flight * 0.5f

            if (!still && t < start) return@forEach
            if (!still && t < arrive) {
                val p = FastOutSlowInEasing.transform(((t - start) / (arrive - start)).coerceIn(0f, 1f))
                val c = hole + (target - hole) * p
                drawPath(blob(s, c, radius * (0.15f + 0.85f * p), wobble = 0.5f), androidGreen)
                return@forEach
            }

            // Dripping runs from 800 to 3300 ms, the same bound that ends the frame loop. When
            // still, t maps onto that progress over 1000 ms.
            val sp = if (still) (t / 1000f).coerceIn(0f, 1f)
            else ((t - 800L) / 2500f)
                .coerceIn(0f, 1f)
            val drip = FastOutSlowInEasing.transform(sp)
            // Stains keep 25% opacity; other splats fade fully and are then skipped.
            val a = if (s.stain) 1f - 0.75f * drip else 1f - drip
            if (a <= 0f) return@forEach
            val slideY = if (still) 0f else s.slide * h * drip
            val c = target + Offset(0f, slideY)

            drawPath(blob(s, c, radius, wobble = 1f), androidGreen, alpha = a)
            s.droplets.forEach { drop ->
                val off = c + Offset(cos(drop.angle).toFloat(), sin(drop.angle).toFloat()) * (radius * drop.distance)
                drawCircle(androidGreen, radius * drop.size, off, alpha = a)
            }
            if (!still) {
                s.drips.forEach { d ->
                    val dx = c + Offset(d.across * radius * 0.6f, radius * 0.5f)
                    val len = d.length * h * drip
                    // Drips shorter than one pixel are not drawn.
                    if (len < 1f) return@forEach
                    drawLine(
                        color = androidGreen,
                        start = dx,
                        end = dx + Offset(0f, len),
                        strokeWidth = d.width * radius * (1f - 0.5f * drip),
                        cap = StrokeCap.Round,
                        alpha = a * if (s.stain) 0.8f else 1f,
                    )
                }
            }
        }
    }
}
