package now.getlinked.store.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import now.getlinked.designsystem.FeatureTone

/**
 * Every pen the paywall draws with, handed down as one value.
 */
internal class Pens(
    /** The strokes: frames, gridlines, traces and the leads. */
    val ink: Color,
    /** The paper the paywall sits on. */
    val screen: Color,
    /** The mark that stands apart from the rest. */
    val accent: Color,
    /** Gold, lit. */
    val gold: Color,
    /** Gold, inked: text on a gold fill. */
    val goldInk: Color,
    /** The shape everything on the page cuts to. */
    val shape: Shape,
    /** A terminal row's pens. */
    val terminal: FeatureTone,
    /** The go signals. */
    val success: Color,
    /** The stop signals. */
    val danger: Color,
)
