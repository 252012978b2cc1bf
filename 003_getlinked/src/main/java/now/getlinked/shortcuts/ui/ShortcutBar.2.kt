package now.getlinked.shortcuts.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_arrow_back
import now.getlinked.designsystem.resources.ic_arrow_down
import now.getlinked.designsystem.resources.ic_arrow_forward
import now.getlinked.designsystem.resources.ic_arrow_up
import now.getlinked.designsystem.resources.ic_backspace
import now.getlinked.designsystem.resources.ic_clipboard
import now.getlinked.designsystem.resources.ic_key_return
import now.getlinked.designsystem.resources.ic_key_tab
import now.getlinked.shortcuts.domain.ShortcutKey
import now.getlinked.shortcuts.domain.ShortcutOrder
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.shortcut_backspace_name
import now.getlinked.ui.resources.shortcut_command_name
import now.getlinked.ui.resources.shortcut_control_name
import now.getlinked.ui.resources.shortcut_ctrl_c
import now.getlinked.ui.resources.shortcut_ctrl_c_name
import now.getlinked.ui.resources.shortcut_dash_name
import now.getlinked.ui.resources.shortcut_down_name
import now.getlinked.ui.resources.shortcut_end
import now.getlinked.ui.resources.shortcut_escape
import now.getlinked.ui.resources.shortcut_escape_name
import now.getlinked.ui.resources.shortcut_home
import now.getlinked.ui.resources.shortcut_left_name
import now.getlinked.ui.resources.shortcut_option_name
import now.getlinked.ui.resources.shortcut_page_down
import now.getlinked.ui.resources.shortcut_page_down_name
import now.getlinked.ui.resources.shortcut_page_up
import now.getlinked.ui.resources.shortcut_page_up_name
import now.getlinked.ui.resources.shortcut_paste
import now.getlinked.ui.resources.shortcut_pipe_name
import now.getlinked.ui.resources.shortcut_return_name
import now.getlinked.ui.resources.shortcut_right_name
import now.getlinked.ui.resources.shortcut_row
import now.getlinked.ui.resources.shortcut_shift_name
import now.getlinked.ui.resources.shortcut_slash_name
import now.getlinked.ui.resources.shortcut_tab_name
import now.getlinked.ui.resources.shortcut_tilde_name
import now.getlinked.ui.resources.shortcut_up_name
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

internal fun arrange(order: List<ShortcutKey>, drag: Drag, scrolled: Int, gap: Float): Arranged {
    val boxes = drag.boxes
    // Layout starts at the first key that has been measured, or at 0 if none has, so the settled
    // row lines up with where it is drawn.
    val start = order.firstNotNullOfOrNull { boxes[it]?.x } ?: 0f
    // A key with no measured box counts as zero wide, so its centre sits at its left edge.
    val centre = drag.left(scrolled) + (boxes[drag.key]?.width ?: 0) / 2f
    val others = order - drag.key

    // Where the lifted key's centre falls tells us where it has been dropped.
    // The keys sitting before that point are the ones it has jumped ahead of.
    var target = 0
    var reached = start
    others.forEachIndexed { index, key ->
        val width = boxes[key]?.width ?: 0
        // Midpoints are compared, and reached only grows, so target ends as the number of other
        // keys whose middle lies left of the lifted key's centre. With start 0, gap 8 and two keys
        // 40 wide, their middles are at 20 and 68; a centre of 50 gives target 1.
        if (reached + width / 2f < centre) target = index + 1
        // The gap is added even for unmeasured keys, matching the spacing used for destinations
        // below.
        reached += width + gap
    }
    // target indexes the list without the lifted key, from 0 to others.size.
    val moved = ShortcutOrder.move(order, drag.key, target)

    // Where every key will rest once the drag settles, laid out width to width.
    val destinations = HashMap<ShortcutKey, Float>()
    var left = start
    moved.forEach { key ->
        destinations[key] = left
        left += (boxes[key]?.width ?: 0) + gap
    }
    return Arranged(target, destinations)
}

/**
 * Drag-to-reorder needs a long press before it claims the pointer, so an
 * ordinary tap still fires the key.
 */
private suspend fun AwaitPointerEventScope.awaitKeyGesture(onDown: State<() -> Unit>) {
    // requireUnconsumed = false lets the key react even when the row or another handler has
    // already consumed the press.
    val down = awaitFirstDown(requireUnconsumed = false)
    // onDown fires at once on every press, before it is known whether this becomes a tap or a
    // drag.
    onDown.value()
    // The block returns Unit on release and the call yields null only on timeout, so null means
    // the pointer was held for the whole long-press window.
    val longPress = withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) {
        do {
            val event = awaitPointerEvent()
            // Released, or this pointer no longer appears among the changes.
            if (event.changes.none { it.id == down.id && it.pressed }) return@withTimeoutOrNull
        } while (true)
    }

    if (longPress == null) {
        // Still down after long-press: hand the key to the drag.
        down.consume()
        // Consuming every move keeps the row from scrolling while the key is dragged.
        drag(down.id) { it.consume() }
        return
    }

    // Released before the long press: let the row have the gesture.
    awaitPointerEvent(PointerEventPass.Final)
}

fun shortcutKeyTag(key: ShortcutKey): String = "e2e:shortcuts.key.${key.id}"

@Composable
@Suppress("LongParameterList")
private fun RowKey(key: ShortcutKey, held: Set<ShortcutKey>, onKey: (ShortcutKey) -> Unit, modifier: Modifier, reordering: Boolean, lifted: Boolean, available: Boolean, onDown: () -> Unit) {
    if (key.gap) {
        // Gap keys only take up space.
        Spacer(modifier.size(LinkSpacing.s1_5))
        return
    }
    val look = look(key)
    // The handler reads the latest onDown through this state, so a new lambda never restarts
    // pointer input.
    val shows = rememberUpdatedState(onDown)
    KeyCap(
        label = look.label,
        name = stringResource(look.name),
        held = if (key.modifier && available) key in held else null,
        icon = look.icon?.let { painterResource(it) },
        repeats = key.repeats,
        modifier = modifier.testTag(shortcutKeyTag(key)).pointerInput(
            reordering,
            available,
            block = remember(reordering, available, shows) {
                PointerInputEventHandler {
                    // While reordering or unavailable, no gesture is handled here, matching
                    // draggable below.
                    if (!reordering && available) awaitEachGesture { awaitKeyGesture(shows) }
                }
            },
        ),
        draggable = !reordering && available,
        unavailable = !available,
        reordering = reordering,
        lifted = lifted,
        onClick = { onKey(key) },
    )
}

@Composable
@Suppress("CyclomaticComplexMethod") // A table of keys, not logic.
private fun look(key: ShortcutKey): Look = when (key) {
    ShortcutKey.Escape -> Look(stringResource(Res.string.shortcut_escape), Res.string.shortcut_escape_name)
    // Keys drawn by an icon get an empty label.
    ShortcutKey.Tab -> Look("", Res.string.shortcut_tab_name, DesignRes.drawable.ic_key_tab)
    ShortcutKey.Control -> Look("\u2303", Res.string.shortcut_control_name)
    ShortcutKey.Option -> Look("\u2325", Res.string.shortcut_option_name)
    ShortcutKey.Shift -> Look("\u21e7", Res.string.shortcut_shift_name)
    ShortcutKey.Command -> Look("\u2318", Res.string.shortcut_command_name)
    ShortcutKey.Return -> Look("", Res.string.shortcut_return_name, DesignRes.drawable.ic_key_return)
    ShortcutKey.Backspace -> Look("", Res.string.shortcut_backspace_name, DesignRes.drawable.ic_backspace)
    ShortcutKey.Left -> Look("", Res.string.shortcut_left_name, DesignRes.drawable.ic_arrow_back)
    ShortcutKey.Up -> Look("", Res.string.shortcut_up_name, DesignRes.drawable.ic_arrow_up)
    ShortcutKey.Down -> Look("", Res.string.shortcut_down_name, DesignRes.drawable.ic_arrow_down)
    ShortcutKey.Right -> Look("", Res.string.shortcut_right_name, DesignRes.drawable.ic_arrow_forward)
    // Home and End use one string for both label and spoken name.
    ShortcutKey.Home -> Look(stringResource(Res.string.shortcut_home), Res.string.shortcut_home)
    ShortcutKey.End -> Look(stringResource(Res.string.shortcut_end), Res.string.shortcut_end)
    ShortcutKey.PageUp -> Look(stringResource(Res.string.shortcut_page_up), Res.string.shortcut_page_up_name)
    ShortcutKey.PageDown -> Look(stringResource(Res.string.shortcut_page_down), Res.string.shortcut_page_down_name)
    ShortcutKey.Pipe -> Look("|", Res.string.shortcut_pipe_name)
    ShortcutKey.Tilde -> Look("~", Res.string.shortcut_tilde_name)
    ShortcutKey.Slash -> Look("/", Res.string.shortcut_slash_name)
    ShortcutKey.Dash -> Look("-", Res.string.shortcut_dash_name)
    ShortcutKey.CtrlC -> Look(stringResource(Res.string.shortcut_ctrl_c), Res.string.shortcut_ctrl_c_name)
    ShortcutKey.Paste -> Look("", Res.string.shortcut_paste, DesignRes.drawable.ic_clipboard)
    else -> Look("", Res.string.shortcut_row)
}
