package now.getlinked.store.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import org.jetbrains.compose.resources.stringResource

import now.getlinked.designsystem.LinkPreviewTheme
import now.getlinked.designsystem.LinkScreenPreview
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel

/**
 * Compose Preview Screen Sizes
 */
@Preview(group = "Light - Content")
@Preview(group = "Light - Content", fontScale = 1f, showBackground = true, device = Devices.PIXEL_3)
@Preview(group = "Light - Content", fontScale = 1f, showBackground = true, device = Devices.PIXEL_C)
@Composable
fun Preview_ChooseDevicesContent() = LinkScreenPreview {
    // Callbacks are empty lambdas because previews take no input.
    ChooseDevicesContent(
        device = previewDevices,
        onBackPress = {},
        onChooseDeviceSheetShow = {},
        modifier = Modifier.padding(
            start = LinkTheme.spacing.s4,
            end = LinkTheme.spacing.s4,
            bottom = LinkTheme.spacing.s6,
        ),
    )
}

/**
 * Same three previews as the light set, rendered with darkTheme = true; the separate group name
 * keeps them apart from the light set.
 */
@Preview(group = "Dark - Content")
@Preview(group = "Dark - Content", fontScale = 1f, showBackground = true, device = Devices.PIXEL_3)
@Preview(group = "Dark - Content", fontScale = 1f, showBackground = true, device = Devices.PIXEL_C)
@Composable
fun Preview_DarkChooseDevicesContent() = LinkScreenPreview(darkTheme = true) {
    ChooseDevicesContent(
        device = previewDevices,
        onBackPress = {},
        onChooseDeviceSheetShow = {},
        modifier = Modifier.padding(
            start = LinkTheme.spacing.s4,
            end = LinkTheme.spacing.s4,
            bottom = LinkTheme.spacing.s6,
        ),
    )
}

/**
 * Compose Previews
 */
@PreviewLightDark()
@Composable
fun Preview_ChooseDevicesCard() = LinkPreviewTheme {
    // Width is pinned to LinkSizes.phonePreviewWidth so the card shows at a phone width.
    ChooseDevicesCard(
        device = previewDevices,
        onClick = {},
        onIconClick = {},
        modifier = Modifier.width(LinkSizes.phonePreviewWidth),
    )
}

@PreviewLightDark()
@Composable
fun Preview_ChooseDevicesCardWithStatus() = LinkPreviewTheme {
    // Overrides the shared sample's date and passes a status string, so this preview shows the
    // status the plain card preview leaves out.
    ChooseDevicesCard(
        device = previewDevices.copy(date = "9 Dec 2026"),
        onClick = {},
        onIconClick = {},
        modifier = Modifier.width(LinkSizes.phonePreviewWidth),
        status = stringResource(Res.string.action_cancel),
    )
}

@PreviewLightDark()
@Composable
fun Preview_YourDevicesCard() = LinkPreviewTheme {
    YourDevicesCard(
        device = previewDevices.copy(date = "9 Dec 2026"),
        onClick = {},
        modifier = Modifier.width(LinkSizes.phonePreviewWidth),
    )
}
