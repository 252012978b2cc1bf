package now.getlinked.mac.display.adapters

import now.getlinked.connection.domain.StreamFailure
import now.getlinked.connection.domain.StreamFailure.Kind.DisplayFailed
import now.getlinked.connection.domain.StreamFailure.Kind.FfmpegMissing
import now.getlinked.connection.domain.StreamFailure.Kind.Unknown

/** Reads the helper's error lines as stream failures. */
object ScriptFailures {
    /**
     * This prefix check is case-sensitive, unlike the matching in of.
     */
    fun isError(line: String): Boolean = line.startsWith("error:")

    /** Names a failure from the line the helper reported; the line is the message. */
    fun of(errorLine: String?, exitCode: Int): StreamFailure {
        // No error line means the helper exited without explaining, so the exit code becomes the
        // message.
        if (errorLine == null) return StreamFailure(Unknown, "exit code $exitCode")
        // Keyed off the helper's own wording.
        val lower = errorLine.lowercase()
        // Order matters here: a line naming both ffmpeg and the virtual display counts as
        // FfmpegMissing.
        return when {
            "ffmpeg not found" in lower -> StreamFailure(FfmpegMissing, errorLine)
            "virtual display" in lower -> StreamFailure(DisplayFailed, errorLine)
            else -> StreamFailure(Unknown, errorLine)
        }
    }
}
