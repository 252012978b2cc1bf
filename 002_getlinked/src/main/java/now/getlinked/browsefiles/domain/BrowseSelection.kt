package now.getlinked.browsefiles.domain

/** How a download's selection is packed for sending. */
object BrowseSelection {
    /** One plain file goes as it is; anything else is zipped. [isFolder] tells about the one path. */
    fun sendsAsIs(paths: List<BrowsePath>, isFolder: () -> Boolean): Boolean = paths.size == 1 && !isFolder()

    /**
     * The name of zip [part] of [parts]: after the one selected item, else after the folder the
     * items sit in, with [homeName] standing for the root.
     */
    fun zipName(paths: List<BrowsePath>, homeName: String, part: Int, parts: Int): String {
        val base = paths.singleOrNull()?.name ?: paths.firstOrNull()?.parent?.name ?: homeName
        return if (parts == 1) "$base.zip" else "$base ($part of $parts).zip"
    }
}
