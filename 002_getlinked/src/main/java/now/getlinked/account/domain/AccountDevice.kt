package now.getlinked.account.domain

import now.getlinked.link.domain.Fingerprint
import now.getlinked.presence.domain.Seen

/** A device belonging to the account, with its presence details. */
public data class AccountDevice(
  /** The device's link fingerprint. */
  val fingerprint: Fingerprint,
  val name: String,
  val kind: String,
  val key: String,
  val state: State,
  val wakeable: Boolean = false,
  val seen: Seen? = null,
  val tv: Boolean = false,
  val listens: Boolean = false,
  val paused: Boolean = false,
  val form: String? = null,
  val offers: List<String> = emptyList(),
  val install: String? = null,
  val nearby: String? = null,
  /** When the device was last seen, in milliseconds. */
  val lastSeenMs: Long? = null,
  /** True once this device has signed the account out. */
  val signedOut: Boolean = false,
) {
  /**
   * There are only two states. Whether a device has signed the account out is tracked separately
   * by signedOut, so it is not a state here.
   */
  public enum class State { ThisDevice, Linked }
}
