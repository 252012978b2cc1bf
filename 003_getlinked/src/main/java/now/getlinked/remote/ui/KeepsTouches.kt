package now.getlinked.remote.ui

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** Waits on every pointer event forever without acting on it or consuming it. */
internal object KeepsTouches : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The loop never ends on its own and stops only when its coroutine is cancelled.
        awaitPointerEventScope { while (true) awaitPointerEvent() }
    }
}
