package now.getlinked.bluetooth.domain

import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/**
 * The Bluetooth wire codec, turning the widget's messages into the link's opaque
 * [ControlMessage]s and back.
 *
 * It translates between the wire model and Bluetooth's own nouns in both directions. The device
 * count is bounded both ways; a frame that fails to decode is dropped rather than thrown.
 */
object BluetoothMessages : MessageCodec<BluetoothMessage> {
    const val STATE = "bluetooth.state"
    const val SET = "bluetooth.set"
    const val RESULT = "bluetooth.result"

    /** Limits on what carries onto our wire. */
    const val MAX_TEXT = 128
    const val MAX_DEVICES = 32

    override val types = listOf(STATE, SET, RESULT)

    override fun encode(message: BluetoothMessage): ControlMessage =
        when (message) {
            is BluetoothMessage.State ->
                ControlMessage(STATE, linkJson.encodeToJsonElement(BluetoothMessage.State.serializer(), message).jsonObject)
            is BluetoothMessage.Set ->
                ControlMessage(SET, linkJson.encodeToJsonElement(BluetoothMessage.Set.serializer(), message).jsonObject)
            is BluetoothMessage.Result ->
                ControlMessage(RESULT, linkJson.encodeToJsonElement(BluetoothMessage.Result.serializer(), message).jsonObject)
        }

    override fun decode(message: ControlMessage): BluetoothMessage? =
        when (message.type) {
            // A body that fails to deserialize gives null, just like an unknown type, so a bad
            // frame is dropped and never thrown.
            SET -> runCatching { linkJson.decodeFromJsonElement(BluetoothMessage.Set.serializer(), message.body) }.getOrNull()
            RESULT -> runCatching { linkJson.decodeFromJsonElement(BluetoothMessage.Result.serializer(), message.body) }.getOrNull()
            STATE -> runCatching { linkJson.decodeFromJsonElement(BluetoothMessage.State.serializer(), message.body) }.getOrNull()
            else -> null
        }

    // On the way out — model to wire, capping text length and device count.

    /** The panel as the wire states it, ordered and bounded. */
    fun state(devices: BluetoothDevices): BluetoothMessage.State =
        BluetoothMessage.State(
            status = devices.status.wire,
            devices =
                devices.devices.recentFirst().take(MAX_DEVICES).map {
                    // Sorting comes before the cap, so the 32 devices kept are the connected ones
                    // first, then the most recently seen.
                    BluetoothMessage.Device(
                        it.id.take(MAX_TEXT),
                        it.name.take(MAX_TEXT),
                        it.kind.wire,
                        it.connected,
                        it.battery,
                        it.seenMs,
                    )
                },
            switching = if (devices.direct) DIRECT else ON_DEVICE,
        )

    /**
     * The wire state as the model, bounded and reordered; an unknown status gives null, and an
     * out-of-range battery level or non-positive seen time is dropped.
     */
    fun devicesOf(message: BluetoothMessage.State): BluetoothDevices? {
        // An unknown status rejects the whole message, not just the status, so no panel is
        // produced from it.
        val status = BluetoothStatus.of(message.status) ?: return null
        // Here the cap comes before sorting, so the first 32 devices in wire order are kept and
        // only then reordered.
        val devices = message.devices.take(MAX_DEVICES).map {
            PairedDevice(
                id = it.id,
                name = it.name,
                kind = PairedDeviceKind.of(it.kind),
                connected = it.connected,
                battery = it.battery?.takeIf { level -> level in 0..100 },
                seenMs = it.seen?.takeIf { seen -> seen > 0 },
            )
        }
        // Any switching value other than "direct", including an unknown one, reads as switching on
        // the device.
        return BluetoothDevices(status, devices.recentFirst(), message.switching == DIRECT)
    }

    /**
     * These strings are the wire values, so both ends must agree on them.
     */
    private const val DIRECT = "direct"
    private const val ON_DEVICE = "device"

    /** The reply to one switch. */
    fun result(id: String, connect: Boolean, outcome: BluetoothOutcome) =
        BluetoothMessage.Result(id, connect, outcome.wire)
}
