package now.getlinked.remote.domain

/** One live lockout confirmation on the phone. */
data class PinLockoutCardState(val id: String, val device: String, val allowing: Boolean = false)
