package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import kotlin.enums.EnumEntries
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.display.domain.ViewerSettings
import now.getlinked.features.ui.FeaturesPage
import now.getlinked.features.ui.FeaturesUiState

// Scrollable, width-capped content of the selected phone settings category.
@Composable
private fun PhoneSettingsSectionPageContent(
    category: PhoneSettingsCategory,
    spacing: LinkSpacing,
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    messageHistory: MessageHistoryUiState,
    onMessageHistory: (MessageHistoryEvent) -> Unit,
    texts: TextsUiState,
    onTexts: (TextsEvent) -> Unit,
    callsOn: Boolean,
    onCallsChanged: (Boolean) -> Unit,
    features: FeaturesUiState?,
    onFeaturesEvent: (FeaturesEvent) -> Unit,
    refreshable: BoxScope,
) {
    // On screens wider than the cap, this keeps the capped column centered horizontally and pinned
    // to the top.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // widthIn comes before fillMaxSize so the fill is capped at phonePageMax. Padding comes
        // after verticalScroll, so it scrolls with the content. The test tag uses the lowercased
        // category name, for example CallsAndTexts gives "e2e:settings.page.callsandtexts".
        Column(
            modifier = Modifier
                .widthIn(max = LinkSizes.phonePageMax)
                .fillMaxSize()
                .testTag("e2e:settings.page.${category.name.lowercase()}")
                .verticalScroll(rememberScrollState())
                .padding(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(spacing.s5),
            horizontalAlignment = Alignment.Start,
        ) {
            when (category) {
                PhoneSettingsCategory.Appearance -> AppearancePage(state, onEvent)
                PhoneSettingsCategory.Notifications -> NotificationsPage(
                    state, onEvent, messageHistory, onMessageHistory,
                )

                PhoneSettingsCategory.Connection -> ConnectionPage(state, onEvent)
                PhoneSettingsCategory.CallsAndTexts -> CallsAndTextsPage(
                    state, texts, onTexts, callsOn, onCallsChanged,
                )

                // A null features state renders nothing, so this page stays empty until that state
                // arrives.
                PhoneSettingsCategory.Features -> features?.let { FeaturesPage(it, onFeaturesEvent) }
            }
        }
    }
}

/** Appearance section items: the theme card and the viewer card. */
private fun SegmentedListScope.AppearanceSegments(
    spacing: LinkSpacing,
    themes: EnumEntries<ThemeMode>,
    viewer: ViewerSettings,
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    // The order of items sets the card order: the theme card comes first, then the viewer card.
    // Each card takes the shape the list hands to its item.
    item { shape ->
        AppearanceThemeCard(spacing, themes, viewer, onEvent, shape)
    }

    item { shape ->
        AppearanceViewerCard(viewer, onEvent, shape)
    }
}

/** Full-width tonal card holding the Appearance page's theme selectors. */
@Composable
private fun AppearanceThemeCard(
    spacing: LinkSpacing,
    themes: EnumEntries<ThemeMode>,
    viewer: ViewerSettings,
    onEvent: (DeviceSettingsEvent) -> Unit,
    shape: Shape,
) {
    // The shape from the list scope goes to the card, so it matches its place in the list.
    TonalCard(Modifier.fillMaxWidth(), shape = shape) { AppearanceCardContent(spacing, themes, viewer, onEvent) }
}
