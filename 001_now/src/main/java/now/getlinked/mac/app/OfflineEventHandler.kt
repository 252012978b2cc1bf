package now.getlinked.mac.app

import now.getlinked.offline.ui.OfflineEvent

/**
 * Routes offline screen actions into the app.
 */
internal class OfflineEventHandler(private val app: MacApp) : (OfflineEvent) -> Unit {
    /**
     * Handles an offline event.
     */
    override fun invoke(event: OfflineEvent) {
        // Handled by the app itself rather than by a presenter.
        app.onOffline(event)
    }
}
