package now.getlinked.tvremote.application

import kotlin.io.encoding.Base64
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handleInBackground
import now.getlinked.link.ports.send
import now.getlinked.tvremote.domain.TvApp
import now.getlinked.tvremote.domain.TvKey
import now.getlinked.tvremote.domain.TvRemoteMessage
import now.getlinked.tvremote.domain.TvRemoteMessages
import now.getlinked.tvremote.domain.TvScreen
import now.getlinked.tvremote.ports.TvControls

/**
 * The serving half. Applies each received message to the TV through [TvControls], and sends its state to peers when
 * a session opens or the TV changes.
 */
class TvRemoteHost(
    private val link: LinkChannel,
    private val controls: TvControls,
    private val background: (() -> Unit) -> Unit = { it() },
    private val ownApp: String? = null,
    private val ownAppInFront: () -> Boolean = { false },
    private val consentShowing: () -> Boolean = { false },
) {
    // Both registrations are kept so that close can cancel them.
    private val registrations: List<LinkRegistration> = listOf(
        link.handleInBackground(TvRemoteMessages) { peer, message -> receive(peer, message) },
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) {
                background { status(peer) }
            }
        }),
    )

    /** The TV changed, so send fresh status to every connected peer. */
    fun changed() {
        // The peer list is read when the background task runs.
        background { link.connected.value.forEach { status(it) } }
    }

    fun close() = registrations.forEach { it.cancel() }

    /** The status reply carries the keys the TV accepts, then its apps, then the screen. */
    private fun status(to: LinkPeer) = link.send(to.fingerprint, TvRemoteMessages, TvRemoteMessage.Status(
        controls.limit?.wire,
        appsFor(to),
        TvScreen.wire(controls.screenOn),
    ))

    /** What the pairing offers [to]: for a shared guest, the host's own app withheld. */
    private fun appsFor(to: LinkPeer): List<TvApp> =
        controls.apps().filterNot { to.isShared && it.id == ownApp }

    private fun receive(peer: LinkPeer, message: TvRemoteMessage) {
        // While the own app is in front, a shared guest may only press Back and Home and may not type.
        val guest = peer.isShared && ownAppInFront()
        // While consent is showing, only icon requests are served; presses, launches and text are
        // dropped, since they would act on the TV.
        if (consentShowing() && message !is TvRemoteMessage.Icons) return
        // Status and Icon are only ever sent by this side, so receiving one does nothing. An
        // unknown key from the wire is ignored.
        when (message) {
            is TvRemoteMessage.Press -> TvKey.fromWire(message.key)?.let { key -> if (guest && key != TvKey.Back && key != TvKey.Home) null else key }?.let(controls::press)
            is TvRemoteMessage.Launch -> if (appsFor(peer).any { it.id == message.app }) controls.launch(message.app)
            is TvRemoteMessage.Text -> if (!guest) controls.type(message.text)
            is TvRemoteMessage.Icons -> icons(peer, message.apps)
            is TvRemoteMessage.Status, is TvRemoteMessage.Icon -> Unit
        }
    }

    /** Sends the wanted apps' icons. Apps without one are skipped, and a failed send stops the rest. */
    private fun icons(to: LinkPeer, wanted: List<String>) {
        // Filtering through appsFor keeps the host's own app icon from a shared guest; icons go in
        // the TV's app order, not the requested order.
        for (app in appsFor(to).filter { it.id in wanted }) {
            // Apps whose entry has no icon are skipped before the bytes are fetched.
            val icon = app.icon ?: continue
            val png = controls.icon(app.id) ?: continue
            // A false return from send stops the loop, so the remaining icons are not sent.
            if (!link.send(to.fingerprint, TvRemoteMessages, TvRemoteMessage.Icon(app.id, icon, Base64.encode(png)))) return
        }
    }
}
