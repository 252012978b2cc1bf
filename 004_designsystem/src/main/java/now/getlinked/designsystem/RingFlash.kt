package now.getlinked.designsystem

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * The frames a notification ring alternates between, one list per background brightness.
 */
object RingFlash {
    /** Light mode: a pale blue frame, then a white one, both with dark navy content. */
    val Light = listOf(
        RingFrame(Color(0xFFD0E4FF), Color(0xFF001D35)),
        RingFrame(Color.White, Color(0xFF001D35)),
    )

    /** Dark mode: a near-black frame with light content, then the pale blue frame. */
    val Dark = listOf(
        RingFrame(Color(0xFF10141A), Color(0xFFE1E2E8)),
        RingFrame(Color(0xFFD0E4FF), Color(0xFF001D35)),
    )

    /**
     * Relative luminance runs from 0 to 1; a background at exactly 0.5 gets Light. The near-black
     * 0xFF10141A falls well below 0.5, so it gets Dark.
     */
    fun of(scheme: ColorScheme): List<RingFrame> =
        if (scheme.background.luminance() < 0.5f) Dark else Light
}
