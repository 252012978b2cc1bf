/*
 * Maps a connection state to an icon name, a symbol name and an active flag, as a pure function
 * with no shared state.
 */
package now.getlinked.connection.domain

/** Pure presentation derived from the connection state. */
public data class StatusPresentation(
    val icon: String,
    val symbol: String,
    val active: Boolean,
) {
    public companion object {
        /** @param showing false marks a streaming state as inactive; null leaves it active. */
        public fun of(state: ConnectionState, showing: Boolean? = null): StatusPresentation {
            // Only Streaming can be active: showing true or null keeps it active, false clears it,
            // and any other state is inactive whatever showing is.
            val active = state == ConnectionState.Streaming && showing != false
            return when (state) {
                // Waiting and Choosing share one presentation.
                ConnectionState.Waiting, ConnectionState.Choosing ->
                    StatusPresentation("status-waiting", "display", active)
                ConnectionState.Starting -> StatusPresentation("status-connecting", "display", active)
                ConnectionState.Streaming -> StatusPresentation("status-wifi", "wifi", active)
                is ConnectionState.Failed -> StatusPresentation("status-failed", "exclamationmark.triangle", active)
                ConnectionState.Paused -> StatusPresentation("status-paused", "pause.circle", active)
            }
        }
    }
}
