package now.getlinked.find.application

/**
 * A guest peer: the share it came through and the name its rings
 * are shown under.
 */
data class RingGuest(val share: String, val name: String)
