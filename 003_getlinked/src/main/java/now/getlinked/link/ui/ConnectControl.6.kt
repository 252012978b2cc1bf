package now.getlinked.link.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import now.getlinked.connection.ui.title
import now.getlinked.connection.ui.transportBadgeInline
import now.getlinked.connection.ui.word
import now.getlinked.designsystem.LinkTheme
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.LiveLink
import now.getlinked.link.domain.RelayTransport
import now.getlinked.link.domain.TransferSpeed
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.nearby.ui.directNetworkText
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.connect_way_more
import now.getlinked.ui.resources.device_disconnect
import now.getlinked.ui.resources.hero_latency
import now.getlinked.ui.resources.home_row_disconnect
import now.getlinked.ui.resources.presence_connected
import org.jetbrains.compose.resources.stringResource

/**
 * One-line route text: the route name, an inline transport badge when relayed, then the live
 * latency and transfer speed in a quieter colour.
 */
@Composable
private fun RouteText(route: String, live: () -> LiveLink?, relay: RelayTransport? = null) {
    // Read once so latency and speed come from the same LiveLink value.
    val figures = live()
    val latency = figures?.latencyMs?.let { stringResource(Res.string.hero_latency, it) }
    val quiet = MaterialTheme.colorScheme.onSurfaceVariant
    // Missing latency or speed is dropped rather than shown as a gap. Route R with latency L and
    // speed S gives "R · L · S", with only S gives "R · S", and with neither gives just "R".
    val rest = listOfNotNull(latency, TransferSpeed.format(figures?.bytesPerSecond))
    // The badge exists only when relay is non-null, the same condition under which the placeholder
    // is appended, so map and text always agree.
    val badge = relay?.let { transportBadgeInline(it) }
    Text(
        text = buildAnnotatedString {
            append(route)
            if (relay != null) {
                append(" ")
                // The "transport" id must match the key in the inlineContent map below.
                // word(relay) is the alternate text when no badge is supplied for that id.
                appendInlineContent("transport", word(relay))
            }
            if (rest.isNotEmpty()) {
                withStyle(SpanStyle(color = quiet)) {
                    // The leading separator sits inside the quiet style so the dot takes the same
                    // colour as the figures.
                    append(" \u00b7 ")
                    append(rest.joinToString(" \u00b7 "))
                }
            }
        },
        modifier = Modifier.testTag("e2e:pill.routeText"),
        style = MaterialTheme.typography.labelLarge,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        inlineContent = badge?.let { mapOf("transport" to it) } ?: emptyMap(),
    )
}

/** Circular disconnect button for a connected device, announcing the device and its connected state. */
@Composable
private fun DisconnectCircle(name: String, tag: String, onDisconnect: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    val description = stringResource(Res.string.home_row_disconnect, name)
    val plainLabel = stringResource(Res.string.device_disconnect)
    val announceState = stringResource(Res.string.presence_connected)
    Surface(
        onClick = onDisconnect,
        modifier = Modifier
            .size(LinkTheme.density.heroPillAction)
            .semantics {
                // This names the device, which the visible "disconnect" text alone does not.
                contentDescription = description
                stateDescription = announceState
            }
            .testTag(tag),
        shape = CircleShape,
        color = LinkTheme.colors.dangerSoft,
        contentColor = scheme.error,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(plainLabel)
        }
    }
}

/**
 * Name of the route a connection takes: the direct network when there is one, else the medium
 * title or reach word of [label], falling back to the plain "connected" text.
 */
@Composable
fun routeName(label: ConnectionLabel?, direct: DirectNetwork?): String = when {
    // A direct network outranks whatever the label says.
    direct != null -> directNetworkText(direct, short = true)
    label == null -> stringResource(Res.string.presence_connected)
    // For local or unknown reach, the medium title is preferred over the reach word. Any other
    // reach skips the medium and shows only the reach word.
    label.reach == ConnectionReach.Local || label.reach == null ->
        label.medium?.let { title(it) }
            ?: label.reach?.let { word(it) }
            ?: stringResource(Res.string.presence_connected)
    else -> label.reach?.let { word(it) } ?: stringResource(Res.string.presence_connected)
}

/** Pill shown when the other side gives no answer: a retry action and a menu of other ways to connect. */
@Composable
private fun NoAnswerPill(
    ways: List<ConnectWay>,
    proWays: Set<ConnectWay>,
    highlight: ConnectWay?,
    onWay: (ConnectWay) -> Unit,
    tag: String,
    onRetry: () -> Unit,
) {
    var open by remember { mutableStateOf(false) }
    val moreLabel = stringResource(Res.string.connect_way_more)
    TonalPill(
        modifier = Modifier.testTag("e2e:pill.noAnswer"),
        content = {
            IconButton(onClick = onRetry, modifier = Modifier.testTag(tag)) {
                Icon(Icons.Default.Refresh, contentDescription = null)
            }
            Box {
                TextButton(onClick = { open = true }) {
                    Text(
                        text = moreLabel,
                        style = MaterialTheme.typography.labelLarge,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                    // Entries follow the order of ways. An empty list opens an empty menu.
                    ways.forEach { way ->
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = way.name,
                                    fontWeight = if (way == highlight) FontWeight.Bold else null,
                                )
                            },
                            onClick = {
                                open = false
                                onWay(way)
                            },
                            trailingIcon = if (way in proWays) {
                                { Icon(Icons.Default.Star, contentDescription = null) }
                            } else {
                                null
                            },
                        )
                    }
                }
            }
        },
    )
}
