package now.getlinked.account

import kotlin.io.encoding.Base64
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import now.getlinked.account.application.AccountDevices
import now.getlinked.account.application.FirebaseSignaling
import now.getlinked.account.domain.AccountDevice
import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.link.adapters.JcaLinkCrypto
import now.getlinked.link.application.LinkSecrets
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkProfile
import now.getlinked.link.ports.CloudWake
import now.getlinked.link.ports.PeerStore

class AccountDevicesTest {
    private class MemoryDatabase : RealtimeDatabase {
        var root: JsonElement? = null
        var refuseUpdates = false
        private fun keys(path: String) = path.split('/').filter { it.isNotEmpty() }
        private fun set(node: JsonElement?, keys: List<String>, value: JsonElement?): JsonElement? {
            if (keys.isEmpty()) return value?.takeIf { it !is JsonNull }
            val o = node as? JsonObject ?: JsonObject(emptyMap())
            val child = set(o[keys[0]], keys.drop(1), value)
            return JsonObject(if (child == null) o - keys[0] else o + (keys[0] to child)).takeIf { it.isNotEmpty() }
        }
        override suspend fun get(path: String, idToken: String) = keys(path).fold(root) { node, key -> (node as? JsonObject)?.get(key) }
        override suspend fun put(path: String, value: JsonElement, idToken: String) { root = set(root, keys(path), value) }
        override suspend fun delete(path: String, idToken: String) { root = set(root, keys(path), null) }
        override suspend fun update(path: String, values: Map<String, JsonElement?>, idToken: String) =
            if (refuseUpdates) throw CloudException.Unreachable("offline") else values.forEach { (key, value) -> put("$path/$key", value ?: JsonNull, idToken) }
        override fun watch(path: String, idToken: String) = emptyFlow<Nothing>()
    }

    private class MemoryPeers : PeerStore {
        override val peers = mutableListOf<LinkPeer>()
        override fun save(peer: LinkPeer) { peers += peer }
        override fun forget(fingerprint: Fingerprint) { peers.removeAll { it.fingerprint == fingerprint } }
        override fun startAfresh() = peers.clear()
        override fun lastSignal(peer: Fingerprint) = -1L
        override fun signalTaken(peer: Fingerprint, counter: Long) = Unit
    }

    private val crypto = JcaLinkCrypto()
    private val now = 1_800_000_000_000L
    private fun keys(): LinkKeyPair = crypto.randomBytes(32).let { LinkKeyPair(it, crypto.x25519PublicKey(it)) }
    private fun fingerprint(keys: LinkKeyPair) = LinkSecrets(crypto).fingerprint(keys.publicKey)
    private fun entry(keys: LinkKeyPair, name: String) = buildJsonObject {
        put("key", Base64.encode(keys.publicKey)); put("name", name); put("kind", "phone"); put("lastSeen", now)
    }

    private val mac = keys()
    private val phone = keys()
    private val db = MemoryDatabase()
    private val peers = MemoryPeers()
    private val woken = mutableListOf<Fingerprint>()
    private var removedElsewhere = 0
    private val devices = AccountDevices(
        db,
        object : CloudCredentials {
            override val uid = "u1"
            override suspend fun idToken() = "t"
        },
        crypto, { mac }, { LinkProfile("Mac", kind = "mac") }, peers, { now },
        object : CloudWake {
            override suspend fun wake(device: Fingerprint) { woken += device }
            override suspend fun wakeGuestDevice(device: Fingerprint, guest: String, guestDevice: String) = Unit
        },
        removedElsewhere = { removedElsewhere++ },
    )

    @Test
    fun `SH-11 the list takes entries filed under their own key only, skips tombstoned ones, renames and removes`() = runTest {
        val forged = keys()
        val gone = keys()
        val pair = FirebaseSignaling.pairPath(crypto, fingerprint(mac), fingerprint(phone))
        db.put("users/u1/devices/${fingerprint(phone).value}", entry(phone, "Pixel"), "t")
        db.put("users/u1/devices/${fingerprint(forged).value}", entry(phone, "Impostor"), "t")
        db.put("users/u1/devices/${fingerprint(gone).value}", entry(gone, "Old"), "t")
        db.put("users/u1/removed/${fingerprint(gone).value}", buildJsonObject { put("at", 1); put("by", "x") }, "t")
        db.put("users/u1/signals/$pair/${fingerprint(mac).value}/1", JsonPrimitive("sealed"), "t")
        devices.publish()
        assertEquals(listOf("Mac" to AccountDevice.State.ThisDevice, "Pixel" to AccountDevice.State.Linked), devices.devices.value.map { it.name to it.state })
        assertEquals(listOf(fingerprint(phone)), peers.peers.map { it.fingerprint })

        devices.rename(fingerprint(phone), " Kitchen\tPixel ")
        assertEquals(JsonPrimitive("Kitchen Pixel"), db.get("users/u1/devices/${fingerprint(phone).value}/name", "t"))
        devices.rename(fingerprint(phone), " \n ")
        assertEquals("Kitchen Pixel", devices.devices.value.last().name, "a blank name keeps the current one")

        devices.remove(fingerprint(phone))
        assertEquals(JsonPrimitive(fingerprint(mac).value), (db.get("users/u1/removed/${fingerprint(phone).value}", "t") as JsonObject)["by"])
        assertNull(db.get("users/u1/devices/${fingerprint(phone).value}", "t"))
        assertNull(db.get("users/u1/signals/$pair", "t"))
        assertEquals(listOf(fingerprint(phone)), woken)
        assertTrue(peers.peers.isEmpty())
        devices.refresh()
        assertEquals(listOf("Mac"), devices.devices.value.map { it.name })
    }

    @Test
    fun `SH-11 a Mac removed from another device leaves instead of adding itself back, and signing in again rejoins`() = runTest {
        devices.publish()
        db.put("users/u1/removed/${fingerprint(mac).value}", buildJsonObject { put("at", now); put("by", fingerprint(phone).value) }, "t")
        devices.refresh()
        assertTrue(devices.devices.value.isEmpty())
        assertNull(db.get("users/u1/devices/${fingerprint(mac).value}", "t"))
        devices.publish()
        assertNull(db.get("users/u1/devices/${fingerprint(mac).value}", "t"), "a sync after leaving writes nothing")
        assertEquals(1, removedElsewhere)
        devices.signedIn()
        assertNull(db.get("users/u1/removed/${fingerprint(mac).value}", "t"))
        assertEquals(listOf("Mac"), devices.devices.value.map { it.name })
    }

    @Test
    fun `SH-11 a Mac removed from another device is told so even when clearing its records fails`() = runTest {
        devices.publish()
        db.put("users/u1/removed/${fingerprint(mac).value}", buildJsonObject { put("at", now); put("by", fingerprint(phone).value) }, "t")
        db.refuseUpdates = true
        devices.refresh()
        assertTrue(devices.devices.value.isEmpty())
        assertEquals(1, removedElsewhere)
    }
}
