/*
 * Manages macOS File Provider domains through `NSFileProviderManager`, sending Objective-C
 * messages via the ObjC JNA helper. Each operation runs inside `ObjC.autoreleased` and builds a
 * throwaway `NSFileProviderDomain` from an identifier. It passes the system a JNA callback block
 * that turns errors, domain arrays or URLs into Kotlin values before calling the caller's lambda.
 * Results therefore arrive asynchronously.
 */
package now.getlinked.mac.files.adapters

import com.sun.jna.Callback
import com.sun.jna.Pointer
import now.getlinked.mac.files.ports.FileProviderDomains
import now.getlinked.mac.platform.adapters.ObjC

/** [FileProviderDomains] backed by `NSFileProviderManager`. */
class NSFileProviderDomains private constructor() : FileProviderDomains {
    init {
        // Runs before the `manager` initializer below, so the framework is loaded before its class
        // is looked up.
        ObjC.framework("FileProvider")
    }

    private val manager = ObjC.cls("NSFileProviderManager")

    // No-op completion handler for calls whose outcome is not reported.
    private val ignore = ObjC.block(ErrorReply { _, _ -> })

    override fun add(id: String, name: String, done: (String?) -> Unit) = ObjC.autoreleased {
        // A nil error reaches `done` as null, meaning success; otherwise the error's localized
        // description is passed.
        val reply = ObjC.block(ErrorReply { _, error -> done(error?.let(::describe)) })
        ObjC.msgVoid(manager, "addDomain:completionHandler:", domain(id, name), reply)
    }

    override fun removeAll() = ObjC.autoreleased {
        ObjC.msgVoid(manager, "removeAllDomainsWithCompletionHandler:", ignore)
    }

    override fun remove(id: String, done: (String?) -> Unit) = ObjC.autoreleased {
        val reply = ObjC.block(ErrorReply { _, error -> done(error?.let(::describe)) })
        // Only the identifier is needed to match an existing domain, so the display name is left
        // blank.
        ObjC.msgVoid(manager, "removeDomain:completionHandler:", domain(id, ""), reply)
    }

    override fun list(reply: (Map<String, String>) -> Unit) = ObjC.autoreleased {
        // Domains whose identifier cannot be read are dropped. A missing display name becomes an
        // empty string, and the error argument is ignored.
        val block = ObjC.block(DomainsReply { _, domains, _ ->
            reply(
                ObjC.items(domains).mapNotNull { domain ->
                    ObjC.text(ObjC.msg(domain, "identifier"))?.let { id ->
                        id to (ObjC.text(ObjC.msg(domain, "displayName")).orEmpty())
                    }
                }.toMap(),
            )
        })
        ObjC.msgVoid(manager, "getDomainsWithCompletionHandler:", block)
    }

    override fun signal(id: String): Unit = ObjC.autoreleased {
        // If no manager exists for the identifier, the signal is silently skipped.
        ObjC.msg(manager, "managerForDomain:", domain(id, ""))?.let { domainManager ->
            ObjC.msgVoid(domainManager,
                "signalEnumeratorForContainerItemIdentifier:completionHandler:", ObjC.string(WORKING_SET), ignore)
        }
    }

    override fun userEnabled(id: String, reply: (Boolean?) -> Unit) = ObjC.autoreleased {
        // Replies null when no domain has this identifier.
        val block = ObjC.block(DomainsReply { _, domains, _ ->
            reply(
                ObjC.items(domains).firstOrNull { ObjC.text(ObjC.msg(it, "identifier")) == id }
                    ?.let { ObjC.msgBool(it, "userEnabled") }
            )
        })
        ObjC.msgVoid(manager, "getDomainsWithCompletionHandler:", block)
    }

    override fun location(id: String, reply: (String?) -> Unit) {
        ObjC.autoreleased {
            val domainManager = ObjC.msg(manager, "managerForDomain:", domain(id, ""))
            // Without a domain manager the reply is delivered at once, not from a completion
            // block.
            if (domainManager == null) {
                reply(null)
            } else {
                val block = ObjC.block(UrlReply { _, url, _ -> reply(url?.let { ObjC.text(ObjC.msg(it, "path")) }) })
                ObjC.msgVoid(domainManager, "getUserVisibleURLForItemIdentifier:completionHandler:",
                    ObjC.string(ROOT), block)
            }
        }
    }

    private fun domain(id: String, name: String): Pointer {
        val alloc = ObjC.msg(ObjC.cls("NSFileProviderDomain"), "alloc")
        // Throws `IllegalStateException` if initialization returns nil.
        val init = checkNotNull(ObjC.msg(alloc, "initWithIdentifier:displayName:", ObjC.string(id), ObjC.string(name)))
        // Autoreleased, so the object is only valid inside the enclosing `ObjC.autoreleased`
        // scope.
        return init.also { ObjC.msg(it, "autorelease") }
    }

    private fun describe(error: Pointer): String =
        ObjC.text(ObjC.msg(error, "localizedDescription")) ?: "unknown error"

    /**
     * Each callback receives the block pointer first, followed by the completion handler's own
     * arguments.
     */
    private fun interface ErrorReply : Callback { fun invoke(block: Pointer?, error: Pointer?): Unit }
    private fun interface DomainsReply : Callback { fun invoke(block: Pointer?, domains: Pointer?, error: Pointer?): Unit }
    private fun interface UrlReply : Callback { fun invoke(block: Pointer?, url: Pointer?, error: Pointer?): Unit }

    companion object {
        private const val WORKING_SET = "NSFileProviderWorkingSetContainerItemIdentifier"
        private const val ROOT = "NSFileProviderRootContainerItemIdentifier"

        fun create(log: (String) -> Unit): FileProviderDomains {
            return if (ObjC.isBundled()) NSFileProviderDomains() else LoggingFileProviderDomains(log)
        }
    }
}
