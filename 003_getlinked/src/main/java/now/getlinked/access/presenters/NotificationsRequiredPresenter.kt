/*
 * Turns the notification permission held by RequiredNotifications into the gate's UI state, where
 * null means show nothing. Refresh and allow requests run on the background context, and their
 * outcome reaches the UI only through changes to required.permission.
 */
package now.getlinked.access.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import now.getlinked.access.application.RequiredNotifications
import now.getlinked.access.domain.NotificationPermission
import now.getlinked.access.ui.NotificationsRequiredUiState
import kotlin.coroutines.CoroutineContext

/**
 * Decides what the notification-permission gate shows (nothing / requestable / refused) and runs the permission
 * refresh and "Allow Notifications" request on the background context.
 */
public class NotificationsRequiredPresenter(
    private val required: RequiredNotifications,
    private val onMac: Boolean,
    private val scope: CoroutineScope,
    private val background: CoroutineContext,
) {
    /**
     * Collection starts eagerly in scope, and the initial value is computed from the current
     * permission, so state has a value before the first emission.
     */
    public val state: StateFlow<NotificationsRequiredUiState?> =
        required.permission.map { step(it) }.stateIn(scope, SharingStarted.Eagerly, step(required.permission.value))

    public fun refresh() { scope.launch(background) { required.refresh() } }
    /**
     * Each call launches a separate job and nothing is returned.
     */
    public fun onAllow() { scope.launch(background) { required.allow() } }

    // An allowed (or unknown) permission hides the gate.
    private fun step(permission: NotificationPermission?): NotificationsRequiredUiState? = when (permission) {
        // For example, NotAsked with onMac true gives isMac true and requestable true.
        NotificationPermission.NotAsked -> NotificationsRequiredUiState(isMac = onMac, requestable = true)
        NotificationPermission.Refused -> NotificationsRequiredUiState(isMac = onMac, requestable = false)
        NotificationPermission.Allowed, null -> null
    }
}
