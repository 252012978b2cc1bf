/*
 * Holds one reusable composable lambda that draws the right-chevron drawable as an icon tinted
 * with the theme's text2 color.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_chevron_right
import org.jetbrains.compose.resources.painterResource

@Suppress("ObjectPropertyName")
internal object ComposableSingletonsSharedWithRow {
    /**
     * A null contentDescription leaves the icon without a spoken label for accessibility services.
     */
    val chevronRightIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Res.drawable.ic_chevron_right),
            contentDescription = null,
            tint = LinkTheme.colors.text2,
        )
    }
}
