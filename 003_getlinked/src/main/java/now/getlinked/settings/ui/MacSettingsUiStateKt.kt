package now.getlinked.settings.ui

import now.getlinked.store.domain.Capability

/** The capability that owns this section, or null for the other sections. */
val MacSettingsSection.capability: Capability?
    get() =
        when (this) {
            // Home, Audio, Devices, Sharing, Features, General, Advanced and Developer fall to
            // null, as does any section added without a branch here.
            MacSettingsSection.Calls -> Capability.Calls
            MacSettingsSection.Messages -> Capability.Messages
            MacSettingsSection.Cameras -> Capability.Cameras
            MacSettingsSection.Remote -> Capability.Remote
            MacSettingsSection.Terminal -> Capability.Terminal
            MacSettingsSection.BrowseFiles -> Capability.BrowseFiles
            else -> null
        }
