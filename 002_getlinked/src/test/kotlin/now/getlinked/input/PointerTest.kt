package now.getlinked.input

import kotlin.test.Test
import kotlin.test.assertEquals
import now.getlinked.input.application.MacPointerInput
import now.getlinked.input.application.PointerAndKeyboard
import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.InputLines
import now.getlinked.input.domain.InputMessages
import now.getlinked.input.domain.InputMode
import now.getlinked.input.domain.MacKeys
import now.getlinked.input.domain.MouseButton
import now.getlinked.input.domain.PointerGestures
import now.getlinked.input.domain.ScreenEdge
import now.getlinked.input.domain.ScreenFrame
import now.getlinked.input.domain.TouchFrame
import now.getlinked.input.domain.TouchPoint
import now.getlinked.input.ports.InputTarget
import now.getlinked.input.ports.PointerCapture
import now.getlinked.input.ports.PointerTarget
import now.getlinked.link.LinkPair
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint

class PointerTest {
    private val log = mutableListOf<String>()

    @Test
    fun `MD-10 pushing past the screen edge hands the pointer to the phone, its input follows, and ctrl-Escape takes it back`() {
        val capture = object : PointerCapture {
            override fun start(listener: PointerCapture.Listener) = true
            override fun stop() = Unit
            override val screens = listOf(ScreenFrame(0.0, 0.0, 1440.0, 900.0))
            override fun capture() { log += "capture" }
            override fun release(x: Double, y: Double) { log += "release ${x.toInt()},${y.toInt()}" }
        }
        val phone = object : InputTarget {
            override var listener: InputTarget.Listener? = null
            override fun ready(device: String) = true
            override fun enter(device: String, crossing: InputMessages.Crossing) = log.add("enter ${crossing.edge}")
            override fun send(device: String, events: List<InputEvent>) = log.add("send ${events.size}")
            override fun release(device: String) { log += "give back" }
        }
        val control = PointerAndKeyboard(capture) { listOf(PointerAndKeyboard.Placement("pixel", ScreenEdge.Right, phone)) }
        control.start()
        control.moved(1439.0, 450.0, 20.0, 0.0)
        assertEquals(null, control.controlling.value)
        control.moved(1439.0, 450.0, 20.0, 0.0)
        assertEquals("pixel", control.controlling.value)
        control.captured(listOf(InputEvent.Move(5f, 0f), InputEvent.Key(true, 111, MacKeys.META_CTRL_ON), InputEvent.Move(1f, 0f)))
        assertEquals(listOf("enter Left", "capture", "send 1", "give back"), log.take(4))
        assertEquals(null, control.controlling.value)
        assertEquals("release", log.last().substringBefore(' '))
    }

    @Test
    fun `MD-11 pointer input from the phone reaches the first target that takes that phone`() {
        val pair = LinkPair()
        val got = mutableListOf<List<InputEvent>>()
        fun target(takes: Boolean) = object : PointerTarget {
            override fun accepts(peer: Fingerprint) = takes
            override fun inject(peer: Fingerprint, events: List<InputEvent>) { got += events }
        }
        MacPointerInput(pair.mac, listOf(target(false), target(true), target(true)))
        pair.open()
        val events = listOf(InputEvent.Move(3f, -2f), InputEvent.Press(MouseButton.Primary), InputEvent.Release(MouseButton.Primary))
        pair.phone.send(pair.macPeer.fingerprint, ChannelId.pointerInput, InputLines.encode(events))
        assertEquals(listOf(events), got)
    }

    @Test
    fun `MD-11 a quick flick on the trackpad moves the pointer and clicks nothing`() {
        val gestures = PointerGestures(InputMode.Trackpad, density = 1f, width = 1000f, height = 1000f)
        val events = gestures.next(TouchFrame(0, listOf(TouchPoint(100f, 100f)))) +
            gestures.next(TouchFrame(40, listOf(TouchPoint(160f, 100f)))) +
            gestures.next(TouchFrame(80, emptyList())) +
            gestures.tick(500)
        assertEquals(listOf(InputEvent.Move::class), events.map { it::class })
    }
}
