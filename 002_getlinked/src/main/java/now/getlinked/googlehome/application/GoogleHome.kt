package now.getlinked.googlehome.application

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import now.getlinked.account.application.watchValue
import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.flags.domain.FlagRegistry
import now.getlinked.flags.domain.Flags
import now.getlinked.googlehome.domain.GoogleHomeStatus

/**
 * Whether Google Home is linked to your account, kept as a cached view of it so
 * there is something to show right away.
 */
class GoogleHome(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
    private val flags: StateFlow<Flags>,
    private val log: (String) -> Unit = {},
) {
    private val current = MutableStateFlow<GoogleHomeStatus?>(null)
    val status: StateFlow<GoogleHomeStatus?> = current.asStateFlow()

    // The account Google Home is linked for; null when not linked or not following.
    private val activeUid = MutableStateFlow<String?>(null)
    val active: StateFlow<String?> = activeUid.asStateFlow()

    // The account follow runs for; null while signed out or with Google Home switched off.
    private val onUid = MutableStateFlow<String?>(null)
    val on: StateFlow<String?> = onUid.asStateFlow()

    // The ids of the devices the user has hidden from the linked report.
    private val hiddenIds = MutableStateFlow<Set<String>>(emptySet())
    val hidden: StateFlow<Set<String>> = hiddenIds.asStateFlow()

    /**
     * The account to report for: the followed account, once Google Home is
     * linked there or [shared] is true; null otherwise.
     */
    fun reporting(shared: Flow<Boolean>): Flow<String?> =
        combine(on, active, shared) { on, active, isShared ->
            if (on != null && (active != null || isShared)) on else null
        }.distinctUntilChanged()

    suspend fun follow(uid: Flow<String?>) {
        // collectLatest cancels the previous account's watches whenever the account or the flag
        // changes. distinctUntilChanged keeps repeated values from restarting them.
        combine(uid.distinctUntilChanged(), flags.map { it.get(FlagRegistry.GoogleHome) }.distinctUntilChanged()) { account, enabled -> account to enabled }.collectLatest { (account, enabled) ->
            if (account == null || !enabled) {
                // Clearing everything here makes reporting emit null.
                current.value = null
                activeUid.value = null
                onUid.value = null
                hiddenIds.value = emptySet()
                return@collectLatest
            }
            onUid.value = account
            // Keep whatever is already showing while the status is read back.
            if (current.value == null) current.value = GoogleHomeStatus(linked = false)
            // Both watches run inside this scope, so a restart of collectLatest cancels the hidden
            // watch together with the status watch.
            coroutineScope {
                launch {
                    // The hidden devices are read as one whole node.
                    watchValue(database, credentials, hiddenPathOf(account)).collect { value ->
                        hiddenIds.value = (value as? JsonObject)
                            ?.filter { (id, hidden) -> isId(id) && (hidden as? JsonPrimitive)?.content == "true" }
                            ?.keys
                            ?: emptySet()
                    }
                }
                // Any value at the node counts as linked, whatever its content. Only an absent
                // node (null) means unlinked.
                watchValue(database, credentials, pathOf(account)).collect { value ->
                    val linked = value != null
                    current.value = GoogleHomeStatus(linked = linked)
                    // The account is only active while it is linked.
                    activeUid.value = if (linked) account else null
                }
            }
        }
    }

    /**
     * Shows or hides one linked device. [hidden] is updated right away, then the
     * change is written to the account; failures are only logged.
     */
    suspend fun show(id: String, shown: Boolean) {
        // Only a plain or "share-" hex id gets through, so no "/" or other path segment can reach
        // the written path.
        if (!isId(id)) return
        val uid = onUid.value ?: return
        // This change is never rolled back when the write fails or no token is available. It stays
        // until the hidden watch next delivers the node.
        hiddenIds.value = if (shown) hiddenIds.value - id else hiddenIds.value + id
        try {
            val idToken = credentials.idToken() ?: return
            val path = "${hiddenPathOf(uid)}/$id"
            // Showing deletes the key instead of writing false. The reader in follow keeps only
            // entries equal to "true", so a missing key means shown.
            if (shown) database.delete(path, idToken) else database.put(path, JsonPrimitive(true), idToken)
        } catch (e: CloudException) {
            log("Google Home: couldn't ${if (shown) "show" else "hide"} a device: ${e.message}")
        }
    }

    companion object {
        fun pathOf(uid: String): String = "users/$uid/googleHome"

        fun hiddenPathOf(uid: String): String = "users/$uid/googleHomeHidden"

        /** The device id used for a share. */
        fun idOfShare(shareId: String): String = "share-$shareId"

        /** 16 lowercase hex digits, optionally prefixed with "share-". */
        fun isId(id: String): Boolean = id matches HEX16 || (id.startsWith("share-") && id.removePrefix("share-") matches HEX16)

        /**
         * matches needs the whole string to fit, so "share-0123456789abcdef" passes and
         * "0123456789ABCDEF" fails.
         */
        private val HEX16 = Regex("[0-9a-f]{16}")
    }
}
