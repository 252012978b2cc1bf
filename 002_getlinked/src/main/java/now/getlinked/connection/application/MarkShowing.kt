package now.getlinked.connection.application

/** Record whether the [id] stream is showing, if it is still the session's live stream. */
private fun ConnectionService.markShowing(session: ConnectionService.Live, id: Int, showing: Boolean) {
    // Callbacks from a replaced or stopped stream must not change the flag.
    if (session.streamId != id || session.stream == null) return
    session.showing = showing
    publish()
}
