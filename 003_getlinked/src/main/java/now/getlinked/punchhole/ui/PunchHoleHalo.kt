package now.getlinked.punchhole.ui

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.keyframes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import now.getlinked.designsystem.PunchHoleSizes
import now.getlinked.designsystem.androidGreen
import now.getlinked.punchhole.domain.HaloMood

const val PUNCH_HOLE_HALO_TAG = "punch-hole-halo"
const val PUNCH_HOLE_BUBBLE_TAG = "punch-hole-bubble"
const val PUNCH_HOLE_POOP_TAG = "punch-hole-poop"

// Semantics keys that expose the halo's state to tests.
val HaloAngle = SemanticsPropertyKey<Float>("PunchHoleHaloAngle")
var SemanticsPropertyReceiver.haloAngle by HaloAngle

val HaloMoodName = SemanticsPropertyKey<String>("PunchHoleHaloMood")
var SemanticsPropertyReceiver.haloMood by HaloMoodName

val HaloShake = SemanticsPropertyKey<Float>("PunchHoleHaloShake")
var SemanticsPropertyReceiver.haloShake by HaloShake

val HaloInner = SemanticsPropertyKey<Float>("PunchHoleHaloInner")
var SemanticsPropertyReceiver.haloInner by HaloInner

val HaloStroke = SemanticsPropertyKey<Float>("PunchHoleHaloStroke")
var SemanticsPropertyReceiver.haloStroke by HaloStroke

val PoopLanded = SemanticsPropertyKey<Boolean>("PunchHolePoopLanded")
var SemanticsPropertyReceiver.poopLanded by PoopLanded

/** The halo request registry; `null` where no halo host is present. */
val LocalHaloRequests: ProvidableCompositionLocal<HaloRequests?> = staticCompositionLocalOf { null }

private val BubbleInk = Color(0xFF1B1F24)
private val BubblePaper = Color(0xFFFFFFFF)
private val PoopBrown = Color(0xFF8B5A2B)
private val PoopShade = Color(0xFF5D3A1A)
private val PoopShine = Color(0xFFB98552)
private val MoodBlue = Color(0xFF4285F4)

private val MIN_TOUCH = PunchHoleSizes.touch
private val BUBBLE_MARGIN = PunchHoleSizes.bubbleMargin
private val POOP_SIZE = PunchHoleSizes.poop
private val GRAVITY = PunchHoleSizes.gravity

// Accelerates like a free fall.
private val GravityEasing = Easing { it * it }

private const val FADE_MILLIS = 250
private const val HUSH_MILLIS = 120
private const val POOP_FADE_MILLIS = 400
private const val TURN_DAMPING = 0.45f
private const val POP_FROM = 0.55f
private const val POP_DAMPING = 0.4f
private const val MIN_FALL_MILLIS = 250
private const val MAX_FALL_MILLIS = 1200
private const val SQUASH_MILLIS = 70L
private const val HOP_MILLIS = 320L
private const val SETTLE_MILLIS = 400L
const val POOP_WIDEST = 0.29000002f
private const val COLOUR_MILLIS = 400
private const val EARS_DAMPING = 0.5f
private const val WAVE_EASE_MILLIS = 400
private const val WAVE_MILLIS = 4500
private const val WAVE_TRAVELS = 3
private const val WAVE_LENGTH = 0.8f
private const val WAVE_LOW = 0.04f
private const val WAVE_HIGH = 0.09f
private const val WAVE_STROKE = 1.2f
private const val LEAVE_AFTER_MILLIS = 1500L
private const val HIDE_MILLIS = 500
private const val HIDE_GROW = 0.12f
private const val HIDE_UP = 0.3f
private const val PEEK = 0.35f
const val EARS = "Ears"
private const val SHAKE_MILLIS = 450L
private const val FRESH_MILLIS = 300L
private const val BLOB_POINTS = 72
private const val STILL_FADE_MILLIS = 1000L
private const val DIAGONAL = 0.75f

/**
 * Swings between -1 and 1 on every sixth of the duration. With 450 ms the peaks fall at 75, 150,
 * 225 and 300 ms, and it returns to rest at 450 ms.
 */
internal val SHAKE: KeyframesSpec<Float> = keyframes {
    durationMillis = SHAKE_MILLIS.toInt()
    0f at 0
    -1f at (SHAKE_MILLIS / 6).toInt()
    1f at (SHAKE_MILLIS * 2 / 6).toInt()
    -1f at (SHAKE_MILLIS * 3 / 6).toInt()
    1f at (SHAKE_MILLIS * 4 / 6).toInt()
    0f at SHAKE_MILLIS.toInt()
}

private val PreviewCamera = Color(0xFF0B0D10)

/**
 * Asks the surrounding host to show the punch-hole halo for as long as this
 * composable stays in the composition. Does nothing without a host.
 */
@Composable
fun RequestPunchHoleHalo() {
    // Without a host nothing is acquired, so no effect is registered and nothing is released
    // later.
    val requests = LocalHaloRequests.current ?: return
    // Keyed on the registry: if a different one is provided, the old one is released before the
    // new one is acquired, so each acquire is paired with exactly one release.
    DisposableEffect(requests) {
        requests.add()
        onDispose { requests.remove() }
    }
}

// The halo colour for a mood: blue while connecting, the given fallback once it drooped, or
// Android green.
private fun colourOf(mood: HaloMood?, fallback: Color): Color = when (mood) {
    // Only these two moods are singled out. Every other mood, and a null mood, falls through to
    // Android green.
    HaloMood.Connecting -> MoodBlue
    HaloMood.Drooping -> fallback
    else -> androidGreen
}
