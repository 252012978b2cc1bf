/*
 * Turns an AccountState flow into a nullable String flow; each collect wraps the caller's
 * collector in a new GoogleHomeAccountUidCollector and subscribes upstream.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.account.domain.AccountState

internal class GoogleHomeAccountUidFlow(private val upstream: Flow<AccountState>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Nothing is collected upstream until a caller collects here.
        upstream.collect(GoogleHomeAccountUidCollector(collector))
    }
}
