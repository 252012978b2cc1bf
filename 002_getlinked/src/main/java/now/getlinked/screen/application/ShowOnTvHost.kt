package now.getlinked.screen.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.screen.domain.ScreenMessage
import now.getlinked.screen.domain.ScreenMessages
import now.getlinked.store.domain.Capability

/**
 * Answers screen offers arriving over the link. Only one peer is shown
 * at a time; an offer from another peer while one is showing is refused
 * as busy. [close] cancels the registration on the link.
 */
internal class ShowOnTvHost(
    link: LinkChannel,
    private val guestScreen: (LinkPeer) -> Boolean?,
    private val allows: (Capability) -> Boolean,
    private val guestAllows: (LinkPeer, Capability) -> Boolean = { _, _ -> false },
    private val showing: () -> Fingerprint?,
    private val accept: (Fingerprint) -> Unit,
) {
    private val registration: LinkRegistration = link.handle(ScreenMessages) { peer, message ->
        if (message != ScreenMessage.Offer) return@handle
        // The guest's grants are bound to this peer, so the check sees only that guest's own
        // grants.
        val why = refusal(
            guestScreen(peer),
            allows,
            { guestAllows(peer, it) },
            showing(),
            peer.fingerprint,
        )
        // An accepted offer sends nothing back here; only a refusal is answered to the offering
        // peer.
        if (why == null) accept(peer.fingerprint) else link.send(peer.fingerprint, ScreenMessages, ScreenMessage.Refused(why))
    }

    fun close() = registration.cancel()

    internal companion object {
        /**
         * Why an offer must be refused, or null to accept it. A null
         * [guestScreen] means the peer is not a guest; otherwise it tells
         * whether the guest may use the screen, and this device must also
         * allow sharing devices.
         */
        fun refusal(
            guestScreen: Boolean?,
            allows: (Capability) -> Boolean,
            guestAllows: (Capability) -> Boolean,
            showing: Fingerprint?,
            peer: Fingerprint,
        ): String? = when {
            // Mirror must be granted: by this device for a non-guest, by
            // the guest's own grants for a guest.
            (guestScreen == null && !allows(Capability.Mirror)) || (guestScreen == true && !guestAllows(Capability.Mirror)) -> "not-included"
            // Every guest offer also needs this device to allow ShareDevices, so a disallowed
            // guest still reports "not-included" first.
            guestScreen != null && !allows(Capability.ShareDevices) -> "not-included"
            // Reached only once the grants pass, so "not-allowed" means the guest lacks screen use
            // itself.
            guestScreen == false -> "not-allowed"
            // A repeat offer from the peer already showing is accepted again; only a different
            // peer is busy.
            showing != null && showing != peer -> "busy"
            else -> null
        }
    }
}
