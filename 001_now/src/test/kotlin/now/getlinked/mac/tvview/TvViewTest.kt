package now.getlinked.mac.tvview

import androidx.compose.ui.graphics.ImageBitmap
import kotlin.test.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.access.application.MacFeatureAccess
import now.getlinked.link.domain.*
import now.getlinked.link.ports.*
import now.getlinked.mac.LinkEnds
import now.getlinked.mac.screen.ports.*
import now.getlinked.mac.screen.presenters.MirrorWindows
import now.getlinked.mac.tvview.presenters.*
import now.getlinked.screen.application.*
import now.getlinked.screen.domain.ScreenMessage
import now.getlinked.screen.ports.ScreenCapture
import now.getlinked.tvview.domain.TvViewPhase
import now.getlinked.tvview.ui.TvViewEvent

class TvViewTest {
    /** One end of an in-memory link; [other] gets what it sends. */
    @Test
    fun `MD-23 with Pro the TV view starts the TV's capture and shows its picture, and stop closes it`() {
        val macPeer = LinkPeer("m", "Mac", LinkPeer.KIND_MAC, emptyList(), Fingerprint("000000000000000a"))
        val tvPeer = LinkPeer("t", "TV", LinkPeer.KIND_DEVICE, listOf(LinkPeer.FEATURE_TV), Fingerprint("000000000000000c"))
        val (mac, tv) = LinkEnds(macPeer, tvPeer).let { it.mac to it.device }
        val captured = mutableListOf<String>()
        val share = ScreenShare(tv, object : ScreenCapture {
            override fun start(request: ScreenMessage.Start) { captured += "capture" }
            override fun stop() { captured += "capture off" }
        })
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val mirrors = MirrorWindows(object : VideoDecoders {
            override fun start(width: Int, height: Int, onFrame: (ImageBitmap) -> Unit) = object : VideoDecoder {
                override fun feed(bytes: ByteArray) = onFrame(ImageBitmap(width, height))
                override fun close() = Unit
            }
        })
        val access = MacFeatureAccess(mac, scope)
        val pro = MutableStateFlow(false)
        val id = tvPeer.fingerprint.value
        val view = MacTvViewPresenter(
            mirrors, DeviceScreenService(mac, mirrors, access), access, MutableStateFlow(mapOf(id to MacTvViewTarget("TV"))),
            pro, MutableStateFlow(mapOf(id to true)), scope,
        )
        assertEquals(true, view.states.value.getValue(id).needsPro)
        view.onEvent(id, TvViewEvent.Start)
        assertEquals(emptyList(), captured)

        pro.value = true
        view.onEvent(id, TvViewEvent.Start)
        assertEquals(TvViewPhase.Starting, view.states.value.getValue(id).phase)
        share.started(1920, 1080)
        share.video(ByteArray(500), VideoFrame.Kind.Key)
        assertEquals(TvViewPhase.Showing(1920, 1080), view.states.value.getValue(id).phase)
        assertEquals(listOf("capture"), captured)
        view.onEvent(id, TvViewEvent.Stop)
        assertEquals(TvViewPhase.Off, view.states.value.getValue(id).phase)
        scope.cancel()
    }
}
