/*
 * Maps each phone settings entry to its device settings section, or to null when there is none.
 */
package now.getlinked.settings.ui

enum class PhoneSettingsItem(val section: DeviceSettingsSection?) {
    Appearance(DeviceSettingsSection.Appearance),
    /**
     * The names differ here: Connection maps to Link, and CallsAndTexts maps to Texts.
     */
    Connection(DeviceSettingsSection.Link),
    Notifications(DeviceSettingsSection.Notifications),
    CallsAndTexts(DeviceSettingsSection.Texts),
    /**
     * Sharing, Developer and About carry a null section, so callers must handle it.
     */
    Sharing(null),
    Features(DeviceSettingsSection.Features),
    Developer(null),
    About(null),
}
