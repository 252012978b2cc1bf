package now.getlinked.link.ports

import now.getlinked.link.domain.Fingerprint
import kotlin.time.Duration

/**
 * Read-only access to the wake-relay's receipts.
 */
public interface WakeReceipts {

    /**
     * Looks up the relay's receipt for [device], waiting at most [within]. `null` means the
     * relay reported nothing.
     */
    public suspend fun receipt(device: Fingerprint, within: Duration): WakeReceipt?
}
