package now.getlinked.shortcuts.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.shortcuts.domain.ShortcutKey
import org.jetbrains.compose.ui.tooling.preview.Preview

// Clickable that keeps firing the latest onClick while the press is held.
@Composable
private fun Modifier.repeatingClick(onClick: () -> Unit): Modifier {
    // The pointerInput block below is keyed on Unit and never restarts, so it reads the latest
    // onClick through this state.
    val press by rememberUpdatedState(onClick)
    val scope = rememberCoroutineScope()
    return pointerInput(Unit) {
        awaitEachGesture {
            // Reacts even when another handler has already consumed the down.
            val down = awaitFirstDown(requireUnconsumed = false)
            down.consume()
            // Runs in the composition scope rather than the gesture scope, so it keeps running
            // until the cancel below. Holding for 500 ms fires at 0, 300, 350, 400, 450 and 500
            // ms, six calls.
            val job =
                scope.launch {
                    press()
                    delay(REPEAT_DELAY)
                    while (isActive) {
                        press()
                        delay(REPEAT_EVERY)
                    }
                }
            // Cancels the job on release, on cancelled gestures and when the gesture coroutine
            // itself is cancelled, so repeats never outlive the press.
            try {
                waitForUpOrCancellation()
            } finally {
                job.cancel()
            }
        }
    }.clickable(role = Role.Button, onClick = onClick)
}

// The pause before a held press starts repeating, and the interval between repeats.
val REPEAT_DELAY = 300L

/**
 * Both values are milliseconds, passed to delay.
 */
val REPEAT_EVERY = 50L

@Composable
private fun RemoteRowPreview(
    dark: Boolean,
    scrolled: Int = 0,
    reordering: Boolean = false,
    popped: ShortcutKey? = null,
    crossed: Boolean = false,
) {
    LinkTheme(LinkDensity.Touch, dark = dark) {
        remoteRowPreviewContent(popped = popped, crossed = crossed, reordering = reordering, scrolled = scrolled)
    }
}

@Composable
private fun TerminalRowPreview(
    dark: Boolean,
    held: Set<ShortcutKey> = emptySet(),
    reordering: Boolean = false,
) {
    LinkTheme(LinkDensity.Touch, dark = dark) {
        terminalRowPreviewContent(held = held, reordering = reordering)
    }
}

@Preview
@Composable
private fun ShortcutBarRemotePreview() {
    RemoteRowPreview(dark = false)
}

@Preview
@Composable
private fun ShortcutBarRemoteDarkPreview() {
    RemoteRowPreview(dark = true)
}

@Preview
@Composable
private fun ShortcutBarRemotePopupPreview() {
    RemoteRowPreview(dark = false, popped = ShortcutKey.Command)
}

@Preview
@Composable
private fun ShortcutBarRemotePopupDarkPreview() {
    RemoteRowPreview(dark = true, popped = ShortcutKey.Command)
}

@Preview
@Composable
private fun ShortcutBarRemoteCrossedPopupPreview() {
    RemoteRowPreview(dark = false, popped = ShortcutKey.Command, crossed = true)
}

@Preview
@Composable
private fun ShortcutBarRemoteCrossedPopupDarkPreview() {
    RemoteRowPreview(dark = true, popped = ShortcutKey.Command, crossed = true)
}

@Preview
@Composable
private fun ShortcutBarRemoteScrolledPreview() {
    RemoteRowPreview(dark = false, scrolled = 160)
}

@Preview
@Composable
private fun ShortcutBarRemoteScrolledDarkPreview() {
    RemoteRowPreview(dark = true, scrolled = 160)
}
