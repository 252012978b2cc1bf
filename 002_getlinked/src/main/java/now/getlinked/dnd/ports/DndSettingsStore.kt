/*
 * Declares storage for per-peer do-not-disturb settings, read and written by the peer's
 * fingerprint.
 */
package now.getlinked.dnd.ports

import now.getlinked.dnd.domain.DndSettings
import now.getlinked.link.domain.Fingerprint

interface DndSettingsStore {
    /** This peer's DND settings. */
    fun dndSettings(peer: Fingerprint): DndSettings

    fun saveDndSettings(
        peer: Fingerprint,
        settings: DndSettings,
    )
}
