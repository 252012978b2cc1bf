package now.getlinked.remotecamera.ui

/** The phase the camera screen is in. */
sealed interface CameraPhase {
    /**
     * Both abilities default to true, so a bare Idle() offers looking and listening.
     */
    data class Idle(val canLook: Boolean = true, val canListen: Boolean = true) : CameraPhase
    data object Opening : CameraPhase
    data class Live(
        val seconds: Int,
        val micOn: Boolean,
        val levels: List<Float>,
        val quality: String?,
        /** Cameras that can be switched between; empty unless given. */
        val cameras: List<CameraChoice> = emptyList(),
        /** The camera currently in use, or null if not known. */
        val camera: String? = null,
        /** Seconds until the session ends on its own, or null. */
        val endsIn: Int? = null,
    ) : CameraPhase
    /**
     * Unlike Live, this has no micOn, quality or camera list, and canAddCamera defaults to true.
     */
    data class Listening(
        val seconds: Int,
        val levels: List<Float>,
        val canAddCamera: Boolean = true,
        /** Seconds until the session ends on its own, or null. */
        val endsIn: Int? = null,
    ) : CameraPhase
    data class Blocked(val reason: CameraBlock) : CameraPhase
    data object Closed : CameraPhase
    data object Asleep : CameraPhase
    data object Offline : CameraPhase
    data object NeedsUpdate : CameraPhase
    data object NeedsApk : CameraPhase
    /**
     * The reason is free text, not a CameraBlock as in Blocked.
     */
    data class Ended(val reason: String) : CameraPhase
}
