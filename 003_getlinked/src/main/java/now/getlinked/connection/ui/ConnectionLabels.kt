package now.getlinked.connection.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_cable
import now.getlinked.designsystem.resources.ic_cellular
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_offline
import now.getlinked.designsystem.resources.ic_p2p
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.designsystem.resources.ic_phonelink_ring
import now.getlinked.designsystem.resources.ic_satellite_alt
import now.getlinked.designsystem.resources.ic_usb
import now.getlinked.designsystem.resources.ic_wifi
import now.getlinked.designsystem.resources.ic_wifi_tethering
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectionIcon
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.ui.icon
import now.getlinked.ui.joinedForDisplay
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.label_cellular
import now.getlinked.ui.resources.label_direct
import now.getlinked.ui.resources.label_ethernet
import now.getlinked.ui.resources.label_hotspot
import now.getlinked.ui.resources.label_local
import now.getlinked.ui.resources.label_offline
import now.getlinked.ui.resources.label_relay
import now.getlinked.ui.resources.label_relay_over
import now.getlinked.ui.resources.label_remote
import now.getlinked.ui.resources.label_usb
import now.getlinked.ui.resources.label_wifi
import now.getlinked.ui.resources.kind_device
import now.getlinked.ui.resources.kind_phone
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Measures the single child without a width limit and shows it only if it fits the given width.
private val WordIfItFitsMeasurePolicy = MeasurePolicy { measurables, constraints ->
    val placeable = measurables.firstOrNull()?.measure(
        Constraints(minWidth = 0, minHeight = 0, maxHeight = constraints.maxHeight)
    )
    // The child was measured with no width cap, so this compares its full natural width with the
    // width offered. A word that needs even one pixel more than it gets is dropped whole, never
    // clipped or ellipsized.
    if (placeable != null && placeable.width <= constraints.maxWidth) {
        layout(placeable.width, placeable.height) { placeable.place(0, 0) }
    } else {
        // Reporting a 0×0 size and placing nothing hides the word while the layout node stays in
        // the row.
        layout(0, 0) { }
    }
}

/**
 * The connection tag: the channel icon, the reach word and the network icon.
 * An offline label shows the `offline` glyph and word in place of its channel icon.
 *
 * @param label the channel to render
 */
@Composable
fun ConnectionTag(
    label: ConnectionLabel,
    modifier: Modifier = Modifier,
    color: Color = LinkTheme.colors.text2,
    style: TextStyle = MaterialTheme.typography.bodySmall,
) {
    // Computed outside the row so the announced text covers the medium and the relay transport,
    // which the visible tag shows as icons.
    val spoken = label.text()
    // Track the text it sits beside, not a fixed glyph size.
    val iconSize = with(LocalDensity.current) { style.fontSize.toDp() }.takeIf { it.value > 0f }
        ?: LinkSpacing.s3_5
    // Clearing the children's semantics makes a screen reader announce only the composed text,
    // once. That is why every icon passes a null description.
    Row(
        modifier = modifier.clearAndSetSemantics { contentDescription = spoken },
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the channel icon is replaced here. The reach word and network icon below still
        // render whenever the label carries them.
        if (label.offline) {
            Icon(painterResource(Res.drawable.ic_offline), null,
                Modifier.size(iconSize), color)
            Text(stringResource(UiRes.string.label_offline), color = color, maxLines = 1, style = style)
        } else {
            Icon(painterResource(label.icon.getDrawable()), null, Modifier.size(iconSize), color)
        }
        // The reach word is elidable: it is dropped when it doesn't fit, so the icons never shrink.
        label.reach?.let { reach ->
            WordIfItFits(Modifier.weight(1f, fill = false)) {
                // The weighted wrapper is measured after the unweighted icons, so the word only
                // gets the width they leave. This inner row makes the word and the relay badge one
                // child, so they are kept or dropped together.
                Row(verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1)) {
                    // softWrap is off, so the text is measured at its full one-line width and the
                    // fit check never sees a wrapped, narrower layout.
                    Text(
                        reach.word(),
                        color = color,
                        softWrap = false,
                        maxLines = 1,
                        style = style,
                    )
                    // Through a relay the badge names the relay's transport.
                    if (reach == ConnectionReach.Relay) {
                        // With no relay transport the relay word shows alone, without a badge.
                        label.relay?.let { TransportBadge(it) }
                    }
                }
            }
        }
        // Drawn at 0.85 of the tag icon. For example, a 12dp font gives a 12dp tag icon and a
        // 10.2dp network icon.
        label.networkIcon?.let {
            Icon(
                painterResource(it.getDrawable()),
                null,
                Modifier.size(iconSize * NETWORK_ICON_SCALE),
                color,
            )
        }
    }
}

/** The whole channel as one short line: the medium's title and the reach text. */
@Composable
fun ConnectionLabel.text(): String {
    // Medium and reach are ignored for an offline label.
    if (offline) return stringResource(UiRes.string.label_offline)
    // listOfNotNull drops a missing medium or reach, so either can be absent without leaving an
    // empty part.
    return listOfNotNull(
        medium?.title(),
        reachText(),
    ).joinedForDisplay()
}

/** The reach word, or the relay's transport through a relay; null without a reach. */
@Composable
private fun ConnectionLabel.reachText(): String? =
    if (reach == ConnectionReach.Relay && relay != null) {
        // A relay with a known transport uses the combined "relay over" text. A relay without one
        // falls through to the plain relay word.
        stringResource(UiRes.string.label_relay_over, relay!!.word())
    } else {
        // A null reach yields null, which the caller's listOfNotNull drops.
        reach?.word()
    }

/** The reach as a word. */
@Composable
fun ConnectionReach.word(): String = when (this) {
    ConnectionReach.Local -> stringResource(UiRes.string.label_local)
    ConnectionReach.Direct -> stringResource(UiRes.string.label_direct)
    ConnectionReach.Remote -> stringResource(UiRes.string.label_remote)
    ConnectionReach.Relay -> stringResource(UiRes.string.label_relay)
}

/** The medium's name. */
@Composable
fun ConnectionMedium.title(): String = when (this) {
    ConnectionMedium.WiFi -> stringResource(UiRes.string.label_wifi)
    ConnectionMedium.Ethernet -> stringResource(UiRes.string.label_ethernet)
    ConnectionMedium.Hotspot -> stringResource(UiRes.string.label_hotspot)
    ConnectionMedium.Cellular -> stringResource(UiRes.string.label_cellular)
    ConnectionMedium.Usb -> stringResource(UiRes.string.label_usb)
}


/**
 * Offline maps to the same glyph ConnectionTag draws for offline labels.
 */
fun ConnectionIcon.getDrawable(): DrawableResource {
    return when (this) {
        ConnectionIcon.Usb -> Res.drawable.ic_usb
        ConnectionIcon.WiFi -> Res.drawable.ic_wifi
        ConnectionIcon.Ethernet -> Res.drawable.ic_cable
        ConnectionIcon.Hotspot -> Res.drawable.ic_wifi_tethering
        ConnectionIcon.DirectWifi -> Res.drawable.ic_phonelink_ring
        ConnectionIcon.Cellular -> Res.drawable.ic_cellular
        ConnectionIcon.P2p -> Res.drawable.ic_p2p
        ConnectionIcon.Relay -> Res.drawable.ic_satellite_alt
        ConnectionIcon.Offline -> Res.drawable.ic_offline
    }
}

/** A kind's generic name. */
@Composable
fun DeviceKind.label(): String = when (this) {
    DeviceKind.Device -> stringResource(UiRes.string.kind_device)
    DeviceKind.Phone -> stringResource(UiRes.string.kind_phone)
}

/** A specific glyph when the real OS is known, the generic kind glyph otherwise. */
@Composable
fun DeviceKind.icon(form: AndroidKind? = null): Painter =
    painterResource(form?.icon ?: when (this) {
        // Used when form is null or its getIcon returns null.
        DeviceKind.Device -> Res.drawable.ic_device
        DeviceKind.Phone -> Res.drawable.ic_phone
    })

/**
 * The label to show for a row that may have gone offline: itself while online,
 * [ConnectionLabel.OFFLINE] otherwise.
 */
fun ConnectionLabel?.shown(online: Boolean): ConnectionLabel? =
    if (online) this else ConnectionLabel.OFFLINE

/** Shows [word] only when it fits the width it is given, otherwise nothing. */
@Composable
private fun WordIfItFits(
    modifier: Modifier,
    word: @Composable () -> Unit,
) {
    Layout(content = word, modifier = modifier, measurePolicy = WordIfItFitsMeasurePolicy)
}

/** Network icon size relative to the tag's icon. */
private const val NETWORK_ICON_SCALE: Float = 0.85f
