package now.getlinked.remote.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import org.jetbrains.compose.resources.stringResource

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.localReduceMotion
import now.getlinked.designsystem.components.logged
import now.getlinked.designsystem.components.pressable
import now.getlinked.remote.domain.MacKeyCap
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_keyboard_sent

@Composable
private fun HeaderIcon(
    icon: Painter,
    description: String,
    shape: Shape,
    /** Selected fills with primary and tints the icon on-primary; unselected
     * fills with surfaceHigh and tints the icon on-surface. */
    selected: Boolean,
    /** Header control size. */
    size: Dp = LinkSizes.keyboardHeaderControl,
    /** RadioButton makes the control selectable; any other role makes it pressable. */
    role: Role = Role.Button,
    onClick: () -> Unit,
) {
    val colors = LinkTheme.colors
    val reduceMotion = localReduceMotion.current
    // With reduce motion on, the fill switches at once instead of fading over 150 ms.
    val fill by animateColorAsState(
        targetValue = if (selected) colors.primary else colors.surfaceHigh,
        animationSpec = if (reduceMotion) snap() else tween(150),
        label = "fill",
    )
    Box(
        modifier = Modifier
            .size(size)
            .clip(shape)
            .background(fill)
            .then(
                if (role == Role.RadioButton) {
                    Modifier.selectable(
                        selected = selected,
                        role = role,
                        onClick = logged("radio", onClick),
                    )
                } else {
                    Modifier.pressable(role = role, onClick = onClick)
                },
            )
            .focusRing(shape)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        // The icon has no description of its own because the Box semantics already carry it, so it
        // is read once.
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(LinkSpacing.s5),
            tint = if (selected) colors.onPrimary else colors.onSurface,
        )
    }
}

/** Shows the last sent combo as a chip, modifier glyphs first, then the key. */
@Composable
private fun SentChip(sent: SentCombo) {
    val colors = LinkTheme.colors
    // Two modifiers with glyphs A and B and key label K give "A B + K"; with no modifiers the text
    // is just "K", with no "+".
    val combo = buildString {
        sent.modifiers.forEach { append(it.glyph).append(' ') }
        if (sent.modifiers.isNotEmpty()) append("+ ")
        append(keyLabel(sent.key))
    }
    Text(
        text = stringResource(Res.string.mac_keyboard_sent, combo),
        modifier = Modifier
            .clip(LinkTheme.shapes.chip)
            .background(colors.primaryContainer)
            .padding(horizontal = LinkSpacing.s2, vertical = LinkSpacing.s1),
        color = colors.onPrimaryContainer,
        maxLines = 1,
        style = MaterialTheme.typography.labelMedium,
    )
}

@Composable
private fun keyLabel(key: MacKeyCap): String {
    // Name resolution order is system key, then named key, then the cap's raw label, so a system
    // string wins even when a name is also set.
    val systemLabel = key.system?.let { stringResource(systemName(it)) }
    return systemLabel ?: key.name?.let { stringResource(keyName(it)) } ?: key.label
}
