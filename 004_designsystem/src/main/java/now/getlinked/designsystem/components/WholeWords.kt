package now.getlinked.designsystem.components

import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.text.modifiers.TextAutoSizeLayoutScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit

/**
 * Auto size that shrinks [max] in small steps until the text neither overflows
 * nor breaks a word, down to three quarters of [max].
 */
internal data class WholeWords(val max: TextUnit) : TextAutoSize {
    override fun TextAutoSizeLayoutScope.getFontSize(
        constraints: Constraints,
        text: AnnotatedString,
    ): TextUnit {
        var factor = 1f
        while (factor > 0.75f) {
            val size = (max * factor)
            val layout = performLayout(constraints, text, size)
            // Sizes are tried largest first, so the first one that fits is the largest that fits.
            if (!layout.hasVisualOverflow && !layout.breaksAWord()) return size
            factor -= 0.05f
        }
        // This is the floor when nothing tried fits. The text may still overflow or break a word
        // here, for example at 15.sp for a max of 20.sp.
        return max * 0.75f
    }
}
