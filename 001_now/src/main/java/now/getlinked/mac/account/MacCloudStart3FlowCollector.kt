package now.getlinked.mac.account

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.account.domain.AccountState

internal class MacCloudStart3FlowCollector<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as AccountState) is AccountState.SignedIn)
    }
}
