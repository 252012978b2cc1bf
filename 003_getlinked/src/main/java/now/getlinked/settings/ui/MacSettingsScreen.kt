package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.connection.ui.samplePanel
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.link.domain.AndroidKind
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountSidebarBlock
import now.getlinked.account.ui.AccountUiState
import now.getlinked.calls.ui.AnswerHereSetupEvent
import now.getlinked.calls.ui.AnswerHereSetupUiState
import now.getlinked.calls.ui.CallsEvent
import now.getlinked.calls.ui.CallsPane
import now.getlinked.calls.ui.CallsUiState
import now.getlinked.connection.ui.MenuAction
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.connection.ui.MenuPanelUiState
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardGroup
import now.getlinked.designsystem.components.DropdownChip
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SearchField
import now.getlinked.designsystem.components.SidebarItem
import now.getlinked.designsystem.components.SidebarNav
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.WindowSurface
import now.getlinked.designsystem.resources.ic_call
import now.getlinked.designsystem.resources.ic_cameras
import now.getlinked.designsystem.resources.ic_chat
import now.getlinked.designsystem.resources.ic_devices
import now.getlinked.designsystem.resources.ic_features
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.ic_home
import now.getlinked.designsystem.resources.ic_key
import now.getlinked.designsystem.resources.ic_music
import now.getlinked.designsystem.resources.ic_people
import now.getlinked.designsystem.resources.ic_remote
import now.getlinked.designsystem.resources.ic_settings
import now.getlinked.designsystem.resources.ic_sliders
import now.getlinked.designsystem.resources.ic_terminal
import now.getlinked.devicesharing.application.AlwaysAcceptedRow
import now.getlinked.devicesharing.application.SharingHubUiState
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.devicesharing.application.SharingPersonUiState
import now.getlinked.devicesharing.ui.MacDeviceSharing
import now.getlinked.devicesharing.ui.MacDeviceSharingEvent
import now.getlinked.devicesharing.application.SharingHubEvent
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPersonEvent
import now.getlinked.features.ui.FeaturesEvent
import now.getlinked.features.ui.FeaturesPage
import now.getlinked.features.ui.FeaturesUiState
import now.getlinked.flags.ui.DeveloperContent
import now.getlinked.flags.ui.DeveloperEvent
import now.getlinked.flags.ui.DeveloperUiState
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.media.ui.AudioPage
import now.getlinked.media.ui.AudioPageUiState
import now.getlinked.media.ui.MediaEvent
import now.getlinked.messages.ui.MessagesEvent
import now.getlinked.messages.ui.MessagesScreen
import now.getlinked.messages.ui.MessagesUiState
import now.getlinked.notifications.domain.PhoneEvent
import now.getlinked.notifications.ui.PhoneUiState
import now.getlinked.offline.ui.OfflineEvent
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.remotecamera.ui.CamerasEvent
import now.getlinked.remotecamera.ui.CamerasPage
import now.getlinked.remotecamera.ui.CamerasUiState
import now.getlinked.remotecamera.ui.WatchEvent
import now.getlinked.remotecamera.ui.WatchUiState
import now.getlinked.stats.domain.StatsNumber
import now.getlinked.stats.ui.statsNumberLabel
import now.getlinked.store.ui.lacks
import now.getlinked.tvremote.ui.TvRemoteEvent
import now.getlinked.tvremote.ui.TvRemoteUiState
import now.getlinked.tvview.ui.MacTvViews
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.about_version
import now.getlinked.ui.resources.action_search_settings
import now.getlinked.ui.resources.audio_title
import now.getlinked.ui.resources.browse_files_title
import now.getlinked.ui.resources.calls_title
import now.getlinked.ui.resources.cameras_title
import now.getlinked.ui.resources.connection_open_at_login
import now.getlinked.ui.resources.developer_title
import now.getlinked.ui.resources.general_app
import now.getlinked.ui.resources.general_auto_connect
import now.getlinked.ui.resources.general_auto_connect_body
import now.getlinked.ui.resources.general_check_updates
import now.getlinked.ui.resources.general_messages_shortcut
import now.getlinked.ui.resources.general_messages_shortcut_body
import now.getlinked.ui.resources.general_open_at_login_body
import now.getlinked.ui.resources.general_shortcut_recording
import now.getlinked.ui.resources.general_shortcut_reset
import now.getlinked.ui.resources.general_show_in_menu_bar
import now.getlinked.ui.resources.general_show_in_menu_bar_body
import now.getlinked.ui.resources.general_show_log
import now.getlinked.ui.resources.general_stats
import now.getlinked.ui.resources.general_stats_device
import now.getlinked.ui.resources.general_stats_device_auto
import now.getlinked.ui.resources.general_stats_in_menu_bar
import now.getlinked.ui.resources.general_stats_in_menu_bar_body
import now.getlinked.ui.resources.general_stats_number
import now.getlinked.ui.resources.general_stats_warn
import now.getlinked.ui.resources.general_stats_warn_body
import now.getlinked.ui.resources.general_update_available
import now.getlinked.ui.resources.general_update_checking
import now.getlinked.ui.resources.general_update_up_to_date
import now.getlinked.ui.resources.mac_settings_advanced
import now.getlinked.ui.resources.mac_settings_devices
import now.getlinked.ui.resources.mac_settings_general
import now.getlinked.ui.resources.mac_settings_home
import now.getlinked.ui.resources.messages_title
import now.getlinked.ui.resources.remote_screen
import now.getlinked.ui.resources.settings_features
import now.getlinked.ui.resources.settings_terminal_title
import now.getlinked.ui.resources.share_setting
import now.getlinked.ui.resources.share_setting_about
import now.getlinked.ui.resources.sharing_mac_settings
import now.getlinked.ui.resources.telemetry_switch
import now.getlinked.ui.resources.telemetry_switch_description
import now.getlinked.ui.resources.window_search_advanced
import now.getlinked.ui.resources.window_search_general
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.resources.Res as DesignRes

/**
 * The main "Link" window: the sidebar of sections (searchable, with the account at its foot) and
 * the open section beside it. Every page state is optional; a section whose state is missing is
 * left out of the sidebar. [renderActions] draws a camera's video, [debugContent] the note shown
 * where a camera needs the app, and [debugCamerasContent] the app notice under a device's page.
 */
@Composable
fun MacSettingsScreen(
    state: MacSettingsUiState,
    onEvent: (MacSettingsEvent) -> Unit,
    modifier: Modifier = Modifier,
    panel: MenuPanelUiState? = null,
    onPanelAction: (MenuAction) -> Unit = {},
    onDeviceEvent: (String, MenuDeviceAction) -> Unit = { _, _ -> },
    messages: MessagesUiState? = null,
    onMessagesEvent: (MessagesEvent) -> Unit = {},
    callsState: CallsUiState? = null,
    onCallsEvent: (CallsEvent) -> Unit = {},
    audio: AudioPageUiState? = null,
    onAudioEvent: (MediaEvent) -> Unit = {},
    phone: PhoneUiState? = null,
    onPhoneEvent: (PhoneEvent) -> Unit = {},
    account: AccountUiState? = null,
    onAccountEvent: (AccountEvent) -> Unit = {},
    features: FeaturesUiState? = null,
    onFeaturesEvent: (FeaturesEvent) -> Unit = {},
    onRenameDevice: (String) -> Unit = {},
    answerHereOn: Map<String, AnswerHereSetupUiState> = emptyMap(),
    onAnswerHereAction: (String, AnswerHereSetupEvent) -> Unit = { _, _ -> },
    cameras: CamerasUiState? = null,
    watch: WatchUiState = WatchUiState(),
    onCamerasEvent: (CamerasEvent) -> Unit = {},
    onWatchEvent: (WatchEvent) -> Unit = {},
    renderActions: @Composable (String, Modifier) -> Unit = ComposableSingletonsMacSettingsScreenKt.noRenderActions,
    debugContent: @Composable (String, Modifier) -> Unit = ComposableSingletonsMacSettingsScreenKt.noDebugContent,
    debugCamerasContent: @Composable (String) -> Unit = ComposableSingletonsMacSettingsScreenKt.noDebugCamerasContent,
    tvRemote: Map<String, TvRemoteUiState> = emptyMap(),
    onTvRemoteEvent: (String, TvRemoteEvent) -> Unit = { _, _ -> },
    tvViews: MacTvViews = MacTvViews(),
    offlineHome: OfflineHomeUiState? = null,
    onOfflineHomeAction: (OfflineEvent) -> Unit = {},
    offlineWalkthrough: Boolean = false,
    onOfflineWalkthroughDone: () -> Unit = {},
    findNearby: OfflineHomeUiState? = null,
    sharing: MacDeviceSharing = MacDeviceSharing(),
    onSharingEvent: (MacDeviceSharingEvent) -> Unit = {},
    sharingHub: SharingHubUiState? = null,
    onSharingHubEvent: (SharingHubEvent) -> Unit = {},
    alwaysAccepted: List<AlwaysAcceptedRow> = emptyList(),
    onAlwaysAcceptedEvent: (AlwaysAcceptedRow) -> Unit = {},
    sharingPage: SharingPageUiState? = null,
    onSharingPageEvent: (SharingPageEvent) -> Unit = {},
    sharingPerson: SharingPersonUiState? = null,
    onSharingPersonEvent: (SharingPersonEvent) -> Unit = {},
    onSharingBack: () -> Unit = {},
    ringsRefused: Set<String> = emptySet(),
    shutDown: ShutDownUiState? = null,
    onShutDownAction: (ShutDownEvent) -> Unit = {},
    developer: DeveloperUiState? = null,
    onDeveloperAction: (DeveloperEvent) -> Unit = {},
    fileDrop: (String) -> Modifier = { Modifier },
) {
    // A section shows in the sidebar only when its page has something to draw.
    val shown = MacSettingsSection.entries.filter {
        when (it) {
            MacSettingsSection.Home -> panel != null
            MacSettingsSection.Calls -> callsState != null
            MacSettingsSection.Messages -> messages != null
            MacSettingsSection.Audio -> audio != null
            MacSettingsSection.Cameras -> cameras != null
            MacSettingsSection.Sharing -> sharingHub != null
            MacSettingsSection.Features -> features != null
            MacSettingsSection.Developer -> developer != null
            else -> true
        }
    }
    WindowSurface(
        modifier = modifier,
        sidebar = {
            SettingsSidebar(state, shown, onEvent, features?.needsYou == true, account, onAccountEvent)
        },
        titleBarInset = LinkTheme.density.titleBarInset,
    ) {
        // The sections with panes of their own fill the window; the others scroll as one column.
        when (state.section) {
            MacSettingsSection.Calls -> callsState?.let { CallsPane(state = it, onAction = onCallsEvent) }
            MacSettingsSection.Messages -> messages?.let { MessagesScreen(it, onMessagesEvent, Modifier.fillMaxSize()) }
            MacSettingsSection.Sharing -> sharingHub?.let {
                SharingSection(
                    state = it,
                    onEvent = onSharingHubEvent,
                    modifier = Modifier.fillMaxSize(),
                    alwaysAccepted = alwaysAccepted,
                    onRemoveAccepted = onAlwaysAcceptedEvent,
                    page = sharingPage,
                    onPage = onSharingPageEvent,
                    person = sharingPerson,
                    onPerson = onSharingPersonEvent,
                    onCloseDetail = onSharingBack,
                )
            }
            MacSettingsSection.Cameras -> cameras?.let {
                CamerasPage(
                    state = it,
                    watch = watch,
                    onEvent = onCamerasEvent,
                    onWatchEvent = onWatchEvent,
                    video = renderActions,
                    modifier = Modifier.fillMaxSize(),
                    onMac = true,
                    apkNote = debugContent,
                )
            }
            else -> Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(LinkTheme.density.windowPadding),
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s5),
            ) {
                when (state.section) {
                    MacSettingsSection.Home -> panel?.let {
                        HomeSection(
                            state, it, onEvent, onPanelAction, onDeviceEvent, fileDrop,
                            sharing, onSharingEvent, offlineHome, onOfflineHomeAction,
                            offlineWalkthrough, onOfflineWalkthroughDone, shutDown, onShutDownAction, findNearby,
                        )
                    }
                    MacSettingsSection.Audio -> audio?.let { AudioPage(it, onAudioEvent) }
                    MacSettingsSection.Devices -> DevicesSection(
                        state = state,
                        account = account,
                        onEvent = onEvent,
                        // Naming this Mac goes to the app, which renames its device on the account.
                        onAccountEvent = { e -> if (e is AccountEvent.NameThisDevice) onRenameDevice(e.name) else onAccountEvent(e) },
                        fileDrop = fileDrop,
                        deviceSharing = sharing,
                        onSharing = onSharingEvent,
                        tvViews = tvViews,
                    ) {
                        // A linked device's page, or the page of a shared device not linked yet.
                        val unlinked = sharing.openUnlinked(state)
                        val page = unlinked?.asDevicePage() ?: state.devicePage
                        page?.let { p ->
                            val guest = unlinked ?: sharing.shared.firstOrNull { it.fingerprint == p.fingerprint }
                            DeviceSection(
                                page = p,
                                renaming = state.renaming,
                                card = panel?.devices?.firstOrNull { it.id == p.device.id },
                                screen = phone,
                                messages = messages,
                                phoneSettings = state.phone,
                                onEvent = onEvent,
                                onDeviceAction = onDeviceEvent,
                                onPhoneEvent = onPhoneEvent,
                                onOpenConversation = { onEvent(MacSettingsEvent.SectionSelected(MacSettingsSection.Messages)) },
                                // Forgetting ends the link here and drops the device's settings, then the account entry.
                                onRemove = {
                                    onEvent(MacSettingsEvent.RemoveDevice(p.device.id))
                                    onAccountEvent(AccountEvent.Remove(p.device.id))
                                },
                                answerHere = answerHereOn[p.device.id],
                                onAnswerHereEvent = onAnswerHereAction,
                                tvRemote = tvRemote[p.device.id],
                                onTvRemote = { onTvRemoteEvent(p.device.id, it) },
                                ringTooMany = p.fingerprint in ringsRefused,
                                onShare = p.fingerprint?.let { fp ->
                                    val kind = if (p.device.form == AndroidKind.Tv) ShareKind.Tv else ShareKind.Phone
                                    { onSharingEvent(MacDeviceSharingEvent.Share(fp, kind, p.device.name)) }
                                }.takeIf { sharing.canShare },
                                guest = guest,
                                onGuest = { e -> guest?.let { onSharingEvent(MacDeviceSharingEvent.Shared(it.fingerprint, e)) } },
                                tvViews = tvViews,
                                features = features,
                                onFeaturesEvent = onFeaturesEvent,
                            )
                            p.fingerprint?.let { debugCamerasContent(it) }
                        }
                    }
                    MacSettingsSection.Features -> features?.let { FeaturesPage(it, onFeaturesEvent, columns = 2) }
                    MacSettingsSection.Remote -> RemoteSection(state.remote, onEvent)
                    MacSettingsSection.Terminal -> TerminalSection(state.terminal, onEvent)
                    MacSettingsSection.BrowseFiles -> BrowseFilesSection(state.browseFiles, onEvent)
                    MacSettingsSection.General -> GeneralSection(state, onEvent)
                    MacSettingsSection.Advanced -> AdvancedSection(state, onEvent)
                    MacSettingsSection.Developer -> developer?.let {
                        Text(stringResource(Res.string.developer_title), style = MaterialTheme.typography.headlineSmall)
                        DeveloperContent(it, onDeveloperAction)
                    }
                    else -> Unit
                }
            }
        }
    }
}

/**
 * The sidebar: the search field, the sections the query matches (a Pro badge on those the plan
 * lacks, a dot where something needs attention), and the account block. Signing out asks first.
 */
@Composable
private fun SettingsSidebar(
    state: MacSettingsUiState,
    sections: List<MacSettingsSection>,
    onEvent: (MacSettingsEvent) -> Unit,
    featuresNeedYou: Boolean,
    account: AccountUiState?,
    onAccountEvent: (AccountEvent) -> Unit,
) {
    var signingOut by remember { mutableStateOf(false) }
    val query = state.search.trim()
    SidebarNav(
        header = {
            SearchField(
                value = state.search,
                onValueChange = { onEvent(MacSettingsEvent.SearchChanged(it)) },
                placeholder = stringResource(Res.string.action_search_settings),
                onClear = { onEvent(MacSettingsEvent.SearchChanged("")) },
            )
        },
    ) {
        sections.forEach { section ->
            val label = stringResource(section.label)
            // A query matches the label or, for General and Advanced, the words listed for them.
            val words = section.keywords?.let { stringResource(it) }.orEmpty()
            if (query.isEmpty() || label.contains(query, true) || words.contains(query, true)) {
                val pro = section.capability?.let { lacks(it) } == true
                SidebarItem(
                    label = label,
                    icon = painterResource(section.icon),
                    selected = section == state.section,
                    onClick = { onEvent(MacSettingsEvent.SectionSelected(section)) },
                    badge = state.unreadNotifications.takeIf { section == MacSettingsSection.Home && it > 0 }?.toString(),
                    trailing = when {
                        pro -> ComposableSingletonsMacSettingsScreenKt.compactProBadge
                        section == MacSettingsSection.Features && featuresNeedYou -> ComposableSingletonsMacSettingsScreenKt.featuresNeedYouDot
                        section == MacSettingsSection.Devices && account?.overLimit == true -> ComposableSingletonsMacSettingsScreenKt.devicesOverLimitDot
                        else -> null
                    },
                )
            }
        }
        account?.let {
            RowDivider(Modifier.padding(vertical = LinkTheme.spacing.s2))
            AccountSidebarBlock(
                state = it.copy(isSigningOut = signingOut),
                // Sign out from the block first asks; only the confirm signs out.
                onEvent = { e -> if (e == AccountEvent.SignOut) signingOut = true else onAccountEvent(e) },
                onCancel = { signingOut = false },
                onSignOutConfirm = {
                    signingOut = false
                    onAccountEvent(AccountEvent.SignOut)
                },
            )
        }
    }
}

private val MacSettingsSection.label: StringResource
    get() = when (this) {
        MacSettingsSection.Home -> Res.string.mac_settings_home
        MacSettingsSection.Calls -> Res.string.calls_title
        MacSettingsSection.Messages -> Res.string.messages_title
        MacSettingsSection.Audio -> Res.string.audio_title
        MacSettingsSection.Cameras -> Res.string.cameras_title
        MacSettingsSection.Devices -> Res.string.mac_settings_devices
        MacSettingsSection.Sharing -> Res.string.sharing_mac_settings
        MacSettingsSection.Features -> Res.string.settings_features
        MacSettingsSection.Remote -> Res.string.remote_screen
        MacSettingsSection.Terminal -> Res.string.settings_terminal_title
        MacSettingsSection.BrowseFiles -> Res.string.browse_files_title
        MacSettingsSection.General -> Res.string.mac_settings_general
        MacSettingsSection.Advanced -> Res.string.mac_settings_advanced
        MacSettingsSection.Developer -> Res.string.developer_title
    }

private val MacSettingsSection.icon: DrawableResource
    get() = when (this) {
        MacSettingsSection.Home -> DesignRes.drawable.ic_home
        MacSettingsSection.Calls -> DesignRes.drawable.ic_call
        MacSettingsSection.Messages -> DesignRes.drawable.ic_chat
        MacSettingsSection.Audio -> DesignRes.drawable.ic_music
        MacSettingsSection.Cameras -> DesignRes.drawable.ic_cameras
        MacSettingsSection.Devices -> DesignRes.drawable.ic_devices
        MacSettingsSection.Sharing -> DesignRes.drawable.ic_people
        MacSettingsSection.Features -> DesignRes.drawable.ic_features
        MacSettingsSection.Remote -> DesignRes.drawable.ic_remote
        MacSettingsSection.Terminal -> DesignRes.drawable.ic_terminal
        MacSettingsSection.BrowseFiles -> DesignRes.drawable.ic_folder
        MacSettingsSection.General -> DesignRes.drawable.ic_settings
        MacSettingsSection.Advanced -> DesignRes.drawable.ic_sliders
        MacSettingsSection.Developer -> DesignRes.drawable.ic_key
    }

/** The extra words a search matches for a section, where it has them. */
private val MacSettingsSection.keywords: StringResource?
    get() = when (this) {
        MacSettingsSection.General -> Res.string.window_search_general
        MacSettingsSection.Advanced -> Res.string.window_search_advanced
        else -> null
    }

/**
 * General settings: the app (version, updates, log, start at login, menu bar, the Messages
 * shortcut), connecting, the live stats in the menu bar, receiving files and crash reports.
 */
@Composable
private fun GeneralSection(state: MacSettingsUiState, onEvent: (MacSettingsEvent) -> Unit) {
    val general = state.general
    Text(stringResource(Res.string.mac_settings_general), style = MaterialTheme.typography.headlineSmall)
    CardGroup(title = stringResource(Res.string.general_app)) {
        ListRow(
            title = stringResource(Res.string.about_version, general.version),
            subtitle = when (val update = general.update) {
                is UpdateStatus.Available -> stringResource(Res.string.general_update_available)
                UpdateStatus.Checking -> stringResource(Res.string.general_update_checking)
                is UpdateStatus.UpToDate -> stringResource(Res.string.general_update_up_to_date)
                null -> null
            },
            trailing = {
                PillButton(
                    stringResource(Res.string.general_check_updates),
                    { onEvent(MacSettingsEvent.CheckForUpdates) },
                    style = PillStyle.Tonal,
                    loading = general.update == UpdateStatus.Checking,
                )
            },
        )
        RowDivider()
        ListRow(
            title = stringResource(Res.string.general_show_log),
            onClick = { onEvent(MacSettingsEvent.ShowLog) },
        )
        RowDivider()
        SwitchRow(
            title = stringResource(Res.string.connection_open_at_login),
            subtitle = stringResource(Res.string.general_open_at_login_body),
            checked = state.connection.openAtLogin,
            onCheckedChange = { onEvent(MacSettingsEvent.OpenAtLoginChanged(it)) },
        )
        RowDivider()
        SwitchRow(
            title = stringResource(Res.string.general_show_in_menu_bar),
            subtitle = stringResource(Res.string.general_show_in_menu_bar_body),
            checked = general.showInMenuBar,
            onCheckedChange = { onEvent(MacSettingsEvent.ShowInMenuBarChanged(it)) },
        )
        RowDivider()
        ListRow(
            title = stringResource(Res.string.general_messages_shortcut),
            subtitle = stringResource(Res.string.general_messages_shortcut_body),
            trailing = {
                ShortcutField(general.messagesShortcut) { onEvent(MacSettingsEvent.MessagesShortcutChanged(it)) }
            },
        )
        RowDivider()
        SwitchRow(
            title = stringResource(Res.string.general_auto_connect),
            subtitle = stringResource(Res.string.general_auto_connect_body),
            checked = general.autoConnect,
            onCheckedChange = { onEvent(MacSettingsEvent.AutoConnectChanged(it)) },
        )
    }
    StatsCard(general.stats, onEvent)
    CardGroup(title = stringResource(Res.string.share_setting)) {
        SwitchRow(
            title = stringResource(Res.string.share_setting),
            subtitle = stringResource(Res.string.share_setting_about),
            checked = general.receiveShares,
            onCheckedChange = { onEvent(MacSettingsEvent.ReceiveSharesChanged(it)) },
        )
        // Guests' files can only arrive while receiving is on.
        if (general.receiveShares) {
            RowDivider()
            GuestReserveRows(general.guestReserveMb) { onEvent(MacSettingsEvent.GuestReserveChanged(it)) }
        }
        RowDivider()
        SwitchRow(
            title = stringResource(Res.string.telemetry_switch),
            subtitle = stringResource(Res.string.telemetry_switch_description),
            checked = general.shareReports,
            onCheckedChange = { onEvent(MacSettingsEvent.ShareReportsChanged(it)) },
        )
    }
}

/** Live stats in the menu bar: on or off, which number, whose, and the struggling tint. */
@Composable
private fun StatsCard(stats: StatsSettings, onEvent: (MacSettingsEvent) -> Unit) {
    CardGroup(title = stringResource(Res.string.general_stats)) {
        SwitchRow(
            title = stringResource(Res.string.general_stats_in_menu_bar),
            subtitle = stringResource(Res.string.general_stats_in_menu_bar_body),
            checked = stats.inMenuBar,
            onCheckedChange = { onEvent(MacSettingsEvent.StatsInMenuBarChanged(it)) },
        )
        // The rest only matters while the number shows.
        if (stats.inMenuBar) {
            RowDivider()
            val numbers = StatsNumber.entries
            ListRow(
                title = stringResource(Res.string.general_stats_number),
                trailing = {
                    DropdownChip(numbers.map { statsNumberLabel(it) }, numbers.indexOf(stats.number), { i: Int ->
                        onEvent(MacSettingsEvent.StatsNumberSelected(numbers[i]))
                    })
                },
            )
            RowDivider()
            // The first choice follows the device last used; the others pin one device.
            val devices = listOf<String?>(null) + stats.devices.map { it.id }
            ListRow(
                title = stringResource(Res.string.general_stats_device),
                trailing = {
                    DropdownChip(
                        listOf(stringResource(Res.string.general_stats_device_auto)) + stats.devices.map { it.name },
                        devices.indexOf(stats.device).coerceAtLeast(0),
                        { i: Int -> onEvent(MacSettingsEvent.StatsDeviceSelected(devices[i])) },
                    )
                },
            )
            RowDivider()
            SwitchRow(
                title = stringResource(Res.string.general_stats_warn),
                subtitle = stringResource(Res.string.general_stats_warn_body),
                checked = stats.warn,
                onCheckedChange = { onEvent(MacSettingsEvent.StatsWarnChanged(it)) },
            )
        }
    }
}

/**
 * The Messages shortcut as a field: click it, then press the keys (at least one of ⌃⌥⇧⌘ and a
 * letter or digit) to record them in the "⌥⌘M" form the hot key reads. Reset brings back the
 * default.
 */
@Composable
private fun ShortcutField(shortcut: String, onChange: (String) -> Unit) {
    var recording by remember { mutableStateOf(false) }
    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
        PillButton(
            text = if (recording) stringResource(Res.string.general_shortcut_recording) else shortcut,
            onClick = { recording = !recording },
            modifier = Modifier.onPreviewKeyEvent { key ->
                val recorded = if (recording && key.type == KeyEventType.KeyDown) shortcutOf(key) else null
                recorded?.let { recording = false; onChange(it) }
                recorded != null
            },
            style = if (recording) PillStyle.Primary else PillStyle.Tonal,
        )
        if (shortcut != GeneralSettings.DEFAULT_MESSAGES_SHORTCUT) {
            PillButton(
                stringResource(Res.string.general_shortcut_reset),
                { onChange(GeneralSettings.DEFAULT_MESSAGES_SHORTCUT) },
                style = PillStyle.Quiet,
            )
        }
    }
}

/** The shortcut a key press spells, modifiers first, or null without a modifier or a key. */
private fun shortcutOf(event: KeyEvent): String? {
    // AWT key codes of letters and digits are their upper-case characters.
    val key = event.key.nativeKeyCode.toChar().takeIf { it in 'A'..'Z' || it in '0'..'9' } ?: return null
    val modifiers = buildString {
        if (event.isCtrlPressed) append('⌃')
        if (event.isAltPressed) append('⌥')
        if (event.isShiftPressed) append('⇧')
        if (event.isMetaPressed) append('⌘')
    }
    return if (modifiers.isEmpty()) null else modifiers + key
}

/** A settings window opened on [section], with a phone and a tablet linked, for previews. */
fun sampleMacSettings(section: MacSettingsSection): MacSettingsUiState {
    val devices = listOf(
        SettingsDevice("aa00000000000001", "Pixel 10 Pro Fold", DeviceKind.Phone, DeviceState.Available),
        SettingsDevice("aa00000000000002", "Galaxy Tab S9", DeviceKind.Device, DeviceState.Extending),
    )
    return MacSettingsUiState(
        section = section,
        devices = devices,
        extending = ExtendingState(paused = false),
        unreadNotifications = 2,
        general = GeneralSettings(version = "1.0"),
        connection = ConnectionSettings(LinkRow(TransportState.Ready), 20, true, null),
        phone = PhoneSettings(true, emptyList(), true),
        files = FilesSettings(showInFinder = true, showHiddenFiles = false),
        display = DisplaySettings(listOf("Fit the device", "1800 \u00d7 1080"), 0, listOf(30, 60), 1),
        devicePage = devices.first().takeIf { section == MacSettingsSection.Devices }
            ?.let { DevicePage(it, true, false, emptySet(), fingerprint = it.id) },
    )
}

/** Devices with a last sighting each, as presence shows them. */
internal fun presenceDevices(): List<SettingsDevice> =
    sampleMacSettings(MacSettingsSection.Devices).devices.map {
        it.copy(state = DeviceState.Offline, seen = Seen(Presence.Awake, 1_762_040_760_000L))
    }

/** A signed-in account with another device on it. */
internal fun accountWithOthers(): AccountUiState = AccountUiState(
    signedInAs = "alex@example.com",
    firstName = "Alex",
    fullName = "Alex Morgan",
    devices = listOf(AccountDeviceRow("bb00000000000001", "Alex's MacBook Air", AccountDeviceStatus.Linked, AccountDeviceKind.Mac)),
)

/** Every permission a TV share can give. */
internal val everythingShared = TvPerms(
    power = true, screen = true, view = true, play = true, media = true, files = true, notifications = true, camera = true,
)

/** The settings window at Mac density on the wallpaper. */
@Composable
internal fun MacSettingsPreview(
    state: MacSettingsUiState,
    account: AccountUiState? = null,
    panel: MenuPanelUiState = samplePanel(),
    offline: OfflineHomeUiState? = null,
    sharing: MacDeviceSharing = MacDeviceSharing(),
) {
    LinkTheme(density = LinkDensity.Pointer) {
        Wallpaper(Modifier.size(980.dp, 640.dp)) {
            MacSettingsScreen(state, {}, panel = panel, account = account, offlineHome = offline, sharing = sharing)
        }
    }
}

/** The General section, the second screen of the sidebar. */
@Composable
internal fun MacSettingsSecondScreenPreview() = MacSettingsPreview(sampleMacSettings(MacSettingsSection.General))

/** A shared TV's page, the share selected and nothing of this account's open. */
@Composable
internal fun MacSettingsTvPagePreview(device: SharedDeviceState) = MacSettingsPreview(
    state = sampleMacSettings(MacSettingsSection.Devices).copy(devicePage = null),
    sharing = MacDeviceSharing(shared = listOf(device), selected = device.fingerprint),
)

/** The shut-down card and the turn-on card with a device asking, on the wallpaper. */
@Preview @Composable private fun MacShutDownPreview() = LinkTheme(LinkDensity.Pointer) { Wallpaper(content = ComposableSingletonsMacSettingsScreenKt.macShutDownCard) }
@Preview @Composable private fun MacTurnOnPreview() = LinkTheme(LinkDensity.Pointer) { Wallpaper(content = ComposableSingletonsMacSettingsScreenKt.macTurnOnCard) }
@Preview @Composable private fun MacSettingsDevicesPreview() = ComposableSingletonsMacSettingsScreenKt.macSettingsDevices()
@Preview @Composable private fun MacSettingsDevicesSeenPreview() = ComposableSingletonsMacSettingsScreenKt.macSettingsDevicesSeen()
@Preview @Composable private fun MacSettingsHomeOfflinePreview() = ComposableSingletonsMacSettingsScreenKt.macSettingsHomeOffline()
@Preview @Composable private fun MacSettingsHomeSharedTvPreview() = ComposableSingletonsMacSettingsScreenKt.macSettingsHomeSharedTv()
@Preview @Composable private fun MacSettingsSharedPhonePreview() = ComposableSingletonsMacSettingsScreenKt.macSettingsSharedPhone()
@Preview @Composable private fun MacSettingsTerminalPreview() = ComposableSingletonsMacSettingsScreenKt.macSettingsTerminal()
@Preview @Composable private fun MacSettingsGeneralPreview() = ComposableSingletonsMacSettingsScreenKt.macSettingsGeneral()
@Preview @Composable private fun MacSettingsSharedTvPagePreview() = ComposableSingletonsMacSettingsScreenKt.macSettingsSharedTvPage()
@Preview @Composable private fun MacSettingsTvViewOnlyPreview() = ComposableSingletonsMacSettingsScreenKt.macSettingsTvViewOnly()
