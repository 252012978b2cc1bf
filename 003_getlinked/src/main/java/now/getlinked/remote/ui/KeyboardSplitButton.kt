/*
 * Builds a two-part keyboard button: the leading face toggles a keyboard open or closed by tap or
 * vertical drag, and the trailing face opens a popup menu above the button for choosing a
 * RemoteKeyboard. KeyboardSplitButton keeps the gesture state in remembered state: the drag
 * offset, a touch counter and the menu flag. Each touch bumps the counter, which fadedAlpha uses
 * to restart its idle dim timer, and on release KeyboardGrabber judges whether a drag toggles.
 * Shared helpers draw the faces, badges, names and the menu list. PinnedScrollRow is a separate
 * layout: an optional fixed slot and divider, then a horizontally scrolling row that draws a fade
 * over its start edge once scrolled.
 */
package now.getlinked.remote.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.logged
import now.getlinked.remote.domain.KeyboardGrabber
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.ui.resources.remote_keyboard_change
import now.getlinked.ui.resources.remote_keyboard_hide
import now.getlinked.ui.resources.remote_keyboard_show
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.material3.Icon
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_keyboard
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import now.getlinked.designsystem.androidGreen
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.resources.ic_android_head
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.remote_keyboard_android
import now.getlinked.ui.resources.remote_keyboard_mac
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.ui.resources.remote_keyboard_choose
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.LayoutDirection

/**
 * Idle time after the last touch before a fading button dims; every new touch restarts this wait.
 */
private const val DIM_AFTER_MS = 3000L
/**
 * Alpha a dimmed button settles at, whether it animates there or jumps because reduce motion is
 * on.
 */
private const val DIM_ALPHA = 0.75f
private const val BADGE_TEXT = 0.8f

/**
 * When this provides true and the caller asks to fade, fadedAlpha skips its timer, so the dim flag
 * keeps its value and starts dimmed if that already held at first composition. Being static,
 * changing the provided value recomposes everything beneath it.
 */
val LocalFaded: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

/**
 * The on-canvas trigger: a leading open/close zone (drag-to-pull + tap) beside a trailing
 * zone that opens a menu of keyboards to choose from. With [fades] the pill may dim while
 * the menu is closed. [open] only says which state to toggle to. A drag's release is judged
 * against [travel]; [onDrag] follows the drag progress and is reset to 0 when it ends.
 */
@Composable
fun KeyboardSplitButton(
    keyboard: RemoteKeyboard,
    open: Boolean,
    onToggle: () -> Unit,
    onChoose: (RemoteKeyboard) -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = LinkSizes.keyboardSplitLeading.height,
    travel: Dp = with(LocalDensity.current) { 300f.toDp() },
    onDrag: (Float) -> Unit = { },
    draggable: Boolean = true,
    fades: Boolean = false,
    raised: Boolean = false,
) {
    // The state object is kept, not only the delegate, so the popup's menu slot shares the holder
    // that openMenu and the dismiss callback write.
    val menuState = remember { mutableStateOf(false) }
    var menu by menuState
    // Only ever incremented; its value means nothing, but each change restarts fadedAlpha's timer
    // and brings the pill back to full alpha.
    var touched by remember { mutableIntStateOf(0) }
    // The pill never dims while the menu shows, because fades reaches fadedAlpha as false then.
    val alpha = fadedAlpha(fades && !menu, touched)
    // rememberUpdatedState lets the long-lived pointerInput coroutines call the latest callbacks
    // without restarting the gesture detectors on each recomposition.
    val currentOnToggle by rememberUpdatedState(logged("button", onToggle))
    val currentOnDrag by rememberUpdatedState(onDrag)
    val density = LocalDensity.current
    // Also a key of the drag detector, so a new travel restarts it with the new pixel length.
    val travelPx = with(density) { travel.toPx() }
    // Pixel offset that moves the whole pill with the finger; set back to 0 when a drag ends or is
    // cancelled.
    var drag by remember { mutableFloatStateOf(0f) }
    val name = keyboardName(keyboard)
    val toggleLabel = stringResource(
        if (open) UiRes.string.remote_keyboard_hide else UiRes.string.remote_keyboard_show,
        name,
    )
    val changeLabel = stringResource(UiRes.string.remote_keyboard_change)
    val openMenu = logged("button") {
        touched++
        menu = true
    }
    // drag is read inside the layer block, so finger movement updates the layer without
    // recomposing this Box.
    Box(
        modifier = modifier.graphicsLayer { this.alpha = alpha; translationY = drag },
        contentAlignment = Alignment.TopStart,
    ) {
        // The leading face gets toggle semantics and tap and drag detectors; the trailing face
        // gets menu semantics and a tap detector. Each accessibility onClick returns true to
        // report the action as handled.
        KeyboardSplitFaces(keyboard, open, menu, height, raised, Modifier.semantics {
            contentDescription = toggleLabel
            role = Role.Button
            onClick(label = toggleLabel) { currentOnToggle(); true }
        }.pointerInput(open) {
            // onPress fires as soon as a finger lands, so even a press that turns into a drag
            // resets the fade timer.
            detectTapGestures(onPress = { touched++ }, onTap = { currentOnToggle() })
        }.then(if (!draggable) Modifier else Modifier.pointerInput(open, travelPx) {
            // Pull up to open, down to close; on release the distance and speed decide
            // whether to toggle.
            val down = if (open) 1f else -1f
            // Positions are fed in as the drag moves; at release the y speed, positive downward,
            // is multiplied by down and divided by density to give dp per second in the gesture's
            // direction.
            val velocity = VelocityTracker()
            // Travel in the gesture's direction, kept at 0 or more. down is +1 when open (pull
            // down to close) and -1 when closed (pull up to open). Closed, a move of -20 px gives
            // distance 20 and drag -20; a following +30 px would give -10, clamped to 0.
            var distance = 0f
            // At the end, distance, travel and speed all go to KeyboardGrabber.decides in dp, and
            // the pill and onDrag are reset before any toggle. A cancel resets them without
            // toggling.
            detectVerticalDragGestures(
                onDragStart = { touched++; distance = 0f; velocity.resetTracking() },
                onVerticalDrag = { change, amount ->
                    change.consume()
                    velocity.addPosition(change.uptimeMillis, change.position)
                    // Only drags in the gesture's direction count as travel; it never goes negative.
                    distance = (distance + down * amount).coerceAtLeast(0f)
                    drag = down * distance
                    currentOnDrag(KeyboardGrabber.progress(distance, travelPx))
                },
                onDragEnd = {
                    val speed = down * velocity.calculateVelocity().y / density.density
                    val decided = KeyboardGrabber.decides(distance / density.density, travelPx / density.density, speed)
                    drag = 0f
                    currentOnDrag(0f)
                    if (decided) currentOnToggle()
                },
                onDragCancel = { drag = 0f; currentOnDrag(0f) },
            )
        }), Modifier.semantics { contentDescription = changeLabel; role = Role.Button; onClick(label = changeLabel) { openMenu(); true } }.pointerInput(Unit) { detectTapGestures(onTap = { openMenu() }) })
        // The popup exists only while menu is true; a dismiss request clears it, and being
        // non-focusable it does not take key focus.
        if (menu) {
            // Remembered inside the branch, so a new provider is made each time the menu opens; it
            // holds no state.
            val above = remember { AboveAnchor() }
            Popup(
                popupPositionProvider = above,
                onDismissRequest = { menu = false },
                properties = PopupProperties(focusable = false),
            ) { KeyboardMenuSlot(keyboard, onChoose, menuState) }
        }
    }
}

private const val MENU_SHARE = 0.7f

/** Places the menu above the split button, start-aligned with it and kept inside the window. */
private class AboveAnchor : PopupPositionProvider {
    /**
     * x uses the anchor's left edge whatever the layoutDirection. With a window 400 wide, a popup
     * 300 wide and an anchor left of 150, the upper bound is 100, so x is 100. y is top minus
     * height: an anchor top of 80 and a popup height of 200 give -120, clamped to 0, so the popup
     * then overlaps the button.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset = IntOffset(
        anchorBounds.left.coerceIn(0, (windowSize.width - popupContentSize.width).coerceAtLeast(0)),
        (anchorBounds.top - popupContentSize.height).coerceAtLeast(0),
    )
}

// Lays out the two faces of the split button: the keyboard face and the menu caret.
@Composable
internal fun KeyboardSplitFaces(
    keyboard: RemoteKeyboard,
    open: Boolean,
    menu: Boolean,
    height: Dp,
    raised: Boolean,
    leading: Modifier = Modifier,
    trailing: Modifier = Modifier,
) {
    val colors = LinkTheme.colors
    val shapes = LinkTheme.shapes

    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkSizes.keyboardSplitGap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The leading face has a fixed width and takes the primary colour while the keyboard is
        // open.
        Part(
            width = LinkSizes.keyboardSplitLeading.width,
            height = height,
            shape = shapes.splitLeading,
            background = if (open) colors.primary else colors.surfaceHigh,
            raised = raised,
            modifier = leading,
        ) {
            KeyboardSplitFacesContent(open, colors, keyboard)
        }

        // While the menu shows, the trailing face becomes a full pill on primaryContainer instead
        // of the split shape.
        val trailingShape = if (menu) shapes.pill else shapes.splitTrailing
        Part(
            width = LinkSizes.keyboardSplitTrailing.width,
            height = height,
            shape = trailingShape,
            background = if (menu) colors.primaryContainer else colors.surfaceHigh,
            raised = raised,
            modifier = trailing,
        ) {
            KeyboardSplitFacesIcon(menu, colors)
        }
    }
}

// Draws one face of the split button, centred inside a sized, clipped and focusable box.
@Composable
private fun Part(
    width: Dp,
    height: Dp,
    shape: Shape,
    background: Color,
    raised: Boolean,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    // The caller's modifier comes first, so semantics and pointer input cover the whole sized
    // face. The shadow is applied before clip so it is not cut off, and the background after clip
    // so it fills only the shape.
    Box(
        modifier = modifier
            .size(width, height)
            .then(if (raised) Modifier.shadow(LinkSpacing.s1, shape) else Modifier)
            .clip(shape)
            .background(background)
            .focusRing(shape),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/**
 * Alpha for a fading button: full while recently touched, dimmed after a short idle delay
 * when [fades] is set. Skips the animation when reduce motion is on.
 */
@Composable
private fun fadedAlpha(fades: Boolean, touched: Int): Float {
    // When both are true, the timer effect below does nothing.
    val fadeDim = LocalFaded.current && fades
    // remember has no key, so fadeDim only sets the first value; after that, only the effect
    // writes dim.
    val dim =
        remember {
            mutableStateOf(fadeDim)
        }
    // Restarts on each change of fades or touched, which cancels any pending delay. Unless
    // skipped, it shows full alpha at once and, if fades is set, dims after DIM_AFTER_MS. Turning
    // fades off, as when the menu opens, undims immediately.
    LaunchedEffect(fades, touched) {
        if (fadeDim) {
            return@LaunchedEffect
        }
        dim.value = false
        if (fades) {
            delay(DIM_AFTER_MS)
            dim.value = true
        }
    }
    // Called on every composition, even with reduce motion on, so the composable calls stay the
    // same across recompositions.
    val alpha by
        animateFloatAsState(
            targetValue = if (dim.value) DIM_ALPHA else 1f,
            label = "keyboardButton",
        )
    return if (LocalReduceMotion.current) {
        if (dim.value) DIM_ALPHA else 1f
    } else {
        alpha
    }
}

/** The `Keyboard` glyph with a [KeyboardBadge] pinned at its bottom end. */
@Composable
fun BadgedKeyboard(keyboard: RemoteKeyboard, modifier: Modifier = Modifier) {
    // The glyph takes an s5 square at the top start of an s6 box, and the badge sits at the bottom
    // end.
    Box(modifier = modifier.size(LinkSpacing.s6)) {
        Icon(
            painter = painterResource(Res.drawable.ic_keyboard),
            contentDescription = null,
            modifier = Modifier.size(LinkSpacing.s5).align(Alignment.TopStart),
        )
        KeyboardBadge(keyboard, Modifier.align(Alignment.BottomEnd))
    }
}

/**
 * Draws a round badge per keyboard: a green Android head on the lowest surface colour, or a bold ⌘
 * on primaryContainer.
 */
@Composable
fun KeyboardBadge(
    keyboard: RemoteKeyboard,
    modifier: Modifier = Modifier,
    size: Dp = LinkSizes.keyboardBadge,
) {
    val tokens = LinkTheme.colors
    val shape = LinkTheme.shapes.pill
    // Scale the label-small font size relative to the badge size
    val baseFontSize = MaterialTheme.typography.labelSmall.fontSize
    // The ratio 1.5/1.875 is 0.8, scaled by size over the default badge size. If labelSmall is 11
    // sp, the default size gives 8.8 sp and double the size gives 17.6 sp.
    val badgeFontSize = baseFontSize * (1.5f / 1.875f) * (size / LinkSizes.keyboardBadge)
    when (keyboard) {
        RemoteKeyboard.Android -> {
            Box(
                modifier = modifier
                    .size(size)
                    .background(tokens.lowest, shape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(Res.drawable.ic_android_head),
                    contentDescription = null,
                    modifier = Modifier.size(size),
                    tint = androidGreen,
                )
            }
        }
        RemoteKeyboard.Mac -> {
            Box(
                modifier = modifier
                    .size(size)
                    .background(tokens.primaryContainer, shape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "⌘",
                    color = tokens.onPrimaryContainer,
                    style = MaterialTheme.typography.labelSmall.copy(fontSize = badgeFontSize),
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * The when is exhaustive, so a new RemoteKeyboard entry needs its own string here.
 */
@Composable
private fun keyboardName(keyboard: RemoteKeyboard): String = stringResource(
    when (keyboard) {
        RemoteKeyboard.Android -> UiRes.string.remote_keyboard_android
        RemoteKeyboard.Mac -> UiRes.string.remote_keyboard_mac
    }
)

// Lays out an optional pinned slot beside a scrolling, drawn content area.
@Composable
fun PinnedScrollRow(
    pinned: (@Composable () -> Unit)?,
    background: Color,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(),
    scrolled: Int = 0,
    fill: Boolean = false,
    arrangement: Arrangement.Horizontal = Arrangement.spacedBy(LinkSpacing.s1_5),
    scroll: ScrollState = rememberScrollState(scrolled),
    viewport: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // The outer Row holds the pinned part at its natural width; the scrolling box takes the
    // remaining width through weight. scrolled sets the initial offset only when no scroll state
    // is passed in.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val layoutDirection = LocalLayoutDirection.current
        val topPadding = padding.calculateTopPadding()
        val bottomPadding = padding.calculateBottomPadding()

//region Pinned slot
        pinned?.let {
            // The pinned part takes the start, top and bottom padding; a divider follows its
            // content.
            Row(
                modifier = Modifier.padding(start=padding.calculateStartPadding(layoutDirection), top=topPadding, bottom=bottomPadding),
                horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1_5),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                it()
                Box(Modifier.size(LinkSizes.remoteDivider).background(LinkTheme.colors.stroke))
            }
        }
//endregion
//region Scrolling row
        val hasPinned = pinned != null
        // With a pinned part, the scrolling row starts one small gap after the divider instead of
        // using the caller's start padding.
        val scrollStartPadding = if (hasPinned) {
            LinkSpacing.s1_5
        } else {
            padding.calculateStartPadding(layoutDirection)
        }
        // Remembered on scroll and background, so drawWithContent gets the same lambda across
        // recompositions unless either changes.
        val drawClipStrips = remember(scroll, background) { { contentDrawScope: ContentDrawScope ->
            contentDrawScope.PinnedScrollIndicator(scroll, background)
        } }

        // BoxWithConstraints exposes maxWidth so the inner row can compute its minimum width when
        // fill is set.
        BoxWithConstraints(
            modifier = Modifier.weight(1f).then(viewport).drawWithContent(drawClipStrips),
            propagateMinConstraints = false,
        ) {
            PinnedScrollRowContent(padding, layoutDirection, scrollStartPadding, topPadding, bottomPadding, scroll, fill, arrangement, content)
        }
//endregion
    }
}

// Panel listing every keyboard as a radio row; the chosen one is highlighted.
@Composable
fun KeyboardMenu(chosen: RemoteKeyboard, onChoose: (RemoteKeyboard) -> Unit) {
    // Changing the choice only calls onChoose; this panel holds no selection of its own.
    TonalPanel {
        SectionTitle(text = stringResource(UiRes.string.remote_keyboard_choose))
        Column {
            // Rows follow the declaration order of RemoteKeyboard's entries, and exactly one is
            // selected when chosen is among them.
            RemoteKeyboard.entries.forEach { keyboard ->
                val selected = keyboard == chosen
                val rowShape = LinkTheme.shapes.md
                // Clip comes before background so the highlight follows the rounded shape. Padding
                // is innermost, so the selectable area and focus ring include it.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s3),
                    modifier = Modifier
                        .width(LinkSizes.menuWidth * 0.7f)
                        .heightIn(min = LinkSizes.touchTarget)
                        .clip(rowShape)
                        .background(if (selected) LinkTheme.colors.primaryContainer else Color.Transparent)
                        .selectable(
                            selected = selected,
                            role = Role.RadioButton,
                            onClick = logged("radio") { onChoose(keyboard) },
                        )
                        .focusRing(rowShape)
                        .padding(horizontal = LinkSpacing.s3),
                ) {
                    BadgedKeyboard(keyboard)
                    Text(
                        text = keyboardName(keyboard),
                        style = MaterialTheme.typography.bodyLarge,
                        color = if (selected) LinkTheme.colors.onPrimaryContainer else LinkTheme.colors.onSurface
                    )
                }
            }
        }
    }
}

/**
 * Draws the content, then, once [scroll] has moved, a fade from [color] to transparent
 * over the start edge of the row.
 */
private fun ContentDrawScope.PinnedScrollIndicator(scroll: ScrollState, color: Color) {
    // Content is drawn first, so the fade lies over it.
    drawContent()
    // At offset 0 the start edge shows no fade.
    if (scroll.value <= 0) return

    val fadePx = LinkSizes.pinnedFade.toPx()
    // In left-to-right layouts the start edge is at x 0, and the gradient runs from the solid
    // colour there to transparent at fadePx.
    if (layoutDirection == LayoutDirection.Ltr) {
        drawRect(
            brush = Brush.horizontalGradient(
                colors = listOf(color, color.copy(alpha = 0f)),
                endX = fadePx,
            ),
            size = Size(fadePx, size.height),
        )
    } else {
        // Right-to-left puts the start edge on the right, so the strip is mirrored there. A width
        // of 300 px and a fade of 24 px put it at x 276.
        val from = size.width - fadePx
        drawRect(
            brush = Brush.horizontalGradient(
                colors = listOf(color.copy(alpha = 0f), color),
                startX = from,
            ),
            topLeft = Offset(from, 0f),
            size = Size(fadePx, size.height),
        )
    }
}

/**
 * The scrollable row inside the pinned row's box: [lead] is the start inset and the end inset
 * comes from [padding]; with [fill] the row is at least as wide as the space between them.
 */
@Composable
private fun BoxWithConstraintsScope.PinnedScrollRowContent(
    padding: PaddingValues,
    layoutDirection: LayoutDirection,
    lead: Dp,
    top: Dp,
    bottom: Dp,
    scroll: ScrollState,
    fill: Boolean,
    arrangement: Arrangement.Horizontal,
    content: @Composable RowScope.() -> Unit,
) {
    // The padding lives inside the scrolling row, so it scrolls with the content instead of
    // staying fixed at the edges.
    val contentPadding = PaddingValues(
        start = lead,
        top = top,
        end = padding.calculateEndPadding(layoutDirection),
        bottom = bottom,
    )
    // Padding sits outside widthIn, so with fill a maxWidth of 360 dp, lead 12 and end 16 give
    // content at least 332 dp. Padded, that is 360 dp, so the arrangement spreads over the full
    // viewport.
    Row(
        modifier = Modifier
            .horizontalScroll(scroll)
            .padding(contentPadding)
            .then(
                if (fill) Modifier.widthIn(
                    min = maxWidth - lead - padding.calculateEndPadding(layoutDirection),
                ) else Modifier,
            ),
        horizontalArrangement = arrangement,
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
