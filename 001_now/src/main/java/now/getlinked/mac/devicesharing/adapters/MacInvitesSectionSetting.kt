package now.getlinked.mac.devicesharing.adapters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.devicesharing.domain.InvitesSection
import now.getlinked.devicesharing.ports.InvitesSectionSetting
import now.getlinked.mac.settings.ports.MacSettingsStore

/**
 * Mac [InvitesSectionSetting] backed by [MacSettingsStore]: the expanded/seen state is read from the
 * stored settings at startup and written back there on every change.
 */
public class MacInvitesSectionSetting(private val settings: MacSettingsStore) : InvitesSectionSetting {
    /**
     * Snapshot taken once; later store changes made elsewhere never reach this flow.
     */
    private val mutableSection = MutableStateFlow(settings.settings.value.let { InvitesSection(it.invitesExpanded, it.invitesSeen) })
    override val section: StateFlow<InvitesSection> = mutableSection.asStateFlow()

    override fun set(section: InvitesSection) {
        // Both writes are needed: section is not derived from the store, so persisting alone would
        // not update it.
        mutableSection.value = section
        settings.update { it.copy(invitesExpanded = section.expanded, invitesSeen = section.seen) }
    }
}
