/*
 * @Immutable marks this container-plus-content colour pair as stable for Compose.
 */
package now.getlinked.designsystem

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class FeatureTone(val container: Color, val content: Color)
