/*
 * Builds three preview surfaces for FeatureSetupScreen: the choose step, the permissions step, and
 * a choose step whose choices are computed with hasCamera = false. Each surface is a composable
 * lambda that hands a BoxScope content lambda to Wallpaper. Each content lambda builds a
 * FeatureSetupUiState and passes a remembered no-op onEvent, so interactions do nothing. Choices
 * come from FeatureSetupPresenter.choices rather than a literal list, so the previews follow
 * whatever that function returns for DeviceKind.Device.
 */
package now.getlinked.access.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.SetupPermission
import now.getlinked.access.presenters.FeatureSetupPresenter
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper

/**
 * Previews for [FeatureSetupScreen]. Each preview shows its content ([chooseContent],
 * [permissionsContent], [livingRoomContent]) on a wallpaper 600dp wide.
 */
internal object ComposableSingletonsFeatureSetupScreen {
  /**
   * chooseContent is read inside this lambda body, so it is fetched when the surface composes,
   * after the object has assigned it; reading it at declaration time would find it still null
   * because it is declared later.
   */
  internal val chooseSurface =
    @Composable {
      // The content width is 600dp minus twice LinkTheme.spacing.s6, because the padding is
      // applied after the width.
      Wallpaper(modifier = Modifier.width(600.dp).padding(LinkTheme.spacing.s6), true, chooseContent)
    }

  /** The choose step content. */
  internal val chooseContent: @Composable BoxScope.() -> Unit =
    {
      FeatureSetupScreen(
        state =
          FeatureSetupUiState(
            peerName = "Galaxy Tab A",
            kind = DeviceKind.Device,
            onMac = true,
            step = FeatureSetupUiState.Step.Choose,
            choices = FeatureSetupPresenter.choices(DeviceKind.Device),
          ),
        onEvent = remember { {} },
      )
    }

  /**
   * Its content lists three rows, each pairing a SetupPermission with a flag and the features it
   * lists; only ScreenRecording has true, so both flag values appear.
   */
  internal val permissionsSurface =
    @Composable {
      Wallpaper(
        modifier = Modifier.width(600.dp).padding(LinkTheme.spacing.s6),
        true,
        permissionsContent,
      )
    }

  /** The permissions step content. */
  internal val permissionsContent: @Composable BoxScope.() -> Unit =
    {
      FeatureSetupScreen(
        state =
          FeatureSetupUiState(
            peerName = "Galaxy Tab A",
            kind = DeviceKind.Device,
            onMac = true,
            step = FeatureSetupUiState.Step.Permissions,
            choices = FeatureSetupPresenter.choices(DeviceKind.Device),
            permissions =
              listOf(
                PermissionRow(SetupPermission.ScreenRecording, true, listOf(DeviceFeature.Extend)),
                PermissionRow(SetupPermission.MacAccessibility, false, listOf(DeviceFeature.Input)),
                PermissionRow(SetupPermission.FileProvider, false, listOf(DeviceFeature.Files)),
              ),
          ),
        onEvent = remember { {} },
      )
    }

  /**
   * Same choose step as chooseContent, but with hasCamera = false, so the choices list differs.
   * kind stays Device despite the TV name.
   */
  internal val livingRoomSurface =
    @Composable {
      // Built the same way as the other two surfaces, differing only in its content lambda.
      Wallpaper(
        modifier = Modifier.width(600.dp).padding(LinkTheme.spacing.s6),
        true,
        livingRoomContent,
      )
    }

  /** The living-room (TV) choose content. */
  internal val livingRoomContent: @Composable BoxScope.() -> Unit =
    {
      FeatureSetupScreen(
        state =
          FeatureSetupUiState(
            peerName = "Living room TV",
            kind = DeviceKind.Device,
            onMac = true,
            step = FeatureSetupUiState.Step.Choose,
            choices =
              FeatureSetupPresenter.choices(DeviceKind.Device, hasCamera = false),
          ),
        onEvent = remember { {} },
      )
    }
}
