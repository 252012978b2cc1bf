/*
 * Stores, reads and deletes byte blobs as generic-password keychain items by calling the Security
 * and CoreFoundation C APIs through JNA. Each item is keyed by a fixed service plus a per-call
 * account. Each public method builds CoreFoundation strings, data and dictionaries and records
 * every string and data object it creates in an owned list. It then passes the dictionaries to a
 * SecItem call and releases the dictionary together with that list. checkStatus turns non-success
 * codes into exceptions, except item-not-found, which each method handles itself.
 */
package now.getlinked.mac.link.adapters

import androidx.compose.runtime.internal.StabilityInferred
import com.sun.jna.Memory
import com.sun.jna.Native
import com.sun.jna.NativeLibrary
import com.sun.jna.Pointer
import com.sun.jna.ptr.PointerByReference
import now.getlinked.mac.link.ports.SecureStore
import now.getlinked.mac.platform.AppProfile

@StabilityInferred(parameters = 0)
class KeychainSecureStore(
    private val service: String = AppProfile.keychainService(SERVICE),
    private val accessGroup: String? = AppProfile.accessGroup(ACCESS_GROUP),
) : SecureStore {
    private val security = NativeLibrary.getInstance("Security")
    private val foundation = NativeLibrary.getInstance("CoreFoundation")

    override fun read(account: String): ByteArray? {
        // Collects the CF strings created for the query so release can free them after
        // SecItemCopyMatching.
        val owned = mutableListOf<Pointer>()
        val query = query(account, owned, returnData = true)
        val result = PointerByReference()
        val status = security.getFunction("SecItemCopyMatching").invokeInt(arrayOf(query, result))
        // Released before any early return, so the query objects are freed even when the item is
        // missing or checkStatus throws.
        release(query, owned)
        if (status == ERR_ITEM_NOT_FOUND) return null
        checkStatus(status, "read")
        // On success the result is a CFData the caller owns, so the finally block releases it.
        val data = result.value ?: return null
        try {
            val length = foundation.getFunction("CFDataGetLength").invokeLong(arrayOf(data)).toInt()
            // Empty data returns early rather than reading through the byte pointer with zero
            // length.
            if (length == 0) return ByteArray(0)
            return foundation.getFunction("CFDataGetBytePtr")
                .invokePointer(arrayOf(data))
                .getByteArray(0, length)
        } finally {
            release(data)
        }
    }

    override fun write(
        account: String,
        data: ByteArray,
    ) {
        val owned = mutableListOf<Pointer>()
        val query = query(account, owned)
        val update = dictionary(mapOf(constant("kSecValueData") to cfData(data, owned)))
        var status = security.getFunction("SecItemUpdate").invokeInt(arrayOf(query, update))
        // owned is shared by query and update, so this first call frees every created string and
        // data object; the next call then releases only the query dictionary.
        release(update, owned)
        release(query, owned)
        // With no existing item, this adds one with the same attributes plus the label and the
        // data. When an access group is set, it also adds the accessibility rule.
        if (status == ERR_ITEM_NOT_FOUND) {
            val add =
                dictionary(
                    item(account, owned) +
                        mapOf(
                            constant("kSecAttrLabel") to cfString(LABEL, owned),
                            constant(
                                "kSecValueData",
                            ) to cfData(data, owned),
                        ) + accessibility(),
                )
            status = security.getFunction("SecItemAdd").invokeInt(arrayOf(add, null))
            release(add, owned)
        }
        // Checks the update status, or the add status when the fallback ran.
        checkStatus(status, "write")
    }

    override fun delete(account: String) {
        val owned = mutableListOf<Pointer>()
        val query = query(account, owned)
        val status = security.getFunction("SecItemDelete").invokeInt(arrayOf(query))
        release(query, owned)
        // Deleting an absent account is a no-op, not an error.
        if (status != ERR_ITEM_NOT_FOUND) checkStatus(status, "delete")
    }

    private fun checkStatus(
        status: Int,
        action: String,
    ) {
        if (status == ERR_SUCCESS) return
        if (status == ERR_MISSING_ENTITLEMENT) throw KeychainEntitlementException("Keychain $action failed: $status")
        // KeychainUnavailableException extends IllegalStateException, so code catching the latter
        // also catches these codes.
        if (status in UNAVAILABLE) throw KeychainUnavailableException("Keychain $action failed: $status")
        throw IllegalStateException("Keychain $action failed: $status")
    }

    private fun query(
        account: String,
        owned: MutableList<Pointer>,
        returnData: Boolean = false,
    ) = dictionary(
        item(account, owned) +
            if (returnData) {
                // For reads, asks for the item's data and at most one match, so the result is a
                // single CFData.
                mapOf(
                    constant("kSecReturnData") to constant("kCFBooleanTrue", foundation),
                    constant("kSecMatchLimit") to constant("kSecMatchLimitOne"),
                )
            } else {
                emptyMap()
            },
    )

    private fun item(
        account: String,
        owned: MutableList<Pointer>,
    ): Map<Pointer, Pointer> {
        val result =
            linkedMapOf(
                constant("kSecClass") to constant("kSecClassGenericPassword"),
                constant("kSecAttrService") to cfString(service, owned),
                constant("kSecAttrAccount") to cfString(account, owned),
            )
        // With an access group the item goes to the data-protection keychain, scoped to that
        // group; without one neither key is set.
        if (accessGroup != null) {
            result[constant("kSecUseDataProtectionKeychain")] = constant("kCFBooleanTrue", foundation)
            result[constant("kSecAttrAccessGroup")] = cfString(accessGroup, owned)
        }
        return result
    }

    private fun accessibility(): Map<Pointer, Pointer> =
        if (accessGroup == null) {
            emptyMap()
        } else {
            mapOf(
                constant("kSecAttrAccessible") to
                    constant("kSecAttrAccessibleAfterFirstUnlockThisDeviceOnly"),
            )
        }

    private fun dictionary(values: Map<Pointer, Pointer>): Pointer {
        // Parallel key and value arrays of pointer size, e.g. 24 bytes each for three entries on a
        // 64-bit JVM. coerceAtLeast(1) avoids a zero-size allocation, which JNA Memory rejects.
        val keys = Memory((values.size.toLong() * Native.POINTER_SIZE).coerceAtLeast(1L))
        val objects = Memory((values.size.toLong() * Native.POINTER_SIZE).coerceAtLeast(1L))
        values.entries.forEachIndexed { index, entry ->
            keys.setPointer(index.toLong() * Native.POINTER_SIZE, entry.key)
            objects.setPointer(index.toLong() * Native.POINTER_SIZE, entry.value)
        }
        // The CFType callbacks make the dictionary retain its keys and values, so the caller's own
        // references can be released separately.
        return checkNotNull(
            foundation.getFunction("CFDictionaryCreate").invokePointer(
                arrayOf(
                    null,
                    keys,
                    objects,
                    values.size.toLong(),
                    foundation.getGlobalVariableAddress("kCFTypeDictionaryKeyCallBacks"),
                    foundation.getGlobalVariableAddress("kCFTypeDictionaryValueCallBacks"),
                ),
            ),
        )
    }

    private fun cfString(
        value: String,
        owned: MutableList<Pointer>,
    ): Pointer =
        checkNotNull(
            foundation
                .getFunction("CFStringCreateWithCString")
                .invokePointer(arrayOf<Any?>(null, value, UTF8)),
        ).also { owned += it }

    private fun cfData(
        value: ByteArray,
        owned: MutableList<Pointer>,
    ): Pointer {
        // Same non-zero allocation guard as dictionary. The length passed stays value.size, so an
        // empty array yields empty CFData.
        val bytes = Memory(value.size.toLong().coerceAtLeast(1L))
        bytes.write(0, value, 0, value.size)
        return checkNotNull(
            foundation.getFunction("CFDataCreate").invokePointer(arrayOf(null, bytes, value.size.toLong())),
        ).also {
            owned += it
        }
    }

    /**
     * Each constant is a global pointer variable whose address is dereferenced to get the CF
     * object. kCFBooleanTrue lives in CoreFoundation, hence the library parameter.
     */
    private fun constant(
        name: String,
        library: NativeLibrary = security,
    ) = library.getGlobalVariableAddress(name).getPointer(0) ?: error("no $name")

    /**
     * Clearing the list after releasing means a second call with the same list releases only its
     * root.
     */
    private fun release(
        root: Pointer,
        owned: MutableList<Pointer>,
    ) {
        release(root)
        owned.forEach(::release)
        owned.clear()
    }

    private fun release(value: Pointer) {
        foundation.getFunction("CFRelease").invokeVoid(arrayOf(value))
    }

    companion object {
        const val SERVICE = "now.getlinked.link"
        const val ACCESS_GROUP = "TEAM_ID.now.getlinked"
        const val LABEL = "Link"
        private const val ERR_SUCCESS = 0
        private const val ERR_ITEM_NOT_FOUND = -25300

        // kCFStringEncodingUTF8
        private const val UTF8 = 0x08000100L
        private const val ERR_MISSING_ENTITLEMENT = -34018
        private val UNAVAILABLE = setOf(-25320, -25308, -25291)
    }
}
