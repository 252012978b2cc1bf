/*
 * Suspending no-op: invoking it returns Unit at once and changes no state.
 */
package now.getlinked.mac.account

internal class WipeLocal : suspend () -> Unit {
  override suspend fun invoke() = Unit
}
