/*
 * Draws a rounded, tappable tile with an icon above a centred caption, for use as a selectable
 * action button. The active flag drives the animated corner radius, container colour and content
 * colour. The same animated corner shapes the focus ring, the loading ring and the Surface, so all
 * three change together. While busy, taps are ignored and the content is dimmed, and a pro flag
 * overlays a badge in the top-end corner.
 */
package now.getlinked.designsystem.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.runtime.remember
import androidx.compose.foundation.interaction.MutableInteractionSource
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkMotion
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Default height of a [RoundAction] tile. */
val RoundActionSize: Dp = 60.dp

/** A round action tile with a caption label. */
@Composable
fun RoundAction(
  painter: Painter,
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  active: Boolean = false,
  enabled: Boolean = true,
  contentDescription: String? = text,
  size: Dp = RoundActionSize,
  busy: Boolean = false,
  pro: Boolean = false,
  mirrored: Boolean = false,
  pressScale: Boolean = false,
) {
  // Remembered so one source survives recomposition; the Surface emits presses into it and
  // pressScale reads them, so the scale effect follows the Surface's own clicks.
  val interaction = remember { MutableInteractionSource() }
  val colors = LinkTheme.colors
  val scheme = MaterialTheme.colorScheme
  // Active tiles go from 18.dp to 12.dp corners; the animated value is reused for every shape
  // below.
  val corner by animateDpAsState(if (active) 12.dp else 18.dp, LinkMotion.dp())
  // The active tile fills with the primary color; the label flips to the matching on-color.
  val container by animateColorAsState(if (active) scheme.primary else colors.surfaceHigh, LinkMotion.color())
  val contentColor by animateColorAsState(if (active) scheme.onPrimary else colors.onSurface, LinkMotion.color())
  // The Surface calls the returned pressed lambda, not onClick directly.
  val pressed = logged("round action", onClick)
  // Only the height is fixed here, so the width comes from the caller's modifier; focusRing and
  // loadingRing get a shape built from the same animated corner as the Surface.
  val tileModifier = modifier
    .height(size)
    .focusRing(shape = RoundedCornerShape(corner))
    .dimmedUnless(enabled)
    .loadingRing(busy, shape = RoundedCornerShape(corner))
    .pressScale(interaction, pressScale)
    .semantics {
      // Toggle tiles expose their state through contentDescription + selected.
      this.contentDescription = contentDescription ?: text
      // Because of the elvis fallback above, passing null as contentDescription still gives text
      // as the label; selected carries the active state.
      role = Role.Button
      selected = active
    }
  // Busy is checked when the click happens, so a busy tile keeps its enabled state while its
  // clicks are dropped.
  Surface(
    onClick = { if (!busy) pressed() },
    modifier = tileModifier,
    enabled = enabled,
    shape = RoundedCornerShape(corner),
    color = container,
    contentColor = contentColor,
    interactionSource = interaction,
  ) {
    Box(Modifier.fillMaxSize().loadingDim(busy), contentAlignment = Alignment.TopStart) {
      Column(
        Modifier.fillMaxSize().padding(horizontal = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
      ) {
        // The icon has no description of its own because the tile's semantics already carry the
        // label; mirrored sets scaleX to -1, which flips the icon horizontally.
        Icon(painter, null, Modifier.size(LinkSizes.actionTileIcon).graphicsLayer { scaleX = if (mirrored) -1f else 1f })
        FittedText(
          text,
          style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.5.sp, letterSpacing = 0.sp, lineHeight = 12.sp),
          textAlign = TextAlign.Center,
        )
      }
      // Placed after the Column inside the Box, so the badge draws over the content in the top-end
      // corner.
      if (pro) ProBadge(Modifier.align(Alignment.TopEnd).padding(LinkTheme.spacing.s1))
    }
  }
}

@Preview
@Composable
private fun RoundActionPreview() {
  // Active is true, so this preview shows the primary fill and the 12.dp corners.
  LinkTheme(LinkDensity.Pointer) {
    RoundAction(ColorPainter(Color.Gray), text = "Plus", onClick = {}, active = true)
  }
}

/**
 * Uses the Touch density instead of Pointer, with roundActionWallpaper as the theme content.
 */
@Preview
@Composable
private fun RoundActionRowPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsRoundActionKt.roundActionWallpaper)
