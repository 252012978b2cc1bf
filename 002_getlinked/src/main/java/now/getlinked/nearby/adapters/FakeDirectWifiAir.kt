package now.getlinked.nearby.adapters

import now.getlinked.nearby.domain.DirectWifiCredentials
import now.getlinked.nearby.domain.DirectWifiKind

/**
 * The air two or more [FakeDirectWifi] devices stand on: what one of them hosts
 * can be joined by the others. Marking a kind as failing makes joins of that kind
 * fail.
 */
class FakeDirectWifiAir {
    /**
     * Keyed by network name, so a second hosting under the same name replaces the first.
     */
    internal val hosted = mutableMapOf<String, DirectWifiCredentials>()

    /** Kinds on which every join fails. */
    var failing: Set<DirectWifiKind> = emptySet()

    fun device(
        kinds: List<DirectWifiKind> = listOf(DirectWifiKind.Aware, DirectWifiKind.Direct),
        hosts: List<DirectWifiKind> = kinds,
    ) = FakeDirectWifi(this, kinds, hosts, next++)

    /**
     * Starts at 1 and is bumped per device, giving each device its own network name.
     */
    private var next = 1
}
