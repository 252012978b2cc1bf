package now.getlinked.devicesharing.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.segmentShape

// This file is an excerpt of the InvitesSection file-level declarations. It holds the invite
// item row used by the invites list and the macOS invites pane content, which lays out the
// header and the animated invite list. Members used here but declared elsewhere in the file:
//
// fun InvitesSection(state: InvitesSectionUiState, onEvent: (InvitesSectionEvent) -> Unit, modifier: Modifier = Modifier)
// fun ListPane(modifier: Modifier = Modifier, content: @Composable () -> Unit)
// private fun InvitesHeader(state: InvitesSectionUiState, onEvent: (InvitesSectionEvent) -> Unit, padding: PaddingValues)
// fun InviteSegmentRow(row: InviteRowState, shape: Shape, onEvent: (InvitesSectionEvent) -> Unit, modifier: Modifier)
// macInvitesAnimatedContent

/** One shown invite as a segment of the list; [leaving] carries the exit motion of the row. */
@Composable
private fun InviteItemRow(
    item: ShownInvite,
    index: Int,
    shown: List<ShownInvite>,
    onEvent: (InvitesSectionEvent) -> Unit,
    moves: InviteMoves,
    leaving: Modifier,
) {
    // The shape depends on the row's position and the list size, so index must come from this same
    // shown list. With three rows, index 0 and index 2 are the two ends. The modifier builds on
    // leaving so the exit motion still applies, and inviteSource is keyed by row id so moves
    // follow the invite rather than its slot.
    InviteSegmentRow(
        row = item.row,
        shape = segmentShape(index, shown.size),
        onEvent = onEvent,
        modifier = leaving.inviteSource(moves, item.row.id),
    )
}

@Composable
private fun AnimatedVisibilityScope.MacInvitesPaneContent(
    state: InvitesSectionUiState,
    onEvent: (InvitesSectionEvent) -> Unit,
    shown: List<ShownInvite>,
    holder: ShownInvites,
    moves: InviteMoves,
) {
    Box(
        modifier = Modifier.padding(bottom = LinkTheme.spacing.s4),
    ) {
        // Tests find the pane by this tag string.
        ListPane(
            modifier = Modifier.fillMaxWidth().testTag("e2e:sharing.mac.invites"),
        ) {
            Column(
                modifier = Modifier.padding(vertical = LinkTheme.spacing.s2),
            ) {
                // The header sits outside AnimatedVisibility, so it stays on screen while the list
                // is collapsed.
                InvitesHeader(
                    state,
                    onEvent,
                    PaddingValues(
                        horizontal = LinkTheme.spacing.s5,
                        vertical = LinkTheme.spacing.s2,
                    ),
                )
                AnimatedVisibility(
                    visible = state.expanded,
                    enter = expandVertically().plus(fadeIn()),
                    exit = shrinkVertically().plus(fadeOut()),
                ) {
                    // Here this is the inner AnimatedVisibility scope, not the pane's receiver, so
                    // the list's motion follows the expand and collapse.
                    macInvitesAnimatedContent(
                        shown,
                        holder,
                        onEvent,
                        moves,
                        this,
                    )
                }
            }
        }
    }
}
