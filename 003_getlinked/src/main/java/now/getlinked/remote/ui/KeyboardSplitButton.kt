package now.getlinked.remote.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.logged
import now.getlinked.remote.domain.KeyboardGrabber
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_keyboard_change
import now.getlinked.ui.resources.remote_keyboard_hide
import now.getlinked.ui.resources.remote_keyboard_show
import org.jetbrains.compose.resources.stringResource

private const val DIM_AFTER_MS = 3000L
private const val DIM_ALPHA = 0.75f
private const val BADGE_TEXT = 0.8f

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
    var menu by remember { mutableStateOf(false) }
    // Bumped on every press, drag start and menu open. Only its changing value matters, and it is
    // handed to fadedAlpha.
    var touched by remember { mutableIntStateOf(0) }
    // An open menu always keeps the pill at full alpha, even with fades set.
    val alpha = fadedAlpha(fades && !menu, touched)
    // Long-lived pointerInput coroutines read these holders, so they always call the latest
    // callbacks without restarting the gesture detectors.
    val currentOnToggle by rememberUpdatedState(logged("button", onToggle))
    val currentOnDrag by rememberUpdatedState(onDrag)
    val density = LocalDensity.current
    val travelPx = with(density) { travel.toPx() }
    // Feeds translationY so the pill follows the finger. It is reset to 0 on drag end and cancel,
    // so the pill snaps back.
    var drag by remember { mutableFloatStateOf(0f) }
    val name = keyboardName(keyboard)
    val toggleLabel = stringResource(
        if (open) Res.string.remote_keyboard_hide else Res.string.remote_keyboard_show,
        name,
    )
    val changeLabel = stringResource(Res.string.remote_keyboard_change)
    val openMenu = logged("button") {
        touched++
        menu = true
    }
    Box(
        modifier = modifier.graphicsLayer { this.alpha = alpha; translationY = drag },
        contentAlignment = Alignment.TopStart,
    ) {
        KeyboardSplitFaces(keyboard, open, menu, height, raised, Modifier.semantics {
            contentDescription = toggleLabel
            role = Role.Button
            onClick(label = toggleLabel) { currentOnToggle(); true }
        }.pointerInput(open) {
            detectTapGestures(onPress = { touched++ }, onTap = { currentOnToggle() })
        }.then(if (!draggable) Modifier else Modifier.pointerInput(open, travelPx) {
            // Pull up to open, down to close; on release the distance and speed decide
            // whether to toggle.
            val down = if (open) 1f else -1f
            val velocity = VelocityTracker()
            var distance = 0f
            // Example: closed, so down is -1. Pulling up 40px gives distance 40 and drag -40. Then
            // pulling down 60px clamps distance to 0. On release, distance, travel and speed are
            // divided by density into dp before KeyboardGrabber.decides. A positive speed means
            // moving in the gesture's direction.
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
        if (menu) {
            // Remembered inside the if, so a new anchor is created each time the menu opens.
            val above = remember { AboveAnchor() }
            Popup(
                popupPositionProvider = above,
                onDismissRequest = { menu = false },
                properties = PopupProperties(focusable = false),
            ) { KeyboardSplitMenu(keyboard = keyboard, onChoose = onChoose, onDismiss = { menu = false }) }
        }
    }
}

private const val MENU_SHARE = 0.7f
