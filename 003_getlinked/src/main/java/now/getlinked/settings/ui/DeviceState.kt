/*
 * Enumerates the four states a device can take; the values carry no data.
 */
package now.getlinked.settings.ui

enum class DeviceState {
    Offline,

    Available,

    Extending,

    Mirroring,
}
