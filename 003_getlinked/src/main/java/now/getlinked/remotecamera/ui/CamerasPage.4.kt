/*
 * Builds Compose preview fixtures for the cameras page. Each preview wraps a CamerasUiState in
 * CamerasPreview and picks a canvas size, light or dark theme, a LinkDensity and the onMac flag.
 * Three shared, read-only lists feed them: sampleLevels supplies the level bars for the Live and
 * Listening phases, while sampleTiles and sampleDeviceTiles supply the tile sets. Some previews
 * pass a derived copy instead, made with reversed, drop or filter, so the shared lists stay
 * unchanged. The previews do not depend on one another and need no call order.
 */
package now.getlinked.remotecamera.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.LinkDensity
import now.getlinked.remotecamera.domain.WatchAccess
import org.jetbrains.compose.ui.tooling.preview.Preview

// ---- preview-only sample data --------------------------------------------

private val sampleLevels = listOf(
    0.30f, 0.55f, 0.80f, 1.00f, 0.80f, 0.55f,
    0.35f, 0.20f, 0.40f, 0.65f, 0.45f, 0.25f,
    0.15f, 0.10f, 0.08f,
)

/**
 * One tile per phase: Live (540 s, i.e. 9 min in), Opening, Offline, NeedsUpdate and NeedsApk.
 */
private val sampleTiles = listOf(
    CameraTile(
        "pixel", "Pixel 9 Pro", mac = false,
        CameraPhase.Live(seconds = 540, micOn = false, levels = sampleLevels, quality = null),
    ),
    CameraTile("mac", "MacBook Pro", mac = true, CameraPhase.Opening),
    CameraTile("tab", "Galaxy Tab S9", mac = false, CameraPhase.Offline),
    CameraTile("camera", "Pixel 8", mac = false, CameraPhase.NeedsUpdate),
    CameraTile("eye", "Wyze Cam Pan", mac = false, CameraPhase.NeedsApk),
)

/**
 * Unlike sampleTiles, no tile here is a Mac.
 */
private val sampleDeviceTiles = listOf(
    CameraTile(
        "pixel", "Robin's Pixel 9", mac = false,
        CameraPhase.Live(seconds = 540, micOn = false, levels = sampleLevels, quality = null),
    ),
    CameraTile("lab", "Lab webcam", mac = false, CameraPhase.NeedsUpdate),
    CameraTile("room", "Bedroom cam", mac = false, CameraPhase.NeedsApk),
    CameraTile("spare", "Spare iPhone", mac = false, CameraPhase.Offline),
)

/**
 * Desktop-sized light preview with pointer density and onMac true. The talk bar's phone "pixel"
 * and its name match the id and name of the first entry in sampleTiles, which is the Live tile.
 * The bar shows the mic on and the camera off.
 */
@Preview(widthDp = 980, heightDp = 720)
@Composable
private fun CamerasPageMacPreview() = CamerasPreview(
    CamerasUiState(
        sampleTiles,
        TalkBar(phone = "pixel", phoneName = "Pixel 9 Pro", mic = true, cam = false, speaker = true),
    ),
    dark = false, density = LinkDensity.Pointer, onMac = true,
)

/**
 * Uses the same tiles and canvas as the light Mac preview. It differs only in dark = true and mic
 * = false, so between them the two previews cover both themes and both mic states.
 */
@Preview(widthDp = 980, heightDp = 720)
@Composable
private fun CamerasPageMacDarkPreview() = CamerasPreview(
    CamerasUiState(
        sampleTiles,
        TalkBar(phone = "pixel", phoneName = "Pixel 9 Pro", mic = false, cam = false, speaker = true),
    ),
    dark = true, density = LinkDensity.Pointer, onMac = true,
)

/**
 * Phone-width canvas of 412 dp with touch density. Reversing sampleTiles puts the NeedsApk tile
 * first and the Live tile last, which checks how the layout handles tile order. The bar has the
 * camera on and the speaker off.
 */
@Preview(widthDp = 412, heightDp = 900)
@Composable
private fun CamerasPagePhonePreview() = CamerasPreview(
    CamerasUiState(
        sampleTiles.reversed(),
        TalkBar(phone = "pixel", phoneName = "Pixel 9 Pro", mic = true, cam = true, speaker = false),
    ),
    dark = false, density = LinkDensity.Touch, onMac = false,
)

/**
 * Phone preview of the non-Mac device set. The talk bar's phone id and name match the first tile
 * in sampleDeviceTiles, which is the Live one.
 */
@Preview(widthDp = 412, heightDp = 900)
@Composable
private fun CamerasPageDevicesPreview() = CamerasPreview(
    CamerasUiState(
        sampleDeviceTiles,
        TalkBar(phone = "pixel", phoneName = "Robin's Pixel 9", mic = true, cam = false, speaker = false),
    ),
    dark = false, density = LinkDensity.Touch, onMac = false,
)

/**
 * Dark counterpart of the device preview above. Its talk bar also has cam set to true, so it shows
 * a different bar state as well as the other theme.
 */
@Preview(widthDp = 412, heightDp = 900)
@Composable
private fun CamerasPageDevicesDarkPreview() = CamerasPreview(
    CamerasUiState(
        sampleDeviceTiles,
        TalkBar(phone = "pixel", phoneName = "Robin's Pixel 9", mic = true, cam = true, speaker = false),
    ),
    dark = true, density = LinkDensity.Touch, onMac = false,
)

/**
 * Tablet canvas of 820 by 1180 dp. drop(1) removes the Live tile and leaves three: NeedsUpdate,
 * NeedsApk and Offline. The talk bar still names the "pixel" phone, whose tile is no longer in the
 * list, and all three toggles are off.
 */
@Preview(widthDp = 820, heightDp = 1180)
@Composable
private fun CamerasPageDevicesTabletPreview() = CamerasPreview(
    CamerasUiState(
        sampleDeviceTiles.drop(1),
        TalkBar(phone = "pixel", phoneName = "Robin's Pixel 9", mic = false, cam = false, speaker = false),
    ),
    dark = false, density = LinkDensity.Touch, onMac = false,
)

/**
 * The state gets only tiles and no talk-bar argument. access = WatchAccess.Nobody is passed here,
 * while most other previews omit it and fall back to CamerasPreview's default parameter.
 */
@Preview(widthDp = 412, heightDp = 900)
@Composable
private fun CamerasPageLookingOffPreview() = CamerasPreview(
    CamerasUiState(sampleDeviceTiles),
    dark = false, density = LinkDensity.Touch, onMac = false, access = WatchAccess.Nobody,
)

/** Watching-off card on a small phone screen. */
@Preview(widthDp = 360, heightDp = 640)
@Composable
private fun CamerasPageLookingOffSmallPreview() = CamerasPreview(
    CamerasUiState(sampleDeviceTiles),
    dark = false, density = LinkDensity.Touch, onMac = false, access = WatchAccess.Nobody,
)

/** Viewer-only state: signed in, no talk bar, without tiles that still need the APK. */
@Preview(widthDp = 412, heightDp = 900)
@Composable
private fun CamerasPageViewerOnlyPreview() = CamerasPreview(
    CamerasUiState(
        sampleDeviceTiles.filter { it.phase != CameraPhase.NeedsApk },
        signedIn = true,
    ),
    dark = false, density = LinkDensity.Touch, onMac = false,
)

/**
 * CamerasUiState() is built with no arguments, so every field takes its declared default; this
 * covers the page with nothing to list. The canvas is shorter than the other phone previews, at
 * 700 dp instead of 900.
 */
@Preview(widthDp = 412, heightDp = 700)
@Composable
private fun CamerasPageEmptyPreview() = CamerasPreview(
    CamerasUiState(),
    dark = false, density = LinkDensity.Touch, onMac = false,
)

/**
 * Non-live phases, with the mac flag set apart from the phase, so a Mac Blocked tile sits beside
 * phone tiles of other phases.
 */
@Preview(widthDp = 860, heightDp = 1100)
@Composable
private fun CameraTileStatesPreview() = CamerasPreview(
    CamerasUiState(
        listOf(
            CameraTile("a", "Galaxy S24", mac = false, CameraPhase.Opening),
            CameraTile("b", "Pixel 8", mac = false, CameraPhase.Closed),
            CameraTile("c", "Pixel 9 Pro", mac = false, CameraPhase.Blocked(CameraBlock.Camera)),
            CameraTile("d", "MacBook Pro", mac = true, CameraPhase.Blocked(CameraBlock.Microphone)),
            CameraTile("e", "Galaxy Tab S9", mac = false, CameraPhase.Offline),
            CameraTile("f", "Pixel 7a", mac = false, CameraPhase.NeedsUpdate),
        ),
    ),
    dark = false, density = LinkDensity.Pointer, onMac = true,
)

/**
 * Covers the ends of the live range: an empty level list with a quality label and battery, 30
 * seconds (half a minute) with the mic on, and a Listening phase at 590 seconds (9 min
 * 50 s) with battery at 10. The three Ended tiles differ only in their reason string.
 */
@Preview(widthDp = 860, heightDp = 1100)
@Composable
private fun CameraTileEndedPreview() = CamerasPreview(
    CamerasUiState(
        listOf(
            CameraTile("a", "Galaxy S24", mac = false, CameraPhase.Ended("time")),
            CameraTile("b", "Pixel 8", mac = false, CameraPhase.Ended("internet-off")),
            CameraTile(
                "c", "Pixel 9 Pro", mac = false,
                CameraPhase.Live(
                    seconds = 545, micOn = false, levels = emptyList(),
                    quality = "480p", batteryPercent = 55,
                ),
            ),
            CameraTile(
                "d", "MacBook Pro", mac = true,
                CameraPhase.Live(seconds = 30, micOn = true, levels = sampleLevels, quality = null),
            ),
            CameraTile(
                "e", "Galaxy Tab S9", mac = false,
                CameraPhase.Listening(seconds = 590, levels = sampleLevels, batteryPercent = 10),
            ),
            CameraTile("f", "Pixel 7a", mac = false, CameraPhase.Ended("not-shown")),
        ),
    ),
    dark = true, density = LinkDensity.Pointer, onMac = true,
)
