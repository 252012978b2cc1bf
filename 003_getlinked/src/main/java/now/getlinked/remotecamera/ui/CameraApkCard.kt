/*
 * A settings card invites the user to get the camera APK for a named device, and the rest of the
 * file is previews. The previews show that card, a full-screen permission disclosure and the
 * settings window, each in light and dark themes. Each private preview helper takes a dark flag,
 * and its paired @Preview entry points differ only in that flag.
 */
package now.getlinked.remotecamera.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import kotlin.collections.mapOf
import kotlin.to

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.permissions.ui.Disclosure
import now.getlinked.permissions.ui.DisclosureWording
import now.getlinked.permissions.ui.LocalDisclosureWording
import now.getlinked.permissions.ui.PermissionDisclosure
import now.getlinked.settings.ui.MacSettingsEvent
import now.getlinked.settings.ui.MacSettingsScreen
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.settings.ui.sampleMacSettings
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.apk_extras_action
import now.getlinked.ui.resources.apk_extras_body
import now.getlinked.ui.resources.apk_extras_title

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Sample state with two tiles, one in the Idle phase and one in NeedsApk. Only the Cameras-shown
 * previews pass it.
 */
private val someWithoutCameras =
    CamerasUiState(
        listOf(
            CameraTile("pixel", "Pixel 9 Pro", false, CameraPhase.Idle()),
            CameraTile("pixel8", "Pixel 8", false, CameraPhase.NeedsApk),
        ),
    )

/**
 * Card offering the camera APK for [device].
 */
@Composable
fun CameraApkCard(
    device: String,
    onGet: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The theme's spacing is read once and shared: s4 is the card padding, and s2 is both the row
    // gap and the column gap.
    val spacing = LinkTheme.spacing
    TonalCard(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(spacing.s4),
    ) {
        // The column stacks three things at equal s2 gaps: the icon and title row, the body text,
        // and the action button.
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null contentDescription keeps the icon out of accessibility descriptions, so
                // the title beside it carries the meaning. Its size comes from the static
                // LinkSpacing token, not from the theme spacing read above.
                Icon(
                    painter = painterResource(Res.drawable.ic_camera),
                    contentDescription = null,
                    modifier = Modifier.size(LinkSpacing.s4_5),
                )
                Text(stringResource(UiRes.string.apk_extras_title), style = MaterialTheme.typography.titleSmall)
            }
            // The body string takes device as its format argument, so the preview renders it with
            // "Pixel 9 Pro".
            Text(
                stringResource(UiRes.string.apk_extras_body, device),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
            // Align.End works here only because the button sits inside the Column's scope; it
            // pushes the button to the trailing edge. The card passes onGet straight through
            // without wrapping it.
            PillButton(
                text = stringResource(UiRes.string.apk_extras_action),
                onClick = onGet,
                style = PillStyle.Tonal,
                modifier = Modifier.align(Alignment.End),
            )
        }
    }
}

/**
 * Shared body for the two card previews, rendered at Pointer density.
 */
@Composable
private fun ApkCardPreview(dark: Boolean) {
    LinkTheme(density = LinkDensity.Pointer, dark = dark) { CameraApkCard("Pixel 9 Pro", onGet = {}) }
}

@Preview(widthDp = 400, heightDp = 200)
@Composable
private fun CameraApkCardLightPreview() = ApkCardPreview(false)

@Preview(widthDp = 400, heightDp = 200)
@Composable
private fun CameraApkCardDarkPreview() = ApkCardPreview(true)

/**
 * Renders the FullScreen disclosure at Touch density. Its wording is supplied locally rather than
 * taken from any app-level provider.
 */
@Composable
private fun DirectFullScreenPreview(dark: Boolean) {
    val wording =
        DisclosureWording(
            headline = "Show full screen, even when locked",
            detail =
                "So ringing this device, or a Find mode camera session from your own devices, " +
                    "can show a full-screen notice, even when locked. The notice turns the screen " +
                    "on and has Stop on it. Without this you get a normal notification, and a " +
                    "locked device waits for a tap.",
        )
    LinkTheme(density = LinkDensity.Touch, dark = dark) {
        // The map has a single entry, keyed by the same Disclosure.FullScreen value that is
        // rendered below.
        CompositionLocalProvider(LocalDisclosureWording provides mapOf(Disclosure.FullScreen to wording)) {
            // Continue and Skip are empty lambdas, so tapping either in the preview does nothing.
            PermissionDisclosure(Disclosure.FullScreen, onContinue = {}, onSkip = {})
        }
    }
}

@Preview(widthDp = 412, heightDp = 640)
@Composable
private fun DirectFullScreenDisclosureLightPreview() = DirectFullScreenPreview(false)

@Preview(widthDp = 412, heightDp = 640)
@Composable
private fun DirectFullScreenDisclosureDarkPreview() = DirectFullScreenPreview(true)

// Settings window opened on the Cameras section when there are cameras, otherwise on General.
@Composable
private fun SidebarPreview(dark: Boolean, cameras: CamerasUiState?) {
    LinkTheme(density = LinkDensity.Pointer, dark = dark) {
        Box(Modifier.fillMaxSize().background(LinkTheme.colors.window)) {
            // The null check on cameras picks the sample section and is also passed on as the
            // cameras argument. This keeps the opened section consistent with whether camera state
            // exists.
            MacSettingsScreen(
                sampleMacSettings(if (cameras != null) MacSettingsSection.Cameras else MacSettingsSection.General),
                remember { { _: MacSettingsEvent -> } },
                cameras = cameras,
                renderActions = sampleCameraVideo,
                debugCamerasContent = {},
            )
        }
    }
}

/**
 * A null cameras state selects the General section.
 */
@Preview(widthDp = 980, heightDp = 640)
@Composable
private fun CamerasHiddenLightPreview() = SidebarPreview(false, null)

@Preview(widthDp = 980, heightDp = 640)
@Composable
private fun CamerasHiddenDarkPreview() = SidebarPreview(true, null)

/**
 * Passing the two-tile sample state opens the window on the Cameras section.
 */
@Preview(widthDp = 980, heightDp = 640)
@Composable
private fun CamerasShownLightPreview() = SidebarPreview(false, someWithoutCameras)

@Preview(widthDp = 980, heightDp = 640)
@Composable
private fun CamerasShownDarkPreview() = SidebarPreview(true, someWithoutCameras)
