package now.getlinked.display.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.link.ui.LinkStatus
import now.getlinked.link.ui.ThisDevicePaused
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.store.ui.StoreRequest

@Composable
private fun BoxScope.waitingPreviewLambda00(
  canControl: Boolean,
  canDisconnect: Boolean,
  canTerminal: Boolean,
  state: WaitingUiState,
  paused: ThisDevicePaused,
  tv: Boolean,
  offline: OfflineHomeUiState,
) {
  // remember keeps each no-op lambda the same instance across recompositions; when an action's
  // flag is false, null is passed instead.
  val onControl = if (canControl) remember { { } } else null
  val onDisconnect = if (canDisconnect) remember { {} } else null
  // Rename shares the canDisconnect flag, so rename and disconnect are either both present or both
  // null. The explicit (String) -> Unit type is needed because a bare {} would be inferred as ()
  // -> Unit.
  val onRename = if (canDisconnect) remember<(String) -> Unit> { {} } else null
  val onOpenTerminal = if (canTerminal) remember { { } } else null
  val onTerminalCommand = if (canTerminal) remember<(String) -> Unit> { {} } else null
  // onPower and onForgetMac are always non-null here; only the five flag-gated callbacks vary.
  WaitingScreen(
      state = state,
      onPower = remember { {} },
      onForgetMac = remember { {} },
      onControl = onControl,
      onDisconnect = onDisconnect,
      onRenameMac = onRename,
      onOpenTerminal = onOpenTerminal,
      onRunTerminalCommand = onTerminalCommand,
      thisDevicePaused = paused,
      isTv = tv,
      offline = offline,
  )
}

@Composable
private fun waitingPreviewLambda1(
  state: WaitingUiState,
  canControl: Boolean,
  wallpaper: Color,
  canDisconnect: Boolean,
  canTerminal: Boolean,
  paused: ThisDevicePaused,
  tv: Boolean,
  offline: OfflineHomeUiState,
) {
  // Arguments are positional, and three of them are Booleans. If WaitingPreview reorders its
  // parameters, the flags would be swapped with no compile error.
  WaitingPreview(
      state,
      canControl,
      wallpaper,
      canDisconnect,
      canTerminal,
      paused,
      tv,
      offline,
  )
}

@Composable
private fun WaitingPausedPreviewLambda0() {
  WaitingPausedPreview()
}

@Composable
private fun WaitingPausedOnDevicePortraitPreviewLambda0() {
  WaitingPausedOnDevicePortraitPreview()
}

@Composable
private fun WaitingScreenPreviewLambda0() {
  WaitingScreenPreview()

}

@Composable
private fun WaitingConnectedPreviewLambda0() {
  WaitingConnectedPreview()

}

@Composable
private fun WaitingTwoMacsPreviewLambda0() {
  WaitingTwoMacsPreview()

}

@Composable
private fun WaitingDisconnectPreviewLambda0() {
  WaitingDisconnectPreview()

}

@Composable
private fun WaitingConnectedRelayPreviewLambda0() {
  WaitingConnectedRelayPreview()

}

@Composable
private fun WaitingShutDownOnTvPreviewLambda0() {
  WaitingShutDownOnTvPreview()

}

@Composable
private fun WaitingPowerButtonOnTvPreviewLambda0() {
  WaitingPowerButtonOnTvPreview()

}

@Composable
private fun WaitingConnectedLongNamePreviewLambda0() {
  WaitingConnectedLongNamePreview()

}

@Composable
private fun WaitingTerminalPreviewLambda0() {
  WaitingTerminalPreview()

}

/**
 * Accepts a store request and does nothing with it.
 */
private fun WaitingConnectedFreePreviewLambda00(it: StoreRequest) {

}

@Composable
private fun WaitingConnectedFreePreviewLambda1() {
  WaitingConnectedFreePreview()

}

@Composable
private fun WaitingConnectedNoControlPreviewLambda0() {
  WaitingConnectedNoControlPreview()

}

@Composable
private fun WaitingConnectingPreviewLambda0() {
  WaitingConnectingPreview()

}

@Composable
private fun WaitingNotLinkedPreviewLambda0() {
  WaitingNotLinkedPreview()

}

/** Looking for a Mac on the given screen; the TV gets no control action. */
@Composable
private fun BoxScope.waitingOnLambda0(screen: PreviewScreen) {
  val state = WaitingUiState(LinkStatus.Looking(macName = "Sam's MacBook Pro"))
  val onPower = remember { {} }
  val onForgetMac = remember { {} }
  val onControl = if (screen == PreviewScreen.Tv) null else remember { {} }

  WaitingScreen(
      state = state,
      onPower = onPower,
      onForgetMac = onForgetMac,
      onControl = onControl,
  )

}

@Composable
private fun waitingOnLambda1(screen: PreviewScreen) {
  WaitingOn(screen=screen)
}

@Composable
private fun WaitingOnDevicePortraitPreviewLambda0() {
  WaitingOnDevicePortraitPreview()

}

@Composable
private fun WaitingOnDevicePreviewLambda0() {
  WaitingOnDevicePreview()
}

@Composable
private fun WaitingOnTvPreviewLambda0() {
  WaitingOnTvPreview()
}

@Composable
private fun TvHomeGuestUsingPreviewLambda0() {
  TvHomeGuestUsingPreview()
}
