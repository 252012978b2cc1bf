/*
 * Builds one map from fingerprint value to Seen, drawn from shares and account devices, skipping
 * any entry whose Seen is null.
 */
package now.getlinked.mac.account

import now.getlinked.account.domain.AccountDevice
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.presence.domain.Seen

class SeenMerge : suspend (List<AccountDevice>, List<DeviceShare>) -> Map<String, Seen> {

    override suspend fun invoke(all: List<AccountDevice>, shared: List<DeviceShare>): Map<String, Seen> {
        val fromShares = shared.mapNotNull { share -> share.seen?.let { share.device.value to it } }.toMap()
        val fromAll = all.mapNotNull { device -> device.seen?.let { device.fingerprint.value to it } }.toMap()
        // On a shared key the account device wins, since the right map of + overrides: shares
        // {a→s1, b→s2} and devices {a→d1} give {a→d1, b→s2}.
        return fromShares + fromAll
    }
}
