/*
 * Draws a themed "still waiting" scene (a skeleton holding a phone on a dusty bench, with a clock,
 * cobwebs and a spider) as a vector image built in code. Both composables pick the dark or light
 * palette from the background's luminance and pass it, with a canvas width, to stillWaiting.
 * stillWaiting assembles the ImageVector through the shape helper on a viewport that is always 320
 * high. NoMacArt fixes the aspect ratio, while NoMacArtFilling widens the canvas to match its box
 * and crops. Each caller remembers the built vector, keyed on the palette choice and the width.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import kotlin.math.max

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.NoMacArtColors

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Aspect ratio of the "still waiting" illustration.
 * All colours come from [NoMacArtColors] so the scene recolours with the theme.
 */
const val NO_MAC_ART_RATIO = 1.5f

/** Aspect ratio of the wider variant. */
const val NO_MAC_ART_WIDE_RATIO = 2f

/**
 * 480 is 320 × 1.5 and 640 is 320 × 2, so each viewport has exactly the aspect ratio that NoMacArt
 * applies for its variant and the drawing is not distorted.
 */
private const val ART_WIDTH = 480f
private const val ART_WIDE_WIDTH = 640f

/**
 * The wide flag picks both the viewport width and the matching aspect ratio, so the two always
 * change together.
 */
@Composable
fun NoMacArt(modifier: Modifier = Modifier, wide: Boolean = false) {
    // A background luminance below 0.5 selects the dark palette; exactly 0.5 or above selects the
    // light one.
    val dark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    // The vector is rebuilt only when the palette choice or the wide flag changes, not on every
    // recomposition.
    val art = remember(dark, wide) {
        stillWaiting(c = if (dark) NoMacArtColors.dark else NoMacArtColors.light, w = if (wide) ART_WIDE_WIDTH else ART_WIDTH)
    }
    // A null contentDescription marks the image as decorative; the "mac-art" tag lets tests find
    // it.
    Image(
        painter = rememberVectorPainter(art),
        contentDescription = null,
        modifier = modifier
            .aspectRatio(if (wide) NO_MAC_ART_WIDE_RATIO else NO_MAC_ART_RATIO)
            .testTag("mac-art"),
    )
}

/**
 * The same scene as [NoMacArt], filling the whole area: the canvas is widened to the area's
 * own aspect ratio (never narrower than [NoMacArt]'s) while its height stays 320, and any
 * overflow is cropped.
 */
@Composable
fun NoMacArtFilling(modifier: Modifier = Modifier) {
    val dark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    BoxWithConstraints(modifier) {
        // Dividing one Dp by another gives a plain Float. A zero width or height falls back to
        // 3/2, the same ratio as NO_MAC_ART_RATIO.
        val ratio = if (maxHeight > 0.dp && maxWidth > 0.dp) maxWidth / maxHeight else 3f / 2f
        // For example, a 400×200 box gives ratio 2 and w = 640; a 200×400 box gives 160, which is
        // raised to 480, and Crop then trims the sides.
        val w = max(ART_WIDTH, 320f * ratio)
        // The remember key is w itself, so each change of the box's ratio rebuilds the vector.
        val art = remember(dark, w) {
            stillWaiting(c = if (dark) NoMacArtColors.dark else NoMacArtColors.light, w = w)
        }
        // Crop scales the image to cover the whole box and trims whatever overflows.
        Image(
            painter = rememberVectorPainter(art),
            contentDescription = null,
            modifier = Modifier.fillMaxSize().testTag("mac-art"),
            contentScale = ContentScale.Crop,
        )
    }
}

/** Adds one filled and/or stroked path to the builder. */
fun ImageVector.Builder.shape(
    d: String,
    fill: Color? = null,
    stroke: Color? = null,
    width: Float = 0f,
    round: Boolean = false,
    roundJoin: Boolean = false,
    alpha: Float = 1f,
) {
    // addPathNodes parses SVG path syntax. A null fill or stroke leaves that part unpainted, and a
    // single alpha value applies to both the fill and the stroke.
    addPath(
        pathData = addPathNodes(d),
        fill = fill?.let { SolidColor(it) },
        fillAlpha = alpha,
        stroke = stroke?.let { SolidColor(it) },
        strokeAlpha = alpha,
        strokeLineWidth = width,
        strokeLineCap = if (round) StrokeCap.Round else StrokeCap.Butt,
        strokeLineJoin = if (roundJoin) StrokeJoin.Round else StrokeJoin.Miter,
    )
}

/**
 * Builds the full illustration by hand on a [w]-wide, 320-high viewport. The bench scene is
 * shifted to stay near the horizontal centre of a wider canvas, and the default width grows
 * with w/320 so the scale stays the same in both directions.
 */
private fun stillWaiting(
    c: NoMacArtColors,
    w: Float,
): ImageVector {
    // dx moves the 480-wide layout to the centre of a wider canvas. For w = 640, dx = 80, so the
    // bench, whose span 120–360 is centred on 240, becomes centred on 320.
    val dx = (w - ART_WIDTH) / 2
    return ImageVector.Builder(
        name = "StillWaiting",
        defaultWidth = LinkSizes.noMacArtDrawnHeight * (w / 320f),
        defaultHeight = LinkSizes.noMacArtDrawnHeight,
        viewportWidth = w,
        viewportHeight = 320f,
    ).apply {
        // Wall and floor
        shape(
            d = "M32.0 0.0 H${w - 32} A32.0 32.0 0 0 1 $w 32.0 V288.0 A32.0 32.0 0 0 1 ${w - 32} 320.0 H32.0 A32.0 32.0 0 0 1 0.0 288.0 V32.0 A32.0 32.0 0 0 1 32.0 0.0 Z",
            fill = c.wall,
        )
        // The floor begins at y = 230 and reuses the wall's rounded bottom corners, so it stays
        // inside the wall's outline.
        shape(
            d = "M0 230 H$w V288 A32 32 0 0 1 ${w - 32} 320 H32 A32 32 0 0 1 0 288 Z",
            fill = c.floor,
        )
        // The skirting line is stroked after the floor so it sits on top of the seam between wall
        // and floor.
        shape(d = "M0 230 H$w", stroke = c.skirting, width = 3f)

        // Cobwebs in the top corners; the right one is mirrored.
        group(translationX = 14f, translationY = 14f) {
            // Each M0 0 starts a radial strand at the group origin; the curves form the web's
            // arcs.
            shape(
                d = "M0 0 L60 0 M0 0 L0 60 M0 0 L48 48 M18 0 C 16 14, 4 18, 0 18 M38 0 C 34 26, 10 34, 0 38 M56 0 C 52 40, 16 52, 0 56",
                stroke = c.cobweb,
                width = 2f,
            )
        }
        // The web is anchored at w − 14 and uses negated x coordinates, so it mirrors the left web
        // and follows the right edge at any width.
        group(translationX = w - 14f, translationY = 14f) {
            shape(
                d = "M0 0 L-60 0 M0 0 L0 60 M0 0 L-48 48 M-18 0 C -16 14, -4 18, 0 18 M-38 0 C -34 26, -10 34, 0 38",
                stroke = c.cobweb,
                width = 2f,
            )
        }

        // Everything on and around the bench, shifted to stay centred on a wider canvas
        group(translationX = dx) {
            // Bench, backrest and legs
            shape(d = "M126.0 196.0 H354.0 A6.0 6.0 0 0 1 360.0 202.0 V202.0 A6.0 6.0 0 0 1 354.0 208.0 H126.0 A6.0 6.0 0 0 1 120.0 202.0 V202.0 A6.0 6.0 0 0 1 126.0 196.0 Z", fill = c.bench)
            // This leg and the next one hang from the underside of the seat, at y = 208.
            shape(d = "M141.0 208.0 H145.0 A3.0 3.0 0 0 1 148.0 211.0 V267.0 A3.0 3.0 0 0 1 145.0 270.0 H141.0 A3.0 3.0 0 0 1 138.0 267.0 V211.0 A3.0 3.0 0 0 1 141.0 208.0 Z", fill = c.bench)
            shape(d = "M335.0 208.0 H339.0 A3.0 3.0 0 0 1 342.0 211.0 V267.0 A3.0 3.0 0 0 1 339.0 270.0 H335.0 A3.0 3.0 0 0 1 332.0 267.0 V211.0 A3.0 3.0 0 0 1 335.0 208.0 Z", fill = c.bench)
            shape(d = "M125.0 150.0 H355.0 A5.0 5.0 0 0 1 360.0 155.0 V155.0 A5.0 5.0 0 0 1 355.0 160.0 H125.0 A5.0 5.0 0 0 1 120.0 155.0 V155.0 A5.0 5.0 0 0 1 125.0 150.0 Z", fill = c.bench)
            // These two posts join the backrest, at y = 150–160, to the seat.
            shape(d = "M128.0 150.0 H136.0 V200.0 H128.0 Z", fill = c.bench)
            shape(d = "M344.0 150.0 H352.0 V200.0 H344.0 Z", fill = c.bench)

            // Skeleton sitting on the bench: spine, ribs, legs, arms and feet
            shape(d = "M236 136 V192", stroke = c.bone, width = 7f, round = true)
            // Each rib is a quadratic curve that sags 6 units at the spine, x = 236, with one rib
            // every 10 units down.
            shape(d = "M222 146 Q236 152 250 146", stroke = c.bone, width = 4f, round = true)
            shape(d = "M222 156 Q236 162 250 156", stroke = c.bone, width = 4f, round = true)
            shape(d = "M222 166 Q236 172 250 166", stroke = c.bone, width = 4f, round = true)
            shape(d = "M222 176 Q236 182 250 176", stroke = c.bone, width = 4f, round = true)
            // The legs spread out from the pelvis at (236, 192) and end near y = 262, just above
            // the feet.
            shape(d = "M236 192 L264 196 L268 262", stroke = c.bone, width = 7f, round = true)
            shape(d = "M236 192 L210 196 L206 262", stroke = c.bone, width = 7f, round = true)
            shape(d = "M222 146 L206 176 L226 184", stroke = c.bone, width = 6f, round = true)
            shape(d = "M250 146 L270 172 L254 182", stroke = c.bone, width = 6f, round = true)
            // The relative h16 draws each foot 16 units to the right of its start.
            shape(d = "M196 266 h16 M262 266 h16", stroke = c.bone, width = 7f, round = true)

            // Skull and face
            shape(d = "M214.0 112.0 A24.0 24.0 0 1 0 262.0 112.0 A24.0 24.0 0 1 0 214.0 112.0 Z", fill = c.bone)
            // Paths are painted in order, so this jaw, and the eyes and nose that follow, are
            // drawn over the skull circle.
            shape(d = "M231.0 126.0 H245.0 A5.0 5.0 0 0 1 250.0 131.0 V135.0 A5.0 5.0 0 0 1 245.0 140.0 H231.0 A5.0 5.0 0 0 1 226.0 135.0 V131.0 A5.0 5.0 0 0 1 231.0 126.0 Z", fill = c.bone)
            shape(d = "M224.0 110.0 A6.0 6.0 0 1 0 236.0 110.0 A6.0 6.0 0 1 0 224.0 110.0 Z", fill = c.ink)
            shape(d = "M242.0 110.0 A6.0 6.0 0 1 0 254.0 110.0 A6.0 6.0 0 1 0 242.0 110.0 Z", fill = c.ink)
            shape(d = "M238 118 l-3 6 h6 Z", fill = c.ink)
            shape(d = "M230 132 v6 M236 132 v6 M242 132 v6", stroke = c.ink, width = 1.5f)

            // Phone in hand and a speech bubble with typing dots
            shape(d = "M232.0 170.0 H244.0 A4.0 4.0 0 0 1 248.0 174.0 V196.0 A4.0 4.0 0 0 1 244.0 200.0 H232.0 A4.0 4.0 0 0 1 228.0 196.0 V174.0 A4.0 4.0 0 0 1 232.0 170.0 Z", fill = c.phone)
            // The bubble's shapes are placed relative to this origin, which sits to the right of
            // the skull.
            group(translationX = 282f, translationY = 118f) {
                shape(
                    d = "M14.0 0.0 H56.0 A14.0 14.0 0 0 1 70.0 14.0 V26.0 A14.0 14.0 0 0 1 56.0 40.0 H14.0 A14.0 14.0 0 0 1 0.0 26.0 V14.0 A14.0 14.0 0 0 1 14.0 0.0 Z",
                    fill = c.card,
                    stroke = c.cobweb,
                    width = 3f,
                )
                // The tail's round join gives its tip, pointing toward the skull, a rounded
                // corner.
                shape(d = "M10 38 L-14 58 L24 40", fill = c.card, stroke = c.cobweb, width = 3f, roundJoin = true)
                // This unstroked card-coloured strip covers the bubble's bottom border where the
                // tail meets it, so the tail and bubble look like one shape.
                shape(d = "M8.0 37.0 H28.0 V43.0 H8.0 Z", fill = c.card)
                // The three dots fade from alpha 1 to 0.6 to 0.3.
                shape(d = "M16.0 20.0 A4.0 4.0 0 1 0 24.0 20.0 A4.0 4.0 0 1 0 16.0 20.0 Z", fill = c.dots)
                shape(d = "M31.0 20.0 A4.0 4.0 0 1 0 39.0 20.0 A4.0 4.0 0 1 0 31.0 20.0 Z", fill = c.dots, alpha = 0.6f)
                shape(d = "M46.0 20.0 A4.0 4.0 0 1 0 54.0 20.0 A4.0 4.0 0 1 0 46.0 20.0 Z", fill = c.dots, alpha = 0.3f)
            }

            // Cobweb strands from the skull to the backrest
            shape(d = "M218 104 C 190 120, 160 140, 136 152 M226 96 C 200 92, 170 120, 150 152 M196 126 l-12 -14", stroke = c.cobweb, width = 1.4f, alpha = 0.9f)

            // Dust on the bench seat
            shape(
                d = "M160.0 196.0 h2 M167.0 196.0 h2 M174.0 196.0 h2 M181.0 196.0 h2 M188.0 196.0 h2 M195.0 196.0 h2 M290.0 196.0 h2 M297.0 196.0 h2 M304.0 196.0 h2 M311.0 196.0 h2 M318.0 196.0 h2",
                stroke = c.cobweb,
                width = 2f,
                round = true,
            )
        }

        // Clock on the wall
        group(translationX = 100f + dx / 2, translationY = 70f) {
            // The clock shifts by only dx/2. For w = 640 it sits at x = 140, so it moves less than
            // the bench.
            shape(
                d = "M-26.0 0.0 A26.0 26.0 0 1 0 26.0 0.0 A26.0 26.0 0 1 0 -26.0 0.0 Z",
                fill = c.card,
                stroke = c.cobweb,
                width = 4f,
            )
            // The minute hand points straight up 16 units; the hour hand runs to (11, 7).
            shape(d = "M0 0 V-16 M0 0 L11 7", stroke = c.ink, width = 3f, round = true)
            shape(d = "M-2.5 0.0 A2.5 2.5 0 1 0 2.5 0.0 A2.5 2.5 0 1 0 -2.5 0.0 Z", fill = c.ink)
        }

        // Spider hanging on its thread
        shape(d = "M${w - 68} 28 V96", stroke = c.cobweb, width = 1.5f)
        // The body's centre at y = 102 with radius 6 puts its top at y = 96, exactly where the
        // thread ends.
        group(translationX = w - 68f, translationY = 102f) {
            shape(d = "M-6.0 0.0 A6.0 6.0 0 1 0 6.0 0.0 A6.0 6.0 0 1 0 -6.0 0.0 Z", fill = c.ink)
            // Three legs on each side start at the body's edge, x = ±6.
            shape(
                d = "M-6 -2 l-7 -5 M-6 2 l-8 1 M-6 5 l-6 6 M6 -2 l7 -5 M6 2 l8 1 M6 5 l6 6",
                fill = c.ink,
                stroke = c.ink,
                width = 1.6f,
            )
        }
    }.build()
}

/**
 * The preview renders the default 480-wide variant inside the touch-density theme.
 */
@Preview
@Composable
private fun NoMacArtPreview() = LinkTheme(density = LinkDensity.Touch) {
    NoMacArt()
}
