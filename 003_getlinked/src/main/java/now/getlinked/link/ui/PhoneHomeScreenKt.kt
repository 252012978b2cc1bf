/*
 * Builds fixed sample home states, account rows and Android peers for previews, and holds the
 * composables for the home screen's rows, heroes and body. focusRow turns the focused Mac's link
 * into a MacRow. HeroCard sends each HomeHero to its card and turns the card's callbacks into
 * PhoneHomeEvents. AccountDeviceHomeRow and OtherMacRow work out presence, the connect pill and
 * offline reach for one list row, then hand them to HomeDeviceItem. HomeContentColumn stacks the
 * hero carousel, the notification card, the to-finish card and the get-Mac action. The previews
 * feed the samples to PhoneHomePreview, PhoneHomeWithoutMacOn or PhoneHomeScreen, some under a
 * fixed clock, a carousel start id or a given internet state, and several samples are copies of
 * previewHome, so editing it shifts them all.
 */
package now.getlinked.link.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.account.ui.AccountUiState
import now.getlinked.battery.domain.Battery
import now.getlinked.designsystem.LinkMotion
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.Refresh
import now.getlinked.designsystem.components.TextAction
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.connectTimeout
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.devicesharing.ui.InviteSamples
import now.getlinked.devicesharing.ui.InvitesSection
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.history.domain.SharedDirection
import now.getlinked.history.domain.SharedKind
import now.getlinked.input.ui.MouseKeyboardUiState
import now.getlinked.internet.domain.InternetState
import now.getlinked.link.application.UseState
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.MacKind
import now.getlinked.link.domain.NoRelay
import now.getlinked.link.domain.OfflineReach
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast
import now.getlinked.media.ui.MediaPlayerUiState
import now.getlinked.media.ui.MediaSamples
import now.getlinked.media.ui.PlayingNowEvent
import now.getlinked.media.ui.PlayingNowHero
import now.getlinked.nearby.domain.NearbyConnect
import now.getlinked.notifications.ui.NotificationAccessLine
import now.getlinked.offline.domain.NearbySearch
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.presence.domain.SeenAgo
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.presence.ui.LocalInternet
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.store.ui.lacks
import now.getlinked.tvremote.ui.TvPowerState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.android_devices_get_mac
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

// Sample screen states for the previews, built once when the file's class loads.

private const val SAME_WIFI_NOTE_MS = 4000L

/** Connected to a MacBook Pro over local Wi-Fi, with a few recent shares. */
internal val previewHome: PhoneHomeUiState = PhoneHomeUiState(
  link = PhoneLinkStatus.Connected(
    "Alex's MacBook Pro",
    ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
    true,
    Battery(82, false),
    canTerminal = true,
  ),
  notificationsOn = true, notificationApps = 12, syncClipboard = true, shareScreen = false,
  recent = listOf(
    RecentShare(SharedKind.Clip, SharedDirection.Received, "https://app.example/setup", "Alex's MacBook Pro", SeenAgo.Minutes(2)),
    RecentShare(SharedKind.File, SharedDirection.Sent, "Boarding pass.pdf", "Alex's MacBook Pro", SeenAgo.Minutes(12)),
    RecentShare(SharedKind.File, SharedDirection.Received, "Screenshot 2026-11-10.png", "Studio iMac", SeenAgo.Hours(1)),
    RecentShare(SharedKind.Clip, SharedDirection.Sent, "Table for 4 at 19:30", "Alex's MacBook Pro", SeenAgo.Yesterday),
  ),
  mouseKeyboard = MouseKeyboardUiState(true, false),
  focus = "aa00000000000001",
)

/**
 * Account owner shown with the sample home; deviceHomeOn and PhoneHomeOffline pass it to
 * PhoneHomeScreen as the account.
 */
internal val previewAccount: AccountUiState = AccountUiState(
  "alex.morgan@example.com",
  firstName = "Alex",
  fullName = "Alex Morgan",
)

/** The home state with two more Macs on the account: an asleep iMac and an awake Mac mini. */
internal val previewOthers: PhoneHomeUiState = previewHome.copy(
  otherMacs = listOf(
    MacRow(
      id = "bb00000000000002", name = "Studio iMac", kind = MacKind.IMac,
      status = MacRowStatus.NotConnected,
      seen = Seen(Presence.Asleep, 1_762_039_200_000L),
    ),
    MacRow(
      id = "cc00000000000003", name = "Alex's Mac mini", kind = MacKind.Mini,
      status = MacRowStatus.NotConnected,
      seen = Seen(Presence.Awake, 1_762_041_540_000L),
    ),
  ),
)

/**
 * A linked, not connected tablet row. The paused-Mac preview copies it with paused = true, and the
 * two-Macs preview lists it as the only account row.
 */
internal val previewTablet = AccountDeviceRow(
  id = "dd", name = "Galaxy Tab S9", state = AccountDeviceStatus.Linked,
  kind = AccountDeviceKind.Device,
  seen = Seen(Presence.Awake, 1_762_041_540_000L),
)

/**
 * Value given to FixedClock and stamped as every sample player's updatedAt. Seen times are read
 * against it: 1_762_041_540_000L is 60 000 less, and 1_762_039_200_000L is 2 400 000 less.
 */
private const val PREVIEW_NOW = 1762041600000L

/** One peer per reach forecast and failure. */
internal val reachPeers: List<AndroidDeviceUiState> = listOf(
  AndroidDeviceSamples.tablet.copy(reach = ReachForecast.Anywhere),
  AndroidDeviceSamples.phone.copy(
    reach = ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.RelayOff),
  ),
  AndroidDeviceSamples.fold.copy(unreached = 1, failure = ReachFailure.NotWoken),
  AndroidDeviceSamples.tv.copy(reach = ReachForecast.Unavailable(ReachForecast.Unavailable.Why.TooOld)),
  AndroidDeviceSamples.sharedDevice(connected = true, paused = false).copy(
    unreached = 1,
    reach = ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.NoAway),
    failure = ReachFailure.NoPath(NoRelay.NotInPlan),
  ),
)

/** Peers covering the different row statuses. */
internal val rowStatusPeers: List<AndroidDeviceUiState> = listOf(
  AndroidDeviceSamples.tablet,
  AndroidDeviceSamples.phone.copy(reach = ReachForecast.Anywhere),
  AndroidDeviceSamples.fold.copy(
    unreached = 1,
    reach = ReachForecast.Anywhere,
    failure = ReachFailure.AwakeNoAnswer,
  ),
  AndroidDeviceSamples.phone.copy(
    id = "bb00000000000006", name = "Pixel 8a",
    reach = ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.RelayOff, true),
  ),
  AndroidDeviceSamples.sharedPhone(paused = true, connected = false).copy(
    seen = Seen(Presence.Awake, 1_762_869_940_000L),
    reach = ReachForecast.Unavailable(ReachForecast.Unavailable.Why.SharePaused),
  ),
  AndroidDeviceSamples.tablet.copy(
    id = "bb00000000000007", name = "Galaxy Tab A9",
    connected = false, connection = null,
    use = UseState.Connecting,
  ),
)

/** Account rows for the peers above that have no owner. */
internal val rowStatusRows: List<AccountDeviceRow> = rowStatusPeers.filter { it.owner == null }.map {
  // Only the connected flag picks the state, so the peer with use = Connecting still maps to
  // Linked. Any kind other than Tablet becomes a Phone row, while form keeps the exact kind, which
  // AccountDeviceHomeRow uses first for the icon.
  AccountDeviceRow(
    id = it.id, name = it.name,
    state = if (it.connected) AccountDeviceStatus.Connected else AccountDeviceStatus.Linked,
    kind = if (it.kind == AndroidKind.Tablet) AccountDeviceKind.Device else AccountDeviceKind.Phone,
    connection = it.connection,
    seen = it.seen,
    form = it.kind,
  )
}

/**
 * Two peers whose ids match previewPeerRows one to one; the carousel start ids given in the
 * previews below point at these same ids.
 */
internal val previewPeers: List<AndroidDeviceUiState> = listOf(
  AndroidDeviceSamples.tablet.copy(id = "ee00000000000005"),
  AndroidDeviceSamples.phone.copy(
    id = "ee00000000000006", name = "Alex's Pixel",
    seen = Seen(Presence.Awake, 1_762_041_540_000L),
  ),
)

/** The same two peers as account rows. */
internal val previewPeerRows: List<AccountDeviceRow> = listOf(
  AccountDeviceRow(
    id = "ee00000000000005", name = "Galaxy Tab S9", state = AccountDeviceStatus.Connected,
    kind = AccountDeviceKind.Device,
  ),
  AccountDeviceRow(
    id = "ee00000000000006", name = "Alex's Pixel", state = AccountDeviceStatus.Linked,
    kind = AccountDeviceKind.Phone, seen = Seen(Presence.Awake, 1_762_041_540_000L),
  ),
)

/** Two Macs side by side in the carousel. */
internal val previewCarousel: PhoneHomeUiState = previewOthers.copy(
  otherMacs = previewOthers.otherMacs.take(1),
  devices = listOf(
    PhoneDeviceUiState(
      id = "aa00000000000001", link = previewHome.link,
    ),
    PhoneDeviceUiState(
      id = "bb00000000000002",
      link = PhoneLinkStatus.Searching(macName = "Studio iMac", seen = Seen(Presence.Asleep, 1_762_039_200_000L)),
      kind = MacKind.IMac,
    ),
  ),
)

/** A Mac name far longer than usual. */
internal val previewLongNames: PhoneHomeUiState = previewCarousel.copy(
  link = (previewHome.link as PhoneLinkStatus.Connected).copy(
    macName = "Alex Morgan's 16-inch MacBook Pro with the Nano-texture display (Studio)",
  ),
)

/** The peers with a very long name on the phone. */
internal val previewLongPeers: List<AndroidDeviceUiState> = previewPeers.map {
  // Only the peer with this id is renamed; the tablet passes through unchanged, so order and ids
  // stay as in previewPeers.
  if (it.id == "ee00000000000006") it.copy(name = "Alex Morgan's Samsung Galaxy Tab S9 Ultra 5G in the living room") else it
}

/** The peers with the second one offered and on local Wi-Fi. */
internal val previewMorphPeers: List<AndroidDeviceUiState> = listOf(
  previewPeers[0],
  previewPeers[1].copy(connected = true, connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local)),
)

/** Media playing on the focused Mac and on the TV, timed against the preview's fixed clock. */
internal val previewPlaying: List<MediaPlayerUiState> = listOf(
  MediaSamples.playingOnMac.copy(id = previewCarousel.focus ?: ""),
  MediaSamples.playingOnTv,
).map {
  // The Mac player takes the carousel focus as its id, which is also the first carousel device's
  // id, so HomeContentColumn can match a player page to that Mac hero; a null focus would give it
  // an empty id.
  it.copy(nowPlaying = it.nowPlaying.copy(updatedAt = PREVIEW_NOW))
}

/**
 * Seen 840 000 less than PREVIEW_NOW, the same time as the offline pixel and the searching Mac;
 * previewOfflineRows copies its id, name and seen.
 */
internal val previewOfflineFold: AndroidDeviceUiState =
  AndroidDeviceSamples.fold.copy(
    id = "ee00000000000007", name = "Pixel 10 Pro Fold",
    seen = Seen(Presence.Awake, 1_762_040_760_000L), connected = false,
  )

/**
 * Reuses the id of Alex's Pixel in previewPeers; only the offline previews use this peer, and they
 * never combine it with previewPeers.
 */
internal val previewOfflinePixel: AndroidDeviceUiState =
  AndroidDeviceSamples.phone.copy(id = "ee00000000000006", name = "Pixel 6 Pro", seen = Seen(Presence.Awake, 1_762_040_760_000L))

/**
 * A powered-off TV seen 180 000 less than PREVIEW_NOW; previewOfflineState lists it as a PhoneTv
 * under the same sample id.
 */
internal val previewOfflineTv: AndroidDeviceUiState =
  AndroidDeviceSamples.tv.copy(seen = Seen(Presence.Awake, 1_762_041_420_000L), power = TvPowerState.Off)

/** Searching for the MacBook Pro, with an asleep iMac and the TV still listed. */
internal val previewOfflineState: PhoneHomeUiState = previewHome.copy(
  link = PhoneLinkStatus.Searching(macName = "Alex's MacBook Pro", seen = Seen(Presence.Awake, 1_762_040_760_000L)),
  otherMacs = listOf(
    MacRow(
      id = "bb00000000000002", name = "Studio iMac", kind = MacKind.IMac,
      status = MacRowStatus.NotConnected,
      seen = Seen(Presence.Asleep, 1_762_030_800_000L),
    ),
  ),
  tvs = listOf(PhoneTv(previewOfflineTv.id, "Living room TV")),
)

/**
 * This phone heads the list as ThisDevice. The other two rows copy id, name and seen from the
 * offline samples, so each row lines up with its peer.
 */
internal val previewOfflineRows: List<AccountDeviceRow> = listOf(
  AccountDeviceRow(id = "ff00000000000009", name = "Pixel 9 Pro",
    state = AccountDeviceStatus.ThisDevice, kind = AccountDeviceKind.Phone),
  AccountDeviceRow(id = previewOfflineFold.id, name = previewOfflineFold.name,
    state = AccountDeviceStatus.Linked, kind = AccountDeviceKind.Phone,
    seen = previewOfflineFold.seen),
  AccountDeviceRow(id = previewOfflinePixel.id, name = previewOfflinePixel.name,
    state = AccountDeviceStatus.Linked, kind = AccountDeviceKind.Phone,
    seen = previewOfflinePixel.seen),
)

/**
 * Fills a DeviceHeroCard with placeholder content: connected presence, a two-line primary label,
 * [art] in the secondary slot, no id, the optional [corner], and a large brand mark with a null
 * second argument as controls.
 */
@Composable
@Suppress("UNUSED_PARAMETER", "NAME_SHADOWING")
internal fun SizingCard(
  corner: (@Composable () -> Unit)? = null,
  art: @Composable (Modifier) -> Unit,
) {
  DeviceHeroCard(
    presence = DevicePresence.Connected,
    primary = "Device\nname",
    secondary = art,
    id = null,
    corner = corner,
    controls = { DeviceHeroBrandMark(MarkSize.L, null) },
  )
}

/**
 * Renders state.invites and wraps each of its events for [onEvent]; no other part of [state] is
 * read.
 */
@Composable
@Suppress("UNUSED_PARAMETER", "NAME_SHADOWING")
internal fun Invites(state: PhoneHomeUiState, onEvent: (PhoneHomeEvent) -> Unit) {
  // Each section event goes out unchanged inside a home event.
  InvitesSection(
    state = state.invites,
    onEvent = { event ->
      onEvent(PhoneHomeEvent.Invites(event))
      Unit
    },
  )
}

/**
 * Map the focused Mac's link status to a [MacRow]. Returns null when there is no focus
 * or the phone is not linked.
 */
@Suppress("UNUSED_PARAMETER", "NAME_SHADOWING")
internal fun focusRow(state: PhoneHomeUiState): MacRow? {
  // A missing focus id returns here before the link is read, so even a Connected link yields null.
  val focus = state.focus ?: return null
  // Connected rows carry the connection and control flags but no seen. Searching rows carry seen
  // but no connection. Both take the Mac kind from the state, not from the link.
  return when (val link = state.link) {
    is PhoneLinkStatus.Connected -> MacRow(
      id = focus,
      name = link.macName,
      status = MacRowStatus.Connected,
      connection = link.connection,
      canControl = link.canControl,
      canTerminal = link.canTerminal,
      kind = state.kind,
    )
    is PhoneLinkStatus.Searching -> MacRow(
      id = focus,
      name = link.macName,
      status =
        when {
          // The first match wins: a link that is both connecting and unreachable shows Connecting,
          // and away only counts when neither flag is set.
          link.connecting -> MacRowStatus.Connecting
          link.unreachable -> MacRowStatus.Unreachable
          link.away != null -> MacRowStatus.Away(link.away)
          else -> MacRowStatus.NotConnected
        },
      seen = link.seen,
      kind = state.kind,
    )
    // Not linked gives no row, even when a focus id exists.
    PhoneLinkStatus.NotLinked -> null
  }
}

/** Dispatch the hero to the matching surface. */
@Composable
@Suppress("UNUSED_PARAMETER", "NAME_SHADOWING")
private fun HeroCard(
  hero: HomeHero,
  onEvent: (PhoneHomeEvent) -> Unit,
  onAndroidDevice: (AndroidDeviceEvent) -> Unit,
  modifier: Modifier,
  onPlaying: (PlayingNowEvent) -> Unit = { event ->
    Unit
  },
) {
  // Each hero subtype gets its own card. Mac card callbacks become PhoneHomeEvents, while player
  // and Android device events go unchanged to their own handlers.
  when (hero) {
    is HomeHero.Playing -> PlayingNowHero(player = hero.player, onEvent = onPlaying, modifier = modifier)
    is HomeHero.Device -> {
      val modifier = modifier
      AndroidDeviceHero(
        device = hero.device,
        onEvent = onAndroidDevice,
        modifier = modifier,
      )
    }
    is HomeHero.Mac -> {
      val modifier = modifier
      // An empty hero id counts as no id: the card gets no deviceId and no open action, and
      // connect and disconnect fall back to the focus-wide events.
      val id = hero.id.ifEmpty { null }
      // For the focused hero, or one without an id, connect and disconnect send Connect and
      // Disconnect. Any other Mac sends ConnectMac or DisconnectMac with its id; for example,
      // hero.focus = false with a non-empty id gives ConnectMac(id).
      PhoneMacCard(
        row = hero.link,
        kind = hero.kind,
        onConnect = {
          onEvent(
            if (!hero.focus && id != null) PhoneHomeEvent.ConnectMac(id) else PhoneHomeEvent.Connect,
          )
        },
        onCancel = { onEvent(PhoneHomeEvent.CancelConnect) },
        onOpen = id?.let { device -> { onEvent(PhoneHomeEvent.OpenDevice(device)) } },
        modifier = modifier,
        deviceId = id,
        onDisconnect =
          {
            onEvent(
              if (!hero.focus && id != null) PhoneHomeEvent.DisconnectMac(id)
              else PhoneHomeEvent.Disconnect,
            )
          },
      )
    }
  }
}

/**
 * Combines one account entry with its Android peer, if any, into presence, icon, connect pill,
 * open and paywall actions and offline reach, then draws the row with HomeDeviceItem.
 */
@Composable
internal fun AccountDeviceHomeRow(
    device: AccountDeviceRow,
    peer: AndroidDeviceUiState?,
    shape: Shape,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
) {
    // Current time and internet state from the composition, read by presence, the nearby pill and
    // the offline reach below.
    val now = rememberNow()
    val internet = rememberInternet()
    // A nearby peer that is not connected yet shows as nearby instead of its account presence.
    val presence = if (peer?.nearby == true && device.state != AccountDeviceStatus.Connected && !peer.connected) {
        DevicePresence.Nearby
    } else {
        // Otherwise presence comes from the account row, read against now and internet.
        device.presence(now, internet)
    }
    // The device's form icon wins. Without a form, Mac rows use the Mac drawable and all others
    // the generic device drawable.
    val icon = painterResource(
        device.form?.icon ?: if (device.kind == AccountDeviceKind.Mac) DesignRes.drawable.ic_mac else DesignRes.drawable.ic_device
    )
    // Paywall action for the many-devices capability, built on every composition; only paused rows
    // use it, as their pill action and their paywall slot.
    val paywall = gated(Capability.ManyDevices, includedLead(capabilityName(Capability.ManyDevices))) {}
    // Either side can report the link: the account row's Connected state or the peer's connected
    // flag.
    val connected = device.state == AccountDeviceStatus.Connected || peer?.connected == true
    // Without a peer, or with a peer that offers no actions, an unpaused row gets no connect pill.
    val canConnect = peer != null && peer.actions.isNotEmpty()
    // Mac rows stay Mac even when a peer exists. Otherwise the peer's kind decides, and a row with
    // no peer falls back to Device.
    val rowKind = if (device.kind == AccountDeviceKind.Mac) {
        ConnectKind.Mac
    } else if (peer != null) {
        ConnectKind.of(peer.kind)
    } else {
        ConnectKind.Device
    }
    // Paused is checked first, so an over-limit row gets the paywall pill even when its peer could
    // connect.
    val connect = when {
        // Over-limit devices open the paywall instead of connecting.
        device.paused -> DeviceConnect(rowKind.icon, false, false, paywall, {}, pro = lacks(Capability.ManyDevices))
        // canConnect already requires a peer, so the null fallbacks only satisfy the types;
        // unreached counts as 0 when absent.
        canConnect -> peerConnect(
            device.id,
            rowKind,
            connected,
            peer?.unreached ?: 0,
            onAndroidDevice,
            NearbyConnect.pill(peer?.nearby ?: false, connected, device.seen, now, internet),
        )
        else -> null
    }
    // Paused rows get no offline reach at all, so the check below never strips their paywall pill
    // or marks them as needing internet.
    val offline = OfflineReach.of(internet, connected, peer?.nearby ?: false, peer?.onLan ?: false)
        .takeIf { !device.paused }
    // Null counts as reachable; only NeedsInternet hides the connect pill and flags the row.
    val reachable = offline != OfflineReach.NeedsInternet
    // In order: shape, id, name, test tag, icon, connect pill, open action (only for an unpaused
    // row with a peer), paywall (only when paused) and the needs-internet flag; the trailing
    // lambda draws the status line.
    HomeDeviceItem(
        shape,
        device.id,
        device.name,
        Modifier.testTag(if (device.paused) "e2e:home.overLimit" else "e2e:home.accountDevice"),
        { accountDeviceIcon(icon, device) },
        if (reachable) connect else null,
        if (peer != null && !device.paused) {
            { onAndroidDevice(AndroidDeviceEvent.Open(device.id)) }
        } else {
            null
        },
        if (device.paused) paywall else null,
        offline == OfflineReach.NeedsInternet,
    ) {
        accountDeviceStatus(presence, peer, device, connected, offline)
    }
}

/**
 * Draws another Mac on the account, with a connect pill that shows a pending state after a tap and
 * an open action that is always set.
 */
@Composable
internal fun OtherMacRow(row: MacRow, shape: Shape, onEvent: (PhoneHomeEvent) -> Unit) {
    val connected = row.status == MacRowStatus.Connected
    val internet = rememberInternet()
    // Created with row.status and connectTimeout. Both taps below start it, and the pill shows
    // busy while it is active or while the status is Connecting.
    val pending = rememberPendingAction(row.status, timeout = connectTimeout)
    HomeDeviceItem(
        shape,
        row.id,
        row.name,
        Modifier.testTag("e2e:home.otherMac"),
        { macRowTile(row) },
        if (row.offlineReach(internet) == OfflineReach.NeedsInternet) {
            null
        } else {
            DeviceConnect(
                ConnectKind.Mac.icon,
                connected,
                pending.active || row.status == MacRowStatus.Connecting,
                {
                    // Starting the pending state before sending the event makes the pill busy at
                    // once, before any new status arrives.
                    pending.start()
                    onEvent(PhoneHomeEvent.ConnectMac(row.id))
                },
                {
                    // Disconnect uses the same pending state, so the pill also shows busy while a
                    // disconnect is in flight.
                    pending.start()
                    onEvent(PhoneHomeEvent.DisconnectMac(row.id))
                },
                nearby = NearbyConnect.pill(row.nearby, connected, row.seen, rememberNow(), internet),
            )
        },
        { onEvent(PhoneHomeEvent.OpenDevice(row.id)) },
        null,
        row.offlineReach(internet) == OfflineReach.NeedsInternet,
    ) {
        // Status text comes from the row alone; unlike account rows, no paywall is passed.
        macRowStatus(row)
    }
}

/**
 * The home page body: the hero carousel (or a skeleton while there are no heroes), the notification
 * access card, the to-finish card and the get-MAC action.
 */
@Composable
internal fun HomeContentColumn(
    spacing: LinkSpacing,
    offline: Boolean,
    heroes: List<HomeHero>,
    anyShared: Boolean,
    onEvent: (PhoneHomeEvent) -> Unit,
    state: PhoneHomeUiState,
    onGetMac: (() -> Unit)?,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
    onPlaying: (PlayingNowEvent) -> Unit,
    extend: Map<String, ExtendAvailability>?,
    onExtend: (String) -> Unit,
    all: List<HomeHero>,
    modifier: Modifier,
) {
    // Size changes, such as the skeleton giving way to the carousel or cards appearing, animate
    // with the slow spatial motion; children sit s4 apart.
    Column(
        modifier.animateContentSize(LinkMotion.slowSpatial()),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
    ) {
        // Offline is checked first, so the heroes are hidden even when the list is not empty.
        when {
            // Offline: no hero strip.
            offline -> Unit
            // remember(onEvent) keeps the help callback the same object until onEvent changes, so
            // the skeleton gets an equal callback across recompositions.
            heroes.isEmpty() -> SkeletonCard(anyShared, remember(onEvent) { { onEvent(PhoneHomeEvent.OpenConnectHelp) } })
            else -> {
                // Carousel state remembered from the current heroes and passed to HomeCarousel
                // with them.
                val carousel = rememberHomeCarousel(heroes)
                HomeCarousel(
                    heroes,
                    carousel,
                    { hero, cardModifier -> HeroCard(hero, onEvent, onAndroidDevice, cardModifier, onPlaying) },
                    { hero ->
                        // A player page shows the tiles of the hero it plays on, when that hero is known.
                        val device = (hero as? HomeHero.Playing)
                            ?.let { page -> all.firstOrNull { it.id == page.player.id } }
                            ?: hero
                        // Example: a player page whose player.id is the focused Mac's id shows
                        // that Mac hero's tiles, found in [all] rather than [heroes]. A player
                        // with no matching hero shows tiles for the player page itself, and the
                        // extend tile is built for the same resolved hero.
                        HeroTiles(device, onEvent, onAndroidDevice, ExtendTile.of(device, state.focus, extend, onExtend))
                    },
                ) { HeroFloor(anyShared) }
            }
        }
        // The card appears only while notification access is missing.
        if (state.notificationsNeedAccess) {
            TonalCard(Modifier.fillMaxWidth()) {
                NotificationAccessLine(remember(onEvent) { { onEvent(PhoneHomeEvent.OpenNotificationAccess) } })
            }
        }
        // Any positive count of steps to finish shows the card; zero hides it.
        if (state.toFinish > 0) ToFinishCard(state, onEvent)
        // All three must hold: at least one hero (even when offline hides the strip), no Mac per
        // hasNoMac, and a handler. An empty hero list shows the skeleton without this action.
        if (heroes.isNotEmpty() && state.hasNoMac() && onGetMac != null) {
            TextAction(
                stringResource(Res.string.android_devices_get_mac),
                onGetMac,
                Modifier.align(Alignment.CenterHorizontally).testTag("e2e:home.getMac"),
            )
        }
    }
}

/**
 * Fold cover size, with a ThisDevice row ahead of previewPeerRows and a handler for sharing this
 * device.
 */
@Preview
@Composable
private fun PhoneHomeTwoConnectedPreview() {
  // Every Mac row is shown as not connected; this phone heads the account rows.
  PhoneHomePreview(
    state = previewCarousel.copy(
      otherMacs = previewCarousel.otherMacs.map { it.copy(status = MacRowStatus.NotConnected) },
    ),
    accountDevices = listOf(
      AccountDeviceRow("ff00000000000009", "Alex's Pixel Fold", AccountDeviceStatus.ThisDevice, AccountDeviceKind.Phone),
    ) + previewPeerRows,
    peers = previewPeers,
    size = LinkSizes.foldCoverScreen,
    onShareThisDevice = {},
  )
}

/**
 * Frames the carousel sample on [screen] and provides [start] through LocalHomeCarouselStart; a
 * null start is provided as it is.
 */
@Composable
private fun PhoneHomeCarouselOn(screen: PreviewScreen, start: String? = null) {
  PreviewOnScreen(screen, false) {
    CompositionLocalProvider(
      LocalHomeCarouselStart provides start,
    ) {
      PhoneHomePreview(
        state = previewCarousel,
        accountDevices = previewPeerRows,
        peers = previewPeers,
      )
    }
  }
}

@Preview
@Composable
private fun PhoneHomeCarouselOnSmallPhonePreview() {
  // Starts on Alex's Pixel, the second entry of previewPeers.
  PhoneHomeCarouselOn(PreviewScreen.SmallPhone, "ee00000000000006")
}

@Preview
@Composable
private fun PhoneHomeCarouselOnFoldCoverPreview() {
  PhoneHomeCarouselOn(PreviewScreen.FoldCover)
}

@Preview
@Composable
private fun PhoneHomeCarouselOnFoldInnerPreview() {
  // Starts on the tablet, the first entry of previewPeers.
  PhoneHomeCarouselOn(PreviewScreen.FoldInner, "ee00000000000005")
}

@Preview
@Composable
private fun PhoneHomeCarouselOnPhoneLandscapePreview() {
  PhoneHomeCarouselOn(PreviewScreen.PhoneLandscape)
}

/**
 * The carousel sample at the default frame, started on the phone peer.
 */
@Preview
@Composable
private fun PhoneHomeCarouselUnreachablePreview() {
  CompositionLocalProvider(
    LocalHomeCarouselStart provides "ee00000000000006",
  ) {
    PhoneHomePreview(
      state = previewCarousel,
      accountDevices = previewPeerRows,
      peers = previewPeers,
    )
  }
}

@Preview
@Composable
private fun PhoneHomeMirroringPreview() {
  // A fixed clock keeps the presence times in the preview stable.
  CompositionLocalProvider(
    LocalClock provides FixedClock(PREVIEW_NOW),
  ) {
    PhoneHomePreview(
      state = previewCarousel,
      accountDevices = previewPeerRows,
      peers = previewPeers,
    )
  }
}

/**
 * A long Mac name in the connected link and a long phone name among the peers, with the carousel
 * start left unset.
 */
@Preview
@Composable
private fun PhoneHomeCarouselLongNamePreview() {
  PhoneHomePreview(
    state = previewLongNames,
    accountDevices = previewPeerRows,
    peers = previewLongPeers,
  )
}

/**
 * The same long-name data, with the carousel start set to the long-named phone.
 */
@Preview
@Composable
private fun PhoneHomeCarouselLongNameDevicePreview() {
  CompositionLocalProvider(
    LocalHomeCarouselStart provides "ee00000000000006",
  ) {
    PhoneHomePreview(
      state = previewLongNames,
      accountDevices = previewPeerRows,
      peers = previewLongPeers,
    )
  }
}

/**
 * The long names framed on the small phone screen.
 */
@Preview
@Composable
private fun PhoneHomeCarouselLongNameOnSmallPhonePreview() {
  PreviewOnScreen(PreviewScreen.SmallPhone, false) {
    PhoneHomePreview(
      state = previewLongNames,
      accountDevices = previewPeerRows,
      peers = previewLongPeers,
    )
  }
}

/**
 *  The populated phone home on the Devices tab, framed for [screen], with a fixed clock and
 *  [extend] offered on the carousel's focused device.
 */
@Composable
internal fun deviceHomeOn(extend: ExtendAvailability?) {
    run {
        // Fixed clock so presence times render the same on every run.
        CompositionLocalProvider(LocalClock provides FixedClock(PREVIEW_NOW)) {
            PhoneAppShell(tab = PhoneTab.Devices, onTab = {}) {
                // Extend is keyed on the carousel focus, "aa00000000000001" here, so ExtendTile.of
                // can match it to the focused device; a null focus would key it under an empty id.
                val focus = previewCarousel.focus ?: ""
                // A null [extend] passes a null map, not an empty one.
                PhoneHomeScreen(
                    state = previewCarousel,
                    onEvent = {},
                    account = previewAccount,
                    accountDevices = previewPeerRows,
                    peers = previewPeers,
                    extend = extend?.let { mapOf(focus to it) },
                )
            }
        }
    }
}

/** The offline phone home on the Devices tab, showing the nearby [search] result under [internet]. */
@Composable
internal fun PhoneHomeOffline(search: NearbySearch, internet: InternetState = InternetState.Offline) {
    // Connectivity reaches the screen through LocalInternet, not a parameter, so it is
    // provided here around the whole shell.
    CompositionLocalProvider(LocalInternet provides internet) {
        // Three peers are shown: the fold, the pixel and the powered-off TV. Account rows exist
        // only for the first two, plus this phone.
        PhoneAppShell(tab = PhoneTab.Devices, onTab = {}) {
            // The nearby [search] result reaches the screen through previewOffline.
            PhoneHomeScreen(
                state = previewOfflineState,
                onEvent = {},
                account = previewAccount,
                accountDevices = previewOfflineRows,
                peers = listOf(previewOfflineFold, previewOfflinePixel, previewOfflineTv),
                offline = previewOffline(search),
            )
        }
    }
}

/**
 * A shared phone with ring = true and a default shared device, with no Mac linked.
 */
@Preview
@Composable
private fun PhoneHomeSharedPhoneAndTvPreview() {
    PhoneHomeWithoutMacOn(
        screen = PreviewScreen.SmallPhone,
        devices =
            listOf(
                AndroidDeviceSamples.sharedPhone(
                    ring = true,
                ),
                AndroidDeviceSamples.sharedDevice(),
            ),
    )
}

/**
 * A single shared device with screen = true on the fold cover.
 */
@Preview
@Composable
private fun PhoneHomeOnlySharedDeviceOnFoldCoverPreview() {
    PhoneHomeWithoutMacOn(
        screen = PreviewScreen.FoldCover,
        devices =
            listOf(
                AndroidDeviceSamples.sharedDevice(
                    screen = true,
                ),
            ),
    )
}

/**
 * The same reachPeers list on each screen frame, one preview per frame.
 */
@Preview
@Composable
private fun PhoneHomeReachOnSmallPhonePreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.SmallPhone, devices = reachPeers)
}

@Preview
@Composable
private fun PhoneHomeReachOnFoldCoverPreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.FoldCover, devices = reachPeers)
}

@Preview
@Composable
private fun PhoneHomeReachOnFoldInnerPreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.FoldInner, devices = reachPeers)
}

@Preview
@Composable
private fun PhoneHomeReachOnPhoneLandscapePreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.PhoneLandscape, devices = reachPeers)
}

@Preview
@Composable
private fun PhoneHomeReachOnDevicePortraitPreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.DevicePortrait, devices = reachPeers)
}

@Preview
@Composable
private fun PhoneHomeReachOnDevicePreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.Device, devices = reachPeers)
}

/**
 * One row per status: the peers in rowStatusPeers with their account rows.
 */
@Composable
private fun RowStatusOn(screen: PreviewScreen) {
    // rowStatusRows goes in with the peers, so only the peers without an owner get account rows.
    PhoneHomeWithoutMacOn(
        screen = screen,
        devices = rowStatusPeers,
        accountDevices = rowStatusRows,
    )
}

@Preview
@Composable
private fun PhoneHomeRowStatusOnSmallPhonePreview() {
    RowStatusOn(PreviewScreen.SmallPhone)
}

@Preview
@Composable
private fun PhoneHomeRowStatusOnFoldCoverPreview() {
    RowStatusOn(PreviewScreen.FoldCover)
}

/**
 * Empty device lists on four frames.
 */
@Preview
@Composable
private fun PhoneHomeNoDevicesOnSmallPhonePreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.SmallPhone, devices = emptyList())
}

@Preview
@Composable
private fun PhoneHomeNoDevicesOnPhoneLandscapePreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.PhoneLandscape, devices = emptyList())
}

@Preview
@Composable
private fun PhoneHomeNoDevicesOnDevicePreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.Device, devices = emptyList())
}

@Preview
@Composable
private fun PhoneHomeNoDevicesOnDevicePortraitPreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.DevicePortrait, devices = emptyList())
}

/**
 * ThisDevicePaused names the device that comes on next; shown on the small phone frame.
 */
@Preview @Composable
private fun PhoneHomePausedOnSmallPhonePreview() =
    PreviewOnScreen(PreviewScreen.SmallPhone, false) { PhoneHomePreview(previewHome.copy(paused = ThisDevicePaused(nextOn = "Galaxy Tab S9"))) }

/**
 * Both rows are paused, so each takes the paywall branch of AccountDeviceHomeRow: the over-limit
 * test tag, no open action and no offline check.
 */
@Preview @Composable
private fun PhoneHomePausedMacPreview() {
    val macOnly = previewHome
    PhoneHomePreview(
        macOnly,
        accountDevices = listOf(
            AccountDeviceRow(
                id = "imac",
                name = "Studio iMac",
                state = AccountDeviceStatus.Linked,
                kind = AccountDeviceKind.Mac,
                seen = Seen(Presence.Asleep, 1762034400000L),
                paused = true,
            ),
            previewTablet.copy(paused = true),
        ),
    )
}

/**
 * A default shared device as the only peer next to previewOthers' Macs, with the carousel start
 * set by id.
 */
@Preview @Composable
private fun PhoneHomeSharedDevicePreview() {
    CompositionLocalProvider(LocalHomeCarouselStart provides "0123456789abcdef") {
        PhoneHomePreview(
            previewOthers,
            peers = listOf(AndroidDeviceSamples.sharedDevice()),
        )
    }
}

/**
 * Two sample invites added to the base home.
 */
@Preview @Composable
private fun PhoneHomeInvitePreview() {
    PhoneHomePreview(
        previewHome.copy(invites = InviteSamples.two()),
    )
}

@Preview @Composable
private fun PhoneHomeInvitesCollapsedPreview() {
    PhoneHomePreview(
        // Collapsed invite card.
        previewHome.copy(invites = InviteSamples.two(expanded = false)),
    )
}

/**
 * The same as the shared device preview, with the share paused.
 */
@Preview @Composable
private fun PhoneHomeSharedDevicePausedPreview() {
    CompositionLocalProvider(LocalHomeCarouselStart provides "0123456789abcdef") {
        PhoneHomePreview(previewOthers, peers = listOf(AndroidDeviceSamples.sharedDevice(paused = true)))
    }
}

/**
 * The TV appears both as a PhoneTv on the state and as a peer, sharing one id and name.
 */
@Preview @Composable
private fun PhoneHomeTvPreview() {
    PhoneHomePreview(
        previewHome.copy(tvs = listOf(PhoneTv(id = AndroidDeviceSamples.tv.id, name = AndroidDeviceSamples.tv.name))),
        peers = listOf(AndroidDeviceSamples.tv),
    )
}

/**
 * Turns on the notification access card in HomeContentColumn.
 */
@Preview @Composable
private fun PhoneHomeNeedsAccessPreview() {
    PhoneHomePreview(
        previewHome.copy(notificationsNeedAccess = true),
    )
}

/**
 * toFinish = 2 is positive, so HomeContentColumn adds the to-finish card; textingApp is set with
 * it.
 */
@Preview @Composable
private fun PhoneHomeToFinishPreview() {
    PhoneHomePreview(
        previewHome.copy(
            toFinish = 2,
            textingApp = "Google Messages",
        ),
    )
}

/**
 * Two other Macs, with the tablet as the only account row.
 */
@Preview @Composable
private fun PhoneHomeTwoMacsPreview() {
    PhoneHomePreview(
        previewOthers,
        accountDevices = listOf(previewTablet),
    )
}

/**
 * Searching with only the Mac name; every other Searching field keeps its default.
 */
@Preview @Composable
private fun PhoneHomeSearchingPreview() {
    PhoneHomePreview(previewHome.copy(link = PhoneLinkStatus.Searching("Alex's MacBook Pro")))
}

/**
 * remember keeps the same empty refresh callback across recompositions.
 */
@Preview @Composable
private fun PhoneHomeRefreshingPreview() {
    PhoneHomePreview(
        previewHome,
        refresh = Refresh(refreshing = true, onRefresh = remember { {} }),
    )
}

@Preview @Composable
private fun PhoneHomeMacOnlinePreview() {
    // Only the status changes here. Its seen carries Presence.Awake, unlike the asleep Mac in
    // the base state.
    PhoneHomePreview(
        previewHome.copy(link = PhoneLinkStatus.Searching("Alex's MacBook Pro", seen = Seen(Presence.Awake, 1762041420000L))),
    )
}
