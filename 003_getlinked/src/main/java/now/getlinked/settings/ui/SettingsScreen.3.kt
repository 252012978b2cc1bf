package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.NavChip
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.SidebarItem
import now.getlinked.designsystem.resources.Res as DRes
import now.getlinked.designsystem.resources.action_back
import now.getlinked.designsystem.resources.ic_arrow_back
import now.getlinked.designsystem.resources.ic_info
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.about_title
import now.getlinked.ui.resources.settings_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Helper that writes the deleting state, plus the composable content for the sidebar,
// the top bar and the navigation chips of the settings screen.
private fun updateDeleting(deleting: MutableState<Boolean>, value: Boolean) {
    deleting.value = value
}

@Composable
private fun ColumnScope.sidebarSections(
    sections: List<DeviceSettingsSection>,
    onEvent: (DeviceSettingsEvent) -> Unit,
    state: DeviceSettingsUiState,
) {
    sections.forEach { section ->
        val selected = section == state.section
        // Keyed on section as well as onEvent because remember calls inside forEach are matched by
        // position. If the list is reordered or resized, a shifted slot rebuilds its lambda
        // instead of keeping one that sends a different section.
        val onSelect = remember(onEvent, section) { { onEvent(DeviceSettingsEvent.SectionSelected(section)) } }
        SidebarItem(
            stringResource(section.label),
            painterResource(if (selected) section.selectedIcon else section.icon),
            selected,
            onSelect,
        )
    }
    val onAbout = remember(onEvent) { { onEvent(DeviceSettingsEvent.About) } }
    // About always comes after the sections and is always passed as unselected. It sends About
    // instead of SectionSelected.
    SidebarItem(stringResource(Res.string.about_title), painterResource(DRes.drawable.ic_info), false, onAbout)
}

@Composable
private fun topBar(onEvent: (DeviceSettingsEvent) -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
        // Remembered per onEvent so the button gets the same lambda on each recomposition.
        val onBack = remember(onEvent) { { onEvent(DeviceSettingsEvent.Back) } }
        IconPillButton(
            painterResource(DRes.drawable.ic_arrow_back),
            stringResource(DRes.string.action_back),
            onBack,
            style = PillStyle.Ghost,
        )
        // Held to one line with an ellipsis, so a long title does not wrap.
        Text(
            stringResource(Res.string.settings_title),
            style = MaterialTheme.typography.headlineSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun RowScope.navChips(
    sections: List<DeviceSettingsSection>,
    onEvent: (DeviceSettingsEvent) -> Unit,
    state: DeviceSettingsUiState,
) {
    sections.forEach { section ->
        val selected = section == state.section
        val onSelect = remember(onEvent, section) { { onEvent(DeviceSettingsEvent.SectionSelected(section)) } }
        // Same keying as the sidebar, so each chip's callback follows its own section when the
        // list changes.
        NavChip(stringResource(section.label), painterResource(if (selected) section.selectedIcon else section.icon), selected, onSelect)
    }
    val onAbout = remember(onEvent) { { onEvent(DeviceSettingsEvent.About) } }
    // Like the sidebar, About is appended last and never marked selected.
    NavChip(stringResource(Res.string.about_title), painterResource(DRes.drawable.ic_info), false, onAbout)
}
