package now.getlinked.mac.store

import kotlin.test.*
import kotlinx.coroutines.*
import now.getlinked.store.application.*
import now.getlinked.store.domain.*
import now.getlinked.store.ports.PurchaseVerifier
import now.getlinked.store.presenters.StorePresenter
import now.getlinked.store.ui.StoreUiState

class NoStoreTest {
    @Test
    fun `SH-21 the Mac sells and restores nothing, and a Pro press on the free plan shows the included note`() {
        val purchases = Purchases(NoStorefront, object : PurchaseVerifier {
            override suspend fun verify(token: String, productId: String): Entitlement = error("nothing to verify")
        }, { "u1" }, {})
        assertFalse(purchases.available)
        assertEquals(PurchaseResult.NothingToRestore, runBlocking { purchases.restore() })
        assertEquals(StoreUiState.NotPurchasable, StorePresenter(purchases, CoroutineScope(Dispatchers.Unconfined), {}).state.value)

        val noted = mutableListOf<Capability>()
        var opened = 0
        ProGate(Entitlement.free::allows) { noted += it }.enter(Capability.Mirror) { opened++ }
        assertEquals(listOf(Capability.Mirror) to 0, noted to opened)
    }
}
