/*
 * Draws the offline-screen radar as a faint disc and a 30-degree wedge on a canvas, with a
 * location badge in the middle. The ring colour switches from primary to success once found is
 * true. The wedge's leading edge is either held at 34 degrees or driven by an infinite transition.
 */
package now.getlinked.offline.ui

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion

// Radar of the offline screen: a sized and tagged box with a sweep drawn on a canvas,
// animated unless reduced motion is on or turning is off, and a pill-shaped surface
// in the centre.
@Composable
public fun NearbyRadar(
  size: Dp,
  modifier: Modifier = Modifier,
  turning: Boolean = true,
  found: Boolean = false,
) {
  val primary: Color = MaterialTheme.colorScheme.primary
  val success: Color = LinkTheme.colors.success
  val reduceMotion: Boolean = LocalReduceMotion.current
  // The fixed angle only shows when reduced motion is on and turning is true; when turning is
  // false the wedge is never drawn.
  val sweep: Float = if (reduceMotion || !turning) {
    34.0f
  } else {
    val transition: InfiniteTransition = rememberInfiniteTransition("radar")
    // A linear 2400 ms loop from 0 to 360 turns 150 degrees per second; for example, at 1200 ms
    // the angle is 180, then it snaps back to 0.
    val turn: Float by transition.animateFloat(0f, 360f, infiniteRepeatable(tween<Float>(2400, easing = LinearEasing),
      RepeatMode.Restart), "sweep",)
    turn
  }

  Box(modifier.size(size).testTag("e2e:offline.radar"), Alignment.Center) {
    Canvas(Modifier.fillMaxSize()) {
      val ringColor: Color = if (found) success else primary
      drawCircle(ringColor.copy(alpha = 0.2f))
      if (turning) {
        // The wedge starts 30 degrees behind the sweep angle, so at the static 34 it spans 4 to 34
        // degrees.
        drawArc(ringColor.copy(alpha = 0.4f), sweep - 30f, 30f, useCenter = true)
      }
    }
    // The badge stays primary even when found is true, and onPrimary tints the icon, which is half
    // the badge's width.
    Surface(Modifier.size(size * 0.3f), LinkTheme.shapes.pill, primary, MaterialTheme.colorScheme.onPrimary) {
      Icon(Icons.Filled.LocationOn, contentDescription = null, modifier = Modifier.size(size * 0.15f))
    }
  }
}
