package now.getlinked.mac.messages.adapters

import java.io.File
import now.getlinked.mac.platform.adapters.DataFolder
import now.getlinked.mac.platform.adapters.JsonFile
import now.getlinked.messages.domain.MessageCache
import now.getlinked.messages.ports.MessageCacheStore

/**
 * Writes the domain's [MessageCache] verbatim as one JSON file: the cache *is* its serialization.
 */
class FileMessageCacheStore(file: File) : MessageCacheStore {

    /**
     * The serializer comes from MessageCache itself, so changing its fields changes this file's
     * format.
     */
    private val json = JsonFile(file, MessageCache.serializer())

    /**
     * A null from the file is passed on as is; callers decide what no cache means.
     */
    override fun load(): MessageCache? = json.read()

    override fun save(cache: MessageCache) = json.write(cache)

    companion object {
        private const val FILE_NAME = "Messages.json"

        /**
         * A store backed by the messages file in the app's data folder.
         */
        fun inApplicationSupport(): FileMessageCacheStore = FileMessageCacheStore(DataFolder.file(FILE_NAME))
    }
}
