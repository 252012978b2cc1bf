/*
 * A supplier with no input that always returns null, typed as Nothing?.
 */
package now.getlinked.mac.settings.presenters

internal val NullSupplier: () -> Nothing? = { null }
