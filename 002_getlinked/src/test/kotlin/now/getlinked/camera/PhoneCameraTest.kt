package now.getlinked.camera

import kotlin.test.Test
import kotlin.test.assertEquals
import now.getlinked.camera.application.CameraShare
import now.getlinked.camera.application.MacCameraService
import now.getlinked.camera.domain.CameraMessage
import now.getlinked.camera.domain.Lens
import now.getlinked.camera.ports.DeviceCamera
import now.getlinked.camera.ports.MacCameraSink
import now.getlinked.link.LinkPair
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

class PhoneCameraTest {
    private val pair = LinkPair(phonePeer = LinkPeer("p", "Pixel", LinkPeer.KIND_PHONE, listOf("camera"), Fingerprint("000000000000000b")))
    private val phone = pair.phonePeer.fingerprint
    private val log = mutableListOf<String>()
    private val share = CameraShare(pair.phone, object : DeviceCamera {
        override fun start(start: CameraMessage.Start) { log += "camera on ${start.lens}" }
        override fun stop() { log += "camera off" }
    })
    private val webcam = MacCameraService(pair.mac, object : MacCameraSink {
        override fun started(peer: Fingerprint, started: CameraMessage.Started) { log += "started ${started.width}x${started.height}" }
        override fun video(peer: Fingerprint, bytes: ByteArray) { log += "video ${bytes.size}" }
        override fun stopped(peer: Fingerprint, reason: String?) { log += "stopped $reason" }
    })

    @Test
    fun `MD-15 the Mac turns the phone's front camera on as its webcam, gets its video in frames, and turns it off again`() {
        pair.open()
        webcam.use(phone, Lens.Front)
        share.started(CameraMessage.Started(1280, 720, Lens.Front))
        share.video(ByteArray(1_500_000))
        webcam.stop()
        assertEquals(listOf("camera on Front", "started 1280x720", "video 1048575", "video 451425", "camera off"), log)
        assertEquals(null, share.mac)
    }

    @Test
    fun `MD-15 a camera stopped on the phone or a dropped session tells the Mac why, and video then goes nowhere`() {
        pair.open()
        webcam.use(phone)
        share.stopped()
        assertEquals(false, share.video(ByteArray(10)))
        webcam.use(phone)
        pair.close()
        assertEquals(listOf("camera on Back", "stopped user", "camera on Back", "stopped disconnected", "camera off"), log)
        assertEquals(null, webcam.device)
    }
}
