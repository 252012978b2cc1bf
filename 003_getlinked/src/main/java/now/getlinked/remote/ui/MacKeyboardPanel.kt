package now.getlinked.remote.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.remote.domain.KeyboardFrame

const val MAC_KEYBOARD_TAG = "remote.macKeyboard"
private val KeyOuterCorner: SemanticsPropertyKey<Float> = SemanticsPropertyKey<Float>("KeyOuterCorner")
var SemanticsPropertyReceiver.keyOuterCorner by KeyOuterCorner
private val CornerSize0 = CornerSize(0)

private const val TOGGLE_MS = 150

private val HEADER_TITLE = 16.sp

private val HEADER_BUTTON = 14.sp
private const val MAIN_SHARE = 0.40f

private const val MINOR_SHARE = 0.28f

private const val INSET_SHARE = 0.10f

private const val HALF_SHARE = 0.70f

private const val ICON_SHARE = 0.50f

internal val LEGEND_MIN = LinkSpacing.s2_5

internal val LEGEND_MAX = LinkSpacing.s5 + LinkSpacing.s0_5

private const val TWO_LINES = 1.15f

private const val WORD_WIDTH = 5.6f

private const val GAP_SHARE = 0.12f

private const val CORNER_SHARE = 0.16f

@Composable
fun BoxWithConstraintsScope.MacKeyboardHost(
  state: MacKeyboardUiState,
  onEvent: (RemoteScreenEvent) -> Unit,
  landscape: Boolean,
  keyboardButton: (@Composable () -> Unit)? = null,
  drop: Float = 0f,
) {
  val screenWidth = maxWidth
  val screenHeight = maxHeight
  val place = state.place(landscape)
  val canFloat = KeyboardFrame.canFloat(screenWidth)

  if (place.floating && canFloat) {
    // A draggable window. The frame is clamped to the visible screen.
    val frameState =
      remember(landscape, place) {
        // Keyed on landscape and place, so a new stored place from the state replaces any locally
        // dragged frame. Without a stored frame, the initial one for this screen size is used.
        mutableStateOf(
          (place.frame ?: KeyboardFrame.initial(screenWidth, screenHeight))
            .clamped(screenWidth, screenHeight)
        )
      }
    // Reported once, when a drag or resize ends, not on every move.
    val onPlaced = remember(onEvent, frameState, screenHeight, landscape) { { onEvent(RemoteScreenEvent.MacKeyboardPlaced(landscape, frameState.value)) } }
    // The drag detector below restarts only when landscape or screen size changes. It reads
    // onPlaced through this state so it gets the latest callback, not one captured when the
    // detector started.
    val onPlacedState = rememberUpdatedState(onPlaced)
    // Reading the state here makes the offset and size follow every move.
    val frame = frameState.value

    Box(
      modifier =
        Modifier
          .offset(x = frame.x.dp, y = frame.y.dp)
          .size(frame.width.dp, frame.height.dp),
    ) {
      MacKeyboardPanel(
        state = state,
        onEvent = onEvent,
        modifier = Modifier.fillMaxSize(),
        functionRow = frame.functionRow,
        floating = true,
        canFloat = true,
        landscape = landscape,
        // Moves the window while dragging; the new frame is reported when the finger lifts.
        headerModifier =
          Modifier
            .pointerInput(landscape, screenWidth, screenHeight) {
              detectDragGestures(
                onDragEnd = { onPlacedState.value() },
                onDrag = { change, drag ->
                  change.consume()
                  frameState.value =
                    frameState.value.moved(
                      dx = drag.x.toDp(),
                      dy = drag.y.toDp(),
                      screenWidth = screenWidth,
                      screenHeight = screenHeight,
                    )
                },
              )
            },
        keyboardButton = keyboardButton,
      )
      ResizeEdges(
        { handle, dx, dy ->
          frameState.value = frameState.value.resizedBy(handle, dx, dy, screenWidth, screenHeight)
        },
        // Reported once on release, not on every pixel of a resize.
        { onPlacedState.value() },
      )
    }
  } else {
    // Docked at the bottom, or floating on a screen too narrow to float.
    val height = KeyboardFrame.dockedHeight(screenHeight)
    Box(
      modifier =
        Modifier
          .align(Alignment.BottomCenter)
          .fillMaxWidth()
          .graphicsLayer { translationY = drop * size.height },
    ) {
      // The function row is shown only when the docked height is at least 240 dp.
      MacKeyboardPanel(
        state = state,
        onEvent = onEvent,
        modifier = Modifier.fillMaxWidth().height(height.dp),
        functionRow = height >= 240f,
        floating = false,
        canFloat = canFloat,
        landscape = landscape,
      )
    }
  }
}
