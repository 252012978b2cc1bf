package now.getlinked.devicesharing.ports

/**
 * What a created invite hands back: its id, its URL, its expiry, and whether the cloud managed
 * to *email* it.
 */
data class CreatedInvite(val inviteId: String, val url: String, val exp: Long, val emailed: Boolean)
