/*
 * Lays out the invite section's building blocks and previews it in several states. Each private
 * row and button composable sets up a layout container (a constraints box, a ListRow or a FlowRow)
 * and hands its scope, the shared InviteRowState and the onEvent callback to a content function
 * that draws the inside. InviteTile wraps its content in an owner badge. The previews wrap
 * InvitesSection in a LinkTheme of a chosen density and feed it InviteRowState variants, so each
 * state can be checked on its own.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.OwnerBadged
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.home_invite_by
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
private fun InviteSegmentRow(row: InviteRowState, shape: Shape, onEvent: (InvitesSectionEvent) -> Unit, modifier: Modifier) {
    // The box fills the width before measuring, so the constraints scope passed on below reflects
    // the whole width the parent offers, not the content's natural size.
    BoxWithConstraints(modifier.fillMaxWidth()) {
        inviteSegmentRowContent(shape, row, onEvent, scope = this)
    }
}

@Composable
private fun MacInviteRow(row: InviteRowState, onEvent: (InvitesSectionEvent) -> Unit, modifier: Modifier) {
    // The test tag lets end-to-end tests find this row by a fixed id.
    ListRow(
        modifier = modifier.testTag("e2e:sharing.mac.invite"),
        multiline = true,
        leading = { macInviteRowLeading(row) },
        trailing = { macInviteRowTrailing(row, onEvent, scope = this) },
    )
}

@Composable
private fun InviteButtons(row: InviteRowState, onEvent: (InvitesSectionEvent) -> Unit, modifier: Modifier = Modifier) {
    // The height follows whatever LinkDensity the enclosing LinkTheme supplies, so the same code
    // gives different button heights under PhoneFrame (Touch) and MacFrame (Pointer).
    val height = LinkTheme.density.smallControl
    // The same s2 gap is used on both axes, so buttons that wrap onto a new line sit as far apart
    // vertically as they do side by side; CenterVertically lines up buttons of unequal height
    // within one line.
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        itemVerticalAlignment = Alignment.CenterVertically,
    ) {
        inviteButtonsContent(onEvent, row, height, scope = this)
    }
}

@Composable
fun InviteTile(row: InviteRowState) {
    // Theme values are read here in composable scope and passed to the content function as plain
    // values.
    val outline = MaterialTheme.colorScheme.tertiary
    val corner = LinkTheme.spacing.s4
    OwnerBadged(
        ownerPhoto = row.ownerPhoto,
        ownerName = row.ownerName,
        personalOverlayContentDescription = stringResource(Res.string.home_invite_by, row.ownerName),
    ) { inviteTileContent(outline, corner, row) }
}

// Preview frame with touch density.
@Composable
private fun PhoneFrame(content: @Composable () -> Unit) =
    LinkTheme(density = LinkDensity.Touch) { content() }

// Preview frame with pointer density.
@Composable
private fun MacFrame(content: @Composable () -> Unit) =
    LinkTheme(density = LinkDensity.Pointer) { content() }

@Preview
@Composable
private fun InvitesSectionPreview() {
    // Every preview here uses PhoneFrame, so they all render at Touch density.
    PhoneFrame {
        InvitesSection(
            rows = PreviewRows(),
            macInviteState = MacInviteState.Invited,
            isBroken = false,
            onEvent = {},
            onRowEvent = {},
        )
    }
}

@Preview
@Composable
private fun InvitesSectionCollapsedPreview() {
    PhoneFrame {
        InvitesSection(
            rows = PreviewRows().copy(isExpanded = false),
            macInviteState = MacInviteState.Invited,
            isBroken = false,
            onEvent = {},
            onRowEvent = {},
        )
    }
}

@Preview
@Composable
private fun InvitesSectionJoiningPreview() {
    PhoneFrame {
        InvitesSection(
            rows = PreviewRows().copy(isJoining = true),
            macInviteState = MacInviteState.Invited,
            isBroken = false,
            onEvent = {},
            onRowEvent = {},
        )
    }
}

@Preview
@Composable
private fun InvitesSectionRejectingPreview() {
    PhoneFrame {
        InvitesSection(
            rows = PreviewRows().copy(isJoining = true, joiningIntent = InvitesIntent.Reject),
            macInviteState = MacInviteState.Invited,
            isBroken = false,
            onEvent = {},
            onRowEvent = {},
        )
    }
}

@Preview
@Composable
private fun InvitesSectionBreakingPreview() {
    PhoneFrame {
        InvitesSection(
            rows = PreviewRows(isBreaking = true, broken = setOf(FOLDER_ID)),
            macInviteState = MacInviteState.Connecting,
            isBroken = false,
            onEvent = {},
            onRowEvent = {},
        )
    }
}

@Preview
@Composable
private fun InvitesSectionLongNamesPreview() {
    PhoneFrame {
        // The state is built inline with very long folder and owner names, and with no Mac invite,
        // to check how text wraps.
        InvitesSection(
            rows = InviteRowState(
                folders = listOf(
                    InviteRow(
                        FolderId("fx"),
                        "Extraordinarily long folder name that wraps instead of truncating",
                        ownerName = "Дмитрий Александрович Иванов-Петровский III",
                        messageRequested = true,
                        status = FolderStatus.Available,
                    ),
                ),
                isJoining = false,
                joiningIntent = null,
                broken = emptySet(),
                isBreaking = false,
                isExpanded = true,
            ),
            macInviteState = null,
            isBroken = false,
            onEvent = {},
            onRowEvent = {},
        )
    }
}
