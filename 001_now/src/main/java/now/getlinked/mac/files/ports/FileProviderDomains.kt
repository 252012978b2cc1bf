package now.getlinked.mac.files.ports

/**
 * The operations the file manager needs of the file provider domains.
 *
 * Results are handed to callbacks rather than returned.
 */
public interface FileProviderDomains {

    /** Registers a domain, and reports how it went. */
    public fun add(id: String, name: String, done: (String?) -> Unit)

    /** Removes every domain. */
    public fun removeAll()

    /** Removes one domain, reporting how it went. */
    public fun remove(id: String, done: (String?) -> Unit)

    /** The domains currently registered. */
    public fun list(reply: (Map<String, String>) -> Unit)

    /** Tells the system a domain's content changed, fire and forget. */
    public fun signal(id: String)

    /** Whether the user has enabled the domain [id]. */
    public fun userEnabled(id: String, reply: (Boolean?) -> Unit)

    /** Resolves where the domain [id] lives on disk. */
    public fun location(id: String, reply: (String?) -> Unit)
}
