package now.getlinked.mac.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.account.domain.AccountState

/**
 * 23: Maps every upstream AccountState to true only when it is SignedIn.
 */
internal class MacCloudStart3Flow(private val upstream: Flow<AccountState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(MacCloudStart3FlowCollector(collector))
    }
}
