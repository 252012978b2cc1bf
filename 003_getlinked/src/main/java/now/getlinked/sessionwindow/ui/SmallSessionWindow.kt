package now.getlinked.sessionwindow.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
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
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.constrainHeight
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.TerminalPalette
import now.getlinked.designsystem.WindowLights
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_hearing
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.designsystem.resources.ic_mic_off
import now.getlinked.designsystem.resources.ic_stop
import now.getlinked.designsystem.resources.ic_volume_mute
import now.getlinked.designsystem.resources.ic_volume_up
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.ui.routeName
import now.getlinked.remotecamera.ui.Waveform
import now.getlinked.sessionwindow.application.SessionWindows
import now.getlinked.sessionwindow.domain.SessionFacts
import now.getlinked.sessionwindow.domain.SessionKind
import now.getlinked.sessionwindow.domain.SessionWindow
import now.getlinked.sessionwindow.domain.WindowButton
import now.getlinked.terminal.domain.TerminalScreen
import now.getlinked.terminal.ui.TerminalSamples
import now.getlinked.terminal.ui.annotated
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.hero_latency
import now.getlinked.ui.resources.session_window_end
import now.getlinked.ui.resources.session_window_mic_off
import now.getlinked.ui.resources.session_window_mic_on
import now.getlinked.ui.resources.session_window_sound_off
import now.getlinked.ui.resources.session_window_sound_on

/** Line spacing for the terminal tail, as a multiple of the font size. */
private const val LINE_HEIGHT = 1.2f

/** The cursor block drawn at an empty cell. */
private const val CURSOR_BLOCK = "\u2588"

/** Characters measured to find the monospace advance width. */
private const val ADVANCE_SAMPLE = 20

private const val TITLE_MIN_BARS = 3

/** ANSI indices the tail repaints to the primary colour, in the standard and bright banks. */
private const val ANSI_BLUE = 4
/**
 * The bright bank starts eight after the standard bank, so bright blue is 4 + 8.
 */
private const val ANSI_BRIGHT_BLUE = 12

/**
 * One session window: a listening mirror for look-and-listen without video, a terminal tail for
 * terminal sessions, and otherwise the injected video centred on black at the source's aspect.
 * The video is injected so this module never touches the renderer.
 */
@Suppress("LongParameterList") // one calm surface for every kind; the live inputs are all distinct
@Composable
fun SmallSessionWindow(
    window: SessionWindow,
    modifier: Modifier = Modifier,
    video: @Composable (Modifier) -> Unit,
    terminal: TerminalScreen? = null,
    terminalVersion: Long = 0,
    terminalShell: String? = null,
    levels: List<Float> = emptyList(),
) {
    when {
        // Look-and-listen with video does not match here and falls through to the video branch.
        window.kind == SessionKind.LookAndListen && !window.video -> ListeningWindow(
            name = window.title,
            levels = levels,
            modifier = modifier.fillMaxSize()
                .testTag("e2e:sessionwindow.${window.kind.name}.listening"),
        )

        // A terminal session always gets this window, even with no screen attached. In that case
        // only the title bar shows.
        window.kind == SessionKind.Terminal -> TerminalWindow(
            window = window,
            screen = terminal,
            version = terminalVersion,
            shell = terminalShell,
            modifier = modifier.fillMaxSize()
                .testTag("e2e:sessionwindow.${window.kind.name}"),
        )

        else -> Box(
            modifier = modifier.fillMaxSize().background(Color.Black)
                .testTag("e2e:sessionwindow.${window.kind.name}"),
            contentAlignment = Alignment.Center,
        ) {
            // Portrait sources fit height first so that a tall frame stays inside the box's
            // height. At 1080 × 2400 the ratio is 0.45, which takes this path, while landscape
            // fills the width first.
            video(
                Modifier.fillMaxWidth()
                    .aspectRatio(window.aspect.ratio, matchHeightConstraintsFirst = window.aspect.ratio < 1f),
            )
        }
    }
}

/**
 * The look-&-listen mirror itself: the clip's name plus a live spectrum.
 */
@Composable
fun ListeningWindow(
    name: String,
    levels: List<Float>,
    modifier: Modifier = Modifier,
) {
    val scheme = MaterialTheme.colorScheme
    val spacing = LinkTheme.spacing

    Column(
        modifier = modifier.clip(LinkTheme.shapes.md).background(scheme.surface)
            .padding(spacing.s3),
        verticalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(Res.drawable.ic_hearing),
                contentDescription = null,
                // Sized like the pill icons.
                modifier = Modifier.size(LinkSizes.remotePillIcon),
                tint = scheme.primary,
            )
            Text(
                text = name,
                color = scheme.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall,
            )
        }

        // The spectrum of the mirrored clip takes the rest of the height.
        Waveform(levels, Modifier.fillMaxWidth().weight(1f))
    }
}

/**
 * The Terminal window: a title bar and, when a screen is attached, the tail of its output.
 */
@Composable
fun TerminalWindow(
    window: SessionWindow,
    screen: TerminalScreen?,
    version: Long,
    shell: String?,
    modifier: Modifier = Modifier,
) {
    val scheme = MaterialTheme.colorScheme

    Column(
        modifier = modifier.clip(LinkTheme.shapes.md)
            .background(scheme.surface),
    ) {
        // The shell joins the title when it is known.
        TerminalTitleBar(
            title = listOfNotNull(window.title, shell?.takeIf { it.isNotBlank() })
                .joinToString(" · "),
            route = window.route,
            latencyMs = window.latencyMs,
        )

        // Without a screen the window is just the title bar on the surface colour.
        if (screen != null) {
            TerminalTail(screen = screen, version = version, modifier = Modifier.fillMaxSize())
        }
    }
}

/**
 * The Terminal window's bar: window lights, the title, and a route · ping chip at the trailing
 * end. The chip is dropped when it cannot fit whole; the title never wraps and ellipsizes into
 * the width that is left.
 */
@Composable
private fun TerminalTitleBar(
    title: String,
    route: ConnectionLabel?,
    latencyMs: Int?,
) {
    val scheme = MaterialTheme.colorScheme
    val spacing = LinkTheme.spacing
    // Label medium at the bar's text size, line height matching the font size.
    val style = MaterialTheme.typography.labelMedium.copy(
        fontSize = LinkSizes.sessionWindowBarText,
        fontWeight = FontWeight.Medium,
        lineHeight = LinkSizes.sessionWindowBarText,
    )
    // Route · ping as one middle-dot chip.
    val chip = route?.let { label ->
        listOfNotNull(
            routeName(label, null),
            latencyMs?.let { stringResource(UiRes.string.hero_latency, it) },
        ).joinToString(" · ")
    }

    // The title text takes this content colour, while the chip sets its own.
    CompositionLocalProvider(LocalContentColor provides scheme.onPrimaryContainer) {
        // The policy captures the spacing, so it is rebuilt only when the spacing changes.
        val layoutPolicy = remember(spacing) {
            object : MeasurePolicy {
                override fun MeasureScope.measure(
                    measurables: List<Measurable>,
                    constraints: Constraints,
                ): MeasureResult {
                    // The children come in a fixed order: lights at 0, title at 1, and the chip at
                    // 2 only when there is a chip.
                    val gap = spacing.s2.roundToPx()
                    // The minimums are dropped so each child measures at its natural size even
                    // when the bar's width is forced.
                    val loose = constraints.copy(minWidth = 0, minHeight = 0)
                    val lights = measurables[0].measure(loose)
                    // A negative width is not a valid constraint, so the space left after the
                    // lights is floored at zero.
                    var free = (constraints.maxWidth - lights.width - gap).coerceAtLeast(0)
                    // The chip is measured at its natural width and dropped whole if it and its
                    // gap don't fit. With maxWidth 300, lights 40 and gap 8, free is 252, and a
                    // 100 px chip fits and leaves 144 px.
                    val chipPlaceable = measurables.getOrNull(2)?.measure(loose)
                        ?.takeIf { it.width + gap <= free }
                    if (chipPlaceable != null) free -= chipPlaceable.width + gap
                    // The title is measured last, so it gets only the width left after the chip
                    // and ellipsizes into that width.
                    val titlePlaceable = measurables[1].measure(loose.copy(maxWidth = free))
                    val height = constraints.constrainHeight(
                        maxOf(lights.height, titlePlaceable.height, chipPlaceable?.height ?: 0),
                    )
                    // The bar always takes the full width so the chip can sit flush at the
                    // trailing edge.
                    return layout(constraints.maxWidth, height) {
                        lights.placeRelative(0, (height - lights.height) / 2)
                        titlePlaceable.placeRelative(lights.width + gap, (height - titlePlaceable.height) / 2)
                        chipPlaceable?.placeRelative(
                            constraints.maxWidth - chipPlaceable.width,
                            (height - chipPlaceable.height) / 2,
                        )
                    }
                }
            }
        }
        Layout(
            modifier = Modifier.fillMaxWidth()
                .height(LinkSizes.sessionWindowBar)
                .background(scheme.primaryContainer)
                .padding(horizontal = spacing.s2),
            measurePolicy = layoutPolicy,
            content = {
                // Window lights: red, yellow, green.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(spacing.s1),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The lights are drawn in this order, red, yellow, green, from the leading
                    // edge.
                    listOf(WindowLights.red, WindowLights.yellow, WindowLights.green).forEach { light ->
                        Box(Modifier.size(LinkSizes.sessionWindowLight).background(light, CircleShape))
                    }
                }
                Text(
                    text = title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = style,
                )
                if (chip != null) {
                    Box(
                        modifier = Modifier.clip(LinkTheme.shapes.pill)
                            .background(scheme.surface)
                            .padding(horizontal = spacing.s1),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Without wrapping, the chip reports its full one-line width, so the fit
                        // test keeps or drops it whole.
                        Text(
                            text = chip,
                            color = scheme.onSurfaceVariant,
                            softWrap = false,
                            maxLines = 1,
                            style = style,
                        )
                    }
                }
            },
        )
    }
}

/**
 * The bottom of the host's screen: bottom-anchored, never scrolled, each row clipped to one line,
 * laid out in whole character cells.
 */
@Composable
fun TerminalTail(
    screen: TerminalScreen,
    version: Long,
    modifier: Modifier = Modifier,
) {
    val scheme = MaterialTheme.colorScheme
    // The shared terminal palette on this scheme, with ANSI blue and bright blue repainted to the
    // primary colour.
    val base = TerminalPalette.of(scheme)
    // Only the two blue indices change. Every other ANSI colour is taken unchanged from the shared
    // palette.
    val palette = TerminalPalette(
        scheme.surface,
        scheme.onSurface,
        scheme.primary,
        scheme.onPrimary,
        scheme.primaryContainer,
        base.ansi.mapIndexed { index, colour ->
            if (index == ANSI_BLUE || index == ANSI_BRIGHT_BLUE) scheme.primary else colour
        },
    )
    val mono = LinkTheme.mono
    // The line height uses the same multiple as the grid's row height below.
    val style = TextStyle(
        fontSize = LinkSizes.sessionWindowText,
        fontFamily = mono,
        lineHeight = LinkSizes.sessionWindowText * LINE_HEIGHT,
    )
    // The advance width of this font, measured over a run of characters.
    val measurer = rememberTextMeasurer()
    // The width is averaged over twenty characters because a single glyph's layout width is a
    // whole pixel. If twenty Ms measure 146 px, this gives 7.3 px, where one M would read as 7 and
    // the grid would overcount columns.
    val charWidth = remember(style, measurer) {
        measurer.measure("M".repeat(ADVANCE_SAMPLE), style).size.width / ADVANCE_SAMPLE.toFloat()
    }

    BoxWithConstraints(
        modifier = modifier.background(palette.background)
            .padding(LinkTheme.spacing.s1),
    ) {
        // This is the same line height as the text style, so the grid's rows match the rows the
        // text actually draws.
        val lineHeight = with(LocalDensity.current) {
            (LinkSizes.sessionWindowText * LINE_HEIGHT).toPx()
        }
        // Whole character cells only, so no partial cell is painted past the window edge.
        val grid = SessionWindows.terminalGrid(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat(), charWidth, lineHeight)
        // A bad frame reads as an empty tail rather than failing the render (see readTail).
        val rows = readTail(screen, grid, version, palette)
        // Bottom arrangement keeps the newest row on the bottom edge when there are fewer rows
        // than the grid holds.
        Column(
            modifier = Modifier.fillMaxSize().testTag("e2e:sessionwindow.terminal.lines"),
            verticalArrangement = Arrangement.Bottom,
        ) {
            // Each row is already wrapped to the grid width, so the Text is held to one clipped
            // line and never wraps again.
            rows.forEach { line ->
                Text(
                    text = line,
                    modifier = Modifier.testTag("e2e:sessionwindow.terminal.row"),
                    overflow = TextOverflow.Clip,
                    softWrap = false,
                    maxLines = 1,
                    style = style,
                )
            }
        }
    }
}

/**
 * The last logical lines of [screen] that fit [grid], coloured with [palette] and with the cursor
 * painted in, each wrapped into the `rows x cols` grid by [SessionWindows.wrapTail].
 *
 * A logical line's wrap bound is its used length ([usedLength]), held open to the cursor's column
 * so a trailing cursor cell survives the wrap. Any runtime failure while reading yields an empty
 * tail.
 */
private fun readTail(
    screen: TerminalScreen,
    grid: SessionWindows.TerminalGrid,
    version: Long,
    palette: TerminalPalette,
): List<AnnotatedString> {
    @Suppress("TooGenericExceptionCaught") // the bad frame is the named case, not the class
    return try {
        // The indices run across scrollback and screen together, so the cursor's line is
        // scrollbackSize + cursorRow.
        val lines = SessionWindows.terminalTail(screen.lineCount, screen.scrollbackSize, screen.cursorRow, grid.rows)
            .map { index ->
                val cursorCol = if (index == screen.scrollbackSize + screen.cursorRow && screen.cursorVisible) {
                    // Only the cursor's own line, and only while the cursor is visible, gets a
                    // cursor column.
                    screen.cursorCol
                } else {
                    null
                }
                annotated(screen.line(index), palette).let { line ->
                    // The cursor's cell is painted in place: a block where the cell is blank,
                    // the glyph inverted where it holds text.
                    val shown = if (cursorCol == null) {
                        line
                    } else {
                        AnnotatedString.Builder().apply {
                            // A cursor past the end of the line counts as blank, the same as a
                            // cursor on a space.
                            val blank = cursorCol >= line.length || line[cursorCol].isWhitespace()
                            // For a blank cell only the text before the cursor is copied, and the
                            // rest follows the block. The block therefore replaces the cell and
                            // does not insert one, so "ab  " with the cursor at 2 becomes "ab█ "
                            // and keeps its length of 4.
                            append(if (blank) line.subSequence(0, minOf(cursorCol, line.length)) else line)
                            if (blank) {
                                // Pad a cursor past the end of the line up to its column first.
                                if (cursorCol > line.length) append(" ".repeat(cursorCol - line.length))
                                withStyle(SpanStyle(color = palette.cursor)) { append(CURSOR_BLOCK) }
                                // The text after the cursor cell is copied back. For "ab" with the
                                // cursor at 6, this step adds nothing and the line ends as "ab"
                                // plus four spaces plus the block, length 7, which is cursorCol +
                                // 1.
                                if (cursorCol + 1 < line.length) append(line.subSequence(cursorCol + 1, line.length))
                            } else {
                                // Over text, the glyph stays and only its colours are swapped for
                                // that one character, so the line length does not change.
                                addStyle(
                                    SpanStyle(color = palette.onCursor, background = palette.cursor),
                                    cursorCol,
                                    cursorCol + 1,
                                )
                            }
                        }.toAnnotatedString()
                    }
                    // The wrap bound ignores trailing whitespace but is held open to the cell
                    // after the cursor. With no cursor, "ls   " wraps on 2 cells. With the cursor
                    // at column 7, the bound is at least 8.
                    shown to maxOf(usedLength(shown.text), if (cursorCol != null) cursorCol + 1 else 0)
                }
            }
        // Each wrapped row is a start and end into one logical line. The ends are clamped to the
        // text so that a bound past the text cannot make subSequence throw.
        SessionWindows.wrapTail(lines.map { it.second }, grid.cols, grid.rows).map { row ->
            val text = lines[row.line].first.text
            lines[row.line].first.subSequence(
                row.start.coerceAtMost(text.length),
                row.end.coerceAtMost(text.length),
            )
        }
    } catch (e: RuntimeException) {
        // Any runtime failure while reading the screen, such as an index out of range, gives an
        // empty tail and not a crashed frame.
        emptyList()
    }
}

/** The text's length without trailing whitespace. */
private fun usedLength(text: String): Int = text.trimEnd().length

/**
 * The control row: one pill per window button (mic, sound, end).
 */
@Composable
fun SessionWindowControls(
    window: SessionWindow,
    onButton: (WindowButton) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        window.buttons.forEach { item ->
            val (icon, label) = when (item.button) {
                // Mic and sound pick both icon and label from their on state, and End has one of
                // each.
                WindowButton.Mic -> if (item.on) Res.drawable.ic_microphone to UiRes.string.session_window_mic_on
                else Res.drawable.ic_mic_off to UiRes.string.session_window_mic_off
                WindowButton.Sound -> if (item.on) Res.drawable.ic_volume_up to UiRes.string.session_window_sound_on
                else Res.drawable.ic_volume_mute to UiRes.string.session_window_sound_off
                WindowButton.End -> Res.drawable.ic_stop to UiRes.string.session_window_end
            }
            IconPillButton(
                icon = painterResource(icon),
                contentDescription = stringResource(label),
                onClick = remember(onButton, item) { { onButton(item.button) } },
                modifier = Modifier.testTag("e2e:sessionwindow.${item.button.name.lowercase()}"),
                // The end pill is styled as danger; mic and sound stay elevated.
                style = if (item.button == WindowButton.End) PillStyle.Danger else PillStyle.Elevated,
                size = LinkSizes.touchTarget,
                iconSize = LinkSizes.remotePillIcon,
            )
        }
    }
}

/**
 * The !! throws if these facts yield no window, so each preview's facts must produce one.
 */
private fun sample(facts: SessionFacts): SessionWindow = SessionWindows.window(facts, 12)!!

/**
 * Preview frame at the window's aspect: landscape windows take the long edge as their width,
 * portrait ones scale it by the ratio.
 */
@Composable
private fun SmallWindowPreview(window: SessionWindow, terminal: TerminalScreen? = null, controls: Boolean = false) =
    LinkTheme {
        val long = LinkSizes.sessionWindowLong
        val ratio = window.aspect.ratio
        // Portrait frames narrow their width by the ratio and keep the long edge as their height.
        // With a ratio of 0.45 and a long edge of 200 dp, the frame is 90 × 200 dp.
        val width = if (ratio >= 1f) long else long * ratio
        Box(
            modifier = Modifier.width(width).aspectRatio(ratio),
            contentAlignment = Alignment.TopStart,
        ) {
            SmallSessionWindow(
                window = window,
                terminal = terminal,
                // A blank stand-in for the video.
                video = { modifier -> Box(modifier.background(Color.DarkGray)) },
            )
            // The controls are overlaid on the centre of the window, not laid out below it.
            if (controls) {
                SessionWindowControls(
                    window = window,
                    onButton = {},
                    modifier = Modifier.align(Alignment.Center),
                )
            }
        }
    }

@Preview
@Composable
// Static preview param factory.
@Suppress("LongMethod")
private fun SmallSessionWindowRemoteScreenPreview() = SmallWindowPreview(
    sample(
        SessionFacts(
            kind = SessionKind.RemoteScreen,
            title = "MacBook Pro",
            width = 3024,
            height = 1964,
        ),
    ),
)

@Preview
@Composable
// Static preview param factory.
@Suppress("LongMethod")
private fun SmallSessionWindowLookAndListenPreview() = SmallWindowPreview(
    sample(
        SessionFacts(
            kind = SessionKind.LookAndListen,
            title = "Pixel 8a",
            sound = false,
            mic = true,
        ),
    ),
)

@Preview
@Composable
// Static preview param factory.
@Suppress("LongMethod")
private fun SmallSessionWindowMirrorPreview() = SmallWindowPreview(
    sample(
        SessionFacts(
            kind = SessionKind.Mirror,
            title = "Pixel 8a",
            width = 1080,
            height = 2400,
        ),
    ),
)

/**
 * The terminal window at the small session-window size ([LinkSizes.sessionWindowSmall]), on the
 * sample git log.
 */
@Preview
@Composable
private fun SmallSessionWindowTerminalPreview() = TerminalWindowPreview(LinkSizes.sessionWindowSmall)

/** The terminal window at the large session-window size ([LinkSizes.sessionWindowLarge]). */
@Preview
@Composable
private fun SmallSessionWindowTerminalLargePreview() = TerminalWindowPreview(LinkSizes.sessionWindowLarge)

/**
 * A square canvas as wide as the small window is tall, on the same sample.
 */
@Preview
@Composable
private fun SmallSessionWindowTerminalNarrowPreview() =
    TerminalWindowPreview(
        DpSize(
            width = LinkSizes.sessionWindowSmall.height,
            height = LinkSizes.sessionWindowSmall.height,
        ),
    )

@Composable
private fun TerminalWindowPreview(size: DpSize) = LinkTheme {
    // As in sample, the !! throws if these facts yield no window.
    val window = SessionWindows.window(
        SessionFacts(
            kind = SessionKind.Terminal,
            title = "Studio",
        ),
        8,
        // A local Wi-Fi route, so the title bar shows its chip.
        ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
    )!!
    SmallSessionWindow(
        window = window,
        modifier = Modifier.size(size),
        // A blank stand-in for the video.
        video = { modifier -> Box(modifier.background(Color.DarkGray)) },
        terminal = TerminalSamples.gitLog(),
        terminalShell = "zsh",
    )
}

// Static preview leaf.
@Suppress("LongMethod")
@Preview
@Composable
private fun SmallSessionWindowListeningPreview() = LinkTheme {
    ListeningWindow(
        name = "frankfurt-am-main-2024-06-21.mp4",
        levels = listOf(0.2f, 0.5f, 0.9f, 0.4f, 1f, 0.7f, 0.3f, 0.6f),
        modifier = Modifier.fillMaxSize(),
    )
}

// Static preview leaf.
@Suppress("LongMethod")
@Preview
@Composable
private fun SmallSessionWindowControlsPreview() = SmallWindowPreview(
    sample(
        SessionFacts(
            kind = SessionKind.LookAndListen,
            title = "Pixel 8a",
            sound = false,
            mic = false,
        ),
    ),
    controls = true,
)

// Static preview leaf.
@Suppress("LongMethod")
@Preview
@Composable
private fun SmallSessionWindowControlsOnPreview() =
    SmallWindowPreview(
        sample(
            SessionFacts(
                kind = SessionKind.LookAndListen,
                title = "Pixel 8a",
                sound = true,
                mic = false,
            ),
        ),
        controls = true,
    )
