package now.getlinked.remote.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.delay

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkMotion
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.remote.domain.KeyPopupState

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * A key's popup slab: the pressed character on a primary-filled slab with an `onPrimary` letter, rising and
 * fading in from its bottom center. A new [legend] restarts the rise. With reduce motion the slab is shown
 * at once, without the rise.
 *
 * @param legend the character shown on the slab.
 * @param size the slab's outer dimensions.
 * @param letter the glyph size for this slab.
 * @param shape the slab's corner shape — defaults to [KeyPopupShape].
 * @param alpha an optional whole-slab opacity (read during drawing).
 * @param tag the Compose test tag for the slab itself.
 * @param crossed draws a slash over the letter.
 */
@Composable
fun MacKeyPopup(
    legend: String,
    size: Dp,
    letter: TextUnit,
    modifier: Modifier = Modifier,
    shape: Shape = KeyPopupShape(),
    alpha: () -> Float = { 1f },
    tag: String = MAC_KEY_POPUP_TAG,
    crossed: Boolean = false,
) {
    val colors = MaterialTheme.colorScheme
    val reduceMotion = LocalReduceMotion.current
    // Restart the rise on every legend change; with reduce motion the slab starts fully shown.
    val shown = remember(legend) { Animatable(if (reduceMotion) 1f else 0f) }
    // Keyed on the same legend as the remembered Animatable, so every new legend gets a fresh
    // instance starting at 0. A change in reduce motion alone reruns neither.
    LaunchedEffect(legend) {
        if (!reduceMotion) {
            shown.animateTo(1f, LinkMotion.keyPopup())
        }
    }
    val slop =
        modifier
            .size(size)
            .graphicsLayer {
                // Grows from 80 % to 100 % and fades in with the rise, anchored to the bottom center.
                val s = APPEAR_FROM + (1f - APPEAR_FROM) * shown.value
                scaleX = s
                scaleY = s
                // Multiplies the rise fade by the caller's opacity, e.g. half risen (0.5) times a
                // fade at 0.8 draws at 0.4. Both are read inside the layer block, so changes
                // redraw the layer without recomposing.
                this.alpha = shown.value * alpha()
                transformOrigin = TransformOrigin(0.5f, 1f)
            }.shadow(LinkSizes.keyPopupElevation, shape)
            .background(colors.primary, shape)
            .semantics {
                // Publishes only the caller's opacity; the rise factor is left out, so a fully
                // faded-in slab reports the lambda's value alone.
                keyPopupAlpha = alpha()
                keyPopupCrossed = crossed
            }.testTag(tag)
    Box(modifier = slop, contentAlignment = Alignment.Center) {
        val font =
            MaterialTheme.typography.displaySmall.copy(
                fontSize = letter,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                // Line height pinned to the glyph size.
                lineHeight = letter,
            )
        Text(
            text = legend,
            modifier = if (crossed) Modifier.slashed(colors.primary, colors.onPrimary) else Modifier,
            color = colors.onPrimary,
            maxLines = 1,
            style = font,
        )
    }
}

/**
 * The cross-through: one bottom-left→top-right slash, drawn twice so the [lineColor] line gets a wider
 * [cutColor] outline (90 % height reach, 7 % height stroke).
 */
private fun Modifier.slashed(
    cutColor: Color,
    lineColor: Color,
): Modifier =
    drawWithContent {
        // The content is drawn first so the slash sits over the letter.
        drawContent()
        // The size here is the letter's Text bounds, not the slab. At a height of 40 the reach is
        // 18, so the slash spans 36 on each axis.
        val reach = size.height * SLASH_REACH / 2f
        val from = Offset(center.x - reach, center.y + reach)
        val to = Offset(center.x + reach, center.y - reach)
        val width = size.height * SLASH_STROKE
        drawLine(cutColor, from, to, strokeWidth = width * SLASH_CUT, cap = StrokeCap.Round)
        drawLine(lineColor, from, to, strokeWidth = width, cap = StrokeCap.Round)
    }

/**
 * Binds the slab opacity to one [KeyPopupState] emission: an [Animatable] that snaps to 1, fades linearly to
 * 0.5 over 800 ms and then asks [onExpire] to clear the popup. Keying the animation on
 * `(state.shownAt, state.key)` restarts it for every new emission. Returns a state read during drawing;
 * callers pass it to `MacKeyPopup`'s opacity lambda.
 *
 * @param fixed when non-null, the slab is pinned at exactly this alpha and the fade and expiry never run.
 */
@Composable
fun rememberKeyPopupAlpha(
    state: KeyPopupState<*>,
    fixed: Float? = null,
    onExpire: (shownAt: Long) -> Unit,
): State<Float> {
    val reduceMotion = LocalReduceMotion.current
    // One instance for all emissions; the snap to 1 below resets it for each new one. With a fixed
    // alpha, only the value at first composition seeds it.
    val fade = remember { Animatable(fixed ?: 1f) }
    // A running fade calls the latest callback without being restarted when the caller passes a
    // new lambda.
    val expire by rememberUpdatedState(onExpire)
    if (fixed != null) {
        // A fixed alpha skips the fade and expiry below.
        return rememberUpdatedState(fixed)
    }
    LaunchedEffect(state.shownAt, state.key) {
        // With no key nothing runs, and the opacity stays wherever the last fade left it.
        if (state.key == null) return@LaunchedEffect
        // Captured before the suspend points, so expiry names the emission that started this run.
        // A newer emission cancels this effect before it reaches expire.
        val shownAt = state.shownAt
        fade.snapTo(1f)
        // Reduce motion: no fade — hold the slab at full alpha for the same span, then clear.
        if (!reduceMotion) {
            fade.animateTo(0.5f, tween(800, easing = LinearEasing))
            expire(shownAt)
        } else {
            // The opacity stays at 1 here, so the slab is cleared without dimming first.
            delay(800L)
            expire(shownAt)
        }
    }
    return fade.asState()
}

/** Default test tag of the popup slab. */
const val MAC_KEY_POPUP_TAG = "mac.keyPopup"

// Semantics keys published on the slab root.
val KeyPopupAlpha: SemanticsPropertyKey<Float> = SemanticsPropertyKey("KeyPopupAlpha")
val KeyPopupCrossed: SemanticsPropertyKey<Boolean> = SemanticsPropertyKey("KeyPopupCrossed")

/** The whole-slab alpha published on the slab (`1f` when unfaded). */
var SemanticsPropertyReceiver.keyPopupAlpha: Float by KeyPopupAlpha

/** True while the slab renders crossed. */
var SemanticsPropertyReceiver.keyPopupCrossed: Boolean by KeyPopupCrossed

/** The slab's shape: a rounded rectangle with corners a fifth of its shorter side. */
fun KeyPopupShape(): Shape = RoundedCornerShape(percent = 20)

/** Previews sit on the theme surface with a little room around the slab. */
@Composable
private fun PreviewSurface(content: @Composable () -> Unit) {
    Box(Modifier.background(MaterialTheme.colorScheme.surface).padding(LinkTheme.spacing.s4)) { content() }
}

@Preview
@Composable
private fun MacKeyPopupPreview() {
    // Reduce motion starts the slab fully shown; otherwise a static preview would render it at
    // opacity 0.
    LinkTheme(density = LinkDensity.Touch, reduceMotion = true) {
        // 44 × 0.5 gives a 22 sp letter.
        PreviewSurface { MacKeyPopup("A", PREVIEW_KEY.dp, (PREVIEW_KEY * POPUP_LETTER_MAX).sp) }
    }
}

@Preview
@Composable
private fun MacKeyPopupCrossedPreview() {
    LinkTheme(density = LinkDensity.Touch, reduceMotion = true) {
        PreviewSurface { MacKeyPopup("A", PREVIEW_KEY.dp, (PREVIEW_KEY * POPUP_LETTER_MAX).sp, crossed = true) }
    }
}

@Preview
@Composable
private fun KeyPopupShapePreview() {
    LinkTheme(density = LinkDensity.Touch) {
        PreviewSurface {
            // The slab corners in the primary fill with an onPrimary letter.
            Box(modifier = Modifier.size(64.dp).background(MaterialTheme.colorScheme.primary, KeyPopupShape()), contentAlignment = Alignment.Center) {
                Text(
                    text = "a",
                    style = MaterialTheme.typography.titleMedium.copy(color = MaterialTheme.colorScheme.onPrimary),
                )
            }
        }
    }
}

private const val APPEAR_FROM: Float = 0.8f

private const val STEPS_PER_LOBE = 16

const val POPUP_LETTER_SHARE: Float = 2.0f

const val POPUP_LETTER_MAX: Float = 0.5f

/** Key size of the previews, in dp. */
private const val PREVIEW_KEY: Float = 44.0f

/** The slash's reach along the 45° slab diagonal, as a fraction of the slab height. */
private const val SLASH_REACH: Float = 0.9f

/** The slash stroke width, as a fraction of the slab height. */
private const val SLASH_STROKE: Float = 0.07f

/** The outline line's width multiple over the inner `onPrimary` line. */
private const val SLASH_CUT: Float = 1.8f

