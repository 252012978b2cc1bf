/*
 * Port for loading and saving one message cache; load may return null.
 */
package now.getlinked.messages.ports

import now.getlinked.messages.domain.MessageCache

// Loads and saves the message cache.
interface MessageCacheStore {
    fun load(): MessageCache?

    fun save(cache: MessageCache)

    companion object {
        // Stores nothing: load always returns null, and save discards what it is given.
        val NONE = object : MessageCacheStore {
            override fun load() = null

            override fun save(cache: MessageCache) {
            }
        }
    }
}
