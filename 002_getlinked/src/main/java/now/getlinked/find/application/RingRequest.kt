package now.getlinked.find.application

import now.getlinked.link.domain.Fingerprint

/**
 * One peer asking for a ring.
 *
 * `from` is who the ring's answers ride the link back to when one is
 * open. Absent, the relay carries them.
 */
data class RingRequest(
  val id: String,
  val from: Fingerprint?,
  val name: String,
  /** Set when the asker is a guest; `share` then names its share. */
  val guest: Boolean = false,
  val share: String? = null,
)
