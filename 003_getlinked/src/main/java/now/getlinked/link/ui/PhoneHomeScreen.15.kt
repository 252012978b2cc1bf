/*
 * Builds sample phone home state and renders it in Compose previews. previewHome holds two home
 * devices and one connected TV, and previewPeers lists four sample devices. Those peers are turned
 * into account rows, and previewCarousel adds an active user code on top of previewHome. Most
 * previews pass the same state, rows and peers, and vary composition locals: the carousel start
 * id, the pending flag, the entitlement and the store opener.
 */
package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.LocalPendingPreview
import now.getlinked.designsystem.components.PendingPreview
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Fields not passed here keep their defaults, including activeUserCode, which stays unset until
 * previewCarousel copies this state.
 */
private val previewHome = PhoneHomeUiState(
    homeDevices = listOf(HomeDevice(PhoneHomeSamples.laptop), HomeDevice(PhoneHomeSamples.tablet)),
    tvs = listOf(PhoneTv("tv1", "Living Room TV", connected = true)),
)
/**
 * The fourth entry copies the sample TV with a new id and name, so the TV gets a different
 * identity from the plain sample TV.
 */
internal val previewPeers = listOf(
    AndroidDeviceSamples.laptop,
    AndroidDeviceSamples.tablet,
    AndroidDeviceSamples.sharedPhone(shared = true),
    AndroidDeviceSamples.tv.copy(id = "tv23456789012345", name = "Living Room TV"),
)

/** The peers as Account sees them, from the same preview data. */
internal val previewPeerRows = previewPeers.map { device ->
    AccountDeviceRow(
        id = device.id,
        name = device.name,
        status = if (device.connected) AccountDeviceStatus.Connected else AccountDeviceStatus.Available,
        connectedByUser = if (device.shared) "shared" else "you",
        kind = device.kind,
    )
}
/**
 * copy keeps previewHome's devices and TVs and changes only activeUserCode.
 */
internal val previewCarousel = previewHome.copy(activeUserCode = "428196")

/**
 * Passes a single tablet as the device list.
 */
@Preview
@Composable
private fun PhoneHomeWithoutMacOneDevicePreview() = PhoneHomeWithoutMacOn(PreviewScreen.SmallPhone, listOf(AndroidDeviceSamples.tablet))

/**
 * Sets devicesPending to true without passing a device list.
 */
@Preview
@Composable
private fun PhoneHomeWithoutMacChooseDevicesPendingPreview() = PhoneHomeWithoutMacOn(PreviewScreen.SmallPhone, devicesPending = true)

@Preview
@Composable
private fun PhoneHomeCarouselPreview() = PhoneHomePreview(previewCarousel, accountDevices = previewPeerRows, devices = previewPeers)

/**
 * Uses the same data as PhoneHomeCarouselPreview; only the id given to LocalHomeCarouselStart
 * differs.
 */
@Preview
@Composable
private fun PhoneHomeCarouselOtherMacPreview() = CompositionLocalProvider(LocalHomeCarouselStart provides "bb00000000000002") {
    PhoneHomePreview(previewCarousel, accountDevices = previewPeerRows, devices = previewPeers)
}

@Preview
@Composable
private fun PhoneHomeCarouselDevicePreview() = CompositionLocalProvider(LocalHomeCarouselStart provides "ee00000000000006") {
    PhoneHomePreview(previewCarousel, accountDevices = previewPeerRows, devices = previewPeers)
}

@Preview
@Composable
private fun PhoneHomeCarouselConnectedDevicePreview() = CompositionLocalProvider(LocalHomeCarouselStart provides "ee00000000000005") {
    PhoneHomePreview(previewCarousel, accountDevices = previewPeerRows, devices = previewPeers)
}

/**
 * Uses the same start id as PhoneHomeCarouselDevicePreview, with PendingPreview(true) added.
 */
@Preview
@Composable
private fun PhoneHomeCarouselConnectingPreview() = CompositionLocalProvider(
    LocalHomeCarouselStart provides "ee00000000000006",
    LocalPendingPreview provides PendingPreview(true),
) {
    PhoneHomePreview(previewCarousel, accountDevices = previewPeerRows, devices = previewPeers)
}

/**
 * Provides a free entitlement and a store opener that does nothing.
 */
@Preview
@Composable
private fun PhoneHomePausedConnectPreview() = CompositionLocalProvider(
    LocalEntitlement provides Entitlement.free,
    LocalOpenStore provides {},
) {
    PhoneHomePreview(previewCarousel, accountDevices = previewPeerRows, devices = previewPeers)
}

/**
 * Uses the same locals as the preview above, but with previewHome, which has no active user code.
 */
@Preview
@Composable
private fun PhoneHomeAllDevicesPreview() = CompositionLocalProvider(
    LocalEntitlement provides Entitlement.free,
    LocalOpenStore provides {},
) {
    PhoneHomePreview(previewHome, accountDevices = previewPeerRows, devices = previewPeers)
}

/**
 * The PhoneTv is built from the sample TV's id and name only. There is one ThisDevice account row,
 * two devices including the connected TV, a tall phone height and an empty refresh.
 */
@Preview
@Composable
private fun PhoneHomeAllDevicesProPreview() = PhoneHomePreview(
    previewHome.copy(tvs = listOf(PhoneTv(AndroidDeviceSamples.tv.id, AndroidDeviceSamples.tv.name))),
    accountDevices = listOf(
        AccountDeviceRow("ff00000000000009", "Alex's Pixel Fold", AccountDeviceStatus.ThisDevice, AccountDeviceKind.Phone),
    ),
    devices = listOf(
        AndroidDeviceSamples.tv.copy(connected = true),
        AndroidDeviceSamples.sharedPhone(shared = true),
    ),
    tallPhoneHeight = LinkSizes.tallPhonePreview,
    onRefresh = {},
)
