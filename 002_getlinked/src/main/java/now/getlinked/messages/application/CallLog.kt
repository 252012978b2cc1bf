package now.getlinked.messages.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.calls.application.MirroredCall
import now.getlinked.link.domain.Fingerprint

/**
 * Turns snapshots of mirrored calls into a history: every call that ends becomes a [CallRecord].
 *
 * A call that leaves the snapshot is remembered for [REAPPEAR_MS]. If it comes back within that
 * time, its earlier sighting is reused and the record it produced is withdrawn. Ended calls are
 * matched by peer, app and caller rather than by id.
 */
class CallLog(
  private val clock: () -> Long,
  private val limit: Int = MAX_RECORDS,
) {
  private val ongoing = mutableMapOf<Pair<Fingerprint, String>, Seen>()

  /** Calls that ended lately, kept a while so they can reappear without adding a new record. */
  private val ended = mutableMapOf<Who, Ended>()

  private val _records = MutableStateFlow<List<CallRecord>>(emptyList())

  val records: StateFlow<List<CallRecord>> = _records.asStateFlow()

  private data class Seen(
    val call: MirroredCall,
    val firstSeen: Long,
    val answered: Boolean,
  )

  private data class Ended(
    val seen: Seen,
    val record: CallRecord?,
    val at: Long,
  )

  private data class Who(
    val peer: Fingerprint,
    val app: String,
    val caller: String,
  )

  private fun makeWho(
    peer: Fingerprint,
    app: String,
    caller: String?,
    id: String,
  ) = Who(peer, app, caller?.trim()?.lowercase() ?: "#$id")

  private fun MirroredCall.toWho() = makeWho(peer, call.app, call.caller, call.id)

  private fun CallRecord.toWho() = makeWho(peer, app, caller, id)

  /**
   * @param calls the current snapshot of mirrored calls; [seen] diffs it against the previous one.
   * @param connected peers currently connected. Calls of other peers end without a record.
   */
  fun seen(
    calls: List<MirroredCall>,
    connected: Set<Fingerprint>,
  ) {
    val now = clock()
    val current = calls.associateBy { it.peer to it.call.id }

    // Prune first, so only calls that ended within REAPPEAR_MS can be matched below; an age of
    // exactly REAPPEAR_MS still counts.
    ended.values.removeAll { now - it.at > REAPPEAR_MS }

    // A call that reappears after ending takes back its earlier sighting, and the record it
    // produced is withdrawn.
    var taken = setOf<CallRecord>()
    for ((key, mirrored) in current) {
      val seen =
        ongoing[key] ?: ended.remove(mirrored.toWho())?.let {
          it.record?.let { r -> taken = taken + r }
          it.seen
        }
      // Once true, answered stays true: a single sighting that is not ringing marks the whole call
      // answered.
      ongoing[key] = Seen(
        call = mirrored,
        firstSeen = seen?.firstSeen ?: now,
        answered = seen?.answered == true || !mirrored.call.ringing,
      )
    }

    // Calls that are no longer in the snapshot end here and get a record.
    val fresh = mutableListOf<CallRecord>()
    for (key in ongoing.keys - current.keys) {
      val seen = ongoing.remove(key) ?: continue
      // A disconnected peer's call is dropped without entering ended, so it cannot be taken back
      // later.
      if (seen.call.peer !in connected) continue
      val call = seen.call.call
      val since = call.since
      val answered = seen.answered
      // Example: since = 1000, firstSeen = 1500, ended at 9000, answered, gives time 1000 and
      // duration 8000.
      val record = CallRecord(
        peer = seen.call.peer,
        id = call.id,
        app = call.app,
        appName = call.appName,
        caller = call.caller,
        // An answered call starts at the earlier of its first sighting and its reported start.
        time = if (answered && since != null) minOf(seen.firstSeen, since) else seen.firstSeen,
        missed = !answered,
        duration = if (answered && since != null) (now - since).coerceAtLeast(0) else null,
      )
      // The record stays with its sighting so a reappearance can withdraw it.
      ended[seen.call.toWho()] = Ended(seen, record, now)
      fresh += record
    }

    // With nothing ended or taken back, the published list is left as it is.
    if (fresh.isEmpty() && taken.isEmpty()) return

    // Records of calls that came back are withdrawn.
    val kept = _records.value.filterNot { it in taken }
    // Keep one record per caller and start time, newest first.
    _records.value =
      (fresh + kept)
        .distinctBy { it.toWho() to it.time }
        .sortedByDescending { it.time }
        .take(limit)
  }

  /** Removes the records of the given peer and caller. */
  fun forget(
    peer: Fingerprint,
    caller: String,
  ) {
    _records.value = _records.value.filterNot {
      it.peer == peer && it.caller.equals(caller, ignoreCase = true)
    }
  }

  /**
   * Emptying ended as well means no earlier call can take back a record afterwards.
   */
  fun clear() {
    ongoing.clear()
    ended.clear()
    _records.value = emptyList()
  }

  private companion object {
    /** How long an ended call may reappear and take back its record. */
    const val REAPPEAR_MS = 5_000L

    /** Upper bound on the number of kept records. */
    const val MAX_RECORDS = 200
  }
}
