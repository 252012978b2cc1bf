package now.getlinked.devicesharing.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.devicesharing.domain.InviteAction
import now.getlinked.devicesharing.domain.InviteOutcome
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.home_invite_joined
import now.getlinked.ui.resources.home_invite_reject_failed
import now.getlinked.ui.resources.home_invites
import now.getlinked.ui.resources.home_invites_count
import now.getlinked.ui.resources.home_invites_hide
import now.getlinked.ui.resources.home_invites_show
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Shows the outcome of the last Join or Reject as a snackbar, reporting back once it was shown.
 */
@Composable
private fun InviteNotices(
    state: InvitesSectionUiState,
    onEvent: (InvitesSectionEvent) -> Unit,
) {
    val text = when (val notice = state.notice) {
        null -> null
        is InviteOutcome.Joined -> stringResource(Res.string.home_invite_joined, notice.deviceName)
        is InviteOutcome.Failed -> when (notice.action) {
            // A failed Join without a reported reason reads as an unknown refusal.
            InviteAction.Join -> text(notice.refusal ?: ShareRefusal.Unknown, null)
            // A failed Reject always shows one fixed message, whatever refusal it carries.
            InviteAction.Reject -> stringResource(Res.string.home_invite_reject_failed)
        }
    }
    val seq = state.noticeSeq
    // The sequence is read once, so the callback reports the notice this snackbar was shown for,
    // even if a newer one arrives before it fires.
    SnackbarOn(text, seq) { onEvent(InvitesSectionEvent.NoticeShown(seq)) }
}

/**
 * The tappable header row of the section: title, and a chevron that turns with the expanded state.
 */
@Composable
private fun InvitesHeader(
    state: InvitesSectionUiState,
    onEvent: (InvitesSectionEvent) -> Unit,
    padding: PaddingValues,
) {
    // The chevron rests at 0 degrees when expanded and a quarter turn counterclockwise when
    // collapsed, animating between the two on each toggle.
    val turn by animateFloatAsState(if (state.expanded) 0f else -90f, label = "invites chevron")
    // Collapsed, the title carries the number of offers hidden behind it.
    val title = if (state.expanded) {
        stringResource(Res.string.home_invites)
    } else {
        stringResource(Res.string.home_invites_count, state.invites.size)
    }
    // The label names what a tap will do, hide when expanded and show when collapsed, and serves
    // as both the press label and the row's content description.
    val label = stringResource(
        if (state.expanded) Res.string.home_invites_hide else Res.string.home_invites_show
    )
    // Touch density gets a taller minimum row, a larger icon and less end padding than the compact
    // layout.
    val touch = LinkTheme.density == LinkDensity.Touch
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = if (touch) LinkSizes.touchTarget else LinkSizes.compactControl)
            .clip(LinkTheme.shapes.md)
            .pressable(label = label, role = Role.Button) { onEvent(InvitesSectionEvent.Toggle) }
            .semantics { contentDescription = label }
            .testTag("e2e:home.invites.header"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the title all remaining width, which keeps the chevron at the end.
        SectionTitle(title, Modifier.weight(1f), padding)
        // No description of its own, since the row's label already announces the action.
        Icon(
            painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_expand_more),
            null,
            Modifier
                .padding(end = if (touch) LinkTheme.spacing.s2 else LinkTheme.spacing.s4)
                .size(if (touch) LinkSizes.actionTileIcon else LinkTheme.spacing.s4)
                .rotate(turn),
            LinkTheme.colors.text2,
        )
    }
}
