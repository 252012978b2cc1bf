package now.getlinked.designsystem.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/**
 * The fill and ink of an initials avatar. [Tint] is the quiet default, [On] the strong
 * primary; the accents tell people apart ([forIndex]).
 */
enum class AvatarTone {
    Tint, On, Accent1, Accent2, Accent3, Accent4;

    val container: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.run {
            when (this@AvatarTone) {
                Tint -> primaryContainer
                On -> primary
                Accent1 -> secondaryContainer
                Accent2 -> tertiaryContainer
                Accent3 -> errorContainer
                Accent4 -> surfaceContainerHighest
            }
        }

    val content: Color
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.run {
            when (this@AvatarTone) {
                Tint -> onPrimaryContainer
                On -> onPrimary
                Accent1 -> onSecondaryContainer
                Accent2 -> onTertiaryContainer
                Accent3 -> onErrorContainer
                Accent4 -> onSurfaceVariant
            }
        }

    companion object {
        private val accents = listOf(Accent1, Accent2, Accent3, Accent4)

        /** One of the accents, the same for the same [index]; any Int, negative too. */
        fun forIndex(index: Int): AvatarTone = accents[index.mod(accents.size)]
    }
}
