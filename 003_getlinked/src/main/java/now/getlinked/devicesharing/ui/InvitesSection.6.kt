package now.getlinked.devicesharing.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.stateDescription
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.ui.resources.home_invite_from

/**
 * Lays out the shown invites, each keyed by its row id and wrapped in its leaving animation.
 */
@Composable
private fun AnimatedVisibilityScope.animatedInvitesColumn(
  shown: List<ShownInvite>,
  leaving: ShownInvites,
  onEvent: (InvitesSectionEvent) -> Unit,
  moves: InviteMoves,
) {
  Column(
    modifier = Modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // Keying by row id keeps each row's composition and leave animation with its invite when
    // others are added or removed, instead of following list position.
    shown.forEach { shown ->
      key(shown.row.id) {
        // The done callback is remembered on leaving and shown, so recomposition reuses the same
        // lambda unless either changes.
        LeavingRow(
          shown.leave,
          remember(leaving, shown) { { leaving.done(shown.row.id) } },
        ) { mine ->
          MacInviteRow(
            row = shown.row,
            onEvent = onEvent,
            modifier = mine.inviteSource(moves, shown.row.id),
          )
        }
      }
    }
  }
}

// Reads the header's animated turn.
internal fun invitesHeaderTurn(turn: State<Float>): Float = turn.value

/**
 * Marks the header as a heading and gives screen readers the label as its state.
 */
private fun SemanticsPropertyReceiver.headerSemantics(label: String) {
  heading()
  stateDescription = label
}

// One invite: device name and owner, with the buttons trailing, or stacked beneath on narrow widths.
@Composable
private fun BoxWithConstraintsScope.InviteSegmentContent(
  shape: Shape,
  row: InviteRowState,
  onEvent: (InvitesSectionEvent) -> Unit,
) {
  // The comparison is strict: at exactly the breakpoint the buttons still trail.
  val stackBelow = maxWidth < LinkSizes.inviteRowStackBelow
  // Trailing content is null when stacking, so the buttons are shown in only one place.
  SegmentRow(
    shape = shape,
    modifier = Modifier.testTag("e2e:sharing.invite"),
    tile = { InviteTile(row) },
    trailingContent = if (stackBelow) null else ({ InviteButtons(row, onEvent) }),
    content = {
      Text(
        text = row.deviceName,
        style = MaterialTheme.typography.bodyLarge,
        overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
        maxLines = 2,
      )
      Text(
        text = kotlin.run {
          org.jetbrains.compose.resources.stringResource(
            now.getlinked.ui.resources.Res.string.home_invite_from,
            row.ownerName,
          )
        },
        color = LinkTheme.colors.text2,
        style = MaterialTheme.typography.bodyMedium,
        overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
        maxLines = 2,
      )
      if (stackBelow) kotlin.run {
        // Top padding separates the stacked buttons from the owner line above.
        InviteButtons(
          row = row,
          onEvent = onEvent,
          modifier = Modifier.padding(top = LinkTheme.spacing.s2),
        )
      }
    },
  )
}
