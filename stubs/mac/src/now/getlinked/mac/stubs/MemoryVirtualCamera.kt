// Stand-in for the virtual webcam (the Link Camera helper and its camera extension) off the Mac: it
// counts as installed, keeps the newest frame it is fed (logging when frames begin and end), and reports
// the use that [use] announces, as an app opening the webcam would.
package now.getlinked.mac.stubs

import java.util.concurrent.CopyOnWriteArrayList
import now.getlinked.camera.ui.WebcamSetup
import now.getlinked.mac.camera.ports.CameraFrame
import now.getlinked.mac.camera.ports.VirtualCamera
import now.getlinked.mac.camera.ports.WebcamUse

class MemoryVirtualCamera(private val log: (String) -> Unit) : VirtualCamera {
    private val watchers = CopyOnWriteArrayList<(WebcamUse) -> Unit>()

    /** The newest frame fed, null while idle. */
    @Volatile var last: CameraFrame? = null
        private set

    /** How many frames were fed. */
    @Volatile var frames = 0
        private set

    override fun setup(): WebcamSetup = WebcamSetup.Ready

    override fun install(): WebcamSetup = WebcamSetup.Ready

    override fun openSettings() = log("Open: camera extension settings")

    override fun send(frame: CameraFrame) {
        if (last == null) log("Virtual camera: frames begin, ${frame.width}x${frame.height}")
        last = frame
        frames++
    }

    override fun idle() {
        if (last != null) log("Virtual camera: idle after $frames frames")
        last = null
    }

    override fun watch(onUse: (WebcamUse) -> Unit): AutoCloseable {
        watchers += onUse
        return AutoCloseable { watchers -= onUse }
    }

    /** An app opens (or closes) the webcam at this size. */
    fun use(use: WebcamUse) = watchers.forEach { it(use) }
}
