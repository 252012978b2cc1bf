/*
 * Models the connection flow as a sealed set of states, so an exhaustive when over it must cover
 * each case.
 */
package now.getlinked.connection.domain

/** States of the connection flow. */
public sealed interface ConnectionState {
    public data object Waiting : ConnectionState

    public data object Starting : ConnectionState

    public data object Streaming : ConnectionState

    /**
     * Only this state carries data: the failure reason and an optional device fingerprint, null by
     * default.
     */
    public data class Failed(val failure: StreamFailure, val fingerprint: String? = null) : ConnectionState

    public data object Paused : ConnectionState

    public data object Choosing : ConnectionState
}
