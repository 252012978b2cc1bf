package now.getlinked.share.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.link.domain.Fingerprint
import now.getlinked.share.application.ShareSender
import now.getlinked.share.domain.ShareTarget
import now.getlinked.share.ui.ShareEvent
import now.getlinked.share.ui.SharePhase.Choosing
import now.getlinked.share.ui.SharePhase.Connecting
import now.getlinked.share.ui.SharePhase.Failed
import now.getlinked.share.ui.SharePhase.NoTargets
import now.getlinked.share.ui.SharePhase.Sending
import now.getlinked.share.ui.SharePhase.Sent
import now.getlinked.share.ui.SharePhase.Waiting
import now.getlinked.share.ui.ShareUiState
import now.getlinked.telemetry.application.Telemetry

/**
 * The share sheet, as presentation logic: it turns live targets and the sender's
 * progress into [ShareUiState], and turns the user's [ShareEvent]s back into sends,
 * retries, and cancellations. The wiring it needs (starting a send, cancelling one,
 * ending the sheet) arrives as functions, which keeps the logic testable without the
 * engine behind it.
 *
 * One presenter serves one sheet instance. The sheet opens either with a target
 * already decided ([preselect]) or with nothing decided, in which case a single
 * connected device that can take files is sent to directly and anything else is
 * listed for choosing.
 */
class SharePresenter(
    targets: StateFlow<List<now.getlinked.share.domain.ShareTarget>>,
    summary: String,
    private val scope: CoroutineScope,
    private val send: (Fingerprint) -> Pair<Int, StateFlow<ShareSender.Progress>>,
    private val cancel: (Int) -> Unit,
    private val finished: () -> Unit,
    private val name: (now.getlinked.share.domain.ShareTarget) -> String = { it.name },
    private val preselect: String? = null,
    /** Whether the relay is off — the Failed copy points at it only when it is. */
    private val relayOff: () -> Boolean = { false },
    /** Acts on the Failed copy's link: turns the relay on, so the next try can run. */
    private val turnOnRelay: () -> Unit = {},
) {
    private val mutableState = MutableStateFlow(ShareUiState(summary = summary, phase = NoTargets))

    val state: StateFlow<ShareUiState> = mutableState.asStateFlow()

    private var sent: Int? = null

    private var target: now.getlinked.share.ui.ShareTarget? = null

    private var progress: Job? = null

    /** The deadline that turns a quiet Sending into Waiting. */
    private var waiting: Job? = null

    /**
     * Set once the shell has been told to finish; target lists arriving afterwards
     * start nothing.
     */
    private var closed = false

    init {
        // Apply the current list at once, then follow its changes.
        targetsChanged(targets.value)

        scope.launch { targets.collect(::targetsChanged) }
    }

    fun onEvent(event: ShareEvent) {
        // Every event is recorded, including ones that change nothing.
        Telemetry.action(event)

        when (event) {
            is ShareEvent.Pick -> {
                // No new pick while a send is under way or has just finished.
                val phase = state.value.phase

                // Choosing, NoTargets and Failed are not busy, so a pick after a failure starts a
                // new send.
                val busy = phase is Connecting || phase is Waiting || phase is Sending || phase is Sent
                val target = state.value.targets.firstOrNull { it.fingerprint == event.fingerprint && it.unavailable == null }

                if (!busy && target != null) {
                    start(target)
                }
            }
            ShareEvent.Cancel -> {
                // Cancelling tells the sender to stop; closing alone would leave the
                // transfer running behind a sheet the user believes is shut.
                val id = sent
                val phase = state.value.phase

                // Progress is cancelled first so no late step overwrites the state. A finished or
                // failed send has nothing to cancel.
                if (id != null && (phase is Connecting || phase is Waiting || phase is Sending)) {
                    progress?.cancel()

                    cancel(id)
                }

                close()
            }
            ShareEvent.Dismiss -> close()
            ShareEvent.TurnOnRelay -> {
                // Offered only from Failed: turns the relay on and resends to the
                // same target.
                val again = target

                if (again != null && state.value.phase is Failed) {
                    // The relay is turned on before the resend so the new transfer can use it.
                    turnOnRelay()

                    start(again)
                }
            }
        }
    }

    /**
     * Starts the single send this sheet owns. Progress from it belongs to this sheet
     * for its whole life, and a second transfer could not be — so it cancels and
     * replaces: a retry is a new transfer, not a second line under a failed one.
     */
    private fun start(target: now.getlinked.share.ui.ShareTarget) {
        // The old collector is stopped so a replaced transfer can no longer write into the state.
        progress?.cancel()

        this.target = target

        // Sending is shown before send is called, and any earlier relay hint is cleared.
        mutableState.update {
            it.copy(
                phase = Sending(target.name, progress = null),
                relayOff = false,
            )
        }

        val (id, flow) = send(Fingerprint(target.fingerprint))
        // The id lets Cancel reach the sender and stops later lists from auto-starting.
        sent = id

        progress = scope.launch {
            flow.collect { step ->
                waiting?.cancel()

                // Every step has already cancelled the pending deadline, so Waiting appears only
                // after an Offering followed by WAITING_MILLIS with no further step.
                if (step == ShareSender.Progress.Offering) {
                    // This is launched as a child of the progress job, so cancelling progress also
                    // cancels this deadline.
                    waiting = launch {
                        delay(WAITING_MILLIS)

                        mutableState.update { current ->
                            if (current.phase == Sending(target.name, progress = null)) {
                                current.copy(phase = Waiting(target.name))
                            } else {
                                current
                            }
                        }
                    }
                }

                // A total of zero or less gives an indeterminate bar instead of dividing by zero;
                // 512 of 2048 bytes gives 0.25.
                val phase = when (step) {
                    ShareSender.Progress.Connecting -> Connecting(target.name)
                    is ShareSender.Progress.Sending -> Sending(
                        target.name,
                        progress = if (step.total > 0L) step.sent.toFloat() / step.total else null,
                    )
                    ShareSender.Progress.Offering -> Sending(target.name, progress = null)
                    ShareSender.Progress.Done -> Sent(target.name)
                    is ShareSender.Progress.Failed -> Failed(target.name, step.reason)
                }

                // The relay hint shows only for an "unreachable" failure while the relay is off;
                // every other step clears it.
                val relay = step is ShareSender.Progress.Failed && step.reason == "unreachable" && relayOff()

                mutableState.update { it.copy(phase = phase, relayOff = relay) }

                // The delay runs inside the collector, so Sent stays on screen for SENT_MILLIS
                // before the sheet closes.
                if (step == ShareSender.Progress.Done) {
                    delay(SENT_MILLIS)

                    close()
                }
            }
        }
    }

    private fun targetsChanged(all: List<now.getlinked.share.domain.ShareTarget>) {
        val mapped = all.map {
            now.getlinked.share.ui.ShareTarget(
                fingerprint = it.fingerprint.value,
                name = name(it),
                kind = it.kind,
                unavailable = (it.availability as? now.getlinked.share.domain.ShareTarget.Availability.Unavailable)?.reason,
                owner = it.owner,
            )
        }

        mutableState.update { it.copy(targets = mapped) }

        // Once a send exists or the sheet is closed, list changes only refresh the targets and
        // never the phase.
        if (sent == null && !closed) {
            // A sheet opened with a target sends it, but only once its device can
            // take files.
            val chosen = if (preselect != null) {
                all.firstOrNull { it.fingerprint.value == preselect && it.canTake }
            } else {
                // Auto-pick only when exactly one device can take files and it is
                // already connected.
                all.filter { it.canTake }.singleOrNull()?.takeIf { only -> only.availability == ShareTarget.Availability.Connected }
            }

            if (chosen != null) {
                // This cannot miss, because mapped holds the same fingerprints as all.
                val target = mapped.first { it.fingerprint == chosen.fingerprint.value }

                start(target)
            } else if (mapped.isEmpty()) {
                // "No devices" rather than a silent closing.
                mutableState.update { current -> current.copy(phase = NoTargets) }
            } else {
                mutableState.update { current -> current.copy(phase = Choosing) }
            }
        }
    }

    /**
     * Ends the sheet exactly once.
     */
    private fun close() {
        // This keeps finished from running twice, for example when Cancel arrives after Done has
        // already closed the sheet.
        if (closed) return
        closed = true

        finished()
    }

    companion object {
        /** How long "Sent" is left on screen before the sheet closes. */
        const val SENT_MILLIS = 1_000L

        /** How long a silent "Sending" is believed before it is called "Waiting". */
        const val WAITING_MILLIS = 1_500L
    }
}
