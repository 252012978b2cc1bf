/*
 * Renders AboutScreen inside Compose previews so its layout can be checked in the IDE. Each
 * preview passes a fixed AboutUiState and an empty onAction lambda. The previews differ only in
 * the wrapper around the screen and in the host and actions they pass.
 */
package now.getlinked.about.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.Wallpaper

/*
 * Previews for [AboutScreen]: a sized, padded window on the wallpaper, a device surface,
 * a TV screen, and the device state shown on screen.
 */

@Composable
@Preview(name = "DeviceOnScreen", showBackground = true)
private fun DevicePreviewOnScreen() {
    // The device frame comes from PreviewOnScreen here, while the other previews wrap the screen
    // in Wallpaper.
    PreviewOnScreen(PreviewScreen.Device) {
        AboutScreen(
            onAction = {},
            state = AboutUiState(
                version = "1.2.0",
                host = AboutHost.Device,
                actions = listOf(AboutAction.Website, AboutAction.Licences),
            ),
            onBack = {},
        )
    }
}

@Composable
@Preview(name = "Wallpaper", showBackground = true)
private fun WallpaperSample() {
    Wallpaper {
        // The state matches the device preview exactly, so the two differ only in their wrapper.
        AboutScreen(
            onAction = {},
            state = AboutUiState(
                version = "1.2.0",
                host = AboutHost.Device,
                actions = listOf(AboutAction.Website, AboutAction.Licences),
            ),
            onBack = {},
        )
    }
}

// Fixed window size with padding inside the wallpaper.
@Composable
@Preview(name = "WallpaperSized", showBackground = true)
private fun WallpaperSizedSample() {
    // Size is applied before padding, so 60 dp on each side of a 640 by 720 dp box leaves
    // AboutScreen 520 by 600 dp.
    Wallpaper(modifier = Modifier.size(width = 640.dp, height = 720.dp).padding(all = 60.dp)) {
        // onBack is left out here, so this preview uses that parameter's default value.
        AboutScreen(
            onAction = {},
            state = AboutUiState(
                version = "1.2.0",
                host = AboutHost.Mac,
                actions = listOf(AboutAction.Website, AboutAction.ShowLog, AboutAction.Licences),
            ),
        )
    }
}

@Composable
@Preview(name = "TVScreen", showBackground = true)
private fun TvScreenWallpaperSample() {
    // The TV-sized wallpaper gets an empty actions list, which shows the screen with no action
    // entries.
    Wallpaper(modifier = Modifier.size(size = LinkSizes.tvScreen)) {
        AboutScreen(
            onAction = {},
            state = AboutUiState(
                version = "1.2.0",
                host = AboutHost.Device,
                actions = emptyList(),
            ),
            onBack = {},
        )
    }
}
