/*
 * Sample states and two preview composables that render the phone home inside PhoneAppShell with
 * the Devices tab selected and LocalClock pinned to a FixedClock. The shut-down variant feeds
 * shared sample state into PhoneHomeScreen and can stack a scrim and overlay over it. The other
 * variant forwards its arguments to PhoneHomeWithoutMacOnShell.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountUiState
import now.getlinked.link.ui.shutdown.ShutDownPreviewScrim
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock

/**
 * Preview state shared by the home previews.
 */
internal val previewOthers: PhoneHomeUiState =
  PhoneHomeUiState(
    shell = ShellId.Work,
    core = MockWorkCoreSamples.connected,
    viewport =
      Rect(
        x = WorkMapBounds.MinX,
        y = WorkMapBounds.MinY,
        width = WorkMapBounds.Width / 2f,
        height = WorkMapBounds.Height / 2f,
      ),
    windows = emptyList(),
    apps = emptyList(),
    shells = buildMap {
      // All three shells are Connected, matching the connected sample core; the viewport above
      // covers half the map's width and height from its minimum corner.
      put(ShellId.Work, ShellState.Connected)
      put(ShellId.Art, ShellState.Connected)
      put(ShellId.Music, ShellState.Connected)
    },
  )

/**
 * An account row for the tablet, used by the home previews.
 */
internal val previewTablet: AccountDeviceRow =
  AccountDeviceRow(
    id = AndroidDeviceSamples.tablet.id,
    displayName = AndroidDeviceSamples.tablet.displayName,
    platform = AndroidDeviceSamples.tablet.platform,
    paired = true,
    axes =
      setOf(
        CapabilityAxis.Display,
        CapabilityAxis.Input,
        CapabilityAxis.WirelessCarrier,
        CapabilityAxis.Sensing,
      ),
  )

/**
 * Only the shut-down preview reads this signed-in state; the other variant passes no account.
 */
private val previewAccount: AccountUiState = AccountUiState.SignedIn

@Composable
internal fun BoxScope.PhoneHomeShutDownOnContent(
  overlay: (@Composable BoxScope.() -> Unit)?,
  shutDown: ShutDownUiState,
) {
  // The home renders under a fixed clock; an overlay, if given, is drawn over a scrim on top of it.
  CompositionLocalProvider(LocalClock provides FixedClock(1_762_041_600_000L)) {
    // The tab callback is a no-op, so the Devices tab stays selected.
    PhoneAppShell(selectedTab = PhoneTab.Devices, onTabSelected = {}) {
      PhoneHomeScreen(
        state = previewOthers,
        onEvent = {},
        account = previewAccount,
        accountDevices = listOf(previewTablet),
        devices = listOf(AndroidDeviceSamples.tv),
        shutDown = shutDown,
      )
    }
  }
  // These come after the shell among the box's children, so they draw over it; with a null overlay
  // neither the scrim nor any overlay is drawn.
  if (overlay != null) {
    ShutDownPreviewScrim()
    overlay()
  }
}

@Composable
internal fun BoxScope.PhoneHomeWithoutMacOnContent(
  devicesPending: Boolean,
  accountDevices: List<AccountDeviceRow>,
  devices: List<AndroidDeviceSample>,
) {
  // A fixed time keeps clock-dependent output the same on every render.
  CompositionLocalProvider(LocalClock provides FixedClock(1_762_870_000_000L)) {
    PhoneAppShell(selectedTab = PhoneTab.Devices, onTabSelected = {}) {
      PhoneHomeWithoutMacOnShell(
        devicesPending = devicesPending,
        accountDevices = accountDevices,
        devices = devices,
      )
    }
  }
}
