package now.getlinked.media.domain

/** The bits of a session the arbitration rule reads. */
data class MediaSessionInfo(val key: String, val playing: Boolean, val lastActiveMs: Long)
