package now.getlinked.stats.ui

import androidx.compose.runtime.Composable
import now.getlinked.connection.ui.text
import now.getlinked.link.domain.IpFamily
import now.getlinked.nearby.domain.NearbyRadios
import now.getlinked.nearby.ui.directNetworkText
import now.getlinked.nearby.ui.nearbyRadiosRows
import now.getlinked.stats.domain.DeviceStats
import now.getlinked.stats.domain.StatsFormat
import now.getlinked.stats.domain.StatsHealth
import now.getlinked.stats.domain.VideoDirection
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.nearby_radios_title
import now.getlinked.ui.resources.stats_candidate_host
import now.getlinked.ui.resources.stats_candidate_other
import now.getlinked.ui.resources.stats_candidate_prflx
import now.getlinked.ui.resources.stats_candidate_relay
import now.getlinked.ui.resources.stats_candidate_srflx
import now.getlinked.ui.resources.stats_dropped_value
import now.getlinked.ui.resources.stats_encryption_value
import now.getlinked.ui.resources.stats_group_connection
import now.getlinked.ui.resources.stats_group_extend
import now.getlinked.ui.resources.stats_group_mirror
import now.getlinked.ui.resources.stats_row_bitrate
import now.getlinked.ui.resources.stats_row_candidates
import now.getlinked.ui.resources.stats_row_codec
import now.getlinked.ui.resources.stats_row_connected_for
import now.getlinked.ui.resources.stats_row_connection
import now.getlinked.ui.resources.stats_row_direct
import now.getlinked.ui.resources.stats_row_dropped
import now.getlinked.ui.resources.stats_row_encryption
import now.getlinked.ui.resources.stats_row_family
import now.getlinked.ui.resources.stats_row_frame_rate
import now.getlinked.ui.resources.stats_row_resolution
import now.getlinked.ui.resources.stats_row_room
import now.getlinked.ui.resources.stats_row_round_trip
import now.getlinked.ui.resources.stats_row_sent_received
import now.getlinked.ui.resources.stats_smooth
import now.getlinked.ui.resources.stats_struggling
import now.getlinked.ui.resources.stats_title
import org.jetbrains.compose.resources.stringResource

// Plain-text form of the stats and nearby radios groups, one "label: value" line per row.
@Composable
fun copyText(stats: DeviceStats?, radios: NearbyRadios? = null): String? {
    // Returns null only when both inputs are missing, so there is nothing to copy; if just one is
    // present, only its groups appear.
    if (stats == null && radios == null) return null
    val title = stringResource(Res.string.stats_title)
    // Stats groups always come before the nearby radios group, which is added only when radios is
    // non-null.
    val groups = (if (stats != null) detailGroups(stats) else emptyList()) +
        listOfNotNull(radios?.let { stringResource(Res.string.nearby_radios_title) to nearbyRadiosRows(it) })
    // Every line ends in a newline, and trimEnd drops the last one, e.g. "Title\n\nHeading\nlabel:
    // value".
    return buildString {
        append(title).append('\n')
        groups.forEach { (heading, rows) ->
            append('\n').append(heading).append('\n')
            rows.forEach { (label, value) -> append("$label: $value").append('\n') }
        }
    }.trimEnd()
}

@Composable
private fun detailGroups(stats: DeviceStats): List<Pair<String, List<Pair<String, String>>>> {
    // Rows with unknown values are dropped; sent/received, connected-for and encryption always
    // appear. The family row is skipped while the family is Unknown.
    val connection = listOfNotNull(
        stats.connection?.let { stringResource(Res.string.stats_row_connection) to it.text() },
        stats.direct?.let { stringResource(Res.string.stats_row_direct) to directNetworkText(it) },
        (stringResource(Res.string.stats_row_family) to stats.family.name).takeIf { stats.family != IpFamily.Unknown },
        candidatesLabel(stats)?.let { stringResource(Res.string.stats_row_candidates) to it },
        stats.roundTripMs?.let { stringResource(Res.string.stats_row_round_trip) to StatsFormat.ms(it) },
        stats.sendRoomMbps?.let { stringResource(Res.string.stats_row_room) to StatsFormat.mbps(it) },
        stringResource(Res.string.stats_row_sent_received) to
            "${StatsFormat.bytes(stats.sentBytes)} · ${StatsFormat.bytes(stats.receivedBytes)}",
        stringResource(Res.string.stats_row_connected_for) to StatsFormat.duration(stats.connectedForSeconds),
        stringResource(Res.string.stats_row_encryption) to stringResource(Res.string.stats_encryption_value),
    )
    // Without video there is only the connection group, never an empty video group.
    val video = stats.video ?: return listOf(stringResource(Res.string.stats_group_connection) to connection)
    // A null format drops the codec and resolution rows and leaves the frame rate without a
    // target.
    val format = video.format
    val rows = listOfNotNull(
        format?.let { stringResource(Res.string.stats_row_codec) to it.codec },
        format?.let { stringResource(Res.string.stats_row_resolution) to StatsFormat.size(it.width, it.height) },
        video.fps?.let {
            // The target is appended as " / <target>" (e.g. " / 60") only when the format reports
            // one.
            stringResource(Res.string.stats_row_frame_rate) to
                StatsFormat.fps(it) + (format?.targetFps?.let { target -> " / $target" } ?: "")
        },
        stringResource(Res.string.stats_row_bitrate) to StatsFormat.mbps(video.mbps),
        stringResource(Res.string.stats_row_dropped) to
            stringResource(Res.string.stats_dropped_value, video.droppedLastMinute.toString()),
    )
    // Any direction other than ToDevice gets the mirror heading.
    val videoTitle = stringResource(
        if (video.direction == VideoDirection.ToDevice) Res.string.stats_group_extend
        else Res.string.stats_group_mirror,
    )
    return listOf(
        stringResource(Res.string.stats_group_connection) to connection,
        videoTitle to rows,
    )
}

/**
 * Any health other than Smooth is shown as struggling.
 */
@Composable
fun healthLabel(health: StatsHealth): String =
    stringResource(if (health == StatsHealth.Smooth) Res.string.stats_smooth else Res.string.stats_struggling)

@Composable
private fun candidatesLabel(stats: DeviceStats): String? {
    // The row is shown only when both ends are known. Local comes first, and unrecognised types
    // get the generic label.
    val local = stats.localCandidate ?: return null
    val remote = stats.remoteCandidate ?: return null
    return "${candidateLabel(local)} · ${candidateLabel(remote)}"
}

// Maps an ICE candidate type to its readable label.
@Composable
private fun candidateLabel(type: String) =
    stringResource(
        when (type) {
            "host" -> Res.string.stats_candidate_host
            "srflx" -> Res.string.stats_candidate_srflx
            "prflx" -> Res.string.stats_candidate_prflx
            "relay" -> Res.string.stats_candidate_relay
            else -> Res.string.stats_candidate_other
        },
    )
