package now.getlinked.link.application

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkLease
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.Reach
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.WakeReceipt
import now.getlinked.link.ports.WakeReceipts

/**
 * Opens a lease to one enrolled device, calling it awake whenever it isn't already connected.
 *
 * A peer already in the connected set is held as it is. Otherwise the device is first tried
 * across the cable with [callDownCable]; without a cable and without a network the result is
 * [ReachFailure.Offline]. The device is then called with [call], and the link is watched for it
 * to turn up in the connected set within [within]. When it doesn't, the result is [Reach.Failed]
 * naming the reason.
 */
class DeviceReach(
    private val link: LinkChannel,
    private val call: suspend (Fingerprint) -> Boolean,
    private val receipts: WakeReceipts? = null,
    private val online: () -> Boolean = { true },
    private val within: Duration = WITHIN,
    private val callDownCable: suspend (Fingerprint) -> Boolean = { false },
) {

    suspend fun open(fingerprint: Fingerprint): Reach<LinkLease> {
        connectedTo(fingerprint)?.let { return Reach.Reached(Held(it)) }
        val cabled = callDownCable(fingerprint)
        // A cable reaches the device even with no network.
        if (!cabled && !online()) return Reach.Failed(ReachFailure.Offline)
        // Over the cable a failing call is tolerated, the device may still turn up.
        val called = if (cabled) runCatching { call(fingerprint) }.getOrDefault(false) else call(fingerprint)
        // After a cable call, a false call still goes on to the wait.
        if (!called && !cabled) return Reach.Failed(ReachFailure.NotLinked)
        // The timeout result is dropped on purpose, since the connected set is read again below.
        // If the device is already in the set, first returns at once.
        withTimeoutOrNull(within) { link.connected.first { peers -> peers.any { it.fingerprint == fingerprint } } }
        // Re-reading the set means a device that turned up just as the wait ran out still counts
        // as reached.
        return connectedTo(fingerprint)?.let { Reach.Reached(Held(it)) }
            ?: Reach.Failed(whyNot(fingerprint))
    }

    // Nothing answered within the wait. The wake receipt, where there is one, tells whether the
    // wake was heard, refused or never heard; without a receipt the device is taken as awake but
    // not answering.
    private suspend fun whyNot(fingerprint: Fingerprint): ReachFailure {
        // Checked again because the network may have dropped during the wait.
        if (!online()) return ReachFailure.Offline
        return when (val receipt = receipts?.receipt(fingerprint, within)) {
            WakeReceipt.Heard -> ReachFailure.AwakeNoAnswer
            is WakeReceipt.Refused -> ReachFailure.WakeRefused(receipt.reason)
            WakeReceipt.NotHeard -> ReachFailure.NotWoken
            null -> ReachFailure.AwakeNoAnswer
        }
    }

    private fun connectedTo(fingerprint: Fingerprint): LinkPeer? =
        link.connected.value.firstOrNull { it.fingerprint == fingerprint }

    private class Held(override val peer: LinkPeer) : LinkLease {
        /**
         * Release has no effect; the lease only wraps the peer as found in the set.
         */
        override fun release() = Unit
    }

    companion object {
        val WITHIN = 60.seconds
    }
}
