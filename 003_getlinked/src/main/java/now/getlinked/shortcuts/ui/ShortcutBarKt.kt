/*
 * Renders ShortcutBar in Compose previews, in light and dark themes, across held-key, scroll and
 * reorder states. Each @Preview function passes fixed arguments to one of two private builders.
 * Each builder wraps the bar in LinkTheme and a Box of reading width and supplies remembered no-op
 * callbacks. RemoteRowPreview derives the held set and dragged key from its flags, while
 * TerminalRowPreview takes the held set directly.
 */
package now.getlinked.shortcuts.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.LinkSizes
import now.getlinked.shortcuts.domain.ShortcutKey
import now.getlinked.shortcuts.domain.ShortcutOrder

/**
 * The popped key does two jobs: it is added to the held set, and it becomes draggedKey only when
 * reordering is true.
 */
@Composable
private fun RemoteRowPreview(
    dark: Boolean,
    scrolled: Int,
    reordering: Boolean,
    popped: ShortcutKey?,
    crossed: Boolean = false,
) = LinkTheme(dark) {
    // A set removes duplicates, so crossed with popped = Command gives {Command}, while crossed
    // with Arrows gives {Command, Arrows}.
    val held = buildSet {
        if (crossed) add(ShortcutKey.Command)
        if (popped != null) add(popped)
    }
    // Fixing the width to LinkSizes.readingWidth lays the bar out at that width, whatever the
    // 412dp preview frame is.
    Box(modifier = Modifier.width(LinkSizes.readingWidth)) {
        // The three positional callbacks are no-ops. The second takes two arguments. Wrapping them
        // in remember keeps the same lambda instances across recompositions. Only Command is
        // passed as a modifier key.
        ShortcutBar(
            ShortcutOrder.default,
            held,
            remember { {} },
            remember { { _, _ -> } },
            remember { {} },
            modifierKeys = setOf(ShortcutKey.Command),
            reordering = reordering,
            draggedKey = if (reordering) popped else null,
            scrollIndex = scrolled,
            trailing = {},
        )
    }
}

/**
 * This builder passes no scrollIndex, so ShortcutBar falls back to its default. The caller chooses
 * the held set.
 */
@Composable
private fun TerminalRowPreview(
    dark: Boolean,
    held: Set<ShortcutKey>,
    reordering: Boolean = false,
) = LinkTheme(dark) {
    Box(modifier = Modifier.width(LinkSizes.readingWidth)) {
        ShortcutBar(
            ShortcutOrder.default,
            held,
            remember { {} },
            remember { { _, _ -> } },
            remember { {} },
            modifierKeys = setOf(ShortcutKey.Command),
            reordering = reordering,
            // While reordering, Command is shown as the key being dragged.
            draggedKey = if (reordering) ShortcutKey.Command else null,
            trailing = {},
        )
    }
}

/**
 * Each preview below uses a 412dp frame and differs only in the arguments it passes to a builder.
 */
@Preview(widthDp = 412)
@Composable
private fun ShortcutBarRemotePreview() = RemoteRowPreview(
    dark = false, scrolled = 0, reordering = false, popped = null, crossed = false,
)

@Preview(widthDp = 412)
@Composable
private fun ShortcutBarRemoteDarkPreview() = RemoteRowPreview(
    dark = true, scrolled = 0, reordering = false, popped = null, crossed = false,
)

/**
 * The light variant pops Arrows and the dark one pops Command, so both kinds of key appear with
 * popups.
 */
@Preview(widthDp = 412)
@Composable
private fun ShortcutBarRemotePopupPreview() = RemoteRowPreview(
    dark = false, scrolled = 0, reordering = false, popped = ShortcutKey.Arrows, crossed = false,
)

@Preview(widthDp = 412)
@Composable
private fun ShortcutBarRemotePopupDarkPreview() = RemoteRowPreview(
    dark = true, scrolled = 0, reordering = false, popped = ShortcutKey.Command, crossed = false,
)

@Preview(widthDp = 412)
@Composable
private fun ShortcutBarRemoteCrossedPopupPreview() = RemoteRowPreview(
    dark = false, scrolled = 0, reordering = false, popped = ShortcutKey.Arrows, crossed = true,
)

/**
 * Here crossed and popped both name Command, so the held set is just {Command}.
 */
@Preview(widthDp = 412)
@Composable
private fun ShortcutBarRemoteCrossedPopupDarkPreview() = RemoteRowPreview(
    dark = true, scrolled = 0, reordering = false, popped = ShortcutKey.Command, crossed = true,
)

/**
 * scrolled = 2 is passed straight through as scrollIndex.
 */
@Preview(widthDp = 412)
@Composable
private fun ShortcutBarRemoteScrolledPreview() = RemoteRowPreview(
    dark = false, scrolled = 2, reordering = false, popped = null, crossed = false,
)

@Preview(widthDp = 412)
@Composable
private fun ShortcutBarRemoteScrolledDarkPreview() = RemoteRowPreview(
    dark = true, scrolled = 2, reordering = false, popped = null, crossed = false,
)

/**
 * With reordering true, the popped key is both held and dragged.
 */
@Preview(widthDp = 412)
@Composable
private fun ShortcutBarRemoteReorderPreview() = RemoteRowPreview(
    dark = false, scrolled = 0, reordering = true, popped = ShortcutKey.Command, crossed = false,
)

@Preview(widthDp = 412)
@Composable
private fun ShortcutBarRemoteReorderDarkPreview() = RemoteRowPreview(
    dark = true, scrolled = 0, reordering = true, popped = ShortcutKey.Escape, crossed = false,
)

@Preview(widthDp = 412)
@Composable
private fun ShortcutBarTerminalPreview() = TerminalRowPreview(dark = false, held = emptySet(), reordering = false)

@Preview(widthDp = 412)
@Composable
private fun ShortcutBarTerminalDarkPreview() = TerminalRowPreview(dark = true, held = emptySet(), reordering = false)

/**
 * Ctrl is held without being a modifier key, since modifierKeys contains only Command.
 */
@Preview(widthDp = 412)
@Composable
private fun ShortcutBarTerminalCtrlPreview() =
    TerminalRowPreview(dark = false, held = setOf(ShortcutKey.Ctrl), reordering = false)

@Preview(widthDp = 412)
@Composable
private fun ShortcutBarTerminalCtrlDarkPreview() =
    TerminalRowPreview(dark = true, held = setOf(ShortcutKey.Ctrl), reordering = false)

/**
 * Reordering makes Command the dragged key even though the held set is empty.
 */
@Preview(widthDp = 412)
@Composable
private fun ShortcutBarTerminalReorderPreview() =
    TerminalRowPreview(dark = false, held = emptySet(), reordering = true)

@Preview(widthDp = 412)
@Composable
private fun ShortcutBarTerminalReorderDarkPreview() =
    TerminalRowPreview(dark = true, held = emptySet(), reordering = true)
