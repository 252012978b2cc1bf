package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.stats.adapters.StatsItemImage

// Shows the remote item and starts the Mac lock while a device is present; removes it and stops the lock otherwise.
internal class MacAppRemoteDeviceCollector(
    private val app: MacApp,
    private val chip: String,
) : FlowCollector<LinkPeer?> {
    override suspend fun emit(device: LinkPeer?) {
        // Null means no device. Every non-null emission re-renders, reinstalls and restarts the
        // lock, even for the same peer.
        if (device == null) {
            app.remoteItem.remove()
            app.macLock.stop()
        } else {
            app.remoteItem.show(StatsItemImage.render(chip))
            app.remoteItem.tooltip(chip)
            app.remoteItem.install()
            app.macLock.start()
        }
    }
}
