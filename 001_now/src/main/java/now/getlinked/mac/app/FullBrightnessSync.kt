package now.getlinked.mac.app

import kotlinx.coroutines.CoroutineScope

/**
 * Pushes full-brightness changes to the connected peers whenever the settings change, comparing each peer's
 * value against the one from the previous settings.
 */
class FullBrightnessSync(private val app: MacApp) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Seeded from the current value, so an unchanged first emission pushes nothing.
        var before = app.settings.settings.value
        app.settings.settings.collect { settings ->
            app.link.display.peers.forEach { peer ->
                val always = app.alwaysFullBrightness(settings, peer)
                // Only peers whose value flipped are told.
                if (always != app.alwaysFullBrightness(before, peer)) app.link.display.fullBrightness(peer, always)
            }
            // Set after every peer is compared against the same old settings.
            before = settings
        }
    }
}
