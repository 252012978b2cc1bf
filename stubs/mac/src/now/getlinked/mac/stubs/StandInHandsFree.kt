// Stand-in for the hands-free helper (IOBluetooth) off the Mac. It keeps the Mac's Bluetooth side
// itself: the permissions (not asked until asked), the devices paired with this Mac (given by name)
// and which of them is connected. It answers the hands-free calls and the helper's `bluetooth-*`
// lines from that state, so HelperBluetooth runs to it through [send] and [bluetoothLines].
package now.getlinked.mac.stubs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import now.getlinked.calls.domain.HandsFreeCheck
import now.getlinked.calls.domain.HandsFreeEvent
import now.getlinked.calls.ports.HandsFree

class StandInHandsFree(
    paired: List<String>,
    private val log: (String) -> Unit,
) : HandsFree {
    private val connected = paired.associateWith { false }.toMutableMap()
    @Volatile private var bluetooth = HandsFreeCheck.Permission.NotAsked
    private var microphone = HandsFreeCheck.Permission.NotAsked
    private var call: String? = null

    private val _events = MutableSharedFlow<HandsFreeEvent>(extraBufferCapacity = 32)
    override val events: Flow<HandsFreeEvent> = _events

    private val _bluetoothLines = MutableSharedFlow<String>(extraBufferCapacity = 32)
    val bluetoothLines: Flow<String> = _bluetoothLines

    override suspend fun check(bluetoothName: String) =
        HandsFreeCheck(true, bluetooth, microphone, bluetoothName in connected)

    /** Bluetooth's permission as CoreBluetooth's `CBManager.authorization` gives it: 0 not asked, 3 allowed. */
    fun authorization(): Long = if (bluetooth == HandsFreeCheck.Permission.Allowed) 3L else 0L

    override suspend fun allowBluetooth(): Boolean {
        bluetooth = HandsFreeCheck.Permission.Allowed
        return true
    }

    override suspend fun allowMicrophone(): Boolean {
        microphone = HandsFreeCheck.Permission.Allowed
        return true
    }

    @Synchronized
    override fun connect(bluetoothName: String) {
        log("Hands-free: connect $bluetoothName")
        if (bluetooth != HandsFreeCheck.Permission.Allowed || bluetoothName !in connected) {
            _events.tryEmit(HandsFreeEvent.Failed("no link"))
            return
        }
        call = bluetoothName
        connected[bluetoothName] = true
        _events.tryEmit(HandsFreeEvent.Connected)
    }

    override fun answer() = moveAudio(true)

    override fun hangUp() = log("Hands-free: hang up")

    override fun moveAudio(onMac: Boolean) {
        if (call == null) return
        _events.tryEmit(HandsFreeEvent.Audio(onMac))
    }

    override fun mute(on: Boolean) = log("Hands-free: mute $on")

    @Synchronized
    override fun disconnect() {
        val name = call ?: return
        call = null
        connected[name] = false
        _events.tryEmit(HandsFreeEvent.Disconnected)
    }

    /** A line written to the helper: `bluetooth-list`, `bluetooth-connect <address>` or `bluetooth-disconnect <address>`. */
    @Synchronized
    fun send(line: String) {
        val words = line.split(' ', limit = 2)
        when (words[0]) {
            "bluetooth-list" -> _bluetoothLines.tryEmit("bluetooth " + listing())
            "bluetooth-connect", "bluetooth-disconnect" -> {
                val known = words.getOrNull(1)?.takeIf { it in connected }
                known?.let { connected[it] = words[0] == "bluetooth-connect" }
                _bluetoothLines.tryEmit("bluetooth-result ${words.getOrNull(1)} ${if (known != null) "yes" else "no"}")
            }
            else -> log("Hands-free helper got: $line")
        }
    }

    private fun listing() = buildJsonObject {
        put("status", if (bluetooth == HandsFreeCheck.Permission.Allowed) "on" else "not-allowed")
        putJsonArray("devices") {
            connected.forEach { (name, on) ->
                addJsonObject {
                    put("address", name)
                    put("name", name)
                    put("kind", "other")
                    put("connected", on)
                }
            }
        }
    }.toString()
}
