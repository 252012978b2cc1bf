/*
 * Maps a PlayOnTvUiState flow to a String? flow: PlayUiStateReasonCollector emits exactly one
 * reason, looked up from the state's phase, for each upstream state.
 */
package now.getlinked.mac.share.adapters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.tvplay.ui.PlayOnTvUiState

// НАЗНАЧЕНИЕ: маппинг Flow<PlayOnTvUiState> -> Flow<String?> (причины).
class PlayUiStateReasonFlow(
    private val upstream: Flow<PlayOnTvUiState>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(PlayUiStateReasonCollector(collector))
    }
}
