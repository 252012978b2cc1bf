package now.getlinked.mac.codes.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import now.getlinked.codes.application.SpottedCode
import now.getlinked.codes.ui.CodeCardUiState
import now.getlinked.codes.ui.CodeEvent
import now.getlinked.mac.codes.ports.CodeLink
import now.getlinked.mac.notifications.presenters.AppIconBitmaps
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.telemetry.application.Telemetry

/**
 * Turns the codes the Mac has spotted into card state, naming each sending device by its
 * user-set name where one exists. A code is dismissed after a timeout, or shortly after it
 * has been copied, during which its card shows a copied flag.
 *
 * @param link the code boundary (the codes themselves)
 * @param store the per-device name settings
 * @param scope a UI-lifetime scope
 */
class CodePresenter internal constructor(
    private val link: CodeLink,
    store: MacSettingsStore,
    private val scope: CoroutineScope,
    private val icons: AppIconBitmaps = AppIconBitmaps.shared
) {

    private val copied = MutableStateFlow(emptySet<String>())

    /** When each live code appeared and the job that removes it again, so a re-emitted code carries on instead of restarting. */
    private val expiries = mutableMapOf<String, Pair<Long, Job>>()

    val state: StateFlow<List<CodeCardUiState>> = combine(link.codes, store.settings, copied) { codes, settings, copiedIds ->
        codes.map { spotted ->
            CodeCardUiState(
                id = spotted.id,
                code = spotted.code?.code,
                app = spotted.appName,
                sender = spotted.sender,
                device = settings.deviceNames[spotted.peer.value] ?: spotted.deviceName,
                appIcon = icons.get(spotted.icon),
                copied = spotted.id in copiedIds
            )
        }
    }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    init {
        // Drop the copied flag and the expiry timer of codes that are gone, and arm a timer for
        // new codes; a code re-emitted with the same timestamp keeps its running timer.
        scope.launch {
            link.codes.collect { codes ->
                val ids = codes.map { it.id }.toSet()
                copied.update { it intersect ids }
                (expiries.keys - ids).forEach { expiries.remove(it)?.second?.cancel() }
                // A new id, or a known id whose timestamp changed, gets a fresh full timeout.
                codes.filter { expiries[it.id]?.first != it.at }.forEach { expire(it, EXPIRES_MILLIS) }
            }
        }
    }

    fun onEvent(id: String, event: CodeEvent) {
        Telemetry.action(event)
        // The event is counted even when the code is already gone. An unknown id is then ignored.
        val spotted = link.codes.value.find { it.id == id } ?: return
        when (event) {
            // A code without a value cannot be copied: it gets no copy, no flag and no timer.
            CodeEvent.Copy -> if (spotted.code != null) {
                link.copy(spotted)
                copied.update { it + id }
                expire(spotted, COPIED_MILLIS)
            }

            CodeEvent.Dismiss -> link.dismiss(spotted)
        }
    }

    /**
     * Replaces any running timer for [spotted] with one that dismisses it after [after] millis.
     */
    private fun expire(spotted: SpottedCode, after: Long) {
        // Only one timer per id is kept. Without this cancel, an older timer could still dismiss
        // the code at its own time.
        expiries.remove(spotted.id)?.second?.cancel()
        val job = scope.launch {
            delay(after)
            link.dismiss(spotted)
        }
        // The code's own timestamp is stored, not the arming time, so the collector leaves this
        // timer running when the code is re-emitted unchanged. That includes the short copied
        // timer.
        expiries[spotted.id] = spotted.at to job
    }

    companion object {
        /**
         * 180,000 ms is three minutes. After a copy, the card shows its flag for 1.5 s before
         * dismissal.
         */
        const val EXPIRES_MILLIS = 180_000L
        const val COPIED_MILLIS = 1500L
    }
}
