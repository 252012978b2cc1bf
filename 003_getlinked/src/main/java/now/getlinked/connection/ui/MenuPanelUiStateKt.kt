/*
 * Adds a connected-device count to the panel state and maps each stream failure kind one to one
 * onto a menu failure.
 */
@file:JvmName("MenuPanelUiStateKt")

package now.getlinked.connection.ui

import now.getlinked.connection.domain.StreamFailure

// Devices that are neither offline nor still connecting.
val MenuPanelUiState.connectedCount get() = devices.count { it.state != MenuDeviceState.Offline && it.state != MenuDeviceState.Connecting }

/**
 * The when has no else branch, so adding a Kind entry breaks compilation until it gets a mapping
 * here.
 */
fun StreamFailure.Kind.toMenuFailure(): MenuFailure = when (this) {
    StreamFailure.Kind.FfmpegMissing -> MenuFailure.FfmpegMissing
    StreamFailure.Kind.ScreenRecordingDenied -> MenuFailure.ScreenRecordingDenied
    StreamFailure.Kind.DisplayFailed -> MenuFailure.DisplayFailed
    StreamFailure.Kind.Unknown -> MenuFailure.Unknown
}
