package now.getlinked.mac.link.presenters

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.mac.settings.ports.MacSettings

/**
 * Maps each [MacSettings] to whether notifications are shown, paired with the
 * muted apps, the show-past-on-connect flag and the allowed apps, and emits it
 * to [downstream].
 */
internal class SettingsMapCollector(private val downstream: FlowCollector<Pair<Boolean, List<Any?>>>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value other than a MacSettings, null included, fails this cast.
        val it = value as MacSettings
        // Consumers read the list by position: muted apps, show-past flag, then allowed apps.
        downstream.emit(
            Pair(
                it.showNotifications,
                listOf(it.mutedApps, it.showPastOnConnect, it.allowedApps)
            )
        )
    }
}
