package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Avatar
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProfilePhoto
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.designsystem.resources.Res as DesignResources
import now.getlinked.designsystem.resources.ic_link
import now.getlinked.devicesharing.application.AlwaysAcceptedRow
import now.getlinked.devicesharing.application.SharingInvite
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.devicesharing.application.SharingPerson
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_owner_cancel
import now.getlinked.ui.resources.sharing_page_always_line
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** People segments: existing accounts, then pending invites. */
private fun SegmentedListScope.peopleSegments(
    state: SharingPageUiState,
    now: Long,
    onEvent: (SharingPageEvent) -> Unit,
) {
    for (person in state.people) {
        item { shape ->
            PersonRow(shape, person, onEvent)
        }
    }
    // Invites come after people, so pending invites always render below existing accounts. An
    // invite's button shows loading only while its id is in the cancelling set.
    for (invite in state.invites) {
        item { shape ->
            InviteRow(shape, invite, now, onEvent, invite.id in state.invite.cancelling)
        }
    }
}

@Composable
private fun personPhoto(person: SharingPerson) {
    ProfilePhoto(person.photo, person.initial)
}

@Composable
private fun ColumnScope.personDetails(person: SharingPerson) {
    Text(
        person.name,
        style = MaterialTheme.typography.bodyLarge,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
    // Name and summary line are each capped at two lines with an ellipsis.
    Text(line(person), color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodyMedium, overflow = TextOverflow.Ellipsis, maxLines = 2)
    PermPills(person.perms, Modifier.padding(top = LinkTheme.spacing.s1))
}

@Composable
private fun inviteAvatar(email: Boolean, invite: SharingInvite) {
    // The caller's email flag picks the avatar, not invite.email, so a true flag with a null email
    // still takes this branch.
    if (email) {
        Avatar((invite.email ?: "").take(1).uppercase())
    } else {
        IconAvatar(painterResource(DesignResources.drawable.ic_link))
    }
}

@Composable
private fun inviteCancelButton(onEvent: (SharingPageEvent) -> Unit, invite: SharingInvite, cancelling: Boolean) {
    PillButton(
        stringResource(Res.string.sharing_owner_cancel),
        { onEvent(SharingPageEvent.CancelInvite(invite.id)) },
        Modifier.testTag("e2e:sharing.cancelInvite"),
        style = PillStyle.Quiet,
        loading = cancelling,
    )
}

/** "Always accepted" rules: one row each, with actions at the trailing edge. */
private fun SegmentedListScope.alwaysAcceptedRows(
    rows: List<AlwaysAcceptedRow>,
    onRemove: (SharingPageEvent) -> Unit,
) {
    for (row in rows) {
        item { shape ->
            SegmentRow(
                shape,
                stringResource(Res.string.sharing_page_always_line, row.deviceName, row.personName),
                Modifier.testTag("e2e:sharing.always"),
                trailing = { alwaysAcceptedActions(onRemove, row) },
            )
        }
    }
}
