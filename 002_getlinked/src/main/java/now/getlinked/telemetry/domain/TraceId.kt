package now.getlinked.telemetry.domain

import kotlin.random.Random

/**
 * A trace id: 16 lowercase hex characters. Everything that crosses carries the id as lowercase hex;
 * nothing richer.
 */
@JvmInline
value class TraceId private constructor(val value: String) {

    init {
        // The constructor is private, so every instance has passed this check.
        require(isValid(value)) { "a trace id is 16 lowercase hex characters" }
    }

    companion object {
        /** A fresh id drawn from [random]. */
        fun random(random: Random = Random.Default): TraceId =
            TraceId(random.nextBytes(8).joinToString("") { (it.toInt() and 0xFF).toString(16).padStart(2, '0') })

        /** Whether [hex] has the trace-id shape a peer may carry (16 lowercase hex characters). */
        fun isValid(hex: String): Boolean = hex.length == 16 && hex.all { it in '0'..'9' || it in 'a'..'f' }

        /** The id this text carries, or null when it carries no trace (null or malformed degrade the same way). */
        fun parse(hex: String?): TraceId? = hex?.takeIf { isValid(it) }?.let { TraceId(it) }
    }
}
