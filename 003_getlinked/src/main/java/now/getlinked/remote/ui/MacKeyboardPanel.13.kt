package now.getlinked.remote.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlin.time.TimeSource
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.remote.domain.KeyCorners
import now.getlinked.remote.domain.KeyPopup
import now.getlinked.remote.domain.MacKeyCap
import now.getlinked.remote.domain.MacKeyboard
import now.getlinked.remote.domain.PlacedKey

/**
 * Places every key of the Mac keyboard on a grid sized from the available box and, while a key
 * is held, draws its popup above it.
 */
@Composable
private fun keysContent(
    functionRow: Boolean,
    density: Density,
    keys: List<PlacedKey>,
    state: MacKeyboardUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    popup: MutableState<KeyPopupState<PlacedKey>>,
    top: Dp?,
    clock: TimeSource.Monotonic.ValueTimeMark,
    fade: State<Float>,
    edges: MutableState<Pair<Float, Float>>,
    boxWithConstraints: BoxWithConstraintsScope
) {
    // The full width holds 15 key units.
    val unit = boxWithConstraints.maxWidth / 15f
    val row = boxWithConstraints.maxHeight / MacKeyboard.height(functionRow)
    // Gap is 12% of a key unit, clamped to the design range; a 40dp unit gives 4.8dp before
    // clamping. coerceIn throws if keyGap exceeds s1_5.
    val gap = (unit * 0.12f).coerceIn(LinkSizes.keyGap, LinkSpacing.s1_5)
    // Corner radius is 16% of a unit, clamped the same way; a 40dp unit gives 6.4dp.
    val radius = (unit * 0.16f).coerceIn(LinkSpacing.s1, LinkSpacing.s2)
    val legends = Legends.of(row - gap, density)

    // Offsets step by whole units while sizes drop the gap, so each key leaves its gap on its
    // trailing and bottom sides.
    keys.forEach { key ->
        Key(
            key, state, onEvent,
            Modifier
                .offset(x = unit * key.x, y = row * key.y)
                .size(width = unit * key.width - gap, height = row * key.height - gap),
            unit * key.notch,
            row - gap,
            radius,
            legends,
            remember(popup, key, state) { { pressKey(key, clock, state, popup) } },
            KeyCorners.outer(key)?.let { side ->
                // The key's outer corner follows the panel's rounded corner.
                val protrude =
                    if (side == KeyCorners.Outer.TopStart) LinkSpacing.s2 else LinkSpacing.s2 + gap
                side to KeyCorners.radius(
                    LinkTheme.shapes.lgCorner.value, protrude.value, top?.value, radius.value
                ).dp
            }
        )
    }
    // The popup of the held key, placed within the keyboard's edges.
    popup.value.key?.let { held ->
        val heldWidth = unit * held.width - gap
        val heldHeight = row * held.height - gap
        KeyPopup.size(heldWidth.value).let { size ->
            val legend = KeyPopup.legend(held.cap, state.on, state.capsLock)
            // Keying on shownAt gives each new press a fresh popup, so its remembered state
            // restarts instead of carrying over from the last press.
            key(popup.value.shownAt) {
                // Text is at most twice the main legend or half the popup, then scaled for the
                // legend's length.
                MacKeyPopup(
                    label = legend,
                    size = size.dp,
                    textSp = with(density) { minOf(legends.mainDp * 2.0f, size.dp * 0.5f).toSp() } *
                            KeyPopup.legendScale(legend),
                    modifier = Modifier.zIndex(1.0f).offset(
                        x = KeyPopup.left(
                            (unit * held.x).value,
                            heldWidth.value,
                            size,
                            edges.value.first,
                            edges.value.second
                        ).dp,
                        y = KeyPopup.top(
                            (row * held.y).value,
                            heldHeight.value,
                            size
                        ).dp
                    ),
                    alpha = { fade.value },
                    crossed = popup.value.crossed
                )
            }
        }
    }
}

/**
 * Records a press of [key] in the popup state, with the time since [clock] and whether the
 * popup shows the key crossed out.
 */
private fun pressKey(
    key: PlacedKey,
    clock: TimeSource.Monotonic.ValueTimeMark,
    state: MacKeyboardUiState,
    popup: MutableState<KeyPopupState<PlacedKey>>
) {
    // Time comes from a monotonic mark, so wall-clock changes cannot make it jump or run
    // backwards.
    popup.value = popup.value.press(
        key,
        clock.elapsedNow().inWholeMilliseconds,
        KeyPopup.crossed(key.cap, state.on)
    )
}

private fun keyButtonShows(shows: State<() -> Unit>): () -> Unit = shows.value

private fun keyButtonPressed(pressed: MutableState<Boolean>): Boolean = pressed.value

private fun setKeyButtonPressed(pressed: MutableState<Boolean>, value: Boolean) { pressed.value = value }

private fun keyButtonEvents(events: State<(RemoteScreenEvent) -> Unit>):(RemoteScreenEvent) -> Unit = events.value

private fun keyButtonFn(fn: State<Boolean>): Boolean = fn.value

/**
 * Accessibility of a key: a button named [name], selected when a modifier key is on, carrying
 * its outer corner radius, and clicked as a press followed by a release.
 */
private fun keyButtonSemantics(
    name: String,
    cap: MacKeyCap,
    on: Boolean,
    outer: Pair<KeyCorners.Outer, Dp>?,
    down: () -> Unit,
    up: () -> Unit,
    semantics: SemanticsPropertyReceiver
) {
    semantics.contentDescription = name
    semantics.role = Role.Button
    // Only modifier keys expose a selected state; other keys leave it unset.
    if (cap.modifier != null) semantics.selected = on
    outer?.let {
        // Stored as the raw dp value, not pixels.
        semantics.keyOuterCorner = it.second.value
    }
    // A click runs the whole press and release at once and returns true to report it handled.
    semantics.onClick(action = { down(); up(); true })
}
