/*
 * Turns a flow of account states into a flow of uids by wrapping each collector in
 * AccountUidCollector.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.account.domain.AccountState

class AccountUidFlow(private val upstream : Flow<AccountState?>) : Flow<String?>{
    override suspend fun collect(collector : FlowCollector<String?>){
        // Each call to collect starts its own collection of upstream.
        upstream.collect( AccountUidCollector( collector ) )
    }
}
