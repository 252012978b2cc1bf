/*
 * Holds private helpers that call the camera page composables and their screen-size previews
 * again, each passing its Composer straight through with changed flags derived from the ones it
 * received. The CamerasOn helper also forwards a screen, a state and a default mask, the
 * CamerasPhoneOn helper forwards a screen, and the preview helpers forward only the flags.
 */
@file:JvmName("CamerasPageKt")

package now.getlinked.remotecamera.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import now.getlinked.designsystem.components.PreviewScreen

// Watch events are ignored on the camera page.
private fun ignoreWatchEvent(event: WatchEvent) {
}

// The helpers below re-run their composable on recomposition, with the caller's
// changed flags updated and marked as forced.

private fun camerasOnRestart(
    screen: PreviewScreen,
    state: CamerasUiState,
    changed: Int,
    default: Int,
    composer: Composer,
    force: Int,
) {
    // The default mask goes through untouched, so the callee sees the same defaults mask as on its
    // first call, and only changed is rewritten.
    CamerasOn(screen, state, composer, updateChangedFlags(changed or 1), default)
}

private fun camerasOnSmallPhonePreviewRestart(
    changed: Int,
    composer: Composer,
    force: Int,
) {
    // Setting bit 0 before updateChangedFlags is harmless when it is already set: changed = 6
    // becomes 7, while changed = 5 stays 5.
    CamerasOnSmallPhonePreview(composer, updateChangedFlags(changed or 1))
}

private fun camerasOnFoldCoverPreviewRestart(
    changed: Int,
    composer: Composer,
    force: Int,
) {
    CamerasOnFoldCoverPreview(composer, updateChangedFlags(changed or 1))
}

private fun camerasOnFoldInnerPreviewRestart(
    changed: Int,
    composer: Composer,
    force: Int,
) {
    CamerasOnFoldInnerPreview(composer, updateChangedFlags(changed or 1))
}

private fun camerasOnPhoneLandscapePreviewRestart(
    changed: Int,
    composer: Composer,
    force: Int,
) {
    CamerasOnPhoneLandscapePreview(composer, updateChangedFlags(changed or 1))
}

private fun camerasOnDevicePortraitPreviewRestart(
    changed: Int,
    composer: Composer,
    force: Int,
) {
    CamerasOnDevicePortraitPreview(composer, updateChangedFlags(changed or 1))
}

/**
 * Like its neighbours, this helper keeps no state of its own, and each call depends only on the
 * flags and Composer it is given.
 */
private fun camerasOnDevicePreviewRestart(
    changed: Int,
    composer: Composer,
    force: Int,
) {
    CamerasOnDevicePreview(composer, updateChangedFlags(changed or 1))
}

private fun camerasSettingsOnSmallPhonePreviewRestart(
    changed: Int,
    composer: Composer,
    force: Int,
) {
    CamerasSettingsOnSmallPhonePreview(composer, updateChangedFlags(changed or 1))
}

private fun camerasSettingsOnPhoneLandscapePreviewRestart(
    changed: Int,
    composer: Composer,
    force: Int,
) {
    CamerasSettingsOnPhoneLandscapePreview(composer, updateChangedFlags(changed or 1))
}

private fun cameraFullOnSmallPhonePreviewRestart(
    changed: Int,
    composer: Composer,
    force: Int,
) {
    CameraFullOnSmallPhonePreview(composer, updateChangedFlags(changed or 1))
}

private fun cameraFullOnPhoneLandscapePreviewRestart(
    changed: Int,
    composer: Composer,
    force: Int,
) {
    CameraFullOnPhoneLandscapePreview(composer, updateChangedFlags(changed or 1))
}

/**
 * Unlike the preview helpers, this one needs the screen so that CamerasPhoneOn lays out the same
 * screen size again.
 */
private fun camerasPhoneOnRestart(
    screen: PreviewScreen,
    changed: Int,
    composer: Composer,
    force: Int,
) {
    // The screen goes before the composer, matching the argument order of CamerasPhoneOn.
    CamerasPhoneOn(screen, composer, updateChangedFlags(changed or 1))
}

private fun camerasPhoneOnSmallPhonePreviewRestart(
    changed: Int,
    composer: Composer,
    force: Int,
) {
    CamerasPhoneOnSmallPhonePreview(composer, updateChangedFlags(changed or 1))
}

private fun camerasPhoneOnPhoneLandscapePreviewRestart(
    changed: Int,
    composer: Composer,
    force: Int,
) {
    // The landscape phone preview is called again the same way as the small phone preview above,
    // differing only in the composable it calls.
    CamerasPhoneOnPhoneLandscapePreview(composer, updateChangedFlags(changed or 1))
}
