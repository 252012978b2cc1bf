package now.getlinked.media.domain

/**
 * Session arbitration: keep the current session while it is playing, else take
 * the first playing one, else stay on the current one, else fall back to the
 * most recently active.
 */
object MediaSessions {
    fun pick(sessions: List<MediaSessionInfo>, current: String?): MediaSessionInfo? {
        val following = sessions.firstOrNull { it.key == current }
        // A playing current session wins even when an earlier one also plays. A null current never
        // matches any key.
        if (following?.playing == true) return following
        // An empty list yields null.
        return sessions.firstOrNull { it.playing }
            ?: following
            ?: sessions.maxByOrNull { it.lastActiveMs }
    }
}
