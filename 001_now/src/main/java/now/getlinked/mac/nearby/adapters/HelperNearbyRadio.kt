/*
 * Translates NearbyRadio calls into text commands sent through helper, and parses the helper's
 * reply lines back into the sightings and received flows and into results for pending sends.
 * Replies only arrive while listen is running, because listen is what feeds each line to heard;
 * without it, every send waits out SEND_WAIT and returns false. Each send stores a
 * CompletableDeferred in sends under a fresh numeric id, and a matching "sent" line completes it.
 */
package now.getlinked.mac.nearby.adapters

import androidx.compose.runtime.internal.StabilityInferred
import java.util.Base64
import java.util.HexFormat
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withTimeoutOrNull
import now.getlinked.nearby.ports.NearbyInbound
import now.getlinked.nearby.ports.NearbyRadio
import now.getlinked.nearby.ports.NearbySighting

// Nearby radyosunu yardımcı sürecin satır tabanlı komutlarına bağlar.
@StabilityInferred(parameters = 0)
class HelperNearbyRadio(private val helper: HelperNearby) : NearbyRadio {

    /**
     * The 64-slot buffer lets tryEmit in heard succeed without suspending while collectors lag;
     * once the buffer is full, further events are dropped.
     */
    private val _sightings = MutableSharedFlow<NearbySighting>(
        extraBufferCapacity = 64,
    )
    override val sightings: Flow<NearbySighting> = _sightings

    private val _received = MutableSharedFlow<NearbyInbound>(
        extraBufferCapacity = 64,
    )
    override val received: Flow<NearbyInbound> = _received

    // bekleyen gönderimler, "sent" yanıtı gelene kadar kimlikleriyle tutulur
    private val sends = ConcurrentHashMap<String, CompletableDeferred<Boolean>>()
    /**
     * Ids start at 1 and never repeat, so each reply matches exactly one waiting send.
     */
    private val ids = AtomicLong()

    // yardımcının satırlarını akış bitene kadar okur
    suspend fun listen() {
        helper.lines.collect { line -> heard(line) }
    }

    override fun advertise(token: ByteArray?) {
        // A null token sends "advertise off"; otherwise the bytes go as lowercase hex with no
        // separators, e.g. bytes 0x0a, 0xff give "advertise 0aff".
        helper.send("advertise ${token?.let { HEX.formatHex(it) } ?: "off"}")
    }

    override fun scan(on: Boolean) {
        helper.send(if (on) "scan on" else "scan off")
    }

    override suspend fun send(address: String, bytes: ByteArray): Boolean {
        // 180 bayttan büyük çerçeveler reddedilir; yanıt SEND_WAIT içinde gelmezse false döner
        require(bytes.size <= 180)
        val id = ids.incrementAndGet().toString()
        val answer = CompletableDeferred<Boolean>()
        // The entry is registered before the command goes out, so a fast reply always finds it.
        sends[id] = answer
        helper.send("send $id $address ${Base64.getEncoder().encodeToString(bytes)}")
        return try {
            // A timeout yields null, which becomes false, and a "sent <id> no" reply also gives
            // false.
            withTimeoutOrNull(SEND_WAIT) { answer.await() } ?: false
        } finally {
            // Removing in finally also clears the entry on timeout or cancellation, so a late
            // reply finds nothing and is ignored.
            sends.remove(id)
        }
    }

    // yardımcıdan gelen "seen", "received" ve "sent" satırlarını çözer; bozuk satırlar yok sayılır
    internal fun heard(line: String) {
        // Splitting on single spaces means a doubled space adds an empty part, which changes the
        // count and gets the line ignored.
        val parts = line.split(' ')
        when (parts.firstOrNull()) {
            "seen" -> if (parts.size == 4) {
                val token = runCatching { HEX.parseHex(parts[2]) }.getOrNull() ?: return
                // An unparsable fourth field becomes 0, e.g. "seen a1 0aff -60" yields
                // NearbySighting("a1", bytes 0x0a 0xff, -60).
                _sightings.tryEmit(NearbySighting(parts[1], token, parts[3].toIntOrNull() ?: 0))
            }
            "received" -> if (parts.size == 3) {
                val bytes = runCatching { Base64.getDecoder().decode(parts[2]) }.getOrNull() ?: return
                _received.tryEmit(NearbyInbound(parts[1], bytes))
            }
            "sent" -> if (parts.size == 3) sends[parts[1]]?.complete(parts[2] == "yes")
            else -> Unit
        }
    }

    private companion object {
        val HEX: HexFormat = HexFormat.of()
        val SEND_WAIT = 12.toDuration(DurationUnit.SECONDS)
    }
}
