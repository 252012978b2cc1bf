/*
 * Holds two composable lambdas that are built once and reused, each drawing a control whose
 * callbacks are empty.
 */
package now.getlinked.shortcuts.ui

import androidx.compose.runtime.Composable
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.remote.ui.KeyboardSplitButton

// Shared composable lambdas used by ShortcutBar.
internal object ComposableSingletonsShortcutBarKt {
    internal val androidKeyboardSplitButton: (@Composable () -> Unit) = @Composable {
        // Closed Android keyboard button; toggling or choosing does nothing here.
        KeyboardSplitButton(keyboard = RemoteKeyboard.Android, open = false, onToggle = {}, onChoose = {})
    }

    internal val shortcutKeyboardKey: (@Composable () -> Unit) = @Composable {
        ShortcutKeyboardKey(onClick = {})
    }
}
