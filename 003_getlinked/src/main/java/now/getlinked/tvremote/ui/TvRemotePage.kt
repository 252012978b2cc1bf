/*
 * Renders the TV remote from one TvRemoteUiState in two layouts and reports every user action as a
 * TvRemoteEvent through a single onEvent callback. TvRemotePage places an optional TV view card
 * above a row that splits the width between the remote card and a wrapping app grid.
 * TvRemoteWindow is a fixed-width, focusable, vertically scrolling column that stacks the remote
 * card above a horizontally scrolling app carousel. Both layouts attach tvRemoteKeys, which turns
 * key presses into Press events with connected as the enabled flag. Both also wrap their cards in
 * TvCard for shared padding. The previews vary phase, power, apps, editing and entitlement, either
 * through PagePreview or through LinkTheme directly.
 */
package now.getlinked.tvremote.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.tvremote.domain.TvKey
import now.getlinked.tvview.ui.TvViewEvent
import now.getlinked.tvview.ui.TvViewCard
import now.getlinked.tvview.ui.TvViewUiState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalDensity
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.tvview.domain.TvViewPhase
import now.getlinked.tvview.ui.sampleTvView
import org.jetbrains.compose.ui.tooling.preview.Preview
import kotlin.collections.emptyList
import now.getlinked.tvremote.domain.TvKeysLimit
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.StoreRequest
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.tv_remote_hint
import now.getlinked.ui.resources.tv_remote_title
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.layout.FlowRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.ui.resources.tv_remote_apps
import now.getlinked.ui.resources.tv_remote_edit
import now.getlinked.ui.resources.tv_remote_edit_done
import now.getlinked.ui.resources.tv_remote_no_apps
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.width
import androidx.compose.ui.draw.rotate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.resources.ic_chevron_left
import now.getlinked.ui.resources.tv_remote_apps_back
import now.getlinked.ui.resources.tv_remote_apps_forward
import org.jetbrains.compose.resources.painterResource
import now.getlinked.designsystem.resources.Res as DesignRes
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import now.getlinked.tvview.ui.TvViewPanel
import now.getlinked.designsystem.components.Wallpaper

/**
 * Scroll the app carousel one step back, animated.
 */
suspend fun scrollCarouselBack(scroll: ScrollState, step: Float) {
    // A negative delta scrolls toward the start. ScrollState keeps its value within 0..maxValue,
    // so a step taken near the start stops at 0 instead of overshooting.
    scroll.animateScrollBy(-step)
}

/** Scroll the app carousel one step forward, animated. */
suspend fun scrollCarouselForward(scroll: ScrollState, step: Float) {
    // A positive delta moves toward maxValue and is clamped the same way. The call suspends until
    // the animation finishes, so callers need a coroutine scope.
    scroll.animateScrollBy(step)
}

// Lays out the remote page: an optional TV view panel above a row of remote and apps cards.
@Composable
fun TvRemotePage(
  state: TvRemoteUiState,
  onEvent: (TvRemoteEvent) -> Unit,
  modifier: Modifier = Modifier,
  view: TvViewUiState? = null,
  onView: (TvViewEvent) -> Unit = {},
  viewVideo: @Composable (Modifier) -> Unit = {},
) {
  // Children are start-aligned and spaced by s3, so the view card, when present, always sits above
  // the row of cards.
  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
    horizontalAlignment = Alignment.Start,
  ) {
    // A null view leaves out the TV view card entirely, and onView and viewVideo then go unused.
    if (view != null) TvViewCard(view, onView, video = viewVideo)
    val connected = state.connected
    // Remembered on onEvent so the key handler keeps its identity across recompositions and
    // tvRemoteKeys is not handed a new lambda on every state change. A new onEvent produces a new
    // handler.
    val handleKey = remember(onEvent) { { key: TvKey -> onEvent(TvRemoteEvent.Press(key)) } }
    // Key handling sits on the Row that holds both cards and takes connected as its enabled flag.
    Row(
      modifier = Modifier.fillMaxWidth().tvRemoteKeys(connected, handleKey),
      horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
      verticalAlignment = Alignment.Top,
    ) {
      // Equal weights split the row width in half between the remote card and the app grid.
      TvRemoteCard(state, onEvent, Modifier.weight(1f))
      TvAppsCard(state, onEvent, Modifier.weight(1f))
    }
  }
}

// The remote card: title with power toggle, notes, d-pad, navigation keys,
// seek keys, volume, the play-on-TV button and the hint text.
@Composable
private fun TvRemoteCard(
    state: TvRemoteUiState,
    onEvent: (TvRemoteEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // This is the same remembered Press wrapper as the page's key handler, and every key below
    // shares it.
    val press = remember(onEvent) { { key: TvKey -> onEvent(TvRemoteEvent.Press(key)) } }
    TvCard(modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(Res.string.tv_remote_title),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
            )
            // The power toggle is composed only when canPower is true. The title's weight pushes
            // the toggle to the end of the row.
            if (state.canPower) TvPowerToggle(state.powerState, onEvent)
        }
        TvRemoteNotes(state, onEvent)

        // D-pad
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // The d-pad, back key and home key are enabled by keysWork. Play, seek, volume and
            // play-on-TV are enabled by connected instead, so the two groups can differ in
            // enablement.
            TvDpad(size = LinkSizes.tvDpad, enabled = state.keysWork, onPress = press)
        }

        // Nav row: Back, Home, Play/Pause
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.s3, Alignment.CenterHorizontally),
        ) {
            TvBackKey(state.keysWork, press)
            TvHomeKey(state.keysWork, press)
            TvPlayKey(state.connected, press)
        }

        // Seek row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.s3, Alignment.CenterHorizontally),
        ) {
            TvSeekKeys(state.connected, press)
        }

        // Volume
        TvVolume(state.connected, press, Modifier.align(Alignment.CenterHorizontally))

        // The play-on-TV button appears only when canPlay is true. Once shown, it is still
        // disabled until connected.
        if (state.canPlay) {
            TvPlayOnTvButton(
                enabled = state.connected,
                onEvent = onEvent,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
        }

        // The hint is always shown, in the secondary text colour.
        Text(
            text = stringResource(Res.string.tv_remote_hint),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** Launcher tiles for the TV's apps. */
@Composable
private fun TvAppsCard(
    state: TvRemoteUiState,
    onEvent: (TvRemoteEvent) -> Unit,
    modifier: Modifier = Modifier,
    columns: Int = 3,
) {
    val spacing = LinkTheme.spacing
    // The grid puts columns tiles in each row, three by default, inside the shared card padding.
    TvCard(modifier) {
        TvAppsCardContent(state, spacing, columns, onEvent)
    }
}

/**
 * Shows the page with a TV view in the Showing phase over the local Wi-Fi connection.
 */
@Preview
@Composable
private fun TvRemotePageSeeTheTvPreview() {
    PagePreview(
        sampleTvRemote().copy(connection = HomeWifi),
        view = sampleTvView(
            TvViewPhase.Showing(1920, 1080),
        ),
    )
}

/**
 * Connection label shared by the previews: Wi-Fi medium, local reach.
 */
private val HomeWifi = ConnectionLabel(medium = ConnectionMedium.WiFi, reach = ConnectionReach.Local)

@Preview @Composable private fun TvRemotePageSeeTheTvWaitingPreview() =
    PagePreview(sampleTvRemote().copy(connection = HomeWifi), view = sampleTvView(TvViewPhase.WaitingOnTv))

@Preview @Composable private fun TvRemotePageSeeTheTvOffPreview() =
    PagePreview(sampleTvRemote().copy(connection = HomeWifi), view = sampleTvView())

@Preview @Composable private fun TvRemotePagePreview() = PagePreview(sampleTvRemote().copy(connection = HomeWifi))

/**
 * Changes only the keys limit and keeps the rest of the sample state.
 */
@Preview @Composable private fun TvRemotePageFocusOnlyPreview() = PagePreview(sampleTvRemote().copy(limit = TvKeysLimit.FocusOnly))

@Preview @Composable private fun TvRemotePagePointerOffPreview() = PagePreview(sampleTvRemote().copy(limit = TvKeysLimit.PointerOff))

/**
 * With no apps the grid gets no tiles and no padding boxes, and the edit toggle is hidden, leaving
 * only the empty-state text.
 */
@Preview @Composable private fun TvRemotePageNoAppsPreview() = PagePreview(sampleTvRemote().copy(apps = emptyList()))

/**
 * Twelve apps fill four full rows of the three-column grid, so no padding boxes are added.
 */
@Preview @Composable private fun TvRemotePageManyAppsPreview() = PagePreview(sampleTvRemote().copy(apps = sampleTvApps(12)))

@Preview @Composable private fun TvRemotePageEditingPreview() = PagePreview(sampleTvRemote().copy(editing = true))

@Preview @Composable private fun TvRemotePageNotConnectedPreview() =
    PagePreview(sampleTvRemote().copy(phase = TvRemotePhase.NotConnected))

@Preview @Composable private fun TvRemotePageConnectingPreview() =
    PagePreview(sampleTvRemote().copy(phase = TvRemotePhase.Connecting))

@Preview @Composable private fun TvRemotePageUnreachablePreview() =
    PagePreview(sampleTvRemote().copy(phase = TvRemotePhase.Unreachable))

@Preview @Composable private fun TvRemotePagePowerOnPreview() = PagePreview(sampleTvRemote().copy(screenOn = true))

@Preview
@Composable
private fun TvRemotePagePowerOffPreview() = PagePreview(sampleTvRemote().copy(screenOn = false))

/**
 * Waking while screenOn is still false; the next preview shows Waking during Connecting instead.
 */
@Preview
@Composable
private fun TvRemotePageTurningOnPreview() = PagePreview(sampleTvRemote().copy(power = TvPower.Waking, screenOn = false))

@Preview
@Composable
private fun TvRemotePageWakingPreview() = PagePreview(
    sampleTvRemote().copy(
        phase = TvRemotePhase.Connecting,
        power = TvPower.Waking,
    ),
)

@Preview
@Composable
private fun TvRemotePageCantWakePreview() = PagePreview(
    sampleTvRemote().copy(
        phase = TvRemotePhase.NotConnected,
        power = TvPower.CantWake,
    ),
)

/** The remote in its window layout. */
@Preview
@Composable
private fun TvRemoteWindowPreview() = LinkTheme(LinkDensity.Pointer) {
    // The window previews apply LinkDensity.Pointer themselves, because they do not go through
    // PagePreview.
    TvRemoteWindow(
        state = sampleTvRemote(),
        onEvent = {},
    )
}

/** The page on the free plan, with a store opener that does nothing. */
@Preview
@Composable
private fun TvRemotePageUnreachableFreePreview() {
    // Remembered so the no-op opener keeps one identity across recompositions. Any store request
    // made from the page goes nowhere.
    val storeOpener: (StoreRequest) -> Unit =
        remember { {} }
    // The free entitlement and the opener apply only inside this provider, to the NotConnected
    // page below.
    CompositionLocalProvider(
        LocalEntitlement provides Entitlement.free,
        LocalOpenStore provides storeOpener,
    ) {
        PagePreview(sampleTvRemote().copy(phase = TvRemotePhase.NotConnected))
    }
}

/** The window with the TV view shown. */
@Preview
@Composable
private fun TvRemoteWindowSeeTheTvPreview() = LinkTheme(LinkDensity.Pointer) {
    TvRemoteWindow(
        state = sampleTvRemote(),
        onEvent = {},
        view = sampleTvView(),
    )
}

/** The window with more apps than fit in one row. */
@Preview
@Composable
private fun TvRemoteWindowManyAppsPreview() = LinkTheme(LinkDensity.Pointer) {
    // Seven fixed-width tiles exercise the carousel, whose chevrons appear only once the tiles
    // overflow the row.
    TvRemoteWindow(
        state = sampleTvRemote().copy(
            apps = sampleTvApps(7),
        ),
        onEvent = {},
    )
}

/** The window while the app row is being edited. */
@Preview
@Composable
private fun TvRemoteWindowEditingPreview() = LinkTheme(LinkDensity.Pointer) {
    TvRemoteWindow(
        state = sampleTvRemote().copy(editing = true),
        onEvent = {},
    )
}

/** The window for a TV with no apps. */
@Preview
@Composable
private fun TvRemoteWindowNoAppsPreview() = LinkTheme(LinkDensity.Pointer) {
    TvRemoteWindow(
        state = sampleTvRemote().copy(apps = emptyList()),
        onEvent = {},
    )
}


// Apps card content: title, empty-state hint, app tile grid, edit toggle and type field.
@Composable
private fun ColumnScope.TvAppsCardContent(state: TvRemoteUiState, spacing: LinkSpacing, columns: Int, onEvent: (TvRemoteEvent) -> Unit) {
    Text(stringResource(Res.string.tv_remote_apps), style = MaterialTheme.typography.titleMedium)
    // The empty-state text sits above the grid. The grid itself is still composed, just with no
    // children.
    if (state.apps.isEmpty()) {
        Text(
            stringResource(Res.string.tv_remote_no_apps),
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
        )
    }
    // maxItemsInEachRow caps each row at columns tiles, and weight(1f) makes the tiles in a row
    // share its width equally.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
        maxItemsInEachRow = columns,
    ) {
        state.apps.forEach { app ->
            TvAppTile(
                app = app,
                enabled = state.connected,
                editing = state.editing,
                onEvent = onEvent,
                modifier = Modifier.weight(1f),
            )
        }
        // pad the last row so the tiles keep a uniform grid width
        val remainder = state.apps.size % columns
        // For example, 7 apps in 3 columns leave a remainder of 1, so 2 empty weighted boxes
        // follow the seventh tile and it takes a third of the row instead of the whole row. 6 apps
        // or 0 apps give a remainder of 0, and no boxes are added.
        if (remainder != 0) {
            repeat(columns - remainder) {
                Box(modifier = Modifier.weight(1f))
            }
        }
    }
    // The edit toggle exists only when there are apps to edit.
    if (state.apps.isNotEmpty()) {
        // The click lambda is remembered on onEvent and state. Any state change therefore yields a
        // new lambda, so the toggle always inverts the current editing flag.
        PillButton(
            text = stringResource(if (state.editing) Res.string.tv_remote_edit_done else Res.string.tv_remote_edit),
            onClick = remember(onEvent, state) { { onEvent(TvRemoteEvent.Editing(!state.editing)) } },
            style = PillStyle.Ghost,
        )
    }

    // The type field is always present, even with no apps, and is enabled by connected.
    TvTypeField(state.connected, onEvent)
}

/**
 * The apps card: a title row with back/forward scroll buttons (shown only when
 * the tiles overflow), the horizontally scrolling app tiles or an empty-state
 * text, the edit toggle and the type field.
 */
@Composable
internal fun TvAppsCarouselCard(
    state: TvRemoteUiState,
    onEvent: (TvRemoteEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing: LinkSpacing = LinkTheme.spacing
    // Scroll position of the tile row. Its maxValue and its canScroll flags also decide whether
    // the chevrons show and whether each is enabled.
    val scroll: ScrollState = rememberScrollState()
    // This scope belongs to the composition and runs the suspending animateScrollBy calls from
    // click handlers. Its animations are cancelled if the card leaves composition.
    val scope: CoroutineScope = rememberCoroutineScope()
    // One tile plus the gap after it, in pixels.
    val step: Float = with(LocalDensity.current) {
        // For example, a 96.dp tile with an 8.dp gap at density 2 gives a step of (96 + 8) × 2 =
        // 208 px, so each chevron press moves by about one tile.
        LinkSizes.tvAppCarouselTile.toPx() + spacing.s2.toPx()
    }
    TvCard(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(Res.string.tv_remote_apps),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
            )
            // maxValue is 0 when every tile fits. With no apps the scroll state is attached to no
            // row, so the chevrons appear only once tiles overflow.
            if (scroll.maxValue > 0) {
                // The back chevron is disabled at the start via canScrollBackward, and each click
                // launches its own animation in scope.
                IconPillButton(
                    icon = painterResource(DesignRes.drawable.ic_chevron_left),
                    contentDescription = stringResource(Res.string.tv_remote_apps_back),
                    onClick = { scope.launch { scroll.animateScrollBy(-step) } },
                    style = PillStyle.Quiet,
                    enabled = scroll.canScrollBackward,
                    size = LinkTheme.density.smallControl,
                )
                // The left chevron turned around serves as the forward arrow.
                IconPillButton(
                    icon = painterResource(DesignRes.drawable.ic_chevron_left),
                    contentDescription = stringResource(Res.string.tv_remote_apps_forward),
                    onClick = { scope.launch { scroll.animateScrollBy(step) } },
                    modifier = Modifier.rotate(180f),
                    style = PillStyle.Quiet,
                    enabled = scroll.canScrollForward,
                    size = LinkTheme.density.smallControl,
                )
            }
        }
        // With no apps there is no scrolling row and no edit toggle, only the empty-state text.
        if (state.apps.isEmpty()) {
            Text(
                stringResource(Res.string.tv_remote_no_apps),
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            // Tiles have a fixed width instead of weights, so extra apps extend past the card and
            // are reached through horizontalScroll.
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(scroll),
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                state.apps.forEach { app ->
                    TvAppTile(
                        app,
                        state.connected,
                        state.editing,
                        onEvent,
                        Modifier.width(LinkSizes.tvAppCarouselTile),
                    )
                }
            }
            // Unlike the grid's toggle, this click lambda is not remembered. It is rebuilt on each
            // composition and reads that composition's editing flag.
            PillButton(
                text = stringResource(
                    if (state.editing) Res.string.tv_remote_edit_done else Res.string.tv_remote_edit
                ),
                onClick = { onEvent(TvRemoteEvent.Editing(!state.editing)) },
                style = PillStyle.Ghost,
            )
        }
        // The type field is shown even with no apps and is enabled only while connected.
        TvTypeField(state.connected, onEvent)
    }
}

// Remote window: key handling, optional TV view panel and cards; takes focus on first composition.
@Composable
fun TvRemoteWindow(
    state: TvRemoteUiState,
    onEvent: (TvRemoteEvent) -> Unit,
    modifier: Modifier = Modifier,
    view: TvViewUiState? = null,
    onVideoEvent: (TvViewEvent) -> Unit = {},
    video: @Composable (Modifier) -> Unit = {},
) {
    // Remembered so the same requester stays attached across recompositions and the launched
    // effect targets it.
    val focusRequester = remember { FocusRequester() }
    // Modifier order matters here. focusRequester and focusable come before tvRemoteKeys so the
    // column itself can take focus and receive key events. Padding comes after verticalScroll,
    // which puts the padding inside the scrolling content.
    Column(
        modifier = modifier
            .width(LinkSizes.tvRemoteWindow) // Perfekte feste Breite für TV
            .focusRequester(focusRequester)
            .focusable()
            .tvRemoteKeys(
                enabled = state.connected,
                onPress = remember(onEvent) { { key -> onEvent(TvRemoteEvent.Press(key)) } },
            )
            .verticalScroll(rememberScrollState())
            .padding(LinkTheme.spacing.s3), // Standard-Innenabstand
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3), // Abstand zwischen den Kacheln
        horizontalAlignment = Alignment.Start,
    ) {
        // A null view omits the panel. Unlike the page, the window uses TvViewPanel rather than
        // TvViewCard.
        if (view != null) {
            TvViewPanel(
                state = view,
                onEvent = onVideoEvent,
                modifier = Modifier.fillMaxWidth(),
                video = video,
            )
        }
        // The cards stack vertically at their natural size, with no weights, unlike the page's
        // side-by-side row.
        TvRemoteCard(
            state = state,
            onEvent = onEvent,
        )
        // The window uses the horizontal carousel instead of the page's wrapping grid.
        TvAppsCarouselCard(
            state = state,
            onEvent = onEvent,
        )
    }
    // Keyed on Unit, so it runs once after the first composition, when the requester is already
    // attached. It gives the column focus so key presses reach tvRemoteKeys without a click first.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
}

// A tonal card whose content is laid out as a padded, evenly spaced column.
@Composable
private fun TvCard(
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    val spacing = LinkTheme.spacing
    // Every remote and apps card uses this s4 padding and s3 spacing. The content runs in the
    // Column's scope, so callers can use weight and align.
    TonalCard(modifier) {
        Column(
            modifier = Modifier.padding(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
            horizontalAlignment = Alignment.Start,
            content = content,
        )
    }
}

/**
 * Every page preview goes through here: pointer density theme, a wallpaper at preview width and a
 * no-op event handler. The trailing empty lambda fills viewVideo, while onView keeps its default.
 */
@Composable
internal fun PagePreview(state: TvRemoteUiState, view: TvViewUiState? = null) = LinkTheme(LinkDensity.Pointer) { Wallpaper(
    Modifier.width(LinkSizes.tvRemotePagePreview),
) {
    TvRemotePage(
        state,
        { _ -> },
        Modifier.padding(LinkTheme.spacing.s4),
        view,
    ) {}
}
}
