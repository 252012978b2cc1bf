package now.getlinked.mac.bluetooth.adapters

import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import now.getlinked.bluetooth.domain.BluetoothDevices
import now.getlinked.bluetooth.domain.BluetoothOutcome
import now.getlinked.bluetooth.domain.BluetoothStatus
import now.getlinked.bluetooth.domain.PairedDevice
import now.getlinked.bluetooth.domain.PairedDeviceKind
import now.getlinked.bluetooth.domain.recentFirst
import now.getlinked.bluetooth.ports.BluetoothControls

/**
 * The Bluetooth adapter: the helper takes commands on a plain `send` and
 * answers with JSON on a `lines` flow.
 *
 * Outbound: `bluetooth-list` every ten seconds while it runs and after each
 * toggle; `bluetooth-connect`/`bluetooth-disconnect` for one device, tagged by
 * address and waited on until the helper confirms it.
 * Inbound: `bluetooth {status, devices}` to publish, `bluetooth-result` to wake
 * the toggle that asked.
 */
class HelperBluetooth(
    private val send: (String) -> Unit,
    private val lines: Flow<String>,
    private val publish: (BluetoothDevices) -> Unit,
    private val log: (String) -> Unit = {},
    private val every: Duration = 10.seconds,
    private val answerWithin: Duration = 25.seconds,
) : BluetoothControls {

    /** Device id → address, as seen in the latest listings. */
    private val addresses = ConcurrentHashMap<String, String>()

    /** Toggles still waiting: address → whether the helper confirmed it. */
    private val waiting = ConcurrentHashMap<String, CompletableDeferred<Boolean>>()

    /** Handles every line the helper sends. */
    suspend fun listen() {
        lines.collect { heard(it) }
    }

    suspend fun run() {
        // This loop never ends on its own and stops only when its coroutine is cancelled during
        // the delay.
        while (true) {
            send(LIST)
            delay(every)
        }
    }

    // ---- BluetoothControls ---------------------------------------------------

    override suspend fun set(device: PairedDevice, connect: Boolean): BluetoothOutcome {
        val address = addresses[device.id]
            ?: return BluetoothOutcome.Failed // no address known for this id
        val answer = CompletableDeferred<Boolean>()
        // A second toggle for the same address replaces this entry, and the earlier call then gets
        // no answer and fails on timeout.
        waiting[address] = answer
        send("${if (connect) "bluetooth-connect" else "bluetooth-disconnect"} $address")
        // A timeout gives null, which counts as failure.
        val done = withTimeoutOrNull(answerWithin) { answer.await() }
        // Removes the entry only if it still holds this call's deferred, so a newer toggle for the
        // same address keeps waiting.
        waiting.remove(address, answer)
        // Whatever the verdict, ask for a fresh listing.
        send(LIST)
        return if (done == true) BluetoothOutcome.Done else BluetoothOutcome.Failed
    }

    // ---- what the helper said -------------------------------------------------

    private fun heard(line: String) {
        if (line.startsWith("bluetooth-result ")) {
            val parts = line.removePrefix("bluetooth-result ").split(' ')
            // Expects exactly an address and a verdict, so an address containing a space is
            // ignored.
            if (parts.size != 2) return
            // A result for an address nobody waits on is dropped, and only "yes" counts as
            // success.
            waiting[parts[0]]?.complete(parts[1] == "yes")
        } else if (line.startsWith("bluetooth ")) {
            parsed(line.removePrefix("bluetooth "))?.let(publish)
        }
    }

    private fun parsed(json: String): BluetoothDevices? = runCatching {
        val root = Json.parseToJsonElement(json).jsonObject
        // An unknown status returns null straight from parsed, without logging, while a missing
        // "status" key throws and is logged.
        val status = BluetoothStatus.of(root.getValue("status").jsonPrimitive.content)
            ?: return null // an unknown status: nothing to publish
        // With no "devices" key the list is empty, but a non-object entry drops the whole line.
        val devices = root["devices"]?.jsonArray.orEmpty().map { it.jsonObject }.map { device ->
            val address = device.getValue("address").jsonPrimitive.content
            // Ids are recorded as each device is read, so they stay even if a later entry breaks
            // the listing, and are never removed.
            val id = idOf(address).also { addresses[it] = address }
            PairedDevice(
                id,
                device.getValue("name").jsonPrimitive.content,
                PairedDeviceKind.of(device["kind"]?.jsonPrimitive?.content ?: ""),
                device["connected"]?.jsonPrimitive?.booleanOrNull ?: false,
                device["battery"]?.jsonPrimitive?.intOrNull,
                device["seen"]?.jsonPrimitive?.longOrNull?.takeIf { it > 0 },
            )
        }
        BluetoothDevices(status, devices.recentFirst())
    }.getOrElse { error ->
        log("Couldn't read the Bluetooth list: ${error.message}")
        null
    }

    private companion object {
        const val LIST = "bluetooth-list"

        /**
         * A short, stable id for a device address: the first eight bytes of
         * its SHA-256, in hex.
         */
        fun idOf(address: String): String =
            MessageDigest.getInstance("SHA-256").digest(address.toByteArray())
                .take(8)
                .joinToString("") { byte -> "%02x".format(byte) }
    }
}
