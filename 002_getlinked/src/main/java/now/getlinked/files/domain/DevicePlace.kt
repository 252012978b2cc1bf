package now.getlinked.files.domain

import kotlinx.serialization.Serializable

/**
 * One of the known places on this device: a folder of the primary storage, the
 * internal storage itself, or a removable SD card.
 */
@Serializable
data class DevicePlace(
    val id: String,
    val title: String,
    val path: String,
    val icon: Icon,
    val group: Group,
) {
    /**
     * What a place's icon depicts. The domain only says what the icon
     * depicts; which shape depicts it is the interface's to decide.
     */
    enum class Icon {
        /**
         * These names are what serialization stores for a place, so renaming one changes the
         * stored form.
         */
        DOWNLOAD, DOCUMENT, CAMERA,
        PICTURE, MOVIE, MUSIC, MICROPHONE,
        PODCAST, AUDIOBOOK, RINGTONE, ALARM, NOTIFICATION,
        STORAGE, SD_CARD;
    }

    /** Which kind of places these are. */
    enum class Group {
        FOLDERS, STORAGE;
    }

    /**
     * Whether [path] is this place or within it, and is not inside a folder
     * Android fences off.
     */
    fun contains(path: String): Boolean =
        path.isWithin(this.path) && isReachable(path)

    /**
     * Companion properties are set up top to bottom, so STANDARD_NAMES has to stay below DEFAULTS
     * and OPTIONAL_FOLDERS.
     */
    companion object {
        /** The primary storage the standard folders live in. */
        const val INTERNAL = "/sdcard"

        /** Where removable cards are mounted, each under its volume name. */
        const val REMOVABLE = "/storage"

        // The path is built from the title, so a folder's title has to stay its real name on disk.
        // Discovery and STANDARD_NAMES both depend on it.
        private fun folder(id: String, title: String, icon: Icon) = DevicePlace(
            id = id,
            title = title,
            path = "$INTERNAL/$title",
            icon = icon,
            group = Group.FOLDERS,
        )

        /**
         * The folders a phone is expected to have, in the order they are
         * listed. They are Android's own names for them.
         */
        val DOWNLOAD = folder("download", "Download", Icon.DOWNLOAD)
        val DOCUMENTS = folder("documents", "Documents", Icon.DOCUMENT)
        val DCIM = folder("dcim", "DCIM", Icon.CAMERA)

        val DEFAULTS = listOf(DOWNLOAD, DOCUMENTS, DCIM)

        /**
         * The folders that exist on some devices and not on others.
         */
        val OPTIONAL_FOLDERS = listOf(
            folder("pictures", "Pictures", Icon.PICTURE),
            folder("movies", "Movies", Icon.MOVIE),
            folder("music", "Music", Icon.MUSIC),
            folder("recordings", "Recordings", Icon.MICROPHONE),
            folder("podcasts", "Podcasts", Icon.PODCAST),
            folder("audiobooks", "Audiobooks", Icon.AUDIOBOOK),
            folder("ringtones", "Ringtones", Icon.RINGTONE),
            folder("alarms", "Alarms", Icon.ALARM),
            folder("notifications", "Notifications", Icon.NOTIFICATION),
        )

        /** The internal storage as a place of its own. */
        val INTERNAL_STORAGE = DevicePlace(
            id = "internal",
            title = "Internal storage",
            path = INTERNAL,
            icon = Icon.STORAGE,
            group = Group.STORAGE,
        )

        /**
         * A removable card, identified by the volume name the device gives
         * it. [titled] puts the volume name into the title; otherwise the
         * card is simply "SD card".
         */
        fun sdCard(volume: String, titled: Boolean = false) = DevicePlace(
            id = "sd:$volume",
            title = if (titled) "SD card $volume" else "SD card",
            path = "$REMOVABLE/$volume",
            icon = Icon.SD_CARD,
            group = Group.STORAGE,
        )

        /** Whether [name] is the volume name Android gives a card. */
        fun isCardVolume(name: String): Boolean = SD_VOLUME.matches(name)

        /**
         * The places a device really has, out of what its storage actually
         * contains. The defaults and the primary storage are always there;
         * an optional folder only shows when it is among [internalNames],
         * and every card volume found is added, titled with its volume name
         * when there is more than one.
         *
         * @param internalNames the direct children of the primary storage,
         * by name, or `null` when they could not be listed, in which case no
         * optional folder is shown.
         * @param removableNames the names found under [REMOVABLE].
         */
        fun discover(internalNames: List<String>?, removableNames: List<String>?): List<DevicePlace> {
            // A null listing becomes empty, so only the defaults, the internal storage and any
            // cards remain.
            val folders = internalNames.orEmpty().toSet()
            val optional = OPTIONAL_FOLDERS.filter { DevicePath.name(it.path) in folders }
            // Sorted so the cards keep the same order between calls. With two or more cards,
            // untitled ones would all read "SD card".
            val cards = removableNames.orEmpty().filter { isCardVolume(it) }.sorted()
            return DEFAULTS + optional + INTERNAL_STORAGE +
                cards.map { sdCard(it, titled = cards.size > 1) }
        }

        /**
         * Whether [path] lies outside the per-app folders Android fences off,
         * in the primary storage or on a card. Paths anywhere else count as
         * reachable.
         */
        fun isReachable(path: String): Boolean {
            val inside = when {
                // "/sdcard" itself has no trailing slash and falls to the else branch, so it is
                // reachable.
                path.startsWith("$INTERNAL/") -> path.removePrefix("$INTERNAL/")
                // Drops the volume name too, so "/storage/1A2B-3C4D/Android/data/x" is checked as
                // "Android/data/x". A card root has no slash after its volume name, so it leaves
                // "" and counts as reachable.
                path.startsWith("$REMOVABLE/") -> path.removePrefix("$REMOVABLE/").substringAfter('/', "")
                else -> return true
            }
            // Matched case-sensitively, so "android/data" is not fenced off here.
            return APP_FOLDERS.none { inside.isWithin(it) }
        }

        /**
         * Whether the files server serves [realPath]: it has to lie within one
         * of the real [roots], and not inside a per-app folder below that root.
         */
        fun isServed(realPath: String, roots: List<String>): Boolean {
            // The first matching root in list order wins, so with nested roots the order of
            // [roots] decides what the app folders are measured from.
            val root = roots.firstOrNull { realPath.isWithin(it) } ?: return false
            // The check is made relative to the matched root, so "/mnt/a/Android/obb" against root
            // "/mnt/a" is checked as "Android/obb". The root itself leaves "" and is served.
            val inside = realPath.removePrefix(root).trimStart('/')
            return APP_FOLDERS.none { inside.isWithin(it) }
        }

        /**
         * Whether [path] is protected: the shared storage itself, its roots,
         * Android's folder, a standard folder sitting directly in the primary
         * storage, or a card's root. Anything deeper is not.
         */
        fun isProtected(path: String): Boolean =
            path == INTERNAL ||
                path == REMOVABLE ||
                path == "$INTERNAL/Android" ||
                DevicePath.parent(path) == INTERNAL && DevicePath.name(path) in STANDARD_NAMES ||
                DevicePath.parent(path) == REMOVABLE

        /** The place with [key] as its id, if there is one. */
        fun withId(places: List<DevicePlace>, key: String): DevicePlace? = places.find { it.id == key }

        /**
         * The place [path] is in. The deepest one wins, so a download is
         * filed under Download rather than under the primary storage.
         */
        fun List<DevicePlace>.containing(path: String): DevicePlace? =
            filter { it.contains(path) }.maxByOrNull { it.path.length }

        /** Matches Android's volume names for cards, two groups of four hex digits. */
        private val SD_VOLUME = Regex("[0-9A-F]{4}-[0-9A-F]{4}")

        /** The per-app folders Android fences off. */
        private val APP_FOLDERS = listOf("Android/data", "Android/obb")

        /** The titles of the standard folders, which are protected in the primary storage. */
        private val STANDARD_NAMES = (DEFAULTS + OPTIONAL_FOLDERS).map { it.title }.toSet()

        /**
         * Whether this path is [root] or inside it. Not a bare prefix, since
         * `Android/datasets` is not inside `Android/data`.
         */
        private fun String.isWithin(root: String): Boolean =
            this == root || startsWith("$root/")
    }
}
