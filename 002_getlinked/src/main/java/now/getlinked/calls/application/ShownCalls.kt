/*
 * Derives the call cards, the menu-bar label, ringing and the elapsed-time clock from the link's
 * mirrored calls, then routes card button presses back out. Calls pass through the notification
 * setting and the allowed flag into `shown`, which feeds the cards, the ring decision and the
 * ticker. Three pieces of local state are shared across these paths: `silencedHere`, `nowMillis`
 * and `_hidden`. The `init` block starts three coroutines on the given scope, and `cards` and
 * `menuBarItem` are started eagerly, so all of them run from construction until the scope ends.
 */
package now.getlinked.calls.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

import now.getlinked.calls.domain.AnswerHereButton
import now.getlinked.calls.domain.CallAction
import now.getlinked.calls.domain.CallButton
import now.getlinked.calls.domain.CallCardSettings
import now.getlinked.calls.domain.CallCardState
import now.getlinked.calls.domain.CallCommand
import now.getlinked.calls.domain.CallEvent
import now.getlinked.calls.domain.HandsFreeSetup
import now.getlinked.calls.ports.AnswerHereCalls
import now.getlinked.calls.ports.CallLink
import now.getlinked.notifications.ports.AppIcons
import now.getlinked.telemetry.application.Telemetry

/**
 * Turns the mirrored calls into the cards the UI draws, and into a menu-bar item shown while the
 * cards are hidden.
 *
 * [hidden] is cleared when a new call appears or no call remains.
 */
class ShownCalls(
    private val link: CallLink,
    settings: Flow<CallCardSettings>,
    scope: CoroutineScope,
    private val clock: () -> Long,
    private val ring: (Boolean) -> Unit,
    private val appIcons: AppIcons = AppIcons.NONE,
    /** Null when calls can't be answered here. */
    private val answerHere: AnswerHereCalls? = null,
    /** Whether calls may be shown at all. */
    allowed: Flow<Boolean> = flowOf(true),
) {
    /**
     * Card ids silenced from this side. Ids are added on a Silence press and trimmed to the live
     * calls by `init`. The set feeds both the card's silenced flag and the ring decision, so
     * pressing Silence stops ringing here without waiting for the phone to report it.
     */
    private val silencedHere = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Only `tick` updates this after construction, so elapsed times stay frozen while every shown
     * call is still ringing.
     */
    private val nowMillis = MutableStateFlow(clock())

    private val _hidden = MutableStateFlow(false)

    /** Whether the cards are hidden; [show] brings them back. */
    val hidden: StateFlow<Boolean> = _hidden.asStateFlow()

    /**
     * Becomes empty when notifications are off or calls are not allowed. That empties the cards,
     * stops ringing and stops the ticker, while the hide-reset and event lookups still read
     * `link.calls` directly.
     */
    private val shown: Flow<List<MirroredCall>> =
        combine(link.calls, settings, allowed) { calls, prefs, permitted ->
            if (prefs.showNotifications && permitted) calls else emptyList()
        }

    /**
     * With no `answerHere`, a default view is used throughout. The reversal means a link list of
     * [A, B] yields cards [B, A], so the menu bar shows the link's last call. A card counts as
     * silenced if either the phone or this side silenced it.
     */
    val cards: StateFlow<List<CallCardState>> = combine(
        shown, settings, silencedHere, nowMillis, answerHere?.view ?: flowOf(AnswerHereView()),
    ) { calls, prefs, here, now, view ->
        // Shown in reverse of the link's order.
        calls.asReversed().map { call -> card(call, prefs, call.call.silenced || cardId(call) in here, now, view) }
    }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    /** Label for the menu bar while hidden: the top card's caller or app, and its elapsed time. */
    val menuBarItem: StateFlow<String?> =
        combine(cards, _hidden) { cards, hidden ->
            cards.firstOrNull()?.takeIf { hidden }?.let { card ->
                listOfNotNull(card.caller ?: card.app, card.elapsed).joinToString(" \u00b7 ")
            }
        }
            .stateIn(scope, SharingStarted.Eagerly, null)

    init {
        // Ring here while any shown call is ringing and not silenced, if the settings ask for it.
        scope.launch {
            // `distinctUntilChanged` calls `ring` only on a change. With two calls ringing,
            // `ring(true)` is called once, and `ring(false)` is called only after both are
            // answered, silenced or gone.
            combine(shown, settings, silencedHere) { calls, prefs, here ->
                prefs.ringForCalls && calls.any { it.call.ringing && !it.call.silenced && cardId(it) !in here }
            }.distinctUntilChanged().collect { ring(it) }
        }

        // Advances the clock once a second while any shown call is past ringing, so elapsed
        // times count up.
        scope.launch { tick() }

        // Forget silencing for calls that are gone, and show the cards again when a new call
        // appears or none remain.
        scope.launch {
            // Card ids seen at the previous emission, kept local to this coroutine.
            var known: Set<String> = emptySet()
            link.calls.collect { calls ->
                val ids = calls.map { cardId(it) }.toSet()
                // Dropping ids of ended calls means a later call reusing the same phone and call
                // id does not start out already silenced.
                silencedHere.update { it.intersect(ids) }
                // For example, known {p/1} with new ids {p/1, p/2} unhides because p/2 is new.
                // Going from {p/1} to {} unhides because nothing remains. Going from {p/1, p/2} to
                // {p/1} keeps the cards hidden.
                if ((ids - known).isNotEmpty() || ids.isEmpty()) _hidden.value = false
                known = ids
            }
        }
    }

    /**
     * Handles a button pressed on the card [id]. Answering here, setting it up and moving back to
     * the phone go to [answerHere], as do Mute and Hang Up for a call held on this Mac; everything
     * else goes to [perform].
     */
    fun onEvent(id: String, event: CallEvent) {
        // Every event is recorded, even when no card matches the id.
        Telemetry.action(event)
        // The lookup uses the link's full current list rather than `shown`. An id with no matching
        // call is ignored.
        val mirrored = link.calls.value.firstOrNull { cardId(it) == id } ?: return
        val callId = mirrored.call.id
        // This is true only while the answer-here state is `OnMac` for this same phone and call
        // id. It is false when `answerHere` is null.
        val onMac = (answerHere?.view?.value?.state as? AnswerHereState.OnMac)?.let {
            it.peer == mirrored.peer && it.callId == callId
        } == true
        when {
            // With no `answerHere`, these three events do nothing, because `perform` would also
            // drop them.
            event == CallEvent.AnswerHere -> answerHere?.answer(mirrored.peer, callId)
            event == CallEvent.SetUpAnswerHere -> answerHere?.setUp(mirrored.peer)
            event == CallEvent.MoveToPhone -> answerHere?.moveToPhone()
            // Mute and Hang Up for a call held here act on the local audio, not on the phone.
            onMac && event is CallEvent.MuteChanged -> answerHere?.mute(event.muted)
            onMac && event == CallEvent.HangUp -> answerHere?.hangUp()
            else -> perform(mirrored, id, event)
        }
    }

    /** Hides the cards, or sends the matching command for the call to its phone. */
    private fun perform(mirrored: MirroredCall, id: String, event: CallEvent) {
        val callId = mirrored.call.id
        val command = when (event) {
            CallEvent.Answer -> CallCommand(callId, CallAction.Answer)
            CallEvent.Decline -> CallCommand(callId, CallAction.Decline)
            CallEvent.HangUp -> CallCommand(callId, CallAction.HangUp)
            // The local mark comes first, so the card and the ringing update at once, and the
            // command is still sent to the phone.
            CallEvent.Silence -> {
                silencedHere.update { it + id }
                CallCommand(callId, CallAction.Silence)
            }
            is CallEvent.MuteChanged -> CallCommand(callId, CallAction.Mute, on = event.muted)
            is CallEvent.RouteSelected ->
                // The screen sends the route's position; an index past the list is dropped.
                CallCommand(callId, CallAction.Route, route = mirrored.call.routes.getOrNull(event.index)?.id ?: return)
            // Handled in onEvent.
            CallEvent.AnswerHere, CallEvent.SetUpAnswerHere, CallEvent.MoveToPhone -> return
            // Hiding is purely local: the early return skips sending anything to the phone.
            CallEvent.Hide -> {
                _hidden.value = true
                return
            }
        }
        // The command goes to the phone that mirrors this call.
        link.perform(mirrored.peer, command)
    }

    /** Shows the cards again. */
    fun show() {
        // This also turns `menuBarItem` back to null.
        _hidden.value = false
    }

    /** Stops ringing here. */
    fun close() = ring(false)

    /**
     * `collectLatest` cancels the running loop when `active` turns false; `active` never changes
     * inside the loop. When `active` is false, the loop exits at once. For example, answering a
     * call makes it non-ringing, so `nowMillis` refreshes every second until no such call remains.
     */
    private suspend fun tick() = shown.map { calls -> calls.any { !it.call.ringing } }
        .distinctUntilChanged()
        .collectLatest { active ->
            while (active) {
                // The clock is set before the delay, so elapsed time appears as soon as a call
                // stops ringing.
                nowMillis.value = clock()
                delay(TICK_MILLIS)
            }
        }

    private fun card(
        mirrored: MirroredCall,
        prefs: CallCardSettings,
        silenced: Boolean,
        nowMillis: Long,
        here: AnswerHereView,
    ): CallCardState {
        val call = mirrored.call
        // A call held on this Mac takes its mute state and buttons from here, and offers no routes.
        val heldAtThisDesk = (here.state as? AnswerHereState.OnMac)
            ?.let { it.peer == mirrored.peer && it.callId == call.id } == true
        // Actions without an entry in `BUTTONS`, such as Route, produce no button. Route is
        // offered through the route list instead.
        val buttons = call.actions.mapNotNull { BUTTONS[it] }.toMutableSet()
        // Silence is offered whenever this side rings, even if the phone does not list it. The set
        // keeps it from appearing twice.
        if (call.ringing && prefs.ringForCalls) buttons += CallButton.Silence
        if (heldAtThisDesk) buttons += setOf(CallButton.Mute, CallButton.HangUp)
        // Routes are shown only when the phone allows routing and the call's audio is not held
        // here.
        val routes = if (CallAction.Route in call.actions && !heldAtThisDesk) call.routes
            else emptyList()
        // A user-set name for the phone, keyed by `peer.value`, takes precedence over the name the
        // link reports.
        val preference = prefs.deviceNames[mirrored.peer.value]
        // `elapsed` is null while ringing or when the call has no start time. `routeIndex` is -1
        // when the current route is not among those listed.
        return CallCardState(
            id = cardId(mirrored),
            caller = call.caller,
            initials = initials(call.caller ?: call.appName),
            phone = preference ?: mirrored.phoneName,
            app = call.appName,
            ringing = call.ringing,
            buttons = buttons,
            avatarPng = call.avatar,
            appIconPng = call.icon,
            appIcon = appIcons.icon(call.app, call.appName),
            elapsed = if (call.ringing) null else call.since?.let { elapsed(nowMillis - it) },
            silenced = silenced,
            detail = call.detail,
            micMuted = if (heldAtThisDesk) (here.state as AnswerHereState.OnMac).muted else call.micMuted,
            routes = routes.map { it.name },
            routeIndex = routes.indexOfFirst { it.id == call.route },
            answerHere = answerHereButton(mirrored, here),
            onMac = heldAtThisDesk,
        )
    }

    /**
     * The answer-here button for a call: offered only on a ringing cellular call from a phone
     * whose hands-free setup is known and supported. Shows connecting or failed for this call,
     * else whether the setup is ready.
     */
    private fun answerHereButton(mirrored: MirroredCall, here: AnswerHereView): AnswerHereButton {
        val call = mirrored.call
        val setup = here.setups[mirrored.peer]
        // For example, a ringing cellular call from a phone whose setup is Ready passes this
        // check. A non-cellular call, or a phone with no known setup, gets no button.
        if (!call.ringing || !call.cellular || setup == null || setup == HandsFreeSetup.Unsupported) {
            return AnswerHereButton.None
        }
        // Connecting and Failed apply only to the same phone and call. A different call in
        // progress leaves this card showing Ready or SetUp.
        return when (val state = here.state) {
            is AnswerHereState.Connecting if state.peer == mirrored.peer && state.callId == call.id ->
                AnswerHereButton.Connecting
            is AnswerHereState.Failed if state.peer == mirrored.peer && state.callId == call.id ->
                AnswerHereButton.Failed
            else -> if (setup == HandsFreeSetup.Ready) AnswerHereButton.Ready else AnswerHereButton.SetUp
        }
    }

    companion object {
        /**
         * One second matches the seconds resolution of `elapsed`.
         */
        private const val TICK_MILLIS = 1_000L
        /**
         * There is no entry for `CallAction.Route`.
         */
        private val BUTTONS = mapOf(
            CallAction.Answer to CallButton.Answer,
            CallAction.Decline to CallButton.Decline,
            CallAction.Silence to CallButton.Silence,
            CallAction.Mute to CallButton.Mute,
            CallAction.HangUp to CallButton.HangUp,
        )

        /** Identifies a card by its phone and call id. */
        private fun cardId(call: MirroredCall): String = "${call.peer}/${call.call.id}"

        /** First letters of up to two words, upper-cased; "?" when there are none. */
        internal fun initials(name: String): String =
            name.split(' ').filter(String::isNotBlank).take(2).joinToString("") { it.take(1) }
                .uppercase().ifEmpty { "?" }

        /** Elapsed time as h:mm:ss once past an hour, else mm:ss. */
        internal fun elapsed(millis: Long): String {
            // A negative difference clamps to zero and reads "00:00". For example, 3_725_000 ms
            // gives total 3725, hours 1, minutes 2 and seconds 5, so "1:02:05". 65_000 ms gives
            // "01:05".
            val total = (millis / 1_000).coerceAtLeast(0)
            val hours = total / 3_600
            val minutes = total / 60 % 60
            val seconds = total % 60
            val mm = minutes.toString().padStart(2, '0')
            val ss = seconds.toString().padStart(2, '0')
            return if (hours > 0) "$hours:$mm:$ss" else "$mm:$ss"
        }
    }
}
