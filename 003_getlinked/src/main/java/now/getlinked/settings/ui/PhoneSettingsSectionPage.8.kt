package now.getlinked.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.icon
import org.jetbrains.compose.resources.painterResource

// This file holds part of the settings section screen. It has the small composable
// content pieces used by the segmented switch and the section screen.

@Composable
private fun LinkedOnlyFeatureIcon(feature: Feature) {
    // The tile gets only the feature's icon, with no label or click handler.
    IconTile(painterResource(feature.icon))
}

@Composable
private fun SectionOnContent(state: DeviceSettingsUiState) {
    // Remembered no-op handlers, so the page gets the same instances on every recomposition.
    val noEvent = remember { { _: DeviceSettingsEvent -> } }
    val noBack = remember { {} }
    // Events and back presses are discarded here, so the page only renders the given state and
    // never reacts to input.
    PhoneSettingsSectionPage(state, noEvent, noBack)
}
