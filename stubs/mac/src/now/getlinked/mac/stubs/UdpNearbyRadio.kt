// Stand-in for a Bluetooth LE radio, the Mac's off macOS (chosen by MacApp, in place of the Nearby helper's radio) and
// the phone stand-in's (stubs/phone compiles this file too): the air is UDP on the phone stand-in's veth. It binds [at]
// as soon as that address is there; while [on] (Bluetooth allowed) and advertising, it sends its token once a second
// to the radios it knows ([air], and every radio heard from); a scanning radio reports each advert as a sighting; a
// frame goes to one radio, which acknowledges it, so [send] tells whether it arrived. Addresses read "host:port".
package now.getlinked.mac.stubs

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import now.getlinked.nearby.ports.NearbyInbound
import now.getlinked.nearby.ports.NearbyRadio
import now.getlinked.nearby.ports.NearbySighting

class UdpNearbyRadio(
    private val at: InetSocketAddress,
    air: List<InetSocketAddress>,
    scope: CoroutineScope,
    private val on: () -> Boolean = { true },
    private val log: (String) -> Unit = {},
) : NearbyRadio {
    private val others: MutableSet<InetSocketAddress> = ConcurrentHashMap.newKeySet<InetSocketAddress>().apply { addAll(air) }
    @Volatile private var token: ByteArray? = null
    @Volatile private var scanning = false
    @Volatile private var socket: DatagramSocket? = null
    private val acks = ConcurrentHashMap<Int, CompletableDeferred<Unit>>()
    private val ids = AtomicInteger()

    private val heard = MutableSharedFlow<NearbySighting>(extraBufferCapacity = 64)
    private val frames = MutableSharedFlow<NearbyInbound>(extraBufferCapacity = 64)
    override val sightings: Flow<NearbySighting> = heard
    override val received: Flow<NearbyInbound> = frames

    init {
        scope.launch(Dispatchers.IO) {
            while (true) {
                val advert = token?.takeIf { on() }
                if (bound() != null && advert != null) others.forEach { out(it, ADVERT, 0, advert) }
                delay(1_000)
            }
        }
    }

    override fun advertise(token: ByteArray?) {
        this.token = token
    }

    override fun scan(on: Boolean) {
        scanning = on
    }

    override suspend fun send(address: String, bytes: ByteArray): Boolean {
        require(bytes.size <= NearbyRadio.FRAME_SIZE) { "A frame holds ${NearbyRadio.FRAME_SIZE} bytes at most" }
        if (!on() || bound() == null) return false
        val to = InetSocketAddress(address.substringBeforeLast(':'), address.substringAfterLast(':').toIntOrNull() ?: return false)
        val id = ids.incrementAndGet()
        val ack = CompletableDeferred<Unit>().also { acks[id] = it }
        return try {
            out(to, FRAME, id, bytes) && withTimeoutOrNull(ACK_WAIT_MS) { ack.await() } != null
        } finally {
            acks.remove(id)
        }
    }

    /** The socket on [at], bound on first use once the address is there; its reader runs until it closes. */
    @Synchronized
    private fun bound(): DatagramSocket? = socket ?: runCatching { DatagramSocket(at) }.getOrNull()?.also { bound ->
        socket = bound
        log("Nearby: the radio is on $at")
        thread(isDaemon = true, name = "Nearby radio") {
            val buffer = ByteArray(2048)
            while (!bound.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                if (runCatching { bound.receive(packet) }.isSuccess) arrived(packet)
            }
        }
    }

    private fun arrived(packet: DatagramPacket) {
        if (!on() || packet.length < HEADER) return
        val from = packet.socketAddress as InetSocketAddress
        others += from
        val data = ByteBuffer.wrap(packet.data, packet.offset, packet.length)
        val kind = data.get()
        val id = data.int
        val body = ByteArray(data.remaining()).also { data.get(it) }
        val address = "${from.address.hostAddress}:${from.port}"
        when (kind) {
            ADVERT -> if (scanning) heard.tryEmit(NearbySighting(address, body, RSSI))
            FRAME -> if (frames.tryEmit(NearbyInbound(address, body))) out(from, ACK, id, ByteArray(0))
            ACK -> acks[id]?.complete(Unit)
        }
    }

    private fun out(to: InetSocketAddress, kind: Byte, id: Int, body: ByteArray): Boolean {
        val bytes = ByteBuffer.allocate(HEADER + body.size).put(kind).putInt(id).put(body).array()
        return runCatching { socket?.send(DatagramPacket(bytes, bytes.size, to)) != null }.getOrDefault(false)
    }

    private companion object {
        const val ADVERT: Byte = 1
        const val FRAME: Byte = 2
        const val ACK: Byte = 3
        const val HEADER = 5
        const val ACK_WAIT_MS = 3_000L

        /** Every radio on the veth is as near as can be. */
        const val RSSI = -40
    }
}
