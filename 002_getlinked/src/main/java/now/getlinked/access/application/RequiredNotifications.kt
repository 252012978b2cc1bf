package now.getlinked.access.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import now.getlinked.access.domain.NotificationPermission
import now.getlinked.access.ports.AppNotifications

/**
 * Tracks whether the app may post notifications and asks for that permission when needed.
 *
 * [refresh] and [allow] are serialized by [turn], so only one check or prompt runs at a
 * time. An [allow] that arrives while [turn] is held is dropped rather than queued.
 *
 * What can actually be asked is up to the [AppNotifications] adapter; after a refusal,
 * [allow] opens the app's settings instead.
 */
class RequiredNotifications(private val notifications: AppNotifications) {
    /**
     * Null means not read yet, and required treats that as not required.
     */
    private val mutablePermission = MutableStateFlow<NotificationPermission?>(null)

    /** Null until [refresh] or [allow] has read the permission. */
    val permission: StateFlow<NotificationPermission?> = mutablePermission.asStateFlow()

    /** Guards the permission check and prompt so only one runs at a time. */
    private val turn = Mutex()

    /**
     * True once the permission is known and not allowed. An unknown permission
     * does not count as required.
     */
    val required: Boolean get() = permission.value.let { it != null && it != NotificationPermission.Allowed }

    /** Reads the current permission from [notifications]. */
    suspend fun refresh() = turn.withLock { mutablePermission.value = notifications.permission() }

    /**
     * Asks for the permission if it has not been asked yet; after a refusal, opens the
     * app's settings instead. The permission is read inside [Mutex.withLock] when it is
     * not known yet. Does nothing while another check or prompt holds [turn].
     */
    suspend fun allow() {
        // Returns at once while a check or prompt is running, so a second call is dropped and
        // never waits behind the first.
        if (turn.isLocked) return
        turn.withLock {
            // A known value is used as it is, not read again. Call refresh to see a change made in
            // settings.
            when (mutablePermission.value ?: notifications.permission()) {
                NotificationPermission.Allowed -> mutablePermission.value = NotificationPermission.Allowed
                NotificationPermission.NotAsked -> mutablePermission.value = notifications.ask()
                NotificationPermission.Refused -> {
                    notifications.openSettings()
                    // The result of the settings screen is not read back, so the value stays
                    // Refused until refresh.
                    mutablePermission.value = NotificationPermission.Refused
                }
            }
        }
    }
}
