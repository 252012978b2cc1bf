// Phone stand-in: viewing and controlling a Mac's screen (remote.* through 002's DeviceRemoteClient, the phone's remote
// screen client). It offers "remote", so the Mac lists it among the devices that may use its PIN. The phone asks to view
// the first linked Mac with the remote PIN, logs the Mac's answers, the size of its video and the frames that arrive,
// sends its pointer there ("pointer" lines, see PhoneInput.kt) and stops.
package now.getlinked.stubs.phone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import now.getlinked.input.domain.InputEvent
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.remote.application.DeviceRemoteClient
import now.getlinked.remote.application.DeviceRemoteClient.State
import now.getlinked.remote.domain.RemoteMessages
import now.getlinked.remote.ports.RemoteVideoSink

/** "remote <pin>" views the first linked Mac, giving <pin> when it asks (again to try another); "remote-stop" stops. */
object RemoteFeature : PhoneFeature {
    override val offers = listOf(RemoteMessages.FEATURE)

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        val video = FrameLog("the Mac's screen", log)
        val client = DeviceRemoteClient(link, video, screen = { PHONE_SCREEN.width to PHONE_SCREEN.height }, log = log, clock = System::currentTimeMillis)
        var pin: String? = null
        val jobs = listOf(
            scope.launch {
                client.state.drop(1).collect { now ->
                    log("Phone: remote $now")
                    if (now is State.Pin && !now.checking && now.wrong == 0) pin?.let { client.unlock(it, false) }
                }
            },
            // The session's clock: pings the Mac while showing and ends a silent session.
            scope.launch { while (true) { delay(1_000); client.tick() } },
        )
        state.commands["remote"] = { given ->
            pin = given.trim()
            if (client.state.value is State.Pin) client.unlock(given.trim(), false)
            else link.firstMac()?.let { client.open(it.fingerprint) } ?: log("Phone: no Mac is linked to view")
        }
        state.commands["remote-stop"] = { client.stop() }
        val outlet: (List<InputEvent>) -> Boolean = { events ->
            (client.state.value is State.Showing).also { if (it) client.input(events) }
        }
        pointerOutlets += outlet
        return listOf(LinkRegistration { pointerOutlets -= outlet; jobs.forEach { it.cancel() }; client.close() })
    }
}

/** Logs a video stream's size and how many frames and bytes of it arrived, at most every few seconds. */
internal class FrameLog(private val what: String, private val log: (String) -> Unit) : RemoteVideoSink {
    private var frames = 0
    private var bytes = 0L
    private var logged = 0L

    override fun started(width: Int, height: Int) {
        frames = 0
        bytes = 0
        log("Phone: $what is ${width}x$height")
    }

    override fun video(body: ByteArray) {
        frames++
        bytes += body.size
        val now = System.currentTimeMillis()
        if (frames == 1 || now - logged >= 5_000) {
            logged = now
            log("Phone: $what: $frames video frames, $bytes bytes so far")
        }
    }

    override fun stopped() = log("Phone: $what stopped after $frames video frames")
}
