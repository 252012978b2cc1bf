package now.getlinked.sound.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Leading-edge-plus-coalescing throttle: a value for a key is released at once if nothing is
 * waiting and [intervalMs] has passed since the previous release; otherwise values are combined
 * with [merge] and the result is released once [intervalMs] has passed since the previous release.
 */
class LatestThrottle<K : Any, V : Any>(
  private val scope: CoroutineScope,
  private val clock: () -> Long,
  private val intervalMs: Long = INTERVAL_MS,
  private val merge: (kept: V, arrived: V) -> V = { _, newer -> newer },
  private val send: (key: K, value: V) -> Unit,
) {
  private val sentAt = mutableMapOf<K, Long>()
  private val waiting = mutableMapOf<K, V>()
  private val flushes = mutableMapOf<K, Job>()

  fun offer(key: K, value: V) {
    val elapsed = sentAt[key]?.let { clock() - it }
    // While a value waits, new offers for that key queue behind it and are not released early.
    if (key !in waiting && (elapsed == null || elapsed >= intervalMs)) {
      release(key, value)
      return
    }
    waiting[key] = waiting[key]?.let { merge(it, value) } ?: value
    // Only one flush runs per key. Later offers merge into the waiting value.
    if (key in flushes) return
    flushes[key] = scope.launch {
      // This waits out the rest of the interval. If a value was released at 100 and another is
      // offered at 120 with a 50 ms interval, the flush happens at 150.
      delay(intervalMs - (elapsed ?: 0))
      // The flush entry is cleared first, so an offer made after this release can schedule a new
      // flush.
      flushes.remove(key)
      waiting.remove(key)?.let { release(key, it) }
    }
  }

  /** Forget everything held for matching keys. */
  fun drop(which: (K) -> Boolean) {
    waiting.keys.filter(which).forEach(waiting::remove)
    flushes.keys.filter(which).forEach { flushes.remove(it)?.cancel() }
    sentAt.keys.filter(which).forEach(sentAt::remove)
  }

  private fun release(key: K, value: V) {
    sentAt[key] = clock()
    send(key, value)
  }

  companion object {
    const val INTERVAL_MS = 50L
  }
}
