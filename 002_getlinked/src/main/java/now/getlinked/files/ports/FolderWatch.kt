package now.getlinked.files.ports

/** Watches folders for changes. Calls [changed] with the folder that changed. */
interface FolderWatch {
    /**
     * Each call of changed names one folder, not the whole set.
     */
    fun watch(folders: Set<String>, changed: (String) -> Unit)
}
