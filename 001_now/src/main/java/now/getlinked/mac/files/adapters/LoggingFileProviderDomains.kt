/*
 * Answers each Finder domain request at once without registering anything: adds fail with a
 * reason, removals report success, and queries reply empty or null.
 */
package now.getlinked.mac.files.adapters

import now.getlinked.mac.files.ports.FileProviderDomains

/** Used when the app runs without its packaged identity: Finder integration is unavailable. */
internal class LoggingFileProviderDomains(private val log: (String) -> Unit) : FileProviderDomains {
    override fun add(id: String, name: String, done: (error: String?) -> Unit) {
        log("Finder needs the packaged app; not showing $name there")
        // A non-null text is how the callback marks the add as failed.
        done("not the packaged app")
    }

    override fun removeAll() = Unit

    /**
     * Passing null reports success, since no domain was ever registered here.
     */
    override fun remove(id: String, done: (error: String?) -> Unit) = done(null)

    override fun list(reply: (ids: Map<String, String>) -> Unit) = reply(emptyMap())

    override fun signal(id: String) = Unit

    override fun userEnabled(id: String, reply: (Boolean?) -> Unit) = reply(null)

    override fun location(id: String, reply: (path: String?) -> Unit) = reply(null)
}
