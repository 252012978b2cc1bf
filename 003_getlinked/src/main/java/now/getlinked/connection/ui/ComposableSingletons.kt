/*
 * Keeps two composable lambdas in vals so each is created once and not rebuilt on every
 * recomposition. The wallpaper lambda passes the tag-and-badge lambda to Wallpaper as its BoxScope
 * content, which draws a padded column of connection tags followed by a row of transport badges.
 */
package now.getlinked.connection.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.RelayTransport

/**
 * Composable lambdas of TransportBadge.kt, each created once.
 */
object ComposableSingletonsKt {

    object TransportBadgeKt {

        internal val relayTagsAndBadges: @Composable BoxScope.() -> Unit =
            { -> Column(modifier = Modifier.padding(LinkTheme.spacing.s4), verticalArrangement = Arrangement.spacedBy(space = LinkTheme.spacing.s3), horizontalAlignment = Alignment.Start) {

                // Adds one cellular relay tag for each RelayTransport entry, in the enum's
                // declared order.
                RelayTransport.entries.forEach { transport ->
                    ConnectionTag(ConnectionLabel(ConnectionMedium.Cellular, ConnectionReach.Relay, relay = transport))
                }
                // Adds a single Wi-Fi relay tag with no relay transport set.
                ConnectionTag(ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Relay))

                Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2), verticalAlignment = Alignment.Top) {
                    // Adds the badges in the same entry order as the cellular tags above.
                    RelayTransport.entries.forEach { transport ->
                        TransportBadge(transport = transport)
                    }
                }
            } }

        /**
         * Wraps the column in Wallpaper and reads relayTagsAndBadges only when this lambda runs.
         */
        internal val relayTagsAndBadgesWallpaper: @Composable () -> Unit =
            { -> Wallpaper(content = relayTagsAndBadges) }
    }
}
