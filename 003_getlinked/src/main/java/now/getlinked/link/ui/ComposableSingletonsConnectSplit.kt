/*
 * Holds three composable lambdas as fields of one object, so callers can reuse the same instances.
 * The icon lambda stands alone, while the surface lambda reads the states lambda each time it is
 * composed. The states lambda lays out four connect split button configurations and one hotspot
 * suggestion, all wired to no-op callbacks.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_expand_more
import org.jetbrains.compose.resources.painterResource

/**
 * Shared composable lambdas for the connect split button: the expand icon and a sample
 * column of button states plus a hotspot suggestion, wrapped in a surface.
 */
object ComposableSingletonsConnectSplitKt {
  @JvmField
  val expandMoreIcon: @Composable () -> Unit = @Composable {

      Box(contentAlignment = Alignment.Center) {
          // A null contentDescription gives accessibility services no label for this icon.
          Icon(
              painter = painterResource(Res.drawable.ic_expand_more),
              contentDescription = null,
              modifier = Modifier.size(LinkTheme.spacing.s4_5),
          )
      }
  }

  /**
   * Each button below differs only in running, ways and pro, so any visual difference between them
   * comes from those three inputs.
   */
  @JvmField
  val splitButtonStates: @Composable () -> Unit = @Composable {
      Column(
          modifier = Modifier.padding(LinkTheme.spacing.s4),
          verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
          horizontalAlignment = Alignment.Start,
      ) {
          // Not running, with every way listed and UseRelay marked Pro.
          ConnectSplitButton(
              running = false,
              ways = ConnectWay.entries,
              onCancel = {},
              onConnect = {},
              onWay = {},
              pro = setOf(ConnectWay.UseRelay),
          )

          // Same inputs as above, with no Pro ways given.
          ConnectSplitButton(
              running = false,
              ways = ConnectWay.entries,
              onCancel = {},
              onConnect = {},
              onWay = {},
          )

          // The running case with every way listed.
          ConnectSplitButton(
              running = true,
              ways = ConnectWay.entries,
              onCancel = {},
              onConnect = {},
              onWay = {},
          )

          // The minimal case: not running, with only the Connect way listed and no Pro ways.
          ConnectSplitButton(
              running = false,
              ways = listOf(ConnectWay.Connect),
              onCancel = {},
              onConnect = {},
              onWay = {},
          )

          // A fixed name and no-op callbacks, so joining or dismissing does nothing here.
          HotspotSuggestion(
              name = "Camera",
              onJoin = {},
              onNotNow = {},
          )
      }
  }

  @JvmField
  val splitButtonStatesSurface: @Composable () -> Unit = @Composable {
      // The Material 3 Surface supplies a theme container color and a matching content color
      // behind the states column.
      Surface(
          content = ComposableSingletonsConnectSplitKt.splitButtonStates,
      )
  }
}
