/*
 * Draws feature badges by mapping each Feature to three things: an icon drawable, a colour tone
 * from the current Material colour scheme, and a clip shape. FeatureBadge puts these together as a
 * sized Surface with a centred icon, and LabelledFeatureBadge stacks that badge above a label with
 * an optional overlay in its corner. Most shapes are angle functions passed to PolarShape, and the
 * rest are fixed circle, rounded-corner, cookie or pill shapes. tone() reads MaterialTheme, so it
 * works only inside composition, while icon and shape can be read anywhere.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.FeatureShapeKind
import now.getlinked.designsystem.FeatureTone
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_bedtime
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_bell_ring
import now.getlinked.designsystem.resources.ic_call
import now.getlinked.designsystem.resources.ic_chat
import now.getlinked.designsystem.resources.ic_clipboard
import now.getlinked.designsystem.resources.ic_devices
import now.getlinked.designsystem.resources.ic_displays
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.ic_globe
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_mirror
import now.getlinked.designsystem.resources.ic_star
import now.getlinked.designsystem.resources.ic_terminal
import now.getlinked.designsystem.resources.ic_upload
import now.getlinked.designsystem.resources.ic_videocam
import now.getlinked.designsystem.resources.ic_volume_up
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Large feature badge: a themed icon inside the feature's own shape. */
@Composable
fun FeatureBadge(
    feature: Feature,
    modifier: Modifier = Modifier,
    size: Dp = LinkSizes.featureBadge,
    enabled: Boolean = true,
    icon: DrawableResource = feature.icon,
) {
    // The tone is resolved on each recomposition. Its content colour becomes the Surface's
    // contentColor, which the Icon below takes as its default tint.
    val tone = feature.tone()
    // A disabled badge is drawn at 45% opacity rather than hidden, so it keeps its size in the
    // layout.
    Surface(
        modifier = modifier
            .size(size)
            .alpha(if (enabled) 1f else 0.45f),
        shape = feature.shape(),
        color = tone.container,
        contentColor = tone.content,
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The icon scales with the badge, so a 64dp badge gets an icon of 64 × 0.43 = 27.52dp.
            // A null contentDescription means screen readers skip the icon.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(size * ICON_RATIO),
            )
        }
    }
}

/** Icon size as a fraction of the badge size. */
private const val ICON_RATIO = 0.43f
private const val PILL_HEIGHT = 0.74f

/** Feature badge with a label underneath and an optional marker in its top-right corner. */
@Composable
fun LabelledFeatureBadge(
    feature: Feature,
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    corner: (@Composable () -> Unit)? = null,
    icon: DrawableResource = feature.icon,
) {
    // The enabled flag goes only to dimmedUnless on the whole column and is never passed to
    // FeatureBadge, so the badge, the corner and the label are all treated together.
    Column(
        modifier = modifier.dimmedUnless(enabled),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box {
            FeatureBadge(feature, icon = icon)
            if (corner != null) {
                // The corner content is pinned to the badge's top-right corner, then shifted right
                // by s3 and up by s1 so it can hang past the badge's edge.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = LinkTheme.spacing.s3, y = -LinkTheme.spacing.s1),
                ) { corner() }
            }
        }
        // The label may wrap to at most two lines below the badge.
        FittedText(
            text = label,
            style = MaterialTheme.typography.labelMedium,
            maxLines = 2,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * This overload only supplies the current MaterialTheme colour scheme to tone(ColorScheme), so it
 * must be called from a composable.
 */
@Composable
fun Feature.tone(): FeatureTone = tone(MaterialTheme.colorScheme)

/**
 * Both this when and the one in shape() have no else branch, so adding a Feature entry or a
 * FeatureShapeKind value needs a new branch here or the build fails.
 */
val Feature.icon: DrawableResource
    get() = when (this) {
        Feature.RemoteScreen -> Res.drawable.ic_mac
        Feature.Terminal -> Res.drawable.ic_terminal
        Feature.Sound -> Res.drawable.ic_volume_up
        Feature.SendFiles -> Res.drawable.ic_upload
        Feature.BrowseFiles -> Res.drawable.ic_folder
        Feature.Clipboard -> Res.drawable.ic_clipboard
        Feature.DoNotDisturb -> Res.drawable.ic_bedtime
        Feature.Notifications -> Res.drawable.ic_bell
        Feature.Calls -> Res.drawable.ic_call
        Feature.Texts -> Res.drawable.ic_chat
        Feature.Cameras -> Res.drawable.ic_videocam
        Feature.Find -> Res.drawable.ic_bell_ring
        Feature.Mirror -> Res.drawable.ic_mirror
        Feature.Extend -> Res.drawable.ic_displays
        Feature.ManyDevices -> Res.drawable.ic_devices
        Feature.Away -> Res.drawable.ic_globe
        Feature.Pro -> Res.drawable.ic_star
    }

/**
 * Each lambda maps an angle in radians to a value near 1. Cookie12 gives 0.9 + 0.1 = 1.0 at angle
 * 0 and 0.9 − 0.1 = 0.8 at π/12, which makes 12 peaks. Clover4 gives 1.0 at 0 and 0.72 at π/4,
 * where cos(2a) is 0, so its four lobes are set by |cos 2a|.
 */
fun Feature.shape(): Shape = when (shape) {
    FeatureShapeKind.Clover4 -> PolarShape { a -> 0.72 + 0.28 * abs(cos(2 * a)).pow(0.6) }
    FeatureShapeKind.Flower6 -> PolarShape { a -> 0.8 + 0.2 * abs(cos(3 * a)).pow(0.8) }
    FeatureShapeKind.Cookie12 -> PolarShape { a -> 0.9 + 0.1 * cos(12 * a) }
    FeatureShapeKind.Cookie4 -> PolarShape { a -> 0.92 + 0.08 * cos(4 * a) }
    FeatureShapeKind.Cookie8 -> PolarShape { a -> 0.9 + 0.1 * cos(8 * a) }
    FeatureShapeKind.Cookie9 -> CookieShape(9)
    FeatureShapeKind.Circle -> CircleShape
    // With n = 1.6 the value is 1.0 at 0 and about 0.917 at π/4, which gives a softly squared
    // outline.
    FeatureShapeKind.Gem -> PolarShape { a -> squircle(a, 1.6) }
    FeatureShapeKind.SoftBurst12 -> PolarShape { a -> 0.9 + 0.1 * cos(12 * a) }
    FeatureShapeKind.Cookie6 -> PolarShape { a -> 0.88 + 0.12 * cos(6 * a) }
    FeatureShapeKind.Arch -> RoundedCornerShape(
        topStartPercent = 50,
        topEndPercent = 50,
        bottomEndPercent = 18,
        bottomStartPercent = 18,
    )
    FeatureShapeKind.Pill -> PillShape
    FeatureShapeKind.RoundedSquare -> RoundedCornerShape(30)
    FeatureShapeKind.Cookie5 -> PolarShape { a -> 0.88 + 0.12 * cos(5 * a) }
    FeatureShapeKind.Cookie7 -> PolarShape { a -> 0.89 + 0.11 * cos(7 * a) }
    FeatureShapeKind.Clover3 -> PolarShape { a -> 0.78 + 0.22 * abs(cos(1.5 * a)).pow(0.7) }
    FeatureShapeKind.Flower8 -> PolarShape { a -> 0.84 + 0.16 * abs(cos(4 * a)).pow(0.8) }
}

/** Radius of the superellipse |x|^n + |y|^n = 1 at the given angle. */
private fun squircle(angle: Double, n: Double): Double {
    // abs keeps pow defined for negative cosines and sines, so all four quadrants give the same
    // curve.
    val x = abs(cos(angle)).pow(n)
    val y = abs(sin(angle)).pow(n)
    // At π/4 with n = 1.6, each term is about 0.574, their sum is 1.149, and that sum to the power
    // 0.625 is about 1.09. The result is 1/1.09 ≈ 0.917.
    return 1.0 / (x + y).pow(1.0 / n)
}

@Composable
private fun FeatureBadges() {
    Wallpaper(Modifier.padding(LinkTheme.spacing.s4)) {
        Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
            // Every Feature entry is shown at the default badge size, so the preview shows every
            // icon, tone and shape mapping.
            Feature.entries.forEach { feature -> FeatureBadge(feature) }
        }
    }
}

@Preview
@Composable
private fun FeatureBadgePreview() {
    // The preview uses touch density, so the spacing values match that density.
    LinkTheme(LinkDensity.Touch) { FeatureBadges() }
}
