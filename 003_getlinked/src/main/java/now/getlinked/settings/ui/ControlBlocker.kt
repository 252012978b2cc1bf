package now.getlinked.settings.ui

/** Why the device list can't act on a device right now. */
enum class ControlBlocker { MacAccessibility, Offline, DevicePointer, DeviceKeyboard, Extending }
