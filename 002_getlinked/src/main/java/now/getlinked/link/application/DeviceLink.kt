package now.getlinked.link.application

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.MacLink

/** The link runtime's view of the devices: linked peers and mac-links. */
interface DeviceLink {
  /**
   * A StateFlow always holds a current list, so new collectors see the latest value at once.
   */
  val macs: StateFlow<List<MacLink>>

  val linked: StateFlow<List<LinkPeer>>

  fun forget(fingerprint: String)
}
