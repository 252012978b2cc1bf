/*
 * Where an attempt to reach a peer stands: idle, connecting, or failed with its ReachFailure.
 */
package now.getlinked.link.application

import now.getlinked.link.domain.ReachFailure

/**
 * Reach state.
 */
sealed interface UseState {
  data object Idle : UseState
  data object Connecting : UseState
  data class Failed(val failure: ReachFailure) : UseState
}
