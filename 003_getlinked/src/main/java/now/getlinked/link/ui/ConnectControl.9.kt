package now.getlinked.link.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_expand_less
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.account_connect
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Excerpt: this file shows part of the ConnectControl top-level functions. It holds the
// split pill's content and its open state, and the chevron's description and content.

// ── Split-button control ─────────────────────────────────────────────────────

/**
 * Split-button control: a primary pill that connects with [kind], and a chevron that
 * opens the further connection options.
 */
@Composable
public fun ConnectSplitPill(
    kind: ConnectKind,
    name: String,
    pro: Boolean,
    ways: List<ConnectWay>,
    proWays: Set<ConnectWay>,
    highlight: ConnectWay?,
    tag: String,
    onConnect: () -> Unit,
    onWay: (ConnectWay) -> Unit,
    shownOpen: Boolean = false,
) {
  Surface {
    // Open state of the chevron, starting from the caller's initial value.
    var open by remember { mutableStateOf(shownOpen) }
    Row(verticalAlignment = Alignment.CenterVertically) {
      // Weight lets the primary pill take all width left beside the chevron, which keeps its own
      // size; a long label then ellipsizes instead of pushing the chevron out.
      Surface(onClick = onConnect, modifier = Modifier.weight(1f)) {
        Row(
            modifier = Modifier.padding(horizontal = LinkTheme.spacing.s4),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
          // Decorative; the label text beside it carries the meaning.
          Icon(
              painter = painterResource(kind.icon),
              contentDescription = null,
              modifier = Modifier.size(LinkSizes.connectIcon),
          )
          Spacer(Modifier.width(LinkTheme.spacing.s2))
          // Plain single-line ellipsized label.
          Text(
              text = stringResource(UiRes.string.account_connect),
              style = MaterialTheme.typography.labelLarge,
              maxLines = 1,
              overflow = TextOverflow.Ellipsis,
          )
          // The spacer is added only with the badge, so a non-pro pill has no trailing gap.
          if (pro) {
            Spacer(Modifier.width(LinkTheme.spacing.s1_5))
            ProBadge(pro = true)
          }
        }
      }
      // Toggling changes only the local state; because that remember has no key, a later change to
      // shownOpen is not applied.
      ConnectChevron(
          open = open,
          marked = highlight != null,
          description = "More connection options",
          onOpen = { open = !open },
      )
    }
  }
}

@Composable
private fun ConnectChevron(
    open: Boolean,
    marked: Boolean,
    description: String,
    onOpen: () -> Unit,
) {
  val scheme = MaterialTheme.colorScheme
  IconButton(
      onClick = onOpen,
      modifier = remember(description) { Modifier.semantics { contentDescription = description } },
  ) {
    Box(
        modifier = Modifier.then(if (open) Modifier.testTag("e2e:connect.more.open") else Modifier),
        contentAlignment = Alignment.Center,
    ) {
      Icon(
          painter = painterResource(if (open) Res.drawable.ic_expand_less else Res.drawable.ic_expand_more),
          contentDescription = null,
          modifier = Modifier.size(LinkSizes.connectIcon),
      )
      // Highlight dot, shown only while the options are closed.
      if (marked && !open) {
        // Padding before size insets the dot from the top-end corner, and clip before background
        // makes the filled area round.
        Box(
            modifier =
                Modifier.align(Alignment.TopEnd)
                    .padding(LinkTheme.spacing.s2)
                    .size(LinkTheme.spacing.s1_5)
                    .clip(CircleShape)
                    .background(scheme.primary)
                    .testTag("e2e:connect.more.highlight"),
        )
      }
    }
  }
}
