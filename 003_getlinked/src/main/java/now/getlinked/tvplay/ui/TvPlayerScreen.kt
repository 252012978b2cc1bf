/*
 * Draws the TV playback screen from a PlayerState: one full-window box takes the remote's focus,
 * passes every key to a handler before its children see it, and stacks the frame for the content's
 * kind, a centred note for the phase, and a bar along the bottom. Two remembered integers tie this
 * together: the handler bumps an interaction counter, and countdown effects keyed on it set a
 * shown flag to 1 and later back to 0. VideoBar and Caption draw the bottom bars; Receiving,
 * Waiting, Failed and NoApp draw the centre, the last two through Note. The sample state and the
 * previews show the screen in fixed phases on several preview screens.
 */
package now.getlinked.tvplay.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.coroutines.delay
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.ProgressBar
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_image
import now.getlinked.designsystem.resources.ic_link
import now.getlinked.designsystem.resources.ic_movie
import now.getlinked.designsystem.resources.ic_pause
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.tvplay.application.PlayerState
import now.getlinked.tvplay.domain.PlayKind
import now.getlinked.tvplay.domain.PlayPhase
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.tvplay_buffering
import now.getlinked.ui.resources.tvplay_tv_ended
import now.getlinked.ui.resources.tvplay_tv_failed
import now.getlinked.ui.resources.tvplay_tv_from
import now.getlinked.ui.resources.tvplay_tv_hint_photo
import now.getlinked.ui.resources.tvplay_tv_hint_video
import now.getlinked.ui.resources.tvplay_tv_no_app
import now.getlinked.ui.resources.tvplay_tv_no_app_body
import now.getlinked.ui.resources.tvplay_tv_receiving
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** How long the controls stay up during playback before fading. */
private const val CONTROLS_SHOWN_MS = 4_000L

/** The scrim alpha behind the bottom bars. */
private const val BAR_ALPHA = 0.72f

/**
 * The TV's player. It fills the window with the frame, a note for the
 * phase it is in, and the video's bar or the photo's caption at the
 * bottom. Keys are handled before the children see them.
 */
@Composable
fun TvPlayerScreen(
    state: PlayerState,
    onEvent: (TvPlayerEvent) -> Unit,
    modifier: Modifier = Modifier,
    video: @Composable BoxScope.() -> Unit = {},
    photo: @Composable BoxScope.() -> Unit = {},
) {
    // The requester is remembered so that the launch effect and the box's focusRequester modifier
    // share one instance across recompositions.
    val focus = remember { FocusRequester() }
    // Take the remote's focus once; a failed request is ignored.
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }

    // Bumped by the key handler, which re-starts the countdown below.
    val interaction = remember { mutableIntStateOf(0) }
    // Holds 1 while the bottom bar or caption should be visible and 0 once its countdown has run
    // out; it starts at 1 so the first frame shows the controls.
    val controlsShown = remember { mutableIntStateOf(1) }

    // Show the controls, then hide them while playing. Re-keying on
    // interaction starts the clock again from zero.
    LaunchedEffect(interaction.intValue, state.phase) {
        // This is set first on every restart, so a key press or a phase change always brings the
        // controls back before any hiding happens.
        controlsShown.intValue = 1
        // Only Playing hides them. In any other phase the effect ends here and the flag stays at 1
        // until the next key or phase change.
        if (state.phase == PlayPhase.Playing) {
            delay(CONTROLS_SHOWN_MS)
            controlsShown.intValue = 0
        }
    }

    // The player uses the touch density with the TV flag, so the sizes and spacing used below come
    // from that theme.
    LinkTheme(
        density = LinkDensity.Touch,
        tv = true,
    ) {
        // The handler is rebuilt only when onEvent changes. It is given the same counter the
        // effect above is keyed on, which is how a key press restarts the countdown.
        val handleKey = remember(onEvent) {
            TvKeyHandler(onEvent, interaction)
        }

        // The modifier order matters: focusRequester sits before focusable so the launch effect
        // can focus this node, and onPreviewKeyEvent on the same node receives keys before any
        // child.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.scrim)
                .focusRequester(focus)
                .focusable()
                .testTag("e2e:tvplay.player")
                .onPreviewKeyEvent(handleKey),
            contentAlignment = Alignment.TopStart,
        ) {
            // The frame, wherever the phase allows drawing it. A video is
            // drawn once bytes have arrived; a photo only while shown.
            when (state.kind) {
                // Example: a video in Receiving with received 0 draws no frame, but with received
                // 18,000,000 it does. In every later phase the frame is drawn whatever was
                // received.
                PlayKind.Video ->
                    if (state.phase != PlayPhase.Receiving || state.received > 0) video()
                // A photo's frame exists only in Showing. Links never draw a frame and rely on the
                // NoApp note.
                PlayKind.Photo -> if (state.phase == PlayPhase.Showing) photo()
                PlayKind.Link -> Unit
            }

            // What to wait for, if anything. A video that already has
            // bytes gets the spinner over its frame; otherwise the note
            // shows how far the transfer is.
            when (state.phase) {
                // Receiving picks between two notes. A video or link with any bytes shows the
                // spinner, while a photo, or anything with zero bytes, shows the transfer
                // progress.
                PlayPhase.Receiving ->
                    if (state.kind != PlayKind.Photo && state.received != 0L) {
                        Waiting()
                    } else {
                        Receiving(state)
                    }
                // Buffering and Receiving-with-bytes share the same spinner and text.
                PlayPhase.Buffering -> Waiting()
                // The centre notes for NoApp and Failed also show the sender's name. Playing,
                // Paused, Ended, Showing and Stopped add nothing here.
                PlayPhase.NoApp -> NoApp(state)
                PlayPhase.Failed -> Failed(state)
                else -> Unit
            }

            // The video's controls sit on the bottom of the screen; paused
            // and ended keep them up.
            if (state.kind == PlayKind.Video && state.phase !in listOf(PlayPhase.Failed, PlayPhase.Stopped)) {
                // Paused and Ended override the countdown, so the bar stays up even after the flag
                // has dropped to 0.
                val showController =
                    controlsShown.intValue == 1 || state.phase == PlayPhase.Paused || state.phase == PlayPhase.Ended

                // The fade wraps only the bar; the pause icon below appears and disappears without
                // animation.
                AnimatedVisibility(
                    visible = showController,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) { VideoBar(state) }

                // The pause mark is centred over the frame and drawn only while paused.
                if (state.phase == PlayPhase.Paused) {
                    Icon(
                        painter = painterResource(DesignRes.drawable.ic_pause),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(LinkSizes.playerPausedIcon),
                        tint = MaterialTheme.colorScheme.onSurface,
                    )
                }
            }

            // A shown photo gets a caption instead of a bar.
            if (state.kind == PlayKind.Photo && state.phase == PlayPhase.Showing) {
                // Only the shown flag drives this fade, so the caption hides on its own timer even
                // though the phase is not Playing.
                AnimatedVisibility(
                    visible = controlsShown.intValue == 1,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) { Caption(state, stringResource(Res.string.tvplay_tv_hint_photo)) }

                // The caption shows again on each key and fades after a while.
                LaunchedEffect(interaction.intValue) {
                    // The outer effect sets the flag back to 1 in Showing but never clears it
                    // there. This effect does the clearing, and because it is keyed on the
                    // counter, each key press gives the caption a fresh four seconds.
                    controlsShown.intValue = 1
                    delay(CONTROLS_SHOWN_MS)
                    controlsShown.intValue = 0
                }
            }
        }
    }
}

/**
 * The video's bar at the window bottom: the title, where it comes from,
 * how far it is played, and what the keys do.
 */
@Composable
private fun VideoBar(state: PlayerState) {
    val spacing = LinkTheme.spacing
    // The scrim is drawn before the insets padding, so its colour reaches the window edge while
    // the text stays inside the safe area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.scrim.copy(alpha = BAR_ALPHA))
            // Kept clear of the side and bottom insets.
            .windowInsetsPadding(WindowInsets.safeUi.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom))
            .padding(
                horizontal = spacing.s8,
                vertical = spacing.s5,
            ),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
    ) {
        // A long title is cut to one line with an ellipsis, so the bar's height stays fixed.
        Text(
            state.name,
            style = MaterialTheme.typography.titleLarge,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // The sender line is formatted with state.from as its argument.
        Text(
            stringResource(Res.string.tvplay_tv_from, state.from),
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
        )

        // Fraction is position over duration, clamped to 0..1. Example: 83,000 ms of 245,000 ms
        // gives about 0.34. A missing position counts as 0, and a missing or zero duration yields
        // null.
        val length = state.durationMs
        val fraction = if (length != null && length > 0) {
            (state.positionMs ?: 0L).toFloat().div(length).coerceIn(0f, 1f)
        } else {
            null
        }
        // A null progress is passed through as is; the fraction is null only when no positive
        // duration is known.
        ProgressBar(progress = fraction, modifier = Modifier.fillMaxWidth())

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // The elapsed label falls back to clock(0) when no position is known.
            Text(
                clock(state.positionMs ?: 0L),
                style = MaterialTheme.typography.labelLarge,
                color = LinkTheme.colors.text2,
            )
            // An ended video says so in place of the key hint.
            Text(
                if (state.phase == PlayPhase.Ended) {
                    stringResource(Res.string.tvplay_tv_ended)
                } else {
                    stringResource(Res.string.tvplay_tv_hint_video)
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = spacing.s4),
                style = MaterialTheme.typography.labelLarge,
                color = LinkTheme.colors.text2,
                textAlign = TextAlign.Center,
            )
            // With no duration the right-hand label is an empty string, and SpaceBetween keeps the
            // centre hint in place.
            Text(
                length?.let { clock(it) }.orEmpty(),
                style = MaterialTheme.typography.labelLarge,
                color = LinkTheme.colors.text2,
            )
        }
    }
}

/**
 * The still photo's name, at the bottom of the screen: a photo has no
 * duration and no timeline, so its bar is just this.
 */
@Composable
private fun Caption(state: PlayerState, hint: String) {
    val spacing = LinkTheme.spacing
    // Uses the same scrim and inset handling as VideoBar, with less vertical padding and a single
    // row, because a photo has no timeline.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.scrim.copy(alpha = BAR_ALPHA))
            .windowInsetsPadding(WindowInsets.safeUi.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom))
            .padding(
                horizontal = spacing.s8,
                vertical = spacing.s4,
            ),
        horizontalArrangement = Arrangement.spacedBy(spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted column takes the leftover width, so the hint on the right keeps its natural
        // size and the title ellipsizes first.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                state.name,
                style = MaterialTheme.typography.titleMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                stringResource(Res.string.tvplay_tv_from, state.from),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        }
        // The hint text is passed in by the caller rather than looked up here.
        Text(
            hint,
            style = MaterialTheme.typography.labelLarge,
            color = LinkTheme.colors.text2,
        )
    }
}

/**
 * Shows what is arriving, with transfer progress. The icon is the image icon for photos and the
 * movie icon for videos and links.
 */
@Composable
private fun BoxScope.Receiving(state: PlayerState) {
    val spacing = LinkTheme.spacing
    Column(
        modifier = Modifier
            .align(Alignment.Center)
            .widthIn(max = LinkSizes.playerNoteWidth)
            .padding(spacing.s8),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(if (state.kind == PlayKind.Photo) DesignRes.drawable.ic_image else DesignRes.drawable.ic_movie),
            contentDescription = null,
            modifier = Modifier.size(LinkSizes.playerIcon),
            tint = MaterialTheme.colorScheme.primary,
        )
        Text(
            stringResource(Res.string.tvplay_tv_receiving, state.name),
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        Text(
            stringResource(Res.string.tvplay_tv_from, state.from),
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
        )
        // Progress is received over total bytes. Example: 18,000,000 of 52,000,000 is about 0.35.
        // A total of 0 or less passes null instead.
        ProgressBar(
            progress = if (state.total > 0) {
                state.received.toFloat().div(state.total)
            } else {
                null
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * A centred spinner with the buffering text, used both for Buffering and for a Receiving video or
 * link that already has bytes.
 */
@Composable
private fun BoxScope.Waiting() {
    val spacing = LinkTheme.spacing
    Column(
        modifier = Modifier.align(Alignment.Center),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(LinkSizes.playerIcon),
            color = MaterialTheme.colorScheme.primary,
        )
        Text(
            stringResource(Res.string.tvplay_buffering),
            style = MaterialTheme.typography.bodyLarge,
            color = LinkTheme.colors.text2,
        )
    }
}

/**
 * The failure note puts the item's name in the title and the sender in the body.
 */
@Composable
private fun BoxScope.Failed(state: PlayerState) {
    Note(
        icon = painterResource(DesignRes.drawable.ic_warning),
        title = stringResource(Res.string.tvplay_tv_failed, state.name),
        body = stringResource(Res.string.tvplay_tv_from, state.from),
    )
}

/**
 * NoApp passes the item's name as the detail, so it appears between the title and the body.
 */
@Composable
private fun BoxScope.NoApp(state: PlayerState) {
    Note(
        icon = painterResource(DesignRes.drawable.ic_link),
        title = stringResource(Res.string.tvplay_tv_no_app),
        body = stringResource(Res.string.tvplay_tv_no_app_body, state.from),
        detail = state.name,
    )
}

/**
 * This is the shared layout for the Failed and NoApp notes, capped at the reading width and
 * centred in the player box.
 */
@Composable
private fun BoxScope.Note(
    icon: Painter,
    title: String,
    body: String,
    detail: String? = null,
) {
    val spacing = LinkTheme.spacing
    Column(
        modifier = Modifier
            .align(Alignment.Center)
            .widthIn(max = LinkSizes.readingWidth)
            .padding(spacing.s8),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(LinkSizes.playerIcon),
            tint = MaterialTheme.colorScheme.primary,
        )
        Text(
            title,
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        // Only callers that pass a detail get this extra line, limited to two lines.
        if (detail != null) {
            Text(
                detail,
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
        Text(
            body,
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
            textAlign = TextAlign.Center,
        )
        // Every note ends with the same hint string that the photo caption uses.
        Text(
            stringResource(Res.string.tvplay_tv_hint_photo),
            style = MaterialTheme.typography.labelLarge,
            color = LinkTheme.colors.text2,
        )
    }
}

/**
 * Builds a fixed state for the previews. The name depends on the kind, and the byte and time
 * figures are shared, so Receiving shows partial progress and the bar shows a position part-way
 * through.
 */
private fun samplePlayer(
    phase: PlayPhase,
    kind: PlayKind = PlayKind.Video,
): PlayerState = PlayerState(
    id = 1,
    kind = kind,
    name = when (kind) {
        PlayKind.Link -> "https://vimeo.com/76979871"
        PlayKind.Photo -> "IMG_2041.jpg"
        PlayKind.Video -> "Holiday in Porto.mp4"
    },
    from = "Alex's Pixel 8",
    phase = phase,
    received = 18_000_000L,
    total = 52_000_000L,
    positionMs = 83_000L,
    durationMs = 245_000L,
    playing = phase == PlayPhase.Playing,
)

/**
 * A stand-in frame filling the box, marked with the icon for its kind.
 */
@Composable
internal fun BoxScope.Picture(kind: PlayKind) {
    // matchParentSize fills the player box without changing its measured size, and the kind picks
    // the icon the same way Receiving does.
    Box(
        modifier = Modifier
            .matchParentSize()
            .background(MaterialTheme.colorScheme.primaryContainer),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(if (kind == PlayKind.Photo) DesignRes.drawable.ic_image else DesignRes.drawable.ic_movie),
            contentDescription = null,
            modifier = Modifier.size(LinkSizes.playerPreviewIcon),
            tint = MaterialTheme.colorScheme.onPrimaryContainer,
        )
    }
}

/**
 * Wraps the screen with no-op events and fills the video and photo slots with Picture frames, so
 * every phase has something to draw.
 */
@Composable
private fun PlayerPreview(state: PlayerState, screen: PreviewScreen = PreviewScreen.Tv) {
    // The second argument is false for every preview here.
    PreviewOnScreen(screen, false) {
        TvPlayerScreen(
            state = state,
            onEvent = {},
            video = { Picture(PlayKind.Video) },
            photo = { Picture(PlayKind.Photo) },
        )
    }
}

/**
 * Each preview passes one phase, and some also change a single field with copy to reach a branch.
 */
@Preview
@Composable
private fun TvPlayerPlayingPreview() = PlayerPreview(samplePlayer(PlayPhase.Playing))

@Preview
@Composable
private fun TvPlayerPausedPreview() = PlayerPreview(samplePlayer(PlayPhase.Paused))

@Preview
@Composable
private fun TvPlayerBufferingPreview() = PlayerPreview(samplePlayer(PlayPhase.Buffering))

/**
 * received is set to 0 so that this Receiving preview shows the progress note instead of the
 * spinner over a frame.
 */
@Preview
@Composable
private fun TvPlayerReceivingPreview() =
    PlayerPreview(samplePlayer(PlayPhase.Receiving).copy(received = 0L))

/**
 * Position equal to duration makes the fraction exactly 1 for the Ended bar.
 */
@Preview
@Composable
private fun TvPlayerEndedPreview() =
    PlayerPreview(samplePlayer(PlayPhase.Ended).copy(positionMs = 245_000L))

@Preview
@Composable
private fun TvPlayerFailedPreview() = PlayerPreview(samplePlayer(PlayPhase.Failed))

/**
 * A photo in Receiving always gets the progress note, even though the sample has bytes received.
 */
@Preview
@Composable
private fun TvPlayerPhotoReceivingPreview() =
    PlayerPreview(samplePlayer(PlayPhase.Receiving, PlayKind.Photo))

@Preview
@Composable
private fun TvPlayerPhotoPreview() =
    PlayerPreview(samplePlayer(PlayPhase.Showing, PlayKind.Photo))

@Preview
@Composable
private fun TvPlayerNoAppPreview() =
    PlayerPreview(samplePlayer(PlayPhase.NoApp, PlayKind.Link))

/**
 * The same screen drawn on the non-TV preview screens shows how the insets and sizes hold up.
 */
@Preview
@Composable
private fun TvPlayerOnDevicePreview() =
    PlayerPreview(samplePlayer(PlayPhase.Paused), PreviewScreen.Device)

@Preview
@Composable
private fun TvPlayerOnPhoneLandscapePreview() =
    PlayerPreview(samplePlayer(PlayPhase.Paused), PreviewScreen.PhoneLandscape)

@Preview
@Composable
private fun TvPlayerOnSmallPhonePreview() =
    PlayerPreview(samplePlayer(PlayPhase.NoApp, PlayKind.Link), PreviewScreen.SmallPhone)

@Preview
@Composable
private fun TvPlayerOnFoldCoverPreview() =
    PlayerPreview(samplePlayer(PlayPhase.Receiving).copy(received = 0L), PreviewScreen.FoldCover)

@Preview
@Composable
private fun TvPlayerOnFoldInnerPreview() =
    PlayerPreview(samplePlayer(PlayPhase.Paused), PreviewScreen.FoldInner)

@Preview
@Composable
private fun TvPlayerOnDevicePortraitPreview() =
    PlayerPreview(samplePlayer(PlayPhase.Paused), PreviewScreen.DevicePortrait)
