/*
 * Forwards the uid of a signed-in account downstream for each account state it receives.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.account.domain.AccountState

class AccountUidCollector(private val downstream : FlowCollector<String?>) : FlowCollector<AccountState?> {
    override suspend fun emit(value: AccountState?) {
        // Any state that is not SignedIn, including a null state, emits null.
        downstream.emit( (value as? AccountState.SignedIn)?.account?.uid )
    }
}
