package now.getlinked.connection.ui

/** A service of a linked device. */
internal enum class DeviceService { Extend, Notifications, Clipboard, Files, ShowScreen }
