package now.getlinked.store.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import now.getlinked.account.domain.CloudException
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.domain.Offer
import now.getlinked.store.domain.OwnedPurchase
import now.getlinked.store.domain.PurchaseOutcome
import now.getlinked.store.ports.IntegrityUnavailable
import now.getlinked.store.ports.PurchaseMovedRecently
import now.getlinked.store.ports.PurchaseOnAnotherAccount
import now.getlinked.store.ports.PurchaseVerifier
import now.getlinked.store.ports.Storefront

/**
 * Buying and restoring purchases, verifying them with the server, and tracking the ones that
 * could not be verified yet in [unconfirmed] so they can be retried.
 */

class Purchases(
    private val storefront: Storefront,
    private val verifier: PurchaseVerifier,
    private val accountId: () -> String?,
    private val refresh: suspend () -> Unit,
) {
    /**
     * Keyed by productId, so a product holds one reason and the latest failure replaces it.
     */
    private val mutableUnconfirmed = MutableStateFlow<Map<String, NotVerifiedReason>>(emptyMap())
    val unconfirmed: StateFlow<Map<String, NotVerifiedReason>> = mutableUnconfirmed.asStateFlow()

    private var lastRetryMs: Long? = null

    val available: Boolean get() = storefront.available

    /** The storefront's offers, sorted in card order. */
    suspend fun offers(): List<Offer> = storefront.offers().sortedWith(Offer.cardOrder)

    suspend fun buy(offer: Offer): PurchaseResult {
        val account = accountId() ?: return PurchaseResult.Unavailable("not signed in")
        return when (val outcome = storefront.buy(offer, account)) {
            is PurchaseOutcome.Bought -> verify(outcome.token, outcome.productId)
            // Without a token there is nothing to verify directly, so fall back to a restore.
            is PurchaseOutcome.AlreadyOwned -> {
                val verified = if (outcome.token.isNotEmpty()) verify(outcome.token, outcome.productId) else restore()
                // Only a success is relabelled as AlreadyOwned; failures pass through unchanged.
                if (verified is PurchaseResult.Purchased) PurchaseResult.AlreadyOwned(verified.entitlement)
                else verified
            }
            // The pending token is reported on a best-effort basis; its result is ignored.
            is PurchaseOutcome.Pending -> {
                // Any failure is swallowed and unconfirmed is not touched.
                runCatching { verifier.verify(outcome.token, outcome.productId) }
                PurchaseResult.Pending
            }
            PurchaseOutcome.Cancelled -> PurchaseResult.Cancelled
            is PurchaseOutcome.Unavailable -> PurchaseResult.Unavailable(outcome.reason)
        }
    }

    /** Verifies every purchase the storefront reports as owned. Buying nothing. */
    suspend fun restore(): PurchaseResult {
        accountId() ?: return PurchaseResult.Unavailable("not signed in")
        val owned = storefront.owned()
        if (owned.isEmpty()) return PurchaseResult.NothingToRestore
        // Any Purchased wins over failures; otherwise the last purchase's failure is returned. For
        // example, [Refused, Purchased(a), NotVerified] gives Purchased(a), and two successes give
        // the later one.
        return owned.fold<OwnedPurchase, PurchaseResult>(PurchaseResult.NothingToRestore) { last, purchase ->
            when (val result = verify(purchase.token, purchase.productId)) {
                // A verified purchase is never replaced by a later failure.
                is PurchaseResult.Purchased -> result
                else -> if (last is PurchaseResult.Purchased) last else result
            }
        }
    }

    /**
     * Restores at most once per [RETRY_MS], and only when there is something unconfirmed;
     * otherwise returns null.
     */
    suspend fun retryUnconfirmed(nowMs: Long): PurchaseResult? {
        if (mutableUnconfirmed.value.isEmpty()) return null
        val last = lastRetryMs
        // With a retry at 0, a call at 299_999 returns null and one at 300_000 restores.
        if (last != null && nowMs - last < RETRY_MS) return null
        // Set before restoring, so a failed or throwing restore still starts a new wait.
        lastRetryMs = nowMs
        return restore()
    }

    /** Moves the purchase behind [token] to the signed-in account. */
    suspend fun move(token: String, productId: String): PurchaseResult {
        accountId() ?: return PurchaseResult.Unavailable("not signed in")
        // The move request goes through the same error mapping and unconfirmed bookkeeping as a
        // plain verify.
        return verify(token, productId, ask = { verifier.move(token, productId) })
    }

    private suspend fun verify(
        token: String,
        productId: String,
        ask: suspend () -> Entitlement = {
            verifier.verify(token, productId)
        },
    ): PurchaseResult {
        // Catch order matters: Rejected must come before the general CloudException, or rejections
        // would be kept for retry as Unreachable.
        val entitlement = try {
            ask()
        } catch (e: PurchaseOnAnotherAccount) {
            mutableUnconfirmed.update { it - productId }
            return PurchaseResult.OnAnotherAccount(token, productId)
        } catch (e: PurchaseMovedRecently) {
            mutableUnconfirmed.update { it - productId }
            return PurchaseResult.MovedRecently(e.afterMs)
        } catch (e: CloudException.Rejected) {
            // Rejected by the server: no longer kept for retry.
            mutableUnconfirmed.update { it - productId }
            return PurchaseResult.Refused
        } catch (e: CloudException) {
            // Other cloud failures stay in unconfirmed for retryUnconfirmed to pick up.
            return unconfirmed(productId, NotVerifiedReason.Unreachable)
        } catch (e: IntegrityUnavailable) {
            return unconfirmed(productId, NotVerifiedReason.Integrity)
        }

        // Cleared before refresh(), so the entry is gone even if refresh throws.
        mutableUnconfirmed.update { it - productId }
        refresh()
        return PurchaseResult.Purchased(entitlement)
    }

    private fun unconfirmed(productId: String, reason: NotVerifiedReason): PurchaseResult {
        mutableUnconfirmed.update { it + (productId to reason) }
        return PurchaseResult.NotVerified(reason)
    }

    /**
     * RETRY_MS is 5 × 60_000 = 300_000 ms.
     */
    companion object {
        /** Minimum gap between two retries of unconfirmed purchases. */
        const val RETRY_MS = 5 * 60_000L
    }
}
