package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.display.domain.AppTheme
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.phone_theme_dark
import now.getlinked.ui.resources.phone_theme_light
import now.getlinked.ui.resources.phone_theme_system
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_brightness_high
import now.getlinked.designsystem.resources.ic_moon
import now.getlinked.designsystem.resources.ic_theme_system
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

@Composable
private fun AppearancePage(state: DeviceSettingsUiState, onEvent: (DeviceSettingsEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    val viewer = state.viewer
    // Every AppTheme entry is passed, in the enum's declaration order.
    val themes = AppTheme.entries
    SegmentedList {
        appearancePageSegments(spacing, themes, viewer, onEvent)
    }

    Column {
        // The bare Modifier companion adds no sizing or padding, so the card keeps its own layout
        // defaults.
        DisplayCard(viewer, onEvent, Modifier)
    }
}

/**
 * The when has no else branch, so adding an AppTheme entry stops compiling until it gets a label
 * here and an icon below.
 */
private val AppTheme.label: StringResource
    get() = when (this) {
        AppTheme.System -> Res.string.phone_theme_system
        AppTheme.Light -> Res.string.phone_theme_light
        AppTheme.Dark -> Res.string.phone_theme_dark
    }

private val AppTheme.icon: DrawableResource
    get() = when (this) {
        AppTheme.System -> DesignRes.drawable.ic_theme_system
        AppTheme.Light -> DesignRes.drawable.ic_brightness_high
        AppTheme.Dark -> DesignRes.drawable.ic_moon
    }
