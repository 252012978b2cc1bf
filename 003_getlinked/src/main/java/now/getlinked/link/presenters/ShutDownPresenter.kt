/*
 * Gates link actions behind a shutdown state and builds the shutdown screen's UI state. The UI
 * state merges three sources: the service's off value, UI-only choices held in Local, and a clock
 * that ticks each minute so the until label stays current. needs either runs an action at once or,
 * while shut down, parks it and asks the user to resume. Events from the screen update Local or
 * call the service, and resuming runs the parked action only after turning on has finished.
 */
package now.getlinked.link.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import now.getlinked.link.application.LinkShutdown
import now.getlinked.link.domain.LinkAction
import now.getlinked.link.domain.ShutDownFor
import now.getlinked.link.domain.ShutDownTimes
import now.getlinked.link.ui.shutdown.ResumeAsk
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.link.ui.shutdown.ShutDownPlace
import now.getlinked.link.ui.shutdown.ShutDownUiState

class ShutDownPresenter(
    private val shutdown: LinkShutdown,
    private val scope: CoroutineScope,
    private val place: ShutDownPlace,
    private val now: () -> Long,
    private val offsetAt: (Long) -> Long
) {
    /**
     * Screen-only state that the shutdown service does not track; the default choice matches the
     * reset that Ask applies each time the dialog opens.
     */
    private data class Local(
        val confirming: Boolean = false,
        val choice: ShutDownFor = ShutDownFor.UntilTurnedOn,
        val asking: ResumeAsk? = null,
        val turningOn: Boolean = false
    )

    private val local = MutableStateFlow(Local())
    /**
     * Holds at most one deferred action, so a second needs call while off replaces the first
     * without running it; Resume and NotNow clear it, while TurnOn leaves it in place.
     */
    private var pending: (() -> Unit)? = null
    /**
     * Emits the time at once and then every minute, so until is recomputed while shut down.
     */
    private val minutes: Flow<Long> = flow {
        while (true) {
            emit(now())
            delay(MINUTE)
        }
    }

    /**
     * Eagerly started, with off read directly at first, so state is correct before any flow
     * emits.
     */
    val state: StateFlow<ShutDownUiState> = combine(shutdown.off, local, minutes) { off, current, at ->
        ShutDownUiState(
            off = off != null,
            until = off?.until?.let { ShutDownTimes.label(it, at, offsetAt) },
            confirming = current.confirming,
            choice = current.choice,
            asking = current.asking,
            turningOn = current.turningOn,
            place = place
        )
    }.stateIn(scope, SharingStarted.Eagerly,
        ShutDownUiState(off = shutdown.isOff, place = place))

    /**
     * Asking also forces confirming off, so the resume prompt and the shutdown dialog are not both
     * shown.
     */
    fun needs(action: LinkAction, device: String? = null, run: () -> Unit) {
        if (shutdown.isOff) {
            pending = run
            local.update { it.copy(confirming = false, asking = ResumeAsk(action, device)) }
        } else {
            run()
        }
    }

    fun onEvent(event: ShutDownEvent) {
        when (event) {
            ShutDownEvent.Ask -> local.update { it.copy(confirming = true, choice = ShutDownFor.UntilTurnedOn) }
            is ShutDownEvent.Choose -> local.update { it.copy(choice = event.choice) }
            ShutDownEvent.Cancel -> local.update { it.copy(confirming = false) }
            ShutDownEvent.Confirm -> {
                // The time is read at the moment of confirming, so the until value is counted from
                // the tap and not from when the dialog opened.
                val choice = local.value.choice
                local.update { it.copy(confirming = false) }
                shutdown.shutDown(ShutDownTimes.until(choice, now(), offsetAt))
            }
            ShutDownEvent.TurnOn -> turnOn(after = null)
            ShutDownEvent.Resume -> {
                // Taking and clearing pending before turning on means a repeated Resume finds null
                // and cannot run the same action twice.
                val run = pending
                pending = null
                turnOn(after = run)
            }
            ShutDownEvent.NotNow -> {
                pending = null
                local.update { it.copy(asking = null) }
            }
        }
    }

    private fun turnOn(after: (() -> Unit)?) {
        local.update { it.copy(turningOn = true) }
        val back = shutdown.turnOn()
        scope.launch {
            // Clearing the prompt and running the action wait for the job returned by turnOn, so
            // turningOn stays true until the turn-on has completed.
            back.join()
            local.update { it.copy(asking = null, turningOn = false) }
            after?.invoke()
        }
    }

    private companion object {
        /**
         * Ticker period in milliseconds, used by minutes.
         */
        const val MINUTE = 60_000L
    }
}
