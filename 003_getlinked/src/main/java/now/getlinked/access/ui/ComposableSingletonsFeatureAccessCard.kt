package now.getlinked.access.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper

/** Previews for [FeatureAccessCard], idle and waiting. */
internal object ComposableSingletonsFeatureAccessCard {
  /**
   * Both cards share feature, device and the Disabled block, so waiting is the only difference
   * between them.
   */
  internal val featureAccessCardPreview =
    @androidx.compose.runtime.Composable {
      Wallpaper(modifier = Modifier.width(420.dp).padding(LinkTheme.spacing.s6), true) {
        Column(
          verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
          horizontalAlignment = Alignment.Start,
        ) {
          // This card leaves waiting at its default.
          FeatureAccessCard(
            state =
              FeatureAccessUiState(
                feature = DeviceFeature.Mirror,
                deviceName = "Galaxy Tab A",
                block = FeatureBlock.Disabled,
              ),
            onEvent = remember { {} },
          )
          // This card's state matches the first except waiting = true, so any visual change
          // comes from waiting alone.
          FeatureAccessCard(
            state =
              FeatureAccessUiState(
                feature = DeviceFeature.Mirror,
                deviceName = "Galaxy Tab A",
                block = FeatureBlock.Disabled,
                waiting = true,
              ),
            onEvent = remember { {} },
          )
        }
      }
    }
}
