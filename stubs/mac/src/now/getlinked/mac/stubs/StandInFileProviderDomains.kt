// Stand-in for the Finder's file provider domains off the Mac, where there is no Finder: each domain added is a
// folder named after its device ("Link-<name>") under the given root (~/Library/CloudStorage, where the Mac keeps
// them), and that folder is the domain's location. The extension counts as turned on, as once the user has allowed
// it. The folders only stand for the Finder's places: the device's files are not put in them.
package now.getlinked.mac.stubs

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import now.getlinked.mac.files.ports.FileProviderDomains

class StandInFileProviderDomains(private val root: File, private val log: (String) -> Unit) : FileProviderDomains {
    private val domains = ConcurrentHashMap<String, String>()

    override fun add(id: String, name: String, done: (String?) -> Unit) {
        val folder = folder(name)
        if (!folder.isDirectory && !folder.mkdirs()) return done("couldn't make $folder")
        domains[id] = name
        log("Finder: showing $name at $folder")
        done(null)
    }

    override fun removeAll() = domains.clear()

    override fun remove(id: String, done: (String?) -> Unit) {
        domains.remove(id)
        done(null)
    }

    override fun list(reply: (Map<String, String>) -> Unit) = reply(domains.toMap())

    override fun signal(id: String) = Unit

    override fun userEnabled(id: String, reply: (Boolean?) -> Unit) = reply(if (domains.containsKey(id)) true else null)

    override fun location(id: String, reply: (String?) -> Unit) = reply(domains[id]?.let { folder(it).path })

    private fun folder(name: String) = File(root, "Link-" + name.replace('/', '-'))
}
