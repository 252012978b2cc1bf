package now.getlinked.settings.ui

/**
 * The subpages of this device's settings. Display/Appearance/Link are on the overview;
 * the rest are each their own page.
 */
enum class DeviceSettingsSection {
    Display,
    Appearance,
    Link,
    TouchInput,
    Notifications,
    Texts,
    Clipboard,
    Sharing,
    Features;

    /**
     * A new section shows on its own page unless added here.
     */
    val onOverview: Boolean get() = this == Display || this == Appearance || this == Link
}
