package now.getlinked.connection.domain

/** A reason the stream failed. */
public data class StreamFailure(
    val kind: Kind,
    val detail: String = "",
) {
    /**
     * Kind alone must identify the failure, because detail defaults to empty.
     */
    public enum class Kind { FfmpegMissing, ScreenRecordingDenied, DisplayFailed, Unknown }
}
