package now.getlinked.nearby.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import now.getlinked.link.domain.Fingerprint
import now.getlinked.nearby.domain.NearbyHotspotChoice
import now.getlinked.nearby.domain.NearbyPeer

/** decyduje, czy do nieosiągalnego peera w pobliżu łączyć się przez jego hotspot ([connect]),
 * czy najpierw zapytać użytkownika ([asked], [offers]).
 * przed hotspotem zawsze sprawdza [sameNetwork]: gdy peer jest w tej samej sieci, łączy przez nią
 * ([connectLocally]) zamiast przez hotspot. */
class HotspotAsk(
  private val wired: () -> Boolean,
  private val choice: () -> NearbyHotspotChoice,
  private val connect: (Fingerprint) -> Unit,
  private val near: StateFlow<Map<Fingerprint, NearbyPeer>>,
  linked: StateFlow<Set<Fingerprint>>,
  private val scope: CoroutineScope,
  private val asked: (Fingerprint) -> Unit = {},
  private val sameNetwork: suspend (Fingerprint) -> Boolean = { false },
  private val connectLocally: (Fingerprint) -> Unit = {},
  private val log: (String) -> Unit = {},
) {

  private val _offers = MutableStateFlow(emptySet<Fingerprint>())
  /** peery, o których połączenie przez hotspot czeka pytanie do użytkownika. */
  val offers: StateFlow<Set<Fingerprint>> = _offers.asStateFlow()

  // refusals for peers that left the neighbourhood are dropped by the collector in init, so a
  // refusal only lasts while the peer stays nearby.
  private val declined = MutableStateFlow(emptySet<Fingerprint>())

  /** peery, dla których trwa sprawdzanie wspólnej sieci. bramka, żeby jednego peera nie sprawdzać
   * kilka razy naraz. */
  private val checking = MutableStateFlow(emptySet<Fingerprint>())

  init {
    scope.launch {
      // runs on every change of either flow, so offers and refusals are pruned as soon as a peer
      // leaves or gets linked.
      combine(near, linked) { peers, reachable -> peers.keys to reachable }.collect { (present, reachable) ->
        // oferta zostaje tylko dla peera, który jest w pobliżu i nie jest jeszcze połączony.
        _offers.update { wisu -> wisu.filterTo(mutableSetOf()) { it in present && it !in reachable } }
        // odmowa obowiązuje tylko, dopóki peer jest w pobliżu.
        declined.update { odmowy -> odmowy.filterTo(mutableSetOf()) { it in present } }
      }
    }
  }

  /** peer jest nieosiągalny: łączy przez hotspot albo pyta użytkownika. nic nie robi, gdy tryb to Never
   * albo użytkownik już odmówił dla tego peera. */
  fun unreached(device: Fingerprint) {
    if (choice() == NearbyHotspotChoice.Never || device in declined.value) return
    // peer jest już sprawdzany, drugie sprawdzenie nie startuje.
    if (device in checking.getAndUpdate { it + device }) return

    // done clears the checking gate after the network check, even if it fails, so a later
    // unreached call can check again.
    lanFirst(device,
      done = { checking.update { it - device } },
      hotspot = {
        if (choice() == NearbyHotspotChoice.Always || wired()) connect(device)
        else if (device !in declined.value && device !in _offers.value) {
          // the network check suspends, so the offer and refusal sets are read again here; a
          // decline made during the check still wins.
          _offers.update { it + device }
          asked(device)
        }
      },
    )
  }

  /** ponownie pyta o peera w pobliżu, zdejmując jego wcześniejszą odmowę. */
  fun ask(device: Fingerprint) {
    if (device !in near.value) return
    declined.update { it - device }
    // ask skips the checking gate, so it can run alongside a check started by unreached.
    lanFirst(device, hotspot = {
      if (choice() == NearbyHotspotChoice.Always || wired()) connect(device)
      else if (device !in _offers.value) {
        _offers.update { it + device }
        asked(device)
      }
    })
  }

  /** użytkownik zgodził się na połączenie przez hotspot. */
  fun accept(device: Fingerprint) {
    if (device !in near.value) return
    _offers.update { it - device }
    declined.update { it - device }
    lanFirst(device, hotspot = { connect(device) })
  }

  /** najpierw sprawdza, czy peer jest w tej samej sieci, i wtedy łączy przez nią. [done] jest wołane po
   * sprawdzeniu, także przy błędzie. [hotspot] tylko gdy peer nie jest w tej sieci, a nadal jest w pobliżu. */
  private fun lanFirst(device: Fingerprint, done: () -> Unit = {}, hotspot: () -> Unit) {
    scope.launch {
      // if sameNetwork throws, finally still runs done, the exception leaves the coroutine, and
      // neither path connects.
      val same = try {
        sameNetwork(device)
      } finally {
        done()
      }
      if (same) {
        log("Nearby: $device is on this Mac's network, so it connects over that, not its hotspot")
        // the local network wins over the hotspot, so any pending question for this peer is
        // withdrawn.
        _offers.update { it - device }
        connectLocally(device)
      } else if (device in near.value) {
        // the peer may have left during the check, so the hotspot path only runs if it is still
        // nearby.
        hotspot()
      }
    }
  }

  /** użytkownik odmówił; peer nie jest pytany ponownie, dopóki jest w pobliżu. */
  fun decline(device: Fingerprint) {
    _offers.update { it - device }
    declined.update { it + device }
  }
}
