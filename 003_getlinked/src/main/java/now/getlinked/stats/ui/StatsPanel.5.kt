package now.getlinked.stats.ui

import androidx.compose.runtime.Composable
import now.getlinked.connection.ui.title
import now.getlinked.connection.ui.word
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.stats.domain.StatsNumber
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.stats_candidate_host
import now.getlinked.ui.resources.stats_candidate_prflx
import now.getlinked.ui.resources.stats_candidate_relay
import now.getlinked.ui.resources.stats_candidate_srflx
import now.getlinked.ui.resources.stats_connection
import now.getlinked.ui.resources.stats_number_bitrate
import now.getlinked.ui.resources.stats_number_frame_rate
import now.getlinked.ui.resources.stats_number_network
import now.getlinked.ui.resources.stats_number_round_trip
import now.getlinked.ui.resources.stats_route_unknown
import org.jetbrains.compose.resources.stringResource

// The display label for a candidate type; unknown types are shown as they are.
@Composable
private fun candidateLabel(type: String): String = when (type) {
    "host" -> stringResource(Res.string.stats_candidate_host)
    "prflx" -> stringResource(Res.string.stats_candidate_prflx)
    "relay" -> stringResource(Res.string.stats_candidate_relay)
    "srflx" -> stringResource(Res.string.stats_candidate_srflx)
    else -> type
}

// The connection tile: route word, medium, and the relay transport when the route is relayed.
@Composable
private fun connectionTile(connection: ConnectionLabel): TileSpec {
    // The relay transport is kept only for a relayed route, so a relay value set on a direct or
    // unknown route never reaches the tile.
    val relay = if (connection.reach == ConnectionReach.Relay) connection.relay else null
    // A null reach shows the unknown-route text, and a null medium leaves the detail empty.
    return TileSpec(
        title = stringResource(Res.string.stats_connection),
        value = connection.reach?.word() ?: stringResource(Res.string.stats_route_unknown),
        detail = connection.medium?.title(),
        relay = relay,
    )
}

/** The display name of a statistic [number]. */
@Composable
fun statsNumberLabel(number: StatsNumber): String = stringResource(
    when (number) {
        // This when has no else branch, so each new StatsNumber case must get its own string here
        // before the code compiles.
        StatsNumber.RoundTrip -> Res.string.stats_number_round_trip
        StatsNumber.Bitrate -> Res.string.stats_number_bitrate
        StatsNumber.FrameRate -> Res.string.stats_number_frame_rate
        StatsNumber.Network -> Res.string.stats_number_network
    }
)
