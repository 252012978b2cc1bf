package now.getlinked.tvremote.ui

/**
 * The page's connection state.
 */
enum class TvRemotePhase { Connected, Connecting, NotConnected, Unreachable }
