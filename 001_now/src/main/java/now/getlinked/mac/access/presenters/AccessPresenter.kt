/*
 * Turns per-peer feature access states into display rows, naming each peer from the linked list
 * and settings, and sends user events back to the feature access service. The combined map stays
 * hot in the given scope from the start, and the card and per-feature lookups pick single rows out
 * of it.
 */
package now.getlinked.mac.access.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import now.getlinked.access.application.FeatureAccessState
import now.getlinked.access.application.MacFeatureAccess
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.connection.presenters.named
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.telemetry.application.Telemetry

class AccessPresenter(
  private val access: MacFeatureAccess,
  linked: StateFlow<List<LinkPeer>>,
  settings: MacSettingsStore,
  scope: CoroutineScope
) {
  /**
   * A UI row plus whether access was attempted; a Waiting state always counts as attempted.
   */
  data class Shown(val state: FeatureAccessUiState, val tried: Boolean)

  val states: StateFlow<Map<Fingerprint, List<Shown>>> = combine(
    access.states,
    linked,
    settings.settings
  ) { states, peers, value ->
    states.mapValues { (fingerprint, map) ->
      val peer = peers.firstOrNull { it.fingerprint == fingerprint }
      // A fingerprint with no linked peer falls back to its raw value.
      val displayName = peer?.let { it.named(value.deviceNames).name } ?: fingerprint.value
      // Rows follow DeviceFeature declaration order, and peers left with no rows are dropped.
      map.entries.sortedBy { it.key.ordinal }.map { (feature, state) ->
        Shown(ui(feature, displayName, state), tried(state))
      }
    }.filterValues { it.isNotEmpty() }
  }.stateIn(scope, SharingStarted.Eagerly, emptyMap())

  // A waiting request wins over the most recent finished one.
  fun forCard(
    all: Map<Fingerprint, List<Shown>>,
    peer: Fingerprint
  ): FeatureAccessUiState? {
    val thisPeer = all[peer].orEmpty()
    val tried = thisPeer.filter { it.tried }
    // Example: tried rows A (not waiting), B (waiting), C (not waiting) give B; with none waiting,
    // C.
    return tried.firstOrNull { it.state.waiting }?.state ?: tried.lastOrNull()?.state
  }

  /**
   * Reads the current snapshot, returning null when the peer is absent or that feature was never
   * tried.
   */
  fun tried(peer: Fingerprint, feature: DeviceFeature): FeatureAccessUiState? =
    states.value[peer]
      ?.firstOrNull { it.state.feature == feature && it.tried }
      ?.state

  fun onEvent(peer: Fingerprint, feature: DeviceFeature, event: FeatureAccessEvent) {
    // Logs the event before forwarding it to the matching access call.
    Telemetry.action(event)
    when (event) {
      FeatureAccessEvent.Ask -> access.ask(peer, feature)
      FeatureAccessEvent.Cancel -> access.cancel(peer, feature)
      FeatureAccessEvent.Dismiss -> access.dismiss(peer, feature)
    }
  }

  /**
   * Blocked counts as tried only when its own flag says so.
   */
  private fun tried(state: FeatureAccessState): Boolean = when (state) {
    is FeatureAccessState.Waiting -> true
    is FeatureAccessState.Blocked -> state.tried
  }

  /**
   * Only a Blocked state supplies a failure; Waiting gives null.
   */
  private fun ui(
    feature: DeviceFeature,
    name: String,
    state: FeatureAccessState
  ): FeatureAccessUiState = FeatureAccessUiState(
    feature,
    name,
    state.block,
    state is FeatureAccessState.Waiting,
    (state as? FeatureAccessState.Blocked)?.failure
  )
}
