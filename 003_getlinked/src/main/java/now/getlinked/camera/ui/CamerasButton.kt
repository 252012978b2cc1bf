/*
 * Draws the camera entry button as an elevated icon pill and previews it on a quiet wallpaper. The
 * icon and its accessibility text come from two different resource bundles, while the caller
 * supplies the click action and the layout modifier.
 */
package now.getlinked.camera.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.cameras_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Elevated camera icon pill that opens the cameras list.
 */
@Composable
public fun CamerasButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is passed on unchanged, so placement and size are set at the call
    // site. The cameras title doubles as the content description that screen readers announce.
    IconPillButton(
        icon = painterResource(Res.drawable.ic_camera),
        contentDescription = stringResource(UiRes.string.cameras_title),
        onClick = onClick,
        modifier = modifier,
        style = PillStyle.Elevated,
    )
}

@Preview
@Composable
private fun CamerasButtonPreview() {
    LinkTheme {
        // The quiet wallpaper gives the elevated pill a background to stand out against.
        Wallpaper(quiet = true) {
            // Padding keeps the pill away from the wallpaper's edges, and the empty click lambda
            // means tapping does nothing in the preview.
            CamerasButton(onClick = {}, modifier = Modifier.padding(LinkTheme.spacing.s4))
        }
    }
}
