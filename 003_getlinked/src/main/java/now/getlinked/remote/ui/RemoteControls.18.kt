package now.getlinked.remote.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.SidebarItem
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.resources.Res as DsRes
import now.getlinked.designsystem.resources.ic_connection
import now.getlinked.designsystem.resources.ic_refresh
import now.getlinked.designsystem.resources.ic_settings
import now.getlinked.designsystem.resources.ic_stop
import now.getlinked.designsystem.resources.ic_tune
import now.getlinked.designsystem.resources.ic_volume
import now.getlinked.designsystem.resources.ic_volume_mute
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.device_disconnect
import now.getlinked.ui.resources.picture_panel
import now.getlinked.ui.resources.remote_reconnect
import now.getlinked.ui.resources.remote_settings
import now.getlinked.ui.resources.remote_sound_off
import now.getlinked.ui.resources.remote_sound_on
import now.getlinked.ui.resources.remote_stats
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun MoreMenuPanel(
    sound: Boolean?,
    offerTeardown: Boolean,
    onEvent: (RemoteScreenEvent) -> Unit,
    open: MutableState<Boolean>,
) {
    // Entries: sound (only when a sound state is known), reconnect, explicit disconnect (only when
    // offered), picture, stats, settings. Every tap closes the menu before sending its event.
    TonalPanel(
        shape = LinkTheme.shapes.lg,
        contentPadding = PaddingValues(LinkSpacing.s2),
    ) {
        // A null sound state hides the entry rather than showing a guessed on/off label; when
        // shown, it is highlighted only while sound is on.
        if (sound != null) {
            SidebarItem(
                title = stringResource(if (sound) Res.string.remote_sound_on else Res.string.remote_sound_off),
                icon = painterResource(if (sound) DsRes.drawable.ic_volume else DsRes.drawable.ic_volume_mute),
                selected = sound,
                onClick = { open.value = false; onEvent(RemoteScreenEvent.ToggleSound) },
            )
        }
        // Reconnect is always offered, unlike the sound and disconnect entries, so the menu is
        // never empty.
        SidebarItem(
            title = stringResource(Res.string.remote_reconnect),
            icon = painterResource(DsRes.drawable.ic_refresh),
            selected = false,
            onClick = { open.value = false; onEvent(RemoteScreenEvent.Reconnect) },
        )
        if (offerTeardown) {
            // The explicit disconnect entry is tinted with the error colour.
            SidebarItem(
                title = stringResource(Res.string.device_disconnect),
                icon = painterResource(DsRes.drawable.ic_stop),
                selected = false,
                onClick = { open.value = false; onEvent(RemoteScreenEvent.Stop) },
                color = MaterialTheme.colorScheme.error,
            )
        }
        // Picture → the viewer settings panel. The test tag lets UI tests target this entry.
        SidebarItem(
            title = stringResource(Res.string.picture_panel),
            icon = painterResource(DsRes.drawable.ic_tune),
            selected = false,
            onClick = { open.value = false; onEvent(RemoteScreenEvent.OpenPicture) },
            modifier = Modifier.testTag("e2e:remote.more.picture"),
        )
        SidebarItem(
            title = stringResource(Res.string.remote_stats),
            icon = painterResource(DsRes.drawable.ic_connection),
            selected = false,
            onClick = { open.value = false; onEvent(RemoteScreenEvent.OpenStats) },
        )
        SidebarItem(
            title = stringResource(Res.string.remote_settings),
            icon = painterResource(DsRes.drawable.ic_settings),
            selected = false,
            onClick = { open.value = false; onEvent(RemoteScreenEvent.OpenSettings) },
        )
    }
}

/** A small icon button that sits directly on the remote video; the description is exposed through semantics. */
@Composable
private fun PillIcon(
    icon: Painter,
    description: String,
    selected: Boolean,
    onClick: () -> Unit,
    shape: Shape,
    danger: Boolean,
    size: Dp,
) {
    // Clip comes before clickable so the touch ripple stays inside the pill shape instead of
    // spreading as a square over the video.
    Box(
        modifier = Modifier
            .size(size)
            .clip(shape)
            .clickable(onClick = onClick)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        // The Box already carries the description through semantics, so the icon has none and the
        // label is not announced twice.
        Icon(
            painter = icon,
            contentDescription = null,
            // The overlay pills float directly over live remote video, so the default tint is white.
            tint = when {
                // Danger is checked before selected, so a pill that is both shows the error
                // colour, not the primary one.
                danger -> MaterialTheme.colorScheme.error
                selected -> MaterialTheme.colorScheme.primary
                else -> Color.White
            },
        )
    }
}
