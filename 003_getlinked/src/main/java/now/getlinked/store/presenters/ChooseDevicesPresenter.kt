package now.getlinked.store.presenters

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import now.getlinked.account.domain.AccountDevice
import now.getlinked.store.domain.DeviceLimit
import now.getlinked.store.ui.ChooseDevicesEvent
import now.getlinked.store.ui.ChooseDevicesUiState
import now.getlinked.store.ui.DeviceCandidate
import now.getlinked.store.ui.YourDevices

/// Decides whether the sheet for choosing which devices to keep is offered, and shapes
/// its state. On a limited account with more than 2 candidate devices, the user is asked
/// to keep 2; once a set is put away it isn't offered again until the set changes.
@StabilityInferred(parameters = 0)
class ChooseDevicesPresenter(devices: Flow<List<AccountDevice>>, chosen: Flow<DeviceLimit.Chosen?>, limited: Flow<Boolean>, scope: CoroutineScope, private val keep: (List<String>) -> Unit, private val putAway: PutAway, private val nowMs: () -> Long, private val formatDate: (Long) -> String) {
	// Whether the sheet was opened on request.
	private val opened = MutableStateFlow(false)
	// The key of the device set last put away, or null if none. Mirrors `putAway` in
	// state so the sheet is re-derived after a dismiss.
	private val away = MutableStateFlow(putAway.key())

	/**
	 * Emits only once every one of the five flows has emitted; until then, and on an unlimited
	 * account, the state stays the default.
	 */
	val state: StateFlow<ChooseDevicesUiState> = combine(devices, chosen, limited, opened, away) { devices, chosen, limited, opened, away ->
		// TVs are never offered as candidates.
		val candidates = devices.filter { !it.tv }
		// Built only on a limited account with more than 2 non-TV candidates; otherwise the
		// default state is returned. The first 2 unpaused candidates are kept, e.g. with A paused,
		// B and C kept out of A, B, C, D. An empty formatted date counts as no change day.
		val yours = candidates.takeIf { limited && it.size > 2 }?.let { c -> YourDevices(candidates = c.map { DeviceCandidate(id = it.fingerprint.value, name = it.name) }, kept = c.filter { !it.paused }.take(2).map { it.fingerprint.value }.toSet(), nextOn = DeviceLimit.nextChoiceAt(chosen?.at, nowMs())?.let(formatDate)?.takeIf { it.isNotEmpty() }) }
			?: return@combine ChooseDevicesUiState()
		// Offered on its own while nothing is chosen, unless this exact set was put away.
		val offered = chosen == null && away != keyOf(yours)
		// Whether some candidate isn't among the kept ones, when nothing is chosen yet and
		// the sheet isn't offered.
		val anyUnkept = if (chosen == null && !offered) {
			yours.candidates.any { it.id !in yours.kept }
		} else {
			false
		}
		// A sheet opened on request shows even after a choice is made.
		ChooseDevicesUiState(devices = yours, open = opened || offered, anyUnkept = anyUnkept)
    }.stateIn(scope, SharingStarted.Eagerly, ChooseDevicesUiState())

	fun onEvent(event: ChooseDevicesEvent) {
		when (event) {
			ChooseDevicesEvent.Open -> opened.value = true
			is ChooseDevicesEvent.Keep -> {
				opened.value = false
				// Keep leaves `away` as is; hiding the offer relies on `chosen` becoming non-null.
				keep(event.ids)
			}
			ChooseDevicesEvent.Later -> {
				opened.value = false
				// Remember this exact set as put away so it isn't offered again until the
				// set changes.
				state.value.devices?.let(::keyOf)?.let {
					// Persisted first so a new presenter, which reads `putAway.key()`, sees the
					// same set as put away.
					putAway.set(it)
					away.value = it
				}
			}
		}
	}

	/**
	 * Sorted so the order of devices doesn't matter, e.g. b, a, c gives "a,b,c".
	 */
	private fun keyOf(devices: YourDevices) = devices.candidates.map { it.id }.sorted().joinToString(",")

	/// Remembers the key of the device set the user put away.
	interface PutAway {
		/// The key of the set put away, or null if none.
		fun key(): String?

		/// Records the key of the set put away.
		fun set(key: String)
	}
}
