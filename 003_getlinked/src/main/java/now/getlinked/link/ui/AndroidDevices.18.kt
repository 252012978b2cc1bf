/*
 * Renders AndroidDevicePage and TvPairPage inside the design system's PreviewOnScreen frame, one
 * function per pairing of mock state and screen. Every page gets onBack and onEvent callbacks that
 * do nothing, so a tap in a preview changes no state. The TV power previews go through
 * TvPowerPagePreview, which starts from getSharableTv and replaces only the power field. The share
 * previews keep onPhoneMockState fixed and vary only the share or shareIncoming argument.
 */
package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.tvremote.ui.DeviceShareEntry
import now.getlinked.tvremote.ui.TvPowerState

@PreviewOnAllPlatformScreens
@Composable
private fun AndroidDevicePageOnPhoneLandscapePreview() {
    PreviewOnScreen(screen = PreviewScreen.PhoneLandscape) {
        AndroidDevicePage(
            state = onPhoneMockState,
            onBack = {},
            onEvent = {},
        )
    }
}

@PreviewOnAllPlatformScreens
@Composable
private fun AndroidDevicePageOnDevicePortraitPreview() {
    // This renders on the desktop landscape screen with getDeviceMockIdle(false), while the phone
    // portrait preview below passes true to the same builder.
    PreviewOnScreen(screen = PreviewScreen.DeskTopLandscape) {
        AndroidDevicePage(
            state = getDeviceMockIdle(false),
            onBack = {},
            onEvent = {},
        )
    }
}

@PreviewOnAllPlatformScreens
@Composable
private fun AndroidDevicePageOnDevicePreview() {
    PreviewOnScreen(screen = PreviewScreen.PhonePortrait) {
        AndroidDevicePage(
            state = getDeviceMockIdle(true),
            onBack = {},
            onEvent = {},
        )
    }
}

@PreviewOnAllPlatformScreens
@Composable
private fun AndroidDevicePageOnTvPreview() {
    PreviewOnScreen(screen = PreviewScreen.TvPortrait) {
        AndroidDevicePage(
            state = getTvMock(),
            onBack = {},
            onEvent = {},
        )
    }
}

@PreviewOnAllPlatformScreens
@Composable
private fun AndroidDevicePageSharedOnPhoneLandscapeButtonsPreview() {
    // This uses the same phone landscape frame as the first preview, but with the
    // onPhoneMockStateButtonTest mock instead of onPhoneMockState.
    PreviewOnScreen(screen = PreviewScreen.PhoneLandscape) {
        AndroidDevicePage(
            state = onPhoneMockStateButtonTest,
            onBack = {},
            onEvent = {},
        )
    }
}

@Composable
private fun TvPagePreviewOn(screen: PreviewScreen, share: DeviceShareEntry) {
    // This passes false as the second argument of PreviewOnScreen, which the annotated previews
    // leave at its default. The caller supplies only the screen and the share entry, and the state
    // always comes from getSharableTv.
    PreviewOnScreen(screen, false) {
        val state = getSharableTv()
        // Remembering the no-op lambdas keeps the same instances across recompositions, so
        // AndroidDevicePage receives unchanged callback parameters each time this block reruns.
        val onEvent = remember { { _: AndroidDeviceEvent -> } }
        val onBack = remember { { } }
        AndroidDevicePage(
            state = state,
            onBack = onBack,
            onEvent = onEvent,
            share = share,
        )
    }
}

@Composable
private fun TvPowerPagePreview(power: TvPowerState, screen: PreviewScreen = PreviewScreen.PhoneLandscape) {
    PreviewOnScreen(screen, false) {
        // copy keeps every other field of the sharable TV mock, so the four power previews differ
        // only in tvPower. For example, TvPowerState.TurningOn yields the sharable TV state with
        // just its power set to TurningOn.
        val state = getSharableTv().copy(tvPower = power)
        val onEvent = remember { { _: AndroidDeviceEvent -> } }
        val onBack = remember { { } }
        AndroidDevicePage(
            state = state,
            onBack = onBack,
            onEvent = onEvent,
        )
    }
}

/**
 * Each of the four callers passes PhoneLandscape explicitly, which matches the default. Together
 * they cover the states On, Off, TurningOn and Unknown.
 */
@PreviewOnAllPlatformScreens
@Composable
private fun AndroidDevicePageTvPowerOnPreview() =
    TvPowerPagePreview(TvPowerState.On, PreviewScreen.PhoneLandscape)

@PreviewOnAllPlatformScreens
@Composable
private fun AndroidDevicePageTvPowerOffPreview() =
    TvPowerPagePreview(TvPowerState.Off, PreviewScreen.PhoneLandscape)

@PreviewOnAllPlatformScreens
@Composable
private fun AndroidDevicePageTvTurningOnPreview() =
    TvPowerPagePreview(TvPowerState.TurningOn, PreviewScreen.PhoneLandscape)

@PreviewOnAllPlatformScreens
@Composable
private fun AndroidDevicePageTvPowerUnknownPreview() =
    TvPowerPagePreview(TvPowerState.Unknown, PreviewScreen.PhoneLandscape)

/** We are sharing this device with someone else. */
@PreviewOnAllPlatformScreens
@Composable
private fun AndroidDevicePageDeviceSharePreview() {
    PreviewOnScreen(screen = PreviewScreen.PhoneLandscape) {
        AndroidDevicePage(
            state = onPhoneMockState,
            onBack = {},
            onEvent = {},
            share = previewSharedEntry(),
        )
    }
}

/** Someone else is sharing this device with us. */
@PreviewOnAllPlatformScreens
@Composable
private fun AndroidDevicePageDeviceSharedWithPreview() {
    PreviewOnScreen(screen = PreviewScreen.PhoneLandscape) {
        AndroidDevicePage(
            state = onPhoneMockState,
            onBack = {},
            onEvent = {},
            shareIncoming = true,
        )
    }
}

/** A share exists but is paused. */
@PreviewOnAllPlatformScreens
@Composable
private fun AndroidDevicePageSharingPausedPreview() {
    PreviewOnScreen(screen = PreviewScreen.PhoneLandscape) {
        AndroidDevicePage(
            state = onPhoneMockState,
            onBack = {},
            onEvent = {},
            share = previewSharedEntry(paused = true),
        )
    }
}

/** The share rows on a narrow screen. */
@PreviewOnAllPlatformScreens
@Composable
private fun AndroidDevicePageDeviceShareOnSmallPhonePreview() {
    PreviewOnScreen(screen = PreviewScreen.PhonePortrait) {
        AndroidDevicePage(
            state = onPhoneMockState,
            onBack = {},
            onEvent = {},
            share = previewSharedEntry(),
        )
    }
}

@Composable
private fun TvPairPreview(screen: PreviewScreen, owner: AndroidDeviceUiState, guest: AndroidDeviceUiState) {
    PreviewOnScreen(screen = screen) {
        // The pair state is built from two device states given by the caller, one as owner and one
        // as guest.
        val state = TvPairUiState(
            owner = owner,
            guest = guest,
        )
        // The handler takes TvRemoteEvent here rather than AndroidDeviceEvent, because that is the
        // event type TvPairPage's onEvent parameter expects.
        val onEvent = remember { { _: TvRemoteEvent -> } }
        val onBack = remember { {} }
        TvPairPage(
            state = state,
            onBack = onBack,
            onEvent = onEvent,
        )
    }
}
