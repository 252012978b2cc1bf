/*
 * Turns a byte path into an ordered connection. Payloads passed to send() wait in an unbounded
 * channel, and a single writer coroutine wraps each one with LinkFrame and hands it to write.
 * Frames from the peer arrive through received() and are read back with receive(). The queued
 * counter holds the bytes still waiting to be written, counting the payload plus a 4-byte header
 * for each frame. If a send would push it past maxBacklog, the connection shuts at once. ended is
 * called at most once: from close(), after an overflow, or after a failed write.
 */
package now.getlinked.link.application

import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import now.getlinked.link.domain.LinkFrame
import now.getlinked.link.domain.LinkNetwork
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.PathStats
import now.getlinked.link.ports.LinkConnection

/**
 * Adapts a stream-framed byte path into an ordered link connection.
 */
class StreamLinkConnection(
    override val remote: String,
    private val scope: CoroutineScope,
    private val write: suspend (ByteArray) -> Boolean,
    private val ended: (StreamLinkConnection) -> Unit = {},
    private val route: LinkRoute = LinkRoute.Usb,
    private val maxBacklog: Long = 32L shl 20,
    private val closeGraceMs: Long = 1_000L,
) : LinkConnection {

  private val incoming = Channel<ByteArray>(Channel.UNLIMITED)
  private val outgoing = Channel<ByteArray>(Channel.UNLIMITED)
  private val queued = AtomicLong(0L)
  private val sent = AtomicLong(0L)
  private val receivedBytes = AtomicLong(0L)
  private val drain = AtomicReference<Drain?>(null)
  private val finished = AtomicReference(false)

  @Volatile private var closed = false

  // Starts when the object is built and runs until outgoing is closed or cancelled.
  private val writer: Job = scope.launch { writeAll() }

  override suspend fun pathStats(): PathStats? = if (closed) {
    null
  } else {
    PathStats(
      roundTripMs = null,
      sendRoomBps = null,
      bytesSent = sent.get(),
      bytesReceived = receivedBytes.get(),
      route = route,
      network = LinkNetwork.Unknown,
    )
  }

  override suspend fun receive(): ByteArray? = incoming.receiveCatching().getOrNull()

  override val backlog: Long get() = queued.get()

  override val wired: Boolean get() = route == LinkRoute.Usb

  // With the default 32 MiB limit (33,554,432 bytes) and 33,554,428 bytes already queued, a 1-byte
  // payload adds 5 and the connection closes.
  override fun send(payload: ByteArray) {
    if (closed) return
    // Each frame costs its payload plus the length header.
    if (queued.addAndGet(payload.size.toLong() + HEADER) > maxBacklog) {
      closeNow()
      return
    }
    outgoing.trySend(payload)
  }

  override fun whenBacklogBelow(bytes: Long, action: () -> Unit) {
    // Only one waiter is kept, so a later call replaces an earlier one. The check runs at once, so
    // the action may run right here.
    drain.set(Drain(bytes, action))
    drained()
  }

  override fun close() {
    if (closed) return
    closed = true
    outgoing.close()
    scope.launch {
      // Closing outgoing lets the writer loop empty the frames already queued, for up to
      // closeGraceMs.
      withTimeoutOrNull(closeGraceMs) { writer.join() }
      writer.cancel()
      incoming.close()
      finish()
    }
  }

  fun received(payload: ByteArray) {
    receivedBytes.addAndGet(payload.size.toLong() + HEADER)
    incoming.trySend(payload)
  }

  fun peerClosed() {
    closed = true
    // Cancelling drops any frames still queued. queued is reset so backlog reads 0.
    outgoing.cancel()
    writer.cancel()
    queued.set(0L)
    incoming.close()
  }

  private fun closeNow() {
    peerClosed()
    finish()
  }

  private fun finish() {
    if (finished.compareAndSet(false, true)) ended(this)
  }

  private fun drained() {
    val pending = drain.get() ?: return
    // The limit is strict. compareAndSet makes the action run once, even when the writer and
    // whenBacklogBelow race.
    if (backlog < pending.below && drain.compareAndSet(pending, null)) pending.action()
  }

  private suspend fun writeAll() {
    for (body in outgoing) {
      val ok = write(LinkFrame.encode(body))
      // A false result from write means the path is dead, so nothing more is sent.
      if (!ok) {
        closeNow()
        return
      }

      val encoded = body.size.toLong() + HEADER
      sent.addAndGet(encoded)
      queued.addAndGet(-encoded)
      drained()
    }
  }

  private class Drain(val below: Long, val action: () -> Unit)

  private companion object {
    const val HEADER = 4
  }
}
