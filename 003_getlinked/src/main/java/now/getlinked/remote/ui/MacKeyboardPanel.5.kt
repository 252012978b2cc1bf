package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.ic_keyboard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_keyboard_android
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

private val HEADER_BUTTON: TextUnit = 13.sp

/**
 * The Android keyboard button: a header-style icon button when unlabelled, and a labelled,
 * pill-shaped button with centred text otherwise.
 */
@Composable
private fun AndroidKeyboardButton(labelled: Boolean, onClick: () -> Unit) {
    // The same string is the icon's content description and the visible text, so both modes
    // announce the same name.
    val label = stringResource(Res.string.remote_keyboard_android)
    if (!labelled) {
        HeaderIcon(
            icon = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_keyboard),
            description = label,
            shape = LinkTheme.shapes.pill,
            selected = false,
            onClick = onClick,
        )
        // Stops here so the labelled button isn't also drawn.
        return
    }
    val scheme = MaterialTheme.colorScheme
    val shape = LinkTheme.shapes.pill
    // Modifier order matters: clipping before the background and press handling keeps both inside
    // the pill, and padding comes last so only the text is inset, not the pressable area.
    Box(
        modifier = Modifier
            .height(LinkSizes.keyboardHeaderControl)
            .clip(shape)
            .background(scheme.secondaryContainer)
            .pressable(role = Role.Button, onClick = onClick)
            .focusRing(shape)
            .padding(horizontal = LinkSpacing.s3_5),
        contentAlignment = Alignment.Center,
    ) {
        // One line keeps the fixed control height; longer translations truncate instead of
        // wrapping.
        Text(
            text = label,
            style = MaterialTheme.typography.labelLarge.copy(fontSize = HEADER_BUTTON),
            color = scheme.onSecondaryContainer,
            maxLines = 1,
        )
    }
}
