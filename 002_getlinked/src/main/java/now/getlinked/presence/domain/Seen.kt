package now.getlinked.presence.domain

/** A device's last known presence state and when it was recorded. */
public data class Seen(
    public val state: Presence,
    public val atMs: Long,
)
