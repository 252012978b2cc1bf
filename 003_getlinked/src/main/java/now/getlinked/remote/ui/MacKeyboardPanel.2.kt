package now.getlinked.remote.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import now.getlinked.designsystem.LinkSizes
import now.getlinked.remote.domain.KeyboardFrame

// Lays out the draggable resize handles around the keyboard panel.
@Composable
private fun ResizeEdges(onResize: (KeyboardFrame.Handle, Float, Float) -> Unit, onDone: () -> Unit) {
    val edge = LinkSizes.keyboardResizeEdge
    // Keep the latest callbacks without restarting the pointer input coroutines.
    val resize by rememberUpdatedState(onResize)
    val done by rememberUpdatedState(onDone)
    Box(Modifier.fillMaxSize()) {
        KeyboardFrame.Handle.entries.forEach { handle ->
            val align = when (handle) {
                KeyboardFrame.Handle.Left -> Alignment.CenterStart
                KeyboardFrame.Handle.Right -> Alignment.CenterEnd
                KeyboardFrame.Handle.Top -> Alignment.TopCenter
                KeyboardFrame.Handle.Bottom -> Alignment.BottomCenter
                KeyboardFrame.Handle.TopLeft -> Alignment.TopStart
                KeyboardFrame.Handle.TopRight -> Alignment.TopEnd
                KeyboardFrame.Handle.BottomLeft -> Alignment.BottomStart
                KeyboardFrame.Handle.BottomRight -> Alignment.BottomEnd
            }
            val sz = when {
                (handle.left || handle.right) && (handle.top || handle.bottom) -> Modifier.size(edge * 2)
                handle.left || handle.right -> Modifier.width(edge).fillMaxHeight(0.6f)
                else -> Modifier.height(edge).fillMaxWidth(0.6f)
            }
            Box(
                Modifier.align(align).then(sz).pointerInput(handle) {
                    detectDragGestures(
                        onDragEnd = { done() },
                        onDrag = { change, drag ->
                            change.consume()
                            resize(handle, drag.x.toDp().value, drag.y.toDp().value)
                        },
                    )
                },
            )
        }
    }
}
