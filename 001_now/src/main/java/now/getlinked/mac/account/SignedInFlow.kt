package now.getlinked.mac.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.account.domain.AccountState

/**
 * Maps every upstream AccountState to true only when it is SignedIn.
 */
internal class SignedInFlow(private val upstream: Flow<AccountState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SignedInCollector(collector))
    }
}
