/*
 * Turns each DeviceKind into a localized role label and shows it as either a tinted icon or a
 * styled chip. KindIcon and KindChip both take their text from roleLabel and their painter from
 * kind.icon(form), passing the optional AndroidKind straight through. Device gets the primary tint
 * or style; Phone stays neutral.
 */
package now.getlinked.connection.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.link.domain.AndroidKind
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.kind_phone
import now.getlinked.ui.resources.kind_second_screen
import org.jetbrains.compose.resources.stringResource

/** UI for a [DeviceKind]. */

@Composable fun DeviceKind.roleLabel(): String = when (this) {
    // With no else branch, this when must cover every DeviceKind, so adding a kind fails to
    // compile until it gets a label here.
    DeviceKind.Device -> stringResource(Res.string.kind_second_screen)
    DeviceKind.Phone -> stringResource(Res.string.kind_phone)
}

/** A small labelled icon for this role; Device takes the primary tint. */
@Composable
fun KindIcon(
    kind: DeviceKind,
    modifier: Modifier = Modifier,
    size: Dp = 18.dp,
    form: AndroidKind? = null,
) {
    // The role label doubles as the content description, so screen readers announce the same text
    // the chip shows.
    Icon(
        painter = kind.icon(form),
        contentDescription = kind.roleLabel(),
        modifier = modifier.size(size),
        tint = if (kind == DeviceKind.Device) {
            MaterialTheme.colorScheme.primary
        } else {
            LinkTheme.colors.onSurface
        },
    )
}

/** A role chip (icon + label); primary-styled for Device. */
@Composable
fun KindChip(kind: DeviceKind, modifier: Modifier = Modifier, form: AndroidKind? = null) {
    // Label and icon match KindIcon; only the chip style depends on role.
    Chip(
        text = kind.roleLabel(),
        modifier = modifier,
        style = if (kind == DeviceKind.Device) ChipStyle.Primary else ChipStyle.Neutral,
        icon = kind.icon(form),
    )
}
