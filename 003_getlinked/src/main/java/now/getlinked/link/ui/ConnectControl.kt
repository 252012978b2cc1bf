/*
 * Draws a device's connect control as one animated pill. DeviceFoot merges the caller's flags with
 * three pending-press trackers into a PillPress and passes it to HeroPill.of, then crossfades
 * between pill faces keyed by the HeroPill subtype. deviceFootContent maps each subtype to a face:
 * the idle split pill, the working pill with an optional cancel, the connected route pill with
 * disconnect, the no-answer pill with retry, or the removal pill for a gone device. The split,
 * connected and no-answer faces share WaysMenu, a dropdown of other connect ways whose open flag
 * each face keeps locally. The press trackers are remembered in DeviceFoot, above the animated
 * content, so a press started on one face still counts after the pill switches to another.
 */
package now.getlinked.link.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Usb
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.reflect.KClass
import now.getlinked.account.ui.RemoveFromAccountButton
import now.getlinked.connection.ui.drawable
import now.getlinked.connection.ui.getDrawable
import now.getlinked.connection.ui.resource
import now.getlinked.connection.ui.title
import now.getlinked.connection.ui.transportBadgeInline
import now.getlinked.connection.ui.word
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkMotion
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PendingAction
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.components.connectTimeout
import now.getlinked.designsystem.components.loadingDim
import now.getlinked.designsystem.components.loadingRing
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.bluetooth_connect
import now.getlinked.designsystem.resources.bluetooth_on
import now.getlinked.designsystem.resources.bluetooth_searching
import now.getlinked.designsystem.resources.connect_booked_message
import now.getlinked.designsystem.resources.connection_line_checking
import now.getlinked.designsystem.resources.connection_line_degraded
import now.getlinked.designsystem.resources.free_pill_action
import now.getlinked.designsystem.resources.ic_bell_ring
import now.getlinked.designsystem.resources.ic_cloud_sync
import now.getlinked.designsystem.resources.ic_error
import now.getlinked.designsystem.resources.ic_expand_less
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.designsystem.resources.ic_link_off
import now.getlinked.designsystem.resources.ic_logout
import now.getlinked.designsystem.resources.ic_usb
import now.getlinked.designsystem.resources.ic_wifi_tethering
import now.getlinked.designsystem.resources.link
import now.getlinked.designsystem.resources.pill_free_transcription
import now.getlinked.designsystem.resources.searching
import now.getlinked.designsystem.resources.wifi
import now.getlinked.designsystem.resources.wifi_add
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ConnectionIcon
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.HeroPill
import now.getlinked.link.domain.LiveLink
import now.getlinked.link.domain.PillPress
import now.getlinked.link.domain.PillStage
import now.getlinked.link.domain.RelayTransport
import now.getlinked.link.domain.StageIcon
import now.getlinked.link.domain.TransferSpeed
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.nearby.ui.directNetworkText
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.PresenceDot
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.account_connect
import now.getlinked.ui.resources.account_remove
import now.getlinked.ui.resources.account_retry
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.connect_more
import now.getlinked.ui.resources.connect_way_connect
import now.getlinked.ui.resources.connect_way_hotspot
import now.getlinked.ui.resources.connect_way_more
import now.getlinked.ui.resources.connect_way_relay
import now.getlinked.ui.resources.connect_way_ring
import now.getlinked.ui.resources.connect_way_usb
import now.getlinked.ui.resources.device_disconnect
import now.getlinked.ui.resources.hero_keep
import now.getlinked.ui.resources.hero_latency
import now.getlinked.ui.resources.hero_no_answer
import now.getlinked.ui.resources.hero_route_options
import now.getlinked.ui.resources.home_row_connect
import now.getlinked.ui.resources.home_row_disconnect
import now.getlinked.ui.resources.mac_row_not_connected
import now.getlinked.ui.resources.presence_connected
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview


/**
 * Public drawable for the disconnect glyph. DisconnectCircleContent paints this resource.
 */
val DisconnectIcon: DrawableResource = Res.drawable.ic_link_off

/**
 * Leading segment of the split pill. CornerSize(50) means fifty percent, so the start side is
 * fully rounded. The end corners that face the chevron use the smaller heroSplitInnerCorner
 * radius, so the two segments read as one split shape.
 */
private val SplitLead = RoundedCornerShape(
    topStart = CornerSize(50),
    bottomStart = CornerSize(50),
    topEnd = CornerSize(LinkSizes.heroSplitInnerCorner),
    bottomEnd = CornerSize(LinkSizes.heroSplitInnerCorner),
)

/**
 * Mirror of SplitLead for a trailing segment. Its inner start corners use heroSplitInnerCorner and
 * its outer end is fully rounded.
 */
private val SplitTrail = RoundedCornerShape(
    topStart = CornerSize(LinkSizes.heroSplitInnerCorner),
    bottomStart = CornerSize(LinkSizes.heroSplitInnerCorner),
    topEnd = CornerSize(50),
    bottomEnd = CornerSize(50),
)

/**
 * Same string that RouteIcon puts on its icon, exposed so tests can find the stage icon by one
 * shared constant.
 */
const val ROUTE_ICON_TAG = "e2e:connect.stageIcon"

/**
 * Same text as the inlineContent key RouteText uses for the relay badge placeholder.
 */
private const val TRANSPORT_BADGE = "transport"

/** The device's connect pill: one face per [HeroPill] state, with press-to-confirm connect, cancel
 *  and disconnect, and a menu of the other [ways] to connect. */
@Composable
fun DeviceFoot(
    kind: ConnectKind,
    name: String,
    connected: Boolean,
    onConnect: () -> Unit,
    onDisconnect: () -> Unit,
    modifier: Modifier = Modifier,
    connection: ConnectionLabel? = null,
    direct: DirectNetwork? = null,
    live: () -> LiveLink? = noLive,
    connecting: Boolean = false,
    retry: Boolean = false,
    pro: Boolean = false,
    onCancel: (() -> Unit)? = null,
    stage: ConnectStage? = null,
    reconnecting: Boolean = false,
    relay: Boolean = false,
    switchingTo: ConnectionIcon? = null,
    dead: Boolean = false,
    onRemove: (() -> Unit)? = null,
    ways: List<ConnectWay> = emptyList(),
    onWay: (ConnectWay) -> Unit = {},
    proWays: Set<ConnectWay> = emptySet(),
    highlight: ConnectWay? = null,
    connectTag: String = "e2e:home.connect",
    disconnectTag: String = "e2e:home.heroDisconnect",
) {
    // True while any attempt is under way: the explicit connecting flag, a reported stage, or a
    // reconnect. It decides whether cancelling also starts cancelPress, and it is passed to the
    // cancel handler's remember keys.
    val trying = connecting || stage != null || reconnecting
    // Tracks the user's connect press and watches the values passed in. Its timedOut flag is
    // merged into the retry argument of HeroPill.of, so a press that outlives connectTimeout is
    // treated as a retry case when the face is chosen.
    val connectPress = rememberPendingAction(connected, stage != null, retry, timeout = connectTimeout)
    // The cancel press watches connected and trying. The disconnect press below watches only
    // connected.
    val cancelPress = rememberPendingAction(connected, trying)
    val disconnectPress = rememberPendingAction(connected)
    // Set from the again argument of connect. It is true when the press came from the no-answer
    // retry button, so an in-flight connect press is shown as Retry rather than Connect.
    var pressedRetry by remember { mutableStateOf(false) }
    // The press in flight wins over the plain connecting state.
    val press = when {
        disconnectPress.active -> PillPress.Disconnect
        cancelPress.active -> PillPress.Cancel
        connectPress.active -> if (pressedRetry) PillPress.Retry else PillPress.Connect
        connecting -> PillPress.Connect
        else -> null
    }
    // Retry is true when the caller passes retry or when the connect press has timed out.
    val pill = HeroPill.of(
        connected, stage, reconnecting, relay,
        retry || connectPress.timedOut, dead, connection, switchingTo, press,
    )
    // One handler serves two faces. The split pill calls it with false and the no-answer retry
    // calls it with true; either way the press starts before onConnect runs.
    val connect = { again: Boolean ->
        pressedRetry = again
        connectPress.start()
        onConnect()
    }
    // Connect is the pill's own main action, so it is removed from the list that every menu below
    // receives.
    val menuWays = ways.filter { it != ConnectWay.Connect }
    // The icon is computed and reported only when a caller provides LocalPillIcon. SideEffect runs
    // the report after each successful composition, not while composing.
    LocalPillIcon.current?.let { report ->
        val icon = pill.icon(kind)
        SideEffect { report(icon) }
    }
    Box(modifier.fillMaxWidth().testTag("e2e:pill")) {
        // contentKey is the HeroPill class, so only a change of face crossfades the whole pill. A
        // Working pill that moves from one stage to another keeps its content, and WorkingPill
        // animates the stage line itself.
        AnimatedContent(
            targetState = pill,
            transitionSpec = { connectTransition(this) },
            label = "device pill",
            contentKey = { heroPillContentKey(it) },
        ) { target ->
            deviceFootContent(
                kind, name, pro, menuWays, proWays, highlight, connectTag, connect, onWay, onCancel,
                direct, live, disconnectTag, disconnectPress, onDisconnect, onRemove, connectPress,
                trying, cancelPress, target,
            )
        }
    }
}

/**
 * The hero pill's icon handler, provided by the caller.
 *
 * Null when the caller provides none.
 */
val LocalPillIcon: ProvidableCompositionLocal<((DrawableResource) -> Unit)?> =
    staticCompositionLocalOf<((DrawableResource) -> Unit)?> { null }

/**
 * The icon for a hero pill.
 *
 * The idle Connect pill wears the icon of [kind]. A working pill shows its stage's icon;
 * a connected pill shows the icon of the stage it is switching to, or else its route's.
 */
fun HeroPill.icon(kind: ConnectKind): DrawableResource = when (this) {
    // The idle pill shows the device kind's own icon rather than a stage icon.
    HeroPill.Connect -> kind.icon
    is HeroPill.Working -> stage.icon.drawable
    is HeroPill.Connected -> switching?.icon?.drawable ?: route.getDrawable()
    HeroPill.NoAnswer -> Res.drawable.ic_error
    HeroPill.Dead -> Res.drawable.ic_logout
}

/**
 * The squashed hero pill: a bordered pill surface holding [icon], or an empty box
 * when there is no icon.
 */
@Composable
fun SquashedPill(icon: DrawableResource?, modifier: Modifier = Modifier) {
    // With no icon, the empty Box still takes the modifier's size and position, so the layout
    // around it does not shift.
    if (icon == null) {
        Box(modifier = modifier)
        return
    }
    Surface(
        modifier = modifier.testTag("e2e:pill.squashed"),
        shape = LinkTheme.shapes.pill,
        color = LinkTheme.colors.heroPill,
        contentColor = MaterialTheme.colorScheme.primary,
        border = now.getlinked.link.ui.heroStroke(),
    ) {
        // The pill draws the icon centred inside the bordered surface.
        squashedPillContent(icon)
    }
}

/**
 * Shared hairline border for the stroked pills. TonalPill leaves it off in the error state.
 */
@Composable
private fun heroStroke(): BorderStroke =
    BorderStroke(LinkSizes.hairline, LinkTheme.colors.heroPillStroke)

/**
 * The hero as ONE split pill: Connect (leading, fills) + — for devices with way
 * options — a chevron trigger that OPENS the way menu.
 */
@Composable
internal fun ConnectSplitPill(
    kind: ConnectKind,
    name: String,
    pro: Boolean,
    ways: List<ConnectWay>,
    proWays: Set<ConnectWay>,
    highlight: ConnectWay?,
    tag: String,
    onConnect: () -> Unit,
    onWay: (ConnectWay) -> Unit,
    shownOpen: Boolean = false,
) {
    val scheme = MaterialTheme.colorScheme
    val colors = LinkTheme.colors
    val dims = LinkTheme.density
    // The connect segment's accessibility label names the device, and its state reads as not
    // connected.
    val announce = stringResource(UiRes.string.home_row_connect, name)
    val stateName = stringResource(UiRes.string.mac_row_not_connected)
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(dims.heroPill)
                .testTag("e2e:pill.connect"),
        horizontalArrangement = Arrangement.spacedBy(LinkSizes.heroSplitGap),
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives this segment all the width left after the chevron. When there are no
        // ways, it fills the whole row.
        Surface(
            // Never disabled.
            onClick = onConnect,
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .semantics {
                        contentDescription = announce
                        stateDescription = stateName
                    }.testTag(tag),
            // Flat-leading split shape only when a chevron segment follows.
            shape = if (ways.isEmpty()) LinkTheme.shapes.pill else SplitLead,
            color = colors.heroPill,
            contentColor = scheme.primary,
            border = heroStroke(),
        ) {
            pillContent(kind, pro)
        }
        // The chevron and its menu exist only when there are ways to offer. The open flag is
        // remembered inside this branch, so it is dropped when the list becomes empty and starts
        // closed if ways come back.
        if (ways.isNotEmpty()) {
            var menuOpen by remember { mutableStateOf(false) }
            val more = stringResource(UiRes.string.connect_way_more)
            Box(contentAlignment = Alignment.TopStart) {
                // shownOpen forces the chevron's open look without opening the menu.
                ConnectChevron(
                    open = menuOpen || shownOpen,
                    marked = highlight != null && highlight in ways,
                    onOpen = { menuOpen = true },
                    description = more,
                )
                // The menu sits in the same Box as the chevron, so the dropdown is placed relative
                // to the chevron's position.
                WaysMenu(
                    open = menuOpen,
                    onDismiss = { menuOpen = false },
                    ways = ways,
                    pro = proWays,
                    highlight = highlight,
                    onWay = onWay,
                )
            }
        }
    }
}

// Excerpt: this file shows part of the ConnectControl top-level functions. It holds the
// split pill's content and its open state, and the chevron's description and content.

// ── Split-button control ─────────────────────────────────────────────────────

/** The split pill's lead: the [kind] icon and the connect label, with a Pro badge when [pro]. */
@Composable
private fun pillContent(kind: ConnectKind, pro: Boolean) {
  // Horizontal s4 padding keeps the icon and label clear of the pill's rounded ends. The content
  // is centred within the weighted segment.
  Row(
      modifier = Modifier.padding(horizontal = LinkTheme.spacing.s4),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically,
  ) {
    Icon(
        painter = painterResource(kind.icon),
        contentDescription = null,
        modifier = Modifier.size(LinkSizes.connectIcon),
    )
    Spacer(Modifier.width(LinkTheme.spacing.s2))
    // Plain single-line ellipsized label.
    Text(
        text = stringResource(UiRes.string.account_connect),
        style = MaterialTheme.typography.labelLarge,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
    // The Pro badge appears only for Pro devices, set s1_5 after the label.
    if (pro) {
      Spacer(Modifier.width(LinkTheme.spacing.s1_5))
      ProBadge()
    }
  }
}

@Composable
private fun ConnectChevron(
    open: Boolean,
    marked: Boolean,
    description: String,
    onOpen: () -> Unit,
) {
  val scheme = MaterialTheme.colorScheme
  // The semantics modifier is remembered per description, so it is rebuilt only when the text
  // changes.
  IconButton(
      onClick = onOpen,
      modifier = remember(description) { Modifier.semantics { contentDescription = description } },
  ) {
    // The open test tag is attached only while open, so tests can tell the open look from the
    // closed one.
    Box(
        modifier = Modifier.then(if (open) Modifier.testTag("e2e:connect.more.open") else Modifier),
        contentAlignment = Alignment.Center,
    ) {
      // The glyph switches between expand-less when open and expand-more when closed.
      Icon(
          painter = painterResource(if (open) Res.drawable.ic_expand_less else Res.drawable.ic_expand_more),
          contentDescription = null,
          modifier = Modifier.size(LinkSizes.connectIcon),
      )
      // Highlight dot, shown only while the options are closed.
      if (marked && !open) {
        // A small primary-coloured circle pinned to the top-end corner, inset by s2 and sized
        // s1_5.
        Box(
            modifier =
                Modifier.align(Alignment.TopEnd)
                    .padding(LinkTheme.spacing.s2)
                    .size(LinkTheme.spacing.s1_5)
                    .clip(CircleShape)
                    .background(scheme.primary)
                    .testTag("e2e:connect.more.highlight"),
        )
      }
    }
  }
}

@Composable
private fun WaysMenu(
    open: Boolean,
    onDismiss: () -> Unit,
    ways: List<ConnectWay>,
    pro: Set<ConnectWay>,
    highlight: ConnectWay?,
    onWay: (ConnectWay) -> Unit,
    end: Boolean = false,
) {
    // The surrounding layout direction, read before any override below replaces it.
    val direction = LocalLayoutDirection.current
    // Flipping the direction anchors the popup to the end edge; the items get the original direction back.
    val placed = if (end) {
        // Example: with end true in an Ltr layout, placed becomes Rtl, so the popup is positioned
        // from the opposite edge.
        if (direction == LayoutDirection.Ltr) LayoutDirection.Rtl else LayoutDirection.Ltr
    } else {
        direction
    }
    // The flipped direction reaches only WaysDropdown, which passes the original direction on to
    // its rows.
    CompositionLocalProvider(LocalLayoutDirection provides placed) {
        WaysDropdown(open, onDismiss, direction, ways, pro, highlight, onWay)
    }
}

@Composable
internal fun WayItem(way: ConnectWay, pro: Boolean, marked: Boolean, onClick: () -> Unit) {
    // The test tag is the way's name in lowercase; Usb, for example, gives e2e:connect.way.usb.
    // Usb rows are listed but disabled. A marked row gets a secondaryContainer background.
    DropdownMenuItem(
        text = { WayItemRow(way, marked, pro) },
        onClick = onClick,
        modifier = Modifier
            .then(if (marked) Modifier.background(MaterialTheme.colorScheme.secondaryContainer) else Modifier)
            .testTag("e2e:connect.way." + way.name.lowercase()),
        leadingIcon = { WayIcon(way) },
        enabled = way != ConnectWay.Usb,
    )
}

/**
 * The hero pill: heroPill height, pill shape and the hero stroke; the error state swaps to the
 * error container colours without a stroke.
 */
@Composable
private fun TonalPill(
    modifier: Modifier = Modifier,
    busy: Boolean = false,
    error: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) {
    val scheme = MaterialTheme.colorScheme
    val density = LinkTheme.density
    // While busy, loadingRing draws on the pill shape. The error state swaps the container and
    // content colours and drops the stroke.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(density.heroPill)
            .loadingRing(busy, LinkTheme.shapes.pill),
        shape = LinkTheme.shapes.pill,
        color = if (error) scheme.errorContainer else LinkTheme.colors.heroPill,
        contentColor = if (error) scheme.onErrorContainer else scheme.onSurface,
        border = if (error) null else heroStroke(),
    ) {
        // The horizontal padding is half the pill height, so it scales with density. For example,
        // a 48.dp pill gets 24.dp on each side.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = density.heroPill / 2),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

@Composable
private fun WaysDropdown(
  open: Boolean,
  onDismiss: () -> Unit,
  direction: LayoutDirection,
  ways: List<ConnectWay>,
  pro: Set<ConnectWay>,
  highlight: ConnectWay?,
  onWay: (ConnectWay) -> Unit,
) {
  // expanded controls whether the menu is shown. A dismiss request, such as an outside tap,
  // reaches the owner through onDismiss.
  DropdownMenu(
    expanded = open,
    onDismissRequest = onDismiss,
    modifier = Modifier.testTag("e2e:connect.menu"),
    // Small vertical gap below the trigger; no horizontal shift.
    offset = DpOffset.Zero.copy(y = LinkTheme.spacing.s1),
  ) {
    // Lay out the menu's rows in the given direction.
    CompositionLocalProvider(LocalLayoutDirection provides direction) {
      // Rows appear in the order of the list given.
      for (way in ways) {
        // Remembered per way so the click handler stays stable across recompositions.
        val onClick = remember(onDismiss, onWay, way) {
          { onDismiss(); onWay(way) }
        }
        // A row shows the Pro badge when its way is in the pro set. Only the one way equal to
        // highlight is marked.
        WayItem(way = way, pro = way in pro, marked = way == highlight, onClick = onClick)
      }
    }
  }
}

/** One row: the way's label, followed by a Pro badge for Pro ways. */
@Composable
private fun WayItemRow(
  way: ConnectWay,
  marked: Boolean,
  lockedIcon: Boolean,
) {
  Row(
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
  ) {
    // The marked way is shown in semi-bold; the others keep the default weight.
    Text(
      text = label(way),
      fontWeight = if (marked) FontWeight.SemiBold else null,
    )
    // The lockedIcon flag comes from the caller's Pro-set membership check and controls only the
    // badge.
    if (lockedIcon) ProBadge()
  }
}

@Composable
private fun WayIcon(way: ConnectWay) {
  // The icon is decorative; the row's label carries the meaning for accessibility.
  Icon(
    painter = painterResource(getIcon(way)),
    contentDescription = null,
    modifier = Modifier.size(LinkSizes.connectIcon),
  )
}

/** The way's name in the menu. */
@Composable
private fun label(way: ConnectWay): String = stringResource(
    when (way) {
        // This when is used as a value, so it must cover every ConnectWay. A new way without a
        // label stops the build.
        ConnectWay.Connect -> UiRes.string.connect_way_connect
        ConnectWay.Ring -> UiRes.string.connect_way_ring
        ConnectWay.JoinHotspot -> UiRes.string.connect_way_hotspot
        ConnectWay.UseRelay -> UiRes.string.connect_way_relay
        ConnectWay.Usb -> UiRes.string.connect_way_usb
    },
)

private fun getIcon(way: ConnectWay): DrawableResource = when (way) {
    // Exhaustive in the same way as label: each ConnectWay needs an icon here.
    ConnectWay.Connect -> Res.drawable.wifi_add
    ConnectWay.Ring -> Res.drawable.ic_bell_ring
    ConnectWay.JoinHotspot -> Res.drawable.ic_wifi_tethering
    ConnectWay.UseRelay -> Res.drawable.ic_cloud_sync
    ConnectWay.Usb -> Res.drawable.ic_usb
}

/**
 * Label of the stage crossfade animation, as it appears in animation tooling.
 */
private const val PILL_ANIMATION = "pill stage"

@Composable
internal fun WorkingPill(stage: PillStage, onCancel: (() -> Unit)?) {
    // The working pill never passes busy or error, so it keeps the normal stroked look.
    TonalPill {
        // The stage text takes the free width and is a polite live region, so screen readers
        // announce stage changes without interrupting other speech.
        AnimatedContent(
            targetState = stage,
            modifier = Modifier.weight(1f).semantics { liveRegion = LiveRegionMode.Polite },
            transitionSpec = { fadeIn(LinkMotion.crossfade()) togetherWith fadeOut(LinkMotion.crossfade()) },
            label = PILL_ANIMATION,
            content = ComposableSingletonsConnectControlKt.shownStageLine,
        )
        // The cancel button appears only when a handler is given. deviceFootContent passes one
        // only for stages marked cancellable.
        if (onCancel != null) {
            PillButton(
                text = stringResource(UiRes.string.action_cancel),
                onClick = onCancel,
                modifier = Modifier.testTag("e2e:connect.cancel"),
                style = PillStyle.Quiet,
                height = LinkTheme.density.heroPillAction,
            )
        }
    }
}

@Composable
fun RouteIcon(
    icon: StageIcon,
    modifier: Modifier = Modifier,
    iconSize: Dp = LinkTheme.density.iconSizePill,
) {
    // When the stage icon changes, the old and new icons crossfade instead of swapping at once.
    Crossfade(targetState = icon, modifier = modifier) { shown ->
        Icon(
            painter = painterResource(shown.drawable),
            contentDescription = null, // decorative
            modifier = Modifier.size(iconSize).testTag("e2e:connect.stageIcon"),
        )
    }
}

@Composable
fun StageLine(
    stage: PillStage,
    modifier: Modifier = Modifier,
    iconSize: Dp = LinkSizes.actionTileIcon,
) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2_5), verticalAlignment = Alignment.CenterVertically) {
        // The default size is actionTileIcon. The connected pill passes connectIcon so the icon
        // matches the route icon it replaces.
        RouteIcon(stage.icon, iconSize = iconSize)
        Text(
            text = stringResource(stage.resource), modifier = Modifier.testTag("e2e:connect.stage"),
            style = MaterialTheme.typography.labelLarge, overflow = TextOverflow.Ellipsis, maxLines = 1,
        )
    }
}

@Composable
private fun ConnectedPill(
    pill: HeroPill.Connected,
    name: String,
    direct: DirectNetwork?,
    live: () -> LiveLink?,
    ways: List<ConnectWay>,
    proWays: Set<ConnectWay>,
    onWay: (ConnectWay) -> Unit,
    disconnectTag: String,
    onDisconnect: () -> Unit,
) {
    // The route menu's open flag lives in ConnectedPill and is passed into the content as a
    // MutableState, which both the route row and the menu use.
    val open = remember { mutableStateOf(false) }
    val options = stringResource(UiRes.string.hero_route_options)
    TonalPill(Modifier.testTag("e2e:pill.connected")) {
        connectedPillContent(pill, name, ways, options, proWays, onWay, direct, live, open, disconnectTag, onDisconnect)
    }
}

/** Content of a connected pill: presence dot, route icon and text (or the switching stage), the ways menu
 *  when ways exist, and the disconnect circle. */
@Composable
private fun RowScope.connectedPillContent(
    pill: HeroPill.Connected, name: String, ways: List<ConnectWay>, options: String, proWays: Set<ConnectWay>,
    onWay: (ConnectWay) -> Unit, direct: DirectNetwork?, live: () -> LiveLink?, open: MutableState<Boolean>,
    disconnectTag: String, onDisconnect: () -> Unit,
) {
    // This weighted box fills the space before the disconnect circle. It is the anchor for the
    // route menu.
    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        // The route row is clickable only when there are ways. A click opens the menu, and the
        // options text is its accessibility click label.
        Row(
            // Clip before pressable so the ripple is clipped too.
            Modifier.clip(LinkTheme.shapes.pill)
                .then(if (ways.isNotEmpty()) Modifier.pressable(onClickLabel = options, role = Role.Button) { open.value = true } else Modifier)
                .padding(vertical = LinkTheme.spacing.s1)
                .testTag("e2e:pill.route"),
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically) {
            // The presence dot always shows the Connected presence on this face.
            PresenceDot(DevicePresence.Connected, size = LinkTheme.spacing.s2)
            // While switching, the stage line replaces the route icon and text.
            val switching = pill.switching
            if (switching != null) StageLine(switching, iconSize = LinkSizes.connectIcon)
            else {
                Icon(painterResource(pill.route.getDrawable()), null, Modifier.size(LinkSizes.connectIcon))
                // The relay transport is passed only when the label's reach is Relay. For any
                // other reach it becomes null and no badge is drawn.
                RouteText(routeName(pill.label, direct), live, pill.label?.relay.takeIf { pill.label?.reach == ConnectionReach.Relay })
            }
        }
        // No highlight is passed here, so no way row is marked on the connected face.
        WaysMenu(open.value, { open.value = false }, ways, proWays, null, onWay)
    }
    // The disconnect circle follows the weighted box at the row's end.
    DisconnectCircle(name, disconnectTag, onDisconnect)
}

// Announces the disconnect circle with its description and state as a toggled-on control.
private fun Modifier.disconnectCircleSemantics(description: String, state: String): Modifier =
    semantics {
        // Gives the circle a description and a state, and reports it as a toggle that is currently
        // on.
        contentDescription = description
        stateDescription = state
        toggleableState = ToggleableState.On
    }

/**
 * One-line route text: the route name, an inline transport badge when relayed, then the live
 * latency and transfer speed in a quieter colour.
 */
@Composable
private fun RouteText(route: String, live: () -> LiveLink?, relay: RelayTransport? = null) {
    // Reads the live figures once per composition. Null figures leave out both latency and speed.
    val figures = live()
    val latency = figures?.latencyMs?.let { stringResource(UiRes.string.hero_latency, it) }
    val quiet = MaterialTheme.colorScheme.onSurfaceVariant
    // listOfNotNull drops missing parts. For example, known latency with a speed that formats to
    // null leaves just the latency.
    val rest = listOfNotNull(latency, TransferSpeed.format(figures?.bytesPerSecond))
    val badge = relay?.let { transportBadgeInline(it) }
    Text(
        text = buildAnnotatedString {
            append(route)
            if (relay != null) {
                append(" ")
                // The placeholder id must equal the key of the inlineContent map below, or the
                // badge is not drawn. relay.word() is the alternate text for the placeholder.
                appendInlineContent("transport", relay.word())
            }
            // Example: a route name with both figures reads as route · latency · speed. Everything
            // after the name is drawn in onSurfaceVariant.
            if (rest.isNotEmpty()) {
                withStyle(SpanStyle(color = quiet)) {
                    append(" \u00b7 ")
                    append(rest.joinToString(" \u00b7 "))
                }
            }
        },
        modifier = Modifier.testTag("e2e:pill.routeText"),
        style = MaterialTheme.typography.labelLarge,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        inlineContent = badge?.let { mapOf("transport" to it) } ?: emptyMap(),
    )
}

/** Circular disconnect button for a connected device, announcing the device and its connected state. */
@Composable
private fun DisconnectCircle(name: String, tag: String, onDisconnect: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    // The accessibility description names the device, while the visible label is the plain
    // disconnect text.
    val description = stringResource(UiRes.string.home_row_disconnect, name)
    val plainLabel = stringResource(UiRes.string.device_disconnect)
    val announceState = stringResource(UiRes.string.presence_connected)
    // Sized heroPillAction and circular, with the dangerSoft background and the error colour for
    // content.
    Surface(
        onClick = onDisconnect,
        modifier = Modifier
            .size(LinkTheme.density.heroPillAction)
            .semantics {
                contentDescription = description
                stateDescription = announceState
            }
            .testTag(tag),
        shape = CircleShape,
        color = LinkTheme.colors.dangerSoft,
        contentColor = scheme.error,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(plainLabel)
        }
    }
}

/**
 * Name of the route a connection takes: the direct network when there is one, else the medium
 * title or reach word of [label], falling back to the plain "connected" text.
 */
@Composable
fun routeName(label: ConnectionLabel?, direct: DirectNetwork?): String = when {
    // A direct network takes priority over the connection label.
    direct != null -> directNetworkText(direct, short = true)
    label == null -> stringResource(UiRes.string.presence_connected)
    // For Local or unknown reach, the medium title is preferred, then the reach word, then the
    // plain connected text. For example, Local with no medium gives the reach word. Any other
    // reach, such as Relay, skips the medium and uses the reach word.
    label.reach == ConnectionReach.Local || label.reach == null ->
        label.medium?.title()
            ?: label.reach?.word()
            ?: stringResource(UiRes.string.presence_connected)
    else -> label.reach?.word() ?: stringResource(UiRes.string.presence_connected)
}

/**
 * Circle content: the disconnect glyph centred in a box. [label] is the content description.
 */
@Composable
@Suppress("FunctionNaming")
private fun DisconnectCircleContent(label: String) {
    // The label becomes the icon's content description, so the circle is announced through the
    // icon.
    Box(contentAlignment = Alignment.Center) {
        Icon(
            painter = painterResource(DisconnectIcon),
            contentDescription = label,
            modifier = Modifier.size(LinkSizes.heroPillActionIcon),
        )
    }
}

/** Reads the no-answer pill's open flag. */
private fun readNoAnswerPillOpen(open: MutableState<Boolean>): Boolean = open.value

/** Stores the no-answer pill's open flag. */
private fun writeNoAnswerPillOpen(
    open: MutableState<Boolean>,
    value: Boolean,
) {
    open.value = value
}

/**
 * Pill shown when the other side did not answer: an error label that opens the menu of
 * other connect ways (when there are any), followed by a retry button.
 */
@Composable
private fun NoAnswerPill(
    ways: List<ConnectWay>,
    proWays: Set<ConnectWay>,
    highlightWay: ConnectWay?,
    onWayClick: (ConnectWay) -> Unit,
    retryTag: String,
    onRetry: () -> Unit,
) {
    // Open flag of the no-answer menu, remembered separately for each NoAnswerPill.
    var open: Boolean by remember { mutableStateOf(false) }
    val moreAccessibilityLabel = stringResource(UiRes.string.connect_more)
    TonalPill {
        // With propagateMinConstraints false, the row keeps its own size inside the weighted box,
        // which also anchors the menu.
        Box(Modifier.weight(1f), propagateMinConstraints = false) {
            Row(
                Modifier
                    .clip(LinkTheme.shapes.pill)
                    .then(
                        if (ways.isEmpty()) {
                            Modifier
                        } else {
                            // The click handler and the more test tag are attached only when there
                            // are ways to open.
                            Modifier
                                .pressable(
                                    onClick = { open = true },
                                    role = Role.Button,
                                    onClickLabel = moreAccessibilityLabel,
                                ).testTag("e2e:connect.more")
                        },
                    ).padding(vertical = LinkTheme.spacing.s1),
                horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The error icon uses the theme's error tint, while the pill itself keeps its
                // normal colours.
                Icon(
                    painterResource(Res.drawable.ic_error),
                    null,
                    Modifier.size(LinkSizes.connectIcon),
                    tint = MaterialTheme.colorScheme.error,
                )
                Text(
                    stringResource(UiRes.string.hero_no_answer),
                    style = MaterialTheme.typography.labelLarge,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The expand hint appears only when a tap can actually open the menu.
                if (ways.isNotEmpty()) {
                    Icon(
                        painterResource(Res.drawable.ic_expand_more),
                        null,
                        Modifier.size(LinkSizes.connectIcon),
                    )
                }
            }
            // Unlike the connected face, this one passes the highlight, so the suggested way is
            // marked in the menu.
            WaysMenu(
                open,
                { open = false },
                ways,
                proWays,
                highlightWay,
                onWayClick,
            )
        }
        // The retry button reuses the connect tag. deviceFootContent wires it to connect(true), so
        // the press shows as Retry.
        PillButton(
            text = stringResource(UiRes.string.account_retry),
            onClick = onRetry,
            modifier = Modifier.testTag(retryTag),
            style = PillStyle.Primary,
            height = LinkTheme.density.heroPillAction,
        )
    }
}

/**
 * The pill of a device that is gone: it offers the remove-from-account eject.
 * Once the user keeps the device (or nothing can remove it) only an empty
 * hero-pill-high band stays, so the layout below does not jump.
 */
@Composable
private fun DeadPill(name: String, onRemove: (() -> Unit)?) {
    // Keyed on name, so a different device starts out not kept. rememberSaveable keeps the choice
    // through saved-state restoration.
    val kept = rememberSaveable(name) { mutableStateOf(false) }
    // After the user keeps the device, or when there is no remove handler, a spacer of hero-pill
    // height holds the layout steady.
    if (kept.value || onRemove == null) {
        Spacer(Modifier.fillMaxWidth().height(LinkTheme.density.heroPill))
        return
    }
    // RemoveFromAccountButton gives the body its busy flag and the ask action that starts removal.
    RemoveFromAccountButton(name, onRemove) { busy, ask ->
        DeadPillBody(kept, busy, ask)
    }
}

/** Shows [content] inside the link theme at the given [density]. */
@Composable
private fun PillBand(density: LinkDensity, content: @Composable () -> Unit) {
    // Applies the link theme at the given density, so each preview shows either touch or pointer
    // sizing.
    LinkTheme(density) {
        Box(Modifier.fillMaxWidth()) {
            content()
        }
    }
}

@Composable
private fun PillStates(density: LinkDensity) {
    PillBand(density) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            ComposableSingletonsConnectControlKt.deviceFootStates()
            DeadPill("grotto", onRemove = {})
        }
    }
}

@Composable
private fun PillStagesSheet(density: LinkDensity) {
    PillBand(density) {
        ComposableSingletonsConnectControlKt.workingPillStages()
    }
}

@Composable
private fun PillMenuOpen(density: LinkDensity) {
    PillBand(density) {
        ComposableSingletonsConnectControlKt.macFootMenuOpen()
    }
}

@Composable
private fun PillIconSheet(density: LinkDensity) {
    PillBand(density) {
        ComposableSingletonsConnectControlKt.iconSheet()
    }
}

/**
 * Each preview sheet is rendered at Touch density, and most also at Pointer density.
 */
@Preview
@Composable private fun DevicePillStatesPreview() = PillStates(LinkDensity.Touch)

@Preview
@Composable private fun DevicePillStatesMacPreview() = PillStates(LinkDensity.Pointer)

@Preview
@Composable private fun DevicePillStagesPreview() = PillStagesSheet(LinkDensity.Touch)

@Preview
@Composable private fun DevicePillStagesMacPreview() = PillStagesSheet(LinkDensity.Pointer)

@Preview
@Composable private fun DevicePillMenuOpenPreview() = PillMenuOpen(LinkDensity.Touch)

@Preview
@Composable private fun DevicePillMenuOpenMacPreview() = PillMenuOpen(LinkDensity.Pointer)

@Preview
@Composable private fun DevicePillIconsPreview() = PillIconSheet(LinkDensity.Touch)

/** The pill band: a [Surface] in the primary container colors around [content]. */
@Composable
private fun PillBand(content: @Composable () -> Unit) {
    // This overload takes no density. It only paints the primary container colours behind the
    // content.
    Surface(
        color = LinkTheme.colors.primaryContainer,
        contentColor = LinkTheme.colors.onPrimaryContainer,
    ) {
        content()
    }
}

/** Dead-device pill content: a remove-from-account action and a keep button. */
@Composable
private fun DeadPillBody(
    kept: MutableState<Boolean>,
    busy: Boolean,
    ask: () -> Unit,
) {
    // Uses the error look, with the loading ring shown while removal is busy.
    TonalPill(modifier = Modifier.testTag("e2e:pill.dead"), error = true, busy = busy) {
        // Taps are ignored while busy, and loadingDim dims the row at the same time.
        Row(
            modifier = Modifier
                .weight(1f)
                .clip(LinkTheme.shapes.pill)
                .pressable(onClick = { if (!busy) ask() }, role = Role.Button)
                .padding(vertical = LinkTheme.spacing.s1)
                .testTag("e2e:device.removeFromAccount")
                .loadingDim(busy),
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(Res.drawable.ic_logout),
                contentDescription = null,
                modifier = Modifier.size(LinkSizes.connectIcon),
            )
            Text(
                text = stringResource(UiRes.string.account_remove),
                style = MaterialTheme.typography.labelLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Keep sets kept, which makes DeadPill collapse to the spacer. It is disabled while
        // removal is busy.
        PillButton(
            text = stringResource(UiRes.string.hero_keep),
            onClick = { kept.value = true },
            style = PillStyle.Quiet,
            enabled = !busy,
            modifier = Modifier.testTag("e2e:pill.keep"),
            height = LinkTheme.density.heroPillAction,
        )
    }
}

// Phone-width column that lays out the content of the pill band.
@Composable
private fun pillBandContent(
    content: @Composable () -> Unit
) {
    // Phone-width column with s5 padding and s3 gaps, aligned to the start.
    Column(
        modifier = Modifier
            .padding(LinkTheme.spacing.s5)
            .width(LinkSizes.phoneWidth),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}

/** Records whether the press was a retry, marks the connect press as pending and starts connecting. */
private fun deviceFootConnect(
    connectPress: PendingAction,
    onConnect: () -> Unit,
    pressedRetry: MutableState<Boolean>,
    again: Boolean,
) {
    // The same three steps as DeviceFoot's connect lambda, applied to state passed in: record the
    // retry flag, start the press, then connect.
    pressedRetry.value = again
    connectPress.start()
    onConnect()
}

/** Shows the pill matching the hero state currently displayed in the device footer. */
@Composable
private fun AnimatedContentScope.deviceFootContent(
    kind: ConnectKind,
    name: String,
    pro: Boolean,
    menuWays: List<ConnectWay>,
    proWays: Set<ConnectWay>,
    highlight: ConnectWay?,
    connectTag: String,
    connect: (Boolean) -> Unit,
    onWay: (ConnectWay) -> Unit,
    onCancel: (() -> Unit)?,
    direct: DirectNetwork?,
    live: () -> LiveLink?,
    disconnectTag: String,
    disconnectPress: PendingAction,
    onDisconnect: () -> Unit,
    onRemove: (() -> Unit)?,
    connectPress: PendingAction,
    trying: Boolean,
    cancelPress: PendingAction,
    shown: HeroPill,
) {
    when (shown) {
        // The idle face calls connect with false. The wrapper is remembered per connect instance,
        // so the click handler stays stable.
        HeroPill.Connect -> ConnectSplitPill(
            kind, name, pro, menuWays, proWays, highlight, connectTag,
            remember(connect) { { connect(false) } },
            onWay,
        )
        is HeroPill.Working -> WorkingPill(
            shown.stage,
            onCancel?.takeIf { shown.stage.cancellable }?.let { cancel ->
                remember(connectPress, trying, cancelPress, cancel) {
                    {
                        // The connect press is cleared before cancelling. cancelPress starts only
                        // while an attempt is under way, and then the caller's cancel runs.
                        connectPress.clear()
                        if (trying) cancelPress.start()
                        cancel()
                    }
                }
            },
        )
        is HeroPill.Connected -> ConnectedPill(
            shown, name, direct, live, menuWays, proWays, onWay, disconnectTag,
            remember(disconnectPress, onDisconnect) {
                {
                    // The disconnect press starts before onDisconnect, so the next pill
                    // computation already sees a Disconnect press in flight.
                    disconnectPress.start()
                    onDisconnect()
                }
            },
        )
        // Retry calls connect with true, which sets pressedRetry so the in-flight press reads as
        // Retry.
        HeroPill.NoAnswer -> NoAnswerPill(
            menuWays, proWays, highlight, onWay, connectTag,
            remember(connect) { { connect(true) } },
        )
        // The dead face needs only the device name and the optional remove handler.
        HeroPill.Dead -> DeadPill(name, onRemove)
    }
}

private fun connectSplitSemantics(
    connectDescription: String,
    stateDescription: String,
    semantics: SemanticsPropertyReceiver,
) {
    // Sets the description and state on the given receiver and marks the toggle as off, the
    // counterpart of disconnectCircleSemantics.
    semantics.contentDescription = connectDescription
    semantics.stateDescription = stateDescription
    semantics.toggleableState = ToggleableState.Off
}

/**
 * Every face change uses the same crossfade in both directions, timed by LinkMotion.crossfade.
 */
private fun connectTransition(scope: AnimatedContentTransitionScope<*>): ContentTransform =
    fadeIn(LinkMotion.crossfade()) togetherWith fadeOut(LinkMotion.crossfade())

/**
 * Keying on the class treats all Working pills as one content, and likewise all Connected pills.
 */
private fun heroPillContentKey(pill: HeroPill): KClass<*> = pill::class

/** Centers the unlabeled icon shown inside the squashed pill. */
@Composable
private fun squashedPillContent(icon: DrawableResource) {
    // The icon is decorative and centred at connectIcon size.
    Box(contentAlignment = Alignment.Center) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(LinkSizes.connectIcon),
        )
    }
}
