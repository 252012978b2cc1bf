package now.getlinked.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.link.ui.DeviceTile
import org.jetbrains.compose.resources.painterResource

/** Composable singletons for device settings cards.
@suppress */
internal object ComposableSingletonsDeviceSettingsCardsKt {
  // Device tile showing the Mac icon.
  internal val macDeviceTile: @Composable () -> Unit = {
    DeviceTile(painterResource(Res.drawable.ic_mac))
  }

  // Relay switch row, switched off, with a no-op change handler.
  internal val relaySwitchOffRow: @Composable ColumnScope.() -> Unit = {
    RelaySwitchRow(false, Modifier.padding(start = LinkTheme.spacing.s4, top = LinkTheme.spacing.s3)) {}
  }

  // Relay switch row inside an overlay-wide tonal card.
  internal val relaySwitchCard: @Composable () -> Unit = {
    TonalCard(Modifier.width(LinkSizes.overlayPanel), content = relaySwitchOffRow)
  }

  // The card above themed for touch density.
  internal val relaySwitchCardTouch: @Composable () -> Unit = {
    LinkTheme(LinkDensity.Touch, content = relaySwitchCard)
  }
}
