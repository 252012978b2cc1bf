package now.getlinked.designsystem.components

/**
 * Visual emphasis for [LinkCard].
 *
 * [Flat] is the ground-plane card. Use it for content that sits on the canvas
 * (a feed item, an info block).
 *
 * [Raised] is a floating surface. It is for panels that genuinely hover in front
 * of the canvas: a bottom sheet, a logo tile, a featured set piece. Do *not* use
 * it for ordinary in-flow cards.
 *
 * [Sunken] is pressed back into the canvas. Use it sparingly, for an inset well
 * that is genuinely below the ground plane — entering a value, a recessed
 * controls bay.
 */
enum class CardTone { Flat, Raised, Sunken }
