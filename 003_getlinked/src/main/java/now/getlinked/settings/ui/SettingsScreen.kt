package now.getlinked.settings.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardFlow
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_appearance
import now.getlinked.designsystem.resources.ic_appearance_filled
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_bell_filled
import now.getlinked.designsystem.resources.ic_chat
import now.getlinked.designsystem.resources.ic_clipboard
import now.getlinked.designsystem.resources.ic_clipboard_filled
import now.getlinked.designsystem.resources.ic_displays
import now.getlinked.designsystem.resources.ic_displays_filled
import now.getlinked.designsystem.resources.ic_features
import now.getlinked.designsystem.resources.ic_link
import now.getlinked.designsystem.resources.ic_people
import now.getlinked.designsystem.resources.ic_trackpad
import now.getlinked.display.domain.ViewerSettings
import now.getlinked.input.domain.InputMode
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.settings_available_after_linking
import now.getlinked.ui.resources.settings_features
import now.getlinked.ui.resources.settings_section_appearance
import now.getlinked.ui.resources.settings_section_clipboard
import now.getlinked.ui.resources.settings_section_display
import now.getlinked.ui.resources.settings_section_link
import now.getlinked.ui.resources.settings_section_notifications
import now.getlinked.ui.resources.settings_section_texts
import now.getlinked.ui.resources.sharing_tv_section
import now.getlinked.ui.resources.touch_input
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * The settings sections laid out as two cards in a card flow.
 */
@Composable
private fun OverviewPage(state: DeviceSettingsUiState, onEvent: (DeviceSettingsEvent) -> Unit) {
    val gap = LinkTheme.spacing.s5
    // Keyed by every section, not just the visible ones, so getValue in the effect never throws.
    // Remembered once so both columns and the effect share the same requester instances.
    val requesters = remember { DeviceSettingsSection.entries.associateWith { BringIntoViewRequester() } }

    // Scrolls the selected section into view whenever it changes.
    LaunchedEffect(state.section) { requesters.getValue(state.section).bringIntoView() }

    CardFlow(
        cards = listOf(
            { modifier -> OverviewPrimaryColumn(gap, state, onEvent, requesters, modifier) },
            { modifier -> OverviewSecondaryColumn(gap, state, onEvent, requesters, modifier) },
        ),
        spacing = gap,
    )
}

/**
 * [checked] is `null` while there is no link to hold the setting for; the row then
 * renders disabled with an explanation in place of its body.
 */
@Composable
private fun LinkedOnlySwitch(
    title: org.jetbrains.compose.resources.StringResource,
    body: org.jetbrains.compose.resources.StringResource,
    checked: Boolean?,
    onCheckedChange: (Boolean) -> Unit,
) {
    // A null checked is shown as off and disabled. onCheckedChange is still passed but cannot fire
    // while the row is disabled.
    SwitchRow(
        label = stringResource(title),
        body = stringResource(if (checked == null) Res.string.settings_available_after_linking else body),
        checked = checked == true,
        onCheckedChange = onCheckedChange,
        enabled = checked != null,
    )
}

/**
 * Exhaustive over the enum with no else, so a new section fails to compile until it gets a label.
 * The same holds for icon and selectedIcon.
 */
private val DeviceSettingsSection.label: org.jetbrains.compose.resources.StringResource
    get() = when (this) {
        DeviceSettingsSection.Notifications -> Res.string.settings_section_notifications
        DeviceSettingsSection.Texts -> Res.string.settings_section_texts
        DeviceSettingsSection.Clipboard -> Res.string.settings_section_clipboard
        DeviceSettingsSection.Sharing -> Res.string.sharing_tv_section
        DeviceSettingsSection.Features -> Res.string.settings_features
        DeviceSettingsSection.TouchInput -> Res.string.touch_input
        DeviceSettingsSection.Display -> Res.string.settings_section_display
        DeviceSettingsSection.Appearance -> Res.string.settings_section_appearance
        DeviceSettingsSection.Link -> Res.string.settings_section_link
    }

private val DeviceSettingsSection.icon: org.jetbrains.compose.resources.DrawableResource
    get() = when (this) {
        DeviceSettingsSection.Notifications -> DesignRes.drawable.ic_bell
        DeviceSettingsSection.Texts -> DesignRes.drawable.ic_chat
        DeviceSettingsSection.Clipboard -> DesignRes.drawable.ic_clipboard
        DeviceSettingsSection.Sharing -> DesignRes.drawable.ic_people
        DeviceSettingsSection.Features -> DesignRes.drawable.ic_features
        DeviceSettingsSection.TouchInput -> DesignRes.drawable.ic_trackpad
        DeviceSettingsSection.Display -> DesignRes.drawable.ic_displays
        DeviceSettingsSection.Appearance -> DesignRes.drawable.ic_appearance
        DeviceSettingsSection.Link -> DesignRes.drawable.ic_link
    }

/**
 * The filled variant where the design has one, the stroke variant otherwise
 * (Texts, Sharing, Features, TouchInput, Link).
 */
private val DeviceSettingsSection.selectedIcon: org.jetbrains.compose.resources.DrawableResource
    get() = when (this) {
        DeviceSettingsSection.Notifications -> DesignRes.drawable.ic_bell_filled
        DeviceSettingsSection.Texts -> DesignRes.drawable.ic_chat
        DeviceSettingsSection.Clipboard -> DesignRes.drawable.ic_clipboard_filled
        DeviceSettingsSection.Sharing -> DesignRes.drawable.ic_people
        DeviceSettingsSection.Features -> DesignRes.drawable.ic_features
        DeviceSettingsSection.TouchInput -> DesignRes.drawable.ic_trackpad
        DeviceSettingsSection.Display -> DesignRes.drawable.ic_displays_filled
        DeviceSettingsSection.Appearance -> DesignRes.drawable.ic_appearance_filled
        DeviceSettingsSection.Link -> DesignRes.drawable.ic_link
    }

/**
 * The category order, filtered by the device.
 */
private val DeviceSettingsUiState.sections: List<DeviceSettingsSection>
    get() = DeviceSettingsSection.entries.filter { section ->
        when (section) {
            // Touch input needs a known input mode and is hidden on a TV.
            DeviceSettingsSection.TouchInput -> input != null && !tv
            DeviceSettingsSection.Texts -> hasTexts
            DeviceSettingsSection.Clipboard -> !tv
            // Sharing is the reverse of Clipboard: TV only, and only when sharing state is
            // present.
            DeviceSettingsSection.Sharing -> tv && sharing != null
            // Every section not listed above, and any section added later, falls through to else
            // and is always shown.
            DeviceSettingsSection.Link -> true
            else -> true
        }
    }

fun sampleDeviceSettings(
    section: DeviceSettingsSection,
    linked: Boolean = true,
): DeviceSettingsUiState {
    val defaults = ViewerSettings()
    // Unlinked samples have no Macs, and every linked-only value is null, so LinkedOnlySwitch rows
    // render disabled with the after-linking text.
    val macs = if (linked) {
        listOf(LinkedMac(id = "pro", name = "Alex's MacBook Pro (2)", online = true))
    } else {
        emptyList()
    }

    // The three unnamed Boolean? arguments bind by the constructor's parameter order, so
    // reordering those parameters silently swaps the values.
    return DeviceSettingsUiState(
        section,
        defaults,
        macs,
        if (linked) true else null,
        if (linked) true else null,
        if (linked) true else null,
        clipboard = if (linked) true else null,
        autoApprove = if (linked) false else null,
        input = if (linked) InputMode.Trackpad else null,
    )
}
