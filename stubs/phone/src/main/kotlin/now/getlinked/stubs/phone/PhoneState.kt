// Phone stand-in: the small state the phone holds and its features answer from — battery, sound, Do Not Disturb,
// clipboard, text threads, contacts, call log and calls, notifications, Bluetooth, access rights, media, a files
// folder and the ring in progress. Values are 002's own domain types, so the features send them as they are.
package now.getlinked.stubs.phone

import java.io.File
import now.getlinked.access.domain.DeviceAppPermission
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.access.domain.PermissionState
import now.getlinked.bluetooth.domain.BluetoothDevices
import now.getlinked.bluetooth.domain.BluetoothStatus
import now.getlinked.bluetooth.domain.PairedDevice
import now.getlinked.bluetooth.domain.PairedDeviceKind
import now.getlinked.calls.domain.Contact
import now.getlinked.calls.domain.ContactNumber
import now.getlinked.calls.domain.PhoneCall
import now.getlinked.calls.domain.RecentCall
import now.getlinked.calls.domain.RecentCallKind
import now.getlinked.clipboard.domain.Clip
import now.getlinked.devicesharing.application.DeviceShareLink
import now.getlinked.link.ports.IceServers
import now.getlinked.media.domain.MediaOutput
import now.getlinked.media.domain.MediaOutputKind
import now.getlinked.media.domain.MediaOutputState
import now.getlinked.media.domain.MediaOutputs
import now.getlinked.media.domain.MediaState
import now.getlinked.media.domain.MediaVolume
import now.getlinked.media.domain.NowPlaying
import now.getlinked.messages.domain.ChatMessage
import now.getlinked.messages.domain.TextDraft
import now.getlinked.notifications.domain.NotificationAction
import now.getlinked.notifications.domain.NotificationItem
import now.getlinked.sound.domain.PhoneSound
import now.getlinked.sound.domain.PhoneStream
import now.getlinked.sound.domain.PhoneVolume
import now.getlinked.sound.domain.RingMode
import now.getlinked.store.application.Entitlements

/**
 * One conversation by its id (`sms/<n>` with the [address] it texts, or `<app>/<key>` of a chat app, titled [title]):
 * its messages oldest first, and the time up to which it was read.
 */
data class TextThread(
    val id: String, val app: String, val texts: List<ChatMessage>, val readTo: Long, val address: String? = null, val title: String? = null,
)

/** What the account's cloud tells the features: the account's plan, the shares of its devices, the ICE servers media dials with. */
class PhoneCloud(val entitlements: Entitlements, val shares: DeviceShareLink, val ice: IceServers)

/** What the phone holds; changed only under its lock, read as copies. [name] is also its Bluetooth name. */
class PhoneState(val files: File, val name: String = "Phone", now: Long = System.currentTimeMillis()) {
    var batteryLevel = 76; private set
    var charging = false; private set
    var dnd = false; private set
    var clipboard: Clip? = null; private set
    /** The ring in progress, by its id, or null. */
    var ringing: String? = null; private set

    var sound = PhoneSound(
        listOf(
            PhoneVolume(PhoneStream.Media, 8, 15), PhoneVolume(PhoneStream.Call, 4, 7, min = 1),
            PhoneVolume(PhoneStream.Ring, 5, 7), PhoneVolume(PhoneStream.Notification, 5, 7),
            PhoneVolume(PhoneStream.Alarm, 6, 7, min = 1),
        ),
        RingMode.Normal, hasMic = true,
    ); private set

    val contacts = listOf(
        Contact(1, "Ada Lovelace", listOf(ContactNumber("+15550100", "mobile")), favorite = true),
        Contact(2, "Alan Turing", listOf(ContactNumber("+15550101", "work"))),
    )
    var threads = listOf(
        TextThread("sms/1", TEXT_APP, listOf(ChatMessage("Ada Lovelace", "Are we still on for tomorrow?", now - 3_600_000, id = "1")), 0, "+15550100"),
        TextThread("org.example.chat/Grace Hopper", "org.example.chat", listOf(ChatMessage("Grace Hopper", "Found the bug!", now - 1_800_000, id = "c1")), 0, title = "Grace Hopper"),
    ); private set
    var drafts = listOf<TextDraft>(); private set
    var recents = listOf(RecentCall(1, "+15550101", "Alan Turing", "work", RecentCallKind.Missed, now - 7_200_000)); private set
    /** Calls in progress. */
    var calls = listOf<PhoneCall>(); private set
    var notices = listOf(
        NotificationItem(
            "0|org.example.mail|1", "org.example.mail", "Mail", "New mail", "Your order has shipped", `when` = now - 600_000,
            actions = listOf(NotificationAction(0, "Archive"), NotificationAction(1, "Reply", input = true, placeholder = "Reply")),
        ),
    ); private set
    var bluetooth = BluetoothDevices(
        BluetoothStatus.On,
        listOf(
            PairedDevice("00:1A:7D:DA:71:01", "Earbuds", PairedDeviceKind.Headphones, connected = true, battery = 80),
            PairedDevice("00:1A:7D:DA:71:02", "Car kit", PairedDeviceKind.Speaker, connected = false, seenMs = now - 86_400_000),
        ),
    ); private set
    /** The output the phone plays on: `phone` or a Bluetooth device's id. */
    var playsOn = "phone"; private set
    /** Each is told after the Bluetooth devices or the output played on change: both feed [bluetooth] and [outputs]. */
    val audioChanged = java.util.concurrent.CopyOnWriteArrayList<() -> Unit>()
    /** Features the phone holds back, each with why; a feature not here may be used. */
    var blocked = mapOf<DeviceFeature, FeatureBlock>(DeviceFeature.Input to FeatureBlock.NeedsApproval); private set
    var permissions = mapOf(DeviceAppPermission.Notifications to PermissionState.Allowed, DeviceAppPermission.Battery to PermissionState.Off); private set
    var media = MediaState(
        NowPlaying("org.example.player", "Player", "Gymnopédie No. 1", "Erik Satie", durationMs = 200_000, updatedAt = now, playing = true, canSeek = true),
        MediaVolume(8, 15),
    ); private set
    /** The outputs, from the Bluetooth devices: the phone and each paired device that plays sound, the one played on active. */
    val outputs: MediaOutputs @Synchronized get() {
        val on = bluetooth.devices.firstOrNull { it.id == playsOn && it.connected }?.id ?: "phone"
        fun stateOf(id: String, connected: Boolean) = if (id == on) MediaOutputState.Active else if (connected) MediaOutputState.Connected else MediaOutputState.Paired
        return MediaOutputs(listOf(MediaOutput("phone", "This phone", MediaOutputKind.Phone, stateOf("phone", true))) + bluetooth.devices.filter { it.kind.playsSound }.map {
            MediaOutput(it.id, it.name, if (it.kind == PairedDeviceKind.Speaker) MediaOutputKind.Speaker else MediaOutputKind.Headphones, stateOf(it.id, it.connected))
        }, direct = true)
    }

    /** The apps the phone has besides those of its notifications, by id, with their names. */
    val apps = mapOf(TEXT_APP to TEXT_APP_NAME, DIALER to "Phone", "org.example.player" to "Player", "org.example.chat" to "Chat")

    /** Set once signed in; off the cloud (two in-memory channels) nothing is covered and media dials without ICE servers. */
    @Volatile var cloud: PhoneCloud? = null

    /** What the phone's user can do, by the command's first word: each takes the rest of the line (see PhoneStandIn's commands). */
    val commands = mutableMapOf<String, (String) -> Unit>()

    init {
        files.mkdirs()
        File(files, "Download").mkdirs()
    }

    @Synchronized fun battery(level: Int, charging: Boolean) { batteryLevel = level.coerceIn(0, 100); this.charging = charging }

    @Synchronized fun dnd(on: Boolean) { dnd = on }

    @Synchronized fun clip(clip: Clip) { clipboard = clip }

    @Synchronized fun ring(id: String?) { ringing = id }

    @Synchronized fun sound(sound: PhoneSound) { this.sound = sound }

    @Synchronized fun dismissed(key: String) { notices = notices.filterNot { it.key == key } }

    @Synchronized fun posted(notice: NotificationItem) { notices = notices.filterNot { it.key == notice.key } + notice }

    @Synchronized fun threads(change: (List<TextThread>) -> List<TextThread>) { threads = change(threads) }

    @Synchronized fun drafts(drafts: List<TextDraft>) { this.drafts = drafts }

    @Synchronized fun recents(change: (List<RecentCall>) -> List<RecentCall>) { recents = change(recents) }

    @Synchronized fun calls(change: (List<PhoneCall>) -> List<PhoneCall>) { calls = change(calls) }

    @Synchronized fun bluetooth(devices: BluetoothDevices) { bluetooth = devices }

    @Synchronized fun blocked(change: (Map<DeviceFeature, FeatureBlock>) -> Map<DeviceFeature, FeatureBlock>) { blocked = change(blocked) }

    @Synchronized fun permission(permission: DeviceAppPermission, state: PermissionState) { permissions = permissions + (permission to state) }

    @Synchronized fun media(media: MediaState) { this.media = media }

    /** Plays on [id], connecting it first when it is a Bluetooth device that isn't. */
    @Synchronized fun playOn(id: String) {
        playsOn = id
        bluetooth = bluetooth.copy(devices = bluetooth.devices.map { if (it.id == id) it.copy(connected = true) else it })
    }

    /** The contact's name for [number], if the book has it. */
    fun nameOf(number: String): String? = contacts.firstOrNull { c -> c.numbers.any { it.number == number } }?.name
}
