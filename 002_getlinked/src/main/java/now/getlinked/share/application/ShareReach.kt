package now.getlinked.share.application

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import now.getlinked.link.application.DeviceReach
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkLease
import now.getlinked.link.domain.Reach
import now.getlinked.link.domain.reachedOrNull
import now.getlinked.link.ports.LinkChannel
import now.getlinked.share.ports.LinkReach

/**
 * Reaches a device over either link kind from one caller. A target of the same kind as this
 * device goes through [sameKind]; one of the other kind goes through [DeviceReach]. Either way
 * the result is a [LinkLease], or `null` when the device could not be reached.
 */
class ShareReach(
    private val link: LinkChannel,
    private val onMac: Boolean,
    private val isMac: (Fingerprint) -> Boolean?,
    private val sameKind: suspend (Fingerprint) -> Reach<LinkLease>,
    private val connect: (Fingerprint) -> Unit,
    private val within: Duration = WITHIN,
) : LinkReach {

    // The other kind is reached through DeviceReach: connect, then wait up to [within].
    private val otherKind = DeviceReach(
        link = link,
        call = { connect(it); true },
        within = within,
    )

    override suspend fun open(fingerprint: Fingerprint): LinkLease? {
        // Only a known kind is compared with onMac; equal means the target is the same kind as
        // this device.
        val mac = isMac(fingerprint) ?: return null   // unknown kind: nothing to reach
        // Both routes end in a Reach, and reachedOrNull turns any outcome other than a reached
        // lease into null.
        return if (mac == onMac) sameKind(fingerprint).reachedOrNull()
        else otherKind.open(fingerprint).reachedOrNull()
    }

    companion object {
        /**
         * Sixty seconds is the default wait for the other kind after connect is asked.
         */
        val WITHIN: Duration = 60.toDuration(DurationUnit.SECONDS)
    }
}
