package now.getlinked.shortcuts.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight

import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme

/**
 * One key cap of the shortcut bar: shows an icon or a single-line label, and toggles, repeats or
 * clicks depending on its parameters.
 */
@Composable
fun KeyCap(
    label: String,
    /** The key's own name, used for the key's semantics instead of the visible label. */
    name: String,
    /** Latching controls get [Role.Switch] + this state; everyday keys leave it null. */
    held: Boolean? = null,
    icon: Painter? = null,
    repeats: Boolean = false,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    /** Rendered quietly (alpha'd), unless [lifted]. */
    dimmed: Boolean = false,
    /** Draws a stroke-strong border around the key. */
    outlined: Boolean = false,
    /** Armed: primaryContainer with an onPrimaryContainer label instead of the held fill. */
    lifted: Boolean = false,
    onClick: () -> Unit,
) {
    val colors = LinkTheme.colors
    val shape = LinkTheme.shapes.md
    val press =
        when {
            // A disabled key gets no press modifier at all, so it has no role and ignores taps
            // rather than looking pressed.
            !enabled -> Modifier
            // A non-null held takes priority over repeats, so a latching key never repeats. The
            // new value is dropped, so the caller must flip held from onClick.
            held != null ->
                Modifier.toggleable(value = held, role = Role.Switch, onValueChange = { onClick() })
            repeats -> Modifier.repeatingClick(onClick)
            else -> Modifier.clickable(role = Role.Button, onClick = onClick)
        }
    Box(
        modifier = modifier
            .heightIn(min = LinkSizes.touchTarget).widthIn(min = LinkSizes.touchTarget)
            .clip(shape)
            // The fill carries the state; the label flips onto it.
            .background(
                when {
                    // Lifted wins over held here and in the label colour below, so an armed key
                    // that is also held shows the container pair.
                    lifted -> colors.primaryContainer // armed
                    held == true -> colors.primary
                    else -> colors.surfaceHigh
                },
            )
            .then(if (outlined) Modifier.border(LinkSizes.shortcutKeyOutline, colors.strokeStrong, shape) else Modifier)
            .then(press)
            .focusRing(shape)
            // Semantics use the key's name rather than the visible label/icon.
            .semantics(mergeDescendants = false) {
                testTag = name
                // The test tag keeps the raw name, while underscores are spoken as spaces, e.g.
                // "PAGE_UP" is read as "PAGE UP".
                contentDescription = name.replace('_', ' ')
            }
            .padding(horizontal = LinkSpacing.s3),
        contentAlignment = Alignment.Center,
    ) {
        val content =
            if (lifted) colors.onPrimaryContainer else if (held == true) colors.onPrimary else colors.onSurface
        // Dimming fades only the icon or label, not the fill, and an armed key is never dimmed.
        val visual = if (dimmed && !lifted) Modifier.alpha(0.45f) else Modifier
        if (icon != null) {
            // Null because the key's name on the Box already describes it.
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = visual.size(LinkSizes.actionTileIcon),
                tint = content,
            )
        } else {
            Text(label, color = content, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, maxLines = 1, modifier = visual)
        }
    }
}
