package now.getlinked.mac.camera.ports

/** Whether other apps use the virtual webcam, and at what size they asked for it. */
data class WebcamUse(val inUse: Boolean, val width: Int, val height: Int) {
    companion object {
        /** No app uses the webcam. */
        val idle = WebcamUse(false, 0, 0)
    }
}
