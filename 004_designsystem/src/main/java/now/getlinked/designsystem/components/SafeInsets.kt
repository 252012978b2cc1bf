package now.getlinked.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.PreviewBars

/**
 * Overscan that frameless consumers union under their insets; zero unless a
 * provider substitutes it.
 */
val LocalOverscan = staticCompositionLocalOf { WindowInsets(0, 0, 0, 0) }

/** Symmetric TV overscan: the side margin left and right, the end margin top and bottom. */
val TvOverscan get() = WindowInsets(
    LinkSizes.tvOverscanSide,
    LinkSizes.tvOverscanEnd,
    LinkSizes.tvOverscanSide,
    LinkSizes.tvOverscanEnd,
)

/** Reserved areas a content layout must clear, UNION the overscan: cutout + nav + ime. */
val WindowInsets.Companion.safeUi: WindowInsets
    /**
     * Union takes the larger value per side, so the overscan acts as a minimum margin rather than
     * being added on top. Preview insets replace safeDrawing but still get the overscan.
     */
    @Composable get() = (LocalPreviewInsets.current ?: safeDrawing).union(LocalOverscan.current)

/**
 * Only the OS bars a frame must clear, UNION the overscan: cutout + status + nav,
 * NO ime. [safeUi] stays the full contract including the keyboard.
 */
val WindowInsets.Companion.safeBars: WindowInsets
    /**
     * When preview insets are set they are used as-is for both safeUi and safeBars, so previews do
     * not separate the keyboard from the bars.
     */
    @Composable get() =
        (
            LocalPreviewInsets.current
                ?: systemBars.union(displayCutout)
        ).union(LocalOverscan.current)

/**
 * Insets override for static previews: when set, [safeUi] and [safeBars] use it
 * instead of the real system insets.
 */
internal val LocalPreviewInsets =
    staticCompositionLocalOf<WindowInsets?> { null }

/** Paints [bars] over [content] and provides them as [LocalPreviewInsets]. */
@Composable
fun PreviewSystemBars(
    modifier: Modifier = Modifier,
    bars: PreviewBars = PreviewBars.tablet,
    content: @Composable BoxScope.() -> Unit,
) {
    val insets = WindowInsets(bars.start, bars.top, bars.end, bars.bottom)
    val bar = Color.Black.copy(alpha = 0.28f)
    val ink = Color.White.copy(alpha = 0.85f)
    Box(modifier) {
        // Only the content sees the preview insets. The bars are drawn after it, so they paint on
        // top.
        CompositionLocalProvider(LocalPreviewInsets provides insets) {
            Box(Modifier.fillMaxSize(), content = content)
        }
        // Status bar with the pill-shaped cutout.
        Box(
            Modifier.fillMaxWidth().height(bars.top).background(bar),
        ) {
            if (bars.cutout > 0.dp) {
                // The fraction sets where the cutout sits. The pill hugs this box's end and is
                // shifted right by half its width, so it is centred on that point: cutoutAt 0.5
                // centres it.
                Box(Modifier.fillMaxWidth(bars.cutoutAt).height(bars.top)) {
                    // minOf keeps the pill within the bar height, less the preview margin.
                    Box(
                        Modifier
                            .align(Alignment.CenterEnd)
                            .offset(x = bars.cutout / 2)
                            .size(minOf(bars.cutout, bars.top - LinkSizes.previewCutoutMargin))
                            .background(Color.Black, LinkTheme.shapes.pill),
                    )
                }
            }
        }
        // Gesture space with the home-gesture handle.
        Box(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(bars.bottom).background(bar),
            contentAlignment = Alignment.Center,
        ) {
            // Without gesture space there is no handle to draw.
            if (bars.bottom > 0.dp) {
                Box(
                    Modifier
                        .size(LinkSizes.previewGestureHandle)
                        .background(ink, LinkTheme.shapes.pill),
                )
            }
        }
        Box(Modifier.align(Alignment.CenterStart).width(bars.start).fillMaxHeight().background(bar))
        Box(Modifier.align(Alignment.CenterEnd).width(bars.end).fillMaxHeight().background(bar))
    }
}
