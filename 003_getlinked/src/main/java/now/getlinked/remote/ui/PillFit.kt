package now.getlinked.remote.ui

/** Which status-pill form fits the available width. */
internal enum class PillFit {
    Full,

    Compact,

    Tight,
}
