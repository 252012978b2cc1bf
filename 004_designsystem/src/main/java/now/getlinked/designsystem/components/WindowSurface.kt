/*
 * Builds the window chrome for the design system: raised panels, application windows with an
 * optional sidebar, and the desktop wallpaper behind them. Both public window composables draw
 * through the private WindowSurface, which fills the shape with the theme's window colour and
 * chooses the shadow. The app-window overload splits the safeUi insets between the sidebar and the
 * content box. Wallpaper paints the scheme background and stacks radial glows built by the glow
 * modifier.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * A raised window surface that lays out [content] in a padded column.
 */
@Composable
fun TonalPanel(
    modifier: Modifier = Modifier,
    shape: Shape = LinkTheme.density.windowShape,
    contentPadding: PaddingValues = PaddingValues(LinkTheme.spacing.s3),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Passing elevated resolves to the private overload, giving the panel a 6.dp shadow. The
    // padding sits inside the Surface, so the shape and fill also cover the padded area.
    WindowSurface(modifier = modifier, shape = shape, elevated = true) {
        Column(
            modifier = Modifier.padding(contentPadding),
            verticalArrangement = verticalArrangement,
            horizontalAlignment = Alignment.Start,
            content = content,
        )
    }
}

/**
 * Token-filled window canvas; [elevated] adds a small shadow.
 */
@Composable
private fun WindowSurface(
    modifier: Modifier,
    shape: Shape,
    elevated: Boolean,
    content: @Composable () -> Unit,
) {
    // Tonal elevation is fixed at 0, so the fill stays colors.window and only the shadow depends
    // on elevated.
    val colors = LinkTheme.colors
    Surface(
        modifier = modifier,
        shape = shape,
        color = colors.window,
        contentColor = colors.onSurface,
        tonalElevation = 0.dp,
        shadowElevation = if (elevated) 6.dp else 0.dp,
        content = content,
    )
}

/**
 * A compact application window. The caller owns its placement; this surface only owns density shape,
 * token fill, and the optional sidebar slot.
 */
@Composable
fun WindowSurface(
    modifier: Modifier = Modifier,
    sidebar: (@Composable () -> Unit)? = null,
    shape: Shape = LinkTheme.density.appWindowShape,
    sidebarWidth: Dp = LinkTheme.density.sidebarWidth,
    titleBarInset: Dp = 0.dp,
    content: @Composable BoxScope.() -> Unit,
) {
    // App windows go through the same private surface but with elevated false, so they draw no
    // shadow.
    WindowSurface(modifier = modifier, shape = shape, elevated = false) {
        Row(Modifier.fillMaxSize()) {
            if (sidebar != null) {
                // The sidebar takes the vertical and start insets itself. titleBarInset is applied
                // after that inset padding, so it adds to the inset rather than replacing it.
                Box(
                    Modifier
                        .windowInsetsPadding(WindowInsets.safeUi.only(WindowInsetsSides.Vertical + WindowInsetsSides.Start))
                        .width(sidebarWidth)
                        .fillMaxHeight()
                        .padding(top = titleBarInset),
                ) {
                    sidebar()
                }
            }
            // With a sidebar, the start edge is already padded on the sidebar's side, so the
            // content takes only the vertical and end insets. The title bar gap goes only to the
            // box at the leading edge. For example, with titleBarInset 28.dp and a sidebar, the
            // sidebar starts 28.dp lower but the content does not.
            Box(
                Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(
                        WindowInsets.safeUi.only(
                            if (sidebar == null) WindowInsetsSides.Vertical + WindowInsetsSides.Horizontal
                            else WindowInsetsSides.Vertical + WindowInsetsSides.End,
                        ),
                    )
                    .padding(top = if (sidebar == null) titleBarInset else 0.dp),
            ) {
                content()
            }
        }
    }
}

/**
 * The preview uses Pointer density and an empty sidebar, which still shows the sidebar width and
 * inset split.
 */
@Preview @Composable private fun WindowSurfacePreview() = LinkTheme(LinkDensity.Pointer) { WindowSurface(sidebar = {}) { Text("window") } }

/**
 * The desktop backdrop: the theme background, with two soft colour glows unless [quiet].
 */
@Composable
fun Wallpaper(modifier: Modifier = Modifier, quiet: Boolean = false, content: @Composable BoxScope.() -> Unit = {}) {
    val scheme = MaterialTheme.colorScheme
    // A quiet wallpaper adds a no-op Modifier. Otherwise it adds two glows; the second is drawn
    // over the first.
    Box(
        modifier
            .fillMaxSize()
            .background(scheme.background)
            .then(
                if (quiet) Modifier
                else Modifier
                    .glow(scheme.primaryContainer.copy(alpha = 0.55f), 0.9f, 0.0f, 0.75f)
                    .glow(scheme.tertiaryContainer.copy(alpha = 0.35f), 0.0f, 1.0f, 0.60f),
            ),
        content = content,
    )
}

/**
 * x and y are fractions of the box size, and radius is a fraction of its width. On a 1000×600 box,
 * the first wallpaper glow is centred at (900, 0) with radius 750. It fades to transparent at that
 * distance, and drawRect fills the whole bounds behind any content.
 */
private fun Modifier.glow(color: Color, x: Float, y: Float, radius: Float): Modifier = this.drawBehind {
    drawRect(
        brush = Brush.radialGradient(
            0f to color,
            1f to color.copy(alpha = 0f),
            center = Offset(size.width * x, size.height * y),
            radius = size.width * radius,
        ),
    )
}
