package now.getlinked.mac.share.adapters

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.mac.tvplay.MacPlayOnTvProblems
import now.getlinked.tvplay.ui.PlayOnTvUiState

// НАЗНАЧЕНИЕ: «маппинг PlayOnTvUiState -> причина (String?)».
// КЛЮЧЕВОЕ: переиспользуем существующий маппинг фаз -> причина из MacPlayOnTvProblems.
class PlayUiStateReasonCollector(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<PlayOnTvUiState> {
    override suspend fun emit(value: PlayOnTvUiState) {
        // Only phase is read from the state; each state yields exactly one emission, so repeated
        // phases repeat reasons.
        MacPlayOnTvProblems.reasonOf(value.phase).let { downstream.emit(it) }
    }
}
