package now.getlinked.devicesharing.ui

import now.getlinked.devicesharing.domain.InviteOutcome

/**
 * Presentation state of the invites section. `noticeSeq` accompanies `notice`.
 */
data class InvitesSectionUiState(
    val invites: List<InviteRowState> = emptyList(),
    val expanded: Boolean = true,
    val joined: Map<String, JoinedInvite> = emptyMap(),
    val rejected: Set<String> = emptySet(),
    val notice: InviteOutcome? = null,
    val noticeSeq: Int = 0,
)
