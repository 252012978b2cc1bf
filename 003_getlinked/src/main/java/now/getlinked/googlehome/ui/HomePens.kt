package now.getlinked.googlehome.ui

import androidx.compose.ui.graphics.Color

/**
 * The resolved colors the Google Home page paints with.
 */
internal class HomePens(
    val ink: Color,
    val screen: Color,
    val accent: Color,
)
