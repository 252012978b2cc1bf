/*
 * Declares the telemetry port: callers toggle collection, set a nullable user id, attach key-value
 * pairs, and record breadcrumbs, named events with string parameters, screen names and failures
 * with extra keys, then reset; the nested None object implements it.
 */
package now.getlinked.telemetry.ports

interface TelemetrySink {

    fun enable(enabled: Boolean)

    fun user(id: String?)

    fun key(name: String, value: String)

    fun breadcrumb(line: String)

    fun event(name: String, params: Map<String, String>)

    fun screen(name: String)

    fun failure(error: Throwable, keys: Map<String, String>)

    fun reset()

    /**
     * No-op sink.
     */
    object None : TelemetrySink {
        // Each None override returns Unit without reading its arguments, so None keeps no state.
        override fun enable(enabled: Boolean) = Unit
        override fun user(id: String?) = Unit
        override fun key(name: String, value: String) = Unit
        override fun breadcrumb(line: String) = Unit
        override fun event(name: String, params: Map<String, String>) = Unit
        override fun screen(name: String) = Unit
        override fun failure(error: Throwable, keys: Map<String, String>) = Unit
        override fun reset() = Unit
    }
}
