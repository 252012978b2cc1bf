// Phone stand-in: the phone's feature handlers, one per feature area, each answering the Mac from PhoneState with
// 002's own codecs (and 002's BatterySync for the battery). A new area is one more PhoneFeature in PHONE_FEATURES.
package now.getlinked.stubs.phone

import now.getlinked.battery.application.BatterySync
import now.getlinked.battery.domain.Battery
import now.getlinked.clipboard.domain.ClipMessage
import now.getlinked.clipboard.domain.ClipMessages
import now.getlinked.dnd.domain.DndMessage
import now.getlinked.dnd.domain.DndMessages
import now.getlinked.find.domain.FindMessage
import now.getlinked.find.domain.FindMessages
import now.getlinked.find.domain.RingReport
import now.getlinked.find.domain.RingStop
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.notifications.domain.NotificationItem
import now.getlinked.notifications.domain.NotificationMessage
import now.getlinked.notifications.domain.NotificationMessages

/** One feature area: registers its handlers on [link] and answers from [state]. */
interface PhoneFeature {
    /** The feature names the phone's hello offers for this area. */
    val offers: List<String> get() = emptyList()

    fun attach(link: LinkChannel, state: PhoneState, log: (String) -> Unit): List<LinkRegistration>
}

/** Sends [message] to every connected peer. */
internal fun <T : Any> LinkChannel.tell(codec: MessageCodec<T>, message: T) =
    connected.value.forEach { send(it.fingerprint, codec, message) }

private fun LinkChannel.onOpen(opened: (LinkPeer) -> Unit): LinkRegistration =
    observeSessions(object : SessionListener { override fun opened(peer: LinkPeer) = opened(peer) })

/** `battery.state`: the phone's level on every session that opens, through 002's [BatterySync]. */
object BatteryFeature : PhoneFeature {
    override fun attach(link: LinkChannel, state: PhoneState, log: (String) -> Unit): List<LinkRegistration> {
        val sync = BatterySync(link)
        sync.update(Battery(state.batteryLevel, state.charging))
        return listOf(LinkRegistration { sync.close() })
    }
}

/** `dnd.state` on open and after each `dnd.set`, which switches the phone's Do Not Disturb. */
object DndFeature : PhoneFeature {
    override fun attach(link: LinkChannel, state: PhoneState, log: (String) -> Unit): List<LinkRegistration> {
        fun now() = DndMessage.State(on = state.dnd, until = state.dndUntil)
        return listOf(
            link.onOpen { link.send(it.fingerprint, DndMessages, now()) },
            link.handle(DndMessages) { peer, message ->
                if (message is DndMessage.Set) {
                    state.dnd(message.on, message.until)
                    log("Phone: Do Not Disturb ${if (message.on) "on" else "off"}, asked by ${peer.name}")
                    link.tell(DndMessages, now())
                }
            },
        )
    }
}

/** `find.ring`/`find.stop`: the phone rings by the ring's id and reports `find.state`. */
object FindFeature : PhoneFeature {
    override fun attach(link: LinkChannel, state: PhoneState, log: (String) -> Unit): List<LinkRegistration> = listOf(
        link.handle(FindMessages) { peer, message ->
            when (message) {
                is FindMessage.Ring -> {
                    state.ring(message.id)
                    log("Phone: ringing (${message.id}), asked by ${peer.name}")
                    link.send(peer.fingerprint, FindMessages, FindMessages.state(RingReport(message.id)))
                }
                is FindMessage.Stop -> if (state.ringing == message.id) {
                    state.ring(null)
                    link.send(peer.fingerprint, FindMessages, FindMessages.state(RingReport(message.id, RingStop.Mac)))
                }
                is FindMessage.State -> Unit
            }
        },
    )
}

/** `clip`: a text the Mac copied becomes the phone's clipboard. */
object ClipboardFeature : PhoneFeature {
    override val offers = listOf(ClipMessages.FEATURE)

    override fun attach(link: LinkChannel, state: PhoneState, log: (String) -> Unit): List<LinkRegistration> = listOf(
        link.handle(ClipMessages) { peer, message ->
            val text = (message as? ClipMessage.Whole)?.text ?: return@handle
            state.clip(text)
            log("Phone: clipboard from ${peer.name} (${text.length} characters)")
        },
    )
}

/** `notif.snapshot` on open; `notif.dismiss` removes the notification and answers `notif.removed`. */
object NotificationsFeature : PhoneFeature {
    override val offers = listOf(NotificationMessages.FEATURE)

    override fun attach(link: LinkChannel, state: PhoneState, log: (String) -> Unit): List<LinkRegistration> = listOf(
        link.onOpen { peer ->
            val items = state.notices.map { NotificationItem(it.key, it.app, it.appName, it.title, it.text, `when` = it.at) }
            link.send(peer.fingerprint, NotificationMessages, NotificationMessage.Snapshot(items, more = false))
        },
        link.handle(NotificationMessages) { _, message ->
            if (message is NotificationMessage.Dismiss && state.notices.any { it.key == message.key }) {
                state.dismissed(message.key)
                link.tell(NotificationMessages, NotificationMessage.Removed(message.key))
            }
        },
    )
}

val PHONE_FEATURES: List<PhoneFeature> = listOf(BatteryFeature, DndFeature, FindFeature, ClipboardFeature, NotificationsFeature)
