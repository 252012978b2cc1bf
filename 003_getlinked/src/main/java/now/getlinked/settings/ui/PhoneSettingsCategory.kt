/*
 * Five phone settings categories. Ordinal and entries order follow this declaration order.
 */
package now.getlinked.settings.ui

enum class PhoneSettingsCategory {
    Appearance,
    Connection,
    Notifications,
    CallsAndTexts,
    Features,
}
