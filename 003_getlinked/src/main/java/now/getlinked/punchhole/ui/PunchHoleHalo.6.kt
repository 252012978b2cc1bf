package now.getlinked.punchhole.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.PunchHoleSizes
import now.getlinked.punchhole.application.HaloHead
import now.getlinked.punchhole.domain.HaloGeometry
import now.getlinked.punchhole.domain.HeadLine
import now.getlinked.punchhole.domain.PunchHole
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.punch_hole_antennae_dizzy
import now.getlinked.ui.resources.punch_hole_can_you_stop_that
import now.getlinked.ui.resources.punch_hole_getting_weird
import now.getlinked.ui.resources.punch_hole_im_counting
import now.getlinked.ui.resources.punch_hole_im_good_now
import now.getlinked.ui.resources.punch_hole_im_off
import now.getlinked.ui.resources.punch_hole_last_warning
import now.getlinked.ui.resources.punch_hole_look_what_youve_done
import now.getlinked.ui.resources.punch_hole_mac_to_extend
import now.getlinked.ui.resources.punch_hole_please_stop
import now.getlinked.ui.resources.punch_hole_seriously
import now.getlinked.ui.resources.punch_hole_still_here
import now.getlinked.ui.resources.punch_hole_that_tickles
import now.getlinked.ui.resources.punch_hole_thats_better
import now.getlinked.ui.resources.punch_hole_whats_up
import now.getlinked.ui.resources.punch_hole_you_dont_want_me_to
import org.jetbrains.compose.resources.stringResource

private val BubbleInk = Color.Unspecified
private val BUBBLE_MARGIN = 0.dp

/**
 * Shows the head's current line in a speech bubble and stays composed while that line fades out
 * after the head stops speaking.
 */
@Composable
private fun SpeechBubble(
    head: HaloHead.State,
    at: PunchHole,
    g: HaloGeometry,
    width: Float,
    height: Float,
    haloAlpha: Float,
    statusBarTop: Float?
) {
    val reduce = LocalReduceMotion.current

    // Keep showing the last line through the fade so it vanishes in place instead of resetting.
    var shown by
        remember {
            mutableStateOf<Pair<HeadLine, Int>?>(null)
        }

    // Each new utterance replaces the remembered pair, so a fresh sayingId restarts the pop even
    // when the line repeats.
    head.saying?.let {
        shown = it to head.sayingId
    }

    // Nothing has been said yet, so there is nothing to draw.
    val (line, id) = shown ?: return

    val speaking = head.saying != null

    // Fades in over 250 ms and out over 120 ms. With reduced motion it switches instantly.
    val alpha by animateFloatAsState(
        targetValue = if (speaking) 1f else 0f,
        animationSpec = if (reduce) tween(0) else if (speaking) tween(250) else tween(120),
        label = "bubble"
    )

    // Once the fade-out has finished, the bubble leaves composition. The pop and text layout below
    // are rebuilt when the next line arrives.
    if (!speaking && alpha == 0f) return

    // Fresh pop for each utterance so repeated exclamations restart their entrance.
    val pop = remember(id) { Animatable(if (reduce) 1f else 0.55f) }

    // A damping ratio below 1 lets the scale overshoot past 1 before it settles. With reduced
    // motion, pop already starts at 1 and is never animated.
    LaunchedEffect(id) {
        if (!reduce) {
            pop.animateTo(1f, spring(dampingRatio = 0.4f, stiffness = Spring.StiffnessMediumLow))
        }
    }

    // This is an exhaustive when used as a value, so a new HeadLine will not compile until it is
    // mapped to a string here.
    val res =
        when (line) {
            HeadLine.PleaseStop -> Res.string.punch_hole_please_stop
            HeadLine.StillHere -> Res.string.punch_hole_still_here
            HeadLine.ThatsBetter -> Res.string.punch_hole_thats_better
            HeadLine.ImCounting -> Res.string.punch_hole_im_counting
            HeadLine.GettingWeird -> Res.string.punch_hole_getting_weird
            HeadLine.ImOff -> Res.string.punch_hole_im_off
            HeadLine.YouDontWantMeTo -> Res.string.punch_hole_you_dont_want_me_to
            HeadLine.CanYouStopThat -> Res.string.punch_hole_can_you_stop_that
            HeadLine.ThatTickles -> Res.string.punch_hole_that_tickles
            HeadLine.AntennaeDizzy -> Res.string.punch_hole_antennae_dizzy
            HeadLine.LastWarning -> Res.string.punch_hole_last_warning
            HeadLine.LookWhatYouveDone -> Res.string.punch_hole_look_what_youve_done
            HeadLine.ImGoodNow -> Res.string.punch_hole_im_good_now
            HeadLine.WhatsUp -> Res.string.punch_hole_whats_up
            HeadLine.Seriously -> Res.string.punch_hole_seriously
            HeadLine.MacToExtend -> Res.string.punch_hole_mac_to_extend
        }

    val text = stringResource(res)

    val density = LocalDensity.current

    val measurer = rememberTextMeasurer()

    val textStyle = MaterialTheme.typography.labelMedium.copy(color = BubbleInk, fontWeight = FontWeight.Black)

    // Cut off rather than running off-screen: cap at the screen width (minus margins) and two lines.
    val panelMargin = with(density) { BUBBLE_MARGIN.toPx() }
    val padX = with(density) { PunchHoleSizes.bubblePadX.toPx() }
    val padY = with(density) { PunchHoleSizes.bubblePadY.toPx() }
    val tail = with(density) { PunchHoleSizes.bubbleTail.toPx() }
    // For example, a 400 px cap on a 300 px wide screen with 12 px padding gives min(400, 300) -
    // 24 = 276 px. The floor of 1 keeps the constraint positive on very narrow widths.
    val maxWidthPx =
        (
                minOf(with(density) { PunchHoleSizes.bubbleMaxWidth.toPx() }, width - 2 * panelMargin) -
                        2 * padX
                )
            .coerceAtLeast(1f)

    val layout =
        remember(text, maxWidthPx) {
            measurer.measure(
                text = text,
                style = textStyle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                constraints = Constraints(maxWidth = maxWidthPx.roundToInt())
            )
        }

    // Uses the widest laid-out line rather than the full constraint width, so the bubble hugs
    // short or wrapped text.
    val textW = (0 until layout.lineCount).maxOf { layout.getLineRight(it) - layout.getLineLeft(it) }

    val bubbleW = textW + 2 * padX
    val bubbleH = layout.size.height + 2 * padY

    // A given status-bar top wins over the one from WindowInsets.
    val reservedTop =
        (statusBarTop ?: WindowInsets.statusBars.getTop(density).toFloat()) +
                with(density) { PunchHoleSizes.bubbleBelowStatusBar.toPx() }

    val place =
        placeBubble(at, g.outerRadius, Size(bubbleW, bubbleH), tail, panelMargin, width, height, reservedTop)

    // The bubble itself is drawn here; the Box below only carries its place, size and semantics.
    Canvas(Modifier.fillMaxSize()) {
        // pop.value is read only inside the draw scope, so the spring redraws the canvas without
        // recomposing SpeechBubble.
        drawBubble(pop.value, place, density, haloAlpha, layout, padX, padY, tail, alpha)
    }

    Box(
        Modifier.offset { bubbleOffset(place) }
            .size(with(density) { bubbleW.toDp() }, with(density) { bubbleH.toDp() })
            .testTag("punch-hole-bubble")
            .semantics { bubbleSemantics(text) }
    )
}
