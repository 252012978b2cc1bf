package now.getlinked.store.ports

/**
 * Raised when a purchase moved too recently to move again; [afterMs] is how long to wait, when known.
 */
class PurchaseMovedRecently(val afterMs: Long?) : Exception("this purchase moved recently")
