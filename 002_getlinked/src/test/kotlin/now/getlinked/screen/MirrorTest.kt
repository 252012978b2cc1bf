package now.getlinked.screen

import kotlin.test.Test
import kotlin.test.assertEquals
import now.getlinked.link.LinkPair
import now.getlinked.link.domain.VideoFrame
import now.getlinked.screen.application.PeerMirror
import now.getlinked.screen.application.PeerMirrorState
import now.getlinked.screen.application.ScreenShare
import now.getlinked.screen.domain.ScreenMessage
import now.getlinked.screen.ports.ScreenCapture

class MirrorTest {
    @Test
    fun `MD-13 mirroring asks the phone to capture, shows its picture and frames, and a phone-side stop ends the mirror with its reason`() {
        val pair = LinkPair()
        val log = mutableListOf<String>()
        val share = ScreenShare(pair.phone, object : ScreenCapture {
            override fun start(request: ScreenMessage.Start) { log += "capture" }
            override fun stop() { log += "capture off" }
        })
        val mirror = PeerMirror(pair.mac, { log += "frame ${it.size}" }, { w, h -> log += "picture ${w}x$h" }, { log += "ended" })
        pair.open()
        val phone = pair.phonePeer.fingerprint
        mirror.start(phone)
        share.started(1080, 2400)
        share.video(ByteArray(2_000), VideoFrame.Kind.Key)
        assertEquals(listOf("capture", "picture 1080x2400", "frame 2000"), log)
        share.stopped("user")
        assertEquals(phone to PeerMirrorState.Stopped("user"), mirror.state.value)
    }
}
