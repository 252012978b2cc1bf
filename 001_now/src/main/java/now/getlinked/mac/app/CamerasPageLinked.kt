package now.getlinked.mac.app

import now.getlinked.account.domain.AccountDevice

/** Hands the watched camera the fingerprints of the linked devices. */
internal class CamerasPageLinked(private val app: MacApp) : suspend (List<AccountDevice>) -> Unit {
  override suspend fun invoke(devices: List<AccountDevice>) {
    // Only Linked devices count; duplicates collapse, and no linked device sends an empty set.
    app.watchedCamera.linked(
      devices.filter { it.state == AccountDevice.State.Linked }
        .map { it.fingerprint }.toSet(),
    )
  }
}
