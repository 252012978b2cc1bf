/*
 * Draws the full-screen ringing takeover and a compact heads-up card from a RingingUiState, and
 * each Stop control reports back through an onStop callback. RingingScreen picks a RingFrame from
 * RingFlash, moving to the next one every 250 ms in a coroutine unless a fixed frame index is
 * passed in. That frame is passed down to Message, Chips and Stop so their text colours follow the
 * flashing background. BoxWithConstraints chooses between a two-pane row and a single scrolling
 * column, and caps the bell size on short screens. The previews pin the frame index, so each one
 * draws a single still frame.
 */
package now.getlinked.find.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.RingFlash
import now.getlinked.designsystem.RingFrame
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.initialFocus
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_bell_ring
import now.getlinked.designsystem.resources.ic_stop
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.find_screen_keys
import now.getlinked.ui.resources.find_screen_looking_device
import now.getlinked.ui.resources.find_screen_looking_phone
import now.getlinked.ui.resources.find_screen_loud
import now.getlinked.ui.resources.find_screen_title
import now.getlinked.ui.resources.find_screen_torch
import now.getlinked.ui.resources.find_stop
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** File-private flash rate of the contrast cycle. */
private val FlashEvery = 250.milliseconds

/** A populated [RingingUiState] for previews. */
private val SampleRing =
    RingingUiState(
        macName = "MacBook Pro",
        clock = "10:42 \u00b7 Thursday",
    )

/**
 * Full-screen ringing takeover: a flashing contrast cycle behind the ring message and a single
 * large Stop.
 *
 * When the height is short and the width exceeds it, the layout splits into two panes; otherwise
 * it is one column that scrolls rather than clips, inset from the safe UI area.
 *
 * [frame] pins the contrast cycle for the preview catalog; `null` runs it live.
 */
@Composable
fun RingingScreen(
    state: RingingUiState,
    onStop: () -> Unit,
    modifier: Modifier = Modifier,
    frame: Int? = null,
) {
    // The frame list is rebuilt from the current colour scheme on every recomposition, and its
    // size is the modulus the flash index wraps on.
    val frames = RingFlash.of(MaterialTheme.colorScheme)
    // The live index is remembered across recompositions and starts at 0, so the first frame drawn
    // is always frames[0].
    var flashing by remember { mutableIntStateOf(0) }
    if (frame == null) {
        // Keyed on Unit, the loop starts once when the screen enters composition and is cancelled
        // at the suspending delay when it leaves; later changes to the frame count do not restart
        // it.
        LaunchedEffect(Unit) {
            while (true) {
                delay(FlashEvery)
                // With three frames, for example, the index steps 0, 1, 2, 0 at 250 ms intervals,
                // so one full cycle takes 750 ms.
                flashing = (flashing + 1) % frames.size
            }
        }
    }
    // A pinned frame wins over the live index and must be a valid position in the frame list.
    val current = frames[frame ?: flashing]
    val spacing = LinkTheme.spacing
    // The background fills the whole constraint box with the current frame's colour, so the entire
    // screen flashes. BoxWithConstraints exposes maxWidth and maxHeight for the layout decisions
    // below.
    BoxWithConstraints(modifier.fillMaxSize().background(current.background)) {
        // The cookie yields to short heights so the layout compresses instead of pushing the
        // button off-screen.
        val cookie = minOf(LinkSizes.ringCookie, maxHeight * 0.30f)
        // The safe-area insets are applied first and spacing.s6 inside them. The same modifier is
        // reused in both branches so the two layouts keep identical margins.
        val inset = Modifier.windowInsetsPadding(WindowInsets.safeUi).padding(spacing.s6)
        // Both tests must hold: a short portrait screen, or one whose width equals its height,
        // still gets the column. Example: 800 by 400 dp splits into two panes when 400 dp is below
        // ringSideBySide.
        if (maxHeight < LinkSizes.ringSideBySide && maxWidth > maxHeight) {
            // Two panes: the message scrolls on the left, Stop sits on the right.
            Row(
                modifier = Modifier.fillMaxSize().then(inset),
                horizontalArrangement = Arrangement.spacedBy(spacing.s6),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Equal weights give the message and Stop half the width each. Only the message
                // box scrolls, so overflowing text never moves Stop.
                Box(Modifier.weight(1f).verticalScroll(rememberScrollState()), Alignment.Center) {
                    Message(state, current, cookie)
                }
                // The weight modifier passes through Stop into its outer Column, so Stop centres
                // itself in the right half.
                Stop(current, onStop, Modifier.weight(1f))
            }
        } else {
            // One column: message at the top, Stop at the bottom.
            // Fills the height, scrolls instead of clipping.
            Column(
                modifier =
                    Modifier.fillMaxWidth()
                        .heightIn(min = maxHeight)
                        .verticalScroll(rememberScrollState())
                        .then(inset),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                // The column is at least the viewport height and uses SpaceBetween, so when the
                // content fits, the message sits at the top and Stop at the bottom. Taller content
                // grows the column, and the scroll state takes over.
                Message(state, current, cookie)
                // The top padding keeps a gap above Stop when SpaceBetween has no spare height to
                // hand out.
                Stop(current, onStop, Modifier.padding(top = spacing.s6))
            }
        }
    }
}

/** The status block: clock, the bell, what is ringing, and the facts chips. */
@Composable
private fun Message(
    state: RingingUiState,
    frame: RingFrame,
    cookie: Dp,
) {
    val spacing = LinkTheme.spacing
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // A null clock skips the text, and only the spacer below it remains.
        state.clock?.let {
            Text(
                it,
                color = frame.content,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.alpha(0.85f),
            )
        }
        Spacer(Modifier.height(spacing.s6))
        // The bell takes the capped cookie size worked out by RingingScreen, which is how short
        // screens shrink this block.
        Bell(cookie)
        Spacer(Modifier.height(spacing.s6))
        Text(
            stringResource(Res.string.find_screen_title),
            color = frame.content,
            style = MaterialTheme.typography.displaySmall,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(spacing.s2))
        // state.phone selects the wording, and both strings get macName as their format argument.
        Text(
            stringResource(
                if (state.phone) {
                    Res.string.find_screen_looking_phone
                } else {
                    Res.string.find_screen_looking_device
                },
                state.macName,
            ),
            color = frame.content,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(spacing.s4))
        // The chips sit below the message lines and share the current frame.
        Chips(state, frame)
    }
}

/** The way out: the big Stop button and the keys hint beneath it. */
@Composable
private fun Stop(
    frame: RingFrame,
    onStop: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // In the two-pane layout the caller's modifier carries the weight. In the column it carries
    // the top padding.
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        StopButton(onStop)
        Spacer(Modifier.height(LinkTheme.spacing.s3))
        // The keys hint is drawn at 85% opacity, like the clock, so it reads as secondary to the
        // button.
        Text(
            stringResource(Res.string.find_screen_keys),
            color = frame.content,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
            modifier = Modifier.alpha(0.85f),
        )
    }
}

/** The bell: the Find badge inside a faint circular outline. */
@Composable
private fun Bell(size: Dp) {
    val scheme = MaterialTheme.colorScheme
    // The outer box fixes the size. The outline fills it, and the badge at 92% of that size sits
    // just inside the ring.
    Box(Modifier.size(size), Alignment.Center) {
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .border(LinkSizes.ringOutline, scheme.primary.copy(alpha = 0.35f), CircleShape),
        )
        FeatureBadge(
            Feature.Find,
            size = size * 0.92f,
        )
    }
}

/** The salient facts as small chips. */
@Composable
private fun Chips(
    state: RingingUiState,
    frame: RingFrame,
) {
    val gap = LinkTheme.spacing.s2
    // FlowRow wraps chips onto extra lines on narrow widths and centres each line.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(gap, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(gap),
    ) {
        // The loud chip is always shown, and the torch chip only when state.torch is true, so
        // there are one or two chips.
        Fact(stringResource(Res.string.find_screen_loud), frame)
        if (state.torch) Fact(stringResource(Res.string.find_screen_torch), frame)
    }
}

/**
 * Chip colours come from the scheme's secondary container pair rather than the flash frame, so
 * each chip keeps the same look whatever frame is behind it.
 */
@Composable
private fun Fact(
    text: String,
    frame: RingFrame,
) {
    val scheme = MaterialTheme.colorScheme
    Text(
        text,
        color = scheme.onSecondaryContainer,
        style = MaterialTheme.typography.labelLarge,
        modifier =
            Modifier
                .background(scheme.secondaryContainer, LinkTheme.shapes.chip)
                .padding(horizontal = LinkTheme.spacing.s3, vertical = LinkTheme.spacing.s1_5),
    )
}

/** The Stop button: a wide, initially focused pill filled with the primary colour. */
@Composable
private fun StopButton(onStop: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    val shape = LinkTheme.shapes.pill
    // Modifier order matters here. widthIn caps fillMaxWidth at ringStopWidth, and focusRing comes
    // before clip, so the clip only affects what is drawn after it. pressable comes after clip and
    // background, so the press area matches the pill.
    val button =
        Modifier
            .widthIn(max = LinkSizes.ringStopWidth)
            .fillMaxWidth()
            .height(LinkSizes.ringStopHeight)
            .initialFocus()
            .focusRing(shape)
            .clip(shape)
            .background(scheme.primary)
            .pressable(role = Role.Button, onClick = onStop)
    // The icon and label are centred as a group with spacing.s3 between them, inside the full
    // button width.
    Row(
        button,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Stop is drawn at 26 sp bold, outside the typography scale.
        Icon(painterResource(DesignRes.drawable.ic_stop), contentDescription = null, tint = scheme.onPrimary, modifier = Modifier.size(LinkSizes.ringStopIcon))
        Text(
            stringResource(Res.string.find_stop),
            color = scheme.onPrimary,
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

// ----- Heads-up twin ---------------------------------------------------------------------------

/** Compact card form of the ring: the bell, what is being looked for, and a Stop pill. */
@Composable
fun RingHeadsUpCard(
    state: RingingUiState,
    onStop: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Unlike the takeover, the card uses fixed theme colours and runs no flash animation.
    TonalCard(modifier.fillMaxWidth()) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        ) {
            Icon(
                painterResource(DesignRes.drawable.ic_bell_ring),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(LinkTheme.spacing.s6),
            )
            // With weight 1f the text column takes the width left after the icon and the pill, so
            // the Stop pill keeps its natural size.
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                Text(stringResource(Res.string.find_screen_title), style = MaterialTheme.typography.titleSmall)
                Text(
                    stringResource(
                        if (state.phone) {
                            Res.string.find_screen_looking_phone
                        } else {
                            Res.string.find_screen_looking_device
                        },
                        state.macName,
                    ),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The same onStop callback as the full screen, shown with the Danger pill style.
            PillButton(
                text = stringResource(Res.string.find_stop),
                onClick = onStop,
                icon = painterResource(DesignRes.drawable.ic_stop),
                style = PillStyle.Danger,
            )
        }
    }
}

// ----- Previews --------------------------------------------------------------------------------

@Composable
private fun RingingPreview(
    state: RingingUiState,
    frame: Int,
) {
    // The shared preview wrapper applies the Touch density and clips the takeover to a phone-sized
    // box at its top start.
    LinkTheme(LinkDensity.Touch) {
        // The catalog shows the takeover at phone size.
        Box(Modifier.size(LinkSizes.phonePreview), Alignment.TopStart) {
            // Passing a fixed frame skips the flash loop, so the preview draws one still frame.
            RingingScreen(state, onStop = {}, frame = frame)
        }
    }
}

/**
 * Frame 0 is the first colour pair of the cycle.
 */
@Preview
@Composable
private fun RingingScreenPreview() = RingingPreview(SampleRing, frame = 0)

/** The second frame of the contrast cycle. */
@Preview
@Composable
private fun RingingScreenFlashPreview() = RingingPreview(SampleRing, frame = 1)

/** No torch to report and a non-phone device: the facts shrink to one chip. */
@Preview
@Composable
private fun RingingScreenNoTorchPreview() = RingingPreview(SampleRing.copy(phone = false, torch = false), frame = 0)

/** A short viewport: the layout compresses instead of clipping — Stop stays in reach. */
@Preview
@Composable
private fun RingingScreenShortPreview() {
    // The takeover is drawn on phone width at exactly ringSideBySide height.
    LinkTheme(LinkDensity.Touch) {
        // The height equals ringSideBySide, and the split test is strict less-than, so this stays
        // in the one-column layout; the cookie cap shrinks the bell to keep Stop reachable.
        Box(Modifier.size(LinkSizes.phonePreview.width, LinkSizes.ringSideBySide)) {
            RingingScreen(SampleRing, onStop = {}, frame = 0)
        }
    }
}

@Preview
@Composable
private fun RingHeadsUpCardPreview() {
    // The heads-up card is previewed on its own, at its natural size.
    LinkTheme(LinkDensity.Touch) { RingHeadsUpCard(SampleRing, onStop = {}) }
}

// The takeover on each preview device silhouette.
@Composable
private fun RingingOn(screen: PreviewScreen) =
    PreviewOnScreen(screen) {
        // Only the phone/device wording differs between presets.
        RingingScreen(SampleRing.copy(phone = screen.phone), onStop = {}, frame = 0)
    }

/**
 * Each preset sets the phone flag from its PreviewScreen, so device presets show the device
 * wording.
 */
@Preview
@Composable
private fun RingingOnSmallPhonePreview() = RingingOn(PreviewScreen.SmallPhone)

@Preview
@Composable
private fun RingingOnFoldCoverPreview() = RingingOn(PreviewScreen.FoldCover)

@Preview
@Composable
private fun RingingOnFoldInnerPreview() = RingingOn(PreviewScreen.FoldInner)

/**
 * On a landscape phone the width exceeds the height, so the two-pane branch applies if that height
 * is below ringSideBySide.
 */
@Preview
@Composable
private fun RingingOnPhoneLandscapePreview() = RingingOn(PreviewScreen.PhoneLandscape)

@Preview
@Composable
private fun RingingOnDevicePortraitPreview() = RingingOn(PreviewScreen.DevicePortrait)

@Preview
@Composable
private fun RingingOnDevicePreview() = RingingOn(PreviewScreen.Device)

/**
 * The TV preset shows the column or two panes purely from its constraints.
 */
@Preview
@Composable
private fun RingingOnTvPreview() = RingingOn(PreviewScreen.Tv)
