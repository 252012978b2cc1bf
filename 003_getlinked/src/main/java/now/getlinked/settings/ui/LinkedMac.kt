package now.getlinked.settings.ui

import now.getlinked.battery.domain.Battery
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.presence.domain.Seen

/**
 * A linked Mac as the panel shows it.
 *
 * [battery], [connection] and [seen] are null when not known.
 */
data class LinkedMac(
    val id: String,
    val name: String,
    val connected: Boolean,
    val battery: Battery? = null,
    val connection: ConnectionLabel? = null,
    val connecting: Boolean = false,
    val seen: Seen? = null,
)
