// Phone stand-in: input. It offers "input": the Mac's mouse and keys (input.* and the input channel, through 002's
// DeviceInput, which also takes the touches a Mac's mirror window sends) land on a logging screen and keyboard. And the
// phone as the Mac's pointer or trackpad: "pointer" lines are touch frames read by 002's PointerGestures in the input
// mode the Mac keeps for it (input.mode), sent as pointer input to the Mac it views or extends.
package now.getlinked.stubs.phone

import kotlinx.coroutines.CoroutineScope
import now.getlinked.display.domain.DisplaySize
import now.getlinked.input.application.DeviceInput
import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.InputMessages
import now.getlinked.input.domain.InputMode
import now.getlinked.input.domain.InputModeMessages
import now.getlinked.input.domain.NavButton
import now.getlinked.input.domain.NavPill
import now.getlinked.input.domain.PointerGestures
import now.getlinked.input.domain.TouchFrame
import now.getlinked.input.domain.TouchPoint
import now.getlinked.input.ports.KeyboardSink
import now.getlinked.input.ports.PointerSurface
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.handle

/** The phone's screen in pixels, and its pixels per point; a TV's screen. */
internal val PHONE_SCREEN = DisplaySize(1080, 2400)
internal val TV_SCREEN = DisplaySize(1920, 1080)
private const val DENSITY = 2.625f

/** Where pointer input goes now: each takes the events and says true while its session (remote, display) is live. */
internal val pointerOutlets = mutableListOf<(List<InputEvent>) -> Boolean>()

/** Where the finger itself goes as touches (the extended display): each takes its points and says true when it took them. */
internal val touchOutlets = mutableListOf<(List<TouchPoint>) -> Boolean>()

/**
 * "pointer <x>,<y> [<x>,<y> ...]": one finger down at the first point (phone pixels), moving through the others, then
 * lifted; a single point is a tap.
 */
object InputFeature : PhoneFeature {
    override val offers = listOf(InputMessages.FEATURE)

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        val input = DeviceInput(link, LoggingScreen(log), object : KeyboardSink {
            override val ready = true
            override fun type(text: String) = true.also { log("Phone: input types \"$text\"") }
            override fun key(down: Boolean, code: Int, meta: Int) = true.also { log("Phone: input key $code ${if (down) "down" else "up"} (meta $meta)") }
        })
        val gestures = PointerGestures(InputMode.defaultFor(now.getlinked.link.domain.DeviceKind.Phone), DENSITY, PHONE_SCREEN.width.toFloat(), PHONE_SCREEN.height.toFloat())
        state.commands["pointer"] = { line ->
            val points = line.split(' ').mapNotNull { p -> p.split(',').takeIf { it.size == 2 }?.let { (x, y) -> x.toFloatOrNull()?.let { fx -> y.toFloatOrNull()?.let { TouchPoint(fx, it) } } } }
            // A finger's pace: a slide takes a tenth of a second a point, a tap is lifted at once.
            var at = System.currentTimeMillis()
            val events = buildList {
                points.forEach { addAll(gestures.next(TouchFrame(at, listOf(it)))); at += if (points.size > 1) 100 else 50 }
                addAll(gestures.next(TouchFrame(at, emptyList())))
                addAll(gestures.tick(at + 1_000))
            }
            val to = pointerOutlets.firstOrNull { it(events) }
            val touched = touchOutlets.any { it(points) }
            log("Phone: pointer (${gestures.mode.wire}) $events ${if (to != null) "sent" else "has no Mac to go to: view or extend one first"}${if (touched) ", and touches the extended display" else ""}")
        }
        return listOf(
            LinkRegistration { input.close() },
            link.handle(InputModeMessages) { peer, message ->
                if (message.mode != gestures.mode) gestures.switchTo(message.mode)
                log("Phone: ${peer.name} keeps its input mode ${message.mode.wire}${if (message.session) " for this session" else ""}")
            },
        )
    }
}

/** The phone's screen as the Mac's pointer and a mirror window's touches see it: each press, drag, lift and key is
 * logged, moves at most twice a second. */
private class LoggingScreen(private val log: (String) -> Unit) : PointerSurface {
    private var moved = 0L
    override val ready = true
    override val width = PHONE_SCREEN.width
    override val height = PHONE_SCREEN.height
    override val pixelsPerPoint = DENSITY

    override fun show(x: Float, y: Float) = log("Phone: input pointer enters at ${at(x, y)}")
    override fun moveTo(x: Float, y: Float) {
        val now = System.currentTimeMillis()
        if (now - moved >= 500) log("Phone: input pointer at ${at(x, y)}").also { moved = now }
    }
    override fun hide() = log("Phone: input pointer hidden")
    override fun press(x: Float, y: Float) = log("Phone: input press at ${at(x, y)}")
    override fun drag(x: Float, y: Float) = moveTo(x, y)
    override fun lift(x: Float, y: Float) = log("Phone: input lift at ${at(x, y)}")
    override fun longPress(x: Float, y: Float) = log("Phone: input long press at ${at(x, y)}")
    override fun scroll(x: Float, y: Float, dx: Float, dy: Float) = log("Phone: input scroll by $dx,$dy at ${at(x, y)}")
    override fun back() = log("Phone: input Back")
    override fun home() = log("Phone: input Home")
    override fun recents() = log("Phone: input Recents")
    override fun showNav(pill: NavPill, highlighted: NavButton?) = Unit
    override fun hideNav() = Unit

    private fun at(x: Float, y: Float) = "${x.toInt()},${y.toInt()}"
}
