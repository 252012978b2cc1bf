package now.getlinked.tvremote.ui

import now.getlinked.tvremote.domain.TvKey

/**
 * The user actions the remote page reports.
 */
sealed interface TvRemoteEvent {

    /** (Re)connect to the TV. */
    data object Connect : TvRemoteEvent

    /** Press a key. */
    data class Press(val key: TvKey) : TvRemoteEvent

    /** Launch the installed app with this id. */
    data class Launch(val app: String) : TvRemoteEvent

    /** Send typed text to the TV. */
    data class Type(val text: String) : TvRemoteEvent

    /** Toggle this app's favourite flag. */
    data class Favourite(val app: String) : TvRemoteEvent

    /** Move this app's position in the list by this many steps. */
    data class Move(val app: String, val by: Int) : TvRemoteEvent

    /** Turn list editing on or off. */
    data class Editing(val on: Boolean) : TvRemoteEvent

    /** The power action. */
    data object Power : TvRemoteEvent

    /** Play on the TV. */
    data object PlayOnTv : TvRemoteEvent
}
