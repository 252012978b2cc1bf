package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.androidGreen
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_android_head
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.ui.resources.Res as StringRes
import now.getlinked.ui.resources.remote_keyboard_android
import now.getlinked.ui.resources.remote_keyboard_mac
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Draws the Android keyboard as a green head icon and the Mac keyboard as a ⌘ glyph. The caller's
 * modifier applies only to the outer box.
 */
@Composable
fun KeyboardBadge(
    keyboard: RemoteKeyboard,
    modifier: Modifier = Modifier,
    size: Dp = LinkSizes.keyboardBadge,
) {
    val tokens = LinkTheme.colors
    val shape = LinkTheme.shapes.pill
    // Scale the label-small font size relative to the badge size
    val baseFontSize = MaterialTheme.typography.labelSmall.fontSize
    // The factor 1.5 / 1.875 is 0.8, and size / LinkSizes.keyboardBadge is 1 at the default size.
    // If labelSmall is 11.sp, the glyph is 8.8.sp by default and 17.6.sp at twice the default
    // size.
    val badgeFontSize = baseFontSize * (1.5f / 1.875f) * (size / LinkSizes.keyboardBadge)
    when (keyboard) {
        RemoteKeyboard.Android -> {
            Box(
                modifier = modifier
                    .size(size)
                    .background(tokens.lowest, shape),
                contentAlignment = Alignment.Center,
            ) {
                // The icon fills the whole badge and has no content description, so the badge
                // gives screen readers no label.
                Icon(
                    painter = painterResource(Res.drawable.ic_android_head),
                    contentDescription = null,
                    modifier = Modifier.size(size),
                    tint = androidGreen,
                )
            }
        }
        RemoteKeyboard.Mac -> {
            Box(
                modifier = modifier
                    .size(size)
                    .background(tokens.primaryContainer, shape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "⌘",
                    color = tokens.onPrimaryContainer,
                    style = MaterialTheme.typography.labelSmall.copy(fontSize = badgeFontSize),
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Holds no state. onChoose reports a pick, and the highlighted item changes only when the caller
 * passes a new chosen value.
 */
@Composable
fun KeyboardMenu(
    chosen: RemoteKeyboard,
    onChoose: (RemoteKeyboard) -> Unit,
) {
    TonalPanel(
        shape = LinkTheme.shapes.lg,
        padding = PaddingValues(LinkSpacing.s2),
    ) {
        keyboardMenuContent(
            chosen = chosen,
            onChoose = onChoose,
            columnScope = this,
        )
    }
}

/**
 * Must be composable because stringResource resolves against the current locale.
 */
@Composable
private fun keyboardName(keyboard: RemoteKeyboard): String = stringResource(
    when (keyboard) {
        RemoteKeyboard.Android -> StringRes.string.remote_keyboard_android
        RemoteKeyboard.Mac -> StringRes.string.remote_keyboard_mac
    }
)
