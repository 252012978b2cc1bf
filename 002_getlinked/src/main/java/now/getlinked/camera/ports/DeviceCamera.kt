package now.getlinked.camera.ports

import now.getlinked.camera.domain.CameraMessage

/** This device's own camera, run for a watcher by the camera share. */
interface DeviceCamera {
    /** Starts the camera as [start] asks, or restarts it with the new request. */
    fun start(start: CameraMessage.Start)

    fun stop()
}
