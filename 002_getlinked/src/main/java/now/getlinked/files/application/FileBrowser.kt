/*
 * Holds the device file browser's state in one immutable Snapshot inside a StateFlow, and replaces
 * that Snapshot through edit on every change so observers see whole states. Navigation calls set
 * the place and folder, then reload, which lists the folder on the background dispatcher. A
 * listing result is published only if no newer listing has started since. Place discovery uses its
 * own counter in the same way. File actions go through perform, which counts them in busy, runs
 * the work on the background dispatcher, records a failure message and, unless told not to,
 * reloads the folder afterwards.
 */
package now.getlinked.files.application

import kotlin.comparisons.compareByDescending
import kotlin.comparisons.thenBy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.files.domain.DeviceFile
import now.getlinked.files.domain.DevicePath
import now.getlinked.files.domain.DevicePlace
import now.getlinked.files.domain.NaturalOrder
import now.getlinked.files.ports.DeviceFiles

/**
 * Browses the files of the connected device one place at a time and runs
 * file actions that stay inside the current place.
 */
class FileBrowser(
    private val files: DeviceFiles,
    private val scope: CoroutineScope,
    private val background: CoroutineDispatcher,
) {
    data class Crumb(val title: String, val path: String)

    enum class Status { IDLE, LOADING, UNREADABLE }

    data class Snapshot(
        val fingerprint: String? = null,
        val places: List<DevicePlace> = DevicePlace.DEFAULTS,
        val place: DevicePlace = DevicePlace.DOWNLOAD,
        val folder: String = DevicePlace.DOWNLOAD.path,
        val entries: List<DeviceFile> = emptyList(),
        val status: Status = Status.IDLE,
        /** Number of actions in flight. */
        val busy: Int = 0,
        val problem: String? = null,
        val showHidden: Boolean = false,
    ) {
        /**
         * Hidden entries are dropped unless showHidden is set, and unreachable paths are always
         * dropped. Sorting descending on isFolder puts folders first, then names in NaturalOrder.
         */
        val visibleEntries: List<DeviceFile> get() =
            entries
                .filter { (showHidden || !it.isHidden) && DevicePlace.isReachable(it.path) }
                .sortedWith(compareByDescending<DeviceFile> { it.isFolder }.thenBy(NaturalOrder) { it.name })

        val crumbs: List<Crumb> get() {
            val out = mutableListOf(Crumb(place.title, place.path))
            var path = place.path
            // The folder is walked below the place path, one crumb per segment. For example, place
            // path "/sdcard/Download" and folder "/sdcard/Download/a/b" give "/a/b" after the
            // drop, then crumbs for the place, "a" and "b", each with its joined path.
            for (part in folder.drop(place.path.length).split('/').filter { it.isNotEmpty() }) {
                path = DevicePath.join(path, part)
                out.add(Crumb(part, path))
            }
            return out
        }

        val canGoUp get() = folder != place.path
    }

    private val mutableSnapshot = MutableStateFlow(Snapshot())
    val snapshot = mutableSnapshot.asStateFlow()
    /**
     * Listing and discovery each take a generation number from these counters when they start, and
     * throw away their result if the counter has moved on by the time they finish.
     */
    private var listing = 0
    private var discovery = 0

    val fingerprint: String? get() = snapshot.value.fingerprint
    val places: List<DevicePlace> get() = snapshot.value.places
    val place: DevicePlace get() = snapshot.value.place
    val folder: String get() = snapshot.value.folder
    val entries: List<DeviceFile> get() = snapshot.value.entries
    val status: Status get() = snapshot.value.status
    val busy: Int get() = snapshot.value.busy
    val problem: String? get() = snapshot.value.problem
    val visibleEntries: List<DeviceFile> get() = snapshot.value.visibleEntries
    val crumbs: List<Crumb> get() = snapshot.value.crumbs
    val canGoUp: Boolean get() = snapshot.value.canGoUp

    fun useDevice(fingerprint: String?) {
        // Reporting the same device again keeps the current folder and entries as they are.
        if (fingerprint == this.fingerprint) return
        // Bumping the counter makes a discovery still running for the previous device discard its
        // result.
        discovery++
        edit { it.copy(fingerprint = fingerprint, places = DevicePlace.DEFAULTS) }
        // Places were just reset to the defaults, so the current place survives only if it is one
        // of them.
        open(if (place in places) place else DevicePlace.DOWNLOAD)
        if (fingerprint != null) discoverPlaces(fingerprint, discovery)
    }

    fun open(place: DevicePlace) {
        if (place !in places) return
        edit { it.copy(place = place) }
        goTo(place.path)
    }

    fun open(file: DeviceFile) {
        if (!file.isFolder) return
        goTo(file.path)
    }

    fun goUp() {
        if (!canGoUp) return
        goTo(DevicePath.parent(folder))
    }

    fun goTo(path: String) {
        if (!place.contains(path)) return
        // Entries are cleared at once so the previous folder's files aren't shown under the new
        // path while it loads.
        edit { it.copy(folder = path, entries = emptyList()) }
        reload()
    }

    fun reload() {
        val generation = ++listing
        // The generation is taken before the device check, so a listing still pending from an
        // earlier device is also discarded.
        val fingerprint = fingerprint ?: return edit { it.copy(entries = emptyList(), status = Status.UNREADABLE) }
        // The folder is captured now, so navigating away later can't change which folder this
        // coroutine lists.
        val folder = folder
        edit { it.copy(status = Status.LOADING) }
        scope.launch {
            val entries = withContext(background) {
                files.list(fingerprint, folder) ?: run {
                    // A default place that can't be listed is created, then listed again.
                    val isDefaultPlace = DevicePlace.DEFAULTS.any { it.path == folder }
                    if (isDefaultPlace && files.makeFolder(fingerprint, folder)) {
                        files.list(fingerprint, folder)
                    } else null
                }
            }
            if (generation != listing) return@launch
            // A folder that couldn't be listed shows as empty with status UNREADABLE.
            edit { it.copy(entries = entries ?: emptyList(), status = if (entries == null) Status.UNREADABLE else Status.IDLE) }
        }
    }

    /** Returns the host paths of the files that were copied. */
    suspend fun download(items: List<DeviceFile>, hostFolder: String): List<String> {
        // Only items whose download reported success are recorded, mapped to hostFolder plus the
        // item name. The failure message is set unless every item succeeded.
        var saved = emptyList<String>()
        perform("Couldn't download ${describe(items)}.", refresh = false) { fingerprint ->
            saved = items
                .filter { files.download(fingerprint, it.path, hostFolder) }
                .map { DevicePath.join(hostFolder, it.name) }
            saved.size == items.size
        }?.join()
        return saved
    }

    fun upload(hostFiles: List<String>) {
        // The target is fixed at call time, so the upload lands in the folder shown when it was
        // requested.
        val target = folder
        val names = hostFiles.map(DevicePath::name)
        perform("Couldn't upload ${if (names.size == 1) names[0] else "${names.size} items"}.") { fingerprint ->
            hostFiles.map { files.upload(fingerprint, it, target) }.all { it }
        }
    }

    fun makeFolder(name: String) {
        if (!DevicePath.isValidName(name)) return fail("“$name” isn't a valid folder name.")
        val path = DevicePath.join(folder, name)
        // Duplicates are checked only against the entries already loaded for this folder.
        if (entries.any { it.name == name }) return fail("“$name” already exists.")
        perform("Couldn't create “$name”.") { fingerprint -> files.makeFolder(fingerprint, path) }
    }

    fun rename(item: DeviceFile, name: String) {
        if (name == item.name) return
        if (!DevicePath.isValidName(name)) return fail("“$name” isn't a valid name.")
        if (entries.any { it.name == name }) return fail("“$name” already exists.")
        val to = DevicePath.join(DevicePath.parent(item.path), name)
        // Both the old and new paths must pass inPlace; if either doesn't, the rename is dropped
        // without a message.
        if (!inPlace(item.path) || !inPlace(to)) return
        perform("Couldn't rename “${item.name}”.") { fingerprint -> files.move(fingerprint, item.path, to) }
    }

    fun delete(items: List<DeviceFile>) {
        // Items outside the place are dropped without a message, but the failure text still
        // describes every item passed in.
        val removable = items.map(DeviceFile::path).filter(::inPlace)
        if (removable.isEmpty()) return
        perform("Couldn't delete ${describe(items)}.") { fingerprint ->
            removable.map { files.delete(fingerprint, it) }.all { it }
        }
    }

    val showHidden: Boolean
        get() = snapshot.value.showHidden

    fun setShowHidden(value: Boolean) = edit { it.copy(showHidden = value) }

    fun dismissProblem() = edit { it.copy(problem = null) }

    private fun discoverPlaces(fingerprint: String, generation: Int) {
        scope.launch {
            val discovered = withContext(background) {
                DevicePlace.discover(
                    folderNames(fingerprint, "/sdcard"),
                    folderNames(fingerprint, "/storage"),
                )
            }
            if (generation != discovery) return@launch
            edit { it.copy(places = discovered) }
            if (place !in discovered) open(DevicePlace.DOWNLOAD)
        }
    }

    /**
     * Returns null when the folder can't be listed, and otherwise the names of its sub-folders
     * only.
     */
    private fun folderNames(fingerprint: String, folder: String): List<String>? =
        files.list(fingerprint, folder)?.filter { it.isFolder }?.map { it.name }

    /** Strictly inside the current place, not protected, and without any ".." segment. */
    private fun inPlace(path: String) =
        place.contains(path) && path != place.path && !DevicePlace.isProtected(path) &&
            path.split('/').none { it == ".." }

    private fun describe(items: List<DeviceFile>) =
        if (items.size == 1) "“${items[0].name}”" else "${items.size} items"

    private fun fail(message: String) = edit { it.copy(problem = message) }

    /**
     * Returns null without launching when no device is set. Otherwise it returns the running job.
     */
    private fun perform(failure: String, refresh: Boolean = true, work: (String) -> Boolean): Job? {
        val fingerprint = fingerprint ?: run {
            fail("No device is connected.")
            return null
        }
        // Starting an action clears any earlier problem.
        edit { it.copy(busy = it.busy + 1, problem = null) }
        return scope.launch {
            val ok = withContext(background) { work(fingerprint) }
            // Success leaves the problem as it stands, which may have been set by another action
            // in the meantime. Failure replaces it with this action's message.
            edit { it.copy(busy = it.busy - 1, problem = if (ok) it.problem else failure) }
            if (refresh) reload()
        }
    }

    /**
     * Every state change goes through here, building the new Snapshot from the current one and
     * publishing it as a whole.
     */
    private fun edit(change: (Snapshot) -> Snapshot) { mutableSnapshot.value = change(mutableSnapshot.value) }
}
