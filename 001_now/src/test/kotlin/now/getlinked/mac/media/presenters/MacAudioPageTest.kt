package now.getlinked.mac.media.presenters

import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.ChannelHandler
import now.getlinked.link.ports.ControlHandler
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.mac.media.ports.MacAudio
import now.getlinked.mac.media.ports.MacAudioOutput
import now.getlinked.mac.media.ports.MacAudioState
import now.getlinked.mac.media.ports.NowPlayingCenter
import now.getlinked.mac.settings.adapters.JsonSettingsStore
import now.getlinked.media.application.MediaMirror
import now.getlinked.media.ui.AudioOutputKind
import now.getlinked.media.ui.MediaEvent

class MacAudioPageTest {
    @Test
    fun `MD-19 PH-20 picking an output and the volume on the Audio page drive the Mac's audio and show what it reports, and the Mac's own Bluetooth card acts`() {
        val audio = object : MacAudio by MacAudio.None {
            var state = MacAudioState(
                listOf(MacAudioOutput("built-in", "Speakers", AudioOutputKind.Speaker, true), MacAudioOutput("hdmi", "Display", AudioOutputKind.Display, false)),
                volume = 0.5f,
            )
            override fun read() = state
            override fun select(id: String) { state = state.copy(outputs = state.outputs.map { it.copy(active = it.id == id) }) }
            override fun setVolume(volume: Float) { state = state.copy(volume = volume) }
        }
        val link = object : LinkChannel {
            override val connected = MutableStateFlow(emptyList<LinkPeer>())
            override fun send(to: Fingerprint, message: ControlMessage) = false
            override fun send(to: Fingerprint, channel: ChannelId, body: ByteArray) = false
            override fun handle(type: String, handler: ControlHandler) = LinkRegistration {}
            override fun handle(channel: ChannelId, handler: ChannelHandler) = LinkRegistration {}
            override fun observeSessions(listener: SessionListener) = LinkRegistration {}
        }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val bluetooth = mutableListOf<Pair<String?, BluetoothEvent>>()
        val settings = JsonSettingsStore(File(Files.createTempDirectory("audio").toFile(), "settings.json"))
        val media = MediaPresenter(
            MediaMirror(link) { 0L }, MutableStateFlow(emptyList()), MutableStateFlow(emptyMap()), settings, audio,
            NowPlayingCenter.None, { "Studio" }, scope, { _, _ -> }, {},
            onBluetooth = { id, event -> bluetooth += id to event },
        )
        media.onEvent(MediaEvent.OutputPicked("hdmi"))
        until { media.page.value.mac.outputs.singleOrNull { it.active }?.id == "hdmi" }
        media.onEvent(MediaEvent.MacVolumeChanged(0.2f))
        until { audio.state.volume == 0.2f && media.page.value.mac.volume == 0.2f }
        assertEquals("Studio", media.page.value.mac.name)
        // PH-20: the Mac's own Bluetooth card has no device id; its Allow still reaches the Bluetooth presenter.
        media.onEvent(MediaEvent.Bluetooth(null, BluetoothEvent.Allow))
        assertEquals(listOf<Pair<String?, BluetoothEvent>>(null to BluetoothEvent.Allow), bluetooth)
        scope.cancel()
    }

    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
