/*
 * Declares Compose previews for the remote-control UI: the remote tab, the remote pill in several
 * configurations, the bar controls, the input toggle and the display picker. Every preview wraps
 * its content in LinkTheme with the Touch density. Most previews pass either a modified copy of
 * defaultActions or a Pill built with named arguments. The two private helpers take a dark flag,
 * so a single bottom-aligned layout serves both a light and a dark preview.
 */
package now.getlinked.remote.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun RemoteTabPreview() {
    LinkTheme(LinkDensity.Touch) { Column(modifier = Modifier.fillMaxSize()) { RemoteTab() } }
}

@Preview
@Composable
private fun RemotePillPreview() {
    LinkTheme(LinkDensity.Touch) { RemotePill() }
}

@Preview
@Composable
private fun RemotePillCompactPreview() {
    // Only isConnected differs from defaultActions here.
    LinkTheme(LinkDensity.Touch) { RemotePill(defaultActions.copy(isConnected = true)) }
}

@Composable
private fun PillMenuAtTheBottom(dark: Boolean) {
    // The dark flag goes straight to LinkTheme, which gives the light and dark variants below.
    LinkTheme(LinkDensity.Touch, dark = dark) {
        // Filling the preview and aligning to BottomCenter places the pill at the bottom edge.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // Every count is 7 and both callbacks are empty lambdas, so tapping them in the
            // preview does nothing.
            RemotePill(
                Pill(
                    settings = false,
                    featured = false,
                    isConnected = true,
                    applications = 7,
                    files = 7,
                    windows = 7,
                    screens = 7,
                    takeScreenShot = {},
                    stopMirroring = {},
                ),
            )
        }
    }
}

@Preview
@Composable
private fun RemotePillMenuAtTheBottomPreview() {
    // Passing false gives the light variant; the preview that follows passes true.
    PillMenuAtTheBottom(false)
}

@Preview
@Composable
private fun RemotePillMenuAtTheBottomDarkPreview() {
    PillMenuAtTheBottom(true)
}

@Composable
private fun PillSpeedAtTheBottom(dark: Boolean) {
    LinkTheme(LinkDensity.Touch, dark = dark) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // Pill's defaults apply to all parameters except the three given here.
            RemotePill(
                Pill(
                    isConnected = true,
                    performanceMode = PerformanceMode.Performance,
                    connectionSpeed = PillData.ConnectionSpeed.Good
                )
            )
        }
    }
}

@Preview
@Composable
private fun RemotePillSpeedPreview() {
    PillSpeedAtTheBottom(false)
}

@Preview
@Composable
private fun RemotePillSpeedDarkPreview() {
    PillSpeedAtTheBottom(true)
}

@Preview
@Composable
private fun RemotePillCompactDisplaysPreview() {
    // Combines three screens with zoom turned on.
    LinkTheme(LinkDensity.Touch) { RemotePill(defaultActions.copy(isConnected = true, screens = 3, zoom = true)) }
}

@Preview
@Composable
private fun RemoteBarControlsPreview() {
    LinkTheme(LinkDensity.Touch) { RemoteBarControls(defaultActions.copy(isConnected = true, applications = 3, screens = 2)) }
}

@Preview
@Composable
private fun RemotePillNarrowPreview() {
    LinkTheme(LinkDensity.Touch) {
        RemotePill(
            Pill(
                settings = true,
                featured = true,
                isConnected = true,
                performanceMode = PerformanceMode.Performance,
                applications = 3,
                windows = 2,
                files = 1,
                screens = 2,
            )
        )
    }
}

@Preview
@Composable
private fun InputTogglePreview() {
    LinkTheme(LinkDensity.Touch) { InputToggle(defaultActions) }
}

@Preview
@Composable
private fun DisplayPickerPreview() {
    LinkTheme(LinkDensity.Touch) {
        Column {
            // The second argument is one of the three listed names.
            DisplayPicker(DisplayPickerData(listOf("Broadcast", "Games", "Movie"), "Games"))
            // Stacked under the explicit list, so both inputs show in one preview.
            DisplayPicker(defaultActions)
        }
    }
}
