package now.getlinked.link.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import now.getlinked.connection.ui.resource
import now.getlinked.designsystem.LinkMotion
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.link.domain.HeroPill
import now.getlinked.link.domain.LiveLink
import now.getlinked.link.domain.PillStage
import now.getlinked.link.domain.StageIcon
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.hero_route_options
import org.jetbrains.compose.resources.stringResource

@Composable
fun StageLine(
    stage: PillStage,
    modifier: Modifier = Modifier,
    iconSize: Dp = LinkSizes.actionTileIcon,
) {
    // One line with ellipsis keeps long stage labels from wrapping, so the row keeps the height of
    // the icon.
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2_5), verticalAlignment = Alignment.CenterVertically) {
        RouteIcon(stage.icon, size = iconSize)
        // End-to-end tests look up the stage label by this tag.
        Text(
            text = stringResource(stage.resource), modifier = Modifier.testTag("e2e:connect.stage"),
            style = MaterialTheme.typography.labelLarge, overflow = TextOverflow.Ellipsis, maxLines = 1,
        )
    }
}

@Composable
fun RouteIcon(icon: StageIcon, modifier: Modifier = Modifier, size: Dp = LinkSizes.actionTileIcon) {
    // Crossfade animates only when the icon value changes. An equal icon on recomposition shows no
    // fade.
    Crossfade(
        targetState = icon, modifier = modifier, animationSpec = LinkMotion.crossfade(),
        label = "route icon",
    ) { shown ->
        routeIconContent(size, shown)
    }
}

@Composable
private fun ConnectedPill(
    pill: HeroPill.Connected,
    name: String,
    direct: DirectNetwork?,
    live: () -> LiveLink?,
    ways: List<ConnectWay>,
    proWays: Set<ConnectWay>,
    onWay: (ConnectWay) -> Unit,
    disconnectTag: String,
    onDisconnect: () -> Unit,
) {
    // Starts false and survives recomposition. It resets only when the pill leaves composition.
    val open = remember { mutableStateOf(false) }
    val options = stringResource(Res.string.hero_route_options)
    TonalPill(Modifier.testTag("e2e:pill.connected")) {
        // live is passed on as a function, so LiveLink is read only where the content calls it.
        // this passes on the TonalPill content scope.
        connectedPillContent(
            name,
            disconnectTag,
            onDisconnect,
            ways,
            options,
            proWays,
            onWay,
            open,
            pill,
            direct,
            live,
            this,
        )
    }
}
