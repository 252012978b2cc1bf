package now.getlinked.mac.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.window.WindowDraggableArea
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState

import java.awt.GraphicsEnvironment
import java.awt.Toolkit

import now.getlinked.calls.domain.CallEvent
import now.getlinked.calls.ui.CallCards
import now.getlinked.calls.ui.CallCardUiState
import now.getlinked.codes.ui.CodeCards
import now.getlinked.codes.ui.CodeCardUiState
import now.getlinked.codes.ui.CodeEvent
import now.getlinked.designsystem.LinkTheme
import now.getlinked.remote.domain.PinLockoutCardState
import now.getlinked.remote.domain.PinLockoutEvent
import now.getlinked.remote.ui.PinLockoutCards
import now.getlinked.share.ui.MacShareAskCard
import now.getlinked.share.ui.ShareAskEvent
import now.getlinked.share.ui.ShareAskUiState
import now.getlinked.terminal.ui.TerminalAskCards
import now.getlinked.terminal.ui.TerminalAskCardUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.app_name

import org.jetbrains.compose.resources.stringResource

private const val CARD_WIDTH = 380
private const val CALL_CARD_HEIGHT = 210
private const val CODE_CARD_HEIGHT = 200
private const val LOCKOUT_CARD_HEIGHT = 200
private const val TERMINAL_ASK_CARD_HEIGHT = 200
private const val SHARE_ASK_CARD_HEIGHT = 250
private const val SHARE_ASK_LINE = 48
private const val SHARE_ASK_NOTE = 28
private const val SHARE_ASK_TEXT = 72
private const val CARD_GAP = 12
private const val MARGIN = 24
private const val GAP = 8
private const val SCREEN_EDGE = 8
/**
 * Must equal CARD_WIDTH plus MARGIN on both sides (380 + 2 * 24 = 428), or the placement in
 * cardPlacement no longer lines the card up with the screen edge.
 */
private const val WINDOW_WIDTH = 428

/**
 * One always-on-top window hosting every card, stacked downward from the
 * screen's top-right corner: share ask, terminal asks, lockouts, calls, then codes.
 */
@Composable
fun CardWindow(
    calls: List<CallCardUiState>,
    callsVisible: Boolean,
    codes: List<CodeCardUiState>,
    onCallEvent: (String, CallEvent) -> Unit,
    onCodeEvent: (String, CodeEvent) -> Unit,
    lockouts: List<PinLockoutCardState> = emptyList(),
    onLockoutEvent: (String, PinLockoutEvent) -> Unit = { _, _ -> },
    terminalAsks: List<TerminalAskCardUiState> = emptyList(),
    onTerminalAnswer: (Long, Boolean) -> Unit = { _, _ -> },
    shareAsk: ShareAskUiState? = null,
    onShareAsk: (ShareAskEvent) -> Unit = {},
    shareAskTexts: List<String> = emptyList(),
) {
    // Calls drop out of the stack while they are not visible.
    val shownCalls = if (callsVisible) calls else emptyList()
    // Size to whatever the stack actually is, so the window hugs the cards
    // instead of holding a fixed-height transparent hole.
    val shareAskHeight = shareAsk?.let { shareAskHeight(it, shareAskTexts) + CARD_GAP } ?: 0
    // Each kind adds its cards' heights plus one gap per card; shareAskHeight already includes its
    // own gap.
    val cards =
        shownCalls.size * (CALL_CARD_HEIGHT + CARD_GAP) + codes.size * (CODE_CARD_HEIGHT + CARD_GAP) +
            lockouts.size * (LOCKOUT_CARD_HEIGHT + CARD_GAP) +
            terminalAsks.size * (TERMINAL_ASK_CARD_HEIGHT + CARD_GAP) + shareAskHeight
    // Every card was counted with a gap after it, so one gap is taken back for the last card; the
    // floor of 0 keeps the empty stack from going negative. GAP and MARGIN match the top and
    // bottom padding. For one call card: 210 + 12 - 12 + 8 + 24 = 242.
    val height = (cards - CARD_GAP).coerceAtLeast(0) + GAP + MARGIN
    val placement = remember { cardPlacement() }
    val state =
        rememberWindowState(position = placement, size = DpSize(WINDOW_WIDTH.dp, height.dp))
    // rememberWindowState keeps its initial size; resize it whenever the
    // stack height changes.
    LaunchedEffect(height) { state.size = DpSize(WINDOW_WIDTH.dp, height.dp) }
    Window(
        onCloseRequest = {},
        state = state,
        visible = shownCalls.isNotEmpty() || codes.isNotEmpty() || lockouts.isNotEmpty() || terminalAsks.isNotEmpty() || shareAsk != null,
        title = stringResource(Res.string.app_name),
        undecorated = true,
        transparent = true,
        resizable = false,
        // The cards never take keyboard focus from whatever the user is typing into.
        focusable = false,
        alwaysOnTop = true,
    ) {
        MacTheme {
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(start = MARGIN.dp, top = GAP.dp, end = MARGIN.dp, bottom = MARGIN.dp),
                contentAlignment = Alignment.TopEnd,
            ) {
                // The whole stack doubles as a drag handle for the window.
                WindowDraggableArea {
                    // The order here must stay in line with the height sum above, since the window
                    // is sized to it.
                    Column(Modifier, verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3), horizontalAlignment = Alignment.Start) {
                        if (shareAsk != null) {
                            MacShareAskCard(shareAsk, shareAskTexts, onShareAsk)
                        }
                        if (terminalAsks.isNotEmpty()) {
                            TerminalAskCards(terminalAsks, onTerminalAnswer)
                        }
                        if (lockouts.isNotEmpty()) PinLockoutCards(lockouts, onLockoutEvent)
                        if (shownCalls.isNotEmpty()) CallCards(shownCalls, onCallEvent)
                        if (codes.isNotEmpty()) CodeCards(codes, onCodeEvent)
                    }
                }
            }
        }
    }
}

/** Top-right of the default screen, just inside its insets, so the cards'
 *  right edge sits [SCREEN_EDGE] in from the usable area. */
private fun cardPlacement(): WindowPosition {
    val graphicsConfiguration = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration
    val bounds = graphicsConfiguration.bounds
    val insets = Toolkit.getDefaultToolkit().getScreenInsets(graphicsConfiguration)
    // The window's right edge lands MARGIN past the card's right edge, because the content is
    // end-aligned inside MARGIN of padding. So the card's right edge sits SCREEN_EDGE inside the
    // right inset.
    val x = bounds.x + bounds.width - insets.right - SCREEN_EDGE - CARD_WIDTH - MARGIN
    val y = bounds.y + insets.top
    return WindowPosition(x.dp, y.dp)
}

/** Rough card height for sizing the window. */
private fun shareAskHeight(state: ShareAskUiState, texts: List<String>): Int {
    // Each of more and others adds one note line only when it is positive.
    val notes = listOf(state.more, state.others).count { it > 0 }
    // Text previews are budgeted only when no files are listed.
    val preview = if (state.files.isEmpty() && state.more == 0) SHARE_ASK_TEXT * texts.take(3).size else 0
    // For two files, more = 3 and others = 0: 250 + 2 * 48 + 1 * 28 = 374.
    return SHARE_ASK_CARD_HEIGHT + state.files.size * SHARE_ASK_LINE + notes * SHARE_ASK_NOTE + preview
}
