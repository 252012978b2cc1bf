package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.LayoutDirection
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ProBadge
import org.jetbrains.compose.resources.painterResource

/**
 * Shows one row per way while open is true; the caller must set open to false in onDismiss for the
 * menu to close.
 */
@Composable
private fun WaysDropdown(
  open: Boolean,
  onDismiss: () -> Unit,
  direction: LayoutDirection,
  ways: List<ConnectWay>,
  pro: Set<ConnectWay>,
  highlight: ConnectWay,
  onWay: (ConnectWay) -> Unit,
) {
  DropdownMenu(
    expanded = open,
    onDismissRequest = onDismiss,
    modifier = Modifier.testTag("e2e:connect.menu"),
    // Small vertical gap below the trigger; no horizontal shift.
    offset = DpOffset.Zero.copy(y = LinkTheme.spacing.s1),
  ) {
    // Lay out the menu's rows in the given direction.
    CompositionLocalProvider(LocalLayoutDirection provides direction) {
      // Rows follow the order of ways. A click closes the menu before onWay runs.
      for (way in ways) {
        // Remembered per way so the click handler stays stable across recompositions.
        val onClick = remember(onDismiss, onWay, way) {
          { onDismiss(); onWay(way) }
        }
        // Only the way equal to highlight is marked, so at most one row is marked.
        WayItem(way = way, pro = way in pro, marked = way == highlight, onClick = onClick)
      }
    }
  }
}

/** One row: the way's label, followed by a Pro badge for Pro ways. */
@Composable
private fun WayItemRow(
  way: ConnectWay,
  marked: Boolean,
  lockedIcon: Boolean,
) {
  Row(
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
  ) {
    // The marked way is shown in semi-bold; the others keep the default weight.
    Text(
      text = label(way),
      fontWeight = if (marked) FontWeight.SemiBold else null,
    )
    // The badge depends only on lockedIcon, not on marked.
    if (lockedIcon) ProBadge()
  }
}

@Composable
private fun WayIcon(way: ConnectWay) {
  // A null contentDescription makes accessibility services skip this icon.
  Icon(
    painter = painterResource(getIcon(way)),
    contentDescription = null,
    modifier = Modifier.size(LinkSizes.connectIcon),
  )
}
