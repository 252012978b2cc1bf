/*
 * Draws two brand elements with Compose: the app icon from a vector resource, and a fixed 32 dp
 * marker for a numbered step that swaps its number for a check icon once the step is done. Both
 * read colors, shapes and type from LinkTheme and MaterialTheme.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.android_link_icon
import now.getlinked.designsystem.resources.app_icon
import now.getlinked.designsystem.resources.ic_check
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.resources.vectorResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
public fun AppIcon(
    modifier: Modifier = Modifier,
    size: Dp = 88.dp,
    described: Boolean = false,
) {
    // With described false the content description is null, so accessibility services treat the
    // icon as decorative; pass true where the icon stands alone.
    Image(
        imageVector = vectorResource(Res.drawable.android_link_icon),
        contentDescription = if (described) stringResource(Res.string.app_icon) else null,
        modifier = modifier.size(size),
    )
}

@Composable
public fun StepMarker(number: Int, done: Boolean, modifier: Modifier = Modifier) {
    val colors = LinkTheme.colors
    // Each fill is paired with its own content color: primary with onPrimary for done steps,
    // surfaceHighest with onSurface for pending ones.
    val container = if (done) MaterialTheme.colorScheme.primary else colors.surfaceHighest
    Box(
        modifier = modifier
            .size(32.dp)
            .background(container, LinkTheme.shapes.pill),
        contentAlignment = Alignment.Center,
    ) {
        // StepMarker(2, false) shows "2", while StepMarker(2, true) shows only the check, whose
        // null description leaves the step number unannounced.
        if (done) {
            Icon(
                painter = painterResource(Res.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.onPrimary,
            )
        } else {
            Text(
                text = number.toString(),
                color = colors.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

@Preview
@Composable
private fun StepsPreview() {
    LinkTheme {

    }
}
