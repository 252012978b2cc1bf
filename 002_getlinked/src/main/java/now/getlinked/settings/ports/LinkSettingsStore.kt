/*
 * Exposes link settings as a state flow with function-based updates, and serves the notification
 * and clipboard settings from fields of its current value.
 */
package now.getlinked.settings.ports

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.clipboard.ports.ClipboardSettings
import now.getlinked.notifications.ports.NotificationSettings
import now.getlinked.settings.domain.LinkSettings

interface LinkSettingsStore : NotificationSettings, ClipboardSettings {
    val settings: StateFlow<LinkSettings>
    fun update(change: (LinkSettings) -> LinkSettings)

    /**
     * Each getter reads settings.value at call time, so it reflects the latest update.
     */
    override val enabled: Boolean get() = settings.value.notificationsOnMac
    override val mutedApps: Set<String> get() = settings.value.mutedApps
    override val syncClipboard: Boolean get() = settings.value.syncClipboard
}
