package now.getlinked.punchhole.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.math.roundToInt
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.PunchHoleSizes
import now.getlinked.punchhole.application.HaloHead
import now.getlinked.punchhole.domain.HaloAngles
import now.getlinked.punchhole.domain.HaloGeometry
import now.getlinked.punchhole.domain.HaloLooks
import now.getlinked.punchhole.domain.HaloMood
import now.getlinked.punchhole.domain.PunchHole

/** The smallest comfortable thing to touch. */
private val MIN_TOUCH = 48.dp

/** The halo around the reported hole, or nothing when no hole has been reported yet. */
@Composable
fun PunchHoleHalo(
    hole: PunchHole?,
    mood: HaloMood?,
    deviceRotation: Int,
    head: HaloHead.State,
    onTap: (radians: Float) -> Unit,
    modifier: Modifier = Modifier,
    /** Fires once the departure animation finishes while the head is leaving. */
    onLeft: () -> Unit = {},
    /** The angle to draw at, if forced. */
    angle: Float? = null,
    /** How far the halo is hidden, if forced. */
    hide: Float? = null,
    /** A pinned moment for the mood's motion; a drooping halo shows only while it is set. */
    moment: Float? = null,
    /** The measured status bar, if forced, else this measures it. */
    statusBarTop: Float? = null,
    /** When a splash began, if one has. */
    splash: Long? = null,
    /** The clock those moments are read against. */
    clock: () -> Long = { 0L },
) {
    val reduceMotion = LocalReduceMotion.current
    // The hole and the mood last reported, so they can be animated out as well as in.
    var last by remember { mutableStateOf(hole) }
    // A null hole keeps the last one instead of clearing it.
    if (hole != null) last = hole
    var shown by remember { mutableStateOf(mood) }
    // A null mood keeps the last shown mood, so the colour can fade from it.
    if (mood != null) shown = mood

    // Shown only with a hole and a mood, and a drooping mood only while a moment is pinned.
    val looking = hole != null && mood != null && (mood != HaloMood.Drooping || moment != null)

    // Hidden when not shown or once the head leaves, unless a forced hide drives it.
    val gone = (!looking || head.leaving || head.left) && hide == null
    // A null mood while gone gives the colour to fade towards.
    val colour by animateColorAsState(
        targetValue = colourOf(if (gone) null else shown, MaterialTheme.colorScheme.error),
        animationSpec = tween(if (reduceMotion) 0 else 400),
        label = "mood",
    )

    // How far out of sight the halo has gone: 0 at home, 1 when gone.
    val away = remember { Animatable(if (gone) 1f else 0f) }
    // The head's leaving is a key so that a halo already gone still restarts this and reports
    // onLeft. A change of gone during the 1500 ms wait cancels it before anything moves.
    LaunchedEffect(gone, head.leaving, reduceMotion) {
        if (!gone) {
            if (reduceMotion) away.snapTo(0f) else away.animateTo(0f, tween(500, easing = LinearEasing))
            return@LaunchedEffect
        } else if (away.value < 1f) {
            // While the head is leaving, wait a moment before going.
            if (head.leaving && !head.left) delay(1500L)
            if (!reduceMotion) {
                away.animateTo(1f, tween(500, easing = LinearEasing))
            } else {
                away.snapTo(1f)
            }
        }
        // Once gone, a leaving head reports that it has left.
        if (head.leaving && !head.left) onLeft()
    }

    // Turns to the nearest angle for the device's rotation, animated unless motion is reduced.
    val rotation = remember { Animatable(deviceRotation.toFloat()) }
    LaunchedEffect(deviceRotation, reduceMotion) {
        // The current value is passed so the target is picked from where the halo is now, not from
        // the raw rotation alone.
        val target = HaloAngles.nearest(rotation.value, deviceRotation)
        if (reduceMotion) rotation.snapTo(target) else rotation.animateTo(target, spring(0.45f, 400f))
    }

    val shake = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    val haptics = LocalHapticFeedback.current
    val density = LocalDensity.current
    // The motion follows the mood as given, not the last shown one.
    val motion = moodMotion(mood, reduceMotion, moment)

    // Nothing is drawn until a hole has been reported once; after that the last hole keeps being
    // drawn so the halo can animate out.
    val fallback = last ?: return

    // The ears are out while the head leaves, and otherwise only when a shown mood has them.
    val burstAt = head.burstAt
    // Leaving wins over gone, and gone wins over the mood's own ears.
    val earsTarget = if (head.leaving || head.left) 1f else if (gone) 0f else if (HaloLooks.ears(mood)) 1f else 0f
    val earOpen = remember { Animatable(earsTarget) }
    LaunchedEffect(earsTarget, reduceMotion) {
        if (reduceMotion) earOpen.snapTo(earsTarget) else earOpen.animateTo(earsTarget, spring(0.5f, 400f))
    }

    // Present while not hidden or still going away, while the head leaves or a hide is forced,
    // and never while the head bursts.
    val active = !head.burst && (!gone || away.value < 1f || head.leaving || head.left || hide != null)
    // A burst or a saying still draws even when the halo is not active.
    if (!active && burstAt == null && head.saying == null) return

    // The forced angle, or the turn less the display's own rotation, wrapped to a signed angle.
    val angle = angle ?: run {
        val whole = rotation.value - fallback.displayRotation
        // Rounding splits the turn into whole degrees, which are wrapped, and a kept remainder, so
        // a turn in flight stays smooth; whole = -370.6 gives signed(-371) + 0.4.
        HaloAngles.signed(whole.roundToInt()) + (whole - whole.roundToInt())
    }

    val hairline = with(density) { PunchHoleSizes.minStroke.toPx() }
    // Geometry is rebuilt only when the hole or the hairline width changes.
    val at = remember(fallback, hairline) { HaloGeometry.forWindow(fallback, hairline) }

    val shaking = shake.value

    val barePx = with(density) { MIN_TOUCH.toPx() }
    val marginPx = with(density) { PunchHoleSizes.touchMargin.toPx() }
    // Pixels from the top of the window.
    val statusPx = statusBarTop ?: WindowInsets.statusBars.getTop(density).toFloat()
    val belowPx = with(density) { PunchHoleSizes.touchBelowStatusBar.toPx() }
    val alpha = 1f
    val guide = at.touchSize(barePx, marginPx)

    BoxWithConstraints(modifier.fillMaxSize()) {
        halo(
            present = active,
            motion = motion,
            colour = colour,
            hide = hide,
            going = away,
            earsTarget = earsTarget,
            head = head,
            earsOut = earOpen,
            at = fallback,
            drawn = angle,
            shake = shake,
            geometry = at,
            haptics = haptics,
            onTap = onTap,
            reduceMotion = reduceMotion,
            scope = scope,
            touch = guide,
            density = density,
            shaking = shaking,
            hidden = gone,
            mood = mood,
            statusBar = statusPx,
            below = belowPx,
            burstAt = burstAt,
            clock = clock,
            splash = splash,
            alpha = alpha,
            statusBarTop = statusBarTop,
            boxScope = this,
        )
    }
}
