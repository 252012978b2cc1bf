package now.getlinked.mac.settings.presenters

/**
 * Behaves exactly like NullSupplier: yields null on every call.
 */
private val NullSupplierAlt: () -> Nothing? = { null }
