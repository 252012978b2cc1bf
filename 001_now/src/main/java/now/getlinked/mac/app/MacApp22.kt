package now.getlinked.mac.app

import kotlinx.coroutines.CoroutineScope

/** Follows the devices shared through the cloud. */
class MacApp22(private val app: MacApp) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends while the flow emits; every emitted value is loaded into the display.
        app.cloud.deviceShares.shared.collect { app.link.display.load(it) }
    }
}
