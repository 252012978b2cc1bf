/*
 * Renders one phone settings page, picked from the section held in a DeviceSettingsUiState.
 * PhoneSettingsSectionPage maps that section to a PhoneSettingsCategory and puts the category's
 * title in a PageScaffold. PhoneSettingsSectionScaffoldContent then wraps the body in Refreshable,
 * and PhoneSettingsSectionPageContent lays out a scrolling, width-capped column and picks one page
 * composable per category. Nothing is stored here apart from remembered handlers. Each user change
 * leaves as a DeviceSettingsEvent, or through the texts, calls, message history or features
 * callbacks the caller passes in. Previews render sample states on several preview screens.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import kotlin.enums.EnumEntries
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CollapsibleSection
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.Refresh
import now.getlinked.designsystem.components.Refreshable
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.SegmentSelectRow
import now.getlinked.designsystem.components.SegmentSwitchRow
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.icon
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_brightness_high
import now.getlinked.designsystem.resources.ic_moon
import now.getlinked.designsystem.resources.ic_theme_system
import now.getlinked.display.domain.AppTheme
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
import now.getlinked.ui.resources.home_clipboard
import now.getlinked.ui.resources.home_clipboard_body
import now.getlinked.ui.resources.home_notifications
import now.getlinked.ui.resources.home_screen
import now.getlinked.ui.resources.phone_call_screening_disabled
import now.getlinked.ui.resources.phone_calls
import now.getlinked.ui.resources.phone_calls_body
import now.getlinked.ui.resources.phone_calls_texts
import now.getlinked.ui.resources.phone_input_mode
import now.getlinked.ui.resources.phone_remote_keyboard
import now.getlinked.ui.resources.phone_theme
import now.getlinked.ui.resources.phone_theme_dark
import now.getlinked.ui.resources.phone_theme_light
import now.getlinked.ui.resources.phone_theme_system
import now.getlinked.ui.resources.phone_trackpad_speed
import now.getlinked.ui.resources.phone_wallpaper_colors
import now.getlinked.ui.resources.phone_wallpaper_colors_off
import now.getlinked.ui.resources.phone_wallpaper_colors_on
import now.getlinked.ui.resources.settings_allow_mirror
import now.getlinked.ui.resources.settings_allow_mirror_off
import now.getlinked.ui.resources.settings_allow_mirror_on
import now.getlinked.ui.resources.settings_available_after_linking
import now.getlinked.ui.resources.settings_connection
import now.getlinked.ui.resources.settings_features
import now.getlinked.ui.resources.settings_media
import now.getlinked.ui.resources.settings_media_body
import now.getlinked.ui.resources.settings_notifications_body
import now.getlinked.ui.resources.settings_section_appearance
import now.getlinked.ui.resources.settings_section_clipboard
import now.getlinked.ui.resources.settings_section_notifications
import now.getlinked.ui.resources.share_setting
import now.getlinked.ui.resources.share_setting_about
import now.getlinked.ui.resources.touch_input
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The optional parameters default to null or to no-op lambdas. A caller that passes only state,
 * onEvent and onBack therefore gets a Notifications page with no message history card, a calls
 * page with no texts and the calls switch on, an empty Features page, and no pull-to-refresh.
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
    // The page is chosen from the state's section, not passed in directly. For example, a state
    // whose section is Clipboard yields the Connection category, so the scaffold title is
    // settings_connection.
    val category = state.section.phoneCategory
    PageScaffold(
        title = stringResource(category.title),
        onBack = onBack,
        modifier = modifier,
    ) { contentPadding ->
        PhoneSettingsSectionScaffoldContent(
            refresh, category, spacing, state, onEvent, messageHistory, onMessageHistory,
            texts, onTexts, callsOn, onCallsChanged, features, onFeaturesEvent, contentPadding,
        )
    }
}

/**
 * The when has no else branch, so adding a category without a title here will not compile.
 */
internal val PhoneSettingsCategory.title: StringResource
    get() = when (this) {
        PhoneSettingsCategory.Appearance -> Res.string.settings_section_appearance
        PhoneSettingsCategory.Connection -> Res.string.settings_connection
        PhoneSettingsCategory.Notifications -> Res.string.settings_section_notifications
        PhoneSettingsCategory.CallsAndTexts -> Res.string.phone_calls_texts
        PhoneSettingsCategory.Features -> Res.string.settings_features
    }

/**
 * Many sections share one category, and PhoneSettingsSectionPageContent chooses the body by
 * category alone. Link, TouchInput, Clipboard and Sharing therefore all produce the same
 * Connection page layout.
 */
val DeviceSettingsSection.phoneCategory: PhoneSettingsCategory
    get() = when (this) {
        // Display and Appearance both open the Appearance page, whichever of the two was selected.
        DeviceSettingsSection.Display, DeviceSettingsSection.Appearance -> PhoneSettingsCategory.Appearance
        DeviceSettingsSection.Link, DeviceSettingsSection.TouchInput,
        DeviceSettingsSection.Clipboard, DeviceSettingsSection.Sharing -> PhoneSettingsCategory.Connection
        DeviceSettingsSection.Notifications -> PhoneSettingsCategory.Notifications
        DeviceSettingsSection.Texts -> PhoneSettingsCategory.CallsAndTexts
        DeviceSettingsSection.Features -> PhoneSettingsCategory.Features
    }

/**
 * The switch list comes first. The message history card follows as a separate child of the
 * caller's spaced column, and only when the caller supplied a message history state.
 */
@Composable
private fun NotificationsPage(state: DeviceSettingsUiState, onEvent: (DeviceSettingsEvent) -> Unit, messageHistory: MessageHistoryUiState?, onMessageHistory: (MessageHistoryEvent) -> Unit) {
    SegmentedList {
        notificationsItems(state, onEvent, this)
    }
    if (messageHistory != null) {
        MessageHistoryCard(messageHistory, onMessageHistory)
    }
}

/**
 * The calls switch is always shown. The texts page needs both conditions: the state must report
 * texts, and the caller must have passed a TextsUiState. If either is missing, the page shows only
 * the calls switch.
 */
@Composable
private fun CallsAndTextsPage(state: DeviceSettingsUiState, texts: TextsUiState?, onTexts: (TextsEvent) -> Unit, callsOn: Boolean, onCallsChanged: (Boolean) -> Unit) {
    SegmentedList {
        addCallsAndTextsItem(callsOn, onCallsChanged)
    }
    if (state.hasTexts && texts != null) {
        TextsPage(texts, onTexts)
    }
}

// A null checked state means the device is not linked: the row is disabled and shows the
// "available after linking" hint instead of its body.
@Composable
private fun LinkedOnlySegmentSwitch(shape: Shape, title: StringResource, body: StringResource, checked: Boolean?, feature: Feature? = null, onCheckedChange: (Boolean) -> Unit) {
    // The checked value is traced for three cases. Null gives a disabled, unchecked row that shows
    // the linking hint. False gives an enabled, unchecked row that shows the body. True gives an
    // enabled, checked row that shows the body. A leading badge appears only when a feature is
    // given.
    SegmentSwitchRow(
        shape,
        stringResource(title),
        stringResource(if (checked == null) Res.string.settings_available_after_linking else body),
        checked == true,
        onCheckedChange,
        enabled = checked != null,
        leadingBadge = feature?.let { { LinkedOnlyFeatureIcon(it) } },
    )
}

/**
 * Previews default to the FoldCover screen and the sample state for the section. Most variants
 * below override only the state, copying the sample and changing one field.
 */
@Composable
private fun SectionOn(section: DeviceSettingsSection, screen: PreviewScreen = PreviewScreen.FoldCover, state: DeviceSettingsUiState = sampleDeviceSettings(section)) {
    PreviewOnScreen(screen) {
        SectionOnContent(state)
    }
}

@Preview
@Composable
private fun PhoneSettingsAppearancePreview() = SectionOn(section = DeviceSettingsSection.Appearance)

/**
 * This preview starts from the Link sample and changes only input to Trackpad.
 */
@Preview
@Composable
private fun PhoneSettingsConnectionPreview() = SectionOn(
    DeviceSettingsSection.Link,
    state = sampleDeviceSettings(DeviceSettingsSection.Link).copy(input = InputMode.Trackpad),
)

@Preview
@Composable
private fun PhoneSettingsNotificationsPreview() = SectionOn(section = DeviceSettingsSection.Notifications)

/**
 * Segment labels for the theme picker, one per AppTheme. The when must cover every entry, because
 * AppearancePage maps all entries.
 */
private val AppTheme.label: StringResource
    get() = when (this) {
        AppTheme.System -> Res.string.phone_theme_system
        AppTheme.Light -> Res.string.phone_theme_light
        AppTheme.Dark -> Res.string.phone_theme_dark
    }

/**
 * Segment icons, matched to the labels by the same entry order.
 */
private val AppTheme.icon: DrawableResource
    get() = when (this) {
        AppTheme.System -> DesignRes.drawable.ic_theme_system
        AppTheme.Light -> DesignRes.drawable.ic_brightness_high
        AppTheme.Dark -> DesignRes.drawable.ic_moon
    }

/**
 * Cards stack top to bottom in this order inside the caller's scrolling column. The mouse and
 * keyboard card and the touch input block are left out entirely when their state fields are null.
 */
@Composable
private fun ConnectionPage(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    LinkedMacsCard(state, onEvent, Modifier)
    ConnectionStatsCard(state, onEvent)
    // Renders only when the state carries mouse & keyboard settings.
    state.mouseKeyboard?.let { MouseKeyboardCard(it, { onEvent(DeviceSettingsEvent.TurnOnPointer) }, { onEvent(DeviceSettingsEvent.ChooseKeyboard) }) }
    // The touch input title and page appear only when the state carries an input mode. Remote
    // keyboard and trackpad speed are read from the same state and passed along with it.
    state.input?.let { input ->
        SectionTitle(stringResource(Res.string.touch_input), contentPadding = PaddingValues(start = LinkTheme.spacing.s1))
        // Each change is sent as an event through onEvent rather than kept locally.
        TouchInputPage(
            input, { onEvent(DeviceSettingsEvent.InputSelected(it)) },
            remoteKeyboard = state.remoteKeyboard,
            onRemoteKeyboard = { onEvent(DeviceSettingsEvent.RemoteKeyboardSelected(it)) },
            trackpadSpeed = state.trackpadSpeed,
            onTrackpadSpeed = { onEvent(DeviceSettingsEvent.TrackpadSpeedChanged(it)) },
        )
    }
    // Each SegmentedList forms its own group under its own header: mirroring under the home screen
    // header, clipboard and sharing under the clipboard header.
    SegmentedList(header = stringResource(Res.string.home_screen)) { connectionShareRow(state, onEvent) }
    SegmentedList(header = stringResource(Res.string.settings_section_clipboard)) { connectionItems(state, onEvent, this) }
    ConnectionCard(state, onEvent)
    // Picture quality changes are forwarded through a helper that packs the route and choice into
    // one PictureQualityChanged event.
    PictureQualityCard(state.pictureQuality, { route, choice -> onPictureQualityChanged(onEvent, route, choice) })
    ReportsCard(state, onEvent)
}

/**
 * Single-row switch for toggling whether screen mirroring is allowed.
 */
@Composable
fun AllowMirrorRow(
    shape: Shape,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) = SegmentSwitchRow(
    shape = shape,
    title = stringResource(Res.string.settings_allow_mirror),
    subtitle = stringResource(
        if (checked) Res.string.settings_allow_mirror_on
        else Res.string.settings_allow_mirror_off,
    ),
    checked = checked,
    onCheckedChange = onCheckedChange,
    modifier = Modifier.testTag("e2e:settings.allowMirror"),
    leadingBadge = { Icon(Icons.Default.Share, contentDescription = null) },
)

// Scrollable, width-capped content of the selected phone settings category.
@Composable
private fun PhoneSettingsSectionPageContent(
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
    // The Box fills the space and aligns its child to the top centre. When the screen is wider
    // than the column's cap, the capped column sits in the middle rather than at the left edge.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // Modifier order matters here. widthIn comes before fillMaxSize, so the fill is limited to
        // phonePageMax. padding comes after verticalScroll, so the padding is part of the scrolled
        // content. The test tag lowercases the category name; Connection, for example, gives
        // "e2e:settings.page.connection".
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
            // Only the page for the current category is composed. The when covers every category,
            // so a new category needs a branch here as well.
            when (category) {
                PhoneSettingsCategory.Appearance -> AppearancePage(state, onEvent)
                PhoneSettingsCategory.Notifications -> NotificationsPage(
                    state, onEvent, messageHistory, onMessageHistory,
                )

                PhoneSettingsCategory.Connection -> ConnectionPage(state, onEvent)
                PhoneSettingsCategory.CallsAndTexts -> CallsAndTextsPage(
                    state, texts, onTexts, callsOn, onCallsChanged,
                )

                // With no features state, the Features category renders nothing inside the column.
                PhoneSettingsCategory.Features -> features?.let { FeaturesPage(it, onFeaturesEvent) }
            }
        }
    }
}

/**
 * Holds the theme picker and the wallpaper colours switch in one list, with the display card below
 * it. Each change sends ViewerChanged carrying a copy of the whole viewer settings with one field
 * replaced. The receiver gets a complete ViewerSettings, not a single changed field.
 */
@Composable
private fun AppearancePage(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    val s = LinkTheme.spacing
    val themes = AppTheme.entries
    val viewer = state.viewer
    SegmentedList {
        // The first item ignores the segment shape it is given and draws its own TonalCard.
        item {
            TonalCard {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(s.s4),
                    verticalArrangement = Arrangement.spacedBy(s.s3),
                ) {
                    // Theme picker.
                    Text(stringResource(Res.string.phone_theme), style = MaterialTheme.typography.bodyLarge)
                    // Options, icons and the selection all come from the same AppTheme.entries
                    // list, whose order is the enum's declaration order. The index marks the
                    // current theme. The tapped index maps back to a theme through themes[it], so
                    // labels, icons and selection stay aligned.
                    Segmented(
                        options = themes.map { stringResource(it.label) },
                        selectedIndex = themes.indexOf(viewer.theme),
                        onSelect = { onEvent(DeviceSettingsEvent.ViewerChanged(viewer.copy(theme = themes[it]))) },
                        Modifier,
                        true,
                        icons = themes.map { painterResource(it.icon) },
                    )
                }
            }
        }
        // Wallpaper colours.
        item { shape ->
            SegmentSwitchRow(
                shape = shape,
                title = stringResource(Res.string.phone_wallpaper_colors),
                subtitle = stringResource(
                    if (viewer.wallpaperColors) Res.string.phone_wallpaper_colors_on else Res.string.phone_wallpaper_colors_off,
                ),
                checked = viewer.wallpaperColors,
                onCheckedChange = { onEvent(DeviceSettingsEvent.ViewerChanged(viewer.copy(wallpaperColors = it))) },
            )
        }
    }

    Column {
        DisplayCard(viewer, onEvent, Modifier)
    }
}

/** Allow-mirroring switch row. */
private fun SegmentedListScope.connectionShareRow(state: DeviceSettingsUiState, onEvent: (DeviceSettingsEvent) -> Unit) {
    // The mirroring switch reads shareScreen from the state, and each toggle is sent as
    // ShareScreenChanged.
    item { shape ->
        AllowMirrorRow(
            shape = shape,
            checked = state.shareScreen,
            onCheckedChange = { onEvent(DeviceSettingsEvent.ShareScreenChanged(it)) },
        )
    }
}

/**
 * Adds two link-dependent switches for clipboard sync and receiving shares. After them come the
 * guest reserve items, which depend on the receive-shares value.
 */
private fun connectionItems(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    scope: SegmentedListScope,
) {
    scope.item { shape ->
        val checked = state.syncClipboard
        // remember keyed on onEvent keeps one handler instance while onEvent is unchanged. A new
        // onEvent builds a new handler.
        val onCheckedChange = remember(onEvent) {
            { v: Boolean -> onEvent(DeviceSettingsEvent.SyncClipboardChanged(v)) }
        }
        LinkedOnlySegmentSwitch(
            shape = shape,
            title = Res.string.home_clipboard,
            body = Res.string.home_clipboard_body,
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
    scope.item { shape ->
        val checked = state.receiveShares
        val onCheckedChange = remember(onEvent) {
            { v: Boolean -> onEvent(DeviceSettingsEvent.ReceiveSharesChanged(v)) }
        }
        LinkedOnlySegmentSwitch(
            shape = shape,
            title = Res.string.share_setting,
            body = Res.string.share_setting_about,
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
    // Only an explicit true shows the guest reserve items. Null (not linked) and false both hide
    // them. Each change reports the chosen size as GuestReserveChanged.
    if (state.receiveShares == true) {
        scope.guestReserveItems(state.guestReserveMb) { mb ->
            onEvent(DeviceSettingsEvent.GuestReserveChanged(mb))
        }
    }
}

/**
 * Packs route and choice into a single event, so the card's two-argument callback maps onto
 * onEvent.
 */
private fun onPictureQualityChanged(
    onEvent: (DeviceSettingsEvent) -> Unit,
    route: PictureRoute,
    choice: PictureChoice,
) {
    onEvent(DeviceSettingsEvent.PictureQualityChanged(route = route, choice = choice))
}

/**
 * Builds three items: the notifications switch with its access line, the media switch with its own
 * access line, and a live updates row. The live updates row is added only when the state's
 * liveUpdates is not null.
 */
private fun notificationsItems(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    scope: SegmentedListScope,
) {
    scope.item { shape ->
        Column {
            // The Column keeps the collapsible access line inside the same segment item as the
            // switch above it.
            val checked = state.notificationsOnMac
            val onCheckedChange = remember(onEvent) {
                { v: Boolean -> onEvent(DeviceSettingsEvent.NotificationsOnMacChanged(v)) }
            }
            LinkedOnlySegmentSwitch(
                shape = shape,
                title = Res.string.home_notifications,
                body = Res.string.settings_notifications_body,
                checked = checked,
                feature = Feature.Notifications,
                onCheckedChange = onCheckedChange,
            )
            // Expanded while notifications on the Mac are enabled but still need access.
            CollapsibleSection(
                visible = state.notificationsOnMac == true && state.notificationsNeedAccess,
            ) {
                // Opening access from this line sends OpenNotificationAccess.
                notificationAccessSection(onEvent = onEvent)
            }
        }
    }
    scope.item { shape ->
        notificationsMediaSection(state = state, onEvent = onEvent, shape = shape)
    }
    state.liveUpdates?.let { allowed ->
        scope.item { shape ->
            liveUpdatesItem(allowed = allowed, onEvent = onEvent, shape = shape)
        }
    }
}

@Composable
private fun ColumnScope.notificationAccessSection(
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    // The handler is remembered per onEvent, so the access line receives the same instance on
    // recomposition.
    val openSettings = remember(onEvent) {
        { onEvent(DeviceSettingsEvent.OpenNotificationAccess) }
    }
    NotificationAccessLine(onOpen = openSettings)
}

/** Media switch, with a notification-access line while media still needs access. */
@Composable
private fun notificationsMediaSection(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    shape: Shape,
) {
    // Worked cases for the media access line, with media on and needing access. If notifications
    // also need access, the line stays hidden. If they do not, it shows. Because the notifications
    // line itself requires notificationsOnMac to be true, notifications off plus both needing
    // access shows neither line.
    Column {
        val title = Res.string.settings_media
        val body = Res.string.settings_media_body
        val onChecked = remember(onEvent) {
            { on: Boolean -> onEvent(DeviceSettingsEvent.MediaOnMacChanged(on)) }
        }
        // Called positionally with no feature, so the media switch has no leading badge. A null
        // mediaOnMac shows the linking hint.
        LinkedOnlySegmentSwitch(shape, title, body, state.mediaOnMac, onCheckedChange = onChecked)
        // Hidden while notifications still need access, so only one access line shows.
        CollapsibleSection(visible = state.mediaOnMac == true && state.mediaNeedsAccess && !state.notificationsNeedAccess) {
            mediaAccessSection(onEvent)
        }
    }
}

@Composable
private fun ColumnScope.mediaAccessSection(
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    // Sends the same OpenNotificationAccess event as the notifications access line.
    val openSettings = remember(onEvent) {
        { onEvent(DeviceSettingsEvent.OpenNotificationAccess) }
    }
    NotificationAccessLine(onOpen = openSettings)
}

/** Live updates row; asks to open the live updates settings. */
@Composable
private fun liveUpdatesItem(
    allowed: Boolean,
    onEvent: (DeviceSettingsEvent) -> Unit,
    shape: Shape,
) {
    // The allowed flag is passed straight to LiveUpdatesRow. Any action on the row sends
    // OpenLiveUpdates through a handler remembered per onEvent.
    val openLiveUpdates = remember(onEvent) {
        { onEvent(DeviceSettingsEvent.OpenLiveUpdates) }
    }
    LiveUpdatesRow(shape, allowed, openLiveUpdates)
}

/** Calls switch row of the calls-and-texts page. */
private fun SegmentedListScope.addCallsAndTextsItem(
    callsOn: Boolean,
    onCallsChanged: (Boolean) -> Unit,
) = item { shape ->
    SegmentSwitchRow(
        shape = shape,
        title = stringResource(Res.string.phone_calls),
        subtitle = stringResource(Res.string.phone_calls_body),
        checked = callsOn,
        onCheckedChange = onCallsChanged,
    )
}

// This file holds part of the settings section screen. It has the small composable
// content pieces used by the segmented switch and the section screen.

@Composable
private fun LinkedOnlyFeatureIcon(feature: Feature) {
    // Used as the leading badge of LinkedOnlySegmentSwitch. In this file only the notifications
    // switch passes a feature, so only that switch shows it.
    IconTile(painterResource(feature.icon))
}

/**
 * Passes only the three required arguments, so every preview runs with the page defaults. There is
 * no message history, texts, features or refresh, and calls are on.
 */
@Composable
private fun SectionOnContent(state: DeviceSettingsUiState) {
    // Remembered no-op handlers, so the page gets the same instances on every recomposition.
    val noEvent = remember { { _: DeviceSettingsEvent -> } }
    val noBack = remember { {} }
    // Passes the remembered no-op handlers and the given state to the real page.
    PhoneSettingsSectionPage(state, noEvent, noBack)
}

/**
 * The access line under the notifications switch appears only if the sample also has
 * notificationsOnMac set to true.
 */
@Preview @Composable
private fun PhoneSettingsNotificationsNeedAccessPreview() {
    // Changes only notificationsNeedAccess from the Notifications sample and keeps its other fields.
    SectionOn(
        DeviceSettingsSection.Notifications,
        state = sampleDeviceSettings(DeviceSettingsSection.Notifications)
            .copy(notificationsNeedAccess = true),
    )
}

/**
 * With liveUpdates false the row is still added, because only a null value removes it.
 */
@Preview @Composable
private fun PhoneSettingsNotificationsLiveUpdatesOffPreview() {
    SectionOn(
        DeviceSettingsSection.Notifications,
        state = sampleDeviceSettings(DeviceSettingsSection.Notifications).copy(liveUpdates = false),
    )
}

/**
 * Same as the previous preview with live updates allowed, so the row shows its allowed state.
 */
@Preview @Composable
private fun PhoneSettingsNotificationsLiveUpdatesOnPreview() {
    SectionOn(
        DeviceSettingsSection.Notifications,
        state = sampleDeviceSettings(DeviceSettingsSection.Notifications).copy(liveUpdates = true),
    )
}

/**
 * With notificationsOnMac false, the notifications access line stays collapsed whatever
 * notificationsNeedAccess holds.
 */
@Preview @Composable
private fun PhoneSettingsNotificationsOffPreview() {
    // Turns notifications on the Mac off.
    SectionOn(
        DeviceSettingsSection.Notifications,
        state = sampleDeviceSettings(DeviceSettingsSection.Notifications)
            .copy(notificationsOnMac = false),
    )
}

/**
 * The Texts section maps to the calls and texts page. Since no TextsUiState is passed, only the
 * calls switch renders.
 */
@Preview @Composable
private fun PhoneSettingsCallsAndTextsPreview() {
    SectionOn(DeviceSettingsSection.Texts)
}

/**
 * Uses the unlinked sample. Any switch whose state value is null renders disabled with the linking
 * hint.
 */
@Preview @Composable
private fun PhoneSettingsConnectionUnlinkedPreview() {
    SectionOn(
        DeviceSettingsSection.Link,
        state = sampleDeviceSettings(DeviceSettingsSection.Link, linked = false),
    )
}

/**
 * The same page on the SmallPhone preview screen.
 */
@Preview @Composable
private fun PhoneSettingsAppearanceOnSmallPhonePreview() {
    SectionOn(DeviceSettingsSection.Appearance, screen = PreviewScreen.SmallPhone)
}

/**
 * The Connection page on a small phone, where the long card stack scrolls.
 */
@Preview @Composable
private fun PhoneSettingsConnectionOnSmallPhonePreview() {
    SectionOn(DeviceSettingsSection.Link, screen = PreviewScreen.SmallPhone)
}

/**
 * The Connection page on FoldInner, to show the column's width cap and centring on another screen
 * size.
 */
@Preview @Composable
private fun PhoneSettingsConnectionOnFoldInnerPreview() {
    SectionOn(DeviceSettingsSection.Link, screen = PreviewScreen.FoldInner)
}

/**
 * The Connection page on PhoneLandscape, with the same width cap and centring.
 */
@Preview @Composable
private fun PhoneSettingsConnectionOnPhoneLandscapePreview() {
    SectionOn(DeviceSettingsSection.Link, screen = PreviewScreen.PhoneLandscape)
}

@Preview @Composable
private fun PhoneSettingsConnectionAllowMirrorPreview() {
    // Starts from the unlinked sample (linked = false) with mirroring allowed.
    SectionOn(
        DeviceSettingsSection.Link,
        state = sampleDeviceSettings(DeviceSettingsSection.Link, linked = false).copy(
            shareScreen = true,
        ),
    )
}

private fun ignoreMessageHistoryEvent(it: MessageHistoryEvent) = Unit

private fun ignoreFeaturesEvent(it: FeaturesEvent) = Unit

private fun ignoreTextsEvent(it: TextsEvent) = Unit

private fun ignoreCallsChanged(it: Boolean) = Unit

/**
 * The scaffold's content padding goes on Refreshable's modifier. Refresh is filtered by category
 * before it is passed on.
 */
@Composable
private fun PhoneSettingsSectionScaffoldContent(
    refresh: Refresh?,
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
    padding: PaddingValues,
) {
    // Pull-to-refresh is offered only on the Connection and Features categories.
    Refreshable(
        refresh?.takeIf {
            // Example: on the Appearance category, takeIf returns null, so Refreshable gets no
            // refresh even when the caller supplied one.
            category == PhoneSettingsCategory.Connection || category == PhoneSettingsCategory.Features
        },
        Modifier.fillMaxSize().padding(padding),
    ) {
        // Arguments are positional, so their order must match PhoneSettingsSectionPageContent's
        // parameter list. The padding is applied through the modifier above and is not passed on.
        PhoneSettingsSectionPageContent(
            category,
            spacing,
            state,
            onEvent,
            messageHistory,
            onMessageHistory,
            texts,
            onTexts,
            callsOn,
            onCallsChanged,
            features,
            onFeaturesEvent,
        )
    }
}
