package now.getlinked.telemetry.adapters

/*
 * A synthetic `Throwable` that keeps only the thrown class name and stack trace of an error and of
 * each of its causes, dropping every message. [originalClass] holds the thrown class name.
 */
class ScrubbedFailure private constructor(
    val originalClass: String,
    cause: ScrubbedFailure?,
) : Exception(originalClass, cause) {

    companion object {
        fun of(error: Throwable): ScrubbedFailure = of(error, depth = 0)

        // A cyclic or very deep cause chain must not stack-overflow, so the depth is capped.
        private fun of(error: Throwable, depth: Int): ScrubbedFailure {
            // `!==` stops a cause that points at itself, and the depth cap keeps at most nine
            // levels.
            val cause = error.cause?.takeIf { it !== error && depth < 8 }?.let { of(it, depth + 1) }
            val failure = ScrubbedFailure(error::class.java.name, cause)
            // Frames come from the original error, so the report still points at where it was
            // thrown.
            failure.stackTrace = error.stackTrace // `File.kt:42` shape, no values
            return failure
        }
    }
}
