/*
 * A separately declared supplier with no input that also always yields null.
 */
package now.getlinked.mac.settings.presenters

internal val NullSupplierAlt: () -> Nothing? = { null }
