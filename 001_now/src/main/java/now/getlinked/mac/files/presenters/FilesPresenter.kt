package now.getlinked.mac.files.presenters

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import now.getlinked.files.application.FileBrowser
import now.getlinked.files.domain.DeviceFile
import now.getlinked.files.domain.DevicePlace
import now.getlinked.files.ui.FileEntry
import now.getlinked.files.ui.FilePlace
import now.getlinked.files.ui.FileTransfer
import now.getlinked.files.ui.FilesContent
import now.getlinked.files.ui.FilesEvent
import now.getlinked.files.ui.FilesUiState
import now.getlinked.files.ui.PlaceGroup
import now.getlinked.files.ui.PlaceIcon
import now.getlinked.files.ui.TransferDirection
import now.getlinked.mac.files.ports.FileDialogs
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.telemetry.application.Telemetry

/**
 * The Glue that connects the Files Pane to the [Files Domain][FileBrowser].
 *
 * It is a presenter that:
 *
 *  - keeps the paired devices and selected device current by polling,
 *  - accounts for files selection and searching,
 *  - completes domain work by asking the user (a folder to receive into
 *    and confirming a delete) and showing it,
 *  - tracks in-flight transfers and surfaces failures, and
 *  - produces a single [FilesUiState].
 *
 * State. [state] is combined from the browser's snapshot and the local state.
 */
class FilesPresenter(
	private val browser: FileBrowser,
	private val devices: () -> List<Device>,
	private val preferred: () -> String,
	private val settings: MacSettingsStore,
	private val dialogs: FileDialogs,
	private val launcher: Launcher,
	private val downloads: String,
	private val scope: CoroutineScope,
	private val background: CoroutineDispatcher,
	private val format: FileFormat = FileFormat(),
) {
	/**
	 * A paired device, as the Files Pane lists it.
	 */
	data class Device(
		val id: String,
		val name: String,
	)

	/**
	 * Viewer-owned state - things the domain knows nothing about.
	 *
	 * @param devices the paired devices, refreshed on a timer so a newly
	 *   paired device shows up and a removed one goes away.
	 *
	 * @param selection the selected entry paths. Emptied when a directory is entered.
	 *
	 * @param query the search the user is typing. It is passed on to the
	 *   screen and does not touch [browser]. It is emptied when a directory
	 *   is entered.
	 *
	 * @param transfer the longwinded activity underway, or null.
	 *   Shown only while the browser is busy.
	 */
	private data class Local(
		val devices: List<Device> = emptyList(),
		val selection: Set<String> = emptySet(),
		val query: String = "",
		val transfer: FileTransfer? = null,
	)

	/**
	 * update is atomic, so concurrent changes to different fields do not overwrite each other.
	 */
	private val local = MutableStateFlow(Local())

	/**
	 * The screen the user sees.
	 *
	 * Derived from the browser's snapshot and the local changes above.
	 */
	val state: StateFlow<FilesUiState> =
		combine(
			browser.snapshot,
			local,
		) { snapshot, local -> screen(snapshot, local) }
			.stateIn(scope, SharingStarted.Eagerly, screen(browser.snapshot.value, local.value))

	/**
	 * Keeps the browser & devices informed of, and responds to, changes in the world.
	 *
	 *  - Applies the show-hidden-files setting.
	 *  - Loads the paired devices.
	 *  - Watches the browser for a failed operation and surfaces the problem.
	 */
	suspend fun attend() = coroutineScope {
		// Applied once at start; later changes arrive through ShowHiddenFilesChanged.
		browser.setShowHidden(settings.settings.value.showHiddenFiles)

		launch {
			// When the browser goes from busy to idle, the transfer it described is over.
			browser.snapshot
				.map { it.busy > 0 }
				.distinctUntilChanged()
				.drop(1)
				.filter { !it }
				.collect { local.update { it.copy(transfer = null) } }
		}

		launch {
			// distinctUntilChanged runs before filterNotNull, so an equal problem is shown again
			// only if a null came in between; back-to-back equal values show one dialog.
			browser.snapshot
				.map { it.problem }
				.distinctUntilChanged()
				.filterNotNull()
				.collect { problem ->
					// Shown on the background dispatcher, like the other dialogs.
					withContext(background) { dialogs.showProblem(problem) }
					// Dismissed only after the dialog returns, so the next problem waits until
					// this one is closed.
					browser.dismissProblem()
				}
		}

		// This loop never returns, so attend suspends until its coroutine is cancelled;
		// coroutineScope then cancels the problem watcher with it.
		while (true) {
			refreshDevices()
			// The first refresh is immediate, then one every DEVICE_POLL.
			delay(DEVICE_POLL)
		}
	}

	/**
	 * Shows the device from somewhere else (as opposed to Files Pane).
	 */
	fun show(device: String) {
		// Cleared first so paths from the previous device mark nothing on the new one.
		clearSelection()
		browser.useDevice(device)
	}

	/**
	 * Takes the user to the device and asks which files to upload.
	 */
	fun send(device: String) {
		show(device)
		browser.open(DevicePlace.DOWNLOAD)
		// Goes through onEvent, so it is logged and the picker opens asynchronously after the
		// place is opened.
		onEvent(FilesEvent.Upload)
	}

	/**
	 * Asks which files to send, for a device that takes them some other way.
	 */
	fun chooseUploads(then: (List<String>) -> Unit) = ask({ dialogs.chooseUploads().takeIf { it.isNotEmpty() } }, then)

	/**
	 * Uploads [hostFiles] to the device's download place without asking the user.
	 */
	fun sendFiles(device: String, hostFiles: List<String>) {
		// An empty list returns before switching device, so nothing changes.
		if (hostFiles.isEmpty()) return
		show(device)
		browser.open(DevicePlace.DOWNLOAD)
		browser.upload(hostFiles)
	}

	/**
	 * Responds to an event the user triggered on the screen.
	 */
	fun onEvent(event: FilesEvent) {
		Telemetry.action(event)
		when (event) {
			is FilesEvent.DeviceSelected -> local.value.devices
				.getOrNull(event.index)
				?.let {
					clearSelection()
					browser.useDevice(it.id)
				}

			is FilesEvent.PlaceSelected -> DevicePlace.withId(browser.places, event.id)?.let {
				clearSelection()
				browser.open(it)
			}

			is FilesEvent.EntryClicked -> click(event.path)
			FilesEvent.ClearSearch -> {
				local.update { local -> local.copy(query = "") }
			}

			is FilesEvent.SearchChanged -> {
				local.update { local -> local.copy(query = event.query) }
			}

			FilesEvent.Refresh -> browser.reload()
			FilesEvent.NewFolder -> ask({ dialogs.askFolderName() }) { browser.makeFolder(it) }
			is FilesEvent.CrumbSelected -> browser.crumbs
				.getOrNull(event.index)
				?.let {
					clearSelection()
					browser.goTo(it.path)
				}

			FilesEvent.Up -> {
				clearSelection()
				browser.goUp()
			}

			// An empty pick counts as no answer: nothing uploads and no transfer is shown.
			FilesEvent.Upload -> ask({ dialogs.chooseUploads().takeIf { it.isNotEmpty() } }) {
				startTransfer(TransferDirection.ToDevice, it.size)
				browser.upload(it)
			}

			is FilesEvent.Download -> download(entries(event.paths), downloads)
			// Reads the selection from the rendered state, and entries keeps only paths still in
			// the current listing; the items are fixed before the folder dialog opens.
			FilesEvent.DownloadOptions -> entries(state.value.selectedPaths)
				.takeIf { it.isNotEmpty() }
				?.let { items -> ask({ dialogs.chooseFolder() }) { folder -> download(items, folder) } }

			is FilesEvent.Delete -> entries(event.paths)
				.takeIf { it.isNotEmpty() }
				?.let { items ->
					ask({ dialogs.confirmDelete(items.map { it.name }).takeIf { it } }) {
						// Reached only on confirmation: takeIf turns a declined dialog's false
						// into null, which ask drops.
						clearSelection()
						browser.delete(items)
					}
				}

			FilesEvent.CancelTransfer -> Unit
			is FilesEvent.ShowHiddenFilesChanged -> {
				// Persisted first, so the next attend applies the same value.
				settings.update { it.copy(showHiddenFiles = event.show) }
				browser.setShowHidden(event.show)
			}
		}
	}

	/**
	 * What a left click on an entry does, depending on the item type.
	 */
	private fun click(path: String) {
		// A path missing from the current entries, such as a stale click, is ignored.
		val file = browser.entries.firstOrNull { it.path == path } ?: return
		if (file.isFolder) {
			// Entering a folder clears both the selection and the query.
			local.update { it.copy(selection = emptySet(), query = "") }
			browser.open(file)
		} else {
			local.update {
				// A second click on a selected file deselects it.
				it.copy(
					selection = if (path in it.selection) it.selection - path else it.selection + path
				)
			}
		}
	}

	/**
	 * Downloads [items] into [folder] and reveals them when done.
	 *
	 * Runs in [scope], so the copy outlives the call.
	 */
	private fun download(items: List<DeviceFile>, folder: String) {
		// Returns before the transfer marker is set, so an empty request shows nothing.
		if (items.isEmpty()) return
		startTransfer(TransferDirection.ToMac, items.size)
		scope.launch {
			val copied = browser.download(items, folder)
			// Reveals only when something was copied.
			if (copied.isNotEmpty()) withContext(background) { launcher.reveal(copied) }
		}
	}

	// region Helpers of the overall interactions

	/**
	 * Asks the user and continues only with an answer.
	 *
	 * The question runs on the background dispatcher.
	 */
	private fun <T : Any> ask(question: () -> T?, then: (T) -> Unit) {
		scope.launch {
			// A null answer, such as a cancelled dialog, ends here without calling then.
			val answer = withContext(background) { question() } ?: return@launch
			then(answer)
		}
	}

	/**
	 * Loads the paired devices and, when the chosen one vanished,
	 * moves to the preferred one, or else the first.
	 */
	private fun refreshDevices() {
		val found = devices()
		local.update { it.copy(devices = found) }
		// The current device is still paired, so nothing changes and the selection is kept.
		if (found.any { it.id == browser.fingerprint }) return
		val preferred = preferred()
		// Falls back to the first device; with none paired, device is null and useDevice gets
		// null.
		val device = found.firstOrNull { it.id == preferred } ?: found.firstOrNull()
		// This also runs on every poll while the fingerprint matches no device, clearing the
		// selection each time.
		clearSelection()
		browser.useDevice(device?.id)
	}

	/**
	 * The listing entries behind [paths]: present in the current directory.
	 */
	private fun entries(paths: List<String>): List<DeviceFile> =
		browser.entries.filter { it.path in paths }

	private fun startTransfer(direction: TransferDirection, count: Int) {
		local.update { it.copy(transfer = FileTransfer(direction, count, null)) }
	}

	private fun clearSelection() {
		local.update { it.copy(selection = emptySet()) }
	}

	/**
	 * The Composite.
	 *
	 * Builds the screen from the snapshot and the local state, marking the selection.
	 *
	 * Presentation of entries (kind, size, date) is done by [format].
	 */
	private fun screen(snapshot: FileBrowser.Snapshot, local: Local): FilesUiState {
		val deviceNames = local.devices.map { it.name }
		val index =
			local.devices.indexOfFirst { it.id == snapshot.fingerprint }.coerceAtLeast(0)
		val places = snapshot.places.map { it.getUi() }
		val placeId = snapshot.place.id
		val crumbs = snapshot.crumbs.map { it.title }
		val content = when {
			snapshot.fingerprint == null -> FilesContent.NoDevice
			// Loading appears only when nothing is listed yet, so a reload keeps the old entries
			// on screen.
			snapshot.status == FileBrowser.Status.LOADING && snapshot.entries.isEmpty() -> FilesContent.Loading
			else -> FilesContent.Listing(
				snapshot.visibleEntries.map {
					// Selected paths that are not visible stay in local but mark nothing.
					entry(it, selected = it.path in local.selection)
				}
			)
		}
		val showHidden = snapshot.showHidden
		// Hidden whenever busy is 0, so startTransfer must run before the browser work it
		// describes.
		val transfer = local.transfer.takeIf { snapshot.busy > 0 }
		val query = local.query
		return FilesUiState(
			devices = deviceNames,
			selectedDevice = index,
			places = places,
			selectedPlace = placeId,
			path = crumbs,
			content = content,
			showHiddenFiles = showHidden,
			transfer = transfer,
			query = query,
		)
	}

	/**
	 * Presents an entry for the Files Pane. Selection comes from local.
	 */
	private fun entry(file: DeviceFile, selected: Boolean): FileEntry =
		FileEntry(
			path = file.path,
			name = file.name,
			kind = format.kind(file),
			size = format.size(file),
			modified = format.modified(file),
			selected = selected,
		)

	// endregion Helpers

	private companion object {
		val DEVICE_POLL = 2.seconds

		/**
		 * The domain-side place to the UI-side.
		 */
		fun DevicePlace.getUi() = FilePlace(
			id = id,
			title = title,
			icon = icon.getUi(),
			group = group.getUi(),
		)

		/**
		 * The domain-side icon to the UI.
		 */
		fun DevicePlace.Icon.getUi() = when (this) {
			// An exhaustive when, so a new Icon constant fails to compile until it is mapped.
			DevicePlace.Icon.DOWNLOAD -> PlaceIcon.Download
			DevicePlace.Icon.DOCUMENT -> PlaceIcon.Document
			DevicePlace.Icon.CAMERA -> PlaceIcon.Camera
			DevicePlace.Icon.PICTURE -> PlaceIcon.Picture
			DevicePlace.Icon.MOVIE -> PlaceIcon.Movie
			DevicePlace.Icon.MUSIC -> PlaceIcon.Music
			DevicePlace.Icon.MICROPHONE -> PlaceIcon.Microphone
			DevicePlace.Icon.PODCAST -> PlaceIcon.Podcast
			DevicePlace.Icon.AUDIOBOOK -> PlaceIcon.Audiobook
			DevicePlace.Icon.RINGTONE -> PlaceIcon.Ringtone
			DevicePlace.Icon.ALARM -> PlaceIcon.Alarm
			DevicePlace.Icon.NOTIFICATION -> PlaceIcon.Notification
			DevicePlace.Icon.STORAGE -> PlaceIcon.Storage
			DevicePlace.Icon.SD_CARD -> PlaceIcon.SdCard
		}

		/**
		 * The domain-side group to the UI.
		 */
		fun DevicePlace.Group.getUi() = when (this) {
			DevicePlace.Group.FOLDERS -> PlaceGroup.Folders
			DevicePlace.Group.STORAGE -> PlaceGroup.Storage
		}
	}
}
