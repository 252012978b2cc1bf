package now.getlinked.files.domain

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/**
 * Codec between [FileMessage] and [ControlMessage], plus the data-chunk framing.
 */
object FileMessages : MessageCodec<FileMessage> {
    const val FEATURE = "files"

    const val LIST = "files.list"
    const val STAT = "files.stat"
    const val READ = "files.read"
    const val WRITE = "files.write"
    const val MKDIR = "files.mkdir"
    const val DELETE = "files.delete"
    const val MOVE = "files.move"
    const val THUMBNAIL = "files.thumbnail"

    const val LISTING = "files.listing"
    const val ENTRY = "files.entry"
    const val DONE = "files.done"
    const val ERROR = "files.error"
    const val CHANGED = "files.changed"

    val requests: List<String> = listOf(LIST, STAT, READ, WRITE, MKDIR, DELETE, MOVE, THUMBNAIL)
    /**
     * decode accepts exactly these types: the requests plus the answers and notices.
     */
    override val types: List<String> = requests + listOf(LISTING, ENTRY, DONE, ERROR, CHANGED)

    /** Coarse failure reasons; unknown wire values read as [Failed]. */
    enum class Reason(val wire: String) {
        Missing("missing"),
        Denied("denied"),
        Access("access"),
        Exists("exists"),
        Failed("failed");

        companion object {
            /**
             * A null or unrecognised wire value maps to Failed, never to null.
             */
            fun fromWire(wire: String?): Reason = entries.firstOrNull { it.wire == wire } ?: Failed
        }
    }

    /** One entry on the wire; [size]'s default lets a host omit the field. */
    @Serializable
    data class Entry(val name: String, val kind: String, val size: Long = 0, val modified: Long? = null)

    /**
     * Lets idOf read the request id without first working out the message type.
     */
    @Serializable
    private data class Id(val id: Int)

    /**
     * Each message type needs a constant, a place in types, a branch here and a matching branch in
     * decode.
     */
    override fun encode(message: FileMessage): ControlMessage = when (message) {
        is FileMessage.ListFolder -> ControlMessage(LIST, linkJson.encodeToJsonElement(FileMessage.ListFolder.serializer(), message).jsonObject)
        is FileMessage.Stat -> ControlMessage(STAT, linkJson.encodeToJsonElement(FileMessage.Stat.serializer(), message).jsonObject)
        is FileMessage.Read -> ControlMessage(READ, linkJson.encodeToJsonElement(FileMessage.Read.serializer(), message).jsonObject)
        is FileMessage.Write -> ControlMessage(WRITE, linkJson.encodeToJsonElement(FileMessage.Write.serializer(), message).jsonObject)
        is FileMessage.MakeFolder -> ControlMessage(MKDIR, linkJson.encodeToJsonElement(FileMessage.MakeFolder.serializer(), message).jsonObject)
        is FileMessage.Delete -> ControlMessage(DELETE, linkJson.encodeToJsonElement(FileMessage.Delete.serializer(), message).jsonObject)
        is FileMessage.Move -> ControlMessage(MOVE, linkJson.encodeToJsonElement(FileMessage.Move.serializer(), message).jsonObject)
        is FileMessage.Thumbnail -> ControlMessage(THUMBNAIL, linkJson.encodeToJsonElement(FileMessage.Thumbnail.serializer(), message).jsonObject)
        is FileMessage.Listing -> ControlMessage(LISTING, linkJson.encodeToJsonElement(FileMessage.Listing.serializer(), message).jsonObject)
        is FileMessage.EntryAnswer -> ControlMessage(ENTRY, linkJson.encodeToJsonElement(FileMessage.EntryAnswer.serializer(), message).jsonObject)
        is FileMessage.Done -> ControlMessage(DONE, linkJson.encodeToJsonElement(FileMessage.Done.serializer(), message).jsonObject)
        is FileMessage.Error -> ControlMessage(ERROR, linkJson.encodeToJsonElement(FileMessage.Error.serializer(), message).jsonObject)
        is FileMessage.Changed -> ControlMessage(CHANGED, linkJson.encodeToJsonElement(FileMessage.Changed.serializer(), message).jsonObject)
    }

    /**
     * Unknown types and bodies that fail to decode both give null, so one bad message cannot throw
     * out of the codec.
     */
    override fun decode(message: ControlMessage): FileMessage? = when (message.type) {
        LIST -> runCatching { linkJson.decodeFromJsonElement(FileMessage.ListFolder.serializer(), message.body) }.getOrNull()
        STAT -> runCatching { linkJson.decodeFromJsonElement(FileMessage.Stat.serializer(), message.body) }.getOrNull()
        READ -> runCatching { linkJson.decodeFromJsonElement(FileMessage.Read.serializer(), message.body) }.getOrNull()
        WRITE -> runCatching { linkJson.decodeFromJsonElement(FileMessage.Write.serializer(), message.body) }.getOrNull()
        MKDIR -> runCatching { linkJson.decodeFromJsonElement(FileMessage.MakeFolder.serializer(), message.body) }.getOrNull()
        DELETE -> runCatching { linkJson.decodeFromJsonElement(FileMessage.Delete.serializer(), message.body) }.getOrNull()
        MOVE -> runCatching { linkJson.decodeFromJsonElement(FileMessage.Move.serializer(), message.body) }.getOrNull()
        THUMBNAIL -> runCatching { linkJson.decodeFromJsonElement(FileMessage.Thumbnail.serializer(), message.body) }.getOrNull()
        LISTING -> runCatching { linkJson.decodeFromJsonElement(FileMessage.Listing.serializer(), message.body) }.getOrNull()
        ENTRY -> runCatching { linkJson.decodeFromJsonElement(FileMessage.EntryAnswer.serializer(), message.body) }.getOrNull()
        DONE -> runCatching { linkJson.decodeFromJsonElement(FileMessage.Done.serializer(), message.body) }.getOrNull()
        ERROR -> runCatching { linkJson.decodeFromJsonElement(FileMessage.Error.serializer(), message.body) }.getOrNull()
        CHANGED -> runCatching { linkJson.decodeFromJsonElement(FileMessage.Changed.serializer(), message.body) }.getOrNull()
        else -> null
    }

    /** A definitive no for request [id]. */
    fun error(id: Int, reason: Reason): FileMessage.Error = FileMessage.Error(id, reason.wire)

    /** One file's facts, answering [id]. */
    fun entry(id: Int, file: DeviceFile): FileMessage.EntryAnswer = FileMessage.EntryAnswer(id, entryOf(file))

    /**
     * A whole folder answered as [ENTRIES_PER_PART]-sized parts. Always at least one,
     * so an empty folder is a real answer rather than a lost request.
     */
    fun listing(id: Int, files: List<DeviceFile>): List<FileMessage.Listing> {
        val entries = files.map(::entryOf)
        // An empty folder still yields one empty part with more = false, so the request gets an
        // answer.
        val chunks = entries.chunked(ENTRIES_PER_PART).ifEmpty { listOf(emptyList()) }
        // more is true on every part but the last. For example, 4500 entries give parts of 2000,
        // 2000 and 500, flagged true, true, false.
        return chunks.mapIndexed { index, part ->
            FileMessage.Listing(id, part, more = index < chunks.lastIndex)
        }
    }

    /** Which request an incoming file control message is about. */
    fun idOf(message: ControlMessage): Int? =
        runCatching { linkJson.decodeFromJsonElement(Id.serializer(), message.body).id }.getOrNull()

    /** One data chunk: the 4-byte id, then the bytes. */
    fun data(id: Int, bytes: ByteArray): ByteArray {
        val out = ByteArray(ID_BYTES + bytes.size)
        // Big-endian, most significant byte first: id 258 becomes 00 00 01 02. ushr also covers
        // negative ids, so -1 becomes FF FF FF FF.
        repeat(ID_BYTES) { i -> out[i] = (id ushr (8 * (ID_BYTES - 1 - i))).toByte() }
        bytes.copyInto(out, ID_BYTES)
        return out
    }

    /** Split a data payload back into its id and bytes, or null if it is malformed. */
    fun dataOf(body: ByteArray): Pair<Int, ByteArray>? {
        // A body shorter than the id prefix is malformed. Exactly four bytes is valid and gives an
        // empty chunk.
        if (body.size < ID_BYTES) return null
        var id = 0
        // The mask stops a byte above 0x7F from sign-extending. Without it, FF would OR in -1 and
        // wipe the bits gathered so far. This is the exact inverse of data, so FF FF FF FF reads
        // back as -1.
        repeat(ID_BYTES) { i ->
            id = (id shl 8) or (body[i].toInt() and 0xFF)
        }
        return id to body.copyOfRange(ID_BYTES, body.size)
    }

    /**
     * Build a [DeviceFile] under [folder] from a wire [entry], or null when the
     * entry's name is not valid or its kind is unknown.
     */
    fun fileOf(folder: String, entry: Entry): DeviceFile? {
        // A bad name or unknown kind drops just this entry, not the whole listing. A negative size
        // is clamped to zero below.
        if (!DevicePath.isValidName(entry.name)) return null
        val kind = kindOf(entry.kind) ?: return null
        return DeviceFile(
            name = entry.name,
            path = DevicePath.join(folder, entry.name),
            kind = kind,
            size = entry.size.coerceAtLeast(0),
            modified = entry.modified,
        )
    }

    /** The wire form of a known [file]'s facts. */
    fun entryOf(file: DeviceFile): Entry =
        Entry(name = file.name, kind = wireOf(file.kind), size = file.size, modified = file.modified)

    /**
     * Whether [path] lies within the shared space (`/sdcard`, `/storage`, or
     * `/storage/<volume>` for a card volume) and whether that space is reachable.
     */
    fun isShared(path: String): Boolean {
        // Relative paths and paths containing NUL are refused outright.
        if (!path.startsWith("/") || '\u0000' in path) return false
        // Trailing slashes go first, so "/sdcard/" matches like "/sdcard". "/" becomes empty, has
        // no segments, and falls to false below.
        val normalized = path.trimEnd('/')
        val segments = normalized.split('/').drop(1)
        // No empty, `.` or `..` segments: the check is purely lexical.
        if (normalized.isNotEmpty() && segments.any { it.isEmpty() || it == "." || it == ".." }) return false
        val shared = when {
            // Matching "/sdcard/" rather than "/sdcard" keeps a sibling such as "/sdcardx" out.
            normalized == "/sdcard" || normalized.startsWith("/sdcard/") -> true
            normalized == "/storage" -> true
            // Here the path has at least two segments, so segments[1] is the volume name. Deeper
            // paths are judged by their volume alone.
            normalized.startsWith("/storage/") -> DevicePlace.isCardVolume(segments[1])
            else -> false
        }
        // Reachability is checked only after the path has passed the lexical checks, and it uses
        // the trimmed form.
        return shared && DevicePlace.isReachable(normalized)
    }

    /** Whether [peer] serves files: it advertised the feature. */
    fun servesFiles(peer: LinkPeer): Boolean = peer.offers(FEATURE)

    /** Whether a data chunk carrying [bytes] plus the id prefix stays within the frame limit. */
    fun fits(bytes: Int): Boolean = ID_BYTES + bytes <= 1048575

    /**
     * kindOf and wireOf must stay exact inverses, or entries would not survive a round trip.
     */
    private fun kindOf(wire: String): DeviceFile.Kind? = when (wire) {
        KIND_FILE -> DeviceFile.Kind.FILE
        KIND_FOLDER -> DeviceFile.Kind.FOLDER
        KIND_LINK -> DeviceFile.Kind.LINK
        else -> null
    }

    private fun wireOf(kind: DeviceFile.Kind): String = when (kind) {
        DeviceFile.Kind.FILE -> KIND_FILE
        DeviceFile.Kind.FOLDER -> KIND_FOLDER
        DeviceFile.Kind.LINK -> KIND_LINK
    }

    private const val KIND_FOLDER = "folder"
    private const val KIND_FILE = "file"
    private const val KIND_LINK = "link"

    const val MAX_THUMBNAIL = 1024

    /** Data-chunk size: 512 KiB. */
    const val CHUNK_BYTES = 512 * 1024

    /** Chunks a read may have in flight. */
    const val WINDOW = 8

    /** One listing answer part carries at most this many entries. */
    const val ENTRIES_PER_PART = 2000

    /** Size of the data-chunk id prefix. */
    private const val ID_BYTES = 4
}
