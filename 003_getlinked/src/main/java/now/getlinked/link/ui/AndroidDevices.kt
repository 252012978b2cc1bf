package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.OwnerAvatar
import now.getlinked.link.application.UseState
import now.getlinked.link.domain.NoRelay
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.media_tile_idle
import now.getlinked.ui.resources.media_tile_paused
import now.getlinked.ui.resources.sharing_shared_by_full
import now.getlinked.ui.resources.sharing_shared_label
import org.jetbrains.compose.resources.stringResource

// ── Preset device states ──────────────────────────────────────────────────────
private val unreachedSharedTv = AndroidDeviceSamples.sharedDevice().copy(
    unreached = 1,
    reach = ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.NoAway),
    failure = ReachFailure.NoPath(NoRelay.NotInPlan),
)

/**
 * Offline with no setup step, yet forecast as reachable anywhere and marked Connecting: a shared
 * phone caught mid-connection rather than blocked like the TV above.
 */
private val connectingSharedPhone = AndroidDeviceSamples.sharedPhone(connected = false).copy(
    reach = ReachForecast.Anywhere,
    use = UseState.Connecting,
)

/** Line of the playing tile: the idle text when nothing plays, the paused text with the title, or the title. */
@Composable
internal fun TilePlaying?.line(): String = if (this == null) {
    // A null receiver is the idle case, so callers can pass a missing tile straight in.
    stringResource(Res.string.media_tile_idle)
} else if (paused) stringResource(Res.string.media_tile_paused, title) else title

/**
 * Owner corner: the "Sharing" label and the owner's avatar. Both are separate morph parts
 * keyed by [id], so on the detail page they can morph independently.
 */
@Composable
internal fun OwnerCorner(owner: DeviceOwner, id: String, page: Boolean, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Label and avatar take distinct MorphPart keys under the same id; sharing one key would
        // stop them morphing independently.
        Text(
            stringResource(Res.string.sharing_shared_label),
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.deviceMorphPart(id, MorphPart.SharedLabel, page),
        )
        // The avatar carries the same e2e tag as tileOwner, so the steps find the owner under one
        // tag on both the tile and the detail page.
        OwnerAvatar(
            url = owner.photo,
            name = owner.name,
            description = stringResource(Res.string.sharing_shared_by_full, owner.name),
            modifier = Modifier.deviceMorphPart(id, MorphPart.Owner, page).testTag("e2e:sharing.sharedBy"),
        )
    }
}

/** The owner of a shared device as the tile expects them, tagged for the e2e steps. */
@Composable
internal fun DeviceOwner.tileOwner(id: String): TileOwner = TileOwner(
    photo = photo,
    name = name,
    modifier = Modifier.deviceRowOwner(id).testTag("e2e:sharing.sharedBy"),
)
