/*
 * Holds the phone settings as a state flow, with setters for showing notifications, clipboard sync
 * and which apps are shown.
 */
package now.getlinked.notifications.ports

import kotlinx.coroutines.flow.StateFlow

import now.getlinked.notifications.domain.PhoneSettings

public interface PhoneSettingsStore {

    public val settings: StateFlow<PhoneSettings>

    public fun showNotifications(show: Boolean)

    public fun syncClipboard(sync: Boolean)

    public fun showApps(apps: Collection<String>, on: Boolean)

}
