package now.getlinked.link.ui

import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.account.ui.AccountUiState
import now.getlinked.battery.domain.Battery
import now.getlinked.history.domain.SharedDirection
import now.getlinked.history.domain.SharedKind
import now.getlinked.input.ui.MouseKeyboardUiState
import now.getlinked.link.application.UseState
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.MacKind
import now.getlinked.link.domain.NoRelay
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast
import now.getlinked.media.ui.MediaPlayerUiState
import now.getlinked.media.ui.MediaSamples
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.presence.domain.SeenAgo

// Sample screen states for the previews, built once when the file's class loads.

private const val SAME_WIFI_NOTE_MS = 4000L

/** Connected to a MacBook Pro over local Wi-Fi, with a few recent shares. */
private val previewHome: PhoneHomeUiState = PhoneHomeUiState(
  link = PhoneLinkStatus.Connected(
    "Alex's MacBook Pro",
    ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
    true,
    Battery(82, false),
    canWake = true,
  ),
  hasNotifications = true, mirrorCount = 12, canNowPlaying = true, showsSameWifiNote = false,
  recents = listOf(
    RecentShare(SharedKind.Clip, SharedDirection.Received, "https://app.example/setup", "Alex's MacBook Pro", SeenAgo.Minutes(2)),
    RecentShare(SharedKind.File, SharedDirection.Sent, "Boarding pass.pdf", "Alex's MacBook Pro", SeenAgo.Minutes(12)),
    RecentShare(SharedKind.File, SharedDirection.Received, "Screenshot 2026-11-10.png", "Studio iMac", SeenAgo.Hours(1)),
    RecentShare(SharedKind.Clip, SharedDirection.Sent, "Table for 4 at 19:30", "Alex's MacBook Pro", SeenAgo.Yesterday),
  ),
  mouseKeyboard = MouseKeyboardUiState(true, false),
  focus = "aa00000000000001",
)

private val previewAccount: AccountUiState = AccountUiState(
  "alex.morgan@example.com",
  firstName = "Alex",
  fullName = "Alex Morgan",
)

/** The home state with two more Macs on the account: an asleep iMac and an awake Mac mini. */
private val previewOthers: PhoneHomeUiState = previewHome.copy(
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
 * Last seen one minute before PREVIEW_NOW.
 */
private val previewTablet = AccountDeviceRow(
  id = "dd", name = "Galaxy Tab S9", status = AccountDeviceStatus.Linked,
  kind = AccountDeviceKind.Device,
  seen = Seen(Presence.Awake, 1_762_041_540_000L),
)

/**
 * Seen stamps in this file are read against this fixed instant, not the real clock. For example,
 * 1_762_041_540_000 is 60,000 ms earlier (one minute ago), 1_762_039_200_000 is 2,400,000 ms
 * earlier (40 minutes), and 1_762_030_800_000 is 10,800,000 ms earlier (three hours).
 */
private const val PREVIEW_NOW = 1762041600000L

/** One peer per reach forecast and failure. */
private val reachPeers: List<AndroidDeviceUiState> = listOf(
  AndroidDeviceSamples.tablet.copy(reach = ReachForecast.Anywhere),
  AndroidDeviceSamples.phone.copy(
    reach = ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.RelayOff),
  ),
  AndroidDeviceSamples.fold.copy(attempts = 1, reachFailure = ReachFailure.NotWoken),
  AndroidDeviceSamples.tv.copy(reach = ReachForecast.Unavailable(ReachForecast.Unavailable.Why.TooOld)),
  AndroidDeviceSamples.sharedDevice(connected = true, sharePaused = false).copy(
    attempts = 1,
    reach = ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.NoAway),
    reachFailure = ReachFailure.NoPath(NoRelay.NotInPlan),
  ),
)

/** Peers covering the different row statuses. */
private val rowStatusPeers: List<AndroidDeviceUiState> = listOf(
  AndroidDeviceSamples.tablet,
  AndroidDeviceSamples.phone.copy(reach = ReachForecast.Anywhere),
  AndroidDeviceSamples.fold.copy(
    attempts = 1,
    reach = ReachForecast.Anywhere,
    reachFailure = ReachFailure.AwakeNoAnswer,
  ),
  AndroidDeviceSamples.phone.copy(
    id = "bb00000000000006", name = "Pixel 8a",
    reach = ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.RelayOff, true),
  ),
  AndroidDeviceSamples.sharedPhone(sharePaused = true, connected = false, seen = null).copy(
    seen = Seen(Presence.Awake, 1_762_869_940_000L),
    reach = ReachForecast.Unavailable(ReachForecast.Unavailable.Why.SharePaused),
  ),
  AndroidDeviceSamples.tablet.copy(
    id = "bb00000000000007", name = "Galaxy Tab A9",
    offered = false, connection = null,
    use = UseState.Connecting,
  ),
)

/** Account rows for the peers above that have no owner. */
private val rowStatusRows: List<AccountDeviceRow> = rowStatusPeers.filter { it.owner == null }.map {
  // Only tablets become Device rows, and every other kind, fold and TV included, becomes a Phone
  // row. The status is Connected only for a connected peer and Linked otherwise. Peers with an
  // owner were already filtered out above, so they get no row.
  AccountDeviceRow(
    id = it.id, name = it.name,
    status = if (it.connected) AccountDeviceStatus.Connected else AccountDeviceStatus.Linked,
    kind = if (it.kind == AndroidKind.Tablet) AccountDeviceKind.Device else AccountDeviceKind.Phone,
    connection = it.connection,
    seen = it.seen,
    androidKind = it.kind,
  )
}

/**
 * Other values refer to these two peers. The ids must stay in step with previewPeerRows and
 * previewLongPeers, and previewMorphPeers reads them by index, so their order matters too.
 */
private val previewPeers: List<AndroidDeviceUiState> = listOf(
  AndroidDeviceSamples.tablet.copy(id = "ee00000000000005"),
  AndroidDeviceSamples.phone.copy(
    id = "ee00000000000006", name = "Alex's Pixel",
    seen = Seen(Presence.Awake, 1_762_041_540_000L),
  ),
)

/** The same two peers as account rows. */
private val previewPeerRows: List<AccountDeviceRow> = listOf(
  AccountDeviceRow(
    id = "ee00000000000005", name = "Galaxy Tab S9", status = AccountDeviceStatus.Connected,
    kind = AccountDeviceKind.Device,
  ),
  AccountDeviceRow(
    id = "ee00000000000006", name = "Alex's Pixel", status = AccountDeviceStatus.Linked,
    kind = AccountDeviceKind.Phone, seen = Seen(Presence.Awake, 1_762_041_540_000L),
  ),
)

/** Two Macs side by side in the carousel. */
private val previewCarousel: PhoneHomeUiState = previewOthers.copy(
  otherMacs = previewOthers.otherMacs.take(1),
  macs = listOf(
    PhoneDeviceUiState(
      macId = "aa00000000000001", link = previewHome.link,
    ),
    PhoneDeviceUiState(
      macId = "bb00000000000002",
      link = PhoneLinkStatus.Searching(macName = "Studio iMac", seen = Seen(Presence.Asleep, 1_762_039_200_000L)),
      kind = MacKind.IMac,
    ),
  ),
)

/** A Mac name far longer than usual. */
private val previewLongNames: PhoneHomeUiState = previewCarousel.copy(
  link = (previewHome.link as PhoneLinkStatus.Connected).copy(
    macName = "Alex Morgan's 16-inch MacBook Pro with the Nano-texture display (Studio)",
  ),
)

/** The peers with a very long name on the phone. */
private val previewLongPeers: List<AndroidDeviceUiState> = previewPeers.map {
  // The peer is matched by id rather than position. If no peer has this id, the list comes back
  // unchanged.
  if (it.id == "ee00000000000006") it.copy(name = "Alex Morgan's Samsung Galaxy Tab S9 Ultra 5G in the living room") else it
}

/** The peers with the second one offered and on local Wi-Fi. */
private val previewMorphPeers: List<AndroidDeviceUiState> = listOf(
  previewPeers[0],
  previewPeers[1].copy(offered = true, connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local)),
)

/** Media playing on the focused Mac and on the TV, timed against the preview's fixed clock. */
private val previewPlaying: List<MediaPlayerUiState> = listOf(
  MediaSamples.playingOnMac.copy(deviceId = previewCarousel.focus ?: ""),
  MediaSamples.playingOnTv,
).map {
  // Only positionUpdatedAt is replaced, so playback position is measured from PREVIEW_NOW and does
  // not drift. The Mac entry takes its deviceId from the focus that previewCarousel inherits from
  // previewHome, which is the first carousel Mac. A null focus would leave the deviceId empty.
  it.copy(nowPlaying = it.nowPlaying.copy(positionUpdatedAt = PREVIEW_NOW))
}

/**
 * Marked offline, and last seen 14 minutes before PREVIEW_NOW.
 */
private val previewOfflineFold: AndroidDeviceUiState =
  AndroidDeviceSamples.fold.copy(
    id = "ee00000000000007", name = "Pixel 10 Pro Fold",
    seen = Seen(Presence.Awake, 1_762_040_760_000L), offline = true,
  )

/**
 * This reuses the id of the second previewPeers entry, so both states name the same peer. Its seen
 * stamp is 840,000 ms before PREVIEW_NOW, or 14 minutes.
 */
private val previewOfflinePixel: AndroidDeviceUiState =
  AndroidDeviceSamples.phone.copy(id = "ee00000000000006", name = "Pixel 6 Pro", seen = Seen(Presence.Awake, 1_762_040_760_000L))

/**
 * This keeps the sample's id, which previewOfflineState lists as the living room TV. Its seen
 * stamp is three minutes before PREVIEW_NOW.
 */
private val previewOfflineTv: AndroidDeviceUiState =
  AndroidDeviceSamples.tv.copy(seen = Seen(Presence.Awake, 1_762_041_420_000L), screenOff = true)

/** Searching for the MacBook Pro, with an asleep iMac and the TV still listed. */
private val previewOfflineState: PhoneHomeUiState = previewHome.copy(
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
 * The first row is this phone and has no seen stamp. The other rows copy id, name and seen from
 * the offline peers so each row lines up with its peer.
 */
private val previewOfflineRows: List<AccountDeviceRow> = listOf(
  AccountDeviceRow(id = "ff00000000000009", name = "Pixel 9 Pro",
    status = AccountDeviceStatus.ThisDevice, kind = AccountDeviceKind.Phone),
  AccountDeviceRow(id = previewOfflineFold.id, name = previewOfflineFold.name,
    status = AccountDeviceStatus.Linked, kind = AccountDeviceKind.Phone,
    seen = previewOfflineFold.seen),
  AccountDeviceRow(id = previewOfflinePixel.id, name = previewOfflinePixel.name,
    status = AccountDeviceStatus.Linked, kind = AccountDeviceKind.Phone,
    seen = previewOfflinePixel.seen),
)
