/*
 * Builds fixed sample data and Compose previews for the phone home screen. Four top-level fixtures
 * hold a base state, a state already connected to a computer, one reachable peer and two account
 * device rows. Each preview either uses these fixtures directly or derives variants with copy,
 * which returns new objects and leaves the shared fixtures as declared. The previews differ by
 * link status, peer reachability, which row is marked as this device, and the size or screen
 * wrapper used.
 */
package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Sets no phoneLinkStatus, so both previews built from it supply their own status.
 */
private val previewHome: PhoneHomeUiState = PhoneHomeUiState(
    deviceId = "android:link:release",
    searchPartUsed = 0.15f,
)

/**
 * Shares previewHome's device id but starts Connected; the next preview replaces that status with
 * Searching.
 */
private val previewOthers: PhoneHomeUiState = PhoneHomeUiState(
    deviceId = "android:link:release",
    phoneLinkStatus = PhoneLinkStatus.Connected("Robin's MacBook Pro", 0.15f),
)

private val previewPeers: List<AndroidDeviceUiState> = listOf(
    AndroidDeviceUiState(
        deviceId = "ff00000000000002",
        displayName = "Kai's MacBook Pro",
        deviceModel = DeviceModel.MegaphoneBook,
        phoneLinkStatus = PhoneLinkStatus.NotLinked,
        isOwner = false,
        canLinkPhone = true,
        isReachable = true,
    ),
)

/**
 * The first row is ThisDevice with isPhoneOnMac, and the second is Linked with openOnTap and a
 * footnote; previews that prepend their own phone row remap both to Linked.
 */
private val previewPeerRows: List<AccountDeviceRow> = listOf(
    AccountDeviceRow(
        deviceId = "asdfbook",
        displayName = "Test MacBook Air",
        status = AccountDeviceStatus.ThisDevice,
        kind = AccountDeviceKind.Mac,
        isPhoneOnMac = true,
    ),
    AccountDeviceRow(
        deviceId = "ff00000000000002",
        displayName = "Kai's MacBook Pro",
        status = AccountDeviceStatus.Linked,
        kind = AccountDeviceKind.Mac,
        openOnTap = true,
        dimmed = false,
        footnote = "5 windows open",
    ),
)

@Preview
@Composable
private fun PhoneHomeAllDevicesOnSmallPhonePreview() =
    PreviewOnScreen(screen = PreviewScreen.SmallPhone, darkTheme = false) {
        PhoneHomePreview(
            state = previewOthers,
            peers = previewPeers,
            devices = previewPeerRows,
        )
    }

@Preview
@Composable
private fun PhoneHomeNothingConnectedPreview() {

    // Switches to Searching with an Awake last-seen presence and keeps every other field of the
    // connected fixture.
    val state = previewOthers.copy(
        phoneLinkStatus = PhoneLinkStatus.Searching(
            linkedDeviceName = "Robin's MacBook Pro",
            seenAt = Seen(Presence.Awake, 1762041300000),
        ),
    )

    // Gives three rows: a phone row as ThisDevice, then both fixture rows as Linked, so the
    // fixture's ThisDevice row becomes Linked and only one row stays ThisDevice.
    val devices = listOf(
        AccountDeviceRow(
            deviceId = "ff00000000000009",
            displayName = "Robin's Pixel Fold",
            status = AccountDeviceStatus.ThisDevice,
            kind = AccountDeviceKind.Phone,
        ),
    ) + previewPeerRows.map { it.copy(status = AccountDeviceStatus.Linked) }

    // Marks every peer unreachable; among the direct calls, only this one passes an explicit size.
    PhoneHomePreview(
        state = state,
        devices = devices,
        peers = previewPeers.map { it.copy(isReachable = false) },
        size = LinkSizes.TallPhonePreview,
        onDevicesClick = {},
    )
}

@Preview
@Composable
private fun PhoneHomeNothingConnectedOneMacPreview() {

    // Builds the same scenario as the previous preview from previewHome and passes no explicit
    // size.
    val state = previewHome.copy(
        phoneLinkStatus = PhoneLinkStatus.Searching(
            linkedDeviceName = "Robin's MacBook Pro",
            seenAt = Seen(Presence.Awake, 1762041300000),
        ),
    )

    val devices = listOf(
        AccountDeviceRow(
            deviceId = "ff00000000000009",
            displayName = "Robin's Pixel Fold",
            status = AccountDeviceStatus.ThisDevice,
            kind = AccountDeviceKind.Phone,
        ),
    ) + previewPeerRows.map { it.copy(status = AccountDeviceStatus.Linked) }

    PhoneHomePreview(
        state = state,
        devices = devices,
        peers = previewPeers.map { it.copy(isReachable = false) },
        onDevicesClick = {},
    )
}

@Preview
@Composable
private fun PhoneHomeNothingConnectedNoMacPreview() {

    // Sets NotLinked and clears linkedMac, while the device rows and the unreachable peers stay as
    // in the previous preview.
    val state = previewHome.copy(
        phoneLinkStatus = PhoneLinkStatus.NotLinked,
        linkedMac = null,
    )

    val devices = listOf(
        AccountDeviceRow(
            deviceId = "ff00000000000009",
            displayName = "Robin's Pixel Fold",
            status = AccountDeviceStatus.ThisDevice,
            kind = AccountDeviceKind.Phone,
        ),
    ) + previewPeerRows.map { it.copy(status = AccountDeviceStatus.Linked) }

    PhoneHomePreview(
        state = state,
        devices = devices,
        peers = previewPeers.map { it.copy(isReachable = false) },
        onDevicesClick = {},
    )
}
