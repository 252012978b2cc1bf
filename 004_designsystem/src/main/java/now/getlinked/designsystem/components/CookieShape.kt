/*
 * Builds scalloped cookie shapes from PolarShape, whose radius function 0.9 + 0.1·cos(lobes·a)
 * ranges from 0.8 to 1.0 and peaks lobes times per 2π of a; the preview clips green boxes to the
 * nine-lobed shape at each end of a row.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview
import kotlin.math.cos

/** A cookie with [lobes] soft scallops round its edge. */
fun CookieShape(lobes: Int): Shape = PolarShape { a -> 0.9 + 0.1 * cos(lobes * a) }

/** The nine-lobed cookie. */
val CookieShape: Shape = CookieShape(9)

@Preview
@Composable
private fun CookieShapePreview() = LinkTheme {
    HorizontalDivider(color = Color.Gray)

    Row {
        Box(modifier = Modifier.clip(CookieShape).background(Color.Green))
        // The weighted spacer takes up the remaining width, pushing the box to the row's start.
        Spacer(modifier = Modifier.weight(1f))
    }
    Row {

        // Placed before the box, the spacer pushes it to the row's end instead.
        Spacer(modifier = Modifier.weight(1f))
        Box(modifier = Modifier.clip(CookieShape).background(Color.Green))
    }
}
