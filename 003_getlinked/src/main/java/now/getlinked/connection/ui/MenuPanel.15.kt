package now.getlinked.connection.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.link.domain.OfflineReach

// Device-row content of the menu panel: one card per device with its drop target,
// a divider between cards, the header row and, when unreachable, a note.
@Composable
private fun ColumnScope.deviceRowsContent(
    spacing: LinkSpacing,
    devices: List<MenuDeviceCard>,
    internet: Boolean,
    fileDrop: (deviceId: String) -> Modifier,
    onDeviceAction: (deviceId: String, MenuDeviceAction) -> Unit,
    onPage: (String) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
        devices.forEachIndexed { index, card ->
            if (index > 0) {
                // Dividers go only between cards, never before the first; an empty list draws
                // nothing.
                RowDivider()
            }
            val reach = card.offlineReach(internet)
            // fileDrop comes first, so the whole card, note included, accepts drops.
            Column(
                modifier = fileDrop(card.id)
                    .morphBounds(card.id, LinkTheme.shapes.md)
                    .background(LinkTheme.colors.surfaceLow, LinkTheme.shapes.md)
                    .then(
                        // Rows that need internet while offline are dimmed.
                        if (reach == OfflineReach.NeedsInternet) {
                            // The alpha fades the entire card, and the tag lets end-to-end tests
                            // find dimmed rows.
                            Modifier.alpha(0.6f).testTag("e2e:row.outOfReach")
                        } else {
                            Modifier
                        }
                    ),
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                // Keyed on the callback and the card, so the lambda stays the same object across
                // recompositions and is rebuilt only when either changes, always carrying the
                // current card.id.
                val onAction: (MenuDeviceAction) -> Unit = remember(onDeviceAction, card) {
                    { action -> onDeviceAction(card.id, action) }
                }
                val onClick: () -> Unit = remember(onPage, card) {
                    { onPage(card.id) }
                }
                // focusRing sits before clip, so clip does not cut off the ring; pressable sits
                // after it.
                DeviceHeader(
                    card,
                    onAction,
                    Modifier
                        .fillMaxWidth()
                        .focusRing(LinkTheme.shapes.md)
                        .clip(LinkTheme.shapes.md)
                        .testTag("e2e:menu.device." + card.id)
                        .pressable(role = Role.Button, onClick = onClick),
                    false,
                    LinkTheme.density.smallControl,
                    false,
                    trailing = {},
                )
                // This depends only on card.unreachable, not on the reach used for dimming.
                if (card.unreachable) {
                    UnreachableNote(card.name)
                }
            }
        }
    }
}
