package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.link.domain.MacKind
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * The large card a home hero shows: [secondary] art with an optional [corner], the [primary] name,
 * the presence line, an optional [paused] line, a progress bar while [progress], then [controls].
 * [id] ties the card to its device page's morph; a tap runs [onClick].
 */
@Composable
fun DeviceHeroCard(
    primary: String,
    secondary: @Composable (Modifier) -> Unit,
    controls: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    id: String? = null,
    presence: DevicePresence? = null,
    progress: Boolean = false,
    paused: (@Composable () -> Unit)? = null,
    container: Color = LinkTheme.colors.primaryContainer,
    contentColor: Color = LinkTheme.colors.onPrimaryContainer,
    corner: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    val spacing = LinkTheme.spacing
    Surface(
        modifier = modifier.fillMaxWidth().then(if (id != null) Modifier.deviceMorph(id, false) else Modifier),
        shape = LinkTheme.shapes.deviceHero,
        color = container,
        contentColor = contentColor,
    ) {
        Column(
            Modifier.then(if (onClick != null) Modifier.pressable(onClick = onClick) else Modifier).padding(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            Box(Modifier.fillMaxWidth()) {
                secondary(Modifier.align(Alignment.Center).height(LinkSizes.heroArtMedium))
                if (corner != null) Box(Modifier.align(Alignment.TopEnd)) { corner() }
            }
            Text(primary, style = MaterialTheme.typography.headlineSmall)
            if (presence != null) DeviceStatusLine(presence)
            paused?.invoke()
            if (progress) LinearProgressIndicator(Modifier.fillMaxWidth())
            controls()
        }
    }
}

/** Sizes of [DeviceHeroBrandMark]. */
enum class MarkSize(val size: Dp) { S(24.dp), M(32.dp), L(48.dp) }

/** A device's brand mark at [size]; the plain device glyph when [icon] is null. */
@Composable
fun DeviceHeroBrandMark(size: MarkSize, icon: DrawableResource?) {
    Icon(painterResource(icon ?: DesignRes.drawable.ic_device), contentDescription = null, modifier = Modifier.size(size.size))
}

/**
 * A Mac's hero card: its name and art, its presence from [row], and the connect control, which
 * cancels while connecting. [deviceId] ties the card to the Mac's page.
 */
@Composable
fun PhoneMacCard(
    row: PhoneLinkStatus,
    kind: MacKind,
    onConnect: () -> Unit,
    onCancel: () -> Unit,
    onDisconnect: () -> Unit,
    modifier: Modifier = Modifier,
    onOpen: (() -> Unit)? = null,
    deviceId: String? = null,
) {
    val searching = row as? PhoneLinkStatus.Searching
    val name = when (row) {
        is PhoneLinkStatus.Connected -> row.macName
        is PhoneLinkStatus.Searching -> row.macName
        PhoneLinkStatus.NotLinked -> ""
    }
    val connecting = searching?.connecting == true
    DeviceHeroCard(
        primary = name,
        secondary = { artModifier -> MacArt(kind, artModifier) },
        controls = {
            DeviceConnectToggle(
                name,
                DeviceConnect(
                    icon = kind.icon,
                    connected = row is PhoneLinkStatus.Connected,
                    busy = connecting,
                    onConnect = if (connecting) onCancel else onConnect,
                    onDisconnect = onDisconnect,
                    retry = searching?.failed == true,
                    nearby = searching?.nearby == true,
                ),
            )
        },
        modifier = modifier,
        id = deviceId,
        presence = DevicePresence.of(
            connected = row is PhoneLinkStatus.Connected,
            seen = searching?.seen,
            nowMs = rememberNow(),
            nearby = searching?.nearby == true,
            internet = rememberInternet(),
        ).takeIf { row != PhoneLinkStatus.NotLinked },
        progress = connecting || searching?.reconnecting == true,
        onClick = onOpen,
    )
}
