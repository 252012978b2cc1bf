package now.getlinked.mac.files.adapters

import java.io.File
import java.io.IOException
import java.nio.channels.Channels
import java.nio.channels.SocketChannel

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

import now.getlinked.files.application.LinkFileClient
import now.getlinked.files.domain.DeviceFile
import now.getlinked.files.domain.FileMessages
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.files.presenters.FinderChanges
import now.getlinked.mac.platform.adapters.UnixBridgeSocket

/**
 * The socket the Finder Sync extension talks to. Each connection carries one JSON request
 * line and one JSON reply line; reads and thumbnails then follow with length-prefixed byte
 * frames ended by a zero length, and writes take the file's bytes from the same stream.
 *
 * Requests are read up to the newline only, because bytes buffered past it belong to the
 * attachment that follows.
 */
class FinderBridgeServer(
    private val files: LinkFileClient,
    private val changes: FinderChanges,
    socket: File,
    private val log: (String) -> Unit,
    private val scope: CoroutineScope,
) {
    private val bridge = UnixBridgeSocket(socket, "Finder", log)

    fun start() = bridge.start(scope, ::serve)

    fun stop() = bridge.stop()

    private suspend fun serve(client: SocketChannel) {
        // The request line and any write payload must be read through this one buffered stream,
        // since bytes it has already buffered past the newline belong to the payload.
        val input = java.io.BufferedInputStream(Channels.newInputStream(client), BUFFER)
        val output = java.io.DataOutputStream(
            java.io.BufferedOutputStream(Channels.newOutputStream(client), BUFFER),
        )
        try {
            // A line longer than MAX_LINE is handled by readLine, before any JSON parsing.
            val request = Json.parseToJsonElement(UnixBridgeSocket.readLine(input, MAX_LINE)).jsonObject
            answer(request, input, output)
        } catch (_: IOException) {
        } catch (_: IllegalArgumentException) {
            runCatching { reply(output, failed(FileMessages.Reason.Failed)) }
        }
    }

    private suspend fun answer(
        request: JsonObject, input: java.io.InputStream, output: java.io.DataOutputStream,
    ) {
        val device = string(request, "device")?.let(::Fingerprint) ?: return reply(
            output, failed(FileMessages.Reason.Failed),
        )
        // Change polling needs no path and is answered even when the device is not being served,
        // so Finder can still learn what went stale.
        if (string(request, "op") == "changes") {
            val since = changes.since(device.value, string(request, "since"))
            reply(output, ok {
                put("token", since.token)
                val folders = since.folders
                // A null folder set means every folder must be treated as changed.
                if (folders == null) put("all", true) else put("folders", buildJsonArray {
                    folders.forEach { add(it) }
                })
            })
            return
        }

        val path = string(request, "path") ?: return reply(output, failed(FileMessages.Reason.Failed))
        // Unserved devices get OFFLINE instead of a reason from the file client.
        if (!files.serves(device)) return reply(output, offline())

        when (string(request, "op")) {
            "list" -> {
                val entries = files.list(device, path) ?: return reply(output, failure())
                reply(output, ok { put("entries", buildJsonArray {
                    entries.forEach { add(entryOf(it)) }
                }) })
            }
            "stat" -> {
                val entry = files.stat(device, path) ?: return reply(output, failure())
                reply(output, ok { put("entry", entryOf(entry)) })
            }
            "mkdir" -> reply(output, if (files.makeFolder(device, path)) ok() else failure())
            "delete" -> reply(output, if (files.delete(device, path)) ok() else failure())
            "move" -> {
                val destination = string(request, "to") ?: return reply(output, failed(FileMessages.Reason.Failed))
                reply(output, if (files.move(device, path, destination)) ok() else failure())
            }
            "read" -> read(device, path, output)
            "write" -> {
                // The file's bytes follow the request line on the same stream; the client
                // pulls them a piece at a time as it sends them on.
                val declared = request["size"]?.jsonPrimitive?.longOrNull
                    ?: return reply(output, failed(FileMessages.Reason.Failed))
                // A negative size is refused before any payload byte is consumed.
                if (declared < 0) return reply(output, failed(FileMessages.Reason.Failed))
                // The offset is ignored because the pieces arrive in order on the stream. A short
                // stream hands back null rather than a partial piece.
                val wrote = files.write(device, path, declared) { _, length ->
                    readExactly(input, length)
                }
                reply(output, if (wrote) ok() else failure())
            }
            "thumbnail" -> {
                val edge = request["size"]?.jsonPrimitive?.longOrNull?.toInt()
                    ?: return reply(output, failed(FileMessages.Reason.Failed))
                val bytes = files.thumbnail(device, path, edge) ?: return reply(output, failure())
                reply(output, ok { put("size", bytes.size) })
                // Thumbnails use the same framing as reads: one 4-byte big-endian length frame,
                // then a zero length.
                output.writeInt(bytes.size)
                output.write(bytes)
                output.writeInt(0)
                output.flush()
            }
            else -> reply(output, failed(FileMessages.Reason.Failed))
        }
    }

    private suspend fun read(device: Fingerprint, path: String, output: java.io.DataOutputStream) {
        val entry = files.stat(device, path) ?: return reply(output, failure())
        if (entry.isFolder) return reply(output, failed(FileMessages.Reason.Failed))
        reply(output, ok { put("size", entry.size) })
        // The terminating zero goes out only when every chunk did, so a broken
        // transfer ends short instead of looking complete.
        val whole = files.read(device, path) { chunk ->
            runCatching {
                output.writeInt(chunk.size)
                output.write(chunk)
            }.isSuccess
        }
        if (whole) {
            output.writeInt(0)
            output.flush()
        }
    }

    /** Exactly `length` bytes, or null if the stream ended or failed first. */
    private fun readExactly(input: java.io.InputStream, length: Int): ByteArray? = try {
        // A zero length returns an empty array without touching the stream.
        val bytes = ByteArray(length)
        var at = 0
        while (at < length) {
            val got = input.read(bytes, at, length - at)
            // End of stream becomes an IOException so the catch below turns it into null.
            if (got < 0) throw java.io.EOFException()
            at += got
        }
        bytes
    } catch (_: IOException) {
        null
    }

    private fun reply(output: java.io.DataOutputStream, obj: JsonObject) {
        // Json escapes newlines inside strings, so each reply is exactly one line.
        output.write((obj.toString() + "\n").encodeToByteArray())
        output.flush()
    }

    private fun ok(more: JsonObjectBuilder.() -> Unit = {}) = buildJsonObject {
        put("ok", true)
        more()
    }

    private fun failed(reason: FileMessages.Reason) = buildJsonObject {
        put("ok", false)
        put("error", reason.wire)
    }

    /** Reports the device as unreachable rather than the request as failed. */
    private fun offline() = buildJsonObject {
        put("ok", false)
        put("error", OFFLINE)
    }

    /**
     * Falls back to the generic reason when the client recorded none.
     */
    private fun failure() = failed(files.lastFailure ?: FileMessages.Reason.Failed)

    /** The wire form of `FileMessages.Entry`, field for field. */
    private fun entryOf(file: DeviceFile) = FileMessages.entryOf(file).let { entry ->
        buildJsonObject {
            put("name", entry.name)
            put("kind", entry.kind)
            put("size", entry.size)
            entry.modified?.let { put("modified", it) }
        }
    }

    /**
     * Only JSON strings count, so a number or boolean here reads as missing.
     */
    private fun string(obj: JsonObject, name: String): String? =
        (obj[name] as? JsonPrimitive)?.takeIf { it.isString }?.content

    companion object {
        const val SOCKET_FOLDER = "Bridge"

        /** The error sent when the device is not being served. */
        const val OFFLINE = "offline"

        /** Buffer size of the socket's input and output streams. */
        private const val BUFFER = 262_144

        /** Longest request line accepted. */
        private const val MAX_LINE = 65_536

        fun defaultSocket(): File = UnixBridgeSocket.extensionSocket("files.sock")
    }
}
