/*
 * Draws a stylised Android device for each form factor on a Compose canvas and picks a matching
 * icon for the same kinds. AndroidArt fixes the canvas shape, reads the art colours once, and
 * dispatches on the kind to a routine that places body and screen rectangles at fractional
 * coordinates, x against width and y against height.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_foldable
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.designsystem.resources.ic_tv
import now.getlinked.link.domain.AndroidKind
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Width over height of the canvas, so the height fraction matching a given width fraction is that
 * fraction times 1.3.
 */
private const val ART_RATIO = 1.3f

/** The icon for this kind of device. */
val AndroidKind.icon: DrawableResource
    get() = when (this) {
        AndroidKind.SmallPhone, AndroidKind.LargePhone -> Res.drawable.ic_phone
        AndroidKind.Foldable -> Res.drawable.ic_foldable
        AndroidKind.Tablet -> Res.drawable.ic_device
        AndroidKind.Tv -> Res.drawable.ic_tv
    }

/**
 * An Android device as an image, with one drawing per form factor. Colours come from the shared
 * art palette.
 */
@Composable
fun AndroidArt(kind: AndroidKind, modifier: Modifier = Modifier) {
    val art = artColors()
    Canvas(
        modifier
            .aspectRatio(ART_RATIO)
            .testTag("mac-art"),
    ) {
        when (kind) {
            AndroidKind.SmallPhone -> drawPhone(art, 0.345f, 0.655f, 0.080f, 0.920f)
            AndroidKind.LargePhone -> drawPhone(art, 0.315f, 0.685f, 0.020f, 0.980f)
            AndroidKind.Foldable -> drawFoldable(art)
            AndroidKind.Tablet -> drawTablet(art)
            AndroidKind.Tv -> drawTv(art)
        }
    }
}

fun DrawScope.drawPhone(
    art: ArtColors,
    x0: Float,
    x1: Float,
    y0: Float,
    y1: Float,
) {
    box(art.body, x0, y0, x1, y1, radius = 0.05f)
    // At the 1.3 ratio, an inset of 0.018 gives tall of about 0.0234, so the bezel has the same
    // pixel thickness at the sides and the ends.
    val inset = 0.018f
    // The same inset expressed as a fraction of the height, so the bezel is even on all sides.
    val tall = inset * size.width / size.height
    screen(art, x0 + inset, y0 + tall, x1 - inset, y1 - tall)
    // The camera dot is centred horizontally and sits 2.2 bezel heights below the top; its height
    // uses the same width-to-height conversion, so 0.024 of the width becomes about 0.031 of the
    // height and the dot is square in pixels.
    val cx = (x0 + x1) / 2
    box(
        art.body,
        cx - 0.012f,
        y0 + tall * 2.2f,
        cx + 0.012f,
        y0 + tall * 2.2f + 0.024f * size.width / size.height,
        radius = 0.012f,
    )
}

private fun DrawScope.drawFoldable(art: ArtColors) {
    box(art.body, 0.200f, 0.060f, 0.800f, 0.940f, radius = 0.045f)
    screen(art, 0.218f, 0.085f, 0.782f, 0.915f, 0.5f, centred = true)
    // Two overlapping full-height strips around x = 0.5, a wider faint one and a narrower stronger
    // one, draw the fold line over the screen.
    box(art.body, 0.482f, 0.060f, 0.518f, 0.940f, radius = 0f, alpha = 0.22f)
    box(art.body, 0.493f, 0.060f, 0.507f, 0.940f, radius = 0f, alpha = 0.60f)
}

private fun DrawScope.drawTablet(art: ArtColors) {
    box(art.body, 0.040f, 0.140f, 0.960f, 0.860f, radius = 0.05f)
    screen(art, 0.068f, 0.177f, 0.932f, 0.823f)
}

private fun DrawScope.drawTv(art: ArtColors) {
    box(art.body, 0.020f, 0.060f, 0.980f, 0.760f, radius = 0.025f)
    screen(art, 0.035f, 0.080f, 0.965f, 0.740f)
    // Two stand legs hang from the bottom edge of the body, running from 0.76 down to 0.90 of the
    // height.
    box(art.body, 0.160f, 0.760f, 0.200f, 0.900f, radius = 0.01f, alpha = 0.70f)
    box(art.body, 0.800f, 0.760f, 0.840f, 0.900f, radius = 0.01f, alpha = 0.70f)
}

@Preview
@Composable
private fun AndroidArtPreview() {
    LinkTheme(LinkDensity.Touch) {
        Row {
            // Weight 1 on each item splits the row width evenly across every kind.
            AndroidKind.entries.forEach { AndroidArt(it, Modifier.weight(1f)) }
        }
    }
}
