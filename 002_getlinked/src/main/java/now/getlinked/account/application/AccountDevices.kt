package now.getlinked.account.application

import java.util.concurrent.CancellationException
import kotlin.io.encoding.Base64
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import now.getlinked.account.domain.AccountDevice
import now.getlinked.account.domain.CloudException
import now.getlinked.account.domain.DeviceNames
import now.getlinked.account.domain.SignedOutDevices
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.link.application.LinkSecrets
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkProfile
import now.getlinked.link.ports.CloudWake
import now.getlinked.link.ports.LinkCrypto
import now.getlinked.link.ports.PeerStore
import now.getlinked.nearby.domain.NearbyToken
import now.getlinked.store.domain.DeviceLimit

/**
 * This account's device list, kept in sync with the cloud.
 *
 * Every device writes itself down at `users/<uid>/devices/<its identity fingerprint>` and
 * reads the whole list back. A removed device is tombstoned under `removed/`, and its entry,
 * presence and signals are retracted.
 */
class AccountDevices(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
    private val crypto: LinkCrypto,
    private val identity: () -> LinkKeyPair,
    private val profile: () -> LinkProfile,
    private val peers: PeerStore,
    private val nowMs: () -> Long,
    private val reach: CloudWake,
    private val removedElsewhere: suspend () -> Unit = {},
    private val accountGone: suspend () -> Unit = {},
) {
    private val mutableDevices = MutableStateFlow<List<AccountDevice>>(emptyList())
    val devices: StateFlow<List<AccountDevice>> = mutableDevices.asStateFlow()

    private val mutablePaused = MutableStateFlow<Set<String>>(emptySet())
    val paused: StateFlow<Set<String>> = mutablePaused.asStateFlow()

    /** What this account chose to sync, and when. Null when nothing was chosen. */
    private val mutableChosen = MutableStateFlow<DeviceLimit.Chosen?>(null)
    val chosen: StateFlow<DeviceLimit.Chosen?> = mutableChosen.asStateFlow()

    /** The phone this account carries on a shared screen. Null when none is recorded. */
    private val mutablePrimaryTv = MutableStateFlow<DeviceLimit.Primary?>(null)
    val primaryTv: StateFlow<DeviceLimit.Primary?> = mutablePrimaryTv.asStateFlow()

    /**
     * This install is on the account's list but has not been named yet: set on sign-in when no
     * earlier entry offered a name, cleared by a rename or by keeping the current name.
     */
    private val mutableNaming = MutableStateFlow(false)
    val naming: StateFlow<Boolean> = mutableNaming.asStateFlow()

    private val lock = Mutex()

    private val secrets = LinkSecrets(crypto)

    /** This install's identity fingerprint — what its `devices/<own>/` entry is keyed by. */
    private val own by lazy { secrets.fingerprint(identity().publicKey) }

    private var pushToken: String? = null
    private var listens: Boolean = false

    /**
     * This install has left or been removed from its account; syncs do nothing until it signs
     * in again.
     */
    private var left = false

    /**
     * The account tree has been seen in this session. Its absence only means the account is gone
     * when we used to be in it — a brand-new account reads back as nothing too.
     */
    private var seenTree: Boolean = false

    /** The message of the last failed cloud call, or null after a successful one. */
    private val mutableProblem = MutableStateFlow<String?>(null)
    val problem: StateFlow<String?> = mutableProblem.asStateFlow()

    /** Whether this device has paused itself. */
    fun ownPaused(): Boolean = own.value in mutablePaused.value

    /** Writes this device's entry and reads the list back. Safe to call with nobody signed in. */
    suspend fun publish() = sync(publish = true)

    /** The push token changed: remember it and publish. */
    suspend fun pushTokenChanged(token: String) {
        // Remember it first: while nobody is signed in, a sync is a no-op and the token must
        // still be written when the next sign-in publishes.
        lock.withLock { pushToken = token }
        sync(publish = true)
    }

    /** The listening flag changed: remember it and write it to this device's entry. */
    suspend fun listensChanged(listening: Boolean) = guarded(Unit) {
        listens = listening
        val (uid, token) = auth() ?: return@guarded
        // listens is stored before this check, so a later publish after sign-in still writes it.
        if (left) return@guarded
        database.put("users/$uid/devices/${own.value}/listens", JsonPrimitive(listening), token)
    }

    suspend fun refresh() = sync(publish = false)

    /**
     * Signs in: drops a tombstone of ours left in the account, starts a fresh mesh and
     * publishes this device.
     */
    suspend fun signedIn(): Unit = after(guarded(Outcome.Synced) {
        left = false
        // Reset so that the previous session's tree does not count for this account.
        seenTree = false
        val (uid, token) = auth() ?: return@guarded Outcome.Synced
        // Dropping our tombstone first means an explicit sign-in rejoins, even after a removal by
        // another device. Otherwise syncLocked would treat that tombstone as a removal.
        database.delete("users/$uid/removed/${own.value}", token)
        // A fresh mesh: the previous account's peers are gone.
        peers.startAfresh()
        syncLocked(uid, token, publish = true, signingIn = true)
    })

    /**
     * Removes a device from the account: tombstones it, wakes it so it finds out, and then
     * retracts its records — that is what [records] collects.
     */
    suspend fun remove(fingerprint: Fingerprint) {
        // Null means nobody is signed in or the cloud call failed. Either way the wake and the
        // retraction are skipped.
        guarded<Pair<String, String>?>(null) {
            val (uid, token) = auth() ?: return@guarded null
            peers.forget(fingerprint)
            // The list is filtered before the cloud write. If the write fails, the device stays
            // hidden until the next sync rebuilds the list.
            mutableDevices.value = mutableDevices.value.filterNot { it.fingerprint == fingerprint }
            database.put("users/$uid/removed/${fingerprint.value}", tombstone(), token)
            uid to token
        } ?: return
        // Cancellation is rethrown before the catch-all so that a cancelled coroutine stops
        // instead of carrying on to the retraction. Any other failure of the wake is swallowed.
        try { reach.wake(fingerprint) } catch (cancelled: CancellationException) { throw cancelled } catch (ignored: Exception) {
            // Best-effort: the tombstone is already written, so the removed phone finds out the
            // next time it syncs.
        }
        // A second locked step that reads the tree again, so the retraction covers signals written
        // while the wake ran.
        guarded(Unit) {
            val (uid, token) = auth() ?: return@guarded
            val tree = database.get("users/$uid", token) as? JsonObject
            database.update("users/$uid", records(fingerprint, tree), token)
        }
    }

    /** Renames one of our devices. A name that cleans to nothing keeps the current one. */
    suspend fun rename(fingerprint: Fingerprint, name: String) {
        // A name that cleans to null is treated like "keep this name".
        val cleaned = DeviceNames.clean(name) ?: run {
            keepName(fingerprint)
            return
        }
        guarded(Unit) {
            val (uid, token) = auth() ?: return@guarded
            database.put("users/$uid/devices/${fingerprint.value}/name", JsonPrimitive(cleaned), token)
            // The linked peer takes the name too, before the list shows it.
            peers.peers.firstOrNull { it.fingerprint == fingerprint }?.let { peers.save(it.copy(name = cleaned)) }
            mutableDevices.value = mutableDevices.value.map {
                if (it.fingerprint == fingerprint) it.copy(name = cleaned) else it
            }
            // Renaming this device answers the naming prompt.
            if (fingerprint == own) mutableNaming.value = false
        }
    }

    /** Names THIS device — what the naming prompt calls. */
    suspend fun nameThisDevice(name: String) = rename(own, name)

    /** "Keep this name": the current name stays, and the naming prompt is cleared. */
    fun keepName(device: Fingerprint = own) {
        // Other devices' names have no prompt to clear.
        if (device == own) mutableNaming.value = false
    }

    /**
     * Takes this install out of its account. The local state is cleared first; the cloud
     * writes — the tombstone first — are best-effort.
     */
    suspend fun leave(): Unit = lock.withLock {
        // Remember it before reading the account, so that later syncs do not re-add us.
        left = true
        seenTree = false
        mutableNaming.value = false
        peers.startAfresh()
        mutableDevices.value = emptyList()
        // Not signed in: only the local state is cleared.
        val (uid, token) = auth() ?: return@withLock
        try {
            database.put("users/$uid/removed/${own.value}", tombstone(), token)
            val tree = database.get("users/$uid", token) as? JsonObject
            database.update("users/$uid", records(own, tree), token)
        } catch (ignored: CloudException) {
            // Best-effort: the local state is already cleared.
        }
    }

    private suspend fun sync(publish: Boolean) {
        after(guarded(Outcome.Synced) {
            if (left) return@guarded Outcome.Synced          // A device that left does not publish itself again.
            val (uid, token) = auth() ?: return@guarded Outcome.Synced
            syncLocked(uid, token, publish)
        })
    }

    private enum class Outcome { Synced, Removed, Gone }

    // Runs after guarded() has released the lock. Mutex is not reentrant, so a callback that
    // called back into this class while the lock was held would wait forever.
    private suspend fun after(outcome: Outcome) = when (outcome) {
        Outcome.Synced -> Unit
        Outcome.Removed -> removedElsewhere()
        Outcome.Gone -> accountGone()
    }

    /**
     * Reads the account tree, settles tombstones and earlier identities of this device, and
     * rebuilds the device list.
     *
     * [publish] writes this device's full entry; otherwise only a day-old `lastSeen` is
     * refreshed, unless the entry is missing. [signingIn] keeps an absent tree from reading as
     * a deleted account.
     */
    private suspend fun syncLocked(
        uid: String, token: String, publish: Boolean, signingIn: Boolean = false,
    ): Outcome {
        val root = database.get("users/$uid", token) as? JsonObject
        // The account is gone: the tree is absent although it was seen earlier in this session.
        if (root == null && seenTree && !signingIn) {
            left = true
            seenTree = false
            peers.startAfresh()
            mutableDevices.value = emptyList()
            return Outcome.Gone
        }
        var devices = root?.get("devices") as? JsonObject ?: JsonObject(emptyMap())
        var removed = root?.get("removed") as? JsonObject ?: JsonObject(emptyMap())

        val here = removed[own.value] as? JsonObject
        if (here != null) {
            // Removed by another device: leave instead of re-adding ourselves.
            if (here.text("by") != own.value) {
                removedHere(uid, token, root)
                return Outcome.Removed
            }
            // A tombstone of our own, left behind: drop it and start a fresh mesh.
            database.delete("users/$uid/removed/${own.value}", token)
            peers.startAfresh()
            removed = JsonObject(removed - own.value)
        }
        // Earlier identities of this same device are tombstoned and cleared.
        val ghost = predecessors(devices, removed)
        // Each ghost is retracted against the tree as it was read, so signals written since then
        // are not covered.
        for (hex in ghost.keys) {
            database.put("users/$uid/removed/$hex", tombstone(), token)
            database.update("users/$uid", records(Fingerprint(hex), root), token)
            peers.forget(Fingerprint(hex))
        }
        // The ghosts count as removed from here on, so the fleet and peer filters below drop them
        // without another read.
        removed = JsonObject(removed + ghost.mapValues { tombstone() })

        // Our own entry, or else the newest predecessor, supplies the name to carry forward.
        val previous = (devices[own.value] ?: ghost.values.maxByOrNull { number(it, "updatedAt") ?: 0L }) as? JsonObject

        // The naming prompt is raised only on sign-in, and only when no earlier entry could supply
        // a name.
        if (signingIn) mutableNaming.value = previous == null

        // A refresh with an entry already present only touches lastSeen. A publish, or a missing
        // entry, writes the whole entry.
        if (!publish && devices.containsKey(own.value)) {
            // Without publishing, the entry's lastSeen is only refreshed once it is a day old.
            val uploaded = number(devices[own.value], "lastSeen") ?: 0L
            // With the 86,400,000 ms interval, a lastSeen of 1,000 checked at 86,401,500 is
            // written again, since 1,000 < 1,500. A missing lastSeen counts as 0 and is always
            // refreshed.
            if (uploaded < nowMs() - LAST_SEEN_EVERY_MS) {
                database.put("users/$uid/devices/${own.value}/lastSeen", JsonPrimitive(nowMs()), token)
            }
        } else devices = JsonObject(devices + (own.value to write(uid, token, previous)))

        // Reached only after the entry exists, so from now on an absent tree means the account is
        // gone.
        seenTree = true

        // Peers that have been tombstoned are forgotten.
        peers.peers.filter { it.fingerprint.value in removed }.forEach { peers.forget(it.fingerprint) }
        val heartbeats = AccountPresence.seen(root?.get("presence") as? JsonObject)
        // Which devices have paused themselves.
        val pausedFleet = (root?.get("paused") as? JsonObject)?.keys ?: emptySet()
        mutablePaused.value = pausedFleet
        mutableChosen.value = chosenOf(root?.get("chosenDevices"))
        mutablePrimaryTv.value = primaryOf(root?.get("primaryTv"))
        // Tombstoned entries and entries that fail to parse are left out of the list.
        val fleet = devices.filterKeys { it !in removed }.mapNotNull { (fingerprint, entry) ->
            device(fingerprint, entry)?.let {
                it.copy(seen = heartbeats[it.fingerprint], paused = fingerprint in pausedFleet)
            }
        }

        // Linked devices of this account that are not peers yet are saved as peers; those that are
        // take the account's name, so a rename made anywhere reaches them.
        val known = peers.peers.associateBy { it.fingerprint }
        for (device in fleet) {
            // This device is skipped, and new peers start with an empty list.
            if (device.state != AccountDevice.State.Linked) continue
            val peer = known[device.fingerprint]
            if (peer == null) peers.save(LinkPeer(device.key, device.name, device.kind, emptyList(), device.fingerprint))
            else if (peer.name != device.name) peers.save(peer.copy(name = device.name))
        }

        // false sorts before true, so this device comes first and the rest follow by
        // case-insensitive name.
        mutableDevices.value = SignedOutDevices.mark(fleet, nowMs()).sortedWith(
            compareBy({ it.state != AccountDevice.State.ThisDevice }, { it.name.lowercase() }),
        )
        return Outcome.Synced
    }

    /**
     * Other live entries filed under this install's `device` id: earlier identities of this
     * same device.
     */
    private fun predecessors(
        devices: JsonObject,
        removed: JsonObject,
    ): Map<String, JsonObject> {
        // Without a device id there is nothing to match predecessors by.
        val mine = profile().device ?: return emptyMap()
        return devices.mapNotNull { (fingerprint, entry) ->
            val object_ = entry as? JsonObject ?: return@mapNotNull null
            // Skips our own entry and entries already tombstoned, so an identity is never counted
            // as its own predecessor.
            if (fingerprint != own.value && fingerprint !in removed && object_.text("device") == mine) {
                fingerprint to object_
            } else null
        }.toMap()
    }

    /** The account removed this device. Forget everything it knew, and leave. */
    private suspend fun removedHere(uid: String, token: String, root: JsonObject?) {
        left = true
        mutableNaming.value = false
        // Collected before the peers are cleared, because records() also counts this install's
        // peers among the devices whose signals it retracts.
        val records = records(own, root)
        // Local state first, so that a failed cloud write cannot keep it.
        peers.startAfresh()
        mutableDevices.value = emptyList()
        // Best-effort: if this update throws, left and the cleared local state stay as they are,
        // and the removal is still reported.
        try {
            database.update("users/$uid", records, token)
        } catch (ignored: CloudException) {
            // The local state is already cleared.
        }
    }

    /**
     * Every record a device leaves in the account, keyed for a multi-location update of the
     * account's path: its entry, its presence, and the signals between it and everyone else.
     */
    private fun records(fingerprint: Fingerprint, root: JsonObject?): Map<String, JsonElement> {
        // Everyone this account has heard of: listed devices, tombstoned ones, and our peers.
        val heard = listOf("devices", "removed")
            .flatMap { (root?.get(it) as? JsonObject)?.keys.orEmpty() } +
            peers.peers.map { it.fingerprint.value }
        val signals = root?.get("signals") as? JsonObject ?: JsonObject(emptyMap())
        // toSet() removes duplicates between the lists, and the device itself is left out because
        // it has no pair with itself.
        val pairs = heard.toSet()
            .filter { it != fingerprint.value }
            .map { FirebaseSignaling.pairPath(crypto, fingerprint, Fingerprint(it)) }
        return buildMap {
            put("devices/${fingerprint.value}", JsonNull)
            put("presence/${fingerprint.value}", JsonNull)
            // Every message in every mailbox of each pair this device belongs to.
            for (pair in pairs) {
                // Pairs without a mailbox object are skipped. Each message id is nulled
                // individually inside the multi-location update.
                val mailboxes = signals[pair] as? JsonObject ?: continue
                for ((target, messages) in mailboxes) {
                    val forTheRemoved = messages as? JsonObject ?: continue
                    for (id in forTheRemoved.keys) put("signals/$pair/$target/$id", JsonNull)
                }
            }
        }
    }

    // Only CloudException is turned into [problem] and the fallback value. Other exceptions
    // propagate, and withLock still releases the lock.
    private suspend fun <T> guarded(failed: T, block: suspend () -> T): T = lock.withLock {
        try {
            block().also { mutableProblem.value = null }
        } catch (failure: CloudException) {
            // Used when the exception carries no message.
            mutableProblem.value = failure.message ?: "the account couldn't be reached"
            failed
        }
    }

    // Null when either the uid or the token is missing. Callers then do nothing in the cloud.
    private suspend fun auth(): Pair<String, String>? {
        val uid = credentials.uid ?: return null
        val token = credentials.idToken() ?: return null
        return uid to token
    }

    /** Writes this device's entry, carrying forward the name of the last published one. */
    private suspend fun write(uid: String, token: String, previous: JsonObject?): JsonObject {
        val me = profile()
        val entry = buildJsonObject {
            // A carried-forward name that cleans to null falls back to the profile name.
            put("name", previous?.text("name")?.let { DeviceNames.clean(it) } ?: me.name)
            put("kind", me.kind.orEmpty())
            put("key", Base64.encode(identity().publicKey))
            me.device?.let { put("device", it) }
            pushToken?.let { put("push", it) }
            // Only present when the profile lists the tv feature.
            if ("tv" in (me.features ?: emptyList())) put("tv", 1)
            put("listens", listens)
            me.form?.let { put("form", it) }
            me.peerFeatures?.let { put("offers", JsonArray(it.map { feature -> JsonPrimitive(feature) })) }
            me.install?.let { put("install", it) }
            // The nearby secret derived from this identity's private key.
            put("nearby", Base64.encode(NearbyToken.secretOf(crypto, identity().privateKey)))
            put("updatedAt", nowMs())
            put("lastSeen", nowMs())
        }
        database.put("users/$uid/devices/${own.value}", entry, token)
        // Returned so the caller can merge it into the list it already holds without reading
        // again.
        return entry
    }

    /** The marker a removed device finds under `removed/`: when, and by whom. */
    private fun tombstone() = buildJsonObject {
        put("at", nowMs())
        // syncLocked compares this against its own fingerprint to tell its own leftover tombstones
        // from removals made elsewhere.
        put("by", own.value)
    }

    /** A device entry of this account. Null for anything that does not parse. */
    private fun device(hex: String, entry: JsonElement): AccountDevice? {
        val object_ = entry as? JsonObject ?: return null
        val key = object_.text("key") ?: return null

        // The key must be an identity key whose fingerprint is the one the entry is filed under.
        if (!LinkPeer.isIdentityKey(key)) return null
        val fingerprint = secrets.fingerprint(Base64.decode(key))
        if (fingerprint.value != hex) return null

        return AccountDevice(
            fingerprint = fingerprint,
            name = object_.text("name").orEmpty(),
            kind = object_.text("kind").orEmpty(),
            key = key,
            state = if (fingerprint == own) AccountDevice.State.ThisDevice else AccountDevice.State.Linked,
            wakeable = !object_.text("push").isNullOrEmpty(),
            tv = number(object_, "tv") != null,
            listens = object_.bool("listens") == true,
            form = object_.text("form"),
            offers = (object_["offers"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.orEmpty(),
            install = object_.text("install"),
            // Kept only when it decodes to 32 bytes.
            nearby = object_.text("nearby")?.takeIf { runCatching { Base64.decode(it).size == 32 }.getOrDefault(false) },
            lastSeenMs = number(object_, "lastSeen"),
        )
    }

    /** What this account chose to sync, read for the [DeviceLimit] decision. Null is the default. */
    private fun chosenOf(chosen: JsonElement?): DeviceLimit.Chosen? {
        val object_ = chosen as? JsonObject ?: return null
        // Without a devices object there is no choice at all, not an empty one. A missing at
        // becomes 0.
        val devices = (object_["devices"] as? JsonObject)?.keys ?: return null
        return DeviceLimit.Chosen(devices, number(object_, "at") ?: 0)
    }

    /** The account's shared-screen phone, read back. Null is the default. */
    private fun primaryOf(chosen: JsonElement?): DeviceLimit.Primary? {
        val object_ = chosen as? JsonObject ?: return null
        val phone = object_.text("fingerprint") ?: return null
        return DeviceLimit.Primary(phone, number(object_, "at") ?: 0)
    }

    private fun JsonObject.text(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull
    // Only a JSON boolean literal counts. The string "true" and numbers give null.
    private fun JsonObject.bool(key: String) = (this[key] as? JsonPrimitive)?.takeIf { !it.isString }?.booleanOrNull

    /** A number off any record, such as the tombstones' `at` and the devices' `updatedAt`. */
    private fun number(element: JsonElement?, key: String): Long? =
        ((element as? JsonObject)?.get(key) as? JsonPrimitive)?.contentOrNull?.toLongOrNull()

    private companion object {
        const val BY = "by"
        const val AT = "at"
        const val DEVICE = "device"
        const val PUSH = "push"
        const val TV = "tv"
        const val LISTENS = "listens"
        const val FORM = "form"
        const val OFFERS = "offers"
        const val INSTALL = "install"
        const val NEARBY = "nearby"
        const val LAST_SEEN = "lastSeen"
        const val UPDATED_AT = "updatedAt"
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
        const val LAST_SEEN_EVERY_MS = 24L * 60 * 60 * 1000
    }
}
