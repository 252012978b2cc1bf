/*
 * Forwards whether each AccountState is SignedIn, one Boolean per upstream value.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.account.domain.AccountState

internal class SignedInCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<AccountState> {
    override suspend fun emit(value: AccountState) {
        // A SignedIn state gives true; any other state gives false.
        downstream.emit(value is AccountState.SignedIn)
    }
}
