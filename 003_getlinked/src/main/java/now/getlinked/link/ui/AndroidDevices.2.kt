package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_pause
import now.getlinked.link.application.UseState
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_guest_paused
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * By default the corner shows OwnerCorner only when device.owner is non-null. Passing null
 * explicitly removes the corner even for owned devices.
 */
@Composable
fun AndroidDeviceHero(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
    modifier: Modifier = Modifier,
    corner: @Composable (() -> Unit)? =
        device.owner?.let<DeviceOwner, @Composable (() -> Unit)> { owner ->
            { OwnerCorner(owner = owner, device = device) }
        },
) {
    val scheme = MaterialTheme.colorScheme
    val presence = device.presence(clock = rememberNow(), internetOnline = rememberInternet())
    // A paused device hides presence, swaps the primary container colours for surface colours and
    // shows the paused line. The progress indicator shows while a stage is set, the device is
    // connecting, or it is reconnecting. The click lambda is remembered on onEvent and device, so
    // it is rebuilt only when either changes.
    DeviceHeroCard(
        modifier = modifier.testTag("e2e:home.androidDevice"),
        primary = device.name,
        id = device.id,
        presence = presence.takeUnless { device.paused },
        progress = device.stage != null || device.use == UseState.Connecting || device.reconnecting,
        secondary = { artModifier -> DeviceCardHeroRingLabel(device = device, modifier = artModifier) },
        paused = if (device.paused) { { PausedLine() } } else null,
        container = scheme.surfaceContainer.takeIf { device.paused } ?: LinkTheme.colors.primaryContainer,
        contentColor = scheme.onSurface.takeIf { device.paused } ?: LinkTheme.colors.onPrimaryContainer,
        corner = corner,
        controls = { DeviceCardHeroControls(device = device, onEvent = onEvent) },
        onClick = remember(onEvent, device) { { onEvent(AndroidDeviceEvent.Open(device.id)) } },
    )
}

@Composable
fun PausedLine() {
    Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5)) {
        // The icon is decorative, so it has no description; the text beside it carries the
        // meaning.
        Icon(painter = painterResource(DesignRes.drawable.ic_pause), contentDescription = null, modifier = Modifier.size(LinkTheme.spacing.s4))
        Text(text = stringResource(Res.string.sharing_guest_paused), style = MaterialTheme.typography.labelLarge)
    }
}
