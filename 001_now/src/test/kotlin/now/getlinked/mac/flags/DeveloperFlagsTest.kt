package now.getlinked.mac.flags

import java.io.File
import java.nio.file.Files
import java.security.SecureRandom
import java.util.Base64
import kotlin.test.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import kotlinx.serialization.json.*
import now.getlinked.account.ports.*
import now.getlinked.flags.application.RemoteFlags
import now.getlinked.flags.domain.*
import now.getlinked.flags.presenters.DeveloperPresenter
import now.getlinked.flags.ui.DeveloperEvent
import now.getlinked.mac.account.MacCloud
import now.getlinked.mac.flags.adapters.MacFlagOverrideStore
import now.getlinked.mac.settings.adapters.JsonSettingsStore
import now.getlinked.store.adapters.Ed25519Signatures
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer

class DeveloperFlagsTest {
    @Test
    fun `SH-23 an admin's flag override wins over the remote value, is kept across a restart, and clearing it restores it`() {
        val key = Ed25519PrivateKeyParameters(SecureRandom())
        val now = System.currentTimeMillis()
        val payload = """{"admins":["${AdminHash.of("u1")}"],"exp":${now + 3_600_000},"flags":{"googleHome":false},"iat":$now,"kid":"k"}""".encodeToByteArray()
        val signature = Ed25519Signer().apply { init(true, key); update(SignedFlags.DOMAIN + payload, 0, SignedFlags.DOMAIN.size + payload.size) }.generateSignature()
        val b64 = Base64.getUrlEncoder().withoutPadding()
        val config = buildJsonObject { put("token", JsonPrimitive(b64.encodeToString(payload) + "." + b64.encodeToString(signature))) }
        val database = object : RealtimeDatabase {
            override suspend fun get(path: String, idToken: String) = error("watched only")
            override suspend fun put(path: String, value: JsonElement, idToken: String) = Unit
            override suspend fun delete(path: String, idToken: String) = Unit
            override suspend fun update(path: String, values: Map<String, JsonElement?>, idToken: String) = Unit
            override fun watch(path: String, idToken: String) = flow { emit(DatabaseChange.Put("/", config)); awaitCancellation() }
        }
        val credentials = object : CloudCredentials {
            override val uid = "u1"
            override suspend fun idToken() = "t"
        }
        val file = File(Files.createTempDirectory("flags").toFile(), "settings.json")
        fun started(scope: CoroutineScope, settings: JsonSettingsStore): Pair<RemoteFlags, DeveloperPresenter> {
            // The trusted key reaches RemoteFlags as MacApp joins it: from the cloud setting flag_keys, Base64 by key id.
            val setting = mapOf("database" to "db", "api" to "api", "flag_keys" to "k:" + Base64.getEncoder().encodeToString(key.generatePublicKey().encoded))
            val keys = RemoteFlags.keysOf(checkNotNull(MacCloud.Config.read(setting::get)).flagKeys)
            val flags = RemoteFlags(database, credentials, keys, Ed25519Signatures, System::currentTimeMillis, MacFlagOverrideStore(settings))
            scope.launch { flags.follow(MutableStateFlow("u1")) }
            return flags to DeveloperPresenter(flags, scope)
        }
        fun until(what: () -> Boolean) = repeat(500) { if (!what()) Thread.sleep(20) }.also { check(what()) }

        val scope = CoroutineScope(Dispatchers.Default)
        val settings = JsonSettingsStore(file)
        val (flags, developer) = started(scope, settings)
        until { developer.state.value != null }
        assertEquals(false, flags.flags.value[FlagRegistry.GoogleHome])
        developer.onEvent(DeveloperEvent.Choose(FlagRegistry.GoogleHome.key, FlagOverride.On))
        assertEquals(true, flags.flags.value[FlagRegistry.GoogleHome])
        scope.cancel()
        settings.close()

        val again = CoroutineScope(Dispatchers.Default)
        val kept = JsonSettingsStore(file)
        val (restarted, page) = started(again, kept)
        until { page.state.value?.flags?.single()?.effective == true }
        page.onEvent(DeveloperEvent.ResetAll)
        assertEquals(false, restarted.flags.value[FlagRegistry.GoogleHome])
        assertNull(kept.settings.value.flagOverrides)
        again.cancel()
    }
}
