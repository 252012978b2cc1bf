package now.getlinked.shortcuts.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import now.getlinked.shortcuts.domain.ShortcutKey
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview @Composable private fun ShortcutBarRemoteReorderPreview() = RemoteRowPreview(dark = false, reordering = true)

@Preview @Composable private fun ShortcutBarRemoteReorderDarkPreview() = RemoteRowPreview(dark = true, reordering = true)

@Preview @Composable private fun ShortcutBarTerminalPreview() = TerminalRowPreview(dark = false)

@Preview @Composable private fun ShortcutBarTerminalDarkPreview() = TerminalRowPreview(dark = true)

@Preview @Composable private fun ShortcutBarTerminalCtrlPreview() = TerminalRowPreview(dark = false, held = setOf(ShortcutKey.Control))

@Preview @Composable private fun ShortcutBarTerminalCtrlDarkPreview() = TerminalRowPreview(dark = true, held = setOf(ShortcutKey.Control))

@Preview @Composable private fun ShortcutBarTerminalReorderPreview() = TerminalRowPreview(dark = false, reordering = true)

@Preview @Composable private fun ShortcutBarTerminalReorderDarkPreview() = TerminalRowPreview(dark = true, reordering = true)

// Finds the key whose box contains the viewport x, shifted by the scroll offset into content space.
private fun keyAt(scroll: ScrollState, boxes: SnapshotStateMap<ShortcutKey, KeyBox>, x: Float): ShortcutKey? {
    // E.g. touch at 40 with 120 scrolled gives 160.
    val contentX = x + scroll.value
    // Both edges count as inside, so a point on a boundary shared by adjacent boxes goes to
    // whichever entry iteration meets first; gaps and positions past the last box give null.
    return boxes.entries.firstOrNull { (_, b) -> contentX >= b.x && contentX <= b.x + b.width }?.key
}

// Starts dragging the given key, snapshotting the current box layout.
private fun lift(boxes: SnapshotStateMap<ShortcutKey, KeyBox>, scroll: ScrollState, drag: MutableState<Drag?>, key: ShortcutKey, fingerX: Float) {
    // A key with no measured box yet cannot start a drag.
    val box = boxes[key] ?: return
    // toMap() copies the layout so later box updates during the drag leave the start positions
    // fixed; the grab point is in content space while finger stays in viewport space.
    drag.value = Drag(key, boxes.toMap(), box.x, fingerX + scroll.value).also { it.finger = fingerX }
}
