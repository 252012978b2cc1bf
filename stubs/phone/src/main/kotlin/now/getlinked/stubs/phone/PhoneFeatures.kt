// Phone stand-in: the phone's feature handlers, one per feature area, each answering the Mac from PhoneState with
// 002's own codecs, or running 002's own phone side (BatterySync, DndLink, PhoneSoundLink, BluetoothLink, DevicePermissionSync)
// over ports that read and change PhoneState. A new area is one more PhoneFeature in PHONE_FEATURES.
package now.getlinked.stubs.phone

import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import now.getlinked.access.application.DevicePermissionSync
import now.getlinked.access.domain.AccessAnswer
import now.getlinked.access.domain.AccessMessage
import now.getlinked.access.domain.AccessMessages
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.access.domain.PermissionState
import now.getlinked.battery.application.BatterySync
import now.getlinked.battery.domain.Battery
import now.getlinked.bluetooth.application.BluetoothLink
import now.getlinked.bluetooth.domain.BluetoothOutcome
import now.getlinked.bluetooth.domain.BluetoothStatus
import now.getlinked.bluetooth.domain.PairedDevice
import now.getlinked.bluetooth.ports.BluetoothControls
import now.getlinked.clipboard.application.ClipboardSync
import now.getlinked.clipboard.domain.Clip
import now.getlinked.clipboard.domain.ClipMessages
import now.getlinked.clipboard.ports.ClipboardSettings
import now.getlinked.clipboard.ports.Pasteboard
import now.getlinked.dnd.application.DndLink
import now.getlinked.dnd.domain.DndSettings
import now.getlinked.dnd.domain.DndSide
import now.getlinked.dnd.ports.DndControl
import now.getlinked.dnd.ports.DndSettingsStore
import now.getlinked.find.domain.FindMessage
import now.getlinked.find.domain.FindMessages
import now.getlinked.find.domain.RingReport
import now.getlinked.find.domain.RingStop
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.notifications.domain.AppIconKey
import now.getlinked.notifications.domain.NotificationItem
import now.getlinked.notifications.domain.NotificationMessage
import now.getlinked.notifications.domain.NotificationMessages
import now.getlinked.sound.application.PhoneSoundLink
import now.getlinked.sound.domain.MacSoundChange
import now.getlinked.sound.domain.PhoneSoundChange
import now.getlinked.sound.domain.SoundMessages
import now.getlinked.sound.ports.PhoneSoundControls

/** One feature area: registers its handlers on [link] and answers from [state]. */
interface PhoneFeature {
    /** The feature names the phone's hello offers for this area. */
    val offers: List<String> get() = emptyList()

    fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration>
}

/** Sends [message] to every connected peer. */
internal fun <T : Any> LinkChannel.tell(codec: MessageCodec<T>, message: T) =
    connected.value.forEach { send(it.fingerprint, codec, message) }

internal fun LinkChannel.onOpen(opened: (LinkPeer) -> Unit): LinkRegistration =
    observeSessions(object : SessionListener { override fun opened(peer: LinkPeer) = opened(peer) })

/** `battery.state`: the phone's level on every session that opens, through 002's [BatterySync]; a Mac's level, as it
 * comes, shows in its log. */
object BatteryFeature : PhoneFeature {
    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        val sync = BatterySync(link)
        sync.update(Battery(state.batteryLevel, state.charging))
        val shown = scope.launch { sync.peers.collect { peers -> peers.forEach { (peer, battery) -> log("Phone: ${peer.value}'s battery ${battery.level}%${if (battery.charging) " charging" else ""}") } } }
        state.commands["battery"] = { line ->
            line.substringBefore(' ').toIntOrNull()?.let { state.battery(it, line.endsWith("charging")) }
            sync.update(Battery(state.batteryLevel, state.charging))
        }
        return listOf(LinkRegistration { shown.cancel(); sync.close() })
    }
}

/** `dnd.*` through 002's [DndLink] on the phone's side: a Mac's `dnd.set`, or its own state where the sync follows
 * it, switches the phone's Do Not Disturb, which then reports back; "dnd on|off" is its user switching it. */
object DndFeature : PhoneFeature {
    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        val kept = mutableMapOf<Fingerprint, DndSettings>()
        lateinit var dnd: DndLink
        dnd = DndLink(link, DndSide.Phone, DndControl { on ->
            state.dnd(on)
            log("Phone: Do Not Disturb ${if (on) "on" else "off"}")
            dnd.update(on)
        }, object : DndSettingsStore {
            override fun dndSettings(peer: Fingerprint) = kept[peer] ?: DndSettings()
            override fun saveDndSettings(peer: Fingerprint, settings: DndSettings) { kept[peer] = settings }
        }, scope, System::currentTimeMillis)
        dnd.update(state.dnd)
        state.commands["dnd"] = { word -> (word == "on").let { on -> state.dnd(on); log("Phone: its user turns Do Not Disturb ${if (on) "on" else "off"}"); dnd.update(on) } }
        return listOf(LinkRegistration { dnd.close() })
    }
}

/** `find.ring`/`find.stop`: the phone rings by the ring's id and reports `find.state`; "stop-ring" stops it on the phone. */
object FindFeature : PhoneFeature {
    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        state.commands["stop-ring"] = { state.ringing?.let { id -> state.ring(null); link.tell(FindMessages, FindMessages.state(RingReport(id, RingStop.Device))) } }
        return listOf(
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
}

/** `clip.*` through 002's [ClipboardSync]: what the Mac copies becomes the phone's clipboard, and "copy <text>" copies on
 * the phone, which goes to the Macs. */
object ClipboardFeature : PhoneFeature {
    override val offers = listOf(ClipMessages.FEATURE)

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        val sync = ClipboardSync(link, object : Pasteboard {
            override fun write(clip: Clip) {
                state.clip(clip)
                log("Phone: clipboard from a Mac (${if (clip is Clip.Text) "${clip.text.length} characters" else "an image"})")
            }

            override fun holds(clip: Clip) = state.clipboard == clip
        }, object : ClipboardSettings { override val syncClipboard = true })
        state.commands["copy"] = { text -> Clip.Text(text).let { state.clip(it); sync.copied(it) } }
        return listOf(LinkRegistration { sync.close() })
    }
}

/** `notif.snapshot` on open; `notif.dismiss` removes the notification, `notif.action` runs one of its actions and
 * removes it too; both answer `notif.removed`. `app.icon.ask` is answered with a drawn icon for each app the phone has
 * (its initial on a colour of its own), at version [ICON_VERSION]. */
object NotificationsFeature : PhoneFeature {
    override val offers = listOf(NotificationMessages.FEATURE)

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        state.commands["notify"] = { line ->
            val now = System.currentTimeMillis()
            val item = NotificationItem("0|org.example.chat|$now", "org.example.chat", "Chat", line.substringBefore('|'), line.substringAfter('|', ""), `when` = now)
            state.posted(item)
            link.tell(NotificationMessages, NotificationMessage.Posted(item))
        }
        return listOf(
            link.onOpen { peer ->
                link.send(peer.fingerprint, NotificationMessages, NotificationMessage.Snapshot(state.notices, more = false))
            },
            link.handle(NotificationMessages) { peer, message ->
                if (message is NotificationMessage.IconAsk) {
                    val apps = state.notices.associate { it.app to it.appName } + state.apps
                    for (app in message.apps) {
                        val name = apps[app] ?: continue
                        NotificationMessages.appIcon(AppIconKey(app, ICON_VERSION), drawnIcon(app, name), name)?.let { link.send(peer.fingerprint, NotificationMessages, it) }
                    }
                }
                val key = when (message) {
                    is NotificationMessage.Dismiss -> message.key
                    is NotificationMessage.Action -> message.key.takeIf { key ->
                        state.notices.firstOrNull { it.key == key }?.actions?.firstOrNull { it.index == message.index }
                            ?.also { log("Phone: ${it.title} on $key${message.text?.let { t -> " ($t)" }.orEmpty()}, asked by ${peer.name}") }
                            ?.also { action ->
                                val chat = key.split('|').getOrNull(2)
                                val text = message.text
                                if (action.input && text != null && chat != null && state.threads.any { it.id == chat }) MessagesFeature.append(link, state, chat, text)
                            } != null
                    }
                    else -> null
                }
                if (key != null && state.notices.any { it.key == key }) {
                    state.dismissed(key)
                    link.tell(NotificationMessages, NotificationMessage.Removed(key))
                }
            },
        )
    }
}

/** `phone.sound.*` and `sound.*` through 002's [PhoneSoundLink]: the Mac's changes apply to the phone's volumes and
 * ringer; "mac-volume <level>" sets the Macs' volume from the phone. */
object SoundFeature : PhoneFeature {
    override val offers = listOf(SoundMessages.FEATURE)

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        lateinit var sound: PhoneSoundLink
        sound = PhoneSoundLink(link, object : PhoneSoundControls {
            override fun apply(change: PhoneSoundChange) {
                state.sound(state.sound.with(change))
                log("Phone: sound $change")
                sound.update(state.sound)
            }
        }, { true }, scope, System::currentTimeMillis)
        sound.update(state.sound)
        state.commands["mac-volume"] = { level -> level.toIntOrNull()?.let { to -> link.connected.value.filter { it.isMac }.forEach { sound.change(it.fingerprint, MacSoundChange.Level(to)) } } }
        return listOf(LinkRegistration { sound.close() })
    }
}

/** `bluetooth.*` through 002's [BluetoothLink]: `bluetooth.set` connects or drops a paired device. */
object BluetoothFeature : PhoneFeature {
    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        lateinit var bluetooth: BluetoothLink
        bluetooth = BluetoothLink(link, object : BluetoothControls {
            override suspend fun set(device: PairedDevice, connect: Boolean): BluetoothOutcome {
                if (state.bluetooth.status != BluetoothStatus.On) return BluetoothOutcome.Failed
                state.bluetooth(state.bluetooth.copy(devices = state.bluetooth.devices.map { if (it.id == device.id) it.copy(connected = connect) else it }))
                log("Phone: Bluetooth ${device.name} ${if (connect) "connected" else "disconnected"}")
                state.audioChanged.forEach { it() }
                return BluetoothOutcome.Done
            }
        }, { true }, scope)
        bluetooth.update(state.bluetooth)
        val devicesChanged = { bluetooth.update(state.bluetooth) }
        state.audioChanged += devicesChanged
        return listOf(LinkRegistration { state.audioChanged -= devicesChanged; bluetooth.close() })
    }
}

/**
 * `access.*`: the features the phone holds back go out as `access.state`; `access.ask` for one waiting on approval is
 * granted (the stand-in's user says "always") unless the block is one no answer lifts. The app permissions go
 * through 002's [DevicePermissionSync]; `access.device-ask` allows the permission.
 */
object AccessFeature : PhoneFeature {
    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        lateinit var permissions: DevicePermissionSync
        permissions = DevicePermissionSync(link, { state.permissions }, { mac, permission ->
            state.permission(permission, PermissionState.Allowed)
            log("Phone: ${permission.wire} allowed for $mac")
            permissions.changed()
        })
        return listOf(
            LinkRegistration { permissions.close() },
            link.onOpen { link.send(it.fingerprint, AccessMessages, AccessMessages.state(state.blocked)) },
            link.handle(AccessMessages) { peer, message ->
                if (message !is AccessMessage.Ask) return@handle
                val feature = DeviceFeature.fromWire(message.feature) ?: return@handle
                val granted = state.blocked[feature].let { it == null || it == FeatureBlock.NeedsApproval }
                if (granted) state.blocked { it - feature }
                log("Phone: ${feature.wire} ${if (granted) "approved" else "still held back"} for ${peer.name}")
                val answer = if (granted) AccessAnswer.Always else AccessAnswer.Declined
                link.send(peer.fingerprint, AccessMessages, AccessMessages.answer(message.id, feature, answer))
                link.tell(AccessMessages, AccessMessages.state(state.blocked))
            },
        )
    }
}

private const val ICON_VERSION = 1L

/** A [NotificationMessages.ICON_SIZE] PNG: [name]'s initial on a circle coloured by [app]. */
internal fun drawnIcon(app: String, name: String): ByteArray {
    val size = NotificationMessages.ICON_SIZE
    val image = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
    with(image.createGraphics()) {
        setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        color = Color.getHSBColor((app.hashCode() and 0xFFFF) / 65535f, 0.55f, 0.85f)
        fillOval(0, 0, size, size)
        color = Color.WHITE
        font = Font(Font.SANS_SERIF, Font.BOLD, size / 2)
        val initial = name.take(1).uppercase()
        drawString(initial, (size - fontMetrics.stringWidth(initial)) / 2, (size + fontMetrics.ascent - fontMetrics.descent) / 2)
        dispose()
    }
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

val PHONE_FEATURES: List<PhoneFeature> = listOf(
    BatteryFeature, DndFeature, FindFeature, ClipboardFeature, NotificationsFeature, MessagesFeature, CallsFeature,
    SoundFeature, BluetoothFeature, AccessFeature, FilesFeature, MediaFeature, CameraFeature, CamerasFeature,
    TerminalFeature, RemoteFeature, InputFeature, ScreenFeature(PHONE_SCREEN), DisplayFeature, MacMediaFeature,
)

/** What the stand-in runs as a TV (LINK_PHONE_TV=1). */
val TV_FEATURES: List<PhoneFeature> = listOf(TvFeature, MediaFeature, FilesFeature, PlayFeature, ScreenFeature(TV_SCREEN))
