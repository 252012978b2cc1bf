package now.getlinked.remote.ui

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import kotlin.ranges.coerceIn
import now.getlinked.designsystem.LinkSpacing

internal data class Legends(
    val main: TextUnit,
    val minor: TextUnit,
    val mainDp: Dp,
    val minorDp: Dp,
    val inset: Dp,
    val icon: Dp,
) {
    // Every label size scales off the key's resolved height, so text shrinks
    // in step with the keys. The main and minor bands clamp to the shared
    // LEGEND_MIN..LEGEND_MAX range; the inset clamps to the spacing scale.
    companion object {
        fun of(height: Dp, density: Density): Legends {
            // At a 40.dp key height this gives main 16.dp and minor 11.2.dp, both before clamping.
            // Very short or tall keys pin to the shared bounds.
            val main = (height * 0.4f).coerceIn(LEGEND_MIN, LEGEND_MAX)
            val minor = (height * 0.28f).coerceIn(LEGEND_MIN, LEGEND_MAX)
            // toSp needs the density. The Dp values are kept beside the sp ones so layout can use
            // the same clamped sizes as the text.
            return with(density) {
                Legends(
                    main = main.toSp(),
                    minor = minor.toSp(),
                    mainDp = main,
                    minorDp = minor,
                    inset = (height * 0.1f).coerceIn(LinkSpacing.s0_5, LinkSpacing.s1_5),
                    icon = main,
                )
            }
        }
    }
}
