// Stand-in for the CoreGraphics event tap off the Mac: AWT reads the pointer (Xvfb's under a test)
// and, once captured, Robot holds it at the screen's centre and hands each step on as a move. AWT
// cannot take the buttons, wheel or keys from other programs, so while captured a window covers the
// screen and takes them, as the tap swallows them: keys go as Android codes (MirrorKeys), the wheel
// as lines (up is positive, as the Mac's are).
package now.getlinked.mac.stubs

import java.awt.Color
import java.awt.GraphicsDevice
import java.awt.GraphicsEnvironment
import java.awt.MouseInfo
import java.awt.Robot
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import javax.swing.JFrame
import javax.swing.SwingUtilities
import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.MouseButton
import now.getlinked.input.domain.ScreenFrame
import now.getlinked.input.ports.PointerCapture
import now.getlinked.mac.screen.adapters.MirrorKeys

class AwtPointerCapture(private val everyMs: Long = 8L) : PointerCapture {

    private val robot by lazy { Robot() }
    private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "Link pointer").apply { isDaemon = true } }
    private var polling: ScheduledFuture<*>? = null
    @Volatile private var listener: PointerCapture.Listener? = null
    @Volatile private var captured = false
    @Volatile private var last: Pair<Int, Int>? = null
    private var cover: JFrame? = null

    @Synchronized
    override fun start(listener: PointerCapture.Listener): Boolean {
        if (runCatching { MouseInfo.getPointerInfo() }.getOrNull() == null) return false
        this.listener = listener
        if (polling == null) polling = timer.scheduleWithFixedDelay(::poll, 0, everyMs, TimeUnit.MILLISECONDS)
        return true
    }

    @Synchronized
    override fun stop() {
        polling?.cancel(false)
        polling = null
        listener = null
        captured = false
        uncover()
    }

    override val screens: List<ScreenFrame>
        get() = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map {
            val bounds = it.defaultConfiguration.bounds
            ScreenFrame(bounds.x.toDouble(), bounds.y.toDouble(), bounds.width.toDouble(), bounds.height.toDouble())
        }

    override fun capture() {
        captured = true
        val centre = centre()
        robot.mouseMove(centre.first, centre.second)
        last = centre
        SwingUtilities.invokeLater(::cover)
    }

    override fun release(x: Double, y: Double) {
        captured = false
        uncover()
        robot.mouseMove(x.toInt(), y.toInt())
        last = x.toInt() to y.toInt()
    }

    private fun poll() {
        val receiver = listener ?: return
        val at = MouseInfo.getPointerInfo()?.location ?: return
        val before = last
        last = at.x to at.y
        if (before == null || (before.first == at.x && before.second == at.y)) return
        val dx = (at.x - before.first).toDouble()
        val dy = (at.y - before.second).toDouble()
        if (!captured) {
            receiver.moved(at.x.toDouble(), at.y.toDouble(), dx, dy)
            return
        }
        receiver.captured(listOf(InputEvent.Move(dx.toFloat(), dy.toFloat())))
        val centre = centre()
        robot.mouseMove(centre.first, centre.second)
        last = centre
    }

    /** Shows the window that takes the buttons, wheel and keys while captured. */
    private fun cover() {
        if (!captured || cover != null) return
        val frame = JFrame("Link").apply {
            isUndecorated = true
            isAlwaysOnTop = true
            focusTraversalKeysEnabled = false
            contentPane.background = Color(0x20, 0x24, 0x2C)
            bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration.bounds
            if (graphicsConfiguration.device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT)) opacity = 0.3f
        }
        val mouse = object : MouseAdapter() {
            override fun mousePressed(e: MouseEvent) = button(e)?.let { send(InputEvent.Press(it)) } ?: Unit
            override fun mouseReleased(e: MouseEvent) = button(e)?.let { send(InputEvent.Release(it)) } ?: Unit
            override fun mouseWheelMoved(e: MouseWheelEvent) = send(InputEvent.Scroll(0f, -e.wheelRotation.toFloat()))
        }
        frame.addMouseListener(mouse)
        frame.addMouseWheelListener(mouse)
        frame.addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) = key(e)
            override fun keyReleased(e: KeyEvent) = key(e)
        })
        frame.isVisible = true
        frame.toFront()
        frame.requestFocus()
        cover = frame
    }

    private fun uncover() = SwingUtilities.invokeLater {
        cover?.dispose()
        cover = null
    }

    private fun key(e: KeyEvent) {
        MirrorKeys.event(e)?.takeIf { it.code != 0 }?.let { send(InputEvent.Key(it.down, it.code, it.meta)) }
    }

    private fun button(e: MouseEvent): MouseButton? = when (e.button) {
        MouseEvent.BUTTON1 -> MouseButton.Primary
        MouseEvent.BUTTON2 -> MouseButton.Middle
        MouseEvent.BUTTON3 -> MouseButton.Secondary
        4 -> MouseButton.Back
        5 -> MouseButton.Forward
        else -> null
    }

    /** On the polling thread, so the listener hears one thread as it does from the tap. */
    private fun send(event: InputEvent) = timer.execute {
        if (captured) listener?.captured(listOf(event))
    }

    private fun centre(): Pair<Int, Int> {
        val bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration.bounds
        return (bounds.x + bounds.width / 2) to (bounds.y + bounds.height / 2)
    }
}
