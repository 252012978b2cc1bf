package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.logged
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.designsystem.resources.ic_keyboard
import now.getlinked.remote.domain.RemoteKeyboard
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Radio-style setting row. The whole row is the click target and is passed enabled, so a disabled
 * option shows dimmed and the row is passed enabled = false.
 */
@Composable
internal fun ColumnScope.SettingOption(
    selected: Boolean,
    enabled: Boolean,
    title: StringResource,
    body: StringResource,
    onSelect: () -> Unit,
) {
    ControlRow(
        onClick = onSelect,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth().padding(top = LinkSpacing.s2),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // onClick = null leaves the radio as a display-only mark, so the row is the single
            // click target. Disabled colors use 0.38 alpha, and the text below follows the same
            // alpha.
            RadioButton(
                selected = selected,
                onClick = null,
                enabled = enabled,
                colors = RadioButtonDefaults.colors(
                    selectedColor = LinkTheme.colors.primary,
                    unselectedColor = LinkTheme.colors.text2,
                    disabledSelectedColor = LinkTheme.colors.primary.copy(alpha = 0.38f),
                    disabledUnselectedColor = LinkTheme.colors.text2.copy(alpha = 0.38f),
                ),
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    stringResource(title),
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = if (enabled) LinkTheme.colors.onSurface else LinkTheme.colors.text2,
                )
                Text(
                    stringResource(body),
                    style = MaterialTheme.typography.bodySmall,
                    color = if (enabled) LinkTheme.colors.text2 else LinkTheme.colors.text2.copy(alpha = 0.38f),
                )
            }
        }
    }
}

/**
 * A labeled toggle (title + body) that flips [enabled] through [onChange].
 */
@Composable
internal fun ColumnScope.ToggleOption(
    enabled: Boolean,
    title: StringResource,
    body: StringResource,
    onChange: (Boolean) -> Unit,
) {
    // No enabled flag is passed, so this toggle row can always be clicked.
    ControlRow(
        onClick = { onChange(!enabled) },
        modifier = Modifier.fillMaxWidth().padding(top = LinkSpacing.s2),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f).padding(end = LinkSpacing.s3)) {
                Text(
                    stringResource(title),
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = LinkTheme.colors.onSurface,
                )
                Text(
                    stringResource(body),
                    style = MaterialTheme.typography.bodySmall,
                    color = LinkTheme.colors.text2,
                )
            }
            // The switch is a second hit target. A tap here calls onChange with the new value, and
            // a tap on the row calls onChange(!enabled). Both give the same result.
            Switch(
                checked = enabled,
                onCheckedChange = onChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = LinkTheme.colors.primary,
                ),
            )
        }
    }
}

/**
 * One keyboard-choice row: leading mark (the given glyph or a keyboard icon) in a tonal chip,
 * title + body, and a trailing check when selected. Whole row is the radio-select hit target.
 */
@Composable
private fun ColumnScope.KeyboardOption(
    keyboard: RemoteKeyboard,
    chosen: RemoteKeyboard,
    title: StringResource,
    body: StringResource,
    glyph: String?,
    onChoose: (RemoteKeyboard) -> Unit,
) {
    val colors = LinkTheme.colors
    // At most one row in a group shows as selected, assuming distinct keyboards per row.
    val selected = keyboard == chosen
    val shape = LinkTheme.shapes.md
    // Order matters here. clip comes before background and selectable, so the fill and the press
    // ripple follow the shape. padding comes last, so the hit area covers the full row. heightIn
    // keeps a row with little text at touch-target size.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = LinkSizes.touchTarget)
            .clip(shape)
            .background(if (selected) colors.primaryContainer else colors.surfaceLow.copy(alpha = 0f))
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = logged("radio") { onChoose(keyboard) },
            )
            .focusRing(shape)
            .padding(LinkSpacing.s3),
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(LinkSpacing.s10)
                .background(if (selected) colors.window else colors.surfaceHigh, LinkTheme.shapes.sm),
            contentAlignment = Alignment.Center,
        ) {
            val tint = if (selected) colors.primary else colors.onSurface
            // With no glyph, the generic keyboard icon is used instead.
            if (glyph == null) {
                Icon(
                    painterResource(Res.drawable.ic_keyboard),
                    contentDescription = null,
                    modifier = Modifier.size(LinkSpacing.s5),
                    tint = tint,
                )
            } else {
                // The glyph takes the same tint as the icon, so selected rows change color in both
                // cases.
                Text(glyph, style = MaterialTheme.typography.titleMedium, color = tint)
            }
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(
                stringResource(title),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                color = if (selected) colors.onPrimaryContainer else colors.onSurface,
            )
            Text(
                stringResource(body),
                style = MaterialTheme.typography.bodySmall,
                color = if (selected) colors.onPrimaryContainer else colors.text2,
            )
        }
        if (selected) {
            // This check is decorative (null description). Selection is announced through
            // selectable's RadioButton semantics.
            Icon(
                painterResource(Res.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier.size(LinkSpacing.s5),
                tint = colors.primary,
            )
        }
    }
}
