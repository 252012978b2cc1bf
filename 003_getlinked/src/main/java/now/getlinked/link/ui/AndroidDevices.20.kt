/*
 * Compose previews that render Android device cards, tiles and pages in many sample states (reach,
 * locked, paused, ringing, disconnected, guest or owner) and on several preview screen sizes, each
 * sample built from a helper given its own id string. It also maps a connect way to the event that
 * performs it. The ring previews first write a phase into a shared in-memory ring state store,
 * then build a finder that reads from that store, so the page opens already in that phase. Every
 * event callback is an empty lambda, so taps in a preview do nothing.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.find.domain.RingState

/**
 * Every parameter has a default, so the preview tool can render this with no arguments. Other code
 * can still call it with other states or screens. It stacks the guest card above the owner card on
 * the dark violet backdrop, spaced by the card gap.
 */
@Preview(showBackground = true)
@Composable
fun TvPairPreview(
    guest: AndroidDeviceUiState = sharingGuestOn("t1"),
    owner: AndroidDeviceUiState = sharingOwn("t2"),
    screen: PreviewScreen = PreviewScreen.Tablet,
) {
    PreviewOnScreen(screen) {
        Box(Modifier.fillMaxSize().background(AngledBackdropVioletDark)) {
            Column(
                Modifier.fillMaxWidth().padding(LinkSpace.ScreenPad),
                verticalArrangement = Arrangement.spacedBy(LinkSpace.CardGap),
            ) {
                AndroidDeviceCard(guest, onEvent = {})
                AndroidDeviceCard(owner, onEvent = {})
            }
        }
    }
}

/**
 * These three tile previews share one sample and change only its reach: Local, Remote and
 * Disconnected.
 */
@Preview(name = "SharedDeviceLocal", showBackground = true)
@Composable
private fun SharedDeviceLocalPreview() {
    AndroidDeviceTile(sampleAndroidSharedDevice("a1", AndroidDeviceReach.Local), onEvent = {})
}

@Preview(name = "SharedDeviceRelay", showBackground = true)
@Composable
private fun SharedDeviceRelayPreview() {
    AndroidDeviceTile(sampleAndroidSharedDevice("a2", AndroidDeviceReach.Remote), onEvent = {})
}

@Preview(name = "SharedDeviceNotConnected", showBackground = true)
@Composable
private fun SharedDeviceNotConnectedPreview() {
    AndroidDeviceTile(sampleAndroidSharedDevice("a3", AndroidDeviceReach.Disconnected), onEvent = {})
}

@Preview(name = "SharedDeviceLocked", showBackground = true)
@Composable
private fun SharedDeviceLockedPreview() {
    AndroidDeviceTile(sharingGuestLocked("a4"), onEvent = {})
}

/**
 * A guest-on sample tied to the linked PC app id and the Borrow lease choice, unlike the default
 * sharingGuestOn used elsewhere.
 */
@Preview(name = "SharedDeviceGuestOnFree", showBackground = true)
@Composable
private fun SharedDeviceGuestOnFreePreview() {
    AndroidDeviceTile(
        sharingGuestOn("a5", PreviewAppIds.LinkedPc, AndroidLeaseChoice.Borrow),
        onEvent = {},
    )
}

@Preview(name = "SharedDevicePaused", showBackground = true)
@Composable
private fun SharedDevicePausedPreview() {
    // copy keeps every other field of the Local sample and flips only paused, so this differs from
    // the Local tile by that flag alone.
    AndroidDeviceTile(sampleAndroidSharedDevice("a6", AndroidDeviceReach.Local).copy(paused = true), onEvent = {})
}

@Composable
private fun SharedPagePreviewOn(screen: PreviewScreen, tv: AndroidDeviceUiState) {
    PreviewOnScreen(screen, false) {
        AndroidDevicePage(device = tv, onEvent = {}, {})
    }
}

/**
 * Page previews that skip PreviewOnScreen render at the preview tool's default size instead of a
 * chosen screen.
 */
@Preview(name = "AndroidDevicePage-SharedDevice-Android", showBackground = true)
@Composable
private fun AndroidDevicePageSharedDevicePreview() {
    AndroidDevicePage(device = sampleAndroidSharedDevice("a7", AndroidDeviceReach.Local), onEvent = {}, {})
}

@Preview(name = "AndroidDevicePage-SharedDevice-Locked", showBackground = true)
@Composable
private fun AndroidDevicePageSharedDeviceLockedPreview() {
    AndroidDevicePage(device = sharingGuestLocked("a8"), onEvent = {}, {})
}

@Preview(name = "AndroidDevicePage-SharedDevice-Paused", showBackground = true)
@Composable
private fun AndroidDevicePageSharedDevicePausedPreview() {
    AndroidDevicePage(device = sampleAndroidSharedDevice("a9", AndroidDeviceReach.Local).copy(paused = true), onEvent = {}, {})
}

@Preview(name = "SharingOwnPhone", showBackground = true)
@Composable
private fun SharingOwnPhonePagePreview() {
    AndroidDevicePage(sharingOwn("pa"), onEvent = {}, {})
}

@Preview(name = "SharingGuestPhone", showBackground = true)
@Composable
private fun SharingGuestPhonePagePreview() {
    AndroidDevicePage(sharingGuestOn("pb"), onEvent = {}, {})
}

@Preview(name = "SharingGuestPhone-Ringing", showBackground = true)
@Composable
private fun SharingGuestPhonePageRingingPreview() {
    AndroidDevicePage(tvRinging("pc"), onEvent = {}, {})
}

@Preview(name = "SharingGuestPhone-Locked", showBackground = true)
@Composable
private fun SharingGuestPhonePageLockedPreview() {
    AndroidDevicePage(sharingGuestLocked("pd"), onEvent = {}, {})
}

@Preview(name = "SharingGuestPhone-Disconnected", showBackground = true)
@Composable
private fun SharingGuestPhonePageDisconnectedPreview() {
    AndroidDevicePage(tvDisconnected("pe"), onEvent = {}, {})
}

@Preview(name = "SharingGuestPhone-Paused", showBackground = true)
@Composable
private fun SharingGuestPhonePagePausedPreview() {
    AndroidDevicePage(tvPaused("pf"), onEvent = {}, {})
}

/**
 * The term-widths group gathers these width checks together; each one renders the same guest-on
 * page and changes only the screen.
 */
@Preview(name = "SharingGuestPhone-OnSmallPhone (393)", group = "term-widths", showBackground = true)
@Composable
private fun SharingGuestPhonePageOnSmallPhonePreview() {
    PreviewOnScreen(PreviewScreen.SmallPhone) { AndroidDevicePage(device = sharingGuestOn("g1"), onEvent = {}, {}) }
}

@Preview(name = "SharingGuestPhone-OnFoldInner (904)", group = "term-widths", showBackground = true)
@Composable
private fun SharingGuestPhonePageOnFoldInnerPreview() {
    PreviewOnScreen(PreviewScreen.FoldInner) { AndroidDevicePage(device = sharingGuestOn("g2"), onEvent = {}, {}) }
}

@Preview(name = "SharingGuestPhone-OnPhoneLandscape (685)", group = "term-widths", showBackground = true)
@Composable
private fun SharingGuestPhonePageOnPhoneLandscapePreview() {
    PreviewOnScreen(PreviewScreen.PhoneLandscape) { AndroidDevicePage(device = sharingGuestOn("g3"), onEvent = {}, {}) }
}

@Preview(name = "SharingGuestPhone-OnDeviceInner (840)", group = "term-widths", showBackground = true)
@Composable
private fun SharingGuestPhonePageOnDevicePortraitPreview() {
    PreviewOnScreen(PreviewScreen.DevicePortraitInner) { AndroidDevicePage(device = sharingGuestOn("g6"), onEvent = {}, {}) }
}

@Preview(name = "SharingGuestPhone-OnDevice (1280)", group = "term-widths", showBackground = true)
@Composable
private fun SharingGuestPhonePageOnDevicePreview() {
    PreviewOnScreen(PreviewScreen.DeviceLandscape) { AndroidDevicePage(device = sharingGuestOn("g4"), onEvent = {}, {}) }
}

/**
 * This renders the locked state as a card, while the page preview with the same name renders it as
 * a full page.
 */
@Preview(name = "SharingGuestPhone-Locked", showBackground = true)
@Composable
private fun SharingGuestPhoneCardLockedPreview() {
    AndroidDeviceCard(sharingGuestLocked("pg"), onEvent = {})
}

/** One connect-way -> the event that performs it, or null when this state
 *  can't use that way (callers then send nothing). */
fun AndroidDeviceUiState.wayEvent(way: ConnectWay): AndroidDeviceEvent? = when (way) {
    // Ring passes only the id, so Connect uses its default transport.
    ConnectWay.Ring -> AndroidDeviceEvent.Connect(id)
    // Example: a Disconnected device asking for UseRelay gets androidRelayEvent(id), while a Local
    // or Remote one gets Connect(id, RELAY). Any way other than Ring and UseRelay falls through to
    // the cloud event.
    ConnectWay.UseRelay ->
        if (reach == AndroidDeviceReach.Disconnected) androidRelayEvent(id)
        else AndroidDeviceEvent.Connect(id, ConnectTransport.RELAY)
    else -> androidCloudEvent(id)
}

// --- find (ring the device) pieces ---

private data class RingPreviewHost(val ring: RingState)

/**
 * A single object, so all ring previews share one stored state; whichever preview wrote last
 * decides what the next read returns.
 */
private object RingPreviewStore : RingStateStore {
    private val state = MutableStateFlow(RingPreviewHost(RingState(FlowPhase.Idle)))
    /**
     * Each read builds a new flow holding the value stored at that moment. A later putRingState
     * reaches only callers that read this property again, not collectors of an earlier flow.
     */
    override val ringState: StateFlow<RingState>
        get() = MutableStateFlow(state.value.ring) // snapshot of the current state
    override suspend fun putRingState(state: RingState) {
        // Written with the object's name because the parameter named state hides the private
        // property.
        RingPreviewStore.state.value = RingPreviewHost(state)
    }
}

@Composable
private fun RingPagePreview(
    screen: PreviewScreen = PreviewScreen.Tablet,
    ring: RingState = RingState(FlowPhase.Ringing),
) {
    // Keyed on ring, so the store is seeded and a finder built only when the ring state changes,
    // not on every recomposition. runBlocking finishes the write before the finder is built, so
    // the finder's first read sees the seeded phase.
    val finder = remember(ring) {
        runBlocking { RingPreviewStore.putRingState(ring) }
        RingMyDeviceStateFinder(
            deviceProfile = DeviceProfile("ring-device", "Sam's phone"),
            ringStateStore = RingPreviewStore,
            ringStateChangeSubscription = RingStateChangeSubscriptionFinder(),
            signalingClient = RingSignalingClientFinder(),
            repository = RingMyDeviceRepositoryFinder(),
            ringToneGuidePlayer = RingToneGuidePlayerFinder(),
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined),
            ioDispatcher = Dispatchers.Unconfined,
        )
    }
    // The finder is passed only here, so only the own-device ring previews show the ring flow.
    PreviewOnScreen(screen) { AndroidDevicePage(sharingOwn("own"), onEvent = {}, {}, finder = finder) }
}

@Preview(name = "AndroidDevicePage-OwnRing", showBackground = true) @Composable
private fun AndroidDevicePageOwnRingPreview() { RingPagePreview() }

@Preview(name = "AndroidDevicePage-OwnRing-OnSmallPhone", showBackground = true) @Composable
private fun AndroidDevicePageOwnRingOnSmallPhonePreview() { RingPagePreview(PreviewScreen.SmallPhone) }

@Preview(name = "AndroidDevicePage-OwnRing-OnDevice", showBackground = true) @Composable
private fun AndroidDevicePageOwnRingOnDevicePreview() { RingPagePreview(PreviewScreen.DeviceLandscape) }

/**
 * Ringing with a peer id set, next to the Found preview below, which uses the Connected phase with
 * the same peer.
 */
@Preview(name = "AndroidDevicePage-OwnRing-Ringing", showBackground = true)
@Composable
private fun AndroidDevicePageOwnRingingPreview() {
    RingPagePreview(ring = RingState(FlowPhase.Ringing, "us", peerDeviceId = "sam-laptop"))
}

@Preview(name = "AndroidDevicePage-OwnRing-Found", showBackground = true)
@Composable
private fun AndroidDevicePageOwnRingFoundPreview() {
    RingPagePreview(ring = RingState(FlowPhase.Connected, "us", peerDeviceId = "sam-laptop"))
}

/**
 * Shows only the ring hero, centered on the same violet backdrop, with no page around it.
 */
@Composable
private fun RingHeroPreview(screen: PreviewScreen) {
    PreviewOnScreen(screen) {
        Box(
            Modifier.fillMaxSize().background(AngledBackdropVioletDark),
            contentAlignment = Alignment.Center,
        ) { RingHeroPlayful() }
    }
}

/**
 * Written with expression bodies because each one only picks a screen for RingHeroPreview.
 */
@Preview(name = "AndroidDeviceHeroRing-OnSmallPhone", showBackground = true) @Composable
private fun AndroidDeviceHeroRingOnSmallPhonePreview() = RingHeroPreview(PreviewScreen.SmallPhone)

@Preview(name = "AndroidDeviceHeroRing-OnDevice", showBackground = true) @Composable
private fun AndroidDeviceHeroRingOnDevicePreview() = RingHeroPreview(PreviewScreen.DeviceLandscape)
