package now.getlinked.nearby.application

import now.getlinked.link.domain.Fingerprint

/** A suspending fingerprint handler that always returns null. */
internal object NullFingerprintHandler : suspend (Fingerprint) -> Any? {
    /**
     * The inferred return type is Nothing?, which still satisfies the Any? signature.
     */
    override suspend fun invoke(fingerprint: Fingerprint) = null
}
