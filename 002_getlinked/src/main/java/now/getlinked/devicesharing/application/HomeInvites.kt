package now.getlinked.devicesharing.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import now.getlinked.devicesharing.domain.DeviceSharingFlag
import now.getlinked.devicesharing.domain.InviteAction
import now.getlinked.devicesharing.domain.InviteExit
import now.getlinked.devicesharing.domain.InviteForMe
import now.getlinked.devicesharing.domain.InviteOutcome
import now.getlinked.devicesharing.domain.ShareRefused
import now.getlinked.devicesharing.ports.InvitesSectionSetting
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Owns the "Invites for you" section (see [state]).
 *
 * It lists the invites waiting for you (see [DeviceShares.invitesForMe]) and lets you [join] or [reject] them.
 * A pressed invite stays listed as busy until its call resolves; a resolved one leaves the list, a failed one
 * stays and reports an [InviteOutcome.Failed]. The expanded/collapsed choice is kept in [setting] and flipped
 * with [toggle]. Nothing is shown while the feature is off (see [DeviceSharingFlag]).
 */
class HomeInvites(
    private val shares: DeviceShares,
    private val setting: InvitesSectionSetting,
    private val scope: CoroutineScope,
    /** context that the [join] and [reject] calls run on, within [scope]. */
    private val work: CoroutineContext = EmptyCoroutineContext,
    /** whether the feature is on; asked each time it matters. */
    private val enabled: () -> Boolean = { DeviceSharingFlag.enabled },
) {

    /**
     * What the section is currently showing.
     *
     * @property busy the invites with a call in flight, by invite id, with the action that was pressed.
     * @property exits the invites that were resolved, by invite id; they are no longer listed in [invites].
     * @property outcome the result of the last resolved call, if not shown yet.
     * @property outcomeSeq counts every new [outcome], so that two equal outcomes in a row still differ.
     */
    data class State(
        val invites: List<InviteForMe> = emptyList(),
        val expanded: Boolean = true,
        val busy: Map<String, InviteAction> = emptyMap(),
        val exits: Map<String, InviteExit> = emptyMap(),
        val outcome: InviteOutcome? = null,
        val outcomeSeq: Int = 0,
    )

    private val pressed = MutableStateFlow<Map<String, Pair<InviteForMe, InviteAction>>>(emptyMap())
    private val exits = MutableStateFlow<Map<String, InviteExit>>(emptyMap())
    // Starts at sequence 0; offer makes it (outcome, 1), outcomeShown(1) makes it (null, 1), and a
    // later outcomeShown(0) changes nothing.
    private val outcome = MutableStateFlow<Pair<InviteOutcome?, Int>>(null to 0)

    /**
     * What the section shows (see [State]), newest invite first. While the feature is off it holds no invites.
     */
    val state: StateFlow<State> = combine(
        shares.invitesForMe,
        setting.section,
        pressed,
        exits,
        outcome,
    ) { invites, section, pressedMap, exitMap, reward ->
        if (!enabled()) return@combine State(expanded = section.expanded)
        // pressed invites that dropped out of the listing stay shown until their call resolves
        val waiting = pressedMap.values.map { it.first }.filter { held -> invites.none { it.id == held.id } }
        /**
         * Exits are never cleared, so a resolved id stays hidden even if the listing returns it
         * again.
         */
        val list = (invites + waiting).filterNot { it.id in exitMap }.sortedByDescending { it.at }
        val busy = pressedMap.mapValues { it.value.second }
        State(list, section.expanded, busy, exitMap, reward.first, reward.second)
    }.stateIn(scope, SharingStarted.Eagerly, State(expanded = setting.section.value.expanded))

    init {
        // keeps the stored section state in step with the ids currently listed
        scope.launch {
            shares.invitesForMe.collect { invites ->
                if (!enabled()) return@collect
                val section = setting.section.value
                val next = section.after(invites.map { it.id })
                // The setting is written only on a real change, and never while the feature is
                // off.
                if (next != section) setting.set(next)
            }
        }
    }

    /** Expands or collapses the section and stores the choice (see [InvitesSectionSetting]). */
    fun toggle() = setting.set(setting.section.value.let { it.copy(expanded = !it.expanded) })

    /** Clears the outcome once it was shown, unless a newer one (another [seq]) came in meanwhile. */
    fun outcomeShown(seq: Int) = outcome.update { current -> if (current.second == seq) null to seq else current }

    /**
     * Joins the invite (see [DeviceShares.accept]). On success the invite leaves the list and a
     * [InviteOutcome.Joined] is reported; on failure it stays listed and a [InviteOutcome.Failed] is reported.
     */
    fun join(id: String) {
        // The invite is captured here because the listing may lose it before the call returns; its
        // joinRef and deviceName are still needed then.
        val held = press(id, InviteAction.Join) ?: return
        scope.launch(work) {
            shares.accept(held.joinRef)
                .onSuccess { instance ->
                    // the device is only known if the new share is already listed
                    val name = shares.shared.value.firstOrNull { it.id == instance }?.device
                    // The name is null when the new share is not listed yet.
                    leave(id, InviteExit.Joined(instance, name), InviteOutcome.Joined(held.deviceName))
                }
                .onFailure { cause -> failed(id, InviteAction.Join, cause) }
        }
    }

    /**
     * Rejects the invite: on success the invite leaves the list, on failure it stays listed and a
     * [InviteOutcome.Failed] is reported.
     */
    fun reject(id: String) {
        press(id, InviteAction.Reject) ?: return
        scope.launch(work) {
            shares.rejectInvite(id)
                .onSuccess { leave(id, InviteExit.Rejected, outcome = null) }
                .onFailure { cause -> failed(id, InviteAction.Reject, cause) }
        }
    }

    /** Marks the listed invite as busy with [action] and returns it, or null when the feature is off, the invite is
     * already busy or it is not listed. */
    private fun press(id: String, action: InviteAction): InviteForMe? {
        // A second press on a busy id is ignored, so one invite never has two calls in flight.
        if (!enabled() || id in pressed.value) return null
        // Looking up the shown list means resolved invites, unlisted ids and anything while the
        // feature is off all return null, so no call is started for them.
        val held = state.value.invites.firstOrNull { it.id == id } ?: return null
        // The invite itself is kept with the action, so it stays shown as busy even if it drops
        // out of the listing before the call resolves.
        pressed.update { it + (id to (held to action)) }
        return held
    }

    /** Removes a resolved invite from the list and reports [outcome], if any. */
    private fun leave(id: String, exit: InviteExit, outcome: InviteOutcome?) {
        // The exit is recorded before the press is dropped, so a resolved invite that is still in
        // the listing never shows again as free and pressable in between.
        exits.update { it + (id to exit) }
        pressed.update { it - id }
        outcome?.let(::offer)
    }

    /** Frees the invite again and reports the failure, with the refusal if the cause carries one. */
    private fun failed(id: String, action: InviteAction, cause: Throwable) {
        // Only the press is dropped and no exit is recorded, so the invite stays listed and can be
        // pressed again.
        pressed.update { it - id }
        // only a ShareRefused carries a refusal
        val refusal = (cause as? ShareRefused)?.refusal
        offer(InviteOutcome.Failed(action, refusal))
    }

    /** Sets the outcome and counts the sequence up (see [State.outcomeSeq]). */
    private fun offer(said: InviteOutcome) = outcome.update { (_, seq) -> said to seq + 1 }
}
