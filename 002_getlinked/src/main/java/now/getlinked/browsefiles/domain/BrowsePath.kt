package now.getlinked.browsefiles.domain

/**
 * A place under the browsed root as the folder [names] leading to it; the root has none. On the
 * wire it is those names joined by "/" ([wire]), so the root is "".
 */
@JvmInline
value class BrowsePath private constructor(val names: List<String>) {
    val isRoot: Boolean get() = names.isEmpty()

    /** The last name, or null at the root. */
    val name: String? get() = names.lastOrNull()

    /** One level up; the root is its own parent. */
    val parent: BrowsePath get() = if (isRoot) this else BrowsePath(names.dropLast(1))

    val wire: String get() = names.joinToString("/")

    /** One level down into [name], or null when [name] is not a plain name. */
    fun child(name: String): BrowsePath? = name.takeIf(::plain)?.let { BrowsePath(names + it) }

    companion object {
        val root = BrowsePath(emptyList())

        /** Folders a Home root keeps to itself. */
        private val ROOT_HIDDEN = setOf("Library")

        /** Null when any name in [wire] is empty, `.`, `..` or holds a separator. */
        fun of(wire: String): BrowsePath? =
            if (wire.isEmpty()) root else wire.split('/').takeIf { it.all(::plain) }?.let(::BrowsePath)

        /** Whether a listing shows [name]: never a dot name, and at the root no [ROOT_HIDDEN] folder. */
        fun shown(name: String, isRoot: Boolean): Boolean =
            !name.startsWith(".") && !(isRoot && name in ROOT_HIDDEN)

        private fun plain(name: String): Boolean =
            name.isNotEmpty() && name != "." && name != ".." && name.none { it == '/' || it == '\\' || it == '\u0000' }
    }
}
