package now.getlinked.link.ui

import androidx.compose.runtime.Stable

// A card in the carousel. Its width and progress are read lazily.
@Stable
class CarouselCard(
    // Width of the hero card.
    val heroWidth: Int,

    val width: () -> Float,

    val t: () -> Float,
)
