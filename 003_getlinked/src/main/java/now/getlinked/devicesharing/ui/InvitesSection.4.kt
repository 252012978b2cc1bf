package now.getlinked.devicesharing.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun MacInvitesPanePreview() = MacFrame { InvitesSection(listOf(invite("d-a", "Mac"), invite("d-b", "Server"))) }

@Preview
@Composable
private fun MacInvitesPaneCollapsedPreview() = MacFrame { InvitesSection(listOf(invite("d-a", "Mac")), initiallyExpanded = false) }

@Preview
@Composable
private fun MacInvitesPaneJoiningPreview() = MacFrame {
    InvitesSection(listOf(invite("d-a", "Mac")), initialPending = setOf("d-a"), initialStaged = setOf("d-a"))
}

@Preview
@Composable
private fun MacInvitesPaneBreakingPreview() = MacFrame {
    // Only d-a is staged, so d-b shows in its default state beside it.
    InvitesSection(
        listOf(invite("d-a", "Mac"), invite("d-b", "Server")),
        initialPending = setOf("d-a"),
        initialStaged = setOf("d-a"),
        initialBreakStaged = setOf("d-a"),
    )
}

/**
 * The invites section content: the header, followed by the list of shown invites that expands and
 * collapses with [InvitesSectionUiState.expanded].
 */
@Composable
private fun InvitesSectionBody(
    state: InvitesSectionUiState,
    onEvent: (InvitesSectionEvent) -> Unit,
    shown: List<ShownInvite>,
    holder: ShownInvites,
    moves: InviteMoves,
) {
    // End-to-end tests find this section by this tag, so renaming it breaks them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = LinkTheme.spacing.s4)
            .testTag("e2e:home.invites"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        InvitesHeader(
            state = state,
            onEvent = onEvent,
            padding = PaddingValues(
                start = LinkTheme.spacing.s1,
                top = LinkTheme.spacing.s2,
                bottom = LinkTheme.spacing.s2,
            ),
        )
        // Only the invite list animates; the header stays visible. Once the exit animation
        // finishes, the list leaves composition while collapsed.
        AnimatedVisibility(
            visible = state.expanded,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut(),
        ) {
            InvitesSectionExpanded(
                shown = shown,
                holder = holder,
                onEvent = onEvent,
                moves = moves,
            )
        }
    }
}

@Composable
private fun InvitesSectionExpanded(
    shown: List<ShownInvite>,
    holder: ShownInvites,
    onEvent: (InvitesSectionEvent) -> Unit,
    moves: InviteMoves,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(LinkSizes.segmentGap),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each row is keyed by its id, so remembered state, including an in-progress leave
        // animation, stays with its invite when rows before it are added or removed. The index and
        // full list are handed on so a row's content can depend on its position.
        shown.forEachIndexed { index, item ->
            key(item.row.id) {
                // The done callback is remembered per holder and item, so LeavingRow receives the
                // same lambda across recompositions and reports this row's id to the holder.
                LeavingRow(
                    item.leave,
                    remember(holder, item) { { holder.done(item.row.id) } },
                ) { leaving ->
                    invitesSectionLeavingRowContent(
                        item = item,
                        index = index,
                        shown = shown,
                        onEvent = onEvent,
                        moves = moves,
                        modifier = leaving,
                    )
                }
            }
        }
    }
}
