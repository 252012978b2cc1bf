package now.getlinked.mac.settings.adapters

import now.getlinked.link.domain.LinkOff
import now.getlinked.link.ports.LinkOffStore
import now.getlinked.mac.settings.ports.MacSettingsStore

/**
 * The Off marker on the same preferences store as the rest of the settings.
 */
class SettingsLinkOff(private val settings: MacSettingsStore) : LinkOffStore {
    override fun read(): LinkOff? = settings.settings.value.linkOff
    /**
     * Writing null clears the marker; copy keeps every other settings field unchanged.
     */
    override fun write(off: LinkOff?) = settings.update { it.copy(linkOff = off) }
}
