/*
 * Shows a terminal pane with a bar above the grid of the chosen tab. The bar holds scrollable
 * session tabs, the device name, and either End or an exit status with Close. MacTerminalPane
 * finds the chosen tab's state by id and keeps one local flag for the end confirmation. It hands
 * the same tabs and selected id to Bar and sends screen input to TerminalView. The previews wrap
 * the pane in a fixed-size box with sample tabs and no-op callbacks.
 */
package now.getlinked.terminal.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import now.getlinked.account.ui.RemoveDialog
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.TerminalPalette
import now.getlinked.designsystem.TerminalTextSizes
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.terminal.application.TerminalEnd
import now.getlinked.terminal.domain.TerminalScreen
import now.getlinked.terminal.domain.TerminalSelection
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.settings_terminal_end
import now.getlinked.ui.resources.terminal_close
import now.getlinked.ui.resources.terminal_ended
import now.getlinked.ui.resources.terminal_ended_code
import now.getlinked.ui.resources.terminal_mac_end_body
import now.getlinked.ui.resources.terminal_mac_end_title

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The Mac terminal pane: a top bar with the session tabs, the device name and an End or Close
 * action, above the terminal grid of the selected tab.
 *
 * Ending a live session asks for confirmation first; once a session has ended, the bar shows its
 * exit status and a Close action for the tab. [trafficLightInset] adds leading room to the bar so it
 * clears the window controls when the pane sits at the window's top-left.
 *
 * It renders [tabs], [selected] and [screen] and reports intent upward through its callbacks.
 */
@Composable
public fun MacTerminalPane(
    tabs: List<MacTerminalTab>,
    selected: Int,
    screen: TerminalScreen,
    version: Long,
    onSize: (cols: Int, rows: Int) -> Unit,
    onEnd: () -> Unit,
    onSelectTab: (Int) -> Unit,
    onCloseTab: (Int) -> Unit,
    modifier: Modifier = Modifier,
    focused: Boolean = true,
    fontSize: TextUnit = TerminalTextSizes.default,
    onFontSize: (TextUnit) -> Unit = {},
    selection: TerminalSelection? = null,
    onSelect: (TerminalSelection?) -> Unit = {},
    onCopy: () -> Unit = {},
    onPaste: (() -> Unit)? = null,
    onTap: () -> Unit = {},
    onWheel: (rows: Int, col: Int, row: Int) -> Unit = { _, _, _ -> },
    trafficLightInset: Dp = 0.dp,
    confirmEnd: Boolean = false,
) {
    // `selected` is matched against tab ids, not list positions. If no id matches, the first tab
    // is used; with ids 1, 2, 3 and `selected` 5, tab 1's state is shown. With an empty list,
    // `tab` is null.
    val tab = tabs.firstOrNull { it.id == selected } ?: tabs.firstOrNull()
    // When there is no tab, a state built from an empty string still gives the bar and the grid
    // something to render.
    val state = tab?.state ?: MacTerminalUiState("")
    // Confirmation gate for ending the selected session; closing an ended tab calls `onCloseTab`
    // directly from the bar.
    var confirming by remember { mutableStateOf(confirmEnd) }
    // The palette comes from the current Material color scheme, and its background fills the whole
    // column behind the bar and grid.
    val terminal = TerminalPalette.of(MaterialTheme.colorScheme)

    Column(modifier = modifier.fillMaxSize().background(terminal.background)) {
        // The bar's End only raises the confirmation flag. `onEnd` itself runs only from the
        // dialog's confirm.
        Bar(
            tabs = tabs, selected = selected, state = state,
            onSelectTab = onSelectTab, onCloseTab = onCloseTab,
            onEnd = { confirming = true },
            trafficLightInset = trafficLightInset,
        )
        // A session counts as live exactly while its state has no recorded end. The same flag also
        // decides below whether paste is offered.
        val live = state.ended == null
        // `weight(1f)` gives the grid all the height the bar leaves.
        TerminalView(
            screen,
            version,
            live,
            live,
            focused = focused,
            fontSize = fontSize,
            onSize = onSize,
            modifier = Modifier.weight(1f).fillMaxWidth(),
            onFontSize = onFontSize,
            onTap = onTap,
            selection = selection,
            onSelect = onSelect,
            onCopy = onCopy,
            // A shell that has exited takes no paste.
            onPaste = if (live) onPaste else null,
            onWheel = onWheel,
        )
    }

    // The flag is seeded once from `confirmEnd`, so a later change to that parameter does not
    // reopen the dialog. Checking `ended` again hides the dialog as soon as the session has ended.
    // Confirm clears the flag before calling `onEnd`, and dismiss only clears it.
    if (confirming && state.ended == null) {
        RemoveDialog(
            title = stringResource(Res.string.terminal_mac_end_title),
            body = stringResource(Res.string.terminal_mac_end_body, state.device),
            onConfirm = { confirming = false; onEnd() },
            onDismiss = { confirming = false },
            confirmLabel = stringResource(Res.string.settings_terminal_end),
        )
    }
}

/**
 * Lays out the bar row: a weighted tab strip, then the device name, then an action chosen by
 * whether the selected state has ended.
 */
@Composable
private fun Bar(
    tabs: List<MacTerminalTab>,
    selected: Int,
    state: MacTerminalUiState,
    onSelectTab: (Int) -> Unit,
    onCloseTab: (Int) -> Unit,
    onEnd: () -> Unit,
    trafficLightInset: Dp,
) {
    val spacing = LinkTheme.spacing
    val listState = rememberLazyListState()
    // Gives the list position of the selected id, or -1 if no tab has it. The effect is keyed on
    // this position, so it runs again whenever the selected tab lands at a new index, including
    // after tabs are reordered. It does nothing for -1.
    val selectedIndex = tabs.indexOfFirst { it.id == selected }
    LaunchedEffect(selectedIndex) { if (selectedIndex >= 0) listState.revealItem(selectedIndex) }

    // The start padding is the inset plus `s2`; in the previews that is 72.dp plus `s2`.
    Row(
        modifier = Modifier.fillMaxWidth().background(LinkTheme.colors.well)
            // The leading inset keeps the bar clear of the window controls.
            .padding(start = trafficLightInset + spacing.s2, top = spacing.s1_5, end = spacing.s3, bottom = spacing.s1_5),
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // `weight(1f)` hands the strip only the width left after the device name and action are
        // measured. Many tabs then scroll inside the strip instead of pushing those items out of
        // the row.
        LazyRow(
            modifier = Modifier.weight(1f),
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(spacing.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Item keys are built through `ItemKeyAt` from the id selector and the list, so items
            // are matched by tab id rather than by position when the list changes.
            items(tabs.size, key = ItemKeyAt({ it.id }, tabs)) { index ->
                TerminalTabItem(tabs, selected, onSelectTab, onCloseTab)(this, index)
            }
        }
        // The device name is capped at `terminalTabTitleMax` and cut with an ellipsis on one line,
        // so a long name cannot squeeze the action.
        Text(
            text = state.device,
            modifier = Modifier.widthIn(max = LinkSizes.terminalTabTitleMax),
            style = MaterialTheme.typography.bodySmall,
            color = LinkTheme.colors.text2,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        val ended = state.ended
        // A live session offers End, while an ended one shows its status and a Close action in the
        // same slot.
        if (ended == null) {
            PillButton(
                text = stringResource(Res.string.settings_terminal_end),
                onClick = onEnd,
                style = PillStyle.Tonal,
                height = LinkTheme.density.smallControl,
            )
        } else {
            // The exit code may be absent. `TerminalEnd("exited", 1)` shows the coded string with
            // 1, and `TerminalEnd("user")` falls to the plain ended string.
            val code = ended.exitCode
            val status = if (code != null) {
                stringResource(Res.string.terminal_ended_code, code)
            } else {
                stringResource(Res.string.terminal_ended)
            }
            Text(
                text = status,
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
                maxLines = 1,
            )
            // Close passes the selected tab id, the same value matched against `it.id` above, not
            // a list index.
            PillButton(
                text = stringResource(Res.string.terminal_close),
                onClick = { onCloseTab(selected) },
                style = PillStyle.Primary,
                height = LinkTheme.density.smallControl,
            )
        }
    }

}

/**
 * One device name is shared by all tabs in `sampleTabs` and by the ended-session previews.
 */
private const val SAMPLE_DEVICE = "Pixel 10 Pro Fold"

/** Sample sessions on one device for the previews. */
private val sampleTabs = listOf(
    MacTerminalTab(1, MacTerminalUiState(SAMPLE_DEVICE, "zsh — ~/code/site")),
    MacTerminalTab(2, MacTerminalUiState(SAMPLE_DEVICE, "Review release notes for 2.5 before Friday's build")),
    MacTerminalTab(3, MacTerminalUiState(SAMPLE_DEVICE, "npm run dev")),
)

/**
 * Wraps the pane in pointer density and a 720 by 440 dp box anchored top-left. It uses version 0
 * and ignores every callback.
 */
@Composable
private fun MacTerminalPreview(
    tabs: List<MacTerminalTab>,
    selected: Int,
    screen: TerminalScreen,
    confirmEnd: Boolean = false,
    selection: TerminalSelection? = null,
) {
    LinkTheme(density = LinkDensity.Pointer) {
        Box(
            modifier = Modifier.width(720.dp).height(440.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            MacTerminalPane(
                tabs = tabs, selected = selected, screen = screen, version = 0L,
                onSize = { _, _ -> },
                onEnd = {}, onSelectTab = {}, onCloseTab = {},
                selection = selection,
                // Room for the window controls, as when docked at the window's top-left.
                trafficLightInset = 72.dp,
                confirmEnd = confirmEnd,
            )
        }
    }
}

/** A live session. */
@Preview
@Composable
private fun MacTerminalLivePreview() {
    val screen = remember { TerminalSamples.ls() }
    // `selected` 1 matches the id of the first sample tab.
    MacTerminalPreview(tabs = sampleTabs, selected = 1, screen = screen)
}

/** A git log with part of it selected. */
@Preview
@Composable
private fun MacTerminalSelectedPreview() {
    // The selection is computed from the same remembered screen, so it refers to that grid's
    // contents.
    val screen = remember { TerminalSamples.gitLog() }
    MacTerminalPreview(
        tabs = sampleTabs, selected = 3, screen = screen,
        selection = TerminalSamples.gitLogSelection(screen),
    )
}

/** A full-screen editor in the grid. */
@Preview
@Composable
private fun MacTerminalVimPreview() {
    // A single tab whose id 4 is the one selected.
    val tabs = listOf(MacTerminalTab(4, MacTerminalUiState("Galaxy Tab S9", "vim notes.txt")))
    val screen = remember { TerminalSamples.vim() }
    MacTerminalPreview(tabs = tabs, selected = 4, screen = screen)
}

/** The end confirmation open over the pane. */
@Preview
@Composable
private fun MacTerminalEndConfirmPreview() {
    val screen = remember { TerminalSamples.gitLog() }
    // `confirmEnd` seeds the pane's flag, so the dialog is already open at first composition over
    // live tab 3.
    MacTerminalPreview(tabs = sampleTabs, selected = 3, screen = screen, confirmEnd = true)
}

/** A session that exited with code 1; the bar shows the code and a Close action. */
@Preview
@Composable
private fun MacTerminalEndedPreview() {
    // Appends an ended tab with id 5, so selecting it shows exit code 1 and Close.
    val tabs = sampleTabs + MacTerminalTab(5, MacTerminalUiState(SAMPLE_DEVICE, "npm test", ended = TerminalEnd("exited", 1)))
    val screen = remember { TerminalSamples.gitLog() }
    MacTerminalPreview(tabs = tabs, selected = 5, screen = screen)
}

/** A session that ended without an exit code. */
@Preview
@Composable
private fun MacTerminalEndedNoCodePreview() {
    // The one-argument `TerminalEnd` carries no code, so the bar shows the plain ended status.
    val tabs = listOf(MacTerminalTab(6, MacTerminalUiState(SAMPLE_DEVICE, ended = TerminalEnd("user"))))
    val screen = remember { TerminalSamples.ls() }
    MacTerminalPreview(tabs = tabs, selected = 6, screen = screen)
}
