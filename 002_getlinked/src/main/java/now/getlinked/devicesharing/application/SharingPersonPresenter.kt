package now.getlinked.devicesharing.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import now.getlinked.devicesharing.domain.DeviceSharingFlag
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.link.domain.Fingerprint

/**
 * Drives the who-with-what page for the person behind one share.
 * Each row is one of the person's shares, the selected one first and the rest
 * by age, with its own perms toggle. Toggles react instantly via a local
 * override that overlays the underlying share until the change has been sent.
 * Stop removes the selected share behind a confirmation.
 */
class SharingPersonPresenter(
  private val share: ShareId,
  private val shares: DeviceShares,
  private val scope: CoroutineScope,
  connected: StateFlow<Set<Fingerprint>> = MutableStateFlow(emptySet()),
  private val done: () -> Unit = {},
  private val enabled: () -> Boolean = { DeviceSharingFlag.enabled },
) {

  private val confirming = MutableStateFlow(false)
  private val removing = MutableStateFlow(false)
  private val guessed = MutableStateFlow<Map<ShareId, SharePerms>>(emptyMap())
  private val refused = MutableStateFlow<Map<ShareId, ShareRefusal>>(emptyMap())

  private val local: Flow<PersonLocal> = combine(confirming, removing, guessed, refused) { c, r, g, rf ->
    PersonLocal(c, r, g, rf)
  }

  // Collected eagerly from construction, starting at null, so state.value stays null until all
  // three sources have emitted.
  val state: StateFlow<SharingPersonUiState?> = combine(shares.owned, connected, local) { all, online, ui ->
    val first = all.firstOrNull { it.id == share }
    // Null also once the selected share has left the owned list, such as after a successful
    // removal.
    if (!enabled() || first == null) {
      null
    } else {
      val person = first.guest
      // The selected share always leads; it is excluded from the filter so it isn't listed twice,
      // and the rest run oldest first by at.
      val held = listOf(first) + all
        .filter { it.guest == person && it.id != first.id }
        .sortedBy { it.at }
      val peer = sharingPerson(first, online)
      // A guess whose kind no longer matches the share's current kind is ignored, and the row
      // shows the stored perms instead.
      SharingPersonUiState(
        person = peer,
        deviceName = first.deviceName,
        kind = first.kind,
        shared = held.map { owned ->
          val local = ui.guessed[owned.id]?.takeIf { it.kind == owned.kind }
          PersonDevicePerms(
            share = owned.id,
            device = owned.device,
            deviceName = owned.deviceName,
            kind = owned.kind,
            perms = local ?: owned.perms,
            saving = local != null,
            refusal = ui.refused[owned.id],
          )
        },
        confirming = ui.confirming,
        removing = ui.removing,
      )
    }
  }.stateIn(scope, SharingStarted.Eagerly, null)

  fun onEvent(event: SharingPersonEvent) {
    when (event) {
      is SharingPersonEvent.SetPerms -> setPerms(event.share, event.perms)
      SharingPersonEvent.Stop -> confirming.value = true
      SharingPersonEvent.DismissStop -> confirming.value = false
      SharingPersonEvent.ConfirmStop -> {
        confirming.value = false
        removing.value = true
        scope.launch {
          val outcome = shares.remove(share)
          // done() runs only on success, while removing is cleared either way so a failed removal
          // can be confirmed again.
          if (outcome.isSuccess) done()
          removing.value = false
        }
      }
    }
  }

  /**
   * One share of the person changes perms. The toggle moves at once through a
   * local override, while a rejection records why for that row. Other held
   * shares of the person stay put.
   */
  private fun setPerms(target: ShareId, perms: SharePerms) {
    if (!enabled()) return
    // Does nothing until state has emitted, or when the target is not one of this person's rows.
    val current = state.value ?: return
    val group = current.shared.firstOrNull { it.share == target } ?: return
    // Perms of another kind can't apply to this share.
    if (group.kind != perms.kind) return
    guessed.update { it + (target to perms) }
    // Clears the row's old refusal so it doesn't show while the new change is pending.
    refused.update { it - target }
    scope.launch {
      shares.setPerms(target, perms).onFailure { error ->
        refused.update { it + (target to SharingPagePresenter.refusalOf(error)) }
      }
      // Drop the guess unless a newer one replaced it in the meantime.
      guessed.update { if (it[target] == perms) it - target else it }
    }
  }

  private class PersonLocal(
    val confirming: Boolean,
    val removing: Boolean,
    val guessed: Map<ShareId, SharePerms>,
    val refused: Map<ShareId, ShareRefusal>,
  )

}
