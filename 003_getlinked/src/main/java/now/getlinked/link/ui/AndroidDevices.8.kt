package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.link.domain.ReachForecast
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.localClock
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.localEntitlement
import now.getlinked.tvremote.ui.DeviceShareEntry
import now.getlinked.tvremote.ui.TvPowerState
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun AndroidDevicePageLookAndListenFreePreview() {
    // Entitlement is forced to Free here, so this preview shows the page as a free-tier user sees
    // it.
    CompositionLocalProvider(localEntitlement provides Entitlement.Free) {
        PagePreviewOn(PreviewScreen.FoldCover)
    }
}

@Preview
@Composable
private fun AndroidDevicePageReachForecastPreview() {
    // Only reachForecast is overridden on the fold sample, so the diff against the plain fold
    // preview is that one state.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.fold.copy(
            reachForecast = ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.NoAway)
        )
    )
}

@Preview
@Composable
private fun AndroidDevicePageFoldPreview() {
    PagePreviewOn(PreviewScreen.FoldCover, AndroidDeviceSamples.fold)
}

@Preview
@Composable
private fun AndroidDevicePageOnSmallPhonePreview() {
    // No sample is passed, so PagePreviewOn's default state is shown.
    PagePreviewOn(PreviewScreen.SmallPhone)
}

@Preview
@Composable
private fun AndroidDevicePageOnFoldInnerPreview() {
    PagePreviewOn(PreviewScreen.FoldInner, AndroidDeviceSamples.phone)
}

@Preview
@Composable
private fun AndroidDevicePageOnPhoneLandscapePreview() {
    PagePreviewOn(PreviewScreen.PhoneLandscape)
}

@Preview
@Composable
private fun AndroidDevicePageOnDevicePortraitPreview() {
    PagePreviewOn(PreviewScreen.DevicePortrait, AndroidDeviceSamples.phone)
}

@Preview
@Composable
private fun AndroidDevicePageOnDevicePreview() {
    PagePreviewOn(PreviewScreen.Device, AndroidDeviceSamples.phone)
}

@Preview
@Composable
private fun AndroidDevicePageOnTvPreview() {
    PagePreviewOn(PreviewScreen.Tv, AndroidDeviceSamples.phone)
}

@Preview
@Composable
private fun AndroidDevicePageSharedOnPhoneLandscapeButtonsPreview() {
    // The third argument adds the landscape button bars around the page.
    PagePreviewOn(
        PreviewScreen.PhoneLandscape,
        AndroidDeviceSamples.sharedDevice(),
        PreviewBars.PhoneLandscapeButtons
    )
}

/** The sample TV with the remote, show-on-TV, power and share actions. */
private val sharableTv: AndroidDeviceUiState
    get() = AndroidDeviceSamples.tv.copy(
        actions = listOf(
            AndroidAction.Remote,
            AndroidAction.ShowOnTv,
            AndroidAction.Power,
            AndroidAction.Share
        )
    )

@Composable
private fun TvPagePreviewOn(screen: PreviewScreen, share: DeviceShareEntry) {
    // A fixed clock keeps relative times in the preview stable.
    CompositionLocalProvider(localClock provides FixedClock(1762870000000L)) {
        // Only share differs from sharableTv, whose getter builds a fresh copy on each read.
        PagePreviewOn(screen, sharableTv.copy(share = share))
    }
}

@Composable
private fun TvPowerPagePreview(power: TvPowerState, screen: PreviewScreen = PreviewScreen.FoldCover) {
    // Uses the same fixed instant as TvPagePreviewOn, so both previews show identical relative
    // times.
    CompositionLocalProvider(localClock provides FixedClock(1762870000000L)) {
        // Only power differs from sharableTv, so the preview isolates the power state.
        PagePreviewOn(screen, sharableTv.copy(power = power))
    }
}

@Preview
@Composable
private fun AndroidDevicePageTvPowerOnPreview() {
    TvPowerPagePreview(TvPowerState.On)
}
