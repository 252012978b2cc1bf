/*
 * Tracks, for each linked peer and device feature, whether the peer blocks that feature, and runs
 * the exchange that asks the peer for access over the link channel. Incoming State, Blocked and
 * Answer messages update one state map, and ask, cancel, dismiss and forget change it from this
 * side; every change goes through set, so the StateFlow always holds a new map. An ask moves a
 * feature from Blocked to Waiting with a fresh id and starts a timer that withdraws the ask after
 * the timeout. An answer or timer takes effect only when its id matches the waiting one. Listeners
 * registered per feature hear of refusals and of a feature becoming allowed.
 */
package now.getlinked.access.application

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import now.getlinked.access.domain.AccessAnswer
import now.getlinked.access.domain.AccessMessage
import now.getlinked.access.domain.AccessMessages
import now.getlinked.access.domain.AskFailure
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

class MacFeatureAccess(
    private val link: LinkChannel,
    private val scope: CoroutineScope,
    private val timeout: Duration = 2.minutes,
) {
    /**
     * Both callbacks default to doing nothing, so a listener overrides only the ones it needs;
     * each call carries the peer's fingerprint because listeners hear about every peer.
     */
    interface Listener {
        /** The feature is still refused; here is its message. */
        fun refused(peer: Fingerprint, block: FeatureBlock) {}

        /** The feature may now be used. */
        fun allowed(peer: Fingerprint) {}
    }

    /**
     * The outer key is the peer and the inner key is the feature; a feature missing from the inner
     * map is allowed, and a peer missing from the outer map has no known state yet.
     */
    private val mutableStates =
        MutableStateFlow<Map<Fingerprint, Map<DeviceFeature, FeatureAccessState>>>(emptyMap())
    val states: StateFlow<Map<Fingerprint, Map<DeviceFeature, FeatureAccessState>>> =
        mutableStates.asStateFlow()

    /**
     * Listeners are grouped by feature only, so each one hears events from every peer.
     */
    private val resumes = mutableMapOf<DeviceFeature, MutableList<Listener>>()
    /**
     * Holds at most one ask timer per peer and feature.
     */
    private val timers = mutableMapOf<Pair<Fingerprint, DeviceFeature>, Job>()
    /**
     * One counter serves all peers and features, so an answer or timer left over from an older ask
     * can be told apart by its id.
     */
    private var nextId = 1
    /**
     * Both registrations are kept so close can cancel them; Ask and Cancel messages from the peer
     * are ignored here, and entries that cannot be read or mapped to a feature are dropped.
     */
    private val registrations = listOf(
        link.handle(AccessMessages) { peer, message ->
            when (message) {
                is AccessMessage.State ->
                    stateArrived(peer.fingerprint, message.blocked.mapNotNull(AccessMessages::read).toMap())
                is AccessMessage.Blocked ->
                    AccessMessages.read(message.block)?.let { (feature, block) ->
                        refused(peer.fingerprint, feature, block)
                    }
                is AccessMessage.Answer ->
                    DeviceFeature.fromWire(message.feature)?.let { feature ->
                        answered(peer.fingerprint, feature, message.id, AccessMessages.answerOf(message.answer))
                    }
                is AccessMessage.Ask, is AccessMessage.Cancel -> Unit
            }
        },
        link.observeSessions(object : SessionListener {
            // Removal goes through a filtered copy of the keys, so the map is never changed while
            // it is being iterated.
            override fun closed(peer: LinkPeer) {
                // The session is gone: its timers stop and its states are dropped.
                timers.keys.filter { it.first == peer.fingerprint }.forEach { timers.remove(it)?.cancel() }
                mutableStates.update { it - peer.fingerprint }
            }
        }),
    )

    /** A listener signs in here to hear when a feature is refused or allowed. */
    fun register(feature: DeviceFeature, listener: Listener): () -> Unit {
        // Adding the same listener twice calls it twice; the returned function removes one
        // occurrence.
        resumes.getOrPut(feature) { mutableListOf() }.add(listener)
        return { resumes[feature]?.remove(listener) }
    }

    fun stateOf(peer: Fingerprint, feature: DeviceFeature): FeatureAccessState? =
        mutableStates.value[peer]?.get(feature)

    /** Marks a blocked feature as tried and returns its block, if any. */
    fun tried(peer: Fingerprint, feature: DeviceFeature): FeatureBlock? {
        // An unknown state gives null, and a Waiting state is left as it is but its block is still
        // returned.
        val state = stateOf(peer, feature) ?: return null
        if (state is FeatureAccessState.Blocked) set(peer, feature, state.copy(tried = true))
        return state.block
    }

    /** True when the ask was sent to the peer. */
    fun ask(peer: Fingerprint, feature: DeviceFeature): Boolean {
        // Only a Blocked state can be asked; a Waiting or unknown state returns false without
        // sending.
        val blocked = stateOf(peer, feature) as? FeatureAccessState.Blocked ?: return false
        if (!blocked.block.askable) return false
        // The id is taken before sending, so a failed send still uses one up.
        val id = nextId++
        if (!link.send(peer, AccessMessages, AccessMessages.ask(id, feature))) {
            set(peer, feature, blocked.copy(failure = AskFailure.Unreachable))
            // After a failed send the state stays Blocked with the Unreachable failure, and no
            // timer is started.
            return false
        }
        set(peer, feature, FeatureAccessState.Waiting(blocked.block, id))
        // Any earlier timer for this pair is cancelled, so only the newest ask can time out.
        timers.remove(peer to feature)?.cancel()
        timers[peer to feature] = scope.launch {
            delay(timeout)
            // The timer removes its own entry first, so it is not left in the map after it fires.
            timers.remove(peer to feature)
            val waiting = stateOf(peer, feature) as? FeatureAccessState.Waiting ?: return@launch
            // If a newer ask is waiting, for example with id 5 while this timer holds id 4, this
            // timer does nothing.
            if (waiting.id != id) return@launch
            link.send(peer, AccessMessages, AccessMessage.Cancel(id))
            set(peer, feature, FeatureAccessState.Blocked(waiting.block, true, AskFailure.TimedOut))
        }
        return true
    }

    /**
     * Waits until the state of this peer itself is known, then asks for the feature if it is
     * blocked. An absent entry for the feature means it is allowed.
     */
    suspend fun askOnceKnown(
        peer: Fingerprint,
        feature: DeviceFeature,
        timeout: Duration = 10.seconds,
    ): AskOutcome {
        // Waits for the first map that contains this peer, which only a State message adds; if
        // none arrives within the timeout, the outcome is Failed.
        val map = withTimeoutOrNull(timeout) {
            states.first { it.containsKey(peer) }
        }?.get(peer) ?: return AskOutcome.Failed
        // An ask that is already pending counts as Asked, and nothing is sent again.
        return when (val state = map[feature]) {
            null -> AskOutcome.Allowed
            is FeatureAccessState.Waiting -> AskOutcome.Asked
            is FeatureAccessState.Blocked -> if (ask(peer, feature)) AskOutcome.Asked else AskOutcome.Failed
        }
    }

    /** Withdraws a pending ask and tells the peer. */
    fun cancel(peer: Fingerprint, feature: DeviceFeature) {
        // Only a Waiting feature is withdrawn; it goes back to Blocked and tried, with no failure.
        val waiting = stateOf(peer, feature) as? FeatureAccessState.Waiting ?: return
        timers.remove(peer to feature)?.cancel()
        link.send(peer, AccessMessages, AccessMessage.Cancel(waiting.id))
        set(peer, feature, FeatureAccessState.Blocked(waiting.block, true))
    }

    /** Cancels, then resets the blocked state to untried with no failure. */
    fun dismiss(peer: Fingerprint, feature: DeviceFeature) {
        // cancel turns a pending ask into Blocked first, so the reset below also covers a feature
        // that was waiting.
        cancel(peer, feature)
        val blocked = stateOf(peer, feature) as? FeatureAccessState.Blocked ?: return
        set(peer, feature, blocked.copy(tried = false, failure = null))
    }

    /** Cancels, then drops the state of the feature. */
    fun forget(peer: Fingerprint, feature: DeviceFeature) {
        // cancel runs first so the peer is told about a pending ask before the entry is dropped.
        cancel(peer, feature)
        set(peer, feature, null)
    }

    /**
     * States and listeners are kept; only timers and message handlers stop.
     */
    fun close() {
        timers.values.forEach { it.cancel() }
        timers.clear()
        registrations.forEach { it.cancel() }
    }

    /**
     * The message lists every feature the peer blocks, so any feature that is not in it is treated
     * as allowed.
     */
    private fun stateArrived(fingerprint: Fingerprint, blocks: Map<DeviceFeature, FeatureBlock>) {
        val before = mutableStates.value[fingerprint] ?: emptyMap()
        val after = blocks.mapValues { (feature, block) ->
            when (val old = before[feature]) {
                // A pending ask keeps waiting while the block stays askable.
                is FeatureAccessState.Waiting ->
                    if (block.askable) old.copy(block = block) else FeatureAccessState.Blocked(block, tried = true)
                is FeatureAccessState.Blocked -> old.copy(block = block)
                null -> FeatureAccessState.Blocked(block)
            }
        }
        // The peer's inner map is replaced as a whole, which drops features that are missing from
        // the message.
        mutableStates.update { it + (fingerprint to after) }
        // Features no longer blocked: stop their timers and resume those that were waiting or tried.
        before.filterKeys { it !in blocks }.forEach { (feature, old) ->
            timers.remove(fingerprint to feature)?.cancel()
            // A feature that was Waiting, or Blocked and tried, tells its listeners it is allowed;
            // one that was Blocked and never tried is dropped without a callback.
            if (old is FeatureAccessState.Waiting || (old as? FeatureAccessState.Blocked)?.tried == true)
                resume(fingerprint, feature)
        }
    }

    /**
     * A refusal from the peer: unless an ask is pending, the feature is marked blocked and tried.
     * The listeners of the feature hear of it either way.
     */
    private fun refused(fingerprint: Fingerprint, feature: DeviceFeature, block: FeatureBlock) {
        val old = stateOf(fingerprint, feature)
        // A pending ask stays Waiting, so its answer or its timer still decides the outcome.
        if (old !is FeatureAccessState.Waiting) {
            set(fingerprint, feature, FeatureAccessState.Blocked(block, tried = true))
        }
        // The list is copied first, so a listener may unregister during the call.
        resumes[feature]?.toList()?.forEach { it.refused(fingerprint, block) }
    }

    private fun answered(fingerprint: Fingerprint, feature: DeviceFeature, id: Int, answer: AccessAnswer) {
        val waiting = stateOf(fingerprint, feature) as? FeatureAccessState.Waiting ?: return
        if (waiting.id != id) return // superseded or cancelled
        timers.remove(fingerprint to feature)?.cancel()
        // Any answer other than Declined removes the entry, which makes the feature allowed.
        if (answer == AccessAnswer.Declined) {
            set(fingerprint, feature, FeatureAccessState.Blocked(waiting.block, tried = true, AskFailure.Declined))
            return
        }
        set(fingerprint, feature, null)
        resume(fingerprint, feature)
    }

    private fun resume(fingerprint: Fingerprint, feature: DeviceFeature) {
        // Copied first for the same reason as in refused.
        resumes[feature]?.toList()?.forEach { it.allowed(fingerprint) }
    }

    /**
     * A null state removes the feature but keeps the peer's entry, even when it is empty, so
     * askOnceKnown still treats that peer as known.
     */
    private fun set(fingerprint: Fingerprint, feature: DeviceFeature, state: FeatureAccessState?) {
        mutableStates.update { all ->
            val map = all[fingerprint].orEmpty()
            val features = if (state == null) map - feature else map + (feature to state)
            all + (fingerprint to features)
        }
    }
}
