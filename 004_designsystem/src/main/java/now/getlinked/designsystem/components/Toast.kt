/*
 * Renders a full-width notification row whose background and foreground colours come from the
 * ChipStyle. It lays out an optional leading slot, up to three lines of text and, only when a
 * dismiss callback is given, a close button. The foreground colour is chosen once at the top and
 * shared by the text and the close icon, so both always contrast with the same tint.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.action_dismiss
import now.getlinked.designsystem.resources.ic_close

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * A notification toast styled with the same [ChipStyle] vocabulary as [Chip]
 * (Neutral = inverse-surface toast), with an optional leading slot and an optional
 * trailing dismiss button shown when [onDismiss] is set.
 */
@Composable
fun Toast(
    text: String,
    modifier: Modifier = Modifier,
    style: ChipStyle = ChipStyle.Neutral,
    leading: (@Composable () -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
) {
    val colors = LinkTheme.colors
    val shape = LinkTheme.shapes.md
    // Each style maps to a (background, foreground) pair. For example, Warning pairs warningTint
    // behind with warning for the text and icon. Neutral is the only style that reads from
    // MaterialTheme's inverse colours rather than LinkTheme.colors.
    val (tint, content) = when (style) {
        ChipStyle.Neutral -> MaterialTheme.colorScheme.inverseSurface to MaterialTheme.colorScheme.inverseOnSurface
        ChipStyle.Primary -> colors.primaryContainer to colors.onPrimaryContainer
        ChipStyle.Warning -> colors.warningTint to colors.warning
        ChipStyle.Success -> colors.successTint to colors.success
        ChipStyle.Danger -> colors.dangerTint to colors.danger
    }
    // Shadow comes before background so it is cast from the same rounded shape. Padding comes
    // after, so it insets the content inside the tint. The end padding is smaller (s1 against s3)
    // so the dismiss button sits close to the edge.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .shadow(elevation = 6.dp, shape = shape)
            .background(tint, shape)
            .padding(
                start = LinkTheme.spacing.s3,
                end = LinkTheme.spacing.s1,
                top = 6.dp,
                bottom = 6.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
        // With no leading content nothing is emitted, so spacedBy adds no gap before the text.
        leading?.invoke()
        // weight(1f) gives the text all width left after the leading and dismiss items, keeping
        // the button pinned to the end. Text beyond three lines is cut with an ellipsis.
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 4.dp),
            color = content,
            style = MaterialTheme.typography.bodyMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
        // A null callback removes the button entirely.
        if (onDismiss != null) {
            // A compact 28dp visual that still keeps the minimum interactive touch target.
            Box(
                modifier = Modifier
                    .minimumInteractiveComponentSize()
                    .size(28.dp)
                    .focusRing(LinkTheme.shapes.pill)
                    .clip(LinkTheme.shapes.pill)
                    .pressable(role = Role.Button, onClick = onDismiss),
                contentAlignment = Alignment.Center,
            ) {
                // The icon uses the same foreground colour as the text.
                Icon(
                    painter = painterResource(Res.drawable.ic_close),
                    contentDescription = stringResource(Res.string.action_dismiss),
                    modifier = Modifier.size(14.dp),
                    tint = content,
                )
            }
        }
    }
}

/**
 * Shows the default Neutral style with a dismiss button under Pointer density.
 */
@Preview
@Composable
private fun ToastPreview() = LinkTheme(LinkDensity.Pointer) {
    Toast(text = "Copied to clipboard", onDismiss = {})
}

/**
 * Shows Touch density, passing a ready-made content lambda to LinkTheme instead of a trailing
 * block.
 */
@Preview
@Composable
private fun ToastWarningPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsToastKt.warningToastWallpaper)
