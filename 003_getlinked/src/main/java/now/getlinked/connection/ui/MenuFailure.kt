package now.getlinked.connection.ui

/** What went wrong while streaming to a device. */
enum class MenuFailure {
    /** ffmpeg is not present. */
    FfmpegMissing,

    /** Screen recording isn't granted. */
    ScreenRecordingDenied,

    /** The display failed. */
    DisplayFailed,

    /** Some other failure. */
    Unknown,
}
