package now.getlinked.mac.link.adapters

import dev.onvoid.webrtc.PeerConnectionFactory
import dev.onvoid.webrtc.media.audio.HeadlessAudioDeviceModule
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import now.getlinked.link.domain.IceServer
import now.getlinked.link.ports.RtcEngine
import now.getlinked.link.ports.RtcPeer

/** How long a native stats report is waited for. */
private const val STATS_TIMEOUT_MS = 1_000L

/**
 * JVM/macOS [RtcEngine] over `dev.onvoid.webrtc:webrtc-java`.
 *
 * Ownership. This engine keeps the one [PeerConnectionFactory] and every open [WebRtcJavaPeer],
 * hands each peer only the seams it needs to schedule and guard its native work, and frees all
 * natives in [close]. Callers only ever see a peer through the [RtcPeer] interface. The factory
 * sits behind a lazy seam so that nothing is paid until the first peer is created.
 */
class WebRtcJavaEngine(private val direct: (String) -> Boolean = { false }) : RtcEngine, AutoCloseable {

  /** Built on the first peer so a process that never dials never starts the native engine. */
  private val factory = lazy { PeerConnectionFactory(HeadlessAudioDeviceModule()) }

  /** Single daemon thread that runs scheduled native teardown off the caller's thread. */
  private val closer: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
    Thread(runnable, "webrtc-close").apply { isDaemon = true }
  }

  /** Set once [close] tears the engine down; every peer seam stands down past it. */
  private val closed = AtomicBoolean(false)

  /**
   * Shared by every native touch of an open peer and held exclusively across its teardown plus the
   * factory dispose, so a callback or stats delivery that outran the unregister can never land
   * against freed native memory.
   */
  private val lifetime = ReentrantReadWriteLock()
  // Read and written only under lifetime, so the lock alone makes it visible across threads; it is
  // set only after the factory is disposed.
  private var disposed = false

  /** The strong references that keep every open peer's natives alive until [close] frees them. */
  private val open = ConcurrentHashMap.newKeySet<WebRtcJavaPeer>()

  override fun peer(servers: List<IceServer>, events: RtcPeer.Events): RtcPeer {
    val peer: WebRtcJavaPeer
    lifetime.read {
      check(!closed.get()) { "WebRTC is closed" }
      // Built under the read lock so close cannot dispose the factory mid-construction.
      peer = WebRtcJavaPeer(factory.value, servers, events, ::later, ::alive) { open.remove(it) }
      open += peer
    }
    return object : RtcPeer by peer {
      override fun isDirect(address: String) = direct(address)
    }
  }

  /**
   * Runs [block] against a live native peer, or not at all when the engine is already closing, in
   * which case false is returned. Held as a read lock so delivery is concurrent while every thread
   * is out of native code before [close] disposes the factory.
   */
  private fun alive(block: () -> Unit): Boolean = lifetime.read {
    // Checks disposed rather than closed, so deliveries still run while close waits for queued
    // teardown, and stop only once natives are freed.
    if (disposed) false
    else {
      block()
      true
    }
  }

  /** Schedules native teardown on the closer thread, and only while the engine lives. */
  private fun later(task: Runnable) {
    if (closed.get()) return
    try {
      closer.execute(task)
    } catch (_: RejectedExecutionException) {
      // A close raced past the liveness check; the engine-wide teardown closes the open peers instead.
    }
  }

  override fun close() {
    // Makes close idempotent; later calls return at once.
    if (!closed.compareAndSet(false, true)) return
    closer.shutdown()
    // Give queued disposal tasks a bounded wait to drain before the natives are freed.
    runCatching { closer.awaitTermination(CLOSE_WAIT_MS, TimeUnit.MILLISECONDS) }
    lifetime.write {
      // A snapshot, since each closing peer may remove itself from open; runCatching lets one
      // failing peer not stop the factory dispose.
      for (peer in open.toList()) runCatching { peer.close() }
      // Avoids building the factory only to dispose it.
      if (factory.isInitialized()) factory.value.dispose()
      // Set last: this thread holds the write lock and may still take the read lock, so alive
      // calls made during the peer loop above still run.
      disposed = true
    }
  }

  private companion object {
    const val CLOSE_WAIT_MS = 2_000L
  }
}
