package now.getlinked.remotecamera.ports

interface MediaEvents {

    /** A local ICE candidate to pass to the other side. */
    fun candidate(candidate: String, mid: String?, line: Int?)

    fun path(connected: Boolean)
    /**
     * failed tells a failure apart from an orderly close.
     */
    fun closed(failed: Boolean)

    fun cameraLost()
}
