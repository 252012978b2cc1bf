package now.getlinked.terminal.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.ui.tooling.preview.Preview

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.TerminalPalette
import now.getlinked.terminal.domain.CellStyle
import now.getlinked.terminal.domain.TerminalColor
import now.getlinked.terminal.domain.TerminalSelection

// Channel levels of the 6x6x6 colour cube (indices 16..231).
private val CUBE = intArrayOf(0, 95, 135, 175, 215, 255)

/** A cell's SGR into one Compose [SpanStyle]. */
private fun spanOf(style: CellStyle, palette: TerminalPalette): SpanStyle {
    // Default attributes: no colour resolution, no attribute switches —
    // just the palette foreground.
    if (style == CellStyle.DEFAULT) return SpanStyle(color = palette.foreground)

    val fg = colorOf(style.fg, palette, style.bold) ?: palette.foreground
    // The background is never bold-promoted, because bold only brightens the foreground.
    val bgColor = colorOf(style.bg, palette, false)
    // `Unspecified` means "no background" to a span; never fabricate one.
    var fgRendered = fg
    var bgRendered = bgColor
    if (style.inverse) {
        val newBg = fgRendered
        // Inverse with no background swaps in the palette background, so the glyph gets a concrete
        // colour instead of a missing one.
        fgRendered = bgRendered ?: palette.background
        bgRendered = newBg
    }
    // Applied after the swap, so faint dims whichever colour ends up as the foreground.
    if (style.faint) fgRendered = fgRendered.copy(alpha = 0.6f)
    // Applied last so it overrides faint and inverse, but the background stays and the cell keeps
    // its fill.
    if (style.invisible) fgRendered = Color.Transparent

    return SpanStyle(
        color = fgRendered,
        fontWeight = if (style.bold) FontWeight.Bold else null,
        fontStyle = if (style.italic) FontStyle.Italic else null,
        background = bgRendered ?: Color.Unspecified,
        textDecoration = listOfNotNull(
            TextDecoration.Underline.takeIf { style.underline },
            TextDecoration.LineThrough.takeIf { style.strikethrough },
        ).takeIf { it.isNotEmpty() }?.let(TextDecoration::combine),
    )
}

/**
 * A wire [TerminalColor] into a Compose [Color], or `null` for "the default" — the
 * caller decides which default (`fg` vs `bg`) that means. Bold promotes the ANSI
 * 0..7 colours to their 8..15 bright counterparts.
 */
internal fun colorOf(color: TerminalColor, palette: TerminalPalette, bold: Boolean = false): Color? =
    when (color) {
        TerminalColor.Default -> null
        is TerminalColor.Rgb -> Color(color.r, color.g, color.b)
        is TerminalColor.Indexed -> {
            val index = color.index
            when {
                // Bold promotes colours 0..7 into 8..15's bright slots, applied on
                // the *index*, not the value.
                index < 8 -> palette.ansi[if (bold) index + 8 else index]
                // Indices 8..15 are already bright, so bold leaves them unchanged.
                index < 16 -> palette.ansi[index]
                index < 232 -> {
                    val n = index - 16
                    // Splits the cube offset into base-6 digits, red first: index 196 gives n =
                    // 180, so levels CUBE[5], CUBE[0], CUBE[0], which is (255, 0, 0).
                    Color(CUBE[n / 36], CUBE[(n / 6) % 6], CUBE[n % 6])
                }
                // Grayscale ramp for indices 232 and up.
                else -> {
                    // Steps of 10 from 8: index 232 gives 8 and index 255 gives 238, so the ramp
                    // never reaches pure black or white.
                    val v = 8 + (index - 232) * 10
                    Color(v, v, v)
                }
            }
        }
    }

@Preview
@Composable
private fun TerminalViewPreview() {
    LinkTheme(density = LinkDensity.Touch) {
        Box(Modifier.size(360.dp, 640.dp).background(LinkTheme.colors.bg)) {
            TerminalView(
                screen = legalesePreviewScreen(),
                onSelect = {},
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/** The selected branch: a run under an active selection. */
@Preview
@Composable
private fun TerminalViewSelectedPreview() {
    LinkTheme(density = LinkDensity.Touch) {
        Box(Modifier.size(360.dp, 640.dp).background(LinkTheme.colors.bg)) {
            TerminalView(
                screen = legalesePreviewScreen(),
                selection = TerminalSelection(anchor = 6L * 40, focus = 7L * 40 + 17),
                onSelect = {},
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
