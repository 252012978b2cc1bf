/*
 * Draws the TV-watching card from a TvViewUiState and turns taps into TvViewEvent callbacks,
 * holding no state of its own. TvViewCard puts TvViewPanel in a flat card and adds a heading once
 * the phase leaves Off. When the phase is not Off, TvViewPanel draws a black, clipped frame sized
 * to the stream's aspect ratio. Inside that frame the caller's video slot runs while Showing;
 * otherwise Waiting picks starting, press-OK or refusal content from the phase, and the stop
 * button always sits on top. A sample state, a sample picture and previews follow.
 */
package now.getlinked.tvview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_close
import now.getlinked.designsystem.resources.ic_tv
import now.getlinked.link.ui.RunningArt
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.PaywallLead
import now.getlinked.store.ui.storeRequest
import now.getlinked.tvview.domain.TvViewPhase
import now.getlinked.tvview.domain.TvViewRefusal
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.tvview_black_note
import now.getlinked.ui.resources.tvview_black_note_ok
import now.getlinked.ui.resources.tvview_busy
import now.getlinked.ui.resources.tvview_declined
import now.getlinked.ui.resources.tvview_failed
import now.getlinked.ui.resources.tvview_lost
import now.getlinked.ui.resources.tvview_not_covered
import now.getlinked.ui.resources.tvview_press_ok
import now.getlinked.ui.resources.tvview_press_ok_body
import now.getlinked.ui.resources.tvview_retry
import now.getlinked.ui.resources.tvview_see
import now.getlinked.ui.resources.tvview_starting
import now.getlinked.ui.resources.tvview_stop
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The watching surface: the latest frame in the TV's own shape, with a stop
 * button, the black-screen note, and the refused and waiting states. Idle
 * ([TvViewPhase.Off]) it is just the "See the TV" button.
 *
 * [video] is the platform receive surface, drawn while the phase is showing.
 */
@Composable
fun TvViewPanel(
    state: TvViewUiState,
    onEvent: (TvViewEvent) -> Unit,
    modifier: Modifier = Modifier,
    video: @Composable (Modifier) -> Unit = {},
) {
    val spacing = LinkTheme.spacing
    // Off returns early, so there is no frame, stop button or note, and the caller's modifier goes
    // to the button alone.
    if (state.phase == TvViewPhase.Off) {
        SeeTheTvButton(state, onEvent, modifier)
        return
    }
    Column(
        modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // The safe cast yields null for every phase but Showing, and that null decides both what
        // fills the frame and whether the note row can appear.
        val showing = state.phase as? TvViewPhase.Showing
        // A 1920x1080 stream gives 1920 / 1080 ≈ 1.78. A height of 0 is raised to 1 to avoid
        // dividing by zero, so 1920x0 gives 1920. Phases that are not Showing use the 16:9
        // fallback.
        val aspect = showing?.let { it.width.toFloat() / it.height.coerceAtLeast(1) } ?: TV_RATIO
        // The clip comes before the background, so the black fill and the video both stay inside
        // the card shape.
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(aspect)
                .clip(LinkTheme.shapes.card)
                .background(Color.Black)
                .testTag("e2e:tvview.picture"),
            contentAlignment = Alignment.Center,
        ) {
            if (showing != null) {
                // The slot gets fillMaxSize, so it fills the ratio-sized box.
                video(Modifier.fillMaxSize())
            } else {
                // Only Starting, WaitingOnTv and Refused reach this call, because Off returned
                // earlier and Showing took the other branch.
                Waiting(state, onEvent)
            }
            // The stop button, top-right, over the picture and the waiting states alike.
            IconPillButton(
                painterResource(DesignRes.drawable.ic_close),
                stringResource(Res.string.tvview_stop),
                remember(onEvent) { { onEvent(TvViewEvent.Stop) } },
                Modifier.align(Alignment.TopEnd).padding(spacing.s2).testTag("e2e:tvview.stop"),
                style = PillStyle.Tonal,
                size = LinkTheme.density.smallControl,
            )
        }
        // The note row needs both a live picture and the blackNote flag. Its button only sends
        // DismissNote, and any clearing of the flag is left to whoever handles the event.
        if (showing != null && state.blackNote) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1 gives the text the width left over, so it wraps while the button keeps
                // its natural size.
                Text(
                    stringResource(Res.string.tvview_black_note),
                    Modifier.weight(1f),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.bodySmall,
                )
                PillButton(
                    stringResource(Res.string.tvview_black_note_ok),
                    remember(onEvent) { { onEvent(TvViewEvent.DismissNote) } },
                    style = PillStyle.Quiet,
                    height = LinkTheme.density.smallControl,
                )
            }
        }
    }
}

/**
 * The idle face of the Watch card: a single "See the TV" button. Tapping
 * sends [TvViewEvent.Start]. It is disabled only when the TV is not
 * [TvViewUiState.connected] and no Pro gate applies.
 */
@Composable
private fun SeeTheTvButton(
    state: TvViewUiState,
    onEvent: (TvViewEvent) -> Unit,
    modifier: Modifier,
) {
    // Enabled when the TV is reachable or the Pro gate applies, so the locked
    // button still shows. A Pro-held tap opens the store when one is
    // provided, instead of starting.
    val label = stringResource(Res.string.tvview_see)
    // This is nullable. When no store opener is provided, a Pro-held tap falls back to sending
    // Start.
    val open = LocalOpenStore.current
    // The store request is recomputed on each composition and serves as a key for the remembered
    // click lambda below.
    val lead = storeRequest(PaywallLead.SeeTheTv)
    // There are three cases: needsPro with an opener opens the store, needsPro without one starts,
    // and no Pro gate starts.
    val onClick = if (state.needsPro && open != null) {
        remember(open, lead) { { open(lead) } }
    } else {
        remember(onEvent) { { onEvent(TvViewEvent.Start) } }
    }
    // The enabled check works like this: connected false with needsPro true is still enabled, so
    // the locked button stays tappable, while connected false with needsPro false is disabled.
    PillButton(
        text = label,
        onClick = onClick,
        modifier = modifier.testTag("e2e:tvview.see"),
        style = PillStyle.Tonal,
        icon = painterResource(DesignRes.drawable.ic_tv),
        enabled = state.connected || state.needsPro,
        height = LinkTheme.density.smallControl,
        pro = state.needsPro,
    )
}

/**
 * Fills the black frame for the phases that have no picture, so its content sits over black unless
 * a phase here adds its own background.
 */
@Composable
private fun Waiting(state: TvViewUiState, onEvent: (TvViewEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    // Children that take their colour from LocalContentColor draw white on the black frame.
    CompositionLocalProvider(LocalContentColor provides Color.White) {
        Column(
            Modifier.padding(horizontal = spacing.s6, vertical = spacing.s4),
            verticalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Off and Showing are listed as no-ops only so the when stays exhaustive over the
            // phase, since the panel never calls in with them.
            when (state.phase) {
                TvViewPhase.Starting -> {
                    RunningArt(Modifier.width(LinkSizes.runningArtSmall))
                    // The device name fills the string's format argument.
                    Line(stringResource(Res.string.tvview_starting, state.deviceName))
                }
                TvViewPhase.WaitingOnTv -> {
                    // The one thing the TV is waiting for.
                    Text(
                        stringResource(Res.string.tvview_press_ok),
                        Modifier.testTag("e2e:tvview.pressOk"),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Line(stringResource(Res.string.tvview_press_ok_body))
                }
                is TvViewPhase.Refused -> {
                    Line(text(state.phase.why, state.deviceName))
                    // Retry sends the same Start as the idle button. It is enabled only while the
                    // TV is connected, with no Pro exception here.
                    PillButton(
                        stringResource(Res.string.tvview_retry),
                        remember(onEvent) { { onEvent(TvViewEvent.Start) } },
                        Modifier.testTag("e2e:tvview.retry"),
                        style = PillStyle.Tonal,
                        enabled = state.connected,
                        height = LinkTheme.density.smallControl,
                    )
                }
                TvViewPhase.Off, is TvViewPhase.Showing -> Unit
            }
        }
    }
}

/**
 * Secondary centred text at 85 percent white, so it reads softer than the white press-OK title.
 */
@Composable
private fun Line(text: String) = Text(
    text,
    color = Color.White.copy(alpha = 0.85f),
    textAlign = TextAlign.Center,
    style = MaterialTheme.typography.bodyMedium,
)

/**
 * Maps each refusal to its message. Only NotCovered puts the device name into its string.
 */
@Composable
private fun text(why: TvViewRefusal, deviceName: String): String = when (why) {
    TvViewRefusal.Declined -> stringResource(Res.string.tvview_declined)
    TvViewRefusal.Busy -> stringResource(Res.string.tvview_busy)
    TvViewRefusal.NotCovered -> stringResource(Res.string.tvview_not_covered, deviceName)
    TvViewRefusal.Failed -> stringResource(Res.string.tvview_failed)
    TvViewRefusal.Lost -> stringResource(Res.string.tvview_lost)
}

/**
 * The Watch card: the panel in a flat tonal card. Idle it renders only the
 * "See the TV" button; once a session is live ([TvViewUiState.phase] off Off)
 * it gets a "See the TV" heading above the viewing surface.
 */
@Composable
fun TvViewCard(
    state: TvViewUiState,
    onEvent: (TvViewEvent) -> Unit,
    modifier: Modifier = Modifier,
    video: @Composable (Modifier) -> Unit = {},
) {
    // The caller's modifier goes to the card, and the panel inside always gets its own full-width
    // modifier.
    TonalCard(modifier.fillMaxWidth(), CardTone.Flat) {
        Column(
            Modifier.padding(LinkTheme.spacing.s4),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            // Idle, the button itself carries the "See the TV" words; otherwise
            // a heading does.
            if (state.phase != TvViewPhase.Off) {
                Text(
                    stringResource(Res.string.tvview_see),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // The video slot is passed through unchanged, so the card adds no behaviour of its own
            // to the picture.
            TvViewPanel(state, onEvent, Modifier.fillMaxWidth(), video)
        }
    }
}

/** A stand-in picture: the word "Home" on the primary container colour. */
@Composable
fun SamplePicture(modifier: Modifier) = Box(
    modifier.background(LinkTheme.colors.primaryContainer),
    contentAlignment = Alignment.Center,
) {
    // The label is a literal, not a string resource, and it only appears where SamplePicture is
    // passed as the video slot.
    Text("Home", color = LinkTheme.colors.onPrimaryContainer, style = MaterialTheme.typography.titleLarge)
}

/**
 * Used as the frame shape in every phase except Showing, so the waiting states take the usual
 * widescreen shape.
 */
private const val TV_RATIO = 16f / 9f

/** A sample state for the previews. */
fun sampleTvView(
    phase: TvViewPhase = TvViewPhase.Off,
    needsPro: Boolean = false,
    blackNote: Boolean = false,
) = TvViewUiState(deviceName = "Living room TV", phase = phase, needsPro = needsPro, blackNote = blackNote)

/**
 * Each preview renders the full card with Pointer density inside a wallpaper of fixed preview
 * width.
 */
@Composable
private fun CardPreview(state: TvViewUiState) = LinkTheme(LinkDensity.Pointer) {
    Wallpaper(Modifier.width(LinkSizes.tvRemotePagePreview)) {
        // The event handler ignores every event, so taps in a preview do nothing, and
        // SamplePicture stands in for the platform video.
        TvViewCard(state, remember { { _: TvViewEvent -> } }, Modifier.padding(LinkTheme.spacing.s4)) {
            SamplePicture(it)
        }
    }
}

/**
 * 1920x1080 gives the same 16:9 shape as the fallback, so the frame does not change size between
 * waiting and showing here.
 */
@Preview @Composable
private fun TvViewCardShowingPreview() = CardPreview(sampleTvView(TvViewPhase.Showing(1920, 1080), blackNote = true))

/**
 * Same picture with blackNote false, so the note row under the frame is absent.
 */
@Preview @Composable
private fun TvViewCardShowingNoNotePreview() = CardPreview(sampleTvView(TvViewPhase.Showing(1920, 1080), blackNote = false))

/**
 * WaitingOnTv shows the press-OK title and its body over black, with the stop button still in the
 * corner.
 */
@Preview @Composable
private fun TvViewCardWaitingOnTvPreview() = CardPreview(sampleTvView(phase = TvViewPhase.WaitingOnTv))

/**
 * Starting shows the running art and the starting line with the sample device name.
 */
@Preview @Composable
private fun TvViewCardStartingPreview() = CardPreview(sampleTvView(phase = TvViewPhase.Starting))

/**
 * Declined uses the message without the device name.
 */
@Preview @Composable
private fun TvViewCardDeclinedPreview() = CardPreview(sampleTvView(phase = TvViewPhase.Refused(TvViewRefusal.Declined)))

/**
 * NotCovered is the one refusal whose message includes the device name.
 */
@Preview @Composable
private fun TvViewCardNotCoveredPreview() = CardPreview(sampleTvView(phase = TvViewPhase.Refused(TvViewRefusal.NotCovered)))

/**
 * Busy shows its message and a Retry button that is disabled, since the sample state does not set
 * connected.
 */
@Preview @Composable
private fun TvViewCardBusyPreview() = CardPreview(sampleTvView(phase = TvViewPhase.Refused(TvViewRefusal.Busy)))

/** The Watch card idle: the "See the TV" button. */
@Preview @Composable
private fun TvViewCardOffPreview() = CardPreview(sampleTvView(TvViewPhase.Off))

/** The Watch card idle, Pro-held: the button stays, locked. */
@Preview @Composable
private fun TvViewCardNeedsProPreview() = CardPreview(sampleTvView(TvViewPhase.Off, needsPro = true))
