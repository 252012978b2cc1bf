package now.getlinked.calls

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.calls.application.CallForwarder
import now.getlinked.calls.application.CallMirror
import now.getlinked.calls.application.ShownCalls
import now.getlinked.calls.domain.CallAction
import now.getlinked.calls.domain.CallCardSettings
import now.getlinked.calls.domain.CallCommand
import now.getlinked.calls.domain.CallEvent
import now.getlinked.calls.domain.CallState
import now.getlinked.calls.domain.PhoneCall
import now.getlinked.calls.ports.CallControls
import now.getlinked.calls.ports.CallSettings
import now.getlinked.link.LinkPair

@OptIn(ExperimentalCoroutinesApi::class)
class CallCardTest {
    private val pair = LinkPair()
    private val commands = mutableListOf<CallCommand>()
    private var calls = listOf<PhoneCall>()
    private val phoneSettings = object : CallSettings { override var enabled = true }
    private val forwarder = CallForwarder(pair.phone, object : CallControls {
        override fun active() = calls
        override fun perform(command: CallCommand) { commands += command }
    }, phoneSettings)
    private val ringing = PhoneCall(
        "7", "com.android.dialer", "Phone", CallState.Ringing, caller = "Ada Lovelace",
        actions = setOf(CallAction.Answer, CallAction.Decline, CallAction.Silence),
    )

    @Test
    fun `PH-7 a ringing call shows a card and rings the Mac, silence stops the ring, a hidden card comes back from the menu bar, decline reaches the phone and drops the card`() = runTest {
        val rings = mutableListOf<Boolean>()
        val shown = ShownCalls(CallMirror(pair.mac), MutableStateFlow(CallCardSettings()), backgroundScope, { testScheduler.currentTime }, { rings += it })
        pair.open()
        calls = listOf(ringing)
        forwarder.changed(ringing)
        runCurrent()
        val card = shown.cards.value.single()
        assertEquals("Ada Lovelace", card.caller)
        assertEquals(listOf(true), rings)
        shown.onEvent(card.id, CallEvent.Silence)
        runCurrent()
        assertEquals(listOf(true, false), rings)
        shown.onEvent(card.id, CallEvent.Hide)
        runCurrent()
        assertEquals("Ada Lovelace", shown.menuBarItem.value)
        shown.show()
        runCurrent()
        assertEquals(null, shown.menuBarItem.value)
        shown.onEvent(card.id, CallEvent.HangUp)
        shown.onEvent(card.id, CallEvent.Decline)
        runCurrent()
        assertEquals(listOf(CallAction.Silence, CallAction.Decline), commands.map { it.action })
        assertEquals(emptyList(), shown.cards.value)
    }

    @Test
    fun `PH-7 turning call forwarding off ends the calls the Mac shows, and a Mac that joins later gets the calls in progress`() = runTest {
        val mirror = CallMirror(pair.mac)
        pair.open()
        calls = listOf(ringing)
        forwarder.changed(ringing)
        phoneSettings.enabled = false
        forwarder.refresh()
        assertEquals(emptyList(), mirror.calls.value)
        phoneSettings.enabled = true
        pair.close()
        pair.open()
        assertEquals(listOf(ringing), mirror.calls.value.map { it.call })
    }
}
