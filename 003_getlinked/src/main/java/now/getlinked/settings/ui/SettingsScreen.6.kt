/*
 * Draws the device settings screen and picks its layout from the current settings pane size. On a
 * compact pane it hands everything to SettingsScreenRoot and keeps the chosen section in saveable
 * local state. On medium and expanded panes it shows a side navigation next to a scrolling column
 * of cards. Some cards register a BringIntoViewRequester, so a nav tap scrolls to the matching
 * card, and scrolling reports the visible section back. Section changes leave only as
 * DeviceSettingsEvent.SectionSelected through onEvent, and the new selection comes back in through
 * state. A report-sheet flag is shared by the layouts.
 */
package now.getlinked.settings.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import now.getlinked.account.ui.AccountUiState
import now.getlinked.designsystem.components.Refresh
import now.getlinked.features.ui.FeaturesUiState
import now.getlinked.input.ui.MouseKeyboardCard
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.screen.domain.PictureChoice
import now.getlinked.screen.domain.PictureRoute

/**
 * The optional state and callback pairs for message history, account, features and texts are
 * passed through to the compact SettingsScreenRoot. Their defaults of null and no-op let callers
 * leave those areas out.
 */
@Composable
fun SettingsScreen(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    modifier: Modifier = Modifier,
    messageHistory: MessageHistoryUiState? = null,
    onMessageHistory: (MessageHistoryEvent) -> Unit = {},
    account: AccountUiState? = null,
    onAccountEvent: (AccountEvent) -> Unit = {},
    features: FeaturesUiState? = null,
    onFeaturesEvent: (FeaturesEvent) -> Unit = {},
    refresh: Refresh = Refresh.Idle,
    texts: TextsUiState? = null,
    onTexts: (TextsEvent) -> Unit = {},
) {
    // Every layout decision below branches on this pane value, and both effects are keyed on it,
    // so a resize restarts them.
    val pane = DwtSettingsPane.current

    // The flag is plain remember, not saveable, so an open report sheet is not restored after the
    // state is recreated. Dismissing the sheet clears it.
    var showFeedback by remember { mutableStateOf(false) }
    if (showFeedback) {
        ReportSheet(stats = state.stats, navFlags = state.navFlags) {
            showFeedback = false
        }
    }

    // Wide layouts have no separate overview page, so an Overview selection is swapped for
    // Display. For example, going from compact to expanded with Overview selected sends
    // SectionSelected(Display). On a compact pane nothing is sent.
    LaunchedEffect(pane, state.selectedSection) {
        if (pane != DwtSettingsPane.Compact && state.selectedSection == DeviceSettingsSection.Overview) {
            onEvent(DeviceSettingsEvent.SectionSelected(DeviceSettingsSection.Display))
        }
    }

    // One requester for each section enum entry, created once. OverviewPage and onNavSelect look
    // them up with getValue, which works only because every entry is present in this map.
    val sectionRequesters = remember { DeviceSettingsSection.entries.associateWith { BringIntoViewRequester() } }
    // Runs only on wide panes and keeps collecting until the pane or the map changes. snapshotFlow
    // re-reads each requester's mostVisibleTop whenever the snapshot state it reads changes.
    // Sections whose top is null are dropped before a section is chosen.
    LaunchedEffect(pane, sectionRequesters) {
        if (pane != DwtSettingsPane.Compact) {
            var scrolling = false
            // The pairs reach selectActiveSectionFromTops in enum declaration order, not in screen
            // order.
            snapshotFlow {
                sectionRequesters
                    .mapValues { (_, requester) -> requester.mostVisibleTop() }
                    .filterValues { it != null }
            }.collect { tops ->
                val active =
                    selectActiveSectionFromTops(
                        DeviceSettingsSection.entries.mapNotNull { section ->
                            tops[section]?.let { section to it }
                        },
                    )
                // The scrolling flag is reset after every emission, so each later emission is
                // judged with it false.
                val shouldCommit = !scrolling || active != state.selectedSection
                scrolling = false
                // Overview is never committed from scrolling, which matches the effect above that
                // moves wide panes off Overview.
                if (active != null && active != OverviewSection && shouldCommit) {
                    onEvent(DeviceSettingsEvent.SectionSelected(active))
                }
            }
        }
    }

    // Marks the section as selected before leaving for the compatibility screen, so the selection
    // is already sent when the other screen takes over.
    val onSecede: (DeviceSettingsSection) -> Unit = { section ->
        onEvent(DeviceSettingsEvent.SectionSelected(section))
        secedeToCompatibilityScreen(section)
    }
    val scope = rememberCoroutineScope()
    // Selecting first and then scrolling in a coroutine keeps the nav highlight immediate while
    // the card animates into view.
    val onNavSelect: (DeviceSettingsSection) -> Unit = { section ->
        onEvent(DeviceSettingsEvent.SectionSelected(section))
        scope.launch { sectionRequesters.getValue(section).bringIntoView() }
    }
    // Hides the power toggle on the mouse and keyboard state handed to OverviewPage and the
    // compact root. PointerSettingsCard below still receives the unmodified state.mouseKeyboard.
    val effectiveState =
        state.copy(
            mouseKeyboard =
                state.mouseKeyboard?.copy(
                    showPowerToggle = false,
                ),
        )

    when (pane) {
        DwtSettingsPane.Compact -> {
            val shouldSecedeIntoCompatibility = true

            if (shouldSecedeIntoCompatibility) {
                // Starts at Overview and survives recreation. The compact root sees this value
                // rather than state.selectedSection, so what the compact layout shows is decided
                // locally.
                val restoreSection = rememberSaveable { mutableStateOf(DeviceSettingsSection.Overview) }

                if (showFeedback) {
                    // The back handler is registered only while the report sheet is open, so back
                    // closes the sheet before it reaches any other handler.
                    BackHandler {
                        showFeedback = false
                    }
                }

                TracePrintLawSurface(
                    label = "DeviceSettingsCompatibility",
                    text = "selectedSection=${restoreSection.value.name}",
                    modifier = modifier.fillMaxSize(),
                ) {
                    SettingsScreenRoot(
                        state = effectiveState.copy(selectedSection = restoreSection.value),
                        onEvent = { event ->
                            if (event is DeviceSettingsEvent.SectionSelected) {
                                // Section changes are mirrored into the saved local value before
                                // being forwarded. Without this the compact layout would stay on
                                // its saved section while the parent state moved.
                                restoreSection.value = event.section
                            }

                            onEvent(event)
                        },
                        showCompatibilityDrawer = true,
                        onOpenCompatibilityDrawer = { showFeedback = true },
                        messageHistory = messageHistory,
                        onMessageHistoryEvent = onMessageHistory,
                        account = account,
                        onAccountEvent = onAccountEvent,
                        features = features,
                        onFeaturesEvent = onFeaturesEvent,
                        refresh = refresh,
                        texts = texts,
                        onTextsEvent = onTexts,
                        onRestartTour = { SettingsScreen(effectiveState, onEvent) },
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            } else {
                val flattenedState = effectiveState

                TracePrintLawSurface(
                    label = "DeviceSettingsFlattened",
                    text = "section=${flattenedState.selectedSection.name}",
                    modifier = modifier.fillMaxSize(),
                ) {
                    SettingsScreenRoot(
                        state = flattenedState,
                        onEvent = onEvent,
                        showCompatibilityDrawer = false,
                        onOpenCompatibilityDrawer = { showFeedback = true },
                        messageHistory = messageHistory,
                        onMessageHistoryEvent = onMessageHistory,
                        account = account,
                        onAccountEvent = onAccountEvent,
                        features = features,
                        onFeaturesEvent = onFeaturesEvent,
                        refresh = refresh,
                        texts = texts,
                        onTextsEvent = onTexts,
                        onRestartTour = { SettingsScreen(flattenedState, onEvent) },
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }

        // Both wide panes share this layout. Medium uses a 14.dp gap and a 240.dp nav column, and
        // expanded uses 18.dp and 300.dp.
        DwtSettingsPane.Medium, DwtSettingsPane.Expanded -> {
            val medium = pane == DwtSettingsPane.Medium
            val gap = if (medium) 14.dp else 18.dp

            SettingsScaffold(
                selected = state.selectedSection,
                displayName = state.viewer.displayName,
                deviceModel = state.viewer.deviceModel,
                onSelect = onNavSelect,
                onSecede = onSecede,
                modifier = modifier.fillMaxSize(),
            ) {
                // Keying the scroll state on the pane gives medium and expanded separate
                // remembered positions.
                val pageScroll by rememberSurfaceScrollState(StateToken.SettingsPageScroll, key = pane)

                Row(
                    modifier = Modifier.fillMaxSize().verticalScroll(pageScroll).padding(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(gap),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The nav sits inside the same vertically scrolling row as the cards, so it
                    // scrolls with them.
                    SettingsSectionNav(
                        selected = state.selectedSection,
                        displayName = state.viewer.displayName,
                        deviceModel = state.viewer.deviceModel,
                        onSelect = onNavSelect,
                        onSecede = onSecede,
                        modifier = Modifier.width(if (medium) 240.dp else 300.dp).trackKeyboardSuppression(),
                    )

                    Column(
                        modifier = Modifier.weight(1f).trackKeyboardSuppression(),
                        verticalArrangement = Arrangement.spacedBy(gap),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Cards inside OverviewPage are tagged with the shared requesters, and
                        // those tags are what onNavSelect and the scroll-tracking effect both rely
                        // on.
                        OverviewPage(
                            state = effectiveState,
                            onEvent = onEvent,
                            requesters = sectionRequesters,
                            gap = gap,
                        )

                        // The pointer card appears only when mouse and keyboard state exists. Its
                        // remembered lambdas are rebuilt only when onEvent changes.
                        state.mouseKeyboard?.let { mouseKeyboard ->
                            PointerSettingsCard(
                                state = mouseKeyboard,
                                onKeyboardSelected =
                                    remember(onEvent) {
                                        { keyboard: RemoteKeyboard ->
                                            onEvent(DeviceSettingsEvent.RemoteKeyboardSelected(keyboard))
                                        }
                                    },
                                onTrackpadSpeedChanged =
                                    remember(onEvent) {
                                        { speed: Int -> onEvent(DeviceSettingsEvent.TrackpadSpeedChanged(speed)) }
                                    },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lays out the settings cards in two columns of equal width.
 */
@Composable
private fun OverviewPage(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    requesters: Map<DeviceSettingsSection, BringIntoViewRequester>,
    gap: Dp,
    modifier: Modifier = Modifier,
) {
    // Registers a card as the scroll target of its section.
    fun Modifier.section(section: DeviceSettingsSection): Modifier =
        bringIntoViewRequester(requesters.getValue(section))

    // Only Display, Appearance and Link are tagged as scroll targets here. The other cards scroll
    // with the page but cannot be jumped to by section.
    val primary: @Composable (Modifier) -> Unit = { columnModifier ->
        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.spacedBy(gap),
        ) {
            DisplayCard(state.viewer, onEvent, Modifier.section(DeviceSettingsSection.Display))
            AppearanceCard(state.viewer, onEvent, Modifier.section(DeviceSettingsSection.Appearance))
        }
    }

    // The mouse and keyboard card is skipped when that state is null, and the cards below it then
    // move up.
    val secondary: @Composable (Modifier) -> Unit = { columnModifier ->
        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.spacedBy(gap),
        ) {
            LinkedMacsCard(state, onEvent, Modifier.section(DeviceSettingsSection.Link))
            ConnectionStatsCard(state, onEvent)
            state.mouseKeyboard?.let {
                MouseKeyboardCard(
                    it,
                    remember(onEvent) { { onEvent(DeviceSettingsEvent.TurnOnPointer) } },
                    remember(onEvent) { { onEvent(DeviceSettingsEvent.ChooseKeyboard) } },
                )
            }
            ConnectionCard(state, onEvent)
            PictureQualityCard(
                state.pictureQuality,
                remember(onEvent) {
                    { route: PictureRoute, choice: PictureChoice ->
                        onEvent(DeviceSettingsEvent.PictureQualityChanged(route, choice))
                    }
                },
            )
            ReportsCard(state, onEvent)
        }
    }

    // Each column gets weight 1f, so the two columns split the width left after one gap.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(gap),
    ) {
        primary(Modifier.weight(1f))
        secondary(Modifier.weight(1f))
    }
}
