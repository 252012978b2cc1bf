/*
 * Renders the phone home screen in Compose previews across a range of states. One signed-in
 * account and one base home state are built once, and most previews copy the base state, change a
 * field or two, and pass it to PhoneHomePreview. That host pins the clock, wraps the screen in
 * LinkPreviewStack and fills every navigation callback with a no-op. The Free-entitlement and
 * small-phone previews call PhoneHomeScreen directly instead, so they run without the pinned
 * clock.
 */
package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.DpSize
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountUiState
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.Refresh
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.MacKind
import now.getlinked.media.ui.MediaPlayerUiState
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.nearby.domain.DirectWifiKind
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * A signed-in account with two devices. It is the default account in PhoneHomePreview and is
 * passed explicitly by the two previews that bypass that host.
 */
private val previewAccount: AccountUiState =
    accountSignedIn(
        email = "sam@mail.example",
        displayName = "Sam",
        devices =
            listOf(
                com.linked.android.account.AccountDevice("Pixel 8", "1 May 2026"),
                com.linked.android.account.AccountDevice("Studio iMac", "12 Oct 2026"),
            ),
    )

/**
 * Base state that every copy-based preview starts from, so a change here shows up in all of them.
 * It holds a connected, paired link, two recent files (one with the default status and one
 * Failed), a send at 0.4, which is 40 percent, and an incoming offer of one file.
 */
private val previewHome: PhoneHomeUiState =
    PhoneHomeUiState(
        activeMac = "Sam's MacBook Pro",
        link =
            PhoneLinkStatus.Connected(
                peerName = "Sam's MacBook Pro",
                label = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
                paired = true,
            ),
        recentFiles =
            listOf(
                RecentFileRow("screenshot.png", "700 KB · 2h ago"),
                RecentFileRow("notes.pdf", "120 KB · yesterday", RecentFileStatus.Failed),
            ),
        sendProgress =
            TransferProgressUiState(
                direction = TransferDirection.Sending,
                peerName = "Sam's MacBook Pro",
                fileName = "report.pdf",
                fraction = 0.4f,
            ),
        incoming =
            IncomingOffer(
                peerName = "Sam's MacBook Pro",
                files = listOf("notes.pdf"),
            ),
    )

/**
 * Shared host for the phone home previews. The clock is pinned so that
 * time-dependent text renders the same on every preview run.
 */
@Suppress("LongParameterList")
@Composable
private fun PhoneHomePreview(
    state: PhoneHomeUiState,
    account: AccountUiState? = previewAccount,
    refresh: Refresh? = null,
    accountDevices: List<AccountDeviceRow> = emptyList(),
    peers: List<AndroidDeviceUiState> = emptyList(),
    size: DpSize = LinkSizes.phonePreview,
    onShareThisDevice: (() -> Unit)? = null,
    playing: List<MediaPlayerUiState> = emptyList(),
) = CompositionLocalProvider(LocalClock provides FixedClock(1762041600000L)) {
    LinkPreviewStack {
        // Every navigation callback is an empty lambda, so taps in the preview do nothing.
        // `windowSize` is taken from `size`, which defaults to `LinkSizes.phonePreview`.
        PhoneHomeScreen(
            state = state,
            account = account,
            refresh = refresh,
            accountDevices = accountDevices,
            peers = peers,
            onOpenPeers = {},
            onSend = {},
            onOpenPlan = {},
            onOpenSubscription = {},
            onOpenAccount = {},
            onStartLinking = {},
            onSignOut = {},
            windowSize = size,
            onShareThisDevice = onShareThisDevice,
            playing = playing,
        )
    }
}

/**
 * Shows the unchanged base state with all of the host's defaults: no refresh, no account device
 * rows, no peers and no media playing.
 */
@Preview
@Composable
private fun PhoneHomeConnectedPreview() =
    PhoneHomePreview(previewHome)

/**
 * Provides a Free entitlement and a no-op store opener, so the screen's store paths can render
 * without a real store.
 */
@Preview
@Composable
private fun PhoneHomeFreePreview() =
    CompositionLocalProvider(
        LocalEntitlement provides Entitlement.Free,
        LocalOpenStore provides {},
    ) {
        // No `windowSize` or `refresh` is passed, so PhoneHomeScreen's own defaults apply.
        // `onShareThisDevice` is non-null here, whereas the host defaults it to null.
        PhoneHomeScreen(
            state = previewHome,
            account = previewAccount,
            peers = emptyList(),
            onOpenPeers = {},
            onSend = {},
            onOpenPlan = {},
            onOpenSubscription = {},
            onOpenAccount = {},
            onStartLinking = {},
            onSignOut = {},
            onShareThisDevice = {},
        )
    }

/**
 * The cast only works because the base link is built as Connected. If the base becomes another
 * status, this throws ClassCastException when the preview renders. Only the label and the direct
 * network change; the peer name and paired flag are kept.
 */
@Preview
@Composable
private fun PhoneHomeMacOnHotspotPreview() =
    PhoneHomePreview(
        previewHome.copy(
            link =
                (previewHome.link as PhoneLinkStatus.Connected).copy(
                    label = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Direct),
                    direct = DirectNetwork(DirectWifiKind.Hotspot, 5180),
                ),
        ),
    )

/**
 * Builds a new Connected link with positional arguments in the order peer name, label, paired, and
 * sets `macKind` to IMac.
 */
@Preview
@Composable
private fun PhoneHomeIMacPreview() =
    PhoneHomePreview(
        previewHome.copy(
            link = PhoneLinkStatus.Connected("Studio iMac", ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local), true),
            macKind = MacKind.IMac,
        ),
    )

/**
 * Same pattern as the IMac preview, with a different peer name and `macKind` set to Mini.
 */
@Preview
@Composable
private fun PhoneHomeMiniPreview() =
    PhoneHomePreview(
        previewHome.copy(
            link = PhoneLinkStatus.Connected("Sam's Mac mini", ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local), true),
            macKind = MacKind.Mini,
        ),
    )

/**
 * Only the connected peer's name is replaced, with a much longer one. The label, paired flag and
 * every other field are carried over by the two copy calls.
 */
@Preview
@Composable
private fun PhoneHomeLongNamePreview() =
    PhoneHomePreview(
        previewHome.copy(
            link =
                (previewHome.link as PhoneLinkStatus.Connected).copy(
                    peerName = "Sam Rivera's MacBook Pro 14-inch",
                ),
        ),
    )

/**
 * Puts the long peer name on the SmallPhone preview screen, together with one nearby Android
 * device built by `androidDevice`.
 */
@Preview
@Composable
private fun PhoneHomeLongNameOnSmallPhonePreview() =
    PreviewOnScreen(PreviewScreen.SmallPhone, false) {
        PhoneHomeScreen(
            state =
                previewHome.copy(
                    link =
                        (previewHome.link as PhoneLinkStatus.Connected).copy(
                            peerName = "Sam Rivera's MacBook Pro 14-inch",
                        ),
                ),
            account = previewAccount,
            peers = listOf(androidDevice(name = "Pixel 9", host = "host")),
            onOpenPeers = {},
            onSend = {},
            onOpenPlan = {},
            onOpenSubscription = {},
            onOpenAccount = {},
            onStartLinking = {},
            onSignOut = {},
            windowSize = LinkSizes.phonePreview,
        )
    }

/**
 * Only `paused` is set. The link, files, send progress and offer are kept, so the pause renders
 * alongside an active connection.
 */
@Preview
@Composable
private fun PhoneHomePausedPreview() =
    PhoneHomePreview(
        previewHome.copy(
            paused = ThisDevicePaused(until = "9 Dec 2026"),
        ),
    )
