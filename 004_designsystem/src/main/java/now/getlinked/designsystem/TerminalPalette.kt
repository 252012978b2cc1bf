/*
 * Supplies the terminal's colors as one of two fixed palettes held in the companion, chosen from a
 * Material color scheme by background luminance. The same 0.5 threshold as RingFlash.of is used,
 * so a background of luminance 0.3 selects Dark for both the terminal and the ring flash, while
 * 0.9 selects Light for both.
 */
package now.getlinked.designsystem

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Colors of the terminal surface: background, foreground, cursor, the color drawn on the
 * cursor, selection, and the 16-entry ANSI color table.
 */
@Immutable
class TerminalPalette(
    val background: Color,
    val foreground: Color,
    val cursor: Color,
    val onCursor: Color,
    val selection: Color,
    val ansi: List<Color>,
) {
    /**
     * Both ansi lists hold exactly 16 entries, and a new palette must keep that count.
     */
    companion object {
        /**
         * Light pairs a near-white background with a near-black foreground; the ansi list is read
         * by position, so reordering entries changes which color each table index yields, not just
         * the look.
         */
        val Light = TerminalPalette(
            background = Color(0xFFFCFCFF),
            foreground = Color(0xFF1A1C1E),
            cursor = Color(0xFF33618C),
            onCursor = Color(0xFFFFFFFF),
            selection = Color(0xFFCFE5FF),
            ansi = listOf(
                Color(0xFF1A1C1E),
                Color(0xFFB3261E),
                Color(0xFF146C2E),
                Color(0xFF7A5900),
                Color(0xFF33618C),
                Color(0xFF8E3E8A),
                Color(0xFF006A6A),
                Color(0xFF5C5F63),
                Color(0xFF44474B),
                Color(0xFFC62828),
                Color(0xFF2E7D32),
                Color(0xFF8B5000),
                Color(0xFF1F5FBF),
                Color(0xFFA1309B),
                Color(0xFF00796B),
                Color(0xFF303336),
            ),
        )

        /**
         * Dark's background and foreground are the same two colors as the first frame of
         * RingFlash.Dark, so changing one without the other makes the ring flash stop matching the
         * dark terminal surface.
         */
        val Dark = TerminalPalette(
            background = Color(0xFF10141A),
            foreground = Color(0xFFE1E2E8),
            cursor = Color(0xFF9CCAFB),
            onCursor = Color(0xFF003354),
            selection = Color(0xFF1F4A72),
            ansi = listOf(
                Color(0xFF8B9198),
                Color(0xFFFF8A80),
                Color(0xFF8AD89A),
                Color(0xFFF2C46B),
                Color(0xFF9CCAFB),
                Color(0xFFE3A6E0),
                Color(0xFF7DD3D3),
                Color(0xFFC4C6CC),
                Color(0xFFA3A8AF),
                Color(0xFFFFB4AB),
                Color(0xFFB4F0BE),
                Color(0xFFFFDEA0),
                Color(0xFFCFE5FF),
                Color(0xFFF5C6F0),
                Color(0xFFA6F0EF),
                Color(0xFFFFFFFF),
            ),
        )

        /** Picks [Dark] when the scheme's background is dark, otherwise [Light]. */
        fun of(scheme: ColorScheme): TerminalPalette =
            if (scheme.background.luminance() < 0.5f) Dark else Light
    }
}
