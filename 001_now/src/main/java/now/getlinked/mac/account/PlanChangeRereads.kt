package now.getlinked.mac.account

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import now.getlinked.account.domain.AccountState

/** Re-reads the device list after each wait in PLAN_CHANGE_REREADS once the plan changes.
 *  Skips the re-read when no one is signed in; failures are ignored. */
internal class PlanChangeRereads(
  private val cloud: MacCloud,
  private val scope: CoroutineScope,
) : suspend (Boolean) -> Unit {
  override suspend fun invoke(value: Boolean) {
    for (wait in MacCloud.PLAN_CHANGE_REREADS) {
      delay(wait)
      // Sign-in is checked after each wait rather than once, so a sign-out during a wait skips the
      // remaining re-reads.
      if (cloud.account.state.value is AccountState.SignedIn) runCatching { cloud.devices.refresh() }
    }
  }
}
