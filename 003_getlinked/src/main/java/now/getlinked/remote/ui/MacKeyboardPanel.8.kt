/*
 * Draws one Mac keyboard key in Compose and turns touch and accessibility actions into
 * RemoteScreenEvent callbacks. Key picks a shape and background from the placed key and modifier
 * state. It then draws either an icon or text legends, sized from the key width through legend. On
 * first touch, a gesture loop fires haptics, marks the key pressed, sends the down event and
 * onDown, then waits until the pointer lifts or leaves the key before sending the up event. Only
 * modifier caps send anything on release.
 */
package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.remote.domain.KeyCorners
import now.getlinked.remote.domain.MacKeyCap
import now.getlinked.remote.domain.MacModifier
import now.getlinked.remote.domain.PlacedKey

/**
 * notch, upper and corner are sizes handed to ReturnShape and RoundedCornerShape; outer, when
 * given, names one top corner that gets its own radius instead of corner.
 */
@Composable
private fun Key(
    placed: PlacedKey,
    state: MacKeyboardUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    modifier: Modifier,
    notch: Dp,
    upper: Dp,
    corner: Dp,
    legends: Legends,
    onDown: () -> Unit = {},
    outer: Pair<KeyCorners.Outer, Dp>? = null,
) {
    val cap = placed.cap
    val haptics = LocalHapticFeedback.current
    // Held as updated state so the long-running pointerInput(cap) coroutine and the remembered
    // lambdas read the latest callback and Fn state without restarting the gesture.
    val currentOnDown = rememberUpdatedState(onDown)
    val colors = LinkTheme.colors
    // Only a modifier cap can be on; a cap with no modifier is always off.
    val on = cap.modifier?.let { it in state.on } ?: false
    // Visual press state, set only by the pointer loop and never by the accessibility actions.
    val pressed = remember { mutableStateOf(false) }
    val currentOnEvent = rememberUpdatedState(onEvent)
    val fn = rememberUpdatedState(MacModifier.Fn in state.on)
    val shape: Shape = when {
        // A positive notch takes precedence over outer, so a return key ignores any outer corner.
        placed.notch > 0f -> ReturnShape(notch, upper, corner)
        outer != null -> RoundedCornerShape(
            topStart = if (outer.first == KeyCorners.Outer.TopStart) outer.second else corner,
            topEnd = if (outer.first == KeyCorners.Outer.TopEnd) outer.second else corner,
            bottomEnd = corner,
            bottomStart = corner,
        )

        else -> RoundedCornerShape(corner)
    }

    // Modifier caps send MacModifierDown. System caps send MacSystemPressed when their code is
    // negative or Fn is not held; every other case sends MacKeyboardKey. For example, a system cap
    // with code 5 and Fn held sends MacKeyboardKey(cap), while one with code -1 sends
    // MacSystemPressed whether or not Fn is held.
    val down: () -> Unit = remember(cap, currentOnEvent, fn) {
        {
            val modifier = cap.modifier
            val system = cap.system
            if (modifier != null)
                currentOnEvent.value(
                    RemoteScreenEvent.MacModifierDown(
                        modifier
                    )
                )
            else if (system != null && (cap.code < 0 || !fn.value))
                currentOnEvent.value(RemoteScreenEvent.MacSystemPressed(system, cap))
            else currentOnEvent.value(RemoteScreenEvent.MacKeyboardKey(cap))
        }
    }
    // Non-modifier caps send nothing on release.
    val up = remember(cap, currentOnEvent) {
        {
            cap.modifier?.let { currentOnEvent.value(RemoteScreenEvent.MacModifierUp(it)) }
        }
    }
    val name = keyDescription(cap)
    // The on colour wins over the pressed colour, so a latched modifier stays highlighted while
    // being touched.
    val keyback =
        if (on) colors.primaryContainer else if (pressed.value) colors.surfaceHighest else colors.surfaceHigh
    BoxWithConstraints(
        modifier
            .clip(shape)
            .background(keyback)
            .semantics {
                contentDescription = name
                if (cap.modifier != null) {
                    stateDescription = if (on) "On" else "Off"
                }
                if (outer != null) {
                    // The outer corner's ordinal is used as the row index, with a span of one row
                    // and one column at column 0.
                    collectionItemInfo = CollectionItemInfo(outer.first.ordinal, 1, 0, 1)
                }
                // A long click sends down and then up in one step. A plain click below sends only
                // down and no matching up event.
                onLongClick(label = null) {
                    down()
                    up()
                    true
                }
                onClick {
                    down()
                    true
                }
            }
            .pointerInput(cap) {
                awaitEachGesture {
                    // A down already consumed by another handler is ignored, so no key event fires
                    // for it.
                    val ev = awaitFirstDown(requireUnconsumed = true)
                    haptics.performHapticFeedback(HapticFeedbackType.KeyboardTap)
                    pressed.value = true
                    down()
                    currentOnDown.value()

                    // Hold the key until the pointer lifts or leaves its bounds.
                    while (true) {
                        // Only the pointer that started the press is tracked; if its change
                        // vanishes or it is no longer pressed, the hold ends.
                        val change = awaitPointerEvent().changes.find { it.id == ev.id }
                        if (change == null || !change.pressed) break

                        val offset = change.position
                        // size is the pointer node's pixel size, so sliding off any edge ends the
                        // hold even while the finger is still down, and up is sent at once.
                        if (offset.x < 0f || offset.x > size.width ||
                            offset.y < 0f || offset.y > size.height
                        )
                            break
                    }

                    // Reached on both lift and slide-off, so the pressed look and the up event
                    // always follow a down from this loop.
                    pressed.value = false
                    up()
                }
            },
    ) {
        val cap = placed.cap
        val colors = LinkTheme.colors
        if (placed.icon != null) {
            // None is treated as no corner, so the icon falls back to the centre.
            val corner = cap.corner.takeUnless { it == MacKeyCap.Corner.None }
            Icon(
                placed.icon,
                null,
                Modifier
                    .fillMaxSize(0.52f)
                    .align(
                        corner?.let {
                            // Any corner value not listed here also centres the icon.
                            when (corner) {
                                MacKeyCap.Corner.TopLeft -> Alignment.TopStart
                                MacKeyCap.Corner.BottomLeft -> Alignment.BottomStart
                                MacKeyCap.Corner.BottomRight -> Alignment.BottomEnd
                                else -> Alignment.Center
                            }
                        } ?: Alignment.Center)
                    .padding(8.dp),
                tint = colors.onSurface.compositeOver(
                    if (on) colors.onPrimaryContainer
                    else colors.surfaceHigh
                ),
            )
        } else {
            // With no base, the shifted text is used, and an empty string otherwise.
            val base = cap.base ?: cap.shifted ?: ""
            val shifted = cap.shifted
            // The legend size is 16% of the key width converted to sp; a 60dp key gives a 9.6dp
            // font.
            val lg = legend(with(LocalDensity.current) { (maxWidth * 0.16f).toSp() })
            val color = LocalContentColor.current
            if (shifted != null) {
                // first styles the shifted legend; second styles the base legend when showDim(cap)
                // is true.
                val dim = rememberMacShiftedText(lg, color, showDim(cap))
                CompositionLocalProvider(LocalContentColor provides color) {
                    // TopLeft caps show the shifted legend at the top-left and the base legend at
                    // the bottom centre.
                    if (cap.corner == MacKeyCap.Corner.TopLeft) {
                        BasicText(shifted, Modifier.align(Alignment.TopStart), dim.first)
                        BasicText(
                            text = base,
                            modifier = Modifier.align(Alignment.BottomCenter),
                            style = when (showDim(cap)) {
                                true -> dim.second
                                false -> lg
                            },
                        )
                    } else {
                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            BasicText(
                                when (isLetterShifted(cap)) {
                                    // Letter caps look up a replacement legend by the lowercase
                                    // letter. single() requires shifted to be exactly one
                                    // character and throws otherwise.
                                    true -> legends[shifted.single().lowercase()] ?: shifted
                                    false -> shifted
                                }, style = dim.first
                            )

                            // The chosen style's font size only decides whether the base legend
                            // appears; when it appears, it is always drawn in lg.
                            if (when (showDim(cap)) {
                                    true -> dim.second
                                    false -> lg
                                }.fontSize > 0.sp) BasicText(base, style = lg)
                        }
                    }
                }
            } else {
                // Caps without a shifted legend show just the base text, centred.
                BasicText(
                    text = base,
                    modifier = Modifier.align(Alignment.Center),
                    style = lg,
                )
            }
        }
    }
}

/**
 * Line height equals the font size, and trimming both ends keeps the text vertically centred with
 * no extra leading inside the key.
 */
@Composable
@ReadOnlyComposable
private fun legend(size: TextUnit, weight: FontWeight = FontWeight.Normal): TextStyle =
    MaterialTheme.typography.labelLarge.copy(
        fontSize = size,
        fontWeight = weight,
        lineHeight = size,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.Both),
    )
