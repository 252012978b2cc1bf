package now.getlinked.tvremote.ui

/**
 * The page's connection state.
 */
internal enum class TvRemotePhase { Connected, Connecting, NotConnected, Unreachable }
