/*
 * Compose UI for pending device-share invites, drawn either as a segmented list for touch density
 * (InvitesSection) or as a list pane for pointer density (MacInvitesPane). uiState maps the
 * HomeInvites.State into InvitesSectionUiState, and onEvent routes each InvitesSectionEvent back
 * into HomeInvites. Both entry points show the last Join or Reject outcome as a snackbar. They
 * take the displayed rows and their holder from rememberShownInvites and show a header that
 * toggles the expanded list. Each row is wrapped in LeavingRow, which calls holder.done with that
 * row's id once its exit motion ends, and its Reject and Join buttons follow the row's busy
 * action.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.OwnerBadged
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.components.segmentShape
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.designsystem.resources.ic_tv
import now.getlinked.devicesharing.application.HomeInvites
import now.getlinked.devicesharing.domain.InviteAction
import now.getlinked.devicesharing.domain.InviteExit
import now.getlinked.devicesharing.domain.InviteOutcome
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.home_invite_by
import now.getlinked.ui.resources.home_invite_from
import now.getlinked.ui.resources.home_invite_join
import now.getlinked.ui.resources.home_invite_joined
import now.getlinked.ui.resources.home_invite_reject
import now.getlinked.ui.resources.home_invite_reject_failed
import now.getlinked.ui.resources.home_invites
import now.getlinked.ui.resources.home_invites_count
import now.getlinked.ui.resources.home_invites_hide
import now.getlinked.ui.resources.home_invites_show
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Maps the BLoC state onto what the screen draws. */
fun HomeInvites.State.uiState() = InvitesSectionUiState(
    invites = invites.map {
        // busy is looked up by invite id. When the lookup yields null, neither button shows
        // loading and both stay enabled in InviteButtonsRow.
        InviteRowState(
            id = it.id,
            ownerName = it.ownerName,
            ownerPhoto = it.ownerPhoto,
            deviceName = it.deviceName,
            kind = it.kind,
            busy = busy[it.id],
        )
    },
    expanded = expanded,
    joined = exits.mapNotNull { (id, exit) ->
        (exit as? InviteExit.Joined)?.let {
            // Only Joined exits make it into this map, keyed by invite id. The share and device
            // wrappers are unwrapped through value, and device stays null when the exit carries
            // none. Because exits is read as a map, each id appears at most once here and in the
            // rejected key set below.
            id to JoinedInvite(share = it.share.value, device = it.device?.value)
        }
    }.toMap(),
    rejected = exits.filterValues { it == InviteExit.Rejected }.keys,
    notice = outcome,
    noticeSeq = outcomeSeq,
)

/** Forwards a UI intent to the BLoC. */
fun HomeInvites.onEvent(event: InvitesSectionEvent) = when (event) {
    // The when covers every InvitesSectionEvent type, so each UI intent maps to exactly one
    // HomeInvites call. NoticeShown hands back the sequence number of the notice that was
    // displayed.
    InvitesSectionEvent.Toggle -> toggle()
    is InvitesSectionEvent.Join -> join(event.id)
    is InvitesSectionEvent.Reject -> reject(event.id)
    is InvitesSectionEvent.NoticeShown -> outcomeShown(event.seq)
}

/**
 * The collapsible invites section; it shows while there are invites to show and
 * animates in and out vertically.
 */
@Composable
fun InvitesSection(
    state: InvitesSectionUiState,
    onEvent: (InvitesSectionEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The notices are composed outside AnimatedVisibility, so a snackbar can still show after the
    // last invite has gone and the section has collapsed away.
    InviteNotices(state, onEvent)
    // Visibility follows the shown list rather than state.invites, so the section stays up while
    // shown still holds rows.
    val (shown, holder) = rememberShownInvites(state)
    // moves may be null. Each row passes it to inviteSource together with its own id.
    val moves = LocalInviteMoves.current

    AnimatedVisibility(
        visible = shown.isNotEmpty(),
        modifier = modifier.fillMaxWidth(),
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut(),
    ) {
        InvitesSectionBody(state, onEvent, shown, holder, moves)
    }
}

/**
 * The macOS invites pane; it shows while there are invites to show and animates in
 * and out vertically.
 */
@Composable
fun MacInvitesPane(
    state: InvitesSectionUiState,
    onEvent: (InvitesSectionEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This follows the same sequence as InvitesSection: notices first, then the shown rows, then
    // visibility keyed on a non-empty shown list. Only the content differs.
    InviteNotices(state, onEvent)
    val (shown, holder) = rememberShownInvites(state)
    val moves = LocalInviteMoves.current

    AnimatedVisibility(
        visible = shown.isNotEmpty(),
        modifier = modifier.fillMaxWidth(),
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut(),
    ) {
        MacInvitesPaneContent(state, onEvent, shown, holder, moves)
    }
}

/**
 * A pane on a [LinkTheme.shapes.lg] low surface that draws its content in the
 * theme's on-surface color.
 */
@Composable
fun ListPane(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(
        modifier.background(LinkTheme.colors.surfaceLow, LinkTheme.shapes.lg),
    ) {
        // Text and Icon without an explicit color pick up onSurface inside the pane, rather than
        // the color of the enclosing scope.
        CompositionLocalProvider(LocalContentColor provides LinkTheme.colors.onSurface) {
            content()
        }
    }
}

/**
 * Shows the outcome of the last Join or Reject as a snackbar, reporting back once it was shown.
 */
@Composable
private fun InviteNotices(
    state: InvitesSectionUiState,
    onEvent: (InvitesSectionEvent) -> Unit,
) {
    // text is null when there is no notice. Joined and Failed each resolve to a localized string.
    val text = when (val notice = state.notice) {
        null -> null
        is InviteOutcome.Joined -> stringResource(Res.string.home_invite_joined, notice.deviceName)
        is InviteOutcome.Failed -> when (notice.action) {
            // A failed Join without a reported reason reads as an unknown refusal.
            InviteAction.Join -> text(notice.refusal ?: ShareRefusal.Unknown, null)
            // A failed Reject always shows the same fixed message, whatever refusal it carries.
            InviteAction.Reject -> stringResource(Res.string.home_invite_reject_failed)
        }
    }
    // seq is read into a local value, so the callback acknowledges the sequence number of the
    // notice composed with it.
    val seq = state.noticeSeq
    SnackbarOn(text, seq) { onEvent(InvitesSectionEvent.NoticeShown(seq)) }
}

/**
 * The tappable header row of the section: title, and a chevron that turns with the expanded state.
 */
@Composable
private fun InvitesHeader(
    state: InvitesSectionUiState,
    onEvent: (InvitesSectionEvent) -> Unit,
    padding: PaddingValues,
) {
    // The chevron rotation animates to 0 degrees when expanded and to -90 degrees when collapsed.
    // The State itself is handed on and only read inside invitesHeaderTurn.
    val turn = animateFloatAsState(if (state.expanded) 0f else -90f, label = "invites chevron")
    // Collapsed, the title carries the number of offers hidden behind it.
    val title = if (state.expanded) {
        stringResource(Res.string.home_invites)
    } else {
        // The count comes from state.invites, not from the shown list. With three pending invites,
        // the collapsed title is formatted with 3.
        stringResource(Res.string.home_invites_count, state.invites.size)
    }
    // The label names what a tap will do, hide when expanded and show when collapsed, and serves
    // as both the press label and the row's state description.
    val label = stringResource(
        if (state.expanded) Res.string.home_invites_hide else Res.string.home_invites_show
    )
    // Touch density raises the row's minimum height to touchTarget and enlarges the chevron.
    // Pointer density uses compactControl and a smaller, more padded icon.
    val touch = LinkTheme.density == LinkDensity.Touch
    // clip comes before pressable in the chain, so whatever pressable draws is bounded by the md
    // shape. The semantics then mark the row as a heading.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = if (touch) LinkSizes.touchTarget else LinkSizes.compactControl)
            .clip(LinkTheme.shapes.md)
            .pressable(onClickLabel = label, role = Role.Button) { onEvent(InvitesSectionEvent.Toggle) }
            .semantics { headerSemantics(label) }
            .testTag("e2e:home.invites.header"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 on the title takes all the free width, which pushes the chevron to the row's
        // end.
        SectionTitle(title, Modifier.weight(1f), padding)
        // The chevron has no content description of its own, because the row's press label and
        // state description already carry the meaning.
        Icon(
            painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_expand_more),
            null,
            Modifier
                .padding(end = if (touch) LinkTheme.spacing.s2 else LinkTheme.spacing.s4)
                .size(if (touch) LinkSizes.actionTileIcon else LinkTheme.spacing.s4)
                .rotate(invitesHeaderTurn(turn)),
            LinkTheme.colors.text2,
        )
    }
}

/**
 * BoxWithConstraints supplies maxWidth, which InviteSegmentContent uses to decide whether the
 * buttons trail the text or stack beneath it.
 */
@Composable
internal fun InviteSegmentRow(row: InviteRowState, shape: Shape, onEvent: (InvitesSectionEvent) -> Unit, modifier: Modifier) {
    BoxWithConstraints(modifier.fillMaxWidth()) {
        InviteSegmentContent(shape, row, onEvent)
    }
}

/**
 * The pointer-density row: the tile leads, top-aligned, and the name, owner and buttons are always
 * stacked in one column.
 */
@Composable
internal fun MacInviteRow(row: InviteRowState, onEvent: (InvitesSectionEvent) -> Unit, modifier: Modifier) {
    ListRow(
        modifier = modifier.testTag("e2e:sharing.mac.invite"),
        alignTop = true,
        leading = { MacInviteRowTile(row) },
    ) { MacInviteRowDetails(row, onEvent) }
}

/**
 * FlowRow puts the two buttons on the next line when they do not fit beside each other, spaced s2
 * both across and down. Their height comes from the density's smallControl.
 */
@Composable
private fun InviteButtons(row: InviteRowState, onEvent: (InvitesSectionEvent) -> Unit, modifier: Modifier = Modifier) {
    val height = LinkTheme.density.smallControl
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        itemVerticalAlignment = Alignment.CenterVertically,
    ) {
        InviteButtonsRow(onEvent, row, height)
    }
}

/**
 * The owner's photo and name badge a dashed tile drawn in the tertiary color with an s4 corner.
 * The badge description names the owner.
 */
@Composable
fun InviteTile(row: InviteRowState) {
    val outline = MaterialTheme.colorScheme.tertiary
    val corner = LinkTheme.spacing.s4
    OwnerBadged(
        url = row.ownerPhoto,
        name = row.ownerName,
        description = stringResource(Res.string.home_invite_by, row.ownerName),
    ) { InviteTileBox(outline, corner, row) }
}

// Preview frame with touch density.
@Composable
private fun PhoneFrame(content: @Composable () -> Unit) =
    LinkTheme(density = LinkDensity.Touch) { PhoneFrameBody(content) }

// Preview frame with pointer density.
@Composable
private fun MacFrame(content: @Composable () -> Unit) =
    LinkTheme(density = LinkDensity.Pointer) { MacFrameBody(content) }

/**
 * Each preview wraps a sample in PhoneFrame (touch density) or MacFrame (pointer density). Most
 * take a prepared content lambda from InvitesSectionPreviews.
 */
@Preview
@Composable
private fun InvitesSectionPreview() = PhoneFrame(ComposableSingletons.InvitesSectionPreviews.invitesSectionNoPhoto)

@Preview
@Composable
private fun InvitesSectionPhotoPreview() = PhoneFrame(ComposableSingletons.InvitesSectionPreviews.invitesSectionPhoto)

/**
 * The collapsed previews build their state inline from InviteSamples.two with expanded set to
 * false, which shows the header and the count title only.
 */
@Preview
@Composable
private fun InvitesSectionCollapsedPreview() = PhoneFrame { InvitesSection(InviteSamples.two(expanded = false), onEvent = {}) }

@Preview
@Composable
private fun InvitesSectionJoiningPreview() = PhoneFrame(ComposableSingletons.InvitesSectionPreviews.invitesSectionPhotoJoin)

@Preview
@Composable
private fun InvitesSectionRejectingPreview() = PhoneFrame(ComposableSingletons.InvitesSectionPreviews.invitesSectionReject)

@Preview
@Composable
private fun InvitesSectionBreakingPreview() = PhoneFrame(ComposableSingletons.InvitesSectionPreviews.segmentedRows)

@Preview
@Composable
private fun InvitesSectionLongNamesPreview() = PhoneFrame(ComposableSingletons.InvitesSectionPreviews.invitesSectionSingle)

@Preview
@Composable
private fun MacInvitesPanePreview() = MacFrame(ComposableSingletons.InvitesSectionPreviews.macInvitesPanePhoto)

@Preview
@Composable
private fun MacInvitesPaneNoPhotoPreview() = MacFrame(ComposableSingletons.InvitesSectionPreviews.macInvitesNoPhoto)

@Preview
@Composable
private fun MacInvitesPaneCollapsedPreview() = MacFrame { MacInvitesPane(InviteSamples.two(expanded = false), onEvent = {}) }

@Preview
@Composable
private fun MacInvitesPaneJoiningPreview() = MacFrame(ComposableSingletons.InvitesSectionPreviews.macInvitesPhotoJoin)

@Preview
@Composable
private fun MacInvitesPaneBreakingPreview() = MacFrame(ComposableSingletons.InvitesSectionPreviews.listPane)

/**
 * The invites section content: the header, followed by the list of shown invites that expands and
 * collapses with [InvitesSectionUiState.expanded].
 */
@Composable
private fun InvitesSectionBody(
    state: InvitesSectionUiState,
    onEvent: (InvitesSectionEvent) -> Unit,
    shown: List<ShownInvite>,
    holder: ShownInvites,
    moves: InviteMoves?,
) {
    // The bottom padding of s4 sits inside the outer AnimatedVisibility, so it expands and shrinks
    // together with the section.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = LinkTheme.spacing.s4)
            .testTag("e2e:home.invites"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        InvitesHeader(
            state = state,
            onEvent = onEvent,
            padding = PaddingValues(
                start = LinkTheme.spacing.s1,
                top = LinkTheme.spacing.s2,
                bottom = LinkTheme.spacing.s2,
            ),
        )
        // This inner visibility only follows expanded. The outer one in InvitesSection follows
        // whether any rows are shown, so collapsing keeps the header on screen.
        AnimatedVisibility(
            visible = state.expanded,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut(),
        ) {
            InvitesSectionExpanded(
                shown = shown,
                holder = holder,
                onEvent = onEvent,
                moves = moves,
            )
        }
    }
}

@Composable
private fun InvitesSectionExpanded(
    shown: List<ShownInvite>,
    holder: ShownInvites,
    onEvent: (InvitesSectionEvent) -> Unit,
    moves: InviteMoves?,
) {
    // Segments are separated by segmentGap and have no other spacing.
    Column(
        verticalArrangement = Arrangement.spacedBy(LinkSizes.segmentGap),
        horizontalAlignment = Alignment.Start,
    ) {
        // index and shown.size include rows that are still leaving. A leaving row therefore keeps
        // its segment shape until holder.done removes it from shown.
        shown.forEachIndexed { index, item ->
            key(item.row.id) {
                // The done callback is remembered per holder and item, so LeavingRow receives the
                // same lambda across recompositions until either of them changes.
                LeavingRow(
                    item.leave,
                    remember(holder, item) { { holder.done(item.row.id) } },
                ) { leaving ->
                    InviteItemRow(
                        item = item,
                        index = index,
                        shown = shown,
                        onEvent = onEvent,
                        moves = moves,
                        leaving = leaving,
                    )
                }
            }
        }
    }
}

/** One shown invite as a segment of the list; [leaving] carries the exit motion of the row. */
@Composable
private fun InviteItemRow(
    item: ShownInvite,
    index: Int,
    shown: List<ShownInvite>,
    onEvent: (InvitesSectionEvent) -> Unit,
    moves: InviteMoves?,
    leaving: Modifier,
) {
    // The segment shape comes from the row's position among all shown rows. inviteSource is
    // layered on top of the leaving modifier, keyed by the row's id.
    InviteSegmentRow(
        row = item.row,
        shape = segmentShape(index, shown.size),
        onEvent = onEvent,
        modifier = leaving.inviteSource(moves, item.row.id),
    )
}

/**
 * The pointer-density body: a ListPane holding the header, padded s5 across and s2 down, above a
 * list that expands and collapses with state.expanded.
 */
@Composable
private fun AnimatedVisibilityScope.MacInvitesPaneContent(
    state: InvitesSectionUiState,
    onEvent: (InvitesSectionEvent) -> Unit,
    shown: List<ShownInvite>,
    holder: ShownInvites,
    moves: InviteMoves?,
) {
    Box(
        modifier = Modifier.padding(bottom = LinkTheme.spacing.s4),
    ) {
        ListPane(
            modifier = Modifier.fillMaxWidth().testTag("e2e:sharing.mac.invites"),
        ) {
            Column(
                modifier = Modifier.padding(vertical = LinkTheme.spacing.s2),
            ) {
                InvitesHeader(
                    state,
                    onEvent,
                    PaddingValues(
                        horizontal = LinkTheme.spacing.s5,
                        vertical = LinkTheme.spacing.s2,
                    ),
                )
                AnimatedVisibility(
                    visible = state.expanded,
                    enter = expandVertically().plus(fadeIn()),
                    exit = shrinkVertically().plus(fadeOut()),
                ) {
                    // The rows are laid out by animatedInvitesColumn. Its holder parameter is
                    // named leaving there.
                    animatedInvitesColumn(
                        shown,
                        holder,
                        onEvent,
                        moves,
                    )
                }
            }
        }
    }
}

/**
 * Lays out the shown invites, each keyed by its row id and wrapped in its leaving animation.
 */
@Composable
private fun AnimatedVisibilityScope.animatedInvitesColumn(
  shown: List<ShownInvite>,
  leaving: ShownInvites,
  onEvent: (InvitesSectionEvent) -> Unit,
  moves: InviteMoves?,
) {
  Column(
    modifier = Modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // Inside the loop, shown names the current ShownInvite and hides the list of the same name.
    shown.forEach { shown ->
      key(shown.row.id) {
        // The callback is remembered per holder and item, as in the touch list, and reports this
        // row's id to done when the leaving motion ends.
        LeavingRow(
          shown.leave,
          remember(leaving, shown) { { leaving.done(shown.row.id) } },
        ) { mine ->
          MacInviteRow(
            row = shown.row,
            onEvent = onEvent,
            modifier = mine.inviteSource(moves, shown.row.id),
          )
        }
      }
    }
  }
}

// Reads the header's animated turn.
internal fun invitesHeaderTurn(turn: State<Float>): Float = turn.value

/**
 * Marks the header as a heading for accessibility services. The hide or show label also serves as
 * its state description.
 */
private fun SemanticsPropertyReceiver.headerSemantics(label: String) {
  heading()
  stateDescription = label
}

// One invite: device name and owner, with the buttons trailing, or stacked beneath on narrow widths.
@Composable
private fun BoxWithConstraintsScope.InviteSegmentContent(
  shape: Shape,
  row: InviteRowState,
  onEvent: (InvitesSectionEvent) -> Unit,
) {
  // At any width below LinkSizes.inviteRowStackBelow, the trailing slot is left null and the
  // buttons are placed inside the content column under the owner line instead.
  val stackBelow = maxWidth < LinkSizes.inviteRowStackBelow
  SegmentRow(
    shape = shape,
    modifier = Modifier.testTag("e2e:sharing.invite"),
    leading = { InviteTile(row) },
    trailing = if (stackBelow) null else ({ InviteButtons(row, onEvent) }),
    content = {
      Text(
        text = row.deviceName,
        style = MaterialTheme.typography.bodyLarge,
        overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
        maxLines = 2,
      )
      Text(
        text = kotlin.run {
          // The owner's name is formatted into the localized "from" line.
          org.jetbrains.compose.resources.stringResource(
            now.getlinked.ui.resources.Res.string.home_invite_from,
            row.ownerName,
          )
        },
        color = LinkTheme.colors.text2,
        style = MaterialTheme.typography.bodyMedium,
        overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
        maxLines = 2,
      )
      if (stackBelow) kotlin.run {
        // The top padding of s2 separates the stacked buttons from the owner line above them.
        InviteButtons(
          row = row,
          onEvent = onEvent,
          modifier = Modifier.padding(top = LinkTheme.spacing.s2),
        )
      }
    },
  )
}

@Composable
private fun MacInviteRowTile(row: InviteRowState) {
    // The pointer row reuses the touch tile unchanged.
    InviteTile(row)
}

@Composable
private fun ColumnScope.MacInviteRowDetails(row: InviteRowState, onEvent: (InvitesSectionEvent) -> Unit) {
    // Pointer rows keep the device name and owner to one line each, where the touch rows allow
    // two.
    Text(
        text = row.deviceName,
        style = MaterialTheme.typography.bodyLarge,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
    Text(
        text = stringResource(Res.string.home_invite_from, row.ownerName),
        style = MaterialTheme.typography.bodyMedium,
        color = LinkTheme.colors.text2,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
    // The buttons always sit under the text here, with no width check.
    InviteButtons(row, onEvent, Modifier.padding(top = LinkTheme.spacing.s2))
}

/**
 * Reject + Join pill buttons. Reject is tonal, Join is the primary pill. Each is disabled while the other's
 * request is in flight, and shows the loading state while its own request matches [InviteRowState.busy].
 */
@Composable
private fun FlowRowScope.InviteButtonsRow(
    onEvent: (InvitesSectionEvent) -> Unit,
    row: InviteRowState,
    height: Dp,
) {
    // Worked cases: when busy is null, both buttons are enabled and neither loads. When busy is
    // Reject, Reject shows loading and stays enabled while Join is disabled. When busy is Join,
    // the reverse applies.
    PillButton(
        text = stringResource(Res.string.home_invite_reject),
        onClick = { onEvent(InvitesSectionEvent.Reject(row.id)) },
        modifier = Modifier.testTag("e2e:sharing.invite.reject"),
        style = PillStyle.Tonal,
        enabled = row.busy != InviteAction.Join,
        height = height,
        loading = row.busy == InviteAction.Reject,
    )
    // Join mirrors Reject. It shows loading while busy is Join and is disabled while a Reject is
    // in flight.
    PillButton(
        text = stringResource(Res.string.home_invite_join),
        onClick = { onEvent(InvitesSectionEvent.Join(row.id)) },
        modifier = Modifier.testTag("e2e:sharing.invite.join"),
        style = PillStyle.Primary,
        enabled = row.busy != InviteAction.Reject,
        height = height,
        loading = row.busy == InviteAction.Join,
    )
}

/** The dashed-ring tile, sized to the avatar slot. */
@Composable
private fun InviteTileBox(
    outline: Color,
    corner: Dp,
    row: InviteRowState,
) {
    Box(
        modifier = Modifier
            .size(LinkSizes.avatar)
            .drawBehind {
                // A stroke is centered on its path, so the rect is inset by half the stroke and
                // shrunk by the full stroke to keep the ring inside the box. With a 2 px stroke,
                // for example, the inset is 1 px, the rect is 2 px smaller each way, and dashes
                // run 6 px on and 4 px off.
                val stroke = LinkSizes.dashedStroke.toPx()
                val inset = stroke / 2f
                drawRoundRect(
                    color = outline,
                    topLeft = Offset(inset, inset),
                    size = Size(size.width - stroke, size.height - stroke),
                    cornerRadius = CornerRadius(corner.toPx()),
                    style = Stroke(
                        width = stroke,
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(
                                stroke * 3f,
                                stroke * 2f,
                            ),
                        ),
                    ),
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // Inset on each side so the dashed ring stays visible around the surface.
        Surface(
            modifier = Modifier.size(LinkSizes.avatar - LinkSizes.inviteTileInset * 2),
            shape = LinkTheme.shapes.md,
            color = MaterialTheme.colorScheme.tertiaryContainer,
        ) {
            // The surface takes the avatar size minus inviteTileInset on both sides, and the kind
            // icon sits centered on it.
            InviteTileIcon(row = row)
        }
    }
}

@Composable
private fun InviteTileIcon(row: InviteRowState) {
    Box(contentAlignment = Alignment.Center) {
        // Phone shares get the phone icon. Every other ShareKind gets the TV icon.
        Icon(
            painterResource(
                if (row.kind == ShareKind.Phone) DesignRes.drawable.ic_phone else DesignRes.drawable.ic_tv
            ),
            null,
            Modifier.size(LinkTheme.spacing.s5),
            tint = MaterialTheme.colorScheme.onTertiaryContainer,
        )
    }
}
@Composable
private fun PhoneFrameBody(content: @Composable () -> Unit) {
    // Width is applied before padding, so the phone preview is phoneWidth wide overall, with s4 of
    // wallpaper around its content.
    Wallpaper(
        modifier = Modifier.width(LinkSizes.phoneWidth).padding(LinkTheme.spacing.s4),
    ) { content() }
}
@Composable
private fun MacFrameBody(content: @Composable () -> Unit) {
    // Width is applied before padding, so s6 of padding on each side leaves exactly listPane of
    // width for the pane's content.
    Wallpaper(
        modifier = Modifier.width(LinkSizes.listPane + LinkTheme.spacing.s6 * 2).padding(LinkTheme.spacing.s6),
    ) { content() }
}
