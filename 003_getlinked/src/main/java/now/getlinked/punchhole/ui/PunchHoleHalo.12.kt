package now.getlinked.punchhole.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import now.getlinked.punchhole.application.HaloHead
import now.getlinked.punchhole.domain.CutoutEdge
import now.getlinked.punchhole.domain.HaloGeometry
import now.getlinked.punchhole.domain.HaloMood
import now.getlinked.punchhole.domain.PunchHole
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Content of the overlay: the creature drawn around the cutout, a tap target centred on the cutout,
 * an optional strip extending that target down past the status bar, the green splash and the speech
 * bubble.
 */
@Composable
private fun BoxWithConstraintsScope.HaloLayers(
    present: Boolean,
    motion: MoodMotion,
    colourState: State<Color>,
    hide: Float?,
    going: Animatable<Float, AnimationVector1D>,
    earsTarget: Float,
    head: HaloHead.State,
    earsOut: Animatable<Float, AnimationVector1D>,
    at: PunchHole,
    drawn: Float,
    shake: Animatable<Float, AnimationVector1D>,
    geometry: HaloGeometry,
    haptics: HapticFeedback,
    onTap: (String?) -> Unit,
    reduceMotion: Boolean,
    scope: CoroutineScope,
    touch: Float,
    density: Density,
    shaking: Float,
    hidden: Boolean,
    mood: HaloMood,
    statusBar: Float,
    below: Float,
    burstAt: Long?,
    clock: () -> Long,
    splash: Long?,
    alpha: Float,
    statusBarTop: Float?
) {
    val width = constraints.maxWidth.toFloat()
    val height = constraints.maxHeight.toFloat()
    if (present) {
        Canvas(Modifier.fillMaxSize()) {
            val pose = motion.pose(
                readColour(colourState),
                alpha,
                hide ?: going.value,
                if (hide != null) {
                    // While the head is leaving or has left, the ears are held at least fully out
                    // (1); otherwise earsTarget is used as given.
                    earsTarget.coerceAtLeast(if (!head.leaving && !head.left) 0f else 1f)
                } else {
                    earsOut.value
                }
            )
            // Translating first puts the origin on the cutout centre, so the rotation and the
            // shake offset added to it turn the halo about that centre.
            withTransform({
                translate(at.centerX, at.centerY)
                rotate(drawn + shake.value, Offset.Zero)
            }) {
                inOneLayer(geometry, pose.alpha) { drawHalo(geometry, pose) }
            }
        }
    }
    if (present) {
        // Keyed on Unit, so the block is not restarted on recomposition and keeps the values
        // captured when it started. Both boxes share it, so the strip acts exactly like the touch
        // target.
        val tapped = Modifier.pointerInput(Unit) {
            tapHandler(haptics, head, onTap, width, at, reduceMotion, scope, shake)(this)
        }
        Box(
            Modifier
                .offset { touchOffset(at, touch, this) }
                .size(with(density) { touch.toDp() })
                .testTag("punch-hole-halo")
                .semantics { haloSemantics(drawn, shaking, geometry, hidden, mood) }
                .then(tapped)
        )
        // Bottom edge of the square touch target; for centerY 40 and touch 48 it is 64.
        val bottom = at.centerY + touch / 2f
        // A top cutout keeps taps working on the strip between the touch target and the area below the status bar.
        if (at.edge == CutoutEdge.Top && statusBar + below > bottom) {
            // With statusBar 80, below 16 and bottom 64, the strip is 32 px tall, starting at y
            // 64.
            Box(
                Modifier
                    .offset { bottomStripOffset(at, touch, bottom, this) }
                    .size(
                        with(density) { touch.toDp() },
                        with(density) { (statusBar + below - bottom).toDp() }
                    )
                    .then(tapped)
            )
        }
    }
    // The splash is drawn only once a burst time exists.
    if (burstAt != null) {
        GreenSplashLayer(at, geometry, burstAt, head.burstSeed, clock, splash)
    }
    // The bubble is composed even when the halo itself is not present.
    SpeechBubble(head, at, geometry, width, height, alpha, statusBarTop)
}

/**
 * Same left edge as the touch target, starting where it ends; toInt truncates toward zero.
 */
private fun bottomStripOffset(at: PunchHole, touch: Float, bottom: Float, density: Density): IntOffset = IntOffset(
    x = (at.centerX - touch / 2f).toInt(),
    y = bottom.toInt()
)

internal fun tapHandler(
    haptics: HapticFeedback,
    head: HaloHead.State,
    onTap: (String?) -> Unit,
    width: Float,
    at: PunchHole,
    reduceMotion: Boolean,
    scope: CoroutineScope,
    shake: Animatable<Float, *>
): suspend PointerInputScope.() -> Unit {
    return {
        detectTapGestures {
            haptics.performHapticFeedback(HapticFeedbackType.ContextClick)
            onTap(head.bubble.choose(TapRandom(head, width), at.centerX, width))
        }
        detectDragGestures { _, _ -> if (reduceMotion.not()) scope.launch { shake.snapTo(FINAL_ROTATION_DEG) } }
    }
}

private fun DisposableEffectScope.PunchHoleHaloDispose(
    requests: HaloRequests
): DisposableEffectResult {
    // Each add is paired with exactly one remove when the effect leaves composition.
    requests.add()
    return onDispose {
        requests.remove()
    }
}

/**
 * Square of side touch centred on the cutout; for centerX 540 and touch 48, x is 516.
 */
private fun touchOffset(at: PunchHole, touch: Float, density: Density): IntOffset = IntOffset(
    x = (at.centerX - touch / 2f).toInt(),
    y = (at.centerY - touch / 2f).toInt()
)

private fun readLastHole(lastState: MutableState<PunchHole>): PunchHole {
    return lastState.value
}

private fun writeLastHole(lastState: MutableState<PunchHole>, hole: PunchHole) {
    lastState.value = hole
}

private fun readLastMood(lastMoodState: MutableState<HaloMood>): HaloMood {
    return lastMoodState.value
}

private fun writeLastMood(lastMoodState: MutableState<HaloMood>, mood: HaloMood) {
    lastMoodState.value = mood
}

private fun readColour(colourState: State<Color>): Color {
    return colourState.value
}

@Preview
@Composable
private fun PunchHoleHaloPixel7a() = PreviewBoard {}
