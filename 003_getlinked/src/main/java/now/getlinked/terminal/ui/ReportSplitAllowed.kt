package now.getlinked.terminal.ui

/** Reports a change of whether splitting is allowed, only when it differs from [state]. */
internal fun reportSplitAllowed(allowed: Boolean, state: TerminalUiState, onEvent: (TerminalEvent) -> Unit) {
    // Skipping unchanged values keeps repeated calls from emitting duplicate SplitAllowed events.
    if (allowed != state.splitAllowed) onEvent(TerminalEvent.SplitAllowed(allowed))
}
