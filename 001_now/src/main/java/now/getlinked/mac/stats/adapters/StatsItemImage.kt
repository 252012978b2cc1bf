package now.getlinked.mac.stats.adapters

import androidx.compose.ui.graphics.toArgb
import now.getlinked.designsystem.menuBarWarning
import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import java.awt.Image
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import java.awt.geom.RoundRectangle2D
import java.awt.image.BaseMultiResolutionImage
import java.awt.image.BufferedImage
import kotlin.math.ceil

/**
 * Draws the menu-bar status item's image at runtime: the
 * ascending-bars symbol, or an amber warning triangle when
 * warning, beside the title. It is drawn at 1x and 2x into a
 * multi-resolution image.
 */
object StatsItemImage {

    /**
     * Sizes are in points; each is multiplied by the scale to give pixels in the 2x image.
     */
    private const val HEIGHT = 22
    private const val GLYPH = 14
    private const val GAP = 5
    private const val FONT_SIZE = 13f

    /** The system UI font, drawn bold. */
    private const val FONT = ".AppleSystemUIFont"
    private val CONTEXT = FontRenderContext(AffineTransform(), true, true)
    private val INK = Color.BLACK
    private val FAINT = Color(0, 0, 0, 102)
    private val ON_LIGHT = Color(0, 0, 0, 217)
    private val ON_DARK = Color.WHITE
    private val AMBER = Color(menuBarWarning.toArgb(), true)

    fun render(text: String, fits: List<String> = emptyList(), warn: Boolean = false, dark: Boolean = false): Image =
        BaseMultiResolutionImage(*arrayOf(
            draw(text, fits, warn, dark, 1),
            draw(text, fits, warn, dark, 2),
        ))

    private fun draw(text: String, fits: List<String>, warn: Boolean, dark: Boolean, scale: Int): BufferedImage {
        val font = Font(FONT, Font.BOLD, 1).deriveFont(FONT_SIZE)
        val titleWidth = width(font, text)
        // The image width fits the widest of the title and every string in fits, so it stays the
        // same across those titles. The title is always in the list, so max() never sees an empty
        // list.
        val room = (fits.map { width(font, it) } + titleWidth).max()
        // Right-aligns the title. With room 40 and a title 30 wide, it starts at 19 + 10 = 29.
        val textLeft = ((GLYPH + GAP) + room) - titleWidth
        val image = BufferedImage(ceil((GLYPH + GAP) + room).toInt() * scale, HEIGHT * scale, BufferedImage.TYPE_INT_ARGB)
        val g = image.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        val glyph = GLYPH * scale
        // Centres the glyph in pixels. At 2x, (44 - 28) / 2 = 8.
        val top = (image.height - glyph) / 2
        // The symbol is drawn before g.scale, so bars and triangle work in pixels and take the
        // scale themselves.
        if (warn) triangle(g, top, glyph) else bars(g, top, glyph, scale)
        g.color = if (!warn) INK else if (dark) ON_DARK else ON_LIGHT
        // Only the text below is drawn in points.
        g.scale(scale.toDouble(), scale.toDouble())
        val metrics = g.getFontMetrics(font)
        // Centres the font's line height in the 22-point bar.
        val baseline = (HEIGHT - metrics.height) / 2f + metrics.ascent
        glyphs(font, text) { c, x -> g.fill(font.createGlyphVector(CONTEXT, c.toString()).getOutline(textLeft + x, baseline)) }
        g.dispose()
        return image
    }

    /**
     * The right edge of the last character as laid out by [glyphs]: each digit
     * occupies the width of the widest digit and sits centred in it, while every
     * other character keeps its natural width.
     */
    private fun width(font: Font, text: String): Float {
        var width = 0f
        glyphs(font, text) { c, x -> width = x + advance(font, c) }
        return width
    }

    private fun glyphs(font: Font, text: String, place: (Char, Float) -> Unit) {
        // Every digit takes the widest digit's width, so a changing number keeps the same overall
        // width.
        val digit = ('0'..'9').maxOf { advance(font, it) }
        var x = 0f
        text.forEach { c ->
            val advance = advance(font, c)
            if (c.isDigit()) {
                place(c, x + (digit - advance) / 2)
                x += digit
            } else {
                place(c, x)
                x += advance
            }
        }
    }

    private fun advance(font: Font, c: Char) =
        font.createGlyphVector(CONTEXT, c.toString()).getGlyphMetrics(0).advance

    /** The ascending bars: three columns growing left to right, the last faint. */
    private fun bars(g: Graphics2D, top: Int, size: Int, scale: Int) {
        // For size 28: bars 7 wide with gaps of 3, at x 0, 10 and 20, with heights 14, 21 and 28.
        val bar = size / 4
        val gap = (size - 3 * bar) / 2
        listOf(size / 2, size * 3 / 4, size).forEachIndexed { i, h ->
            g.color = if (i == 2) FAINT else INK
            g.fill(RoundRectangle2D.Float((i * (bar + gap)).toFloat(), (top + size - h).toFloat(), bar.toFloat(), h.toFloat(), 2f * scale, 2f * scale))
        }
    }

    /** A filled amber triangle with its mark cut out by clearing. */
    private fun triangle(g: Graphics2D, top: Int, size: Int) {
        g.color = AMBER
        g.fillPolygon(intArrayOf(size / 2, size, 0), intArrayOf(top, top + size, top + size), 3)
        val composite = g.composite
        // Clear makes the mark's pixels fully transparent instead of painting over them. The
        // previous composite is restored afterwards.
        g.composite = AlphaComposite.Clear
        // The mark is at least one pixel wide: 2 at 1x, 4 at 2x.
        val mark = maxOf(size / 7, 1)
        g.fillRect(size / 2 - mark / 2, top + size * 3 / 8, mark, size * 3 / 10)
        g.fillRect(size / 2 - mark / 2, top + size * 4 / 5, mark, mark)
        g.composite = composite
    }
}
