package now.getlinked.terminal.ui

/**
 * What a workspace-level tab shows beside its title: [Live], [Open], [Ended], [Elsewhere],
 * or, for a split, the pane's number and whether that pane is focused.
 */
sealed interface TabMark {
    data object Live : TabMark
    data object Open : TabMark

    data object Ended : TabMark

    data object Elsewhere : TabMark

    /**
     * The only mark that carries data: panes are equal only when both number and focus match.
     */
    data class Pane(val number: Int, val focused: Boolean) : TabMark
}
