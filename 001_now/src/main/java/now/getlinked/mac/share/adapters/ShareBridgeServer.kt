package now.getlinked.mac.share.adapters

import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.channels.Channels
import java.nio.channels.SocketChannel
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.platform.adapters.UnixBridgeSocket
import now.getlinked.mac.share.ports.Sharing
import now.getlinked.mac.tvplay.MacPlayOnTv
import now.getlinked.share.application.ShareReach
import now.getlinked.share.application.ShareSender
import now.getlinked.share.domain.ShareMessages
import now.getlinked.share.domain.ShareTarget
import now.getlinked.share.ports.Outgoing
import now.getlinked.tvplay.application.PlayItem
import now.getlinked.tvplay.domain.PlayLink
import now.getlinked.tvplay.ui.PlayOnTvTarget

/**
 * Serves the Share extension.
 *
 * The protocol is JSON lines on a Unix socket: each connection sends one
 * request line naming an op ("targets", "send" or "play") and gets one JSON
 * line back.
 *
 * The socket plumbing is [UnixBridgeSocket]; this class owns only the op
 * dispatch and the transfer bookkeeping. Connections are served on [scope].
 */
class ShareBridgeServer(
  private val sharing: Sharing,
  socket: File,
  log: (String) -> Unit,
  private val scope: CoroutineScope,
  // How long the phone may take to accept a send.
  private val acceptTimeout: Duration = ShareSender.ACCEPT_WAIT + 10.seconds,
  // How long the phone may take to be reached.
  private val connectTimeout: Duration = ShareReach.WITHIN + 10.seconds,
  /** Plays on a TV; null when playing is not offered. */
  private val playing: MacPlayOnTv? = null,
  private val playTargets: () -> List<PlayOnTvTarget> = { emptyList() },
  private val shared: () -> List<DeviceShare> = { emptyList() },
) {
  private val bridge = UnixBridgeSocket(socket, "Share", log)

  fun start() = bridge.start(scope) { serve(it) }

  fun stop() = bridge.stop()

  /**
   * Reads one JSON line, serves it and writes one JSON line back. Failures
   * while writing the answer are ignored.
   */
  suspend fun serve(client: SocketChannel) {
    // File bytes follow the request line on the same connection, and this buffer may already hold
    // some of them, so the same stream must be passed on to Stream rather than the raw channel.
    val input = BufferedInputStream(Channels.newInputStream(client), BUFFER)
    val output = Channels.newOutputStream(client)
    val answer =
      try {
        // Bad JSON or a line that is not an object throws IllegalArgumentException
        // (SerializationException is one), which is answered as "failed".
        val request = Json.parseToJsonElement(UnixBridgeSocket.readLine(input, MAX_LINE)).jsonObject
        when (request.string("op")) {
          "targets" -> {
            // Refresh the targets first, but wait no longer than REFRESH_WITHIN.
            withTimeoutOrNull(REFRESH_WITHIN) { sharing.refresh() }
            targets()
          }
          "play" -> play(request, input)
          "send" -> send(request, input)
          else -> failed("failed")
        }
      } catch (_: IOException) {
        // A dropped connection gets no answer.
        return
      } catch (_: IllegalArgumentException) {
        failed("failed")
      }
    // The client may already be gone; nothing else can be done with the answer then.
    runCatching { reply(output, answer) }
  }

  /** The TVs first, then the share targets that are not one of those TVs. */
  private fun targets(): JsonObject = buildJsonObject {
    put("ok", true)
    putJsonArray("targets") {
      // TVs are listed only when playing is offered.
      val tvs = playTargets().takeIf { playing != null } ?: emptyList()
      for (tv in tvs) {
        add(
          buildJsonObject {
            put("id", tv.id)
            put("name", tv.name)
            put("kind", "tv")
            put("available", true)
            put("play", true)
          },
        )
      }
      // A device that is also a TV is listed once, as a TV, because its fingerprint hex equals the
      // TV id.
      sharing.targets().filter { target -> tvs.none { it.id == target.fingerprint.value } }.forEach { target ->
        add(
          buildJsonObject {
            put("id", target.fingerprint.value)
            put("name", target.name)
            put("kind", target.kind)
            put("available", target.canTake)
            (target.availability as? ShareTarget.Availability.Unavailable)?.let {
              put("reason", it.reason.name.lowercase())
            }
            target.owner?.let { put("owner", it) }
          },
        )
      }
    }
  }

  /**
   * Sends the requested items to the chosen phone and waits for the answer.
   * File bytes are read off the socket as the transfer asks for them.
   */
  suspend fun send(
    request: JsonObject,
    input: InputStream,
  ): JsonObject {
    val to = request.string("to")?.let(::Fingerprint) ?: return failed("failed")
    val target = sharing.targets().firstOrNull { it.fingerprint == to }
    // A shared phone that is not among the targets has Share switched off.
    if (target == null && isShared(to)) return failed("off")
    // This also covers a null target.
    if (target?.canTake != true) return failed("offline")
    val requested = request["items"] as? JsonArray ?: return failed("failed")
    // Between 1 and 100 items are accepted.
    if (requested.isEmpty() || requested.size > 100) return failed("failed")
    val stream = Stream(input)
    // A return inside this lambda leaves send itself, so one bad item rejects the whole request
    // before anything is sent.
    val items = requested.map { element ->
      val item = element as? JsonObject ?: return failed("failed")
      when (item.string("kind")) {
        "text" -> Outgoing.Text(item.string("text") ?: return failed("failed"))
        "url" -> item.string("url")?.let {
          if (ShareMessages.isShareableUrl(it)) Outgoing.Url(it) else Outgoing.Text(it)
        } ?: return failed("failed")
        "file" -> {
          val name = item.string("name") ?: return failed("failed")
          val size = (item["size"] as? JsonPrimitive)?.longOrNull ?: return failed("failed")
          // Zero-byte files are allowed here; the upper bound is 4 GiB.
          if (size !in 0L..4_294_967_296L) return failed("failed")
          stream.file(name, ShareMessages.safeMime(item.string("mime").orEmpty()), size)
        }
        else -> return failed("failed")
      }
    }
    val (id, progress) = sharing.send(to, items)
    // First the phone has to be reached, then the send has to be accepted;
    // either wait running out cancels the send.
    val reached = withTimeoutOrNull(connectTimeout) { progress.first { it !is ShareSender.Progress.Connecting } }
    val accepted =
      when {
        reached == null -> null
        else ->
          withTimeoutOrNull(acceptTimeout) {
            progress.first { it !is ShareSender.Progress.Connecting && it !is ShareSender.Progress.Offering }
          }
      }
    if (accepted == null) {
      sharing.cancel(id)
      return failed("failed")
    }
    // A send can fail straight away instead of being accepted.
    if (accepted is ShareSender.Progress.Failed) return failed(accepted.reason)
    // The answer is whichever comes first: all file bytes read, or a failure.
    val outcome =
      merge(flow { stream.finished.collect(SendBooleanFilterCollector(this)) }.map { null }, progress.filter { it is ShareSender.Progress.Failed })
        .first()
    // With no file items, finished is already true, so an accepted send answers ok at once.
    return if (outcome is ShareSender.Progress.Failed) failed(outcome.reason) else ok()
  }

  /**
   * Plays the single item of the request, a file or a link, on the chosen
   * TV and answers with the outcome.
   */
  private suspend fun play(
    request: JsonObject,
    input: InputStream,
  ): JsonObject {
    val playing = playing ?: return failed("failed")
    val to = request.string("to") ?: return failed("offline")
    if (playTargets().none { it.id == to }) return failed("offline")
    // Reasons from play(reason) are passed on as they are and are not mapped the way failed() maps
    // them.
    val requested = request["items"] as? JsonArray ?: return play(NOTHING)
    // Exactly one item can be played.
    val item = requested.singleOrNull() as? JsonObject ?: return play(NOTHING)
    // Either key works, so a url item and a text item are both looked up as a link.
    fun JsonObject.text() = string("url") ?: string("text")
    val stream = Stream(input)
    val playItem =
      when (item.string("kind")) {
        "file" -> {
          val name = item.string("name") ?: return failed("failed")
          val size = (item["size"] as? JsonPrimitive)?.longOrNull ?: return failed("failed")
          // Unlike send, an empty file cannot be played.
          if (size !in 1L..4_294_967_296L) return failed("failed")
          PlayItem.of(stream.file(name, ShareMessages.safeMime(item.string("mime").orEmpty()), size))
            ?: return play(NOTHING)
        }
        "url" -> PlayItem.Link(PlayLink.find(item.text() ?: return play(NOTHING)) ?: return play(NOTHING))
        "text" -> PlayItem.Link(PlayLink.find(item.text() ?: return play(NOTHING)) ?: return play(NOTHING))
        else -> return play(NOTHING)
      }
    val presenter = playing.open(playItem, tv = to)
    // When the outcome is already known, the answer is given without waiting for file bytes.
    MacPlayOnTv.outcome(presenter)?.let { return play(it) }
    // Otherwise wait for the file bytes to be read or for the TV to give a reason.
    val outcome: String? =
      merge(
        PlayBooleanMapFlow(PlayBooleanFilterFlow(stream.finished)),
        PlayStringFilterFlow(PlayUiStateReasonFlow(presenter.state)),
      ).first()
    return play(outcome)
  }

  /** Answers a play request: ok, or the reason it did not play. */
  private fun play(reason: String?): JsonObject =
    when (reason) {
      null -> ok()
      else ->
        buildJsonObject {
          put("ok", false)
          put("reason", reason)
        }
    }

  /**
   * The incoming bytes of one request: every item that is a file hands over
   * exactly its declared number of bytes, one after the other, off the same
   * stream the request line was read from.
   */
  private class Stream(private val input: InputStream) {
    /**
     * total is the sum of every declared file size and read is the number of bytes handed over so
     * far, across all files of the request.
     */
    private var total = 0L
    private var read = 0L

    /** True once every declared file byte of the request has been read. */
    val finished = MutableStateFlow(true)

    /**
     * Adding a file with size > 0 makes finished false again until its bytes are read; a 0-byte
     * file leaves it unchanged.
     */
    fun file(
      name: String,
      mime: String,
      size: Long,
    ): Outgoing.File {
      total += size
      // For example, after file(a, 10) and file(b, 5), total is 15 and finished stays false until
      // read reaches 15.
      finished.value = read == total
      return object : Outgoing.File {
        override val name = name
        override val mime = mime
        override val size = size
        private var left = size

        // Exactly as many bytes as asked for, and only those: reading past
        // the declared size would swallow the next item's or the next
        // request's bytes.
        override fun read(max: Int): ByteArray {
          // max <= 0 or nothing left gives an empty array without touching the stream.
          val want = minOf(max.toLong(), left).toInt()
          if (want <= 0) return ByteArray(0)
          // At end of stream this may return fewer bytes, and then left and read count only the
          // bytes actually received.
          val bytes = input.readNBytes(want)
          left -= bytes.size.toLong()
          read += bytes.size.toLong()
          // The exact comparison means that finished turns true only when every declared byte has
          // arrived.
          if (read == total) finished.value = true
          return bytes
        }

        override fun close() = Unit
      }
    }
  }

  private fun reply(
    output: OutputStream,
    answer: JsonObject,
  ) {
    // One JSON object per line, matching the request framing.
    output.write((answer.toString() + "\n").encodeToByteArray())
    output.flush()
  }

  private fun ok(): JsonObject = buildJsonObject { put("ok", true) }

  private fun failed(reason: String): JsonObject =
    buildJsonObject {
      put("ok", false)
      // Reasons the extension does not know are reported as "failed".
      put(
        "reason",
        when (reason) {
          "offline", "disconnected" -> "offline"
          "off", "busy", "space" -> reason
          else -> "failed"
        },
      )
    }

  /** Whether the device is shared with the user as a phone. */
  private fun isShared(hex: Fingerprint): Boolean =
    shared().any { it.device == hex && it.kind == ShareKind.Phone }

  // Only JSON strings count; a number or boolean under the key gives null.
  private fun JsonObject.string(key: String): String? =
    (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

  companion object {
    fun defaultSocket(): File = UnixBridgeSocket.extensionSocket("share.sock")

    /** The reason given when there is nothing to play. */
    private const val NOTHING = "nothing"

    /** How long a targets request waits for the targets to refresh. */
    private val REFRESH_WITHIN = 3.seconds

    /** Read buffer size in bytes. */
    private const val BUFFER = 256 * 1024

    /** The longest accepted request line in bytes. */
    private const val MAX_LINE = 8 * 1024 * 1024
  }
}
