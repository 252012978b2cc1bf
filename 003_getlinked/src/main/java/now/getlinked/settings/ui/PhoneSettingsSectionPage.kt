package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.Refresh
import now.getlinked.features.ui.FeaturesEvent
import now.getlinked.features.ui.FeaturesUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.phone_calls_texts
import now.getlinked.ui.resources.settings_connection
import now.getlinked.ui.resources.settings_features
import now.getlinked.ui.resources.settings_section_appearance
import now.getlinked.ui.resources.settings_section_notifications
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Shows every settings group of the phone category that contains state.section, so sibling
 * sections open together on one page.
 */
@Composable
fun PhoneSettingsSectionPage(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    messageHistory: MessageHistoryUiState? = null,
    onMessageHistory: (MessageHistoryEvent) -> Unit = {},
    features: FeaturesUiState? = null,
    onFeaturesEvent: (FeaturesEvent) -> Unit = {},
    texts: TextsUiState? = null,
    onTexts: (TextsEvent) -> Unit = {},
    callsOn: Boolean = true,
    onCallsChanged: (Boolean) -> Unit = {},
    refresh: Refresh? = null,
) {
    val spacing = LinkTheme.spacing
    val category = state.section.phoneCategory
    PageScaffold(
        title = stringResource(category.title),
        onBack = onBack,
        modifier = modifier,
    ) { contentPadding ->
        Box(Modifier.fillMaxSize()) {
            // Loading is checked first, so a state that is loading and has an error shows only the
            // loading box.
            when {
                state.isLoading -> LinkLoadingBox(Modifier.fillMaxSize())
                state.error != null -> LinkErrorBox(state.error!!.name, Modifier.fillMaxSize())
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = contentPadding,
                    verticalArrangement = Arrangement.spacedBy(spacing.lg),
                ) {
                    // All section content sits in a single item, so the LazyColumn's spacing never
                    // applies between sections; the inner Column's spacing separates them instead.
                    item {
                        phoneSectionContent(
                            category = category,
                            spacing = spacing,
                            state = state,
                            onEvent = onEvent,
                            messageHistory = messageHistory,
                            onMessageHistory = onMessageHistory,
                            texts = texts,
                            onTexts = onTexts,
                            callsOn = callsOn,
                            onCallsChanged = onCallsChanged,
                            features = features,
                            onFeaturesEvent = onFeaturesEvent,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A when used as an expression must cover every category, so adding a PhoneSettingsCategory
 * constant fails to compile until it has a title.
 */
private val PhoneSettingsCategory.title: StringResource
    get() = when (this) {
        PhoneSettingsCategory.Appearance -> Res.string.settings_section_appearance
        PhoneSettingsCategory.Connection -> Res.string.settings_connection
        PhoneSettingsCategory.Notifications -> Res.string.settings_section_notifications
        PhoneSettingsCategory.CallsAndTexts -> Res.string.phone_calls_texts
        PhoneSettingsCategory.Features -> Res.string.settings_features
    }

/**
 * Several sections share one category. For example, Link, TouchInput, Clipboard and Sharing all
 * open the Connection page.
 */
val DeviceSettingsSection.phoneCategory: PhoneSettingsCategory
    get() = when (this) {
        // Display and Appearance both render AppearanceSection followed by DisplaySection,
        // whichever of the two was selected.
        DeviceSettingsSection.Display, DeviceSettingsSection.Appearance -> PhoneSettingsCategory.Appearance
        DeviceSettingsSection.Link, DeviceSettingsSection.TouchInput,
        DeviceSettingsSection.Clipboard, DeviceSettingsSection.Sharing -> PhoneSettingsCategory.Connection
        DeviceSettingsSection.Notifications -> PhoneSettingsCategory.Notifications
        DeviceSettingsSection.Texts -> PhoneSettingsCategory.CallsAndTexts
        DeviceSettingsSection.Features -> PhoneSettingsCategory.Features
    }

@Composable
private fun phoneSectionContent(
    category: PhoneSettingsCategory,
    spacing: LinkSpacing,
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    messageHistory: MessageHistoryUiState?,
    onMessageHistory: (MessageHistoryEvent) -> Unit,
    texts: TextsUiState?,
    onTexts: (TextsEvent) -> Unit,
    callsOn: Boolean,
    onCallsChanged: (Boolean) -> Unit,
    features: FeaturesUiState?,
    onFeaturesEvent: (FeaturesEvent) -> Unit,
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(spacing.lg)) {
        when (category) {
            PhoneSettingsCategory.Appearance -> {
                AppearanceSection(state.appearance, onEvent = onEvent)
                DisplaySection(state.display, onEvent = onEvent)
            }

            PhoneSettingsCategory.Connection -> {
                LinkSection(state.link, onEvent = onEvent)
                TouchInputSection(state.touchInput, onEvent = onEvent)
                ClipboardSettingsSection(state.clipboard, onEvent = onEvent)
                SharingSettingsSection(state.sharing, onEvent = onEvent)
                // No DeviceSettingsSection maps to trusted devices on its own; this list is
                // reached only through the Connection category.
                TrustedDevicesSection(state.trustedDevices, onEvent = onEvent)
            }

            PhoneSettingsCategory.Notifications -> {
                NotificationsSettingsSection(state.notifications, onEvent = onEvent)
                // A null history state falls back to a default-constructed one, so the section
                // still renders before that state is supplied.
                MessageHistorySettingsSection(messageHistory ?: MessageHistoryUiState(), onMessageHistory)
            }

            PhoneSettingsCategory.CallsAndTexts -> {
                // callsOn and onCallsChanged come from the caller rather than from state; callsOn
                // defaults to true.
                TextsSettingsSection(texts ?: TextsUiState(), callsOn, onTexts, onCallsChanged)
            }

            PhoneSettingsCategory.Features -> {
                FeaturesSettingsSection(features ?: FeaturesUiState(), onFeaturesEvent)
            }
        }
    }
}
