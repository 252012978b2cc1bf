package now.getlinked.notifications.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.notifications.domain.AppIconImage
import now.getlinked.notifications.domain.AppIconKey
import now.getlinked.notifications.domain.KnownMacApps
import now.getlinked.notifications.domain.NotificationItem
import now.getlinked.notifications.domain.NotificationMessage
import now.getlinked.notifications.domain.NotificationMessages
import now.getlinked.notifications.ports.AppIconStore
import now.getlinked.notifications.ports.AppIcons
import now.getlinked.notifications.ports.MacAppIcons

/**
 * The stored, remembered & asking for app icons.
 *
 * It looks for a Mac app icon first, then for a stored device icon,
 * and asks the connected devices for the icons still missing.
*/
class AppIconMirror(
    private val link: LinkChannel,
    private val store: AppIconStore,
    private val macApps: MacAppIcons,
) : AppIcons {
    private val mutableRevision = MutableStateFlow(0)
    override val revision: StateFlow<Int> = mutableRevision.asStateFlow()
    private val resolved = LinkedHashMap<Lookup, AppIconImage?>()

    /** Per-peer sent keys, dropped when the peer leaves,
     * so a reconnect re-asks for it */
    private val asked = LinkedHashMap<Fingerprint, MutableSet<String>>()

    /**
     * App IDs to names, learned from the received icons.
    */
    private val mutableNames = MutableStateFlow<Map<String, String>>(emptyMap())
    val names: StateFlow<Map<String, String>> = mutableNames.asStateFlow()

    fun icon(item: NotificationItem): AppIconImage? {
        val lookup = Lookup(item.app, item.appName, item.appVersion)
        // This is tested with in rather than a null result, because misses are cached as null and
        // must not be looked up again.
        if (lookup in resolved) return resolved[lookup]

        // A Mac app icon wins; a stored device icon is used only for the item's exact version.
        val icon = macApps.icon(KnownMacApps.bundleIds(item.app), item.appName)
            ?: item.appVersion?.let { deviceIcon(AppIconKey(item.app, it)) }

        return remember(lookup, icon)
    }

    override fun icon(app: String, appName: String): AppIconImage? {
        // The latest flag keeps this apart from an item lookup with no version, which never reads
        // the store.
        val lookup = Lookup(app, appName, version = null, latest = true)

        if (lookup in resolved) return resolved[lookup]

        val icon = macApps.icon(KnownMacApps.bundleIds(app), appName)
            ?: store.latest(app)?.let { deviceIcon(it) }

        return remember(lookup, icon)
    }

    override fun ask(apps: Map<String, String>) {
        // Only the apps without an icon here are asked for.
        val missing = apps.filter { (id, name) -> icon(id, name) == null }.keys
        if (missing.isEmpty()) return
        for (peer in link.connected.value) {
            val sent = asked.getOrPut(peer.fingerprint) { LinkedHashSet() }
            val fresh = missing.filter { it !in sent }
            if (fresh.isEmpty()) continue
            // all() stops at the first failed send and nothing is marked, so every fresh key is
            // asked again next time.
            val allSent = NotificationMessages.iconAsks(fresh)
                .all { link.send(peer.fingerprint, NotificationMessages, it) }
            // Marked only after it's sent, so that the failed
            // asks are tried again.
            if (allSent) sent += fresh
        }
    }

    fun close() {
        // Handlers are registered during construction, so registrations must stay declared after
        // the maps and flows they touch.
        registrations.forEach { it.cancel() }
    }

    /**
     * Caches the icon found for a lookup, clearing the cache
     * once it holds [MAX_RESOLVED] entries.
    */
    private fun remember(lookup: Lookup, icon: AppIconImage?): AppIconImage? {
        // This clears everything rather than evicting one entry: the 513th new lookup empties all
        // 512, leaving one.
        if (resolved.size >= MAX_RESOLVED) resolved.clear()
        resolved[lookup] = icon
        return icon
    }

    /**
     * Listens for the received icons, and forgets what was asked
     * of a peer when its session closes.
    */
    private val registrations: List<LinkRegistration> = listOf(
        link.handle(NotificationMessages) { _, message ->
            if (message is NotificationMessage.AppIcon) {
                // A message that appIcon cannot read is dropped.
                NotificationMessages.appIcon(message)?.let { (key, png) ->
                    received(key, png, message.name)
                }
            }
        },
        link.observeSessions(object : SessionListener {
            override fun closed(peer: LinkPeer) {
                // A reconnecting peer has not been asked yet, ask it again.
                asked.remove(peer.fingerprint)
            }
        }),
    )

    /**
     * Stores a received icon, drops the cached lookups of its app,
     * records its name and increments the [revision].
    */
    private fun received(key: AppIconKey, png: ByteArray, name: String?) {
        val cached = store.get(key)

        // Identical bytes are not rewritten, yet the revision still advances below.
        if (cached == null || !cached.contentEquals(png)) store.put(key, png)

        // Drops every lookup of the app, whether per-version, latest or a cached miss.
        resolved.keys.removeAll { it.app == key.app }

        // Skipped when blank or unchanged, so names emits only on a real change.
        if (!name.isNullOrBlank() && mutableNames.value[key.app] != name)
            mutableNames.update { it + (key.app to name) }

        mutableRevision.update { it + 1 }
    }

    private fun deviceIcon(key: AppIconKey): AppIconImage? {
        val png = store.get(key) ?: return null
        // App a at version 3 gives the id device:a@3.
        return AppIconImage("device:${key.app}@${key.version}", png)
    }

    /**
     * Cache key of a resolved icon; [latest] marks lookups of the
     * newest stored version.
    */
    private data class Lookup(val app: String, val appName: String, val version: Long?, val latest: Boolean = false)

    private companion object {
        /** Bounds [resolved] so that it won't grow indefinitely */
        const val MAX_RESOLVED = 512
    }
}
