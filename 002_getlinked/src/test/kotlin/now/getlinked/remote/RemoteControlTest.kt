package now.getlinked.remote

import kotlin.test.*
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.*
import now.getlinked.access.domain.MacPermission
import now.getlinked.input.domain.InputEvent
import now.getlinked.link.LinkPair
import now.getlinked.link.domain.*
import now.getlinked.remote.application.*
import now.getlinked.remote.domain.PinCheck
import now.getlinked.remote.domain.RemoteDisplay
import now.getlinked.remote.ports.*

@OptIn(ExperimentalCoroutinesApi::class)
class RemoteControlTest {
    @Test
    fun `MD-12 a phone unlocks the Mac by PIN, sees its display, its input lands there, and stop ends capture and indicator`() = runTest {
        val pair = LinkPair().apply { open() }
        val done = mutableListOf<String>()
        val pins = memoryPins(backgroundScope, StandardTestDispatcher(testScheduler)) { testScheduler.currentTime }
        val host = MacRemoteHost(
            pair.mac,
            object : RemoteAccess {
                override val macAllowed = true
                override fun missing(): MacPermission? = null
                override fun deviceAllowed(peer: LinkPeer) = true
            },
            object : RemoteDisplays {
                override fun list(viewer: String?) = listOf(RemoteDisplay(0, "Studio Display", 1920, 1080, main = true))
                override fun displayId(index: Int) = if (index == 0) 7 else null
            },
            object : ScreenSource {
                override fun start(display: Int, maxWidth: Int, maxHeight: Int, fps: Int, bitrateMbps: Int, audio: Boolean, frames: (VideoFrame) -> Unit, sound: (ByteArray) -> Unit, ended: (Boolean) -> Unit): ScreenSource.Started {
                    done += "capture $display"
                    return ScreenSource.Started(1280, 720)
                }
                override fun restart() = Unit
                override fun stop() { done += "capture stopped" }
            },
            object : RemoteInjector {
                override fun inject(displayId: Int, events: List<InputEvent>) { done += "input on $displayId" }
                override fun releaseAll() = Unit
            },
            pins,
            object : RemoteIndicator {
                override fun show(device: LinkPeer, stop: () -> Unit) { done += "indicator for ${device.name}" }
                override fun hide() { done += "indicator hidden" }
            },
            object : MacScreen { override fun wake() = Unit; override fun hold() = Unit; override fun release() = Unit },
            object : MacLock { override val locked = MutableStateFlow(false) },
            backgroundScope, { testScheduler.currentTime },
        )
        val shown = mutableListOf<String>()
        val client = DeviceRemoteClient(pair.phone, object : RemoteVideoSink {
            override fun started(width: Int, height: Int) { shown += "${width}x$height" }
            override fun video(body: ByteArray) = Unit
            override fun stopped() { shown += "stopped" }
        }, screen = { 1280 to 720 }, clock = { testScheduler.currentTime })
        pins.choose("4711")
        val mac = pair.macPeer.fingerprint

        client.open(mac)
        runCurrent()
        assertIs<DeviceRemoteClient.State.Pin>(client.state.value)
        client.unlock("4711", remember = false)
        runCurrent()
        assertEquals(1280 to 720, (client.state.value as DeviceRemoteClient.State.Showing).let { it.width to it.height })
        assertEquals(pair.phonePeer, host.session.value)
        host.inject(pair.phonePeer.fingerprint, listOf(InputEvent.Move(1f, 1f)))

        client.stop()
        runCurrent()
        assertNull(host.session.value)
        assertEquals(listOf("capture 7", "indicator for Pixel", "input on 7", "capture stopped", "indicator hidden"), done)
        assertEquals(listOf("1280x720", "stopped"), shown)
    }

    @Test
    fun `MD-12 a newly chosen PIN is asked of a phone whose link dropped while it was unlocked`() = runTest {
        val pins = memoryPins(backgroundScope, StandardTestDispatcher(testScheduler)) { testScheduler.currentTime }
        val phone = Fingerprint("000000000000000b")
        pins.choose("4711")
        assertEquals(PinCheck.Right, pins.check(phone, "4711", remember = false))
        pins.dropped(phone)
        runCurrent()
        assertFalse(pins.needed(phone))
        pins.choose("2580")
        assertTrue(pins.needed(phone))
    }
}
