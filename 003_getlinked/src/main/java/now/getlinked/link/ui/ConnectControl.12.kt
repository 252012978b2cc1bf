package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import now.getlinked.connection.ui.getDrawable
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.pressable
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.HeroPill
import now.getlinked.link.domain.LiveLink
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.PresenceDot
import org.jetbrains.compose.resources.painterResource

/** Content of a connected pill: presence dot, route icon and text (or the switching stage), the ways menu
 *  when ways exist, and the disconnect circle. */
@Composable
private fun RowScope.connectedPillContent(
    pill: HeroPill.Connected, name: String, ways: List<WayOption.Way>, options: String, proWays: Set<String>,
    onWay: (ExitRoute?) -> Unit, direct: DirectNetwork?, live: () -> LiveLink?, open: MutableState<Boolean>,
    disconnectTag: String? = null, onDisconnect: () -> Unit,
) {
    // The weight takes all width left over in the row, so the disconnect circle after it keeps its
    // own size at the end.
    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        // The row is pressable only when ways exist; with an empty list it has no click action or
        // label, so the menu cannot be opened.
        Row(
            // Clip before pressable so the ripple is clipped too.
            Modifier.clip(LinkTheme.shapes.pill)
                .then(if (ways.isNotEmpty()) Modifier.pressable(onClickLabel = options, role = Role.Button) { open.value = true } else Modifier)
                .padding(vertical = LinkTheme.spacing.s1)
                .testTag("e2e:pill.route"),
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically) {
            PresenceDot(DevicePresence.Connected, size = LinkTheme.spacing.s2)
            // While switching, the stage line replaces the route icon and text.
            val switching = pill.switching
            if (switching != null) StageLine(switching, size = LinkSizes.connectIcon)
            else {
                Icon(painterResource(pill.route.getDrawable()), null, Modifier.size(LinkSizes.connectIcon))
                // The relay is passed only when reach is Relay; any other reach, or a null label,
                // gives null.
                RouteText(pill.label.routeName(direct), live, pill.label?.relay.takeIf { pill.label?.reach == ConnectionReach.Relay })
            }
        }
        // The open flag belongs to the caller: pressing the row sets it true and dismissing the
        // menu sets it false.
        WaysMenu(open.value, { open.value = false }, ways, proWays, null, onWay)
    }
    DisconnectCircle(name, disconnectTag, onDisconnect)
}

// Announces the disconnect circle with its description and state as a toggled-on control.
private fun Modifier.disconnectCircleSemantics(description: String, state: String): Modifier =
    semantics {
        contentDescription = description
        stateDescription = state
        // The toggle state is always On; only the description and state text vary.
        toggleableState = ToggleableState.On
    }
