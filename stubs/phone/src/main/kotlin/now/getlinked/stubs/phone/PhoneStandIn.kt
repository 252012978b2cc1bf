// Phone stand-in: a phone on the test user's account, built from 002's own classes. It signs in (OAuth with PKCE, then
// Firebase Auth), publishes users/<uid>/devices/<fp> (kind "phone", its X25519 key, a push token) through AccountDevices,
// watches its push node users/<uid>/push/<fp> and its signal mailbox, and dials each Mac on the account as a phone
// does: a WebRTC offer over FirebaseSignaling (WebRtcTransport), Noise XX as LinkRole.Device (LinkHandshake), then a
// LinkSession that answers ping with pong and hands every other message to the PhoneFeatures.
package now.getlinked.stubs.phone

import java.io.File
import java.util.concurrent.Executors
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import now.getlinked.account.adapters.FirebaseRestAuth
import now.getlinked.account.adapters.FirebaseRestDatabase
import now.getlinked.account.adapters.field
import now.getlinked.account.application.AccountDevices
import now.getlinked.account.application.AccountService
import now.getlinked.account.application.DatabaseRelayRevocations
import now.getlinked.account.application.FirebaseSignaling
import now.getlinked.account.application.RelayServers
import now.getlinked.account.domain.AccountState
import now.getlinked.account.ports.DatabaseChange
import now.getlinked.cloudapi.adapters.DeviceReachApi
import now.getlinked.cloudapi.adapters.DeviceSharingApi
import now.getlinked.devicesharing.adapters.FirebaseDeviceShareRecords
import now.getlinked.devicesharing.application.DeviceShareLink
import now.getlinked.devicesharing.application.DeviceShares
import now.getlinked.cloudapi.adapters.LinkApi
import now.getlinked.cloudapi.adapters.RelayCredentialsApi
import now.getlinked.find.domain.FindMessages
import now.getlinked.find.domain.RingReport
import now.getlinked.find.domain.RingStop
import now.getlinked.link.adapters.JcaLinkCrypto
import now.getlinked.link.application.CombinedPeers
import now.getlinked.link.application.LinkHandshake
import now.getlinked.link.application.LinkSession
import now.getlinked.link.application.LinkSessions
import now.getlinked.link.application.UsbPeer
import now.getlinked.link.application.WebRtcTransport
import now.getlinked.link.application.WiredTransport
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.IceServer
import now.getlinked.link.domain.InstallType
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkProfile
import now.getlinked.link.domain.LinkRole
import now.getlinked.link.domain.Signal
import now.getlinked.link.ports.Dialled
import now.getlinked.link.ports.IceServers
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.SignalHandler
import now.getlinked.link.ports.SignalCounters
import now.getlinked.remotecamera.domain.RemoteCameraMessages
import now.getlinked.store.adapters.Ed25519Signatures
import now.getlinked.store.application.EntitlementTokenCheck
import now.getlinked.store.application.EntitlementTokenKeys
import now.getlinked.store.application.Entitlements
import now.getlinked.store.domain.Capability

private fun log(line: String) = println("${java.time.LocalTime.now()} $line")

/**
 * Settings: LINK_CLOUD_URL (http://127.0.0.1:9400), LINK_OAUTH_CLIENT_ID (stand-in-client), LINK_PHONE_NAME,
 * LINK_PHONE_HOME (its identity and files folder), LINK_STUN (ICE server urls, comma-separated; none by default),
 * LINK_PHONE_BATTERY (level), LINK_PHONE_NEARBY (the Mac's stand-in radio, host:port; this phone's radio takes the same
 * port), LINK_PHONE_CABLE (the Mac's cable stand-in, host:port: set, the phone is plugged in), LINK_PHONE_BY_USER (offers on its own say byUser; true by default), LINK_PHONE_TV (1: runs as
 * a TV, a second screen offering "tv", which the device entry carries as tv: 1), LINK_FFMPEG (the camera's encoder).
 * Lines appended to LINK_PHONE_HOME/commands are what its user does, one per line: "text <number> <body>" (a text
 * arrives), "chat <app>|<sender>|<text>" (a chat app's message arrives), "call <number>" (a call rings), "notify <title>|<text>", "battery <level> [charging]", "copy <text>",
 * "mac-volume <level>", "stop-ring", "share <file(s) as a|b, link or text>", "share-accept", "share-decline" and "share-always"
 * (answer the oldest share a guest's Mac asks to send), "browse <folder>" and "download <name>" (on a Mac
 * that lets the phone browse it), "watch-pin <digits>" (its devices may watch its cameras with that PIN), "watch-off" and
 * "watch-mac <pin>" (it watches the first linked Mac's camera).
 * The Mac's shell, screen and input: "terminal <pin>", "terminal-type <text>", "terminal-end", "remote <pin>", "remote-stop",
 * "pointer <x>,<y> ...", "extend" and "extend-stop" (see README.md).
 */
fun main(): Unit = runBlocking {
    val env = System.getenv()
    val cloud = (env["LINK_CLOUD_URL"] ?: "http://127.0.0.1:9400").trimEnd('/')
    val home = File(env["LINK_PHONE_HOME"] ?: "target/phone-home")
    val byUser = env["LINK_PHONE_BY_USER"] != "false"
    // One thread runs the phone, as LinkSessions wants; a failure nothing catches ends the stand-in.
    val fatal = CoroutineExceptionHandler { _, failure -> failure.printStackTrace(); exitProcess(1) }
    val scope = CoroutineScope(SupervisorJob() + fatal + Executors.newSingleThreadExecutor { Thread(it, "phone") }.asCoroutineDispatcher())
    val now = System::currentTimeMillis

    val crypto = JcaLinkCrypto()
    val keys = identity(File(home, "identity"), crypto)
    val own = Fingerprint.fromDigest(crypto.sha256(keys.publicKey))
    val tv = env["LINK_PHONE_TV"] == "1"
    val features = if (tv) TV_FEATURES else PHONE_FEATURES
    val name = env["LINK_PHONE_NAME"] ?: if (tv) "TV stand-in" else "Pixel stand-in"
    val state = PhoneState(File(home, "files"), name)
    env["LINK_PHONE_BATTERY"]?.toIntOrNull()?.let { state.battery(it, false) }
    // The hardware id stays with the name, so a new identity under the same name replaces the old entry.
    val profile = LinkProfile(
        name = name, kind = if (tv) LinkPeer.KIND_DEVICE else LinkPeer.KIND_PHONE, android = 35,
        features = features.flatMap { it.offers }, model = if (tv) "TV" else "Pixel 9", device = "stand-in-" + name.lowercase().replace(' ', '-'),
        // Only a build from outside the store lets its cameras be watched.
        peerFeatures = features.flatMap { it.offers },
        install = (if (features.any { RemoteCameraMessages.WATCHABLE in it.offers }) InstallType.Apk else InstallType.Play).wire,
    )
    val peers = MemoryPeerStore()
    // The Macs it dials: its own account's, and the guests' Macs the shares of its devices bring (DeviceShareLink).
    val reachable = CombinedPeers(peers, { state.cloud?.shares?.peers?.value.orEmpty() }, SignalCounters.InMemory())
    val account = AccountService(
        OAuthSignIn(cloud, cloud, env["LINK_OAUTH_CLIENT_ID"] ?: "stand-in-client"),
        FirebaseRestAuth("stand-in", cloud, cloud), MemoryAccountStore(), now,
    )
    val database = FirebaseRestDatabase("$cloud/db")
    val api = LinkApi("$cloud/api", account)
    val reach = DeviceReachApi(api)
    val devices = AccountDevices(database, account, crypto, { keys }, { profile }, peers, now, reach)
    val signaling = FirebaseSignaling(database, account, crypto, { keys }, reachable, scope, now, reach, log = ::log)
    val servers = env["LINK_STUN"].orEmpty().split(',').filter { it.isNotBlank() }.map { IceServer(listOf(it)) }
    // The account's plan, read as the Mac reads it: the stand-in cloud answers unpaid unless a test grants a plan.
    val entitlements = Entitlements(
        database, account, now,
        check = EntitlementTokenCheck(Ed25519Signatures, now), keys = EntitlementTokenKeys(database, account, nowMs = now),
    )
    // Its relay, as a phone's: a login from the cloud while the plan has Away, used when its user connects.
    val ice = RelayServers(RelayCredentialsApi(api) { own.value }, DatabaseRelayRevocations(database, account), { entitlements.allows(Capability.Away) }, scope, now, servers, log = ::log)
    val shares = DeviceShares(DeviceSharingApi(api, reach), FirebaseDeviceShareRecords(database, account, crypto), scope)
    state.cloud = PhoneCloud(
        entitlements,
        DeviceShareLink(shares, { own }, { entitlements.allows(Capability.ShareDevices) }, scope, thisIsTv = tv, readPlan = entitlements::plan, nowMs = now),
        ice,
    )
    // A guest's Mac reaches only what its share grants: the phone's guest filter (DeviceShareLink's GuestPolicy).
    val guests = checkNotNull(state.cloud).shares.filter
    val link = LinkSessions(scope, log = ::log).apply { this.own = own; filter = guests }
    val trust = LinkHandshake.Trust.of({ reachable.peers }, guests)

    // Offers wait for the dialler; a call or a wake asks for one at once, with the caller's byUser. A Mac's last
    // session counts until it closes, handshake included, so a Mac is never dialled twice at once.
    val asked = Channel<Boolean>(Channel.CONFLATED)
    // Signals go over the radio too while a Mac is near, and a dial goes down the cable first while plugged in.
    val near = nearby(hostPort(env["LINK_PHONE_NEARBY"] ?: "10.231.7.1:9401"), crypto, keys, own, name, devices, link, signaling, scope, ::log) { asked.trySend(byUser) }
    val transport = WiredTransport(WebRtcTransport(JavaRtcEngine(), near, scope, ice, log = ::log), scope, ::log)
    transport.came = { asked.trySend(byUser) }
    transport.called = { _, by -> asked.trySend(by) }
    env["LINK_PHONE_CABLE"]?.let { scope.launch { cable(hostPort(it), transport, UsbPeer(own, profile.kind ?: LinkPeer.KIND_PHONE), ::log) } }
    val sessions = mutableMapOf<Fingerprint, LinkSession>()
    suspend fun dial(mac: LinkPeer, byUser: Boolean): Boolean {
        log("Phone: dialling ${mac.name} (${mac.fingerprint.value})${if (byUser) " by user" else ""}")
        return when (val dialled = transport.connect(mac.fingerprint, byUser = byUser, relay = byUser)) {
            is Dialled.Up -> true.also { sessions[mac.fingerprint] = link.add(dialled.connection, LinkHandshake(LinkRole.Device, crypto, keys, profile, trust)) }
            else -> false.also { log("Phone: ${mac.name} didn't answer: $dialled") }
        }
    }

    scope.launch {
        devices.pushTokenChanged("stand-in-push-${own.value}")
        check(account.signIn()) { "sign-in failed: ${account.state.value}" }
        devices.signedIn()
        val uid = checkNotNull(account.uid)
        log("Phone: signed in as ${account.state.value}; device ${own.value} published at users/$uid/devices/${own.value}")
        launch { entitlements.follow(account.state.map { (it as? AccountState.SignedIn)?.account?.uid }) }
        shares.start()
        state.cloud?.shares?.onPeersChanged { asked.trySend(byUser) }
        features.forEach { it.attach(link, state, scope, ::log) }
        launch { commands(File(home, "commands"), state) }
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) = log("Phone: link to ${peer.name} is open")
            override fun closed(peer: LinkPeer, reason: String) {
                log("Phone: link to ${peer.name} closed: $reason")
                asked.trySend(byUser)
            }
        })
        near.receive(SignalHandler { from, signal ->
            if (signal is Signal.Call) {
                log("Phone: ${from.value} calls")
                asked.trySend(signal.byUser == true)
            }
        })
        signaling.listen()
        // The account's device list: a Mac that appears there becomes a peer to dial.
        launch { watch(database, "users/$uid/devices", account::idToken) { devices.refresh(); asked.trySend(byUser) } }
        val pushPath = "users/$uid/push/${own.value}"
        launch {
            watch(database, pushPath, account::idToken) { change ->
                pushes(change, database, pushPath, account::idToken) { type, entry ->
                    log("Phone: push $type")
                    when (type) {
                        "wake" -> { signaling.confirmWake(null, now()); signaling.woken(); asked.trySend(byUser) }
                        "ring" -> field(entry, "ringId")?.let { id -> state.ring(id); link.tell(FindMessages, FindMessages.state(RingReport(id))) }
                        "ring.stop" -> state.ringing?.let { id -> state.ring(null); link.tell(FindMessages, FindMessages.state(RingReport(id, RingStop.Mac))) }
                    }
                }
            }
        }
        // Unanswered dials back off, up to LAST_RETRY, until a call, a wake or a change asks again.
        var wait = RETRY
        while (true) {
            val asBy = withTimeoutOrNull(wait) { asked.receive() }?.also { wait = RETRY } ?: byUser
            for (mac in reachable.peers.filter { it.isMac && sessions[it.fingerprint].let { last -> last == null || last.closedWith != null } }) {
                if (!dial(mac, asBy)) wait = (wait * 2).coerceAtMost(LAST_RETRY)
            }
        }
    }
    awaitCancellation()
}

private val RETRY = 15.seconds
private val LAST_RETRY = 2.minutes

/** Follows [path] over the database's event stream, calling [changed] on each event, and reopens it when it drops. */
private suspend fun watch(database: FirebaseRestDatabase, path: String, token: suspend () -> String?, changed: suspend (DatabaseChange) -> Unit) {
    while (true) {
        val idToken = token()
        if (idToken != null) runCatching { database.watch(path, idToken).collect { changed(it) } }
            .onFailure { if (it is kotlinx.coroutines.CancellationException) throw it else log("Phone: watching $path: ${it.message}") }
        delay(2_000)
    }
}

/** The pushes an event carries, each handled once and then removed from the push node. */
private val handled = mutableSetOf<String>()
private suspend fun pushes(
    change: DatabaseChange, database: FirebaseRestDatabase, path: String, token: suspend () -> String?,
    each: suspend (String, JsonObject) -> Unit,
) {
    val (at, data) = when (change) { is DatabaseChange.Put -> change.path to change.data; is DatabaseChange.Patch -> change.path to change.data; else -> return }
    val entries = if (at == "/") (data as? JsonObject).orEmpty() else mapOf(at.trim('/') to data)
    for ((id, entry) in entries) {
        val push = entry as? JsonObject ?: continue
        if (!handled.add(id)) continue
        val sent = (push["at"] as? JsonPrimitive)?.contentOrNull?.toLongOrNull() ?: 0L
        if (System.currentTimeMillis() - sent < STALE_PUSH_MS) each(field(push, "type").orEmpty(), push)
        token()?.let { runCatching { database.delete("$path/$id", it) } }
    }
}

private const val STALE_PUSH_MS = 60_000L

/** Runs each line appended to [file] as one of [PhoneState.commands], from the end the file had at start. */
private suspend fun commands(file: File, state: PhoneState) {
    if (!file.exists()) file.writeText("")
    var read = file.length()
    while (true) {
        if (file.length() < read) read = 0
        if (file.length() > read) {
            val bytes = file.readBytes()
            val end = bytes.lastIndexOf('\n'.code.toByte()) + 1
            if (end > read) {
                for (line in String(bytes, read.toInt(), end - read.toInt()).lines().map(String::trim).filter(String::isNotEmpty)) {
                    val run = state.commands[line.substringBefore(' ')]
                    log("Phone: command \"$line\"${if (run == null) " is unknown" else ""}")
                    run?.invoke(line.substringAfter(' ', ""))
                }
                read = end.toLong()
            }
        }
        delay(300)
    }
}
