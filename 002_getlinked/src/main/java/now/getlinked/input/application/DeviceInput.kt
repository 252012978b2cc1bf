/*
 * Lets one remote peer drive the local pointer and keyboard through the link channel. A peer takes
 * control with an Enter message. After that, input lines from that fingerprint alone are decoded
 * and applied to the surface and keyboard sink as moves, presses, scrolls and keys. Control ends
 * when the pointer crosses out an edge, when the peer sends Release or its session closes, or when
 * the surface stops being ready. end() then lifts any press, releases held keys and hides the
 * pointer and nav pill. Readiness status goes to each peer when its session opens, and to every
 * connected peer when it changes.
 */
package now.getlinked.input.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import now.getlinked.input.domain.DevicePointer
import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.InputLines
import now.getlinked.input.domain.InputMessage.Enter
import now.getlinked.input.domain.InputMessage.Leave
import now.getlinked.input.domain.InputMessage.Release
import now.getlinked.input.domain.InputMessage.Status
import now.getlinked.input.domain.InputMessages
import now.getlinked.input.domain.InputMessages.Crossing
import now.getlinked.input.domain.MacKeys
import now.getlinked.input.domain.MouseButton
import now.getlinked.input.domain.NavButton
import now.getlinked.input.domain.NavPill
import now.getlinked.input.ports.KeyboardSink
import now.getlinked.input.ports.PointerSurface
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * allowed gets the entering fingerprint and the crossing's mirror flag and can refuse entry. tvKey
 * can swallow a key-down that has no text and no shortcut modifier.
 */
class DeviceInput(
    private val link: LinkChannel,
    private val surface: PointerSurface,
    private val keyboard: KeyboardSink,
    private val allowed: (Fingerprint, Boolean) -> Boolean = { _, _ -> true },
    private val tvKey: (Int) -> Boolean = { false },
) {
    // Fingerprint of the controlling peer, or null when nobody controls; it is exposed as a flow
    // so observers see hand-overs.
    private val _pointerMac = MutableStateFlow<Fingerprint?>(null)
    val pointerMac: StateFlow<Fingerprint?> = _pointerMac.asStateFlow()
    var mac: Fingerprint?
        get() = _pointerMac.value
        private set(value) { _pointerMac.value = value }

    // Set by enter() and cleared by end(), so it is non-null exactly while a peer controls;
    // apply() and screenChanged() do nothing without it.
    private var pointer: DevicePointer? = null
    // True while a primary press has been sent to the surface and not yet lifted.
    private var pressed = false
    private var nav: NavPill? = null
    private var highlighted: NavButton? = null
    // Both are taken from the crossing on entry. Mirror entries get no nav pill, and touch mirror
    // entries keep the cursor hidden.
    private var fromMirror = false
    private var fromTouch = false

    // Set when a primary press lands on a nav button, so further primary presses are ignored until
    // the primary release.
    private var pressedNav = false
    // shortcutsDown holds codes whose down event ran a Command shortcut, so their up event is
    // swallowed. keysDown maps each code sent down to the keyboard to its meta, and end() releases
    // every held code with that meta.
    private val shortcutsDown = mutableSetOf<Int>()
    private val keysDown = mutableMapOf<Int, Int>()

    // These handlers are registered at construction, and close() cancels them all.
    private val registrations = buildList {
        add(link.handle(InputMessages) { peer, message ->
            when (message) {
                is Enter -> enter(peer.fingerprint, message.crossing)
                // Release ends control only when it comes from the controlling peer.
                Release -> if (peer.fingerprint == mac) end()
                is Status, is Leave -> Unit
            }
        })
        // Input from any other peer is dropped.
        add(link.handle(ChannelId.input) { peer, body ->
            if (peer.fingerprint == mac) InputLines.decode(body).forEach(::apply)
        })
        add(link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) { link.send(peer.fingerprint, InputMessages, status()) }
            override fun closed(peer: LinkPeer) { if (peer.fingerprint == mac) end() }
        }))
    }

    // Holds the last broadcast status so that unchanged status is not resent.
    private var lastStatus: Status? = null

    fun statusChanged() {
        val status = status()
        if (status == lastStatus) return
        lastStatus = status
        link.connected.value.forEach { link.send(it.fingerprint, InputMessages, status) }
        // mac and home are read before end() clears them, so the former controller can be sent a
        // Leave at position 0.5 of the pointer's home.
        val from = mac
        val home = pointer?.home
        if (!status.pointer && from != null) {
            end()
            home?.let { link.send(from, InputMessages, Leave(Crossing(it, 0.5))) }
        }
    }

    // Fits the pointer and nav pill to new surface dimensions; this is a no-op when nobody
    // controls.
    fun screenChanged() {
        val pointer = pointer ?: return
        pointer.resize(surface.width, surface.height)
        showNav()
        if (!fromTouch) surface.moveTo(pointer.x, pointer.y)
    }

    // Ending first releases held keys and presses while the handlers are still registered.
    fun close() {
        end()
        registrations.forEach(LinkRegistration::cancel)
    }

    private fun status() = Status(surface.ready, keyboard.ready)

    private fun enter(macAddress: Fingerprint, crossing: Crossing) {
        // Refusal echoes the same crossing back as a Leave, which tells the sender to keep its
        // cursor.
        if (!surface.ready || !allowed(macAddress, crossing.mirror)) {
            link.send(macAddress, InputMessages, Leave(crossing))
            return
        }
        // If a different peer already controls, it is ended and told to leave at its home, 0.5.
        // Re-entry by the same peer skips this step.
        mac?.takeIf { it != macAddress }?.let { other ->
            val home = pointer?.home
            end()
            home?.let { link.send(other, InputMessages, Leave(Crossing(it, 0.5))) }
        }
        mac = macAddress
        fromMirror = crossing.mirror
        // Touch only counts for mirror crossings. Such entries hide the cursor, while the others
        // show it at the entry point.
        fromTouch = crossing.touch && crossing.mirror
        val next = DevicePointer(surface.width, surface.height)
        pointer = next
        next.enter(crossing.edge, crossing.at)
        showNav()
        if (fromTouch) surface.hide()
        else surface.show(next.x, next.y)
    }

    // In mirror mode any shown pill is removed. Otherwise a pill is sized from the surface and the
    // button under the pointer is highlighted.
    private fun showNav() {
        val pointer = pointer ?: return
        if (fromMirror) {
            if (nav != null) surface.hideNav()
            nav = null
            highlighted = null
            return
        }
        val next = NavPill(surface.width, surface.height, surface.pixelsPerPoint)
        nav = next
        highlighted = next.buttonAt(pointer.x, pointer.y)
        surface.showNav(next, highlighted)
    }

    private fun hover(x: Float, y: Float) {
        val pill = nav ?: return
        // While pressed, no button is highlighted, so dragging across the pill does not light it.
        // The surface is redrawn only when the highlight changes.
        val over = if (pressed) null else pill.buttonAt(x, y)
        if (over == highlighted) return
        highlighted = over
        surface.showNav(pill, over)
    }

    private fun navigate(button: NavButton) = when (button) {
        NavButton.Back -> surface.back()
        NavButton.Home -> surface.home()
        NavButton.Recents -> surface.recents()
    }

    private fun apply(event: InputEvent) {
        val pointer = pointer ?: return
        when (event) {
            is InputEvent.Move -> {
                // Deltas are scaled by pixels per point; for example, dx 10 at 2.5 moves the
                // pointer 25 pixels. When move returns a crossing, control ends and the peer gets
                // that crossing as a Leave.
                val scale = surface.pixelsPerPoint
                pointer.move(event.dx * scale, event.dy * scale, !pressed)
                    ?.let { crossing ->
                        val to = mac
                        end()
                        to?.let { link.send(it, InputMessages, Leave(crossing)) }
                        return
                    }
                // Touch mirror sessions keep the cursor hidden but still drag and hover.
                if (!fromTouch) surface.moveTo(pointer.x, pointer.y)
                if (pressed) surface.drag(pointer.x, pointer.y)
                hover(pointer.x, pointer.y)
            }
            is InputEvent.Place -> {
                // Place gives an absolute position, which is applied unscaled, unlike Move.
                pointer.place(event.x, event.y)
                if (!fromTouch) surface.moveTo(pointer.x, pointer.y)
                if (pressed) surface.drag(pointer.x, pointer.y)
                hover(pointer.x, pointer.y)
            }
            is InputEvent.Press -> when (event.button) {
                MouseButton.Primary -> {
                    // A press over a nav button navigates instead of touching the surface.
                    if (!pressed && !pressedNav) {
                        nav?.buttonAt(pointer.x, pointer.y)?.let {
                            pressedNav = true
                            navigate(it)
                        } ?: run {
                            pressed = true
                            surface.press(pointer.x, pointer.y)
                        }
                    }
                }
                MouseButton.Secondary -> {
                    // A secondary click long-presses, except over the nav pill.
                    if (nav?.buttonAt(pointer.x, pointer.y) == null)
                        surface.longPress(pointer.x, pointer.y)
                }
                MouseButton.Back -> surface.back()
                MouseButton.Middle, MouseButton.Forward -> Unit
            }
            is InputEvent.Release -> if (event.button == MouseButton.Primary) {
                // Only a primary release clears the press flags. Lift is sent only if a surface
                // press was sent, and hover then restores the highlight.
                pressedNav = false
                if (pressed) {
                    pressed = false
                    surface.lift(pointer.x, pointer.y)
                    hover(pointer.x, pointer.y)
                }
            }
            is InputEvent.Gesture -> Unit
            is InputEvent.Scroll -> {
                val scale = surface.pixelsPerPoint
                surface.scroll(pointer.x, pointer.y, event.dx * scale, event.dy * scale)
            }
            is InputEvent.Key -> key(event)
            is InputEvent.MacKeystroke, is InputEvent.MacSystem -> Unit
        }
    }

    private fun key(event: InputEvent.Key) {
        // 111: Escape key code
        if (event.code == 111 && !MacKeys.isShortcut(event.meta)) {
            // Escape without a shortcut modifier acts as back on key-down and is dropped on
            // key-up.
            if (event.down) surface.back()
            return
        }
        // When tvKey claims a key-down, nothing is recorded in keysDown, so the matching key-up
        // sends nothing.
        if (event.down && !MacKeys.isShortcut(event.meta)
            && event.text.isNullOrEmpty() && tvKey(event.code)) return
        if (!event.down) {
            if (shortcutsDown.remove(event.code)) return
            keysDown.remove(event.code)?.let {
                keyboard.key(false, event.code, MacKeys.withoutCommand(event.meta))
            }
            return
        }
        if (MacKeys.isCommand(event.meta)) {
            // Command + H goes home, Command + R opens recents
            val shortcut = when (event.code) {
                36 -> surface::home
                46 -> surface::recents
                else -> null
            }
            if (shortcut != null) {
                // add returns false for a code already held, so repeated downs fire the shortcut
                // only once per press.
                if (shortcutsDown.add(event.code)) shortcut()
                return
            }
        }
        // Command is stripped before forwarding. Text with no control characters and no shortcut
        // modifier is typed when the keyboard accepts it. Otherwise the code is sent as a key and
        // recorded only if the keyboard accepted it.
        val meta = MacKeys.withoutCommand(event.meta)
        event.text?.let {
            if (it.none(Char::isISOControl) && !MacKeys.isShortcut(meta) && keyboard.type(it)) return
        }
        if (keyboard.key(true, event.code, meta)) keysDown[event.code] = meta
    }

    // Resets all per-session state and releases anything held. When nobody controls, only the
    // final surface.hide() has an effect.
    private fun end() {
        pointer?.let { if (pressed) surface.lift(it.x, it.y) }
        pressed = false
        pressedNav = false
        shortcutsDown.clear()
        keysDown.forEach { (code, meta) -> keyboard.key(false, code, meta) }
        keysDown.clear()
        pointer = null
        mac = null
        fromTouch = false
        if (nav != null) surface.hideNav()
        nav = null
        highlighted = null
        surface.hide()
    }
}
