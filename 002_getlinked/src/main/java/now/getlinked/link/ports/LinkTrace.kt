package now.getlinked.link.ports

/**
 * Structured lifecycle tracing for Link.
 *
 * Every hook defaults to doing nothing, so implementations override only
 * the markers they care about.
 */
interface LinkTrace {
    fun current(): String? = null

    /**
     * Runs [block] under [trace]; the default ignores the trace and returns the block's result.
     */
    fun <T> within(trace: String?, block: () -> T): T = block()

    fun attempt(
        attempt: String,
        step: String,
        peer: String?,
        details: Map<String, String> = emptyMap(),
    ) = Unit

    fun opened(session: String, peer: String, role: String) = Unit

    fun closed(session: String?, peer: String?, opened: Boolean) = Unit

    fun sent(session: String?, type: String, trace: String) = Unit

    fun received(session: String?, type: String, trace: String) = Unit

    fun failed(where: String, failure: Throwable?, session: String? = null) = Unit

    companion object {
        /**
         * A tracer whose hooks all do nothing; the default in [LinkTracing].
         */
        val None: LinkTrace = object : LinkTrace { }
    }
}
