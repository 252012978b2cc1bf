// Stand-in for CoreGraphics event posting off the Mac: the same plan of events (PointerPlan) is
// played through AWT's Robot on the screen it drives (Xvfb's under a test). Mac key codes are
// turned into AWT's; media and other system-defined keys have no AWT counterpart and are skipped.
package now.getlinked.mac.stubs

import java.awt.GraphicsEnvironment
import java.awt.Robot
import java.awt.event.InputEvent as AwtInput
import java.awt.event.KeyEvent
import now.getlinked.input.domain.InputEvent
import now.getlinked.mac.input.adapters.Planned
import now.getlinked.mac.input.adapters.PointRect
import now.getlinked.mac.input.adapters.PointerPlan
import now.getlinked.remote.ports.RemoteInjector

class RobotInjector(clock: () -> Long = System::currentTimeMillis) : RemoteInjector {

    private val robot by lazy { Robot() }
    private val plan = PointerPlan(clock)

    @Synchronized
    override fun inject(displayId: Int, events: List<InputEvent>) {
        val screens = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices
        val bounds = (screens.getOrNull(displayId) ?: screens.first()).defaultConfiguration.bounds
        val target = PointRect(bounds.x, bounds.y, bounds.width, bounds.height)
        val cursor = java.awt.MouseInfo.getPointerInfo()?.location?.let { it.x.toDouble() to it.y.toDouble() } ?: (0.0 to 0.0)
        events.forEach { event -> plan.plan(event, target, cursor).forEach(::play) }
    }

    @Synchronized
    override fun releaseAll() {
        plan.releaseAll().forEach(::play)
    }

    private fun play(planned: Planned) {
        when (planned.type) {
            PointerPlan.MOUSE_MOVED, PointerPlan.LEFT_DRAGGED, PointerPlan.RIGHT_DRAGGED, PointerPlan.OTHER_DRAGGED ->
                robot.mouseMove(planned.x.toInt(), planned.y.toInt())
            PointerPlan.LEFT_DOWN, PointerPlan.RIGHT_DOWN, PointerPlan.OTHER_DOWN -> {
                robot.mouseMove(planned.x.toInt(), planned.y.toInt())
                robot.mousePress(mask(planned.button))
            }
            PointerPlan.LEFT_UP, PointerPlan.RIGHT_UP, PointerPlan.OTHER_UP -> robot.mouseRelease(mask(planned.button))
            PointerPlan.SCROLL_WHEEL -> if (planned.scrollDy != 0) robot.mouseWheel(-planned.scrollDy)
            PointerPlan.KEY_DOWN, PointerPlan.KEY_UP -> key(planned)
        }
    }

    private fun key(planned: Planned) {
        val down = planned.type == PointerPlan.KEY_DOWN
        val text = planned.keyText
        if (text != null) {
            // Typed text goes key by key, on the key-down only.
            if (down) text.forEach { char ->
                val code = KeyEvent.getExtendedKeyCodeForChar(char.code)
                if (code != KeyEvent.VK_UNDEFINED) runCatching { robot.keyPress(code); robot.keyRelease(code) }
            }
            return
        }
        val code = KEYS[planned.keyCode] ?: return
        runCatching { if (down) robot.keyPress(code) else robot.keyRelease(code) }
    }

    private fun mask(button: Int) = when (button) {
        0 -> AwtInput.BUTTON1_DOWN_MASK
        1 -> AwtInput.BUTTON3_DOWN_MASK
        else -> AwtInput.BUTTON2_DOWN_MASK
    }

    private companion object {
        /** Mac key codes (ANSI layout) to AWT's. */
        val KEYS: Map<Int, Int> = listOf(
            0 to KeyEvent.VK_A, 11 to KeyEvent.VK_B, 8 to KeyEvent.VK_C, 2 to KeyEvent.VK_D, 14 to KeyEvent.VK_E,
            3 to KeyEvent.VK_F, 5 to KeyEvent.VK_G, 4 to KeyEvent.VK_H, 34 to KeyEvent.VK_I, 38 to KeyEvent.VK_J,
            40 to KeyEvent.VK_K, 37 to KeyEvent.VK_L, 46 to KeyEvent.VK_M, 45 to KeyEvent.VK_N, 31 to KeyEvent.VK_O,
            35 to KeyEvent.VK_P, 12 to KeyEvent.VK_Q, 15 to KeyEvent.VK_R, 1 to KeyEvent.VK_S, 17 to KeyEvent.VK_T,
            32 to KeyEvent.VK_U, 9 to KeyEvent.VK_V, 13 to KeyEvent.VK_W, 7 to KeyEvent.VK_X, 16 to KeyEvent.VK_Y,
            6 to KeyEvent.VK_Z, 29 to KeyEvent.VK_0, 18 to KeyEvent.VK_1, 19 to KeyEvent.VK_2, 20 to KeyEvent.VK_3,
            21 to KeyEvent.VK_4, 23 to KeyEvent.VK_5, 22 to KeyEvent.VK_6, 26 to KeyEvent.VK_7, 28 to KeyEvent.VK_8,
            25 to KeyEvent.VK_9, 36 to KeyEvent.VK_ENTER, 48 to KeyEvent.VK_TAB, 49 to KeyEvent.VK_SPACE,
            51 to KeyEvent.VK_BACK_SPACE, 53 to KeyEvent.VK_ESCAPE, 117 to KeyEvent.VK_DELETE, 115 to KeyEvent.VK_HOME,
            119 to KeyEvent.VK_END, 116 to KeyEvent.VK_PAGE_UP, 121 to KeyEvent.VK_PAGE_DOWN, 123 to KeyEvent.VK_LEFT,
            124 to KeyEvent.VK_RIGHT, 125 to KeyEvent.VK_DOWN, 126 to KeyEvent.VK_UP, 56 to KeyEvent.VK_SHIFT,
            60 to KeyEvent.VK_SHIFT, 59 to KeyEvent.VK_CONTROL, 62 to KeyEvent.VK_CONTROL, 58 to KeyEvent.VK_ALT,
            61 to KeyEvent.VK_ALT, 55 to KeyEvent.VK_META, 54 to KeyEvent.VK_META, 27 to KeyEvent.VK_MINUS,
            24 to KeyEvent.VK_EQUALS, 33 to KeyEvent.VK_OPEN_BRACKET, 30 to KeyEvent.VK_CLOSE_BRACKET,
            41 to KeyEvent.VK_SEMICOLON, 39 to KeyEvent.VK_QUOTE, 43 to KeyEvent.VK_COMMA, 47 to KeyEvent.VK_PERIOD,
            44 to KeyEvent.VK_SLASH, 42 to KeyEvent.VK_BACK_SLASH, 50 to KeyEvent.VK_BACK_QUOTE,
        ).toMap()
    }
}
