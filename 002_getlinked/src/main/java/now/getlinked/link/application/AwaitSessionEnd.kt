package now.getlinked.link.application

/** Suspends until [session] closes. */
internal suspend fun awaitSessionEnd(session: LinkSession) {
    session.awaitClosed()
}
