package now.getlinked.devicesharing.ports

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.devicesharing.domain.InvitesSection

/**
 * The invites sheet's open section, kept as a device-local setting.
 */
interface InvitesSectionSetting {
    /** The stored section. */
    val section: StateFlow<InvitesSection>
    /**
     * Takes no null, so a stored section can be replaced but never cleared.
     */
    fun set(section: InvitesSection)
}
