package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.Signal
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.SignalHandler

/**
 * Routes the link's signaling seam onto the shell's nearby signaling — a plain,
 * stateless delegate.
 */
public class SignalingBridge(
    /** The shell whose nearby signaling this delegates to. */
    private val app: MacApp,
) : LinkSignaling {

    /**
     * The nearby signaling's send result is returned as is.
     */
    override fun send(to: Fingerprint, signal: Signal): Boolean =
        app.nearbySignaling.send(to, signal)

    /**
     * The handler is forwarded unchanged, and the returned registration is nearby signaling's own.
     */
    override fun receive(handler: SignalHandler): LinkRegistration =
        app.nearbySignaling.receive(handler)
}
