package now.getlinked.mac.account

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.account.domain.AccountState

internal class SharesAccountUidCollector(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<AccountState> {
    override suspend fun emit(value: AccountState) {
        downstream.emit((value as? AccountState.SignedIn)?.account?.uid)
    }
}
