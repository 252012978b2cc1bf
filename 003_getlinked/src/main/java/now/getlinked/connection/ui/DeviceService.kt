package now.getlinked.connection.ui

/** A service of a linked device. */
enum class DeviceService { Extend, Notifications, Clipboard, Files, ShowScreen }
