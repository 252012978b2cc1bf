/*
 * Renders the play-on-TV picker and its follow-up states in Compose, driven by a PlayOnTvUiState
 * and reporting user actions through an onEvent callback, except the upgrade button, which opens
 * the store directly when an opener is provided. PlayOnTvScreen wraps the shared content in a
 * bottom-aligned card over a dismissing backdrop, while PlayOnTvSheet hands the same content to a
 * host. Both delegate to PlayOnTvContent, which switches on state.phase to pick the header, TV
 * list, progress, video controls or problem message, then picks the stop or close action. Nothing
 * here holds state beyond remembered lambdas and scroll state, so a new state must be passed back
 * after each event. The rest is sample data and previews covering each phase on several screen
 * shapes.
 */
package now.getlinked.tvplay.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.action_dismiss
import now.getlinked.tvplay.domain.PlayKind
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProgressBar
import now.getlinked.designsystem.components.TextAction
import now.getlinked.store.ui.PaywallLead
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.storeRequest
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_close
import now.getlinked.ui.resources.tvplay_choose
import now.getlinked.ui.resources.tvplay_connecting
import now.getlinked.ui.resources.tvplay_ended
import now.getlinked.ui.resources.tvplay_get_pro
import now.getlinked.ui.resources.tvplay_no_tvs
import now.getlinked.ui.resources.tvplay_no_tvs_body
import now.getlinked.ui.resources.tvplay_on
import now.getlinked.ui.resources.tvplay_opened
import now.getlinked.ui.resources.tvplay_sending
import now.getlinked.ui.resources.tvplay_showing
import now.getlinked.ui.resources.tvplay_stop
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.resources.ic_tv
import now.getlinked.ui.resources.tvplay_kind_link
import now.getlinked.ui.resources.tvplay_kind_photo
import now.getlinked.ui.resources.tvplay_kind_video
import now.getlinked.ui.resources.tvplay_kind_youtube
import org.jetbrains.compose.resources.StringResource
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.ui.resources.tvplay_buffering
import now.getlinked.ui.resources.tvplay_pause
import now.getlinked.ui.resources.tvplay_play
import now.getlinked.designsystem.components.CheckMark
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.resources.ic_stop
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.ui.resources.tvplay_disconnected
import now.getlinked.ui.resources.tvplay_failed
import now.getlinked.ui.resources.tvplay_no_app
import now.getlinked.ui.resources.tvplay_not_included
import now.getlinked.ui.resources.tvplay_not_included_guest
import now.getlinked.ui.resources.tvplay_relay
import now.getlinked.ui.resources.tvplay_replaced
import now.getlinked.ui.resources.tvplay_space
import now.getlinked.ui.resources.tvplay_stopped_on_tv
import now.getlinked.ui.resources.tvplay_unreachable
import now.getlinked.ui.resources.tvplay_unsupported
import now.getlinked.ui.resources.tvplay_update
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.designsystem.resources.ic_chevron_right
import now.getlinked.designsystem.resources.ic_fast_forward
import now.getlinked.designsystem.resources.ic_pause
import now.getlinked.designsystem.resources.ic_play
import now.getlinked.designsystem.resources.ic_rewind
import now.getlinked.store.ui.gated
import now.getlinked.ui.resources.tvplay_back_10
import now.getlinked.ui.resources.tvplay_forward_10
import now.getlinked.ui.resources.tvplay_shared_by
import now.getlinked.designsystem.components.Wallpaper

@Composable
fun PlayOnTvScreen(
    state: PlayOnTvUiState,
    onEvent: (PlayOnTvEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // BottomCenter puts the card at the foot of the screen; the backdrop Box is drawn first at
    // full size, so the card sits on top and only taps outside it reach the backdrop.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // Tapping the backdrop outside the card dismisses the sheet.
        Box(
            Modifier.matchParentSize().pressable(
                remember { MutableInteractionSource() },
                null,
                onClickLabel = stringResource(DesignRes.string.action_dismiss),
                onClick = remember(onEvent) { { onEvent(PlayOnTvEvent.Dismiss) } },
            ),
        )
        // The card is inset by the safe UI insets and then by s4, and widthIn comes before
        // fillMaxWidth: on narrow screens it fills the width, and on wide ones it stops at
        // SheetWidth.
        TonalCard(
            Modifier
                .windowInsetsPadding(WindowInsets.safeUi)
                .padding(spacing.s4)
                .widthIn(max = SheetWidth)
                .fillMaxWidth(),
            tone = CardTone.Raised,
            contentPadding = PaddingValues(spacing.s5),
        ) {
            PlayOnTvContent(state, onEvent)
        }
    }
}

/**
 * The picker as a bare content column, for embedding inside a host sheet.
 */
@Composable
fun PlayOnTvSheet(
    state: PlayOnTvUiState,
    onEvent: (PlayOnTvEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // No backdrop, card or inset handling is added here, so dismissing by tapping outside and
    // window insets are left to whatever hosts this column; it only caps the width and adds s6
    // padding.
    Column(
        modifier.widthIn(max = SheetWidth).padding(LinkTheme.spacing.s6),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PlayOnTvContent(state, onEvent)
    }
}

/**
 * Problems after which PlayOnTvContent lists the TVs again under the message, so a TV can be
 * picked straight from the problem state; NotIncluded, Unsupported, Failed, NoApp, StoppedOnTv,
 * Replaced and Disconnected are left out and show only the message and Close.
 */
private val RETRYABLE = setOf(
    PlayOnTvProblem.Unreachable,
    PlayOnTvProblem.Update,
    PlayOnTvProblem.Relay,
    PlayOnTvProblem.Space,
)

/**
 * One width cap shared by the standalone card and the embedded sheet.
 */
private val SheetWidth = LinkSizes.dialogWidth

/**
 * Preview targets with fixed ids; the names matter because Problem phases look a TV up by name,
 * not by id.
 */
private val sampleTvs = listOf(
    PlayOnTvTarget("cc00000000000001", "Living room TV"),
    PlayOnTvTarget("cc00000000000002", "Alex's TV", "Alex"),
)

private val sampleVideo = PlayOnTvItem("Holiday in Porto.mp4", PlayKind.Video)
/**
 * Base state for every preview: the sample video item with both sample TVs in the Choosing phase
 * by default; samplePlayOnTv copies it with a new phase, needsPro and item.
 */
private val sampleState = PlayOnTvUiState(sampleVideo, sampleTvs)

// Main content of the play-on-TV sheet: the header, the target list, the playback controls
// and the stop or close action for each phase.
@Composable
private fun PlayOnTvContent(
    state: PlayOnTvUiState,
    onEvent: (PlayOnTvEvent) -> Unit,
    modifier: Modifier = Modifier,
) = Column(
    modifier = modifier,
    verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
    horizontalAlignment = Alignment.Start,
) {
    // The phase content scrolls; the action row below it stays in place.
    Column(
        modifier = Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        // Binding phase with val lets each is-branch read the smart-cast subtype's own fields such
        // as tv, progress and ended.
        when (val phase = state.phase) {
            PlayOnTvPhase.Choosing -> {
                // Only this Choosing header passes needsPro; every later Header call keeps the
                // default false, so the pro badge never shows after a TV is picked.
                Header(
                    stringResource(
                        if (state.tvs.isEmpty()) Res.string.tvplay_no_tvs else Res.string.tvplay_choose,
                    ),
                    state.item,
                    state.needsPro,
                )
                // An empty list swaps the title for the no-TVs string and shows an explanatory
                // body instead of an empty SegmentedList.
                if (state.tvs.isEmpty()) {
                    Text(
                        stringResource(Res.string.tvplay_no_tvs_body),
                        color = LinkTheme.colors.text2,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                } else {
                    Tvs(state.tvs, onEvent)
                }
            }
            is PlayOnTvPhase.Connecting -> {
                // Connecting has no progress value of its own, so the bar gets null; Sending below
                // feeds phase.progress instead.
                Header(stringResource(Res.string.tvplay_connecting, phase.tv), state.item)
                ProgressBar(progress = null, Modifier.fillMaxWidth())
            }
            is PlayOnTvPhase.Sending -> {
                Header(stringResource(Res.string.tvplay_sending, phase.tv), state.item)
                ProgressBar(phase.progress, Modifier.fillMaxWidth())
            }
            is PlayOnTvPhase.Video -> {
                // ended only changes the title string; the same VideoControls stay, so seeking and
                // the play key remain available after the end.
                Header(
                    stringResource(if (phase.ended) Res.string.tvplay_ended else Res.string.tvplay_on, phase.tv),
                    state.item,
                )
                VideoControls(phase, onEvent)
            }
            is PlayOnTvPhase.Showing -> Done(stringResource(Res.string.tvplay_showing, phase.tv))
            is PlayOnTvPhase.Problem -> {
                // guest is true only when the first TV whose name equals phase.tv has a non-null
                // sharedBy; a null tv, a name not in the list or an owned TV all give false, and
                // with duplicate names the first match decides.
                Problem(phase, guest = state.tvs.firstOrNull { it.name == phase.tv }?.sharedBy != null)
                if (phase.problem == PlayOnTvProblem.NotIncluded) {
                    // LocalOpenStore can be null when no opener is provided; the click then falls
                    // back to an Upgrade event for the caller to handle.
                    val openStore = LocalOpenStore.current
                    val leadRequest = storeRequest(PaywallLead.PlayOnTv)
                    val upgrade = stringResource(Res.string.tvplay_get_pro)
                    // Keyed on all three captured values, so the lambda is rebuilt only when the
                    // opener, the request or the callback changes.
                    val onClick =
                        remember(openStore, leadRequest, onEvent) {
                            {
                                if (openStore != null) openStore(leadRequest) else onEvent(PlayOnTvEvent.Upgrade)
                            }
                        }
                    PillButton(
                        text = upgrade,
                        onClick = onClick,
                        modifier = Modifier.fillMaxWidth().testTag("e2e:tvplay.upgrade"),
                        style = PillStyle.Primary,
                    )
                }
                // For a retryable problem, offer the other TVs inline.
                if (phase.problem in RETRYABLE && state.tvs.size > 1) {
                    // The whole state.tvs list is passed, the TV named in the problem included;
                    // the size > 1 check means it appears only when at least one other TV exists.
                    Tvs(state.tvs, onEvent)
                }
            }
            is PlayOnTvPhase.Opened -> Done(stringResource(Res.string.tvplay_opened, phase.tv))
        }
    }
    // Sits outside the scrolling column, so the action stays visible however tall the phase
    // content grows; End arrangement right-aligns it.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {
        // Video, Showing, Connecting and Sending all send Stop, and only the first pair carries
        // the e2e stop tag; Choosing, Problem and Opened offer Close, which sends the same Dismiss
        // event as the backdrop in PlayOnTvScreen.
        when (state.phase) {
            is PlayOnTvPhase.Video, is PlayOnTvPhase.Showing ->
                TextAction(
                    text = stringResource(Res.string.tvplay_stop),
                    onClick = remember(onEvent) { { onEvent(PlayOnTvEvent.Stop) } },
                    modifier = Modifier.testTag("e2e:tvplay.stop"),
                )
            is PlayOnTvPhase.Connecting,
            is PlayOnTvPhase.Sending,
            -> TextAction(
                text = stringResource(Res.string.tvplay_stop),
                onClick = remember(onEvent) { { onEvent(PlayOnTvEvent.Stop) } },
            )
            PlayOnTvPhase.Choosing,
            is PlayOnTvPhase.Problem,
            is PlayOnTvPhase.Opened,
            ->
                TextAction(
                    text = stringResource(Res.string.action_close),
                    onClick = remember(onEvent) { { onEvent(PlayOnTvEvent.Dismiss) } },
                )
        }
    }
}

/**
 * Screen header: the feature badge, the [title] with an optional pro badge, and a subtitle
 * built from the item's kind and name.
 */
@Composable
private fun Header(title: String, item: PlayOnTvItem, pro: Boolean = false) {
    // The title row is nested inside the text column, so the pro badge stays beside the title
    // while the subtitle spans the full column width.
    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The badge uses the Mirror feature with the TV icon whatever the item kind.
        FeatureBadge(Feature.Mirror, size = LinkSizes.featureBadgeSmall, icon = DesignRes.drawable.ic_tv)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s0_5),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the title the remaining width, keeping the ProBadge pinned to
                // the end of the row even for a short title.
                Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                if (pro) ProBadge()
            }
            // Kind label, a middle dot, then the item name, for example the video label followed
            // by Holiday in Porto.mp4; two lines with an ellipsis stop long file names or URLs
            // from growing the header.
            Text(
                text = stringResource(item.kindName()) + " · " + item.name,
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

// A YouTube item is labelled as YouTube whatever its kind.
private fun PlayOnTvItem.kindName(): StringResource = when {
    // The when stops at the first true branch, so this check must stay ahead of the kind checks.
    youTube -> Res.string.tvplay_kind_youtube
    kind == PlayKind.Video -> Res.string.tvplay_kind_video
    // Anything that is neither Video nor Photo, Link included, falls through to the link label
    // below.
    kind == PlayKind.Photo -> Res.string.tvplay_kind_photo
    else -> Res.string.tvplay_kind_link
}

/**
 * Wraps tvItems in a SegmentedList, which hands each item the shape used by its SegmentRow; used
 * both while choosing and under retryable problems.
 */
@Composable
private fun Tvs(
    tvs: List<PlayOnTvTarget>,
    onEvent: (PlayOnTvEvent) -> Unit,
) {
    SegmentedList { tvItems(tvs, onEvent) }
}

/**
 * Emits two blocks one after another into the caller's Column, the bar with its time labels and
 * then the remote keys, with no container of their own.
 */
@Composable
private fun VideoControls(
    video: PlayOnTvPhase.Video,
    onEvent: (PlayOnTvEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    // lengthMs may be null, and both the fraction and the right-hand label depend on it. Example:
    // atMs 83_000 over 245_000 gives about 0.339; a null atMs counts as 0, a length of 0 or below
    // gives a null fraction, and a position past the length is clamped to 1.
    val length = video.lengthMs
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // Fraction of the video played; null while the length is unknown
        ProgressBar(
            progress = length?.takeIf { it > 0L }?.let { ((video.atMs ?: 0L).toFloat() / it).coerceIn(0f, 1f) },
            modifier = Modifier.fillMaxWidth(),
        )
        // SpaceBetween pins elapsed time left and length right; when buffering, the label sits
        // between them, and an unknown length leaves the right text empty.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // A missing position reads 0:00 instead of leaving the left label blank.
            Text(
                text = clock(video.atMs ?: 0L),
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.labelMedium,
            )
            if (video.buffering) {
                Text(
                    text = stringResource(Res.string.tvplay_buffering),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            Text(
                text = length?.let { clock(it) } ?: "",
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
    // FlowRow moves the three keys onto further lines when the width is too narrow, centring each
    // line horizontally.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(spacing.s3, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
    ) {
        videoControlsContent(onEvent, video)
    }
}

// This part draws the Done row: a check mark followed by the title text.
@Composable
private fun Done(text: String) {
    // Used for the Showing and Opened phases, which show no header, so the item's kind and name do
    // not appear there.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3)) {
        CheckMark()
        Text(text, style = MaterialTheme.typography.titleMedium)
    }
}

/** Tells why playing on the TV did not work, naming the TV where it applies. */
@Composable private fun Problem(p: PlayOnTvPhase.Problem, guest: Boolean) {
    // A null tv becomes an empty string, so the formatted messages get an empty argument instead
    // of null.
    val name = p.tv.orEmpty()
    // Each problem maps to its own string with the TV name as argument; only NotIncluded ignores
    // the name and picks between two messages by guest.
    val text = when (p.problem) {
        PlayOnTvProblem.NotIncluded -> if (guest) stringResource(Res.string.tvplay_not_included_guest) else stringResource(Res.string.tvplay_not_included)
        PlayOnTvProblem.Relay -> stringResource(Res.string.tvplay_relay, name)
        PlayOnTvProblem.Unreachable -> stringResource(Res.string.tvplay_unreachable, name)
        PlayOnTvProblem.Update -> stringResource(Res.string.tvplay_update, name)
        PlayOnTvProblem.Space -> stringResource(Res.string.tvplay_space, name)
        PlayOnTvProblem.Unsupported -> stringResource(Res.string.tvplay_unsupported, name)
        PlayOnTvProblem.Failed -> stringResource(Res.string.tvplay_failed, name)
        PlayOnTvProblem.NoApp -> stringResource(Res.string.tvplay_no_app, name)
        PlayOnTvProblem.StoppedOnTv -> stringResource(Res.string.tvplay_stopped_on_tv, name)
        PlayOnTvProblem.Replaced -> stringResource(Res.string.tvplay_replaced, name)
        PlayOnTvProblem.Disconnected -> stringResource(Res.string.tvplay_disconnected, name)
    }
    // Stopped or replaced on the TV is not an error, so it gets a neutral icon.
    val info = p.problem == PlayOnTvProblem.StoppedOnTv || p.problem == PlayOnTvProblem.Replaced
    // Top alignment keeps the icon level with the first line when the message wraps.
    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // NotIncluded shows the Pro feature badge, other errors a danger-tinted warning icon, and
        // StoppedOnTv or Replaced a stop icon in the secondary text colour; neither icon has a
        // content description.
        when {
            p.problem == PlayOnTvProblem.NotIncluded -> FeatureBadge(feature = Feature.Pro, size = LinkSizes.featureBadgeSmall)
            !info -> Icon(painterResource(DesignRes.drawable.ic_warning), null, Modifier.size(LinkSizes.playProblemIcon), tint = LinkTheme.colors.danger)
            else -> Icon(painterResource(DesignRes.drawable.ic_stop), null, Modifier.size(LinkSizes.playProblemIcon), tint = LinkTheme.colors.text2)
        }
        // weight(1f) makes long messages wrap within the row instead of pushing past the icon.
        Text(text = text, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
    }
}

/** A playback position as a clock. */
fun clock(ms: Long): String {
    // Integer division drops partial seconds and coerceAtLeast turns negative positions into zero,
    // so 999 ms and -5000 ms both read 0:00.
    val seconds = (ms / 1000).coerceAtLeast(0)
    // Example: 3_725_000 ms is 3725 s, giving h = 1, m = 3725 % 3600 / 60 = 2 and s = 5.
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    // Hours appear only from one hour up, and then minutes are padded too: 3725 s reads 1:02:05,
    // while 83 s reads 1:23 with unpadded minutes.
    return if (h > 0) "$h:${m.toString().padStart(2, '0')}:${s.toString().padStart(2, '0')}"
    else "$m:${s.toString().padStart(2, '0')}"
}

/**
 * Public, unlike the previews; tvs always stay the two sample targets, so a no-TVs state needs a
 * further copy, as the no-TVs preview does.
 */
fun samplePlayOnTv(
    phase: PlayOnTvPhase = PlayOnTvPhase.Choosing,
    needsPro: Boolean = false,
    item: PlayOnTvItem = sampleVideo,
): PlayOnTvUiState = sampleState.copy(phase = phase, needsPro = needsPro, item = item)

/**
 * Frames the full PlayOnTvScreen, backdrop included, in PreviewOnScreen, defaulting to the fold
 * cover screen.
 */
@Composable
private fun PhonePreview(
    state: PlayOnTvUiState,
    screen: PreviewScreen = PreviewScreen.FoldCover,
) = PreviewOnScreen(screen) {
    phonePreviewContent(state)
}

@Preview
@Composable
private fun PlayOnTvChoosingPreview() {
    // Default sample: Choosing with both TVs and needsPro false, so no pro badge.
    PhonePreview(samplePlayOnTv())
}

@Preview
@Composable
private fun PlayOnTvChoosingFreePreview() {
    // needsPro = true adds the ProBadge next to the choose title.
    PhonePreview(samplePlayOnTv(needsPro = true))
}

@Preview
@Composable
private fun PlayOnTvYouTubePreview() {
    // A link item with youTube = true. The Opened preview reuses the same item.
    PhonePreview(
        samplePlayOnTv(
            item = PlayOnTvItem(
                name = "https://youtu.be/dQw4w9WgXcQ",
                kind = PlayKind.Link,
                youTube = true,
            )
        )
    )
}

@Preview
@Composable
private fun PlayOnTvNoTvsPreview() {
    // Emptying tvs switches the title to the no-TVs string and shows the body text in place of the
    // list.
    PhonePreview(samplePlayOnTv().copy(tvs = emptyList()))
}

@Preview
@Composable
private fun PlayOnTvConnectingPreview() {
    // Shows the connecting title over a bar with null progress, with Stop as the action.
    PhonePreview(samplePlayOnTv(PlayOnTvPhase.Connecting(tv = "Living room TV")))
}

@Preview
@Composable
private fun PlayOnTvSendingPreview() {
    // 0.35f goes straight to the ProgressBar as its fraction.
    PhonePreview(samplePlayOnTv(PlayOnTvPhase.Sending(tv = "Living room TV", progress = 0.35f)))
}

@Preview
@Composable
private fun PlayOnTvPlayingPreview() {
    // With 83_000 of 245_000 ms the labels read 1:23 and 4:05 and the bar sits near a third;
    // playing and not ended, so the middle key shows pause.
    PhonePreview(
        samplePlayOnTv(
            PlayOnTvPhase.Video(
                tv = "Living room TV",
                playing = true,
                atMs = 83_000,
                lengthMs = 245_000,
            )
        )
    )
}

@Preview
@Composable
private fun PlayOnTvPausedPreview() {
    // Same position as the playing preview but with playing = false, so the middle key shows play.
    PhonePreview(
        samplePlayOnTv(
            PlayOnTvPhase.Video(
                tv = "Living room TV",
                playing = false,
                atMs = 83_000,
                lengthMs = 245_000,
            )
        )
    )
}

/**
 * buffering = true puts the buffering label between the two time labels.
 */
@Preview
@Composable
private fun PlayOnTvBufferingPreview() {
    // No atMs or lengthMs is passed, so this buffering state rests on received = 0.2f
    // alone.
    PhonePreview(
        samplePlayOnTv(
            PlayOnTvPhase.Video(
                tv = "Living room TV",
                playing = true,
                buffering = true,
                received = 0.2f,
            )
        )
    )
}

/**
 * ended = true picks the ended title, and since moving requires not ended, the middle key shows
 * play.
 */
@Preview
@Composable
private fun PlayOnTvEndedPreview() {
    // atMs equals lengthMs (245_000 ms is 4:05), so the ended state is shown at the very
    // end of the video.
    PhonePreview(
        samplePlayOnTv(
            PlayOnTvPhase.Video(
                tv = "Living room TV",
                playing = false,
                ended = true,
                atMs = 245_000,
                lengthMs = 245_000,
            )
        )
    )
}

@Preview
@Composable
private fun PlayOnTvShowingPhotoPreview() {
    // Showing renders only the Done row with a Stop action; Done receives just the text, so the
    // photo item's name and kind never appear.
    PhonePreview(
        samplePlayOnTv(
            PlayOnTvPhase.Showing(tv = "Living room TV"),
            item = PlayOnTvItem(name = "IMG_2041.jpg", kind = PlayKind.Photo),
        )
    )
}

@Preview
@Composable
private fun PlayOnTvOpenedPreview() {
    // Opened also uses the Done row but offers Close instead of Stop.
    PhonePreview(
        samplePlayOnTv(
            PlayOnTvPhase.Opened(tv = "Living room TV"),
            item = PlayOnTvItem(
                name = "https://youtu.be/dQw4w9WgXcQ",
                kind = PlayKind.Link,
                youTube = true,
            ),
        )
    )
}

@Preview
@Composable
private fun PlayOnTvNotIncludedPreview() {
    // Pairs the NotIncluded problem with needsPro = true, the same flag used by the free Choosing
    // preview.
    PhonePreview(samplePlayOnTv(
        PlayOnTvPhase.Problem(tv = "Living room TV", problem = PlayOnTvProblem.NotIncluded),
        needsPro = true,
    ))
}

@Preview
@Composable
private fun PlayOnTvNotIncludedGuestPreview() {
    // Same phase, problem and needsPro flag as the preview above. Only the TV name differs, so any
    // change in output comes from that name.
    PhonePreview(samplePlayOnTv(
        PlayOnTvPhase.Problem(tv = "Alex's TV", problem = PlayOnTvProblem.NotIncluded),
        needsPro = true,
    ))
}

@Preview
@Composable
private fun PlayOnTvRelayPreview() {
    // Relay is in RETRYABLE and the sample has two TVs, so the TV list appears under the message.
    PhonePreview(
        samplePlayOnTv(PlayOnTvPhase.Problem(tv = "Living room TV", problem = PlayOnTvProblem.Relay))
    )
}

/**
 * Update is in RETRYABLE too, so this frame also shows the inline TV list.
 */
@Preview
@Composable
private fun PlayOnTvUpdatePreview() = PhonePreview(
    samplePlayOnTv(PlayOnTvPhase.Problem("Living room TV", PlayOnTvProblem.Update)),
)

/**
 * NoApp is not retryable, so only the warning and Close appear; the link item is built without
 * passing youTube.
 */
@Preview
@Composable
private fun PlayOnTvNoAppPreview() = PhonePreview(
    samplePlayOnTv(
        PlayOnTvPhase.Problem("Living room TV", PlayOnTvProblem.NoApp),
        item = PlayOnTvItem("https://vimeo.com/76979871", PlayKind.Link),
    ),
)

/**
 * StoppedOnTv gets the neutral stop icon instead of the red warning, and no TV list.
 */
@Preview
@Composable
private fun PlayOnTvStoppedOnTvPreview() = PhonePreview(
    samplePlayOnTv(PlayOnTvPhase.Problem("Living room TV", PlayOnTvProblem.StoppedOnTv)),
)

/**
 * The playing state on the small phone frame, to check that the keys and time labels fit.
 */
@Preview
@Composable
private fun PlayOnTvOnSmallPhonePreview() = PhonePreview(
    samplePlayOnTv(PlayOnTvPhase.Video("Living room TV", true, atMs = 83_000, lengthMs = 245_000)),
    PreviewScreen.SmallPhone,
)

/**
 * These screen-shape frames reuse the default Choosing state, so only the frame varies between
 * them.
 */
@Preview
@Composable
private fun PlayOnTvOnFoldCoverPreview() = PhonePreview(
    samplePlayOnTv(),
    PreviewScreen.FoldCover,
)

@Preview
@Composable
private fun PlayOnTvOnFoldInnerPreview() = PhonePreview(
    samplePlayOnTv(),
    PreviewScreen.FoldInner,
)

@Preview
@Composable
private fun PlayOnTvOnPhoneLandscapePreview() = PhonePreview(
    samplePlayOnTv(PlayOnTvPhase.Video("Living room TV", true, atMs = 83_000, lengthMs = 245_000)),
    PreviewScreen.PhoneLandscape,
)

@Preview
@Composable
private fun PlayOnTvOnDevicePortraitPreview() = PhonePreview(
    samplePlayOnTv(),
    PreviewScreen.DevicePortrait,
)

@Preview
@Composable
private fun PlayOnTvOnDevicePreview() = PhonePreview(
    samplePlayOnTv(),
    PreviewScreen.Device,
)

@Preview
@Composable
private fun PlayOnTvOnTvPreview() = PhonePreview(
    samplePlayOnTv(),
    PreviewScreen.Tv,
)

// The choosing, playing and failure states in the pointer density, one frame each.

@Preview
@Composable
private fun PlayOnTvMacChoosingPreview() = MacPreview(
    samplePlayOnTv(),
)

/**
 * Mac frames go through MacPreview, so they show PlayOnTvSheet on the wallpaper with no card or
 * backdrop.
 */
@Preview
@Composable
private fun PlayOnTvMacChoosingFreePreview() = MacPreview(
    samplePlayOnTv(needsPro = true),
)

@Preview
@Composable
private fun PlayOnTvMacPlayingPreview() = MacPreview(
    samplePlayOnTv(PlayOnTvPhase.Video("Living room TV", true, atMs = 83_000, lengthMs = 245_000)),
)

@Preview
@Composable
private fun PlayOnTvMacRelayPreview() = MacPreview(
    samplePlayOnTv(PlayOnTvPhase.Problem("Living room TV", PlayOnTvProblem.Relay)),
)

/**
 * The bare true is samplePlayOnTv's second parameter, needsPro.
 */
@Preview
@Composable
private fun PlayOnTvMacNotIncludedPreview() =
    MacPreview(samplePlayOnTv(PlayOnTvPhase.Problem("Living room TV", PlayOnTvProblem.NotIncluded), true))

/** The play-on-TV content inside the tonal card. */
@Composable private fun ColumnScope.tonalCardContent(state: PlayOnTvUiState, onEvent: (PlayOnTvEvent) -> Unit) {
    // weight(1f, fill = false) lets the content take at most the height left in the enclosing
    // Column instead of forcing its full height.
    PlayOnTvContent(
        state = state,
        onEvent = onEvent,
        modifier = Modifier.weight(1f, fill = false),
    )
}

/** One segment row per TV, with who shared it as the subtitle via [Res.string.tvplay_shared_by]. */
private fun SegmentedListScope.tvItems(tvs: List<PlayOnTvTarget>, onEvent: (PlayOnTvEvent) -> Unit) {
    // Each TV becomes its own item tagged by id; the subtitle shows only when sharedBy is set, and
    // the click wraps the Pick event, which carries the id, in gated with the PlayOnTv paywall
    // lead instead of sending it directly.
    tvs.forEach { tv ->
        item { shape ->
            SegmentRow(
                shape = shape,
                title = tv.name,
                modifier = Modifier.testTag("e2e:tvplay.tv.${tv.id}"),
                subtitle = tv.sharedBy?.let { stringResource(Res.string.tvplay_shared_by, it) },
                trailing = { Icon(painterResource(DesignRes.drawable.ic_chevron_right), contentDescription = null) },
                onClick = gated(PaywallLead.PlayOnTv) { onEvent(PlayOnTvEvent.Pick(tv.id)) },
            )
        }
    }
}

/** The remote's skip [IconPillButton]s around the play/pause one, in one row. */
@Composable private fun FlowRowScope.videoControlsContent(onEvent: (PlayOnTvEvent) -> Unit, state: PlayOnTvPhase.Video) {
    // Seeks are relative deltas: 10_000 ms back here, and the same amount forward on the last key.
    IconPillButton(
        icon = painterResource(DesignRes.drawable.ic_rewind),
        contentDescription = stringResource(Res.string.tvplay_back_10),
        size = LinkSizes.tvKey,
        onClick = { onEvent(PlayOnTvEvent.SeekBy(-10_000L)) },
    )
    // An ended video counts as not moving even while playing is still true, so the key offers
    // play.
    val moving = state.playing && !state.ended
    // Icon and label follow moving, but the click sends the same PlayPause event in both cases.
    IconPillButton(
        icon = painterResource(if (moving) DesignRes.drawable.ic_pause else DesignRes.drawable.ic_play),
        contentDescription = stringResource(
            if (moving) Res.string.tvplay_pause else Res.string.tvplay_play,
        ),
        style = PillStyle.Primary,
        size = LinkSizes.tvKey,
        onClick = { onEvent(PlayOnTvEvent.PlayPause) },
        modifier = Modifier.testTag("e2e:tvplay.play-pause"),
    )
    IconPillButton(
        icon = painterResource(DesignRes.drawable.ic_fast_forward),
        contentDescription = stringResource(Res.string.tvplay_forward_10),
        size = LinkSizes.tvKey,
        onClick = { onEvent(PlayOnTvEvent.SeekBy(10_000L)) },
    )
}

/** The full screen as the phone preview shows it, with events ignored. */
@Composable private fun BoxScope.phonePreviewContent(state: PlayOnTvUiState) {
    PlayOnTvScreen(state = state, onEvent = {})
}

/**
 * Shows the sheet over the desktop wallpaper, with events ignored.
 */
@Composable
private fun MacPreview(state: PlayOnTvUiState) {
    // remember keeps a single no-op lambda across recompositions.
    Wallpaper { PlayOnTvSheet(state, remember { {} }) }
}
