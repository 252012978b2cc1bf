package now.getlinked.devicesharing.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.zIndex
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.devicesharing.domain.InviteAction

/**
 * Shared between the invite list and the device list: where each invite card
 * was laid out, and which device rows arrived from which invite, so a newly
 * added device row can fly in from its card.
 */
val LocalInviteMoves: ProvidableCompositionLocal<InviteMoves?> = staticCompositionLocalOf { null }

/** Provides [InviteMoves] to [content] and keeps its joining state and arrivals in step with [state]. */
@Composable
fun ProvideInviteMoves(
    state: InvitesSectionUiState,
    deviceKey: (JoinedInvite) -> String?,
    content: @Composable () -> Unit,
) {
    val moves = remember { InviteMoves() }
    SideEffect {
        // While any invite is being joined, new device rows start hidden in case they come from
        // that join.
        moves.joining = state.invites.any { it.busy == InviteAction.Join }
        // Device row key -> the invite it was joined from.
        moves.arrivals =
            state.joined.entries
                .mapNotNull { (invite, joined) -> deviceKey(joined)?.let { it to invite } }
                .toMap()
    }
    CompositionLocalProvider(LocalInviteMoves provides moves, content = content)
}

/** Records where the invite card [id] sits on screen. */
fun Modifier.inviteSource(
    moves: InviteMoves?,
    id: String,
): Modifier =
    if (moves == null) {
        this
    } else {
        // Refreshed on every layout, so a flight starts from the card's latest position.
        onGloballyPositioned { moves.sources[id] = Rect(it.positionInRoot(), it.size.toSize()) }
    }

/** Makes a newly added device row fly in from the invite it came from. */
@Composable
fun Modifier.arrivingFromInvite(key: String): Modifier {
    val moves = LocalInviteMoves.current ?: return this
    val reduceMotion = LocalReduceMotion.current
    val invite = moves.arrivals[key]
    // Only a row not seen before that may be arriving from an invite starts hidden.
    val waiting = remember(key) { key !in moves.known && key !in moves.landed && (moves.joining || invite != null) }
    // Runs after composition, so a later composition of the same key finds it in known and starts
    // visible.
    SideEffect { moves.known += key }
    val flight = remember(key) { Animatable(if (waiting) 0f else 1f) }
    val appear = remember(key) { Animatable(if (waiting) 0f else 1f) }
    var from by remember(key) { mutableStateOf<Rect?>(null) }
    var here by remember(key) { mutableStateOf<Rect?>(null) }
    LaunchedEffect(key, invite) {
        // A row that did not start hidden has nothing to animate.
        if (flight.value >= 1f) return@LaunchedEffect
        if (invite == null) {
            // No invite maps to this row yet; wait a while, then show it in place.
            delay(ARRIVAL_WAIT_MILLIS)
            flight.snapTo(1f)
            appear.animateTo(1f, tween(FADE_MILLIS))
            return@LaunchedEffect
        }
        // Recorded before animating, so if the row is composed again under the same key it starts
        // visible.
        moves.landed += key
        val source = moves.sources[invite]
        if (source != null && !reduceMotion) {
            from = source
            // Shown at full alpha at once; the flight alone carries it in from the card.
            appear.snapTo(1f)
            flight.animateTo(1f, tween(MOVE_MILLIS, easing = Emphasized))
        } else {
            flight.snapTo(1f)
            appear.animateTo(1f, tween(FADE_MILLIS))
        }
    }
    // Lifted above its siblings while still in flight.
    return onGloballyPositioned { here = Rect(it.positionInRoot(), it.size.toSize()) }
        .zIndex(if (flight.value < 1f) 1f else 0f)
        .graphicsLayer {
            alpha = appear.value
            val start = from
            val end = here
            // Both rects are needed. At flight.value 0.25, a start.left of 40 and an end.left of 0
            // give translationX (40 - 0) * 0.75 = 30.
            if (start != null && end != null && flight.value < 1f) {
                // Offset by whatever is left of the distance.
                val remaining = 1f - flight.value
                translationX = (start.left - end.left) * remaining
                translationY = (start.top - end.top) * remaining
            }
        }
}

/**
 * The invites to show for [state], together with the [ShownInvites] holder
 * that decides them.
 */
@Composable
fun rememberShownInvites(state: InvitesSectionUiState): Pair<List<ShownInvite>, ShownInvites> {
    val shown = remember { ShownInvites() }
    val gone = shown.gone
    // gone is a key, so the list is worked out again when that value changes.
    val list = remember(state.invites, state.joined, state.rejected, gone) { shown.of(state) }
    return list to shown
}

private const val BREAK_MILLIS = 450

/**
 * Animates a row out according to [leave] — breaking it in half or fading it —
 * then collapses its height and calls [onGone].
 */
@Composable
fun LeavingRow(
    leave: InviteLeave?,
    onGone: () -> Unit,
    content: @Composable (Modifier) -> Unit,
) {
    if (leave == null) {
        content(Modifier)
        return
    }
    val reduceMotion = LocalReduceMotion.current
    // With reduced motion, a break falls back to the plain fade.
    val halves = leave == InviteLeave.Break && !reduceMotion
    val progress = remember { Animatable(0f) }
    val alpha = remember { Animatable(1f) }
    val height = remember { Animatable(1f) }
    LaunchedEffect(Unit) {
        if (halves) {
            progress.animateTo(1f, tween(BREAK_MILLIS, easing = LinearEasing))
        } else {
            alpha.animateTo(0f, tween(FADE_MILLIS))
        }
        // Each animateTo suspends, so the height closes only after the break or fade ends. onGone
        // runs only once the height reaches 0.
        height.animateTo(0f, tween(CLOSE_MILLIS, easing = FastOutSlowInEasing))
        onGone()
    }
    content(
        Modifier
            .collapsing { height.value }
            .graphicsLayer { this.alpha = if (halves) 1f - progress.value.pow(1.6f) else alpha.value }
            .then(if (halves) Modifier.breakInHalf { progress.value } else Modifier),
    )
}

/** Shrinks the measured height to the given fraction of it. */
private fun Modifier.collapsing(fraction: () -> Float) =
    layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        // A height of 100 px at fraction 0.5 gives 50. Content is still placed at the top,
        // unscaled.
        val height = (placeable.height * fraction().coerceIn(0f, 1f)).roundToInt()
        layout(placeable.width, height) { placeable.place(0, 0) }
    }

// ── The break ────────────────────────────────────────────────────────────────

/**
 * Draws the content as two halves split along a jagged crack, which drift apart,
 * drop and tilt as [progress] goes from 0 to 1.
 */
fun Modifier.breakInHalf(progress: () -> Float): Modifier =
    drawWithContent {
        val p = progress()
        if (p <= 0f) {
            // Nothing to split yet.
            drawContent()
            return@drawWithContent
        }
        val w = size.width
        val h = size.height
        val tooth = LinkSizes.breakCrackTooth.toPx()
        // Seven points run evenly from y 0 to y h. Point 3 sits at y h/2 and x w/2 - 0.3 tooth.
        val crack = CRACK.mapIndexed { i, t -> Offset(w * 0.5f + t * tooth, h * i / (CRACK.size - 1)) }
        // Both halves trace the same crack, so together they cover the content exactly once.
        val left = Path().apply {
            moveTo(0f, 0f)
            crack.forEach { lineTo(it.x, it.y) }
            lineTo(0f, h)
            close()
        }
        val right = Path().apply {
            moveTo(w, 0f)
            crack.forEach { lineTo(it.x, it.y) }
            lineTo(w, h)
            close()
        }
        // Each half drifts outward and tilts away, dropping as it goes.
        val ease = Emphasized.transform(p)
        val dart = LinkSizes.breakDrift.toPx() * ease
        // Grows with p squared, so the halves drop slowly at first and then faster.
        val drop = LinkSizes.breakDrop.toPx() * p * p
        // Rotation in degrees, reaching 5 at p 1 because Emphasized maps 1 to 1.
        val swing = 5f * ease
        // Each half rotates about its bottom outer corner.
        translate(-dart, drop) {
            // The left half turns the opposite way to the right, so each top edge leans outward.
            rotate(-swing, pivot = Offset(0f, h)) { clipPath(left) { this@drawWithContent.drawContent() } }
        }
        translate(dart, drop) {
            rotate(swing, pivot = Offset(w, h)) { clipPath(right) { this@drawWithContent.drawContent() } }
        }
    }

/** Horizontal offsets of the crack's points, in units of the crack tooth, from top to bottom. */
private val CRACK = listOf(0.2f, -0.8f, 0.6f, -0.3f, 0.9f, -0.6f, 0.1f)

private const val FADE_MILLIS = 200
private const val ARRIVAL_WAIT_MILLIS = 3000L

private const val CLOSE_MILLIS = 220
private const val MOVE_MILLIS = 520

private val Emphasized = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1f)
