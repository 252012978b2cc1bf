package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.devicesharing.domain.InviteAction
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.home_invite_from
import now.getlinked.ui.resources.home_invite_join
import now.getlinked.ui.resources.home_invite_reject
import org.jetbrains.compose.resources.stringResource

@Composable
private fun MacInviteRowTile(row: InviteRowState) {
    InviteTile(row)
}

@Composable
private fun ColumnScope.MacInviteRowDetails(row: InviteRowState, onEvent: (InvitesSectionEvent) -> Unit) {
    // The name and owner lines are each capped at one line and ellipsized, so long names cannot
    // push the buttons further down.
    Text(
        text = row.deviceName,
        style = MaterialTheme.typography.bodyLarge,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
    Text(
        text = stringResource(Res.string.home_invite_from, row.ownerName),
        style = MaterialTheme.typography.bodyMedium,
        color = LinkTheme.colors.text2,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
    InviteButtons(row, onEvent, Modifier.padding(top = LinkTheme.spacing.s2))
}

/**
 * Reject + Join pill buttons. Reject is tonal, Join is the primary pill. Each is disabled while the other's
 * request is in flight, and shows the loading state while its own request matches [InviteRowState.busy].
 */
@Composable
private fun FlowRowScope.InviteButtonsRow(
    onEvent: (InvitesSectionEvent) -> Unit,
    row: InviteRowState,
    height: Dp,
) {
    // Only the other action's request disables this button. It stays enabled while its own request
    // loads, and both buttons are enabled when busy is neither Join nor Reject.
    PillButton(
        label = stringResource(Res.string.home_invite_reject),
        onClick = { onEvent(InvitesSectionEvent.Reject(row.id)) },
        modifier = Modifier.testTag("e2e:sharing.invite.reject"),
        style = PillStyle.Tonal,
        enabled = row.busy != InviteAction.Join,
        vPadding = height,
        isLoading = row.busy == InviteAction.Reject,
    )
    PillButton(
        label = stringResource(Res.string.home_invite_join),
        onClick = { onEvent(InvitesSectionEvent.Join(row.id)) },
        modifier = Modifier.testTag("e2e:sharing.invite.join"),
        style = PillStyle.Primary,
        enabled = row.busy != InviteAction.Reject,
        vPadding = height,
        isLoading = row.busy == InviteAction.Join,
    )
}

/** The dashed-ring tile, sized to the avatar slot. */
@Composable
private fun InviteTileBox(
    outline: Color,
    corner: Dp,
    row: InviteRowState,
) {
    Box(
        modifier = Modifier
            .size(LinkSizes.avatar)
            .drawBehind {
                // A stroke is centred on its path, so the rectangle is inset by half the stroke
                // and shrunk by a whole stroke to keep the ring inside the box. For example, a 2px
                // stroke gives a 1px inset and a rectangle 2px narrower and shorter than the box.
                val stroke = LinkSizes.dashedStroke.toPx()
                val inset = stroke / 2f
                // The dashes are three strokes long with two-stroke gaps, so a 2px stroke draws
                // 6px dashes and 4px gaps and the pattern scales with the stroke width.
                drawRoundRect(
                    color = outline,
                    topLeft = Offset(inset, inset),
                    size = Size(size.width - stroke, size.height - stroke),
                    cornerRadius = CornerRadius(corner.toPx()),
                    style = Stroke(
                        width = stroke,
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(
                                stroke * 3f,
                                stroke * 2f,
                            ),
                        ),
                    ),
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // Inset on each side so the dashed ring stays visible around the surface.
        Surface(
            modifier = Modifier.size(LinkSizes.avatar - LinkSizes.inviteTileInset * 2),
            shape = LinkTheme.shapes.md,
            color = MaterialTheme.colorScheme.tertiaryContainer,
        ) {
            InviteTileContent(row = row)
        }
    }
}
