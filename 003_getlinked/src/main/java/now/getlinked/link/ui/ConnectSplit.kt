/*
 * Builds the connect controls in Compose: a split button whose main half connects, retries or
 * cancels, a chevron that opens a menu of other connection ways, and a card that offers a nearby
 * hotspot. ConnectSplitButton removes Connect from the given ways and shows ConnectWaysButton only
 * while not running and while some other way remains. The menu puts Connect back at its top, so
 * choosing Connect calls onConnect and any other way calls onWay. The icon and label extensions
 * map each ConnectWay to its drawable and string, and every menu row uses both. Whether the menu
 * is open is held only inside ConnectWaysButton; callers see nothing but the callbacks.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CancellableButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_bell_ring
import now.getlinked.designsystem.resources.ic_link
import now.getlinked.designsystem.resources.ic_satellite_alt
import now.getlinked.designsystem.resources.ic_usb
import now.getlinked.designsystem.resources.ic_wifi_tethering
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_retry
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.connect_way_connect
import now.getlinked.ui.resources.connect_way_hotspot
import now.getlinked.ui.resources.connect_way_more
import now.getlinked.ui.resources.connect_way_relay
import now.getlinked.ui.resources.connect_way_ring
import now.getlinked.ui.resources.connect_way_usb
import now.getlinked.ui.resources.hotspot_suggestion_body
import now.getlinked.ui.resources.hotspot_suggestion_join
import now.getlinked.ui.resources.hotspot_suggestion_title
import now.getlinked.ui.resources.menu_connect
import now.getlinked.ui.resources.nearby_hotspot_not_now

/** The icon a way shows in the ways menu. */
val ConnectWay.icon: DrawableResource
    get() =
        when (this) {
            // This is a when expression with no else branch, so a new ConnectWay entry will not
            // compile until it is given an icon here and a string in label.
            ConnectWay.Connect -> DesignRes.drawable.ic_link
            ConnectWay.Ring -> DesignRes.drawable.ic_bell_ring
            ConnectWay.JoinHotspot -> DesignRes.drawable.ic_wifi_tethering
            ConnectWay.UseRelay -> DesignRes.drawable.ic_satellite_alt
            ConnectWay.Usb -> DesignRes.drawable.ic_usb
        }

/**
 * The split button: the main half connects (or reads "retry" when [retry] is
 * set) and turns into Cancel while [running]. Beside it, while idle and when
 * [ways] holds anything other than Connect, [ConnectWaysButton] opens the menu
 * of the other ways. [mainTag] is the test tag of the main half; [style] is the
 * main half's style, and the chevron takes the primary colors when it is
 * [PillStyle.Primary].
 */
@Composable
fun ConnectSplitButton(
    running: Boolean,
    ways: List<ConnectWay>,
    onConnect: () -> Unit,
    onCancel: () -> Unit,
    onWay: (ConnectWay) -> Unit,
    modifier: Modifier = Modifier,
    retry: Boolean = false,
    height: Dp = LinkTheme.density.control,
    pro: Set<ConnectWay> = emptySet(),
    style: PillStyle = PillStyle.Tonal,
    mainTag: String = "e2e:connect.main",
) {
    val action = stringResource(Res.string.menu_connect)
    val retryText = stringResource(Res.string.account_retry)
    // With ways = [Connect] this list is empty and no chevron is drawn; with [Ring, Connect] it is
    // [Ring]. Duplicate entries are kept as they are.
    val others = ways.filter { it != ConnectWay.Connect }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s0_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both texts the main half can show are passed as sizes, not just the one on display now.
        CancellableButton(
            label = if (retry) retryText else action,
            cancelLabel = stringResource(Res.string.action_cancel),
            running = running,
            onClick = onConnect,
            onCancel = onCancel,
            modifier = Modifier.testTag(mainTag),
            style = style,
            height = height,
            sizes = listOf(action, retryText),
        )
        // the chevron only shows while idle and when there is another way to offer
        if (!others.isEmpty() && !running) {
            // The chevron takes the same height as the main half, and primary is true only for
            // PillStyle.Primary, so the Tonal and Ghost styles both give the secondary container
            // colors.
            ConnectWaysButton(ways = others, onConnect = onConnect, onWay = onWay, height = height, primary = style == PillStyle.Primary, pro = pro)
        }
    }
}

/**
 * The chevron half of the split: a round button that opens a menu of the
 * connection ways — Connect first, then the entries of [ways] other than
 * Connect. Ways in [pro] carry a badge and Usb is listed but disabled.
 * [primary] switches the chevron to the primary colors.
 */
@Composable
fun ConnectWaysButton(
    ways: List<ConnectWay>,
    onConnect: () -> Unit,
    onWay: (ConnectWay) -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = LinkTheme.density.control,
    primary: Boolean = false,
    pro: Set<ConnectWay> = emptySet(),
) {
    // The list is filtered again here so that a direct caller can pass a list that includes
    // Connect without Connect showing up twice in the menu.
    val others = ways.filter { it != ConnectWay.Connect }
    // The open flag survives recomposition but is lost when the button leaves composition. Both
    // choosing a row and dismissing the menu set it back to false.
    var open by remember { mutableStateOf(false) }
    val label = stringResource(Res.string.connect_way_more)
    Box(
        modifier = modifier,
    ) {
        // The Surface is height by height and circular, so the chevron is as tall as the main half
        // it sits beside. A press only opens the menu and calls no callback.
        Surface(
            modifier =
                Modifier
                    .size(height)
                    .testTag("e2e:connect.more")
                    .semantics { contentDescription = label }
                    .pressable(onClickLabel = label, role = Role.Button) { open = true },
            shape = CircleShape,
            color = if (primary) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondaryContainer,
            contentColor = if (primary) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSecondaryContainer,
        ) {
            ComposableSingletonsConnectSplitKt.expandMoreIcon()
        }
        // each row carries its own `e2e:connect.way.<way>` test tag
        DropdownMenu(
            expanded = open,
            onDismissRequest = { open = false },
        ) {
            (listOf(ConnectWay.Connect) + others).forEach { way ->
                val tag = way.name.lowercase()
                // onClick closes the menu before it calls back, so the menu is already shut when
                // onConnect or onWay runs. Usb is listed but disabled, so its row never calls
                // onWay.
                DropdownMenuItem(
                    text = {
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
                            Text(way.label())
                            // The badge only marks a way as being in pro; the row stays enabled
                            // and clickable like any other.
                            if (way in pro) ProBadge()
                        }
                    },
                    onClick = {
                        open = false
                        if (way == ConnectWay.Connect) onConnect() else onWay(way)
                    },
                    modifier = Modifier.testTag("e2e:connect.way.$tag"),
                    leadingIcon = { Icon(painterResource(way.icon), null, Modifier.size(LinkTheme.spacing.s4_5)) },
                    enabled = way != ConnectWay.Usb,
                )
            }
        }
    }
}

/** The label a way reads in menus. */
@Composable
fun ConnectWay.label(): String =
    stringResource(
        when (this) {
            // Connect has its own menu string here, separate from the menu_connect text on the
            // main half.
            ConnectWay.Connect -> Res.string.connect_way_connect
            ConnectWay.Ring -> Res.string.connect_way_ring
            ConnectWay.JoinHotspot -> Res.string.connect_way_hotspot
            ConnectWay.UseRelay -> Res.string.connect_way_relay
            ConnectWay.Usb -> Res.string.connect_way_usb
        },
    )

@Preview
@Composable
private fun ConnectWaysPreview() = LinkTheme(content = ComposableSingletonsConnectSplitKt.splitButtonStatesSurface)

/**
 * Here others are JoinHotspot, UseRelay and Usb, and running is false, so the chevron shows. Its
 * menu would read Connect, JoinHotspot, UseRelay and then a disabled Usb.
 */
@Preview
@Composable
private fun ConnectSplitPreview() {
    LinkTheme {
        ConnectSplitButton(
            running = false,
            ways = listOf(ConnectWay.Connect, ConnectWay.JoinHotspot, ConnectWay.UseRelay, ConnectWay.Usb),
            onConnect = {},
            onCancel = {},
            onWay = {},
        )
    }
}

/**
 * A card offering to join the hotspot [name], with a Join and a Not now
 * action.
 */
@Composable
fun HotspotSuggestion(
    name: String,
    onJoin: () -> Unit,
    onNotNow: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // fillMaxWidth comes after the caller's modifier, so the card always stretches across the
    // width its parent allows.
    Surface(
        modifier = modifier.fillMaxWidth().testTag("e2e:menu.hotspotOffer"),
        shape = LinkTheme.shapes.lg,
        color = MaterialTheme.colorScheme.secondaryContainer,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
    ) {
        Row(
            Modifier.padding(spacing.s3_5),
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            Icon(painterResource(DesignRes.drawable.ic_wifi_tethering), null, Modifier.size(spacing.s6), tint = MaterialTheme.colorScheme.primary)
            Column(verticalArrangement = Arrangement.spacedBy(spacing.s1)) {
                // The hotspot name is put into the title string as its format argument. The body
                // text below it is fixed.
                Text(stringResource(Res.string.hotspot_suggestion_title, name), style = MaterialTheme.typography.titleSmall)
                Text(stringResource(Res.string.hotspot_suggestion_body), style = MaterialTheme.typography.bodySmall)
                // the two compact actions wrap onto a second line when the card is narrow
                FlowRow(
                    modifier = Modifier.padding(top = spacing.s1_5),
                    horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                    verticalArrangement = Arrangement.spacedBy(spacing.s2),
                ) {
                    // Join uses the Primary style and Not now uses Ghost, both at the small
                    // control height. Each one calls its own callback directly, and the card keeps
                    // no state of its own.
                    PillButton(stringResource(Res.string.hotspot_suggestion_join), onJoin, Modifier.testTag("e2e:menu.hotspotJoin"), style = PillStyle.Primary, height = LinkTheme.density.smallControl)
                    PillButton(stringResource(Res.string.nearby_hotspot_not_now), onNotNow, Modifier.testTag("e2e:menu.hotspotNotNow"), style = PillStyle.Ghost, height = LinkTheme.density.smallControl)
                }
            }
        }
    }
}
