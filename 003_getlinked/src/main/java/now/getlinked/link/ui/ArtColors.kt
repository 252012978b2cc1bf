package now.getlinked.link.ui

import androidx.compose.ui.graphics.Color

// The colours one artwork is built from: the body, the screen, the tiles, the lamp.
class ArtColors(
    val body: Color, val screen: Color, val tiles: List<Color>, val lamp: Color,
)
