package now.getlinked.link.application

import now.getlinked.link.domain.Fingerprint

/**
 * A peer observed on the wire, by its own fingerprint.
 */
data class UsbPeer(
  val fingerprint: Fingerprint,
  /** Peer kind; `mac` for a Mac. */
  val kind: String,
) { val isMac: Boolean get() = kind == "mac" }
