package now.getlinked.mac.app

import kotlinx.coroutines.CoroutineScope

/** Hands each list of incoming share asks to the share notifications. */
class ShareAskingNotifier(private val app: MacApp) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends while asking emits; each value is passed on unchanged.
        app.shareService.asking.collect(app.shareNotifications::asking)
    }
}
