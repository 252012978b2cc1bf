package now.getlinked.mac.account

import now.getlinked.internet.adapters.HttpInternetCheck
import now.getlinked.mac.calls.ports.Ringer
import now.getlinked.link.domain.IceServer
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import now.getlinked.account.adapters.FirebaseRestAuth
import now.getlinked.account.adapters.FirebaseRestDatabase
import now.getlinked.account.application.AccountDeletions
import now.getlinked.account.application.AccountDevices
import now.getlinked.account.application.AccountDiscovery
import now.getlinked.account.application.AccountPresence
import now.getlinked.account.application.AccountService
import now.getlinked.account.application.ComingBack
import now.getlinked.account.application.DatabaseRelayRevocations
import now.getlinked.account.application.DropWaker
import now.getlinked.account.application.FirebaseSignaling
import now.getlinked.account.application.LimitedPeers
import now.getlinked.account.application.RelayServers
import now.getlinked.account.ports.LocalWipe
import now.getlinked.cloudapi.adapters.AccountsApi
import now.getlinked.cloudapi.adapters.DeviceReachApi
import now.getlinked.cloudapi.adapters.DeviceSharingApi
import now.getlinked.cloudapi.adapters.LinkApi
import now.getlinked.cloudapi.adapters.PlansApi
import now.getlinked.cloudapi.adapters.RelayCredentialsApi
import now.getlinked.devicesharing.adapters.FirebaseDeviceShareRecords
import now.getlinked.devicesharing.application.DeviceShares
import now.getlinked.find.application.AccountRings
import now.getlinked.flags.domain.Flags
import now.getlinked.link.application.OfferGate
import now.getlinked.googlehome.application.GoogleHome
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkOff
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkProfile
import now.getlinked.link.domain.MacAway
import now.getlinked.link.ports.IdentityStore
import now.getlinked.link.ports.LinkCrypto
import now.getlinked.link.ports.PeerStore
import now.getlinked.mac.account.adapters.GoogleLoopbackSignIn
import now.getlinked.mac.account.adapters.KeychainAccountStore
import now.getlinked.mac.googlehome.adapters.MacHomeRinger
import now.getlinked.mac.link.ports.SecureStore
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.mac.platform.ports.SystemEvents
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.mac.store.MacEntitlementTokenKeyStore
import now.getlinked.mac.store.MacEntitlementTokenStore
import now.getlinked.presence.application.PresenceHeartbeat
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.store.adapters.Ed25519Signatures
import now.getlinked.store.application.EntitlementTokenCheck
import now.getlinked.store.application.EntitlementTokenKeys
import now.getlinked.store.application.Entitlements
import now.getlinked.store.domain.Capability

/**
 * The Mac's side of the cloud account, over one database and one cloud API: sign-in, the account's
 * devices, presence, the signal mailboxes, offers, sharing, relay logins, rings and the plan.
 * [start] keeps them following the signed-in account and the Mac's sleep, wake and network.
 */
class MacCloud(
    config: Config,
    private val settings: MacSettingsStore,
    secure: SecureStore,
    identity: IdentityStore,
    private val peerStore: PeerStore,
    crypto: LinkCrypto,
    profile: () -> LinkProfile,
    launcher: Launcher,
    private val events: SystemEvents,
    private val linkOff: StateFlow<LinkOff?>,
    flags: StateFlow<Flags>,
    crossing: (Fingerprint, Boolean) -> Boolean,
    /** Calls a device over Nearby too; the flag says whether the user asked. */
    val nearbyCall: (Fingerprint, Boolean) -> Unit,
    private val scope: CoroutineScope,
    private val log: (String) -> Unit = {},
    wipeLocal: suspend () -> Unit = WipeLocal(),
    tellLinked: suspend () -> List<Fingerprint> = { emptyList() },
    val background: CoroutineContext = Dispatchers.IO,
    /** Sounds a Google Home "find my phone" ring on this Mac. */
    ringer: Ringer = SilentRinger,
) {
    private val database = FirebaseRestDatabase(config.databaseUrl)

    val account = AccountService(
        GoogleLoopbackSignIn(
            config.clientId,
            config.clientSecret,
            openBrowser = { launcher.open(it.toString()) },
            consentUrl = config.consentUrl,
            tokenUrl = config.tokenUrl,
        ),
        FirebaseRestAuth(config.apiKey, config.identityUrl, config.secureTokenUrl),
        KeychainAccountStore(secure),
        System::currentTimeMillis,
    )

    private val api = LinkApi(config.apiUrl, account)
    private val reach = DeviceReachApi(api)
    private val plans = PlansApi(api)
    private val key = IdentityKeyGetter(identity)
    private val own = RingsFingerprint(this, crypto, identity)

    val devices = AccountDevices(
        database, account, crypto, key, profile, peerStore, System::currentTimeMillis, reach,
        removedElsewhere = ::removedElsewhere,
        accountGone = ::deletedElsewhere,
    )

    val presence = AccountPresence(database, account, crypto, key, System::currentTimeMillis)

    val signaling = FirebaseSignaling(database, account, crypto, key, peerStore, scope, SignalingClock, reach, log = log)

    val offers = OfferGate(
        autoConnect = { settings.settings.value.autoConnect },
        nowMs = System::currentTimeMillis,
        crossing = crossing,
        heldAtStart = settings.settings.value.heldPeers.mapTo(mutableSetOf(), ::Fingerprint),
        heldChanged = { held -> settings.update { it.copy(heldPeers = held.mapTo(mutableSetOf(), Fingerprint::value)) } },
    )

    val comingBack = ComingBack(scope)

    val deviceShares = DeviceShares(DeviceSharingApi(api, reach), FirebaseDeviceShareRecords(database, account, crypto), scope)

    val entitlements = Entitlements(
        database, account, System::currentTimeMillis,
        tokens = plans,
        store = MacEntitlementTokenStore(settings),
        check = EntitlementTokenCheck(Ed25519Signatures, System::currentTimeMillis),
        keys = EntitlementTokenKeys(database, account, MacEntitlementTokenKeyStore(settings), System::currentTimeMillis),
    )

    /** The ICE servers Connect dials with; the relay only with `away` in the plan and the relay setting on. */
    val relays = RelayServers(
        RelayCredentialsApi(api) { own()?.value },
        DatabaseRelayRevocations(database, account),
        allowed = { settings.settings.value.useRelay && entitlements.allows(Capability.Away) },
        scope = scope,
        nowMs = System::currentTimeMillis,
        stun = config.stun,
        log = log,
    )

    val rings = AccountRings(database, account, own, RingsClock, reach)

    val homeRinger = MacHomeRinger(ringer, rings, scope, RingsClock)

    val googleHome = GoogleHome(database, account, flags, log)

    val deletions = AccountDeletions(
        account,
        AccountsApi(api),
        object : LocalWipe {
            override suspend fun wipe() = wipeLocal()
        },
        own = { checkNotNull(own()) { "no identity key" } },
        tellLinked = tellLinked,
    )

    private val discovery = AccountDiscovery(peerStore, account, presence)

    /** The peers Link may reach: the paused ones are withheld unless the plan has `manyDevices`. */
    val limitedPeers: PeerStore = LimitedPeers(
        peerStore,
        paused = { devices.paused.value },
        ownPaused = devices::ownPaused,
        unlimited = { entitlements.allows(Capability.ManyDevices) },
    )

    /** Calls back the linked devices whose link dropped; [connected] feeds it. */
    val waker = DropWaker(
        WakerCall(this),
        WakerClock,
        autoConnect = { settings.settings.value.autoConnect },
        held = WakerHeldCheck(this),
        dropped = WakerDropped(this),
    )

    /** When each own or shared device was last seen, by fingerprint. */
    val seen: Flow<Map<String, Seen>> = combine(devices.devices, deviceShares.shared, SeenMerge())

    /** Whether linking is shut down. */
    val off: Boolean get() = linkOff.value != null

    private var signingIn: Job? = null
    private var beating: Job? = null
    private var linkingFor: Job? = null

    fun start() {
        account.start()
        events.watch(SleepingReference(this), AwakenReference(this), AwakenAgainReference(this))
        deviceShares.start()
        relays.keepFresh()
        scope.launch(background) {
            SignedInFlow(account.state).distinctUntilChanged().collect { signedIn ->
                if (signedIn) {
                    signaling.listen()
                    beat()
                } else {
                    signaling.stopListening()
                    stopBeating()
                }
            }
        }
        scope.launch(background) { entitlements.follow(MacCloudStart4Flow(account.state)) }
        scope.launch(background) {
            SharesAccountUidFlow(account.state).distinctUntilChanged().collect(DeviceSharesRefreshCollector(this@MacCloud))
        }
        scope.launch(background) { googleHome.follow(GoogleHomeAccountUidFlow(account.state)) }
        // Each time linking is on again, the device list is read back and the devices are called.
        scope.launch(background) { ActiveFilterFlow(LinkOffNullFlow(linkOff)).collect(DevicesRefreshCollector(this, this@MacCloud)) }
        scope.launch(background) {
            ManyDevicesFlow(entitlements.current).distinctUntilChanged().drop(1).collectLatest(PlanChangeRereads(this@MacCloud, this))
        }
    }

    /** Runs Google sign-in, after cancelling one still running. */
    @Synchronized
    fun signIn() {
        signingIn = scope.launch(block = SignInTask(signingIn, this))
    }

    fun cancelSignIn() {
        signingIn?.cancel()
    }

    /** The links now open; a dropped one is called back, a returning one stops being watched. */
    fun connected(now: List<Fingerprint>) {
        waker.connectedChanged(now)
        comingBack.connected(now)
    }

    /** The Mac woke or its network came back: it says it is awake and calls its devices back. */
    fun awaken() {
        beat()
        signaling.hearPeers()
        waker.awoke(peerStore.peers.map { it.fingerprint })
    }

    /** The Mac is going to sleep: it says so before it does. */
    fun sleeping() {
        runBlocking(block = SleepOnBackground(this))
    }

    @Synchronized
    private fun beat() {
        if (beating?.isActive == true) return
        beating = scope.launch(background) { PresenceHeartbeat(presence::say).run() }
    }

    @Synchronized
    fun stopBeating() {
        beating?.cancel()
        beating = null
    }

    /** While a device is being linked, the device list is read every [LINKING_EVERY] and peers are heard. */
    @Synchronized
    fun linking(on: Boolean) {
        val was = linkingFor?.also { it.cancel() }
        linkingFor = if (!on) null else scope.launch(background) {
            while (isActive) {
                signaling.hearPeers()
                runCatching { devices.refresh() }
                delay(LINKING_EVERY)
            }
        }
        if (!on && was != null) signaling.stopHearingPeers()
    }

    /** The user asked for [device]: the offer gate opens for it and it is called over the cloud and Nearby. */
    suspend fun connect(device: Fingerprint): Boolean = withContext(background) {
        offers.asked(device)
        signaling.connect()
        val called = signaling.call(device, byUser = true)
        nearbyCall(device, true)
        called
    }

    /** The user disconnected [device]: it waits for a manual connection until asked for again. */
    fun disconnect(device: Fingerprint) {
        offers.disconnected(device)
        comingBack.cancel(device)
    }

    /** [device] was seen nearby. */
    suspend fun nearby(device: Fingerprint) = withContext(background) { waker.nearby(device) }

    /** The account's Macs that say they are asleep or quit. */
    suspend fun macsAway(): Map<Fingerprint, MacAway> = discovery.away()

    /** Keeps [ids] active under the free plan's device limit. */
    fun chooseDevices(ids: List<String>) {
        scope.launch(background) {
            runCatching { plans.choose(ids); devices.refresh() }
                .onFailure { log("Link: couldn't keep the chosen devices (${it.message})") }
        }
    }

    /** Makes [id] the primary TV. */
    fun chooseTv(id: String) {
        scope.launch(background) {
            runCatching { plans.chooseTv(id); devices.refresh() }
                .onFailure { log("Link: couldn't make the TV the primary one (${it.message})") }
        }
    }

    fun renameDevice(id: String, name: String) {
        scope.launch(background) { devices.rename(Fingerprint(id), name) }
    }

    /** The kind of Android [peer] is, from its account entry where it has one. */
    fun formOf(peer: LinkPeer): AndroidKind {
        val device = devices.devices.value.firstOrNull { it.fingerprint == peer.fingerprint }
        return AndroidKind.of(device?.form, peer.kind, device?.tv ?: peer.isTv)
    }

    fun isTv(device: Fingerprint): Boolean =
        devices.devices.value.firstOrNull { it.fingerprint == device }?.tv
            ?: peerStore.peers.any { it.fingerprint == device && it.isTv }

    /** This Mac's fingerprint, null while it has no identity key. */
    fun ownFingerprint(): Fingerprint? = own()

    /** The account was deleted from another device. */
    suspend fun deletedElsewhere() = deletions.deletedElsewhere()

    /** Another device removed this Mac from the account. */
    private suspend fun removedElsewhere() = account.signOut(removed = true)

    /** The app quits: the beat stops, the mailboxes close, and the Mac says it quit. */
    fun close() {
        stopBeating()
        signaling.stop()
        runBlocking(background) { presence.say(Presence.Quit) }
    }

    /**
     * Where the cloud is and the app's keys for it. Firebase Auth and Google's OAuth pages default to
     * Google's hosts; the database and the cloud API have no default.
     */
    data class Config(
        val databaseUrl: String,
        val apiUrl: String,
        val apiKey: String,
        val clientId: String,
        val clientSecret: String,
        val identityUrl: String = FirebaseRestAuth.IDENTITY_URL,
        val secureTokenUrl: String = FirebaseRestAuth.TOKEN_URL,
        val consentUrl: String = GoogleLoopbackSignIn.CONSENT,
        val tokenUrl: String = GoogleLoopbackSignIn.TOKEN,
        /** The STUN servers dialled besides the plan's relay. */
        val stun: List<IceServer> = IceServer.DEFAULTS,
        /** The addresses whose empty 204 answer means the internet is there. */
        val internet: List<String> = HttpInternetCheck.URLS,
        /** The keys a signed flags token is trusted under, Base64 by key id. */
        val flagKeys: Map<String, String> = emptyMap(),
    ) {
        companion object {
            /**
             * Each value from the JVM property `link.cloud.<name>`, else the environment's
             * `LINK_CLOUD_<NAME>`; null without a database or API URL.
             */
            fun read(
                value: (String) -> String? = { System.getProperty("link.cloud.$it") ?: System.getenv("LINK_CLOUD_" + it.uppercase()) },
            ): Config? {
                return Config(
                    databaseUrl = value("database") ?: return null,
                    apiUrl = value("api") ?: return null,
                    apiKey = value("api_key").orEmpty(),
                    clientId = value("client_id").orEmpty(),
                    clientSecret = value("client_secret").orEmpty(),
                    identityUrl = value("identity") ?: FirebaseRestAuth.IDENTITY_URL,
                    secureTokenUrl = value("secure_token") ?: FirebaseRestAuth.TOKEN_URL,
                    consentUrl = value("consent") ?: GoogleLoopbackSignIn.CONSENT,
                    tokenUrl = value("token") ?: GoogleLoopbackSignIn.TOKEN,
                    stun = value("stun")?.split(',')?.filter { it.isNotBlank() }?.map { IceServer(listOf(it)) } ?: IceServer.DEFAULTS,
                    internet = value("internet")?.split(',')?.filter { it.isNotBlank() } ?: HttpInternetCheck.URLS,
                    flagKeys = value("flag_keys")?.split(',')?.filter { ':' in it }?.associate { it.substringBefore(':') to it.substringAfter(':') }.orEmpty(),
                )
            }
        }
    }

    companion object {
        /** After the plan changes, the device list is read again after each of these waits. */
        val PLAN_CHANGE_REREADS: List<Duration> = listOf(5.seconds, 30.seconds, 2.minutes)

        /** How often the device list is read while a device is being linked. */
        val LINKING_EVERY: Duration = 3.seconds
    }
}
