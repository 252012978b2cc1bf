/*
 * A reduce-motion flag passed down the composition, false unless an ancestor provides true.
 */
package now.getlinked.designsystem

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalReduceMotion: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }
