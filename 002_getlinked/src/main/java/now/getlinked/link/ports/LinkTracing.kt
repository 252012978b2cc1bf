package now.getlinked.link.ports

/**
 * Process-wide holder for Link's optional tracing adapter.
 */
object LinkTracing {
    /**
     * Volatile so a tracer set on one thread is seen by the others.
     */
    @Volatile
    var trace: LinkTrace = LinkTrace.None
}
