/*
 * Compose previews that render the device-choice content and cards with the shared sample
 * `previewDevices` and empty callbacks, so nothing happens on tap. The content previews wrap
 * ChooseDevicesContent in PreviewOnScreen at SmallPhone size, shown at default size and on Pixel 3
 * and Pixel C. The card previews wrap each card in LinkTheme under @PreviewLightDark and fix its
 * width to LinkSizes.phonePreviewWidth.
 */
package now.getlinked.store.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import org.jetbrains.compose.resources.stringResource

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel

/**
 * Compose Preview Screen Sizes
 */
@Preview(group = "Light - Content")
@Preview(group = "Light - Content", fontScale = 1f, showBackground = true, device = Devices.PIXEL_3)
@Preview(group = "Light - Content", fontScale = 1f, showBackground = true, device = Devices.PIXEL_C)
@Composable
fun Preview_ChooseDevicesContent() = PreviewOnScreen(PreviewScreen.SmallPhone) {
    // Padding is set on start, end and bottom only, using the s4 and s6 spacing steps, so the
    // content sits against the top edge.
    ChooseDevicesContent(
        devices = previewDevices,
        onKeep = {},
        onLater = {},
        modifier = Modifier.padding(
            start = LinkTheme.spacing.s4,
            end = LinkTheme.spacing.s4,
            bottom = LinkTheme.spacing.s6,
        ),
    )
}

/**
 * Matches the light group in its three variants and in the ChooseDevicesContent arguments, and
 * differs only by dark = true, so a change to one call must be copied by hand to the other.
 */
@Preview(group = "Dark - Content")
@Preview(group = "Dark - Content", fontScale = 1f, showBackground = true, device = Devices.PIXEL_3)
@Preview(group = "Dark - Content", fontScale = 1f, showBackground = true, device = Devices.PIXEL_C)
@Composable
fun Preview_DarkChooseDevicesContent() = PreviewOnScreen(PreviewScreen.SmallPhone, dark = true) {
    ChooseDevicesContent(
        devices = previewDevices,
        onKeep = {},
        onLater = {},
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
fun Preview_ChooseDevicesCard() = LinkTheme {
    // Passes the sample unchanged and omits laterLabel, so the card uses its own default label.
    ChooseDevicesCard(
        devices = previewDevices,
        onKeep = {},
        onLater = {},
        modifier = Modifier.width(LinkSizes.phonePreviewWidth),
    )
}

@PreviewLightDark()
@Composable
fun Preview_ChooseDevicesCardWithStatus() = LinkTheme {
    // Overrides the shared sample's next date and passes its own later label, so this preview
    // shows what the plain card preview leaves out.
    ChooseDevicesCard(
        devices = previewDevices.copy(nextOn = "9 Dec 2026"),
        onKeep = {},
        onLater = {},
        modifier = Modifier.width(LinkSizes.phonePreviewWidth),
        laterLabel = stringResource(Res.string.action_cancel),
    )
}

@PreviewLightDark()
@Composable
fun Preview_YourDevicesCard() = LinkTheme {
    // Takes a single onOpen callback rather than keep and later. It uses the same overridden
    // nextOn as the status card, so the two can be compared side by side.
    YourDevicesCard(
        devices = previewDevices.copy(nextOn = "9 Dec 2026"),
        onOpen = {},
        modifier = Modifier.width(LinkSizes.phonePreviewWidth),
    )
}
