package now.getlinked.mac.notifications.adapters

// Notification authorization resolves asynchronously. Items offered before it
// resolves are held, up to `cap` with the oldest dropped first; once the grant
// is known this gate stops buffering entirely.
class NotificationGate<T>(private val cap: Int = DEFAULT_CAP) {
    private val lock = Any()
    private val pending = ArrayDeque<T>()
    var authorized: Boolean? = null
        get() = synchronized(lock) { field }
        private set

    // True means: deliver `item` now. False means: it is held for settle(),
    // or authorization was denied.
    fun offer(item: T): Boolean = synchronized(lock) {
        when (authorized) {
            true -> true
            false -> false
            null -> {
                pending.addLast(item)
                // With the default cap of 50, the 51st held item evicts the oldest one.
                while (pending.size > cap) {
                    pending.removeFirst()
                }
                false
            }
        }
    }

    // Null is ignored. A grant stops buffering and returns the held batch
    // (oldest first) when it authorized, and drops it otherwise.
    fun settle(granted: Boolean?): List<T> = synchronized(lock) {
        // An undetermined status changes nothing, so a later real grant still flushes the held
        // items.
        if (granted == null) return@synchronized emptyList()
        authorized = granted
        val held = if (granted) pending.toList() else emptyList()
        // Once a grant is set, offer() never buffers again, so a repeat settle() returns an empty
        // list.
        pending.clear()
        held
    }

    val waiting: Int get() = synchronized(lock) { pending.size }

    companion object {
        const val DEFAULT_CAP = 50

        fun fromStatus(status: Long): Boolean? = when (status) {
            1L -> false // UNAuthorizationStatusDenied
            2L, 3L, 4L -> true // authorized, provisional, ephemeral
            else -> null // notDetermined: no dialog has resolved yet
        }
    }
}
