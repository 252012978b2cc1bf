// Phone stand-in: the small state the phone holds and its features answer from — battery, ringer, Do Not Disturb,
// clipboard, conversations, contacts, call log, notifications, a files folder and the ring in progress.
package now.getlinked.stubs.phone

import java.io.File

data class Contact(val id: String, val name: String, val number: String)

data class Text(val id: Long, val from: String?, val body: String, val at: Long)

data class Conversation(val id: String, val with: List<String>, val texts: List<Text>)

data class CallEntry(val number: String, val kind: String, val at: Long, val seconds: Int)

data class Notice(val key: String, val app: String, val appName: String, val title: String, val text: String, val at: Long)

/** What the phone holds; changed only under its lock, read as copies. */
class PhoneState(val files: File, now: Long = System.currentTimeMillis()) {
    var batteryLevel = 76; private set
    var charging = false; private set
    /** normal, vibrate or silent. */
    val ringer = "normal"
    var dnd = false; private set
    var dndUntil: Long? = null; private set
    var clipboard: String? = null; private set
    /** The ring in progress, by its id, or null. */
    var ringing: String? = null; private set

    val contacts = listOf(
        Contact("1", "Ada Lovelace", "+15550100"),
        Contact("2", "Alan Turing", "+15550101"),
    )
    val conversations = listOf(
        Conversation("t1", listOf("+15550100"), listOf(Text(1, "+15550100", "Are we still on for tomorrow?", now - 3_600_000))),
    )
    val calls = listOf(CallEntry("+15550101", "missed", now - 7_200_000, 0))
    var notices = listOf(Notice("0|com.example.mail|1", "com.example.mail", "Mail", "New mail", "Your order has shipped", now - 600_000)); private set

    init {
        files.mkdirs()
        File(files, "Download").mkdirs()
    }

    @Synchronized fun battery(level: Int, charging: Boolean) { batteryLevel = level.coerceIn(0, 100); this.charging = charging }

    @Synchronized fun dnd(on: Boolean, until: Long?) { dnd = on; dndUntil = until.takeIf { on } }

    @Synchronized fun clip(text: String) { clipboard = text }

    @Synchronized fun ring(id: String?) { ringing = id }

    @Synchronized fun dismissed(key: String) { notices = notices.filterNot { it.key == key } }
}
