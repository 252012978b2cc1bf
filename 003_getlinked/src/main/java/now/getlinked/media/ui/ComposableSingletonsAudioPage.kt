/*
 * Holds one reusable column-scoped composable that shows a Hint built from the
 * audio_nothing_playing string resource.
 */
package now.getlinked.media.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.audio_nothing_playing

internal object ComposableSingletonsAudioPage {

    internal val hintContent: @Composable (ColumnScope.() -> Unit) = @Composable {
        // The string is looked up during composition, so it follows the current locale.
        Hint(stringResource(Res.string.audio_nothing_playing))
    }
}
