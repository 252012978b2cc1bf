package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.connect_way_more
import now.getlinked.ui.resources.home_row_connect
import now.getlinked.ui.resources.mac_row_not_connected
import org.jetbrains.compose.resources.stringResource

/**
 * The hero as ONE split pill: Connect (leading, fills) + — for devices with way
 * options — a chevron trigger that OPENS the way menu.
 */
@Composable
internal fun ConnectSplitPill(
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
    val scheme = MaterialTheme.colorScheme
    val colors = LinkTheme.colors
    val dims = LinkTheme.density
    // Both strings are resolved here because stringResource is composable and cannot be called
    // inside the semantics block below, which is not.
    val announce = stringResource(Res.string.home_row_connect, name)
    val stateName = stringResource(Res.string.mac_row_not_connected)
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(dims.heroPill)
                .testTag("e2e:pill.connect"),
        horizontalArrangement = Arrangement.spacedBy(LinkSizes.heroSplitGap),
        verticalAlignment = Alignment.Top,
    ) {
        Surface(
            // Never disabled.
            onClick = onConnect,
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .semantics {
                        // Accessibility services get the connect label with the device name, plus
                        // the not-connected state.
                        contentDescription = announce
                        stateDescription = stateName
                    }.testTag(tag),
            // Flat-leading split shape only when a chevron segment follows.
            shape = if (ways.isEmpty()) LinkTheme.shapes.pill else SplitLead,
            color = colors.heroPill,
            contentColor = scheme.primary,
            border = heroStroke(),
        ) {
            pillContent(kind, pro)
        }
        // This uses the same test as the lead shape choice, so the split shape and the chevron
        // segment always appear together.
        if (ways.isNotEmpty()) {
            // Remembered inside the branch, so the menu state is dropped whenever ways becomes
            // empty, and the menu starts closed when the chevron comes back.
            var menuOpen by remember { mutableStateOf(false) }
            val more = stringResource(Res.string.connect_way_more)
            Box(contentAlignment = Alignment.TopStart) {
                // shownOpen forces the chevron's open look without opening the menu.
                ConnectChevron(
                    expanded = menuOpen || shownOpen,
                    armed = highlight != null && highlight in ways,
                    onClick = { menuOpen = true },
                    contentDescription = more,
                )
                // The menu opens only through menuOpen, never through shownOpen. Dismissing clears
                // menuOpen, so a later chevron tap can open it again.
                WaysMenu(
                    expanded = menuOpen,
                    onDismiss = { menuOpen = false },
                    ways = ways,
                    proWays = proWays,
                    preferred = highlight,
                    onWay = onWay,
                    cancellable = true,
                )
            }
        }
    }
}

private val SplitLead = RoundedCornerShape(travelPill)
