/*
 * Renders a volume indicator as a Compose row: a text pill showing a label built from the device
 * name and level, beside a vertical pill-shaped gauge whose fill height follows that level. A
 * single shown level, forced to zero when muted, drives the label, the fill height and the glyph
 * tint together, so the three always agree. Two previews share one frame that supplies the
 * touch-density theme and a wallpaper backdrop.
 */
package now.getlinked.sound.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_sound_panel
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** The level above which the mac glyph sits on the fill (light) rather than the empty
 *  track (dark). */
private const val ICON_ON_FILL = 15

/**
 * The volume/mute island.
 *
 * A label pill beside a vertical gauge. The mac glyph is the fixed end of the scale, drawn on
 * the fill while the level is still above it and over the track once it isn't.
 */
@Composable
fun VolumeKeysPanel(
  state: VolumeKeysPanelUiState,
  modifier: Modifier = Modifier,
) {
  val spacing = LinkTheme.spacing
  val colors = LinkTheme.colors
  // Drawn empty on mute without discarding the level underneath.
  val shownLevel = if (state.muted) 0 else state.level

  // The shown level, not the raw level, is passed in, so a muted panel reads zero both on screen
  // and to accessibility services.
  val accessibilityLabel =
    stringResource(Res.string.mac_sound_panel, state.mac, shownLevel)

  // The row carries the same label as its content description, so the gauge is announced with the
  // text.
  Row(
    modifier = modifier.semantics { contentDescription = accessibilityLabel },
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(spacing.s2),
  ) {
    // The visible pill reuses the accessibility string rather than formatting a second one, with
    // inverted surface colours, and is limited to one line.
    Text(
      text = accessibilityLabel,
      modifier = Modifier
        .background(colors.onSurface, LinkTheme.shapes.pill)
        .padding(horizontal = spacing.s3, vertical = spacing.s2),
      color = colors.surfaceLow,
      maxLines = 1,
      style = MaterialTheme.typography.labelMedium,
    )

    Column(
      modifier = Modifier
        .width(LinkSizes.soundKeysPanel)
        .background(colors.surfaceLow, LinkTheme.shapes.pill)
        .padding(spacing.s2),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // The track aligns its children to the bottom, so the fill grows upward from the base and
      // the glyph stays anchored at the base.
      Box(
        modifier = Modifier
          .width(LinkSizes.soundKeysBar)
          .height(LinkSizes.soundKeysBarHeight)
          .clip(LinkTheme.shapes.pill)
          .background(colors.surfaceHighest),
        contentAlignment = Alignment.BottomCenter,
      ) {
        // The level is treated as a percentage of the track height: level 42 gives a fill 0.42 of
        // the bar tall, and muted gives 0f, an empty track. The clip rounds the top of the fill to
        // match the track.
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(shownLevel / 100f)
            .clip(LinkTheme.shapes.pill)
            .background(MaterialTheme.colorScheme.primary),
        )

        // The glyph is drawn after the fill, so it sits on top of the fill rather than being
        // hidden by it.
        Icon(
          painter = painterResource(DesignRes.drawable.ic_mac),
          contentDescription = null,
          modifier = Modifier
            .padding(bottom = spacing.s3)
            .size(LinkSizes.soundIconLarge),
          // The glyph pairs with the surface it is drawn on: the fill at high levels, the track
          // below.
          tint = if (shownLevel > ICON_ON_FILL) {
            // The comparison is strict: level 42 picks onPrimary, while exactly 15 or a muted zero
            // falls through to onSurface.
            MaterialTheme.colorScheme.onPrimary
          } else {
            colors.onSurface
          },
        )
      }
    }
  }
}

/**
 * The panel is wrapped to its content size, so the previews show its natural size on the
 * wallpaper.
 */
@Composable
private fun PanelFrame(state: VolumeKeysPanelUiState) {
  LinkTheme(density = LinkDensity.Touch) {
    Wallpaper(Modifier.padding(LinkTheme.spacing.s4)) {
      VolumeKeysPanel(state, Modifier.wrapContentSize())
    }
  }
}

@Preview
@Composable
private fun VolumeKeysPanelPreview() {
  PanelFrame(VolumeKeysPanelUiState(mac = "MacBook Pro", level = 42, muted = false))
}

@Preview
@Composable
private fun VolumeKeysPanelMutedPreview() {
  // Same level as the unmuted preview, so the two show how muting alone empties the gauge and
  // changes the tint.
  PanelFrame(VolumeKeysPanelUiState(mac = "MacBook Pro", level = 42, muted = true))
}
