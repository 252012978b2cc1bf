package now.getlinked.store.ports

/**
 * The platform couldn't run an integrity check at all — distinct from the device failing the check.
 */
class IntegrityUnavailable(message: String) : Exception(message)
