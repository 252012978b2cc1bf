package now.getlinked.mac.app

import kotlinx.coroutines.launch
import now.getlinked.link.application.LocalNetworkWatch
import now.getlinked.mac.link.adapters.MacLocalAddresses

/**
 * Watches this Mac's local network and connects over it whenever it changes.
 */
internal suspend fun MacApp.watchLocalNetwork() {
    // The callback does nothing while linking is shut down.
    LocalNetworkWatch(MacLocalAddresses::current, {
        if (!shutdown.isOff) {
            logFile.write("Link: this Mac's network changed: connecting over it")
            // The hub reconnect runs in its own coroutine, so peerLinks is told without waiting
            // for it.
            scope.launch { linkHub.localNetworkChanged() }
            peerLinks.networkChanged()
        }
    }).run()
}
