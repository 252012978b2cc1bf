/*
 * Builds fixed UI states and @Preview functions that render the phone home screen in its different
 * situations. Two base states, previewHome and previewOthers, are built once at file level. Most
 * previews derive a variant from one of them with copy() and pass it to PhoneHomePreview,
 * sometimes with devices, others or refresh arguments. A few previews render PhoneHomeScreen,
 * PhoneHomePaused or PhoneHomePausedSharedDevice directly. The shared-device previews wrap their
 * content in a CompositionLocalProvider for LocalHomeCarouselStart.
 */
package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.Refresh
import now.getlinked.devicesharing.ui.InviteSamples
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Preview state: the shared base for the home previews. */
private val previewHome = PhoneHomeUiState(
    status = PhoneLinkStatus.Searching("Alex's MacBook Pro"),
    linkedDeviceIds = setOf("imac", "tablet"),
    streaming = true,
    macName = "Alex's MacBook Pro",
    macKind = AccountDeviceKind.Mac,
    macLastSeen = Seen(Presence.Asleep, NOW_MS - 17 * 86_400_000L),
)

/** Preview row: a linked tablet. */
internal val previewTablet = AccountDeviceRow(
    deviceId = "tablet",
    name = "Party iPad",
    status = AccountDeviceStatus.Linked,
    kind = AccountDeviceKind.Tablet,
    lastSeen = Seen(Presence.Asleep, NOW_MS - 120_000),
    joinable = true,
)
/**
 * Unlike previewHome, this state puts the tablet in others instead of linkedDeviceIds, and gives
 * the Mac LIVE as its last-seen value instead of a timestamp.
 */
internal val previewOthers = PhoneHomeUiState(
    status = PhoneLinkStatus.Searching("Alex's MacBook Pro"),
    others = listOf(previewTablet),
    streaming = true,
    macName = "Alex's MacBook Pro",
    macKind = AccountDeviceKind.Mac,
    macLastSeen = LIVE,
)

/**
 * Renders the paused layout inside the SmallPhone preview frame rather than through
 * PhoneHomePreview.
 */
@Preview @Composable
private fun PhoneHomePausedOnSmallPhonePreview() =
    PreviewOnScreen(PreviewScreen.SmallPhone, false) { PhoneHomePaused(onPickFriend = {}) }

@Preview @Composable
private fun PhoneHomePausedMacPreview() {
    // previewHome is used unchanged. The explicit devices list below holds the imac and tablet
    // rows, which match its linkedDeviceIds.
    val macOnly = previewHome
    // The tablet copy sets joinable to true, which previewTablet already has, so it is equal to
    // the shared row.
    PhoneHomePreview(
        macOnly,
        devices = listOf(
            AccountDeviceRow(
                deviceId = "imac",
                name = "Studio iMac",
                status = AccountDeviceStatus.Linked,
                kind = AccountDeviceKind.Mac,
                lastSeen = Seen(Presence.Asleep, 1762034400000L),
                joinable = true,
            ),
            previewTablet.copy(joinable = true),
        ),
    )
}

@Preview @Composable
private fun PhoneHomeSharedDevicePreview() {
    // Supplies a fixed LocalHomeCarouselStart value to everything composed inside this block.
    CompositionLocalProvider(LocalHomeCarouselStart provides "0123456789abcdef") {
        // Each callback is a no-op lambda whose parameter count matches that callback.
        // suppressTalkAddFab is set to true here.
        PhoneHomeScreen(
            state = previewOthers,
            suppressTalkAddFab = true,
            onBack = {}, onTryAgain = {}, onOpenSettings = {}, onOpenDeviceOptions = {}, onOpenDeviceRecovery = {}, onOpenPairing = {},
            onOpenMessages = {}, onOpenContactPermission = {}, onOpenContacts = {}, onEvacuateAndUnlink = {}, onUnlink = {}, onKeepPaused = {}, onGoToTalk = {}, onShowTrail = {}, onOpenServers = {}, onMigrate = {}, onOpenConversation = {}, onOpenVerification = {}, onTogglePin = {}, onToggleFavorite = {}, onPauseConversation = {}, onStartAudioCall = {}, onJoinCall = {}, onJoinDeviceCall = {}, onShareConversation = { _, _ -> },
            onEditMessage = { _, _, _ -> }, onShareMessage = { _, _, _, _ -> }, onToggleMessageFavorite = { _, _, _ -> }, onTogglePinMessage = { _, _, _ -> }, onDeleteMessage = { _, _ -> }, onForwardMessage = { _, _, _, _ -> }, onPauseMessage = { _, _, _ -> }, onDeletePausedMessage = { _, _, _ -> },
            onToggleMute = {}, onRemovePushaway = {}, onPushawayAttested = { _, _ -> }, onPushawayReset = {}, onBridgeDownload = {}, onOpenBridgePrep = {}, onOpenBridgeCompanion = {}, onInstallPhoneBridge = {}, onForgetSharedDevice = {},
        )
    }
}

@Preview @Composable
private fun PhoneHomeInvitePreview() {
    // Adds the two sample invites from InviteSamples.two() on top of the base state.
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

@Preview @Composable
private fun PhoneHomeSharedDevicePausedPreview() {
    // Provides the same LocalHomeCarouselStart value as the shared-device home preview, so both
    // render from one start value.
    CompositionLocalProvider(LocalHomeCarouselStart provides "0123456789abcdef") {
        PhoneHomePausedSharedDevice(onPickFriend = {})
    }
}

@Preview @Composable
private fun PhoneHomeTvPreview() {
    // The PhoneTv entry copies its id and name from AndroidDeviceSamples.tv, and the same sample
    // is passed as others, so both lists describe one device.
    PhoneHomePreview(
        previewHome.copy(tvs = listOf(PhoneTv(id = AndroidDeviceSamples.tv.id, name = AndroidDeviceSamples.tv.name))),
        others = listOf(AndroidDeviceSamples.tv),
    )
}

@Preview @Composable
private fun PhoneHomeNeedsAccessPreview() {
    // Only needsAccess changes from the base state.
    PhoneHomePreview(
        previewHome.copy(needsAccess = true),
    )
}

@Preview @Composable
private fun PhoneHomeToFinishPreview() {
    // Sets a profile count of 2 and a named messaging app. Everything else comes from previewHome.
    PhoneHomePreview(
        previewHome.copy(
            conversationProfiles = 2,
            conversationApp = "Google Messages",
        ),
    )
}

@Preview @Composable
private fun PhoneHomeTwoMacsPreview() {
    // Pairs previewOthers with a devices list that holds only the tablet row.
    PhoneHomePreview(
        previewOthers,
        devices = listOf(previewTablet),
    )
}

@Preview @Composable
private fun PhoneHomeSearchingPreview() {
    // Repeats previewHome's own Searching status explicitly, so this state matches the base.
    PhoneHomePreview(previewHome.copy(status = PhoneLinkStatus.Searching("Alex's MacBook Pro")))
}

@Preview @Composable
private fun PhoneHomeRefreshingPreview() {
    // remember keeps one onRefresh lambda instance across recompositions, while refreshing stays
    // true.
    PhoneHomePreview(
        previewHome,
        refresh = Refresh(refreshing = true, onRefresh = remember { {} }),
    )
}

@Preview @Composable
private fun PhoneHomeMacOnlinePreview() {
    PhoneHomePreview(
        previewHome.copy(status = PhoneLinkStatus.Searching("Alex's MacBook Pro", lastSeen = Seen(Presence.Awake, 1762041420000L))),
    )
}
