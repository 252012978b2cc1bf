// Stand-in for the CoreGraphics event tap off the Mac: AWT reads the pointer (Xvfb's under a test)
// and, once captured, Robot holds it at the screen's centre and hands each step on as a move. AWT
// cannot take the buttons, wheel or keys from other programs, so only movement is captured.
package now.getlinked.mac.stubs

import java.awt.GraphicsEnvironment
import java.awt.MouseInfo
import java.awt.Robot
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.ScreenFrame
import now.getlinked.input.ports.PointerCapture

class AwtPointerCapture(private val everyMs: Long = 8L) : PointerCapture {

    private val robot by lazy { Robot() }
    private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "Link pointer").apply { isDaemon = true } }
    private var polling: ScheduledFuture<*>? = null
    @Volatile private var listener: PointerCapture.Listener? = null
    @Volatile private var captured = false
    @Volatile private var last: Pair<Int, Int>? = null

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
    }

    override fun release(x: Double, y: Double) {
        captured = false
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

    private fun centre(): Pair<Int, Int> {
        val bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration.bounds
        return (bounds.x + bounds.width / 2) to (bounds.y + bounds.height / 2)
    }
}
