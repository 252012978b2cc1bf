package now.getlinked.mac.settings.adapters

import now.getlinked.clipboard.ports.ClipboardSettings
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.notifications.ports.NotificationSettings

/**
 * The Settings window's toggles exposed through the interfaces the platform-neutral modules
 * ask for: notifications read the Notifications switches, clipboard reads Clipboard. One
 * object, re-read on every call so toggles change live.
 */
class LinkFeatureSettings(
    private val store: MacSettingsStore,
) : NotificationSettings, ClipboardSettings {

    /**
     * Each getter reads store.settings.value when it is called and nothing is cached, so a toggle
     * changed in Settings applies on the next read.
     */
    override val enabled: Boolean get() = store.settings.value.showNotifications
    override val mutedApps: Set<String> get() = store.settings.value.mutedApps
    override val allowedApps: Set<String> get() = store.settings.value.allowedApps
    override val showPastOnConnect: Boolean get() = store.settings.value.showPastOnConnect

    /**
     * The same live read, for the clipboard module.
     */
    override val syncClipboard: Boolean get() = store.settings.value.syncClipboard
}
