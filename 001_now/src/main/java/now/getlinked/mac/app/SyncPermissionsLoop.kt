package now.getlinked.mac.app

import kotlinx.coroutines.delay

/**
 * While a device is connected, refreshes the features page every 15 seconds;
 * returns at once when none is connected.
 */
internal class SyncPermissionsLoop(private val app: MacApp) : suspend (Boolean) -> Unit {
    /**
     * The flag is fixed for the call, so true loops until the coroutine is cancelled.
     */
    override suspend fun invoke(connected: Boolean) {
        while (connected) {
            app.featuresPage.refresh()
            delay(15_000)
        }
    }
}
