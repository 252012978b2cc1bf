package now.getlinked.find.application

import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import now.getlinked.find.domain.FindMessage
import now.getlinked.find.domain.FindMessages
import now.getlinked.find.domain.RingReport
import now.getlinked.find.domain.RingStop
import now.getlinked.find.ports.RingOutputs
import now.getlinked.find.ports.RingReports
import now.getlinked.find.ports.RingRestore
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * Rings the device on request from link peers. The ring's answers go
 * back over the asking peer's link when it is open, and through the
 * relay otherwise.
 */
class DeviceRingLink(
  private val link: LinkChannel,
  private val reports: RingReports,
  outputs: RingOutputs,
  restore: RingRestore,
  private val scope: CoroutineScope,
  nowMs: () -> Long,
  /** The guest behind a peer, or null when the peer is not a guest.
   * A guest's stop only withdraws its own request. */
  private val guestOf: (peer: LinkPeer) -> RingGuest? = { null },
) {
  val ringer: DeviceRinger = DeviceRinger(outputs, restore, scope, nowMs, ::tell)

  private val registration: LinkRegistration = link.handle(FindMessages) { from, message ->
    when (message) {
      is FindMessage.Ring -> {
        // Guests ring under their own name and share; other peers ring under the peer's name.
        val guest = guestOf(from)
        ringer.ring(RingRequest(
          id = message.id, from = from.fingerprint,
          name = guest?.name ?: from.name, guest = guest != null, share = guest?.share))
      }
      is FindMessage.Stop -> {
        // A guest can withdraw only its own request, matched by id and fingerprint; other peers
        // stop the ring.
        if (guestOf(from) != null) ringer.withdraw(message.id, from.fingerprint)
        else ringer.stop(RingStop.Mac, message.id)
      }
      is FindMessage.State -> Unit // ignored here
    }
  }

  /**
   * Back over the peer's link if it is still open; otherwise the
   * report goes through the relay.
   */
  private fun tell(request: RingRequest, report: RingReport) {
    // A request with no fingerprint, or a send that returns false, falls back to the relay.
    val sent = request.from != null &&
      link.send(request.from, FindMessages, FindMessages.state(report))
    // Launched, so tell returns without waiting on the relay.
    if (!sent) scope.launch { reports.say(report) }
  }

  fun close() {
    // Only the message handler is cancelled; the ringer is not touched.
    registration.cancel()
  }
}
