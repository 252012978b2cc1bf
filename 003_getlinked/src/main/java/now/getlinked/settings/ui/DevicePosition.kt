/*
 * Renders a placement well in which the other device's card sits on one side of a fixed central
 * screen, and reports the side the user picks. DevicePosition builds an Arrangement from the
 * measured well, both aspect ratios, a gap and an inset, then passes that geometry, the animated
 * card offset, and the latest side and callback as State objects to the tap, key, drag and
 * accessibility handlers. Accessibility actions go through drop, which animates the card with SNAP
 * and calls back only on a real change. A LaunchedEffect re-settles the card whenever the side or
 * the geometry changes. Screen draws both cards, and place and sideways are the layout modifiers
 * for exact rectangles and rotated labels.
 */
package now.getlinked.settings.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import now.getlinked.connection.ui.DeviceKind
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.focusRing
import now.getlinked.display.domain.DisplaySize
import now.getlinked.input.domain.ScreenEdge
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.device_page_control_above
import now.getlinked.ui.resources.device_page_control_below
import now.getlinked.ui.resources.device_page_control_left
import now.getlinked.ui.resources.device_page_control_right
import now.getlinked.ui.resources.device_position_mac

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Lets the user pick which side of this Mac the other device sits on. The Mac is drawn in
 * the middle of a well; the device is a card that can be dragged and snaps to the nearest
 * side on release, tapped into place on the well, moved with the arrow keys when focused,
 * or moved through accessibility actions.
 */
@Composable
fun DevicePosition(
    side: ScreenEdge,
    onSideChange: (ScreenEdge) -> Unit,
    deviceName: String,
    deviceKind: DeviceKind,
    modifier: Modifier = Modifier,
    macScreen: DisplaySize? = null,
    deviceScreen: DisplaySize? = null,
) {
    val colors = LinkTheme.colors
    // A missing screen size, or one with a zero or negative dimension (aspect is then null), falls
    // back to 1.6; a 3024 by 1964 screen gives about 1.54.
    val macRatio = macScreen?.aspect ?: DEFAULT_MAC_ASPECT
    // Without a usable size, phones get a tall 0.45 ratio and every other kind gets 1.6; a 2560 by
    // 1600 screen gives exactly 1.6.
    val deviceRatio = deviceScreen?.aspect
        ?: if (deviceKind == DeviceKind.Phone) PHONE_ASPECT else DEVICE_ASPECT
    // The handlers are installed once, with pointerInput(Unit), so they read the side and callback
    // through these states to see the newest values without being restarted.
    val currentSide = rememberUpdatedState(side)
    val onChange = rememberUpdatedState(onSideChange)
    // Labels are resolved here because stringResource is composable and the semantics block below
    // is not.
    val deviceLabels = ScreenEdge.entries.associateWith { stringResource(it.edgeLabel) }

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(ARRANGEMENT_HEIGHT)
            .clip(LinkTheme.shapes.md)
            .background(colors.well),
    ) {
        val density = LocalDensity.current
        // Geometry is in pixels and is recomputed on every recomposition; the box width comes from
        // fillMaxWidth and the height is fixed by ARRANGEMENT_HEIGHT.
        val geometry = Arrangement(
            box = Size(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat()),
            macAspect = macRatio,
            deviceAspect = deviceRatio,
            gap = with(density) { GAP.toPx() },
            inset = with(density) { LinkSpacing.s3.toPx() },
        )
        // Gives the handlers and drop the latest geometry, so a resize between gestures still
        // targets the right rectangles.
        val rect = rememberUpdatedState(geometry)
        val scope = rememberCoroutineScope()

        //  Where the neighbor card is drawn, in disc pixels.
        val place = remember { Animatable(geometry.device(side).topLeft, Offset.VectorConverter) }
        // Shared with the drag handler and snapToSide; it switches on the snap-target outlines and
        // the thicker card stroke.
        val dragging = remember { mutableStateOf(false) }

        //  Settle onto the assigned side whenever the side or the geometry changes; a live
        //  drag keeps its position.
        LaunchedEffect(geometry, side) {
            // Either key changing cancels the running effect and starts a new one.
            snapToSide(place, geometry, side, dragging)
        }

        //  Tapping the well moves the card to the nearest side.
        Box(
            modifier = Modifier
                .matchParentSize()
                .pointerInput(Unit, DevicePositionTapHandler(rect, scope, place, currentSide, onChange)),
        )

        //  While dragging, outline every other side the card can snap to.
        if (dragging.value) {
            // ScreenEdge has exactly four entries (edgeLabel's when covers them with no else), so
            // three outlines are drawn.
            ScreenEdge.entries.filter { it != side }.forEach { edge ->
                Box(
                    modifier = Modifier
                        .place(geometry.device(edge))
                        .border(
                            width = LinkSizes.positionStroke,
                            color = colors.stroke,
                            shape = LinkTheme.shapes.sm,
                        ),
                )
            }
        }

        //  The Mac, fixed in the middle.
        Screen(
            name = stringResource(Res.string.device_position_mac),
            modifier = Modifier.place(geometry.mac),
            fill = colors.surfaceHighest,
            stroke = colors.strokeStrong,
            text = colors.text2,
            upright = macRatio < 1f,
        )

        //  The other device's card, drawn at the animated offset; focusable for the arrow
        //  keys and exposing the other sides as accessibility actions.
        val neighbor = geometry.device(side)
        // The size follows the target side's rectangle immediately, while the position animates;
        // the lambda form of offset reads place.value during placement, so animation frames do not
        // recompose the card.
        Screen(
            name = deviceName,
            modifier = Modifier
                .offset { IntOffset(place.value.x.roundToInt(), place.value.y.roundToInt()) }
                .size(
                    with(density) { (neighbor.right - neighbor.left).toDp() },
                    with(density) { (neighbor.bottom - neighbor.top).toDp() },
                )
                .focusRing(LinkTheme.shapes.sm)
                .onKeyEvent(DevicePositionKeyHandler(scope, place, rect, currentSide, onChange))
                .focusable()
                .semantics {
                    // Announces the card by name, with its current side as the state.
                    contentDescription = deviceName
                    stateDescription = deviceLabels.getValue(side)
                    // One action per other side, three in all; each drops the card there.
                    customActions = ScreenEdge.entries.filter { it != side }.map { edge ->
                        CustomAccessibilityAction(deviceLabels.getValue(edge)) {
                            drop(scope, place, rect, currentSide, onChange, edge)
                            // Returning true reports the action as handled.
                            true
                        }
                    }
                }
                .pointerInput(Unit, DevicePositionDragHandler(dragging, place, rect, scope, currentSide, onChange)),
            fill = colors.primaryContainer,
            stroke = colors.primary,
            text = colors.onPrimaryContainer,
            upright = deviceRatio < 1f,
            strokeWidth = if (dragging.value) LinkSizes.positionStrokeDragging else LinkSizes.positionStroke,
        )
    }
}

/**
 * Height of the well; BoxWithConstraints measures against this fixed height.
 */
private val ARRANGEMENT_HEIGHT = LinkSizes.positionWell
private val GAP = LinkSpacing.s1

/** Fallback width-over-height ratios when a screen size is unknown. */
private const val DEFAULT_MAC_ASPECT = 1.6f
/**
 * Below 1, so a phone card counts as upright and its label is drawn rotated.
 */
private const val PHONE_ASPECT = 0.45f
private const val DEVICE_ASPECT = 1.6f

/** Spring that moves the card onto a side; slightly underdamped, so it settles with a small bounce. */
internal val SNAP = spring<Offset>(dampingRatio = Spring.DampingRatioLowBouncy, stiffness = Spring.StiffnessMediumLow)

/**
 * Each arrow key maps to the side it points at: Up to Top and Down to Bottom.
 */
internal val ARROWS = mapOf(
    Key.DirectionLeft to ScreenEdge.Left,
    Key.DirectionRight to ScreenEdge.Right,
    Key.DirectionUp to ScreenEdge.Top,
    Key.DirectionDown to ScreenEdge.Bottom,
)

/** Animates the card onto [to] and reports the change if the side differs. */
internal fun drop(
    scope: CoroutineScope,
    place: Animatable<Offset, AnimationVector2D>,
    geometry: State<Arrangement>,
    currentSide: State<ScreenEdge>,
    onChange: State<(ScreenEdge) -> Unit>,
    to: ScreenEdge,
) {
    // Runs in scope so drop returns at once; a new animateTo on the same Animatable cancels any
    // animation still running.
    scope.launch { place.animateTo(geometry.value.device(to).topLeft, SNAP) }
    // Compared with the latest composed side, so dropping onto the current side only re-snaps the
    // card and reports nothing.
    if (to != currentSide.value) onChange.value(to)
}

/** One screen of the arrangement: a filled, outlined card with its name centered inside. */
@Composable
private fun Screen(
    name: String,
    modifier: Modifier,
    fill: Color,
    stroke: Color,
    text: Color,
    upright: Boolean,
    strokeWidth: Dp = LinkSizes.positionStroke,
) {
    // Clipping comes before the background so the fill follows the rounded shape, and padding
    // keeps the label inside the border.
    Box(
        modifier = modifier
            .clip(LinkTheme.shapes.sm)
            .background(fill)
            .border(strokeWidth, stroke, LinkTheme.shapes.sm)
            .padding(LinkSpacing.s1),
        contentAlignment = Alignment.Center,
    ) {
        // Long names wrap to two lines and are then cut with an ellipsis.
        Text(
            text = name,
            style = MaterialTheme.typography.labelMedium,
            color = text,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = if (upright) Modifier.sideways() else Modifier,
        )
    }
}

/**
 * Draws the label 90 degrees counter-clockwise, so a portrait screen reads along its long
 * axis.
 */
private fun Modifier.sideways(): Modifier = layout { measurable, constraints ->
    //  Rotated, the label's width is bounded by whatever height the card offers.
    val label = measurable.measure(Constraints(maxWidth = constraints.maxHeight, maxHeight = constraints.maxWidth))
    // The reported size is swapped. For a 100 by 20 label the layout is 20 by 100, and the label
    // is placed at x -40, y 40, so its center is (10, 50). Rotating about the layer's center,
    // which is the default pivot, turns it into the 20 by 100 slot.
    layout(label.height, label.width) {
        //  Offset so the rotated label lands centered in the swapped bounds.
        label.placeWithLayer(
            x = -(label.width - label.height) / 2,
            y = (label.width - label.height) / 2,
        ) { rotationZ = -90f }
    }
}

/** Sizes and positions the element to cover [rect], in parent pixels. */
private fun Modifier.place(rect: Rect): Modifier = layout { measurable, _ ->
    val placeable = measurable.measure(
        Constraints.fixed(
            (rect.right - rect.left).roundToInt(),
            (rect.bottom - rect.top).roundToInt(),
        ),
    )
    // Incoming constraints are ignored and the size is fixed to the rectangle. Unaligned children
    // of the well start at its top-left, so rectangle coordinates act as well pixels. Width and
    // left are rounded separately, so an edge can land one pixel off.
    layout(placeable.width, placeable.height) { placeable.place(rect.left.roundToInt(), rect.top.roundToInt()) }
}

/**
 * Labels used for the card's accessibility state and action names.
 */
internal val ScreenEdge.edgeLabel: StringResource
    get() = when (this) {
        ScreenEdge.Left -> Res.string.device_page_control_left
        ScreenEdge.Right -> Res.string.device_page_control_right
        ScreenEdge.Top -> Res.string.device_page_control_above
        ScreenEdge.Bottom -> Res.string.device_page_control_below
    }

/**
 * Float division, so 2560 by 1600 gives 1.6; any zero or negative dimension yields null, and
 * callers then use their fallbacks.
 */
private val DisplaySize.aspect: Float?
    get() = if (width > 0 && height > 0) width.toFloat() / height else null

/**
 * Shared preview frame with a fixed 3024 by 1964 central screen, pointer density and a no-op
 * callback, so the side never changes in previews.
 */
@Composable
private fun DevicePositionPreview(
    side: ScreenEdge,
    kind: DeviceKind,
    name: String,
    deviceScreen: DisplaySize? = null,
) {
    LinkTheme(density = LinkDensity.Pointer) {
        Wallpaper(modifier = Modifier.width(LinkSizes.readingWidth)) {
            DevicePosition(
                side = side,
                onSideChange = {},
                deviceName = name,
                deviceKind = kind,
                modifier = Modifier.padding(LinkSpacing.s5),
                macScreen = DisplaySize(3024, 1964),
                deviceScreen = deviceScreen,
            )
        }
    }
}

/**
 * The only preview with an explicit device screen size; the card ratio comes from that size, not
 * from a fallback.
 */
@Preview
@Composable
private fun DevicePositionRightPreview() {
    DevicePositionPreview(
        side = ScreenEdge.Right,
        kind = DeviceKind.Device,
        name = "Galaxy Tab S9",
        deviceScreen = DisplaySize(2560, 1600),
    )
}

@Preview
@Composable
private fun DevicePositionLeftPreview() {
    // No screen size is given, so the phone fallback ratio of 0.45 applies and the label is drawn
    // sideways.
    DevicePositionPreview(side = ScreenEdge.Left, kind = DeviceKind.Phone, name = "Pixel 10 Pro")
}

@Preview
@Composable
private fun DevicePositionAbovePreview() {
    // No screen size is given, so the card uses the 1.6 fallback above the central screen.
    DevicePositionPreview(side = ScreenEdge.Top, kind = DeviceKind.Device, name = "Galaxy Tab S9")
}

@Preview
@Composable
private fun DevicePositionBelowPreview() {
    // The phone fallback again, with the card placed below the central screen.
    DevicePositionPreview(side = ScreenEdge.Bottom, kind = DeviceKind.Phone, name = "Pixel 10 Pro Fold")
}
