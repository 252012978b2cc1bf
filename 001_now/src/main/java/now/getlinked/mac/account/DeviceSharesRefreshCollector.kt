/*
 * On every emission, including null, refreshes the cloud's device shares; the emitted value is
 * ignored.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.flow.FlowCollector

internal class DeviceSharesRefreshCollector(private val cloud : MacCloud) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        cloud.deviceShares.refresh()
    }

}
