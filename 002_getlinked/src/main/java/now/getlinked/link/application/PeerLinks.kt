package now.getlinked.link.application

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkLease
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.NoRelay
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.Reach
import now.getlinked.link.domain.ReconnectOrder
import now.getlinked.link.domain.ReconnectSchedule
import now.getlinked.link.domain.Refusal
import now.getlinked.link.domain.RoutePriority
import now.getlinked.link.ports.Dialled
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkConnection
import now.getlinked.link.ports.LinkTransport
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.ports.PeerWake
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.WakeReceipt
import now.getlinked.link.ports.WakeReceipts

/**
 * Opens, holds and reconnects the sessions with this device's linked peers.
 *
 * [LinkChannel] watches and carries the sessions, [LinkTransport] dials them,
 * [PeerWake] wakes a sleeping peer and [PeerStore] says which peers are linked.
 * A session is held open while any [LinkLease] on it is unreleased; once the
 * last one goes it is closed after [idle], unless the other end holds it too.
 */
class PeerLinks(
  internal val link: LinkChannel,
  internal val transport: LinkTransport,
  internal val dial: suspend (LinkConnection) -> LinkSession?,
  internal val close: (Fingerprint, String) -> Unit,
  internal val wake: PeerWake,
  private val peers: PeerStore,
  private val onMac: Boolean,
  val attempts: PeerAttempts,
  internal val scope: CoroutineScope,
  private val reachWithin: Duration = REACH_WITHIN,
  private val idle: Duration = IDLE,
  internal val log: (String) -> Unit = {},
  private val keptOpen: (Fingerprint) -> Boolean = { false },
  /** Whether the peer listens for this device already, so that it is dialled without a wake. */
  private val listens: (Fingerprint) -> Boolean = { false },
  internal val nowMs: () -> Long = TimeSource.Monotonic.markNow()
    .let { { it.elapsedNow().inWholeMilliseconds } },
  internal val wakes: WakeBackoff = WakeBackoff(nowMs),
  /** Whether a wake was heard by the peer; null where there is nothing to ask. */
  private val receipts: WakeReceipts? = null,
  /** Whether this device is online at all; a reach that fails while it is not is reported as offline. */
  private val online: () -> Boolean = { true },
  private val noRelay: () -> NoRelay = { NoRelay.Tried },
  /** Told when a session was ended by a disconnect. */
  private val disconnected: (Fingerprint) -> Unit = {},
  // The network this device is on, or null where it is not known.
  private val networkId: () -> String? = { null },
  /** How long a session that dropped while in use is reconnected for. */
  private val reconnectFor: () -> Duration = { ReconnectSchedule.LIVE_FOR },
  val stages: ConnectStages = ConnectStages.NONE,
) {
  val failures = MutableStateFlow<Map<Fingerprint, ReachFailure>>(emptyMap())

  /** Why the last reach to each peer failed; cleared when a session with it opens. */
  val lastFailures: StateFlow<Map<Fingerprint, ReachFailure>> = failures.asStateFlow()

  /**
   * How many unreleased leases each peer has. Alongside it, [epochs]: the
   * session a lease belongs to, so that a lease from a session already gone
   * does not release a hold on a newer one.
   */
  private val leases = mutableMapOf<Fingerprint, Int>()
  private val epochs = mutableMapOf<Fingerprint, Int>()
  private val idling = mutableMapOf<Fingerprint, Job>()

  /** The peers whose other end holds the session open, told by a [HOLD] control message. */
  private val heldThere = mutableSetOf<Fingerprint>()

  /** The dial in flight to each peer: a reach while one is going waits on it instead of dialling again. */
  internal val dialling = mutableMapOf<Fingerprint, Dial>()

  /** The route and the network each open session was opened over. */
  internal val openedOver = mutableMapOf<Fingerprint, Pair<LinkRoute?, String?>>()

  /** The reconnection running for each peer whose session dropped while in use. */
  private val reconnecting = mutableMapOf<Fingerprint, Job>()

  private val mutableReconnects = MutableStateFlow<Set<Fingerprint>>(emptySet())

  /** The peers being reconnected. */
  val reconnects: StateFlow<Set<Fingerprint>> = mutableReconnects.asStateFlow()

  /** The scope's context without its job, so a caller's cancellation does not stop the work it started. */
  private val owner = scope.coroutineContext.minusKey(Job)

  init {
    link.handleOnLink(HOLD) { peer, message ->
      val to = peer.fingerprint
      // Only an explicit true holds; false or a missing or non-boolean value lets go.
      if ((message.body[ON] as? JsonPrimitive)?.booleanOrNull == true) {
        heldThere += to
        idling.remove(to)?.cancel()
      } else if (heldThere.remove(to) && to !in leases) {
        idleClose(to)
      }
    }
    link.observeSessionsOnLink(object : SessionListener {
      override fun opened(peer: LinkPeer) {
        wakes.reached(peer.fingerprint)
        failures.update { it - peer.fingerprint }
        val network = networkId()
        openedOver[peer.fingerprint] = null to network
        scope.launch {
          // The route is known only once the link has settled after the open.
          delay(ROUTE_SETTLES)
          val route = link.pathStats(peer.fingerprint)?.route ?: return@launch
          // Written only if the session has not closed during the wait.
          if (peer.fingerprint in openedOver) openedOver[peer.fingerprint] = route to network
        }
        // The other end forgets a hold when a session closes, so a session reopened while leased
        // asks again.
        if ((leases[peer.fingerprint] ?: 0) > 0) hold(peer.fingerprint, true)
      }

      override fun closed(peer: LinkPeer, reason: String) {
        heldThere.remove(peer.fingerprint)
        // A session still leased that dropped for no reason of either end's is reconnected.
        val live = (leases[peer.fingerprint] ?: 0) > 0 &&
          reason != "disconnected" && reason != IDLE_REASON && Refusal.of(reason) == null &&
          reason != "crossed" && reason != "replaced by a new connection"
        // Taken out before reconnecting so the route and network of the dropped session choose the
        // order of steps.
        val over = openedOver.remove(peer.fingerprint)
        if (live) {
          reconnect(peer.fingerprint, over?.first, over?.second)
        } else if (reason != "replaced by a new connection") {
          link.live(peer.fingerprint, false)
          letLeasesGo(peer.fingerprint)
        }
        if (reason == "disconnected") disconnected(peer.fingerprint)
      }
    })
  }

  /** The peers whose session is being moved to a better route. */
  internal val movingUp = mutableSetOf<Fingerprint>()
  private val mutableMoves = MutableStateFlow<Map<Fingerprint, LinkRoute>>(emptyMap())

  /** Which peers are being moved up, and to which route. */
  val movesUp: StateFlow<Map<Fingerprint, LinkRoute>> = mutableMoves.asStateFlow()

  /** Stops the reconnection running for a peer, if any. */
  fun cancelReconnect(to: Fingerprint) {
    scope.launch {
      reconnecting.remove(to)?.cancel()
    }
  }

  /**
   * Opens the session with one linked peer and leases it, reaching it first
   * if it is not connected. The reason a reach failed is kept in [lastFailures].
   */
  suspend fun open(with: Fingerprint): Reach<LinkLease> = withContext(owner) {
    val of = pinnedOf(with) ?: return@withContext Reach.Failed(unpinned(with))
    openPeer(with)?.let { return@withContext Reach.Reached(lease(it)) }
    when (val failure = reach(with, of.isMac)) {
      null -> openPeer(with)?.let { Reach.Reached(lease(it)) }
        ?: Reach.Failed(failed(with, ReachFailure.AwakeNoAnswer))
      else -> Reach.Failed(failure)
    }
  }

  /** Connects to a peer without leasing it and without the user asking for it. */
  suspend fun connectByItself(with: Fingerprint, wake: Boolean = true): Reach<LinkPeer> = withContext(owner) {
    val of = pinnedOf(with) ?: return@withContext Reach.Failed(unpinned(with))
    openPeer(with)?.let { return@withContext Reach.Reached(it) }
    when (val failure = reach(with, of.isMac, byUser = false, wake = wake, relay = false)) {
      null -> openPeer(with)?.let { Reach.Reached(it) }
        ?: Reach.Failed(failed(with, ReachFailure.AwakeNoAnswer))
      else -> Reach.Failed(failure)
    }
  }

  /**
   * Re-dials a peer whose session dropped while in use, following the
   * [ReconnectOrder] and the [ReconnectSchedule], until it is back or
   * [reconnectFor] has passed.
   */
  private fun reconnect(s: Fingerprint, previous: LinkRoute?, network: String?) {
    if (reconnecting.containsKey(s)) return
    val pinned = pinnedOf(s) ?: return
    val now = networkId()
    // The order depends on the route the session had, whether this device is still on the network
    // it was opened over, and whether a relay was tried.
    val order = ReconnectOrder.of(previous, network != null && network == now, noRelay() == NoRelay.Tried)
    log("Link: the session with $s dropped while in use: reconnecting (${order.joinToString()})")
    val untilMs = nowMs() + reconnectFor().inWholeMilliseconds
    mutableReconnects.update { it + s }
    reconnecting[s] = scope.launch {
      try {
        var index = 0
        while (true) {
          // index != 0 gives at least one try, even when reconnectFor is zero.
          if (index != 0 && nowMs() >= untilMs) {
            log("Link: $s didn't come back within ${reconnectFor()}: ${failures.value[s]}")
            break
          }
          delay(ReconnectSchedule.waitBefore(index))
          // Something else, such as the other end or a user's reach, may have opened it already.
          if (openPeer(s) != null) break
          // Past the end of the order, its last step is repeated.
          val step = if (index in order.indices) order[index] else order.last()
          index++
          if (reach(s, pinned.isMac, byUser = true, relay = step == ReconnectOrder.Step.Relayed) == null) {
            // Back, but every lease was let go meanwhile: it is closed after idle like any unheld
            // session.
            if (s !in leases && s !in heldThere) idleClose(s)
            break
          }
        }
      } finally {
        reconnecting.remove(s)
        mutableReconnects.update { it - s }
        // Whether it ended by time, by cancellation or by success, a peer still not connected
        // loses its leases, and the epoch bump makes the old ones no-ops.
        if (openPeer(s) == null) {
          link.live(s, false)
          letLeasesGo(s)
        }
      }
    }
  }

  /**
   * This device changed network: every leased session opened over another
   * network is connected afresh over this one.
   */
  fun networkChanged() {
    scope.launch {
      val now = networkId() ?: return@launch
      // Only leased sessions opened on a known network other than the current one are redialled.
      val stale = openedOver.filter { (to, over) ->
        (leases[to] ?: 0) > 0 && over.second != null && over.second != now
      }.keys.toList()
      for (to in stale) {
        // A peer already moving up or being dialled is left to that work.
        if (to !in movingUp && dialling[to] == null) {
          movingUp += to
          launch {
            try {
              log("Link: $to was opened over another network: $NETWORK_CHANGED")
              // Dialled as not by the user and without a relay.
              val dialled = transport.connect(to, false, false)
              if (dialled is Dialled.Up && dial(dialled.connection) == null) {
                log("Link: the new session with $to didn't open; the session stays")
              }
            } finally {
              movingUp -= to
            }
          }
        }
      }
    }
  }

  /** A better route to an open peer came up: the session is moved to it if it ranks higher than the current one. */
  fun betterRouteCame(to: Fingerprint, route: LinkRoute) {
    scope.launch {
      if (pinnedOf(to) == null || openPeer(to) == null || dialling[to] != null ||
        reconnecting.containsKey(to) || to in movingUp
      ) return@launch
      val now = link.pathStats(to)?.route
      // upgrade is null when the new route ranks no higher than the current one, or the current
      // one is unknown and gives no reason to move.
      if (RoutePriority.upgrade(now, setOf(route), RoutePriority.Rungs(true, true)) == null) return@launch
      movingUp += to
      mutableMoves.update { it + (to to route) }
      try {
        log("Link: moving $to from ${now ?: "an unknown route"} up to $route")
        val dialled = transport.connect(to, false, false)
        if (dialled !is Dialled.Up) {
          log("Link: no way to $to over $route yet; the session stays")
          return@launch
        }
        if (dial(dialled.connection) == null) {
          log("Link: the move up to $route with $to didn't open; the session stays")
        }
      } finally {
        movingUp -= to
        mutableMoves.update { it - to }
      }
    }
  }

  /** Gives up the dial and the reconnection to a peer; a session already open is left alone. */
  fun cancelDial(to: Fingerprint) {
    scope.launch {
      reconnecting.remove(to)?.cancel()
      // Completing dropped makes dialTo close any connection it still gets; removing the entry
      // lets the next reach dial afresh.
      dialling.remove(to)?.dropped?.complete(Unit)
      stages.done(to)
    }
  }

  /** Ends the session with a peer, along with any dial, reconnection or idle close pending for it. */
  fun disconnect(to: Fingerprint) {
    scope.launch {
      reconnecting.remove(to)?.cancel()
      dialling.remove(to)?.dropped?.complete(Unit)
      idling.remove(to)?.cancel()
      failures.update { it - to }
      close(to, "disconnected")
    }
  }

  /** The linked peer with this fingerprint, if it is one this device may reach. */
  private fun pinnedOf(with: Fingerprint): LinkPeer? =
    peers.peers.find { it.fingerprint == with }?.takeIf { it.isMac == onMac }

  private fun unpinned(with: Fingerprint): ReachFailure =
    failed(with, if (with !in peers.peers.map { it.fingerprint } && peers.holds(with)) ReachFailure.DevicePaused
    else ReachFailure.NotLinked)

  /** Records why a reach failed; a failure while this device is offline is recorded as [ReachFailure.Offline]. */
  private fun failed(with: Fingerprint, failure: ReachFailure): ReachFailure {
    val stated =
      if (failure !is ReachFailure.Refused && failure !is ReachFailure.DevicePaused && failure !is ReachFailure.NotLinked && !online()) ReachFailure.Offline
      else failure
    failures.update { it + (with to stated) }
    return stated
  }

  /** The connected peer with this fingerprint, or null. */
  internal fun openPeer(with: Fingerprint): LinkPeer? =
    link.connected.value.find { it.fingerprint == with }

  /** Reaches a peer within [reachWithin]: null once it is open, else why not. */
  private suspend fun reach(s: Fingerprint, mac: Boolean, byUser: Boolean = true, wake: Boolean = true, relay: Boolean = byUser): ReachFailure? {
    var waitedOn: Dial? = null
    val outcome = withTimeoutOrNull(reachWithin) {
      coroutineScope {
        // One dial per peer at a time: a reach while one is going waits on that one.
        val entry = dialling[s] ?: Dial(byUser, wake, relay).also { started ->
          dialling[s] = started
          // The dial runs in the class's scope, not in this caller's, so a caller that times out
          // does not cancel it and every reach waiting on the same entry still gets its outcome.
          started.outcome = scope.async { dialTo(s, mac, started) }
        }
        waitedOn = entry
        entry.outcome.await()
      }
    }
    return when (outcome) {
      is Outcome.Failed -> failed(s, outcome.failure)
      // A dial given up reports how far it got without recording it in lastFailures.
      Outcome.Stopped -> waitedOn?.soFar ?: ReachFailure.AwakeNoAnswer
      // Null means reachWithin ran out while the dial may still be going; the failure it had
      // reached so far is recorded.
      null -> failed(s, waitedOn?.soFar ?: ReachFailure.AwakeNoAnswer)
      else -> null
    }
  }

  internal suspend fun dialTo(s: Fingerprint, mac: Boolean, entry: Dial): Outcome {
    val byUser = entry.byUser
    val crossed = entry.stop
    // The callback ends this dial's wait as Crossed.
    val attempt = this.attempts.began(s, byUser) { crossed.complete(Unit) }
    var awake = false
    // A non-Mac peer that listens is dialled first without a wake; after one NoAnswer it is no
    // longer taken to listen.
    var hears = !mac && listens(s)
    try {
      for (round in 0 until TRIES) {
        // Mac peers are never woken.
        val wantWake = !mac && entry.wake && !awake
        // wokeAt is set only when the backoff allows a wake and the wake was sent; the receipt is
        // asked relative to it.
        val wokeAt: Long? = if (wantWake && !hears && wakes.mayWake(s, byUser) && wake.wake(s)) nowMs() else null
        if (wokeAt != null) stages.at(s, ConnectStage.Waking)
        if (wokeAt != null) entry.soFar = ReachFailure.NotWoken
        val dialled = coroutineScope {
          val connecting = async { transport.connect(s, byUser, entry.relay) }
          val first = select<Dialled> {
            connecting.onAwait { passDialled(it) }
            crossed.onAwait { Dialled.Crossed }
          }
          // The branch that lost the race is cancelled: the connect if crossed won, the wait on
          // crossed otherwise.
          coroutineContext.cancelChildren()
          first
        }
        if (wokeAt != null) entry.soFar = ReachFailure.NotWoken
        when (dialled) {
          is Dialled.Up -> {
            // A dial dropped while it was connecting closes what it got.
            if (entry.dropped.isCompleted) {
              dialled.connection.close()
              return Outcome.Stopped
            }
            attempts.ended(s, attempt)
            stages.at(s, ConnectStage.Handshake)
            // A handshake that gives no session counts as awake but not answering.
            val session = dial(dialled.connection) ?: return Outcome.Failed(ReachFailure.AwakeNoAnswer)
            val outcome = opened(session)
            // Given up during the handshake: the session that opened is closed as a disconnect.
            if (entry.dropped.isCompleted) close(s, "disconnected")
            return outcome
          }

          Dialled.Crossed -> return Outcome.Crossed

          Dialled.NoAnswer -> {
            log("Link: $s didn't answer" + if (round + 1 < TRIES) ", trying again" else "")
            hears = false
            // A receipt is asked only for a wake sent in this round.
            if (wokeAt != null) when (val receipt = receiptSays(s, wokeAt)) {
              WakeReceipt.Heard -> {
                // Awake but not reachable here: it is not woken again for this dial.
                awake = true
                entry.soFar = ReachFailure.AwakeNoAnswer
              }
              WakeReceipt.NotHeard, null -> entry.soFar = ReachFailure.NotWoken
              is WakeReceipt.Refused -> return Outcome.Failed(ReachFailure.WakeRefused(receipt.reason))
            }
          }

          // A reach by the user reports the relay state; one it made by itself reports only that
          // the same network was needed.
          Dialled.NoPath -> return Outcome.Failed(if (byUser) ReachFailure.NoPath(noRelay()) else ReachFailure.SameNetworkOnly)

          is Dialled.ByHand -> return Outcome.Failed(ReachFailure.SameNetworkOnly)

          is Dialled.Refused -> return Outcome.Failed(
            when (val refusal = Refusal.of(dialled.reason)) {
              // A reason not known as a refusal counts as no answer.
              null -> ReachFailure.AwakeNoAnswer
              else -> ReachFailure.Refused(refusal)
            }
          )
        }
      }
      // Every round went unanswered: the last known reason is reported.
      return Outcome.Failed(entry.soFar)
    } finally {
      stages.done(s)
      attempts.ended(s, attempt)
      // A dial given up by cancelDial or disconnect is already out of the map and a newer one may
      // have taken its place; only this dial's own entry is removed.
      if (dialling[s] === entry) dialling.remove(s)
    }
  }

  /**
   * Whether a wake sent at [wokeAt] was heard by the peer, asked no sooner
   * than [RECEIPT_WITHIN] after it; null where there is nothing to ask.
   */
  private suspend fun receiptSays(s: Fingerprint, wokeAt: Long): WakeReceipt? {
    val receipts = this.receipts ?: return null
    val since = (nowMs() - wokeAt).milliseconds
    // For example, a connect that took 4 s waits 6 s more; one that took 12 s waits no more.
    if (since < RECEIPT_WITHIN) delay(RECEIPT_WITHIN - since)
    val heard = receipts.receipt(s, (nowMs() - wokeAt).milliseconds) ?: return null
    when (heard) {
      WakeReceipt.Heard ->
        log("Link: $s got the wake but didn't answer: awake, not reachable on this network; not woken again for this try")
      WakeReceipt.NotHeard -> {
        log("Link: $s didn't confirm the wake within $RECEIPT_WITHIN: the push was probably lost, it may be woken again")
        // A lost wake is told to the backoff, so the peer may be woken again.
        wakes.lost(s)
      }
      is WakeReceipt.Refused ->
        log("Link: the cloud didn't wake ${s} (${heard.reason.wire})")
    }
    return heard
  }

  /** Races the session's open against its end. */
  private suspend fun opened(session: LinkSession): Outcome = coroutineScope {
    val open = async { openedPeers(session) }
    val ended = async { awaitSessionEnd(session) }
    val chosen = select<Outcome> {
      open.onAwait { openedOutcome(it) }
      ended.onAwait { session.openedOrFailed() }
    }
    coroutineContext.cancelChildren()
    // Only a session that opened is watched for a later refusal; the watch runs in the class's
    // scope so it outlives this call.
    if (chosen == Outcome.Opened) scope.launch { heedRefusal(session) }
    chosen
  }

  internal inner class Lease(override val peer: LinkPeer, val epoch: Int) : LinkLease {
    /** Released once only. */
    private val done = AtomicBoolean(false)
    override fun release() {
      // compareAndSet lets only the first of several release calls, from any thread, count.
      if (done.compareAndSet(false, true)) {
        scope.launch { releaseLease(this@Lease) }
      }
    }
  }

  private fun lease(peer: LinkPeer): LinkLease {
    val k = peer.fingerprint
    // letLeasesGo removes the count, so the first lease after a dropped session asks for the hold
    // again.
    val first = k !in leases
    leases[k] = (leases[k] ?: 0) + 1
    idling.remove(k)?.cancel()
    // The first lease asks the other end to hold the session too.
    if (first) {
      hold(k, true)
      link.live(k, true)
    }
    return Lease(peer, epochs[k] ?: 0)
  }

  private fun letLeasesGo(s: Fingerprint) {
    leases.remove(s)
    // Bumping the epoch orphans every lease handed out for the gone session.
    epochs[s] = (epochs[s] ?: 0) + 1
  }

  private fun hold(s: Fingerprint, on: Boolean) {
    link.send(s, ControlMessage(HOLD, buildJsonObject { put(ON, on) }))
  }

  internal fun released(s: Fingerprint, epoch: Int) {
    // A lease from a session already gone holds nothing.
    if (epoch != (epochs[s] ?: 0)) return
    // A release with no count left on record goes straight to zero rather than below it.
    val left = (leases[s] ?: 1) - 1
    if (left > 0) {
      leases[s] = left
      return
    }
    leases.remove(s)
    hold(s, false)
    link.live(s, false)
    // While the other end holds the session, its HOLD off message starts the idle close instead.
    if (s !in heldThere) idleClose(s)
  }

  private fun idleClose(s: Fingerprint) {
    // A later idle close restarts the wait rather than adding a second one.
    idling.remove(s)?.cancel()
    idling[s] = scope.launch {
      delay(idle)
      idling.remove(s)
      // Checked again after the wait, as a lease, a hold or keptOpen may have come in the
      // meantime.
      if (s !in leases && s !in heldThere && !keptOpen(s)) close(s, IDLE_REASON)
    }
  }

  // Unless told otherwise, only a dial by the user may use a relay.
  internal class Dial(val byUser: Boolean, val wake: Boolean, val relay: Boolean = byUser) {
    val stop = CompletableDeferred<Unit>()
    lateinit var outcome: Deferred<Outcome>

    /** The failure to report if the dial ends without a session. */
    var soFar: ReachFailure = ReachFailure.AwakeNoAnswer

    /** Completed when the dial was given up: a connection it still gets is closed. */
    val dropped = CompletableDeferred<Unit>()
  }

  internal sealed interface Outcome {
    data object Opened : Outcome

    data object Crossed : Outcome

    data class Failed(val failure: ReachFailure) : Outcome

    /** The dial was given up. */
    data object Stopped : Outcome
  }

  companion object {
    /** How long one reach is waited on. */
    val REACH_WITHIN = 1.minutes

    /** How long a session nothing holds is kept before it is closed. */
    val IDLE = 2.minutes

    /** How many times a dial is tried. */
    private const val TRIES = 2

    /** How long after an open the session's route is read. */
    val ROUTE_SETTLES = 2.seconds

    /** The reason a session closed for idleness ends with. */
    private const val IDLE_REASON = "idle"

    const val NETWORK_CHANGED = "this side's network changed: connecting afresh"

    /** How long after a wake whether it was heard is asked. */
    val RECEIPT_WITHIN = 10.seconds

    /** The control message by which one end tells the other it holds the session. */
    const val HOLD = "link.hold"
    private const val ON = "on"
  }
}
