package now.getlinked.calls

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.calls.application.AnswerHere
import now.getlinked.calls.application.AnswerHereState
import now.getlinked.calls.domain.HandsFreeCheck
import now.getlinked.calls.domain.HandsFreeEvent
import now.getlinked.calls.ports.HandsFree
import now.getlinked.link.domain.Fingerprint

@OptIn(ExperimentalCoroutinesApi::class)
class AnswerHereTest {
    private val phone = Fingerprint("000000000000000b")
    private val did = mutableListOf<String>()
    private val handsFree = object : HandsFree {
        override suspend fun check(bluetoothName: String): HandsFreeCheck = error("not asked")
        override suspend fun allowBluetooth() = true
        override suspend fun allowMicrophone() = true
        override val events = MutableSharedFlow<HandsFreeEvent>(extraBufferCapacity = 4)
        override fun connect(bluetoothName: String) { did += "connect $bluetoothName" }
        override fun answer() { did += "answer" }
        override fun hangUp() { did += "hang up" }
        override fun moveAudio(onMac: Boolean) { did += "audio $onMac" }
        override fun mute(on: Boolean) { did += "mute $on" }
        override fun disconnect() { did += "disconnect" }
    }

    @Test
    fun `PH-8 answering here connects hands-free and picks up, mute and moving back to the phone reach it, and a link that never comes fails`() = runTest {
        val here = AnswerHere(handsFree, backgroundScope)
        runCurrent()
        here.answer(phone, "7", "Pixel 8")
        handsFree.events.emit(HandsFreeEvent.Connected)
        runCurrent()
        assertEquals(AnswerHereState.OnMac(phone, "7"), here.state.value)
        here.mute(true)
        here.moveToPhone()
        assertEquals(listOf("connect Pixel 8", "answer", "mute true", "audio false", "disconnect"), did)
        assertEquals(AnswerHereState.Idle, here.state.value)
        did.clear()
        here.answer(phone, "8", "Pixel 8")
        advanceTimeBy(20_001)
        assertEquals(AnswerHereState.Failed(phone, "8"), here.state.value)
        here.callsChanged(emptyList())
        assertEquals(AnswerHereState.Idle, here.state.value)
        assertEquals(listOf("connect Pixel 8", "disconnect"), did)
    }
}
