/*
 * Defines every message that the remote terminal protocol can carry as variants of one sealed
 * interface, so a `when` over a `TerminalMessage` can cover all cases without an else branch.
 * Requests come with their answers: `Listing` gets `Sessions`, `Open` gets `Opened`, and `Attach`
 * gets `Attached`. The id returned in `Opened` or `Attached` is the id that `Resize`, `Detach`,
 * `Close`, `Closed`, `Moved` and `Title` then use. The three Pin variants only wrap the matching
 * `RemoteMessage` values, so those values travel on the terminal channel unchanged.
 */
package now.getlinked.terminal.domain

import kotlinx.serialization.Serializable

/**
 * A message of the remote terminal protocol, kept separate from
 * [now.getlinked.remote.domain.RemoteMessage].
 */
public sealed interface TerminalMessage {
    /** Whether terminal access is available, with an optional reason. */
    @Serializable
    public data class Available(
        val available: Boolean,
        val reason: String? = null,
        val rememberedMs: Long? = null,
    ) : TerminalMessage

    /** Request for the session list. */
    public data object Listing : TerminalMessage

    /** Answer to [Listing]: the current sessions. */
    @Serializable
    public data class Sessions(val sessions: List<TerminalSummary>) : TerminalMessage

    /** Request to open a new session with the given size. */
    @Serializable
    public data class Open(val cols: Int, val rows: Int) : TerminalMessage

    /**
     * `Asking` has no fields, so as a data object it is a single instance that equals only itself
     * and prints as its own name.
     */
    public data object Asking : TerminalMessage

    /** A new session was opened with this id. */
    @Serializable
    public data class Opened(val id: Int) : TerminalMessage

    /** Request to attach to an existing session at the given size. */
    @Serializable
    public data class Attach(val id: Int, val cols: Int, val rows: Int) : TerminalMessage

    /** Attached to the session with this id. */
    @Serializable
    public data class Attached(val id: Int) : TerminalMessage

    /** The view size of a session changed. */
    @Serializable
    public data class Resize(val id: Int, val cols: Int, val rows: Int) : TerminalMessage

    /** Detach from a session. */
    @Serializable
    public data class Detach(val id: Int) : TerminalMessage

    /** Request to close a session. */
    @Serializable
    public data class Close(val id: Int) : TerminalMessage

    /** A session ended, with the reason and the exit code if there is one. */
    @Serializable
    public data class Closed(val id: Int, val reason: String, val exitCode: Int? = null) : TerminalMessage

    /** A session was moved to [to]. */
    @Serializable
    public data class Moved(val id: Int, val to: String) : TerminalMessage

    /** The current title of a session. */
    @Serializable
    public data class Title(val id: Int, val title: String) : TerminalMessage

    /** A request was refused, with the reason. */
    @Serializable
    public data class Refused(val reason: String) : TerminalMessage

    /** Carries a [now.getlinked.remote.domain.RemoteMessage.PinAsk] over the terminal channel. */
    public data class PinAsk(
        val ask: now.getlinked.remote.domain.RemoteMessage.PinAsk,
    ) : TerminalMessage

    /** Carries a [now.getlinked.remote.domain.RemoteMessage.PinResult] over the terminal channel. */
    public data class PinResult(val result: now.getlinked.remote.domain.RemoteMessage.PinResult) : TerminalMessage

    /** Carries a [now.getlinked.remote.domain.RemoteMessage.Pin] over the terminal channel. */
    public data class Pin(val pin: now.getlinked.remote.domain.RemoteMessage.Pin) : TerminalMessage

    /**
     * `Forget` has no session id, unlike `Detach` and `Close`, so it does not name any one
     * session. As a data object, every use refers to the same single instance.
     */
    public data object Forget : TerminalMessage
}
