/*
 * Keeps each TV's favourite apps and app icons on disk, in a subfolder of the given folder named
 * after the TV. Favourites go through JsonFile as a list of strings, while icons are raw PNG
 * bytes.
 */
package now.getlinked.mac.tvremote.adapters

import java.io.File

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

import now.getlinked.mac.platform.adapters.DataFolder
import now.getlinked.mac.platform.adapters.JsonFile
import now.getlinked.tvremote.ports.TvRemoteStore

class FileTvRemoteStore(private val folder: File) : TvRemoteStore {

    private fun favouritesOf(tv: String): JsonFile<List<String>> =
        JsonFile(File(File(folder, tv), "favourites.json"), ListSerializer(String.serializer()))

    private fun iconFile(tv: String, icon: String): File = File(File(folder, tv), "$icon.png")

    /**
     * When read() yields null, callers get an empty list instead.
     */
    override fun favourites(tv: String): List<String> = favouritesOf(tv).read().orEmpty()

    override fun saveFavourites(tv: String, apps: List<String>) = favouritesOf(tv).write(apps)

    /**
     * Gives null when no regular file exists at that path, such as an icon never saved.
     */
    override fun icon(tv: String, icon: String): ByteArray? =
        iconFile(tv, icon).takeIf(File::isFile)?.readBytes()

    override fun saveIcon(tv: String, icon: String, png: ByteArray) {
        // Creates the TV's subfolder first, because writeBytes cannot create missing parent
        // directories.
        iconFile(tv, icon).apply { parentFile.mkdirs() }.writeBytes(png)
    }

    companion object {
        /** Keeps the favourites and icons in the app's "TV remote" data folder. */
        fun inApplicationSupport(): FileTvRemoteStore = FileTvRemoteStore(DataFolder.file("TV remote"))
    }
}
