package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountPage
import now.getlinked.account.ui.AccountUiState
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.devicesharing.ui.SharingPage
import now.getlinked.features.ui.FeaturesPage
import now.getlinked.features.ui.FeaturesUiState
import now.getlinked.input.domain.InputMode
import now.getlinked.remote.domain.RemoteKeyboard

/** Content of the settings screen for the currently selected section. */
@Composable
private fun ColumnScope.SettingsScreenContent(
    state: DeviceSettingsUiState,
    texts: TextsUiState?,
    features: FeaturesUiState?,
    messageHistory: MessageHistoryUiState?,
    onMessageHistory: (now.getlinked.settings.domain.MessageHistoryEvent) -> Unit,
    onEvent: (DeviceSettingsEvent) -> Unit,
    onTexts: (now.getlinked.texts.ui.TextsEvent) -> Unit,
    onFeaturesEvent: (now.getlinked.features.ui.FeaturesEvent) -> Unit,
    account: AccountUiState?,
    onAccountEvent: (AccountEvent) -> Unit,
    deleting: MutableState<Boolean>,
) {
    // Every section not matched below, including the overview, falls through to the else branch,
    // so a new section shows the overview unless it gets its own case.
    when (state.section) {
        DeviceSettingsSection.Notifications -> {
            Column(
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s5),
            ) {
                TonalCard { NotificationsCard(state, onEvent) }
                // The live updates list and message history card appear only while their state is
                // non-null, and in that order after the notifications card.
                state.liveUpdates?.let { la ->
                    SegmentedList {
                        LiveUpdatesItems(la, onEvent)
                    }
                }
                messageHistory?.let { MessageHistoryCard(it, onMessageHistory) }
            }
        }
        // While texts is null this section renders nothing.
        DeviceSettingsSection.Texts -> texts?.let {
            TextsPage(it, onTexts)
        }
        DeviceSettingsSection.Clipboard -> {
            TonalCard { ClipboardCard(state, onEvent) }
        }
        // While sharing state is null the section stays empty and no handlers are remembered.
        DeviceSettingsSection.Sharing -> state.sharing?.let { sharing ->
            // Remembered handlers keep their identity across recompositions.
            val onSharingSelected = remember(onEvent) {
                { id: String -> sharingRemoveRequested(onEvent, id) }
            }

            val onCancel = remember(onEvent) {
                { onEvent(DeviceSettingsEvent.SharingRemoveCancelled) }
            }

            val onConfirm = remember(onEvent) {
                { onEvent(DeviceSettingsEvent.SharingRemoveConfirmed) }
            }

            SharingPage(sharing, onSharingSelected, onCancel, onConfirm)
        }
        DeviceSettingsSection.Features -> features?.let {
            FeaturesPage(it, onFeaturesEvent)
        }
        // Touch input settings render only once the input mode is known; keyboard and speed are
        // passed even if unset.
        DeviceSettingsSection.TouchInput -> state.input?.let { input ->
            // Handlers are remembered on onEvent so they stay stable between recompositions.
            val onModeChange = remember(onEvent) {
                { it: InputMode ->
                    touchInputModeChanged(
                        onEvent,
                        it,
                    )
                }
            }

            // Values are read from state on each recomposition, unlike the handlers, so the page
            // always shows current settings.
            val remoteKeyboard = state.remoteKeyboard
            val onRemoteKeyboardChange = remember(onEvent) {
                { it: RemoteKeyboard ->
                    remoteKeyboardChanged(
                        onEvent,
                        it,
                    )
                }
            }

            val trackpadSpeed = state.trackpadSpeed
            val onTrackpadSpeedChange = remember(onEvent) {
                { it: Int ->
                    trackpadSpeedChanged(
                        onEvent,
                        it,
                    )
                }
            }

            // Wake setup is always offered from settings.
            TouchInputPage(
                mode = input,
                onModeChange = onModeChange,
                showWakeSetup = true,
                remoteKeyboard = remoteKeyboard,
                onRemoteKeyboardChange = onRemoteKeyboardChange,
                trackpadSpeed = trackpadSpeed,
                onTrackpadSpeedChange = onTrackpadSpeedChange
            )
        }
        else -> {
            // The account page sits above the overview and is omitted while account is null; the
            // overview always shows.
            Column(
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s5),
            ) {
                // Deleting the account also marks the deletion as in progress.
                account?.let {
                    // Keyed only on onAccountEvent, so the deleting state captured at first
                    // composition is the one set.
                    val onDelete = remember(onAccountEvent) {
                        {
                            onAccountEvent(AccountEvent.DeleteAccount)
                            deleting.value = true
                        }
                    }
                    AccountPage(
                        state = it,
                        onEvent = onAccountEvent,
                        onDeleteAccount = onDelete,
                    )
                }

                OverviewPage(state, onEvent)
            }
        }
    }
}
