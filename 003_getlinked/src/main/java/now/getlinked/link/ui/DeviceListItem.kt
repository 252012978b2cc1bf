package now.getlinked.link.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.style.TextOverflow
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.OwnerBadged
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.tone
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_link_off
import now.getlinked.designsystem.resources.ic_refresh
import now.getlinked.designsystem.resources.ic_star
import now.getlinked.designsystem.resources.pro_badge
import now.getlinked.offline.ui.NearbyConnectButton
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.home_row_connect
import now.getlinked.ui.resources.home_row_disconnect
import now.getlinked.ui.resources.home_row_retry
import now.getlinked.ui.resources.ic_laptop
import now.getlinked.ui.resources.ic_phone
import now.getlinked.ui.resources.ic_tablet
import now.getlinked.ui.resources.mac_row_not_connected
import now.getlinked.ui.resources.presence_connected
import now.getlinked.ui.resources.sharing_shared_by_full

/**
 * A fixed instant handed to FixedClock, so anything reading LocalClock in the samples renders the
 * same on every preview run.
 */
private const val PREVIEW_NOW = 1_762_041_600_000L

/**
 * The shared device row: a leading [tile], the device [name] with an optional [status] line, and an
 * optional [trailing] cluster. [editor], when set, *replaces* the name/status column; [below] is always
 * rendered under it. [shape] selects the chassis: `null` renders a standalone [ListRow]; a non-null
 * [Shape] renders an in-group [SegmentRow]. With [morph] set, the row carries [deviceRowMorph] and a
 * tap marks the row as the morph's origin.
 *
 * [outOfReach] fades the tile and the name/status text to 60% opacity; the trailing controls stay at
 * full opacity.
 */
@Composable
fun DeviceListItem(
    name: String,
    tile: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    status: (@Composable () -> Unit)? = null,
    shape: Shape? = null,
    selected: Boolean = false,
    onClick: (() -> Unit)? = null,
    morph: String? = null,
    outOfReach: Boolean = false,
    trailing: (@Composable RowScope.() -> Unit)? = null,
    editor: (@Composable ColumnScope.() -> Unit)? = null,
    below: (@Composable ColumnScope.() -> Unit)? = null,
) {
    val from = LocalMorphFrom.current
    // Out of reach, the text column and the tile fade; the trailing controls stay at full opacity.
    val dim: Modifier =
        if (outOfReach) {
            // The test tag rides along with the fade, so an out-of-reach row carries it twice: on
            // the tile's Box and on the name/status column. With an editor set, only the tile
            // carries it.
            Modifier
                .alpha(0.6f)
                .testTag("e2e:row.outOfReach")
        } else {
            Modifier
        }
    // On a tap, stamp this row as the morph's origin before running the caller's click.
    val press: (() -> Unit)? =
        onClick?.let { go ->
            remember(morph, from, go) {
                {
                    // With no morph key or no provider in scope, the tap only runs the caller's
                    // click and stamps nothing.
                    if (morph != null && from != null) from.origin = MorphOrigin.Row
                    go()
                }
            }
        }
    // The morph modifier comes first, then the caller's modifier.
    val itemModifier = (if (morph != null) Modifier.deviceRowMorph(morph) else Modifier).then(modifier)
    // Items of a group are a touch tighter (spacing.s1) than standalone rows (spacing.s2).
    val gap = if (shape != null) LinkTheme.spacing.s1 else LinkTheme.spacing.s2
    // Wrap the trailing controls so they break onto a second line instead of squeezing the device
    // name.
    val end: (@Composable () -> Unit)? =
        trailing?.let { content ->
            @Composable {
                // The same gap spaces items along a line and between wrapped lines.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(gap),
                    verticalArrangement = Arrangement.spacedBy(gap),
                    itemVerticalAlignment = Alignment.CenterVertically,
                    content = content,
                )
            }
        }
    val middle: @Composable ColumnScope.() -> Unit =
        {
            // The editor swaps in place of the name/status column; `below` is always rendered.
            if (editor != null) {
                editor()
            } else {
                // Only this column takes the fade. An editor and the below slot stay at full
                // opacity even when out of reach.
                Column(modifier = dim) {
                    // Long names truncate to one line with an ellipsis instead of pushing the row
                    // taller.
                    Text(
                        text = name,
                        style = MaterialTheme.typography.bodyLarge,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    status?.invoke()
                }
            }
            below?.invoke(this)
        }
    // Out of reach, the tile fades along with the text.
    val lead: @Composable () -> Unit = if (outOfReach) {
        @Composable {
            // A wrapping Box gives the alpha a node to attach to, whatever the tile emits.
            Box(modifier = dim) { tile() }
        }
    } else {
        // In reach, the tile is passed through unwrapped, so its layout gains no extra Box.
        tile
    }
    // The two chassis differ: selected reaches only the standalone ListRow, and the in-group
    // SegmentRow ignores it.
    if (shape != null) {
        SegmentRow(
            shape = shape,
            modifier = itemModifier,
            onClick = press,
            leading = lead,
            trailing = end,
            content = middle,
        )
    } else {
        ListRow(
            selected = selected,
            modifier = itemModifier,
            leading = lead,
            trailing = end,
            onClick = press,
            content = middle,
        )
    }
}

/**
 * The leading tile of a [DeviceListItem]. The tile *style* comes from who the device is, chosen by
 * the caller:
 *
 * - **this device** ([thisDevice]) — a dashed outline.
 * - **shared** ([owner] != `null`) — the glyph badged with the owner's photo.
 * - **Pro** ([pro]) — the glyph with the Pro star on its corner.
 * - **plain** — the glyph alone.
 */
@Composable
fun DeviceTile(
    icon: Painter,
    modifier: Modifier = Modifier,
    owner: TileOwner? = null,
    pro: Boolean = false,
    thisDevice: Boolean = false,
) {
    // The branches rank thisDevice over owner over pro. A shared Pro device shows the owner badge
    // and no star, and this device never shows either.
    if (thisDevice) {
        DashedTile(icon = icon, modifier = modifier)
    } else if (owner != null) {
        // The content description is built from the owner's name.
        val sharedBy = stringResource(Res.string.sharing_shared_by_full, owner.name)
        OwnerBadged(
            url = owner.photo,
            name = owner.name,
            description = sharedBy,
            modifier = modifier,
            badgeModifier = owner.modifier,
        ) { IconTile(icon = icon) }
    } else if (pro) {
        // A Pro device wears the Pro star in the bottom-right corner of its tile.
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            IconTile(icon = icon)
            ProStar(modifier = Modifier.align(Alignment.BottomEnd))
        }
    } else {
        // In the plain case the caller's modifier lands directly on the tile.
        IconTile(icon = icon, modifier = modifier)
    }
}

/**
 * The Pro star seated on a tile's bottom-right corner: a filled circle in the Pro feature tone,
 * rimmed in the well colour so it stands off the tile behind it.
 */
@Composable
private fun ProStar(modifier: Modifier) {
    val gold = Feature.Pro.tone()
    val size = LinkSizes.proStarCorner
    // Shift the star out by a quarter of its size so it overhangs the tile's corner.
    val starOutset = size / 4
    Surface(
        modifier =
            modifier
                .offset(x = starOutset, y = starOutset)
                .size(size),
        shape = CircleShape,
        color = gold.container,
        contentColor = gold.content,
        border =
            BorderStroke(
                width = LinkSizes.proStarCornerRing,
                color = LinkTheme.colors.well,
            ),
    ) {
        // The Box centres the glyph inside the circle.
        Box(contentAlignment = Alignment.Center) {
            Icon(
                painter = painterResource(DesignRes.drawable.ic_star),
                contentDescription = stringResource(DesignRes.string.pro_badge),
                modifier = Modifier.size(size * 0.6f),
            )
        }
    }
}

@Composable
private fun DashedTile(
    icon: Painter,
    modifier: Modifier,
) {
    // A dashed rounded outline drawn behind the glyph.
    val dash = LinkTheme.colors.strokeStrong
    val radius = LinkTheme.spacing.s4
    // Remembered on the theme values it captures, so drawBehind keeps the same lambda across
    // recompositions until the radius or colour changes.
    val draw: DrawScope.() -> Unit =
        remember(radius, dash) {
            {
                // The conversion to pixels happens at draw time, using the DrawScope's density.
                val stroke = LinkSizes.dashedStroke.toPx()
                val corner = radius.toPx()
                // The stroke is centred on the Box edge, so half its width draws outside the Box
                // bounds.
                drawRoundRect(
                    color = dash,
                    cornerRadius = CornerRadius(corner),
                    style =
                        Stroke(
                            width = stroke,
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(stroke * 3, stroke * 2)),
                        ),
                )
            }
        }
    Box(
        modifier =
            modifier
                .size(LinkSizes.featureBadgeSmall)
                .drawBehind(draw),
        contentAlignment = Alignment.Center,
    ) {
        // The glyph is decorative, with no content description.
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(LinkTheme.spacing.s5),
            tint = LinkTheme.colors.text2,
        )
    }
}

/**
 * The connect control of a paired device's row. A nearby device that isn't connected gets a
 * [NearbyConnectButton]; otherwise a [DeviceItemButton] that connects, retries or disconnects,
 * preceded by a [ProBadge] for Pro devices. Its semantics state whether the device is connected and
 * expose that as a toggle state.
 *
 * @see DeviceConnect
 * @see NearbyConnectButton
 */
@Composable
fun DeviceConnectToggle(
    name: String,
    connect: DeviceConnect,
) {
    // A nearby device that isn't connected returns early with the nearby button alone. It gets no
    // Pro badge and no toggle semantics. A nearby device that is connected falls through to the
    // regular Disconnect pill.
    if (connect.nearby && !connect.connected) {
        NearbyConnectButton(
            name = name,
            hotspot = connect.hotspot,
            busy = connect.busy,
            onClick = connect.onConnect,
        )
        return
    }
    // The badge is emitted before the button, so in a trailing FlowRow it becomes its own item and
    // can wrap separately.
    if (connect.pro) {
        ProBadge(compact = true)
    }
    // Connected outranks retry, so retry only changes the label and icon while disconnected. The
    // same connected check picks the click handler, the test tag and the pill style below.
    val label = if (connect.connected) {
        Res.string.home_row_disconnect
    } else if (connect.retry) {
        Res.string.home_row_retry
    } else {
        Res.string.home_row_connect
    }
    // The announced state says what the device *is*, not what the tap does.
    val state =
        stringResource(
            if (connect.connected) Res.string.presence_connected else Res.string.mac_row_not_connected,
        )
    DeviceItemButton(
        icon =
            painterResource(
                if (connect.connected) {
                    disconnectIcon
                } else if (connect.retry) {
                    DesignRes.drawable.ic_refresh
                } else {
                    connect.icon
                },
            ),
        description = stringResource(label, name),
        onClick = if (connect.connected) connect.onDisconnect else connect.onConnect,
        tag = if (connect.connected) "e2e:home.row.disconnect" else "e2e:home.row.connect",
        style = if (connect.connected) PillStyle.Disconnect else PillStyle.Tonal,
        busy = connect.busy,
        toggle =
            Modifier.semantics {
                // The state description and the toggle state both follow connected, independent of
                // the button's label.
                stateDescription = state
                toggleableState = if (connect.connected) ToggleableState.On else ToggleableState.Off
            },
    )
}

/** The glyph of a row's Disconnect pill. */
val disconnectIcon: DrawableResource get() = DesignRes.drawable.ic_link_off

/**
 * The compact icon pill of a device row: an [IconPillButton] at the density's small-control size,
 * kept at least the minimum interactive size and tagged with [tag]. [toggle] adds further modifiers,
 * such as toggle semantics.
 */
@Composable
fun DeviceItemButton(
    icon: Painter,
    description: String,
    onClick: () -> Unit,
    tag: String,
    style: PillStyle = PillStyle.Neutral,
    busy: Boolean = false,
    toggle: Modifier = Modifier,
) {
    IconPillButton(
        icon = icon,
        contentDescription = description,
        onClick = onClick,
        modifier = Modifier.minimumInteractiveComponentSize().then(toggle).testTag(tag),
        style = style,
        busy = busy,
        size = LinkTheme.density.smallControl,
    )
}

/** Sample device rows, standalone or grouped in a [SegmentedList] when [shaped]. */
@Composable
private fun DeviceListItemSamples(shaped: Boolean) {
    // Each sample takes the shape as a parameter, so one list feeds both the grouped and the
    // standalone layouts.
    val items: List<@Composable (Shape?) -> Unit> =
        listOf(
            // This device: the dashed tile, with a connect in flight.
            { shape ->
                DeviceListItem(
                    name = "This iPad Mini",
                    tile = { DeviceTile(icon = painterResource(Res.drawable.ic_tablet), thisDevice = true) },
                    status = { Text(stringResource(Res.string.mac_row_not_connected)) },
                    shape = shape,
                    onClick = {},
                    trailing = {
                        DeviceItemButton(
                            icon = painterResource(Res.drawable.ic_tablet),
                            description = "Connect",
                            onClick = {},
                            tag = "preview",
                            style = PillStyle.Tonal,
                            busy = true,
                        )
                    },
                )
            },
            // A connected device with its Disconnect pill.
            { shape ->
                DeviceListItem(
                    name = "Galaxy Tab S9",
                    tile = { DeviceTile(icon = painterResource(Res.drawable.ic_tablet)) },
                    status = { Text(stringResource(Res.string.presence_connected)) },
                    shape = shape,
                    selected = !shaped,
                    onClick = {},
                    trailing = {
                        DeviceItemButton(
                            icon = painterResource(disconnectIcon),
                            description = "Disconnect",
                            onClick = {},
                            tag = "preview",
                            style = PillStyle.Disconnect,
                        )
                    },
                )
            },
            // A paired device that isn't connected, with its Connect pill.
            { shape ->
                DeviceListItem(
                    name = "MacBook Pro",
                    tile = { DeviceTile(icon = painterResource(Res.drawable.ic_laptop)) },
                    status = { Text(stringResource(Res.string.mac_row_not_connected)) },
                    shape = shape,
                    onClick = {},
                    trailing = {
                        DeviceItemButton(
                            icon = painterResource(Res.drawable.ic_laptop),
                            description = "Connect",
                            onClick = {},
                            tag = "preview",
                            style = PillStyle.Tonal,
                        )
                    },
                )
            },
            // A Pro device: the tile carries the corner Pro star.
            { shape ->
                DeviceListItem(
                    name = "MacBook Pro",
                    tile = { DeviceTile(icon = painterResource(Res.drawable.ic_laptop), pro = true) },
                    status = { Text(stringResource(Res.string.presence_connected)) },
                    shape = shape,
                    onClick = {},
                )
            },
            // A device shared by someone else: the tile is badged with the owner's photo.
            { shape ->
                DeviceListItem(
                    name = "Sam's tablet",
                    tile = {
                        DeviceTile(
                            icon = painterResource(Res.drawable.ic_tablet),
                            owner =
                                TileOwner(
                                    photo = "",
                                    name = "Sam",
                                    modifier = Modifier,
                                ),
                        )
                    },
                    status = { Text("View") },
                    shape = shape,
                    onClick = {},
                )
            },
            // An out-of-reach device: the tile and text fade, the trailing control does not.
            { shape ->
                DeviceListItem(
                    name = "Pixel 8",
                    tile = { DeviceTile(icon = painterResource(Res.drawable.ic_phone)) },
                    status = { Text("Last seen 3 min ago") },
                    shape = shape,
                    outOfReach = true,
                    trailing = {
                        NearbyConnectButton(name = "Pixel 8", hotspot = true, busy = false, onClick = {})
                    },
                )
            },
        )
    CompositionLocalProvider(LocalClock provides FixedClock(PREVIEW_NOW)) {
        if (shaped) {
            SegmentedList(modifier = Modifier.padding(LinkTheme.spacing.s4), header = "Devices") {
                // Each sample becomes a group item and renders with the shape the list hands it.
                items.forEach { item { shape -> it(shape) } }
            }
        } else {
            // A null shape renders every sample on the standalone ListRow chassis.
            Column(modifier = Modifier.padding(LinkTheme.spacing.s2)) { items.forEach { it(null) } }
        }
    }
}

/** Sample: the device rows on the touch density. */
@Preview
@Composable
private fun DeviceListItemOnPhonePreview() {
    // The touch density is paired with the grouped SegmentRow layout.
    LinkTheme(density = LinkDensity.Touch) { DeviceListItemSamples(shaped = true) }
}

/** Sample: the device rows on the default density. */
@Preview
@Composable
private fun DeviceListItemOnMacPreview() {
    // The default density is paired with the standalone rows, where the selected highlight
    // applies.
    LinkTheme { DeviceListItemSamples(shaped = false) }
}
