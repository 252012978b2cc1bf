package now.getlinked.mac.account

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.*
import java.nio.file.Files
import java.util.Base64
import java.util.concurrent.Executors
import kotlin.random.Random
import kotlin.test.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import kotlinx.serialization.json.*
import now.getlinked.account.adapters.FirebaseRestDatabase
import now.getlinked.account.domain.*
import now.getlinked.devicesharing.application.*
import now.getlinked.devicesharing.domain.*
import now.getlinked.link.domain.*
import now.getlinked.mac.devicesharing.adapters.*
import now.getlinked.flags.domain.Flags
import now.getlinked.googlehome.application.*
import now.getlinked.link.adapters.JcaLinkCrypto
import now.getlinked.link.application.CombinedPeers
import now.getlinked.link.ports.SignalCounters
import now.getlinked.share.domain.ShareMessages
import now.getlinked.share.ports.SharedPeer
import now.getlinked.store.application.Entitlements
import now.getlinked.store.domain.*
import now.getlinked.mac.link.adapters.*
import now.getlinked.mac.platform.ports.SystemEvents
import now.getlinked.mac.settings.adapters.JsonSettingsStore
import now.getlinked.mac.stubs.*
import now.getlinked.stubs.cloud.*

/** The account jobs through the real MacCloud against the cloud stand-in on loopback. */
class MacCloudTest {
    private val tmp = Files.createTempDirectory("cloud").toFile().also { System.setProperty("user.home", it.path) }
    private val owner = TestUser("tester@example.com", "Test User")
    private val guest = TestUser("guest@example.com", "Guest User")
    private val turn = buildJsonObject { put("urls", JsonArray(listOf(JsonPrimitive("turn:127.0.0.1:3478")))); put("username", "relay-user"); put("credential", "c") }
    private val cloud = CloudStandIn(owner, "stand-in-client", JsonArray(listOf(turn)), guest)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 16).apply {
        createContext("/") { cloud.handle(it) }
        executor = Executors.newCachedThreadPool()
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val secure = mutableMapOf<String, FileSecureStore>()
    private val stores = mutableMapOf<String, JsonSettingsStore>()

    @AfterTest
    fun stop() {
        scope.cancel()
        server.stop(0)
    }

    private fun mac(name: String, consent: String = "$base/o/oauth2/v2/auth"): MacCloud {
        val store = FileSecureStore(File(tmp, "$name-keychain")).also { secure[name] = it }
        val crypto = JcaLinkCrypto()
        val values = mapOf(
            "database" to "$base/db", "api" to "$base/api", "identity" to base, "secure_token" to base,
            "consent" to consent, "token" to "$base/token", "client_id" to "stand-in-client", "stun" to "",
        )
        return MacCloud(
            checkNotNull(MacCloud.Config.read { values[it] }), JsonSettingsStore(File(tmp, "$name.json")).also { stores[name] = it }, store,
            KeychainIdentityStore(store, crypto), KeychainPeerStore(store), crypto, { LinkProfile(name, kind = "mac") },
            LoggingLauncher {}, object : SystemEvents {
                override fun watch(willSleep: () -> Unit, didWake: () -> Unit, networkUp: () -> Unit) = Unit
            },
            MutableStateFlow(null), MutableStateFlow(Flags.Off), { _, _ -> false }, { _, _ -> }, scope, ringer = LoggingRinger {},
        ).also { it.start() }
    }

    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    private fun signedIn(name: String, consent: String = "$base/o/oauth2/v2/auth"): MacCloud = mac(name, consent).also { mac ->
        mac.signIn()
        until { mac.devices.devices.value.any { it.fingerprint == mac.ownFingerprint() } }
    }

    private fun node(vararg path: String) = cloud.tree.get(path.toList())

    private fun ownersPhone(): Fingerprint {
        val key = Base64.getEncoder().encodeToString(Random.nextBytes(32))
        cloud.tree.put(listOf("users", owner.uid, "devices", Sharing.fingerprint(key)!!), buildJsonObject { put("key", key); put("name", "Pixel"); put("kind", "phone") })
        return Fingerprint(Sharing.fingerprint(key)!!)
    }

    @Test
    fun `SH-9 Google sign-in publishes this Mac on the account, and a cancelled one stays signed out`() {
        val waiting = mac("Waiting", consent = "$base/nowhere")
        waiting.signIn()
        until { waiting.account.state.value == AccountState.SigningIn }
        waiting.cancelSignIn()
        until { waiting.account.state.value == AccountState.SignedOut }

        val mac = signedIn("Studio")
        assertEquals(owner.uid, (mac.account.state.value as AccountState.SignedIn).account.uid)
        assertNotEquals(JsonNull, node("users", owner.uid, "devices", mac.ownFingerprint()!!.value, "key"))
        assertEquals(owner.uid, mac("Studio").account.uid)
    }

    @Test
    fun `SH-10 sign out leaves the account and forgets the session, SH-12 deleting empties it`() {
        val leaving = signedIn("Old")
        val fp = leaving.ownFingerprint()!!.value
        runBlocking { leaving.devices.leave(); leaving.account.signOut() }
        assertEquals(AccountState.SignedOut, leaving.account.state.value)
        assertNotEquals(JsonNull, node("users", owner.uid, "removed", fp))
        assertNull(mac("Old").account.uid)

        val mac = signedIn("Studio")
        runBlocking { mac.deletions.delete() }
        assertIs<AccountDeletionState.Done>(mac.deletions.state.value)
        assertEquals(JsonNull, node("users", owner.uid))
        assertEquals(AccountState.SignedOut, mac.account.state.value)
    }

    @Test
    fun `LK-9 rename, SH-19 choose devices, LK-8 remove, and the removed Mac learns it`() {
        val mac = signedIn("Studio")
        val other = signedIn("Laptop")
        val fp = other.ownFingerprint()!!
        mac.renameDevice(fp.value, "  Kitchen  ")
        until { node("users", owner.uid, "devices", fp.value, "name") == JsonPrimitive("Kitchen") }

        mac.chooseDevices(listOf(fp.value))
        until { mac.devices.chosen.value?.fingerprints == setOf(fp.value) }

        runBlocking { mac.devices.refresh(); mac.devices.remove(fp) }
        assertTrue(mac.devices.devices.value.none { it.fingerprint == fp })
        assertNotEquals(JsonNull, node("users", owner.uid, "removed", fp.value))
        runBlocking { other.devices.refresh() }
        until { other.account.state.value == AccountState.Removed }
    }

    @Test
    fun `LK-3 a device left out of the choice is paused, and the link's peers withhold it`() {
        val mac = signedIn("Studio")
        val other = signedIn("Laptop")
        val phone = ownersPhone()
        runBlocking { mac.devices.refresh() }
        assertTrue(mac.limitedPeers.peers.any { it.fingerprint == phone })

        mac.chooseDevices(listOf(mac.ownFingerprint()!!.value, other.ownFingerprint()!!.value))
        until { mac.devices.paused.value == setOf(phone.value) }
        assertTrue(mac.limitedPeers.peers.none { it.fingerprint == phone } && mac.limitedPeers.holds(phone))
    }

    @Test
    fun `LK-9 SH-11 a renamed device keeps its new name as a linked peer, and a rename made elsewhere reaches it on Refresh`() {
        val mac = signedIn("Studio")
        val phone = ownersPhone()
        runBlocking { mac.devices.refresh() }
        fun linkedName() = KeychainPeerStore(secure.getValue("Studio")).peers.firstOrNull { it.fingerprint == phone }?.name
        assertEquals("Pixel", linkedName())
        mac.renameDevice(phone.value, "Kitchen Tablet")
        until { linkedName() == "Kitchen Tablet" }
        cloud.tree.put(listOf("users", owner.uid, "devices", phone.value, "name"), JsonPrimitive("Hall Tablet"))
        runBlocking { mac.devices.refresh() }
        assertEquals("Hall Tablet", linkedName())
    }

    @Test
    fun `LK-19 LK-22 LK-23 a join link for the owner's phone lets the guest see it and join it`() {
        val mac = signedIn("Studio")
        val phone = ownersPhone()
        val visitor = signedIn("Visitor", consent = "$base/o/oauth2/v2/auth/${guest.email}")
        assertEquals(guest.uid, visitor.account.uid)

        val code = runBlocking { mac.deviceShares.invite(ShareKind.Phone, phone, null).getOrThrow() }.url.substringAfter('#')
        assertEquals("Pixel", runBlocking { visitor.deviceShares.peek(code).getOrThrow() }.deviceName)
        val share = runBlocking { visitor.deviceShares.accept(code).getOrThrow() }
        assertTrue(visitor.deviceShares.shared.value.any { it.id == share })
        runBlocking { mac.deviceShares.refresh() }
        assertEquals(1, mac.deviceShares.ownedBy(phone).size)
        // As MacApp builds its peers: the shared phone is one the guest's Mac links to, never saved to its Keychain.
        val keychain = KeychainPeerStore(secure.getValue("Visitor"))
        val shared = DeviceShareLink(visitor.deviceShares, visitor::ownFingerprint, { false }, scope)
        val peers = CombinedPeers(keychain, { shared.peers.value }, SignalCounters.InMemory())
        until { peers.holds(phone) }
        assertFalse(keychain.holds(phone))
    }

    @Test
    fun `LK-23 a phone shared with Files allowed takes the guest's files, until the owner turns Files off`() {
        val mac = signedIn("Studio")
        val phone = ownersPhone()
        val visitor = signedIn("Visitor", consent = "$base/o/oauth2/v2/auth/${guest.email}")
        val code = runBlocking { mac.deviceShares.invite(ShareKind.Phone, phone, null).getOrThrow() }.url.substringAfter('#')
        val share = runBlocking { visitor.deviceShares.accept(code).getOrThrow() }
        val shared = DeviceShareLink(visitor.deviceShares, visitor::ownFingerprint, { false }, scope)
        fun takesFiles() = shared.peers.value.firstOrNull { it.fingerprint == phone }?.let(ShareMessages::takesShares)
        until { takesFiles() == true }
        runBlocking { mac.deviceShares.refresh(); mac.deviceShares.setPerms(share, PhonePerms(files = false)).getOrThrow(); visitor.deviceShares.refresh() }
        until { takesFiles() == false }
    }

    @Test
    fun `LK-21 invites by e-mail show for their addressee, who joins one and turns the other down`() {
        val mac = signedIn("Studio")
        val phone = ownersPhone()
        val visitor = signedIn("Visitor", consent = "$base/o/oauth2/v2/auth/${guest.email}")
        repeat(2) { runBlocking { mac.deviceShares.invite(ShareKind.Phone, phone, guest.email).getOrThrow() } }
        val invites = HomeInvites(visitor.deviceShares, MacInvitesSectionSetting(JsonSettingsStore(File(tmp, "invites.json"))), scope, Dispatchers.IO)
        runBlocking { visitor.deviceShares.refresh() }
        until { invites.state.value.invites.size == 2 }
        val (join, decline) = invites.state.value.invites
        invites.join(join.id)
        until { visitor.deviceShares.shared.value.singleOrNull()?.device == phone }
        invites.reject(decline.id)
        until { invites.state.value.invites.isEmpty() && node("users", owner.uid, "shareInvites") == JsonNull }
    }

    @Test
    fun `LK-20 the owner changes a guest's rights and stops sharing, and the guest loses the device`() {
        val mac = signedIn("Studio")
        val phone = ownersPhone()
        val visitor = signedIn("Visitor", consent = "$base/o/oauth2/v2/auth/${guest.email}")
        val code = runBlocking { mac.deviceShares.invite(ShareKind.Phone, phone, null).getOrThrow() }.url.substringAfter('#')
        val share = runBlocking { visitor.deviceShares.accept(code).getOrThrow() }
        runBlocking { mac.deviceShares.refresh() }
        val person = SharingPersonPresenter(share, mac.deviceShares, scope)
        until { person.state.value != null }
        person.onEvent(SharingPersonEvent.SetPerms(share, PhonePerms(files = false)))
        until { node("deviceShares", share.value, "perms", "files") == JsonPrimitive(false) }
        person.onEvent(SharingPersonEvent.Stop)
        person.onEvent(SharingPersonEvent.ConfirmStop)
        until { mac.deviceShares.owned.value.isEmpty() }
        runBlocking { visitor.deviceShares.refresh() }
        assertTrue(visitor.deviceShares.shared.value.none { it.id == share })
    }

    @Test
    fun `LK-24 the sharing overview lists what each side shares, and ask-before-saving makes files from a shared device wait`() {
        val mac = signedIn("Studio")
        val phone = ownersPhone()
        val visitor = signedIn("Visitor", consent = "$base/o/oauth2/v2/auth/${guest.email}")
        val code = runBlocking { mac.deviceShares.invite(ShareKind.Phone, phone, null).getOrThrow() }.url.substringAfter('#')
        runBlocking { visitor.deviceShares.accept(code).getOrThrow(); mac.deviceShares.refresh() }
        val settings = JsonSettingsStore(File(tmp, "hub.json"))
        val ours = SharingHubPresenter(mac.deviceShares, MacSharedFilesSetting(settings, scope), scope)
        val theirs = SharingHubPresenter(visitor.deviceShares, MacSharedFilesSetting(settings, scope), scope)
        until { ours.state.value.youShare.singleOrNull()?.people == 1 && theirs.state.value.sharedWithYou.singleOrNull()?.device == phone }
        val standing = ShareStandings(visitor::ownFingerprint, { visitor.deviceShares.owned.value }, { visitor.deviceShares.shared.value }, { settings.settings.value.askSharedFiles })
        val peer = LinkPeer("p", "Pixel", LinkPeer.KIND_PHONE, emptyList(), phone)
        theirs.onEvent(SharingHubEvent.SetAskBeforeSaving(true))
        until { theirs.state.value.askBeforeSaving }
        assertEquals(true, (standing.of(peer) as SharedPeer.SharedDevice).askBeforeSaving)
        theirs.onEvent(SharingHubEvent.SetAskBeforeSaving(false))
        assertEquals(false, (standing.of(peer) as SharedPeer.SharedDevice).askBeforeSaving)
    }

    @Test
    fun `LK-11 the relay's servers come from the cloud only with away in the plan and the relay setting on`() {
        val mac = signedIn("Studio")
        fun relayed() = runBlocking { mac.relays.fresh() }.filter { it.isRelay }.map { it.username }
        stores.getValue("Studio").update { it.copy(useRelay = true) }
        assertEquals(emptyList(), relayed())
        cloud.tree.put(listOf("users", owner.uid, "entitlement"), Entitlements.encode(Entitlement(setOf(Capability.Away), EntitlementSource.Purchase)))
        until { mac.entitlements.allows(Capability.Away) }
        assertEquals(listOf("relay-user"), relayed())
        stores.getValue("Studio").update { it.copy(useRelay = false) }
        assertEquals(emptyList(), mac.relays.now().filter { it.isRelay })
    }

    @Test
    fun `LK-7 a disconnected device is held for a manual connection, across a restart, until asked for again`() {
        val mac = mac("Studio")
        val phone = Fingerprint("0123456789abcdef")
        mac.disconnect(phone)
        assertTrue(mac.offers.isHeld(phone))
        until { phone.value in JsonSettingsStore(File(tmp, "Studio.json")).settings.value.heldPeers }
        assertTrue(mac("Studio").offers.isHeld(phone))
        mac.offers.asked(phone)
        assertFalse(mac.offers.isHeld(phone))
    }

    @Test
    fun `MD-24 a Google Home ring in the account's database rings this Mac, a stop ends it, and each command is taken once`() {
        val mac = signedIn("Studio")
        val watcher = HomeCommandWatcher(FirebaseRestDatabase("$base/db"), mac.account, mac::ownFingerprint, HomeCommands(mac.homeRinger), System::currentTimeMillis)
        scope.launch { watcher.follow(flowOf(owner.uid)) }
        val commands = listOf("users", owner.uid, "commands", mac.ownFingerprint()!!.value)
        fun say(id: String, type: String) = cloud.tree.put(commands + id, buildJsonObject { put("t", type); put("id", "00000000000000a1"); put("at", System.currentTimeMillis()) })
        say("c1", "ring")
        until { mac.homeRinger.ring.value != null && cloud.tree.get(commands) == JsonNull }
        say("c2", "stop")
        until { mac.homeRinger.ring.value == null && cloud.tree.get(commands) == JsonNull }
    }
}
