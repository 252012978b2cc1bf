/*
 * Renders the device settings screen for whichever section the state selects. A settings scaffold
 * supplies the title, section tabs, action, title badge and optional refresh. The body switches on
 * the current section and passes each section only the state and event callbacks it reads. The
 * account, feature, message history and text states are optional and default to null with no-op
 * callbacks. A local flag links the account section's delete request to a deletion dialog host
 * drawn outside the scaffold.
 */
package now.getlinked.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountUiState
import now.getlinked.account.ui.DeleteAccountHost
import now.getlinked.designsystem.components.Refresh
import now.getlinked.features.ui.FeaturesEvent
import now.getlinked.features.ui.FeaturesUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_tv_title
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun SettingsScreen(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    modifier: Modifier = Modifier,
    messageHistory: MessageHistoryUiState? = null,
    onMessageHistory: (MessageHistoryEvent) -> Unit = {},
    account: AccountUiState? = null,
    onAccountEvent: (AccountEvent) -> Unit = {},
    features: FeaturesUiState? = null,
    onFeaturesEvent: (FeaturesEvent) -> Unit = {},
    refresh: Refresh? = null,
    texts: TextsUiState? = null,
    onTexts: (TextsEvent) -> Unit = {},
) {
    val sections = state.sections
    // Set by the account section's delete request and cleared by the dialog's dismiss. It is held
    // with remember, so it starts false again whenever the screen re-enters composition.
    var deleting by remember { mutableStateOf(false) }
    // Sharing takes its title from a dedicated string instead of the section's own label. The
    // label is resolved even for sections where the scaffold shows no title.
    val label = stringResource(
        if (state.section == DeviceSettingsSection.Sharing) Res.string.sharing_tv_title
        else state.section.label,
    )
    // Overview-level sections and the features page show no title and keep the refresh action.
    SettingsScaffold(
        title = if (state.section.onOverview || state.section == DeviceSettingsSection.Features) null else label,
        sections = {
            if (state.section.onOverview) Sections(sections, state.section, onEvent)
        },
        modifier = modifier,
        action = {
            Action(onEvent)
        },
        center = {
            if (state.section.onOverview) TitleBadge(sections, state.section, onEvent)
        },
        refresh = if (state.section.onOverview || state.section == DeviceSettingsSection.Features) refresh else null,
    ) {
        when (state.section) {
            // Only the overview gets every optional state and callback, and any nulls are passed
            // through unchanged.
            DeviceSettingsSection.Overview -> Overview(
                state, texts, features, messageHistory,
                onMessageHistory, onEvent, onTexts, onFeaturesEvent, account, onAccountEvent,
            )

            DeviceSettingsSection.Sharing -> SharingSection(state, onEvent)
            DeviceSettingsSection.Privacy -> PrivacySection(state, onEvent)
            DeviceSettingsSection.Sms -> SmsSection(state, onEvent)
            DeviceSettingsSection.Contacts -> ContactsSection(state)
            DeviceSettingsSection.Mms -> MmsSection(onEvent)
            DeviceSettingsSection.Sound -> SoundSection(state, onEvent)
            DeviceSettingsSection.Notifications -> NotificationsSection(onEvent)
            DeviceSettingsSection.Appearance -> AppearanceSection(state, onEvent)
            DeviceSettingsSection.Features -> FeaturesSection(features, onFeaturesEvent)
            // With no account state, this branch draws nothing.
            DeviceSettingsSection.Account -> account?.let { AccountSection(it, onAccountEvent, { deleting = true }) }
        }
    }
    // Drawn after the scaffold and only while account state exists. Its open flag comes from the
    // local deleting state.
    account?.let {
        DeleteAccountHost(
            state = it,
            open = deleting,
            onEvent = onAccountEvent,
            onDismiss = remember { { deleting = false } },
        )
    }
}
