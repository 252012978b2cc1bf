package now.getlinked.settings.ui

/** An in-progress edit of a device's nickname: which device, and what has been typed so far. */
data class DeviceRename(val id: String, val draft: String)
