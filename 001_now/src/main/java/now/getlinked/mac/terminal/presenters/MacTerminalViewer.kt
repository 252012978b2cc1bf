package now.getlinked.mac.terminal.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import now.getlinked.terminal.application.MacTerminalRow
import now.getlinked.terminal.application.TerminalSink
import now.getlinked.terminal.application.TerminalViewing
import now.getlinked.terminal.domain.TerminalKeys
import now.getlinked.terminal.domain.TerminalMouse
import now.getlinked.terminal.domain.TerminalScreen
import now.getlinked.terminal.domain.TerminalSelection
import now.getlinked.terminal.ui.MacTerminalUiState
import now.getlinked.terminal.application.TerminalEnd

/**
 * State holder for one open terminal tab.
 */
class MacTerminalViewer(
    /** The terminal the tab shows. */
    val id: Int,
    view: (Int, TerminalSink) -> TerminalViewing,
    rows: StateFlow<List<MacTerminalRow>>,
    private val ui: CoroutineScope,
    private val endTerminal: (Int) -> Unit,
    private val clipboard: Clipboard,
) {

    /**
     * A placeholder size that stands until the first repaint replaces the whole screen.
     */
    private val mutableScreen = MutableStateFlow(TerminalScreen(80, 24))
    private val mutableVersion = MutableStateFlow(0L)
    /**
     * Seeded from the current rows so the tab has a name before the first collect; an id not in
     * the list starts with empty name and title, detached.
     */
    private val mutableState = MutableStateFlow(
        rows.value.firstOrNull { it.id == id }.let { row ->
            MacTerminalUiState(row?.deviceName ?: "", row?.title ?: "", onDevice = row?.attached ?: false)
        },
    )
    private val mutableSelection = MutableStateFlow<TerminalSelection?>(null)

    val screen: StateFlow<TerminalScreen> = mutableScreen.asStateFlow()

    val version: StateFlow<Long> = mutableVersion.asStateFlow()

    val state: StateFlow<MacTerminalUiState> = mutableState.asStateFlow()

    val selection: StateFlow<TerminalSelection?> = mutableSelection.asStateFlow()

    /** The screen is changed in place, so bumping the version tells the canvas to draw. */
    private fun bump() {
        mutableVersion.value = mutableVersion.value + 1
    }

    /**
     * Mirrors [rows] so the device name and title follow whatever the row list shows; an empty
     * title keeps the current one.
     */
    private val following = ui.launch {
        rows.collect { all ->
            val row = all.firstOrNull { it.id == id } ?: return@collect
            // This keeps running after the stream ends, so a later row can set attached again;
            // ended is never cleared here.
            mutableState.update { state ->
                state.copy(
                    device = row.deviceName,
                    title = row.title.ifEmpty { state.title },
                    onDevice = row.attached,
                )
            }
        }
    }

    /**
     * This is declared after the flows it writes, so they already exist when the sink uses them.
     */
    private val viewing: TerminalViewing = view(
        id,
        object : TerminalSink {
            override fun repaint(cols: Int, rows: Int, bytes: ByteArray) {
                ui.launch {
                    // A fresh screen at the new size, rebuilt from the bytes, rather than a resize
                    // of the old one.
                    val replay = TerminalScreen(cols, rows)
                    replay.feed(bytes)
                    mutableScreen.value = replay
                    // The old selection's cells no longer exist.
                    mutableSelection.value = null
                    bump()
                }
            }

            override fun output(bytes: ByteArray) {
                ui.launch {
                    // This feeds the same screen object, so the screen flow does not emit and only
                    // the version bump signals the change.
                    mutableScreen.value.feed(bytes)
                    bump()
                }
            }

            override fun title(title: String) {
                ui.launch { mutableState.update { state -> state.copy(title = title) } }
            }

            override fun ended(reason: String, exitCode: Int?) {
                ui.launch {
                    // Attached drops with the end so the tab does not show a live connection.
                    mutableState.update { state ->
                        state.copy(onDevice = false, ended = TerminalEnd(reason, exitCode))
                    }
                }
            }
        },
    )

    fun resize(cols: Int, rows: Int) = viewing.resize(cols, rows)

    fun select(selection: TerminalSelection?) {
        mutableSelection.value = selection
    }

    /** Handles a key action ([MacTerminalKeyAction]); returns false when it is not handled here. */
    fun key(action: MacTerminalKeyAction, onCloseTab: () -> Unit): Boolean =
        when (action) {
            is MacTerminalKeyAction.Send -> {
                // An ended stream accepts nothing, so the event is swallowed. A send also
                // dismisses the selection.
                if (state.value.ended != null) {
                    true
                } else {
                    mutableSelection.value = null
                    viewing.type(action.bytes)
                    true
                }
            }

            // Copy is still allowed after the end, since it only reads the screen.
            MacTerminalKeyAction.Copy -> {
                copy()
                true
            }

            MacTerminalKeyAction.Paste -> {
                paste()
                true
            }

            MacTerminalKeyAction.CloseTab -> {
                onCloseTab()
                true
            }

            // Not ours: let the window handle it.
            MacTerminalKeyAction.Pass -> false
        }

    fun copy() {
        val selection = mutableSelection.value ?: return
        val text = selection.text(mutableScreen.value)
        // An empty selection leaves the clipboard as it was.
        if (text.isNotEmpty()) clipboard.write(text)
    }

    /**
     * Types the clipboard's text, bracketed if the screen asked for it. Nothing happens once the
     * stream has ended or when the clipboard holds no text.
     */
    fun paste() {
        if (state.value.ended != null) return
        val text = clipboard.read() ?: return
        if (text.isEmpty()) return
        viewing.type(TerminalKeys.paste(text, mutableScreen.value.bracketedPaste))
    }

    /**
     * Sends the wheel as mouse reports when the app asked for them, and not otherwise
     * (see [TerminalMouse.scroll]). An ended stream cannot take input (see [MacTerminalUiState.ended]).
     */
    fun wheel(lines: Int, col: Int, row: Int) {
        if (state.value.ended != null) return
        // A null from scroll means no mouse report, and then nothing is typed.
        TerminalMouse.scroll(mutableScreen.value, lines, col, row)?.let(viewing::type)
    }

    /** Ends the terminal. */
    fun end() = endTerminal(id)

    /**
     * Stops following the rows and closes the view. The terminal itself is not ended.
     */
    fun close() {
        following.cancel()
        viewing.close()
    }

    /** Access to this machine's clipboard. */
    interface Clipboard {
        /** The text copied to this machine, if it is text. */
        fun read(): String?

        /** Puts text on this machine's clipboard. */
        fun write(text: String)
    }
}
