/*
 * Builds a one-line label for a direct Wi-Fi network from its kind, its band and its channel, with
 * the parts joined by a middle dot.
 */
package now.getlinked.nearby.ui

import androidx.compose.runtime.Composable
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.nearby.domain.DirectWifiKind
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.direct_band
import now.getlinked.ui.resources.direct_channel
import now.getlinked.ui.resources.direct_kind_aware
import now.getlinked.ui.resources.direct_kind_direct
import now.getlinked.ui.resources.direct_kind_hotspot
import org.jetbrains.compose.resources.stringResource

/**
 * Null parts drop out through listOfNotNull, so a Hotspot with a band but no channel gives two
 * parts. With short = true, the channel is left out even when it is set.
 */
@Composable
fun directNetworkText(
    network: DirectNetwork,
    short: Boolean = false,
): String =
    listOfNotNull(
        when (network.kind) {
            DirectWifiKind.Hotspot -> stringResource(Res.string.direct_kind_hotspot)
            DirectWifiKind.Aware -> stringResource(Res.string.direct_kind_aware)
            // The kind part is never null, so the label is never empty.
            DirectWifiKind.Direct -> stringResource(Res.string.direct_kind_direct)
        },
        network.bandGhz?.let { stringResource(Res.string.direct_band, it) },
        // The short form leaves out the channel.
        network.channel
            ?.takeUnless { short }
            ?.let { stringResource(Res.string.direct_channel, it.toString()) },
    ).joinToString(" · ")
