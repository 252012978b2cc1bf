package now.getlinked.mac.link.adapters

/**
 * The Keychain rejected the operation for an entitlement reason — the
 * one failure mode [FallbackSecureStore] retries on its fallback store.
 */
class KeychainEntitlementException(message: String) : IllegalStateException(message)
