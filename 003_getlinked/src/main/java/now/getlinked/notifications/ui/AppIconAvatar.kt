package now.getlinked.notifications.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.components.Avatar
import now.getlinked.designsystem.components.AvatarTone
import now.getlinked.designsystem.components.ImageAvatar

/**
 * The notifying app's launcher icon in a list row, falling back to a colored letter avatar
 * derived from its name.
 */
@Composable
internal fun AppIconAvatar(
    name: String,
    icon: ImageBitmap?,
    index: Int,
    size: Dp,
    modifier: Modifier = Modifier,
) {
    // When an icon is given it always wins, and index goes unused.
    if (icon != null) {
        ImageAvatar(icon, modifier = modifier, size = size)
    } else {
        // Only the first character of name is shown, and an empty name gives an empty string.
        Avatar(
            name.take(1),
            tone = AvatarTone.forIndex(index),
            modifier = modifier,
            size = size,
        )
    }
}
