/*
 * Emits one value for each upstream value, so collection stays in step with the source.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.account.domain.AccountState

internal class MacCloudStart4FlowCollector<T>(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The value must be an AccountState, or the cast throws; a non-SignedIn state or a missing
        // account yields null.
        val uid = (value as AccountState).let { accountState ->
            accountState as? AccountState.SignedIn
        }?.account?.uid
        downstream.emit(uid)
    }
}
