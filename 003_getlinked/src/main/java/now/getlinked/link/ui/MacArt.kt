/*
 * Draws a simple picture of one of three Mac kinds on a Canvas held at a 1.3 width-to-height
 * ratio. MacArt reads theme colours through artColors and then picks one draw routine for the
 * kind. Each routine stacks rounded boxes through box, and the laptop also calls screen to paint a
 * display with a row of coloured tiles. Shapes are painted in call order, so later boxes cover
 * earlier ones.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_imac
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_mac_mini
import now.getlinked.link.domain.MacKind
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.ui.tooling.preview.Preview

const val MAC_ART_TAG = "mac-art"
private const val ART_RATIO = 1.3F

@Composable
fun artColors(): ArtColors {
    // Colours come from both LinkTheme and MaterialTheme, which are read during composition, so
    // this must be called from a composable.
    val colors = LinkTheme.colors
    return ArtColors(
        body = colors.onPrimaryContainer,
        screen = MaterialTheme.colorScheme.primary,
        tiles = listOf(colors.primaryContainer, MaterialTheme.colorScheme.tertiaryContainer, colors.successTint),
        lamp = colors.successTint,
    )
}

/**
 * The when has no else branch, so adding a MacKind case needs a matching drawable here.
 */
val MacKind.icon: DrawableResource
    get() =
        when (this) {
            MacKind.Laptop -> Res.drawable.ic_mac
            MacKind.IMac -> Res.drawable.ic_imac
            MacKind.Mini -> Res.drawable.ic_mac_mini
        }

// Drawn machines. Every size and position is a fraction of the canvas, so one
// machine scales to any card size without the proportions sliding.
@Composable
fun MacArt(
    kind: MacKind,
    modifier: Modifier = Modifier,
) {
    val art = artColors()
    // The fixed aspect ratio makes the height equal to the width divided by 1.3, which screen
    // relies on when it turns a tile width into a height.
    Canvas(modifier.aspectRatio(ART_RATIO).testTag(MAC_ART_TAG)) {
        when (kind) {
            MacKind.Laptop -> drawLaptop(art)
            MacKind.IMac -> drawIMac(art)
            MacKind.Mini -> drawMini(art)
        }
    }
}

// Coordinates are fractions of the canvas; the corner radius uses the width on
// both axes so rounded corners stay round.
fun DrawScope.box(
    color: Color,
    x0: Float,
    y0: Float,
    x1: Float,
    y1: Float,
    radius: Float,
    alpha: Float = 1F,
) {
    drawRoundRect(
        color = color,
        topLeft = Offset(x0 * size.width, y0 * size.height),
        size = Size((x1 - x0) * size.width, (y1 - y0) * size.height),
        cornerRadius = CornerRadius(radius * size.width, radius * size.width),
        alpha = alpha,
    )
}

fun DrawScope.screen(
    art: ArtColors,
    x0: Float,
    y0: Float,
    x1: Float,
    y1: Float,
    dockFrom: Float = x0,
    centred: Boolean = false,
) {
    box(art.screen, x0, y0, x1, y1, 0.035F)
    // Each tile is 17% of the span from dockFrom to the right edge, for example (0.885 - 0.115) *
    // 0.17 = 0.131 for the laptop.
    val tile = (x1 - dockFrom) * 0.17F
    // Scaling by width over height keeps tiles square in pixels, so at a 1.3 ratio a 0.131 tile
    // becomes 0.170 of the height.
    val tileHeight = tile * size.width / size.height
    val dockWidth = art.tiles.size * tile + (art.tiles.size - 1) * 0.02F
    // A centred dock sits midway between dockFrom and x1. Otherwise it is inset by 0.03, giving a
    // left edge of 0.145 for the laptop.
    val left = if (centred) (dockFrom + x1 - dockWidth) / 2 else dockFrom + 0.03F
    art.tiles.forEachIndexed { index, color ->
        val x = left + index * (tile + 0.02F)
        box(color, x, y1 - 0.04F - tileHeight, x + tile, y1 - 0.04F, 0.03F)
    }
}

fun DrawScope.drawLaptop(art: ArtColors) {
    box(art.body, 0.08F, 0.08F, 0.92F, 0.82F, 0.06F)
    screen(art, 0.115F, 0.125F, 0.885F, 0.775F)
    // The base is drawn last and spans the full width, so it overlaps the lid's bottom edge.
    box(art.body, 0F, 0.82F, 1F, 0.90F, 0.04F, alpha = 0.85F)
}

private fun DrawScope.drawIMac(art: ArtColors) {
    box(art.body, 0.05F, 0F, 0.95F, 0.72F, 0.06F)
    screen(art, 0.085F, 0.045F, 0.915F, 0.6F)
    // The stand neck has square corners, and the wider foot below it is drawn afterwards.
    box(art.body, 0.40F, 0.72F, 0.60F, 0.92F, 0.00F, alpha = 0.7F)
    box(art.body, 0.30F, 0.92F, 0.70F, 0.98F, 0.03F, alpha = 0.85F)
}

private fun DrawScope.drawMini(art: ArtColors) {
    box(art.body, 0.02F, 0.34F, 0.98F, 0.74F, 0.09F)
    box(art.lamp, 0.11F, 0.58F, 0.15F, 0.63F, 0.02F)
    box(art.body, 0.08F, 0.74F, 0.92F, 0.79F, 0.03F, alpha = 0.5F)
}

@Suppress("UnusedPrivateMember")
@Preview
@Composable
private fun MacArtPreview() {
    LinkTheme(LinkDensity.Touch) {
        MacArt(MacKind.Laptop)
    }
}
