package now.getlinked.mac.devicesharing.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import now.getlinked.account.ui.AccountUiState
import now.getlinked.account.ui.joining
import now.getlinked.devicesharing.application.DeviceShares
import now.getlinked.devicesharing.application.InviteJoin
import now.getlinked.devicesharing.application.InviteJoinState
import now.getlinked.devicesharing.domain.DeviceSharingFlag
import now.getlinked.devicesharing.ui.MacJoinEvent
import now.getlinked.devicesharing.ui.MacJoinState
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * What-to-show owner for the join-a-backup sheet. Folds the paste state together with
 * [InviteJoin]'s engine state into one render, and exposes the entry points the trigger UI calls.
 *
 * [open] takes a delivered link, so a caller that already has one skips the paste step.
 */
class MacJoinPresenter(
    shares: DeviceShares,
    account: StateFlow<AccountUiState>,
    private val signIn: () -> Unit,
    scope: CoroutineScope,
    private val enabled: () -> Boolean = { DeviceSharingFlag.enabled },
    joinedFor: Duration = 1.toDuration(DurationUnit.SECONDS),
) {
    private val pasting = MutableStateFlow<MacJoinState.Paste?>(null)
    // Auto-dismiss routes through close, so the paste prompt is cleared along with the invite.
    private val join = InviteJoin(
        shares = shares,
        account = account.map { it.joining }.stateIn(scope, SharingStarted.Eagerly, account.value.joining),
        scope = scope,
        onFinished = ::close,
        joinedFor = joinedFor,
    )

    /** The paste prompt while the invite is idle, otherwise the invite's engine state; null when nothing is open. */
    val state: StateFlow<MacJoinState?> =
        combine(pasting, join.state, ::sheet).stateIn(scope, SharingStarted.Eagerly, sheet(pasting.value, join.state.value))

    /** Entry point for a delivered link. */
    fun open(link: String) {
        // The flag gates only new opens. Events on a sheet already open still go through.
        if (!enabled()) return
        // The paste prompt is cleared only when the invite accepts the link. A rejected link
        // leaves the current state unchanged.
        if (join.openLink(link)) pasting.value = null
    }

    /** Open straight to the paste prompt. */
    fun openPaste() {
        if (!enabled()) return
        // The paste prompt renders only while the invite state is None, so any earlier invite is
        // closed first or it would cover the prompt.
        join.close()
        pasting.value = MacJoinState.Paste()
    }

    fun onEvent(event: MacJoinEvent) {
        when (event) {
            MacJoinEvent.NotNow -> close()
            MacJoinEvent.SignIn -> signIn()
            is MacJoinEvent.LinkChanged -> pasting.value = MacJoinState.Paste(event.link)

            // Does nothing unless the paste prompt is showing.
            MacJoinEvent.Open ->
                pasting.value?.let { paste ->
                    if (join.openLink(paste.link)) {
                        pasting.value = null
                    } else {
                        // A rejected link keeps the typed text and marks it invalid, so the prompt
                        // stays open for correction.
                        pasting.value = paste.copy(invalid = true)
                    }
                }

            MacJoinEvent.Join -> join.join()
        }
    }

    private fun close() {
        pasting.value = null
        join.close()
    }

    private fun sheet(paste: MacJoinState.Paste?, state: InviteJoinState): MacJoinState? =
        when (state) {
            // An idle invite shows the paste prompt, or nothing when no prompt is set.
            InviteJoinState.None -> paste
            InviteJoinState.Loading -> MacJoinState.Loading
            InviteJoinState.SignedOut -> MacJoinState.SignedOut()
            is InviteJoinState.Ready -> MacJoinState.Ready(
                ownerName = state.ownerName,
                ownerInitial = state.ownerInitial,
                deviceName = state.deviceName,
                joiningAs = state.joiningAs,
                perms = state.perms,
                joining = state.joining,
                ownerPhoto = state.ownerPhoto,
            )
            is InviteJoinState.Refused -> MacJoinState.Refused(state.refusal, state.boundEmail)
            is InviteJoinState.Joined -> MacJoinState.Joined(state.deviceName)
        }
}
