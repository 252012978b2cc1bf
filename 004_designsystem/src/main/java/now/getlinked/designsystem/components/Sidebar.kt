package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.action_clear_search
import now.getlinked.designsystem.resources.action_search
import now.getlinked.designsystem.resources.ic_close
import now.getlinked.designsystem.resources.ic_search
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * A responsive container for sidebar navigation: scrolls when its content overflows the available height and fills
 * at least that height otherwise (via `BoxWithConstraints`).
 */
@Composable
fun SidebarNav(
    modifier: Modifier = Modifier,
    header: @Composable (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The order of verticalScroll and heightIn matters. heightIn comes after verticalScroll, so it
    // sets the minimum height of the scrolled content, not of the viewport. That makes short
    // content stretch to the full height. maxHeight is finite only when the parent bounds the
    // height.
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .heightIn(min = maxHeight)
                .padding(
                    horizontal = LinkTheme.spacing.s3,
                    vertical = LinkTheme.spacing.s4,
                ),
            verticalArrangement = Arrangement.spacedBy(LinkSpacing.s0_5),
            horizontalAlignment = Alignment.Start,
        ) {
            // Because the Column uses spacedBy, the header gap is larger than the Spacer alone. It
            // is s0_5 + s3 + s0_5.
            if (header != null) {
                header()
                Spacer(Modifier.height(LinkTheme.spacing.s3))
            }
            // The content's children are placed directly in this Column, so each item is separated
            // by s0_5.
            content()
        }
    }
}

@Composable
fun SidebarItem(
    label: String,
    icon: Painter?,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    badge: String? = null,
    /** Shown before the label. */
    leading: @Composable (() -> Unit)? = null,
    /** Shown after the badge. */
    trailing: @Composable (() -> Unit)? = null,
    /**
     * When not selected, tints the icon and the label of this one item. `null` (the default) keeps the standard
     * colours.
     */
    tint: Color? = null,
) {
    val colors = LinkTheme.colors
    val shape = LinkTheme.shapes.pill
    // Selection wins over tint. When nothing is tinted, the icon takes text2 from contentColor,
    // but the label uses onSurface.
    Surface(
        onClick = logged("sidebar item", onClick),
        // Fixed height keeps the sidebar stack uniform.
        modifier = modifier
            .fillMaxWidth()
            .height(LinkTheme.density.sidebarItem)
            .focusRing(shape),
        shape = shape,
        color = if (selected) colors.selected else Color.Transparent,
        contentColor = if (selected) colors.onSelected else tint ?: colors.text2,
    ) {
        // Surface passes its fixed height down as a minimum constraint. That is what lets
        // CenterVertically centre the row within the item.
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The icon has no description because the label names the item. Its colour comes from
            // the Surface contentColor.
            if (icon != null) Icon(painter = icon, contentDescription = null, modifier = Modifier.size(20.dp))
            leading?.invoke()
            // Selected reads heavier, not merely tinted.
            Text(
                text = label,
                style = MaterialTheme.typography.titleSmall.copy(
                    fontWeight = if (selected) FontWeight.W700
                    else FontWeight.W500,
                ),
                color = if (selected) colors.onSelected else tint ?: colors.onSurface,
                // Long labels are cut with an ellipsis on a single line.
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.weight(1f, fill = true),
            )
            // The label's weight pushes the badge and the trailing content to the far end. An
            // empty badge string still draws a Badge.
            if (badge != null) Badge(badge)
            trailing?.invoke()
        }
    }
}

/**
 * A text input for the sidebar's control rows: a filled [LinkTheme.colors]`.well` field at the shared
 * density `control` height with a pill-shaped well, a leading icon, a placeholder, and a trailing clear button
 * when non-empty.
 *
 * Stateless: [value] flows in, [onValueChange] fires per edit, [onClear] empties.
 *
 * @param value Current query; the hoisted source of truth.
 * @param placeholder Hint drawn in `text2` while the field is empty.
 * @param leadingIcon Glyph at the row's start; pass null to omit.
 * @param onClear When non-null, a trailing clear button appears once [value] is non-empty and tapping it invokes this.
 */
@Composable
fun SearchField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = stringResource(Res.string.action_search),
    leadingIcon: Painter? = painterResource(Res.drawable.ic_search),
    onClear: (() -> Unit)? = null,
) {
    // Bridges the hoisted String [value] and the field's [TextFieldValue].
    val text = rememberEchoedText(value)

    val colors = LinkTheme.colors
    val shape = LinkTheme.shapes.pill
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(LinkTheme.density.control)
            .focusRing(shape),
        shape = shape,
        color = colors.well,
        contentColor = colors.onSurface,
    ) {
        val onTextChange = remember(text, onValueChange) {
            { edit: TextFieldValue ->
                // `edit` hands back the text to publish, or null when there is nothing to report.
                val newValue = text.edit(edit)
                // No callback fires when edit returns null, so the caller's value stays as it is.
                if (newValue != null) onValueChange(newValue)
            }
        }
        Row(
            modifier = Modifier.padding(
                start = LinkTheme.spacing.s4,
                // With a clear button the trailing inset shrinks so the button sits near the edge.
                end = if (onClear != null) 6.dp else LinkTheme.spacing.s4,
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        ) {
            if (leadingIcon != null) {
                Icon(
                    painter = leadingIcon,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = colors.text2,
                )
            }
            BasicTextField(
                value = text.field,
                onValueChange = onTextChange,
                modifier = Modifier.weight(1f),
                singleLine = true,
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = colors.onSurface),
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                decorationBox = { inner ->
                    // Placeholder shown while the field is empty.
                    if (value.isEmpty()) {
                        // This checks the hoisted value, not text.field. The placeholder therefore
                        // follows what the caller has accepted. inner() is still drawn afterwards
                        // so the cursor shows while the field is empty.
                        Text(
                            text = placeholder,
                            color = colors.text2,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    inner()
                },
            )
            // Both conditions must hold for the button to appear. While it is hidden, the 6dp end
            // inset still applies whenever onClear is set.
            if (onClear != null && value.isNotEmpty()) {
                ClearButton(onClick = onClear)
            }
        }
    }
}

/**
 * Trailing clear control: a 28dp pill core inside the minimum interactive touch target.
 */
@Composable
private fun ClearButton(onClick: () -> Unit) {
    // minimumInteractiveComponentSize comes first so the outer layout reserves the touch target.
    // The size, focus ring, clip and press handling after it apply to the 28dp core.
    Box(
        modifier = Modifier
            .minimumInteractiveComponentSize()
            .size(28.dp)
            .focusRing(LinkTheme.shapes.pill)
            .clip(LinkTheme.shapes.pill)
            .pressable(onClick = onClick, role = Role.Button),
        contentAlignment = Alignment.Center,
    ) {
        // Unlike the other icons, this one needs a description because the button has no visible
        // text.
        Icon(
            painter = painterResource(Res.drawable.ic_close),
            contentDescription = stringResource(Res.string.action_clear_search),
            modifier = Modifier.size(14.dp),
            tint = LinkTheme.colors.text2,
        )
    }
}

/**
 * The rail's primary call to action. No fixed width: [NavFab] widens to its text, and the label ellipsizes on a
 * single line when space runs out.
 */
@Composable
fun NavFab(
    text: String,
    icon: Painter?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LinkTheme.colors
    val shape = LinkTheme.shapes.fab
    // The height is a minimum, not a fixed value. It starts 4dp taller than a sidebar item and can
    // grow with larger text.
    Surface(
        onClick = logged("nav fab", onClick),
        modifier = modifier
            .heightIn(min = LinkTheme.density.sidebarItem + 4.dp)
            .focusRing(shape),
        shape = shape,
        color = colors.primaryContainer,
        contentColor = colors.onPrimaryContainer,
        shadowElevation = 2.dp,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = LinkSpacing.s4_5, vertical = LinkSpacing.s2_5),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s2_5),
        ) {
            if (icon != null) Icon(painter = icon, contentDescription = null, modifier = Modifier.size(22.dp))
            // Without a weight, the text sets the FAB's width. The ellipsis only appears when the
            // parent limits that width.
            Text(
                text = text,
                style = MaterialTheme.typography.labelLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
