package now.getlinked.designsystem.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkMotion
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalRowHighlightShape
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.rowHighlight

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * A boolean setting row: title + optional description, with a trailing toggle. The row is at least the density's
 * minimum row height, toggling is announced as a switch, and the whole row is highlighted via [rowHighlight].
 *
 * @param title the setting name.
 * @param subtitle optional supporting line beneath the title.
 * @param checked the current value.
 * @param onCheckedChange called with the new value when toggled.
 * @param modifier modifier applied to the row.
 * @param enabled when false the row is dimmed and ignores input.
 * @param leading optional leading content (e.g. an icon or avatar).
 */
@Composable
public fun SwitchRow(
    title: String,
    subtitle: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    leading: (@Composable () -> Unit)? = null,
) {
    val density = LinkTheme.density

    // dimmedUnless comes before rowHighlight, so when disabled the highlight is dimmed along with
    // the content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .dimmedUnless(enabled)
            .heightIn(min = density.rowMin)
            .rowHighlight(
                shape = LocalRowHighlightShape.current ?: LinkTheme.shapes.md,
                horizontalPadding = density.rowPaddingHorizontal,
                verticalPadding = density.rowPaddingVertical,
                action = Modifier
                    .toggleable(
                        value = checked,
                        enabled = enabled,
                        role = Role.Switch,
                        onValueChange = loggedWith("switch", onCheckedChange),
                    ),
            ),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading?.invoke()
        // weight(1f) gives the text column all leftover width, so long titles wrap and the switch
        // stays at the end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = title, style = MaterialTheme.typography.bodyLarge)
            // With no subtitle only the title is laid out, and the 2dp gap never appears.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.bodyMedium,
                    color = LinkTheme.colors.text2,
                )
            }
        }
        TonalSwitch(checked = checked)
    }
}

/**
 * Compact switch with an optional one-line label. It is at least the minimum interactive size, with a pill-shaped
 * focus ring, and draws the decorative [TonalSwitch]. The accessible name is [contentDescription], which defaults
 * to [label], so an unlabeled switch should be given a [contentDescription] to announce what it toggles.
 *
 * @param checked the current value.
 * @param onCheckedChange called with the new value when toggled.
 * @param modifier modifier applied to the control row.
 * @param label optional one-line caption placed next to the switch.
 * @param contentDescription accessible name of the control; defaults to [label].
 * @param enabled when false the control dims and ignores input.
 */
@Composable
public fun InlineSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    contentDescription: String? = label,
    enabled: Boolean = true,
) {
    // Order matters here. The minimum interactive size is applied first, outside the focus ring
    // and the pill clip. The clip comes before toggleable, so its press indication stays inside
    // the pill. The contentDescription node is added last and is skipped when null.
    Row(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .focusRing(LinkTheme.shapes.pill)
            .clip(LinkTheme.shapes.pill)
            .toggleable(
                value = checked,
                enabled = enabled,
                role = Role.Switch,
                onValueChange = loggedWith("switch", onCheckedChange),
            )
            .dimmedUnless(enabled)
            .then(if (contentDescription != null) Modifier.semantics { this.contentDescription = contentDescription } else Modifier),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (label != null) {
            Text(
                text = label,
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text2,
                // The label already names the control for assistive tech; folding it in keeps a single node rather
                // than a redundant bare-switch plus a separate caption.
                modifier = Modifier.clearAndSetSemantics {},
            )
        }
        TonalSwitch(checked = checked)
    }
}

/**
 * The decorative switch track: a pill whose off state has a strokeStrong outline over the surfaceHighest fill, and
 * whose on state fills with primary. The thumb grows and glides on [LinkMotion.dp] between the two positions.
 */
@Composable
public fun TonalSwitch(checked: Boolean, modifier: Modifier = Modifier) {
    val colors = LinkTheme.colors
    val pill = LinkTheme.shapes.pill
    // Track, border and thumb all use the same color spec, so they change in step.
    val track by animateColorAsState(
        if (checked) MaterialTheme.colorScheme.primary else colors.surfaceHighest,
        LinkMotion.color(),
    )
    val border by animateColorAsState(
        if (checked) MaterialTheme.colorScheme.primary else colors.strokeStrong,
        LinkMotion.color(),
    )
    // When off, the thumb shares strokeStrong with the outline, so the two read as one outlined
    // control.
    val thumb by animateColorAsState(
        if (checked) MaterialTheme.colorScheme.onPrimary else colors.strokeStrong,
        LinkMotion.color(),
    )
    // Geometry inside the 52x32dp track: off, the 16dp thumb at x=8 spans 8..24dp, leaving 8dp
    // above, below and before it; on, the 24dp thumb at x=24 spans 24..48dp, leaving 4dp above,
    // below and after it. Change a size and its offset together or those even margins break.
    val thumbSize by animateDpAsState(if (checked) 24.dp else 16.dp, LinkMotion.dp())
    val thumbStart by animateDpAsState(if (checked) 24.dp else 8.dp, LinkMotion.dp())
    // This is decorative only, with no input handling or semantics of its own, so toggling always
    // comes from the caller's toggleable.
    Box(
        modifier = modifier
            .size(52.dp, 32.dp)
            .background(track, pill)
            .border(width = 2.dp, color = border, shape = pill),
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .offset(x = thumbStart)
                .size(thumbSize)
                .background(thumb, pill),
        )
    }
}

/**
 * Disabled content draws at 45% opacity. When enabled, the receiver is returned unchanged, so no
 * layer is added.
 */
public fun Modifier.dimmedUnless(enabled: Boolean): Modifier = if (enabled) this else alpha(0.45f)

@Preview
@Composable
private fun SwitchRowPreview() {
    // This previews the Pointer density, whose rowMin and row padding size the row.
    LinkTheme(density = LinkDensity.Pointer) {
        SwitchRow(
            title = "Notifications",
            subtitle = "Get notified about new messages",
            checked = true,
            onCheckedChange = {},
        )
    }
}

@Preview
@Composable
private fun SwitchRowCardPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsSwitchRowKt.switchRowCardWallpaper)
