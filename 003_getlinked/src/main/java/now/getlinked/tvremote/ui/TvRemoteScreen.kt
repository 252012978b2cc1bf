/*
 * Builds the TV remote page in Compose, plus its design-time previews. TvRemoteScreen lays out a
 * top bar, the notes and a two-column lazy grid holding the optional Show-on-TV card, the apps
 * header and the app tiles. Below them sits TvRemoteSheet, with the optional live view, the d-pad,
 * the key rows and, while open, the volume and seek controls. The screen keeps only two local
 * flags, sheet open and typing field shown; everything else is read from TvRemoteUiState, and user
 * actions leave only through the caller's event handlers. The previews feed sample states through
 * ScreenPreview or TvRemoteOn.
 */
package now.getlinked.tvremote.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.screen.ui.ShowOnTvEvent
import now.getlinked.tvremote.domain.TvKey
import now.getlinked.tvview.ui.TvViewEvent
import now.getlinked.tvview.ui.TvViewUiState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.components.OwnerAvatar
import now.getlinked.screen.ui.ShowOnTvUi
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_shared_by_full
import now.getlinked.ui.resources.tv_remote_no_apps
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.screen.ui.ShowOnTvCard
import now.getlinked.tvview.ui.TvViewPanel
import now.getlinked.ui.resources.tv_remote_apps
import now.getlinked.ui.resources.tv_remote_edit
import now.getlinked.ui.resources.tv_remote_edit_done
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.FlowRow
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.resources.ic_keyboard
import now.getlinked.ui.resources.tv_remote_key_type
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.size
import now.getlinked.designsystem.components.Wallpaper
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Crop
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.ui.resources.tv_action_pause
import now.getlinked.ui.resources.tv_action_power_off
import now.getlinked.ui.resources.tv_action_resume
import now.getlinked.ui.resources.tv_action_stop_mirror
import now.getlinked.ui.resources.tv_discovered_empty_hint
import now.getlinked.ui.resources.tv_mirror_paused
import now.getlinked.ui.resources.tv_mirror_region
import now.getlinked.ui.resources.tv_remote_sheet
import now.getlinked.designsystem.LinkDensity
import now.getlinked.tvremote.domain.TvKeysLimit
import now.getlinked.tvview.domain.TvViewPhase
import now.getlinked.tvview.domain.TvViewRefusal
import now.getlinked.tvview.ui.sampleTvView
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.previewPhotoUrl
import now.getlinked.screen.ui.ShowOnTvPhase
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore

/** Connection label for a TV on the local Wi-Fi. */
private val HomeConnection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local)

/**
 * The TV remote page: a top bar with the TV's name and a back action, the notes, the apps grid
 * and, at the bottom, the sheet holding the optional live view and the controls.
 *
 * @param expanded the initial open state of the page's panel.
 * @param onShowOnTv the "Show on TV" action; `null` hides it.
 * @param view the live view's state; `null` omits it.
 */
@Suppress("LongMethod")
@Composable
                public fun TvRemoteScreen(
    state: TvRemoteUiState,
    onEvent: (TvRemoteEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    expanded: Boolean = false,
    onShowOnTv: ((ShowOnTvEvent) -> Unit)? = {},
    view: TvViewUiState? = null,
    onView: ((TvViewEvent) -> Unit)? = {},
    viewVideo: @Composable ((Modifier) -> Unit)? = {},
) {
    val spacing = LinkTheme.spacing
    // Remembered with onEvent as key, so the same press lambda is reused across recompositions and
    // rebuilt only when the caller passes a different onEvent. Every key in the sheet calls it,
    // wrapping the key in TvRemoteEvent.Press.
    val press = remember(onEvent) { { key: TvKey -> onEvent(TvRemoteEvent.Press(key)) } }
    // The sheet's open flag is seeded from `expanded` once. Because remember has no key, a later
    // change of `expanded` from the caller does not reopen or close the sheet; only the handle tap
    // and the drag gesture change it afterwards.
    var sheetOpen by remember { mutableStateOf(expanded) }
    // Typing always starts false whatever `expanded` says.
    var typing by remember { mutableStateOf(false) }

    // The scaffold supplies the title and back action and passes its insets as `padding`. The
    // content column applies that padding so the notes, grid and sheet stay clear of the top bar.
    PageScaffold(
        title = state.name,
        onBack = onBack,
        modifier = modifier,
        actions = {
            if (state.canPower) {
                // The power toggle is composed only when the state allows power control. It sends
                // its own events through the same onEvent.
                TvPowerToggle(state.powerState, onEvent)
            }
            Spacer(Modifier.width(spacing.s2))
            state.sharedBy?.let {
                // The owner's avatar appears only when the TV is shared with this user. Its
                // description uses the sharer's name in the localized "shared by" string. The test
                // tag lets end-to-end tests find it.
                OwnerAvatar(
                    it.photo,
                    it.name,
                    stringResource(Res.string.sharing_shared_by_full, it.name),
                    Modifier.testTag("e2e:sharing.sharedBy"),
                )
                // This extra spacer is added only together with the avatar, so a shared TV gets
                // more trailing space than an owned one.
                Spacer(Modifier.width(spacing.s3))
            }
        },
        content = { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The notes sit above the grid with horizontal padding only. They take their natural
            // height before the grid claims the rest.
            TvRemoteNotes(state, onEvent, Modifier.padding(horizontal = spacing.s4))
            // Fixed at two columns. weight(1f) makes the grid fill the height left between the
            // notes and the sheet, so the sheet stays pinned at the bottom and the grid scrolls
            // inside the remaining space.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(spacing.s4),
                verticalArrangement = Arrangement.spacedBy(spacing.s3),
                horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            ) {
                // The default `onShowOnTv` is a non-null no-op, so the card appears whenever the
                // state has one, unless the caller passes null.
                state.showOnTv?.let { show ->
                    if (onShowOnTv != null) item(span = { showOnTvSpan() }) {
                        // The card is only enabled while the TV is connected. It spans the full
                        // row through showOnTvSpan.
                        showOnTvItem(state, show, onShowOnTv)
                    }
                }
                // The apps header always appears, even with no apps, and spans both columns so its
                // edit pill can sit at the row's end.
                item(span = { appsHeaderSpan() }) {
                    tvRemoteAppsHeader(state, onEvent)
                }
                // With an empty app list this message fills the row in place of tiles. The
                // header's edit pill is hidden in the same case.
                if (state.apps.isEmpty()) {
                    // maxLineSpan is the grid's column count, 2 here, so the message takes a whole
                    // row whatever the column setup.
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Text(
                            stringResource(Res.string.tv_remote_no_apps),
                            style = MaterialTheme.typography.bodyMedium,
                            color = LinkTheme.colors.text2,
                        )
                    }
                }
                // Each tile is keyed by its app id, so tiles keep their state when apps are
                // reordered or removed. Ids must be unique in the list, since lazy layouts reject
                // duplicate keys. Tiles are enabled only while connected and get the editing flag
                // to show their edit mode.
                items(
                    state.apps,
                    key = { app -> appKey(app) },
                ) { app ->
                    TvAppTile(app, enabled = state.connected, editing = state.editing, onEvent = onEvent)
                }
            }
            // Placed after the weighted grid in the column, so it sits at the bottom. It receives
            // the two local flags plus callbacks that set them: onOpen stores whatever value the
            // handle or drag reports, while onTyping just inverts the current typing flag.
            TvRemoteSheet(
                state = state,
                open = sheetOpen,
                typing = typing,
                press = press,
                onEvent = onEvent,
                onOpen = { sheetOpen = it },
                onTyping = { typing = !typing },
                top = {
                    // The live view, only when the host supplies one.
                    if (onView != null) tvRemoteViewSlot(view, onView, viewVideo ?: {})
                },
            )
        }
        },
    )
}

// Grid item, header and sheet helpers used by the TV remote screen:
// the show-on-TV card, the apps header with its edit toggle, the view slot and the sheet drag state.
@Composable
private fun LazyGridItemScope.showOnTvItem(state: TvRemoteUiState, show: ShowOnTvUi, onShowOnTv: (ShowOnTvEvent) -> Unit) {
    // Passes the TV name and the current Show-on-TV state to the card. The card is disabled while
    // the TV is not connected.
    ShowOnTvCard(state.name, show, onShowOnTv, enabled = state.connected)
}

/**
 * Two equals the grid's fixed column count, so the card fills a whole row.
 */
private fun LazyGridItemSpanScope.showOnTvSpan(): GridItemSpan = GridItemSpan(2)

@Composable
private fun LazyGridItemScope.tvRemoteAppsHeader(state: TvRemoteUiState, onEvent: (TvRemoteEvent) -> Unit) {
    // The title takes all spare width through weight(1f), which pushes the edit pill to the row's
    // end.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(Res.string.tv_remote_apps),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleMedium,
        )
        // The edit toggle is offered only when there are apps to edit.
        if (state.apps.isNotEmpty()) {
            PillButton(
                text = stringResource(
                    if (state.editing) Res.string.tv_remote_edit_done else Res.string.tv_remote_edit,
                ),
                onClick = { onEvent(TvRemoteEvent.Editing(!state.editing)) },
                style = PillStyle.Quiet,
                height = LinkTheme.density.smallControl,
            )
        }
    }
}

/**
 * Two columns, matching the grid, so the header row is never shared with a tile.
 */
private fun LazyGridItemSpanScope.appsHeaderSpan(): GridItemSpan = GridItemSpan(2)

private fun appKey(app: TvRemoteApp): Any = app.id

private fun setOpen(open: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    open.value = value
}

/**
 * Draws the live view panel at full width when a view state is given; with a null view nothing is
 * composed. The host's video composable is handed through as the panel's video slot.
 */
@Composable
private fun tvRemoteViewSlot(
    view: TvViewUiState?,
    onView: (TvViewEvent) -> Unit,
    viewVideo: @Composable (Modifier) -> Unit,
) {
    if (view != null) {
        TvViewPanel(view, onView, video = viewVideo, modifier = Modifier.fillMaxWidth())
    }
}

private fun sheetDragged(dragged: MutableState<Float>): Float = dragged.value

private fun setSheetDragged(dragged: MutableState<Float>, value: Float) { dragged.value = value }

private fun addSheetDrag(dragged: MutableState<Float>, delta: Float) {
    setSheetDragged(dragged, sheetDragged(dragged) + delta)
}

// Lays out the sheet's content: the handle, the scrolling body with the
// top content, the d-pad and key rows, and the optional typing field and volume row.
@Composable
private fun TvRemoteSheetContent(
    spacing: LinkSpacing,
    open: Boolean,
    onOpenChange: (Boolean) -> Unit,
    scroll: ScrollState,
    top: @Composable () -> Unit,
    typing: Boolean,
    state: TvRemoteUiState,
    press: (TvKey) -> Unit,
    onTyping: () -> Unit,
    onEvent: (TvRemoteEvent) -> Unit,
) {
    // animateContentSize runs when the volume row, typing field or live view appear or disappear,
    // so the sheet changes height smoothly. Bottom padding keeps the last row off the sheet's
    // edge.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
        modifier =
            Modifier
                // Animate size changes so the sheet grows/shrinks smoothly rather than jumping in one frame.
                .animateContentSize()
                .padding(horizontal = spacing.s4)
                .padding(bottom = spacing.s4),
    ) {
        // Keyed on both the callback and `open`. When `open` flips, the lambda is rebuilt; without
        // `open` as a key it would keep the first value and keep asking for the same state.
        SheetHandle(onClick = remember(onOpenChange, open) { { onOpenChange(!open) } })
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
            // Scrollable body: sheet content can outgrow the screen, so scrolling is enabled only when there is more to show.
            modifier = Modifier.verticalScroll(scroll, enabled = scroll.canScrollForward || scroll.canScrollBackward),
        ) {
            // The live view slot from TvRemoteScreen, placed first in the body; it may be empty.
            top()

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceEvenly,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The d-pad, back and home keys are gated on `keysWork`, while play and the
                // keyboard button below are gated on `connected`. The two flags are separate, so
                // navigation keys can be disabled while play and typing still work.
                TvDpad(size = LinkSizes.tvDpadSmall, enabled = state.keysWork, onPress = press)
                Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(spacing.s2), verticalAlignment = Alignment.Top) {
                        TvBackKey(enabled = state.keysWork, onPress = press)
                        TvHomeKey(enabled = state.keysWork, onPress = press)
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(spacing.s2), verticalAlignment = Alignment.Top) {
                        TvPlayKey(enabled = state.connected, onPress = press)
                        // The keyboard button does not send a key; it calls onTyping, which flips
                        // the screen's typing flag and shows or hides the text field below.
                        TvRoundKey(
                            icon = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_keyboard),
                            label = stringResource(Res.string.tv_remote_key_type),
                            enabled = state.connected,
                            onClick = onTyping,
                        )
                    }
                }
            }

            // The typing field follows only the typing flag, not `open`, so it can show while the
            // sheet is closed. It sends its own events and is enabled only while connected.
            if (typing) {
                TvTypeField(state.connected, onEvent)
            }

            // The volume keys and the seek row exist only while the sheet is open; closing it
            // removes them from composition rather than hiding them.
            if (open) {
                TvVolume(state.connected, press)
                // FlowRow wraps the seek keys and play button onto more lines on narrow widths,
                // centring each line horizontally.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.CenterHorizontally),
                    verticalArrangement = Arrangement.spacedBy(spacing.s2),
                    itemVerticalAlignment = Alignment.CenterVertically,
                ) { TvRemoteSheetPlayRow(state, press, onEvent) }
            }
        }
    }
}

@Composable
private fun FlowRowScope.TvRemoteSheetPlayRow(
    state: TvRemoteUiState,
    press: (TvKey) -> Unit,
    onEvent: (TvRemoteEvent) -> Unit,
) {
    // Seek keys always show in the open sheet. The play-on-TV button is added only when the state
    // allows it, and it is enabled only while connected.
    TvSeekKeys(state.connected, press)
    if (state.canPlay) {
        TvPlayOnTvButton(state.connected, onEvent)
    }
}

@Composable
private fun SheetHandleSpacer(spacing: LinkSpacing) {

    Spacer(
        Modifier.width(spacing.s8),
    )
}

@Composable
private fun ScreenPreviewContent(
    state: TvRemoteUiState,
    expanded: Boolean,
    view: TvViewUiState?,
) {
    // The wallpaper is sized to the phone preview size, so each screen preview renders at a fixed
    // phone size behind the remote.
    Wallpaper(
        modifier = Modifier.size(LinkSizes.tvRemotePhonePreview),
        content = {
            // Previews only render, so the handlers do nothing.
            TvRemoteScreen(
                state,
                onEvent = {},
                onBack = {},
                expanded = expanded,
                view = view,
            ) {}
        },
    )
}

@Composable
private fun BoxScope.TvRemoteOnContent(
    showOnTv: ShowOnTvUi?,
    expanded: Boolean,
    view: TvViewUiState?,
) {
    // The trailing lambda goes to the last parameter, viewVideo, so the live view renders with an
    // empty video area. onView keeps its non-null default, so the view slot shows whenever `view`
    // is not null.
    TvRemoteScreen(
        sampleTvRemote().copy(showOnTv = showOnTv),
        onEvent = {},
        onBack = {},
        expanded = expanded,
        view = view,
    ) {}
}

/**
 * Bottom sheet holding the remote controls. It can be opened or closed by a vertical drag or by
 * tapping the handle; its volume and extra keys are only composed while open.
 */
@Composable
private fun TvRemoteSheet(
    state: TvRemoteUiState,
    open: Boolean,
    typing: Boolean,
    press: (TvKey) -> Unit,
    onEvent: (TvRemoteEvent) -> Unit,
    onOpen: (Boolean) -> Unit,
    onTyping: () -> Unit,
    top: @Composable () -> Unit = {},
) {
    // `dragged` holds the net vertical movement of the current gesture in pixels. It is reset when
    // a drag starts, and each delta from the draggable state is added to it.
    val spacing = LinkTheme.spacing
    var dragged by remember { mutableStateOf(0f) }
    val drag = rememberDraggableState { dragged += it }
    val scroll = rememberScrollState()
    // The draggable sits on the whole sheet surface, not just the handle. It decides only when the
    // gesture ends. Screen y grows downwards, so a net drag of -120 px gives onOpen(true) and +30
    // px gives onOpen(false). A net of exactly 0 changes nothing. There is no distance threshold,
    // so any non-zero movement sets the state.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .draggable(
                state = drag,
                orientation = Orientation.Vertical,
                onDragStarted = { dragged = 0f },
                // A drag upwards opens the sheet, a drag downwards closes it.
                onDragStopped = { if (dragged != 0f) onOpen(dragged < 0f) },
            ),
        shape = LinkTheme.shapes.card,
        color = LinkTheme.colors.well,
        shadowElevation = spacing.s2,
    ) {
        // The scroll state is created here, so it survives the sheet opening and closing. It is
        // handed down to the content's scrolling body.
        TvRemoteSheetContent(
            spacing = spacing,
            open = open,
            onOpenChange = onOpen,
            scroll = scroll,
            top = top,
            state = state,
            typing = typing,
            press = press,
            onEvent = onEvent,
            onTyping = onTyping,
        )
    }
}

@Composable
private fun SheetHandle(onClick: () -> Unit) {
    // The handle row is full width and half a touch target tall, so taps anywhere across the
    // sheet's top toggle it. The clip comes before pressable, which keeps press feedback inside
    // the pill shape.
    val spacing = LinkTheme.spacing
    val shape = LinkTheme.shapes.pill
    // Read out as the click label for accessibility, since the visible bar has no text.
    val label = stringResource(Res.string.tv_remote_sheet)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(LinkSizes.touchTarget / 2)
            .focusRing(shape)
            .clip(shape)
            .pressable(onClickLabel = label, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // This is the visible grab bar, s8 wide and s1 tall. The inner spacer gives the Surface
        // content of the same size.
        Surface(
            modifier = Modifier.size(spacing.s8, spacing.s1),
            shape = shape,
            color = LinkTheme.colors.surfaceHighest,
        ) {
            Spacer(Modifier.size(spacing.s8, spacing.s1))
        }
    }
}

/**
 * The default sample live view below the sample remote, with the sheet closed.
 */
@Preview
@Composable
private fun TvRemoteSeeTheTvPreview() = ScreenPreview(
    sampleTvRemote(),
    view = sampleTvView(),
)

/**
 * Same 1920x1080 picture as the next preview; only blackNote differs, so the two can be
 * compared side by side.
 */
@Composable
@Preview
private fun TvRemoteSeeTheTvPicturePreview() = ScreenPreview(
    sampleTvRemote(),
    view = sampleTvView(TvViewPhase.Showing(1920, 1080), blackNote = true),
)

/**
 * Same picture as the previous preview but without the black-screen note.
 */
@Preview
@Composable
private fun TvRemoteSeeTheTvPictureNoNotePreview() = ScreenPreview(
    sampleTvRemote(),
    view = sampleTvView(TvViewPhase.Showing(1920, 1080)),
)

/**
 * The live view while it waits on the TV, before a picture is shown.
 */
@Preview
@Composable
private fun TvRemoteSeeTheTvWaitingPreview() = ScreenPreview(
    sampleTvRemote(),
    view = sampleTvView(TvViewPhase.WaitingOnTv),
)

/**
 * Both refusal cases are previewed so each refusal message can be checked.
 */
@Preview
@Composable
private fun TvRemoteSeeTheTvDeclinedPreview() = ScreenPreview(
    sampleTvRemote(),
    view = sampleTvView(TvViewPhase.Refused(TvViewRefusal.Declined)),
)

@Preview
@Composable
private fun TvRemoteSeeTheTvNotCoveredPreview() = ScreenPreview(
    sampleTvRemote(),
    view = sampleTvView(TvViewPhase.Refused(TvViewRefusal.NotCovered)),
)

/**
 * A live view that needs a higher tier, using the sample's default phase.
 */
@Preview
@Composable
private fun TvRemoteSeeTheTvNeedsProPreview() = ScreenPreview(
    sampleTvRemote(),
    view = sampleTvView(needsPro = true),
)

/**
 * A guest user seeing the TV. Having a sharer adds the owner avatar to the top bar next to the
 * live view.
 */
@Preview
@Composable
private fun TvRemoteGuestSeeTheTvPreview() = ScreenPreview(
    sampleTvRemote().copy(sharedBy = TvSharedBy("Alex Morgan")),
    view = sampleTvView(TvViewPhase.Showing(1920, 1080)),
)

/**
 * The plain sample remote: sheet closed and no live view.
 */
@Composable
@Preview
private fun TvRemoteScreenPreview() = ScreenPreview(sampleTvRemote())

/**
 * Only `expanded` changes, so the sheet starts open with its volume and seek rows composed.
 */
@Preview
@Composable
private fun TvRemoteScreenSheetOpenPreview() = ScreenPreview(sampleTvRemote(), expanded = true)

/**
 * Only limit changes here; all other fields come from sampleTvRemote().
 */
@Preview
@Composable
private fun TvRemoteScreenFocusOnlyPreview() = ScreenPreview(
    sampleTvRemote().copy(limit = TvKeysLimit.FocusOnly),
)

/**
 * These two previews differ only in screenOn, to compare how the power toggle draws in each case.
 */
@Preview
@Composable
private fun TvRemoteScreenPowerOnPreview() = ScreenPreview(
    sampleTvRemote().copy(screenOn = true),
)

@Preview
@Composable
private fun TvRemoteScreenPowerOffPreview() = ScreenPreview(
    sampleTvRemote().copy(screenOn = false),
)

/**
 * By default the utility sheet starts collapsed and there is no TV view.
 */
@Composable
private fun ScreenPreview(
    state: TvRemoteUiState,
    expanded: Boolean = false,
    view: TvViewUiState? = null,
) = LinkTheme(density = LinkDensity.Touch) {
    // ScreenPreview fixes touch density before rendering, so sizes read from LinkTheme.density,
    // such as the edit pill's height, match touch layouts.
    ScreenPreviewContent(state, expanded, view)
}

// region Previews

@Preview
@Composable
private fun TvRemoteScreenTurningOnPreview() {
    // Waking with a null screenOn previews the turning-on state before any on or off value is
    // known.
    ScreenPreview(state = sampleTvRemote().copy(power = TvPower.Waking, screenOn = null))
}

@Preview
@Composable
private fun TvRemoteGuestPowerOnPreview() {
    // A guest with the screen on, showing the avatar next to the power toggle.
    ScreenPreview(state = sampleTvRemote().copy(sharedBy = TvSharedBy("Alex Morgan"), screenOn = true))
}

@Preview
@Composable
private fun TvRemoteGuestPreview() {
    ScreenPreview(state = sampleTvRemote().copy(sharedBy = TvSharedBy("Alex Morgan")))
}

@Preview
@Composable
private fun TvRemoteGuestNoPowerPreview() {
    // The guest has a photo here, and power control is off, so the top bar shows the avatar
    // without the power toggle.
    ScreenPreview(
        state = sampleTvRemote().copy(sharedBy = TvSharedBy("Alex Morgan", previewPhotoUrl()), canPower = false),
    )
}

@Preview
@Composable
private fun TvRemoteScreenNoAppsPreview() {
    // No apps, so the grid shows the empty message and the header hides its edit pill.
    ScreenPreview(state = sampleTvRemote().copy(apps = emptyList()))
}

@Preview
@Composable
private fun TvRemoteScreenManyAppsPreview() {
    // Twelve sample apps, enough to make the grid scroll above the sheet.
    ScreenPreview(state = sampleTvRemote().copy(apps = sampleTvApps(12)))
}

@Preview
@Composable
private fun TvRemoteScreenEditingPreview() {
    // Editing on: the header pill shows the done label and every tile gets editing = true.
    ScreenPreview(state = sampleTvRemote().copy(editing = true))
}

@Preview
@Composable
private fun TvRemoteScreenNotConnectedPreview() {
    // The two previews differ only in phase, for comparing the not-connected and unreachable
    // states.
    ScreenPreview(state = sampleTvRemote().copy(phase = TvRemotePhase.NotConnected))
}

@Preview
@Composable
private fun TvRemoteScreenUnreachablePreview() {
    ScreenPreview(state = sampleTvRemote().copy(phase = TvRemotePhase.Unreachable))
}

@Preview
@Composable
private fun TvRemoteScreenCantWakePreview() {
    // Combines a not-connected phase with a TV that could not be woken.
    ScreenPreview(
        state = sampleTvRemote().copy(phase = TvRemotePhase.NotConnected, power = TvPower.CantWake),
    )
}

@Preview
@Composable
private fun TvRemoteShowOnTvPreview() {
    // Both previews put the Show-on-TV card in its row above the apps header, in two different
    // phases.
    ScreenPreview(state = sampleTvRemote().copy(showOnTv = ShowOnTvUi(ShowOnTvPhase.Ready)))
}

@Preview
@Composable
private fun TvRemoteShowingOnTvPreview() {
    ScreenPreview(state = sampleTvRemote().copy(showOnTv = ShowOnTvUi(ShowOnTvPhase.Showing)))
}

// Renders the remote inside the frame of the given preview device.
@Composable
private fun TvRemoteOn(
    screen: PreviewScreen,
    expanded: Boolean = false,
    showOnTv: ShowOnTvUi? = null,
    view: TvViewUiState? = null,
) {
    // showOnTv and view stay null unless a caller passes them.
    PreviewOnScreen(screen) { TvRemoteOnContent(showOnTv = showOnTv, expanded = expanded, view = view) }
}

@Preview
@Composable
private fun TvRemoteShowOnTvOnSmallPhonePreview() {
    // Show-on-TV on a small phone, to check the full-width card with the grid and sheet in little
    // height.
    TvRemoteOn(PreviewScreen.SmallPhone, showOnTv = ShowOnTvUi(ShowOnTvPhase.Ready))
}
// endregion

@Preview
@Composable
private fun TvRemoteSeeTheTvOnSmallPhonePreview() {
    // The same showing picture is rendered on four device frames, from small phone to landscape,
    // to check the live view's fit.
    TvRemoteOn(PreviewScreen.SmallPhone, false, null, sampleTvView(TvViewPhase.Showing(1920, 1080)))
}

@Preview
@Composable
private fun TvRemoteSeeTheTvOnFoldCoverPreview() {
    TvRemoteOn(PreviewScreen.FoldCover, false, null, sampleTvView(TvViewPhase.Showing(1920, 1080)))
}

@Preview
@Composable
private fun TvRemoteSeeTheTvOnFoldInnerPreview() {
    TvRemoteOn(PreviewScreen.FoldInner, false, null, sampleTvView(TvViewPhase.Showing(1920, 1080)))
}

@Preview
@Composable
private fun TvRemoteSeeTheTvOnPhoneLandscapePreview() {
    TvRemoteOn(PreviewScreen.PhoneLandscape, false, null, sampleTvView(TvViewPhase.Showing(1920, 1080)))
}

/** Waiting on the TV before a frame arrives. */
@Preview
@Composable
private fun TvRemoteSeeTheTvWaitingOnSmallPhonePreview() {
    // The waiting state on a small phone. The positional arguments are expanded, showOnTv and
    // view.
    TvRemoteOn(PreviewScreen.SmallPhone, false, null, sampleTvView(TvViewPhase.WaitingOnTv))
}

/** Both at once: "Show on TV" running while the TV view is showing. */
@Preview
@Composable
private fun TvRemoteShowOnTvAndSeeTheTvOnFoldCoverPreview() {
    // The card and the live view both take room here, one in the grid and one in the sheet, on a
    // narrow screen.
    TvRemoteOn(
        PreviewScreen.FoldCover,
        false,
        ShowOnTvUi(ShowOnTvPhase.Showing),
        sampleTvView(TvViewPhase.Showing(1920, 1080))
    )
}

/**
 * The bare remote on each device frame, with no card and no live view.
 */
@Preview
@Composable
private fun TvRemoteOnSmallPhonePreview() {
    TvRemoteOn(PreviewScreen.SmallPhone, false, null, null)
}

@Preview
@Composable
private fun TvRemoteOnFoldCoverPreview() {
    TvRemoteOn(PreviewScreen.FoldCover, false, null, null)
}

@Preview
@Composable
private fun TvRemoteOnFoldInnerPreview() {
    TvRemoteOn(PreviewScreen.FoldInner, false, null, null)
}

@Preview
@Composable
private fun TvRemoteShowOnTvOnPhoneLandscapePreview() {
    // The card in landscape, where the height left for the grid is smallest.
    TvRemoteOn(PreviewScreen.PhoneLandscape, false, ShowOnTvUi(ShowOnTvPhase.Showing), null)
}

@Preview
@Composable
private fun TvRemoteOnPhoneLandscapePreview() {
    TvRemoteOn(PreviewScreen.PhoneLandscape, false, null, null)
}

@Preview
@Composable
private fun TvRemoteSheetOpenOnPhoneLandscapePreview() {
    // Named `expanded` is followed by positional arguments, which is valid only because they stay
    // in declaration order.
    TvRemoteOn(PreviewScreen.PhoneLandscape, expanded = true, null, null)
}

/** Free tier with the TV unreachable. */
@Preview
@Composable
private fun TvRemoteScreenUnreachableFreePreview() {
    // Supplies the free entitlement and a no-op store opener through composition locals. Anything
    // below that reads them during this preview sees the free tier.
    CompositionLocalProvider(LocalEntitlement provides Entitlement.free, LocalOpenStore provides {}) {
        TvRemoteScreenUnreachablePreview()
    }
}
