/*
 * Builds the device settings screen: a scaffold whose sidebar and navigation chips list the
 * sections this device offers, and a content area for the selected section. All state arrives as
 * `DeviceSettingsUiState` plus separate optional states for texts, features, message history and
 * account, and every user action leaves as an event through the matching callback. The visible
 * section list is computed from the state, and the sidebar and the chips both use it, so both show
 * the same entries. Display, Appearance and Link share one overview page, where selecting one of
 * them scrolls its card into view through bring-into-view requesters. The delete-account dialog's
 * open flag is one remembered state that the account page sets and the dialog host clears.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountPage
import now.getlinked.account.ui.AccountUiState
import now.getlinked.account.ui.DeleteAccountHost
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.CardFlow
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.NavChip
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.PreviewSystemBars
import now.getlinked.designsystem.components.Refresh
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.designsystem.components.SidebarItem
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.action_back
import now.getlinked.designsystem.resources.ic_appearance
import now.getlinked.designsystem.resources.ic_appearance_filled
import now.getlinked.designsystem.resources.ic_arrow_back
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_bell_filled
import now.getlinked.designsystem.resources.ic_chat
import now.getlinked.designsystem.resources.ic_clipboard
import now.getlinked.designsystem.resources.ic_clipboard_filled
import now.getlinked.designsystem.resources.ic_displays
import now.getlinked.designsystem.resources.ic_displays_filled
import now.getlinked.designsystem.resources.ic_features
import now.getlinked.designsystem.resources.ic_info
import now.getlinked.designsystem.resources.ic_link
import now.getlinked.designsystem.resources.ic_people
import now.getlinked.designsystem.resources.ic_trackpad
import now.getlinked.devicesharing.ui.SharingPage
import now.getlinked.display.domain.ViewerSettings
import now.getlinked.features.ui.FeaturesEvent
import now.getlinked.features.ui.FeaturesPage
import now.getlinked.features.ui.FeaturesUiState
import now.getlinked.input.domain.InputMode
import now.getlinked.input.ui.MouseKeyboardCard
import now.getlinked.notifications.ui.NotificationAccessLine
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.screen.domain.PictureChoice
import now.getlinked.screen.domain.PictureRoute
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.about_title
import now.getlinked.ui.resources.home_clipboard
import now.getlinked.ui.resources.home_clipboard_body
import now.getlinked.ui.resources.home_notifications
import now.getlinked.ui.resources.settings_allow_mirror
import now.getlinked.ui.resources.settings_allow_mirror_off
import now.getlinked.ui.resources.settings_allow_mirror_on
import now.getlinked.ui.resources.settings_available_after_linking
import now.getlinked.ui.resources.settings_features
import now.getlinked.ui.resources.settings_media
import now.getlinked.ui.resources.settings_media_body
import now.getlinked.ui.resources.settings_notifications_body
import now.getlinked.ui.resources.settings_section_appearance
import now.getlinked.ui.resources.settings_section_clipboard
import now.getlinked.ui.resources.settings_section_display
import now.getlinked.ui.resources.settings_section_link
import now.getlinked.ui.resources.settings_section_notifications
import now.getlinked.ui.resources.settings_section_texts
import now.getlinked.ui.resources.settings_title
import now.getlinked.ui.resources.share_setting
import now.getlinked.ui.resources.share_setting_about
import now.getlinked.ui.resources.sharing_tv_section
import now.getlinked.ui.resources.sharing_tv_title
import now.getlinked.ui.resources.touch_input
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The settings sections laid out as two cards in a card flow.
 */
@Composable
private fun OverviewPage(state: DeviceSettingsUiState, onEvent: (DeviceSettingsEvent) -> Unit) {
    // The same gap spaces the two cards of the flow and the cards inside each column, so
    // horizontal and vertical spacing match.
    val gap = LinkTheme.spacing.s5
    // One requester for every enum entry, so `getValue` below cannot miss for any section. Only
    // Display, Appearance and Link are attached to cards, in the two column composables.
    // `remember` has no keys, so the map is built once and keeps its requesters across
    // recompositions.
    val requesters = remember { DeviceSettingsSection.entries.associateWith { BringIntoViewRequester() } }

    // Scrolls the selected section into view whenever it changes.
    LaunchedEffect(state.section) { requesters.getValue(state.section).bringIntoView() }

    // Each card lambda receives the modifier chosen by `CardFlow` and passes it to its column. The
    // first column holds the Display and Appearance cards, and the second holds the linked-device,
    // stats, input, connection, picture and reports cards.
    CardFlow(
        cards = listOf(
            { modifier -> OverviewPrimaryColumn(gap, state, onEvent, requesters, modifier) },
            { modifier -> OverviewSecondaryColumn(gap, state, onEvent, requesters, modifier) },
        ),
        gap = gap,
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
    // Maps the three-state value onto the switch. For example, null gives the "available after
    // linking" subtitle with an off, disabled switch, false gives the normal body with an off,
    // enabled switch, and true gives the body with an on, enabled switch.
    SwitchRow(
        title = stringResource(title),
        subtitle = stringResource(if (checked == null) Res.string.settings_available_after_linking else body),
        checked = checked == true,
        onCheckedChange = onCheckedChange,
        enabled = checked != null,
    )
}

/**
 * Exhaustive `when` over the enum with no `else`, so adding a section fails to compile until it
 * has a label, an icon and a selected icon.
 */
private val DeviceSettingsSection.label: org.jetbrains.compose.resources.StringResource
    get() = when (this) {
        DeviceSettingsSection.Notifications -> Res.string.settings_section_notifications
        DeviceSettingsSection.Texts -> Res.string.settings_section_texts
        DeviceSettingsSection.Clipboard -> Res.string.settings_section_clipboard
        // Sharing uses a section-specific label here, while `SettingsScreen` swaps in
        // `sharing_tv_title` for the scaffold title.
        DeviceSettingsSection.Sharing -> Res.string.sharing_tv_section
        DeviceSettingsSection.Features -> Res.string.settings_features
        DeviceSettingsSection.TouchInput -> Res.string.touch_input
        DeviceSettingsSection.Display -> Res.string.settings_section_display
        DeviceSettingsSection.Appearance -> Res.string.settings_section_appearance
        DeviceSettingsSection.Link -> Res.string.settings_section_link
    }

/**
 * Stroke icons, used for every unselected sidebar item and nav chip.
 */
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
        // Chosen in place of `icon` only for the item whose section equals `state.section`.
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
            // Visibility rules, kept in enum order. For a TV with input and sharing present,
            // TouchInput and Clipboard are dropped and Sharing is kept. On a non-TV device Sharing
            // is always dropped, and TouchInput needs `input` to be non-null.
            DeviceSettingsSection.TouchInput -> input != null && !tv
            // Texts appears only when the state says texts are available, whatever the device
            // type.
            DeviceSettingsSection.Texts -> hasTexts
            DeviceSettingsSection.Clipboard -> !tv
            DeviceSettingsSection.Sharing -> tv && sharing != null
            // Link, and every section not listed (Notifications, Features, Display, Appearance),
            // is always shown.
            DeviceSettingsSection.Link -> true
            else -> true
        }
    }

/**
 * Builds a complete state for previews. With `linked = false`, every nullable toggle here becomes
 * null, so `LinkedOnlySwitch` rows render disabled, no linked devices are listed, and `input` is
 * null, which hides TouchInput from the section list.
 */
fun sampleDeviceSettings(
    section: DeviceSettingsSection,
    linked: Boolean = true,
): DeviceSettingsUiState {
    // Viewer settings come from the type's default constructor, so display and appearance previews
    // show those defaults.
    val defaults = ViewerSettings()
    // One connected entry when linked, none otherwise.
    val macs = if (linked) {
        listOf(LinkedMac(id = "pro", name = "Alex's MacBook Pro (2)", connected = true))
    } else {
        emptyList()
    }

    // The three positional `true`/`null` arguments fill the constructor parameters that follow
    // `linkedMacs` in declaration order. Reordering that constructor silently changes which fields
    // they set.
    return DeviceSettingsUiState(
        section,
        defaults,
        macs,
        if (linked) true else null,
        if (linked) true else null,
        if (linked) true else null,
        mediaOnMac = if (linked) true else null,
        liveStats = if (linked) false else null,
        input = if (linked) InputMode.Trackpad else null,
    )
}

/**
 * Top-level entry point. Only `state` and `onEvent` are required; each optional feature state left
 * null makes its section render nothing, or, for `account`, omits the account page and the delete
 * dialog host.
 */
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
    // Recomputed on every recomposition from the current state, and passed to both the sidebar and
    // the chips.
    val sections = state.sections
    // Kept here rather than in the account section so the delete dialog's open state survives
    // recomposition of the section content; the account page sets it and dismissal clears it.
    val deleting = remember { mutableStateOf(false) }
    // For example, with Sharing selected the title reads `sharing_tv_title`, and with Clipboard it
    // reads Clipboard's sidebar label.
    val label = stringResource(
        if (state.section == DeviceSettingsSection.Sharing) Res.string.sharing_tv_title
        else state.section.label,
    )
    // Overview-level sections and the features page show no title and keep the refresh action.
    SettingsScaffold(
        title = if (state.section.onOverview || state.section == DeviceSettingsSection.Features) null else label,
        sidebar = { sidebarSections(sections, onEvent, state) },
        modifier = modifier,
        sidebarHeader = { topBar(onEvent) },
        tabs = { navChips(sections, onEvent, state) },
        refresh = if (state.section.onOverview || state.section == DeviceSettingsSection.Features) refresh else null,
    ) {
        // `deleting` is handed down so the account page's delete action can open the dialog hosted
        // below.
        SettingsScreenContent(
            state, texts, features, messageHistory,
            onMessageHistory, onEvent, onTexts, onFeaturesEvent, account, onAccountEvent, deleting,
        )
    }
    // The dialog host exists only while account state exists. Its `onClosed` lambda is remembered
    // without keys, which holds because it captures `deleting`, itself a remembered state object
    // that does not change.
    account?.let {
        DeleteAccountHost(
            state = it,
            open = deleting.value,
            onEvent = onAccountEvent,
            onClosed = remember { { updateDeleting(deleting, false) } },
        )
    }
}

@Preview
@Composable
private fun DeviceSettingsPreview() {
    // Display sample, which goes to the overview page with the Display card scrolled into view.
    val looking = sampleDeviceSettings(DeviceSettingsSection.Display)
    DeviceSettingsPreview(looking)
}

@Preview
@Composable
private fun DeviceSettingsReportsOffPreview() {
    // Only shareReports is overridden; every other field keeps the sample value for the Link
    // section.
    val off = sampleDeviceSettings(DeviceSettingsSection.Link).copy(
        shareReports = false,
    )
    // Shows the Link overview with the reports setting off.
    DeviceSettingsPreview(off)
}

@Preview
@Composable
private fun DeviceSettingsMacsPreview() {
    // Swaps the single sample device for two, one connected and one not, to show both states in
    // the list.
    val state = sampleDeviceSettings(DeviceSettingsSection.Link)
    DeviceSettingsPreview(
        state.copy(
            linkedMacs = listOf(
                LinkedMac("air", "Sam's MacBook Air", connected = true),
                LinkedMac("imac", "Studio iMac", connected = false),
            ),
        ),
    )
}

@Preview
@Composable
private fun DeviceSettingsNotificationsPreview() {
    // Notifications sample, used with a filled message-history card.
    val state = sampleDeviceSettings(DeviceSettingsSection.Notifications)
    // Seven ticked apps plus one unticked one.
    val ticked = listOf(
        "WhatsApp", "Messages", "Snapchat",
        "Messenger", "Telegram", "Signal", "Discord",
    ).map { MessageApp(it, on = true) }
    // Eight apps in all, seven on and one off, with fixed message and conversation counts for the
    // history card.
    DeviceSettingsPreview(
        state,
        messageHistory = MessageHistoryUiState(
            keep = true,
            apps = ticked + MessageApp("Instagram", on = false),
            messages = 1284,
            conversations = 37,
        ),
    )
}

@Preview
@Composable
private fun DeviceSettingsNotificationsLiveUpdatesPreview() {
    // With `liveUpdates` false instead of null, the live-updates row still renders and shows the
    // not-allowed state.
    val state = sampleDeviceSettings(DeviceSettingsSection.Notifications)
    // Same Notifications sample as above, with only liveUpdates turned off and no message
    // history passed.
    DeviceSettingsPreview(state.copy(liveUpdates = false))
}

@Preview
@Composable
private fun DeviceSettingsUnlinkedPreview() {
    // Unlinked Clipboard: both switches show the "available after linking" state, `receiveShares`
    // is null so the guest-reserve rows stay hidden, and the mirror switch stays enabled because
    // it does not depend on linking.
    val unlinked = sampleDeviceSettings(DeviceSettingsSection.Clipboard, linked = false)
    DeviceSettingsPreview(unlinked)
}

/**
 * Renders [state] at the given size (the TV screen by default) inside the touch-density theme.
 */
@Composable
private fun DeviceSettingsPreview(
    state: DeviceSettingsUiState,
    width: Dp = LinkSizes.tvScreen.width,
    height: Dp = LinkSizes.tvScreen.height,
    messageHistory: MessageHistoryUiState? = null,
    bars: PreviewBars = PreviewBars.none,
) {
    // Touch density is used for every preview, including the TV-sized default.
    LinkTheme(LinkDensity.Touch) {
        // Fixes the frame to the requested size, with no system bars unless `bars` asks for them.
        PreviewSystemBars(
            modifier = Modifier.size(width = width, height = height),
            bars = bars,
        ) {
            // Draws the wallpaper behind the screen so its cards show against a background.
            Wallpaper(modifier = Modifier.fillMaxSize()) {
                // The no-op onEvent drops every interaction.
                SettingsScreen(
                    state = state,
                    onEvent = {},
                    modifier = Modifier.fillMaxSize(),
                    messageHistory = messageHistory,
                )
            }
        }
    }
}

/**
 * Shows the device settings inside a frame of the given [PreviewScreen].
 */
@Composable
private fun DeviceSettingsOn(screen: PreviewScreen) {
    // Wraps the same Display sample in the frame of the given screen type.
    PreviewOnScreen(screen) {
        DeviceSettingsPreview(sampleDeviceSettings(DeviceSettingsSection.Display))
    }
}

/**
 * TV-framed variant of the Display sample.
 */
@Preview @Composable private fun DeviceSettingsOnTvPreview() = DeviceSettingsOn(PreviewScreen.Tv)

@Preview
@Composable
private fun DeviceSettingsOnSharingPreview() {
    // Renders the Link section sample in the TV frame, with no sharing state supplied.
    PreviewOnScreen(PreviewScreen.Tv) {
        DeviceSettingsPreview(sampleDeviceSettings(DeviceSettingsSection.Link))
    }
}

// Helper that writes the deleting state, plus the composable content for the sidebar,
// the top bar and the navigation chips of the settings screen.
private fun updateDeleting(deleting: MutableState<Boolean>, value: Boolean) {
    // Used as the dialog's close callback, which clears the flag that the account page's delete
    // action sets to true.
    deleting.value = value
}

@Composable
private fun ColumnScope.sidebarSections(
    sections: List<DeviceSettingsSection>,
    onEvent: (DeviceSettingsEvent) -> Unit,
    state: DeviceSettingsUiState,
) {
    // One item per visible section, then a fixed About item that is never marked selected and
    // sends `About` instead of a section change.
    sections.forEach { section ->
        val selected = section == state.section
        // Keyed on `onEvent` and `section`, so each item keeps the same click lambda until either
        // changes.
        val onSelect = remember(onEvent, section) { { onEvent(DeviceSettingsEvent.SectionSelected(section)) } }
        SidebarItem(
            stringResource(section.label),
            painterResource(if (selected) section.selectedIcon else section.icon),
            selected,
            onSelect,
        )
    }
    // Keyed only on `onEvent`, since the About action carries no section.
    val onAbout = remember(onEvent) { { onEvent(DeviceSettingsEvent.About) } }
    SidebarItem(stringResource(Res.string.about_title), painterResource(DesignRes.drawable.ic_info), false, onAbout)
}

@Composable
private fun topBar(onEvent: (DeviceSettingsEvent) -> Unit) {
    // Back button and screen title on one row, supplied as the sidebar header.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
        // Sends `Back` and leaves the navigation to the event handler.
        val onBack = remember(onEvent) { { onEvent(DeviceSettingsEvent.Back) } }
        IconPillButton(
            painterResource(DesignRes.drawable.ic_arrow_back),
            stringResource(DesignRes.string.action_back),
            onBack,
            style = PillStyle.Ghost,
        )
        // The title is kept to one line and ellipsized if the header is narrow.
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
    // Same entries, selection rule and About item as the sidebar, rendered as chips for the tab
    // row.
    sections.forEach { section ->
        val selected = section == state.section
        val onSelect = remember(onEvent, section) { { onEvent(DeviceSettingsEvent.SectionSelected(section)) } }
        NavChip(stringResource(section.label), painterResource(if (selected) section.selectedIcon else section.icon), selected, onSelect)
    }
    val onAbout = remember(onEvent) { { onEvent(DeviceSettingsEvent.About) } }
    NavChip(stringResource(Res.string.about_title), painterResource(DesignRes.drawable.ic_info), false, onAbout)
}

/** Content of the settings screen for the currently selected section. */
@Composable
private fun ColumnScope.SettingsScreenContent(
    state: DeviceSettingsUiState,
    texts: TextsUiState?,
    features: FeaturesUiState?,
    messageHistory: MessageHistoryUiState?,
    onMessageHistory: (MessageHistoryEvent) -> Unit,
    onEvent: (DeviceSettingsEvent) -> Unit,
    onTexts: (TextsEvent) -> Unit,
    onFeaturesEvent: (FeaturesEvent) -> Unit,
    account: AccountUiState?,
    onAccountEvent: (AccountEvent) -> Unit,
    deleting: MutableState<Boolean>,
) {
    // Display, Appearance and Link fall into the `else` branch, since the enum has exactly these
    // nine entries. Every other section has its own page.
    when (state.section) {
        DeviceSettingsSection.Notifications -> {
            Column(
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s5),
            ) {
                // The switches share one tonal card, and the access lines appear inside it under
                // their switch.
                TonalCard { NotificationAndMediaRows(state, onEvent) }
                // The live-updates row is omitted entirely when the value is null, and shown
                // allowed or not allowed otherwise.
                state.liveUpdates?.let { la ->
                    SegmentedList {
                        LiveUpdatesItem(la, onEvent)
                    }
                }
                // The history card appears only if the caller passed message-history state.
                messageHistory?.let { MessageHistoryCard(it, onMessageHistory) }
            }
        }
        // Renders nothing when no texts state is supplied, even though the section can still be
        // selected.
        DeviceSettingsSection.Texts -> texts?.let {
            TextsPage(it, onTexts)
        }
        DeviceSettingsSection.Clipboard -> {
            TonalCard { ClipboardAndShareRows(state, onEvent) }
        }
        // Removal runs in steps: picking an entry sends `SharingRemove` with its id, then the
        // page's cancel or confirm sends the matching event. Nothing renders while `sharing` is
        // null.
        DeviceSettingsSection.Sharing -> state.sharing?.let { sharing ->
            // Remembered handlers keep their identity across recompositions.
            val onSharingSelected = remember(onEvent) {
                { id: String -> onSharingRemove(onEvent, id) }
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
        // Shown only when an input mode exists, matching the section filter, which also hides
        // TouchInput on TV.
        DeviceSettingsSection.TouchInput -> state.input?.let { input ->
            // Handlers are remembered on onEvent so they stay stable between recompositions.
            val onModeChange = remember(onEvent) {
                { it: InputMode ->
                    onInputSelected(
                        onEvent,
                        it,
                    )
                }
            }

            // Keyboard choice and trackpad speed are read straight from the state and passed
            // through, and changes come back only as events.
            val remoteKeyboard = state.remoteKeyboard
            val onRemoteKeyboardChange = remember(onEvent) {
                { it: RemoteKeyboard ->
                    onRemoteKeyboardSelected(
                        onEvent,
                        it,
                    )
                }
            }

            // The new speed is sent as an event, and the slider shows the new value only once the
            // state carries it.
            val trackpadSpeed = state.trackpadSpeed
            val onTrackpadSpeedChange = remember(onEvent) {
                { it: Int ->
                    onTrackpadSpeedChanged(
                        onEvent,
                        it,
                    )
                }
            }

            // Settings lists every gesture.
            TouchInputPage(
                input = input,
                onSelect = onModeChange,
                moreGestures = true,
                remoteKeyboard = remoteKeyboard,
                onRemoteKeyboard = onRemoteKeyboardChange,
                trackpadSpeed = trackpadSpeed,
                onTrackpadSpeed = onTrackpadSpeedChange
            )
        }
        else -> {
            // The account page, when present, sits above the overview cards in the same column.
            Column(
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s5),
            ) {
                // Deleting the account also marks the deletion as in progress.
                account?.let {
                    // Sends the delete event first, then opens the confirmation dialog by setting
                    // the shared flag that `DeleteAccountHost` reads.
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

                // The overview scrolls to whichever of Display, Appearance or Link is selected.
                OverviewPage(state, onEvent)
            }
        }
    }
}

/** The notification and media switches, with the notification-access line when access is missing. */
@Composable
private fun ColumnScope.NotificationAndMediaRows(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    // Null while unlinked, which disables the row. The callback wraps the new value in a
    // notifications event.
    LinkedOnlySwitch(
        title = Res.string.home_notifications,
        body = Res.string.settings_notifications_body,
        checked = state.notificationsOnMac,
        onCheckedChange = { onEvent(DeviceSettingsEvent.NotificationsOnMacChanged(it)) },
    )
    // This access line sits directly under the notifications switch.
    if (state.notificationsNeedAccess) {
        NotificationAccessLine(onOpen = { onEvent(DeviceSettingsEvent.OpenNotificationAccess) })
    }
    // Separates the notifications block from the media switch.
    RowDivider()
    LinkedOnlySwitch(
        title = Res.string.settings_media,
        body = Res.string.settings_media_body,
        checked = state.mediaOnMac,
        onCheckedChange = { onEvent(DeviceSettingsEvent.MediaOnMacChanged(it)) },
    )
    // Only one access line is shown when both notifications and media lack access.
    if (state.mediaNeedsAccess && !state.notificationsNeedAccess) {
        // For example, if only media lacks access the line appears here, and if both lack access
        // only the line under notifications is shown.
        NotificationAccessLine(onOpen = { onEvent(DeviceSettingsEvent.OpenNotificationAccess) })
    }
}

/** The live-updates permission row. */
private fun SegmentedListScope.LiveUpdatesItem(
    allowed: Boolean,
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    // The segmented list supplies the shape for this item's position, which is passed on to the
    // row.
    item { shape ->
        LiveUpdatesRow(
            shape = shape,
            allowed = allowed,
            onOpen = { onEvent(DeviceSettingsEvent.OpenLiveUpdates) },
        )
    }
}

/** The clipboard, share and mirror switches. */
@Composable
private fun ColumnScope.ClipboardAndShareRows(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    // Clipboard sync is linked-only, like the share switch below.
    LinkedOnlySwitch(
        title = Res.string.home_clipboard,
        body = Res.string.home_clipboard_body,
        checked = state.syncClipboard,
        onCheckedChange = { onEvent(DeviceSettingsEvent.SyncClipboardChanged(it)) },
    )
    RowDivider()
    LinkedOnlySwitch(
        title = Res.string.share_setting,
        body = Res.string.share_setting_about,
        checked = state.receiveShares,
        onCheckedChange = { onEvent(DeviceSettingsEvent.ReceiveSharesChanged(it)) },
    )
    // Strict `== true`, so both null (unlinked) and false hide the guest-reserve rows and their
    // divider.
    if (state.receiveShares == true) {
        RowDivider()
        GuestReserveRows(
            mb = state.guestReserveMb,
            onChange = { onEvent(DeviceSettingsEvent.GuestReserveChanged(it)) },
        )
    }
    RowDivider()
    // Plain `SwitchRow` rather than `LinkedOnlySwitch`: `shareScreen` is non-null, so this switch
    // stays enabled when unlinked, and its subtitle follows its on or off state.
    SwitchRow(
        title = stringResource(Res.string.settings_allow_mirror),
        subtitle = stringResource(
            if (state.shareScreen) Res.string.settings_allow_mirror_on
            else Res.string.settings_allow_mirror_off,
        ),
        checked = state.shareScreen,
        onCheckedChange = { onEvent(DeviceSettingsEvent.ShareScreenChanged(it)) },
    )
}

/**
 * These four helpers only wrap a value in its event, so the remembered lambdas above stay
 * one-liners.
 */
private fun onSharingRemove(onEvent: (DeviceSettingsEvent) -> Unit, id: String) =
    onEvent(DeviceSettingsEvent.SharingRemove(id))

private fun onInputSelected(onEvent: (DeviceSettingsEvent) -> Unit, it: InputMode) =
    onEvent(DeviceSettingsEvent.InputSelected(it))

private fun onRemoteKeyboardSelected(onEvent: (DeviceSettingsEvent) -> Unit, it: RemoteKeyboard) =
    onEvent(DeviceSettingsEvent.RemoteKeyboardSelected(it))

private fun onTrackpadSpeedChanged(onEvent: (DeviceSettingsEvent) -> Unit, it: Int) =
    onEvent(DeviceSettingsEvent.TrackpadSpeedChanged(it))

/** Registers a card as the scroll target of its section. */
private fun Modifier.section(requesters: Map<DeviceSettingsSection, BringIntoViewRequester>, section: DeviceSettingsSection): Modifier =
    bringIntoViewRequester(requesters.getValue(section))

/**
 * Display and Appearance cards, each registered as its section's scroll target.
 */
@Composable
private fun OverviewPrimaryColumn(
    gap: Dp,
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    requesters: Map<DeviceSettingsSection, BringIntoViewRequester>,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(gap),
    ) {
        // Both cards read the same `viewer` settings and report changes through `onEvent`.
        DisplayCard(state.viewer, onEvent, Modifier.section(requesters, DeviceSettingsSection.Display))
        AppearanceCard(state.viewer, onEvent, Modifier.section(requesters, DeviceSettingsSection.Appearance))
    }
}

/**
 * Link is the only section registered in this column. The other cards have no section and are
 * never scroll targets.
 */
@Composable
private fun OverviewSecondaryColumn(
    gap: Dp,
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    requesters: Map<DeviceSettingsSection, BringIntoViewRequester>,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(gap),
    ) {
        // Selecting Link scrolls to this card.
        LinkedMacsCard(state, onEvent, Modifier.section(requesters, DeviceSettingsSection.Link))
        // Shown for every overview state, with no section attached.
        ConnectionStatsCard(state, onEvent)
        // The mouse and keyboard card is omitted when the state has none. Its two actions send
        // `TurnOnPointer` and `ChooseKeyboard`.
        state.mouseKeyboard?.let {
            MouseKeyboardCard(
                it,
                remember(onEvent) { { onEvent(DeviceSettingsEvent.TurnOnPointer) } },
                remember(onEvent) { { onEvent(DeviceSettingsEvent.ChooseKeyboard) } },
            )
        }
        ConnectionCard(state, onEvent)
        // The card reports a route and a choice together, and both are forwarded in a single
        // event.
        PictureQualityCard(
            state.pictureQuality,
            remember(onEvent) {
                { route: PictureRoute, choice: PictureChoice ->
                    onEvent(DeviceSettingsEvent.PictureQualityChanged(route, choice))
                }
            },
        )
        // Reports card, last in the column, which the reports-off preview exercises.
        ReportsCard(state, onEvent)
    }
}
