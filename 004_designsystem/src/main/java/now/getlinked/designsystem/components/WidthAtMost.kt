package now.getlinked.designsystem.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Limits the width of the modified element to at most [max].
 */
fun Modifier.widthAtMost(max: Dp): Modifier = this then WidthAtMostElement(max)
