package now.getlinked.store.ports

/**
 * Raised when the purchase belongs to another account.
 */
class PurchaseOnAnotherAccount : Exception("this purchase belongs to another account")
